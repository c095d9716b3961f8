/*
 * Wraps the vehicles to add. Num and VehicleInfoList are set separately, so Num must match the
 * list's size. getVehicleInfoList returns the held list itself, so edits to it change this body.
 */
package lanvitia.model.bean.lapi.FaceVehicle;

import java.util.List;

/**
 * Body of POST /LAPI/V1.0/VehicleLibraries/<ID>/Vehicle.
 */
public class VehicleInfoBean {
    private int Num;

    private List<VehicleInfo> VehicleInfoList;

    public void setNum(int num) {
        Num = num;
    }

    public List<VehicleInfo> getVehicleInfoList() {
        return VehicleInfoList;
    }

    public void setVehicleInfoList(List<VehicleInfo> vehicleInfoList) {
        VehicleInfoList = vehicleInfoList;
    }
}
