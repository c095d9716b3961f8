/*
 * Holds fourteen string settings under short field names, each with a plain getter and setter, and
 * a toString that quotes every value on one line. Unlike the other beans in this package, it does
 * not implement Serializable.
 */
package lanvitia.model.bean.cloud;

public class TerminalInformationSetBean {
    /**
     * All fields are Strings and start null. Setters store values as given, so empty and null stay
     * distinct.
     */
    private String al;
    private String db;
    private String df;
    private String jn;
    private String jf;
    private String mi;
    private String mo;
    private String mv;
    private String pm;
    private String p;
    private String t;
    private String u;
    private String v;
    private String pp;

    public String getV() {
        return this.v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getPm() {
        return this.pm;
    }

    public void setPm(String pm) {
        this.pm = pm;
    }

    public String getJn() {
        return this.jn;
    }

    public void setJn(String jn) {
        this.jn = jn;
    }

    public String getAl() {
        return this.al;
    }

    public void setAl(String al) {
        this.al = al;
    }

    public String getT() {
        return this.t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getMi() {
        return this.mi;
    }

    public void setMi(String mi) {
        this.mi = mi;
    }

    public String getMo() {
        return this.mo;
    }

    public void setMo(String mo) {
        this.mo = mo;
    }

    public String getMv() {
        return this.mv;
    }

    public void setMv(String mv) {
        this.mv = mv;
    }

    public String getDf() {
        return this.df;
    }

    public void setDf(String df) {
        this.df = df;
    }

    public String getJf() {
        return this.jf;
    }

    public void setJf(String jf) {
        this.jf = jf;
    }

    public String getU() {
        return this.u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getP() {
        return this.p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getPp() {
        return this.pp;
    }

    public void setPp(String pp) {
        this.pp = pp;
    }

    public String getDb() {
        return this.db;
    }

    public void setDb(String db) {
        this.db = db;
    }

    /**
     * Prints fields in the order t, mi, mo, mv, df, jf, u, p, jn, al, pm, v, pp, db, which is not
     * the declaration order. Every value is quoted, so a bean with only t set to "1" gives
     * TerminalInformationSetBean{t='1', mi='null', and so on through db='null'}.
     */
    @Override
    public String toString() {
        return "TerminalInformationSetBean{t='" + this.t + "', mi='" + this.mi + "', mo='" + this.mo + "', mv='" + this.mv + "', df='" + this.df + "', jf='" + this.jf + "', u='" + this.u + "', p='" + this.p + "', jn='" + this.jn + "', al='" + this.al + "', pm='" + this.pm + "', v='" + this.v + "', pp='" + this.pp + "', db='" + this.db + "'}";
    }
}
