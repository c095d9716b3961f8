/*
 * Bundles six values so they travel as one object: an IWebview handle, a callback ID, a device ID,
 * a channel index, a function number and an intent string. The constructor sets every field and
 * each setter can replace one later. Nothing is validated, so null strings and any int values pass
 * through unchanged.
 */
package lanvitia.model.bean.custom;

import io.dcloud.common.DHInterface.IWebview;

public class WebDoFunctionBean {
    private IWebview iWebview;
    private String callbackID;
    private String deviceID;
    private int channelIndex;
    private int functionNo;
    private String intentValue;

    /**
     * Takes the arguments in field order. There is no no-argument constructor, so all six must be
     * supplied.
     */
    public WebDoFunctionBean(IWebview iWebview, String callbackID, String deviceID, int channelIndex, int functionNo, String intentValue) {
        this.iWebview = iWebview;
        this.callbackID = callbackID;
        this.deviceID = deviceID;
        this.channelIndex = channelIndex;
        this.functionNo = functionNo;
        this.intentValue = intentValue;
    }

    public IWebview getiWebview() {
        return iWebview;
    }

    public void setiWebview(IWebview iWebview) {
        this.iWebview = iWebview;
    }

    public String getCallbackID() {
        return callbackID;
    }

    public void setCallbackID(String callbackID) {
        this.callbackID = callbackID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    public int getFunctionNo() {
        return functionNo;
    }

    public void setFunctionNo(int functionNo) {
        this.functionNo = functionNo;
    }

    public String getIntentValue() {
        return intentValue;
    }

    public void setIntentValue(String intentValue) {
        this.intentValue = intentValue;
    }
}
