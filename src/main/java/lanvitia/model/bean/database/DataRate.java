/*
 * Carries six separate byte totals, one for each network (mobile, Wi-Fi) and period (day, month,
 * overall), through paired getters and setters. Nothing here derives one total from another, so
 * the caller fills each one itself.
 */
package lanvitia.model.bean.database;

/**
 * Traffic totals in bytes for today, this month and overall, on Wi-Fi and mobile.
 */
public class DataRate {
    /**
     * All six start at 0, so a DataRate that nobody filled reports no traffic rather than failing.
     */
    private long mobDay;
    private long mobMon;
    private long mobToal;
    private long wifiDay;
    private long wifiMon;
    private long wifiTotal;

    public long getMobDay() {
        return mobDay;
    }

    public void setMobDay(long mobDay) {
        this.mobDay = mobDay;
    }

    public long getMobMon() {
        return mobMon;
    }

    public void setMobMon(long mobMon) {
        this.mobMon = mobMon;
    }

    public long getMobToal() {
        return mobToal;
    }

    public void setMobToal(long mobToal) {
        this.mobToal = mobToal;
    }

    public long getWifiDay() {
        return wifiDay;
    }

    public void setWifiDay(long wifiDay) {
        this.wifiDay = wifiDay;
    }

    public long getWifiMon() {
        return wifiMon;
    }

    public void setWifiMon(long wifiMon) {
        this.wifiMon = wifiMon;
    }

    public long getWifiTotal() {
        return wifiTotal;
    }

    public void setWifiTotal(long wifiTotal) {
        this.wifiTotal = wifiTotal;
    }
}
