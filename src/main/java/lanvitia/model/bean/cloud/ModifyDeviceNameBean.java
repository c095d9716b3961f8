/*
 * Seven string fields, each filled by its own setter with no getter; a field whose setter is never
 * called stays null, and nothing here checks the values or how they combine.
 */
package lanvitia.model.bean.cloud;

import java.io.Serializable;

/**
 * V1 request "modifyEquipmentName": renames device n (code sn) to n2.
 */
public class ModifyDeviceNameBean implements Serializable {
    /**
     * An explicit id, so Java serialization does not derive one from the class shape.
     */
    private static final long serialVersionUID = 1L;
    private String t;
    private String cf;
    private String n;
    private String n2;
    private String sn;
    private String u;
    private String p;

    public void setT(String t) {
        this.t = t;
    }

    public void setCf(String cf) {
        this.cf = cf;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setN2(String n2) {
        this.n2 = n2;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setU(String u) {
        this.u = u;
    }

    public void setP(String p) {
        this.p = p;
    }
}
