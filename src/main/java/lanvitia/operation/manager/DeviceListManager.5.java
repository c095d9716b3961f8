package lanvitia.operation.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import lanvitia.application.BaseApplication;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.custom.PlayHandleBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.SDCardUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.wrapper.PlayerWrapper;

public class DeviceListManager implements Serializable, EventConstant, PlayerWrapper.OnNotifyDecodeVideoDataSuccessListener {
    public PlayerWrapper mPlayerWrapper;
    /**
     * An empty array used only as a monitor. It guards the cloud device cache and the channel
     * lists kept in the XML settings.
     */
    public final static byte[] cloudLock = new byte[]{};
    private static ExecutorService mFixedThreadExecutor = null;
    private IWebview rcIWebview;
    private String rcCallBackID;
    private ChannelInfoBean rcChannelInfoBean;
    private Timer timeoutTimer;
    private Map<String, List<DeviceInfoBean>> mCloudDeviceInfoBean; //云设备缓存, key 为用户 ID
    // 搜索的设备
    private List<DeviceInfoBean> mSearchDeviceBeans;

    public volatile ScheduledExecutorService heartBeatThreadPool=null;

    /**
     * 判断云视通是否存在
     *
     * @param device
     * @return
     */
    public boolean isCloudDeviceExist(DeviceInfoBean device, Context context) {
        synchronized (cloudLock) {
            boolean exist = false;
            String userId = StringUtil.getUserId(context);
            List<DeviceInfoBean> deviceInfoBeans = mCloudDeviceInfoBean.get(userId);
            // With no cached list for the user, or no user ID, the device counts as absent.
            if (deviceInfoBeans != null && userId != null) {
                String deviceId = device.getDeviceID();
                for (int i = 0; i < deviceInfoBeans.size(); i++) {
                    if (deviceId.equals(deviceInfoBeans.get(i).getDeviceID())) {
                        exist = true;
                        break;
                    }
                }
                return exist;
            }

            return false;
        }
    }

    /**
     * 获取所有设备列表
     *
     * @return
     */
    public List<DeviceInfoBean> getAllDeviceList(Context context) {
        synchronized (cloudLock) {
            List<DeviceInfoBean> deviceInfoBeans = new ArrayList<>();
            // Cloud devices come first and only when logged in, then quick-add devices, then the
            // demo last. The list is new on each call, but its elements are the cached objects.
            if (SharedXmlUtil.getInstance(context).read("islogin", false)) {
                List<DeviceInfoBean> quickAddDeviceList = getCloudDeviceList(context);
                if (null != quickAddDeviceList) {
                    deviceInfoBeans.addAll(quickAddDeviceList);
                }
            }
            deviceInfoBeans.addAll(getQuickDeviceList());
            boolean hadDelete = SharedXmlUtil.getInstance(context).read("hadDeleteDemo", false);
            // The demo stays hidden once deleteDemoDevice has set hadDeleteDemo.
            if (BaseApplication.mCurrentSetting.isNeedDemo && hadDelete == false)  {
                DeviceInfoBean demo = getDemo();
                if (demo != null) {
                    deviceInfoBeans.add(demo);
                }

            }
            return deviceInfoBeans;
        }
    }

    /**
     * 登录保存单个设备
     *
     * @param device
     */
    public void loginAndSaveSingleCloud(DeviceInfoBean device) {
        // 1. 排除重复
        checkDeviceList(device);
        //2. 与缓存的云设备比对
        List<DeviceInfoBean> deviceInfoBeans = new ArrayList<DeviceInfoBean>();
        deviceInfoBeans.add(device);
        checkNewCloudAddAndSort(deviceInfoBeans);
        //3. 登录设备
        loginDeviceList(deviceInfoBeans, false, true, false, true);
        //4. 保存设备
        saveSingleCloudDevice(device, CustomApplication.getInstance());
        //5. 刷新设备列表
        EventBusUtil.getInstance().post(new BaseMessageBean(40991, null));
        EventBusUtil.getInstance().post(new BaseMessageBean(40992, null));

    }

    /**
     * 修改单个设备,云视通设备信息更新
     *
     * @param device
     */
    public void modifyCloudDeviceInfo(DeviceInfoBean device, Context context) {
        synchronized (cloudLock) {
            String userId = StringUtil.getUserId(context);
            if (userId == null) {
                return;
            }
            List<DeviceInfoBean> deviceInfoBeans = mCloudDeviceInfoBean.get(userId);
            if (deviceInfoBeans != null) {
                String deviceId = device.getDeviceID();
                for (int i = 0; i < deviceInfoBeans.size(); i++) {
                    DeviceInfoBean deviceInfoBean = deviceInfoBeans.get(i);
                    if (deviceId.equals(deviceInfoBean.getDeviceID())) {
                        // Only N2, autoSDK and media protocol are copied. For shares not from
                        // EZView, the share limit's chn is kept equal to the new N2.
                        deviceInfoBean.setN2(device.getN2());
                        deviceInfoBean.setAutoSDK(device.getAutoSDK());
                        deviceInfoBean.setMediaProtocol(device.getMediaProtocol());
                        if (deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView()){
                            if (deviceInfoBean.getShareLimitBean()!=null){
                                deviceInfoBean.getShareLimitBean().setChn(device.getN2());
                            }
                        }
                        // Events are posted only when a cached device matches, and only the first
                        // match is updated.
                        EventBusUtil.getInstance().post(new BaseMessageBean(41001, device));
                        EventBusUtil.getInstance().post(new BaseMessageBean(40992, null));
                        EventBusUtil.getInstance().post(new BaseMessageBean(40991, null));
                        break;
                    }
                }
            }
        }
    }

    /**
     * 从内存缓存中查找当前用户的云设备
     *
     * @param deviceID
     * @return
     */
    public DeviceInfoBean getSingleCloudDeviceByDeviceID(String deviceID, Context context) {
        synchronized (cloudLock) {
            DeviceInfoBean deviceInfoBean = null;
            String userId = StringUtil.getUserId(context);
            List<DeviceInfoBean> deviceInfoBeans = mCloudDeviceInfoBean.get(userId);
            if (deviceInfoBeans != null && userId != null) {
                for (int i = 0; i < deviceInfoBeans.size(); i++) {
                    DeviceInfoBean deviceInfo = deviceInfoBeans.get(i);
                    // The cached object itself is returned, so changes to it change the cache. The
                    // result is null with no user or no match. deviceID must not be null.
                    if (deviceID.equals(deviceInfo.getDeviceID())) {
                        deviceInfoBean = deviceInfo;
                        return deviceInfoBean;
                    }
                }
                return deviceInfoBean;
            }

            return null;
        }
    }

    /**
     * 在内存中更新单个设备信息(不在cloudLock中,不写到本地配置)
     *
     * @param withCloudDevice
     */
    public void updateSingleDeviceFromMemory(DeviceInfoBean withCloudDevice) {
        List<DeviceInfoBean> devices = getAllDevicesBeans();
        for (int i = 0; i < devices.size(); i++) {
            DeviceInfoBean deviceInfoBean = devices.get(i);
            // The match ignores case and updates every device with that ID, not just the first.
            if (withCloudDevice.getDeviceID().equalsIgnoreCase(deviceInfoBean.getDeviceID())) {
                deviceInfoBean.updateCloudInfo(withCloudDevice, false);
            }
        }
    }

    /**
     * 启动登录心跳
     */
    public void startBeat(){
        if (heartBeatThreadPool==null){
            heartBeatThreadPool= Executors.newScheduledThreadPool(10);
        }
        // The first beat runs after 60 s, then every 20 s. Each call schedules one more task on
        // the same pool, so two calls give two beats.
        heartBeatThreadPool.scheduleAtFixedRate(loginBeat, 60, 20, TimeUnit.SECONDS);
    }
    /**
     * 还原默认
     */
    public void restoreDefaults() {
        List<DeviceInfoBean> allDevicesBeans = getAllDevicesBeans();
        for (DeviceInfoBean deviceInfoBean : allDevicesBeans) {
            deviceInfoBean.setNodeExpand(false);
            deviceInfoBean.setNodeChecked(false);
        }
    }

    /**
     * 获取已存在的设备信息
     * @return
     */
    public List<DeviceInfoBean> getDetectDeviceListWithFilter(){
        List<DeviceInfoBean> allSearchDevice=new ArrayList<DeviceInfoBean>();
        try {
            // The search results are copied so that removeAll and sort never change
            // mSearchDeviceBeans.
            allSearchDevice.addAll(mSearchDeviceBeans);
            List<DeviceInfoBean> allDevice = getAllDeviceList(CustomApplication.getInstance());
            List<DeviceInfoBean> needRemoveDevice = new ArrayList<DeviceInfoBean>();
            for (DeviceInfoBean searchDevice : allSearchDevice) {
                // An empty active code is filtered out but a null one is not. Only byDVRType 1
                // devices that no cloud user has bound stay in the list.
                if ((searchDevice.getActiveCode() != null && searchDevice.getActiveCode().equals("")) ||
                        searchDevice.getByDVRType() != 1) {
                    // 不能添加的设备放在一起过滤
                    needRemoveDevice.add(searchDevice);
                } else {
                    if (searchDevice.getCloudUserName() != null && !searchDevice.getCloudUserName().equals("")) {
                        needRemoveDevice.add(searchDevice);
                    } else {
                        // 按序列号或激活码与已添加的云设备比对
                        for (DeviceInfoBean bean : allDevice) {
                            if (bean.getLoginType() == 1) {
                                if (searchDevice.getSerailNum() != null && searchDevice.getSerailNum().equals(bean.getSerailNum())) {
                                    needRemoveDevice.add(searchDevice);
                                    break;
                                }
                                if (searchDevice.getActiveCode() != null && bean.getActiveCode() != null &&
                                        searchDevice.getActiveCode().equals(bean.getActiveCode())) {
                                    needRemoveDevice.add(searchDevice);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            allSearchDevice.removeAll(needRemoveDevice);
            sortDeviceList(allSearchDevice);
        }catch (Exception e){
            e.printStackTrace();
        }
        return allSearchDevice;
    }
    /**
     * WIFI设备搜索处理
     *
     * @return
     */
    public List<DeviceInfoBean> getWIFIDetectDeviceListFilter(){
        List<DeviceInfoBean> allSearchDevice=new ArrayList<DeviceInfoBean>();
        try {
            allSearchDevice.addAll(mSearchDeviceBeans);
            List<DeviceInfoBean> allDevice = getAllDeviceList(CustomApplication.getInstance());
            List<DeviceInfoBean> needRemoveDevice = new ArrayList<DeviceInfoBean>();
            for (DeviceInfoBean searchDevice : allSearchDevice) {
                if ((searchDevice.getActiveCode() != null && searchDevice.getActiveCode().equals("")) ) {
                    needRemoveDevice.add(searchDevice);
                } else {
                    // Here only byDVRType 0 devices are kept, the reverse of the check in
                    // getDetectDeviceListWithFilter.
                    if (searchDevice.getByDVRType() != 0) {
                        needRemoveDevice.add(searchDevice);
                    } else {
                        // 云设备按序列号或激活码比对, 其他设备按 IP 和端口比对
                        for (DeviceInfoBean bean : allDevice) {
                            if (bean.getLoginType() == 1) {
                                if (searchDevice.getSerailNum() != null && searchDevice.getSerailNum().equals(bean.getSerailNum())) {
                                    needRemoveDevice.add(searchDevice);
                                    break;
                                }
                                if (searchDevice.getActiveCode() != null && bean.getActiveCode() != null &&
                                        searchDevice.getActiveCode().equals(bean.getActiveCode())) {
                                    needRemoveDevice.add(searchDevice);
                                    break;
                                }
                            }else{
                                if (searchDevice.getsDevIP() != null && bean.getsDevIP() != null &&
                                        searchDevice.getsDevIP().equals(bean.getsDevIP()) && searchDevice.getwDevPort() == bean.getwDevPort()) {
                                    needRemoveDevice.add(searchDevice);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            allSearchDevice.removeAll(needRemoveDevice);
            sortDeviceList(allSearchDevice);
        }catch (Exception e){
            e.printStackTrace();
        }
        return allSearchDevice;
    }


    /**
     * 设备排序
     *
     * @param deviceList
     */
    public void sortDeviceList(List<DeviceInfoBean> deviceList) {
        Collections.sort(deviceList, new Comparator<DeviceInfoBean>() {
            @Override
            public int compare(DeviceInfoBean lhs, DeviceInfoBean rhs) {
                String lhsIP = lhs.getsDevIP();
                String rhsIP = rhs.getsDevIP();
                int length;

                int indexOne = lhsIP.indexOf(".");
                int indexTwo = lhsIP.indexOf(".", indexOne + 1);
                int indexThree = lhsIP.lastIndexOf(".");

                int iOneLhs = Integer.parseInt(lhsIP.substring(0, indexOne));
                int iTwoLhs = Integer.parseInt(lhsIP.substring(indexOne + 1, indexTwo));
                int iThreeLhs = Integer.parseInt(lhsIP.substring(indexTwo + 1, indexThree));
                int iFourLhs = Integer.parseInt(lhsIP.substring(indexThree + 1));

                indexOne = rhsIP.indexOf(".");
                indexTwo = rhsIP.indexOf(".", indexOne + 1);
                indexThree = rhsIP.lastIndexOf(".");

                int iOneRhs = Integer.parseInt(rhsIP.substring(0, indexOne));
                int iTwoRhs = Integer.parseInt(rhsIP.substring(indexOne + 1, indexTwo));
                int iThreeRhs = Integer.parseInt(rhsIP.substring(indexTwo + 1, indexThree));
                int iFourRhs = Integer.parseInt(rhsIP.substring(indexThree + 1));

                if ((iOneLhs - iOneRhs) == 0) {
                    if ((iTwoLhs - iTwoRhs) == 0) {
                        if ((iThreeLhs - iThreeRhs) == 0) {
                            length = iFourLhs - iFourRhs;
                        } else {
                            length = iThreeLhs - iThreeRhs;
                        }

                    } else {
                        length = iTwoLhs - iTwoRhs;
                    }
                } else {
                    length = iOneLhs - iOneRhs;
                }
                return length;
            }
        });
    }

    /**
     * 保存设备的夏令时配置, 未传入时使用默认配置
     *
     * @param device
     * @param dstConfig
     */
    public void saveCloudDeviceDSTConfig(DeviceInfoBean device, String dstConfig) {
        // An explicit config is stored under the device ID plus "hasSetDst". With no config, the
        // saved default is copied unless VERSION_TYPE is 1, in which case nothing is written.
        if (dstConfig != null) {
            SharedXmlUtil.getInstance(CustomApplication.getInstance()).write(device.getDeviceID() + "hasSetDst", dstConfig);
        } else if (HttpUrlConstant.VERSION_TYPE != 1) {
            String defaultConfig = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("DSTConfig", "");
            SharedXmlUtil.getInstance(CustomApplication.getInstance()).write(device.getDeviceID() + "hasSetDst", defaultConfig);
        }
    }

    /**
     * 从本地配置中清除该设备的通道记录
     *
     * @param device
     */
    public void clearChannelFromXml(DeviceInfoBean device, Context context) {
        synchronized (cloudLock) {
            String eventListJson = SharedXmlUtil.getInstance(context).read("opeanEventList", null);
            if (eventListJson != null) {
                List<ChannelInfoBean> channelInfoBeans = new Gson().fromJson(eventListJson,
                        new TypeToken<List<ChannelInfoBean>>() {}.getType());
                List<ChannelInfoBean> needRemoveChannel = new ArrayList<>();
                // Matches are collected first and removed afterwards, so removal never shifts the
                // indices being walked.
                for (int i = 0; i < channelInfoBeans.size(); i++) {
                    ChannelInfoBean channelInfoBean = channelInfoBeans.get(i);
                    if (channelInfoBean.getDeviceID().equalsIgnoreCase(device.getDeviceID())) {
                        needRemoveChannel.add(channelInfoBean);
                    }
                }
                for (int i = 0; i < needRemoveChannel.size(); i++) {
                    channelInfoBeans.remove(needRemoveChannel.get(i));
                }
                // An emptied list is stored as null rather than "[]", so later reads skip the JSON
                // parsing.
                if (channelInfoBeans.size() > 0) {
                    SharedXmlUtil.getInstance(context).write("opeanEventList", new Gson().toJson(channelInfoBeans));
                } else {
                    SharedXmlUtil.getInstance(context).write("opeanEventList", null);
                }
            }
            String playbackGridsJson = SharedXmlUtil.getInstance(context).read("saveplaybackgridsinfo", null);
            if (playbackGridsJson != null) {
                List<ChannelInfoBean> channelInfoBeans = new Gson().fromJson(playbackGridsJson,
                        new TypeToken<List<ChannelInfoBean>>() {}.getType());
                List<ChannelInfoBean> needRemoveChannel = new ArrayList<>();
                for (int i = 0; i < channelInfoBeans.size(); i++) {
                    ChannelInfoBean channelInfoBean = channelInfoBeans.get(i);
                    if (channelInfoBean.getDeviceID().equalsIgnoreCase(device.getDeviceID())) {
                        needRemoveChannel.add(channelInfoBean);
                    }
                }
                for (int i = 0; i < needRemoveChannel.size(); i++) {
                    channelInfoBeans.remove(needRemoveChannel.get(i));
                }
                if (channelInfoBeans.size() > 0) {
                    SharedXmlUtil.getInstance(context).write("saveplaybackgridsinfo", new Gson().toJson(channelInfoBeans));
                } else {
                    SharedXmlUtil.getInstance(context).write("saveplaybackgridsinfo", null);
                }
            }
        }
    }

    /**
     * 通过 SDK 登录云帐号
     */
    public void loginCloudAccountBySDK(String serverUrl, String username, String password) {
        // The SDK call runs on a new thread so the caller never blocks. With no player wrapper it
        // does nothing and reports nothing.
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (mPlayerWrapper != null) {
                    mPlayerWrapper.LoginCloudAccount(serverUrl, username, password);
                }
            }
        }.start();
    }

    /**
     * 通过 SDK 登出云帐号
     */
    public void logoutCloudAccountBySDK() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (mPlayerWrapper != null) {
                    mPlayerWrapper.LogoutCloudAccount();
                }
            }
        }.start();
    }

    /**
     * 删除演示设备
     *
     * @param device
     */
    public void deleteDemoDevice(DeviceInfoBean device, Context context) {
        logoutSingleDevice(device);
        ChannelListManager.getInstance().deleteSingleDeviceThumbnail(device.getDeviceID());
        clearChannelFromXml(device, context);
        // This flag keeps getAllDeviceList from adding the demo again.
        SharedXmlUtil.getInstance(context).write("hadDeleteDemo", true);
        EventBusUtil.getInstance().post(new BaseMessageBean(41006, device));
        EventBusUtil.getInstance().post(new BaseMessageBean(40991, null));
    }

    /**
     * This returns the live map, so callers that use it bypass cloudLock.
     */
    public Map<String, List<DeviceInfoBean>> getmCloudDeviceInfoBean() {
        return mCloudDeviceInfoBean;
    }

    /**
     * 开始实时预览, 抓图后回调给 Web
     */
    public void startLiveEx(IWebview rcIWebview, String rcCallBackID, String key, int chnIndex) {
        // The web view and callback ID are held in fields and read by the player callbacks, so a
        // second call before the first finishes redirects the first request's result.
        this.rcIWebview = rcIWebview;
        this.rcCallBackID = rcCallBackID;

        Runnable runnable = () -> {
            mPlayerWrapper.initializeEx();
            mPlayerWrapper.initializeRendererEx();
            DeviceInfoBean deviceInfoBean = getDeviceInfoBeanByDeviceID(key);
            // A byDVRType of 0 takes the device's first channel and ignores chnIndex, so that
            // device must have at least one channel or get(0) throws.
            if (deviceInfoBean != null && deviceInfoBean.getByDVRType() == 0) { // 前端
                // 前端默认取第一个通道
                rcChannelInfoBean = ChannelListManager.getInstance().getChannelInfoByDeviceID(key).get(0);
            } else {
                // 后端
                rcChannelInfoBean = ChannelListManager.getInstance().getChannelInfoByDeviceIDAndChlIndex(key, chnIndex);
            }
            // A login status of 0 counts as not logged in. Playback starts on stream 1, so
            // onPlayFail can fall back from there.
            if (deviceInfoBean != null && rcChannelInfoBean != null && deviceInfoBean.getmLoginStatus() != 0) {
                rcChannelInfoBean.setRealPlayStream(1);
                AsyncPlayManager.getInstance().asyncRealPlay(mPlayerWrapper, rcChannelInfoBean);
            } else {
                LogUtil.i(true, "RemoteConfig WEB:  startLiveEx, null or logout");
                JSUtil.execCallback(rcIWebview, rcCallBackID, "1", JSUtil.ERROR, false, false);
            }
        };
        // The executor is static and starts as null; it must have been created before this runs.
        mFixedThreadExecutor.execute(runnable);
    }

    @Override
    public void onPlaySuccess(PlayHandleBean playHandleBean) {
        // The timer is created only while the field is null and is a daemon timer, so it never
        // keeps the process alive. After 30000 ms it closes the player, stops play, restores the
        // stream and reports error "1".
        if (timeoutTimer == null) {
            // runs on non-UI thread
            timeoutTimer = new Timer(true);
            timeoutTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    LogUtil.i(true, "WAPP startLive, Player failed timeout");
                    mPlayerWrapper.setAirPlayerToplayEx(rcChannelInfoBean, 0, 1);
                    AsyncPlayManager.getInstance().asyncStopRealPlay(rcChannelInfoBean.getKey(),
                            rcChannelInfoBean.getRealPlayStream());
                    DeviceInfoBean deviceInfoBean = getDeviceInfoBeanByDeviceID(rcChannelInfoBean.getDeviceID());
                    if (deviceInfoBean != null) // 恢复设备默认码流
                        rcChannelInfoBean.setRealPlayStream(deviceInfoBean.getRealPlayStream());
                    rcChannelInfoBean.setRealPlayUlStreamHandle(-1);
                    JSUtil.execCallback(rcIWebview, rcCallBackID, "1", JSUtil.ERROR, false, false);
                }
            }, 30000); // 30s
        }

        mPlayerWrapper.setAirPlayerToplayEx(rcChannelInfoBean, 0, 0);
    }

    @Override
    public void onPlayFail(PlayHandleBean playHandleBean, int i) {
        // The stream falls back 1 to 2 to 3, retrying play each time; only a failure on any other
        // value reaches the web callback with error "1".
        if (rcChannelInfoBean.getRealPlayStream() == 1) {
            LogUtil.i(true, "WAPP startLive, The three stream fails, the second stream is enabled");

            rcChannelInfoBean.setRealPlayStream(2);
            AsyncPlayManager.getInstance().asyncRealPlay(mPlayerWrapper, rcChannelInfoBean);
        } else if (rcChannelInfoBean.getRealPlayStream() == 2) {
            LogUtil.i(true, "WAPP startLive, The second stream fails, the third stream is enabled");

            rcChannelInfoBean.setRealPlayStream(3);
            AsyncPlayManager.getInstance().asyncRealPlay(mPlayerWrapper, rcChannelInfoBean);
        } else {
            LogUtil.i(true, "WAPP startLive, Player failed");
            JSUtil.execCallback(rcIWebview, rcCallBackID, "1", JSUtil.ERROR, false, false);
        }
    }

    @Override
    public void nativeNotifyDecodeVideoDataSuccess(long handle) {
        // Capture waits 500 ms after the first decoded frame. The file is the channel index under
        // the device's thumbnail folder, e.g. channel 3 gives ".../3.jpg".
        new Timer(true).schedule(new TimerTask() {
            @Override
            public void run() {
                String filePath = SDCardUtil.getInternalThumbnailPath(
                        rcChannelInfoBean.getDeviceInfoBean().getDeviceID()) + File.separator
                        + rcChannelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex() + ".jpg";
                if (mPlayerWrapper != null) {
                    // The second capture argument follows the stream: 10 for stream 1, 25 for
                    // stream 2, and 50 for any other value.
                    if (rcChannelInfoBean.getRealPlayStream() == 1) {
                        mPlayerWrapper.CapturePictureEx(filePath, 10);
                    } else if (rcChannelInfoBean.getRealPlayStream() == 2) {
                        mPlayerWrapper.CapturePictureEx(filePath, 25);
                    } else {
                        mPlayerWrapper.CapturePictureEx(filePath, 50);
                    }
                }

                boolean isHNVR = rcChannelInfoBean.isHNVR();
                for (int i = 0; i < 12; i++) {
                    mPlayerWrapper.rendererRenderEx(isHNVR ? 1 : 0);
                }
                LogUtil.i(true, "RemoteConfig WEB: startLiveEx success, filePath = " + filePath);
                // if snapshot has already taken, set air-player Top off
                mPlayerWrapper.setAirPlayerToplayEx(rcChannelInfoBean, 0, 1);
                // The stop call is given the stream that is actually playing, so the device's
                // default stream is restored only after it; swapping these steps would stop the
                // wrong stream.
                AsyncPlayManager.getInstance().asyncStopRealPlay(rcChannelInfoBean.getKey(),
                        rcChannelInfoBean.getRealPlayStream());
                DeviceInfoBean deviceInfoBean = getDeviceInfoBeanByDeviceID(rcChannelInfoBean.getDeviceID());
                if (deviceInfoBean != null) // 恢复设备默认码流
                    rcChannelInfoBean.setRealPlayStream(deviceInfoBean.getRealPlayStream());
                // A handle of -1 marks the channel as not playing before the file path is returned
                // to the web side.
                rcChannelInfoBean.setRealPlayUlStreamHandle(-1);
                JSUtil.execCallback(rcIWebview, rcCallBackID, filePath, JSUtil.OK, false, false);
            }
        }, 500);
    }
}
