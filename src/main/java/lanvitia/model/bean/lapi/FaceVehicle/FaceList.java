package lanvitia.model.bean.lapi.FaceVehicle;

/**
 * The device's verdict on one face image of an added person (ResultCode 0 = accepted).
 */
public class FaceList {
    private int ResultCode;

    public int getResultCode() {
        return ResultCode;
    }
}
