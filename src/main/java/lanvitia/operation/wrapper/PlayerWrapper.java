/*
 * Bridges the app's Java layer to a native device SDK. It loads the native libraries, wraps native
 * calls for login, live and playback streaming, recording, record search, PTZ control, LAN
 * discovery and local file playback, and receives the native callbacks. Most wrappers read the SDK
 * type, user ID and stream handles from DeviceInfoBean and ChannelInfoBean. They convert
 * device-zone times to phone-zone times before a native call and back afterwards, and return the
 * native result code as is. Inputs rejected on the Java side get -1, or 261 when outside the cloud
 * playback window. Callbacks fan out to the registered listeners, the event bus, DeviceListManager
 * and the remote-config web page, while a static timer map shared by all instances holds pending
 * daylight-saving retries started after cloud login.
 */
package lanvitia.operation.wrapper;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import lanvitia.application.BaseApplication;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.cloud.AlarmEventBean;
import lanvitia.model.bean.cloud.CloudUpgradeInfoBean;
import lanvitia.model.bean.custom.CalendarDateBean;
import lanvitia.model.bean.custom.CustomStreamBean;
import lanvitia.model.bean.custom.DSTBean;
import lanvitia.model.bean.custom.DateTimeBean;
import lanvitia.model.bean.custom.DoorbellWiFiInfoBean;
import lanvitia.model.bean.custom.ImageEnhanceBean;
import lanvitia.model.bean.custom.ImageEnhanceCapBean;
import lanvitia.model.bean.custom.MutableIntegerBean;
import lanvitia.model.bean.custom.MutableLongBean;
import lanvitia.model.bean.custom.PlayBackFileBean;
import lanvitia.model.bean.custom.PlayHandleBean;
import lanvitia.model.bean.custom.RecordBean;
import lanvitia.model.bean.custom.VideoStreamBean;
import lanvitia.model.bean.custom.WebInfoUpdateBean;
import lanvitia.model.bean.equipment.AlarmOutBean;
import lanvitia.model.bean.equipment.AlarmPictureBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.equipment.PreviewInfoBean;
import lanvitia.model.bean.equipment.SdkLoginNatInfoBean;
import lanvitia.model.bean.equipment.VideoChlDetailInfoBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.bean.jni.CruiseParameterBean;
import lanvitia.model.bean.jni.CruisePointBean;
import lanvitia.model.bean.jni.DevLoginCBInfoBean;
import lanvitia.model.bean.jni.JniPlayBackParameterBean;
import lanvitia.model.bean.jni.JniRecordParameterBean;
import lanvitia.model.bean.jni.M3u8InfoBean;
import lanvitia.model.bean.lapi.ChannelVersionInfo;
import lanvitia.model.bean.lapi.CruisePresetInfo;
import lanvitia.model.bean.lapi.PresetInfo;
import lanvitia.model.bean.lapi.UpgradeStatus;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.manager.M3u8CacheManager;
import lanvitia.operation.manager.PlayBackChannelManager;
import lanvitia.operation.util.DateTimeUtil;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.PCMUtil;
import lanvitia.operation.util.SDCardUtil;
import lanvitia.operation.util.SDKUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.util.TimeFormatUtil;
import lanvitia.playgrid.view.view.PlayView;
import lanvitia.view.activity.DoorbellCallActivity;
import lanvitia.view.activity.MainActivity;
import lanvitia.view.activity.RemoteConfigActivity;

public class PlayerWrapper {
    /**
     * Native player pointer value; it starts at 0 and is only read or replaced through its getter
     * and setter in this class.
     */
    private long mNativePlayer = 0;

    /**
     * Target for device notifications, channel detail records and decoded audio frames forwarded
     * from native callbacks; while it is null those callbacks are logged or dropped.
     */
    private OnNotifyListener mNotifyListener;
    /**
     * Static, so one search listener is shared by every instance; whichever setter ran last, the
     * static one or setSearchDeviceListener, decides who receives discovered devices.
     */
    private static getSearchDeviceInfobeanListener mGetSearchDeviceInfobeanListener;
    private OnNotifyDecodeVideoDataSuccessListener mOnNotifyDecodeVideoDataSuccessListener;
    /**
     * Module values that nativeNotify compares against: PLAY_MODULE selects decode notices and
     * ALARM_MODULE selects alarm notices posted on the event bus.
     */
    private static final int PLAY_MODULE = 0;
    private static final int ALARM_MODULE = 1;
    /**
     * Pending DST retry timers keyed by device ID. Both login callers and timer threads change the
     * map, so every access synchronizes on the map itself. Registering a new timer cancels the one
     * it replaces, so at most one timer per device stays registered.
     */
    private static final Map<String, Timer> sDstTimers = new HashMap<>();

    /**
     * Receives the decoded-frame handle when a play-module notification carries a second, numeric
     * string; without it, decode notices go to the live decode listener instead.
     */
    private PlayBackDecodeListsener mPlayBackDecodeListsener;

    static {
        // Libraries load in the listed order when the class initializes, before any native method
        // here can be bound. If one cannot be found, System.loadLibrary throws
        // UnsatisfiedLinkError and class initialization fails, so no instance can be created.
        System.loadLibrary("cyassl");
        System.loadLibrary("MP4");
        System.loadLibrary("MP2");
        System.loadLibrary("dspvideomjpeg");
        System.loadLibrary("NDRender");
        System.loadLibrary("NDPlayer");
        System.loadLibrary("NDRSA");
        System.loadLibrary("Curl");
        System.loadLibrary("mXML");
        System.loadLibrary("RM_Module");
        System.loadLibrary("RSA");
        System.loadLibrary("Discovery");
        System.loadLibrary("NDRtmp");
        System.loadLibrary("CloudSDK");
        System.loadLibrary("NetDEVSDK");
        System.loadLibrary("EzviewerPlayer");
    }

    /**
     * Starts with no native player pointer; only setmNativePlayer gives it another value.
     */
    public PlayerWrapper() {
        mNativePlayer = 0;
    }

    /**
     * Accepts device and channel beans but does nothing with them, so mNativePlayer keeps its
     * default of 0 as with the no-argument constructor.
     */
    public PlayerWrapper(DeviceInfoBean deviceInfoBean, ChannelInfoBean channelInfoBean) {

    }

    public long getmNativePlayer() {
        return mNativePlayer;
    }

    public void setmNativePlayer(long mNativePlayer) {
        this.mNativePlayer = mNativePlayer;
    }

    public OnNotifyListener getmNotifyListener() {
        return mNotifyListener;
    }

    public void setmNotifyListener(OnNotifyListener mNotifyListener) {
        this.mNotifyListener = mNotifyListener;
    }

    public static getSearchDeviceInfobeanListener getmGetSearchDeviceInfobeanListener() {
        return mGetSearchDeviceInfobeanListener;
    }

    public static void setmGetSearchDeviceInfobeanListener(getSearchDeviceInfobeanListener mGetSearchDeviceInfobeanListener) {
        PlayerWrapper.mGetSearchDeviceInfobeanListener = mGetSearchDeviceInfobeanListener;
    }

    public OnNotifyDecodeVideoDataSuccessListener getmOnNotifyDecodeVideoDataSuccessListener() {
        return mOnNotifyDecodeVideoDataSuccessListener;
    }

    public void setmOnNotifyDecodeVideoDataSuccessListener(OnNotifyDecodeVideoDataSuccessListener mOnNotifyDecodeVideoDataSuccessListener) {
        this.mOnNotifyDecodeVideoDataSuccessListener = mOnNotifyDecodeVideoDataSuccessListener;
    }

    /**
     * 通知SDK语音回调
     * @param voicData
     * @param voiceLength
     */
    public void notifySdk3VoiceData(byte[] voicData, int dwFormat, int voiceLength) {
        // The PCM buffer goes to the shared PCMUtil player with fixed arguments 8000 and 2 and no
        // callback, whatever dwFormat holds.
        PCMUtil.getInstance().playAudio(voicData, voiceLength, 8000, 2, null);
    }

    /**
     * 登出设备
     * @return
     */
    public int LogoutEx(DeviceInfoBean deviceInfoBean) {
        // A null bean, or a bean whose user ID is the -1 sentinel, returns -1 without reaching the
        // SDK; otherwise the bean's media protocol chooses which SDK performs the logout.
        if (deviceInfoBean == null) {
            return -1;
        }
        long lUserID = deviceInfoBean.getlUserID();
        if (lUserID == -1) {
            return -1;
        }
        return Logout(deviceInfoBean.getMediaProtocol(), lUserID);
    }

    /**
     * 停止登陆设备
     *
     * @return 返回0 为登出设备成功 返回<0登出失败
     */
    public int LogoutEx(int dwSdkType, long lUserID) {
        // Only SDK types 0 and 1 reach the native Logout, and both branches make the same call;
        // any other type, for example 2, returns -1 without a native call, as does a user ID of
        // -1.
        if (lUserID == -1) {
            return -1;
        }
        if (dwSdkType == 1) {
            //登出设备
            return Logout(dwSdkType, lUserID);
        } else if (dwSdkType == 0) {
            //登出设备
            return Logout(dwSdkType, lUserID);
        }
        return -1;
    }

    /**
     * 设置VMS空域播放是否成功
     * @param channelInfoBean
     * @param type
     * @param status
     * @return
     */
    public int setAirPlayerToplayEx(ChannelInfoBean channelInfoBean, int type, int status){
        // The SDK type is 1 for a demo channel when SDKUtil reports CDN demo support, otherwise
        // the device's media protocol, or 0 when the channel has no device bean.
        if(channelInfoBean != null){
            DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
            int dwSdkType = 0;
            if(SDKUtil.isCDNDemoSupport() && channelInfoBean.isDemoDevice()){
                dwSdkType = 1;
            }else if(deviceInfoBean != null){
                dwSdkType = deviceInfoBean.getMediaProtocol();
            }
            // type 0 takes the live stream handle and type 1 the playback handle. Any other type
            // keeps the -1 sentinel, so the method returns -1, as it also does when the chosen
            // handle is unset (-1). A null channel also returns -1.
            long handle = -1;
            if (type == 0) {
                handle = channelInfoBean.getRealPlayUlStreamHandle();
            } else if (type == 1) {
                handle = channelInfoBean.getPlayBackUlStreamHandle();
            }
            if (handle == -1) {
                return -1;
            }
            return setPlayStatus(dwSdkType, handle, type, status);
        }
        return -1;
    }


    /**
     * 查询录像列表
     *
     * @param deviceInfoBean
     * @param channelInfoBean
     * @param startTime
     * @param endTime
     * @param stream
     * @param channlRecordList
     * @param isUseEventType
     * @return
     */
    public int getRecordList(DeviceInfoBean deviceInfoBean, ChannelInfoBean channelInfoBean, long startTime, long endTime, int stream, ArrayList<RecordBean> channlRecordList, boolean isUseEventType) {
        long lUserID;
        int nChannelNum = -1;
        int nSearchStream = -1;
        // For devices with cloud playback, an end time 7*24*3600 = 604800 seconds or more from
        // now, in either direction, returns 261 before any search. For example, an end time eight
        // days in the past is refused. Both beans are dereferenced without null checks.
        if(deviceInfoBean.isSupportCloudPlayBack()){
            long currentTime = System.currentTimeMillis()/1000;
            if(Math.abs(currentTime- endTime)>=7*24*3600){
                return 261;
            }
        }
        lUserID = deviceInfoBean.getlUserID();
        nChannelNum = channelInfoBean.getChannel();
        nSearchStream = stream;

        // On client type 0, a demo channel whose channel index is 4 is always searched on stream
        // 1, whatever stream the caller passed.
        if (BaseApplication.mCurrentSetting.clientType == 0 && channelInfoBean.isDemoDevice() && channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex() == 4) {
            nSearchStream = 1;
        }
        // The search bounds are shifted from the device's time zone into the phone's before the
        // native call. The records found are shifted back by recordSwitchZone at the end, so
        // callers give and receive device-zone times.
        long startTime0 = DateTimeUtil.device2mobile(startTime, deviceInfoBean.getTimeZone());
        long endTime0 = DateTimeUtil.device2mobile(endTime, deviceInfoBean.getTimeZone());
        JniRecordParameterBean mJniRecordParameterBean = new JniRecordParameterBean();
        mJniRecordParameterBean.setChnID(nChannelNum);
        mJniRecordParameterBean.setDwStreamType(nSearchStream);
        // File type starts at 10. Only the non-type-2 branch below may replace it, and only for
        // the protocol combinations listed there.
        mJniRecordParameterBean.setDwFileType(10);
        mJniRecordParameterBean.setCos(deviceInfoBean.getCos());
        mJniRecordParameterBean.setBeginTime(startTime0);
        mJniRecordParameterBean.setEndTime(endTime0);
        mJniRecordParameterBean.setUserid(lUserID);
        mJniRecordParameterBean.setDevType(deviceInfoBean.getByDVRType());

        int sdkType = deviceInfoBean.getMediaProtocol();
        // isNewFileType is decided by DVR type. For DVR type 1 it is 0 when
        // SDKUtil.supportFastLAPI accepts the device's st, sv and doorbell flag, and 1 otherwise.
        // Other types apply the same test only to a shared device not flagged by isShareFromEZView
        // whose share-limit bean has a non-zero ch; every other case gets 0.
        if (deviceInfoBean.getByDVRType() == 1) {
            if( SDKUtil.supportFastLAPI(deviceInfoBean.getSt(),deviceInfoBean.getSv(),deviceInfoBean.isDoorbell())){
                mJniRecordParameterBean.setIsNewFileType(0);
            }else{
                mJniRecordParameterBean.setIsNewFileType(1);
            }
        } else {
            if(deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView()){
                if(deviceInfoBean.getShareLimitBean()!=null && deviceInfoBean.getShareLimitBean().getCh()!=0){
                    if(SDKUtil.supportFastLAPI(deviceInfoBean.getSt(),deviceInfoBean.getSv(),deviceInfoBean.isDoorbell())){
                        mJniRecordParameterBean.setIsNewFileType(0);
                    }else{
                        mJniRecordParameterBean.setIsNewFileType(1);
                    }
                }else{
                    mJniRecordParameterBean.setIsNewFileType(0);
                }
            }else {
                mJniRecordParameterBean.setIsNewFileType(0);
            }
        }
        int ret;
        // DVR type 2 always searches with SDK type 2 and the channel's stored record location. If
        // that search returns 10806, it retries once with the other location, where 2 becomes 1
        // and anything else becomes 2. The new location is stored on the channel whether or not
        // the retry succeeds, so the next search starts there. For example, stored 2, then 10806,
        // then a retry with 1, leaves the channel holding 1.
        if (deviceInfoBean.getByDVRType() == 2) {
            int recordLocation = channelInfoBean.getRecordLocation();
            mJniRecordParameterBean.setDwRecordLocation(recordLocation);
            ret = GetRecordList(2, mJniRecordParameterBean, channlRecordList, deviceInfoBean);
            if (ret == 10806) {
                if (recordLocation == 2) {
                    mJniRecordParameterBean.setDwRecordLocation(1);
                    ret = GetRecordList(2, mJniRecordParameterBean, channlRecordList, deviceInfoBean);
                    channelInfoBean.setRecordLocation(1);
                } else {
                    mJniRecordParameterBean.setDwRecordLocation(2);
                    ret = GetRecordList(2, mJniRecordParameterBean, channlRecordList, deviceInfoBean);
                    channelInfoBean.setRecordLocation(2);
                }
            }
        } else {
            mJniRecordParameterBean.setDwRecordLocation(0);
            // The file type becomes the channel's playback event type value in two cases. The
            // first is DVR type 1 over media protocol 1 when the caller sets isUseEventType. The
            // second is DVR type 0 over media protocol 1 when the device's srt equals 1. Otherwise
            // the 10 set above stays.
            if ((deviceInfoBean.getByDVRType() == 1 && deviceInfoBean.getMediaProtocol() == 1 && isUseEventType)
                    || (deviceInfoBean.getByDVRType() == 0 && deviceInfoBean.getMediaProtocol() == 1 && deviceInfoBean.getSrt() == 1)
            ) {
                mJniRecordParameterBean.setDwFileType(channelInfoBean.getPlaybackEventTypeValue());
            }
            ret = GetRecordList(sdkType, mJniRecordParameterBean, channlRecordList, deviceInfoBean);
        }
        // The caller's list is filled by the native call and then shifted in place. ret is
        // returned even when it is non-zero, together with whatever the list holds at that point.
        DateTimeUtil.recordSwitchZone(channlRecordList, deviceInfoBean.getTimeZone());
        return ret;
    }


    /**
     * 查询录像文件
     *
     * @param deviceInfoBean
     * @param channelInfoBean
     * @param startTime
     * @param endTime
     * @return
     */
    public int getRecordFile(DeviceInfoBean deviceInfoBean, ChannelInfoBean channelInfoBean, long startTime, long endTime) {
        long lUserID;
        int nChannelNum = -1;
        int nSearchStream = -1;
        // Builds the same parameters as getRecordList with these differences: the stream is the
        // channel's stored playback stream, there is no cloud time-window check and no demo stream
        // override, the DVR type is not set, and the record location is always 0. Only the result
        // code comes back to the caller.
        lUserID = deviceInfoBean.getlUserID();
        nChannelNum = channelInfoBean.getChannel();
        nSearchStream = channelInfoBean.getPlayBackStream();
        long startTime0 = DateTimeUtil.device2mobile(startTime, deviceInfoBean.getTimeZone());
        long endTime0 = DateTimeUtil.device2mobile(endTime, deviceInfoBean.getTimeZone());
        JniRecordParameterBean mJniRecordParameterBean = new JniRecordParameterBean();
        mJniRecordParameterBean.setChnID(nChannelNum);
        mJniRecordParameterBean.setDwStreamType(nSearchStream);
        mJniRecordParameterBean.setDwFileType(10);
        mJniRecordParameterBean.setCos(deviceInfoBean.getCos());
        mJniRecordParameterBean.setBeginTime(startTime0);
        mJniRecordParameterBean.setEndTime(endTime0);
        mJniRecordParameterBean.setUserid(lUserID);

        int sdkType = deviceInfoBean.getMediaProtocol();

        // isNewFileType follows exactly the rule used in getRecordList: DVR type 1, and qualifying
        // shared devices, depend on SDKUtil.supportFastLAPI, and all other cases get 0.
        if (deviceInfoBean.getByDVRType() == 1) {
            if( SDKUtil.supportFastLAPI(deviceInfoBean.getSt(),deviceInfoBean.getSv(),deviceInfoBean.isDoorbell())){
                mJniRecordParameterBean.setIsNewFileType(0);
            }else{
                mJniRecordParameterBean.setIsNewFileType(1);
            }
        } else {
            if(deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView()){
                if(deviceInfoBean.getShareLimitBean()!=null && deviceInfoBean.getShareLimitBean().getCh()!=0){
                    if(SDKUtil.supportFastLAPI(deviceInfoBean.getSt(),deviceInfoBean.getSv(),deviceInfoBean.isDoorbell())){
                        mJniRecordParameterBean.setIsNewFileType(0);
                    }else{
                        mJniRecordParameterBean.setIsNewFileType(1);
                    }
                }else{
                    mJniRecordParameterBean.setIsNewFileType(0);
                }
            }else {
                mJniRecordParameterBean.setIsNewFileType(0);
            }
        }

        mJniRecordParameterBean.setDwRecordLocation(0);
        int ret = GetRecordFile(sdkType, mJniRecordParameterBean, deviceInfoBean);
        LogUtil.i(true, "SDK Search Record File  ret:" + ret + "        StartTime: " + startTime0);
        return ret;
    }


    /**
     * 开始录像
     *
     * @param type
     * @param channelInfoBean
     * @return
     */
    public int startRecordEx(int type, ChannelInfoBean channelInfoBean) {
        // channelInfoBean must be non-null. A channel whose device bean is missing returns -1
        // before any native call.
        DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
        if (deviceInfoBean == null) {
            return -1;
        }
        int dwSdkType = deviceInfoBean.getMediaProtocol();

        int stream = -1;
        long handle = -1;
        // type 1 records the playback stream and every other type records the live stream. Only
        // live recording of a demo channel with CDN demo support switches the SDK type to 1, and
        // that type is also used for the key-frame request.
        if (type == 1) {
            handle = channelInfoBean.getPlayBackUlStreamHandle();
            stream = channelInfoBean.getPlayBackStream();
        } else {
            handle = channelInfoBean.getRealPlayUlStreamHandle();
            stream = channelInfoBean.getRealPlayStream();
            if ((channelInfoBean.isDemoDevice() && SDKUtil.isCDNDemoSupport())) {
                dwSdkType = 1;
            }
        }
        // Recording starts first, then a key frame is requested for the channel index and stream
        // under the device's user ID. Only the recording result is returned; the ForceIFrame
        // result is not checked.
        long userid = deviceInfoBean.getlUserID();
        //SDK录像
        int record_SDK = startRecordBySDK(dwSdkType, channelInfoBean.getmRecordPath(), handle);
        ForceIFrame(dwSdkType, userid, channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex(), stream);
        return record_SDK;
    }


    /**
     * 构造函数
     *
     * @return 0成功，负数表示错误代码
     */
    public int initializeEx() {
        return initialize();
    }

    /**
     * 析构函数（退出时使用）
     *
     * @return 0成功，负数表示错误代码
     */
    public int destroyEx() {
        return destroy();
    }

    /**
     * 初始化渲染器
     *
     * @return 0成功，负数表示错误代码
     */
    public int initializeRendererEx() {
        return initializeRenderer();
    }


    /**
     * 画面截图
     *
     * @param filePath          截图存储路径
     * @param nStreamTaskHandle
     * @return true成功，false 失败
     */
    public boolean CapturePictureEx(String filePath, int nStreamTaskHandle) {
        return CapturePicture(filePath, nStreamTaskHandle);
    }

    /**
     * 查询通道详细信息列表
     *
     * @param dwSdkType
     * @param luserID
     * @param sVMSServerGuid
     * @param videoChlDetailInfoBeans
     * @return int
     */
    public int queryVideoChlDetailListEx(int dwSdkType, long luserID, String sVMSServerGuid, ArrayList<VideoChlDetailInfoBean> videoChlDetailInfoBeans) {
        // The native call fills the caller's list, and the list's size is logged right after it,
        // so videoChlDetailInfoBeans must be non-null. Each record may also be reported one by one
        // through nativeNotifyVideoChlDetailInfo.
        LogUtil.i(true, "QueryVideoChlDetailListEx luserID = " + luserID);
        int ret = QueryVideoChlDetailList(dwSdkType, luserID, sVMSServerGuid, videoChlDetailInfoBeans);
        LogUtil.i(true, "QueryVideoChlDetailList ret = " + ret + " videoChlDetailInfoBeans'size :" + videoChlDetailInfoBeans.size());
        return ret;
    }

    /**
     * 登陆设备
     *
     * @param deviceInfoBean
     * @param isDemoAble
     * @param luserIDBean
     * @param isNormalLogin
     * @param isReopen
     * @return
     */
    public int LoginEx(DeviceInfoBean deviceInfoBean, boolean isDemoAble, MutableLongBean luserIDBean, boolean isNormalLogin, boolean isReopen) {
        // A null bean returns -1, and so does a demo device when the caller passes isDemoAble
        // false.
        if (deviceInfoBean == null) {
            return -1;
        }
        if (deviceInfoBean.isDemoDevice() && !isDemoAble) {
            return -1;
        }
        int  ret = -1;
        // For login type 0, the native login runs only when isNormalLogin is false or isReopen is
        // true; a normal, non-reopen call skips it and returns -1. Before Login the bean's dvt is
        // set to "1", and only a successful login updates the non-VMS record in DeviceListManager.
        // Any other login type goes through LoginCloudEx.
        if (deviceInfoBean.getLoginType() == 0) {
            if (isNormalLogin==false||isReopen) {
                deviceInfoBean.setDvt("1");
                ret = Login(deviceInfoBean.getMediaProtocol(), deviceInfoBean, luserIDBean);
                LogUtil.iKV(false, "login as normal device, ret", ret);
                if (ret == 0) {
                    //更新非VMS的DeviceInfoBean数据
                    DeviceListManager.getInstance().updateUnVMSInfo(deviceInfoBean);
                }
            }
        }else{
            ret = LoginCloudEx(deviceInfoBean, luserIDBean);
            LogUtil.iKV(false, "login as cloud device, ret", ret);
        }
        // On success, the stored bean with the same device ID gets the new IP, port and logInfo.
        // That stored bean may be a different object from the one just logged in, and this keeps
        // the device list showing current values. Nothing happens when the ID is not in the list.
        if (ret == 0) {
            //同步已记录设备的IP、端口和登录信息
            DeviceInfoBean timeDeviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(deviceInfoBean.getDeviceID());

            if (timeDeviceInfoBean != null) {

                timeDeviceInfoBean.setsDevIP(deviceInfoBean.getsDevIP());
                timeDeviceInfoBean.setwDevPort(deviceInfoBean.getwDevPort());
                timeDeviceInfoBean.logInfo = deviceInfoBean.logInfo;

                // A shared device not flagged by isShareFromEZView and with no share-limit bean
                // also copies the IP, port and logInfo onto every bean shown for that share. If
                // RemoteConfigActivity is on top and its device ID matches a copy, the web page
                // receives deviceStatus "1" with that copy's ip and port.
                if (timeDeviceInfoBean.isShare() && !timeDeviceInfoBean.isShareFromEZView()) {
                    //共享设备登录成功
                    if (timeDeviceInfoBean.getShareLimitBean() == null) {
                        for (DeviceInfoBean deviceInfoBean2 : DeviceListManager.getInstance().getShareShowDevices(timeDeviceInfoBean.getDeviceID())) {
                            deviceInfoBean2.setsDevIP(deviceInfoBean.getsDevIP());
                            deviceInfoBean2.setwDevPort(deviceInfoBean.getwDevPort());
                            deviceInfoBean2.logInfo = deviceInfoBean.logInfo;
                            if (CustomApplication.topActivity instanceof RemoteConfigActivity) {
                                String deviceID = RemoteConfigActivity.remoteConfigDeviceID;
                                if (!StringUtil.isEmpty(deviceID) && deviceInfoBean2.getDeviceID().equals(deviceID)) {
                                    LogUtil.i(true, "RemoteConfig WEB:device online, funShare");
                                    List<WebInfoUpdateBean> webInfoUpdateBeans = new ArrayList<>();
                                    webInfoUpdateBeans.add(new WebInfoUpdateBean("deviceStatus", String.valueOf(1)));
                                    webInfoUpdateBeans.add(new WebInfoUpdateBean("ip", deviceInfoBean2.getsDevIP()));
                                    webInfoUpdateBeans.add(new WebInfoUpdateBean("port", String.valueOf(deviceInfoBean2.getwDevPort())));
                                    JavaScriptEZAPP.updateWebInfo(webInfoUpdateBeans);
                                }
                            }
                        }
                    }
                }else{
                    // For all other devices, only the logged-in bean's own ID is compared with the
                    // remote-config device ID. On a match the page gets the same three keys:
                    // deviceStatus "1", ip and port.
                    if (CustomApplication.topActivity instanceof RemoteConfigActivity) {
                        String deviceID = RemoteConfigActivity.remoteConfigDeviceID;
                        if (!StringUtil.isEmpty(deviceID) && deviceInfoBean.getDeviceID().equals(deviceID)) {
                            LogUtil.i(true, "RemoteConfig WEB:device online");
                            List<WebInfoUpdateBean> webInfoUpdateBeans = new ArrayList<>();
                            webInfoUpdateBeans.add(new WebInfoUpdateBean("deviceStatus", String.valueOf(1)));
                            webInfoUpdateBeans.add(new WebInfoUpdateBean("ip", deviceInfoBean.getsDevIP()));
                            webInfoUpdateBeans.add(new WebInfoUpdateBean("port", String.valueOf(deviceInfoBean.getwDevPort())));
                            JavaScriptEZAPP.updateWebInfo(webInfoUpdateBeans);
                        }
                    }
                }
            }
        }

        return ret;

    }

    /**
     * 登陆云设备
     *
     * @param deviceInfoBean
     * @param luserIDBean
     * @return
     */
    public int LoginCloudEx(final DeviceInfoBean deviceInfoBean, final MutableLongBean luserIDBean) {
        // The NAT bean is built first because its cloud user name must equal the account name
        // stored under "name". An empty stored name, or any mismatch, returns -1 without a native
        // login.
        final SdkLoginNatInfoBean sdkLoginNatInfoBean = getSdkLoginNatInfoBean(deviceInfoBean);

        String s = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("name", null);
        if (StringUtil.isEmpty(s)) {
            return -1;
        }

        int ret = -1;
        if (!s.equals(sdkLoginNatInfoBean.szCloudUsername)) {
            return -1;
        }
        int dwSdkType = deviceInfoBean.getMediaProtocol();
        // supportFastLAPI is written to the bean only when the check returns true, so this method
        // never resets an earlier true value to false.
        boolean lApi =  SDKUtil.supportFastLAPI(deviceInfoBean.getSt(),deviceInfoBean.getSv(),deviceInfoBean.isDoorbell());
        if( lApi){
            deviceInfoBean.setSupportFastLAPI(lApi);
        }

        // The time since BaseApplication.t_start and the duration of the native login are measured
        // only for the log lines around LoginCloud.
        long t = System.currentTimeMillis();
        long t_span = t - BaseApplication.t_start;
        LogUtil.s("登陆云设备开始: " + deviceInfoBean.getN2()  + " 耗时[" + t_span + "] LAPI[" + deviceInfoBean.getSupportFastLAPI() + "] sdkType[" + dwSdkType + "]");

        ret = LoginCloud(dwSdkType, deviceInfoBean, sdkLoginNatInfoBean, luserIDBean);

        long t2 = System.currentTimeMillis();
        LogUtil.s("登陆云设备结束 [" + ret + "]：" + deviceInfoBean.getN2()  + " 登录耗时[" + (t2 - t) + "] sdkType[" + dwSdkType + "]");

        // After a successful login, a pending DST setting is applied if one is stored as JSON
        // under the device ID followed by "hasSetDst". Media protocol 1 applies it once with the
        // new user ID and deletes the key only on success. A failure leaves the key stored, so the
        // next successful login tries again.
        if (ret == 0) {
            //检查有没有dst,如果有提前设置
            final String dstString = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read(deviceInfoBean.getDeviceID() + "hasSetDst", null);
            if (dstString != null) {
                if (deviceInfoBean.getMediaProtocol() == 1) {
                    DSTBean dst = new Gson().fromJson(dstString, DSTBean.class);
                    int ret2 = setDSTConfig(deviceInfoBean.getlUserID(), dst);
                    if (ret2 == 0) {
                        SharedXmlUtil.getInstance(CustomApplication.getInstance()).delete(deviceInfoBean.getDeviceID() + "hasSetDst");
                    }
                } else {
                    // Other protocols retry through a separate SDK3 cloud login on a Timer that
                    // fires at once and then every 60000 ms until an attempt logs in. Registering
                    // the timer under the device ID cancels any older timer for that device, so
                    // repeated logins do not stack retries.
                    final String dstTimerKey = deviceInfoBean.getDeviceID();
                    final Timer timer = new Timer();
                    synchronized (sDstTimers) {
                        Timer oldTimer = sDstTimers.put(dstTimerKey, timer);
                        if (oldTimer != null) {
                            oldTimer.cancel();
                        }
                    }
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            //单独用SDK3登录后设置夏令时，成功后停止重试
                            MutableLongBean mutableLongBean = new MutableLongBean(-1);
                            // Each attempt starts from a fresh holder set to -1. After a
                            // successful SDK3 login the DST is set, and the key is deleted only if
                            // that worked. The SDK3 session is then logged out as SDK type 1 and
                            // the timer stopped, even when setDSTConfig failed. A failed SDK3
                            // login leaves the timer running for the next minute.
                            int sdk3Login = SDK3LoginCloud(deviceInfoBean, sdkLoginNatInfoBean, mutableLongBean);
                            if (sdk3Login == 0) {
                                DSTBean dst = new Gson().fromJson(dstString, DSTBean.class);
                                int ret2 = setDSTConfig(mutableLongBean.getValue(), dst);
                                if (ret2 == 0) {
                                    SharedXmlUtil.getInstance(CustomApplication.getInstance()).delete(deviceInfoBean.getDeviceID() + "hasSetDst");
                                }
                                //停止SDK3登录
                                LogoutEx(1, mutableLongBean.getValue());
                                timer.cancel();
                                synchronized (sDstTimers) {
                                    // The map entry is removed only if it still holds this timer,
                                    // so a newer timer registered by a later login for the same
                                    // device is kept.
                                    if (sDstTimers.get(dstTimerKey) == timer) {
                                        sDstTimers.remove(dstTimerKey);
                                    }
                                }
                            }
                        }
                    }, 0, 60000);

                }
            }

        }
        return ret;
    }


    /**
     * 获取网络登录信息对象
     */
    public SdkLoginNatInfoBean getSdkLoginNatInfoBean(DeviceInfoBean deviceInfoBean) {
        // Copies the cloud user name, password, device name and server URL from the bean, with a
        // fixed iT2UTimeout of 15. appType is 0 for devices flagged by isShareFromEZView and 1 for
        // all others. An empty ki falls back to HttpUrlConstant.SDK_SERVER_URL_STRING.
        SdkLoginNatInfoBean sdkLoginNatInfoBean = new SdkLoginNatInfoBean();
        String pwd = deviceInfoBean.getCloudPassWord();
        sdkLoginNatInfoBean.szCloudUsername = deviceInfoBean.getCloudUserName();
        sdkLoginNatInfoBean.szCloudPassword = pwd;
        sdkLoginNatInfoBean.szDeviceName = deviceInfoBean.getN();
        sdkLoginNatInfoBean.szServerUrl = deviceInfoBean.getKi();
        sdkLoginNatInfoBean.iT2UTimeout = 15;
        if (deviceInfoBean.isShareFromEZView()) {
            sdkLoginNatInfoBean.appType = 0;
        } else {
            sdkLoginNatInfoBean.appType = 1;
        }
        if (StringUtil.isEmpty(sdkLoginNatInfoBean.szServerUrl)) {
            sdkLoginNatInfoBean.szServerUrl = HttpUrlConstant.SDK_SERVER_URL_STRING;
        }
        return sdkLoginNatInfoBean;
    }


    /**
     * SDK初始化
     *
     * @return 0成功，负数表示错误代码
     */
    public int SDKInitEx() {
        // The native SDK receives its cache directory from SDCardUtil.getNDCachePath, so that path
        // must be resolvable when initialization runs.
        return SDKInit(SDCardUtil.getNDCachePath());
    }

    /**
     * 清除SDK占用资源
     *
     * @return 0成功，负数表示错误代码
     */
    public int SDKCleanUPEx() {
        return SDKCleanUp();
    }

    /**
     * 设置显示窗口
     *
     * @param iWidth  -[IN] 显示窗口宽度
     * @param iHeight -[IN] 显示窗口高度
     * @return 0成功，负数表示错误代码
     */
    public int setRendererViewportEx(int iWidth, int iHeight) {
        return setRendererViewport(iWidth, iHeight);
    }

    /**
     * @Title: StopEx
     * @Description: 停止预览
     * @param luserID -[IN] 预览所得的用户ID
     */
    public int stopEx(int dwSdkType, long luserID, String deviceId) {
        // The native stop runs only for a handle other than -1; otherwise -1 is returned. When
        // deviceId is given, the part before its last '-' goes to turn2stun, so "ABC123-2" yields
        // "ABC123". This happens even when no stop ran.
        int ret = -1;

        //普通流
        if (luserID != -1) {
            ret = stop(dwSdkType, luserID);
            LogUtil.iKV(false, "stop ordinary stream, ret", ret);
        }

        if (deviceId != null) {
            String deviceIDComplete = deviceId.substring(0, deviceId.lastIndexOf("-"));
            DeviceListManager.getInstance().turn2stun(deviceIDComplete);
        }

        return ret;
    }

    /**
     * 播放一帧视频
     *
     * @return 0成功，负数表示错误代码
     */
    public int rendererRenderEx(int render_num) {
        return rendererRender(render_num);
    }

    /**
     * 停止录像
     *
     * @param record_state
     * @param channelInfoBean
     * @return
     */
    public int stopRecordEx(int record_state, ChannelInfoBean channelInfoBean) {
        // record_state 0 stops the live recording, with the same demo SDK-type switch to 1 as
        // startRecordEx. Every other value stops the playback recording.
        LogUtil.i(true, "stopRecordEx()");
        DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
        if (deviceInfoBean == null) {
            return -1;
        }
        int dwSdkType = deviceInfoBean.getMediaProtocol();
        long handle = -1;
        if (record_state == 0) {
            handle = channelInfoBean.getRealPlayUlStreamHandle();
            if ((channelInfoBean.isDemoDevice() && SDKUtil.isCDNDemoSupport())) {
                dwSdkType = 1;
            }
        } else {
            handle = channelInfoBean.getPlayBackUlStreamHandle();
        }
        int state_SDK = stopRecordBySDK(dwSdkType, handle);
        return state_SDK;
    }


    /**
     * 播放参数调整
     *
     * @param flip
     * @param mirror
     * @param rotate
     * @return
     */
    public int ScaleEx(float flip, float mirror, float rotate) {
        return Scale(flip, mirror, rotate);
    }

    /**
     * 启动音频
     *
     * @return 0成功，负数表示错误代码
     */
    public int startPlayAudioEx() {
        return StartPlayAudio();
    }

    /**
     * 停止音频
     *
     * @return 0成功，负数表示错误代码
     */
    public int stopPlayAudioEx() {
        return StopPlayAudio();
    }

    /**
     * 回放起流
     *
     * @param  les 设备ID
     */
    public int PlayBackByTimeEx(String les, long luserID, int channel, int stream, int condition, long starttime, long endtime, long nowTime, MutableLongBean handlerBean) {
        // Returns -1 when the device ID is not in DeviceListManager. Cloud-playback devices skip
        // the login check, refuse a play time 604800 seconds or more from now with 261, and take
        // an m3u8 URL from M3u8CacheManager keyed by device ID, '-', channel. Other devices must
        // have login status 1 and keep an empty m3u8 URL.
        int ret = -1;
        PreviewInfoBean previewInfoBean = new PreviewInfoBean();
        DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(les);
        if (deviceInfoBean == null) {
            return ret;
        }
        String m3u8Url = "";

        // Only the render delay and buffer size of this preview bean are used below: 1500 and 500
        // for login type 1, and 300 and 500 otherwise.
        getPreviewNewParameter(previewInfoBean, deviceInfoBean);
        if(deviceInfoBean.isSupportCloudPlayBack()){
            long currentTime = System.currentTimeMillis()/1000;
            if(Math.abs(currentTime-nowTime)>=7*24*3600){
                return 261;
            }
            m3u8Url = M3u8CacheManager.getInstance().getM3u8(les+"-"+channel,luserID,nowTime).getM3u8();
        }else {
            if (deviceInfoBean.getmLoginStatus() != 1) {
                return ret;
            }
        }

        int sdkType = deviceInfoBean.getMediaProtocol();
        // setTime is 1 for every SDK type except 2. For type 2 it is 0 unless
        // SDKUtil.vmsNeedSetTime accepts the device's st and sv values.
        int setTime = 1;//是否需要设置时区日期时间戳到设备,0表示不需要，1表示需要
        if (sdkType == 2) {
            boolean needSetTime = SDKUtil.vmsNeedSetTime(deviceInfoBean.getSt(), deviceInfoBean.getSv());
            if (needSetTime) {
                setTime = 1;
            } else {
                setTime = 0;
            }
        }
        LogUtil.i(true, "playback setTime = "+setTime+"----"+deviceInfoBean.getN2()+"----"+channel);

        // Start, end and current play time are all shifted from the device's time zone into the
        // phone's. PlayCtrlGetPlayTime later shifts the native play time back the other way.
        String timezone = deviceInfoBean.getTimeZone();
        long starttime0 = DateTimeUtil.device2mobile(starttime, timezone);
        long endtime0 = DateTimeUtil.device2mobile(endtime, timezone);

        long nowTimeMobile = DateTimeUtil.device2mobile(nowTime, timezone);
        String alias = deviceInfoBean.getN2();
        JniPlayBackParameterBean mJniPlayBackParameterBean = new JniPlayBackParameterBean();
        mJniPlayBackParameterBean.setlUserID(luserID);
        mJniPlayBackParameterBean.setDwChannel(channel);
        mJniPlayBackParameterBean.setDwStreamType(stream);
        mJniPlayBackParameterBean.setDwBeginTime(starttime0);
        mJniPlayBackParameterBean.setDwEndTime(endtime0);
        mJniPlayBackParameterBean.setStruplayTime(nowTimeMobile);
        mJniPlayBackParameterBean.setDwDelayRenderTime(previewInfoBean.getDwDelayRenderTime());
        mJniPlayBackParameterBean.setDwBufferSize(previewInfoBean.getDwBufferSize());
        mJniPlayBackParameterBean.setDwPlayType(SDKUtil.supportFastPlay(deviceInfoBean.getSt(), deviceInfoBean.getSv()));
        // Unlike the other fast-LAPI checks in this class, this one always passes false for the
        // doorbell flag. The play type is the raw supportFastPlay value.
        mJniPlayBackParameterBean.setSupportFastLAPI(SDKUtil.supportFastLAPI(deviceInfoBean.getSt(), deviceInfoBean.getSv(),false) ? 1 : 0);
        mJniPlayBackParameterBean.setLoginType(deviceInfoBean.getLoginType());
        mJniPlayBackParameterBean.setVmsPlayBackCondition(condition);
        mJniPlayBackParameterBean.setCos(deviceInfoBean.getCos());
        mJniPlayBackParameterBean.setSetTime(setTime);
        mJniPlayBackParameterBean.setIsDoorbell(deviceInfoBean.isDoorbell() ? 1 : 0);
        mJniPlayBackParameterBean.setM3u8Url(m3u8Url);
        // Fluency comes from the "isNDCache" preference and defaults to 6 when the preference is
        // unset.
        int isNDCache = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("isNDCache", 6);
        mJniPlayBackParameterBean.setDwFluency(isNDCache);
        LogUtil.s("回放起流开始 " + alias + " sdkType[" + sdkType + "] channelIndex[" + channel + "] streamIndex[" + stream + "] begin[" + starttime0 + "] end[" + endtime0 + "] now[" + nowTimeMobile);
        ret = PlayBackByTime(sdkType, mJniPlayBackParameterBean, handlerBean);
        LogUtil.s("回放起流结束 [" + ret + "]   " + alias + "] channelIndex[" + channel + "] streamIndex[" + stream);
        // On 101200 the device is logged out, marked logged out and sent to login again; a shared
        // device not flagged by isShareFromEZView is first replaced by its controlling device. Its
        // playback channels are then marked failed through PlayBackChannelManager, and the error
        // code is still returned.
        if (ret == 101200) {
            if(deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView()) {
                deviceInfoBean = DeviceListManager.getInstance().getShareControlDevice(deviceInfoBean);
            }
            LogoutEx(deviceInfoBean);
            DeviceListManager.getInstance().setDeviceToLogout(deviceInfoBean);
            DeviceListManager.getInstance().loginDevice(deviceInfoBean);
            PlayBackChannelManager.getInstance().setPlayFailByDeviceID(deviceInfoBean.getDeviceID());
        }

        LogUtil.iKV(false, "ret", ret);
        return ret;
    }

    /**
     * 停止回放
     * @param  luserid
     * @param  type
     * @return
     */
    public int stopPlayBackEx(long luserid, int type, String deviceId) {
        // type is passed to native code as the SDK type. Unlike stopEx, the whole deviceId goes to
        // turn2stun with no suffix removed, and only after a stop was attempted.
        if (luserid == -1) {
            return -1;
        }
        int ret = stopPlayBack(type, luserid);
        LogUtil.iKV(false, "ret", ret);
        if (deviceId != null) {
            DeviceListManager.getInstance().turn2stun(deviceId);
        }
        return ret;
    }


    /**
     * 扩展云台控制接口
     *
     * @param action
     * @param presetNumber
     * @param channelInfoBean
     * @return
     */
    public int PTZControl_OtherEx(int action, int presetNumber, ChannelInfoBean channelInfoBean) {
        // The native channel number is the index from the channel's detail bean, not getChannel. A
        // channel with no device bean returns -1.
        DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
        if (deviceInfoBean == null) {
            return -1;
        }
        long uidnum = deviceInfoBean.getlUserID();
        int channel = channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex();
        int sdkType = deviceInfoBean.getMediaProtocol();
        return PTZControlOther(sdkType, uidnum, channel, action, presetNumber);
    }

    /**
     * 快速搜索回放文件
     * @param dwSdkType
     * @param channelID
     * @param mCalendarDateBean
     * @param PlayBackFileBeansList
     * @return
     */
    public int getQuickSearchPlayBackFile(long channelID, int dwSdkType, CalendarDateBean mCalendarDateBean, List<PlayBackFileBean> PlayBackFileBeansList) {
            return QuickSearchPlayBackFile(channelID, dwSdkType, mCalendarDateBean, PlayBackFileBeansList);
    }
    /**
     * 快速搜索回放文件
     *
     * @param dwSdkType
     * @param channelID
     * @param mCalendarDateBean
     * @param PlayBackFileBeansList
     * @return
     */
    public int vmsQuickSearchPlayBackFile(long channelID, int dwSdkType, CalendarDateBean mCalendarDateBean, List<PlayBackFileBean> PlayBackFileBeansList) {
        return VMSQuickSearchPlayBack(channelID, dwSdkType, mCalendarDateBean, PlayBackFileBeansList);
    }

    /**
     * 预制点控制扩展接口
     *
     * @param dwSdkType
     * @param luserID
     * @param channelIndex
     * @param command
     * @param actionIndex
     * @param presetInfo
     * @return
     */
    public int PTZPreset_OtherEx(int dwSdkType, long luserID, int channelIndex, int command, int actionIndex, String presetInfo) {
        int return_state = PTZPresetOther(dwSdkType, luserID, channelIndex, command, actionIndex, presetInfo);
        return return_state;
    }

    /**
     * 云台巡航扩展接口
     *
     * @param dwSdkType
     * @param luserID
     * @param channelIndex
     * @param dwcommand
     * @param byPathNum
     * @param byPresetCruise
     * @param state
     * @param cruiseParameterBean
     * @param cruisePointBeanArray
     * @return
     */
    public int PTZCruise_OtherEx(int dwSdkType, long luserID, int channelIndex, int dwcommand, byte byPathNum, byte byPresetCruise, int state, CruiseParameterBean cruiseParameterBean, CruisePointBean[] cruisePointBeanArray) {
        return PTZCruiseOther(dwSdkType, luserID, channelIndex, dwcommand, byPathNum, byPresetCruise, state, cruiseParameterBean, cruisePointBeanArray);
    }

    /**
     * SDK NOTIFY EXCEPTION CALLBACK
     *
     * @param type
     * @param dwUser
     * @param reserved
     */
    public void nativeNotifyExceptionCallBack(int type, long dwUser, long reserved) {
        // Only the three listed types are acted on; all others are only logged. For those three, a
        // device found by the callback's user ID that still has login status 1 is logged out and
        // marked logged out. logoutStun runs for that user ID even when no device matched.
        LogUtil.e(true, "nativeNotifyExceptionCallBack, dwType = " + type);
        switch (type) {
            //这些异常类型下已登录设备按离线处理
            case 32768:
            case 32771:
            case 32772: {
                DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByUserID(dwUser);
                if (deviceInfoBean != null) {
                    if (deviceInfoBean.getmLoginStatus() == 1) {
                        LogUtil.e(true, "nativeNotifyExceptionCallBack offline, " + deviceInfoBean.getN2());
                        LogoutEx(deviceInfoBean);
                        DeviceListManager.getInstance().setDeviceToLogout(deviceInfoBean);
                    }
                }
                //处理离线打洞设备
                DeviceListManager.getInstance().logoutStun(dwUser);
                break;
            }
        }
    }



    /**
     * 设备登陆的回调（与设备直接对接用）
     *
     * @param isNoAccount
     * @param lUserID
     * @param dwDevPort
     * @param logInfo
     */
    public void notifyCloudDevLoginCallBack(int isNoAccount, long lUserID, String deviceName, String szDevIP, int dwDevPort, int logInfo) {
        // The callback fields are wrapped in a DevLoginCBInfoBean, argument order included, and
        // handed to turn2stun; nothing is reported back to native code.
        LogUtil.i(true, "SMBLOGIN notifyCloudDevLoginCallBack isNoAccount=" + isNoAccount + " lUserID=" + lUserID+" deviceName="+deviceName+" szDevIP="+szDevIP+" dwDevPort=" + dwDevPort+" logInfo="+logInfo);
        DevLoginCBInfoBean devLoginCBInfoBean = new DevLoginCBInfoBean(lUserID,deviceName, szDevIP, dwDevPort, isNoAccount,  logInfo);
        DeviceListManager.getInstance().turn2stun(devLoginCBInfoBean);
    }


    /**
     * @param pcmData 数据
     * @param offset  偏移
     * @param len     长度
     * @param chlId   通道号
     */
    public void nativeNotifyDecodeAudioData(byte[] pcmData, int offset, int len, int chlId) {
        // Audio frames are dropped when no listener is set. Otherwise the listener receives the
        // same buffer, offset, length and channel without copying here.
        if (mNotifyListener != null) {
            mNotifyListener.nativeNotifyDecodeAudioData(pcmData, offset, len, chlId);
        }
    }


    /**
     * JNI from native code
     *
     * @param module     [IN] 模块（播放/告警）
     * @param ret        [IN] 错误码
     * @param notify     [IN]
     * @param notify_str [IN]
     *                   <p/>
     *                   其中，ret错误码与status代表的含义详见：NDSDKDefine.h
     *                   NOTIFY_TYPE_EX_ENUM
     */
    public void nativeNotify(int module, int ret, long notify, String notify_str, String notify_str2) {
        LogUtil.i(false, "module:" + module + "  type:" + ret + " notify:" + notify + " notify_str:"
                + notify_str);
        // A play-module notice with a non-empty second string is a playback decode notice. The
        // string is parsed as a decimal BigInteger, and its low 64 bits go to the playback
        // listener, so "18446744073709551615" arrives as -1. Without that string, the live decode
        // listener gets notify as the handle.
        if (module == PLAY_MODULE) {
            if (!TextUtils.isEmpty(notify_str2)) {
                BigInteger bigInteger = new BigInteger(notify_str2);
                if (mPlayBackDecodeListsener != null) {
                    mPlayBackDecodeListsener.onDecodeSuccess(bigInteger.longValue());
                }
            } else {
                if (mOnNotifyDecodeVideoDataSuccessListener != null) {
                    mOnNotifyDecodeVideoDataSuccessListener.nativeNotifyDecodeVideoDataSuccess(notify);
                }
            }
        } else if (module == ALARM_MODULE) {
            // Alarm notices become one semicolon-joined string in the order notify, ret,
            // notify_str, notify_str2, posted under SDK_ALARM_CALL_BACK. For example, 5, 0, "a"
            // and null give "5;0;a;null". Other module values are only logged.
            String messageString = notify + ";" + ret + ";" + notify_str + ";" + notify_str2;
            EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.SDK_ALARM_CALL_BACK, messageString));
        }
    }


    /**
     * Overload for device notifications: the bean is logged and passed to the notify listener when
     * one is set.
     */
    public void nativeNotify(DeviceInfoBean deviceInfoBean) {
        LogUtil.i(false, LogUtil.wrapKeyValue("deviceInfoBean", deviceInfoBean));
        if (mNotifyListener != null) {
            mNotifyListener.onNotify(deviceInfoBean);
        }
    }

    /**
     * 获取当前码率
     *
     * @param playView
     * @param bitRateBean
     * @return
     */
    public int getStreamBitRate(PlayView playView, MutableIntegerBean bitRateBean) {
        // The SDK type rule matches setAirPlayerToplayEx, falling back to 0 when the channel has
        // no device, and the live stream handle is queried. playView must hold a channel, since it
        // is read without a null check.
        ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();
        int dwSdkType = 0;
        if (SDKUtil.isCDNDemoSupport() && channelInfoBean.isDemoDevice()) {
            dwSdkType = 1;
        } else {
            DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
            if (deviceInfoBean != null) {
                dwSdkType = deviceInfoBean.getMediaProtocol();
            }
        }
        return GetBitRate(dwSdkType, channelInfoBean.getRealPlayUlStreamHandle(), bitRateBean);
    }

    /**
     * 获取丢包率
     *
     * @param playView
     * @param nSrcNameLength
     * @return
     */
    public int getStreamLostRate(PlayView playView, MutableIntegerBean nSrcNameLength) {
        // Uses the same SDK type rule and live handle as getStreamBitRate. A view without a
        // channel returns -1 instead of reaching native code.
        int iRet ;
        ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();
        if (channelInfoBean != null) {
            int dwSdkType = 0;
            if (SDKUtil.isCDNDemoSupport() && channelInfoBean.isDemoDevice()) {
                dwSdkType = 1;
            } else {
                DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
                if (deviceInfoBean != null) {
                    dwSdkType = deviceInfoBean.getMediaProtocol();
                }
            }
            iRet = GetLostRate(dwSdkType, channelInfoBean.getRealPlayUlStreamHandle(), nSrcNameLength);
        } else {
            iRet = -1;
        }
        return iRet;
    }

    /**
     * Channel detail records reported by native code are logged and forwarded unchanged; they are
     * dropped when no notify listener is set.
     */
    public void nativeNotifyVideoChlDetailInfo(String sVMSServerGuid, int DwChlnum, int total, VideoChlDetailInfoBean videoChlDetailInfoBean) {
        LogUtil.i(false, "deviceId:" + sVMSServerGuid + " currentIndex:" + DwChlnum + " totalCount:" + total + " ");
        if (mNotifyListener != null) {
            mNotifyListener.nativeNotifyVideoChlDetailInfo(sVMSServerGuid, DwChlnum, total, videoChlDetailInfoBean);
        }
    }

    /**
     * 设置渲染延时和缓冲大小
     *
     * @param previewInfoBean
     * @param deviceInfoBean
     */
    private void getPreviewNewParameter(PreviewInfoBean previewInfoBean, DeviceInfoBean deviceInfoBean) {
        // Writes into previewInfoBean only. If either argument is null, the bean keeps whatever
        // values it already had.
        if (deviceInfoBean == null || previewInfoBean == null) {
            return;
        }

        if (deviceInfoBean.getLoginType() == 1) {
            previewInfoBean.setDwDelayRenderTime(1500);
            previewInfoBean.setDwBufferSize(500);
        } else {
            previewInfoBean.setDwDelayRenderTime(300);
            previewInfoBean.setDwBufferSize(500);
        }
    }


    /**
     * Writes the same field as setmNotifyListener, so whichever of the two runs last decides the
     * listener.
     */
    public void setNotifyListener(OnNotifyListener lsn) {
        mNotifyListener = lsn;
    }

    /**
     * Writes the static field, so it replaces the search listener for every instance, not just
     * this one.
     */
    public void setSearchDeviceListener(getSearchDeviceInfobeanListener  lsn){
        mGetSearchDeviceInfobeanListener = lsn;
    }

    /**
     * C++层回调搜索到的设备信息
     */
    public void nativeGetSearchDeviceInfoBean(String szDevIP, String szDevInfo, String szSerialNum, String szActiveCode, String cloudUserName, int byDVRType, String firmwareVersion) {
        // Builds a fresh bean for each search result and names it by the IP plus a suffix chosen
        // by DVR type: 0 "(IPC)", 1 "(NVR)", 2 "(VMS)", 4 "(EC)", and any other value "()". For
        // example, type 3 gives the IP followed by "()". szDevInfo is logged but not stored, and
        // the bean reaches the shared listener only if one is set.
        LogUtil.i(false, "Auto Search----"+szDevIP+":"+szDevInfo+":"+szSerialNum+":"+szActiveCode+":"+cloudUserName+":"+byDVRType+":"+firmwareVersion);
        DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
        deviceInfoBean.setsDevIP(szDevIP);
        deviceInfoBean.setSerailNum(szSerialNum);
        deviceInfoBean.setActiveCode(szActiveCode);
        deviceInfoBean.setCloudUserName(cloudUserName);
        deviceInfoBean.setByDVRType(byDVRType);
        deviceInfoBean.setFwv(firmwareVersion);
        if(byDVRType==0){
            deviceInfoBean.setN2(deviceInfoBean.getsDevIP()+"(IPC)");
        }else if(byDVRType==1){
            deviceInfoBean.setN2(deviceInfoBean.getsDevIP()+"(NVR)");
        }else if(byDVRType==2){
            deviceInfoBean.setN2(deviceInfoBean.getsDevIP()+"(VMS)");
        }else if(byDVRType==4){
            deviceInfoBean.setN2(deviceInfoBean.getsDevIP()+"(EC)");
        }else{
            deviceInfoBean.setN2(deviceInfoBean.getsDevIP()+"()");
        }


        if (mGetSearchDeviceInfobeanListener != null) {
            mGetSearchDeviceInfobeanListener.getSearchDevice(deviceInfoBean);
        }
    }

    /**
     * Callback target that nativeNotify(DeviceInfoBean), nativeNotifyVideoChlDetailInfo and
     * nativeNotifyDecodeAudioData forward to.
     */
    public interface OnNotifyListener {

        void onNotify(DeviceInfoBean deviceInfoBean);

        void nativeNotifyExceptionCallBack(int dwType, long userData, int discoServer);

        void nativeNotifyVideoChlDetailInfo(String deviceId, int currentIndex, int totalCount, VideoChlDetailInfoBean sdkVideoChlDetailInfo);

        /**
         * sdk 音频数据回调
         *
         * @param pcmData 数据
         * @param offset  偏移
         * @param len     长度
         * @param chlId   通道号
         */
        void nativeNotifyDecodeAudioData(byte[] pcmData, int offset, int len, int chlId);
    }

    /**
     * Exception callback contract with a long reserved value.
     */
    public interface OnNotifyExceptionCallBackListener {

        void nativeNotifyExceptionCallBack(int dwType, long userData, long reserved);
    }

    /**
     * Receives each device bean built from a LAN search result.
     */
    public interface getSearchDeviceInfobeanListener{

        void getSearchDevice(DeviceInfoBean deviceInfoBean);
    }

    /**
     * 初始化P2P服务
     *
     * @return true表示成功 ,false表示失败
     */
    public boolean isInitDiscovery() {
        return InitDiscovery();
    }

    /**
     * 向局域网络发送设备搜索命令，用以发现局域网设备
     *
     * @return 0表示成功，负数失败
     */
    public int startSendProbe() {
        return SendProbe();
    }

    /**
     * 文件解封装
     *
     * @param szFileName 为文件路径名称
     * @return false伤失败，true为成功
     */
    public boolean fileOpen(String szFileName) {
        // A native result above 0 counts as success, so 0 and negative values both give false.
        // fileClose, filePlay and fileSetPlayTime below use the same rule.
        return FileOpen(szFileName) > 0 ? true : false;
    }

    /**
     * 关闭文件
     *
     * @return false伤失败，true为成功
     */
    public boolean fileClose() {
        return FileClose() > 0 ? true : false;
    }

    /**
     * 设置文件解封装播放/暂停
     *
     * @param isPause false表示播放，true表示暂停
     * @return false伤失败，true为成功
     */
    public boolean filePlay(boolean isPause) {
        return FilePlay(isPause) > 0 ? true : false;
    }

    /**
     * 获取文件时间
     *
     * @return
     */
    public int fileGetTotalTime() {
        return FileGetTotalTime();
    }

    /**
     * 获取文件播放进度
     *
     * @return
     */
    public int fileGetPlayTime() {
        return FileGetPlayTime();
    }

    /**
     * 设置文件解封装进度
     *
     * @param nPlayTime 播放进度
     * @return false伤失败，true为成功
     */
    public boolean fileSetPlayTime(int nPlayTime) {
        return FileSetPlayTime(nPlayTime) > 0 ? true : false;
    }


    /**
     * 设置夏令时
     *
     * @param dstBean
     * @return
     */
    public int setDSTConfig(long userId, DSTBean dstBean) {
        // Sends the phone's current time, wrapped with its time zone by TimeFormatUtil, together
        // with the DST rule for the given user ID.
        return SetDSTConfig(userId, TimeFormatUtil.getTimeBeanWithTimeZone(System.currentTimeMillis()), dstBean);
    }


    /**
     * Receives the handle parsed from a playback decode notice in nativeNotify.
     */
    public interface PlayBackDecodeListsener{
        void onDecodeSuccess(long playHandle);
    }

    public void setPlayBackDecodeListsener(PlayBackDecodeListsener playBackDecodeListsener){
        mPlayBackDecodeListsener = playBackDecodeListsener;
    }

    /**
     * Within this class only nativeNotifyDecodeVideoDataSuccess is invoked, for live decode
     * notices without a second string.
     */
    public interface OnNotifyDecodeVideoDataSuccessListener{
        void nativeNotifyDecodeVideoDataSuccess(long playHandle);
        void onPlaySuccess(PlayHandleBean playHandleBean);
        void onPlayFail(PlayHandleBean playHandleBean, int error);
        void onStopSuccess(PlayHandleBean playHandleBean);
    }

    public boolean getmRenderState() {
        return GetRenderState();
    }

    /**
     * 获取播放时间(播放URL需设置搜索开始时间，之后调用才能获取)
     *
     * @param mChannelInfoBean
     * @param playTimeBean
     * @return
     */
    public int PlayCtrlGetPlayTime(ChannelInfoBean mChannelInfoBean, MutableLongBean playTimeBean) {
        // Returns -1 for a null channel or a channel without a device. On success the native
        // phone-zone play time is shifted into the device's zone before being stored. On failure
        // playTimeBean keeps its previous value.
        if (mChannelInfoBean == null) {
            return -1;
        }
        DeviceInfoBean deviceInfoBean = mChannelInfoBean.getDeviceInfoBean();
        if (deviceInfoBean == null) {
            return -1;
        }
        int sdkType = deviceInfoBean.getMediaProtocol();
        long handle = mChannelInfoBean.getPlayBackUlStreamHandle();
        String timezone = deviceInfoBean.getTimeZone();
        MutableLongBean playTimeTempBean = new MutableLongBean();
        int ret = PlayCtrlGetPlayTime(sdkType, handle, playTimeTempBean);
        if (ret == 0) {
            long playTime = DateTimeUtil.mobile2device(playTimeTempBean.getValue(), timezone);
            LogUtil.i(true, "PlayCtrlGetPlayTime before:" + playTimeTempBean.getValue() + " after:" + playTime);
            playTimeBean.setValue(playTime);
        }
        return ret;
    }


    /**
     * 设置回放播放时间(播放URL需设置搜索开始时间，之后调用才能获取)
     *
     * @param mChannelInfoBean
     * @param playTime
     * @return
     */
    public int PlayCtrlSetPlayTime(ChannelInfoBean mChannelInfoBean, long playTime) {
        // Mirrors PlayCtrlGetPlayTime: the caller's device-zone time is shifted into phone time
        // before reaching the playback handle.
        if (mChannelInfoBean == null) {
            return -1;
        }
        DeviceInfoBean deviceInfoBean = mChannelInfoBean.getDeviceInfoBean();
        if (deviceInfoBean == null) {
            return -1;
        }
        int sdkType = deviceInfoBean.getMediaProtocol();
        long handle = mChannelInfoBean.getPlayBackUlStreamHandle();
        String timezone = deviceInfoBean.getTimeZone();
        playTime = DateTimeUtil.device2mobile(playTime, timezone);
        return PlayCtrlSetPlayTime(sdkType, handle, playTime);
    }


    public int doorbellCallPlayEx(ChannelInfoBean channelInfoBean,MutableLongBean mutableLongBean,boolean isCloud){
        int ret = -1;
        // The doorbell regID is the push registration ID. When that is null or empty,
        // MainActivity.userID with its dashes removed is used, and without either a fixed literal.
        String reg = JPushInterface.getRegistrationID(CustomApplication.getInstance());
        if(reg==null|| reg.isEmpty()){
            if(MainActivity.userID!=null){
                //临时使用唯一ID
                reg = MainActivity.userID.replace("-","");
            }else{
                reg = "123456789abc";
            }
        }
        // IDs of 32 characters or more are cut to their first 31, so a 32-character value loses
        // its last character, while a 31-character one is kept whole.
        if(reg.length()>=32){
            reg = reg.substring(0,31);
        }


        // A cloud call streams from DoorbellCallActivity.cdnStreamUrl without consulting the
        // channel's device, and its result is stored as the channel's last error.
        if(isCloud){
            ret = GetCloudLiveByUrlForDoorbell(DoorbellCallActivity.cdnStreamUrl,mutableLongBean,reg);
            channelInfoBean.setLastError(ret);
        }else{
            DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
            // A local call needs a device at login status 1; otherwise it returns -1 without
            // setting the last error. The preview uses the channel index, the doorbell call
            // stream, df 0 and no distribution. Fast real-play is on only when supportFastPlay
            // returns 1.
            if (deviceInfoBean == null || deviceInfoBean.getmLoginStatus() != 1) {
                return ret;
            }
            long luserID = deviceInfoBean.getlUserID();
            PreviewInfoBean previewInfoBean = new PreviewInfoBean();

            previewInfoBean.setlChannel(channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex());
            //标准流、高清流
            previewInfoBean.setDwStreamType(channelInfoBean.getDoorbellCallLiveStream());
            previewInfoBean.setLuserID(luserID);
            previewInfoBean.setDf(0);//标清、高清标识.0：标清，1：高清
            previewInfoBean.setAllowDistribution(0);
            getPreviewNewParameter(previewInfoBean, deviceInfoBean);
            previewInfoBean.setRegID(reg);
            LogUtil.i(true, "regID:" + reg);
            previewInfoBean.setSdkType(deviceInfoBean.getMediaProtocol());
            if (SDKUtil.supportFastPlay(deviceInfoBean.getSt(), deviceInfoBean.getSv()) == 1) {
                previewInfoBean.setbFastRealPlay(true);
            }else {
                previewInfoBean.setbFastRealPlay(false);
            }
            previewInfoBean.setDoorbell(true);

            ret = RealPlay(previewInfoBean, mutableLongBean);
            channelInfoBean.setLastError(ret);
            return ret;
        }
        return ret;
    }

    public int StartRtmpKeepAliveEx(long luserID, String mRtmpUrl) {
        int ret = StartRtmpKeepAlive(luserID, mRtmpUrl);
        return ret;
    }

    /**
     * Returns the same value as PLAY_MODULE.
     */
    public static int getPlayModule() {
        return 0;
    }


    public native int SDK3Login(String szVMSServer, int isCas, String port, String ip, boolean isNewProtocol, MutableLongBean sdk3_luserID);

    /**
     * Called by the DST retry timer; afterwards the holder's value is used as the SDK3 session's
     * user ID for setDSTConfig and LogoutEx with SDK type 1.
     */
    public native int SDK3LoginCloud(DeviceInfoBean deviceInfoBean, SdkLoginNatInfoBean sdkLoginNatInfoBean, MutableLongBean luseridbean);

    /**
     * 退出设备。（用户释放资源）
     *
     * @param dwSdkType
     * @param luserID
     * @return
     */
    private native int Logout(int dwSdkType, long luserID);

    public native boolean NetWorkChange();

    /**
     * 与PlayCtrlResume配合,有个pause的状态，才起效果
     * 0:60 正常，30 加速1/2，15 加速1/4，12 加速1/5.
     * -1:-60 正常，-30 减速1/2，-15 减速1/4，-12 减速1/5.
     * 支持前端录像文件回放和前端时间轴回放，加减速范围为-5倍到5倍速。
     * 支持平台录像文件回放，加减速范围为-1的1/5倍到5倍速。。
     *
     * @param dwSdkType
     * @param lStreamHandle
     * @param nSpeed
     * @return
     */
    public native int PlayCtrlSetPlaySpeed(int dwSdkType, long lStreamHandle, int nSpeed);

    /**
     * 设置播放句柄
     *
     * @param luserID
     */
    public native void SetPlayHandle(long luserID);

    /**
     * 获取当前设备网络信息
     *
     * @return
     */
    public native String GetNetInfo();

    /**
     * 设置系统时区
     *
     * @param szTimoeZone
     * @return
     */
    public native boolean SetServerUtc(String szTimoeZone);

    /**
     * 设置公共stun服务器地址
     *
     * @param ip:端口
     * @return boolean
     */
    public native boolean SetStunAddress(String ip);

    public native int LoginByRegCode(String stunAd, String dwSoftwarVersion, String szCode, String szGroupID,
                                     String szUser, String szPwd, DeviceInfoBean deviceInfoBean, boolean stunIsStrict);

    /**
     * Reached through queryVideoChlDetailListEx, which logs the filled list's size.
     */
    public native int QueryVideoChlDetailList(int dwSdkType, long luserID, String sVMSServerGuid, ArrayList<VideoChlDetailInfoBean> videoChlDetailInfoBeans);

    /**
     * 将设备类型透传到sdk
     */
    public native int SetDeviceType(long luserID, int byDVRType);


    /**
     * 升级NVR
     *
     * @param luserID
     * @return 0:成功;非0:失败
     */
    public native int UpgradeNVR(long luserID);

    /**
     * 接口功能：请求前端设备返回升级信息
     *
     * @param luserID :Login接口返回值
     * @return 0:成功;非0:失败
     */
    public native int GetUpgradeInfo(long luserID, int dwChlIndex, CloudUpgradeInfoBean mCloudUpgradeInfoBean);

    /**
     * 升级设备通道
     */
    public native int UpgradeDevice(long luserID, int dwChlIndex, int[] data);

    /**
     * 获取升级状态
     *
     * @param luserID
     * @param dwChlIndex
     * @param mUpgradeStatus
     * @return
     */
    public native int GetUpgradeStatus(long luserID, int dwChlIndex, UpgradeStatus mUpgradeStatus);

    /**
     * 检查设备版本
     *
     * @param luserID
     * @param mCloudUpgradeInfoBean
     */
    public native void CheckDeviceVersion(long luserID, CloudUpgradeInfoBean mCloudUpgradeInfoBean);

    /**
     * 告警开关
     */
    private native int SetAlarmTrigger(int dwSdkType, long luserID, String szMstnCtxtID, boolean bAlarm, String szAlarmInId, int byAlarmType, int dwChlIndex);

    private native int GetAlarmTrigger(int dwSdkType, long luserID, ArrayList<AlarmOutBean> alarmOutBeans);

    public native int SetNetworkDiagnosis(int dwSdkType, long luserID, int trueUdpfalseTcp, int port, int bindPort, String szDoorbellProduct);

    /**
     * 查询告警扩展（支持时间）
     *
     * @param luserID
     */
    public native int GetAlarmListV30(int dwSdkType, long luserID, String szMstnCtxtID, String szBucketID, long endTime, long beginTime, ArrayList<AlarmEventBean> sdkAlarmEventListItemV30s);

    /**
     * 查询告警抓图地址
     *
     * @param luserID
     * @param nChlIndex
     * @param nTimeOut
     * @param startTime
     * @param picInfos
     */
    public native int FindAlarmSnapShotURL(long luserID, int nChlIndex, int nTimeOut, long startTime, ArrayList<AlarmPictureBean> picInfos);

    public native int FindDeviceChlInfo(long luserID, ArrayList<ChannelVersionInfo> chlInfos);

    public native int GetDeviceChlInfo(long luserID, int nChlIndex, ChannelVersionInfo chlInfo);

    public native int GetCloudVideoM3u8Info(long luserID, double speed, M3u8InfoBean m3u8Info);

    /**
     * wifi门铃信息获取
     * @param luserID
     * @param wiFiInfos
     * @return
     */
    public native int GetWifiInfo(long luserID, DoorbellWiFiInfoBean wiFiInfos);

    /**
     * 清理缓存
     */
    public native int CleanCloudMediaCache();

    /**
     * 批量查询设备上各通道升级状态
     * @param luserID
     * @param statusList
     * @return
     */
    public native int FindUpgradeStatuses(long luserID,ArrayList<UpgradeStatus> statusList);

    public native int LoginCloudAccount(String url, String userName, String password);
    public native int LogoutCloudAccount();
    public native int GetAlarmList(int dwSdkType, long luserID, int byAlarmType, int dwChlIndex, long dwEndTime, long dwBeginTime, ArrayList<AlarmEventBean> sdkAlarmEventBeans);
    public native int SaveSnapShotFile(long luserID,String nChlIndex, String ConfigXml, int Timeout);
    public native int GetStreamCap(int dwSdkType,long luserID, int nChlIndex,MutableIntegerBean Timeout );
    public native int GetStreamCfg(int dwSdkType,long luserID, int nChlIndex,ArrayList<CustomStreamBean> Timeout, VideoStreamBean videoStream );
    public native int SetStreamCfg(int dwSdkType,long luserID, int nChlIndex, ArrayList<CustomStreamBean> streamBea  );
    public native int UpdateM3u8Url(long luserID,String  m3u8Url );
    public native int GetCloudLiveByUrl(String  mRTMPUrl,MutableLongBean mutableLongBean );
    public native int GetCloudLiveByUrlForDoorbell(String  mRTMPUrl,MutableLongBean mutableLongBean,String reg );
    /**
     * Reached through setDSTConfig, which supplies the current time bean.
     */
    public native int SetDSTConfig(long luserID, DateTimeBean localTimeValue,DSTBean dstBean);
    public native int VMSGetSystemTimeCfg(long luserID, DeviceInfoBean deviceInfoBean);
    /**
     * Reached through StartRtmpKeepAliveEx, which returns its result unchanged.
     */
    public native int StartRtmpKeepAlive(long luserID,String rtmpUrl);
    public native int GetIPCAlarmList(long luserID, int byAlarmType, int dwChlIndex, long dwEndTime, long dwBeginTime, ArrayList<AlarmEventBean> sdkAlarmEventBeans);
    public native int GetPTZCruisePaths(int dwSdkType, long luserID, int nChlIndex, int pathCount, ArrayList<CruisePresetInfo> cruisePresetInfos);
    public native int GetPTZPreSetsCfg(long luserID, int nChlIndex, ArrayList<PresetInfo> presetInfos);
    public native String GetResourceID(long luserID, int nChlIndex, int resourceType);
    public native int getImageEnhanceDeviceCapability(long luserID, int nChlIndex, ImageEnhanceCapBean imageEnhanceCapBean, int[] capability);
    public native int getImageEnhanceDeviceParam(long luserID, int nChlIndex, ImageEnhanceBean imageEnhanceBean);
    public native int setImageEnhanceDeviceParam(long luserID, int nChlIndex, ImageEnhanceBean imageEnhanceBean);
    public native int isLastSecondReceiveFrame(long handle);
    public native void requestDecodeCallback(boolean isRequest);
    //开始录像 file_name 存储路径
    private native int startRecord(int dwSdkType, String file_name, long file_size);

    /**
     * 停止录像
     *
     */
    private native int stopRecordBySDK(int dwSdkType, long file_size);

    //开始录像 file_name 存储路径
    private native int startRecordBySDK(int dwSdkType, String file_name, long file_size);

    /**
     * 请求I帧，录像时使用
     *
     * @return 0成功，非0失败
     */
    private native int ForceIFrame(int dwSdkType, long luserID, int nChlIndex, int streamType);

    /**
     * @param filename
     * @param nStreamTaskHandle
     * @return
     * @Title: CapturePicture
     * @Description: 画面截图
     */
    private native boolean CapturePicture(String filename, int nStreamTaskHandle);

    /**
     * 构造函数
     *
     * @return 0成功，负数表示错误代码
     */
    private native int initialize();

    /**
     * 析构函数（退出时使用）
     *
     * @return
     */
    private native int destroy();

    /**
     * 初始化渲染器
     *
     * @return 0成功，负数表示错误代码
     */
    private native int initializeRenderer();

    /**
     * SDK初始化
     *
     * @param cache_path -[IN] SDK cache路径
     * @return 0成功，负数表示错误代码
     */
    private native int SDKInit(String cache_path);

    /**
     * 清除SDK占用资源
     *
     * @return 0成功，负数表示错误代码
     */
    private native int SDKCleanUp();

    /**
     * 启动设备登陆
     *
     * @param deviceInfoBean -[IN] 用户信息
     * @param luserID        -[OUT] SDK分配的用户id
     * @return 0成功，负数表示错误代码
     */
    private native int Login(int dwSdkType, DeviceInfoBean deviceInfoBean, MutableLongBean luserID);

    /**
     * 登陆云设备
     */
    private native int LoginCloud(int dwSdkType, DeviceInfoBean deviceInfoBean, SdkLoginNatInfoBean sdkLoginNatInfoBean, MutableLongBean luserID);

    /**
     * 设置显示窗口
     *
     * @param width  -[IN] 显示窗口宽度
     * @param height -[IN] 显示窗口高度
     * @return 0成功，负数表示错误代码
     */
    private native int setRendererViewport(int width, int height);


    /**
     * 播放实况
     *
     * @param previewInfoBean -[IN] 播放信息
     * @param _handle         -[OUT] 播放句柄
     * @return 0成功，负数表示错误代码
     */
    public native int RealPlay(PreviewInfoBean previewInfoBean, MutableLongBean _handle);

    /**
     * 播放一帧视频
     *
     * @return 0成功，负数表示错误代码
     */
    private native int rendererRender(int render_num);

    /**
     * 启动音频
     *
     * @return 0成功，负数表示错误代码
     */
    private native int StartPlayAudio();

    /**
     * 停止音频
     *
     * @return 0成功，负数表示错误代码
     */
    private native int StopPlayAudio();

    /**
     * @param dwSdkType -[IN]
     * @param _handle   -[IN] 播放句柄
     * @return ND_ERR_CODE 错误码，负数表示错误，见NDSDKDefine.h
     * @Title: stop
     * @Description: 停止预览
     */
    private native int stop(int dwSdkType, long _handle);

    /**
     * 回放起流
     *
     * @param dwSdkType      -[IN]
     * @param playParameter -[IN]
     * @param _handle        -[OUT] 句柄
     * @return ND_ERR_CODE 错误码，负数表示错误，见NDSDKDefine.h
     * @Title: PlayBackByTime
     */
    private native int PlayBackByTime(int dwSdkType, JniPlayBackParameterBean playParameter, MutableLongBean _handle);

    /**
     * 停止回放
     *
     * @param dwSdkType            -[IN]
     * @param fileIDORStreamHandle -[IN] 回放句柄
     * @return ND_ERR_CODE 错误码，负数表示错误，见NDSDKDefine.h
     * @Title: stopPlayBack
     */
    private native int stopPlayBack(int dwSdkType, long fileIDORStreamHandle);

    /**
     * Reached through the public PlayCtrlGetPlayTime overload, which shifts the returned time into
     * the device's zone.
     */
    private native int PlayCtrlGetPlayTime(int dwSdkType, long lStreamHandle, MutableLongBean playTime);

    /**
     * Reached through the public PlayCtrlSetPlayTime overload, which first shifts the time into
     * the phone's zone.
     */
    private native int PlayCtrlSetPlayTime(int dwSdkType, long lStreamHandle, long playTime);

    /**
     * 查询录像列表
     */
    private native int GetRecordList(int dwSdkType, JniRecordParameterBean recordParameter, ArrayList<RecordBean> recordBeans, DeviceInfoBean deviceInfoBean);

    /**
     * 查询录像文件
     */
    private native int GetRecordFile(int dwSdkType, JniRecordParameterBean recordParameter, DeviceInfoBean deviceInfoBean);

    /**
     * Reached through getQuickSearchPlayBackFile, which passes channelID before the SDK type.
     */
    private native int QuickSearchPlayBackFile(long channelID, int dwSdkType, CalendarDateBean calendarDateBean, List<PlayBackFileBean> playBackFileBeans);

    /**
     * Reached through vmsQuickSearchPlayBackFile with the same argument order as
     * QuickSearchPlayBackFile.
     */
    private native int VMSQuickSearchPlayBack(long channelID, int dwSdkType, CalendarDateBean calendarDateBean, List<PlayBackFileBean> playBackFileBeans);

    /**
     * Exposed unchanged through getmRenderState.
     */
    private native boolean GetRenderState();

    /**
     * Exposed through isInitDiscovery; its result tells whether LAN discovery can start.
     */
    private native boolean InitDiscovery();

    /**
     * Called by startSendProbe; found devices come back through nativeGetSearchDeviceInfoBean.
     */
    private native int SendProbe();


    /**
     * 扩展云台控制
     *
     * @param dwSdkType         -[IN]
     * @param luserID           -[IN] Login接口返回值
     * @param nChannelIndex      -[IN]
     * @param eComand            -[IN]
     * @param presetComandIndex  -[IN]
     * @return 0:成功;非0:失败
     */
    private native int PTZControlOther(int dwSdkType, long luserID, int nChannelIndex, int eComand, int presetComandIndex);

    /**
     * 预制点控制接口
     *
     * @param dwSdkType
     * @param luserID
     * @param channelIndex -[IN]通道序号
     * @param command      -[IN]命令ID，参考NET_PTZ_CMD_ENUM
     * @param actionIndex  -[IN]预置点索引
     * @param presetInfo   -[IN]预置点名称
     * @return 0:成功;非0:失败
     */
    private native int PTZPresetOther(int dwSdkType, long luserID, int channelIndex, int command, int actionIndex, String presetInfo);

    /**
     * 云台巡航扩展接口
     *
     * @param dwSdkType            -[IN]
     * @param luserID              -[IN] Login接口返回值
     * @param channelIndex         -[IN] 通道序号
     * @param command              -[IN] 命令ID，参考NET_PTZ_CMD_ENUM
     * @param byPathNum            -[IN] 巡航路径
     * @param byPresetCruise       -[IN] 预置点个数
     * @param state                -[IN] 状态
     * @param cruiseParameterBean -[IN] 巡航参数
     * @param cruisePointBeans    -[IN] 云台巡航点
     * @return ND_ERR_CODE 错误码，负数表示错误，见NDSDKDefine.h
     * @Title: PTZCruiseOther
     */
    private native int PTZCruiseOther(int dwSdkType, long luserID, int channelIndex, int command, byte byPathNum, byte byPresetCruise, int state, CruiseParameterBean cruiseParameterBean, CruisePointBean[] cruisePointBeans);

    /**
     * 分页查询告警
     */
    private native int QueryAlarmPage(long luserID, String parma, int opcode, int resultCode, DateTimeBean starttime, DateTimeBean endtime);


    /**
     * 设置画面变换比例
     *
     * @param flip
     * @param mirror
     * @param rotate
     * @return
     */
    private native int Scale(float flip, float mirror, float rotate);

    /**
     * 获取丢包率
     *
     * @return
     */
    private native int GetLostRate(int pKey, long nSrcNameLength, MutableIntegerBean iLostRage);

    /**
     * 获取码率
     *
     * @return
     */
    private native int GetBitRate(int flag, long luserID, MutableIntegerBean iBitRate);

    /**
     * G711编码
     *
     * @param frame     -[IN] 数据
     * @param file_path -[IN] 文件路径
     * @return
     */
    public native int G711Encoder(byte[] frame, String file_path);


    /**
     * 设置播放状态
     */
    private native int setPlayStatus(int clientType, long streamid, int status, int DevId);


    /**
     * 开始对讲
     * @param luserID -[IN] Login接口返回值
     * @param dwSdkType
     * @param hHandle -[OUT] 音频句柄
     * @param isIpc -[IN] 是否IPC设备
     * @param audioTypeOrUdpModel -[IN] 音频类型
     * @return 0成功，负数表示错误代码
     */
    public native int StartInputVoiceSrv(long luserID, int dwSdkType,  MutableLongBean hHandle, boolean isIpc, int audioTypeOrUdpModel);

    /**
     * 停止对讲
     * @param luserID -[IN]
     * @return ND_ERR_CODE 错误码，负数表示错误，见NDSDKDefine.h
     * @Title: StopInputVoiceSrv
     */
    public native int StopInputVoiceSrv(long luserID);

    /**
     * 手机提交声音数据
     *
     * @param luserID  -[IN] 对讲句柄
     * @param voiceData-[IN] 音频数据包
     * @param datalen  -[IN] 数据长度
     * @return 负数错误码，请查阅SDKErrorDefine.h, 0成功
     */
    public native int InputVoiceData(long luserID, byte[] voiceData, int datalen);


    /**
     * 暂停播放
     * @param dwSdkType -[IN]
     * @param hHandle -[IN] 播放句柄
     * @return 0:成功;非0:失败
     */
    public native int PlayCtrlPause(int dwSdkType, long hHandle);

    /**
     * 恢复播放
     *
     * @return ND_ERR_CODE 错误码，负数表示错误，见NDSDKDefine.h, 0表示成功
     * @Title: PlayCtrlResume
     */
    public native int PlayCtrlResume(int dwSdkType, long lStreamHandle);

    /**
     * 关闭文件
     */
    private native int FileClose();

    /**
     * 获取文件播放进度
     */
    private native int FileGetPlayTime();

    /**
     * 获取文件总时长
     */
    private native int FileGetTotalTime();

    /**
     * 打开文件
     */
    private native int FileOpen(String fileName);

    /**
     * 文件播放/暂停
     */
    private native int FilePlay(boolean isPause);

    /**
     * 设置文件播放进度
     */
    private native int FileSetPlayTime(int playtime);
}
