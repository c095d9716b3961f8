package lanvitia.model.bean.custom;

/**
 * Usage statistics ("CollectInfo") that UserInfoCollectionPresenter gathers and saves as JSON.
 */
public class UserMessageCollectionBean {
    /** request type */
    private String t;
    /** push token */
    private String mi;
    /** foreground run time */
    private String rt;
    /** device summary */
    private String tu;
    /** STUN (hole punching) counts */
    private String su;
    /** TURN (relay) counts */
    private String tru;
    /** UPnP (direct) counts */
    private String du;
    private int pn;

    public void setT(String t) {
        this.t = t;
    }

    public void setMi(String mi) {
        this.mi = mi;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public void setTu(String tu) {
        this.tu = tu;
    }

    public void setSu(String su) {
        this.su = su;
    }

    public void setTru(String tru) {
        this.tru = tru;
    }

    public void setDu(String du) {
        this.du = du;
    }

    public void setPn(int pn) {
        this.pn = pn;
    }
}
