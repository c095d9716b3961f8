/*
 * Hosts a web-based remote configuration page for one device and channel, taken from the launching
 * intent, by starting the webapp runtime through EntryProxy and forwarding lifecycle, key,
 * configuration and activity-result calls to it. A progress dialog and a 10-second Timer run from
 * onCreate; unless event 41112 or onDestroy cancels them, the screen closes with a failure toast.
 * Requests from the page arrive as WEB_GO_TO_PAGE and WEB_DO_FUNCTION events and go to goToPage,
 * which opens native screens, or doFunction, which changes alarm settings or unbinds the device.
 * Results of those HTTP calls come back through the APIMessageBean handler, which answers the page
 * through the stored iWebview and callbackID. Static handler, runnable and counters keep a
 * 60-second resend lock for the transfer verification code, shared by every instance of this
 * screen.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.uniarch.mobile.phone.R;
import com.lanvitia.webapi.bean.Cloud.VerificationCodeBean;

import io.dcloud.EntryProxy;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;
import io.dcloud.feature.internal.sdk.SDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.custom.LaunchParamsBean;
import lanvitia.model.bean.custom.WebDoFunctionBean;
import lanvitia.model.bean.custom.WebGoToPageBean;
import lanvitia.model.bean.custom.WebInfoUpdateBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.httpdata.HttpDataModelV2;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.listener.WebappModeListener;
import lanvitia.operation.manager.AlarmPushManager;
import lanvitia.operation.manager.ChannelListManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.manager.SharedRecordManager;
import lanvitia.operation.util.CloudDeviceUtil;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.InnerUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.PCMUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.operation.wrapper.JavaScriptEZAPP;
import lanvitia.view.custom.WithVitualNavRelativeLayout;
import lanvitia.view.fragment.SpeedTestAct;
import lanvitia.view.presenter.QuickDevicePresenter;

/**
 * Description	:远程配置界面
 */

@EActivity(R.layout.act_remote_config)
public class RemoteConfigActivity extends BaseActivity {

    /**
     * Root layout that reports size changes; its width callback tells the page which navigation
     * layout to use.
     */
    @ViewById(R.id.arc_wvrl_root)
    WithVitualNavRelativeLayout rcRoot;
    @ViewById(R.id.rc_rl_root)
    FrameLayout rlRoot;

    /**
     * Raw launch parameters from the intent, given to WebappModeListener and passed on unchanged
     * to the alarm audio screen (function 14).
     */
    private String mLaunchParams;
    /**
     * Callback target of the most recent doFunction request; a new request overwrites it, so only
     * the latest page call gets the later HTTP result.
     */
    private String callbackID;
    private IWebview iWebview;
    /**
     * Channel of the configured device; defaults to 0 when the intent has no such extra, which
     * goToPage treats as device level.
     */
    public int remoteConfigChannelIndex = 0;
    /**
     * Static, so the most recently created instance sets it for all; used to match device events
     * and to build the preference keys read back in the HTTP result handler.
     */
    public static String remoteConfigDeviceID = "";
    private String phoneMail;
    private String entranceName;
    /**
     * Kept because the runtime is started in main(), after views are bound, not in onCreate, and
     * it still needs the saved state.
     */
    private Bundle savedInstance;
    /**
     * Created once in main(); onPause, onResume, onDestroy, the key handlers and onActivityResult
     * all call it without a null check, so main() must have run first.
     */
    EntryProxy mEntryProxy = null;
    /**
     * Seconds left in the resend lock; runnable counts it down from 60 and puts it back to 60 at
     * the end.
     */
    private static int recLen = 60;
    /**
     * True while a new transfer code may be requested; goToPage function 8 refuses with a wait
     * toast while it is false.
     */
    private static boolean isResend = true;
    /**
     * Copy of recLen that the wait toast formats as the remaining seconds.
     */
    private static int count;
    /**
     * Load timeout task and its timer, created in initLoadingDialog and cancelled by event 41112
     * or onDestroy.
     */
    TimerTask task;
    Timer timer;
    @Override
    public void setSubClassContext() {
    }

    @Override
    public void initBaseTitle() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is stored so main() can pass it to the runtime once views exist.
        savedInstance = savedInstanceState;
        Intent intent = getIntent();
        mLaunchParams = intent.getStringExtra("launchParams");
        entranceName = intent.getStringExtra("entranceName");
        // Static field overwritten on every launch, so an older instance still open sees the
        // newest device ID.
        remoteConfigDeviceID = intent.getStringExtra("remoteConfigDeviceID");
        remoteConfigChannelIndex = intent.getIntExtra("remoteConfigChannelIndex", 0);
        // The 10-second timeout starts here, before views are bound or the web runtime is created,
        // so web loading time counts against it.
        initLoadingDialog();
    }

    /**
     * Runs after AndroidAnnotations binds rcRoot and rlRoot, which the runtime listener and the
     * layout callback need.
     */
    @AfterViews
    void main() {
        // The null check keeps the runtime from being created twice if this method runs again on
        // the same instance.
        if (null == mEntryProxy) {
            mEntryProxy = EntryProxy.init(this, new WebappModeListener(this, rlRoot, mLaunchParams, entranceName));
            // Starts the runtime in WEBAPP mode with the saved state captured in onCreate.
            mEntryProxy.onCreate(this, savedInstance, SDK.IntegratedMode.WEBAPP, null);
        }
        rcRoot.setOnLayoutKeyChange(new WithVitualNavRelativeLayout.OnLayoutKeyChange() {
            @Override
            public void onLayoutKeyChangeHeight(int heightDiff) {
            }

            @Override
            public void onLayoutKeyChangeWidth(int widthDiff) {
                // Tells the page "0" when the reported width is below the screen width and "1"
                // otherwise; for example, with a 1080-pixel screen, 1000 gives "0" and 1080 gives
                // "1".
                if (widthDiff < ScreenUtil.getScreenWidth(getApplicationContext())) {
                    JavaScriptEZAPP.adaptiveNav("0");
                } else {
                    JavaScriptEZAPP.adaptiveNav("1");
                }
            }

            @Override
            public void onPortLandChange(int width, int height) {
            }
        });
    }


    /**
     * 显示加载弹窗，10秒内未被取消则关闭弹窗、提示加载失败并退出当前界面
     */
    private void initLoadingDialog() {
        DialogUtil.showRemoteConfigProgressDialog(this);
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                DialogUtil.dismissRemoteConfigProgressDialog();
                toastTips();
                RemoteConfigActivity.this.finish();
            }
        };
        // Single run after 10,000 ms; the task never repeats.
        timer.schedule(task, 10*1000);
    }

    /**
     * AndroidAnnotations makes calls to this method run on the main thread, so the timer thread
     * can call it.
     */
    @UiThread
    public void toastTips() {
        ToastUtil.shortShow(mContext, R.string.remote_config_load_fail);
    }

    @Override
    public void onPause() {
        super.onPause();
        mEntryProxy.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mEntryProxy.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled first so its task cannot finish or toast on a destroyed screen;
        // Timer.cancel has no effect when called again after event 41112 has already cancelled it.
        timer.cancel();
        super.onDestroy();
        // The runtime is stopped during destroy, not in onStop.
        mEntryProxy.onStop(this);
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onEventMainThread(BaseMessageBean baseMessageBean) {
        // Dispatches app events; codes not listed here are ignored.
        switch (baseMessageBean.event) {
            case EventConstant.VIEW_QUEUE_DEVICE_INFO_COMPLETED:
                DeviceInfoBean deviceInfoBean = (DeviceInfoBean) baseMessageBean.data;
                // Version info goes to the page only when the finished device query is about the
                // configured device.
                if (deviceInfoBean != null) {
                    // A shared device whose share-origin flag is false and which has no
                    // share-limit bean is matched through the list of devices shown for that
                    // share, not by its own ID.
                    if (deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView() && null == deviceInfoBean.getShareLimitBean()) {
                        List<DeviceInfoBean> infoBeanList = DeviceListManager.getInstance().getShareShowDevices(deviceInfoBean.getDeviceID());
                        // initVersion runs once per matching entry, so two entries with the
                        // configured ID push the version info twice.
                        for (DeviceInfoBean item : infoBeanList) {
                            if (remoteConfigDeviceID.equals(item.getDeviceID())) {
                                LogUtil.i(true, "RemoteConfig WEB, initVersion funShare");
                                initVersion();
                            }
                        }
                    } else if (remoteConfigDeviceID.equals(deviceInfoBean.getDeviceID())) {
                        LogUtil.i(true, "RemoteConfig WEB, initVersion");
                        initVersion();
                    }
                }
                break;
            // Both a cancelled quick-device binding and a jump to the device list close this
            // screen.
            case EventConstant.APIEVENT_CANAEL_QUICK_DEVICE_BIND:
            case EventConstant.VIEW_JUMP_TO_DEVICELIST:
                finish();
                break;
            case EventConstant.QUICK_CANCEL_BIND_FAILED_TOAST_MESSAGE:
                String errorTips = (String) baseMessageBean.data;
                ToastUtil.longShow(this, errorTips);
                break;
            case EventConstant.WEB_GO_TO_PAGE:
                goToPage((WebGoToPageBean) baseMessageBean.data);
                break;
            case EventConstant.WEB_DO_FUNCTION:
                doFunction((WebDoFunctionBean) baseMessageBean.data);
                break;
            case EventConstant.NET_CONNECT_CHANGE:
                // Sends the page "1" when connected and "0" when not, under the key isNetConnect.
                String isNetConnect = NetworkUtil.isConnect(CustomApplication.getInstance()) ? "1" : "0";
                List<WebInfoUpdateBean> info = new ArrayList<>();
                info.add(new WebInfoUpdateBean("isNetConnect", isNetConnect));
                JavaScriptEZAPP.updateWebInfo(info);
                break;
            // Raw event code 41112 cancels the load timeout; apart from onDestroy, it is the only
            // place that does.
            case 41112:
                task.cancel();
                timer.cancel();
                break;
        }
    }

    private void initVersion() {
        LaunchParamsBean launchParamsBean = new LaunchParamsBean();
        // The manager fills launchParamsBean as an output argument, and the two values are read
        // from it afterwards.
        DeviceListManager.getInstance().initVersionInfo(remoteConfigDeviceID, remoteConfigChannelIndex, launchParamsBean);

        List<WebInfoUpdateBean> info = new ArrayList<>();
        WebInfoUpdateBean hasNewVersion = new WebInfoUpdateBean("hasNewVersion", launchParamsBean.getHasNewVersion());
        WebInfoUpdateBean versionNumber = new WebInfoUpdateBean("versionNumber", launchParamsBean.getVersionNumber());
        info.add(hasNewVersion);
        info.add(versionNumber);
        // Both values go to the page in one update.
        JavaScriptEZAPP.updateWebInfo(info);
    }

    /**
     * 页面跳转
     *
     * @param webGoToPageBean js传递参数
     */
    private void goToPage(WebGoToPageBean webGoToPageBean) {
        //防止重复点击
        if (RealPlayActivity.isFastDoubleClick()) {
            // Fast repeat taps are dropped before any lookup.
            return;
        }
        // Requests for a device unknown to the device list are ignored with no feedback.
        DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(webGoToPageBean.getDeviceID());
        if (deviceInfoBean == null) {
            return;
        }
        ChannelInfoBean channelInfoBean = null;
        // Channel lookup happens only for channel indexes above 0; at 0 channelInfoBean stays
        // null, and only function 9 reads it, and only when the index is above 0.
        if (webGoToPageBean.getChannelIndex() > 0) {
            channelInfoBean = ChannelListManager.getInstance().getChannelInfoByDeviceIDAndChlIndex(webGoToPageBean.getDeviceID(), webGoToPageBean.getChannelIndex());
            if (channelInfoBean == null) {
                return;
            }
        }
        Intent intent = new Intent();
        // The page's function number selects the target screen; the cases that return early show a
        // toast or start a flow of their own and never reach openAct.
        switch (webGoToPageBean.getFunctionNo()) {
            case 1://设备修改
                intent.putExtra("deviceID", webGoToPageBean.getDeviceID());
                intent.setClass(mContext, InnerUtil.parse(DeviceModifyActivity.class));
                break;
            case 4://设备升级
                intent.putExtra("deviceID", webGoToPageBean.getDeviceID());
                intent.putExtra("chlIndex", webGoToPageBean.getChannelIndex());
                intent.setClass(mContext, InnerUtil.parse(DeviceVersionActivity.class));
                break;
            case 5://快速设备修改
                intent.putExtra("deviceID", webGoToPageBean.getDeviceID());
                intent.setClass(mContext, InnerUtil.parse(QuickDeviceModifyActivity.class));
                break;

            case 6://协议修改
                intent.putExtra("deviceID", webGoToPageBean.getDeviceID());
                intent.setClass(mContext, InnerUtil.parse(ModifyProtocolActivity.class));
                break;
            case 7://分享设备
                intent.putExtra("deviceID", webGoToPageBean.getDeviceID());
                intent.putExtra("chlIndex", webGoToPageBean.getChannelIndex());
                intent.setClass(mContext, InnerUtil.parse(ShareDeviceActivity.class));
                break;
            case 8://设备转让
                // Transfer needs a network and an unlocked resend state before any dialog is
                // shown.
                if (!NetworkUtil.isConnect(mContext)) {
                    ToastUtil.shortShow(mContext, R.string.network_disconnect);
                    return;
                }
                if (!isResend){
                    // count is the seconds left; for example, 15 seconds after the lock starts it
                    // is 45, and that is the number formatted into the message.
                    String toastTips= String.format(getResources().getString(R.string.transfer_erro_wait_try),count);
                    ToastUtil.shortShow(this,toastTips);
                    return;
                }
                // Transfer continues through a confirmation and a verification code request, so
                // this case returns instead of opening a screen here.
                clickTransferBefor(deviceInfoBean);
                return;
            case 9://导出诊断
                // A device counts as offline when there is no network or its login status is 0;
                // the message names a channel or the device depending on the requested index.
                if ((!NetworkUtil.isConnect(mContext)) || deviceInfoBean.getmLoginStatus() == 0) {
                    if (webGoToPageBean.getChannelIndex() > 0) {
                        ToastUtil.shortShow(mContext, R.string.remote_config_channel_offline);
                    } else {
                        ToastUtil.shortShow(mContext, R.string.remote_config_device_offline);
                    }
                    return;
                } else {
                    if (webGoToPageBean.getChannelIndex() > 0) {
                        // For a channel request, the channel's video detail status 0 is also
                        // treated as offline.
                        if (channelInfoBean.getVideoChlDetailInfoBean().getEnStatus() == 0) {
                            ToastUtil.shortShow(mContext, R.string.remote_config_channel_offline);
                            return;
                        }
                    }
                    intent.putExtra("deviceID", webGoToPageBean.getDeviceID());
                    intent.putExtra("chlIndex", webGoToPageBean.getChannelIndex());
                    intent.setClass(mContext, InnerUtil.parse(ExportDiagnosisActivity.class));
                }
                break;
            case 10:
                if ((!NetworkUtil.isConnect(mContext)) || deviceInfoBean.getmLoginStatus() == 0) {
                    ToastUtil.shortShow(mContext, R.string.remote_config_device_offline);
                    return;
                } else {
                    intent.putExtra("deviceID", webGoToPageBean.getDeviceID());
                    intent.setClass(mContext, InnerUtil.parse(FaceLibActivity.class));
                }
                break;
            case 11:
                if ((!NetworkUtil.isConnect(mContext)) || deviceInfoBean.getmLoginStatus() == 0) {
                    ToastUtil.shortShow(mContext, R.string.remote_config_device_offline);
                    return;
                } else {
                    intent.putExtra("deviceID", webGoToPageBean.getDeviceID());
                    intent.setClass(mContext, InnerUtil.parse(VehicleLibActivity.class));
                }
                break;
            case 12:
                if ((!NetworkUtil.isConnect(mContext)) || deviceInfoBean.getmLoginStatus() == 0) {
                    ToastUtil.shortShow(mContext, R.string.remote_config_device_offline);
                    return;
                } else {
                    Bundle bundle = new Bundle();
                    // The speed test screen receives the whole device bean as a Serializable extra
                    // instead of an ID.
                    bundle.putSerializable("testDeviceInfoBean", deviceInfoBean);
                    intent.putExtras(bundle);
                    intent.setClass(mContext, InnerUtil.parse(SpeedTestAct.class));
                }
                break;
            case 14:
                // The alarm audio screen receives the same launch parameters and device ID this
                // screen was started with.
                intent.putExtra("launchParams", mLaunchParams);
                intent.putExtra("remoteConfigDeviceID", remoteConfigDeviceID);
                intent.setClass(mContext, InnerUtil.parse(AlarmAudioActivity.class));
                break;
        }
        openAct(intent);
    }

    /**
     * 功能调用
     *
     * @param webDoFunctionBean js传递参数
     */
    private void doFunction(WebDoFunctionBean webDoFunctionBean) {
        //防止重复点击
        if (RealPlayActivity.isFastDoubleClick()) {
            // Fast repeat taps are dropped before any lookup or callback.
            return;
        }

        final DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(webDoFunctionBean.getDeviceID());
        if (deviceInfoBean == null) {
            return;
        }
        // The channel lookup only checks that the channel exists; the bean itself is not used
        // afterwards.
        if (webDoFunctionBean.getChannelIndex() > 0) {
            ChannelInfoBean channelInfoBean = ChannelListManager.getInstance().getChannelInfoByDeviceIDAndChlIndex(webDoFunctionBean.getDeviceID(), webDoFunctionBean.getChannelIndex());
            if (channelInfoBean == null) {
                return;
            }
        }
        // Stored so the HTTP result handler can answer this page request later.
        iWebview = webDoFunctionBean.getiWebview();
        callbackID = webDoFunctionBean.getCallbackID();
        switch (webDoFunctionBean.getFunctionNo()) {
            case 2://移动侦测
                // 判断网络连接状态
                if (!NetworkUtil.isConnect(mContext)) {
                    // 网络状况错误时，弹出提示
                    ToastUtil.shortShow(mContext, R.string.net_none);
                    // Without a network the page is told ERROR at once, and no setting is written.
                    JSUtil.execCallback(webDoFunctionBean.getiWebview(), webDoFunctionBean.getCallbackID(), "", JSUtil.ERROR, true);
                    return;
                }
                // Only devices with login type 1 are handled; for other types no dialog is shown
                // and no callback is sent.
                if (deviceInfoBean.getLoginType() == 1) {
                    // "1" from the page means switch on; any other value means off.
                    boolean isCheck = webDoFunctionBean.getIntentValue().equals("1") ? true : false;
                    DialogUtil.showDetectionAlarmProgressDialog(mContext);
                    // The requested state is saved before the server answers; the HTTP result
                    // handler flips it back if the call fails.
                    SharedXmlUtil.getInstance(mContext).write("motionDetectionjpushvip"+deviceInfoBean.getDeviceID(),isCheck);
                    // Quick devices and ordinary devices send the setting through different
                    // AlarmPushManager calls.
                    if (deviceInfoBean.isQuickDevice()) {
                        AlarmPushManager.getInstance(mContext).receiveQuickDeviceAlarmSet(deviceInfoBean, isCheck);
                    } else {
                        AlarmPushManager.getInstance(mContext).receiveDeviceAlarmSet(deviceInfoBean, isCheck);
                    }
                }
                break;
            case 3://门铃开关
                // 判断网络连接状态
                if (!NetworkUtil.isConnect(mContext)) {
                    // 网络状况错误时，弹出提示
                    ToastUtil.shortShow(mContext, R.string.net_none);
                    JSUtil.execCallback(webDoFunctionBean.getiWebview(), webDoFunctionBean.getCallbackID(), "", JSUtil.ERROR, true);
                    return;
                }
                if (deviceInfoBean.getLoginType() == 1) {
                    boolean isCheck = webDoFunctionBean.getIntentValue().equals("1") ? true : false;
                    DialogUtil.showDetectionAlarmProgressDialog(mContext);
                    // Doorbell state is saved ahead of the call in the same way, under a key built
                    // from "doorbellCall" and the device ID, and is flipped back on failure.
                    SharedXmlUtil.getInstance(mContext).write("doorbellCall"+deviceInfoBean.getDeviceID(), isCheck);
                    AlarmPushManager.getInstance(mContext).doorbellCallSwitchSet(deviceInfoBean, isCheck,true);
                }
                break;
            case 13://设备解绑
                // Unbinding needs confirmation; only button 1 starts deviceDelete, and the result
                // arrives as an event, not as a page callback.
                DialogUtil.showAskDialog(mContext, R.string.dialog_cancel_bind,
                        R.string.dialog_is_cancel_bind, R.string.determine, R.string.cancel, new DialogUtil.OnClickDialogBtnListenner() {
                            @Override
                            public void onClickDialogBtn(int nCurrentButton) {
                                if (nCurrentButton == 1) {// 确定按钮
                                    deviceDelete(deviceInfoBean);
                                }
                            }
                        }, false);
                break;
        }
    }

    /**
     * 删除设备：停止语音对讲，取消设备分享或取消设备绑定
     *
     * @param deviceInfoBean 要删除的设备
     */
    private void deviceDelete(DeviceInfoBean deviceInfoBean) {
        // Voice talk is stopped only when a voice handle is open (not -1) and it belongs to this
        // device.
        if (PCMUtil.mVoiceComHandle != -1 && RealPlayActivity.voiceDevId != null && RealPlayActivity.voiceDevId.equals(deviceInfoBean.getDeviceID())) {
            closeIntercomPopDialog();
            closeVoiceTalk();
        }
        // A shared device only cancels its share, and only when the share-origin flag is set or a
        // share-limit bean exists; otherwise an error toast is shown and nothing is sent.
        if (deviceInfoBean.isShare()) {
            if (deviceInfoBean.isShareFromEZView()) {
                DialogUtil.showDeleteDeviceProgressDialog(mContext);
                CloudDeviceUtil.cancelEquipmentShared(mContext, deviceInfoBean);
            } else {
                if (null != deviceInfoBean.getShareLimitBean()) {
                    DialogUtil.showDeleteDeviceProgressDialog(mContext);
                    CloudDeviceUtil.cancelEquipmentShared(mContext, deviceInfoBean);
                } else {
                    ToastUtil.shortShow(mContext, R.string.err_code_false);
                }
            }
        } else {
            // An owned device is unbound; quick devices use the presenter, and the others use the
            // cloud call, whose result the HTTP handler turns into finish or an error toast.
            DialogUtil.showDeleteDeviceProgressDialog(mContext);
            if (deviceInfoBean.isQuickDevice()) {
                QuickDevicePresenter mQuickDevicePresenter = new QuickDevicePresenter(CustomApplication.getInstance());
                mQuickDevicePresenter.cancelBindingQuickDev(deviceInfoBean);
            } else {
                CloudDeviceUtil.cancelEquipmentBind(mContext, deviceInfoBean);
            }
        }
    }

    /**
     * AndroidAnnotations runs this on a background thread, so stopping audio input does not block
     * the main thread.
     */
    @Background
    void closeVoiceTalk() {
        PCMUtil.getInstance().stopInputVoice();
    }

    private void clickTransferBefor(DeviceInfoBean deviceInfoBean) {
        // If the device or any of its channels is shared to others, the user must confirm (button
        // 1) before the code is requested; otherwise the request starts at once.
        if (CheckShare(deviceInfoBean)) {
            DialogUtil.showDeviceTransferDialog(mContext, R.string.transfer_sharing, null, R.string.gesture_password_modify_ok, R.string.gesture_password_modify_cancel, new DialogUtil.OnClickDialogBtnListenner() {
                @Override
                public void onClickDialogBtn(int nCurrentButton) {
                    if (nCurrentButton == 1) {
                        getVerificationCode();
                    }
                }
            }, false);
        } else {
            getVerificationCode();
        }
    }

    /***
     * 判断是否存在分享记录，是则提示用户
     */
    private boolean CheckShare(DeviceInfoBean deviceInfoBean) {
        // Returns true at once when the device itself is shared to others; otherwise only DVR type
        // 1 devices have their channels checked.
        boolean isCheckShare = false;
        if (SharedRecordManager.getInstance().isDeviceShareToOthers(deviceInfoBean))
            return true;

        if (deviceInfoBean.getByDVRType() == 1) {
            List<ChannelInfoBean> list = ChannelListManager.getInstance().getChannelInfoByDeviceID(deviceInfoBean.getDeviceID());
            // Stops at the first channel that is shared to others.
            for (ChannelInfoBean item : list) {
                if (SharedRecordManager.getInstance().isChannelShareToOthers(item)) {
                    isCheckShare = true;
                    break;
                }
            }
        }
        return isCheckShare;
    }

    /**
     * 获取验证码
     */
    private void getVerificationCode() {
        // The progress dialog stays open until the APIEVENT_TRANSFER_GETVERIFICATION result closes
        // it.
        DialogUtil.showProgressDialog(this, null, null);
        VerificationCodeBean verificationCodeBean = new VerificationCodeBean();
        // With VERSION_TYPE 0 the saved phone number is used in account mode 1 and the saved email
        // otherwise; any other VERSION_TYPE always uses the phone number.
        if (HttpUrlConstant.VERSION_TYPE == 0) {
            if (HttpUrlConstant.LoginAccountMode == 1) {
                phoneMail = SharedXmlUtil.getInstance(this).read("phone_number_text", null);
                verificationCodeBean.setMobileNum(phoneMail);
            } else {
                phoneMail = SharedXmlUtil.getInstance(this).read("email_text", null);
                verificationCodeBean.setEmail(phoneMail);
            }
        } else {
            phoneMail = SharedXmlUtil.getInstance(this).read("phone_number_text", null);
            verificationCodeBean.setMobileNum(phoneMail);
        }
        verificationCodeBean.setCheckRepeat(false);
        // The result is posted back as APIEVENT_TRANSFER_GETVERIFICATION and handled in the HTTP
        // result handler below.
        HttpDataModelV2.getInstance().getVerificationCod(verificationCodeBean, EventConstant.APIEVENT_TRANSFER_GETVERIFICATION);
    }


    /**
     * 处理HTTP接口返回的事件
     *
     * @param apiMessageBean :HTTP接口返回的封装bean
     */
    @Override
    public void onEventMainThread(APIMessageBean apiMessageBean) {
        switch (apiMessageBean.event) {
            case EventConstant.APIEVENT_DEVICE_ALARM_PUSH:
            case EventConstant.APIEVENT_QUICK_DEVICE_ALARM_PUSH: {
                // The stored state is read under the configured device's key; on failure it is
                // written back inverted, so a stored true becomes false.
                boolean isMotionDetection=SharedXmlUtil.getInstance(this).read("motionDetectionjpushvip"+remoteConfigDeviceID,false);
                if (apiMessageBean.success){
                    // Both alarm results answer the callback saved by the latest doFunction
                    // request.
                    JSUtil.execCallback(iWebview, callbackID, "", JSUtil.OK, true);
                } else   {
                    SharedXmlUtil.getInstance(this).write("motionDetectionjpushvip"+remoteConfigDeviceID,!isMotionDetection);
                    JSUtil.execCallback(iWebview, callbackID, "", JSUtil.ERROR, true);
                }
                DialogUtil.dismissDetectionAlarmProgressDialog();
            }
            break;

            case EventConstant.DOORBELL_CALL_SWITCH_SET_MANUAL: {
                boolean isDoorbellCall = SharedXmlUtil.getInstance(this).read("doorbellCall" + remoteConfigDeviceID, false);
                if (apiMessageBean.success) {
                    JSUtil.execCallback(iWebview, callbackID, "", JSUtil.OK, true);
                } else {
                    SharedXmlUtil.getInstance(this).write("doorbellCall" + remoteConfigDeviceID, !isDoorbellCall);
                    JSUtil.execCallback(iWebview, callbackID, "", JSUtil.ERROR, true);
                }
                DialogUtil.dismissDetectionAlarmProgressDialog();
            }
            break;

            case EventConstant.APIEVENT_TRANSFER_GETVERIFICATION:
                // 取消myDialog提示框
                DialogUtil.dismissProgressDialog();
                if (apiMessageBean.success) {
                        // 开始计时60s倒计时
                        handler.postDelayed(runnable, 1000);
                        // 跳转
                        Intent intent = new Intent();
                        intent.putExtra("deviceID", remoteConfigDeviceID);
                        openAct(intent, VerificationActivity.class, true);
                } else {
                        // On failure the server's description is shown and no lock starts.
                        ToastUtil.shortShow(mContext,apiMessageBean.description);
                }
                break;
            case EventConstant.APIEVENT_CANAEL_EQUIPMENT_BIND:
            case EventConstant.APIEVENT_CANCEL_EQUIPMENT_SHARED:
                if (apiMessageBean.success) {
                    // On success the screen closes and the server's description is shown; on
                    // failure only an unbind result gets the extra unbind-failed text.
                    finish();
                    ToastUtil.shortShow(mContext, apiMessageBean.description);
                } else {
                    if (EventConstant.APIEVENT_CANAEL_EQUIPMENT_BIND == apiMessageBean.event) {
                        ToastUtil.longShow(mContext, apiMessageBean.description + " " + getString(R.string.unbindfail));
                    } else {
                        ToastUtil.longShow(mContext, apiMessageBean.description);
                    }
                }
                // The delete progress dialog is closed for both success and failure.
                DialogUtil.dismissDeleteDeviceProgressDialog();
                break;
            // A successful transfer closes this screen; a failed one is silently ignored here.
            case EventConstant.APIEVENT_DEVICE_TRANSFER:
                if (apiMessageBean.success) {
                    // 取消当前Activity
                    finish();
                }
                break;
        }
    }

    /**
     * Each tick takes one second off and reposts itself while time remains; for example, the first
     * tick leaves 59 and locks, and the sixtieth reaches 0, resets to 60 and unlocks.
     */
    public static Runnable runnable = new Runnable() {
        @Override
        public void run() {
            recLen--;
            count = recLen;
            if (recLen > 0) {
                isResend = false;
                handler.postDelayed(this, 1000);
            } else {
                recLen = 60;
                isResend = true;
            }
        }
    };

    /**
     * Static handler on the main looper that drives the countdown; message code 1 drops all
     * pending ticks and unlocks at once.
     */
    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                handler.removeCallbacksAndMessages(null);
                recLen = 60;
                isResend = true;
            }
        }
    };


    // ----- 按键监听 -----
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The web runtime gets each key event first; the activity's own handling runs only when
        // the runtime does not consume it.
        boolean result = mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onKeyDown, new Object[]{keyCode,
                event});
        if (!result) {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onKeyUp, new Object[]{keyCode,
                event});
        if (!result) {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Long presses follow the same order: the runtime first, then the superclass.
        boolean result = mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onKeyLongPress, new Object[]{keyCode, event});
        if (!result) {
            result = super.onKeyLongPress(keyCode, event);
        }
        return result;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            // The orientation is read from the current resources, not from newConfig, before it is
            // given to the runtime.
            int requestedOrientation = this.getResources().getConfiguration().orientation;
            if (mEntryProxy != null) {
                mEntryProxy.onConfigurationChanged(this, requestedOrientation);
            }
            super.onConfigurationChanged(newConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Activity results go only to the web runtime; the superclass method is not called here.
        mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onActivityResult, new Object[]{requestCode, resultCode, intent});
    }
}
