package lanvitia.model.bean.cloud;

import java.io.Serializable;

/**
 * The demo part of the cloud app config: the demo stream's URL and whether it comes through
 * the CDN.
 */
public class DEMOCfg implements Serializable {
    private String Url01;
    private boolean CDNSupport;

    public String getUrl01() {
        return Url01;
    }

    public boolean isCDNSupport() {
        return CDNSupport;
    }

    @Override
    public String toString() {
        return "DEMOCfg{Url01='" + Url01 + "', CDNSupport=" + CDNSupport + '}';
    }
}
