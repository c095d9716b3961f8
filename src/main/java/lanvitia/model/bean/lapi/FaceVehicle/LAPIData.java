package lanvitia.model.bean.lapi.FaceVehicle;

import java.util.List;

/**
 * Data of the device's answer to POST /LAPI/V1.0/PeopleLibraries/<ID>/People when a face
 * is rejected: one entry per person.
 */
public class LAPIData {
    private List<PersonList> PersonList;

    public List<PersonList> getPersonList() {
        return PersonList;
    }
}
