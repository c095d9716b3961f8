package lanvitia.model.bean.custom;

/**
 * A page request from the web page (goToFunctionPage): the device, its channel (0 = the device
 * itself) and the number of the native page to open.
 */
public class WebGoToPageBean {
    private String deviceID;
    private int channelIndex;
    private int functionNo;

    public WebGoToPageBean(String deviceID, int channelIndex, int functionNo) {
        this.deviceID = deviceID;
        this.channelIndex = channelIndex;
        this.functionNo = functionNo;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public int getFunctionNo() {
        return functionNo;
    }
}
