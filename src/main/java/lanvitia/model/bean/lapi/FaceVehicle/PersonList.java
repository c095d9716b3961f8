package lanvitia.model.bean.lapi.FaceVehicle;

import java.util.List;

/**
 * The device's verdict on one added person: one entry per face image.
 */
public class PersonList {
    private List<FaceList> FaceList;

    public List<FaceList> getFaceList() {
        return FaceList;
    }
}
