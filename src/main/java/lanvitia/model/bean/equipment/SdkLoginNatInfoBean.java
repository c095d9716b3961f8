package lanvitia.model.bean.equipment;

/**
 * What the SDK needs to reach a cloud device through NAT: the cloud account, the device name
 * on the cloud, the server URL, the connect timeout in seconds and the app type.
 */
public class SdkLoginNatInfoBean {
    public String szCloudUsername;
    public String szCloudPassword;
    public String szDeviceName;
    public String szServerUrl;
    public int iT2UTimeout;
    public int appType;
}
