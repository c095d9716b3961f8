package lanvitia.model.bean.cloud;

import java.io.Serializable;

/**
 * What the update dialog shows and acts on: the offered version, its download or store URL and the
 * description in the current language.
 */
public class VersionInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int verCode;
    private String updateUrl;
    private String des;

    public VersionInfoBean(int verCode, String updateUrl, String des) {
        this.verCode = verCode;
        this.updateUrl = updateUrl;
        this.des = des;
    }

    public int getVerCode() {
        return verCode;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getDes() {
        return des;
    }
}
