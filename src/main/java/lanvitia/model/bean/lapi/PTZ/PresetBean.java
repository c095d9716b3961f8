package lanvitia.model.bean.lapi.PTZ;

/**
 * The body of LAPI POST /PTZ/Presets: the preset number and its name.
 */
public class PresetBean {
    private int ID;
    private String Name;

    public PresetBean(int ID, String name) {
        this.ID = ID;
        this.Name = name;
    }

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }
}
