/*
 * Carries launch parameters for a device and session as String fields with plain getters and
 * setters. Each INFO_ constant's value is the exact name of the field it describes. Every field is
 * a String, including ports, flags and heights, so an unset value is null rather than 0 or false.
 * toString gives a one-line text form that masks the device password and leaves out the device ID,
 * cloud password and local device password.
 */
package lanvitia.model.bean.custom;

/**
 * No constructor is declared, so a new instance has only AppType set ("2") and every other field
 * is null until its setter is called.
 */
public class LaunchParamsBean {

    /**
     * Each key string spells its field's name exactly, including case; e.g. INFO_LocalOrCloud is
     * "LocalOrCloud" for the field LocalOrCloud. Renaming a field without also changing its key
     * ends that one-to-one match.
     */
    public static final String INFO_deviceType = "deviceType";               // 设备类型
    public static final String INFO_ip = "ip";                                 // 设备地址
    public static final String INFO_port = "port";                             // 设备端口
    public static final String INFO_username = "username";                     // 用户名
    public static final String INFO_channelId = "channelId";                   // 通道id
    public static final String INFO_deviceName = "deviceName";                 // 设备名字
    public static final String INFO_deviceStatus = "deviceStatus";             // 设备状态
    public static final String INFO_channelStatus = "channelStatus";           // 通道状态
    public static final String INFO_devPWD = "devPWD";                         // 设备密码
    public static final String INFO_devID = "devID";                           // 设备ID
    public static final String INFO_cloudUserName = "cloudUserName";           // 云服务用户名
    public static final String INFO_cloudPassword = "cloudPassword";           // 云服务用户密码
    public static final String INFO_EZDeviceName = "EZDeviceName";             // 设备序列号
    public static final String INFO_serverAddress = "serverAddress";           // 服务地址
    public static final String INFO_dvt = "dvt";
    public static final String INFO_sdkVer = "sdkVer";                         // 设备SDK版本
    public static final String INFO_LocalOrCloud = "LocalOrCloud";             // 判断是否是本地设备
    public static final String INFO_LocalDeviceUname = "LocalDeviceUname";     // 本地设备用户名
    public static final String INFO_LocalDevicePwd = "LocalDevicePwd";         // 本地设备密码
    public static final String INFO_ucsToken = "ucsToken";                     // 用户登录token
    public static final String INFO_accountType = "accountType";               // 账号登录方式
    public static final String INFO_areaCode = "areaCode";                     // 手机号码的地区码
    public static final String INFO_curLan = "curLan";                         // 当前设置语言
    public static final String INFO_defaultLan = "defaultLan";                 // 系统默认语言
    public static final String INFO_isSupportVoiceInput = "isSupportVoiceInput";   // 是否支持语音输入
    public static final String INFO_navigationBarColor = "navigationBarColor"; // 底部导航栏颜色
    public static final String INFO_hasNotchInScreen = "hasNotchInScreen";     // 屏幕是否有刘海
    public static final String INFO_hasNewVersion = "hasNewVersion";           // app是否有新版本
    public static final String INFO_versionNumber = "versionNumber";           // 最新版本号
    public static final String INFO_deviceAlarmSwitch = "deviceAlarmSwitch";   // 设备推送状态是否开启
    public static final String INFO_doorbellCallSwitch = "doorbellCallSwitch"; // 门铃呼叫推送状态是否开启
    public static final String INFO_deviceOs = "deviceOs";                     // 设备操作系统
    public static final String INFO_wifiName = "wifiName";                     // 设备绑定的wifi名称
    public static final String INFO_wifiValue = "wifiValue";                   // 设备绑定的wifi信号强度
    public static final String INFO_isShare = "isShare";
    public static final String INFO_isSupportShare = "isSupportShare";         // 设备是否支持分享
    public static final String INFO_isNoAccount = "isNoAccount";               // 无云账号类型
    public static final String INFO_sdkType = "sdkType";                       // sdk类型
    public static final String INFO_deviceFr = "deviceFr";                     // 设备固件版本
    public static final String INFO_deviceVr = "deviceVr";                     // 设备web版本
    public static final String INFO_isDomestic = "isDomestic";                 // 是否国内设备
    public static final String INFO_isNetConnect= "isNetConnect";              // 网络是否可用
    public static final String INFO_isSupportRemoteConfig="isSupportRemoteConfig"; // 是否支持远程配置
    public static final String INFO_statusBarHeight= "statusBarHeight";        // 状态栏高度

    /**
     * Values stay as text even where they hold numbers or yes/no states, such as port,
     * statusBarHeight or hasNewVersion. Nothing in this class parses or checks them.
     */
    private String deviceType;                                                  // 设备类型
    private String ip;
    private String port;
    private String username;
    private String channelId;
    private String deviceName;
    private String deviceStatus;
    private String channelStatus;
    private String devPWD;
    private String devID;
    private String cloudUserName;
    private String cloudPassword;
    private String EZDeviceName;
    private String serverAddress;
    private String dvt;
    private String sdkVer;
    private String LocalOrCloud;
    private String LocalDeviceUname;
    private String LocalDevicePwd;
    /**
     * The only field with a starting value, and the only one with no INFO_ key; setAppType
     * replaces the "2".
     */
    private String AppType = "2";
    private String ucsToken;
    private String accountType;
    private String areaCode;
    private String curLan;
    private String defaultLan;
    private String isSupportVoiceInput;
    private String navigationBarColor;
    private String hasNotchInScreen;
    private String hasNewVersion;
    private String versionNumber;
    private String deviceAlarmSwitch;
    private String doorbellCallSwitch;
    private String deviceOs;
    private String wifiName;
    private String wifiValue;
    private String isShare;
    private String isSupportShare;
    private String isNoAccount;
    private String sdkType;
    private String deviceFr;
    private String deviceVr;
    private String isDomestic;
    private String isNetConnect;
    private String isSupportRemoteConfig;
    private String statusBarHeight;


    @Override
    public String toString() {
        // Builds a one-line text form with String values in quotes. devPWD prints as null when it
        // is null and as **** for any other value, even an empty string. devID, cloudPassword and
        // LocalDevicePwd are left out entirely, while the other fields print as stored.
        return "LaunchParamsBean{" +
                "deviceType='" + deviceType + '\'' +
                ", ip='" + ip + '\'' +
                ", port='" + port + '\'' +
                ", username='" + username + '\'' +
                ", channelId='" + channelId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceStatus='" + deviceStatus + '\'' +
                ", channelStatus='" + channelStatus + '\'' +
                ", devPWD='" + (devPWD == null ? null : "****") + '\'' +
                ", cloudUserName='" + cloudUserName + '\'' +
                ", EZDeviceName='" + EZDeviceName + '\'' +
                ", serverAddress='" + serverAddress + '\'' +
                ", dvt='" + dvt + '\'' +
                ", sdkVer='" + sdkVer + '\'' +
                ", LocalOrCloud='" + LocalOrCloud + '\'' +
                ", LocalDeviceUname='" + LocalDeviceUname + '\'' +
                ", AppType='" + AppType + '\'' +
                ", ucsToken='" + ucsToken + '\'' +
                ", accountType='" + accountType + '\'' +
                ", areaCode='" + areaCode + '\'' +
                ", curLan='" + curLan + '\'' +
                ", defaultLan='" + defaultLan + '\'' +
                ", isSupportVoiceInput='" + isSupportVoiceInput + '\'' +
                ", navigationBarColor='" + navigationBarColor + '\'' +
                ", hasNotchInScreen='" + hasNotchInScreen + '\'' +
                ", hasNewVersion='" + hasNewVersion + '\'' +
                ", versionNumber='" + versionNumber + '\'' +
                ", deviceAlarmSwitch='" + deviceAlarmSwitch + '\'' +
                ", doorbellCallSwitch='" + doorbellCallSwitch + '\'' +
                ", deviceOs='" + deviceOs + '\'' +
                ", wifiName='" + wifiName + '\'' +
                ", wifiValue='" + wifiValue + '\'' +
                ", isShare='" + isShare + '\'' +
                ", isSupportShare='" + isSupportShare + '\'' +
                ", isNoAccount='" + isNoAccount + '\'' +
                ", sdkType='" + sdkType + '\'' +
                ", deviceFr='" + deviceFr + '\'' +
                ", deviceVr='" + deviceVr + '\'' +
                ", isDomestic='" + isDomestic + '\'' +
                ", isNetConnect='" + isNetConnect + '\'' +
                ", isSupportRemoteConfig='" + isSupportRemoteConfig + '\'' +
                ", statusBarHeight='" + statusBarHeight + '\'' +
                '}';
    }

    /**
     * The getters and setters below store and return values unchanged, with no trimming, null
     * check or format check; e.g. setPort("abc") is kept as it is.
     */
    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public String getChannelStatus() {
        return channelStatus;
    }

    public void setChannelStatus(String channelStatus) {
        this.channelStatus = channelStatus;
    }

    /**
     * Returns the device password unmasked; only toString hides it.
     */
    public String getDevPWD() {
        return devPWD;
    }

    public void setDevPWD(String devPWD) {
        this.devPWD = devPWD;
    }

    public String getDevID() {
        return devID;
    }

    public void setDevID(String devID) {
        this.devID = devID;
    }

    public String getCloudUserName() {
        return cloudUserName;
    }

    public void setCloudUserName(String cloudUserName) {
        this.cloudUserName = cloudUserName;
    }

    /**
     * cloudPassword never appears in toString, so reading it from outside goes through this
     * getter.
     */
    public String getCloudPassword() {
        return cloudPassword;
    }

    public void setCloudPassword(String cloudPassword) {
        this.cloudPassword = cloudPassword;
    }

    public String getEZDeviceName() {
        return EZDeviceName;
    }

    public void setEZDeviceName(String EZDeviceName) {
        this.EZDeviceName = EZDeviceName;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public String getDvt() {
        return dvt;
    }

    public void setDvt(String dvt) {
        this.dvt = dvt;
    }

    public String getSdkVer() {
        return sdkVer;
    }

    public void setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
    }

    public String getLocalOrCloud() {
        return LocalOrCloud;
    }

    /**
     * No "this." is needed because the parameter name differs in case from the field LocalOrCloud.
     * The same holds for the next two setters and for setAppType.
     */
    public void setLocalOrCloud(String localOrCloud) {
        LocalOrCloud = localOrCloud;
    }

    public String getLocalDeviceUname() {
        return LocalDeviceUname;
    }

    public void setLocalDeviceUname(String localDeviceUname) {
        LocalDeviceUname = localDeviceUname;
    }

    /**
     * Returns the local password unmasked; toString does not print this field at all.
     */
    public String getLocalDevicePwd() {
        return LocalDevicePwd;
    }

    public void setLocalDevicePwd(String localDevicePwd) {
        LocalDevicePwd = localDevicePwd;
    }

    public String getAppType() {
        return AppType;
    }

    /**
     * Overwrites the default "2". Passing null leaves AppType null, and toString then shows
     * AppType='null'.
     */
    public void setAppType(String appType) {
        AppType = appType;
    }

    public String getUcsToken() {
        return ucsToken;
    }

    public void setUcsToken(String ucsToken) {
        this.ucsToken = ucsToken;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getCurLan() {
        return curLan;
    }

    public void setCurLan(String curLan) {
        this.curLan = curLan;
    }

    public String getDefaultLan() {
        return defaultLan;
    }

    public void setDefaultLan(String defaultLan) {
        this.defaultLan = defaultLan;
    }

    public String getIsSupportVoiceInput() {
        return isSupportVoiceInput;
    }

    public void setIsSupportVoiceInput(String isSupportVoiceInput) {
        this.isSupportVoiceInput = isSupportVoiceInput;
    }

    public String getNavigationBarColor() {
        return navigationBarColor;
    }

    public void setNavigationBarColor(String navigationBarColor) {
        this.navigationBarColor = navigationBarColor;
    }

    /**
     * Kept as text rather than a boolean, so any String is accepted here.
     */
    public String getHasNotchInScreen() {
        return hasNotchInScreen;
    }

    public void setHasNotchInScreen(String hasNotchInScreen) {
        this.hasNotchInScreen = hasNotchInScreen;
    }

    public String getHasNewVersion() {
        return hasNewVersion;
    }

    public void setHasNewVersion(String hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    /**
     * Switch states are Strings, so the setter accepts any text, not just on or off values.
     */
    public String getDeviceAlarmSwitch() {
        return deviceAlarmSwitch;
    }

    public void setDeviceAlarmSwitch(String deviceAlarmSwitch) {
        this.deviceAlarmSwitch = deviceAlarmSwitch;
    }

    public String getDoorbellCallSwitch() {
        return doorbellCallSwitch;
    }

    public void setDoorbellCallSwitch(String doorbellCallSwitch) {
        this.doorbellCallSwitch = doorbellCallSwitch;
    }

    public String getDeviceOs() {
        return deviceOs;
    }

    public void setDeviceOs(String deviceOs) {
        this.deviceOs = deviceOs;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    /**
     * The signal strength is text as well; no numeric range is enforced.
     */
    public String getWifiValue() {
        return wifiValue;
    }

    public void setWifiValue(String wifiValue) {
        this.wifiValue = wifiValue;
    }

    public String getIsShare() {
        return isShare;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    public String getIsSupportShare() {
        return isSupportShare;
    }

    public void setIsSupportShare(String isSupportShare) {
        this.isSupportShare = isSupportShare;
    }

    public String getIsNoAccount() {
        return isNoAccount;
    }

    public void setIsNoAccount(String isNoAccount) {
        this.isNoAccount = isNoAccount;
    }

    public String getSdkType() {
        return sdkType;
    }

    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    public String getDeviceFr() {
        return deviceFr;
    }

    public void setDeviceFr(String deviceFr) {
        this.deviceFr = deviceFr;
    }

    public String getDeviceVr() {
        return deviceVr;
    }

    public void setDeviceVr(String deviceVr) {
        this.deviceVr = deviceVr;
    }

    /**
     * Stored as text rather than a boolean, so a caller testing it has to compare strings.
     */
    public String getIsDomestic() {
        return isDomestic;
    }

    public void setIsDomestic(String isDomestic) {
        this.isDomestic = isDomestic;
    }

    public String getIsNetConnect() {
        return isNetConnect;
    }

    public void setIsNetConnect(String isNetConnect) {
        this.isNetConnect = isNetConnect;
    }

    public String getIsSupportRemoteConfig() {
        return isSupportRemoteConfig;
    }

    public void setIsSupportRemoteConfig(String isSupportRemoteConfig) {
        this.isSupportRemoteConfig = isSupportRemoteConfig;
    }

    /**
     * The height is held as text, and callers convert it to a number themselves.
     */
    public String getStatusBarHeight() {
        return statusBarHeight;
    }

    public void setStatusBarHeight(String statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }
}
