/*
 * Five string fields and one int, filled only through setters and never read back in this class;
 * strings whose setter is not called stay null.
 */
package lanvitia.model.bean.cloud;

import java.io.Serializable;

/**
 * V1 request "name" (ShareModify, ShareModifyV2): renames the shared device on, channel ch, to nn2.
 */
public class ModifySharedEquipmentNameBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String t;
    private String on;
    private String nn2;
    private String u;
    private String p;
    /**
     * As a primitive, ch is 0 until setCh is called, so an unset channel cannot be told apart from
     * a channel set to 0.
     */
    private int ch;

    public void setT(String t) {
        this.t = t;
    }

    public void setOn(String on) {
        this.on = on;
    }

    public void setNn2(String nn2) {
        this.nn2 = nn2;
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
