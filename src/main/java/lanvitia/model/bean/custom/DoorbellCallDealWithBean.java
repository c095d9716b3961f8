package lanvitia.model.bean.custom;

/**
 * A doorbell call already handled: its alarm ID and when it was handled (ms). The list is kept as
 * JSON in the "doorbellCallDealWith" preference.
 */
public class DoorbellCallDealWithBean {
    private String alarmID;
    private long dealWithTime;

    public String getAlarmID() {
        return alarmID;
    }

    public void setAlarmID(String alarmID) {
        this.alarmID = alarmID;
    }

    public long getDealWithTime() {
        return dealWithTime;
    }

    public void setDealWithTime(long dealWithTime) {
        this.dealWithTime = dealWithTime;
    }
}
