package lanvitia.model.bean.cloud;

import java.io.Serializable;

/**
 * V1 request "confirmQRCode" (ShareSetAPP): accepts the share behind QR code qrid.
 */
public class ConfirmQRCodePassWordBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String t;
    private String qrid;
    private String u;
    private String p;
    /** MD5 of the share's QR code password */
    private String cp;

    public void setT(String t) {
        this.t = t;
    }

    public void setQrid(String qrid) {
        this.qrid = qrid;
    }

    public void setU(String u) {
        this.u = u;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }
}
