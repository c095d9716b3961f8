package lanvitia.model.bean.lapi;

/**
 * A PTZ preset as the device lists it (ID, Name); status and the check flags are the UI's.
 */
public class PresetInfo {
    private int ID;
    private String Name;
    public boolean status;
    public boolean isChecked;
    public boolean isCheckedEdit;
    public boolean isCheckedShowEdit;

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
}
