package lanvitia.model.bean.cloud;

import java.io.Serializable;

/**
 * The device SDK part of the cloud app config: the lowest IPC and NVR versions that speak SDK 3.
 */
public class SDKCfg implements Serializable {
    private String IpcSDK3Version;
    private String NvrSDK3Version;

    public String getIpcSDK3Version() {
        return IpcSDK3Version;
    }

    public String getNvrSDK3Version() {
        return NvrSDK3Version;
    }

    @Override
    public String toString() {
        return "SDKCfg{IpcSDK3Version='" + IpcSDK3Version + "', NvrSDK3Version='" + NvrSDK3Version + "'}";
    }
}
