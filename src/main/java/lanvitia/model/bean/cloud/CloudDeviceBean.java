/*
 * Holds one device record as a serializable set of short-named fields: mostly strings, several
 * ints, one boolean and one list of ShareLimitBean entries. Every field has a plain getter and
 * setter with no checks or conversion. Two methods render all fields into one line of text:
 * toString wraps them in the class name and braces, and toString2 leaves them bare.
 */
package lanvitia.model.bean.cloud;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it, and copies serialized before the change no longer deserialize.
 */
public class CloudDeviceBean implements Serializable {
    /**
     * Unset fields keep Java defaults: strings null, ints 0 and ap false. Nothing here tells an
     * unset int apart from one set to 0.
     */
    private String ad;
    private boolean ap;
    private int cm;
    private int cos;
    private String dip;
    private String dp;
    private String dt;
    private String du;
    private String dvt;
    private String ek;
    private String et;
    private int fr;
    private int frf;
    private String ka;
    private String lot;
    private String lt;
    private String mft;
    private String mfn;
    private String n;
    private String n2;
    private int orgid;
    private String pl;
    private String sn;
    private String sip;
    private String so;
    private String sf;
    private String si;
    private String st;
    private String ip;
    private String li;
    private String lp;
    private String np;
    private String t;
    /**
     * The list is stored and returned as the same object. Changes made through getSc, or to the
     * list passed to setSc, show up in this bean, and the field may be null.
     */
    private List<ShareLimitBean> sc;
    private String os;
    private String sm;
    private String ki;
    private String fwv;
    private String sv;
    /**
     * cm, cos, fr, frf, orgid, vr, wi, srt and df are the int fields; both text methods print them
     * without quotes.
     */
    private int vr;
    private int wi;
    private String wn;
    private int srt;
    /**
     * Initialized to 0, which equals the int default, so a new bean and one given setDf(0) read
     * the same.
     */
    private int df = 0;

    /**
     * The accessors below pass values straight through with no trimming, validation or defaulting,
     * so empty strings and nulls are kept exactly as given.
     */
    public String getSn() {
        return this.sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getN() {
        return this.n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getT() {
        return this.t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getIp() {
        return this.ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getDp() {
        return this.dp;
    }

    public void setDp(String dp) {
        this.dp = dp;
    }

    public String getLi() {
        return this.li;
    }

    public void setLi(String li) {
        this.li = li;
    }

    public String getPl() {
        return this.pl;
    }

    public void setPl(String pl) {
        this.pl = pl;
    }

    public String getLp() {
        return this.lp;
    }

    public void setLp(String lp) {
        this.lp = lp;
    }

    public String getNp() {
        return this.np;
    }

    public void setNp(String np) {
        this.np = np;
    }

    public String getSi() {
        return this.si;
    }

    public void setSi(String si) {
        this.si = si;
    }

    public String getSf() {
        return this.sf;
    }

    public void setSf(String sf) {
        this.sf = sf;
    }

    public String getDt() {
        return this.dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getDu() {
        return this.du;
    }

    public void setDu(String du) {
        this.du = du;
    }

    public List<ShareLimitBean> getSc() {
        return this.sc;
    }

    /**
     * Keeps the caller's reference without a copy or null check.
     */
    public void setSc(List<ShareLimitBean> sc) {
        this.sc = sc;
    }

    public String getSo() {
        return this.so;
    }

    public void setSo(String so) {
        this.so = so;
    }

    public String getSip() {
        return this.sip;
    }

    public void setSip(String sip) {
        this.sip = sip;
    }

    public String getDip() {
        return this.dip;
    }

    public void setDip(String dip) {
        this.dip = dip;
    }

    public String getEk() {
        return this.ek;
    }

    public void setEk(String ek) {
        this.ek = ek;
    }

    public String getOs() {
        return this.os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getN2() {
        return this.n2;
    }

    public void setN2(String n2) {
        this.n2 = n2;
    }

    public int getOrgid() {
        return this.orgid;
    }

    public void setOrgid(int orgid) {
        this.orgid = orgid;
    }

    public String getSm() {
        return this.sm;
    }

    public void setSm(String sm) {
        this.sm = sm;
    }

    public String getEt() {
        return this.et;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public String getKi() {
        return this.ki;
    }

    public void setKi(String ki) {
        this.ki = ki;
    }

    public String getLt() {
        return this.lt;
    }

    public void setLt(String lt) {
        this.lt = lt;
    }

    public String getAd() {
        return this.ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getKa() {
        return this.ka;
    }

    public void setKa(String ka) {
        this.ka = ka;
    }

    /**
     * This boolean getter uses the is prefix, so JavaBeans-style tools see the property as ap.
     */
    public boolean isAp() {
        return this.ap;
    }

    public void setAp(boolean ap) {
        this.ap = ap;
    }

    public String getMfn() {
        return this.mfn;
    }

    public void setMfn(String mfn) {
        this.mfn = mfn;
    }

    public String getMft() {
        return this.mft;
    }

    public void setMft(String mft) {
        this.mft = mft;
    }

    public String getDvt() {
        return this.dvt;
    }

    public void setDvt(String dvt) {
        this.dvt = dvt;
    }

    public String getFwv() {
        return this.fwv;
    }

    public void setFwv(String fwv) {
        this.fwv = fwv;
    }

    public String getSt() {
        return this.st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getSv() {
        return this.sv;
    }

    public void setSv(String sv) {
        this.sv = sv;
    }

    public int getCm() {
        return this.cm;
    }

    public void setCm(int cm) {
        this.cm = cm;
    }

    public int getDf() {
        return this.df;
    }

    public void setDf(int df) {
        this.df = df;
    }

    public String getLot() {
        return this.lot;
    }

    public void setLot(String lot) {
        this.lot = lot;
    }

    public int getCos() {
        return this.cos;
    }

    public void setCos(int cos) {
        this.cos = cos;
    }

    public int getVr() {
        return this.vr;
    }

    public void setVr(int vr) {
        this.vr = vr;
    }

    public int getFr() {
        return this.fr;
    }

    public void setFr(int fr) {
        this.fr = fr;
    }

    public int getWi() {
        return this.wi;
    }

    public void setWi(int wi) {
        this.wi = wi;
    }

    public String getWn() {
        return this.wn;
    }

    public void setWn(String wn) {
        this.wn = wn;
    }

    public int getFrf() {
        return this.frf;
    }

    public void setFrf(int frf) {
        this.frf = frf;
    }

    public int getSrt() {
        return this.srt;
    }

    public void setSrt(int srt) {
        this.srt = srt;
    }

    /**
     * Prints fields in a fixed order that differs from declaration order. String values are
     * quoted, while ints, the boolean and the list are not, and sc is printed through the list's
     * own toString. wn is a String but is printed without quotes (wn=null rather than wn='null').
     * For example, a bean with only sn set to "A1" begins CloudDeviceBean{sn='A1', n='null',
     * t='null', and ends with srt=0}.
     */
    @Override // java.lang.Object
    public String toString() {
        // A null string prints as the word null inside quotes, as in ip='null', so the text cannot
        // tell null from the literal string "null".
        return "CloudDeviceBean{sn='" + this.sn + "', n='" + this.n + "', t='" + this.t + "', ip='" + this.ip + "', dp='" + this.dp + "', li='" + this.li + "', pl='" + this.pl + "', lp='" + this.lp + "', np='" + this.np + "', si='" + this.si + "', sf='" + this.sf + "', dt='" + this.dt + "', du='" + this.du + "', sc=" + this.sc + ", so='" + this.so + "', sip='" + this.sip + "', dip='" + this.dip + "', ek='" + this.ek + "', os='" + this.os + "', n2='" + this.n2 + "', orgid=" + this.orgid + ", sm='" + this.sm + "', et='" + this.et + "', ki='" + this.ki + "', lt='" + this.lt + "', ad='" + this.ad + "', ka='" + this.ka + "', ap=" + this.ap + ", mfn='" + this.mfn + "', mft='" + this.mft + "', dvt='" + this.dvt + "', fwv='" + this.fwv + "', st='" + this.st + "', sv='" + this.sv + "', cm=" + this.cm + ", df=" + this.df + ", lot='" + this.lot + "', cos=" + this.cos + ", fr=" + this.fr + ", vr=" + this.vr + ", wi=" + this.wi + ", wn=" + this.wn + ", frf=" + this.frf + ", srt=" + this.srt + '}';
    }

    /**
     * Produces the same text as toString without the leading class name and braces, for embedding
     * in a larger message. A field added to one method must be added to the other to keep their
     * output in step.
     */
    public String toString2() {
        return "sn='" + this.sn + "', n='" + this.n + "', t='" + this.t + "', ip='" + this.ip + "', dp='" + this.dp + "', li='" + this.li + "', pl='" + this.pl + "', lp='" + this.lp + "', np='" + this.np + "', si='" + this.si + "', sf='" + this.sf + "', dt='" + this.dt + "', du='" + this.du + "', sc=" + this.sc + ", so='" + this.so + "', sip='" + this.sip + "', dip='" + this.dip + "', ek='" + this.ek + "', os='" + this.os + "', n2='" + this.n2 + "', orgid=" + this.orgid + ", sm='" + this.sm + "', et='" + this.et + "', ki='" + this.ki + "', lt='" + this.lt + "', ad='" + this.ad + "', ka='" + this.ka + "', ap=" + this.ap + ", mfn='" + this.mfn + "', mft='" + this.mft + "', dvt='" + this.dvt + "', fwv='" + this.fwv + "', st='" + this.st + "', sv='" + this.sv + "', cm=" + this.cm + ", df=" + this.df + ", lot='" + this.lot + "', cos=" + this.cos + ", fr=" + this.fr + ", vr=" + this.vr + ", wi=" + this.wi + ", wn=" + this.wn + ", frf=" + this.frf + ", srt=" + this.srt;
    }
}
