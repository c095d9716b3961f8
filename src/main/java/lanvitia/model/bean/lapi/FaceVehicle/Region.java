package lanvitia.model.bean.lapi.FaceVehicle;

/**
 * Where a person of a face library comes from.
 */
public class Region {
    private String Nation;

    private String Province;

    private String City;

    public void setNation(String nation) {
        Nation = nation;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public void setCity(String city) {
        City = city;
    }
}
