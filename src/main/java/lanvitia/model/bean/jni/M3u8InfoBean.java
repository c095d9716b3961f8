package lanvitia.model.bean.jni;

/**
 * A cloud recording playlist for one camera (key = "device-channel"): the m3u8 text or URL and
 * the window it covers, with its expiry, in seconds.
 */
public class M3u8InfoBean {
    public String key;
    public String m3u8;
    public long beginTime;
    public long endTime;
    public long expireTime;

    public M3u8InfoBean(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getM3u8() {
        return m3u8;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
