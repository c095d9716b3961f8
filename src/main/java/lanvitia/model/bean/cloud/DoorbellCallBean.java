package lanvitia.model.bean.cloud;

/**
 * The doorbell call push, parsed by gson from the push message: the doorbell's serial number,
 * the URL of the snapshot taken when the button was pressed, the alarm ID of the call and when
 * the call stops ringing (seconds, server clock).
 */
public class DoorbellCallBean {
    private String Device_SN;
    private String COSGetUrl;
    private String AlarmID;
    private long DoorBellExpireTime;

    public String getDevice_SN() {
        return Device_SN;
    }

    public void setDevice_SN(String device_SN) {
        Device_SN = device_SN;
    }

    public String getCOSGetUrl() {
        return COSGetUrl;
    }

    public void setCOSGetUrl(String COSGetUrl) {
        this.COSGetUrl = COSGetUrl;
    }

    public String getAlarmID() {
        return AlarmID;
    }

    public void setAlarmID(String alarmID) {
        AlarmID = alarmID;
    }

    public long getDoorBellExpireTime() {
        return DoorBellExpireTime;
    }
}
