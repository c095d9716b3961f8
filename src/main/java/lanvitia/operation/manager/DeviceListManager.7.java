package lanvitia.operation.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.uniarch.mobile.phone.R;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import lanvitia.application.BaseApplication;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.custom.LaunchParamsBean;
import lanvitia.model.bean.custom.PlayHandleBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.util.CountryUtil;
import lanvitia.operation.util.HttpDigestAuth;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.wrapper.PlayerWrapper;

/**
 * 功能描述: 设备列表管理类
 */
public class DeviceListManager implements Serializable, EventConstant,
        PlayerWrapper.OnNotifyDecodeVideoDataSuccessListener {

    /**
     * This is a zero-length static array used only as a monitor, so one lock is shared by all
     * instances.
     */
    private static final byte[] lock = new byte[0];
    public PlayerWrapper mPlayerWrapper;
    /**
     * This maps a device ID to the time in milliseconds at which its last probe was started.
     */
    private Map<String, Long> mDevicePingTime;

    /* 获取最小的混合列表排序号 */
    public int getMinMixSortValue() {
        // Integer.MAX_VALUE is returned when the list is empty or no device qualifies.
        int minSortValue = Integer.MAX_VALUE;
        List<DeviceInfoBean> allDevices = getAllDevicesBeans();
        for (DeviceInfoBean deviceInfoBean : allDevices) {
            // Shares not from EZView that have no share limit bean are left out of the minimum.
            if (deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView() && deviceInfoBean.getShareLimitBean() == null) {
                continue;
            }
            if (deviceInfoBean.getMixSortValue() < minSortValue) {
                LogUtil.i(true, "deviceSort, getMinMixSortValue = " + deviceInfoBean.getMixSortValue() + "----n2 = " + deviceInfoBean.getN2());
                minSortValue = deviceInfoBean.getMixSortValue();
            }
        }
        return minSortValue;
    }

    /* 获取最小的本地列表排序号 */
    public int getMinLocalSortValue() {
        // Only loginType 0 devices and quick devices count. Integer.MAX_VALUE is returned when
        // none exist.
        int minSortValue = Integer.MAX_VALUE;
        List<DeviceInfoBean> allDevices = getAllDevicesBeans();
        for (DeviceInfoBean deviceInfoBean : allDevices) {
            if (deviceInfoBean.getLoginType() == 0 || deviceInfoBean.isQuickDevice()) {
                LogUtil.i(true, "deviceSort, getMinLocalSortValue = " + deviceInfoBean.getLocalSortValue() + "----n2 = " + deviceInfoBean.getN2());
                if (deviceInfoBean.getLocalSortValue() < minSortValue) {
                    minSortValue = deviceInfoBean.getLocalSortValue();
                }
            }
        }
        return minSortValue;
    }

    /* 删除本地的混合列表排序号 */
    public void deleteMixSortValueLocal() {
        // The static lock guards iteration over the shared static device list.
        synchronized (lock) {
            for (DeviceInfoBean deviceInfoBean : mListDeviceInfoBean) {
                if (deviceInfoBean.getLoginType() == 0 || deviceInfoBean.isQuickDevice()) {
                    // Integer.MAX_VALUE keeps a cleared device from ever being chosen as the
                    // minimum by getMinMixSortValue while any real value exists. The preference
                    // key is the device ID followed by "mixSortValue".
                    deviceInfoBean.setMixSortValue(Integer.MAX_VALUE);
                    SharedXmlUtil.getInstance(CustomApplication.getInstance()).delete(deviceInfoBean.getDeviceID() + "mixSortValue");
                }
            }
        }
    }

    /**
     * 初始化Web对应参数
     *
     * @param deviceID      设备ID
     * @param channelID     通道ID
     * @param isAccountMode 是否为管理账号模式
     * @return Web参数
     */
    public String initWebLaunchParams(String deviceID, int channelID, boolean isAccountMode) {
        LaunchParamsBean launchParamsBean = new LaunchParamsBean();
        if (isAccountMode) {
            // With account mode and a VERSION_TYPE other than 0 or 1, no user name or account type
            // is set, but the token, password and server address below still are.
            if (HttpUrlConstant.VERSION_TYPE == 0) {
                if (HttpUrlConstant.LoginAccountMode == 1) {
                    String phoneNumber = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("phone_number_text", "");
                    String userLocation = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("region_area", "");
                    String countryCode = CountryUtil.getInstance().getPhoneArea(userLocation);
                    if (userLocation.equals("Dominican Republic") || userLocation.equals("Puerto Rico")) {
                        // For these two regions the country code is the first four characters of
                        // the stored phone number, not the lookup result, so the stored number
                        // must have at least four characters.
                        countryCode = phoneNumber.substring(0, 4);
                    }
                    if (countryCode != null) {
                        //phone number
                        String number = phoneNumber.substring(countryCode.length());
                        launchParamsBean.setCloudUserName(number);
                        launchParamsBean.setAreaCode(countryCode);
                    } else {
                        launchParamsBean.setCloudUserName(phoneNumber);
                    }
                    launchParamsBean.setAccountType("0");
                } else { //email register
                    String eMail = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("email_text", "");
                    launchParamsBean.setCloudUserName(eMail);
                    launchParamsBean.setAccountType("1");
                }
            } else if (HttpUrlConstant.VERSION_TYPE == 1) {
                //注册手机号
                String phoneNumber2 = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("phone_number_text", "");
                launchParamsBean.setCloudUserName(phoneNumber2);
                launchParamsBean.setAccountType("0");
            }
            String ucsToken = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("UcsToken", "");
            launchParamsBean.setUcsToken(ucsToken);
            launchParamsBean.setCloudPassword(SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("passwordAfterMD5", ""));
            //云服务器地址
            launchParamsBean.setServerAddress(HttpUrlConstant.webAccountCancelAPIUrl);
        } else {
            DeviceInfoBean deviceInfoBean = getDeviceInfoBeanByDeviceID(deviceID);
            if (deviceInfoBean == null) {
                // If the device is unknown, or a channel above 0 is unknown, an empty string is
                // returned instead of JSON. Past this check, channelInfoBean is non-null whenever
                // channelID > 0.
                return "";
            }
            ChannelInfoBean channelInfoBean = null;
            if (channelID > 0) {
                channelInfoBean = ChannelListManager.getInstance().getChannelInfoByDeviceIDAndChlIndex(deviceID, channelID);
                if (channelInfoBean == null) {
                    return "";
                }
            }

            launchParamsBean.setDeviceType(String.valueOf(deviceInfoBean.getByDVRType()));
            launchParamsBean.setIp(deviceInfoBean.getsDevIP());
            launchParamsBean.setPort(String.valueOf(deviceInfoBean.getwDevPort()));
            launchParamsBean.setUsername("admin");
            launchParamsBean.setChannelId(String.valueOf(channelID));
            if (channelID > 0) {
                launchParamsBean.setDeviceName(channelInfoBean.getVideoChlDetailInfoBean().getSzChlName());
            } else {
                launchParamsBean.setDeviceName(deviceInfoBean.getN2());
            }
            launchParamsBean.setDeviceStatus(String.valueOf(deviceInfoBean.getmLoginStatus()));
            if (channelID > 0) {
                launchParamsBean.setChannelStatus(String.valueOf(channelInfoBean.getVideoChlDetailInfoBean().getEnStatus()));
            } else {
                launchParamsBean.setChannelStatus("0");
            }
            // The refresh value is rounded down to a multiple of 30 (for example 1000 / 30 * 30 =
            // 990), so every value taken within the same 30-step window yields the same prefix.
            // The prefix is then joined with the device's ek and sn, separated by colons.
            launchParamsBean.setDevPWD(HttpDigestAuth.getEtRefreshValue(CustomApplication.getInstance())/30L*30L + ":" + deviceInfoBean.getEk() + ":" + deviceInfoBean.getSn());
            launchParamsBean.setDevID(deviceID);
            String userName = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("name", "");
            String initPassword = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("passwordAfterMD5", "");
            launchParamsBean.setCloudUserName(userName);
            launchParamsBean.setCloudPassword(initPassword);
            launchParamsBean.setEZDeviceName(deviceInfoBean.getN());
            // The server address follows the stored "versionType" preference, while the isDomestic
            // field further down follows HttpUrlConstant.VERSION_TYPE.
            int isDomestic = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("versionType", 0);
            if (isDomestic == 1) {
                launchParamsBean.setServerAddress(HttpUrlConstant.SDK_SERVER_URL_STRING);
            } else {
                launchParamsBean.setServerAddress(deviceInfoBean.getKi());
            }
            //增加字段 dvt sv 返回给UI  处理登录参数信息和设备版本信息
            launchParamsBean.setDvt(deviceInfoBean.getDvt());
            launchParamsBean.setSdkVer(deviceInfoBean.getSv());
            // "1" is used only for loginType 1 devices that are not quick devices; every other
            // device gets "0".
            if (deviceInfoBean.getLoginType() == 1) {
                if (deviceInfoBean.isQuickDevice()) {
                    launchParamsBean.setLocalOrCloud("0");
                } else {
                    launchParamsBean.setLocalOrCloud("1");
                }
            } else {
                launchParamsBean.setLocalOrCloud("0");
            }
            launchParamsBean.setLocalDeviceUname(deviceInfoBean.getsUserName());
            launchParamsBean.setLocalDevicePwd(deviceInfoBean.getsPassword());
            // This runs after the device and channel have been validated. It looks both up again
            // and leaves the version fields unset if either has since disappeared.
            initVersionInfo(deviceID, channelID, launchParamsBean);
            if (channelID > 0) {
                // "2" is used for channels, EZView shares, shares without device-level (ch 0)
                // alarm permission, and whenever alarms are not needed. Otherwise the per-device
                // preference decides "1" or "0", and it defaults to off.
                launchParamsBean.setDeviceAlarmSwitch("2");
            } else {
                if (deviceInfoBean.isShare()) {
                    if (deviceInfoBean.isShareFromEZView()) {
                        launchParamsBean.setDeviceAlarmSwitch("2");
                    } else {
                        if (BaseApplication.mCurrentSetting.isNeedAlarm) {
                            if (deviceInfoBean.getShareLimitBean() != null && deviceInfoBean.getShareLimitBean().getCh() == 0
                                    && deviceInfoBean.getShareLimitBean().hasAlarmPermission()) {//设备权限 有告警订阅
                                if (SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("motionDetectionjpushvip" + deviceID, false)) {
                                    launchParamsBean.setDeviceAlarmSwitch("1");
                                } else {
                                    launchParamsBean.setDeviceAlarmSwitch("0");
                                }
                            } else {
                                launchParamsBean.setDeviceAlarmSwitch("2");
                            }
                        } else {
                            launchParamsBean.setDeviceAlarmSwitch("2");
                        }
                    }
                } else {
                    if (BaseApplication.mCurrentSetting.isNeedAlarm) {
                        if (SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("motionDetectionjpushvip" + deviceID, false)) {
                            launchParamsBean.setDeviceAlarmSwitch("1");
                        } else {
                            launchParamsBean.setDeviceAlarmSwitch("0");
                        }
                    } else {
                        launchParamsBean.setDeviceAlarmSwitch("2");
                    }
                }
            }

            if(channelID > 0){
                launchParamsBean.setDoorbellCallSwitch("2");
            }else {
                if(deviceInfoBean.isDoorbell()){
                    //是否开启门铃呼叫
                    if(SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("doorbellCall" + deviceID, true)){
                        launchParamsBean.setDoorbellCallSwitch("1");
                    }else {
                        launchParamsBean.setDoorbellCallSwitch("0");
                    }
                }else {
                    launchParamsBean.setDoorbellCallSwitch("2");
                }
            }

            launchParamsBean.setDeviceOs(deviceInfoBean.getOs());
            if(channelID > 0){
                launchParamsBean.setWifiName("");
            }else {
                if(StringUtil.isEmpty(deviceInfoBean.getWn())){
                    launchParamsBean.setWifiName("");
                }else {
                    launchParamsBean.setWifiName(deviceInfoBean.getWn());
                }
            }
            launchParamsBean.setWifiValue(String.valueOf(deviceInfoBean.getWi()));
            if(deviceInfoBean.isShare()){
                launchParamsBean.setIsShare("1");
            }else {
                launchParamsBean.setIsShare("0");
            }
            //是否支持分享功能    1：支持  0：不支持
            if (BaseApplication.mCurrentSetting.isNeedShare){
                launchParamsBean.setIsSupportShare("1");
            }else {
                launchParamsBean.setIsSupportShare("0");
            }
            //是否是免注册用户  1：是   0：不是
            if(deviceInfoBean.isQuickDevice()){
                launchParamsBean.setIsNoAccount("1");
            }else {
                launchParamsBean.setIsNoAccount("0");
            }
            if(channelID > 0){
                launchParamsBean.setSdkType("");
            }else {
                /* 除了免注册、VMS和门铃，其他用mediaProtocol */
                if (deviceInfoBean.isQuickDevice() || deviceInfoBean.isVMSFromCloud() || deviceInfoBean.isDoorbell()) {
                    launchParamsBean.setSdkType("");
                }else {
                    //当支持自动模式的时候，把自动模式设置给Web，但需要告诉Web使用的是哪个sdk    支持自动模式
                    if (deviceInfoBean.getAutoSDK() == 1){
                        if (deviceInfoBean.getMediaProtocol() == 0) {
                            launchParamsBean.setSdkType(CustomApplication.getInstance().getString(R.string.common_default) + "("+ CustomApplication.getInstance().getString(R.string.device_manager_protocol_sdk2) + ")");
                        }else if (deviceInfoBean.getMediaProtocol() == 1){
                            launchParamsBean.setSdkType(CustomApplication.getInstance().getString(R.string.common_default) + "("+ CustomApplication.getInstance().getString(R.string.device_manager_protocol_sdk3) + ")");
                        }
                        //不支持自动模式的时候
                    }else {
                        if (deviceInfoBean.getMediaProtocol() == 0) {
                            launchParamsBean.setSdkType(CustomApplication.getInstance().getString(R.string.device_manager_protocol_sdk2));
                        } else if (deviceInfoBean.getMediaProtocol() == 1) {
                            launchParamsBean.setSdkType(CustomApplication.getInstance().getString(R.string.device_manager_protocol_sdk3));
                        }
                    }
                }
            }
            launchParamsBean.setDeviceFr(String.valueOf(deviceInfoBean.getFr()));
            launchParamsBean.setDeviceVr(String.valueOf(deviceInfoBean.getVr()));
            if(HttpUrlConstant.VERSION_TYPE == 1){
                //国内版
                launchParamsBean.setIsDomestic("1");
            }else {
                launchParamsBean.setIsDomestic("0");
            }

            //是否支持远程配置
            if(deviceInfoBean.isShare()){
                if(deviceInfoBean.isShareFromEZView()){
                    launchParamsBean.setIsSupportRemoteConfig("0");
                }else {
                    if(deviceInfoBean.getShareLimitBean() != null && deviceInfoBean.getShareLimitBean().getCh() == 0){
                        if (deviceInfoBean.isAccessControl()) {
                            launchParamsBean.setIsSupportRemoteConfig("0");
                        }else {
                            if (deviceInfoBean.getShareLimitBean().hasManagerPermission()){
                                launchParamsBean.setIsSupportRemoteConfig("1");
                            }else {
                                launchParamsBean.setIsSupportRemoteConfig("0");
                            }
                        }
                    }else {
                        launchParamsBean.setIsSupportRemoteConfig("0");
                    }
                }
            }else {
                //免注册设备或门禁设备
                if(deviceInfoBean.isQuickDevice() || deviceInfoBean.isAccessControl()) {
                    launchParamsBean.setIsSupportRemoteConfig("0");
                }else {
                    launchParamsBean.setIsSupportRemoteConfig("1");
                }
            }
        }
        //判断当前语言
        launchParamsBean.setCurLan(CustomApplication.getInstance().getResources().getString(R.string.system_language));
        //给web默认语言赋值
        launchParamsBean.setDefaultLan(BaseApplication.mCurrentSetting.default_language);
        launchParamsBean.setIsSupportVoiceInput(BaseApplication.mCurrentSetting.isSupportVoiceInput);
        launchParamsBean.setNavigationBarColor(BaseApplication.mCurrentSetting.navigationBarColor);
        launchParamsBean.setHasNotchInScreen("0");
        if(NetworkUtil.isConnect(CustomApplication.getInstance())){
            launchParamsBean.setIsNetConnect("1");
        }else {
            launchParamsBean.setIsNetConnect("0");
        }

        Context context = CustomApplication.getInstance().getApplicationContext();
        int statusBarHeightPx = ScreenUtil.getStatusBarHeight(context);
        // The status bar height is reported to the web page in dp, not pixels.
        int statusBarHeightDp = ScreenUtil.px2dip(context, statusBarHeightPx);
        launchParamsBean.setStatusBarHeight(statusBarHeightDp + "");
        LogUtil.i(true, "initWebLaunchParams statusBarHeightDp = " + statusBarHeightDp);
        String paramsJson = new Gson().toJson(launchParamsBean);
        return paramsJson;
    }

    public void initVersionInfo(String deviceID, int channelID, LaunchParamsBean launchParamsBean) {
        DeviceInfoBean deviceInfoBean = getDeviceInfoBeanByDeviceID(deviceID);
        if (deviceInfoBean == null) {
            return;
        }
        ChannelInfoBean channelInfoBean = null;
        if (channelID > 0) {
            channelInfoBean = ChannelListManager.getInstance().getChannelInfoByDeviceIDAndChlIndex(deviceID, channelID);
            if (channelInfoBean == null) {
                return;
            }
        }

        if (channelID > 0) {
            // Shares and quick devices never report a new version, but they still report the
            // current version number.
            if (deviceInfoBean.isShare() || deviceInfoBean.isQuickDevice()) {
                launchParamsBean.setHasNewVersion("0");
            } else {
                // The login status is checked first, so the upgrade manager is consulted only for
                // channels of devices whose status is 1.
                if (deviceInfoBean.getmLoginStatus() == 1
                        && CloudUpgradeManager.getInstance().isChannelHasNewVersion(channelInfoBean)
                        && BaseApplication.mCurrentSetting.isNeedCloudUpdate) {
                    launchParamsBean.setHasNewVersion("1");
                } else {
                    launchParamsBean.setHasNewVersion("0");
                }
            }

            if (StringUtil.isEmpty(channelInfoBean.getCloudUpgradeInfoBean().getCurrentVersion())) {
                launchParamsBean.setVersionNumber("");
            } else {
                launchParamsBean.setVersionNumber(channelInfoBean.getCloudUpgradeInfoBean().getCurrentVersion());
            }
        } else {
            if (deviceInfoBean.isShare() || deviceInfoBean.isQuickDevice()) {
                launchParamsBean.setHasNewVersion("0");
                //分享设备 如果通道有权限 获取通道的版本号
                if(deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView()
                        && deviceInfoBean.getShareLimitBean() != null){
                    //设备权限
                    if(deviceInfoBean.getShareLimitBean().getCh() == 0){
                        if (StringUtil.isEmpty(deviceInfoBean.getCloudUpgradeInfoBean().getCurrentVersion())) {
                            launchParamsBean.setVersionNumber("");
                        }else {
                            launchParamsBean.setVersionNumber(deviceInfoBean.getCloudUpgradeInfoBean().getCurrentVersion());
                        }
                    }else {
                        //通道权限
                        List<ChannelInfoBean> channelInfoBeans = ChannelListManager.getInstance().getChannelInfoByDeviceID(deviceID);
                        if(channelInfoBeans.size() >0){
                            ChannelInfoBean channelInfoBean11 = channelInfoBeans.get(0);
                            if (StringUtil.isEmpty(channelInfoBean11.getCloudUpgradeInfoBean().getCurrentVersion())) {
                                launchParamsBean.setVersionNumber("");
                            }else {
                                launchParamsBean.setVersionNumber(channelInfoBean11.getCloudUpgradeInfoBean().getCurrentVersion());
                            }
                        }else {
                            launchParamsBean.setVersionNumber("");
                        }
                    }
                }else {
                    if (StringUtil.isEmpty(deviceInfoBean.getCloudUpgradeInfoBean().getCurrentVersion())) {
                        launchParamsBean.setVersionNumber("");
                    }else {
                        launchParamsBean.setVersionNumber(deviceInfoBean.getCloudUpgradeInfoBean().getCurrentVersion());
                    }
                }
            } else {
                // A new version is reported only when the status is 1, the device has an upgrade,
                // and cloud update is enabled.
                if (deviceInfoBean.getmLoginStatus() == 1
                        && CloudUpgradeManager.getInstance().isDeviceHasNewVersion(deviceInfoBean)
                        && BaseApplication.mCurrentSetting.isNeedCloudUpdate) {
                    launchParamsBean.setHasNewVersion("1");
                } else {
                    launchParamsBean.setHasNewVersion("0");
                }

                if (StringUtil.isEmpty(deviceInfoBean.getCloudUpgradeInfoBean().getCurrentVersion())) {
                    launchParamsBean.setVersionNumber("");
                } else {
                    launchParamsBean.setVersionNumber(deviceInfoBean.getCloudUpgradeInfoBean().getCurrentVersion());
                }
            }
        }
    }

    @Override
    public void onStopSuccess(PlayHandleBean playHandleBean) {
    }

    /* 对正在播放的设备做HTTP探测，失败时登出后重新登录 */
    public void pingPlayingDevices(final String deviceID) {
        // Calls for the same device are throttled to one probe per 5000 ms. The start time is
        // recorded before the probe runs and is not cleared on success or failure, so the next
        // probe is allowed once 5 seconds have passed.
        Long oldTime = mDevicePingTime.get(deviceID);
        if (oldTime != null) {
            long curTime = System.currentTimeMillis();
            long timeInterval = curTime - oldTime;
            if (timeInterval < 5000) {
                LogUtil.e(true, "already pinging :" + deviceID);
                return;
            } else {
                mDevicePingTime.remove(deviceID);
                mDevicePingTime.put(deviceID, curTime);
            }
        } else {
            mDevicePingTime.put(deviceID, System.currentTimeMillis());
        }
        Thread pingThread = new Thread() {
            @Override
            public void run() {
                DeviceInfoBean deviceInfoBean = getDeviceInfoBeanByDeviceID(deviceID);
                if (deviceInfoBean == null || deviceInfoBean.getsDevIP() == null || deviceInfoBean.getwDevPort() == -1) {
                    LogUtil.e(true, "pingPlayingDevices ip port 无效");
                    // The timestamp is cleared when there is no usable address, so a later call
                    // can retry at once instead of waiting out the 5 seconds.
                    mDevicePingTime.remove(deviceID);
                    return;
                }
                if (deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView()) {
                    // A share that is not from EZView is probed through the address of the device
                    // returned by getShareControlDevice, not the share entry's own address.
                    deviceInfoBean = getShareControlDevice(deviceInfoBean);
                }
                String url = "http://" + deviceInfoBean.getsDevIP() + ":" + deviceInfoBean.getwDevPort();
                // The probe path depends on the device's byDVRType.
                if (deviceInfoBean.getByDVRType() == 2) {
                    url = url + "/LAPI/V1.0/System/VersionInfo";
                } else {
                    url = url + "/Version.html";
                }
                LogUtil.i(true, "pingPlayingDevices " + url);
                try {
                    URL URL = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) URL.openConnection();
                    if (connection != null) {
                        connection.setRequestMethod("GET");
                        connection.setConnectTimeout(5000);
                        connection.setReadTimeout(5000);
                        int respondCode = connection.getResponseCode();
                        if (respondCode == 200) {
                            LogUtil.i(true, "pingPlayingDevices HttpTest success");
                        } else {
                            LogUtil.i(true, "pingPlayingDevices HttpTest failed");
                        }
                    }
                } catch (Exception e) {
                    // Only an exception, such as a connect or read timeout after 5000 ms, triggers
                    // a re-login; a non-200 response is only logged. Logout, marking the device
                    // logged out and logging in again happen in that order.
                    LogUtil.i(true, "pingPlayingDevices HttpTest Exception:" + e.toString());
                    mPlayerWrapper.LogoutEx(deviceInfoBean);
                    setDeviceToLogout(deviceInfoBean);
                    loginDevice(deviceInfoBean);
                }
            }
        };
        // The Thread is passed as a Runnable, so run() executes on an executor worker and the
        // Thread itself is never started.
        mNormalTaskThreadExecutor.execute(pingThread);
    }

    @SuppressFBWarnings("MS_CANNOT_BE_FINAL")
    private static List<DeviceInfoBean> mListDeviceInfoBean;
    private static ExecutorService mNormalTaskThreadExecutor = null;
}
