package lanvitia.model.bean.lapi.FaceVehicle;

/**
 * A face image of a person: the picture as Base64 text (Data) with its name, size, type and
 * last change (UTC seconds).
 */
public class ImageList {
    private long FaceID;

    private String Name;

    private long Type;

    private long Size;

    private long LastChange;

    private String Data;

    public void setFaceID(long faceID) {
        FaceID = faceID;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setType(long type) {
        Type = type;
    }

    public void setSize(long size) {
        Size = size;
    }

    public void setLastChange(long lastChange) {
        LastChange = lastChange;
    }

    public void setData(String data) {
        Data = data;
    }
}
