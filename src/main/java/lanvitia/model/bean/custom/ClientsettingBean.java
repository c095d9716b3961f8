/*
 * Holds one product's client configuration as public fields: feature switches, demo device
 * details, push options, storage folders, and the base, service, help, guide-video, manual and
 * licence URLs. Nothing here loads the values. Apart from WIFIConnectCustom, the fields have no
 * initializer and start at the Java defaults (false, 0, null) until code outside sets them. The
 * two URL getters read HttpUrlConstant.VERSION_TYPE on every call: at 1 they return the domestic
 * fields, and otherwise the default ones. getCloudDeviceAddMode turns three add-mode flags into a
 * list of mode names.
 */
package lanvitia.model.bean.custom;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.util.LanguageUtil;

/**
 * Fields are public with no setters or validation, so any holder may change them. The URL getters
 * and getCloudDeviceAddMode read the fields at call time, so they see later changes.
 */
public class ClientsettingBean {
    /**
     * Plain int with no range check here; it stays 0 if never assigned.
     */
    public int clientType;
    public String projectName;
    public boolean isNeedDemo;
    public String demoName;
    public String demoIP;
    public String demoPort;
    public String demoUserName;
    public String demoPassword;
    public int demoChannelIndex;
    public boolean isNeedTools;
    public boolean isNeedTemporaryPassword;
    public boolean isNeedWifiConfig;
    public boolean isNeedServiceArea;
    public boolean isRegMobile;
    public boolean isNeedCloudUpdate;
    public boolean isNeedUpdate;
    public String versionUrl;
    public boolean isContainChinese;
    public String jPushName;
    public boolean isSupportXiaoMiPush;
    /**
     * Explicitly false, the same value every other boolean here gets by default.
     */
    public boolean WIFIConnectCustom = false;

    public boolean isSupportHuaWeiPush;
    public boolean isSupportFCMPush;
    public boolean isSupportOPPOPush;
    public boolean isSupportVIVOPush;
    public String overseas_base_url;
    public String domestic_base_url;
    public String defalut_base_url;
    public boolean isNeedWelcomePages;
    public String mediaSaveFileDir;
    public String sharedPreferencesSaveFileDir;

    public String defServiceUrl;
    public String domestic_service_url;
    public String domestic_service_en_url;
    public String domestic_privacy_policy_url;
    public String domestic_privacy_policy_en_url;
    public String overseas_privacy_policy_url;
    public boolean isNeedPrivacyPolicy;
    public boolean isNeedServiceAgreement;
    public String defalut_userName;
    public String defalut_passWord;
    public boolean isNeedNotice;
    public boolean isNeedDistributed;
    public boolean isNeedBuildTime;
    public String setBuildTime;
    public boolean isNeedAutoDetect;
    public boolean isNeedScanQR;
    public boolean isNeedWiFiAdd;
    public boolean isNeedDoorbellAdd;
    public int PasswordVersion;

    public boolean isNeedHelp;
    public String defHelpUrl;
    public String helpUrl;
    public boolean isNeedCustomerService;
    public boolean isNeedAlarm;
    public boolean isNeedDeviceGrid;
    public boolean isNeedShare;             // 分享使用
    public boolean isNeedDeviceSetting;
    public boolean isNeedAlbum;
    public boolean isNeedPlayback;
    public boolean isNeedPTZ;
    public boolean isNeedVoiceTalk;

    public boolean isNeedCloseAll;
    public int scaleValue;                  //不同产品scale值
    public boolean isNeedStreamHD;          //视频支持高清模式
    public boolean isNeedAdvertising;       //广告（中文）
    public boolean isNeedAdvertisingAbroad; //广告（外文）
    public boolean isNeedUE;                //是否需要UE

    public boolean isNeedGuideVideo;        //设备引导视频配置

    public String overseas_guide_video_url;  //海外视频url
    public String domestic_guide_video_url;  //国内视频url
    public String appConfigUrl;             //项目配置参数url
    public boolean isNeedDeviceManual;      //设备说明书

    public String overseas_device_manual_url;  //设备说明书url
    public String domestic_device_manual_url;  //设备说明书url

    public String default_language;        //默认语言
    /**
     * Declared as String, unlike the boolean is-flags around it, so an unset value is null rather
     * than false and it has to be read as text.
     */
    public String isSupportVoiceInput;    //是否支持语音输入
    public String navigationBarColor;      //底部导航栏颜色
    public boolean isNeedOpenSourceLicenses;   //是否需要开源声明
    public String domesticOpenSourceLicensesUrl;    //国内开源声明URL
    public String overseasOpenSourceLicensesUrl;    //国外开源声明URL

    /**
     * 根据当前服务类型获取服务条例url
     */
    public String getServiceUrlByCurrentService(Context context) {
        // Start from the default URL. It is returned unchanged whenever VERSION_TYPE is anything
        // but 1, and it is null if defServiceUrl was never set.
        String serviceUrl = defServiceUrl;
        // With VERSION_TYPE 1, a simplified-Chinese context gives domestic_service_url and any
        // other language gives domestic_service_en_url. With VERSION_TYPE 0 the language is not
        // checked and defServiceUrl comes back.
        if (HttpUrlConstant.VERSION_TYPE == 1) {
            serviceUrl = LanguageUtil.isSimplifiedChinese(context) ? domestic_service_url : domestic_service_en_url;
        }
        return serviceUrl;
    }

    /**
     * Uses the same VERSION_TYPE switch as the service URL but has no language branch. The Context
     * argument is not read, so VERSION_TYPE 1 yields helpUrl and any other value yields
     * defHelpUrl.
     */
    public String getHelpUrlByCurrentService(Context context) {
        String serviceUrl = defHelpUrl;
        if (HttpUrlConstant.VERSION_TYPE == 1) {
            serviceUrl = helpUrl;
        }
        return serviceUrl;
    }

    @Override
    public String toString() {
        // Prints fields in declaration order and quotes the String ones; a null String prints as
        // 'null' inside quotes, e.g. versionUrl='null'. Not every field is listed (the demo
        // address and login fields, WIFIConnectCustom, PasswordVersion and the open-source licence
        // URLs among them), so a new field appears only if it is added here.
        return "ClientsettingBean{" +
                "clientType=" + clientType +
                ", projectName='" + projectName + '\'' +
                ", isNeedDemo=" + isNeedDemo +
                ", demoName='" + demoName + '\'' +
                ", demoChannelIndex=" + demoChannelIndex +
                ", isNeedTools=" + isNeedTools +
                ", isNeedTemporaryPassword=" + isNeedTemporaryPassword +
                ", isNeedWifiConfig=" + isNeedWifiConfig +
                ", isNeedServiceArea=" + isNeedServiceArea +
                ", isRegMobile=" + isRegMobile +
                ", isNeedCloudUpdate=" + isNeedCloudUpdate +
                ", isNeedUpdate=" + isNeedUpdate +
                ", versionUrl='" + versionUrl + '\'' +
                ", isContainChinese=" + isContainChinese +
                ", jPushName='" + jPushName + '\'' +
                ", isSupportXiaoMiPush=" + isSupportXiaoMiPush +
                ", isSupportHuaWeiPush=" + isSupportHuaWeiPush +
                ", isSupportFCMPush=" + isSupportFCMPush +
                ", isSupportOPPOPush=" + isSupportOPPOPush +
                ", isSupportVIVOPush=" + isSupportVIVOPush +
                ", overseas_base_url='" + overseas_base_url + '\'' +
                ", domestic_base_url='" + domestic_base_url + '\'' +
                ", defalut_base_url='" + defalut_base_url + '\'' +
                ", isNeedWelcomePages=" + isNeedWelcomePages +
                ", mediaSaveFileDir='" + mediaSaveFileDir + '\'' +
                ", sharedPreferencesSaveFileDir='" + sharedPreferencesSaveFileDir + '\'' +
                ", defServiceUrl='" + defServiceUrl + '\'' +
                ", domestic_service_url='" + domestic_service_url + '\'' +
                ", domestic_service_en_url='" + domestic_service_en_url + '\'' +
                ", domestic_privacy_policy_url='" + domestic_privacy_policy_url + '\'' +
                ", domestic_privacy_policy_en_url='" + domestic_privacy_policy_en_url + '\'' +
                ", overseas_privacy_policy_url='" + overseas_privacy_policy_url + '\'' +
                ", isNeedPrivacyPolicy=" + isNeedPrivacyPolicy +
                ", isNeedServiceAgreement=" + isNeedServiceAgreement +
                ", defalut_userName='" + defalut_userName + '\'' +
                ", defalut_passWord='" + defalut_passWord + '\'' +
                ", isNeedNotice=" + isNeedNotice +
                ", isNeedDistributed=" + isNeedDistributed +
                ", isNeedBuildTime=" + isNeedBuildTime +
                ", setBuildTime='" + setBuildTime + '\'' +
                ", isNeedAutoDetect=" + isNeedAutoDetect +
                ", isNeedScanQR=" + isNeedScanQR +
                ", isNeedWiFiAdd=" + isNeedWiFiAdd +
                ", isNeedDoorbellAdd=" + isNeedDoorbellAdd +
                ", isNeedHelp=" + isNeedHelp +
                ", defHelpUrl='" + defHelpUrl + '\'' +
                ", helpUrl='" + helpUrl + '\'' +
                ", isNeedCustomerService=" + isNeedCustomerService +
                ", isNeedAlarm=" + isNeedAlarm +
                ", isNeedDeviceGrid=" + isNeedDeviceGrid +
                ", isNeedShare=" + isNeedShare +
                ", isNeedDeviceSetting=" + isNeedDeviceSetting +
                ", isNeedAlbum=" + isNeedAlbum +
                ", isNeedPlayback=" + isNeedPlayback +
                ", isNeedPTZ=" + isNeedPTZ +
                ", isNeedVoiceTalk=" + isNeedVoiceTalk +
                ", isNeedCloseAll=" + isNeedCloseAll +
                ", scaleValue=" + scaleValue +
                ", isNeedStreamHD=" + isNeedStreamHD +
                ", isNeedAdvertising=" + isNeedAdvertising +
                ", isNeedAdvertisingAbroad=" + isNeedAdvertisingAbroad +
                ", isNeedUE=" + isNeedUE +
                ", isNeedGuideVideo=" + isNeedGuideVideo +
                ", overseas_guide_video_url='" + overseas_guide_video_url + '\'' +
                ", domestic_guide_video_url='" + domestic_guide_video_url + '\'' +
                ", appConfigUrl='" + appConfigUrl + '\'' +
                ", isNeedDeviceManual=" + isNeedDeviceManual +
                ", overseas_device_manual_url='" + overseas_device_manual_url + '\'' +
                ", domestic_device_manual_url='" + domestic_device_manual_url + '\'' +
                ", default_language='" + default_language + '\'' +
                ", isSupportVoiceInput='" + isSupportVoiceInput + '\'' +
                ", navigationBarColor='" + navigationBarColor + '\'' +
                ", isNeedOpenSourceLicenses=" + isNeedOpenSourceLicenses +
                '}';
    }

    /**
     * 获取当前云设备添加方式
     */
    public List<String> getCloudDeviceAddMode(){
        // A new ArrayList is made on each call, so callers may add to it or clear it without
        // touching the bean. It is empty when none of the three flags is set.
        List<String> currentAddMode = new ArrayList<>();
        // Modes are appended in a fixed order, SCANQR then WIFI then DOORBELL; e.g. isNeedScanQR
        // false with the other two true gives [WIFI, DOORBELL].
        if(isNeedScanQR){
            currentAddMode.add("SCANQR");
        }
        if(isNeedWiFiAdd){
            currentAddMode.add("WIFI");
        }
        if(isNeedDoorbellAdd){
            currentAddMode.add("DOORBELL");
        }
        return currentAddMode;
    }
}
