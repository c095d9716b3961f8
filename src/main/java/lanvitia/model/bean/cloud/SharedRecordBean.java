package lanvitia.model.bean.cloud;

import java.io.Serializable;
import java.util.List;

/**
 * One device the account shares (answer of GET /v4/p and /v2/p): device n named n2 and, for /v4/p, one record per recipient and channel in sr. An EZView record (/v2/p) has no sr and carries its one recipient (stu, stm, ste), validity dt and sd itself.
 */
public class SharedRecordBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String n;
    private String n2;
    private String stu;
    private String stm;
    private String ste;
    private String dt;
    private String sd;
    private List<ShareRecordDetailBean> sr;

    public String getN() {
        return n;
    }

    public String getN2() {
        return n2;
    }

    public String getStu() {
        return stu;
    }

    public String getStm() {
        return stm;
    }

    public String getSte() {
        return ste;
    }

    public String getDt() {
        return dt;
    }

    public String getSd() {
        return sd;
    }

    public List<ShareRecordDetailBean> getSr() {
        return sr;
    }

    public boolean isFromEZView() {
        return sr == null;
    }
}
