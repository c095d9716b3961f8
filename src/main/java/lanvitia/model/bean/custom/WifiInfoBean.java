package lanvitia.model.bean.custom;

/**
 * A Wi-Fi name and password remembered by the Wi-Fi input screen.
 */
public class WifiInfoBean {
    private String wifiName;
    private String wifiPassword;

    public WifiInfoBean(String wifiName, String wifiPassword) {
        this.wifiName = wifiName;
        this.wifiPassword = wifiPassword;
    }

    public String getWifiName() {
        return wifiName;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }
}
