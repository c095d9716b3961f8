/*
 * Five strings and a list, all filled through setters with no getters and no checks; any of them
 * whose setter is never called stays null.
 */
package lanvitia.model.bean.cloud;

import java.io.Serializable;
import java.util.List;

/**
 * V1 request "shareEquipment" (ShareSetV2): shares device n with user st under the limits sc.
 */
public class SharedDeviceBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String t;
    private String n;
    private String st;
    private String u;
    private String p;
    private List<ShareLimitBean> sc;

    public void setT(String t) {
        this.t = t;
    }

    public void setN(String n) {
        this.n = n;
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

    /**
     * Stores the caller's list itself rather than a copy, so adding or changing ShareLimitBean
     * entries after this call changes what this object holds.
     */
    public void setSc(List<ShareLimitBean> sc) {
        this.sc = sc;
    }
}
