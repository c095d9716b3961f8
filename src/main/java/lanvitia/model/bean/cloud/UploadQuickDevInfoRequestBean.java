package lanvitia.model.bean.cloud;

/**
 * Cloud request that stores a quick (no-account) device's name and push target on the service
 * region the device was added in: push id, device name, no-account user and password, device SN,
 * server (ki) and the device's own user name.
 */
public class UploadQuickDevInfoRequestBean {
    private String t = "UpdateNoAccountDevInfo";
    private String mi;
    private String n;
    private String p;
    private String u;
    private String sn;
    private String ki;
    private String un;

    public String getT() {
        return t;
    }

    public void setMi(String mi) {
        this.mi = mi;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setU(String u) {
        this.u = u;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setKi(String ki) {
        this.ki = ki;
    }

    public void setUn(String un) {
        this.un = un;
    }
}
