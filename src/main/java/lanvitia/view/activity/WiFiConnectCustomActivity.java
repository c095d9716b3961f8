/*
 * Adds a device over its own Wi-Fi hotspot. The phone must be on a network whose SSID starts with
 * IPCWiFi. The page sends the chosen router SSID and password to the device, waits for the phone
 * to regain internet access, binds the device to the cloud account, then saves and logs in to it.
 * Clicks start the background WiFiCfig PUT; its callback starts a one-second polling runnable on
 * the main handler, which calls addCloudDevice, whose CloudBindRunnable does the bind and device
 * query and reports back only through EventBus events handled in onEventMainThread. The flags
 * ReWiFiCfig, networkError and isRetry, set by failure paths, decide what the single status button
 * does next.
 */
package lanvitia.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uniarch.mobile.phone.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.cloud.BindEquipmentBean;
import lanvitia.model.bean.cloud.HttpResponseBean;
import lanvitia.model.bean.custom.DSTBean;
import lanvitia.model.bean.custom.NormalCfg;
import lanvitia.model.bean.custom.WiFiCfgBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.asynclapi.LAPIAsyncTask;
import lanvitia.operation.asynclapi.LAPIAsyncTaskCallBack;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.manager.AlarmInfoSearchManager;
import lanvitia.operation.manager.AlarmPushManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.manager.WiFiAddActivityManager;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.ErrorCodeUtil;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.HttpDigestAuth;
import lanvitia.operation.util.LanguageUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.operation.util.http.AbHttpClient;

/**
 * WiFi强制定制
 * 1.wifi-ap配网
 * 2.云绑定
 * 3.远程登录
 */
@EActivity(R.layout.activity_wifi_connect_custom)
public class WiFiConnectCustomActivity extends BaseActivity {
    //region 定义UI变量
    @ViewById(R.id.connect_states_tips)
    TextView tvConnectStatestips;
    @ViewById(R.id.tv_connect_states)
    TextView tvConnectStates;
    @ViewById(R.id.tv_connect_states_tips)
    TextView tv_connect_states_tips;
    @ViewById(R.id.connect_states_tips_systemset)
    TextView localconectfailetip;
    @ViewById(R.id.group_connect_status)
    Group connect_group;//显示提示文字的图案界面group
    @ViewById(R.id.group_connect_status_1)
    Group localconectfaile;
    @ViewById(R.id.group_connect_status_err)
    Group connect_info_group_err;//连接失败的group
    @ViewById(R.id.group_connect_info)
    Group connect_info_group;//显示以名称开始的wifi的页面
    @ViewById(R.id.ll_group)
    Group ll_group;
    @ViewById(R.id.no_find_target_wifi)
    TextView target_wifi_text;//点击跳转未找到目标wifi页面

    //endregion
    private String sWiFiName;//选择的热点名称
    /**
     * Null or empty makes WiFiCfig send authmode 0 instead of 2.
     */
    private String sWiFiPassword;//选择热点的密码

    /**
     * Obtained in onCreate from the application context; WiFiCfig and getGateway read the
     * hotspot's DHCP gateway from it.
     */
    private WifiManager mWifiManager;
    /**
     * Set only in saveAndLoginCloudDevice; addDeviceSuccess forwards it, so it is null if the
     * success page is opened before any device was saved here.
     */
    private String deviceID;

    //region UI注解
    @ViewById
    View aaw_title_bar;

    @ViewById(R.id.acs_btn_status)
    Button tvStatusButton;
    @ViewById(R.id.acs_ib_back)
    ImageButton ibBack;
    @ViewById(R.id.acs_ib_close)
    ImageButton ibClose;
    @ViewById(R.id.im_status_icon)
    ImageView imStatusIcon;
    @ViewById(R.id.rl_root)
    ConstraintLayout rl_root;
    @ViewById(R.id.acs_tv_connect_states_faile_text)
    TextView faile_text;

    //endregion
    //设备热点名称中的激活码
    private String ActiveCode = null;

    @Override
    public void setSubClassContext() {

    }

    /**
     * Receives the result of the device-side Wi-Fi PUT; success starts internet polling through
     * cfgSuccess, failure shows the retryable configuration error with the numeric code.
     */
    private LAPIAsyncTaskCallBack WIFICfigAPCallBack = new LAPIAsyncTaskCallBack() {
        @Override
        public void onSuccess(String s) {
            try {
                cfgSuccess();//热点配置成功后
            } catch (Exception e) {
                LogUtil.e(true, "parse json error");
            }
        }
        @Override
        public void onFailure(int i) {
            setAPwififailed(i);//wifi-ap配置异常
        }
    };

    /**
     * Set by setAPwififailed and cleared by clickConnect; while true and no network retry is
     * pending, the status button re-checks the hotspot SSID and repeats WiFiCfig.
     */
    private boolean ReWiFiCfig = false;//重新连接wifi-ap配置
    /**
     * networkError with isRetry makes the status button restart internet polling; bind results 21
     * and 22 set networkError but leave isRetry false, so the button closes the whole flow
     * instead.
     */
    private boolean networkError = false;//APWIFI连接网络失败
    private boolean isRetry = false;//是否需要重试

    /**
     * Counts polling ticks; reset to 0 whenever the runnable stops, so each retry gets a fresh
     * window.
     */
    private int mCountTime = 0;//倒计时
    /**
     * Bound to the main looper, so the polling runnable and the addCloudDevice call it makes run
     * on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Polls once per second for internet access after the device accepted the Wi-Fi settings. The
     * connection check runs before the timeout check, so with posting at 1 s the ticks count 1, 2,
     * ... and the 16th tick (about 16 s) still binds if connected, otherwise it fails because 16 >
     * 15.
     */
    private Runnable mRunnableCountDown = new Runnable() {
        @Override
        public void run() {
            if (null != mHandler) {
                mCountTime++;
                boolean connect = NetisConnect(mContext);
                if (connect) {
                    addCloudDevice(ActiveCode);
                    mCountTime = 0;
                    return;
                }
                if (mCountTime > 15) {
                    networkError();
                    mCountTime = 0;
                    return;
                }
                mHandler.postDelayed(mRunnableCountDown, 1000);
            }
        }
    };
    /**
     * Runs CloudBindRunnable tasks, so the bind and the follow-up device query stay off the UI
     * thread; at most three run at once.
     */
    private ExecutorService bindCloudThreadExecutor = Executors.newFixedThreadPool(3);

    //region Activity基础规定的init、oncreate、initview等方法
    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity list lets WiFiAddActivityManager.finishActivity close every page of the add
        // flow at once; the check keeps this instance from being added twice.
        if (!WiFiAddActivityManager.activityList.contains(this)) {
            WiFiAddActivityManager.addActivity(this);
        }
        // Router SSID and password chosen on the previous page; both are sent unchanged to the
        // device in WiFiCfig.
        sWiFiName = (String) getIntent().getSerializableExtra("wifiName");
        sWiFiPassword = (String) getIntent().getSerializableExtra("wifiPassword");
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @AfterViews
    void main() {
        // Views are only available after injection, so the first UI state is set here rather than
        // in onCreate.
        initUI();
    }

    @Override
    protected void onDestroy() {
        if (null != mHandler) {
            // Stops pending polling so the runnable cannot touch views or start a bind after
            // destruction.
            mHandler.removeCallbacks(mRunnableCountDown);
        }
        // shutdown only refuses new tasks; a bind already running still finishes and posts its
        // EventBus result.
        bindCloudThreadExecutor.shutdown();
        super.onDestroy();
    }
    //endregion

    //region click事件
    @Click({R.id.acs_tv_connect_states_faile_text, R.id.connect_states_tips_systemset})
    void clickSwitchSystemSet() {
        // Opens the system Wi-Fi settings so the user can join or leave the device hotspot by
        // hand.
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    @Click(R.id.no_find_target_wifi)
    void clicknoFindwifi() {
        openAct(WiFiNoFindTargetActivity.class, true);
    }

    @Click(R.id.acs_ib_back)
    void clickBack() {
        finish();
    }

    @Click(R.id.acs_ib_close)
    void clickClose() {
        DialogUtil.showAskDialogNotitle(mContext, R.string.are_you_sure_stop, R.string.button_ok, R.string.cancel, new DialogUtil.OnClickDialogBtnListenner() {
            @Override
            public void onClickDialogBtn(int which) {
                // which == 1 closes every activity registered with WiFiAddActivityManager; any
                // other choice leaves the page unchanged.
                if (which == 1) {
                    WiFiAddActivityManager.finishActivity();
                }
            }
        }, false);
    }

    @Click(R.id.tv_connect_states_tips)
    void clickSuccessNext() {
        //wifi ap配置界面再次获取当前连接的wifi ssid
        ActiveCode = checkConnectingWiFi("IPCWiFi");
        if (null != ActiveCode) {
            showInit(R.string.connect_states_one);
            WiFiCfig();//wifi ap配网
        } else {
            initUI();
            ToastUtil.shortShow(mContext, R.string.wifi_ap_select_correct_wifi);
        }
    }

    @Click(R.id.acs_btn_status)
    void clickConnect() {
        // Order matters: a pending network retry wins over a configuration retry, and with neither
        // pending the button ends the flow.
        if (networkError && isRetry) {
            //广域网连接失败，再次连接云端的地方
            networkError = false;
            isRetry = false;
            showInit(R.string.connectioning_device);
            if (null != mHandler) {
                // Restarts polling without resending the Wi-Fi settings, since the device already
                // accepted them.
                mHandler.postDelayed(mRunnableCountDown, 1000);
            }
        } else if (ReWiFiCfig) {
            // Only the SSID check is repeated here; the bind still uses the ActiveCode captured by
            // clickSuccessNext.
            ReWiFiCfig = false;
            String sSSID = checkConnectingWiFi("IPCWiFi");
            if (null != sSSID) {
                showInit(R.string.connect_states_one);
                WiFiCfig();
            } else {
                initUI();
                ToastUtil.shortShow(mContext, R.string.wifi_ap_select_correct_wifi);
            }
        } else {
            WiFiAddActivityManager.finishActivity();
        }
    }

    //IPCSearch热点配置
    @Background(delay = 1000)
    void WiFiCfig() {
        // Runs on a background thread one second after the call, because getGateway may block for
        // up to about 15 s.
        Gson gson = new Gson();
        String sGateWay = getGateway();//获取到的网关

        // -1 is shown to the user as the configuration error code when no gateway appeared in
        // time.
        if (null == sGateWay) {
            setAPwififailed(-1);
            return;
        }
        // The gateway is read again after getGateway, so the URL uses the value current at this
        // moment.
        DhcpInfo dhcpInfo = mWifiManager.getDhcpInfo();
        WiFiCfgBean WiFiCfgBean = new WiFiCfgBean();
        WiFiCfgBean.setEnabled(1);
        WiFiCfgBean.setMode(0);

        NormalCfg normalCfg = new NormalCfg();
        normalCfg.setSSID(sWiFiName);

        // Authmode 2 for a non-empty password, 0 for an open network; the key is sent either way,
        // possibly null.
        if (null != sWiFiPassword && 0 != sWiFiPassword.length()) {
            normalCfg.setAuthmode(2);
        } else {
            normalCfg.setAuthmode(0);
        }

        normalCfg.setKey(sWiFiPassword);
        WiFiCfgBean.setNormalCfg(normalCfg);

        String params = gson.toJson(WiFiCfgBean);
        // The device's LAPI Wi-Fi configuration endpoint is addressed at the gateway of the joined
        // hotspot.
        String url = "http://" + intToIp(dhcpInfo.gateway) + "/LAPI/V1.0/Network/WIFI/Configuration";
        DeviceInfoBean deviceInfo = new DeviceInfoBean();
        // The request authenticates with fixed credentials held in a DeviceInfoBean, not with any
        // value the user entered.
        deviceInfo.setsUserName("admin");
        deviceInfo.setsPassword("123456");
        // The result comes back asynchronously through WIFICfigAPCallBack.
        LAPIAsyncTask.getInstance().doPut(url, deviceInfo, params, WIFICfigAPCallBack);
    }

    private String getGateway() {
        String sGateWay = null;
        for (int i = 0; i < 15; i++) {
            try {
                if (intToIp(mWifiManager.getDhcpInfo().gateway).equals("0.0.0.0")) {
                    Thread.sleep(1000);
                } else {
                    sGateWay = intToIp(mWifiManager.getDhcpInfo().gateway);
                    LogUtil.e(true, "gateway" + intToIp(mWifiManager.getDhcpInfo().gateway));
                    break;
                }
            } catch (InterruptedException e) {
                // An interrupt only skips that sleep; the loop keeps counting its 15 attempts.
                e.printStackTrace();
            }
        }
        return sGateWay;
    }

    //IPCSearch wifi-ap配置返回成功
    private void cfgSuccess() {
        // Shows the loading state first, then starts polling one second later on the main handler.
        showInit(R.string.connectioning_device);
        if (null != mHandler) {
            mHandler.postDelayed(mRunnableCountDown, 1000);
        }
    }

    //云端绑定设备
    private void addCloudDevice(String activeCode) {
        //WiFi-AP第三步
        if (!NetworkUtil.isConnect(mContext)) {
            LogUtil.i(true, "wifi product cloud network error");
            networkError();
            return;
        }
        // The device name comes from a static field of WiFiInputActivity.
        String deviceName = WiFiInputActivity.wifiDeviceName;
        String pwd = StringUtil.getPassWordAfterMD5(mContext);
        String userName = StringUtil.getUserName(mContext);

        // Field values sent in the bind request: type Register, serial from the hotspot SSID,
        // account user name and MD5 password.
        BindEquipmentBean bindEquipmentBean = new BindEquipmentBean();
        bindEquipmentBean.setCf("false");
        bindEquipmentBean.setN2(deviceName);
        bindEquipmentBean.setP(pwd);
        bindEquipmentBean.setSn(activeCode);
        bindEquipmentBean.setT("Register");
        bindEquipmentBean.setU(userName);

        // Without a stored password no request is sent and only a toast is shown; polling has
        // already stopped, so the page keeps its current state.
        if (StringUtil.isEmpty(pwd)) {
            ToastUtil.shortShow(mContext, R.string.add_cloud_error);
            return;
        }

        String paraString = new Gson().toJson(bindEquipmentBean);
        // Serialised here on the UI thread, then sent on the executor so the network call never
        // blocks the UI.
        bindCloudThreadExecutor.execute(new CloudBindRunnable(paraString));
    }

    /**
     * Sends the bind request with a 10 s limit, turns the result into an EventBus event or, on
     * success, runs the device query on the same executor thread.
     */
    private class CloudBindRunnable implements Runnable {
        public String paraString;
        /**
         * Written by the inner request thread and read by the executor thread, hence volatile.
         */
        public volatile String httpResult;
        public volatile boolean isFinish;

        public CloudBindRunnable(String paraString) {
            this.paraString = paraString;
        }

        @Override
        public void run() {
            Gson gson = new Gson();
            long startTime = System.currentTimeMillis();
            //请求
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    // The POST runs on a separate thread so the executor thread can stop waiting
                    // after 10 s while the request continues.
                    httpResult = LAPIAsyncTask.getInstance().cloudDoPost(
                            HttpUrlConstant.baseUrl, paraString);
                    isFinish = true;
                }
            };
            thread.start();
            //等待
            while (!isFinish) {
                long endTime = System.currentTimeMillis();

                if (endTime - startTime >= 10 * 1000) {
                    break;
                }
            }
            if (null != httpResult) {
                HttpResponseBean responseBean = gson.fromJson(httpResult, HttpResponseBean.class);

                // ErrorCodeUtil's text is used only for results 20, 21 and 23; for 22 it is
                // replaced twice, ending with the already-added message. Example: result 22 gets
                // the generic check text at the first test, then wifi_ap_device_added.
                responseBean.description = ErrorCodeUtil.matchingErrorCode(mContext, responseBean.result);
                if (0 != responseBean.result) {
                    if (20 != responseBean.result && 21 != responseBean.result && 23 != responseBean.result) {
                        responseBean.description = getString(R.string.wifi_ap_cloud_faile_check);
                    }
                        //云平台：已经绑定过设备
                    if (22 == responseBean.result) {
                        responseBean.description = getString(R.string.wifi_ap_device_added);
                    }
                    // Handled in onEventMainThread, which also decides whether the button retries
                    // or ends the flow.
                    EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_WIFI_DEVICE_ADD_FAIL_BIND, responseBean));
                } else {
                    // data is re-serialised to JSON and parsed again to turn Gson's generic map
                    // into a DeviceInfoBean.
                    DeviceInfoBean deviceInfo = gson.fromJson(gson.toJson(responseBean.data), DeviceInfoBean.class);
                    // Local device IDs are the user ID followed by the device field n; the keys
                    // written below depend on this form.
                    deviceInfo.setDeviceID(MainActivity.userID + deviceInfo.getN());

                    //记录当前添加的设备的激活码，方便记录绑定到哪个设备
                    SharedXmlUtil.getInstance(mContext).write(deviceInfo.getDeviceID() + "deviceActiveCode",
                            WiFiInputActivity.deviceCode);

                    //自动SDK
                    SharedXmlUtil.getInstance(mContext).write(deviceInfo.getDeviceID() + "autoSDK", true);

                    //简体中文环境下关闭夏令时
                    if (LanguageUtil.isSimplifiedChinese(mContext)) {
                        DSTBean dstBean = new DSTBean();
                        // Starts from the saved DST configuration if one exists, otherwise from a
                        // new DSTBean, and only turns DST off.
                        String DSTConfig = SharedXmlUtil.getInstance(mContext).read("DSTConfig", "");
                        if (!DSTConfig.equals("")) {
                            dstBean = gson.fromJson(DSTConfig, DSTBean.class);
                        }
                        dstBean.setEnableDST(0);
                        String DSTConfigJson = gson.toJson(dstBean);
                        DeviceListManager.getInstance().saveCloudDeviceDSTConfig(deviceInfo, DSTConfigJson);
                    }
                    // Called on this executor thread, so the device query runs only after a
                    // successful bind.
                    getSingleDevice(deviceInfo);
                }
            } else {
                HttpResponseBean bean = new HttpResponseBean();
                bean.result = -1;
                bean.description = mContext.getString(R.string.network_disconnect);
                EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_WIFI_DEVICE_ADD_FAIL_BIND, bean));//发送界面显示
            }
        }
    }

    //获取单个云设备信息
    private void getSingleDevice(DeviceInfoBean deviceInfo) {
        // Fetches the bound device by its n value and turns the reply into a success or FAIL_GET
        // event.
        String intentUrl = HttpUrlConstant.baseUrl_m_s + deviceInfo.getN();

        InputStream inputStream = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(intentUrl);
            conn = (HttpURLConnection) url.openConnection();
            if (null != conn) {
                // Uses the basic-auth header from HttpDigestAuth, with 5 s limits for connecting
                // and reading.
                conn.addRequestProperty("Authorization", HttpDigestAuth.getBasicAuthHeader().get("Authorization"));
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);

                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    HttpResponseBean httpResponse;
                    Gson gson = new Gson();
                    inputStream = conn.getInputStream();
                    String result = AbHttpClient.convertStreamToString(inputStream);
                    httpResponse = gson.fromJson(result, HttpResponseBean.class);
                    httpResponse.description = ErrorCodeUtil.matchingErrorCode(mContext, httpResponse.result);
                    if (0 != httpResponse.result) {
                        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_WIFI_DEVICE_ADD_FAIL_GET, httpResponse));
                    } else {
                        Type searchType = new TypeToken<List<DeviceInfoBean>>() {
                        }.getType();
                        List<DeviceInfoBean> deviceInfo1 = gson.fromJson(gson.toJson(httpResponse.data), searchType);
                        // Only the first entry of the returned list is used as the added device.
                        DeviceInfoBean deviceInfo2 = deviceInfo1.get(0);
                        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_WIFI_DEVICE_ADD_SUCCESS, deviceInfo2));
                    }
                } else {
                    // Any non-200 status is reported with result -1 and the network-disconnect
                    // text, like an IOException below.
                    HttpResponseBean responseBean = new HttpResponseBean();
                    responseBean.result = -1;
                    responseBean.description = mContext.getString(R.string.network_disconnect);
                    EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_WIFI_DEVICE_ADD_FAIL_GET, responseBean));
                }
            }
        } catch (IOException e) {
            HttpResponseBean responseBean = new HttpResponseBean();
            responseBean.result = -1;
            responseBean.description = mContext.getString(R.string.network_disconnect);
            EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_WIFI_DEVICE_ADD_FAIL_GET, responseBean));
            e.printStackTrace();
        } finally {
            // The stream and connection are released on every path, including failures.
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (null != conn) {
                conn.disconnect();
            }
        }
    }

    @Override
    public void onEventMainThread(APIMessageBean baseMessageBean) {

    }

    //远程登录
    public void saveAndLoginCloudDevice(DeviceInfoBean deviceInfo) {
        // The bean from the device query carries no local ID yet, so it is built again as user ID
        // plus n.
        deviceInfo.setDeviceID(MainActivity.userID + deviceInfo.getN());
        deviceID = deviceInfo.getDeviceID();
        DeviceListManager.getInstance().saveSingleCloudDeviceToLocal(deviceInfo);
        DeviceListManager.getInstance().setDeviceInfo(deviceInfo, false, 0);
        DeviceListManager.getInstance().loginAndSaveSingleCloud(deviceInfo);

        // An already listed device goes straight to the success page, skipping alarm and doorbell
        // setup.
        boolean isAdded = DeviceListManager.getInstance().isCloudDeviceExist(deviceInfo, mContext);
        if (isAdded) {//该设备已近存在设备列表里了
            addDeviceSuccess();
            return;
        }
        //设置告警推送
        AlarmPushManager.getInstance(mContext).receiveDeviceAlarmSet(deviceInfo, false);
        // New devices start with this motion-detection push flag off.
        SharedXmlUtil.getInstance(mContext).write("motionDetectionjpushvip" + deviceInfo.getDeviceID(), false);
        // Doorbells also get call notifications turned on and an immediate cloud alarm query with
        // argument 2.
        if(deviceInfo.isDoorbell()){
            SharedXmlUtil.getInstance(mContext).write("doorbellCall" + deviceInfo.getDeviceID(), true);
            AlarmPushManager.getInstance(mContext).doorbellCallSwitchSet(deviceInfo, true, false);
            //查询门铃云端告警
            AlarmInfoSearchManager.getInstance().queryDoorbellCloudAlarm(mContext, 2, deviceInfo);
        }
        addDeviceSuccess();
    }

    /**
     * Passes the saved device ID to WiFiAddSuccessActivity.
     */
    private void addDeviceSuccess() {
        Intent intent = new Intent();
        intent.putExtra("deviceID", deviceID);
        openAct(intent, WiFiAddSuccessActivity.class, true);
    }

    //判断是否有网络连接（广域网）
    private boolean NetisConnect(Context context) {
        //如果连接的是本地wifi(ssid:ipcxxxxxx),说明手机切换到APWIFI还没有恢复成功
        String sSSID = checkConnectingWiFi("IPCWiFi");
        // Still being on the device hotspot means the phone has not yet moved back to a network
        // with internet.
        if (null != sSSID) {
            return false;
        }

        // A type of 0 is treated as not connected.
        int type = NetworkUtil.getActiveNetworkType(context);
        if (type == 0) {
            return false;
        }
        boolean isConnect = true;
        // On Wi-Fi an internet capability check is needed, because a joined network may have no
        // route to the internet; other network types count as connected.
        if (type == ConnectivityManager.TYPE_WIFI) {
            //当前连接到wifi的情况下，确保是连接到可以上网的路由器而不是本地的wifi
            LogUtil.e(true, "hasNETCapability " + hasNETCapability(context));
            isConnect = hasNETCapability(context);
        }
        return isConnect;
    }

    //判断是否可以连接网络，代表手机可以发送或者接收数据
    private boolean hasNETCapability(Context context) {
        // API 23 and later use NetworkUtil's capability check; older versions only check that
        // Wi-Fi is connected.
        if (Build.VERSION.SDK_INT >= 23) {
            boolean hasNETCAP = NetworkUtil.hasNETCapability(context);
            return hasNETCAP;
        } else {
            return NetworkUtil.isWifiConnected(context);
        }
    }

    //配置失败时，显示的UI变换
    @UiThread
    void setAPwififailed(int error) {
        // Makes the next status button press redo the SSID check and WiFiCfig, unless a network
        // retry is pending.
        ReWiFiCfig = true;
        //region 更改失败后UI显示   重设wifi-ap配置
        ll_group.setVisibility(View.VISIBLE);
        connect_group.setVisibility(View.VISIBLE);
        localconectfaile.setVisibility(View.GONE);
        connect_info_group_err.setVisibility(View.VISIBLE);//显示失败
        tvStatusButton.setText(R.string.lockpattern_retry_button_text);
        tvConnectStates.setText(R.string.connect_states_three);//失败四个字的显示
        // The error code is appended in brackets, for example -1 when no gateway was found.
        tvConnectStatestips.setText(getString(R.string.wifi_ap_configuare_device_faile) + "(" + error + ")");
        //endregion
        Glide.with(this).load(R.drawable.failed_to_load).into(imStatusIcon);
    }

    //连接设备广域网失败时，显示的UI变换
    @UiThread
    void networkError() {
        // Both flags are set, so the next status button press restarts polling rather than
        // resending the Wi-Fi settings.
        networkError = true;//连接到广域网失败
        isRetry = true;
        //region 更改失败后UI显示
        ll_group.setVisibility(View.VISIBLE);
        connect_group.setVisibility(View.VISIBLE);
        connect_info_group_err.setVisibility(View.VISIBLE);
        connect_info_group.setVisibility(View.GONE);
        tvStatusButton.setText(R.string.lockpattern_retry_button_text);
        tvConnectStates.setText(R.string.connect_states_three);
        tvConnectStatestips.setText(R.string.wifi_ap_cloud_faile_check);
        //endregion
        Glide.with(this).load(R.drawable.failed_to_load).into(imStatusIcon);
    }

    //wifi-ap点击连接设备后显示的UI变换
    @UiThread
    void showInit(int error) {
        //region 更改失败后UI显示   重设wifi-ap配置
        ll_group.setVisibility(View.GONE);
        // Hides ll_group, which holds the back, close and status buttons, so no action and no back
        // press is possible while work is in progress.
        connect_group.setVisibility(View.VISIBLE);
        localconectfaile.setVisibility(View.GONE);
        connect_info_group_err.setVisibility(View.GONE);//显示失败
        connect_info_group.setVisibility(View.GONE);
        // The int is used as a string resource id for the status line.
        tvConnectStates.setText(error);
        //endregion
        Glide.with(this).load(R.drawable.loading).into(imStatusIcon);
    }

    //初始化页面显示UI变换函数
    @UiThread
    void initUI() {
        // Shows the instruction page asking the user to join the device hotspot; the status and
        // error groups are hidden.
        ll_group.setVisibility(View.VISIBLE);
        connect_group.setVisibility(View.GONE);
        localconectfaile.setVisibility(View.GONE);
        // The hotspot name is shown as the IPCWiFi prefix followed by placeholder marks.
        tv_connect_states_tips.setText(String.format(getResources().getString(R.string.wifi_mozu_set_appoint_wifi), "IPCWiFi×××"));
        connect_info_group_err.setVisibility(View.GONE);
        connect_info_group.setVisibility(View.VISIBLE);
    }

    //endregion

    private static String intToIp(int ip) {
        // DhcpInfo stores the address with the first octet in the lowest byte. Example: 0x0101A8C0
        // gives 192.168.1.1.
        return (ip & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) + "." +
                (ip >> 24 & 0xFF);
    }

    //检测当前连接的wifi是否以IPCWiFi开头,是的话就返回名称前缀之后的激活码
    private String checkConnectingWiFi(String deviceSsidPrefix) {
        // Returns the 25-character code after the prefix only when the current SSID is the prefix
        // plus exactly 25 characters; otherwise null.
        String code = getRegistCode();
        if (null != code && code.length() >= 2) {
            // Drops the first and last character, the quotes Android puts around a UTF-8 SSID.
            code = code.substring(1, code.length() - 1);
            // startsWith runs first, so substring(7) is reached only when at least the 7
            // characters of IPCWiFi are present.
            if (code.startsWith(deviceSsidPrefix) && code.substring(7).length() == 25) {
                return code.substring(7);
            }
        }
        return null;
    }

    //获取当前连接的wifi ssid
    private String getRegistCode() {
        // Returns the SSID only when the active network is connected Wi-Fi; the way to read it
        // depends on the Android version.
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(CONNECTIVITY_SERVICE);
        if (null != connectivityManager) {
            NetworkInfo wifiInfo = connectivityManager.getActiveNetworkInfo();
            if (null != wifiInfo && wifiInfo.isConnected()) {
                if (wifiInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    // Up to Android 8.1 the SSID is read from the network's extra info.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                        String extraInfo = wifiInfo.getExtraInfo();
                        if (null != extraInfo) {
                            return extraInfo;
                        }
                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                        WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        if (null != wifiManager) {
                            int wifiId = wifiManager.getConnectionInfo().getNetworkId();
                            List<WifiConfiguration> mWifiConfigurationList = wifiManager.getConfiguredNetworks();
                            for (WifiConfiguration wifiConfiguration : mWifiConfigurationList) {
                                if (wifiConfiguration.networkId == wifiId) {
                                    String SSID = wifiConfiguration.SSID;
                                    if (null != SSID) {
                                        return SSID;
                                    }
                                }
                            }
                        }
                    } else {
                        // Later versions read the SSID straight from the current connection info.
                        WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        if (null != wifiManager) {
                            return wifiManager.getConnectionInfo().getSSID();
                        }
                    }
                }
            }
        }
        return null;
    }

    //只有在初始页面才允许返回
    @Override
    public void onBackPressed() {
        // Back works only while ll_group is visible, that is on the start page or a failure page;
        // during loading it is ignored.
        if (ll_group.getVisibility() == View.VISIBLE) {
            clickBack();
        }
    }

    //Eventbus
    @Override
    public void onEventMainThread(BaseMessageBean baseMessageBean) {
        // Every case runs on the main thread, so views can be changed directly here.
        switch (baseMessageBean.event) {
            //获取到单个cloudbean
            case EventConstant.VIEW_WIFI_DEVICE_ADD_SUCCESS:
                if (null != baseMessageBean.data) {
                    DeviceInfoBean deviceInfo = (DeviceInfoBean) baseMessageBean.data;
                    if (null != deviceInfo) {
                        saveAndLoginCloudDevice(deviceInfo);
                    }
                }
                break;
            //云端绑定返回失败
            case EventConstant.VIEW_WIFI_DEVICE_ADD_FAIL_BIND:
                if (null != baseMessageBean.data) {
                    HttpResponseBean responseBean = (HttpResponseBean) baseMessageBean.data;
                    if (null != responseBean) {
                        //返回、关闭和状态按钮在group里，由group决定是否显示
                        ll_group.setVisibility(View.VISIBLE);
                        connect_info_group_err.setVisibility(View.VISIBLE);//显示失败
                        // 21 and 22 end the flow: the button gets the end text and isRetry stays
                        // false, so clickConnect closes every page.
                        if (22 == responseBean.result || 21 == responseBean.result) {
                            ibBack.setVisibility(View.VISIBLE);
                            ibClose.setVisibility(View.VISIBLE);
                            tvStatusButton.setVisibility(View.VISIBLE);
                            tvStatusButton.setText(R.string.wifi_ap_end);
                            isRetry = false;
                        } else {
                            ibBack.setVisibility(View.VISIBLE);
                            ibClose.setVisibility(View.VISIBLE);
                            tvStatusButton.setVisibility(View.VISIBLE);
                            tvStatusButton.setText(R.string.lockpattern_retry_button_text);
                            isRetry = true;
                        }
                        // Set on every bind failure; retrying still depends on isRetry above.
                        networkError = true;
                        tvConnectStates.setText(R.string.connect_states_three);//失败四个字的显示
                        // The description is shown with the result code; a timeout therefore shows
                        // the network-disconnect text with -1.
                        tv_connect_states_tips.setText(responseBean.description + "(" + responseBean.result + ")");
                        Glide.with(getBaseContext()).load(R.drawable.failed_to_load).into(imStatusIcon);
                    }
                }
                break;
            //关闭页面
            case EventConstant.APIEVENT_WIFI_CONNECT_AP_FINSH:
                finish();
                break;
            //获取单个cloudbean返回失败
            case EventConstant.VIEW_WIFI_DEVICE_ADD_FAIL_GET:
                if (null != baseMessageBean.data) {
                    HttpResponseBean responseBean = (HttpResponseBean) baseMessageBean.data;
                    if (null != responseBean) {
                        ll_group.setVisibility(View.VISIBLE);
                        connect_info_group_err.setVisibility(View.VISIBLE);//显示失败
                        ibBack.setVisibility(View.VISIBLE);
                        ibClose.setVisibility(View.VISIBLE);
                        tvStatusButton.setVisibility(View.VISIBLE);
                        tvStatusButton.setText(R.string.lockpattern_retry_button_text);
                        // A failed device query is always retryable; retrying restarts polling,
                        // which repeats the bind before the query.
                        networkError = true;
                        isRetry = true;
                        tvConnectStates.setText(R.string.connect_states_three);
                        tv_connect_states_tips.setText(responseBean.description);
                        Glide.with(getBaseContext()).load(R.drawable.failed_to_load).into(imStatusIcon);
                    }
                }
                break;
            case EventConstant.WIFI_ADD_LANGUAGE_CHANGE:
                // Opens the success page with whatever deviceID is set at this point.
                addDeviceSuccess();
                break;
            default:
                break;
        }
    }

    /**
     * 动态设置titlebar高度
     */
    @Override
    public void initBaseTitle() {
        if (null != aaw_title_bar) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) aaw_title_bar.getLayoutParams();
            // Title bar height is the status bar height plus MainActivity.baseTitleHeight
            // converted from dp to pixels.
            layoutParams.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            aaw_title_bar.setLayoutParams(layoutParams);
        }
    }

}
