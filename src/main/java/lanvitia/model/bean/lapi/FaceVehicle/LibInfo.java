package lanvitia.model.bean.lapi.FaceVehicle;

/**
 * One face library of the device (GET /LAPI/V1.0/PeopleLibraries/BasicInfo).
 */
public class LibInfo {
    private Integer ID;

    private String Name;

    public Integer getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }
}
