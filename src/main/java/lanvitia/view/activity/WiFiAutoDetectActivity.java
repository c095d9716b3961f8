/*
 * Finds cameras on the local network, lets the user pick one, and registers the chosen device with
 * the cloud account, ending on a success screen or an error screen. Discovery runs in rounds:
 * initData starts a scan, a runnable posted 3 s later merges the scan results into mDeviceList
 * through detectShow and refreshes the list, and detectShow calls initData again, so the loop
 * repeats until isStopDiscovery is set or mHandler is cleared. Adding runs as a chain:
 * GetActiveCode asks the device for its active code, addCloudDevice hands a bind request to a
 * thread pool, and CloudBindRunnable then calls getSingleDevice. Those pool-thread results come
 * back as BaseMessageBean events, and onEventMainThread either saves and logs in the device or
 * shows the failure text.
 */
package lanvitia.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

import lanvitia.model.bean.cloud.BindEquipmentBean;
import lanvitia.model.bean.cloud.HttpResponseBean;
import lanvitia.model.bean.custom.DSTBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.bean.lapi.LAPIResponse;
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
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.operation.util.http.AbHttpClient;
import lanvitia.view.adapter.WiFiAutoDeteAdapter;

/**
 * Implements the adapter's checkbox listener so that the row the user ticks arrives through
 * gethasCheck.
 */
@EActivity(R.layout.activity_wifi_auto_detect)
public class WiFiAutoDetectActivity extends BaseActivity implements WiFiAutoDeteAdapter.OnCheckboxchangeLinstener {

    @ViewById
    View system_bar;
    @ViewById
    View aaw_title_bar;

    @ViewById(R.id.wifi_ptrlv_detect_list)
    ListView ListView;

    @ViewById(R.id.ad_bt_detect_add)
    TextView batchAdd;

    /**
     * The four groups below are shown and hidden together by initUI, devConnectingUI and
     * networkError to pick the screen state: the scanned list, the loading or connecting image, or
     * the failure panel with its retry button.
     */
    @ViewById(R.id.dev_group_add)
    Group groupadd;

    @ViewById(R.id.dev_add_faile)
    Group groupaddfaile;

    @ViewById(R.id.rl_root)
    ConstraintLayout rl_root;

    @ViewById(R.id.dev_detect_list)
    Group devlistGroup;

    @ViewById(R.id.dev_detect_faile)
    Group devDiscovery;

    @ViewById(R.id.img_no_auto_dev)
    ImageView img_no_auto_dev;

    @ViewById(R.id.text_no_auto_dev)
    TextView tvConnectStates;

    @ViewById(R.id.connect_states_tips)
    TextView tvConnectStatestips;

    @ViewById(R.id.acs_btn_status)
    Button tvStatusButton;


    @ViewById(R.id.repeat_loading)
    ImageView repeat_loading;


    /**
     * Collects devices across all discovery rounds. Entries are only ever added, never removed,
     * and isContains drops repeats by active code.
     */
    private List<DeviceInfoBean> mDeviceList = new ArrayList<>();


    private WiFiAutoDeteAdapter mAdapter;

    /**
     * Set by message 1 and cleared by message 2. The discovery runnable checks it, so a round that
     * is already scheduled does nothing after a stop. onResume restarts discovery when it is set.
     */
    private boolean isStopDiscovery = false;

    /**
     * Makes initUI start the repeat_loading animation only once per list display. Message 1 resets
     * it, so the next list display starts the animation again.
     */
    private boolean hasloading = false;

    /**
     * The last device ticked in the list. It stays null until a tick arrives, and clickadd does
     * nothing while it is null. A null from the adapter only disables the button and keeps the
     * previous value.
     */
    private DeviceInfoBean mDevice = null;

    /**
     * Runs on the main looper. what 1 stops discovery and what 2 restarts it. StopDiscovery and
     * StartDiscovery call handleMessage directly, so these branches run at once on the caller's
     * thread and are not queued.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                isStopDiscovery = true;
                hasloading = false;
                // Stops the repeating animation that initUI started on the list screen.
                repeat_loading.clearAnimation();
                // Drops the round that is already scheduled, so no further detectShow or
                // refreshListUI runs until discovery is restarted.
                mHandler.removeCallbacks(mRunnableDiscovery);
            } else if (msg.what == 2) {
                isStopDiscovery = false;
                DeviceListManager.getInstance().startDiscovery();
                // The 3000 ms delay gives the scan time to find devices before the results are
                // read.
                mHandler.postDelayed(mRunnableDiscovery, 3000);
            }
        }
    };

    /**
     * Runs one discovery round. detectShow calls initData, which schedules the next round, so the
     * rounds continue every 3 s until they are stopped. After onDestroy nulls mHandler, the check
     * here ends the loop.
     */
    private Runnable mRunnableDiscovery = new Runnable() {
        @Override
        public void run() {
            if (mHandler != null && !isStopDiscovery) {
                detectShow();
                refreshListUI();
            }
        }
    };

    /**
     * Receives the device's reply to the active-code request made in GetActiveCode. A failed
     * request, an unparsable reply or an empty code all end on the networkError screen.
     */
    private LAPIAsyncTaskCallBack GetActiveCodeCallBack = new LAPIAsyncTaskCallBack() {

        @Override
        public void onSuccess(String response) {
            try {
                Gson gson = new Gson();
                LAPIResponse loginResponse = gson.fromJson(response, LAPIResponse.class);
                // The data part is re-serialized and parsed as a JSONObject to read ActiveCode. A
                // missing key throws, is logged and shows the error screen.
                String jsonString = gson.toJson(loginResponse.getResponse().getData());
                JSONObject jsonObject = new JSONObject(jsonString);
                String activeCode = jsonObject.getString("ActiveCode");
                // An empty code is treated as a failure. Any non-empty code moves on to cloud
                // binding.
                if (!activeCode.equals("") && activeCode != null) {
                    addCloudDevice(activeCode);
                } else {
                    networkError();
                }
            } catch (Exception e) {
                LogUtil.e(true, "parse json error");
                networkError();
            }
        }

        @Override
        public void onFailure(int errorCode) {
            networkError();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering with WiFiAddActivityManager lets the close dialog finish every screen of the
        // add flow at once. The contains check keeps the activity from being registered twice.
        if (!WiFiAddActivityManager.activityList.contains(this)) {
            WiFiAddActivityManager.addActivity(this);
        }
    }


    /**
     * Runs after the views are injected. It shows the loading state first, then starts the first
     * discovery round.
     */
    @AfterViews
    void main() {
        initUI(true);
        initData();

    }


    @Click(R.id.aat_iv_back)
    void clickBack() {
        finish();
    }

    @Click(R.id.aat_iv_close)
    void clickClose() {
        // Only which == 1, the OK button, closes the add flow. Any other value leaves the screen
        // as it is.
        DialogUtil.showAskDialogNotitle(mContext,
                R.string.are_you_sure_stop, R.string.button_ok, R.string.cancel,
                new DialogUtil.OnClickDialogBtnListenner() {

                    @Override
                    public void onClickDialogBtn(int which) {
                        switch (which) {
                            case 1:
                                WiFiAddActivityManager.finishActivity();
                                break;
                        }
                    }
                }, false);
    }

    @Click(R.id.acs_btn_status)
    void retry() {
        refreshListUI();
        StartDiscovery();
    }

    /**
     * With no devices collected, it shows the loading state. Otherwise it shows the list. The
     * adapter is created once, and later rounds reuse it by passing the current list and notifying
     * a change.
     */
    @UiThread
    public void refreshListUI() {
        if (mDeviceList.size() == 0) {
            initUI(true);
        } else {
            initUI(false);
            if (mAdapter == null) {
                mAdapter = new WiFiAutoDeteAdapter(mContext, mDeviceList);
                mAdapter.setCheckboxchangeLinstener(this);
                ListView.setAdapter(mAdapter);
            } else {
                mAdapter.initData(mDeviceList);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Click(R.id.ad_bt_detect_add)
    void clickadd() {
        if (mDevice != null) {
            // Stopping first matters: a pending round would call refreshListUI and initUI(false),
            // which would hide the connecting screen and show the list again.
            StopDiscovery();
            devConnectingUI();
            GetActiveCode();
        }
    }

    @Click(R.id.button_error_info)
    void clickErrorInfo() {
        // Stops discovery before leaving for the diagnosis screen, passing isScanfailed as false.
        // onResume restarts the rounds when the user comes back.
        StopDiscovery();
        openAct("isScanfailed", false, DiagnosisActivity.class, true);
    }


    /**
     * Hides the list and the add and failure groups, and shows the loading image with the
     * connecting text while the active code and cloud binding run.
     */
    @UiThread
    void devConnectingUI() {
        devlistGroup.setVisibility(View.GONE);
        groupadd.setVisibility(View.GONE);
        groupaddfaile.setVisibility(View.GONE);
        devDiscovery.setVisibility(View.VISIBLE);
        tvConnectStates.setText(R.string.connectioning_device);
        Glide.with(this).load(R.drawable.loading).into(img_no_auto_dev);
    }

    @Override
    public void initBaseTitle() {

    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode,
                                            Intent data) {

    }

    @Override
    public void setSubClassContext() {

    }

    @Background
    void GetActiveCode() {
        if ((mDevice.getsDevIP() == null) || mDevice.getwDevPort() == -1) {
            LogUtil.e(true, "ip port 无效");
            networkError();
            return;
        }
        String getActiveCodeUrl = "http://" + mDevice.getsDevIP()
                + ":" + mDevice.getwDevPort()
                + HttpUrlConstant.LAPI_GET_CLOUD_ACTIVECODE;
        // Login credentials are written onto mDevice itself, which is the same object as the list
        // entry, before LAPIAsyncTask sends the GET request with it.
        mDevice.setsUserName("admin");
        mDevice.setsPassword("123456");
        LAPIAsyncTask.getInstance().doGet(getActiveCodeUrl, mDevice,
                GetActiveCodeCallBack);
    }

    /**
     * Always shows the add group and hides the failure group. With showLoading set, it shows the
     * animated loading image. Otherwise it shows the list and starts the repeat_loading animation
     * only if hasloading is still false.
     */
    @UiThread
    void initUI(boolean showLoading) {
        groupadd.setVisibility(View.VISIBLE);
        groupaddfaile.setVisibility(View.GONE);

        if (showLoading) {
            devlistGroup.setVisibility(View.GONE);
            devDiscovery.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.drawable.loading).into(img_no_auto_dev);
        } else {
            if (!hasloading) {
                startFadeAnim(repeat_loading, this);
                hasloading = true;
            }
            devlistGroup.setVisibility(View.VISIBLE);
            devDiscovery.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the repeat_loading animation through the view's own context and sets a linear
     * interpolator, so every cycle runs at an even speed.
     */
    public static void startFadeAnim(View imageView, Context context) {
        final Animation animation = AnimationUtils.loadAnimation(imageView.getContext(),
                R.anim.repeat_loading);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        imageView.startAnimation(animation);
    }


    /**
     * Without a network, it posts VIEW_TOAST_NET_CONNECT, and onEventMainThread turns that into a
     * stop plus the error screen. Otherwise it starts a scan and schedules the next round in 3 s.
     * Each round calls it again, and that keeps the loop going.
     */
    public void initData() {
        if (!NetworkUtil.isConnect(mContext)) {
            post(new BaseMessageBean(EventConstant.VIEW_TOAST_NET_CONNECT,
                    null));
        } else {
            DeviceListManager.getInstance().startDiscovery();
            mHandler.postDelayed(mRunnableDiscovery, 3000);
        }
    }


    /**
     * 设备扫描显示处理
     */
    public void detectShow() {
        count++;
        List<DeviceInfoBean> temList = DeviceListManager.getInstance().getWIFIDetectDeviceListFilter();
        // Both branches call initData. An empty scan result only skips the merge step.
        if (temList.size() == 0) {
            initData();
        } else {
            for (DeviceInfoBean device : temList) {
                // Keeps only devices whose byDVRType is 0 and whose active code is not already
                // listed. For example, if round 1 returns A and B and round 2 returns A and C, the
                // list ends as A, B, C.
                if (device.getByDVRType() == 0 && !(isContains(device))) {
                    mDeviceList.add(device);
                }
            }
            initData();
        }
    }

    /**
     * Runs on the callback's thread. It builds the register request from the device name kept by
     * WiFiInputActivity, the account's MD5 password and user name, with the active code as sn. It
     * then gives the JSON to the pool, so the cloud call does not block this thread.
     */
    private void addCloudDevice(String activeCode) {
        if (!NetworkUtil.isConnect(mContext)) {
            LogUtil.i(true, "wifi product cloud network error");
            networkError();
            return;
        }

        String deviceName = WiFiInputActivity.wifiDeviceName;
        String password = StringUtil.getPassWordAfterMD5(mContext);
        String loginName = StringUtil.getUserName(mContext);

        BindEquipmentBean bindEquipmentBean = new BindEquipmentBean();
        bindEquipmentBean.setCf("false");
        bindEquipmentBean.setN2(deviceName);
        bindEquipmentBean.setP(password);
        bindEquipmentBean.setSn(activeCode);
        bindEquipmentBean.setT("Register");
        bindEquipmentBean.setU(loginName);

        // An empty password shows a toast and returns without posting any event, so the connecting
        // screen stays in place.
        if (StringUtil.isEmpty(password)) {
            ToastUtil.shortShow(mContext, R.string.add_cloud_error);
            return;
        }
        Gson gson = new Gson();
        String para = gson.toJson(bindEquipmentBean);
        bindCloudThreadExecutor.execute(new CloudBindRunnable(para));
    }

    private int count = 0;
    /**
     * Called by the adapter when a row is ticked or unticked. A device enables the add button and
     * becomes mDevice. Null only disables the button.
     */
    @Override
    public void gethasCheck(DeviceInfoBean device) {
        if (device != null) {
            setButtonEnable();
            mDevice = device;
        } else {
            setButtonDisable();
        }
    }


    /**
     * The enabled state and the background drawable change together, so the button's look matches
     * whether it can be tapped.
     */
    @UiThread
    void setButtonEnable() {
        batchAdd.setEnabled(true);
        batchAdd.setBackgroundResource(R.drawable.shape_press_frame);
    }

    @UiThread
    void setButtonDisable() {
        batchAdd.setEnabled(false);
        batchAdd.setBackgroundResource(R.drawable.shape_gray_frame);
    }


    /**
     * Runs the cloud bind tasks, at most 3 at a time. onDestroy shuts it down.
     */
    private ExecutorService bindCloudThreadExecutor = Executors.newFixedThreadPool(3);

    /**
     * Posts one bind request to the cloud and waits up to 10 s for the reply. On result 0 it
     * fetches the full device record. Any other outcome posts VIEW_WIFI_DEVICE_ADD_FAIL_BIND.
     */
    private class CloudBindRunnable implements Runnable {

        public String paraString;
        /**
         * These fields are volatile because the helper thread writes them while the pool thread
         * spins on them in the wait loop.
         */
        public volatile String httpResult;
        public volatile boolean isFinish;

        public CloudBindRunnable(String paraString) {
            this.paraString = paraString;
        }

        @Override
        public void run() {
            Gson gson = new Gson();

            long currentTime = System.currentTimeMillis();
            // 设置最大超时时间为10秒
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // 用于传递给线程的执行结果。
                    httpResult = LAPIAsyncTask.getInstance().cloudDoPost(HttpUrlConstant.baseUrl, paraString);
                    isFinish = true;
                }
            }.start();

            // Busy-waits until the helper thread finishes or 10000 ms pass. If time runs out
            // before the helper writes httpResult, it is still null and the network-disconnect
            // failure below is posted. A reply that arrives later is ignored.
            while (!isFinish) {
                if (System.currentTimeMillis() - currentTime >= 10000) {
                    break;
                }
            }

            if (httpResult != null) {
                HttpResponseBean httpResponseBean = gson.fromJson(httpResult, HttpResponseBean.class);
                // The text is first matched from the result code. The failure branch may then
                // replace it.
                httpResponseBean.description = ErrorCodeUtil.matchingErrorCode(mContext, httpResponseBean.result);
                if (httpResponseBean.result == 0) {//正确
                    DeviceInfoBean deviceInfoBean = gson.fromJson(gson.toJson(httpResponseBean.data), DeviceInfoBean.class);
                    // The device ID is the user ID followed by the cloud N value, the same rule
                    // saveAndLoginCloudDevice uses. It prefixes the stored keys. For example, user
                    // "u1" and N "X" give the key "u1XdeviceActiveCode".
                    deviceInfoBean.setDeviceID(MainActivity.userID + deviceInfoBean.getN());

                    SharedXmlUtil.getInstance(mContext).write(deviceInfoBean.getDeviceID() + "deviceActiveCode", WiFiInputActivity.deviceCode);
                    SharedXmlUtil.getInstance(mContext).write(deviceInfoBean.getDeviceID() + "autoSDK", true);
                    // Only in a simplified-Chinese locale: it reads the saved DSTConfig, or uses a
                    // new DSTBean when none is stored. It then switches DST off and stores the
                    // result for this device.
                    if (LanguageUtil.isSimplifiedChinese(mContext)) {
                        DSTBean dstBean = new DSTBean();
                        String DST = SharedXmlUtil.getInstance(mContext).read("DSTConfig", "");
                        if (!DST.equals("")) {
                            dstBean = gson.fromJson(DST, DSTBean.class);
                        }
                        dstBean.setEnableDST(0);
                        String dstConfigJson = gson.toJson(dstBean);
                        DeviceListManager.getInstance().saveCloudDeviceDSTConfig(deviceInfoBean, dstConfigJson);
                    }

                    //查询单个设备
                    getSingleDevice(deviceInfoBean);
                } else {
                    // Codes 20, 21 and 23 keep the matched error text. Any other code gets the
                    // generic check message, and 22 is then overwritten
                    // with the already-added text.
                    if (httpResponseBean.result != 20 && httpResponseBean.result != 21 && httpResponseBean.result != 23) {
                        httpResponseBean.description = getString(R.string.wifi_ap_cloud_faile_check);
                    }
                    // 设备已被添加
                    if (httpResponseBean.result == 22) {
                        httpResponseBean.description = getString(R.string.wifi_ap_device_added);
                    }
                    EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_WIFI_DEVICE_ADD_FAIL_BIND, httpResponseBean));
                }
            } else {
                // A missing reply, whether the request failed or timed out, is reported as result
                // -1 with the network-disconnect text.
                HttpResponseBean httpResponseBean = new HttpResponseBean();
                httpResponseBean.result = -1;
                httpResponseBean.description = mContext.getString(R.string.network_disconnect);
                EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_WIFI_DEVICE_ADD_FAIL_BIND, httpResponseBean));
            }
        }
    }

    /**
     * Runs on the pool thread. It GETs baseUrl_m_s plus the device's N with a basic-auth header
     * and 5 s connect and read timeouts. The outcome is always reported as an event: success with
     * the device, FAIL_GET carrying the cloud code, or FAIL_GET with -1 for a non-200 status or an
     * IOException.
     */
    private void getSingleDevice(DeviceInfoBean cloudDeviceInfo) {
        String singleDeviceUrl = HttpUrlConstant.baseUrl_m_s + cloudDeviceInfo.getN();

        InputStream is = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(singleDeviceUrl);
            urlConnection = (HttpURLConnection) url
                    .openConnection();
            if (urlConnection != null) {
                urlConnection.addRequestProperty("Authorization",
                        HttpDigestAuth.getBasicAuthHeader().get("Authorization"));
                urlConnection.setRequestMethod("GET");
                urlConnection.setConnectTimeout(5000);
                urlConnection.setReadTimeout(5000);

                int responseCode = urlConnection.getResponseCode();

                if (responseCode == 200) {
                    Gson gson = new Gson();
                    is = urlConnection.getInputStream();
                    String resultString = AbHttpClient.convertStreamToString(is);
                    HttpResponseBean httpResponseBean = gson.fromJson(resultString, HttpResponseBean.class);
                    httpResponseBean.description = ErrorCodeUtil.matchingErrorCode(mContext, httpResponseBean.result);
                    if (httpResponseBean.result != 0) {
                        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_WIFI_DEVICE_ADD_FAIL_GET, httpResponseBean));
                    } else {
                        Type deviceInfoType = new TypeToken<List<DeviceInfoBean>>() {
                        }.getType();
                        List<DeviceInfoBean> deviceInfoBeans = gson.fromJson(gson.toJson(httpResponseBean.data), deviceInfoType);
                        // Only the first record is used. An empty list throws
                        // IndexOutOfBoundsException, which the IOException handler below does not
                        // catch.
                        DeviceInfoBean deviceInfoBean = deviceInfoBeans.get(0);
                        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_WIFI_DEVICE_ADD_SUCCESS, deviceInfoBean));
                    }
                } else {
                    HttpResponseBean httpResponseBean = new HttpResponseBean();
                    httpResponseBean.result = -1;
                    httpResponseBean.description = mContext.getString(R.string.network_disconnect);
                    EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_WIFI_DEVICE_ADD_FAIL_GET, httpResponseBean));
                }
            }
        } catch (IOException e) {
            HttpResponseBean httpResponseBean = new HttpResponseBean();
            httpResponseBean.result = -1;
            httpResponseBean.description = mContext.getString(R.string.network_disconnect);
            EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_WIFI_DEVICE_ADD_FAIL_GET, httpResponseBean));
            e.printStackTrace();
        } finally {
            // The finally block closes the stream and disconnects the connection whichever way the
            // method ends, including after an error.
            try {
                if (is != null)
                    is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Written in saveAndLoginCloudDevice and read by addDeviceSuccess for the intent extra.
     */
    private String deviceID;

    /**
     * Runs on the main thread from the VIEW_WIFI_DEVICE_ADD_SUCCESS event. It builds the same
     * userID+N device ID, saves the device locally, sets its info and logs in. Only when
     * isCloudDeviceExist is false does it also set up alarms, which is the path for a new device.
     * Both branches end on the success screen.
     */
    public void saveAndLoginCloudDevice(DeviceInfoBean singleCloudDeviceInfo) {
        singleCloudDeviceInfo.setDeviceID(MainActivity.userID
                + singleCloudDeviceInfo.getN());
        deviceID = singleCloudDeviceInfo.getDeviceID();
        DeviceListManager.getInstance().saveSingleCloudDeviceToLocal(
                singleCloudDeviceInfo);
        DeviceListManager.getInstance().setDeviceInfo(singleCloudDeviceInfo, false, 0);
        DeviceListManager.getInstance().loginAndSaveSingleCloud(
                singleCloudDeviceInfo);
        if (DeviceListManager.getInstance().isCloudDeviceExist(singleCloudDeviceInfo, mContext)) {
            addDeviceSuccess();
            return;
        } else {
            //云报警设置初始化，为云报警、联动报警信息查询做配置
            AlarmPushManager.getInstance(mContext).receiveDeviceAlarmSet(singleCloudDeviceInfo,false);
            SharedXmlUtil.getInstance(mContext).write("motionDetectionjpushvip" + singleCloudDeviceInfo.getDeviceID(), false);
            // For doorbells it also turns the call switch on, stores that flag, and queries the
            // cloud doorbell alarms.
            if (singleCloudDeviceInfo.isDoorbell()) {
                SharedXmlUtil.getInstance(mContext).write("doorbellCall" + singleCloudDeviceInfo.getDeviceID(), true);
                AlarmPushManager.getInstance(mContext).doorbellCallSwitchSet(singleCloudDeviceInfo, true, false);
                AlarmInfoSearchManager.getInstance().queryDoorbellCloudAlarm(mContext, 2, singleCloudDeviceInfo);
            }
            addDeviceSuccess();
        }
    }

    /**
     * Opens the success screen with the new device's ID as the "deviceID" extra.
     */
    private void addDeviceSuccess() {
        Intent intent = new Intent();
        intent.putExtra("deviceID", deviceID);
        openAct(intent, WiFiAddSuccessActivity.class, true);
    }

    /**
     * Shows the failure panel with the retry label and the network-disconnect tip. The retry
     * button leads to retry.
     */
    @UiThread
    void networkError() {
        devlistGroup.setVisibility(View.GONE);
        groupadd.setVisibility(View.GONE);
        devDiscovery.setVisibility(View.VISIBLE);
        groupaddfaile.setVisibility(View.VISIBLE);
        tvStatusButton.setText(R.string.lockpattern_retry_button_text);
        tvConnectStates.setText(R.string.connect_states_three);
        tvConnectStatestips.setText(R.string.network_disconnect);
        Glide.with(this).load(R.drawable.failed_to_load).into(img_no_auto_dev);
    }


    /**
     * Linear scan matching on active code alone, so two devices with the same code count as one.
     */
    private boolean isContains(DeviceInfoBean device) {
        for (DeviceInfoBean deviceInfoBean : mDeviceList) {
            if (deviceInfoBean.getActiveCode().equals(device.getActiveCode())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback and nulling the handler ends the discovery loop. The null checks
        // in the runnable and in Start/StopDiscovery then make later calls do nothing.
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnableDiscovery);
            mHandler = null;
        }
        // shutdown lets bind tasks that are already running finish but accepts no new ones.
        bindCloudThreadExecutor.shutdown();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the scan rounds only if they were stopped earlier, for example before opening
        // the diagnosis screen.
        if (isStopDiscovery) {
            StartDiscovery();
        }
    }


    @Override
    public void onEventMainThread(APIMessageBean messageBean) {

    }

    /**
     * Calls handleMessage directly, so the stop takes effect before this method returns.
     */
    private void StopDiscovery() {
        Message message = Message.obtain();
        message.what = 1;
        if (mHandler != null) {
            mHandler.handleMessage(message);
        }
    }

    private void StartDiscovery() {
        Message message = Message.obtain();
        message.what = 2;
        if (mHandler != null) {
            mHandler.handleMessage(message);
        }
    }

    /**
     * Runs on the main thread for the events posted by the background chain and by initData.
     */
    @Override
    public void onEventMainThread(BaseMessageBean messageBean) {
        switch (messageBean.event) {
            case EventConstant.VIEW_TOAST_NET_CONNECT:
                // No network: it stops the rounds and shows the error panel.
                StopDiscovery();
                networkError();
                break;
            case EventConstant.VIEW_WIFI_DEVICE_ADD_SUCCESS:
                if (messageBean.data != null) {
                    DeviceInfoBean cloudDevice = (DeviceInfoBean) messageBean.data;
                    if (cloudDevice != null) {
                        saveAndLoginCloudDevice(cloudDevice);
                    }
                }
                break;
            case EventConstant.VIEW_WIFI_DEVICE_ADD_FAIL_GET:
                if (messageBean.data != null) {
                    HttpResponseBean httpResponseBean = (HttpResponseBean) messageBean.data;
                    if (httpResponseBean != null) {
                        // The button and the tips are in this group, which sets its members' visibility.
                        groupaddfaile.setVisibility(View.VISIBLE);
                        tvStatusButton.setVisibility(View.VISIBLE);
                        tvStatusButton.setText(R.string.lockpattern_retry_button_text);
                        tvConnectStates.setText(R.string.connect_states_three);
                        // Shows the description set in getSingleDevice, which is either the
                        // matched cloud error or the network-disconnect text.
                        tvConnectStatestips.setText(httpResponseBean.description);
                        Glide.with(getBaseContext()).load(R.drawable.failed_to_load).into(img_no_auto_dev);
                    }
                }
                break;
            case EventConstant.VIEW_WIFI_DEVICE_ADD_FAIL_BIND:
                if (messageBean.data != null) {
                    HttpResponseBean httpResponseBean = (HttpResponseBean) messageBean.data;
                    if (httpResponseBean != null) {
                        groupaddfaile.setVisibility(View.VISIBLE);
                        // The retry button is made visible for every result code.
                        if(httpResponseBean.result == 22 || httpResponseBean.result == 21){
                            tvStatusButton.setVisibility(View.VISIBLE);
                        }else{
                            tvStatusButton.setVisibility(View.VISIBLE);
                        }
                        tvConnectStates.setText(R.string.connect_states_three);
                        // The tip shows the description followed by the code in brackets. For
                        // example, result 22 shows the already-added text followed by "(22)".
                        tvConnectStatestips.setText(httpResponseBean.description+"("+httpResponseBean.result+")");
                        Glide.with(getBaseContext()).load(R.drawable.failed_to_load).into(img_no_auto_dev);
                    }
                }
                break;
            default:
                break;
        }
    }
}
