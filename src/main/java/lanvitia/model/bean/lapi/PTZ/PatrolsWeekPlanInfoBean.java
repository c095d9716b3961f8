package lanvitia.model.bean.lapi.PTZ;

import java.util.List;

/**
 * The Data of LAPI /PTZ/Patrols/WeekPlan: whether the plan is on (1) and its Num days.
 */
public class PatrolsWeekPlanInfoBean {
    private int Enabled;
    private int Num;
    private List<PatrolsDayPlanInfoBean> Days;

    public int getEnabled() {
        return Enabled;
    }

    public void setEnabled(int enabled) {
        Enabled = enabled;
    }

    public int getNum() {
        return Num;
    }

    public void setNum(int num) {
        Num = num;
    }

    public List<PatrolsDayPlanInfoBean> getDays() {
        return Days;
    }

    public void setDays(List<PatrolsDayPlanInfoBean> days) {
        Days = days;
    }
}
