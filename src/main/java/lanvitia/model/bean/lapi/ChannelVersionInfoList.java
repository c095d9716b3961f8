package lanvitia.model.bean.lapi;

import java.util.List;

/**
 * Data of the device's LAPI answer to GET /LAPI/V1.0/Channels/System/DeviceInfos: one entry per
 * channel (ID = channel index).
 */
public class ChannelVersionInfoList {
    private int Nums;

    private List<ChannelVersionInfo> DeviceInfos;

    public void setNums(int nums) {
        Nums = nums;
    }

    public List<ChannelVersionInfo> getDeviceInfos() {
        return DeviceInfos;
    }

    public void setDeviceInfos(List<ChannelVersionInfo> deviceInfos) {
        DeviceInfos = deviceInfos;
    }
}
