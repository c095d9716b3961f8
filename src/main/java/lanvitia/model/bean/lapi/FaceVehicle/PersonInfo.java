/*
 * Describes one person to send, filled through setters only, with no getters and no checks. It
 * nests a Region, a list of IdentificationInfo and a list of ImageList. The counts
 * IdentificationNum and ImageNum are separate from their lists, so the caller must keep each count
 * equal to its list's size.
 */
package lanvitia.model.bean.lapi.FaceVehicle;

import java.util.List;

/**
 * A person to add to a face library (POST /LAPI/V1.0/PeopleLibraries/<ID>/People).
 * Gender 1 male, 2 female, 0 unknown; Birthday as yyyyMMdd.
 */
public class PersonInfo {
    private long PersonID;

    private String PersonName;

    private int Gender;

    private String Birthday;

    private long LastChange;

    private Region Region;

    /**
     * Set this to IdentificationList.size(): a person with an ID card and a passport needs 2.
     */
    private long IdentificationNum;

    private List<IdentificationInfo> IdentificationList;

    /**
     * Set this to ImageList.size(): a person with one face image needs 1.
     */
    private long ImageNum;

    private List<ImageList> ImageList;

    public void setPersonID(long personID) {
        PersonID = personID;
    }

    public void setPersonName(String personName) {
        PersonName = personName;
    }

    public void setGender(int gender) {
        Gender = gender;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public void setLastChange(long lastChange) {
        LastChange = lastChange;
    }

    public void setRegion(Region region) {
        Region = region;
    }

    public void setIdentificationNum(long identificationNum) {
        IdentificationNum = identificationNum;
    }

    public void setIdentificationList(List<IdentificationInfo> identificationList) {
        IdentificationList = identificationList;
    }

    public void setImageNum(long imageNum) {
        ImageNum = imageNum;
    }

    public void setImageList(List<ImageList> imageList) {
        ImageList = imageList;
    }
}
