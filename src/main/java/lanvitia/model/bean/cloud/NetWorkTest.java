package lanvitia.model.bean.cloud;

import java.io.Serializable;

/**
 * V1 network test ("networktest", t "nettest"): the request (sn, size, num, duration over tt) and the answers of POST /v2/nettest (tid, url), GET /v2/nettest/<tid> (sizeper) and GET /v2/netdelay/<sn> (delay).
 */
public class NetWorkTest implements Serializable {
    private static final long serialVersionUID = 1L;
    private String t;
    private String sn;
    private String size;
    private String num;
    private String duration;
    private String u;
    private String p;
    private String tid;
    private String url;
    private String sizeper;
    private String delay;

    public void setT(String t) {
        this.t = t;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setU(String u) {
        this.u = u;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getTid() {
        return tid;
    }

    public String getUrl() {
        return url;
    }

    public String getSizeper() {
        return sizeper;
    }

    public String getDelay() {
        return delay;
    }
    private String tt;

    public void setTT(String tt) {
        this.tt = tt;
    }
}
