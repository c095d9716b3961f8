/*
 * Holds one stored alarm record as plain fields with getters and setters, and it can be serialized
 * as one object. Most accessors only read or write their field. The exception is
 * getAlertTime(String), which parses alertTime and passes its whole-second part through
 * DateTimeUtil.mobile2device, keeping the milliseconds. alertTime, isCloudAlarm, CloudAlarmID,
 * isRead and isDelete are public, so callers can change them directly as well as through the
 * setters.
 */
package lanvitia.model.bean.database;

import java.io.Serializable;

import lanvitia.operation.util.DateTimeUtil;
import lanvitia.operation.util.StringUtil;

/**
 * One alarm message (table AlarmInfoListBean): the device and channel it came from, its types,
 * the time (alertTime, ms as text), the cloud alarm's id and media list (JSON), the smart-alarm
 * payload or answering user, and the read, delete and selection marks. Booleans are stored as
 * the text "true"/"false", as the SQL updates write them.
 */
public class AlarmInfoListBean implements Serializable {
    private int id;
    private int alarmType;
    private String deviceId;
    private String deviceName;
    private String sn;
    private int byDVRType;
    private long lUserID;
    private int enMainType;
    private int enSubType;
    private int dwChannel;
    private String atype;
    private boolean checkShow;
    private String uid;
    private int sdkType;
    private String channelName;
    private String mediaList;
    private String alertTitle;
    private String answerUser;
    private String smartAlarm;
    private String szAlarmSrc;
    private String picResponse;
    /**
     * Epoch milliseconds as decimal text. getAlertTime(String) parses it with Long.parseLong, so
     * when a time zone is given it must hold only an optional sign and digits.
     */
    public String alertTime;
    /**
     * Public like alertTime: a direct write to isRead or CloudAlarmID and a call to setRead or
     * setCloudAlarmID change the same field, and both show at once through the getters.
     */
    public boolean isCloudAlarm;
    public String CloudAlarmID;
    public boolean isRead;
    public boolean isDelete;
    /**
     * No method in this class writes isCheck, so a freshly built instance reports false from
     * isCheck().
     */
    private boolean isCheck;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getByDVRType() {
        return byDVRType;
    }

    public void setByDVRType(int byDVRType) {
        this.byDVRType = byDVRType;
    }

    public long getlUserID() {
        return lUserID;
    }

    public void setlUserID(long lUserID) {
        this.lUserID = lUserID;
    }

    public int getEnMainType() {
        return enMainType;
    }

    public void setEnMainType(int enMainType) {
        this.enMainType = enMainType;
    }

    public int getEnSubType() {
        return enSubType;
    }

    public void setEnSubType(int enSubType) {
        this.enSubType = enSubType;
    }

    public int getDwChannel() {
        return dwChannel;
    }

    public void setDwChannel(int dwChannel) {
        this.dwChannel = dwChannel;
    }

    public void setAtype(String atype) {
        this.atype = atype;
    }

    public void setCheckShow(boolean checkShow) {
        this.checkShow = checkShow;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getSdkType() {
        return sdkType;
    }

    public void setSdkType(int sdkType) {
        this.sdkType = sdkType;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getMediaList() {
        return mediaList;
    }

    public void setMediaList(String mediaList) {
        this.mediaList = mediaList;
    }

    public void setAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
    }

    public String getAnswerUser() {
        return answerUser;
    }

    public void setAnswerUser(String answerUser) {
        this.answerUser = answerUser;
    }

    public String getSmartAlarm() {
        return smartAlarm;
    }

    public void setSmartAlarm(String smartAlarm) {
        this.smartAlarm = smartAlarm;
    }

    public String getSzAlarmSrc() {
        return szAlarmSrc;
    }

    public void setSzAlarmSrc(String szAlarmSrc) {
        this.szAlarmSrc = szAlarmSrc;
    }

    public String getPicResponse() {
        return picResponse;
    }

    /**
     * Same as getDeviceId; callers use both spellings.
     */
    public String getDeviceID() {
        return deviceId;
    }

    public String getAlertTime() {
        return alertTime;
    }

    public void setAlertTime(String alertTime) {
        this.alertTime = alertTime;
    }

    /**
     * The alarm time (ms as text) as the device's clock in the given time zone shows it.
     */
    public String getAlertTime(String timeZone) {
        // A missing time or zone, as StringUtil.isEmpty judges it, returns the stored text as is,
        // with no conversion or parsing.
        if (StringUtil.isEmpty(alertTime) || StringUtil.isEmpty(timeZone)) {
            return alertTime;
        }
        // Text that is not a whole number makes parseLong throw NumberFormatException. It is not
        // caught here, so it reaches the caller.
        long ms = Long.parseLong(alertTime);
        // The time splits into seconds and leftover milliseconds. For "5123", the 5 seconds go
        // through mobile2device, the result is multiplied by 1000 and the 123 ms are added back,
        // so sub-second precision survives the zone shift.
        return String.valueOf(DateTimeUtil.mobile2device(ms / 1000, timeZone) * 1000 + ms % 1000);
    }

    public String getCloudAlarmID() {
        return CloudAlarmID;
    }

    public void setCloudAlarmID(String cloudAlarmID) {
        CloudAlarmID = cloudAlarmID;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public boolean isCheck() {
        return isCheck;
    }

    @Override
    public String toString() {
        // Lists only id, device, channel, the two types, time, cloud id and the read and delete
        // marks. Names, media list, payloads and the selection mark are left out of the text.
        return "AlarmInfoListBean{id=" + id + ", deviceId='" + deviceId + "', dwChannel=" + dwChannel
                + ", enMainType=" + enMainType + ", enSubType=" + enSubType + ", alertTime='" + alertTime
                + "', CloudAlarmID='" + CloudAlarmID + "', isRead=" + isRead + ", isDelete=" + isDelete + '}';
    }
}
