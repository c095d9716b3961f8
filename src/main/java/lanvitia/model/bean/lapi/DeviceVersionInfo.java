package lanvitia.model.bean.lapi;

/**
 * Data of the device's LAPI answer to GET /LAPI/V1.0/System/DeviceInfo.
 */
public class DeviceVersionInfo {
    private String DeviceModel;// 设备型号

    private String FirmwareVersion;//固件版本

    public String getDeviceModel() {
        return DeviceModel;
    }

    public String getFirmwareVersion() {
        return FirmwareVersion;
    }
}
