/*
 * Wraps the people to add. Num is set apart from PersonInfoList, so the caller must make it match
 * the list's size, for example 1 for a single person.
 */
package lanvitia.model.bean.lapi.FaceVehicle;

import java.util.List;

/**
 * Body of POST /LAPI/V1.0/PeopleLibraries/<ID>/People.
 */
public class PersonInfoListBean {
    private long Num;

    private List<PersonInfo> PersonInfoList;

    public void setNum(long num) {
        Num = num;
    }

    public void setPersonInfoList(List<PersonInfo> personInfoList) {
        PersonInfoList = personInfoList;
    }
}
