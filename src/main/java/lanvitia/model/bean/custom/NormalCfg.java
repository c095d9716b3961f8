package lanvitia.model.bean.custom;

/**
 * The network part of WiFiCfgBean: SSID, authentication mode (0 open, 2 WPA) and key.
 */
public class NormalCfg {
    private String SSID;
    private int Authmode;
    private String Key;

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public void setAuthmode(int authmode) {
        this.Authmode = authmode;
    }

    public void setKey(String key) {
        this.Key = key;
    }
}
