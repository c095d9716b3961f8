package lanvitia.model.bean.cloud;

import java.io.Serializable;

/**
 * Body of PUT /LAPI/V1.0/MobilePhone/AlarmSet: doorbell call or motion push of a device to a phone.
 */
public class DoorbellSwitchBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String DeviceSN;
    private String MobileID;
    private String AlarmConfig;

    public void setDeviceSN(String DeviceSN) {
        this.DeviceSN = DeviceSN;
    }

    public void setMobileID(String MobileID) {
        this.MobileID = MobileID;
    }

    public void setAlarmConfig(String AlarmConfig) {
        this.AlarmConfig = AlarmConfig;
    }
}
