package lanvitia.model.bean.lapi.PTZ;

/**
 * The plan-patrol part of the PTZ capabilities: whether a patrol plan is supported (1) and the
 * allowed stay time at a preset, in seconds.
 */
public class PTZPlanPatrolInfoBean {
    private int SupportPlanPatrol;
    private long MinStayTime;
    private long MaxStayTime;

    public int getSupportPlanPatrol() {
        return SupportPlanPatrol;
    }

    public long getMinStayTime() {
        return MinStayTime;
    }

    public long getMaxStayTime() {
        return MaxStayTime;
    }
}
