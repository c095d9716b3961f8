package lanvitia.model.bean.database;

/**
 * One traffic sample (table Data): which case recorded it (1-3 Wi-Fi, 4-6 mobile), the app's
 * byte counter at that time, the Wi-Fi and mobile bytes since the previous sample, and its day
 * and month as yyyyMMdd numbers.
 */
public class Data {
    private int id;
    private int type;
    private long total;
    private long wifi_data;
    private long mob_data;
    private long day;
    private long month;

    public Data() {
    }

    public Data(int type, long total, long wifi_data, long mob_data, long day, long month) {
        this.type = type;
        this.total = total;
        this.wifi_data = wifi_data;
        this.mob_data = mob_data;
        this.day = day;
        this.month = month;
    }

    public long getTotal() {
        return total;
    }

    public long getWifi_data() {
        return wifi_data;
    }

    public long getMob_data() {
        return mob_data;
    }

    @Override
    public String toString() {
        return "Data{id=" + id + ", type=" + type + ", total=" + total + ", wifi_data=" + wifi_data
                + ", mob_data=" + mob_data + ", day=" + day + ", month=" + month + '}';
    }
}
