/*
 * Fields read from the answer and those set later for the list both arrive through plain setters;
 * periodOfValidity is the one field with no setter and is derived by convertPeriodOfValidity.
 * Every permission check passes sp and one of the slot constants to ShareLimitBean.hasPermission,
 * so both classes read the permission string the same way.
 */
package lanvitia.model.bean.cloud;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One share to one recipient: channel ch, recipient stu (phone stm, e-mail ste), validity sdt in seconds left and permissions sp as in ShareLimitBean. The other fields are filled in by SharedRecordManager for the list.
 */
public class ShareRecordDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int ch;
    private String n;
    private String n2;
    private String stu;
    private String stm;
    private String ste;
    private String sdt;
    private String sd;
    private String sp;
    private String shareTag;
    private String name;
    private String periodOfValidity;
    private boolean fromEZView;
    private boolean checked;
    private int sortGroup;
    private int sortNum;
    private int location;

    public int getCh() {
        return ch;
    }

    public void setCh(int ch) {
        this.ch = ch;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setN2(String n2) {
        this.n2 = n2;
    }

    public String getStu() {
        return stu;
    }

    public void setStu(String stu) {
        this.stu = stu;
    }

    public String getStm() {
        return stm;
    }

    public void setStm(String stm) {
        this.stm = stm;
    }

    public String getSte() {
        return ste;
    }

    public void setSte(String ste) {
        this.ste = ste;
    }

    public String getSdt() {
        return sdt;
    }

    public void setSdt(String sdt) {
        this.sdt = sdt;
    }

    public void setSd(String sd) {
        this.sd = sd;
    }

    public String getShareTag() {
        return shareTag;
    }

    public void setShareTag(String shareTag) {
        this.shareTag = shareTag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Null until convertPeriodOfValidity runs, as nothing else assigns it; the value is fixed at
     * that moment and does not count down afterward.
     */
    public String getPeriodOfValidity() {
        return periodOfValidity;
    }

    public boolean isFromEZView() {
        return fromEZView;
    }

    public void setFromEZView(boolean fromEZView) {
        this.fromEZView = fromEZView;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getSortGroup() {
        return sortGroup;
    }

    public void setSortGroup(int sortGroup) {
        this.sortGroup = sortGroup;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    /**
     * Turns sdt, the seconds left, into the end time shown as periodOfValidity
     * ("yyyy-MM-dd HH:mm:ss"); an expired share gives a time in the past.
     */
    public void convertPeriodOfValidity() {
        // A missing or empty sdt leaves this at 0, so the share shows the current time as its end.
        long secondsLeft = 0;
        if (sdt != null && sdt.length() > 0) {
            // Parsed as a double and truncated, so "90.9" counts as 90 seconds and "-30" as 30
            // seconds ago; text that is not a number throws NumberFormatException to the caller.
            secondsLeft = (long) Double.parseDouble(sdt);
        }
        // Adds the seconds to the phone's clock rather than a server time: with sdt "86400" the
        // result is this time tomorrow, formatted in the default time zone.
        periodOfValidity = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() + secondsLeft * 1000));
    }

    /**
     * With sp "1;0;1" live and voice are true, ptz is false from its "0", and playback and manager
     * are false because slots 4 and 5 do not exist; a null sp makes every check false.
     */
    public boolean hasLivePermission() {
        return ShareLimitBean.hasPermission(sp, ShareLimitBean.PERMISSION_LIVE);
    }

    public boolean hasPtzPermission() {
        return ShareLimitBean.hasPermission(sp, ShareLimitBean.PERMISSION_PTZ);
    }

    public boolean hasVoicePermission() {
        return ShareLimitBean.hasPermission(sp, ShareLimitBean.PERMISSION_VOICE);
    }

    public boolean hasAlarmPermission() {
        return ShareLimitBean.hasPermission(sp, ShareLimitBean.PERMISSION_ALARM);
    }

    public boolean hasPlaybackPermission() {
        return ShareLimitBean.hasPermission(sp, ShareLimitBean.PERMISSION_PLAYBACK);
    }

    public boolean hasManagerPermission() {
        return ShareLimitBean.hasPermission(sp, ShareLimitBean.PERMISSION_MANAGER);
    }
}
