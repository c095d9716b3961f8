package lanvitia.model.bean.cloud;

import java.io.Serializable;

/**
 * V1 request "checkVerifyCode": checks code c sent to phone m or e-mail e.
 */
public class CheckVerificationCodeBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String t;
    private String cf;
    private String e;
    private String m;
    private String c;

    public void setT(String t) {
        this.t = t;
    }

    public void setCf(String cf) {
        this.cf = cf;
    }

    public void setE(String e) {
        this.e = e;
    }

    public void setM(String m) {
        this.m = m;
    }

    public void setC(String c) {
        this.c = c;
    }
}
