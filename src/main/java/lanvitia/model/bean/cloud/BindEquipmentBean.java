package lanvitia.model.bean.cloud;

import java.io.Serializable;

/**
 * V1 request "bindEquipment": binds the device with registration code sn to account u/p under the name n2.
 */
public class BindEquipmentBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String t;
    private String cf;
    private String sn;
    private String n2;
    private String u;
    private String p;

    public void setT(String t) {
        this.t = t;
    }

    public void setCf(String cf) {
        this.cf = cf;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setN2(String n2) {
        this.n2 = n2;
    }

    public void setU(String u) {
        this.u = u;
    }

    public void setP(String p) {
        this.p = p;
    }
}
