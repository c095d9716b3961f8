/*
 * A mutable holder for one patrol route, with a getter and a setter for each of its four fields.
 */
package lanvitia.model.bean.lapi.PTZ;

import java.util.List;

/**
 * A PTZ patrol route (LAPI /PTZ/Patrols): its ID, name and Num actions.
 */
public class PatrolInfoBean {
    private int ID;
    private String Name;
    /**
     * Num is stored apart from Actions. A caller that changes the action list must set Num as
     * well, because nothing here ties the two together or checks the list for null.
     */
    private int Num;
    private List<ActionBean> Actions;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getNum() {
        return Num;
    }

    public void setNum(int num) {
        Num = num;
    }

    public List<ActionBean> getActions() {
        return Actions;
    }

    public void setActions(List<ActionBean> actions) {
        Actions = actions;
    }
}
