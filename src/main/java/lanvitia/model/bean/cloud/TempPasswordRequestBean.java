package lanvitia.model.bean.cloud;

import java.io.Serializable;

/**
 * V1 request "TempPasswordRequest" (Getdevpwd): temporary password of the device with code pc for the day date.
 */
public class TempPasswordRequestBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String t;
    private String u;
    private String p;
    private String date;
    private String pc;

    public void setT(String t) {
        this.t = t;
    }

    public void setU(String u) {
        this.u = u;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPc(String pc) {
        this.pc = pc;
    }
}
