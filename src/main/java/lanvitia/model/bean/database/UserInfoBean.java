package lanvitia.model.bean.database;

/**
 * The logged-in cloud account, in the short field names of the V1 cloud answers. HttpDataModelV2
 * maps the WebAPI UserInfo onto it for the login events (41015, 41016).
 */
public class UserInfoBean {
    /** account id */
    private String id;
    /** user name */
    private String u;
    /** mobile number */
    private String m;
    /** e-mail */
    private String e;
    /** ISO code of the account's country (region) */
    private String r;
    /** user guid */
    private String uid;
    /** user type */
    private String ut;
    /** server address of the account */
    private String sa;
    /** register code */
    private String rc;
    private String ucsToken;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getE() {
        return e;
    }

    public void setE(String e) {
        this.e = e;
    }

    public String getR() {
        return r;
    }

    public void setR(String r) {
        this.r = r;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUt() {
        return ut;
    }

    public void setUt(String ut) {
        this.ut = ut;
    }

    public String getSa() {
        return sa;
    }

    public void setSa(String sa) {
        this.sa = sa;
    }

    public String getRc() {
        return rc;
    }

    public void setRc(String rc) {
        this.rc = rc;
    }

    public String getUcsToken() {
        return ucsToken;
    }

    public void setUcsToken(String ucsToken) {
        this.ucsToken = ucsToken;
    }
}
