/*
 * Runs a network speed test for the device passed in the intent and shows its upload speed and
 * latency. A start click resets the view and asks HttpDataModel to begin a test and fetch latency.
 * A main-thread Handler and a Runnable then poll every 1.5 s, with intCounter growing by 10 per
 * poll. Server replies arrive in onEventMainThread, which starts the device-side probe (a LAPI PUT
 * when byDVRType is 0, otherwise DeviceListManager) and stores the upload and delay values.
 * Polling ends once a result is stored or the counter reaches 110; isStop, getFlag and
 * getLatencyFlag are shared by all these paths and saved across recreation.
 */
package lanvitia.view.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.uniarch.mobile.phone.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.cloud.NetWorkTest;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.httpdata.HttpDataModel;
import lanvitia.operation.asynclapi.LAPIAsyncTask;
import lanvitia.operation.asynclapi.LAPIAsyncTaskCallBack;
import lanvitia.operation.asynclapi.LAPIResponse;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.ErrorCodeUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.view.activity.BaseActivity;
import lanvitia.view.activity.MainActivity;

/**
 *@function   speed test activity
 **/
@EActivity(R.layout.act_speed_test)
public class SpeedTestAct extends BaseActivity  {

    /**
     * The view fields are assigned in the subclass's onViewChanged before main() runs, so they are
     * null until then.
     */
    @ViewById(R.id.speedtest_result_latency)
    TextView tv_latency;

    @ViewById(R.id.speedtest_result_upload)
    TextView tv_upload;

    @ViewById(R.id.speed_testing)
    TextView tv_testing;

    @ViewById(R.id.start_test)
    TextView tv_start_test;

    @ViewById(R.id.speedtest_tip)
    TextView tv_speed_test_tip;

    @ViewById(R.id.speedtest_start)
    FrameLayout fl_start_backgroud;

    @ViewById(R.id.speed_test_loading_animation)
    ImageView iv_loading_view;

    @ViewById(R.id.speed_relative_bottom)
    RelativeLayout rel_bottom;

    @ViewById(R.id.textView1)
    TextView tv_title;
    @ViewById(R.id.speed_relative_top)
    RelativeLayout mBaseTitle;

    private FragmentActivity mActivity;
    /**
     * Request bean built once by initNetworks and reused by every start and by restore.
     */
    private NetWorkTest netWorkTest;
    /**
     * Bean from the network-test reply; while it is set and no result is stored, each poll asks
     * for the test result with it.
     */
    private NetWorkTest netWorkTestResult = null;
    private DeviceInfoBean deviceInfoBean_netTest;
    /**
     * Upload speed in Kbps as an integer string, set by the result event and null until then.
     */
    private String upStreamData;
    private String netDelayData;
    /**
     * Passed to DeviceListManager on the non-IPC path.
     */
    private long userId = 0;
    /**
     * True while no test should run; the Runnable sends poll messages only while it is false.
     */
    private boolean isStop = true;
    /**
     * Static, so one value is shared by every instance of this activity; it turns true once a
     * delay value has arrived.
     */
    private static boolean getLatencyFlag;
    /**
     * True once an upload result has arrived; the next poll message then shows the results instead
     * of polling again.
     */
    private boolean getFlag = false;
    /**
     * Sent as the probe's size, num and duration; they are also the basis of the 4.1472E7 and 5000
     * factors in the speed formula.
     */
    private static final int size = 1440;
    private static final int number = 3600;
    private static final int duration = 5;
    /**
     * Starts at 10 and grows by 10 per poll, and the message carrying 110 ends polling, so there
     * are at most 11 polls about 1.5 s apart.
     */
    private int intCounter = 10;
    /**
     * URL from the network-test reply, used by both probe paths.
     */
    private String strUrl = null;
    /**
     * setUIStadus replaces it with the image's drawable; the empty initial instance lets
     * isRunning() and stop() be called before any test.
     */
    private AnimationDrawable mAnimationDrawable = new AnimationDrawable();

    //就用于返回事件的按钮
    @Click(R.id.ahBack)
    void clickBack() {
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each value is saved only when its flag shows it came from the current test, because
        // setUIStadus clears the flags but not the strings.
        if (getFlag) {
            outState.putString("upStreamData", upStreamData);
        }
        if (getLatencyFlag) {
            outState.putString("netDelayData", netDelayData);
        }
        outState.putInt("intCounter", intCounter);
        // Also counts as stopped when the testing label is hidden, because a finished test leaves
        // isStop false and must not restart on restore.
        outState.putBoolean("isStop", isStop || tv_testing.getVisibility() != View.VISIBLE);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            upStreamData = savedInstanceState.getString("upStreamData");
            netDelayData = savedInstanceState.getString("netDelayData");
            intCounter = savedInstanceState.getInt("intCounter", 10);
            isStop = savedInstanceState.getBoolean("isStop", true);
            // Both values present means the test had finished; a non-positive value in either
            // shows "--" in both fields.
            if (upStreamData != null && netDelayData != null) {
                float parseFloatupStreamData = Float.parseFloat(upStreamData);
                float parseFloatnetDelayData = Float.parseFloat(netDelayData);
                if (parseFloatnetDelayData <= 0 ||
                        parseFloatupStreamData <= 0){
                    tv_upload.setText("--");
                    tv_latency.setText("--");
                } else {
                    tv_upload.setText(upStreamData + "Kbps");
                    tv_latency.setText(netDelayData + "ms");
                }
            } else { //恢复Activity创建时 speed test 未完成
                // A counter above 10 means polling had started, so polling resumes from the saved
                // step, advanced by one step, without sending new requests.
                if(intCounter != 10){ //已经进行了不止一次循环
                    setUIStadus();
                    intCounter += 10;
                    speedTestMessageHandler.postDelayed(updateTestThread, 1500);
                } else if(!isStop) { //还是第一次循环
                    isStop = false;
                    setUIStadus();
                    String devId = deviceInfoBean_netTest != null ? deviceInfoBean_netTest.getKi() : "";
                    HttpDataModel.getInstance(this).netWorkTest(devId, netWorkTest);
                    HttpDataModel.getInstance(this).getNetDelayResult(devId, netWorkTest.getSn());
                    // Removing first keeps at most one pending Runnable.
                    speedTestMessageHandler.removeCallbacks(updateTestThread);
                    speedTestMessageHandler.postDelayed(updateTestThread, 1500);
                }
            }
        }
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onDestroy() {
        // Drops pending polls and messages so that none run after the activity is gone.
        speedTestMessageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @AfterViews
    void main() {
        mActivity = SpeedTestAct.this;
        // The extra must be present, because the next lines call it directly.
        deviceInfoBean_netTest = (DeviceInfoBean) getIntent().getSerializableExtra("testDeviceInfoBean");
        userId = deviceInfoBean_netTest.getlUserID();
        tv_title.setText(deviceInfoBean_netTest.getN2());
        initNetworks();
    }

    private void initNetworks() {
        // Fills the request from the three constants, the fixed "nettest" and "udp" strings, the
        // device serial, the stored "name" preference and StringUtil's password value.
        netWorkTest = new NetWorkTest();
        netWorkTest.setT("nettest");
        netWorkTest.setSn(deviceInfoBean_netTest != null ? deviceInfoBean_netTest.getSn() : null);
        netWorkTest.setTT("udp");
        netWorkTest.setSize(String.valueOf(size));
        netWorkTest.setNum(String.valueOf(number));
        netWorkTest.setDuration(String.valueOf(duration));
        netWorkTest.setU(SharedXmlUtil.getInstance(mActivity).read("name", null));
        netWorkTest.setP(StringUtil.getPassWordAfterMD5(mActivity));
    }

    /**
     * Shows the testing view and restarts the loading animation. It clears both flags but keeps
     * upStreamData and netDelayData as they were.
     */
    private void setUIStadus() {
        tv_upload.setText("--");
        tv_latency.setText("--");
        tv_testing.setVisibility(View.VISIBLE);
        iv_loading_view.setVisibility(View.VISIBLE);
        tv_speed_test_tip.setVisibility(View.GONE);
        tv_start_test.setVisibility(View.GONE);
        fl_start_backgroud.setVisibility(View.GONE);
        iv_loading_view.setImageResource(R.drawable.speed_loading_animation);
        // The drawable is read back after setImageResource because this new instance is the one
        // that stopAnimationDrawable and the handler stop.
        mAnimationDrawable = (AnimationDrawable) iv_loading_view.getDrawable();
        mAnimationDrawable.start();
        getLatencyFlag = false;
        getFlag = false;
    }

    @Click(R.id.speedtest_start)
    void speedTestStart() {
        // isStop must be false before the first Runnable run, or no poll message would be sent.
        isStop = false;
        setUIStadus();
        String devId = deviceInfoBean_netTest != null ? deviceInfoBean_netTest.getKi() : "";
        HttpDataModel.getInstance(this).netWorkTest(devId, netWorkTest);
        HttpDataModel.getInstance(this).getNetDelayResult(devId, netWorkTest.getSn());
        speedTestMessageHandler.removeCallbacks(updateTestThread);
        speedTestMessageHandler.postDelayed(updateTestThread, 1500);
    }

    /**
     * Sets isStop in every case. It resets the view, removes the poll and resets the counter only
     * while the animation runs, so a call after a finished test changes nothing else.
     */
    private void stopAnimationDrawable() {
        isStop = true;
        if (mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
            iv_loading_view.setVisibility(View.GONE);
            tv_testing.setVisibility(View.GONE);
            tv_start_test.setVisibility(View.VISIBLE);
            tv_start_test.setText(R.string.speed_test_again);
            tv_speed_test_tip.setVisibility(View.VISIBLE);
            fl_start_backgroud.setVisibility(View.VISIBLE);
            tv_upload.setText("--");
            tv_latency.setText("--");
            speedTestMessageHandler.removeCallbacks(updateTestThread);
            intCounter=10;
        }
    }

    // 每1.5秒查询一次测试结果，直到拿到结果或计数到110，然后显示结果
    Handler speedTestMessageHandler = new Handler(Looper.getMainLooper()) {

        // Each message is one poll. It requests the result once the test reply is in, then either
        // schedules the next poll or shows the final values. For example, with no result the arg1
        // values run 10, 20 … 110, and the 110 message ends polling.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            System.out.println("rW4085-- msg:" + msg.toString());
            // The result request needs the bean from the network-test reply; until that arrives, a
            // poll only advances the counter.
            if (netWorkTestResult != null && !getFlag) {
                String devId = deviceInfoBean_netTest != null ? deviceInfoBean_netTest.getKi() : "";
                HttpDataModel.getInstance(mActivity).getNetTestResult(devId, netWorkTestResult);
            }

            // The Runnable is reposted before the counter is advanced, so the next message carries
            // the new value.
            if (!getFlag && msg.arg1 != 110) {
                speedTestMessageHandler.postDelayed(updateTestThread, 1500);
                intCounter = intCounter + 10;
            } else {
                // No result counts as 0 and shows "--". Values up to 8000 are shown as they are,
                // and larger ones as " > 8000Kbps"; for example, 8294 shows " > 8000Kbps".
                int intUpStream = upStreamData != null ? Integer.parseInt(upStreamData) : 0;
                if (intUpStream <= 8000) {
                    if (upStreamData != null) {
                        tv_upload.setText(upStreamData + "Kbps");
                    } else {
                        tv_upload.setText("--");
                    }
                } else {
                    tv_upload.setText(" > 8000Kbps");
                }
                if (netDelayData != null) {
                    tv_latency.setText(netDelayData + "ms");
                } else {
                    tv_latency.setText("--");
                }
                // isStop is not set here; onSaveInstanceState uses the hidden testing label to
                // detect a finished test instead.
                mAnimationDrawable.stop();
                iv_loading_view.setVisibility(View.GONE);
                tv_testing.setVisibility(View.GONE);
                tv_start_test.setVisibility(View.VISIBLE);
                tv_start_test.setText(R.string.speed_test_again);
                tv_speed_test_tip.setVisibility(View.VISIBLE);
                fl_start_backgroud.setVisibility(View.VISIBLE);
                speedTestMessageHandler.removeCallbacks(updateTestThread);
                Log.d("debug", "rW4085-- Thread is removed");
                intCounter = 10;
            }
        }
    };

    Runnable updateTestThread = new Runnable() {
        public void run() {
            // arg1 carries the counter at run time, and the handler compares it with 110.
            Message msg = speedTestMessageHandler.obtainMessage();
            msg.arg1 = intCounter;
            Log.d("debug", "rW4085-- Thread is Start  counter" + intCounter + " isStop:" + isStop);

            // Sends nothing once the counter is past 110 or after stopAnimationDrawable or a
            // failed probe has set isStop.
            if (intCounter <= 110 && !isStop) {
                Log.d("debug", "rW4085-- current counter is :" + intCounter);
                speedTestMessageHandler.sendMessage(msg);
            } else {
                Log.d("debug", "rW4085-- updateThread is removed");

                //Thread的开始和结束 由isStop控制
                speedTestMessageHandler.removeCallbacks(updateTestThread);
            }
        }
    };

    /**
     * Handles the three server replies on the main thread, casting event.data to NetWorkTest in
     * each case.
     */
    public void onEventMainThread(APIMessageBean event) {
        switch (event.event) {

            //网络测试 开始
            case EventConstant.APIEVENT_NETWORK_TEST:
                if (event.success) {
                    if (event.data != null) {
                        netWorkTestResult = (NetWorkTest) event.data;
                        strUrl = netWorkTestResult.getUrl();
                        // A byDVRType of 0 sends the probe straight to the device over LAPI, and
                        // any other value goes through DeviceListManager. Both run in the
                        // background and report back through networkTestResultAfter.
                        if (deviceInfoBean_netTest.getByDVRType() == 0) {
                            isIPCNetWork(deviceInfoBean_netTest, size, number, duration, strUrl, lAPIAsyncTaskCallBack);
                        } else {
                            isNVRNetWork();
                        }
                    } else {
                        // Success without data only shows a toast; polling keeps running until the
                        // counter ends it.
                        ToastUtil.longShow(SpeedTestAct.this, event.description);
                    }
                } else {
                    ToastUtil.longShow(SpeedTestAct.this, event.description);
                    Log.d("debug", "rW4085-- Thread is Stop:" + isStop);
                    stopAnimationDrawable();
                }
                break;
            //动态网速测试 返回速度测试结果
            case EventConstant.APIEVENT_GET_NETTEST_RESULT:
                if (event.success) {
                    if (event.data != null) {
                        NetWorkTest testResult = (NetWorkTest) event.data;
                        // Setting getFlag makes the next poll message show this value and stop.
                        getFlag = true;
                        Log.d("debug", "get result is :" + getFlag);

                        int percent = Integer.parseInt(testResult.getSizeper());
                        // Dividing percent by 10000 turns it into a fraction. 4.1472E7 equals size
                        // × number × 8 (1440 × 3600 × 8), and 5000 equals duration × 1000, which
                        // gives Kbps. Example: a percent of 5000 gives 0.5 × 41472000 / 5000 =
                        // 4147.
                        upStreamData = String.valueOf((int) ((percent / 10000.0f * 4.1472E7f) / 5000.0f));

                    } else {
                        ToastUtil.longShow(SpeedTestAct.this, event.description);
                    }
                } else {
                    // Only the network-error text stops the test; other failures leave polling to
                    // run until the counter ends it.
                    if (checkNetWork(event.description)) {
                        ToastUtil.longShow(SpeedTestAct.this, event.description);
                        stopAnimationDrawable();
                    }
                }
                break;
            //动态网速测试 网络时延
            case EventConstant.APIEVENT_GET_NETDELAY_RESULT:
                // Unlike the other cases, event.success is not checked here; any data is taken as
                // the delay.
                if (event.data != null) {
                    NetWorkTest delayData = (NetWorkTest) event.data;
                    netDelayData = delayData.getDelay();
                    getLatencyFlag = true;
                } else {
                    if (checkNetWork(event.description)) {
                        stopAnimationDrawable();
                    }
                }
                break;
        }
    }

    /**
     * Runs on a background thread through the subclass. It returns at once when the login status
     * is 0; otherwise it PUTs the probe parameters to the device, and the reply goes to the
     * callback.
     */
    @Background
    public void isIPCNetWork(DeviceInfoBean deviceInfoBean, int PacketSize, int PacketNum, int Duration, String strUrl, LAPIAsyncTaskCallBack lAPIAsyncTaskCallBack){
        //登出状态不需要请求Response
        if (deviceInfoBean.getmLoginStatus()==0)
        {
            return;
        }
        // The body is the text "Json=" followed by a JSON object holding size, num, duration and
        // the server URL.
        String netTomographyURL = "http://" + deviceInfoBean.getsDevIP() + ":" + deviceInfoBean.getwDevPort() +"/LAPI/V1.0/System/NetworkTomography";
        String NetTomography = "Json=\n{\"size\": " + PacketSize + ",\n" +
                " \"num\": " + PacketNum + ",\n " +
                "\"duration\": " + Duration + ",\n" +
                " \"url\": \"" + strUrl + "\"}";
        LAPIAsyncTask.getInstance().doPut(netTomographyURL,  deviceInfoBean, NetTomography, lAPIAsyncTaskCallBack);
    }

    /**
     * A parsed status code of 0 keeps the test running, and any other code becomes -1. Parse
     * errors are dropped and HTTP failures are only logged, so in those cases polling runs until
     * the counter ends it.
     */
    private LAPIAsyncTaskCallBack lAPIAsyncTaskCallBack = new LAPIAsyncTaskCallBack()
    {
        @Override
        public void onSuccess(String response) {
            try {
                DialogUtil.dismissProgressDialog();
                Gson gson = new Gson();
                LAPIResponse lapiResponse = gson.fromJson(response, LAPIResponse.class);
                if (lapiResponse.getResponse().getStatusCode() == 0)
                {
                    networkTestResultAfter(0);
                }
                else
                {
                    networkTestResultAfter(-1);
                }
            } catch (Exception e) {
            }

        }

        @Override
        public void onFailure(int httpErrorCode) {
            Log.d("lapi fail ", "lapi fail " + httpErrorCode);
        }
    };



    /**
     * Runs on the UI thread through the subclass. Code 0 only clears isStop; any other code stops
     * the test and resets the counter. The IPC path passes only 0 or -1, so code 8, which shows
     * the mapped error text, can come only from DeviceListManager.
     */
    @UiThread
    void networkTestResultAfter(int code){
        if (code == 0){
            isStop = false;
        }else {
            final String msg = ErrorCodeUtil.getStringByErrorCode(deviceInfoBean_netTest.getMediaProtocol(), mActivity, code, true);
            System.out.println("APIEVENT_NETWORK_TEST--- errorcode:" + code);
            if (8 == code) {
                ToastUtil.longShow(SpeedTestAct.this, msg);
            } else {
                ToastUtil.longShow(SpeedTestAct.this, R.string.test_device_responsetofailed);
            }
            isStop = true;
            // stopAnimationDrawable resets the view only while the animation runs; the lines below
            // remove the poll either way.
            if (mAnimationDrawable.isRunning()) {
                stopAnimationDrawable();
            }
            speedTestMessageHandler.removeCallbacks(updateTestThread);
            intCounter = 10;
        }
    }

    @Background
    void isNVRNetWork(){
        // Media type 0 is used when no device is set.
        int mediaType = deviceInfoBean_netTest != null ? deviceInfoBean_netTest.getMediaProtocol() : 0;
        // Called only from the network-test reply, after strUrl has been set; the returned code is
        // handled as on the IPC path.
        networkTestResultAfter(DeviceListManager.getInstance().isNetWork(mediaType, userId,size,number,duration,strUrl));
    }

    public void onEventMainThread(BaseMessageBean event) {

    }

    /**
     * Compares desc with the localized network-error string, ignoring case; desc must not be null.
     */
    private boolean checkNetWork(String desc) {
        String networkerror = getString(R.string.networkerror_text);
        return desc.equalsIgnoreCase(networkerror);
    }

    @Override
    public void setSubClassContext() {

    }

    @Override
    public void initBaseTitle() {
        if(mBaseTitle!=null)
        {
            // The title height becomes the status-bar height plus MainActivity.baseTitleHeight
            // converted from dp to px; the method does nothing when the view is absent.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBaseTitle.getLayoutParams();
            params.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            Log.d("TEST11",""+(ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight)));
            mBaseTitle.setLayoutParams(params);
        }
    }
}
