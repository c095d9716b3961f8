package lanvitia.model.bean.cloud;

import java.io.Serializable;

/**
 * One recipient for whom a share failed: user su and error code fr.
 */
public class SharedDataBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String su;
    private int fr;

    public String getSu() {
        return su;
    }

    public int getFr() {
        return fr;
    }
}
