package lanvitia.model.bean.lapi.FaceVehicle;

/**
 * One vehicle library of the device (GET /LAPI/V1.0/VehicleLibraries/BasicInfo).
 */
public class VehicleLibInfo {
    private Integer ID;

    private String Name;

    public Integer getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }
}
