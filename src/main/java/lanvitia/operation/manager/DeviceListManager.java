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
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import lanvitia.model.bean.cloud.CloudDeviceBean;
import lanvitia.model.bean.cloud.QuickDeviceBean;
import lanvitia.model.bean.custom.ChannelCacheBean;
import lanvitia.model.bean.custom.MutableLongBean;
import lanvitia.operation.util.CloudDeviceUtil;
import lanvitia.view.activity.DoorbellCallActivity;
import lanvitia.view.presenter.QuickDevicePresenter;
import lanvitia.model.bean.cloud.ShareLimitBean;
import lanvitia.model.httpdata.HttpDataModel;
import lanvitia.operation.util.AbAES;
import lanvitia.view.activity.MainActivity;
import io.dcloud.common.util.JSUtil;
import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import lanvitia.application.BaseApplication;
import lanvitia.model.bean.custom.PlayHandleBean;
import lanvitia.operation.util.SDCardUtil;
import androidx.annotation.NonNull;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import java.util.Collection;
import lanvitia.model.bean.custom.DSTBean;
import lanvitia.model.bean.equipment.SdkLoginNatInfoBean;
import lanvitia.operation.asynclapi.LAPIAsyncTask;
import lanvitia.operation.asynclapi.LAPIAsyncTaskCallBack;
import com.uniarch.mobile.phone.R;
import java.net.HttpURLConnection;
import java.net.URL;
import lanvitia.model.bean.custom.LaunchParamsBean;
import lanvitia.operation.util.CountryUtil;
import lanvitia.operation.util.HttpDigestAuth;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.ScreenUtil;

public class DeviceListManager implements Serializable, EventConstant, PlayerWrapper.OnNotifyDecodeVideoDataSuccessListener {

    /**
     * Upper bound on timer-driven cloud login attempts in setDSTConfig. With 3 and a 60 s period
     * the attempts fall at 0 s, 60 s and 120 s after scheduling, and the task cancels itself after
     * the third failure.
     */
    private static final int MAX_CLOUD_LOGIN_TIMES = 3;
    /**
     * Size of each of the six pools made in initExecutorService; startBeat uses the same count as
     * a literal when it has to recreate the heartbeat pool.
     */
    private static final int MAX_NUM_OF_THREADS = 10;
    /**
     * Singleton created lazily in getInstance under getInstancelock; the constructor is private so
     * this is the only instance.
     */
    private static DeviceListManager mDeviceListManager;
    /**
     * Filled lazily in queryDeviceChannelsOnLoginEnd and onLoginDeviceEnd. checkShareChannelExist
     * and updateDeviceList read this field directly without the lazy check, so one of those two
     * must have run before they are used.
     */
    private static ChannelListManager mChannelListManager;
    /**
     * Player used for every SDK login, logout, query and preview in this class; the constructor
     * registers this manager as its decode listener and attaches the LAN search callback.
     */
    public PlayerWrapper mPlayerWrapper;
    /**
     * Master device list. It is static but assigned in the constructor, so it exists only once
     * getInstance has run. Adds and removes happen under lock (checkDeviceList, deleteDevice);
     * most readers work on the copy returned by getAllDevicesBeans, while the beans inside are
     * shared objects.
     */
    @SuppressFBWarnings("MS_CANNOT_BE_FINAL")
    private static List<DeviceInfoBean> mListDeviceInfoBean;
    /**
     * LAN search results, one entry per IP address. The search callback locks on the list itself,
     * and startDiscovery clears it before a new probe.
     */
    private List<DeviceInfoBean> mSearchDeviceBeans;
    /**
     * Saved device lists keyed by the account user ID for cloud devices and by "noaccount" for
     * quick devices. It is a plain HashMap, so each method here that reads or changes it takes
     * cloudLock first; getmCloudDeviceInfoBean hands out the live map without a lock.
     */
    private Map<String, List<DeviceInfoBean>> mCloudDeviceInfoBean;
    /**
     * Handle switches that turn2stun could not apply because the device was busy, keyed by device
     * ID. turn2stun(String), turn2stunALL, logoutTurn and logoutStun drain it; ConcurrentHashMap
     * lets those run from different threads.
     */
    private static Map<String, DevLoginCBInfoBean> mDevLoginCBInfoMap;
    /**
     * Start time in milliseconds of the last ping per device ID; pingPlayingDevices refuses a new
     * ping for the same device within 5000 ms of the stored time.
     */
    private Map<String, Long> mDevicePingTime;
    /**
     * The three rc fields hold the state of one remote-configuration preview. startLiveEx sets the
     * webview and callback ID, its runnable picks the channel, and onPlaySuccess, onPlayFail and
     * nativeNotifyDecodeVideoDataSuccess read them, so a second preview started before the first
     * finishes overwrites the first one's callback target.
     */
    private String rcCallBackID;
    private IWebview rcIWebview;
    private ChannelInfoBean rcChannelInfoBean;

    /**
     * 设备列表操作锁
     */
    private static final byte[] lock = new byte[0];
    /**
     * Guards only the lazy creation in getInstance.
     */
    private static final byte[] getInstancelock = new byte[0];
    /**
     * Guards mCloudDeviceInfoBean and the JSON device lists in SharedXmlUtil; turn2stun also holds
     * it while it swaps handle, IP and port on a bean. It is public so other classes can take the
     * same lock.
     */
    public static final byte[] cloudLock = new byte[0];

    /**
     * Pool for ordinary logins (loginDevice, loginDevicesList with useAddPool false). Tasks here
     * never wait behind the add pool's tasks, and the other way round.
     */
    private static ExecutorService mFixedThreadExecutor = null;
    /**
     * Pool for logins of newly added devices, demo relogins and loginDeviceNow, separate from the
     * ordinary login pool.
     */
    private static ExecutorService mFixedThreadExecutorAdd = null;

    /**
     * Pool that runs the HTTP probes of pingPlayingDevices.
     */
    private static ExecutorService mNormalTaskThreadExecutor = null;

    // 查询通道数据用的线程池
    public static ExecutorService mChannelThreadExecutor = null;

    // 设备信息查询线程池
    public static ExecutorService mDeviceInfoQueryThreadExecutor = null;

    // 设备心跳保活线程池
    public volatile ScheduledExecutorService heartBeatThreadPool = null;

    /**
     * 30-second watchdog for the remote-configuration preview. onPlaySuccess creates it only when
     * none exists; cancelTimeoutTimer, the decode-success task and the watchdog itself clear it.
     */
    private Timer timeoutTimer;

    /**
     * Time in milliseconds of the last refresh that isExecuteRefresh allowed; 0 means none yet, so
     * the first call always passes.
     */
    private long lastTimeEnd = 0L;

    // 前台且网络可用时重新登录掉线设备，并登出未在播放的Demo设备
    private Runnable loginBeat = new Runnable() {
        @Override
        public void run() {
            // Scheduled by startBeat: first run 60 s after scheduling, then every 20 s. Nothing
            // happens while the app is in the background. The demo relogin and the relogin of
            // dropped devices also need an active, available network, but logoutDemoEquipment runs
            // on every foreground beat even without one.
            if (!CustomApplication.isAppBackGround) {
                // The literal "connectivity" is the value of Context.CONNECTIVITY_SERVICE, so this
                // yields the platform ConnectivityManager.
                ConnectivityManager connectivityManager = (ConnectivityManager) CustomApplication.getInstance()
                        .getSystemService("connectivity");
                if (connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null
                        && connectivityManager.getActiveNetworkInfo().isAvailable()) {
                    LogUtil.e(false, LogUtil.wrapKeyValue("info",
                            "Receive a minute re-login or dropped radio broadcast to sign equipment"));
                    // The demo relogin starts on its own thread, so it runs alongside the scan of
                    // dropped devices rather than before it.
                    loginPlayingDemoDevice();
                    checkAndReLoginEquipment(CustomApplication.getInstance());
                }
                logoutDemoEquipment();
            }
        }
    };

    /**
     * Runs once, from getInstance. The static master list, the static pools and
     * mChannelListManager's companions are only set here, so they stay null until the first
     * getInstance call; the PlayerWrapper exists before the listener and search callback are
     * attached to it.
     */
    private DeviceListManager() {
        mListDeviceInfoBean = new ArrayList<DeviceInfoBean>();
        mPlayerWrapper = new PlayerWrapper();
        mPlayerWrapper.setmOnNotifyDecodeVideoDataSuccessListener(this);
        mSearchDeviceBeans = Collections.synchronizedList(new ArrayList<DeviceInfoBean>());
        mCloudDeviceInfoBean = new HashMap<>();
        mDevLoginCBInfoMap = new ConcurrentHashMap<String, DevLoginCBInfoBean>();
        mDevicePingTime = new ConcurrentHashMap<>();
        setDiscoveryDeviceListener();
        initExecutorService();
    }

    /**
     * 获取该类的实例
     *
     * @return DeviceListManager
     */
    public static DeviceListManager getInstance() {
        // Every call takes the lock, not only the first, so creation and reads of the singleton
        // are always ordered.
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
        // Each pool has a fixed 10 threads with an unbounded queue, so an eleventh login waits
        // until one of the first ten finishes.
        mFixedThreadExecutor = Executors.newFixedThreadPool(MAX_NUM_OF_THREADS);
        mFixedThreadExecutorAdd = Executors.newFixedThreadPool(MAX_NUM_OF_THREADS);
        mChannelThreadExecutor = Executors.newFixedThreadPool(MAX_NUM_OF_THREADS);
        mDeviceInfoQueryThreadExecutor = Executors.newFixedThreadPool(MAX_NUM_OF_THREADS);
        // The heartbeat pool is made here as well, so startBeat normally reuses it and only
        // rebuilds it if something set the field to null.
        heartBeatThreadPool = Executors.newScheduledThreadPool(MAX_NUM_OF_THREADS);
        mNormalTaskThreadExecutor = Executors.newFixedThreadPool(MAX_NUM_OF_THREADS);
    }

    /**
     * @Title queryDeviceChannels
     * @Description 获取通道信息
     * @param infoBean
     */
    public void queryDeviceChannels(final DeviceInfoBean infoBean) {
        // Hands the blocking SDK query to the channel pool so the caller returns at once; the
        // result arrives through ChannelListManager and EventBus messages.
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
        // queryVideoChlDetailListEx fills detailList in place; a return of 0 means the query
        // itself succeeded.
        ArrayList<VideoChlDetailInfoBean> detailList = new ArrayList<>();
        int queryRet = mPlayerWrapper.queryVideoChlDetailListEx(infoBean.getMediaProtocol(), infoBean.getlUserID(),
                infoBean.getsUserName(), detailList);
        if (queryRet == 0) {
            if (mChannelListManager == null) {
                mChannelListManager = ChannelListManager.getInstance();
            }
            // An empty list counts as success (a device without channels), while a non-empty list
            // counts only if at least one channel has a non-empty name. Example: 4 channels all
            // named "" gives infoOKNum 0 and nothing is stored; 4 channels with one named gives
            // infoOKNum 1 and all 4 are passed on.
            boolean queryOK = false;
            int infoOKNum = 0;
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
                // Order matters: channels are stored first, then checkShareChannelExist inspects
                // the stored channels of share display devices, then the UI is told, and only then
                // is the channel version query queued.
                mChannelListManager.updateChannelFromSDK(infoBean, detailList);
                checkShareChannelExist(infoBean, queryRet);
                EventBusUtil.getInstance().post(new BaseMessageBean(SINGLE_DEVICE_CHANNEL_REFRESH_COMPLETE, infoBean.getDeviceID()));
                EventBusUtil.getInstance().post(new BaseMessageBean(NODE_INFO_UPDATE, null));
                queryChannelVersion(infoBean.getDeviceID());
            } else {
                LogUtil.i(true, "queryDeviceChannels, info error:");
            }
        } else {
            // On a failed query the share check still runs, but with the non-zero code it takes
            // the branch that resets display devices only when they have no channel cache.
            checkShareChannelExist(infoBean, queryRet);
        }

    }

    /**
     * 查找是否有demo设备
     *
     * @return DeviceInfoBean 设备信息
     */
    public DeviceInfoBean getDemo() {
        // Scans a snapshot and returns the first bean whose isDemoDevice is true, or null when
        // there is none.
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
        // Runs on the device-info pool. Only the first bean with this exact ID, loginType 1 and
        // byDVRType 1 is queried; share devices are skipped when they are not isShareFromEZView
        // and carry a ShareLimitBean, and the loop ends after that first match whether or not a
        // query was sent.
        mDeviceInfoQueryThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<DeviceInfoBean> listDibean = getAllDevicesBeans();
                int size = listDibean.size();
                for (int i = 0; i < size; i++) {
                    DeviceInfoBean dib = listDibean.get(i);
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
        // Results arrive on the SDK's callback thread. Entries without an IP or with fewer than
        // four dot-separated parts are dropped; a repeat of a known IP only refreshes its active
        // code and cloud user name when the new values are non-empty; a new IP gets port 80 and a
        // synthetic ID made of the current millisecond time followed by the IP string.
        mPlayerWrapper.setSearchDeviceListener(new PlayerWrapper.getSearchDeviceInfobeanListener() {
            @Override
            public void getSearchDevice(DeviceInfoBean deviceBean) {
                if (deviceBean.getsDevIP() == null) {
                    return;
                }
                String[] IPs = deviceBean.getsDevIP().split("\\.");
                if (IPs.length < 4) {
                    return;
                }
                synchronized (mSearchDeviceBeans) {
                    for (DeviceInfoBean bean : mSearchDeviceBeans) {
                        if (bean.getsDevIP().equals(deviceBean.getsDevIP())) {
                            if (deviceBean.getActiveCode() != null && !deviceBean.getActiveCode().equals("")) {
                                bean.setActiveCode(deviceBean.getActiveCode());
                            }
                            // getCloudUserName() of a search result is expected to be non-null
                            // here, since it is compared directly.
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
            }
        });
    }

    /**
     * 下线所有设备
     */
    public void offlineAllDevice() {
        // Each device is logged out on its own new thread through logoutDevice(List), so this
        // returns before any logout finishes.
        logoutDevice(getAllDevicesBeans());
    }

    /**
     * 注销所有设备 Close所有设备 logout所有设备
     */
    public void logoutAllDevice() {
        // Pairs of (media protocol, user handle) are captured on the calling thread before
        // setDeviceToLogout below resets each handle to -1, so the background thread still logs
        // out the real handles. Limited share devices are left out of the SDK logout, yet the loop
        // at the end marks every device, including them, as logged out.
        List<DeviceInfoBean> listTemp = getAllDevicesBeans();
        int size = listTemp.size();
        List<HashMap<Integer, Long>> lUserHandles = new ArrayList<HashMap<Integer, Long>>();
        for (int i = 0; i < size; i++) {
            DeviceInfoBean deviceInfoBean = listTemp.get(i);
            if (deviceInfoBean.isShare() && ! deviceInfoBean.isShareFromEZView()) {
                if (deviceInfoBean.getShareLimitBean() != null) {
                    continue;
                }
            }
            int mMediaProtocol = deviceInfoBean.getMediaProtocol();
            long mlUserid = deviceInfoBean.getlUserID();
            // A one-entry map is used as a pair of protocol and handle.
            HashMap<Integer, Long> protocolAndUserId = new HashMap<>();
            protocolAndUserId.put(mMediaProtocol, mlUserid);
            lUserHandles.add(protocolAndUserId);
        }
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
        // This runs right after the logout thread starts, so beans are marked offline while the
        // SDK logouts may still be in progress.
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
        // Only the lookup and the thread start happen under lock; the SDK logout itself runs on
        // the spawned thread outside it.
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
        // Changes state only (status 0, handle -1, events); no SDK logout is sent.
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
        // Devices match by exact, case-sensitive ID. A match is updated in place and the passed
        // bean is not stored; with no match the passed bean itself becomes the stored one, so
        // later changes to it show in the master list.
        synchronized (lock) {
            if (mListDeviceInfoBean != null) {
                String deviceId = deviceBean.getDeviceID();
                int checkTest = 0;
                int size = mListDeviceInfoBean.size();
                for (int i = 0; i < size; i++) {
                    DeviceInfoBean mDeviceInfoBean = mListDeviceInfoBean.get(i);
                    String deviceID = mDeviceInfoBean.getDeviceID();
                    if (deviceId.equals(deviceID)) {
                        checkTest = 1;
                        // Demo devices also take the new name, and an edit event tells the UI to
                        // redraw the name.
                        if (mDeviceInfoBean.isDemoDevice()){
                            mDeviceInfoBean.setN2(deviceBean.getN2());
                            EventBusUtil.getInstance().post(new BaseMessageBean(VIEW_POST_DEVICE_EDIT, mDeviceInfoBean));
                        }
                        mDeviceInfoBean.updateCloudInfo(deviceBean, true);
                        // A type of -1 in the incoming bean means unknown and never overwrites a
                        // known stored type.
                        if (deviceBean.getByDVRType() != -1 && deviceBean.getByDVRType() != mDeviceInfoBean.getByDVRType()) {
                            LogUtil.i(true, "setDevice, checkDeviceList, updateType n2 = " + deviceBean.getN2());
                            mDeviceInfoBean.setByDVRType(deviceBean.getByDVRType());
                        }
                        break;
                    }
                }
                if (checkTest == 0) {
                    // New cloud and quick devices get their last cached type from the
                    // "deviceCache" entry when their own type is unknown, while doorbells are
                    // forced to type 0. Their cached channels are loaded right after they are
                    // added, so channels can show before any login completes.
                    if (deviceBean.getLoginType() == 1
                            || deviceBean.isQuickDevice()) {
                        String cache = SharedXmlUtil.getInstance(CustomApplication.getInstance().getApplicationContext())
                                .read(deviceBean.getDeviceID() + "deviceCache", null);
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
        deviceSort(mDeviceList, IS_LOGIN);
        int size = mDeviceList.size();
        for (int i = 0; i < size; i++) {
            DeviceInfoBean mDeviceInfoBean = mDeviceList.get(i);
            if (mDeviceInfoBean.getmLoginStatus() == 0 && mDeviceInfoBean.getLoginType() == 1) {
                if ((IS_LOGIN) || (mDeviceInfoBean.isQuickDevice())) {
                    mLoginDeviceList.add(mDeviceInfoBean);
                }
            }
        }
        loginDevicesList(mLoginDeviceList, false, false);
    }

    /**
     * Same as the three-argument overload with a normal, non-demo login on the ordinary pool.
     */
    public void loginDevicesList(List<DeviceInfoBean> mLoginDeviceInfoBean) {
        loginDevicesList(mLoginDeviceInfoBean, false, false);
    }

    /**
     * @param deviceBean
     * @Title addDemoChannel
     * @Description 添加Demo通道
     */
    public void addDemoChannel(DeviceInfoBean deviceBean) {
        // Non-demo beans are ignored. The demo device is given exactly one channel: existing
        // channels are cleared and one channel at HttpUrlConstant.DEMO_CHANNEL_INDEX named after
        // getN2() is stored.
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
        // Picks one demo device to log back in. The playback demo always wins; the live demo
        // counts only when SDKUtil.isCDNDemoSupport() is false. Example: live X, no playback, no
        // CDN support gives X; the same with CDN support gives null and nothing happens; any
        // playback demo Y gives Y.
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
                        // isDemo true becomes loginEquipment's listen flag, which is the only way
                        // past its demo-device guard; the add pool is used.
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
        // Returns at once for an empty list; a null list is not accepted here, unlike
        // loginDeviceList which ignores null.
        if (deviceList.size() == 0) {
            return;
        }
        // isAdd and isAutoSearch are passed as false, so loginEquipment sends no loading-related
        // UI events for these logins.
        loginDeviceList(deviceList, isDemo, false, false, useAddPool);
    }

    /**
     * @param deviceList
     * @Title loginDeviceList
     * @Description 登陆相关的接口
     */
    public void loginDeviceList(List<DeviceInfoBean> deviceList, final boolean isDemo,
                                final boolean isAdd, final boolean isAutoSearch, boolean useAddPool) {
        // One task per device. The Thread objects are only used as Runnables: the pool calls run()
        // on its own threads and never starts them. isDemo, isAdd and isAutoSearch map to
        // loginEquipment's listen, isshowLoading and isAutoLogin in that order.
        if (deviceList != null) {
            for (int i = 0; i < deviceList.size(); i++) {
                final DeviceInfoBean device = deviceList.get(i);
                Thread loginThread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        loginEquipment(device, isDemo, isAdd, isAutoSearch);
                    }
                };
                // The add pool keeps logins of newly added or demo devices from waiting behind
                // background relogins in the ordinary pool.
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
        // Queues one login on the ordinary pool; a null device is ignored.
        if (device != null) {
            Thread loginThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    loginEquipment(device, false, false, false);
                }
            };
            mFixedThreadExecutor.execute(loginThread);
        }
    }

    /**
     * 立刻登录一个设备
     *
     * @param device
     */
    public void loginDeviceNow(final DeviceInfoBean device) {
        // Same as loginDevice but on the add pool, so it is not held up by a backlog of ordinary
        // logins.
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
        // Spawns one unpooled thread per non-null device; each thread looks the device up again by
        // ID in logoutDevice(DeviceInfoBean).
        if (deviceList != null) {
            for (int i = 0; i < deviceList.size(); i++) {
                final DeviceInfoBean deviceInfoBean = deviceList.get(i);
                if (deviceInfoBean != null) {
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            super.run();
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
        // One unpooled thread runs the single-device logout; null is ignored.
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
        // Only the first bean with the same ID, compared case-sensitively, is refreshed. Its
        // last-channel record is reset before the channel query is queued on the channel pool.
        List<DeviceInfoBean> deviceInfoBeen = getAllDevicesBeans();
        for (int i = 0; i < deviceInfoBeen.size(); i++) {
            DeviceInfoBean mDeviceInfoBean = deviceInfoBeen.get(i);
            if (bean.getDeviceID().equals(mDeviceInfoBean.getDeviceID())) {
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
        // Same as offlineAllDevice: one logout thread per device.
        offlineAllDevice();
    }


    /**
     * Marks a bean logged out without any SDK call. For a control device of independent shares
     * (share, not isShareFromEZView, no ShareLimitBean) the reset is spread to every display
     * device bound to it, and only those displays get play-fail marks, remote-config updates and
     * doorbell events. A limited share display only gets the status and handle reset; any other
     * bean gets the full treatment itself.
     */
    public void setDeviceToLogout(final DeviceInfoBean mDeviceInfoBean) {
        if (mDeviceInfoBean != null) {
            mDeviceInfoBean.setmLoginStatus(0);
            mDeviceInfoBean.setlUserID(-1);
            if (mDeviceInfoBean.isShare() && !mDeviceInfoBean.isShareFromEZView()) {
                if (mDeviceInfoBean.getShareLimitBean() == null) {
                    List<DeviceInfoBean> deviceInfoBeans = getShareShowDevices(mDeviceInfoBean.getDeviceID());
                    for (final DeviceInfoBean infoBean : deviceInfoBeans) {
                        infoBean.setmLoginStatus(0);
                        infoBean.setlUserID(-1);
                        // The remote-configuration web page is told the status is "0" only when it
                        // is on top and shows this very device.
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
                        // Doorbell displays also get a DEVICE_OFFLINE event on top of the list
                        // refresh.
                        if (infoBean.isDoorbell()) {
                            EventBusUtil.getInstance().post(new BaseMessageBean(DEVICE_OFFLINE, infoBean));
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
                    EventBusUtil.getInstance().post(new BaseMessageBean(DEVICE_OFFLINE, mDeviceInfoBean));
                }
            }
            // Both refresh events are posted for every non-null bean, whichever branch ran.
            EventBusUtil.getInstance().post(new BaseMessageBean(VIEW_REFRESH_DEVICE_LIST, null));
            EventBusUtil.getInstance().post(new BaseMessageBean(NODE_INFO_UPDATE, null));

        }
    }

    /**
     * @param deviceInfoBean
     * @Title logoutDevice
     * @Description 登出已登录的设备
     */
    private void logoutDevice(final DeviceInfoBean deviceInfoBean) {
        // Works on the stored bean found by ID, so a stale copy passed in cannot trigger a logout
        // of the wrong state. The SDK logout runs only when the stored bean has status 1 and a
        // real handle; limited share displays return early because their handle belongs to the
        // control device.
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
        // The live demo ID only counts when the CDN demo is not supported, matching
        // loginPlayingDemoDevice. Status is set to 0 before the logout thread starts, so the next
        // beat does not start a second logout; the handle is left as it is.
        final String rpDemoDeviceId = RealPlayChannelManager.getInstance().getDemoDeviceId();
        String cloudDemoId = null;
        if (!SDKUtil.isCDNDemoSupport()) {
            cloudDemoId = rpDemoDeviceId;
        }
        String playbackDemoId = PlayBackChannelManager.getInstance().getDemoDeviceId();
        if (cloudDemoId == null && playbackDemoId == null) {
            // Demo设备没有在实况或回放时才进行登出
            final DeviceInfoBean mDeviceInfoBean = getDemo();
            if (mDeviceInfoBean != null && mDeviceInfoBean.getmLoginStatus() == 1) {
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

    /**
     * Case-insensitive match; only the first matching device is logged out, on a new thread. An
     * empty or null snapshot returns at once.
     */
    public void setDeviceOfflineBydeviceID(final String deviceID) {
        List<DeviceInfoBean> list = getAllDevicesBeans();
        if (list == null || list.size() <= 0) return;

        for (int i = 0; i < list.size(); i++) {
            final DeviceInfoBean deviceInfoBean = list.get(i);
            String deviceID2 = deviceInfoBean.getDeviceID();
            if (deviceID2.equalsIgnoreCase(deviceID)) {

                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        logoutDevice(deviceInfoBean);
                    }
                };
                thread.start();
                break;
            }
        }
    }

    /**
     * Collects cloud devices (loginType 1) that are not quick devices and logs each out on its own
     * thread; local and quick devices stay logged in.
     */
    public void loginOutCloudDevice() {
        List<DeviceInfoBean> list = getAllDevicesBeans();
        if (list == null || list.size() <= 0) return;
        List<DeviceInfoBean> logoutList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            DeviceInfoBean deviceInfoBean = list.get(i);
            if (deviceInfoBean.getLoginType() == 1 && !deviceInfoBean.isQuickDevice()) {
                logoutList.add(deviceInfoBean);
            }
        }
        logoutDevice(logoutList);
    }

    /**
     * Wraps the bean in a list so the logout runs on its own new thread.
     */
    public void logoutSingleDevice(DeviceInfoBean deviceInfoBean) {
        List<DeviceInfoBean> logoutList = new ArrayList<>();
        logoutList.add(deviceInfoBean);
        logoutDevice(logoutList);
    }

    /**
     * Returns -1 whenever a guard skips the login, including when another thread already holds
     * this device's lock, so -1 does not always mean a failed SDK call. The guards run in order:
     * limited share, demo without listen, VMS from cloud that is not a share, status not 0, and
     * same server with getOs() "false".
     */
    public int loginEquipment(DeviceInfoBean deviceInfoBean, boolean listen, boolean isshowLoading,boolean isAutoLogin) {
        int result = -1;

        //云视通共享财产权设备无需登陆
        if (deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView() && deviceInfoBean.getShareLimitBean() != null) {
            copyInfoFromControlDevice(deviceInfoBean);
            return result;
        }
        //demo设备
        if (deviceInfoBean.isDemoDevice() && !listen) {
            return result;
        }
        //非独立共享设备，若是云视通物联设备直接返回
        if (deviceInfoBean.isVMSFromCloud() && !deviceInfoBean.isShare()) {
            return result;
        }
        //不是初始状态，直接返回
        if (deviceInfoBean.getmLoginStatus() != 0) {
            return result;
        }
        // A device on the same server as CustomApplication.serverAddress is skipped when getOs()
        // is "false", compared without case.
        if (deviceInfoBean.getKi() != null && deviceInfoBean.getKi().equals(CustomApplication.serverAddress)) {
            if ("false".equalsIgnoreCase(deviceInfoBean.getOs())) {
                return result;
            }
        }

        // The incoming bean takes the stored bean's lock object, so two logins for the same ID
        // contend on one lock even through different bean instances. tryLock does not wait: the
        // second caller skips straight to returning -1.
        DeviceInfoBean deviceInfoBean1 = getDeviceInfoBeanByDeviceID(deviceInfoBean.getDeviceID());
        if (deviceInfoBean1 != null) {
            deviceInfoBean.setLock(deviceInfoBean1.getLock());
        }

        //资源锁
        if (deviceInfoBean.getLock().tryLock()) {
            try {
                // The bean is put into the master list before LoginEx, so onLoginDeviceEnd can
                // find it by ID. If a bean with that ID is already stored, the incoming one is not
                // added and onLoginDeviceEnd copies the results onto the stored one.
                checkDeviceList(deviceInfoBean);
                //判断是否是快速设备，是则走快速设备的登陆逻辑
                if (deviceInfoBean.isQuickDevice()) {
                    // Quick devices log in through QuickDevicePresenter; this branch does not call
                    // onLoginDeviceEnd and leaves result at -1.
                    QuickDevicePresenter presenter = new QuickDevicePresenter(CustomApplication.getInstance());
                    presenter.loginQuickDeviceNormal(deviceInfoBean);
                } else {
                    // First login of a cloud device: the stored bean's flag is cleared before
                    // trying, so later logins make a single attempt. Up to three LoginEx calls run
                    // back to back with no delay; the loop stops at the first 0, and after three
                    // failures result holds the third error.
                    if (deviceInfoBean.getLoginType() == 1 &&
                            deviceInfoBean.isFirstLogin()) {
                        DeviceInfoBean deviceInfoBean2 = getDeviceInfoBeanByDeviceID(deviceInfoBean.getDeviceID());
                        deviceInfoBean2.setFirstLogin(false);

                        //云设备首次登录，失败时最多重试3次
                        for (int i = 1; i <= 3; i++) {
                            result = mPlayerWrapper.LoginEx(deviceInfoBean, listen, new MutableLongBean(-1L), isshowLoading, isAutoLogin);
                            if (result == 0) {
                                break;
                            }
                        }
                    } else {
                        result = mPlayerWrapper.LoginEx(deviceInfoBean, listen, new MutableLongBean(-1L), isshowLoading, isAutoLogin);
                    }
                    // Runs for success and failure alike, so the stored bean always gets the last
                    // error and the login-result event.
                    onLoginDeviceEnd(deviceInfoBean, result, isshowLoading, isAutoLogin);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                // Unlocking has its own try so a failure there cannot escape after the login work
                // has finished.
                try {
                    deviceInfoBean.getLock().unlock();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
        return result;
    }

    /**
     *
     * @param deviceInfoBean 当前的分享设备
     * 从回控设备copy一些信息，包括IP，端口，在线状态，donvfType，通道列表
     */
    public void copyInfoFromControlDevice(DeviceInfoBean deviceInfoBean) {
        // Acts on the stored bean for this ID, and only when it is a limited share display still
        // at status 0 whose control device is logged in with type 1. The control device's channels
        // and device info are queried afterwards so the display's borrowed channel can be found.
        DeviceInfoBean deviceInfoBean2 = getDeviceInfoBeanByDeviceID(deviceInfoBean.getDeviceID());
        if (deviceInfoBean2 != null && deviceInfoBean2.isShare() && !deviceInfoBean2.isShareFromEZView() && deviceInfoBean2.getShareLimitBean() != null) {
            //获取该分享设备的回控设备
            DeviceInfoBean controlDeviceinfoBean = getShareControlDevice(deviceInfoBean2);
            if (controlDeviceinfoBean != null && controlDeviceinfoBean.getByDVRType() == 1 && controlDeviceinfoBean.getmLoginStatus() == 1 &&
                    deviceInfoBean2.getmLoginStatus() == 0) {
                //获取回控设备的信息
                deviceInfoBean2.setsDevIP(controlDeviceinfoBean.getsDevIP());
                deviceInfoBean2.setwDevPort(controlDeviceinfoBean.getwDevPort());
                deviceInfoBean2.logInfo = controlDeviceinfoBean.logInfo;
                deviceInfoBean2.setmLoginStatus(controlDeviceinfoBean.getmLoginStatus());
                deviceInfoBean2.setlUserID(controlDeviceinfoBean.getlUserID());
                // A getCh() of 0 takes the control device's channel count and type; any other
                // value gives the display one channel and type 0.
                if (deviceInfoBean2.getShareLimitBean().getCh() == 0) {
                    deviceInfoBean2.setByIPChanNum(controlDeviceinfoBean.getByIPChanNum());
                    deviceInfoBean2.setByDVRType(controlDeviceinfoBean.getByDVRType());
                } else {
                    deviceInfoBean2.setByIPChanNum(1);
                    deviceInfoBean2.setByDVRType(0);
                }
                //回控登陆成功后，同时获取通道信息
                queryDeviceChannels(controlDeviceinfoBean);
                //回控登陆成功后，同时获取设备信息
                queryDeviceInfo(controlDeviceinfoBean);
            }
        }
    }

    //DVR登陆完成后回调,做后续处理
    public void onLoginDeviceEnd(DeviceInfoBean deviceInfoBean, int result, boolean isshowLoading, boolean isAutoLogin) {
        // The whole update runs under lock, including the synchronous channel query in
        // queryDeviceChannelsOnLoginEnd, so other callers of lock wait for it.
        // offlineDeviceByDeviceID on failure takes lock again, which works because Java monitors
        // are re-entrant.
        synchronized (lock) {
            if (mChannelListManager == null) {
                mChannelListManager = ChannelListManager.getInstance();
            }

            // The result goes into lastError on the incoming bean and, below, on the stored bean,
            // so both report the same last error.
            deviceInfoBean.setLastError(result);

            List<DeviceInfoBean> devices = getAllDevicesBeans();
            for (int i = 0, size = devices.size(); i < size; i++) {
                DeviceInfoBean deviceInfoBean2 = devices.get(i);
                String deviceId = deviceInfoBean2.getDeviceID();//设备id
                if (deviceInfoBean.getDeviceID().equals(deviceId)) {//查询内存中的该设备

                    deviceInfoBean2.setLastError(deviceInfoBean.getLastError());
                    deviceInfoBean2.setHasReceivedLoginCallBack(true);
                    // Quick devices log in through another path that may change address and port,
                    // so the stored bean takes those and logInfo from the incoming one.
                    if (deviceInfoBean.isQuickDevice()) {
                        deviceInfoBean2.setsDevIP(deviceInfoBean.getsDevIP());
                        deviceInfoBean2.setwDevPort(deviceInfoBean.getwDevPort());
                        deviceInfoBean2.logInfo = deviceInfoBean.logInfo;
                    }

                    if (result == 0) { //登陆成功
                        // Success for a control device of independent shares: it takes status,
                        // handle, channel count and type, and every display bound to it takes
                        // status and handle. A display with a ShareLimitBean whose getCh() is 0
                        // copies count and type; every other display gets one channel and type 0.
                        if (deviceInfoBean2.isShare() && !deviceInfoBean2.isShareFromEZView()) {//独立的共享设备
                            //有共享限制的设备从回控设备拷贝获取一些信息，不做登陆处理
                            if (deviceInfoBean2.getShareLimitBean() == null) {
                                long userID = deviceInfoBean.getlUserID();
                                deviceInfoBean2.setmLoginStatus(1);
                                deviceInfoBean2.setlUserID(userID);
                                deviceInfoBean2.setByIPChanNum(deviceInfoBean.getByIPChanNum());
                                deviceInfoBean2.setByDVRType(deviceInfoBean.getByDVRType());
                                //查找出所有共享于这个回控设备的共享设备
                                List<DeviceInfoBean> shareDevices = getShareShowDevices(deviceInfoBean2.getDeviceID());
                                for (DeviceInfoBean info : shareDevices) {
                                    info.setmLoginStatus(1);
                                    info.setlUserID(userID);
                                    if (info.getShareLimitBean() != null) {
                                        if (info.getShareLimitBean().getCh() == 0) {
                                            info.setByIPChanNum(deviceInfoBean.getByIPChanNum());
                                            info.setByDVRType(deviceInfoBean.getByDVRType());
                                        } else {
                                            info.setByIPChanNum(1);
                                            info.setByDVRType(0);
                                        }
                                    } else {
                                        info.setByIPChanNum(1);
                                        info.setByDVRType(0);
                                    }
                                }
                                // Type 0 builds the channel from the bean; type 1 queries channels
                                // synchronously while lock is held; a control device with another
                                // type gets no channel update here.
                                if (deviceInfoBean2.getByDVRType() == 0) {
                                    mChannelListManager.updateChannel(deviceInfoBean, false, true);
                                } else if (deviceInfoBean2.getByDVRType() == 1) {
                                    queryDeviceChannelsOnLoginEnd(deviceInfoBean2);
                                }

                                // Login-success events are posted for the displays that are logged
                                // in, not for the control device itself.
                                EventBusUtil.getInstance().post(new BaseMessageBean(VIEW_REFRESH_DEVICE_LIST, null));
                                for (DeviceInfoBean info : shareDevices) {
                                    if (info.getmLoginStatus() == 1) {
                                        EventBusUtil.getInstance().post(new BaseMessageBean(APIEVENT_DEVICE_LOGINSUCCESS, info));
                                    }
                                }
                                //获取设备信息
                                queryDeviceInfo(deviceInfoBean2);
                            }
                        } else {
                            long userID = deviceInfoBean.getlUserID();
                            deviceInfoBean2.setmLoginStatus(1);
                            deviceInfoBean2.setlUserID(userID);
                            // The demo device is always treated as one channel of type 0, whatever
                            // the login reported.
                            if (deviceInfoBean2.isDemoDevice()) {
                                deviceInfoBean2.setByIPChanNum(1);
                                deviceInfoBean2.setByDVRType(0);
                                queryDeviceChannelsOnLoginEnd(deviceInfoBean2);
                            } else {
                                deviceInfoBean2.setByIPChanNum(deviceInfoBean.getByIPChanNum());
                                deviceInfoBean2.setByDVRType(deviceInfoBean.getByDVRType());

                                // Type 0 builds its channel from the bean; types 1 and 2 query the
                                // channel list synchronously.
                                if (deviceInfoBean2.getByDVRType() == 0) {
                                    mChannelListManager.updateChannel(deviceInfoBean, true, true);
                                } else if (deviceInfoBean2.getByDVRType() == 1 || deviceInfoBean2.getByDVRType() == 2) {
                                    queryDeviceChannelsOnLoginEnd(deviceInfoBean2);
                                }

                                EventBusUtil.getInstance().post(new BaseMessageBean(VIEW_REFRESH_DEVICE_LIST, null));

                                // Only logins started with isAdd true and not as auto login tell
                                // the UI about channels. Both beans hold the same type after the
                                // copy above, so the two checks agree.
                                if (isshowLoading && !isAutoLogin) {
                                    if (deviceInfoBean.getByDVRType() == 1 || deviceInfoBean2.getByDVRType() == 2) {
                                        EventBusUtil.getInstance().post(new BaseMessageBean(APIEVENT_CHANNELINFO_COMPLETE, deviceInfoBean));
                                    }
                                    if (deviceInfoBean.getByDVRType() == 0) {
                                        EventBusUtil.getInstance().post(new BaseMessageBean(APIEVENT_CHANNEL_IPC, deviceInfoBean));
                                    }
                                }
                                queryDeviceInfo(deviceInfoBean2);
                            }

                            EventBusUtil.getInstance().post(new BaseMessageBean(APIEVENT_DEVICE_LOGINSUCCESS, deviceInfoBean2));
                        }
                    } else {//登录失败
                        // Failure sends the stored device offline, which logs it out on a separate
                        // thread only if it was logged in, then tells the UI the login failed.
                        getInstance().offlineDeviceByDeviceID(deviceId);
                        EventBusUtil.getInstance().post(new BaseMessageBean(APIEVENT_DEVICE_LOGINFAIL, deviceInfoBean2));
                    }
                    // The type is cached on both paths, so a failed login still records the stored
                    // type for the next start.
                    cacheDeviceInfo(deviceInfoBean2);
                    break;
                }
            }
        }
    }

    /**
     * Applies only to control devices of independent shares. channelCache carries the channel
     * query's return code. With code 0, each logged-in type-0 display left with no channels is
     * reset to status 0, handle -1 and type -1, cached, and its share is cancelled through
     * CloudDeviceUtil; with any other code the same reset happens only for displays that have no
     * stored channel cache, and no share is cancelled.
     */
    public void checkShareChannelExist(DeviceInfoBean deviceInfoBean, int channelCache) {
        // 判断共享，是否存在与该回控设备关联的通道数量为0的共享设备，有的话，将其登陆状态恢复初始
        if (deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView() && deviceInfoBean.getShareLimitBean() == null) {
            if (channelCache == 0) {
                List<DeviceInfoBean> shareDevices = getShareShowDevices(deviceInfoBean.getDeviceID());
                for (DeviceInfoBean info : shareDevices) {
                    if (info.getByDVRType() == 0) {
                        if (info.getmLoginStatus() == 1) {//已登陆成功
                            //查看该设备是否有通道
                            List<ChannelInfoBean> channels = mChannelListManager.getChannelInfoByDeviceID(info.getDeviceID());
                            if (channels.size() == 0) {
                                info.setmLoginStatus(0);
                                info.setlUserID(-1L);
                                info.setByDVRType(-1);
                                cacheDeviceInfo(info);
                                CloudDeviceUtil.cancelEquipmentShared(CustomApplication.getInstance(), info);
                            }
                        }
                    }
                }
            } else {
                List<DeviceInfoBean> shareDevices = getShareShowDevices(deviceInfoBean.getDeviceID());
                for (DeviceInfoBean info : shareDevices) {
                    if (info.getByDVRType() == 0) {
                        if (info.getmLoginStatus() == 1) {//已登陆成功
                            String cacheJson = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read(info.getDeviceID() + "channelCache", null);
                            if (cacheJson == null) {//没有缓存
                                //查看该设备是否有通道
                                List<ChannelInfoBean> channels = mChannelListManager.getChannelInfoByDeviceID(info.getDeviceID());
                                if (channels.size() == 0) {
                                    info.setmLoginStatus(0);
                                    info.setlUserID(-1L);
                                    info.setByDVRType(-1);
                                    cacheDeviceInfo(info);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    //清除缓存信息
    public void deleteCloudMediaProtocol(String mMac) {
        //delete cache
        SharedXmlUtil.getInstance(CustomApplication.getInstance().getApplicationContext())
                .delete(mMac + "autoSDK");
        //多媒体协议
        SharedXmlUtil.getInstance(CustomApplication.getInstance().getApplicationContext())
                .delete(mMac + "mediaProtocol");
    }
    //清除缓存
    public void deleteCacheInfo(String mMac) {
        //delete cache
        SharedXmlUtil.getInstance(CustomApplication.getInstance().getApplicationContext())
                .delete(mMac + "deviceCache");
        //channelCache
        SharedXmlUtil.getInstance(CustomApplication.getInstance().getApplicationContext())
                .delete(mMac + "channelCache");
        //localSort
        SharedXmlUtil.getInstance(CustomApplication.getInstance().getApplicationContext())
                .delete(mMac + "localSortValue");
        //mixSort
        SharedXmlUtil.getInstance(CustomApplication.getInstance().getApplicationContext())
                .delete(mMac + "mixSortValue");
    }

    //缓存device
    public void cacheDeviceInfo(DeviceInfoBean deviceInfoBean) {

        // 缓存云视通设备
        if (deviceInfoBean.getLoginType() == 1) {
            // Only the type is cached, as JSON under the ID plus "deviceCache"; checkDeviceList
            // reads it back for new devices with an unknown type.
            DeviceCacheBean cacheBean = new DeviceCacheBean();
            cacheBean.setCacheDeviceType(deviceInfoBean.getByDVRType());

            Gson gson = new Gson();
            String json = gson.toJson(cacheBean);
            SharedXmlUtil.getInstance(CustomApplication.getInstance().getApplicationContext()).write(deviceInfoBean.getDeviceID() + "deviceCache", json);
        }

        //判断共享，刷新一遍该共享设备所在设备下所有共享设备type字段
        if (deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView() && deviceInfoBean.getShareLimitBean() == null) {
            // Each display of a control device has its own type cached too, so a restart restores
            // the displays without a login.
            List<DeviceInfoBean> shareDevices = getShareShowDevices(deviceInfoBean.getDeviceID());
            for (DeviceInfoBean info : shareDevices) {
                cacheDeviceInfo(info);
            }
        }
    }

    /**
     * The device is found case-insensitively; a found device that is not a cloud device stops the
     * method, while an unknown ID still has its channels cached. For a control device of
     * independent shares, every display's channels are cached as well.
     */
    public void cacheChannelInfo(String deviceID) {
        DeviceInfoBean deviceInfoBean = null;
        List<DeviceInfoBean> devices = getAllDevicesBeans();
        for (int i = 0; i < devices.size(); i++) {
            DeviceInfoBean info = devices.get(i);
            String deviceID1 = info.getDeviceID();
            if (deviceID1.equalsIgnoreCase(deviceID)) {
                if (info.getLoginType() != 1) {
                    return;
                }
                deviceInfoBean = info;
                break;
            }
        }
        ChannelListManager channelListManager = ChannelListManager.getInstance();
        channelListManager.cacheChannelInfo(deviceID);
        //判断共享，刷新一遍该共享设备所在设备下所有共享设备的通道缓存
        if (deviceInfoBean != null && deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView() && deviceInfoBean.getShareLimitBean() == null) {
            List<DeviceInfoBean> shareDevices = getShareShowDevices(deviceInfoBean.getDeviceID());
            for (DeviceInfoBean info : shareDevices) {
                cacheChannelInfo(info.getDeviceID());
            }
        }
    }

    //获取channel缓存
    private void getCacheChannelInfo(DeviceInfoBean deviceInfoBean) {
        // Rebuilds one ChannelInfoBean per cached entry, restoring device ID, channel detail,
        // streams and type, then tells the UI once. Without a cache, only doorbells get a channel
        // built from the bean, since they are forced to type 0.
        String cacheJson = SharedXmlUtil.getInstance(CustomApplication.getInstance().getApplicationContext()).read(deviceInfoBean.getDeviceID() + "channelCache", null);
        if (cacheJson != null) {
            LogUtil.i(true, "Device getCacheChannelInfo, cache");
            Type type = new TypeToken<List<ChannelCacheBean>>() {
            }.getType();
            Gson gson = new Gson();
            List<ChannelCacheBean> cacheChannelInfoBeanList = gson.fromJson(cacheJson, type);
            for (ChannelCacheBean cacheBean : cacheChannelInfoBeanList) {
                ChannelInfoBean channelInfoBean = new ChannelInfoBean();
                channelInfoBean.setDeviceID(cacheBean.getCacheDeviceID());
                channelInfoBean.setVideoChlDetailInfoBean(cacheBean.getCacheVideoChlDetailInfoBean());
                channelInfoBean.setRealPlayStream(cacheBean.getCacheRealPlayStream());
                channelInfoBean.setPlayBackStream(cacheBean.getCachePlayBackStrean());
                channelInfoBean.setByDVRType(cacheBean.getCacheByDVRType());

                ChannelListManager channelListManager = ChannelListManager.getInstance();
                channelListManager.addChannel(channelInfoBean);
            }
            EventBusUtil.getInstance().post(new BaseMessageBean(NODE_INFO_UPDATE, null));
        } else {
            LogUtil.i(true, "Device getCacheChannelInfo, create");
            if (deviceInfoBean != null && deviceInfoBean.isDoorbell()) {
                ChannelListManager channelListManager = ChannelListManager.getInstance();
                channelListManager.updateChannel(deviceInfoBean, false, false);
            }
        }
    }

    //获取设备信息
    public void queryDeviceInfo(DeviceInfoBean deviceInfoBean) {
        // Device-info queries for a doorbell are held back while a doorbell call is in progress;
        // only a log line is written then.
        if (deviceInfoBean.isDoorbell() && (DoorbellCallActivity.isCalling || CustomApplication.isHandleCalling)) {
            LogUtil.i(true, "Doorbell Pro: queryDeviceInfo, calling n2 = " + deviceInfoBean.getN2());
        } else {
            deviceDoQuery(deviceInfoBean);
        }
    }

    public void deviceDoQuery(DeviceInfoBean deviceInfoBean) {
        // Runs on the device-info pool. The version query covers cloud devices of type 0 or 1,
        // skipping share displays that are not isShareFromEZView and carry a ShareLimitBean; the
        // encode format and time zone queries are sent for every device.
        mDeviceInfoQueryThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (deviceInfoBean.getLoginType() == 1 && (deviceInfoBean.getByDVRType() == 1 || deviceInfoBean.getByDVRType() == 0)) {
                    if (deviceInfoBean.isShare()) {
                        if (deviceInfoBean.isShareFromEZView()) {
                            CloudUpgradeManager.getInstance().queryDeviceVersion(deviceInfoBean);
                        } else {
                            if (deviceInfoBean.getShareLimitBean() == null) {
                                CloudUpgradeManager.getInstance().queryDeviceVersion(deviceInfoBean);
                            }
                        }
                    } else {
                        CloudUpgradeManager.getInstance().queryDeviceVersion(deviceInfoBean);
                    }
                }

                //获取编码格式
                MemoryManager.getInstance().queryEncodeFmt(deviceInfoBean);

                //获取设备时区
                getDeviceTimeZone(deviceInfoBean);
            }
        });
    }

    /**
     * Case-insensitive; returns the first match in a snapshot, or null when none.
     */
    public DeviceInfoBean getDeviceInfoBeanByDeviceID(String strDeviceID) {
        List<DeviceInfoBean> devices = getAllDevicesBeans();
        for (int i = 0; i < devices.size(); i++) {
            DeviceInfoBean info = devices.get(i);
            String deviceID = info.getDeviceID();
            if (deviceID.equalsIgnoreCase(strDeviceID)) {
                return info;
            }
        }
        return null;
    }

    //获取门铃设备信息
    public DeviceInfoBean getDoorbellBySN(String sn) {
        // Matches the serial case-insensitively. Owned doorbells and limited share doorbells are
        // returned; isShareFromEZView shares and control devices (share without ShareLimitBean)
        // are passed over, so a doorbell seen through both a display and a control device resolves
        // to the display.
        List<DeviceInfoBean> devices = getAllDevicesBeans();
        for (int i = 0; i < devices.size(); i++) {
            DeviceInfoBean deviceInfoBean = devices.get(i);
            String deviceSN = deviceInfoBean.getSn();
            if (sn.equalsIgnoreCase(deviceSN)) {
                LogUtil.i(true, "Doorbell Pro: getDoorbellBySN 1111");
                if (deviceInfoBean.isDoorbell()) {
                    if (!deviceInfoBean.isShare()) {
                        LogUtil.i(true, "Doorbell Pro: getDoorbellBySN 3333");
                        return deviceInfoBean;
                    }
                    if (!deviceInfoBean.isShareFromEZView() && deviceInfoBean.getShareLimitBean() != null) {
                        LogUtil.i(true, "Doorbell Pro: getDoorbellBySN 2222");
                        return deviceInfoBean;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Case-sensitive match; 0 comes back when no device matches, not -1.
     */
    public long getlUserIDByDeviceID(String strDeviceID) {
        List<DeviceInfoBean> devices = getAllDevicesBeans();
        for (int i = 0; i < devices.size(); i++) {
            DeviceInfoBean info = devices.get(i);
            String deviceID = info.getDeviceID();
            if (strDeviceID.equals(deviceID)) {
                return info.getlUserID();
            }
        }
        return 0L;
    }

    /**
     * With videoMatrixChannel 0 the first stored channel of the device is returned whatever
     * channelIndex is; otherwise the channel index must match exactly. null when the device has no
     * matching channel.
     */
    public ChannelInfoBean getChannelInfoBeanByDeviceIDAndChannelIndexForAlarmEvent(String deviceID, int channelIndex, int videoMatrixChannel) {
        synchronized (lock) {
            List<ChannelInfoBean> channels = ChannelListManager.getInstance().getChannelInfoByDeviceID(deviceID);
            for (int i = 0; i < channels.size(); i++) {
                ChannelInfoBean info = channels.get(i);
                int channelIndex2 = info.getVideoChlDetailInfoBean().getDwChlIndex();
                if (videoMatrixChannel != 0) {
                    if (channelIndex2 == channelIndex) {
                        return info;
                    }
                } else {
                    return info;
                }

            }
        }

        return null;
    }

    /**
     * Returns the channel with exactly this index, or null.
     */
    public ChannelInfoBean getChannelInfoBeanByDeviceIDAndChannelIndex(String deviceID, int channelIndex) {
        synchronized (lock) {
            List<ChannelInfoBean> channels = ChannelListManager.getInstance().getChannelInfoByDeviceID(deviceID);
            for (int i = 0; i < channels.size(); i++) {
                ChannelInfoBean info = channels.get(i);
                int channelIndex2 = info.getVideoChlDetailInfoBean().getDwChlIndex();
                if (channelIndex == channelIndex2) {
                    return info;
                }
            }
        }

        return null;
    }

    /**
     * Only cloud devices with an equal getN() count, and limited share displays are passed over,
     * so the result is the owned device or the control device that carries the login.
     */
    public DeviceInfoBean getDeviceInfoBeanByN(String n2) {
        List<DeviceInfoBean> devices = getAllDevicesBeans();
        for (DeviceInfoBean info : devices) {
            if (info.getLoginType() == 1) {
                if (n2 != null && info.getN() != null && n2.equals(info.getN())) {
                    if (info.isShare() && !info.isShareFromEZView() && info.getShareLimitBean() != null) {
                        continue;//有共享限制的设备跳过
                    }
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Only quick devices whose active code equals regCode count; limited share displays are passed
     * over.
     */
    public DeviceInfoBean getDeviceInfoBeanByRegCode(String regCode) {
        List<DeviceInfoBean> devices = getAllDevicesBeans();
        for (DeviceInfoBean info : devices) {
            if (info.isQuickDevice()) {
                if (regCode != null && info.getActiveCode() != null && regCode.equals(info.getActiveCode())) {
                    if (info.isShare() && !info.isShareFromEZView() && info.getShareLimitBean() != null) {
                        continue;//有共享限制的设备跳过
                    }
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * setDeviceToLogout stores -1 as the handle, so passing -1 returns the first logged-out device
     * that is not a limited share display.
     */
    public DeviceInfoBean getDeviceInfoBeanByUserID(long lUserID) {
        List<DeviceInfoBean> devices = getAllDevicesBeans();
        for (int i = 0; i < devices.size(); i++) {
            DeviceInfoBean info = devices.get(i);
            if (info.getlUserID() == lUserID) {
                if (info.isShare() && !info.isShareFromEZView() && info.getShareLimitBean() != null) {
                    continue;//有共享限制的设备跳过
                }
                return info;
            }
        }
        return null;
    }

    /**
     * Gson round trip: fields with matching JSON names are copied into a new CloudDeviceBean, and
     * fields the target class lacks are dropped.
     */
    public CloudDeviceBean changeToCloudDeviceBean(DeviceInfoBean device) {
        Gson gson = new Gson();
        String json = gson.toJson(device);
        CloudDeviceBean cloudDeviceBean = gson.fromJson(json, CloudDeviceBean.class);
        return cloudDeviceBean;
    }

    /**
     * Same Gson round trip into a QuickDeviceBean.
     */
    public QuickDeviceBean changeToQuickDeviceBean(DeviceInfoBean device) {
        Gson gson = new Gson();
        String json = gson.toJson(device);
        QuickDeviceBean quickDeviceBean = gson.fromJson(json, QuickDeviceBean.class);
        return quickDeviceBean;
    }

	/**
	 * Reverse conversion; fields absent from the JSON keep DeviceInfoBean's defaults.
	 */
	public DeviceInfoBean changeToDeviceInfoBean(CloudDeviceBean bean) {
		Gson gson = new Gson();
		String jsonString = gson.toJson(bean);
		DeviceInfoBean deviceInfoBean = gson.fromJson(jsonString,
				DeviceInfoBean.class);
		return deviceInfoBean;
	}

	/**
	 * Reverse conversion from a quick device bean.
	 */
	public DeviceInfoBean changeToDeviceInfoBean(QuickDeviceBean bean) {
		Gson gson = new Gson();
		String jsonString = gson.toJson(bean);
		DeviceInfoBean deviceInfoBean = gson.fromJson(jsonString,
				DeviceInfoBean.class);
		return deviceInfoBean;
	}


	/**
	 * Edits the stored JSON list under the account ID plus "cloudDevcie", matched by getN(). For a
	 * limited share display only the getSc() entry with the same getCh() gets the new name from
	 * getN2(); any other device has its getN2() renamed. The list is written back even when
	 * nothing matched; nothing happens when no list is stored.
	 */
	public void modifyCloudDeviceInLocal(final DeviceInfoBean deviceInfoBean) {
		synchronized (cloudLock) {
			String DeviceInfoJsonString = SharedXmlUtil
					.getInstance(CustomApplication.getInstance().getApplicationContext())
					.read(MainActivity.userID + "cloudDevcie", null);
			Gson gson = new Gson();
			if (DeviceInfoJsonString != null) {
				List<CloudDeviceBean> cloudDeviceBeanList = gson.fromJson(DeviceInfoJsonString, new TypeToken<List<CloudDeviceBean>>() {
				}.getType());
				String deviceID = MainActivity.userID + deviceInfoBean.getN();
				for (CloudDeviceBean cloudDeviceBean : cloudDeviceBeanList) {
					if (deviceID.equals(MainActivity.userID + cloudDeviceBean.getN())) {
						if (deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView()) {
							if (cloudDeviceBean.getSc() != null && deviceInfoBean.getShareLimitBean() != null) {
								for (ShareLimitBean shareLimitBean : cloudDeviceBean.getSc()) {
									if (deviceInfoBean.getShareLimitBean().getCh() == shareLimitBean.getCh()) {
										shareLimitBean.setChn(deviceInfoBean.getN2());
										break;
									}
								}
							}
						} else {
							cloudDeviceBean.setN2(deviceInfoBean.getN2());
						}

						break;
					}
				}
				DeviceInfoJsonString = gson.toJson(cloudDeviceBeanList);
				SharedXmlUtil
						.getInstance(CustomApplication.getInstance().getApplicationContext())
						.write(MainActivity.userID + "cloudDevcie", DeviceInfoJsonString);
			}
		}
	}


	/**
	 * Replaces a stored device in place or appends a new one, matching the bean's ID against the
	 * account ID plus each entry's getN(). Example: stored [A, B, C] with B matching at index 1: B
	 * is removed and the new B is inserted at index 1, so the order stays A, B, C.
	 */
	public void saveSingleCloudDeviceToLocal(DeviceInfoBean deviceInfoBean) {
		synchronized (cloudLock) {
			String DeviceInfoJsonString = SharedXmlUtil
					.getInstance(CustomApplication.getInstance().getApplicationContext())
					.read(MainActivity.userID + "cloudDevcie", null);
			Gson gson = new Gson();
			if (DeviceInfoJsonString != null) {
				List<CloudDeviceBean> cloudDeviceBeanList = gson.fromJson(DeviceInfoJsonString, new TypeToken<List<CloudDeviceBean>>() {
				}.getType());
				CloudDeviceBean cloudDeviceBean;
				boolean isExisted = false;
				int index = 0;
				for (int i = 0; i < cloudDeviceBeanList.size(); i++) {
					cloudDeviceBean = cloudDeviceBeanList.get(i);
					String deviceID = MainActivity.userID + cloudDeviceBean.getN();
					if (deviceInfoBean.getDeviceID().equals(deviceID)) {
						cloudDeviceBeanList.remove(cloudDeviceBean);
						isExisted = true;
						index = i;
						break;
					}
				}
				CloudDeviceBean cloudDeviceBeanNew = changeToCloudDeviceBean(deviceInfoBean);
				if (isExisted) {
					cloudDeviceBeanList.add(index, cloudDeviceBeanNew);
				} else {
					cloudDeviceBeanList.add(cloudDeviceBeanNew);
				}
				DeviceInfoJsonString = gson.toJson(cloudDeviceBeanList);
				SharedXmlUtil
						.getInstance(CustomApplication.getInstance().getApplicationContext())
						.write(MainActivity.userID + "cloudDevcie", DeviceInfoJsonString);
			} else {
				List<CloudDeviceBean> cloudDeviceBeanList = new ArrayList<CloudDeviceBean>();
				CloudDeviceBean cloudDeviceBeanNew = changeToCloudDeviceBean(deviceInfoBean);
				cloudDeviceBeanList.add(cloudDeviceBeanNew);
				DeviceInfoJsonString = gson.toJson(cloudDeviceBeanList);
				SharedXmlUtil
						.getInstance(CustomApplication.getInstance().getApplicationContext())
						.write(MainActivity.userID + "cloudDevcie", DeviceInfoJsonString);
			}
		}
	}


	/**
	 * Quick devices are stored under "noaccount" and matched by "noaccount" plus the serial. The
	 * password is encrypted with AbAES before writing, and getQuickDeviceFromLocal decrypts it
	 * with the same key.
	 */
	public void saveSingleQuickDeviceToLocal(DeviceInfoBean deviceInfoBean) {
		synchronized (cloudLock) {
			String DeviceInfoJsonString = SharedXmlUtil
					.getInstance(CustomApplication.getInstance().getApplicationContext())
					.read("noaccount", null);
			Gson gson = new Gson();
			if (DeviceInfoJsonString != null) {
				List<CloudDeviceBean> cloudDeviceBeanList = gson.fromJson(DeviceInfoJsonString, new TypeToken<List<QuickDeviceBean>>() {
				}.getType());
				CloudDeviceBean cloudDeviceBean;
				boolean isExisted = false;
				int index = 0;
				for (int i = 0; i < cloudDeviceBeanList.size(); i++) {
					cloudDeviceBean = cloudDeviceBeanList.get(i);
					String deviceID = "noaccount" + cloudDeviceBean.getSn();
					if (deviceInfoBean.getDeviceID().equals(deviceID)) {
						cloudDeviceBeanList.remove(cloudDeviceBean);
						isExisted = true;
						index = i;
						break;
					}
				}
				QuickDeviceBean quickDeviceBean = changeToQuickDeviceBean(deviceInfoBean);
				quickDeviceBean.setsPassword(AbAES.encrypt(AbAES.getNormalKey(), quickDeviceBean.getsPassword()));
				if (isExisted) {
					cloudDeviceBeanList.add(index, quickDeviceBean);
				} else {
					cloudDeviceBeanList.add(quickDeviceBean);
				}
				DeviceInfoJsonString = gson.toJson(cloudDeviceBeanList);
				SharedXmlUtil
						.getInstance(CustomApplication.getInstance().getApplicationContext())
						.write("noaccount", DeviceInfoJsonString);
			} else {
				List<QuickDeviceBean> quickDeviceBeanList = new ArrayList<QuickDeviceBean>();
				QuickDeviceBean quickDeviceBeanNew = changeToQuickDeviceBean(deviceInfoBean);
				quickDeviceBeanNew.setsPassword(AbAES.encrypt(AbAES.getNormalKey(), quickDeviceBeanNew.getsPassword()));
				quickDeviceBeanList.add(quickDeviceBeanNew);
				DeviceInfoJsonString = gson.toJson(quickDeviceBeanList);
				SharedXmlUtil
						.getInstance(CustomApplication.getInstance().getApplicationContext())
						.write("noaccount", DeviceInfoJsonString);
			}
		}
	}


	/**
	 * Replaces the whole stored cloud list for the current account with the given devices.
	 */
	public void saveCloudDeviceToLocal(List<DeviceInfoBean> deviceInfoBeanList) {
		synchronized (cloudLock) {
			List<CloudDeviceBean> cloudDeviceBeanList = new ArrayList<CloudDeviceBean>();
			for (DeviceInfoBean deviceInfoBean : deviceInfoBeanList) {
				cloudDeviceBeanList.add(changeToCloudDeviceBean(deviceInfoBean));
			}
			Gson gson = new Gson();
			String DeviceInfoJsonString = gson.toJson(cloudDeviceBeanList);
			SharedXmlUtil
					.getInstance(CustomApplication.getInstance().getApplicationContext())
					.write(MainActivity.userID + "cloudDevcie", DeviceInfoJsonString);
		}
	}
	
	/**
	 * Returns an empty list when the account has no stored list.
	 */
	public List<DeviceInfoBean> getCloudDeviceFromLocal(){
		List<DeviceInfoBean> deviceInfoBeanList;
		synchronized (cloudLock) {
			deviceInfoBeanList = new ArrayList<DeviceInfoBean>();
			String DeviceInfoJsonString = SharedXmlUtil
					.getInstance(CustomApplication.getInstance().getApplicationContext())
					.read(MainActivity.userID + "cloudDevcie", null);
			Gson gson = new Gson();
			if (DeviceInfoJsonString != null) {
				List<CloudDeviceBean> cloudDeviceBeanList = gson.fromJson(DeviceInfoJsonString,
						new TypeToken<List<CloudDeviceBean>>() {
						}.getType());
				for (CloudDeviceBean cloudDeviceBean : cloudDeviceBeanList) {
					deviceInfoBeanList.add(changeToDeviceInfoBean(cloudDeviceBean));
				}
			}
		}
		return deviceInfoBeanList;
	}

	
	/**
	 * Each stored password is decrypted before conversion, so the returned beans carry the usable
	 * password.
	 */
	public List<DeviceInfoBean> getQuickDeviceFromLocal() {
		List<DeviceInfoBean> deviceInfoBeanList;
			synchronized (cloudLock) {
			deviceInfoBeanList = new ArrayList<DeviceInfoBean>();
			String DeviceInfoJsonString = SharedXmlUtil
					.getInstance(CustomApplication.getInstance().getApplicationContext())
					.read("noaccount", null);
			Gson gson = new Gson();
			if (DeviceInfoJsonString != null) {
				List<QuickDeviceBean> quickDeviceBeanList = gson.fromJson(DeviceInfoJsonString,
						new TypeToken<List<QuickDeviceBean>>() {
						}.getType());
				for (QuickDeviceBean quickDeviceBean : quickDeviceBeanList) {
					quickDeviceBean.setsPassword(AbAES.decrypt(AbAES.getNormalKey(), quickDeviceBean.getsPassword()));
					deviceInfoBeanList.add(changeToDeviceInfoBean(quickDeviceBean));
				}
			}
		}
		return deviceInfoBeanList;
	}

	
	/**
	 * Removes the account's whole stored cloud list.
	 */
	public void deleteCloudDeviceFromLocal() {
		synchronized (cloudLock) {
			SharedXmlUtil
					.getInstance(CustomApplication.getInstance().getApplicationContext())
					.delete(MainActivity.userID + "cloudDevcie");
		}
	}

	/**
	 * A limited share display removes only its getSc() entry with the same getCh(); the device
	 * entry goes only once no entries remain. Example: entries with getCh() 1 and 3; deleting 3
	 * leaves one entry and keeps the device, then deleting 1 empties the list and removes it. Each
	 * removal is followed by break, so no iteration continues over a changed list.
	 */
	public void deleteSingleDeviceFromLocal(final DeviceInfoBean deviceInfoBean) {
		synchronized (cloudLock) {
			String DeviceInfoJsonString = SharedXmlUtil
					.getInstance(CustomApplication.getInstance().getApplicationContext())
					.read(MainActivity.userID + "cloudDevcie", null);
			Gson gson = new Gson();
			if (DeviceInfoJsonString != null) {
				List<CloudDeviceBean> cloudDeviceBeanList = gson.fromJson(DeviceInfoJsonString, new TypeToken<List<CloudDeviceBean>>() {
				}.getType());
				String deviceID = MainActivity.userID + deviceInfoBean.getN();
				for (CloudDeviceBean cloudDeviceBean : cloudDeviceBeanList) {
					if (deviceID.equals(MainActivity.userID + cloudDeviceBean.getN())) {
						if (deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView()) {
							if (cloudDeviceBean.getSc() != null && deviceInfoBean.getShareLimitBean() != null) {
								List<ShareLimitBean> shareLimits = cloudDeviceBean.getSc();
								for (ShareLimitBean shareLimitBean : shareLimits) {
									if (deviceInfoBean.getShareLimitBean().getCh() == shareLimitBean.getCh()) {
										shareLimits.remove(shareLimitBean);
										break;
									}
								}
								if (shareLimits.size() == 0) {
									cloudDeviceBeanList.remove(cloudDeviceBean);
								}
							}
						} else {
							cloudDeviceBeanList.remove(cloudDeviceBean);
						}
						break;
					}
				}
				DeviceInfoJsonString = gson.toJson(cloudDeviceBeanList);
				SharedXmlUtil
						.getInstance(CustomApplication.getInstance().getApplicationContext())
						.write(MainActivity.userID + "cloudDevcie", DeviceInfoJsonString);
			}
		}
	}

	/**
	 * Removes the first stored quick device with the same serial and writes the list back.
	 */
	public void deleteQuickDeviceFromLocal(final DeviceInfoBean deviceInfoBean) {
		synchronized (cloudLock) {
			String DeviceInfoJsonString = SharedXmlUtil
					.getInstance(CustomApplication.getInstance().getApplicationContext())
					.read("noaccount", null);
			Gson gson = new Gson();
			if (DeviceInfoJsonString != null) {
				List<QuickDeviceBean> quickDeviceBeanList = gson.fromJson(DeviceInfoJsonString, new TypeToken<List<QuickDeviceBean>>() {
				}.getType());
				String deviceID = "noaccount" + deviceInfoBean.getSn();
				for (QuickDeviceBean quickDeviceBean : quickDeviceBeanList) {
					if (deviceID.equals("noaccount" + quickDeviceBean.getSn())) {
						quickDeviceBeanList.remove(quickDeviceBean);
						break;
					}
				}
				DeviceInfoJsonString = gson.toJson(quickDeviceBeanList);
				SharedXmlUtil
						.getInstance(CustomApplication.getInstance().getApplicationContext())
						.write("noaccount", DeviceInfoJsonString);
			}
		}
	}

	/**
	 * @return 所有设备列表的副本
	 */
	public List<DeviceInfoBean> getAllDevicesBeans() {
		// Shallow copy made without lock: the list is new but the beans are the stored objects, so
		// setting fields on them changes the master list's beans.
		List<DeviceInfoBean> deviceBeansList = new ArrayList<DeviceInfoBean>();
		deviceBeansList.addAll(mListDeviceInfoBean);
		return deviceBeansList;
	}

	/**
	 * Order matters: devices are registered and saved first so the two login checks below find
	 * them in the master list and the saved map.
	 */
	public void loginAndSaveCloudDevice(List<DeviceInfoBean> listDeviceInfoBean, Context context) {
		setDeviceInfoEx(listDeviceInfoBean, context);
		checkCloudDeviceLogin(context);
		checkQuickDeviceLogin();
	}

	/**
	 * 为每个设备生成设备ID并设置设备信息，分享设备按通道拆分，保存设备列表后通知设备信息已更新。
	 * 未登录账号时只处理本地快速设备。
	 */
	public void setDeviceInfoEx(List<DeviceInfoBean> listDeviceInfoBean, Context context) {
		// Without an account user ID only quick devices are processed. Three kinds are handled:
		// shares without a getSc() list become one device, shares with a list become one display
		// per entry plus control devices, and all others get an ID and are registered.
		boolean isFooterLoginedNormal = StringUtil.getUserId(context) != null;
		List<DeviceInfoBean> currentCloudDeviceInfoBeanList = new ArrayList<DeviceInfoBean>();
		for (int i = 0; i < listDeviceInfoBean.size(); i++) {
			DeviceInfoBean deviceinfoBean = listDeviceInfoBean.get(i);
			if (!isFooterLoginedNormal && !deviceinfoBean.isQuickDevice()) {
				continue;
			}
			if (deviceinfoBean.isShare()) {
				if (deviceinfoBean.getSc() == null) {
					// The integer part of getDt() is added to the current time in seconds.
					// Example: getDt() "86400.0" gives 86400, so with a current time of 1,000,000
					// s the end time is 1,086,400; without getDt() the end time is the current
					// time.
					long shareEndTime = System.currentTimeMillis()/1000;
					if(deviceinfoBean.getDt() != null){
						long dt = deviceinfoBean.getDt().contains(".") ?
								Long.parseLong(deviceinfoBean.getDt().substring(0, deviceinfoBean.getDt().indexOf("."))) : Long.parseLong(deviceinfoBean.getDt());
						shareEndTime = dt + System.currentTimeMillis()/1000;
					}
					deviceinfoBean.setShareEndTime(shareEndTime);

					// Shares without a getSc() list are marked isShareFromEZView true and keep the
					// plain ID of account ID plus getN().
					deviceinfoBean.setDeviceID(MainActivity.userID + deviceinfoBean.getN());
					deviceinfoBean.setShareFromEZView(true);
					setDeviceInfo(deviceinfoBean, false, 0);
					currentCloudDeviceInfoBeanList.add(deviceinfoBean);
					checkDeviceList(deviceinfoBean);
				} else {
					List<DeviceInfoBean> deviceInfoBeanInnerList = new ArrayList<DeviceInfoBean>();
					if (deviceinfoBean.getSc() != null) {
						// 每个分享通道生成一个独立的显示设备
						for (ShareLimitBean shareLimitBean : deviceinfoBean.getSc()) {

							DeviceInfoBean deviceinfoBeanNew = new DeviceInfoBean();
							if (shareLimitBean != null) {
								// Same arithmetic as getDt() above, applied to each entry's
								// getSdt(); the result is stored on the entry and as the display's
								// end time.
								long sdtl = System.currentTimeMillis()/1000;
								if (shareLimitBean.getSdt() != null) {
									long sdt = shareLimitBean.getSdt().contains(".") ?
											Long.parseLong(shareLimitBean.getSdt().substring(0, shareLimitBean.getSdt().indexOf("."))) : Long.parseLong(shareLimitBean.getSdt());
									sdtl = System.currentTimeMillis()/1000 + sdt;
								}
								shareLimitBean.setSdtl(sdtl);
								deviceinfoBeanNew.setShareEndTime(sdtl);
							}
							deviceinfoBeanNew.setShareLimitBean(shareLimitBean);
							deviceinfoBeanNew.updateCloudInfo(deviceinfoBean, false);
							// Display ID is account ID, getN(), "shareShowDeviceIDInfo" and the
							// entry's getCh(). Example: getCh() 2 gives the ID ending
							// "shareShowDeviceIDInfo2"; the display's name comes from the entry's
							// getChn().
							deviceinfoBeanNew.setDeviceID(MainActivity.userID + deviceinfoBeanNew.getN() + "shareShowDeviceIDInfo"
									+ deviceinfoBeanNew.getShareLimitBean().getCh());

							deviceinfoBeanNew.setN2(deviceinfoBeanNew.getShareLimitBean().getChn());
							deviceinfoBeanNew.setShareFromEZView(false);
							setDeviceInfo(deviceinfoBeanNew, false, 0);
							currentCloudDeviceInfoBeanList.add(deviceinfoBeanNew);
							checkDeviceList(deviceinfoBeanNew);
							deviceInfoBeanInnerList.add(deviceinfoBeanNew);
							// Doorbell displays have their cloud alarms queried unless
							// "doorbellCall" plus the ID has been set to false.
							if(deviceinfoBeanNew.isDoorbell() && SharedXmlUtil
									.getInstance(context).read("doorbellCall" + deviceinfoBeanNew.getDeviceID(), true)) {
								AlarmInfoSearchManager.getInstance().queryDoorbellCloudAlarm(context, 2, deviceinfoBeanNew);
							}
						}

						// 按媒体协议生成控制设备，并把对应通道设备归属到它
						if (this.hasDevicesContainSDK2(deviceInfoBeanInnerList)) {
							DeviceInfoBean sdk2Device = new DeviceInfoBean();
							sdk2Device.updateCloudInfo(deviceinfoBean, false);
							sdk2Device.setDeviceID(MainActivity.userID + sdk2Device.getN() + "shareControlDeviceIDInfo0");

							sdk2Device.setN2(sdk2Device.getN());
							sdk2Device.setShareFromEZView(false);
							for (DeviceInfoBean deviceInfoBeanInner : deviceInfoBeanInnerList) {
								if (deviceInfoBeanInner.getMediaProtocol() == 0) {
									deviceInfoBeanInner.setBelongShareDeviceID(sdk2Device.getDeviceID());
								}
							}
							setDeviceInfo(sdk2Device, true, 0);
							currentCloudDeviceInfoBeanList.add(sdk2Device);
							checkDeviceList(sdk2Device);
						}
						if (this.hasDevicesContainSDK3(deviceInfoBeanInnerList)) {
							DeviceInfoBean sdk3Device = new DeviceInfoBean();
							sdk3Device.updateCloudInfo(deviceinfoBean, false);
							sdk3Device.setDeviceID(MainActivity.userID + sdk3Device.getN() + "shareControlDeviceIDInfo1");

							sdk3Device.setN2(sdk3Device.getN());
							sdk3Device.setShareFromEZView(false);
							for (DeviceInfoBean deviceInfoBeanInner : deviceInfoBeanInnerList) {
								if (deviceInfoBeanInner.getMediaProtocol() == 1) {
									deviceInfoBeanInner.setBelongShareDeviceID(sdk3Device.getDeviceID());
								}
							}
							setDeviceInfo(sdk3Device, true, 1);
							currentCloudDeviceInfoBeanList.add(sdk3Device);
							checkDeviceList(sdk3Device);
						}
					}
				}
			} else {
				// Quick devices get "noaccount" plus the serial as ID; cloud devices get the
				// account ID plus getN().
				if (deviceinfoBean.isQuickDevice()) {
					deviceinfoBean.setDeviceID("noaccount" + deviceinfoBean.getSn());
				} else {
					deviceinfoBean.setDeviceID(MainActivity.userID + deviceinfoBean.getN());
				}
				setDeviceInfo(deviceinfoBean, false, 0);
				currentCloudDeviceInfoBeanList.add(deviceinfoBean);
				checkDeviceList(deviceinfoBean);
				if(deviceinfoBean.isDoorbell() && SharedXmlUtil
						.getInstance(context).read("doorbellCall" + deviceinfoBean.getDeviceID(), true)) {
					AlarmInfoSearchManager.getInstance().queryDoorbellCloudAlarm(context, 2, deviceinfoBean);
				}
			}
		}
		// Quick devices are saved in both branches; cloud devices are saved and sorted only when
		// an account is signed in.
		if (isFooterLoginedNormal) {
			saveAllCloudDevices(currentCloudDeviceInfoBeanList, context);
			saveAllQuickDevices(currentCloudDeviceInfoBeanList);
			autoSortDevice();
		} else {
			saveAllQuickDevices(currentCloudDeviceInfoBeanList);
		}
		EventBusUtil.getInstance().post(
				new BaseMessageBean(VIEW_REFRESH_DEVICE_LIST, null));
		EventBusUtil.getInstance().post(
				new BaseMessageBean(NODE_INFO_UPDATE, null));
	}

	/**
	 * Fills protocol, credentials, sort values, streams and type on one bean, then builds its
	 * channel when it is type 0. The type is derived in steps where later steps override earlier
	 * ones: VMS gives 2, getDvt() "1" or "0" gives 1 or 0, getT() is used only while the type is
	 * still -1, and doorbells end at 0.
	 */
	public void setDeviceInfo(DeviceInfoBean deviceinfoBean, boolean isShareControlDevice, int mediaProtocol) {
		String userId = StringUtil.getUserId(CustomApplication.getInstance());
		SharedXmlUtil sx = SharedXmlUtil.getInstance(CustomApplication.getInstance());
		// 30位序列号截取前20位作为序列号，25位的作为激活码
		if (deviceinfoBean.getSn() != null && !deviceinfoBean.isQuickDevice()) {
			if (deviceinfoBean.getSn().length() == 30) {
				deviceinfoBean.setSerailNum(deviceinfoBean.getSn().substring(0, 20));
			} else if (deviceinfoBean.getSn().length() == 25) {
				deviceinfoBean.setActiveCode(deviceinfoBean.getSn());
			}
		}
		// Quick devices always use protocol 1 without auto mode; control devices use the protocol
		// they were made for. Other devices read the "autoSDK" preference (default true): true
		// gives auto mode with the protocol left as is, false gives the stored "mediaProtocol"
		// (default 0). Doorbells have these preferences written first, so they always end on
		// protocol 1 without auto mode.
		if(deviceinfoBean.isQuickDevice()) {
			deviceinfoBean.setAutoSDK(0);
			deviceinfoBean.setMediaProtocol(1);
		} else {
			if (isShareControlDevice) {
				deviceinfoBean.setAutoSDK(0);
				deviceinfoBean.setMediaProtocol(mediaProtocol);
			} else {
				if(deviceinfoBean.isDoorbell()) {
					sx.write(deviceinfoBean.getDeviceID() + "autoSDK", false);
					sx.write(deviceinfoBean.getDeviceID() + "mediaProtocol", 1);
				}
				if (!sx.read(deviceinfoBean.getDeviceID() + "autoSDK", true)) {
					deviceinfoBean.setAutoSDK(0);
					deviceinfoBean.setMediaProtocol(sx.read(deviceinfoBean.getDeviceID() + "mediaProtocol", 0));
				} else {
					deviceinfoBean.setAutoSDK(1);
				}
			}
		}

		// Integer.MAX_VALUE is the default sort value when none is stored; such devices sort last
		// and autoSortDevice treats them as newly added.
		if(!deviceinfoBean.isQuickDevice()) {
			deviceinfoBean.setCloudUserName(StringUtil.getUserName(CustomApplication.getInstance()));
			deviceinfoBean.setCloudPassWord(StringUtil.getPassWordAfterMD5(CustomApplication.getInstance()));
			deviceinfoBean.setUid(userId);
			deviceinfoBean.setMixSortValue(sx.read(
					deviceinfoBean.getDeviceID() + "mixSortValue", Integer.MAX_VALUE));
			LogUtil.i(true, "deviceSort, mixSortValueCloud = " + deviceinfoBean.getMixSortValue() + "----name = " + deviceinfoBean.getN2());
		} else {
			deviceinfoBean.setLocalSortValue(sx.read(
					deviceinfoBean.getDeviceID() + "localSortValue", Integer.MAX_VALUE));
			deviceinfoBean.setMixSortValue(sx.read(
					deviceinfoBean.getDeviceID() + "mixSortValue", Integer.MAX_VALUE));
			LogUtil.i(true, "deviceSort, localSortValue = " + deviceinfoBean.getLocalSortValue() + "----name = " + deviceinfoBean.getN2());
			LogUtil.i(true, "deviceSort, mixSortValueCloud = " + deviceinfoBean.getMixSortValue() + "----name = " + deviceinfoBean.getN2());
		}

		// Every device passing through here becomes a cloud-type login with both stream choices
		// set to 3.
		deviceinfoBean.setLoginType(1);
		deviceinfoBean.setRealPlayStream(3);
		deviceinfoBean.setPlayBackStream(3);
		if(deviceinfoBean.isVMSFromCloud()){
			deviceinfoBean.setByDVRType(2);
		}
		if(deviceinfoBean.getDvt() != null && !deviceinfoBean.getDvt().isEmpty()){
			// For non-isShareFromEZView shares, getDvt() "1" sets type 1 only when there is no
			// ShareLimitBean or its getCh() is 0; other limited displays keep their existing type.
			if(deviceinfoBean.getDvt().equals("1")){
				if(deviceinfoBean.isShare()){
					if(deviceinfoBean.isShareFromEZView()){
						deviceinfoBean.setByDVRType(1);
					}else{
						if(deviceinfoBean.getShareLimitBean() == null || deviceinfoBean.getShareLimitBean().getCh() == 0){
							deviceinfoBean.setByDVRType(1);
						}
					}
				}else{
					deviceinfoBean.setByDVRType(1);
				}
			}else if(deviceinfoBean.getDvt().equals("0")){
				deviceinfoBean.setByDVRType(0);
			}
		}

		if(deviceinfoBean.getByDVRType() == -1 && deviceinfoBean.getT()!=null && !deviceinfoBean.getT().isEmpty()){
			// The getT() test ignores case. Example: getT() "xnvr" becomes "XNVR", contains "NVR"
			// and gives type 1 under the same share rule as above; a value containing "IPC" gives
			// 0.
			if(deviceinfoBean.getT().toUpperCase().contains("NVR")){
				if(deviceinfoBean.isShare()){
					if(deviceinfoBean.isShareFromEZView()){
						deviceinfoBean.setByDVRType(1);
					}else{
						if(deviceinfoBean.getShareLimitBean() == null || deviceinfoBean.getShareLimitBean().getCh() == 0){
							deviceinfoBean.setByDVRType(1);
						}
					}
				}else{
					deviceinfoBean.setByDVRType(1);
				}
			}else if(deviceinfoBean.getT().toUpperCase().contains("IPC")){
				deviceinfoBean.setByDVRType(0);
			}
		}

		if(deviceinfoBean.isDoorbell()){
			deviceinfoBean.setByDVRType(0);
		}

		// A type-0 device builds its single channel here, except limited share displays, whose
		// channels come from their control device.
		if(deviceinfoBean.getByDVRType() == 0){
			if (deviceinfoBean.isShare()) {
				if (deviceinfoBean.isShareFromEZView()) {
					ChannelListManager.getInstance().updateChannel(deviceinfoBean, false, false);
				} else if (deviceinfoBean.getShareLimitBean() == null) {
					ChannelListManager.getInstance().updateChannel(deviceinfoBean, false, false);
				}
			} else {
				ChannelListManager.getInstance().updateChannel(deviceinfoBean, false, false);
			}
		}
	}

	/**
	 * Walks a copy of the saved cloud list and stops as soon as MainActivity.userID no longer
	 * equals the signed-in ID, so an account switch mid-loop ends it. A device on another server
	 * (VERSION_TYPE 0, getKi() set and different) has its info fetched through HttpDataModel and
	 * is still logged in; other devices are skipped unless getOs() is "true".
	 */
	public void checkCloudDeviceLogin(Context context) {
		String userId = StringUtil.getUserId(context);
		if (userId == null) {
			return;
		}

		List<DeviceInfoBean> CloudDeviceInfoList = getCloudDeviceList(context);
		int size = CloudDeviceInfoList.size();
		for (int i = 0; i < size; i++) {
			if (MainActivity.userID == null || !userId.equalsIgnoreCase(MainActivity.userID)) {
				return;
			}
			DeviceInfoBean deviceBean = CloudDeviceInfoList.get(i);
			DeviceInfoBean loginDevice = getDeviceInfoBeanByDeviceID(deviceBean.getDeviceID());

			if (HttpUrlConstant.VERSION_TYPE == 0
					&& !StringUtil.isEmpty(deviceBean.getKi())
					&& !StringUtil.isEmpty(CustomApplication.serverAddress)
					&&!CustomApplication.serverAddress.equalsIgnoreCase(deviceBean.getKi())) {
				HttpDataModel.getInstance(context).getSingleDeviceInfoByServerAddress(deviceBean.getKi(), deviceBean.getN(),deviceBean.getDeviceID());
			} else if (!"true".equalsIgnoreCase(deviceBean.getOs())) {
				continue;
			}
			// A device not yet in the master list logs in directly; a stored one logs in only
			// while its status is 0, sharing the stored lock so loginEquipment's tryLock covers
			// both beans.
			if (loginDevice == null) {
				loginDevice(deviceBean);
			} else {
				if (loginDevice.getmLoginStatus() == 0) {
					deviceBean.setLock(loginDevice.getLock());
					loginDevice(deviceBean);
				}

			}
		}
	}

	/**
	 * Same as the cloud check but over the saved quick devices and without the server and getOs()
	 * tests; every saved quick device is expected to be in the master list already.
	 */
	public void checkQuickDeviceLogin() {
		List<DeviceInfoBean> CloudDeviceInfoList = getQuickDeviceList();
		int size = CloudDeviceInfoList.size();
		for (int i = 0; i < size; i++) {
			DeviceInfoBean deviceBean = CloudDeviceInfoList.get(i);
			DeviceInfoBean loginDevice = getDeviceInfoBeanByDeviceID(deviceBean.getDeviceID());
			if (loginDevice.getmLoginStatus() == 0) {
				deviceBean.setLock(loginDevice.getLock());
				loginDevice(deviceBean);
			}
		}
	}

    /**
     * 是否存在含有SDK2的设备了
     *
     * @param list list
     * @return 是否
     */
    public boolean hasDevicesContainSDK2(List<DeviceInfoBean> list) {
        // true as soon as one device uses protocol 0.
        for (DeviceInfoBean bean : list) {
            if (bean.getMediaProtocol() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否存在含有SDK3的设备了
     *
     * @param list list
     * @return 是否
     */
    public boolean hasDevicesContainSDK3(List<DeviceInfoBean> list) {
        // true as soon as one device uses protocol 1.
        for (DeviceInfoBean bean : list) {
            if (bean.getMediaProtocol() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据分享设备ID 获得控制设备
     *
     * @param deviceInfoBean 分享设备
     * @return 设备
     */
    public DeviceInfoBean getShareControlDevice(DeviceInfoBean deviceInfoBean) {
        // Exact match on getBelongShareDeviceID(); null when the bean has none or no device
        // carries that ID.
        if (deviceInfoBean.getBelongShareDeviceID() != null) {
            List<DeviceInfoBean> list = getAllDevicesBeans();
            for (DeviceInfoBean beanSp : list) {
                if (beanSp.getDeviceID().equals(deviceInfoBean.getBelongShareDeviceID())) {
                    return beanSp;
                }
            }
        }
        return null;
    }

    /**
     * 判断分享控制通道是否有多个分享设备在使用
     *
     * @param deviceInfoBean 分享设备
     * @return 是否
     */
    public boolean isShareControlUsedByOther(DeviceInfoBean deviceInfoBean) {
        // true when another non-isShareFromEZView share, not this one, is bound to the same
        // control device; false also when the control device cannot be found.
        boolean hasUser = false;
        DeviceInfoBean shareControl = getShareControlDevice(deviceInfoBean);
        if (shareControl != null) {
            List<DeviceInfoBean> list = getAllDevicesBeans();
            for (DeviceInfoBean beanSp : list) {
                if (beanSp.isShare() && !beanSp.isShareFromEZView()
                        && !beanSp.getDeviceID().equals(deviceInfoBean.getDeviceID())
                        && beanSp.getBelongShareDeviceID() != null
                        && beanSp.getBelongShareDeviceID().equals(shareControl.getDeviceID())) {
                    hasUser = true;
                    break;
                }
            }
        }
        return hasUser;
    }

    /**
     * 根据分享控制设备ID 获得所有使用的分享设备
     *
     * @param shareControlDeviceID 控制设备
     * @return 分享设备
     */
    public List<DeviceInfoBean> getShareShowDevices(String shareControlDeviceID) {
        // Every non-isShareFromEZView share bound to the given control ID, in master-list order;
        // empty when none.
        List<DeviceInfoBean> listShowDevice = new ArrayList<>();
        List<DeviceInfoBean> list = getAllDevicesBeans();
        for (DeviceInfoBean beanSp : list) {
            if (beanSp.isShare() && !beanSp.isShareFromEZView() && beanSp.getBelongShareDeviceID() != null
                    && beanSp.getBelongShareDeviceID().equals(shareControlDeviceID)) {
                listShowDevice.add(beanSp);
            }
        }
        return listShowDevice;
    }

    /**
     * The first case-insensitive match leaves the master list under lock, then its channels go.
     * Deleting a limited share display also deletes its control device once no other display uses
     * it; the control device has no ShareLimitBean, so the recursion stops there.
     */
    public void deleteDevice(DeviceInfoBean deviceInfoBean) {
        if (deviceInfoBean != null) {
            synchronized (DeviceListManager.lock) {

                for (int i = 0; i < mListDeviceInfoBean.size(); i++) {
                    DeviceInfoBean bean = mListDeviceInfoBean.get(i);
                    if (bean.getDeviceID().equalsIgnoreCase(deviceInfoBean.getDeviceID())) {
                        mListDeviceInfoBean.remove(bean);
                        break;
                    }
                }
            }
            ChannelListManager.getInstance().deleteDevice(deviceInfoBean);
            if (deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView() && deviceInfoBean.getShareLimitBean() != null) {
                if (!isShareControlUsedByOther(deviceInfoBean)) {
                    DeviceInfoBean bean = getShareControlDevice(deviceInfoBean);
                    if (bean != null) {
                        deleteDevice(bean);
                    }
                }

            }
        }
    }

    /**
     * 登录所有的可视门铃设备
     */
    public void loginAllDoorbell() {
        // Logs in doorbells that are in the saved list and in the master list and not yet at
        // status 1, through the add pool. The loop ends if MainActivity.userID becomes null or
        // differs from the signed-in ID. A device on another server gets its info fetched and is
        // still logged in; other devices need getOs() "true".
        LogUtil.i(true, "Doorbell Pro----loginAllDoorbell");
        String keyuserid = StringUtil.getUserId(CustomApplication.getInstance());
        if (keyuserid == null) {
            return;
        }
        List<DeviceInfoBean> listDevice = getDoorbellList(CustomApplication.getInstance());
        int deviceName = listDevice.size();
        for (int i = 0; i < deviceName && MainActivity.userID != null; i++) {
            boolean isLogin = true;
            if (!keyuserid.equalsIgnoreCase(MainActivity.userID)) {
                break;
            }
            DeviceInfoBean deviceInfoBean = listDevice.get(i);

            DeviceInfoBean device = getDeviceInfoBeanByDeviceID(deviceInfoBean.getDeviceID());
            if (device != null && device.isDoorbell()) {
                if (HttpUrlConstant.VERSION_TYPE == 0 && !StringUtil.isEmpty(deviceInfoBean.getKi())
                        && !StringUtil.isEmpty(CustomApplication.serverAddress)
                        && !CustomApplication.serverAddress.equalsIgnoreCase(deviceInfoBean.getKi())) {
                    HttpDataModel.getInstance(CustomApplication.getInstance()).getSingleDeviceInfoByServerAddress(deviceInfoBean.getKi(), deviceInfoBean.getN(), deviceInfoBean.getDeviceID());
                } else if (!"true".equalsIgnoreCase(deviceInfoBean.getOs())) {
                    isLogin = false;
                }
                if (isLogin && device.getmLoginStatus() != 1) {
                    LogUtil.i(true, "Doorbell Pro----loginDeviceNow1111，n2 = " + deviceInfoBean.getN2());
                    loginDeviceNow(deviceInfoBean);
                }
            }
        }
    }

    /**
     * 编辑设备
     *
     * @param devInfo 设备
     */
    public void editDevice(final DeviceInfoBean devInfo) {
        // Renames the stored bean and, for limited displays, its share entry. A protocol change on
        // a non-quick device or an account change relogs on a background thread; otherwise only
        // ChannelListManager.editDevice runs. Example: last protocol 0, new protocol 1: the
        // display leaves "...shareControlDeviceIDInfo0", which is logged out and deleted if no
        // other display uses it, and binds to "...shareControlDeviceIDInfo1", reusing or creating
        // it.
        if (devInfo == null) {
            return;
        }
        List<DeviceInfoBean> list = getAllDevicesBeans();
        boolean isNotCloudDevice = true;
        for (int i = 0; i < list.size(); i++) {
            final DeviceInfoBean infoBean = list.get(i);
            if (infoBean.getDeviceID().equalsIgnoreCase(devInfo.getDeviceID())) {
                infoBean.setN2(devInfo.getN2());
                if (infoBean.isShare() && !infoBean.isShareFromEZView() && infoBean.getShareLimitBean() != null) {
                    infoBean.getShareLimitBean().setChn(devInfo.getN2());
                }
                if ((devInfo.getLastProtocol() != devInfo.getMediaProtocol() && !devInfo.isQuickDevice()) || devInfo.isAccountModify()) {
                    isNotCloudDevice = false;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (infoBean.isShare() && !infoBean.isShareFromEZView()) {
                                if (infoBean.getShareLimitBean() != null) {
                                    if (!DeviceListManager.getInstance().isShareControlUsedByOther(infoBean)) {
                                        DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance().getShareControlDevice(infoBean);
                                        if (deviceInfoBean != null) {
                                            logoutSingleDevice(deviceInfoBean);
                                            deleteCacheInfo(deviceInfoBean.getDeviceID());
                                            deleteSingleCloudDeviceByDeviceID(deviceInfoBean.getDeviceID(), CustomApplication.getInstance());
                                            deleteDevice(deviceInfoBean);
                                        }
                                    }
                                    String deviceID = MainActivity.userID + infoBean.getN() + "shareControlDeviceIDInfo" + devInfo.getMediaProtocol();
                                    infoBean.setBelongShareDeviceID(deviceID);
                                    // An existing control device lends its status and handle at
                                    // once and, when logged in, refreshes channels (query for type
                                    // 1, build from the bean otherwise); a new control device is
                                    // set up and registered but logs in only through later logins.
                                    DeviceInfoBean bean = getDeviceInfoBeanByDeviceID(deviceID);
                                    if (bean != null) {
                                        infoBean.setmLoginStatus(bean.getmLoginStatus());
                                        infoBean.setlUserID(bean.getlUserID());
                                        if (bean.getmLoginStatus() == 1) {
                                            if (bean.getByDVRType() == 1) {
                                                queryDeviceChannels(bean);
                                            } else {
                                                ChannelListManager.getInstance().updateChannel(bean, false, true);
                                            }
                                        }
                                    } else {
                                        DeviceInfoBean device = new DeviceInfoBean();
                                        device.updateCloudInfo(infoBean, false);
                                        device.setDeviceID(deviceID);
                                        device.setN2(device.getN());
                                        setDeviceInfo(device, true, infoBean.getMediaProtocol());
                                        infoBean.setmLoginStatus(device.getmLoginStatus());
                                        infoBean.setlUserID(device.getlUserID());
                                        checkDeviceList(device);
                                    }
                                }

                            } else {
                                // The handle was made with the previous protocol, so that protocol
                                // is used for the logout; after an account change without a
                                // protocol change the current protocol is the same one.
                                if (devInfo.isAccountModify()) {
                                    mPlayerWrapper.LogoutEx(infoBean.getMediaProtocol(), infoBean.getlUserID());
                                } else {
                                    mPlayerWrapper.LogoutEx(infoBean.getLastProtocol(), infoBean.getlUserID());
                                }
                                infoBean.setmLoginStatus(0);
                                infoBean.setlUserID(-1L);
                            }
                            // The new protocol is recorded and the flag cleared before
                            // loginDevice, so the next edit compares against the protocol now in
                            // use.
                            devInfo.setLastProtocol(devInfo.getMediaProtocol());
                            devInfo.setAccountModify(false);
                            loginDevice(devInfo);
                        }
                    }).start();
                }
                break;
            }
        }
        if (isNotCloudDevice) {
            ChannelListManager.getInstance().editDevice(devInfo);
        }
    }

    /**
     * Passes the diagnosis settings unchanged to the SDK and returns its code.
     */
    public int isNetWork(int type, long iUserID, int pkgNum, int pkgInterval, int ttl, String ip) {
        return mPlayerWrapper.SetNetworkDiagnosis(type, iUserID, pkgNum, pkgInterval, ttl, ip);
    }

    /**
     * A null bean or an unknown ID passes handle 0 to the SDK.
     */
    public int upGradeDevice(DeviceInfoBean deviceInfoBean) {
        long iUserID = 0L;
        if (deviceInfoBean != null) {
            iUserID = getlUserIDByDeviceID(deviceInfoBean.getDeviceID());
        }
        return mPlayerWrapper.UpgradeNVR(iUserID);
    }

    /**
     * Old results are cleared first so devices that stopped answering do not remain; new results
     * arrive through the search callback.
     */
    public void startDiscovery() {
        clearDiscoveryDeviceList();
        isInitDiscovery();                                // 局域网查找需要
        startSendProbe();                                // 局域网查找需要
    }

    /* @bref 局域网查找需要的接口*/
    public boolean isInitDiscovery() {
        return mPlayerWrapper.isInitDiscovery();
    }

    public int startSendProbe() {
        return mPlayerWrapper.startSendProbe();
    }

    /**
     * Returns the live synchronized list, not a copy, and lock is held only while returning it;
     * the search callback locks on the list itself.
     */
    public List<DeviceInfoBean> getDiscoveryDeviceList() {
        synchronized (DeviceListManager.lock) {
            return mSearchDeviceBeans;
        }
    }

    public void clearDiscoveryDeviceList() {
        mSearchDeviceBeans.clear();
    }

    /**
     * Copies the type onto the first stored bean with the same ID; a demo device is forced to type
     * 0 instead.
     */
    public void updateUnVMSInfo(DeviceInfoBean deviceInfoBean) {
        List<DeviceInfoBean> listDevice = getAllDevicesBeans();
        for (DeviceInfoBean deviceList : listDevice) {
            if (deviceInfoBean.getDeviceID().equals(deviceList.getDeviceID())) {
                if (deviceList.isDemoDevice()) {
                    deviceList.setByDVRType(0);
                } else {
                    deviceList.setByDVRType(deviceInfoBean.getByDVRType());
                }
                break;
            }
        }
    }

    /**
     * Allows at most one refresh per second; refused calls do not move the window. Example: last
     * 10000 ms, call at 10500 gives false and keeps 10000; a call at 11000 gives true and stores
     * 11000.
     */
    public boolean isExecuteRefresh() {
        long startTimeRefresh = System.currentTimeMillis();
        if ((startTimeRefresh - lastTimeEnd) < 1000L) {
            return false;
        } else {
            lastTimeEnd = startTimeRefresh;
        }
        return true;
    }

    public void updateDeviceList(List<DeviceInfoBean> listDeviceInfoBean) {
        for (int i = 0; i < listDeviceInfoBean.size(); i++) {
            DeviceInfoBean bean = listDeviceInfoBean.get(i);
            DeviceInfoBean deviceInfoBean = getDeviceInfoBeanByDeviceID(bean.getDeviceID());
            // This continue, and the demo one below, skip only this device, so later devices in
            // the list are still refreshed.
            if (deviceInfoBean == null) {
                LogUtil.e(true, "deviceInfoBean is null :" + bean.getN2());
                continue;
            } else if (deviceInfoBean.isDemoDevice()) {
                LogUtil.e(true, "deviceInfoBean is demo");
                continue;
            }
            // Only logged-in cloud devices are refreshed; local devices (loginType not 1) are
            // passed over entirely. Limited share displays are skipped because their channels come
            // from the control device; type 1 or 2 requery channels and type 0 rebuild them, then
            // the time zone is queried.
            if (deviceInfoBean.getLoginType() == 1) {
                if (deviceInfoBean.getmLoginStatus() == 0) {
                    continue;
                }
                LogUtil.i(false, LogUtil.wrapKeyValue("refreshDeviceList go to refresh", deviceInfoBean));
                if (deviceInfoBean.isShare()) {
                    if (deviceInfoBean.isShareFromEZView()) {
                        if ((1 == deviceInfoBean.getByDVRType() || 2 == deviceInfoBean.getByDVRType())
                        ) {
                            refreshVideoChlDetailList(deviceInfoBean);
                        } else if (0 == deviceInfoBean.getByDVRType()) {
                            mChannelListManager.updateChannel(deviceInfoBean, true, true);
                        }
                    } else {
                        if (deviceInfoBean.getByDVRType() == 1) {
                            if (deviceInfoBean.getShareLimitBean() == null) {
                                refreshVideoChlDetailList(deviceInfoBean);
                            }
                        } else if (0 == deviceInfoBean.getByDVRType()) {
                            if (deviceInfoBean.getShareLimitBean() == null) {
                                mChannelListManager.updateChannel(deviceInfoBean, false, true);
                            }
                        }
                    }
                } else {
                    if (deviceInfoBean.getByDVRType() == 1) {
                        refreshVideoChlDetailList(deviceInfoBean);
                    } else if (0 == deviceInfoBean.getByDVRType()) {
                        mChannelListManager.updateChannel(deviceInfoBean, false, true);
                    }
                }
                getDeviceTimeZone(deviceInfoBean);
            }
        }
    }

    // 刷新时 设备有可能是未登录成功的 需要把未登录成功的去掉
    public void updateTimeZoneAndDSTConfig(List<DeviceInfoBean> listDeviceInfoBean) {
        for (int i = 0; i < listDeviceInfoBean.size(); i++) {
            DeviceInfoBean bean = listDeviceInfoBean.get(i);
            DeviceInfoBean deviceInfoBean = getDeviceInfoBeanByDeviceID(bean.getDeviceID());
            // This skips only this device in the same way as updateDeviceList.
            if (deviceInfoBean == null) {
                LogUtil.e(true, "deviceInfoBean is null :" + bean.getN2());
                continue;
            } else if (deviceInfoBean.isDemoDevice()) {
                LogUtil.e(true, "deviceInfoBean is demo");
                continue;
            }
            // Only logged-in cloud devices have their time zone and daylight-saving settings
            // queried.
            if (deviceInfoBean.getLoginType() == 1) {
                if (deviceInfoBean.getmLoginStatus() == 0) {
                    continue;
                }
                LogUtil.i(false, LogUtil.wrapKeyValue("refreshDeviceList go to refresh", deviceInfoBean));
                getDeviceTimeZone(deviceInfoBean);
            }
        }
    }


    /**
     * Walks the signed-in account's saved list: with isClearCache the thumbnails and per-device
     * preferences go too; in every case the last-channel record is cleared and the device leaves
     * the master list. The saved list is emptied afterwards; the stored JSON list is not touched.
     */
    public void deleteAllCloudDevice(Context context, boolean isClearCache) {
        synchronized (DeviceListManager.cloudLock) {
            String userID = StringUtil.getUserId(context);
            if (userID != null) {
                List<DeviceInfoBean> listDevice = mCloudDeviceInfoBean.get(userID);
                if (listDevice != null) {
                    Iterator<DeviceInfoBean> iterator = listDevice.iterator();
                    while (iterator.hasNext()) {
                        DeviceInfoBean deviceInfoBean = iterator.next();
                        if (isClearCache) {
                            ChannelListManager.getInstance().deleteSingleDeviceThumbnail(deviceInfoBean.getDeviceID());
                            SharedXmlUtil.getInstance(CustomApplication.getInstance()).delete(deviceInfoBean.getDeviceID() + "hasSetDst");
                            SharedXmlUtil.getInstance(CustomApplication.getInstance()).delete("motionDetectionjpushvip" + deviceInfoBean.getDeviceID());
                            deleteCacheInfo(deviceInfoBean.getDeviceID());
                            deleteCloudMediaProtocol(deviceInfoBean.getDeviceID());
                        }
                        ChannelListManager.getInstance().clearLastChannelByDeviceID(deviceInfoBean.getDeviceID());
                        deleteDevice(deviceInfoBean);
                    }
                    listDevice.clear();
                }

            }
        }
    }

    /**
     * Removes the first saved device with this exact ID from the signed-in account's list.
     */
    public void deleteSingleCloudDeviceByDeviceID(String deviceID, Context context) {
        synchronized (DeviceListManager.cloudLock) {

            String userID = StringUtil.getUserId(context);
            if (userID != null) {
                List<DeviceInfoBean> listDevice = mCloudDeviceInfoBean.get(userID);
                if (listDevice != null) {
                    for (int i = 0; i < listDevice.size(); i++) {
                        DeviceInfoBean beanSp = listDevice.get(i);
                        if (deviceID.equals(beanSp.getDeviceID())) {
                            listDevice.remove(i);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Same removal for the quick list under "noaccount".
     */
    public void deleteSingleQuickDeviceByDeviceID(String deviceID) {
        synchronized (DeviceListManager.cloudLock) {
            String userID = "noaccount";
            List<DeviceInfoBean> listDevice = mCloudDeviceInfoBean.get(userID);
            if (listDevice != null) {
                for (int i = 0; i < listDevice.size(); i++) {
                    DeviceInfoBean beanSp = listDevice.get(i);
                    if (deviceID.equals(beanSp.getDeviceID())) {
                        listDevice.remove(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns a copy, so callers may change the list without cloudLock; empty when no account is
     * signed in or nothing is saved.
     */
    public List<DeviceInfoBean> getCloudDeviceList(Context context) {

        synchronized (DeviceListManager.cloudLock) {
            String userID = StringUtil.getUserId(context);
            List<DeviceInfoBean> listDevice = mCloudDeviceInfoBean.get(userID);
            if (listDevice == null || userID == null) {
                return new ArrayList<>();
            } else {
                List<DeviceInfoBean> list = new ArrayList<>();
                list.addAll(listDevice);
                return list;
            }
        }
    }

    /**
     * Copy of the saved quick list; empty when none is saved.
     */
    public List<DeviceInfoBean> getQuickDeviceList() {

        synchronized (DeviceListManager.cloudLock) {
            String userID = "noaccount";
            List<DeviceInfoBean> listDevice = mCloudDeviceInfoBean.get(userID);
            if (listDevice == null) {
                return new ArrayList<>();
            } else {
                List<DeviceInfoBean> list = new ArrayList<>();
                list.addAll(listDevice);
                return list;
            }
        }
    }

    /**
     * Only the doorbells of the signed-in account's saved list; empty when signed out.
     */
    public List<DeviceInfoBean> getDoorbellList(Context context) {
        synchronized (DeviceListManager.cloudLock) {
            String userID = StringUtil.getUserId(context);
            List<DeviceInfoBean> listDevice = mCloudDeviceInfoBean.get(userID);
            if (listDevice == null || userID == null) {
                return new ArrayList<>();
            } else {
                List<DeviceInfoBean> list = new ArrayList<>();
                for (DeviceInfoBean infoBean : listDevice) {
                    if (infoBean.isDoorbell()) {
                        list.add(infoBean);
                    }
                }
                return list;
            }
        }
    }

    /**
     * Replaces the account's saved list with the non-quick devices given. Saved devices missing
     * from the new list (case-insensitive ID) lose thumbnails, preferences, caches and their
     * master-list entry. Example: saved [A, B, C], new [B, D]: A and C are cleaned up and the list
     * becomes [B, D].
     */
    public void saveAllCloudDevices(List<DeviceInfoBean> listDeviceInfoBean, Context context) {
        synchronized (DeviceListManager.cloudLock) {
            String userID = StringUtil.getUserId(context);
            if (userID == null) {
                return;
            }
            List<DeviceInfoBean> listDevice = mCloudDeviceInfoBean.get(userID);
            List<DeviceInfoBean> list = new ArrayList<>();
            for (int i = 0; i < listDeviceInfoBean.size(); i++) {
                DeviceInfoBean bean = listDeviceInfoBean.get(i);
                if (!bean.isQuickDevice()) {
                    list.add(listDeviceInfoBean.get(i));
                }
            }
            if (listDevice != null) {
                if (listDevice.size() > 0) {
                    //将新添加设备设备从原来的列表中删除
                    List<DeviceInfoBean> listDevice1 = new ArrayList<>();
                    listDevice1.addAll(listDevice);

                    for (int i = 0; i < listDevice1.size(); i++) {
                        DeviceInfoBean bean1 = listDevice1.get(i);
                        for (int j = 0; j < list.size(); j++) {
                            DeviceInfoBean deviceInfoBean3 = list.get(j);
                            if (bean1.getDeviceID().equalsIgnoreCase(deviceInfoBean3.getDeviceID())) {
                                listDevice1.remove(bean1);
                                // Stepping i back after a removal keeps the next element, which
                                // has shifted into slot i, from being skipped.
                                i -= 1;
                                break;
                            }
                        }
                    }
                    for (DeviceInfoBean deviceInfoBean2 : listDevice1) {
                        ChannelListManager.getInstance().deleteSingleDeviceThumbnail(deviceInfoBean2.getDeviceID());
                        ChannelListManager.getInstance().clearLastChannelByDeviceID(deviceInfoBean2.getDeviceID());
                        SharedXmlUtil.getInstance(CustomApplication.getInstance()).delete(deviceInfoBean2.getDeviceID() + "hasSetDst");
                        SharedXmlUtil.getInstance(CustomApplication.getInstance()).delete("motionDetectionjpushvip" + deviceInfoBean2.getDeviceID());
                        deleteCacheInfo(deviceInfoBean2.getDeviceID());
                        deleteCloudMediaProtocol(deviceInfoBean2.getDeviceID());
                        deleteDevice(deviceInfoBean2);
                    }
                    listDevice.clear();
                }
                listDevice.addAll(list);
            } else {
                List<DeviceInfoBean> listDeviceInfoBean1 = new ArrayList<>();
                listDeviceInfoBean1.addAll(list);
                mCloudDeviceInfoBean.put(userID, listDeviceInfoBean1);
            }
        }
    }

    /**
     * Appends the quick devices given to the "noaccount" list; existing entries are not checked
     * for duplicates here.
     */
    public void saveAllQuickDevices(List<DeviceInfoBean> listDeviceInfoBean) {
        synchronized (DeviceListManager.cloudLock) {
            List<DeviceInfoBean> listInfoBean = new ArrayList<>();
            for (int i = 0; i < listDeviceInfoBean.size(); i++) {
                DeviceInfoBean bean = listDeviceInfoBean.get(i);
                if (bean.isQuickDevice()) {
                    listInfoBean.add(listDeviceInfoBean.get(i));
                }
            }
            String userID = "noaccount";
            List<DeviceInfoBean> listDevice = mCloudDeviceInfoBean.get(userID);
            if (listDevice != null) {
                listDevice.addAll(listInfoBean);
            } else {
                List<DeviceInfoBean> listDeviceInfoBean1 = new ArrayList<>();
                listDeviceInfoBean1.addAll(listInfoBean);
                mCloudDeviceInfoBean.put(userID, listDeviceInfoBean1);
            }
        }
    }

    /**
     * A match is removed and the new bean appended at the end, so an updated device moves to the
     * last position.
     */
    public void saveSingleCloudDevice(DeviceInfoBean deviceInfoBeanSp, Context context) {
        synchronized (DeviceListManager.cloudLock) {
            String userID = StringUtil.getUserId(context);
            if (userID != null) {
                List<DeviceInfoBean> listDevice = mCloudDeviceInfoBean.get(userID);
                if (listDevice != null) {
                    String deviceID = deviceInfoBeanSp.getDeviceID();
                    for (int i = 0; i < listDevice.size(); i++) {
                        DeviceInfoBean beanSp = listDevice.get(i);
                        if (deviceID.equals(beanSp.getDeviceID())) {
                            listDevice.remove(i);
                            break;
                        }
                    }
                    listDevice.add(deviceInfoBeanSp);
                } else {
                    List<DeviceInfoBean> listDeviceInfoBean = new ArrayList<>();
                    listDeviceInfoBean.add(deviceInfoBeanSp);
                    mCloudDeviceInfoBean.put(userID, listDeviceInfoBean);
                }
            }
        }
    }


    /**
     * Keeps the position of an updated device; a new one goes to index 0 because idIndex starts at
     * 0. Example: [A, B] updating B gives [A, B]; adding C gives [C, A, B].
     */
    public void saveSingleQuickDevice(DeviceInfoBean deviceInfoBean) {
        synchronized (DeviceListManager.cloudLock) {
            String userID = "noaccount";
            List<DeviceInfoBean> listDevice = mCloudDeviceInfoBean.get(userID);
            if (listDevice != null) {
                String deviceID = deviceInfoBean.getDeviceID();
                int idIndex = 0;
                for (int i = 0; i < listDevice.size(); i++) {
                    DeviceInfoBean beanSp = listDevice.get(i);
                    if (deviceID.equals(beanSp.getDeviceID())) {
                        listDevice.remove(i);
                        idIndex = i;
                        break;
                    }
                }
                listDevice.add(idIndex, deviceInfoBean);
            } else {
                List<DeviceInfoBean> listDeviceInfoBean = new ArrayList<>();
                listDeviceInfoBean.add(deviceInfoBean);
                mCloudDeviceInfoBean.put(userID, listDeviceInfoBean);
            }
        }
    }

    /**
     * 判断云视通是否存在
     *
     * @param device
     * @return
     */
    public boolean isCloudDeviceExist(DeviceInfoBean device, Context context) {
        // Exact ID match in the signed-in account's saved list; false when signed out.
        synchronized (cloudLock) {
            boolean exist = false;
            String userId = StringUtil.getUserId(context);
            List<DeviceInfoBean> deviceInfoBeans = mCloudDeviceInfoBean.get(userId);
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
        // "islogin" defaults to false here, unlike checkAndReLoginEquipment where it defaults to
        // true. Cloud devices count only when signed in, quick devices always, and the demo only
        // when the setting needs it and the user has not deleted it.
        synchronized (cloudLock) {
            List<DeviceInfoBean> deviceInfoBeans = new ArrayList<>();
            if (SharedXmlUtil.getInstance(context).read("islogin", false)) {
                List<DeviceInfoBean> quickAddDeviceList = getCloudDeviceList(context);
                if (null != quickAddDeviceList) {
                    deviceInfoBeans.addAll(quickAddDeviceList);
                }
            }
            deviceInfoBeans.addAll(getQuickDeviceList());
            boolean hadDelete = SharedXmlUtil.getInstance(context).read("hadDeleteDemo", false);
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
        // Gives the new device a mix sort value one below the current minimum, so it sorts first;
        // this list then goes to loginDeviceList with isAdd true, which makes loginEquipment post
        // the loading-related channel events.
        checkNewCloudAddAndSort(deviceInfoBeans);
        //3. 登录设备
        loginDeviceList(deviceInfoBeans, false, true, false, true);
        //4. 保存设备
        saveSingleCloudDevice(device, CustomApplication.getInstance());
        //5. 刷新设备列表
        EventBusUtil.getInstance().post(new BaseMessageBean(VIEW_REFRESH_DEVICE_LIST, null));
        EventBusUtil.getInstance().post(new BaseMessageBean(NODE_INFO_UPDATE, null));

    }

    /**
     * 修改单个设备,云视通设备信息更新
     *
     * @param device
     */
    public void modifyCloudDeviceInfo(DeviceInfoBean device, Context context) {
        // Updates the first saved device with this ID (name, auto mode, protocol and, for limited
        // displays, the share entry's name) and posts edit and refresh events; nothing happens
        // when signed out or not found.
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
                        deviceInfoBean.setN2(device.getN2());
                        deviceInfoBean.setAutoSDK(device.getAutoSDK());
                        deviceInfoBean.setMediaProtocol(device.getMediaProtocol());
                        if (deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView()){
                            if (deviceInfoBean.getShareLimitBean()!=null){
                                deviceInfoBean.getShareLimitBean().setChn(device.getN2());
                            }
                        }
                        EventBusUtil.getInstance().post(new BaseMessageBean(VIEW_POST_DEVICE_EDIT, device));
                        EventBusUtil.getInstance().post(new BaseMessageBean(NODE_INFO_UPDATE, null));
                        EventBusUtil.getInstance().post(new BaseMessageBean(VIEW_REFRESH_DEVICE_LIST, null));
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
        // Exact ID match in the signed-in account's saved list; null when signed out or not found.
        synchronized (cloudLock) {
            DeviceInfoBean deviceInfoBean = null;
            String userId = StringUtil.getUserId(context);
            List<DeviceInfoBean> deviceInfoBeans = mCloudDeviceInfoBean.get(userId);
            if (deviceInfoBeans != null && userId != null) {
                for (int i = 0; i < deviceInfoBeans.size(); i++) {
                    DeviceInfoBean deviceInfo = deviceInfoBeans.get(i);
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
        // Every stored bean matching the ID case-insensitively is updated, not only the first.
        List<DeviceInfoBean> devices = getAllDevicesBeans();
        for (int i = 0; i < devices.size(); i++) {
            DeviceInfoBean deviceInfoBean = devices.get(i);
            if (withCloudDevice.getDeviceID().equalsIgnoreCase(deviceInfoBean.getDeviceID())) {
                deviceInfoBean.updateCloudInfo(withCloudDevice, false);
            }
        }
    }

    /**
     * 启动登录心跳
     */
    public void startBeat(){
        // Each call schedules another repetition, so calling twice runs the beat twice per period.
        if (heartBeatThreadPool==null){
            heartBeatThreadPool= Executors.newScheduledThreadPool(10);
        }
        heartBeatThreadPool.scheduleAtFixedRate(loginBeat, 60, 20, TimeUnit.SECONDS);
    }
    /**
     * 还原默认
     */
    public void restoreDefaults() {
        // Collapses and unchecks every device in the tree view state.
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
        // Filters search results for adding a cloud device: drops entries with a non-null empty
        // active code, entries of any type but 1, entries already bound to a cloud user, and
        // entries whose serial or active code equals an added cloud device's. The rest are sorted
        // by IP; an exception leaves the list as far as it got.
        List<DeviceInfoBean> allSearchDevice=new ArrayList<DeviceInfoBean>();
        try {
            allSearchDevice.addAll(mSearchDeviceBeans);
            List<DeviceInfoBean> allDevice = getAllDeviceList(CustomApplication.getInstance());
            List<DeviceInfoBean> needRemoveDevice = new ArrayList<DeviceInfoBean>();
            for (DeviceInfoBean searchDevice : allSearchDevice) {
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
        // Filters search results for adding a Wi-Fi device: keeps type 0 only and drops entries
        // with a non-null empty active code. Cloud devices match by serial or active code, others
        // by equal IP and port.
        List<DeviceInfoBean> allSearchDevice=new ArrayList<DeviceInfoBean>();
        try {
            allSearchDevice.addAll(mSearchDeviceBeans);
            List<DeviceInfoBean> allDevice = getAllDeviceList(CustomApplication.getInstance());
            List<DeviceInfoBean> needRemoveDevice = new ArrayList<DeviceInfoBean>();
            for (DeviceInfoBean searchDevice : allSearchDevice) {
                if ((searchDevice.getActiveCode() != null && searchDevice.getActiveCode().equals("")) ) {
                    needRemoveDevice.add(searchDevice);
                } else {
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
        // Compares the four dot-separated parts as integers, left to right, returning the first
        // difference. Example: when the first three parts match, a last part of 9 sorts before 10,
        // which plain string order would reverse. Every IP is expected to have four numeric parts.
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
        // An explicit config is stored under the ID plus "hasSetDst". With none, builds other than
        // VERSION_TYPE 1 copy the global "DSTConfig" value (default ""); VERSION_TYPE 1 writes
        // nothing.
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
        // Removes this device's channels (case-insensitive ID) from both stored lists,
        // "opeanEventList" and "saveplaybackgridsinfo"; a list left empty is written as null
        // rather than "[]".
        synchronized (cloudLock) {
            String eventListJson = SharedXmlUtil.getInstance(context).read("opeanEventList", null);
            if (eventListJson != null) {
                List<ChannelInfoBean> channelInfoBeans = new Gson().fromJson(eventListJson,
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
        // The SDK call runs on its own thread so the caller does not block.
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
        // Same threading as the account login.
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
        // The demo stays in the master list; the "hadDeleteDemo" flag is what keeps
        // getAllDeviceList from returning it.
        logoutSingleDevice(device);
        ChannelListManager.getInstance().deleteSingleDeviceThumbnail(device.getDeviceID());
        clearChannelFromXml(device, context);
        SharedXmlUtil.getInstance(context).write("hadDeleteDemo", true);
        EventBusUtil.getInstance().post(new BaseMessageBean(VIEW_POST_DEVICE_DELETE, device));
        EventBusUtil.getInstance().post(new BaseMessageBean(VIEW_REFRESH_DEVICE_LIST, null));
    }

    /**
     * Returns the live map, so callers bypass cloudLock.
     */
    public Map<String, List<DeviceInfoBean>> getmCloudDeviceInfoBean() {
        return mCloudDeviceInfoBean;
    }

    /**
     * 开始实时预览, 抓图后回调给 Web
     */
    public void startLiveEx(IWebview rcIWebview, String rcCallBackID, String key, int chnIndex) {
        // The callback target is stored before the runnable is queued, so the play callbacks can
        // answer the page. The runnable runs on the ordinary login pool, starts at stream 1, and
        // answers with an error at once when the device is unknown, logged out or has no matching
        // channel.
        this.rcIWebview = rcIWebview;
        this.rcCallBackID = rcCallBackID;

        Runnable runnable = () -> {
            mPlayerWrapper.initializeEx();
            mPlayerWrapper.initializeRendererEx();
            DeviceInfoBean deviceInfoBean = getDeviceInfoBeanByDeviceID(key);
            // A byDVRType of 0 takes the device's first channel and ignores chnIndex; a device
            // without channels gets the error callback below.
            if (deviceInfoBean != null && deviceInfoBean.getByDVRType() == 0) { // 前端
                // 前端默认取第一个通道
                List<ChannelInfoBean> frontChannels = ChannelListManager.getInstance().getChannelInfoByDeviceID(key);
                rcChannelInfoBean = frontChannels.isEmpty() ? null : frontChannels.get(0);
            } else {
                // 后端
                rcChannelInfoBean = ChannelListManager.getInstance().getChannelInfoByDeviceIDAndChlIndex(key, chnIndex);
            }
            if (deviceInfoBean != null && rcChannelInfoBean != null && deviceInfoBean.getmLoginStatus() != 0) {
                rcChannelInfoBean.setRealPlayStream(1);
                AsyncPlayManager.getInstance().asyncRealPlay(mPlayerWrapper, rcChannelInfoBean);
            } else {
                LogUtil.i(true, "RemoteConfig WEB:  startLiveEx, null or logout");
                JSUtil.execCallback(rcIWebview, rcCallBackID, "1", JSUtil.ERROR, false, false);
            }
        };
        mFixedThreadExecutor.execute(runnable);
    }

    @Override
    public void onPlaySuccess(PlayHandleBean playHandleBean) {
        // The watchdog is created once per preview. A daemon Timer thread runs it, so it does not
        // keep the process alive; after 30000 ms without a decode success it stops play, restores
        // the stream and reports an error.
        if (timeoutTimer == null) {
            // runs on non-UI thread
            timeoutTimer = new Timer(true);
            timeoutTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    LogUtil.i(true, "WAPP startLive, Player failed timeout");
                    cancelTimeoutTimer();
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

    /**
     * Synchronized on the instance because the watchdog, the decode task and other callers may
     * cancel at the same time.
     */
    private synchronized void cancelTimeoutTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    @Override
    public void onPlayFail(PlayHandleBean playHandleBean, int error) {
        // Steps down through the streams on each failure: 1 fails so 2 is tried, 2 fails so 3 is
        // tried, and a failure at any other stream reports an error to the page.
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
        // Waits 500 ms after the first decoded frame, then cancels the watchdog and saves a
        // snapshot as <thumbnail dir of the device>/<channel index>.jpg. The capture argument is
        // 10, 25 or 50 for streams 1, 2 and anything else; rendering runs 12 times, then play
        // stops, the device's default stream is restored and the page gets the file path.
        new Timer(true).schedule(new TimerTask() {
            @Override
            public void run() {
                cancelTimeoutTimer();
                String filePath = SDCardUtil.getInternalThumbnailPath(
                        rcChannelInfoBean.getDeviceInfoBean().getDeviceID()) + File.separator
                        + rcChannelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex() + ".jpg";
                if (mPlayerWrapper != null) {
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
                AsyncPlayManager.getInstance().asyncStopRealPlay(rcChannelInfoBean.getKey(),
                        rcChannelInfoBean.getRealPlayStream());
                DeviceInfoBean deviceInfoBean = getDeviceInfoBeanByDeviceID(rcChannelInfoBean.getDeviceID());
                if (deviceInfoBean != null) // 恢复设备默认码流
                    rcChannelInfoBean.setRealPlayStream(deviceInfoBean.getRealPlayStream());
                rcChannelInfoBean.setRealPlayUlStreamHandle(-1);
                JSUtil.execCallback(rcIWebview, rcCallBackID, filePath, JSUtil.OK, false, false);
            }
        }, 500);
    }// 已登录的设备列表  key-value: userId-deviceList

    //通过注册码进行快速设备登录
    public int loginByRegCode(DeviceInfoBean deviceInfoBean, boolean supportSdk2) {
        // Synchronous quick-device login; a bean already at status 1 returns -1 without calling
        // the SDK. The no-account credentials come from one of two preference pairs, chosen by
        // whether getQuickDeviceService() contains HttpUrlConstant.getService(true).
        if (mPlayerWrapper == null) {
            mPlayerWrapper = new PlayerWrapper();
        }

        if (deviceInfoBean.getmLoginStatus() == 1) {
            LogUtil.e(true, "已登录：" + deviceInfoBean.getN2());
            return -1;
        }

        String noAccountPassword = "";
        String noAccountUserName = "";
        if (deviceInfoBean.getQuickDeviceService().contains(HttpUrlConstant.getService(true))) {
            noAccountPassword = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("noAccountPasswordOverSeas", "YOUR_NO_ACCOUNT_PASSWORD");
            noAccountUserName = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("noAccountUserNameOverSeas", "noaccount_default");
        } else {
            noAccountPassword = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("noAccountPassword", "YOUR_NO_ACCOUNT_PASSWORD");
            noAccountUserName = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("noAccountUserName", "noaccount_default");
        }

        boolean isSupportFastLAPI = false;
        if (SDKUtil.supportFastLAPI(deviceInfoBean.getSt(), deviceInfoBean.getSv(), deviceInfoBean.isDoorbell())) {
            deviceInfoBean.setSupportFastLAPI(true);
            isSupportFastLAPI = true;
        }

        // A non-empty getDvt() is parsed as an integer straight into the type.
        if (deviceInfoBean.getDvt() != null && !deviceInfoBean.getDvt().isEmpty()) {
            deviceInfoBean.setByDVRType(Integer.parseInt(deviceInfoBean.getDvt()));
        }
        LogUtil.i(true, "dvt:" + deviceInfoBean.getDvt() + "  byDVRType:" + deviceInfoBean.getByDVRType());

        int ret = mPlayerWrapper.LoginByRegCode(
                deviceInfoBean.getQuickDeviceService(),
                deviceInfoBean.getActiveCode(),
                noAccountPassword,
                noAccountUserName,
                deviceInfoBean.getsUserName(),
                deviceInfoBean.getsPassword(),
                deviceInfoBean,
                isSupportFastLAPI);
        // Only the status is changed here; the handle is left to the SDK call.
        if (ret == 0) {
            deviceInfoBean.setmLoginStatus(1);
        } else {
            LogUtil.e(true, "quick device login failed, sn = " + deviceInfoBean.getSn());
            deviceInfoBean.setmLoginStatus(0);
        }
        return ret;
    }

    /**
     * module：    get Device TimeZone
     */
    public void getDeviceTimeZone(@NonNull DeviceInfoBean deviceInfoBean) {
        // Runs on the device-info pool. Type-0 devices with cloud playback and limited share
        // displays are skipped. VMS devices (type 2) ask the SDK; others send two LAPI GETs to the
        // device's HTTP address for time zone and daylight saving, and a control device copies
        // each result to all its displays.
        mDeviceInfoQueryThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (deviceInfoBean.getByDVRType() == 0 && deviceInfoBean.isSupportCloudPlayBack()) {
                    return;
                }
                if (deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView() && deviceInfoBean.getShareLimitBean() != null) {
                    return;
                }

                if (deviceInfoBean.getByDVRType() == 2) {
                    //vms设备
                    mPlayerWrapper.VMSGetSystemTimeCfg(deviceInfoBean.getlUserID(), deviceInfoBean);
                    LogUtil.i(true, deviceInfoBean.getN2() + "  " + deviceInfoBean.getTimeZone());
                } else {
                    // Port -1 marks an unknown port, so no request is built then.
                    if (deviceInfoBean.getsDevIP() != null && deviceInfoBean.getwDevPort() != -1) {
                        String url = "http://" + deviceInfoBean.getsDevIP() + ":" + deviceInfoBean.getwDevPort();

                        LogUtil.i(true, url);

                        LAPIAsyncTask.getInstance().doGet(url + HttpUrlConstant.LAPI_TIME, deviceInfoBean, new LAPIAsyncTaskCallBack() {
                            @Override
                            public void onSuccess(String s) {
                                try {
                                    // Reads Response.Data.TimeZone as a string; only JSON syntax
                                    // errors are caught here.
                                    JsonObject rootObj = new JsonParser().parse(s).getAsJsonObject();
                                    JsonElement response = rootObj.get("Response");
                                    JsonElement data = response.getAsJsonObject().get("Data");
                                    String timeZone = data.getAsJsonObject().get("TimeZone").getAsString();
                                    LogUtil.i(true, deviceInfoBean.getN2() + "  " + timeZone);
                                    deviceInfoBean.setTimeZone(timeZone);
                                    if (deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView() && deviceInfoBean.getShareLimitBean() == null) {
                                        List<DeviceInfoBean> deviceInfoBeanList = getInstance().getShareShowDevices(deviceInfoBean.getDeviceID());
                                        for (DeviceInfoBean deviceInfoBean1 : deviceInfoBeanList) {
                                            deviceInfoBean1.setTimeZone(timeZone);
                                        }
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int errorCode) {
                                LogUtil.e(true, deviceInfoBean.getN2() + " getDeviceTimeZone fail:  " + errorCode);
                            }
                        });

                        LAPIAsyncTask.getInstance().doGet(url + HttpUrlConstant.LAPI_DST, deviceInfoBean, new LAPIAsyncTaskCallBack() {
                            @Override
                            public void onSuccess(String s) {
                                try {
                                    // Reads Response.Data: Enabled, BeginTime and EndTime with
                                    // Month, WeekNum, WeekDay and Hour, and DSTBias into one
                                    // DSTBean.
                                    JsonObject rootObj = new JsonParser().parse(s).getAsJsonObject();
                                    JsonElement response = rootObj.get("Response");
                                    JsonElement data = response.getAsJsonObject().get("Data");
                                    DSTBean dstBean = new DSTBean();
                                    dstBean.enableDST = data.getAsJsonObject().get("Enabled").getAsInt();
                                    dstBean.startMonth = data.getAsJsonObject().get("BeginTime").getAsJsonObject().get("Month").getAsInt();
                                    dstBean.startWeekInMonth = data.getAsJsonObject().get("BeginTime").getAsJsonObject().get("WeekNum").getAsInt();
                                    dstBean.startDayInWeek = data.getAsJsonObject().get("BeginTime").getAsJsonObject().get("WeekDay").getAsInt();
                                    dstBean.startHourInDay = data.getAsJsonObject().get("BeginTime").getAsJsonObject().get("Hour").getAsInt();
                                    dstBean.endMonth = data.getAsJsonObject().get("EndTime").getAsJsonObject().get("Month").getAsInt();
                                    dstBean.endWeekInMonth = data.getAsJsonObject().get("EndTime").getAsJsonObject().get("WeekNum").getAsInt();
                                    dstBean.endDayInWeek = data.getAsJsonObject().get("EndTime").getAsJsonObject().get("WeekDay").getAsInt();
                                    dstBean.endHourInDay = data.getAsJsonObject().get("EndTime").getAsJsonObject().get("Hour").getAsInt();
                                    dstBean.offsetTime = data.getAsJsonObject().get("DSTBias").getAsInt();
                                    LogUtil.i(true, deviceInfoBean.getN2() + "  " + dstBean.toString());
                                    deviceInfoBean.setDst(dstBean);
                                    if (deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView() && deviceInfoBean.getShareLimitBean() == null) {
                                        List<DeviceInfoBean> deviceInfoBeanList = getInstance().getShareShowDevices(deviceInfoBean.getDeviceID());
                                        for (DeviceInfoBean deviceInfoBean1 : deviceInfoBeanList) {
                                            deviceInfoBean1.setDst(dstBean);
                                        }
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int errorCode) {
                                LogUtil.e(true, Integer.valueOf(errorCode));
                            }
                        });

                    } else {
                        LogUtil.e(true, "ip port 无效");
                    }
                }
            }
        });
    }

    public void setDSTConfig(DeviceInfoBean deviceInfoBean, DSTBean dstBean) {
        // Needs a logged-in device; otherwise nothing is sent.
        if (deviceInfoBean == null || deviceInfoBean.getmLoginStatus() != 1) {
            return;
        }
        // Protocol 1 uses the device's current handle directly, and the "hasSetDst" flag is
        // cleared only when the SDK returns 0.
        if (deviceInfoBean.getMediaProtocol() == 1) {
            int ret = mPlayerWrapper.setDSTConfig(deviceInfoBean.getlUserID(), dstBean);
            if (ret == 0) {
                SharedXmlUtil.getInstance(CustomApplication.getInstance()).delete(deviceInfoBean.getDeviceID() + "hasSetDst");
            }
            return;
        }
        // Other protocols log in to the cloud with a temporary handle. The first try is immediate,
        // then one every 60 s until the login returns 0 or MAX_CLOUD_LOGIN_TIMES attempts have
        // failed. After a successful login the DST is set once, the temporary handle is logged
        // out and the timer is cancelled. The flag is cleared only if the set returns 0.
        Timer timer = new Timer(true);
        timer.schedule(new TimerTask() {
            private int attempts = 0;

            @Override
            public void run() {
                attempts++;
                final MutableLongBean retBean = new MutableLongBean(-1L);
                Gson extraParame = null;
                SdkLoginNatInfoBean sdkLoginNatInfoBean = mPlayerWrapper.getSdkLoginNatInfoBean(deviceInfoBean);
                int ret = mPlayerWrapper.SDK3LoginCloud(deviceInfoBean, sdkLoginNatInfoBean, retBean);
                if (ret == 0) {
                    extraParame = new Gson();
                    int ret1 = mPlayerWrapper.setDSTConfig(retBean.getValue(), dstBean);
                    if (ret1 == 0) {
                        SharedXmlUtil.getInstance(CustomApplication.getInstance()).delete(deviceInfoBean.getDeviceID() + "hasSetDst");
                    }
                    mPlayerWrapper.LogoutEx(1, retBean.getValue());
                    timer.cancel();
                } else if (attempts >= MAX_CLOUD_LOGIN_TIMES) {
                    timer.cancel();
                }
            }
        }, 0L, 1000L * 60);
    }

    /**
     * 强制切换到stun地址，替换登录句柄
     */
    public void turn2stun(DevLoginCBInfoBean devLoginCBInfoBean) {
        // tryLock on the callback bean ensures one switch per bean at a time; a concurrent trigger
        // only logs and returns. The device is found by device ID if set, else by reg code for
        // no-account logins, else by getN(). A busy device (live, playback, its doorbell call, or
        // voice talk handle not -1) is parked in mDevLoginCBInfoMap for a later switch.
        if (devLoginCBInfoBean.getLock().tryLock()) {
            try {
                LogUtil.i(true, "turn2stun n:" + devLoginCBInfoBean.getSzName() + " newLoginHandle:" + devLoginCBInfoBean.getLpUserID());
                DeviceInfoBean deviceInfoBean;
                if (devLoginCBInfoBean.getDeviceID()!=null){
                    LogUtil.d(true,"getDeviceInfoBeanByDeviceId DeviceId:"+devLoginCBInfoBean.getDeviceID());
                    deviceInfoBean = getDeviceInfoBeanByDeviceID(devLoginCBInfoBean.getDeviceID());
                }else if (devLoginCBInfoBean.getIsNoAccount() == 1) {
                    deviceInfoBean = getDeviceInfoBeanByRegCode(devLoginCBInfoBean.getSzName());
                } else {
                    deviceInfoBean = getDeviceInfoBeanByN(devLoginCBInfoBean.getSzName());
                }
                if (deviceInfoBean != null) {
                    boolean isInRealState = RealPlayChannelManager.getInstance().isDeviceInPlay(deviceInfoBean.getDeviceID());
                    boolean isInPlayBackState = PlayBackChannelManager.getInstance().isDeviceInPlay(deviceInfoBean.getDeviceID());
                    boolean isDoorbellCalling = DoorbellCallActivity.isCalling && deviceInfoBean.getDeviceID().equalsIgnoreCase(DoorbellCallActivity.deviceID);
                    //不在实况、回放、门铃呼叫和语音对讲时才切换
                    if (!isInPlayBackState && !isInRealState && !isDoorbellCalling && deviceInfoBean.getVoiceTalkingHandle() == -1) {

                        int sdkType = deviceInfoBean.getMediaProtocol();
                        if (devLoginCBInfoBean.getIsNoAccount() == 1){
                            // No-account logins always use protocol 1, whatever the bean's own
                            // protocol.
                            sdkType = 1;
                        }
                        // The old handle is saved before the swap so it can still be logged out
                        // once the bean carries the new one.
                        long oldLoginHandle = deviceInfoBean.getlUserID();
                        synchronized (cloudLock) {
                            deviceInfoBean.setlUserID(devLoginCBInfoBean.getLpUserID());
                            deviceInfoBean.setsDevIP(devLoginCBInfoBean.getSzDevIP());
                            deviceInfoBean.setwDevPort(devLoginCBInfoBean.getDwDevPort());
                            deviceInfoBean.logInfo = devLoginCBInfoBean.getLogInfo();
                            deviceInfoBean.setP2PType(1);
                            LogUtil.i(true, "SMBLOGIN 替换完成 " + devLoginCBInfoBean.getSzName());
                        }
                        // A fresh PlayerWrapper is used for the old handle's logout, and for
                        // protocol 1 the new handle is told the device type first.
                        PlayerWrapper playerWrapper = new PlayerWrapper();
                        if (sdkType == 1) {
                            playerWrapper.SetDeviceType(devLoginCBInfoBean.getLpUserID(), deviceInfoBean.getByDVRType());
                        }

                        int ret = playerWrapper.LogoutEx(sdkType, oldLoginHandle);
                        LogUtil.i(true, "登出结束 ret:" + ret + " n:" + devLoginCBInfoBean.getSzName() + " oldLoginHandle:" + oldLoginHandle + " sdkType:" + sdkType);
                        // A switch that came from the pending map removes its entry, so
                        // turn2stunALL does not apply it again.
                        if (devLoginCBInfoBean.getDeviceID()!=null){
                            mDevLoginCBInfoMap.remove(devLoginCBInfoBean.getDeviceID());
                        }
                    } else {
                        String deviceID = deviceInfoBean.getDeviceID();
                        devLoginCBInfoBean.setDeviceID(deviceID);
                        mDevLoginCBInfoMap.put(deviceID, devLoginCBInfoBean);
                        LogUtil.i(true, "SMBLOGIN 在实况回放或语音对讲，暂不切换");
                    }
                } else {
                    LogUtil.e(true, "deviceInfoBean is null!  " + devLoginCBInfoBean.getSzName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    devLoginCBInfoBean.getLock().unlock();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            LogUtil.w(true, "已经在切换中，本次触发略过：" + devLoginCBInfoBean.getSzName());
        }

    }

    /**
     * Pending switch for this device, or null.
     */
    public DevLoginCBInfoBean getDevLoginCBInfoBeanByDeviceID(String deviceID){
        return mDevLoginCBInfoMap.get(deviceID);
    }

    /**
     * Applies a parked switch for this device, if any.
     */
    public void turn2stun(String deviceID) {
        LogUtil.i(true, "turn2stun deviceID:" + deviceID);
        DevLoginCBInfoBean devLoginCBInfoBean = mDevLoginCBInfoMap.get(deviceID);
        if (devLoginCBInfoBean != null) {
            turn2stun(devLoginCBInfoBean);
        }
    }

    /**
     * ConcurrentHashMap iteration is weakly consistent, so entries that turn2stun removes during
     * the loop do not cause a ConcurrentModificationException.
     */
    public void turn2stunALL() {
        LogUtil.i(true, "turn2stunALL size:" + mDevLoginCBInfoMap.size());
        if (mDevLoginCBInfoMap.size()==0){
            return;
        }
        Collection<DevLoginCBInfoBean>  devLoginCBInfoBeans = mDevLoginCBInfoMap.values();
        for (DevLoginCBInfoBean devLoginCBInfoBean : devLoginCBInfoBeans) {
            if (devLoginCBInfoBean != null) {
                turn2stun(devLoginCBInfoBean);
            }
        }
    }

    /**
     * 设备登出时，要检查是否进行切换，若已切换，则需要登出切换后的句柄
     */
    public void logoutTurn(int sdkType,String deviceID) {
        // The parked handle is switched in first, then logged out with the given protocol, and the
        // entry is removed even if the switch was deferred again.
        LogUtil.i(true, "logoutTurn deviceID:" + deviceID);
        DevLoginCBInfoBean devLoginCBInfoBean = mDevLoginCBInfoMap.get(deviceID);
        if (devLoginCBInfoBean != null) {
            turn2stun(devLoginCBInfoBean);              //先切换
            PlayerWrapper playerWrapper = new PlayerWrapper();   //再登出
            playerWrapper.LogoutEx(sdkType, devLoginCBInfoBean.getLpUserID());
            mDevLoginCBInfoMap.remove(deviceID);
        }
    }

    /**
     * 登出stun登录句柄
     */
    public void logoutStun(long luserID) {
        // Every parked entry with this handle is removed through the iterator and its handle
        // logged out with protocol 1.
        LogUtil.i(true, "logoutStun luserID:" + luserID);
        if (mDevLoginCBInfoMap.size()==0){
            return;
        }
        Iterator<Map.Entry<String,DevLoginCBInfoBean>> iterator = mDevLoginCBInfoMap.entrySet().iterator();
        while(iterator.hasNext()) {
            DevLoginCBInfoBean loginCBInfoBean = iterator.next().getValue();
            if (loginCBInfoBean != null && luserID == loginCBInfoBean.getLpUserID()) {
                iterator.remove();
                PlayerWrapper playerWrapper = new PlayerWrapper();
                playerWrapper.LogoutEx(1, loginCBInfoBean.getLpUserID());
            }
        }
    }

    /**
     * 排序设备
     */
    public void autoSortDevice() {
        // Saved cloud devices still at Integer.MAX_VALUE are treated as new and given values below
        // the current minimum; control devices of independent shares are left out. The saved list
        // is then sorted in place by cloud order under cloudLock.
        List<DeviceInfoBean> tempDevices = new ArrayList<>();
        List<DeviceInfoBean> tempCheckNewDevices = new ArrayList<>();
        tempDevices.addAll(getCloudDeviceList(CustomApplication.getInstance()));
        if (tempDevices.size() > 0) {
            for (DeviceInfoBean deviceInfoBean : tempDevices) {
                if (deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView() && deviceInfoBean.getShareLimitBean() == null) {
                    continue;
                }

                DeviceInfoBean tempDeviceInfo = getDeviceInfoBeanByDeviceID(deviceInfoBean.getDeviceID());
                if (tempDeviceInfo != null && tempDeviceInfo.getMixSortValue() == Integer.MAX_VALUE) {
                    tempCheckNewDevices.add(tempDeviceInfo);
                }
            }
            checkNewCloudAddAndSort(tempCheckNewDevices);
        }

        synchronized (cloudLock) {
            String userID = StringUtil.getUserId(CustomApplication.getInstance());
            List<DeviceInfoBean> tempDevice = mCloudDeviceInfoBean.get(userID);
            if (tempDevice != null) {
                deviceSort(tempDevice, true);
            }
        }
    }

    /**
     * 设备重排序
     */
    public void deviceSort(List<DeviceInfoBean> beanList, boolean isSortCloud) {

        // Cloud order compares mix values; a tie between two quick or local devices falls back to
        // local values. Example: two quick devices both at Integer.MAX_VALUE are ordered by their
        // local values. The other branch uses local values only.
        if (isSortCloud) {
            Collections.sort(beanList, new Comparator<DeviceInfoBean>() {
                @Override
                public int compare(DeviceInfoBean o1, DeviceInfoBean o2) {

                    int value = Integer.compare(o1.getMixSortValue(), o2.getMixSortValue());        //按云端的大小排列
                    if (value == 0 && (o1.isQuickDevice() || o1.getLoginType() == 0) && (o2.isQuickDevice() || o2.getLoginType() == 0)) {
                        //云端排序相同且均为快速设备或loginType为0的设备时，按照本地排列大小排序
                        value = Integer.compare(o1.getLocalSortValue(), o2.getLocalSortValue());
                    }
                    return value;
                }
            });
        } else {
            Collections.sort(beanList, new Comparator<DeviceInfoBean>() {
                @Override
                public int compare(DeviceInfoBean o1, DeviceInfoBean o2) {
                    return o1.getLocalSortValue() - o2.getLocalSortValue();
                }
            });
        }
    }


    /**
     * 保存设备排序值到SharedXml，同时更新设备的排序值
     */
    public void setDeviceSort(Context context, List<DeviceInfoBean> infoBeans) {
        // Signed in: every device gets its list position as mix value, and quick and local devices
        // are also collected. Signed out: only quick and local devices are collected, with mix
        // values removed. The collected devices then get local values 0, 1, ... in order. Example
        // signed in: [cloud A, quick B, local C] gives mix 0, 1, 2 and local B 0, C 1.
        boolean isLoginCloud = SharedXmlUtil.getInstance(context).read("islogin", false);
        List<DeviceInfoBean> sortedList = new ArrayList<>();
        for (int i = 0; i < infoBeans.size(); i++) {
            DeviceInfoBean deviceInfoBean = infoBeans.get(i);
            DeviceInfoBean tempDeviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(deviceInfoBean.getDeviceID());
            if (tempDeviceInfoBean != null) {
                deviceInfoBean = tempDeviceInfoBean;
            }

            if (isLoginCloud) {
                if (deviceInfoBean.getLoginType() == 1) {
                    if (deviceInfoBean.isQuickDevice()) {
                        SharedXmlUtil.getInstance(context).write(deviceInfoBean.getDeviceID() + "mixSortValue", i);
                        deviceInfoBean.setMixSortValue(i);
                        sortedList.add(deviceInfoBean);
                    } else {
                        SharedXmlUtil.getInstance(context).write(deviceInfoBean.getDeviceID() + "mixSortValue", i);
                        deviceInfoBean.setMixSortValue(i);
                    }
                } else {
                    SharedXmlUtil.getInstance(context).write(deviceInfoBean.getDeviceID() + "mixSortValue", i);
                    deviceInfoBean.setMixSortValue(i);
                    sortedList.add(deviceInfoBean);
                }
            } else {
                if (deviceInfoBean.isQuickDevice() || deviceInfoBean.getLoginType() == 0) {
                    SharedXmlUtil.getInstance(context).delete(deviceInfoBean.getDeviceID() + "mixSortValue");
                    deviceInfoBean.setMixSortValue(Integer.MAX_VALUE);
                    sortedList.add(deviceInfoBean);
                }
            }
            LogUtil.i(true, "deviceSort, mixSortValueCloud = " + deviceInfoBean.getMixSortValue() + "----name = " + deviceInfoBean.getN2());
        }

        for (int i = 0; i < sortedList.size(); i++) {
            DeviceInfoBean deviceInfoBean = sortedList.get(i);

            SharedXmlUtil.getInstance(context).write(deviceInfoBean.getDeviceID() + "localSortValue", i);
            deviceInfoBean.setLocalSortValue(i);
        }
    }


    /**
     * Reverses the caller's list in place, then counts down from one below the current minimum, so
     * the first device of the original order ends with the smallest value and sorts first.
     * Example: minimum 5 and [X, Y] give Y 4 and X 3. With no values set the minimum is
     * Integer.MAX_VALUE, so counting starts at Integer.MAX_VALUE minus 1.
     */
    public void checkNewCloudAddAndSort(List<DeviceInfoBean> tempDevices) {
        if (tempDevices.size() == 0) {
            return;
        }
        Collections.reverse(tempDevices);
        int mixSortValueCloud = getMinMixSortValue() - 1;
        for (DeviceInfoBean tempDevice : tempDevices) {
            DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(tempDevice.getDeviceID());
            if (deviceInfoBean != null) {
                LogUtil.i(true, "deviceSort, checkNewAddAndSort, mixSortValue = " + mixSortValueCloud + "----name = " + deviceInfoBean.getN2());
                deviceInfoBean.setMixSortValue(mixSortValueCloud);
                SharedXmlUtil.getInstance(CustomApplication.getInstance()).write(deviceInfoBean.getDeviceID() + "mixSortValue", mixSortValueCloud);

                mixSortValueCloud--;
            }
        }
    }

    /**
     * No reversal here, so the last device in the list gets the smallest local value and sorts
     * first; mix values of all quick and local devices are cleared afterwards.
     */
    public void checkNewQuickAddAndSort(List<DeviceInfoBean> tempDevices) {
        if (tempDevices.size() == 0) {
            return;
        }
        int localSortValue = getMinLocalSortValue() - 1;
        for (DeviceInfoBean tempDevice : tempDevices) {
            DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(tempDevice.getDeviceID());
            if (deviceInfoBean != null) {
                LogUtil.i(true, "deviceSort, checkNewAddAndSort, localSortValue = " + localSortValue + "----name = " + deviceInfoBean.getN2());
                deviceInfoBean.setLocalSortValue(localSortValue);
                SharedXmlUtil.getInstance(CustomApplication.getInstance()).write(deviceInfoBean.getDeviceID() + "localSortValue", localSortValue);
                localSortValue--;
            }
        }
        deleteMixSortValueLocal();
    }

    /* 获取最小的混合列表排序号 */
    public int getMinMixSortValue() {
        // Control devices of independent shares are ignored; Integer.MAX_VALUE when no other
        // device exists.
        int minSortValue = Integer.MAX_VALUE;
        List<DeviceInfoBean> allDevices = getAllDevicesBeans();
        for (DeviceInfoBean deviceInfoBean : allDevices) {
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
        // Only local and quick devices count; Integer.MAX_VALUE when there are none.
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
        // Held under lock because it walks the master list itself rather than a copy.
        synchronized (lock) {
            for (DeviceInfoBean deviceInfoBean : mListDeviceInfoBean) {
                if (deviceInfoBean.getLoginType() == 0 || deviceInfoBean.isQuickDevice()) {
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
        // Returns JSON for the web page. Account mode fills account data from preferences; device
        // mode returns "" when the device, or a requested channel above 0, is unknown. Channel 0
        // means the device itself, so channel-only fields get neutral values such as "2" or "".
        LaunchParamsBean launchParamsBean = new LaunchParamsBean();
        if (isAccountMode) {
            if (HttpUrlConstant.VERSION_TYPE == 0) {
                if (HttpUrlConstant.LoginAccountMode == 1) {
                    String phoneNumber = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("phone_number_text", "");
                    String userLocation = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("region_area", "");
                    String countryCode = CountryUtil.getInstance().getPhoneArea(userLocation);
                    // For the two regions named in the code the first four characters of the
                    // stored phone number are used as the area code.
                    if (userLocation.equals("Dominican Republic") || userLocation.equals("Puerto Rico")) {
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
            // The refresh value is rounded down to a multiple of 30 by integer division. Example:
            // 95 gives 95/30 = 3, times 30 = 90; the string is then 90, getEk() and getSn() joined
            // by ":".
            launchParamsBean.setDevPWD(HttpDigestAuth.getEtRefreshValue(CustomApplication.getInstance())/30L*30L + ":" + deviceInfoBean.getEk() + ":" + deviceInfoBean.getSn());
            launchParamsBean.setDevID(deviceID);
            String userName = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("name", "");
            String initPassword = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("passwordAfterMD5", "");
            launchParamsBean.setCloudUserName(userName);
            launchParamsBean.setCloudPassword(initPassword);
            launchParamsBean.setEZDeviceName(deviceInfoBean.getN());
            int isDomestic = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("versionType", 0);
            // Preference "versionType" 1 sends the SDK server URL constant; any other value sends
            // the device's getKi().
            if (isDomestic == 1) {
                launchParamsBean.setServerAddress(HttpUrlConstant.SDK_SERVER_URL_STRING);
            } else {
                launchParamsBean.setServerAddress(deviceInfoBean.getKi());
            }
            //增加字段 dvt sv 返回给UI  处理登录参数信息和设备版本信息
            launchParamsBean.setDvt(deviceInfoBean.getDvt());
            launchParamsBean.setSdkVer(deviceInfoBean.getSv());
            // "1" only for cloud devices that are not quick devices; quick and local devices send
            // "0".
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
            initVersionInfo(deviceID, channelID, launchParamsBean);
            // "2" for a channel or when alarms are not offered; otherwise the
            // "motionDetectionjpushvip" preference gives "1" or "0". Shares get that choice only
            // as non-isShareFromEZView displays whose ShareLimitBean has getCh() 0 and alarm
            // permission.
            if (channelID > 0) {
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

            // "2" for channels and non-doorbells; doorbells send "1" unless "doorbellCall" plus
            // the ID is false.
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
            // Empty for channels, quick, VMS and doorbell devices. Others send the protocol name,
            // wrapped in the "default" label when auto mode is on; protocols other than 0 and 1
            // leave the field unset.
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
        // The status bar height is converted from pixels to dp before it is sent.
        int statusBarHeightPx = ScreenUtil.getStatusBarHeight(context);
        int statusBarHeightDp = ScreenUtil.px2dip(context, statusBarHeightPx);
        launchParamsBean.setStatusBarHeight(statusBarHeightDp + "");
        LogUtil.i(true, "initWebLaunchParams statusBarHeightDp = " + statusBarHeightDp);
        String paramsJson = new Gson().toJson(launchParamsBean);
        return paramsJson;
    }

    /**
     * Fills the version fields. A new version shows only for owned, non-quick, logged-in devices
     * or channels when cloud update is enabled. A limited display with getCh() 0 uses its own
     * version, one with another getCh() uses the version of its first stored channel, or "" when
     * it has none.
     */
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
            if (deviceInfoBean.isShare() || deviceInfoBean.isQuickDevice()) {
                launchParamsBean.setHasNewVersion("0");
            } else {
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

    /**
     * No follow-up is needed; the preview stops above already restore the channel's stream and
     * handle.
     */
    @Override
    public void onStopSuccess(PlayHandleBean playHandleBean) {
    }

    /* 对正在播放的设备做HTTP探测，失败时登出后重新登录 */
    public void pingPlayingDevices(final String deviceID) {
        // At most one ping per device every 5000 ms. Example: a ping at 1000 ms stores 1000; a
        // call at 3000 ms is refused; a call at 7000 ms replaces the entry with 7000 and pings.
        // The entry is kept after a finished ping, so the window also covers completed pings.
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
                    mDevicePingTime.remove(deviceID);
                    return;
                }
                // Non-isShareFromEZView shares are probed through their control device, since that
                // device holds the connection.
                if (deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView()) {
                    deviceInfoBean = getShareControlDevice(deviceInfoBean);
                    if (deviceInfoBean == null) {
                        LogUtil.e(true, "pingPlayingDevices control device is null");
                        mDevicePingTime.remove(deviceID);
                        return;
                    }
                }
                String url = "http://" + deviceInfoBean.getsDevIP() + ":" + deviceInfoBean.getwDevPort();
                // VMS devices (type 2) are probed on a LAPI version path, others on
                // "/Version.html"; each request gets 5 s to connect and 5 s to read.
                if (deviceInfoBean.getByDVRType() == 2) {
                    url = url + "/LAPI/V1.0/System/VersionInfo";
                } else {
                    url = url + "/Version.html";
                }
                LogUtil.i(true, "pingPlayingDevices " + url);
                HttpURLConnection connection = null;
                try {
                    URL URL = new URL(url);
                    connection = (HttpURLConnection) URL.openConnection();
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
                    LogUtil.i(true, "pingPlayingDevices HttpTest Exception:" + e.toString());
                    mPlayerWrapper.LogoutEx(deviceInfoBean);
                    setDeviceToLogout(deviceInfoBean);
                    loginDevice(deviceInfoBean);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        };
        mNormalTaskThreadExecutor.execute(pingThread);
    }
}
