package lanvitia.operation.manager;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.Gson;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import io.dcloud.common.DHInterface.IWebview;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.custom.DeviceCacheBean;
import lanvitia.model.bean.custom.WebInfoUpdateBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.equipment.VideoChlDetailInfoBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.bean.jni.DevLoginCBInfoBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.SDKUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.wrapper.JavaScriptEZAPP;
import lanvitia.operation.wrapper.PlayerWrapper;
import lanvitia.view.activity.RemoteConfigActivity;

public class DeviceListManager implements Serializable, EventConstant, PlayerWrapper.OnNotifyDecodeVideoDataSuccessListener {

    private static final int MAX_CLOUD_LOGIN_TIMES = 3;
    private static final int MAX_NUM_OF_THREADS = 10;
    private static DeviceListManager mDeviceListManager;
    private static ChannelListManager mChannelListManager;
    public PlayerWrapper mPlayerWrapper;
    @SuppressFBWarnings("MS_CANNOT_BE_FINAL")
    private static List<DeviceInfoBean> mListDeviceInfoBean;
    private List<DeviceInfoBean> mSearchDeviceBeans;
    private Map<String, List<DeviceInfoBean>> mCloudDeviceInfoBean;
    private static Map<String, DevLoginCBInfoBean> mDevLoginCBInfoMap;
    private Map<String, Long> mDevicePingTime;
    private String rcCallBackID;
    private IWebview rcIWebview;
    private ChannelInfoBean rcChannelInfoBean;

    /**
     * 设备列表操作锁
     */
    private static final byte[] lock = new byte[0];
    private static final byte[] getInstancelock = new byte[0];
    public static final byte[] cloudLock = new byte[0];

    private static ExecutorService mFixedThreadExecutor = null;
    private static ExecutorService mFixedThreadExecutorAdd = null;

    private static ExecutorService mNormalTaskThreadExecutor = null;

    // 查询通道数据用的线程池
    public static ExecutorService mChannelThreadExecutor = null;

    // 设备信息查询线程池
    public static ExecutorService mDeviceInfoQueryThreadExecutor = null;

    // 设备心跳保活线程池
    public volatile ScheduledExecutorService heartBeatThreadPool = null;

    private Timer timeoutTimer;

    private long lastTimeEnd = 0L;

    // 前台且网络可用时重新登录掉线设备，并登出未在播放的Demo设备
    private Runnable loginBeat = new Runnable() {
        @Override
        public void run() {
            // Nothing happens in the background. The demo logout below runs even without a
            // network, because it makes no new connection from the caller's thread.
            if (!CustomApplication.isAppBackGround) {
                ConnectivityManager connectivityManager = (ConnectivityManager) CustomApplication.getInstance()
                        .getSystemService("connectivity");
                if (connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null
                        && connectivityManager.getActiveNetworkInfo().isAvailable()) {
                    LogUtil.e(false, LogUtil.wrapKeyValue("info",
                            "Receive a minute re-login or dropped radio broadcast to sign equipment"));
                    // The playing Demo device is re-logged in before the general re-login, so it
                    // is not treated as offline in the same pass.
                    loginPlayingDemoDevice();
                    checkAndReLoginEquipment(CustomApplication.getInstance());
                }
                logoutDemoEquipment();
            }
        }
    };

    private DeviceListManager() {
        mListDeviceInfoBean = new ArrayList<DeviceInfoBean>();
        mPlayerWrapper = new PlayerWrapper();
        mPlayerWrapper.setmOnNotifyDecodeVideoDataSuccessListener(this);
        mSearchDeviceBeans = new ArrayList<DeviceInfoBean>();
        mCloudDeviceInfoBean = new HashMap<>();
        mDevLoginCBInfoMap = new ConcurrentHashMap<String, DevLoginCBInfoBean>();
        mDevicePingTime = new HashMap<>();
        setDiscoveryDeviceListener();
        initExecutorService();
    }

    /**
     * 获取该类的实例
     *
     * @return DeviceListManager
     */
    public static DeviceListManager getInstance() {
        // The single instance is created lazily under this lock. Its constructor builds six pools
        // of MAX_NUM_OF_THREADS (10) threads each and assigns them to the static fields.
        synchronized (getInstancelock) {
            if (mDeviceListManager == null) {
                mDeviceListManager = new DeviceListManager();
            }
            return mDeviceListManager;
        }
    }

    /**
     * @Title initExecutorService
     * @Description 初始化
     */
    private void initExecutorService() {
        mFixedThreadExecutor = Executors.newFixedThreadPool(MAX_NUM_OF_THREADS);
        mFixedThreadExecutorAdd = Executors.newFixedThreadPool(MAX_NUM_OF_THREADS);
        mChannelThreadExecutor = Executors.newFixedThreadPool(MAX_NUM_OF_THREADS);
        mDeviceInfoQueryThreadExecutor = Executors.newFixedThreadPool(MAX_NUM_OF_THREADS);
        heartBeatThreadPool = Executors.newScheduledThreadPool(MAX_NUM_OF_THREADS);
        mNormalTaskThreadExecutor = Executors.newFixedThreadPool(MAX_NUM_OF_THREADS);
    }

    /**
     * @Title queryDeviceChannels
     * @Description 获取通道信息
     * @param infoBean
     */
    public void queryDeviceChannels(final DeviceInfoBean infoBean) {
        // Returns at once; the query and its events run on the channel pool.
        mChannelThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                queryDeviceChannelsOnLoginEnd(infoBean);
            }
        });
    }

    /**
     * @param infoBean
     * @Title queryDeviceChannelsOnLoginEnd
     * @Description 登录成功，子线程获取的数据
     */
    public void queryDeviceChannelsOnLoginEnd(DeviceInfoBean infoBean) {
        ArrayList<VideoChlDetailInfoBean> detailList = new ArrayList<>();
        int queryRet = mPlayerWrapper.queryVideoChlDetailListEx(infoBean.getMediaProtocol(), infoBean.getlUserID(),
                infoBean.getsUserName(), detailList);
        if (queryRet == 0) {
            if (mChannelListManager == null) {
                mChannelListManager = ChannelListManager.getInstance();
            }
            boolean queryOK = false;
            int infoOKNum = 0;
            // An empty channel list counts as a valid result. A non-empty list is applied only if
            // at least one channel has a name. For example, 4 channels with 0 names are discarded,
            // while 4 channels with 1 name are applied.
            int allSize = detailList.size();
            if (allSize > 0) {
                for (VideoChlDetailInfoBean detailInfo : detailList) {
                    if (!detailInfo.getSzChlName().equals("")) {
                        infoOKNum++;
                    }
                }
                if (infoOKNum != 0) {
                    queryOK = true;
                }
            } else {
                queryOK = true;
            }
            LogUtil.i(true, "queryDeviceChannels, infoOKNum = " + infoOKNum + "----allSize = " + detailList.size() + "----queryOK = " + queryOK);
            if (queryOK) {
                mChannelListManager.updateChannelFromSDK(infoBean, detailList);
                checkShareChannelExist(infoBean, queryRet);
                EventBusUtil.getInstance().post(new BaseMessageBean(41058, infoBean.getDeviceID()));
                EventBusUtil.getInstance().post(new BaseMessageBean(40992, null));
                queryChannelVersion(infoBean.getDeviceID());
            } else {
                LogUtil.i(true, "queryDeviceChannels, info error:");
            }
        } else {
            // A failed query still reports its return code to checkShareChannelExist, and the
            // channel list is left unchanged.
            checkShareChannelExist(infoBean, queryRet);
        }

    }

    /**
     * 查找是否有demo设备
     *
     * @return DeviceInfoBean 设备信息
     */
    public DeviceInfoBean getDemo() {
        // Returns the first Demo device in the list, or null if there is none.
        List<DeviceInfoBean> listDibean = getAllDevicesBeans();
        for (int i = 0; i < listDibean.size(); i++) {
            final DeviceInfoBean infoBean = listDibean.get(i);
            if (infoBean.isDemoDevice()) {
                return infoBean;
            }
        }
        return null;
    }

    /**
     * @param deviceID
     * @Title queryChannelVersion
     * @Description 查询通道版本
     */
    private void queryChannelVersion(final String deviceID) {
        mDeviceInfoQueryThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<DeviceInfoBean> listDibean = getAllDevicesBeans();
                int size = listDibean.size();
                for (int i = 0; i < size; i++) {
                    DeviceInfoBean dib = listDibean.get(i);
                    // Only the first device with this ID, login type 1 and DVR type 1 is queried.
                    // Shares not from EZView are skipped when they carry a ShareLimitBean.
                    if (deviceID.equals(dib.getDeviceID())
                            && dib.getLoginType() == 1 && dib.getByDVRType() == 1) {
                        if (dib.isShare()) {
                            if (dib.isShareFromEZView()) {
                                CloudUpgradeManager.getInstance().queryChannelVersion(dib);
                            } else if (dib.getShareLimitBean() == null) {
                                CloudUpgradeManager.getInstance().queryChannelVersion(dib);
                            }
                        } else {
                            CloudUpgradeManager.getInstance().queryChannelVersion(dib);
                        }
                        return;
                    }
                }
            }
        });
    }

    /**
     * @Title setDiscoveryDeviceListener
     * @Description 局域网搜索callBack
     */
    private void setDiscoveryDeviceListener() {
        mPlayerWrapper.setSearchDeviceListener(new PlayerWrapper.getSearchDeviceInfobeanListener() {
            @Override
            public void getSearchDevice(DeviceInfoBean deviceBean) {
                if (deviceBean.getsDevIP() == null) {
                    return;
                }
                // Rejects addresses with fewer than four dotted parts. "192.168.1" splits into 3
                // parts and is ignored.
                String[] IPs = deviceBean.getsDevIP().split("\\.");
                if (IPs.length < 4) {
                    return;
                }
                // A duplicate is matched by IP only. Its non-empty active code and cloud user name
                // are merged into the bean already found, and no new entry is added.
                for (DeviceInfoBean bean : mSearchDeviceBeans) {
                    if (bean.getsDevIP().equals(deviceBean.getsDevIP())) {
                        if (!deviceBean.getActiveCode().equals("")) {
                            bean.setActiveCode(deviceBean.getActiveCode());
                        }
                        if (!deviceBean.getCloudUserName().equals("")) {
                            bean.setCloudUserName(deviceBean.getCloudUserName());
                        }
                        return;
                    }
                }
                deviceBean.setwDevPort(80);
                deviceBean.setDeviceID(System.currentTimeMillis() + deviceBean.getsDevIP());
                mSearchDeviceBeans.add(deviceBean);
            }
        });
    }

    /**
     * 下线所有设备
     */
    public void offlineAllDevice() {
        logoutDevice(getAllDevicesBeans());
    }

    /**
     * 注销所有设备 Close所有设备 logout所有设备
     */
    public void logoutAllDevice() {
        List<DeviceInfoBean> listTemp = getAllDevicesBeans();
        // Capture every protocol and user handle now, before the loop at the end resets each
        // bean's lUserID to -1. If that reset ran first, the background thread would have no valid
        // handles to log out.
        int size = listTemp.size();
        List<HashMap<Integer, Long>> lUserHandles = new ArrayList<HashMap<Integer, Long>>();
        for (int i = 0; i < size; i++) {
            DeviceInfoBean deviceInfoBean = listTemp.get(i);
            // Shares not from EZView that carry a ShareLimitBean never get a LogoutEx call. They
            // are still reset to logged out by the loop at the end.
            if (deviceInfoBean.isShare() && ! deviceInfoBean.isShareFromEZView()) {
                if (deviceInfoBean.getShareLimitBean() != null) {
                    continue;
                }
            }
            int mMediaProtocol = deviceInfoBean.getMediaProtocol();
            long mlUserid = deviceInfoBean.getlUserID();
            // Each map holds exactly one entry, mediaProtocol to lUserID, so a repeated protocol
            // across devices is not lost.
            HashMap<Integer, Long> protocolAndUserId = new HashMap<>();
            protocolAndUserId.put(mMediaProtocol, mlUserid);
            lUserHandles.add(protocolAndUserId);
        }
        // LogoutEx runs off the caller's thread. The status reset below happens at once and does
        // not wait for the SDK logout to finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(mPlayerWrapper != null) {
                    for (HashMap<Integer, Long> protocolAndUserId : lUserHandles) {
                        Iterator<Map.Entry<Integer, Long>> it = protocolAndUserId.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry<Integer, Long> entry = it.next();
                            int mediaProtocol = entry.getKey();
                            long lUserId = entry.getValue();
                            mPlayerWrapper.LogoutEx(mediaProtocol, lUserId);
                        }
                    }
                }
            }
        }).start();
        for(int i = 0; i < size;i++) {
            setDeviceToLogout(listTemp.get(i));
        }
    }

    /**
     * @param deviceID
     * @Title offlineDeviceByDeviceID
     * @Description 设置设备下线
     */
    public void offlineDeviceByDeviceID(String deviceID) {
        // Runs under the list lock, like setOfflineDeviceByDeviceID.
        synchronized (lock) {
            setDeviceOfflineBydeviceID(deviceID);
        }
    }

    /**
     * @param deviceID 设备ID
     * @Title setOfflineDeviceByDeviceID
     * @Description 把设备置为登出状态
     */
    public void setOfflineDeviceByDeviceID(String deviceID) {
        synchronized (lock) {
            DeviceInfoBean dib = getDeviceInfoBeanByDeviceID(deviceID);
            if (dib != null) {
                setDeviceToLogout(dib);
            }
        }
    }

    /**
     * 校验当前设备列表是否有重复设备，已有则更新，没有则加入。
     *
     * @param deviceBean 设备信息
     */
    public void checkDeviceList(DeviceInfoBean deviceBean) {
        // Runs under lock so two concurrent adds of the same ID cannot both pass the duplicate
        // check.
        synchronized (lock) {
            if (mListDeviceInfoBean != null) {
                String deviceId = deviceBean.getDeviceID();
                int checkTest = 0;
                int size = mListDeviceInfoBean.size();
                for (int i = 0; i < size; i++) {
                    DeviceInfoBean mDeviceInfoBean = mListDeviceInfoBean.get(i);
                    String deviceID = mDeviceInfoBean.getDeviceID();
                    // On a match the existing bean is updated in place and the new bean is
                    // dropped. A DVR type of -1 is treated as unknown and never overwrites the
                    // stored type.
                    if (deviceId.equals(deviceID)) {
                        checkTest = 1;
                        if (mDeviceInfoBean.isDemoDevice()){
                            mDeviceInfoBean.setN2(deviceBean.getN2());
                            EventBusUtil.getInstance().post(new BaseMessageBean(41001, mDeviceInfoBean));
                        }
                        mDeviceInfoBean.updateCloudInfo(deviceBean, true);
                        if (deviceBean.getByDVRType() != -1 && deviceBean.getByDVRType() != mDeviceInfoBean.getByDVRType()) {
                            LogUtil.i(true, "setDevice, checkDeviceList, updateType n2 = " + deviceBean.getN2());
                            mDeviceInfoBean.setByDVRType(deviceBean.getByDVRType());
                        }
                        break;
                    }
                }
                if (checkTest == 0) {
                    if (deviceBean.getLoginType() == 1
                            || deviceBean.isQuickDevice()) {
                        String cache = SharedXmlUtil.getInstance(CustomApplication.getInstance().getApplicationContext())
                                .read(deviceBean.getDeviceID() + "deviceCache", null);
                        // For a new device with login type 1, or a quick device, a cached type
                        // fills in an unknown DVR type. Doorbells are always forced to type 0 when
                        // a cache entry exists.
                        if (cache != null) {
                            Gson gson = new Gson();
                            DeviceCacheBean cacheBean = gson.fromJson(cache, DeviceCacheBean.class);
                            if (deviceBean.isDoorbell()) {
                                deviceBean.setByDVRType(0);
                            } else {
                                if (deviceBean.getByDVRType() == -1) {
                                    deviceBean.setByDVRType(cacheBean.getCacheDeviceType());
                                }
                            }
                        }
                        // getCacheChannelInfo runs after the add, so the bean is already in the
                        // list while cached channels load.
                        mListDeviceInfoBean.add(deviceBean);
                        getCacheChannelInfo(deviceBean);
                    } else {
                        mListDeviceInfoBean.add(deviceBean);
                    }
                    LogUtil.i(false, LogUtil.wrapKeyValue("deviceInfo_add", deviceBean));
                }
            }
        }
    }

    /**
     * 重新登录未登录的设备
     *
     * @param context
     * @Title checkAndReLoginEquipment
     */
    public void checkAndReLoginEquipment(Context context) {
        // 判断是否自动登陆
        boolean IS_LOGIN = SharedXmlUtil.getInstance(context).read("islogin", true);
        List<DeviceInfoBean> mLoginDeviceList = new ArrayList<>();
        List<DeviceInfoBean> mDeviceList = getAllDevicesBeans();
        // Sorting first makes login requests reach the pool in deviceSort order.
        deviceSort(mDeviceList, IS_LOGIN);
        int size = mDeviceList.size();
        for (int i = 0; i < size; i++) {
            DeviceInfoBean mDeviceInfoBean = mDeviceList.get(i);
            // Only logged-out devices (status 0) with login type 1 are retried. When auto-login is
            // off, only quick devices are retried.
            if (mDeviceInfoBean.getmLoginStatus() == 0 && mDeviceInfoBean.getLoginType() == 1) {
                if ((IS_LOGIN) || (mDeviceInfoBean.isQuickDevice())) {
                    mLoginDeviceList.add(mDeviceInfoBean);
                }
            }
        }
        loginDevicesList(mLoginDeviceList, false, false);
    }

    public void loginDevicesList(List<DeviceInfoBean> mLoginDeviceInfoBean) {
        loginDevicesList(mLoginDeviceInfoBean, false, false);
    }

    /**
     * @param deviceBean
     * @Title addDemoChannel
     * @Description 添加Demo通道
     */
    public void addDemoChannel(DeviceInfoBean deviceBean) {
        // Does nothing for non-Demo devices. Old channels are cleared first, so the Demo device
        // ends up with exactly one channel, named after its N2.
        if(deviceBean.isDemoDevice()) {
            deviceBean.setByIPChanNum(1);
            ChannelListManager cllm = ChannelListManager.getInstance();
            cllm.clearChannelByDeviceID(deviceBean.getDeviceID());
            int iIndex = HttpUrlConstant.DEMO_CHANNEL_INDEX;
            String N2 = deviceBean.getN2();
            String cameraName = N2;
            String devIP = deviceBean.getsDevIP();
            VideoChlDetailInfoBean videoChlDetailInfoBean = new VideoChlDetailInfoBean(iIndex, cameraName, 1, 3, 0, devIP, -9);
            cllm.updateDemoChannel(deviceBean,videoChlDetailInfoBean);
        }
    }

    /**
     * 将正在实况或回放的Demo设备重新登录
     *
     */
    public void loginPlayingDemoDevice() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String rpDemoDeviceId = RealPlayChannelManager.getInstance().getDemoDeviceId();
                String pbDemoDeviceId = PlayBackChannelManager.getInstance().getDemoDeviceId();
                if (rpDemoDeviceId != null && SDKUtil.isCDNDemoSupport()) {
                    rpDemoDeviceId = null;
                }
                if (rpDemoDeviceId == null) {
                    rpDemoDeviceId = pbDemoDeviceId;
                } else {
                    if (pbDemoDeviceId != null) {
                        rpDemoDeviceId = pbDemoDeviceId;
                    }
                }
                if (rpDemoDeviceId != null) {
                    DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(rpDemoDeviceId);
                    if (deviceInfoBean != null) {
                        List<DeviceInfoBean> deviceInfoBeans = new ArrayList<>(1);
                        deviceInfoBeans.add(deviceInfoBean);
                        loginDevicesList(deviceInfoBeans, true, true);
                    }
                }
            }
        }).start();
    }

    /**
     * @param deviceList 设备列表
     * @param isDemo     是否为Demo设备登录
     * @param useAddPool 是否使用添加设备的线程池
     * @Title loginDevicesList
     * @Description 登录设备
     */
    public void loginDevicesList(List<DeviceInfoBean> deviceList, boolean isDemo, boolean useAddPool) {
        // An empty list returns at once. Logins started here are never flagged as add or
        // auto-search.
        if (deviceList.size() == 0) {
            return;
        }
        loginDeviceList(deviceList, isDemo, false, false, useAddPool);
    }

    /**
     * @param deviceList
     * @Title loginDeviceList
     * @Description 登陆相关的接口
     */
    public void loginDeviceList(List<DeviceInfoBean> deviceList, final boolean isDemo,
                                final boolean isAdd, final boolean isAutoSearch, boolean useAddPool) {
        if (deviceList != null) {
            for (int i = 0; i < deviceList.size(); i++) {
                final DeviceInfoBean device = deviceList.get(i);
                // Thread objects are only used as Runnables here. The pool calls run() on its own
                // worker, so at most MAX_NUM_OF_THREADS (10) logins run at once per pool.
                Thread loginThread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        loginEquipment(device, isDemo, isAdd, isAutoSearch);
                    }
                };
                // The add pool is separate, so new or demo logins are not queued behind a bulk
                // re-login of many devices.
                if (useAddPool) {
                    mFixedThreadExecutorAdd.execute(loginThread);
                } else {
                    mFixedThreadExecutor.execute(loginThread);
                }
            }
        }
    }

    /**
     * 登陆一台设备
     *
     * @param device
     */
    public void loginDevice(final DeviceInfoBean device) {
        if (device != null) {
            Thread loginThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    loginEquipment(device, false, false, false);
                }
            };
            // Uses the general pool, so this login can wait behind bulk re-logins. loginDeviceNow
            // uses the add pool instead.
            mFixedThreadExecutor.execute(loginThread);
        }
    }

    /**
     * 立刻登录一个设备
     *
     * @param device
     */
    public void loginDeviceNow(final DeviceInfoBean device) {
        if (device != null) {
            Thread loginThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    loginEquipment(device, false, false, false);
                }
            };
            mFixedThreadExecutorAdd.execute(loginThread);
        }
    }

    /**
     * 注销所有设备 logout所有设备
     */
    public void logoutDevice(List<DeviceInfoBean> deviceList) {
        if (deviceList != null) {
            for (int i = 0; i < deviceList.size(); i++) {
                final DeviceInfoBean deviceInfoBean = deviceList.get(i);
                if (deviceInfoBean != null) {
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            // Starts one unpooled thread per device, so the number of threads
                            // grows with the list size.
                            logoutDevice(deviceInfoBean);
                        }
                    };
                    thread.start();
                }
            }
        }
    }

    /**
     * 注销设备 logout设备
     */
    public void logoutOneDevice(final DeviceInfoBean device) {
        if (device != null) {
            Thread loginThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    logoutDevice(device);
                }
            };
            loginThread.start();
        }
    }

    /**
     * @param bean
     * @Title refreshVideoChlDetailList
     * @Description 刷新通道数据
     */
    public void refreshVideoChlDetailList(DeviceInfoBean bean) {
        List<DeviceInfoBean> deviceInfoBeen = getAllDevicesBeans();
        for (int i = 0; i < deviceInfoBeen.size(); i++) {
            DeviceInfoBean mDeviceInfoBean = deviceInfoBeen.get(i);
            if (bean.getDeviceID().equals(mDeviceInfoBean.getDeviceID())) {
                // The last-channel record is cleared and then re-added before the channel query
                // starts. Only the first device with a matching ID is refreshed.
                ChannelListManager.getInstance().clearLastChannelByDeviceID(mDeviceInfoBean.getDeviceID());
                ChannelListManager.getInstance().addLastChannelByDeviceID(mDeviceInfoBean.getDeviceID());
                queryDeviceChannels(mDeviceInfoBean);
                break;
            }
        }
    }

    /**
     * @Title logoutAllEquipment
     * @Description 注销所有设备 Close所有设备 logout所有设备
     */
    public void logoutAllEquipment() {
        offlineAllDevice();
    }


    /**
     * Clears login status and user ID in place. The SDK session itself is not logged out here.
     */
    public void setDeviceToLogout(final DeviceInfoBean mDeviceInfoBean) {
        if (mDeviceInfoBean != null) {
            mDeviceInfoBean.setmLoginStatus(0);
            mDeviceInfoBean.setlUserID(-1);
            // For a share not from EZView with no ShareLimitBean, every shown copy from
            // getShareShowDevices is reset and notified. One that has a ShareLimitBean only has
            // its own status cleared.
            if (mDeviceInfoBean.isShare() && !mDeviceInfoBean.isShareFromEZView()) {
                if (mDeviceInfoBean.getShareLimitBean() == null) {
                    List<DeviceInfoBean> deviceInfoBeans = getShareShowDevices(mDeviceInfoBean.getDeviceID());
                    for (final DeviceInfoBean infoBean : deviceInfoBeans) {
                        infoBean.setmLoginStatus(0);
                        infoBean.setlUserID(-1);
                        // An open remote-config page for this device is told its status is now
                        // "0".
                        if (CustomApplication.topActivity instanceof RemoteConfigActivity && !StringUtil.isEmpty(RemoteConfigActivity.remoteConfigDeviceID)) {
                            if (infoBean.getDeviceID().equals(RemoteConfigActivity.remoteConfigDeviceID)) {
                                LogUtil.e(true, "RemoteConfig WEB:device offline funShare:" + infoBean.getN2());
                                List<WebInfoUpdateBean> updateBeans = new ArrayList<>();
                                updateBeans.add(new WebInfoUpdateBean("deviceStatus", String.valueOf(0)));
                                JavaScriptEZAPP.updateWebInfo(updateBeans);
                            }
                        }
                        RealPlayChannelManager.getInstance().setPlayFailByDeviceID(infoBean.getDeviceID());
                        PlayBackChannelManager.getInstance().setPlayFailByDeviceID(infoBean.getDeviceID());
                        if (infoBean.isDoorbell()) {
                            EventBusUtil.getInstance().post(new BaseMessageBean(41139, infoBean));
                        }
                    }
                }
            } else {
                if (CustomApplication.topActivity instanceof RemoteConfigActivity && !StringUtil.isEmpty(RemoteConfigActivity.remoteConfigDeviceID)) {
                    if (mDeviceInfoBean.getDeviceID().equals(RemoteConfigActivity.remoteConfigDeviceID)) {
                        LogUtil.e(true, "RemoteConfig WEB:device offline:" + mDeviceInfoBean.getN2());
                        List<WebInfoUpdateBean> updateBeans = new ArrayList<>();
                        updateBeans.add(new WebInfoUpdateBean("deviceStatus", String.valueOf(0)));
                        JavaScriptEZAPP.updateWebInfo(updateBeans);
                    }
                }
                RealPlayChannelManager.getInstance().setPlayFailByDeviceID(mDeviceInfoBean.getDeviceID());
                PlayBackChannelManager.getInstance().setPlayFailByDeviceID(mDeviceInfoBean.getDeviceID());
                if (mDeviceInfoBean.isDoorbell()) {
                    EventBusUtil.getInstance().post(new BaseMessageBean(41139, mDeviceInfoBean));
                }
            }
            // These two events are posted for every non-null bean, whichever branch ran.
            EventBusUtil.getInstance().post(new BaseMessageBean(40991, null));
            EventBusUtil.getInstance().post(new BaseMessageBean(40992, null));

        }
    }

    /**
     * @param deviceInfoBean
     * @Title logoutDevice
     * @Description 登出已登录的设备
     */
    private void logoutDevice(final DeviceInfoBean deviceInfoBean) {
        // The bean held in the list is looked up by ID, so a stale copy passed in still resets the
        // listed one. An ID not in the list is ignored.
        DeviceInfoBean mDeviceInfoBean = getDeviceInfoBeanByDeviceID(deviceInfoBean.getDeviceID());
        if (mDeviceInfoBean == null) {
            return;
        }
        // 只有已登录的设备才调用LOGOUT接口，受限的分享设备不调用
        if (mDeviceInfoBean.getmLoginStatus() == 1 && mDeviceInfoBean.getlUserID() != -1) {
            if (mDeviceInfoBean.isShare() && !mDeviceInfoBean.isShareFromEZView()
                    && mDeviceInfoBean.getShareLimitBean() != null) {
                return;
            }
            mPlayerWrapper.LogoutEx(mDeviceInfoBean);
            setDeviceToLogout(mDeviceInfoBean);
        }
    }

    /**
     * @Title logoutDemoEquipment
     * @Description 登出未在播放的Demo设备
     */
    public void logoutDemoEquipment() {
        final String rpDemoDeviceId = RealPlayChannelManager.getInstance().getDemoDeviceId();
        String cloudDemoId = null;
        if (!SDKUtil.isCDNDemoSupport()) {
            cloudDemoId = rpDemoDeviceId;
        }
        String playbackDemoId = PlayBackChannelManager.getInstance().getDemoDeviceId();
        // Logs the Demo device out only when neither live view (without CDN demo) nor playback is
        // using it.
        if (cloudDemoId == null && playbackDemoId == null) {
            // Demo设备没有在实况或回放时才进行登出
            final DeviceInfoBean mDeviceInfoBean = getDemo();
            if (mDeviceInfoBean != null && mDeviceInfoBean.getmLoginStatus() == 1) {
                // Status is cleared before the background LogoutEx starts, so a later pass sees
                // status 0 and does not start a second logout. The lUserID is left as is.
                mDeviceInfoBean.setmLoginStatus(0);
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        mPlayerWrapper.LogoutEx(mDeviceInfoBean);
                    }
                };
                thread.start();
                LogUtil.e(false, "Demo device is not played, start to exit the login");
            }
        }
    }
}
