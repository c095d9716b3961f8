package lanvitia.model.bean.lapi.FaceVehicle;

import java.util.List;

/**
 * Data of the device's answer to GET /LAPI/V1.0/PeopleLibraries/BasicInfo.
 */
public class PeopleLibBean {
    private List<LibInfo> LibList;

    public List<LibInfo> getLibList() {
        return LibList;
    }
}
