package lanvitia.model.bean.custom;

/**
 * A Wi-Fi network remembered by the SmartConfig screen: name, password and password type (0 WPA,
 * 1 none).
 */
public class WiFiSettingWiFiInfo {
    private String name;
    private String passWord;
    private int passWordType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public int getPassWordType() {
        return passWordType;
    }

    public void setPassWordType(int passWordType) {
        this.passWordType = passWordType;
    }
}
