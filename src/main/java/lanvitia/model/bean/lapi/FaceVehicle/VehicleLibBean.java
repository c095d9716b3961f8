package lanvitia.model.bean.lapi.FaceVehicle;

import java.util.List;

/**
 * Data of the device's answer to GET /LAPI/V1.0/VehicleLibraries/BasicInfo.
 */
public class VehicleLibBean {
    private List<VehicleLibInfo> VehicleLibList;

    public List<VehicleLibInfo> getVehicleLibList() {
        return VehicleLibList;
    }
}
