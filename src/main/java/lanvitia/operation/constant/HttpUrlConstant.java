/*
 * Holds the app's server addresses as public static fields: selectVersionType builds the
 * cloud-service URLs from one host, setAlarmServerURL and getService read the domestic and
 * overseas hosts from BaseApplication.mCurrentSetting, and the remaining fields are fixed path
 * fragments for device LAPI requests. Every field that selectVersionType assigns, apart from those
 * with initializers such as doorbellCallStatusEnd, is null until it first runs, so it must be
 * called before those fields are read, and each later call overwrites all of them. The fields are
 * shared process-wide with no synchronization.
 */
package lanvitia.operation.constant;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import lanvitia.application.BaseApplication;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.custom.ClientsettingBean;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.StringUtil;

/**
 * The suppression covers the public static fields left non-final, several of which the methods
 * below reassign at runtime.
 */
@SuppressFBWarnings("MS_CANNOT_BE_FINAL")
public class HttpUrlConstant {
    
    /**
     * Holds the bare host passed to selectVersionType, with no scheme or path added.
     */
    public static String SDK_SERVER_URL_STRING;
    
    /**
     * Always true, so the log call in selectVersionType is always made with its debug flag set.
     */
    private static final boolean debug = true;
    public static String parseEZDDNSUrl;
    public static String advertiseDomesticUrl = "http://cloud.vendor.example/Advertisement-ezlive.json";
    public static String advertiseOverseasUrl = "http://en.cloud.vendor.example/Advertisement-ezlive.json";
    /**
     * Start as empty strings; setAlarmServerURL later sets each to a full "/v2/s" URL or to null,
     * so readers may see "", null or a URL.
     */
    public static String baseURLDomestic = "";
    public static String baseURLOverseas = "";
    
    public static String baseUrl;
    public static String baseUrl_P;
    public static String baseUrl_m_s;
    public static String baseUrl_Nettest;
    public static String baseUrl_netDelay;
    public static String baseUrl_m;
    public static String baseUrl_u;
    public static String baseUrl_update;
    public static String baseUrl_channel_share;
    public static String baseUrl_channel_share_m;
    public static String baseUrl_channel_share_p;
    public static String cfgUrl;
    
    public static String noticeUrl;
    public static String noticeBetaUrl;
    
    public static String webAPIUrl;
    public static String webAccountCancelAPIUrl;
    public static String currentTime;
    
    public static String doorbellCallStatusEnd = "/AnswerStatus";
    public static String doorbellCallStatusStart;
    public static String doorbellSwitchSet;
    /**
     * 选择版本类型，根据服务器地址生成各接口地址
     */
    public static void selectVersionType(String url) {
        baseUrl = "http://" + url + "/v2/s";
        baseUrl_m = "http://" + url + "/v2/m";
        baseUrl_P = "http://" + url + "/v2/p";
        // Differs from baseUrl_m only by its trailing slash.
        baseUrl_m_s = "http://" + url + "/v2/m/";
        baseUrl_Nettest = "http://" + url + "/v2/nettest";
        baseUrl_netDelay = "http://" + url + "/v2/netdelay";
        // baseUrl_u and baseUrl_update end up with the same value.
        baseUrl_u = "http://" + url + "/u";
        baseUrl_update = "http://" + url + "/u";
        SDK_SERVER_URL_STRING = url;
        baseUrl_channel_share = "http://" + url + "/v4/s";
        baseUrl_channel_share_m = "http://" + url + "/v4/m";
        baseUrl_channel_share_p = "http://" + url + "/v4/p";
        parseEZDDNSUrl = "http://" + url + "/v3/s";
        noticeUrl = "http://" + url + "/notice.json";
        noticeBetaUrl = "http://" + url + "/noticebeta.json";
        LogUtil.i(debug, LogUtil.wrapKeyValue("baseurl", url));
        // Reads BaseApplication.mCurrentSetting.appConfigUrl without a null check, so if the
        // setting is not yet loaded a NullPointerException is thrown here after the fields above
        // are already reassigned and before the ones below are, leaving a partial update.
        cfgUrl = "http://" + url + BaseApplication.mCurrentSetting.appConfigUrl;
        // These two use HTTPS on port 8088, while every other URL built here is plain HTTP on the
        // default port.
        webAPIUrl = "https://" + url + ":8088/API/v1/";
        webAccountCancelAPIUrl = "https://" + url + ":8088";
        currentTime = "http://" + url + "/lapi/v1.0/gettime";
        // Ends with a slash; doorbellCallStatusEnd is a fixed suffix that this method does not
        // rebuild.
        doorbellCallStatusStart = "http://" + url + "/LAPI/V1.0/COSAlarm/";
        doorbellSwitchSet = "http://" + url + "/LAPI/V1.0/MobilePhone/AlarmSet";
    }
    
    public static String IP_API = "http://ip-api.com/json/";
    public static final String ALARM_PIC_SERVER = "/LAPI/V1.0/Media/Picture/Alarm/SnapshotURL";
    public static String DEVICE_INFO_DETECT = "/LAPI/V1.0/System/IntegrationInfo";
    
    public static String PRESENT_GOTO = "/Goto";
    public static String PTZ_CAPABILITIES = "/PTZ/Capabilities";
    public static String PTZ_WEEKPLAN = "/PTZ/Patrols/WeekPlan";
    public static String PRESENT_INFOR_LIST = "/PTZ/Presets";
    public static String PTZ_PATROLS = "/PTZ/Patrols";
    /**
     * Ends with a slash, while the channel-relative fragments above and below start with one.
     */
    public static String LAPI_BASIC = "/LAPI/V1.0/Channels/";
    
    public static String LAPI_IMAGE_CONFIG = "/Image/Enhance";
    public static String LAPI_IMAGE_CAP = "/Image/Capabilities";
    public static String LAPI_VIDEO_STREAM = "/Media/Video/Streams/";
    
    /**
     * "<ID>" is literal text in the path and is not replaced here.
     */
    public static String LAPI_GET_CHANNELS_DIAGNOSIS_URL = "/LAPI/V1.0/Channels/<ID>/System/Diagnosis/FileURL";
    public static String LAPI_GET_CHANNELS_DIAGNOSIS_INFOS = "/LAPI/V1.0/Channels/<ID>/System/Diagnosis/Infos";
    
    public static String LAPI_GET_CLOUD_ACTIVECODE = "/LAPI/V1.0/Network/Cloud";
    
    
    public static String LAPI_GET_DIAGNOSIS_URL = "/LAPI/V1.0/System/Diagnosis/FileURL";
    public static String LAPI_GET_DIAGNOSIS_INFOS = "/LAPI/V1.0/System/Diagnosis/Infos";
    public static String LAPI_GET_DIAGNOSIS_PACK_STATUS = "/LAPI/V1.0/System/Diagnosis/PackStatus";
    
    /**
     * 0x00 is simply the int 0.
     */
    public static int LoginAccountMode = 0x00;// 用来控制临时登录的账户
    public static int UserAccountMode;// 用来控制账号登录的账户
    public static int VERSION_TYPE = 0;//可配置版本
    
    // 设备信息和在线升级
    public static final String IPC_UPGRADE = "/LAPI/V1.0/System/Upgrade";
    public static final String IPC_UPGRADE_INFO = "/LAPI/V1.0/System/UpgradeInfo";
    public static final String IPC_UPGRADE_STATUSES = "/LAPI/V1.0/System/UpgradeStatus";
    public static final String IPC_VIDEOENCODE_INFO = "/LAPI/V1.0/Channel/0/Media/VideoEncode";
    public static final String IPC_NETTEST = "/LAPI/V1.0/System/NetworkTomography";
    public static final String NVR_UPGRADE_STATUSES = "/LAPI/V1.0/Channels/System/UpgradeStatuses";
    public static final String NVR_UPGRADE_STATUS = "/LAPI/V1.0/Channels/System/UpgradeStatus";
    
    public static final String NVR_CHANNEL_UPGRADE = "/LAPI/V1.0/Channels/System/upgrade";
    public static final String NVR_DEVICE_INFO = "/LAPI/V1.0/System/DeviceInfo";
    public static final String NVR_CHANNELS_INFO = "/LAPI/V1.0/Channels/System/DeviceInfos";
    
    public static final String WIFI_DEVICE_CONNECT_AP = "/LAPI/V1.0/Network/WIFI/Configuration";
    public static final String ALARM_IPC_EVENTS = "/LAPI/V1.0/Event/LocalInfo";
    public static final String DOORBELL_ANSWER_STATUS = "/LAPI/V1.0/System/DoorbellStatus";
    
    public static String PEOPLE_LIBRARIES = "/LAPI/V1.0/PeopleLibraries/BasicInfo";
    public static String PEOPLE_LIBRARIES_IMPORT = "/LAPI/V1.0/PeopleLibraries";
    public static String VEHICLE_LIBRARIES = "/LAPI/V1.0/VehicleLibraries/BasicInfo";
    public static String VEHICLE_LIBRARIES_INFO = "/LAPI/V1.0/VehicleLibraries";
    public static String LAPI_CAPABILITIES = "/LAPI/V1.0/Channels/<ID>/System/Capabilities";
    public static String LAPI_DST = "/LAPI/V1.0/System/Time/DST";
    public static String LAPI_TIME = "/LAPI/V1.0/System/Time";
    public static String LAPI_AUDIO_FILE_INFO = "/LAPI/V1.0/Channels/<ID>/System/AudioFile/Info";
    public static String LAPI_AUDIO_FILE_IMPORT = "/LAPI/V1.0/Channels/<ID>/System/AudioFile";
    public static String LAPI_GET_DIAGNOSIS_DOWNLOAD_FILE = "/LAPI/V1.0/System/FileDownload/FileStream";
    
    public static String DEMO_IP;
    public static String DEMO_USER_NAME;
    public static String DEMO_PASS_WORD;
    public static String DEMO_ID;
    public static int DEMO_REAL_PORT;
    public static int DEMO_CHANNEL_INDEX;
    public static String DEMO_NAME;
    
    public static void setAlarmServerURL() {
        if (CustomApplication.getInstance() != null && BaseApplication.mCurrentSetting != null) {
            ClientsettingBean model = BaseApplication.mCurrentSetting;
            if (StringUtil.isEmpty(model.domestic_base_url)) {
                baseURLDomestic = null;
            } else {
                baseURLDomestic = "http://" + model.domestic_base_url + "/v2/s";
            }
            if (StringUtil.isEmpty(model.overseas_base_url)) {
                baseURLOverseas = null;
            } else {
                baseURLOverseas = "http://" + model.overseas_base_url + "/v2/s";
            }
        }
        LogUtil.eKV2(
                true,
                "jPush test baseURLDomestic",
                baseURLDomestic,
                "baseURLOverseas",
                baseURLOverseas);
    }
    
    // 获取国内/国外 alarm服务器地址
    public static String getService(boolean isOverSea) {
        // Falls back to a fixed host when the application or setting is absent; otherwise it
        // returns the raw host from the setting, which may be empty or null and has no scheme,
        // unlike baseURLDomestic and baseURLOverseas.
        if (CustomApplication.getInstance() == null || BaseApplication.mCurrentSetting == null) {
            return "cloud.vendor.example";
        }
        ClientsettingBean model = BaseApplication.mCurrentSetting;
        if (isOverSea) {
            return model.overseas_base_url;
        }
        return model.domestic_base_url;
    }
}
