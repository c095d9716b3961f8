package lanvitia.model.bean.cloud;

/**
 * A device added without a cloud account, kept in the preferences: the cloud fields plus the
 * address and login that DeviceInfoBean holds under the same names.
 */
public class QuickDeviceBean extends CloudDeviceBean {
    private String deviceID;
    private String sDevIP;
    private int wDevPort = -1;
    private String sUserName;
    private String sPassword;
    // What makes it a quick device, carried through the preferences so it logs in again by its code
    private boolean isQuickDevice;
    private String activeCode;
    private String quickDeviceService;

    public String getsPassword() {
        return sPassword;
    }

    public void setsPassword(String sPassword) {
        this.sPassword = sPassword;
    }
}
