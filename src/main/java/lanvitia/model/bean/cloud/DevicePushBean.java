package lanvitia.model.bean.cloud;

import java.io.Serializable;

/**
 * V1 request "alarmPush" (AlarmSet): alarm push of device sn to the phone mi on (af "1") or off.
 */
public class DevicePushBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String t;
    private String mi;
    private String sn;
    private String af;
    private String u;
    private String p;

    public void setT(String t) {
        this.t = t;
    }

    public void setMi(String mi) {
        this.mi = mi;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setAf(String af) {
        this.af = af;
    }

    public void setU(String u) {
        this.u = u;
    }

    public void setP(String p) {
        this.p = p;
    }
}
