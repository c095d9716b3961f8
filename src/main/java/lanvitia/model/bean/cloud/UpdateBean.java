package lanvitia.model.bean.cloud;

import java.io.Serializable;

/**
 * The app's version file on the cloud (versionUrl): the newest version code verCode, where to get
 * it (updateURL), what changed in Chinese and English, and the lowest version that may still run
 * without upgrading (mustUpgradeVersion).
 */
public class UpdateBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int verCode;
    private String updateURL;
    private String contentZh;
    private String contentEn;
    private int mustUpgradeVersion;

    public int getVerCode() {
        return verCode;
    }

    public String getUpdateURL() {
        return updateURL;
    }

    public String getContentZh() {
        return contentZh;
    }

    public String getContentEn() {
        return contentEn;
    }

    public int getMustUpgradeVersion() {
        return mustUpgradeVersion;
    }
}
