package lanvitia.model.bean.lapi.PTZ;

/**
 * The Data of LAPI GET /PTZ/Capabilities: preset support (1) and the plan-patrol capabilities.
 */
public class PTZCapabilityInfoBean {
    private int SupportPreset;
    private PTZPlanPatrolInfoBean PlanPatrol;

    public int getSupportPreset() {
        return SupportPreset;
    }

    public PTZPlanPatrolInfoBean getPlanPatrol() {
        return PlanPatrol;
    }
}
