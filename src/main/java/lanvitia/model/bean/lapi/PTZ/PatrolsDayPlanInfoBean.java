/*
 * A mutable holder for one weekday's patrol schedule, with a getter and a setter for each of its
 * three fields.
 */
package lanvitia.model.bean.lapi.PTZ;

import java.util.List;

/**
 * The patrol plan of one weekday (ID 0-6): Num time sections.
 */
public class PatrolsDayPlanInfoBean {
    private int ID;
    /**
     * Num is stored apart from PatrolsTimeSections. A caller that edits the list sets Num too,
     * because nothing here keeps the two in step.
     */
    private int Num;
    private List<PatrolsTimeSectionInfoBean> PatrolsTimeSections;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getNum() {
        return Num;
    }

    public void setNum(int num) {
        Num = num;
    }

    public List<PatrolsTimeSectionInfoBean> getPatrolsTimeSections() {
        return PatrolsTimeSections;
    }

    public void setPatrolsTimeSections(List<PatrolsTimeSectionInfoBean> patrolsTimeSections) {
        PatrolsTimeSections = patrolsTimeSections;
    }
}
