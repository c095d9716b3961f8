package lanvitia.model.bean.cloud;

import java.io.Serializable;

/**
 * Limits of one share: channel ch (0 = the whole device) named chn, validity sdt (seconds left, a
 * leading "-" once expired), and the permissions sp, "live;ptz;voice;alarm;playback;manager" as
 * 1 or 0 each. sdtl is the end time in seconds, worked out by the app when the list arrives.
 */
public class ShareLimitBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final int PERMISSION_LIVE = 0;
    public static final int PERMISSION_PTZ = 1;
    public static final int PERMISSION_VOICE = 2;
    public static final int PERMISSION_ALARM = 3;
    public static final int PERMISSION_PLAYBACK = 4;
    public static final int PERMISSION_MANAGER = 5;
    private int ch;
    private String chn;
    private String sd;
    private String sdt;
    private String sdte;
    private String sp;
    private long sdtl;

    /**
     * Whether slot index of a permission string such as "1;0;0;0;1;0" is "1".
     */
    static boolean hasPermission(String sp, int index) {
        if (sp == null) {
            return false;
        }
        String[] slots = sp.split(";");
        return index < slots.length && "1".equals(slots[index].trim());
    }

    public boolean hasLivePermission() {
        return hasPermission(sp, PERMISSION_LIVE);
    }

    public boolean hasPtzPermission() {
        return hasPermission(sp, PERMISSION_PTZ);
    }

    public boolean hasVoicePermission() {
        return hasPermission(sp, PERMISSION_VOICE);
    }

    public boolean hasManagerPermission() {
        return hasPermission(sp, PERMISSION_MANAGER);
    }

    public boolean hasAlarmPermission() {
        return hasPermission(sp, PERMISSION_ALARM);
    }

    public boolean hasPlaybackPermission() {
        return hasPermission(sp, PERMISSION_PLAYBACK);
    }

    public int getCh() {
        return ch;
    }

    public void setCh(int ch) {
        this.ch = ch;
    }

    public String getChn() {
        return chn;
    }

    public void setChn(String chn) {
        this.chn = chn;
    }

    public void setSd(String sd) {
        this.sd = sd;
    }

    public String getSdt() {
        return sdt;
    }

    public void setSdt(String sdt) {
        this.sdt = sdt;
    }

    public void setSdte(String sdte) {
        this.sdte = sdte;
    }

    public void setSp(String sp) {
        this.sp = sp;
    }

    public long getSdtl() {
        return sdtl;
    }

    public void setSdtl(long sdtl) {
        this.sdtl = sdtl;
    }
}
