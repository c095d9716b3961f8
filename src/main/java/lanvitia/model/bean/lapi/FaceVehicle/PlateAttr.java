package lanvitia.model.bean.lapi.FaceVehicle;

/**
 * The number plate of a vehicle.
 */
public class PlateAttr {
    private String Plate;

    public String getPlate() {
        return Plate;
    }

    public void setPlate(String plate) {
        Plate = plate;
    }
}
