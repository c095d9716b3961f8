/*
 * Shows the screen that appears after a device is added over Wi-Fi, and runs a five-second
 * on-screen countdown before closing the add flow through WiFiAddActivityManager. main reads the
 * device ID, and showInit posts the countdown runnable on a main-looper Handler. The first tick
 * calls toSetRST. When VERSION_TYPE is 1, toSetRST starts the one-second refreshTime loop, first
 * disabling DST on the doorbell-help device if that mode is active. Otherwise it opens
 * DSTConfigActivity instead. The runnable, toSetRST and refreshTime share mCountTime and isfinsh,
 * and onDestroy clears the Handler and sets it to null.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.uniarch.mobile.phone.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.custom.DSTBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.manager.WiFiAddActivityManager;
import lanvitia.operation.util.InnerUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.ToastUtil;

@EActivity(R.layout.activity_wifi_set_success)
public class WiFiAddSuccessActivity extends BaseActivity {

    @ViewById(R.id.acs_rl_top_bar)
    RelativeLayout mBaseTitle;

    @ViewById(R.id.acs_ib_back)
    ImageButton ibBack;

    @ViewById(R.id.acs_ib_close)
    ImageButton ibClose;

    @ViewById(R.id.acs_btn_status)
    Button statusButton;

    @ViewById(R.id.acs_tv_connect_states_tips)
    TextView tvConnectStatesTips;

    @ViewById(R.id.acs_iv_status_icon)
    ImageView ivStatusIcon;

    /**
     * Seconds shown in the tip text. refreshTime shows the value and then decrements it, and the
     * runnable closes the flow once it drops below 1.
     */
    private int mCountTime = 5;
    /**
     * Messages reach this handler only through direct handleMessage calls from toSetRST. A what of
     * 2 runs refreshTime; a what of 1 comes from the DSTConfigActivity path.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mHandler.removeCallbacksAndMessages(mRunnableCountDown);
            } else if (msg.what == 2) {
                refreshTime();
            }
        }
    };

    /**
     * True until the first tick, so toSetRST runs at most once; toSetRST clears it, and every
     * later tick goes to refreshTime.
     */
    private boolean isfinsh = true;
    private String deviceID;
    /**
     * Trace from mCountTime 5 on the VERSION_TYPE 1 path: tick one calls toSetRST, and refreshTime
     * shows 5 and leaves 4. Later ticks show 4, 3, 2 and 1, leaving 0. The next tick sees 0 and
     * finishes the flow, about five seconds after the first tick.
     */
    private Runnable mRunnableCountDown = new Runnable() {
        @Override
        public void run() {
            if (mHandler != null) {
                if (mCountTime < 1) {
                    WiFiAddActivityManager.finishActivity();
                } else {
                    if (isfinsh) {
                        toSetRST();
                    } else {
                        refreshTime();
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The contains check keeps the same instance from being registered twice.
        if (!WiFiAddActivityManager.activityList.contains(this)) {
            WiFiAddActivityManager.addActivity(this);
        }
    }

    @AfterViews
    void main() {
        // Used only on the non-helper branch of toSetRST; in doorbell-help mode the helper's
        // device ID is used instead.
        deviceID = getIntent().getStringExtra("deviceID");
        showInit();
    }

    private void toSetRST() {
        isfinsh = false;

        Message message = Message.obtain();
        if (HttpUrlConstant.VERSION_TYPE == 1) {
            // In doorbell help mode, disable DST on the device
            if (DoorbellHelpActivity.isInDoorbellHelp) {
                // Looks up the device by DoorbellHelpActivity.deviceID, not by this screen's
                // deviceID.
                DeviceInfoBean ibBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(DoorbellHelpActivity.deviceID);
                DSTBean dstBean = new DSTBean();
                // When no DST JSON is stored, a new DSTBean is used, so only enableDST is set
                // explicitly before saving.
                String strDST = SharedXmlUtil.getInstance((mContext)).read("DSTConfig", "");
                Gson gson = new Gson();
                if (!strDST.equals("")) {
                    dstBean = gson.fromJson(strDST, DSTBean.class);
                }
                dstBean.setEnableDST(0);
                strDST = gson.toJson(dstBean);
                // Saves the config through the cloud first, then pushes it to the device on a
                // background thread via setDSTConfig.
                DeviceListManager.getInstance().saveCloudDeviceDSTConfig(ibBean, strDST);
                setDSTConfig(ibBean, dstBean);
            }
            message.what = 2;
            // handleMessage is called directly, so refreshTime is invoked on this thread rather
            // than through the message queue.
            mHandler.handleMessage(message);

        } else {
            ToastUtil.shortShow(this, getString(R.string.device_add_success_time_set));
            Intent intent1 = new Intent();
            intent1.putExtra("fromWhichActivity", "ConnectStatusActivity");
            // The helper's device ID is sent to DSTConfigActivity in doorbell-help mode; otherwise
            // this screen's intent ID is sent.
            if (DoorbellHelpActivity.isInDoorbellHelp) {
                intent1.putExtra("deviceID", DoorbellHelpActivity.deviceID);
            } else {
                intent1.putExtra("fromWhichActivity", "ConnectStatusActivity");
                intent1.putExtra("deviceID", deviceID);
            }
            // This path never calls refreshTime, so no further tick is posted and the countdown
            // stops while DSTConfigActivity opens.
            message.what = 1;
            mHandler.handleMessage(message);
            intent1.setClass(mContext, InnerUtil.parse(DSTConfigActivity.class));
            mContext.startActivity(intent1);
        }
    }

    @Click(R.id.acs_ib_close)
    void clickClose() {
        // Close only acts while the back button is hidden, which is the state showInit sets. It
        // removes the pending tick before finishing, so the runnable cannot close the flow a
        // second time.
        if (ibBack.getVisibility() != View.VISIBLE) {
            if (mHandler != null) {
                mHandler.removeCallbacks(mRunnableCountDown);
            }
            WiFiAddActivityManager.finishActivity();
        }
    }

    @Click(R.id.acs_ib_back)
    void clickBack() {
        finish();
    }

    @Click(R.id.acs_btn_status)
    void clickConnect() {
        WiFiAddActivityManager.finishActivity();
    }

    @Background
    void setDSTConfig(DeviceInfoBean ibBean, DSTBean dstBean) {
        DeviceListManager.getInstance().setDSTConfig(ibBean, dstBean);
    }

    @Override
    public void onEventMainThread(BaseMessageBean busMessageBean) {

    }

    @Override
    public void onEventMainThread(APIMessageBean apiMessageBean) {

    }

    @Override
    public void setSubClassContext() {

    }

    @Override
    public void initBaseTitle() {
        if (mBaseTitle != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBaseTitle.getLayoutParams();
            // Height is the status bar plus the title height converted from dp. For example, a 24
            // px status bar plus a dip2px result of 96 gives 120 px.
            layoutParams.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // A null token removes every pending callback and message. Any tick already dequeued
            // sees mHandler as null and does nothing.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    @UiThread
    void refreshTime() {
        // Shows the current count before decrementing, so the first call after showInit still
        // shows 5.
        String connectStatesTwoTips = String.format(getString(R.string.connect_states_two_tips), mCountTime);
        tvConnectStatesTips.setText(connectStatesTwoTips);
        mCountTime--;
        // Re-posting the runnable every second is what drives the countdown loop.
        mHandler.postDelayed(mRunnableCountDown, 1000);
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onBackPressed() {
        // The system back key does nothing while the back button is hidden. Since showInit hides
        // it, the user leaves through close or the status button.
        if (ibBack.getVisibility() == View.VISIBLE) {
            clickBack();
        }
    }

    @UiThread
    void showInit() {
        ibBack.setVisibility(View.GONE);
        ibClose.setVisibility(View.VISIBLE);
        statusButton.setVisibility(View.VISIBLE);
        statusButton.setText(R.string.jump_button_text_one);
        // Resets the count on each showInit so the countdown always starts from 5.
        mCountTime = 5;
        String connectStatesTwoTips = String.format(getString(R.string.connect_states_two_tips), mCountTime);
        tvConnectStatesTips.setText(connectStatesTwoTips);
        Glide.with(this).load(R.drawable.loaded_successfully).into(ivStatusIcon);
        if (mHandler != null) {
            // The first tick runs about 50 ms after showing; it calls toSetRST because isfinsh is
            // still true.
            mHandler.postDelayed(mRunnableCountDown, 50);
        }
    }

}
