package lanvitia.model.bean.custom;

/**
 * Body of the LAPI Wi-Fi configuration PUT (/LAPI/V1.0/Network/WIFI/Configuration); Gson writes
 * the field names as the device expects them.
 */
public class WiFiCfgBean {
    private int Enabled;
    private int Mode;
    private NormalCfg NormalCfg;

    public void setEnabled(int enabled) {
        this.Enabled = enabled;
    }

    public void setMode(int mode) {
        this.Mode = mode;
    }

    public void setNormalCfg(NormalCfg normalCfg) {
        this.NormalCfg = normalCfg;
    }
}
