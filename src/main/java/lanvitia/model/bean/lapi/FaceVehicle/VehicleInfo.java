package lanvitia.model.bean.lapi.FaceVehicle;

/**
 * A vehicle to add to a vehicle library.
 */
public class VehicleInfo {
    private PlateAttr PlateAttr;

    public PlateAttr getPlateAttr() {
        return PlateAttr;
    }

    public void setPlateAttr(PlateAttr plateAttr) {
        PlateAttr = plateAttr;
    }
}
