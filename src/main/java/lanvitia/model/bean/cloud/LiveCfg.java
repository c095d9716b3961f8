package lanvitia.model.bean.cloud;

import java.io.Serializable;

/**
 * The live-view limits of the cloud app config: T the allowed live time and D the warning
 * countdown before it ends, both in seconds.
 */
public class LiveCfg implements Serializable {
    private int T;
    private int D;

    public int getT() {
        return T;
    }

    public int getD() {
        return D;
    }

    @Override
    public String toString() {
        return "LiveCfg{T=" + T + ", D=" + D + '}';
    }
}
