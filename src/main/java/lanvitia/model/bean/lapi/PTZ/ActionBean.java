/*
 * Holds one patrol step, with a getter and setter for each field and no checks. Any value,
 * including zero or negative speeds and durations, is kept exactly as set.
 */
package lanvitia.model.bean.lapi.PTZ;

/**
 * One step of a PTZ patrol (LAPI /PTZ/Patrols): type 1538 goes to preset PresetID with speeds
 * Para1/Para2 and stays Duration milliseconds.
 */
public class ActionBean {
    private int ID;
    private long Type;
    private int Para1;
    private int Para2;
    private long PresetID;
    /**
     * Milliseconds, so a stay of 5 seconds is 5000.
     */
    private long Duration;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public long getType() {
        return Type;
    }

    public void setType(long type) {
        Type = type;
    }

    public int getPara1() {
        return Para1;
    }

    public void setPara1(int para1) {
        Para1 = para1;
    }

    public int getPara2() {
        return Para2;
    }

    public void setPara2(int para2) {
        Para2 = para2;
    }

    public long getPresetID() {
        return PresetID;
    }

    public void setPresetID(long presetID) {
        PresetID = presetID;
    }

    public long getDuration() {
        return Duration;
    }

    public void setDuration(long duration) {
        Duration = duration;
    }
}
