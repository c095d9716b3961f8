package lanvitia.model.bean.cloud;

import java.io.Serializable;

/**
 * V1 request "cancelSharedEquipment": cancels the share of device n, channel ch, to user st (of "true": by the owner).
 */
public class CancelSharedEquipmentBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String t;
    private String n;
    private String of;
    private String st;
    private String u;
    private String p;
    private int ch;

    public void setT(String t) {
        this.t = t;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setOf(String of) {
        this.of = of;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public void setU(String u) {
        this.u = u;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setCh(int ch) {
        this.ch = ch;
    }
}
