/*
 * Runs the full-screen incoming doorbell call: it rings or vibrates, shows live video from the
 * doorbell, opens voice talk, and lets the user answer, mute or hang up. main() reads the call
 * details from the launching intent. It expires the call at once if its enable time has passed.
 * Otherwise it starts the ring, an optional auto-hang-up timer and playback: the RTSP view when
 * the device is logged in, or the CDN view while a login is started. Event-bus messages then
 * handle login results, stream stops, network loss and phone calls, and public static flags such
 * as isCalling and voiceQuality hold call state outside the instance. With more than one callee
 * the cloud is asked whether someone else already answered before voice talk opens; with one
 * callee voice talk opens early and answering only switches the audio on.
 */
package lanvitia.view.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.uniarch.mobile.phone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import pub.devrel.easypermissions.EasyPermissions;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.httpdata.HttpDataModel;
import lanvitia.operation.asynclapi.LAPIAsyncTask;
import lanvitia.operation.asynclapi.LAPIAsyncTaskCallBack;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.AlarmInfoSearchManager;
import lanvitia.operation.manager.ChannelListManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.AbMd5;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.DoorbellCallUtil;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.PCMUtil;
import lanvitia.operation.util.PermissionUtils;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.operation.wrapper.PlayerWrapper;
import lanvitia.playgrid.view.view.DoorbellCallPlayContainView;
import lanvitia.playgrid.view.view.DoorbellCallPlayContainView_;
import lanvitia.view.custom.WithVitualNavRelativeLayout;

@EActivity(R.layout.activity_doorbell_call)
public class DoorbellCallActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @ViewById(R.id.adc_wvnrl_root)
    WithVitualNavRelativeLayout layout_root; // 添加虚拟键监听控件
    @ViewById(R.id.adc_rl_black_screen)
    RelativeLayout adc_rl_black_screen;
    @ViewById(R.id.adc_tv_device_name)
    TextView doorbellName;
    @ViewById(R.id.adc_fl_container_view)
    RelativeLayout viewPlayRoot;
    /**
     * Both play views are created in initPlayView and given the same doorbellChannel bean;
     * setPlayMode keeps exactly one of them visible.
     */
    private DoorbellCallPlayContainView doorbellCallRtspPlayContainView; //RTSP播放view
    private DoorbellCallPlayContainView doorbellCallCdnPlayContainView; //CDN播放view

    @ViewById(R.id.adc_rl_call_answer)
    RelativeLayout viewAnswer;
    @ViewById(R.id.adc_rl_call_mute)
    RelativeLayout viewMute;
    @ViewById(R.id.adc_rl_call_hang_up)
    RelativeLayout viewHangup;

    @ViewById(R.id.adc_tv_answer_time)
    TextView viewAnswerTime;
    @ViewById(R.id.adc_ib_mute)
    ImageButton buttonMute;

    @ViewById(R.id.adc_tv_voice_quality)
    TextView tipVoiceQualityBad;

    private DeviceInfoBean doorbellDevice;  //门铃设备，用于登录门铃和打开语聊使用
    /**
     * Stays null when deviceID is not in the device list; otherwise it is the device's first
     * channel, or a new bean holding only the device ID when the device has no channels.
     */
    private ChannelInfoBean doorbellChannel; //门铃通道,可能为空,用于保存播放时的信息
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;

    private HeadsetReceiver headsetReceiver;

    private int mScreenWidth = 0;
    private int mScreenHeight = 0;

    /**
     * countdownTimer hangs up when nobody answers within the intent's countdown; cdnPlayTimer
     * stops a CDN stream that is still open after cdnCountdown.
     */
    private Timer countdownTimer, cdnPlayTimer;
    private long countdown;
    /**
     * 90 * 1000 = 90000 ms, so the CDN stream is cut after 90 seconds.
     */
    private long cdnCountdown = 90 * 1000;

    /**
     * main() starts playback itself, so the first onResume skips the restart; later resumes
     * restart the stream that onStop stopped.
     */
    private boolean firstOnResume = true;
    /**
     * Chooses which view onResume restarts; setPlayMode sets it, and a CDN error clears it.
     */
    private boolean isNeedCdn;

    public static String deviceID;
    public static String cdnStreamUrl;

    private String alarmID;
    /**
     * Wall-clock time in milliseconds after which main() treats the call as expired and hangs up
     * without ringing.
     */
    private long doorbellCallEnableTime;

    /**
     * Read from the intent with a default of 2, so a missing extra selects the multiple-callee
     * answer path; any value of 1 or less selects the single-callee path.
     */
    public static int doorbellCalleeNum;

    /**
     * Set true in onCreate and false first thing in clickHangup, so voice-talk results that arrive
     * after hang-up close the channel instead of answering.
     */
    public static boolean isCalling;
    public static boolean isMute;
    public static boolean hasClickAnswer;
    public static boolean onceEnterCall;

    /**
     * Both handlers post to the main looper; answerHandler drives the once-per-second call timer
     * and is set to null in onDestroy to end that loop.
     */
    private Handler viewHandler = new Handler(Looper.getMainLooper());
    private Handler answerHandler = new Handler(Looper.getMainLooper());
    /**
     * Seconds since the call was answered, shown through formatTime.
     */
    private int answerTime = 0;

    /**
     * Set while a voice-talk open is in flight so that repeated openVoiceTalk calls start only one
     * attempt; talkResult clears it.
     */
    private boolean isOpenVoiceTalk = false;
    /**
     * Makes setDoorbellCallMode send the answer reports only once per call, even when voice talk
     * is reopened after answering.
     */
    private boolean hasUpdateCallStatus = false;

    private final static int RC_VOICETALK_PERM = 102;
    /**
     * Records that the user tapped answer with one callee, so onPermissionsGranted continues the
     * answer after the permission prompt.
     */
    private boolean isSingleClick = false;
    /**
     * Cleared only by the countdown timeout, so a hang-up caused by no answer skips
     * reportCloudHangup.
     */
    private boolean isNeedReportCloud = true;
    private long lastClickTime;
    public static int voiceQuality = 8; // 语音质量，范围0～10，小于4为不良，为0时定时挂断
    private Timer voiceQualityTimer;
    private long voiceQualitydown = 30000;  //语音质量持续为0时自动挂断的延时

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Marked as calling before any view or background work exists, because startPlay and the
        // voice-talk callbacks check this flag.
        isCalling = true;

        //电话接入耳机监听广播
        IntentFilter intentFilter = new IntentFilter();
        // The headset-plug broadcast is sticky, so registering here delivers the current headset
        // state at once and sets the audio route before the call is answered.
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        if (headsetReceiver == null) {
            headsetReceiver = new HeadsetReceiver();
        }
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(headsetReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Undoes the keep-on, full-screen and hidden-bar settings applied in onResume so the next
        // screen is not left in call mode.
        ScreenUtil.setScreenKeepOn(this, false);
        ScreenUtil.clearFullScreen(this);
        ScreenUtil.showBottomBar(getWindow());

        doorbellCallRtspPlayContainView.onPause();
        doorbellCallCdnPlayContainView.onPause();

        // Stops both streams; onResume starts the RTSP or CDN stream again according to isNeedCdn.
        pausePlayViews(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the ringtone and vibration in case the activity ends before the user answers.
        cancelRingDown();

        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        if (answerHandler != null) {
            // Nulling answerHandler also ends answerCountRunnable, which reposts itself only while
            // this field is non-null.
            answerHandler.removeCallbacksAndMessages(null);
            answerHandler = null;
        }

        if (cdnPlayTimer != null) {
            cdnPlayTimer.cancel();
            cdnPlayTimer = null;
        }

        // Cancels a pending poor-voice hang-up so it cannot fire after the screen is gone.
        if (voiceQualityTimer != null) {
            voiceQualityTimer.cancel();
            voiceQualityTimer = null;
        }

        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
        }
    }

    /**
     * 停止铃声
     */
    public void cancelRingDown() {
        // Nulls each field after releasing it, so calling this again from key presses, answer,
        // screen-off and onDestroy does nothing.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }

        if (this.vibrator != null) {
            this.vibrator.cancel();
            this.vibrator = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applies this screen's exit animation in place of the default transition.
        overridePendingTransition(R.anim.anim_no, R.anim.anim_bottom_out);
    }

    @Override
    public void setSubClassContext() {
    }

    @Override
    public void initBaseTitle() {

    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The reported width and height may still follow the old orientation, so the larger value
        // becomes the width in landscape and the smaller in portrait; for example, w = 1080 and h
        // = 2340 in landscape give mScreenWidth 2340 and mScreenHeight 1080.
        int w = ScreenUtil.getScreenWidth(this);
        int h = ScreenUtil.getScreenHeight(this);
        // 横屏
        if (newConfig.screenHeightDp < newConfig.screenWidthDp) {
            if (h < w) {
                mScreenWidth = w;
                mScreenHeight = h;
            } else {
                mScreenWidth = h;
                mScreenHeight = w;
            }
        } else // 竖屏
        {
            if (h > w) {
                mScreenWidth = w;
                mScreenHeight = h;
            } else {
                mScreenWidth = h;
                mScreenHeight = w;
            }
        }
        onScreenChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Landscape (height below width) hides the black overlay and goes full screen; portrait
        // shows the overlay and leaves full screen.
        if (mScreenHeight < mScreenWidth) {
            adc_rl_black_screen.setVisibility(View.GONE);
            ScreenUtil.setFullScreen(this);
        } else {
            adc_rl_black_screen.setVisibility(View.VISIBLE);
            ScreenUtil.clearFullScreen(this);
        }

        ScreenUtil.setScreenKeepOn(this, true);
        ScreenUtil.hideBottomBar(getWindow());

        if (firstOnResume) {
            firstOnResume = false;
        } else {
            if (isNeedCdn) {
                startPlay(true, false);
            } else {
                startPlay(false, false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Left empty so the back key cannot leave a ringing or active call; the screen ends through
     * clickHangup.
     */
    @Override
    public void onBackPressed() {

    }

    @AfterViews
    void main() {
        LogUtil.i(true, "Doorbell Pro----doorbell speed test call time call view start");

        //取消门铃呼叫通知
        synchronized (DoorbellCallUtil.lock) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (DoorbellCallUtil.notificationIdList != null) {
                for (int notificationId : DoorbellCallUtil.notificationIdList) {
                    LogUtil.i(true, "Doorbell Pro----DoorbellCallActivity cancel notification = notificationId" + notificationId);
                    mNotificationManager.cancel(notificationId);
                }
                DoorbellCallUtil.notificationIdList.clear();
            }
        }

        onceEnterCall = true;

        // Closes any voice talk left open elsewhere before this call tries to open its own.
        closeAllVoiceTalkBG();

        mScreenWidth = ScreenUtil.getScreenWidth(this);
        mScreenHeight = ScreenUtil.getScreenHeight(this);
        // The root layout reports when the virtual navigation bar changes the usable width or
        // height, and the play views are resized to match.
        layout_root.setOnLayoutKeyChange(new WithVitualNavRelativeLayout.OnLayoutKeyChange() {

            @Override
            public void onPortLandChange(int paramInt1, int paramInt2) {

            }

            @Override
            public void onLayoutKeyChangeWidth(int curWidth) {
                mScreenWidth = curWidth;
                onScreenChanged();
            }

            @Override
            public void onLayoutKeyChangeHeight(int curHeight) {
                mScreenHeight = curHeight;
                onScreenChanged();
            }

        });

        Intent intent = getIntent();
        deviceID = intent.getStringExtra("deviceID");
        // A missing countdown reads as 0, and then no auto-hang-up timer is scheduled.
        countdown = intent.getLongExtra("countdown", 0);
        doorbellCalleeNum = intent.getIntExtra("doorbellCalleeNum", 2);
        cdnStreamUrl = intent.getStringExtra("doorbellCdnStreamUrl");
        alarmID = intent.getStringExtra("doorbellCallAlarmID");
        // A missing enable time reads as 0, which is always earlier than the current time, so the
        // call is treated as expired and hung up at once.
        doorbellCallEnableTime = intent.getLongExtra("doorbellCallEnableTime", 0);
        LogUtil.i(true, "Doorbell Pro----DoorbellCallActivity getIntent, countdown = " + countdown);

        DoorbellCallUtil.hasDealWith(this, true, false);

        doorbellDevice = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(deviceID);
        if (doorbellDevice != null) {
            doorbellName.setText(doorbellDevice.getN2());
            List<ChannelInfoBean> doorbellChannelList = ChannelListManager.getInstance().getChannelInfoByDeviceID(doorbellDevice.getDeviceID());
            if (doorbellChannelList.size() > 0) {
                doorbellChannel = doorbellChannelList.get(0);
            } else {
                doorbellChannel = new ChannelInfoBean();
                doorbellChannel.setDeviceID(deviceID);
            }
        }

        // Expired calls skip the ring, the timers and playback and go straight to hang-up.
        if (System.currentTimeMillis() > doorbellCallEnableTime) {
            LogUtil.i(true, "Doorbell Pro----overtime, finish");
            clickHangup();
        } else {
            // MainActivity's doorbellTimer is cancelled and cleared because this screen now
            // handles the call.
            if (MainActivity.doorbellTimer != null) {
                MainActivity.doorbellTimer.cancel();
                MainActivity.doorbellTimer = null;
                LogUtil.i(true, "Doorbell Pro----timer cancel");
            }

            //设置横屏
            ScreenUtil.setLandscape(this);

            //设置自动挂断的定时器
            if (countdown > 0) {
                countdownTimer = new Timer();
                countdownTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        toast(getResources().getString(R.string.doorbell_call_timeout));
                        isNeedReportCloud = false;
                        clickHangup();
                    }
                }, countdown);
            }

            //播放铃声
            try {
                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                mediaPlayer.setDataSource(this, uri);
                mediaPlayer.setLooping(true);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }

            //振动模式时震动
            AudioManager audio = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            if (audio.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
                if (vibrator.hasVibrator()) {
                    long[] pattern = {1000, 1000}; // 停止 开启
                    vibrator.vibrate(pattern, 0);
                }
            }

            //初始化播放视图
            initPlayView();

            //播放
            if (doorbellDevice != null) {
                // A login status of 1 takes the RTSP path; any other value starts a login and
                // shows the CDN stream until APIEVENT_DEVICE_LOGINSUCCESS arrives.
                if (doorbellDevice.getmLoginStatus() == 1) {
                    setPlayMode(false);
                    startPlay(false, true);
                } else {
                    LogUtil.i(true, "Doorbell Pro----loginDeviceNow2222，n2 = " + doorbellDevice.getN2());
                    DeviceListManager.getInstance().loginDeviceNow(doorbellDevice);

                    setPlayMode(true);
                    startPlay(true, true);

                    // If the CDN stream is still open after cdnCountdown, the CDN stream is
                    // stopped and a long-play message is shown on that view.
                    cdnPlayTimer = new Timer();
                    cdnPlayTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (doorbellChannel.getCdnUlStreamHandle() != -1) {
                                pausePlayViews(true);
                                doorbellCallCdnPlayContainView.showLoadingText(getResources().getString(R.string.doorbell_call_cdn_play_long_time));
                                LogUtil.i(true, "Doorbell play long time, pause");
                            }
                        }
                    }, cdnCountdown);
                }
            }

            //进入呼叫状态
            isMute = false;
            hasClickAnswer = false;
            // With one callee, voice talk opens before the user answers so that answering only has
            // to start the microphone; without permission the request is made here and
            // onPermissionsGranted opens it.
            if (doorbellCalleeNum <= 1) {
                if (PermissionUtils.hasPhoneAndRecordPermission(this)) {
                    if (doorbellDevice != null) {  //单对讲设备不为空
                        if (doorbellDevice.getmLoginStatus() == 1) {
                            startVoiceTalk();
                        }
                    }
                } else {
                    PermissionUtils.requestPhoneAndRecordPermission(this, RC_VOICETALK_PERM);
                }
            }
        }
    }

    private void initPlayView() {
        //RTSP播放view
        doorbellCallRtspPlayContainView = DoorbellCallPlayContainView_.build(this);
        doorbellCallRtspPlayContainView.setScreenWidth(mScreenWidth);
        doorbellCallRtspPlayContainView.setScreenHeight(mScreenHeight);
        doorbellCallRtspPlayContainView.setmChannelInfoBean(doorbellChannel);
        doorbellCallRtspPlayContainView.addPlayView(4);
        doorbellCallRtspPlayContainView.setHandler(viewHandler);
        viewPlayRoot.addView(doorbellCallRtspPlayContainView);

        //CDN播放view
        doorbellCallCdnPlayContainView = DoorbellCallPlayContainView_.build(this);
        doorbellCallCdnPlayContainView.setScreenWidth(mScreenWidth);
        doorbellCallCdnPlayContainView.setScreenHeight(mScreenHeight);
        doorbellCallCdnPlayContainView.setmChannelInfoBean(doorbellChannel);
        doorbellCallCdnPlayContainView.addPlayView(5);
        doorbellCallCdnPlayContainView.setHandler(viewHandler);
        viewPlayRoot.addView(doorbellCallCdnPlayContainView);
    }

    /**
     * Runs on an AndroidAnnotations background thread; isCdn picks the view to play, and
     * isInitStream is true only for the first start from main().
     */
    @Background
    void startPlay(boolean isCdn, boolean isInitStream) {
        // Off Wi-Fi, the mobile-data toast is shown once per app process, because
        // CustomApplication.isAskMobileTraffic stays true after the first time.
        if ((NetworkUtil.getActiveNetworkType(this) != ConnectivityManager.TYPE_WIFI)) {
            if (!CustomApplication.isAskMobileTraffic) {
                CustomApplication.isAskMobileTraffic = true;
                if (isCalling) {
                    toast(getResources().getString(R.string.toast_using_cellular_network));
                }
            }
        }
        showLoadingViews();

        if (isInitStream) {
            doorbellCallRtspPlayContainView.initStreamForAutoModel();
        }
        if (isCdn) {
            doorbellCallCdnPlayContainView.onResume();
            doorbellCallCdnPlayContainView.doorbellCdnLive();
        } else {
            doorbellCallRtspPlayContainView.onResume();
            doorbellCallRtspPlayContainView.doorbellRtspLive();
        }
    }

    void showLoadingViews() {
        // A stream handle of -1 means no stream is open, so only views without a stream show the
        // loading state.
        if (doorbellCallRtspPlayContainView.getmChannelInfoBean().getRtspUlStreamHandle() == -1) {
            doorbellCallRtspPlayContainView.showLoadingView(true);
        }
        if (doorbellCallCdnPlayContainView.getmChannelInfoBean().getCdnUlStreamHandle() == -1) {
            doorbellCallCdnPlayContainView.showLoadingView(true);
        }
    }

    /**
     * Collects each open stream as a protocol-to-handle map, sets its handle to -1 at once so the
     * view reads as stopped, and leaves the network stop to stopPlayViewsEx. isCdn true touches
     * only the CDN stream; false stops both. A stream whose channel has no DeviceInfoBean keeps
     * its handle and is not stopped.
     */
    void pausePlayViews(boolean isCdn) {
        List<HashMap<Integer, Long>> stopList = new ArrayList<>();

        if (!isCdn) {
            long rtspStreamHandle = doorbellCallRtspPlayContainView.getmChannelInfoBean().getRtspUlStreamHandle();
            if (rtspStreamHandle != -1) {
                DeviceInfoBean deviceInfoBean = doorbellCallRtspPlayContainView.getmChannelInfoBean().getDeviceInfoBean();
                if (deviceInfoBean != null) {
                    int mediaProtocol = deviceInfoBean.getMediaProtocol();
                    HashMap<Integer, Long> hashMap = new HashMap<>();
                    hashMap.put(mediaProtocol, rtspStreamHandle);
                    stopList.add(hashMap);
                    doorbellCallRtspPlayContainView.getmChannelInfoBean().setRtspUlStreamHandle(-1);
                    doorbellCallRtspPlayContainView.cancelTimer();
                    doorbellCallRtspPlayContainView.onPause();
                }
            }
        }

        long cdnStreamHandle = doorbellCallCdnPlayContainView.getmChannelInfoBean().getCdnUlStreamHandle();
        if (cdnStreamHandle != -1) {
            DeviceInfoBean deviceInfoBean = doorbellCallCdnPlayContainView.getmChannelInfoBean().getDeviceInfoBean();
            if (deviceInfoBean != null) {
                int mediaProtocol = deviceInfoBean.getMediaProtocol();
                HashMap<Integer, Long> hashMap = new HashMap<>();
                hashMap.put(mediaProtocol, cdnStreamHandle);
                stopList.add(hashMap);
                doorbellCallCdnPlayContainView.getmChannelInfoBean().setCdnUlStreamHandle(-1);
                doorbellCallCdnPlayContainView.cancelTimer();
                doorbellCallCdnPlayContainView.onPause();
            }
        }

        // The stop calls go to a background thread so the caller is not held up.
        stopPlayViewsEx(stopList);
    }

    @Background
    void stopPlayViewsEx(List<HashMap<Integer, Long>> stopList) {
        PlayerWrapper playerWrapper = new PlayerWrapper();
        for (HashMap<Integer, Long> hashMap : stopList) {
            for (Map.Entry entry : hashMap.entrySet()) {
                Integer key = (Integer) entry.getKey();
                Long stream = (Long) entry.getValue();
                playerWrapper.stopEx(key, stream, null);
                DeviceListManager.getInstance().turn2stunALL();
            }
        }
    }

    /**
     * Reached after the cloud answer check finds no other answerer, or when that check fails;
     * voice talk opens only if the device is logged in and not already talking, and otherwise the
     * spinner is closed and an offline toast is shown.
     */
    public void multipleCallAnswer() {
        //语聊
        if (doorbellDevice.getmLoginStatus() == 1) {
            if (!doorbellChannel.isVoiceTalking()) {
                LogUtil.i(true, "Doorbell Pro----DOORBELL_CALL_ANSWER_STATUS try voice:");
                clickVoiceTalk();
            }
        } else {
            LogUtil.i(true, "Doorbell Pro----DOORBELL_CALL_ANSWER_STATUS offline:");
            dismissDoorbellCallProgressDialog();
            if (isCalling) {
                toast(getResources().getString(R.string.doorbell_call_answer_device_offline));
            }
        }
    }

    void clickVoiceTalk() {
        startVoiceTalk();
    }

    private void startVoiceTalk() {
        // With no network, the disconnect toast appears only with several callees and before
        // answering (the mute view is still hidden); the channel is then closed and the spinner
        // dismissed.
        if (!NetworkUtil.isConnect(this)) {
            if (doorbellCalleeNum > 1) {
                if (viewMute.getVisibility() != View.VISIBLE) {
                    if (isCalling) {
                        toast(getResources().getString(R.string.network_disconnect));
                    }
                }
            }
            closeVoiceTalk(doorbellChannel);
            dismissDoorbellCallProgressDialog();
        } else {
            // A voice handle other than -1 means a session is already open, so all sessions are
            // closed before this one is opened.
            if (PCMUtil.mVoiceComHandle == -1) {
                openVoiceTalk(doorbellChannel);
            } else {
                closeAllVoiceTalkBG();
                openVoiceTalk(doorbellChannel);
            }
        }
    }

    @UiThread
    public void closeVoiceTalk(ChannelInfoBean channel) {
        channel.setVoiceTalking(false);

        if (PCMUtil.mVoiceComHandle != -1) {
            PCMUtil.getInstance().stopInputVoice();
        }

        closeIntercomPopDialog();
    }

    void openVoiceTalk(ChannelInfoBean channel) {
        // Only the first call while an open is pending starts voiceTalk_startInputVoice;
        // talkResult clears the flag when the attempt ends.
        if (!isOpenVoiceTalk) { // false : 没有在打开语聊
            isOpenVoiceTalk = true;
            // true : 正在打开语聊

            voiceTalk_startInputVoice(channel);
        }
    }

    @Background
    void voiceTalk_startInputVoice(ChannelInfoBean channel) {
        // Synchronizes on RealPlayActivity's voice-talk lock, so this and live-view voice talk
        // never open at the same time.
        synchronized (RealPlayActivity.voice_talk_lock) {
            try {
                int res = -1;
                int is_recorder_use = 0;
                // Every open first closes all existing voice sessions so only this device's
                // session remains.
                PCMUtil.getInstance().closeAllVoiceTalk();
                Long mLUserID = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(deviceID).getlUserID();

                // If the recorder is not usable, res stays -1 and is_recorder_use stays 0, which
                // leads to the 1 s sleep below before the failure is reported.
                if (PCMUtil.getInstance().isAudioRecorderCanUse()) {
                    is_recorder_use = 1;
                    if (mLUserID != null) {
                        res = PCMUtil.getInstance().startInputVoice(
                                mLUserID, channel.getChannel(),
                                channel.getVideoChlDetailInfoBean().getSzChlName(), deviceID,
                                true, channel.getDoorbellCallLiveStream());
                    }

                    if (res == 0) {
                        // With several callees, voice talk opens only after the user answers, so
                        // the audio mode is set and recording starts at once. When MainActivity
                        // already holds an AudioManager, the speaker is used unless a wired
                        // headset is on.
                        if (doorbellCalleeNum > 1) {
                            if (MainActivity.mAudioManager == null) {
                                MainActivity.mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                            } else {
                                MainActivity.mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                                if (MainActivity.mAudioManager.isWiredHeadsetOn()) {
                                    MainActivity.mAudioManager.setSpeakerphoneOn(false);
                                } else {
                                    MainActivity.mAudioManager.setSpeakerphoneOn(true);
                                }
                            }
                            InputTalkThread t = new InputTalkThread();
                            t.start();
                        }

                        // If the call was hung up while this was opening, the new session is
                        // closed again.
                        if (!isCalling) {
                            hasClickAnswer = false;
                            closeVoiceTalk(doorbellChannel);
                        }
                    }
                }

                if (res == 0) {
                    talkResult(res);
                    LogUtil.i(true, "doorbell----voiceTalk success");
                } else {
                    if (is_recorder_use == 0) {
                        LogUtil.i(true, "doorbell----voiceTalk fail，audio recorder");
                        // With one callee, talkResult retries on each failure, so this sleep
                        // spaces recorder failures to at most one attempt per second.
                        Thread.sleep(1000);
                    }
                    talkResult(res);
                    LogUtil.i(true, "doorbell----voiceTalk fail:" + res);
                }
            } catch (Exception e) {
                e.printStackTrace();
                talkResult(-1);
                LogUtil.e(true, "doorbell----startVoiceTalk:Exception error");
            }
        }
    }

    @UiThread
    void talkResult(int res) {
        isOpenVoiceTalk = false;
        try {
            if (doorbellCalleeNum > 1) {
                if (res == 0) {
                    if (isCalling) {
                        doorbellChannel.setVoiceTalking(true);
                        // The mute view becomes visible only in setDoorbellCallMode, so its
                        // visibility marks whether the call has been answered.
                        if (viewMute.getVisibility() != View.VISIBLE) {
                            toast(getResources().getString(R.string.doorbell_call_answer_success));
                            setDoorbellCallMode(true);

                            LogUtil.i(true, "Doorbell Pro----talkResult， multiple，success");
                        } else {
                            LogUtil.i(true, "Doorbell Pro----talkResult， multiple，success recover");
                        }
                    } else {
                        closeVoiceTalk(doorbellChannel);
                    }
                } else {
                    if (isCalling) {
                        if (viewMute.getVisibility() != View.VISIBLE) {
                            if (res == 235) {
                                toast(getResources().getString(R.string.doorbell_call_answer_fail));
                            } else {
                                toast(getResources().getString(R.string.doorbell_call_answer_fail));
                            }

                            LogUtil.i(true, "Doorbell Pro----talkResult， multiple，fail");
                        } else {
                            openVoiceTalk(doorbellChannel);
                        }
                    }
                }
            } else {
                if (res == 0) {
                    if (isCalling) {
                        doorbellChannel.setVoiceTalking(true);
                        if (viewMute.getVisibility() != View.VISIBLE) {
                            if (hasClickAnswer) {
                                singleCallAnswer();
                                LogUtil.i(true, "Doorbell Pro----talkResult，hasClickAnswer");
                            }
                        }
                    } else {
                        closeVoiceTalk(doorbellChannel);
                    }
                } else {
                    if (isCalling) {
                        if (viewMute.getVisibility() != View.VISIBLE) {
                            if (hasClickAnswer) {
                                LogUtil.i(true, "Doorbell Pro----talkResult，single answer fail");
                                toast(getResources().getString(R.string.doorbell_call_answer_fail));
                            }
                            hasClickAnswer = false;
                        }
                        // With one callee, each failure calls openVoiceTalk again, so attempts
                        // repeat until one succeeds or isCalling turns false.
                        openVoiceTalk(doorbellChannel);

                        LogUtil.i(true, "Doorbell Pro----talkResult，fail:openVoiceTalk");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dismissDoorbellCallProgressDialog();
        }
    }

    @Background
    void closeAllVoiceTalkBG() {
        try {
            PCMUtil.getInstance().closeAllVoiceTalk();
            closeIntercomDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @UiThread
    public void closeIntercomDialog() {
        //关闭对讲弹窗
        closeIntercomPopDialog();
    }

    /**
     * Switches the screen to answered mode, sets communication mode with the speaker on unless a
     * wired headset is connected, and starts microphone input on its own thread.
     */
    public void singleCallAnswer() {
        if (isCalling) {
            toast(getResources().getString(R.string.doorbell_call_answer_success));
        }

        setDoorbellCallMode(true);

        if (MainActivity.mAudioManager == null) {
            MainActivity.mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            MainActivity.mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            MainActivity.mAudioManager.setSpeakerphoneOn(!MainActivity.mAudioManager.isWiredHeadsetOn());
        } else {
            MainActivity.mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            MainActivity.mAudioManager.setSpeakerphoneOn(!MainActivity.mAudioManager.isWiredHeadsetOn());
        }

        InputTalkThread t = new InputTalkThread();
        t.start();
    }

    /**
     * Static so the thread holds no reference to the activity; the recording runs on its own
     * thread, away from the UI and the annotation background threads.
     */
    private static class InputTalkThread extends Thread {
        @Override
        public void run() {
            PCMUtil.getInstance().recordToByteArr(8000, 2);
        }
    }

    /**
     * Shows one play view and hides the other; choosing RTSP also cancels the CDN long-play timer,
     * since that timer only concerns the CDN stream.
     */
    public void setPlayMode(boolean isCdn) {
        if (isCdn) {
            isNeedCdn = true;

            doorbellCallRtspPlayContainView.setVisibility(View.GONE);
            doorbellCallRtspPlayContainView.getPlayView().setVisibility(View.GONE);

            //CDN
            doorbellCallCdnPlayContainView.setVisibility(View.VISIBLE);
            doorbellCallCdnPlayContainView.getPlayView().setVisibility(View.VISIBLE);
        } else {
            isNeedCdn = false;
            if (cdnPlayTimer != null) {
                cdnPlayTimer.cancel();
                cdnPlayTimer = null;
            }

            //RTSP
            doorbellCallRtspPlayContainView.setVisibility(View.VISIBLE);
            doorbellCallRtspPlayContainView.getPlayView().setVisibility(View.VISIBLE);

            doorbellCallCdnPlayContainView.setVisibility(View.GONE);
            doorbellCallCdnPlayContainView.getPlayView().setVisibility(View.GONE);
        }
    }

    @UiThread
    public void setDoorbellCallMode(boolean isAnswer) {
        if (isAnswer) {
            viewAnswer.setVisibility(View.GONE);
            viewMute.setVisibility(View.VISIBLE);

            if (answerHandler != null) {
                answerTime = 0;
                String curTime = formatTime(answerTime * 1000);
                viewAnswerTime.setText(curTime);
                answerHandler.postDelayed(answerCountRunnable, 1000);
            }

            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }

            if (!hasUpdateCallStatus) {
                hasUpdateCallStatus = true;

                reportCloudAnswer();
                reportDoorbellAnswer();
            }
        }
    }

    @UiThread
    public void toast(String content) {
        ToastUtil.shortShow(this, content);
    }

    @UiThread
    public void onScreenChanged() {
        if (mScreenHeight < mScreenWidth) {
            adc_rl_black_screen.setVisibility(View.GONE);
            ScreenUtil.setFullScreen(this);
        } else {
            adc_rl_black_screen.setVisibility(View.VISIBLE);
            ScreenUtil.clearFullScreen(this);
        }

        doorbellCallRtspPlayContainView.changeViews(mScreenWidth, mScreenHeight);
        doorbellCallCdnPlayContainView.changeViews(mScreenWidth, mScreenHeight);
    }

    @Click(R.id.adc_rl_call_hang_up)
    void clickHangup() {
        isCalling = false;
        closeVoiceTalk(doorbellChannel);

        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.DOORBELL_CALL_FINISH, null));

        // The device hang-up step runs only when the call was answered, shown by the visible mute
        // view.
        if (viewMute.getVisibility() == View.VISIBLE) {
            reportDoorbellHangup();
        }

        if (isNeedReportCloud) {
            reportCloudHangup();
        }

        queryRecord();

        // Each doorbell in the list is looked up again by ID, and only those with login status 1
        // are queried.
        List<DeviceInfoBean> deviceInfoList = DeviceListManager.getInstance().getDoorbellList(this);
        if (!deviceInfoList.isEmpty()) {
            for (DeviceInfoBean deviceInfo : deviceInfoList) {
                String deviceID = deviceInfo.getDeviceID();
                DeviceInfoBean bean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(deviceID);
                if (bean != null && bean.getmLoginStatus() == 1) {
                    //门铃查询事件
                    LogUtil.i(true, "Doorbell Pro: queryDeviceInfo, clickHangup n2 = " + deviceInfo.getN2());
                    DeviceListManager.getInstance().deviceDoQuery(bean);
                }
            }
        }

        finish();
    }

    @Background
    void reportCloudHangup() {
        String userName = StringUtil.getUserName(this);
        HttpDataModel.getInstance(this).setDoorbellCallStatus(alarmID, AbMd5.MD5(alarmID));
    }

    @Background
    void reportDoorbellHangup() {
    }

    private class ReportDoorbellCallBack implements LAPIAsyncTaskCallBack {
        String url;
        String params;
        int reportDoorbellCount = 1;
        int reportType;

        public ReportDoorbellCallBack(String url, String params, int reportType) {
            this.url = url;
            this.params = params;
            this.reportType = reportType;
        }

        @Override
        public void onSuccess(String s) {
            LogUtil.i(true, "Doorbell call, set onSuccess, type = " + reportType);
        }

        @Override
        public void onFailure(int i) {
            LogUtil.i(true, "Doorbell call, set onFailure, count = " + reportDoorbellCount + "----type =" + reportType);

            reportDoorbellCount++;
            if (reportDoorbellCount <= 3) {
                LAPIAsyncTask.getInstance().doPut(url,
                        doorbellDevice,
                        params,
                        this);
            }
        }
    }

    @Background
    void reportCloudAnswer() {
        String userName = StringUtil.getUserName(this);
        HttpDataModel.getInstance(this).setDoorbellCallStatus(alarmID, userName);
    }

    @Background
    void reportDoorbellAnswer() {
    }

    /**
     * Shows the spinner and asks the cloud who answered this alarm; the reply arrives as
     * DOORBELL_CALL_ANSWER_STATUS in onEventMainThread(APIMessageBean).
     */
    private void multipleClickAnswer() {
        DialogUtil.showDoorbellCallProgressDialog(mContext, "");
        HttpDataModel.getInstance(this).getDoorbellCallStatus(alarmID);  //向云平台请求被接听状态
    }

    /**
     * 取消点击接听的转菊花
     */
    @UiThread
    void dismissDoorbellCallProgressDialog() {
        DialogUtil.dismissDoorbellCallProgressDialog();
    }

    @Click(R.id.adc_rl_call_answer)
    void clickAnswer() {
        if (isFastDoubleClick()) {
            return;
        }
        cancelRingDown();

        if (doorbellCalleeNum > 1) {
            if (PermissionUtils.hasPhoneAndRecordPermission(this)) {
                multipleClickAnswer();
            } else {
                PermissionUtils.requestPhoneAndRecordPermission(this, RC_VOICETALK_PERM);
            }
        } else {
            // Remembered so that onPermissionsGranted finishes this answer after the prompt.
            isSingleClick = true;
            if (PermissionUtils.hasPhoneAndRecordPermission(this)) {
                singleClickAnswer();
            } else {
                PermissionUtils.requestPhoneAndRecordPermission(this, RC_VOICETALK_PERM);
            }
        }
    }


    /**
     * When voice talk is not open yet, only hasClickAnswer is set and the spinner shown;
     * talkResult then calls singleCallAnswer on success. When a session is open for this deviceID,
     * the answer completes at once.
     */
    private void singleClickAnswer() {
        if (doorbellDevice != null && doorbellDevice.getmLoginStatus() == 1) { //设备不为空且在线
            hasClickAnswer = true;

            if (PCMUtil.mVoiceComHandle == -1) {// 语聊尚未打开，等待语聊结果回调后执行
                DialogUtil.showDoorbellCallProgressDialog(mContext, "");
                LogUtil.i(true, "Doorbell Pro----singleClickAnswer，2222");
            } else {
                if (PCMUtil.mDeviceID != null && PCMUtil.mDeviceID.equals(deviceID)) {
                    singleCallAnswer();
                    LogUtil.i(true, "Doorbell Pro----singleClickAnswer，1111");
                }
            }
        } else {
            if (isCalling) {
                toast(getResources().getString(R.string.doorbell_call_answer_device_offline));
            }
            LogUtil.i(true, "Doorbell Pro----singleClickAnswer，3333");
        }
    }

    @Click(R.id.adc_rl_call_mute)
    void clickMute() {
        if (isFastDoubleClick()) {
            return;
        }

        if (isMute) {
            isMute = false;
            buttonMute.setSelected(false);
        } else {
            isMute = true;
            buttonMute.setSelected(true);
        }
    }

    @Override
    public void onEventMainThread(BaseMessageBean msg) {
        switch (msg.event) {
            // A failed login for this doorbell starts another login at once, so retries continue
            // for as long as failures keep arriving.
            case EventConstant.APIEVENT_DEVICE_LOGINFAIL: {
                if (msg.data != null) {
                    DeviceInfoBean device = (DeviceInfoBean) msg.data;
                    if (device != null && device.getDeviceID().equals(deviceID)) {
                        LogUtil.i(true, "Doorbell Pro----loginDeviceNow3333，n2 = " + doorbellDevice.getN2());
                        DeviceListManager.getInstance().loginDeviceNow(doorbellDevice);
                    }
                }
            }
            break;

            // On login of this doorbell the RTSP stream starts. With several callees, voice talk
            // is reopened only if the call was answered and no session is open, and the inner
            // break skips the single-callee code. With one callee, it opens if permission is held
            // and no session is open.
            case EventConstant.APIEVENT_DEVICE_LOGINSUCCESS: { //设备登录成功
                if (msg.data != null) {
                    DeviceInfoBean device = (DeviceInfoBean) msg.data;
                    if (device != null && device.getDeviceID().equals(deviceID)) {
                        startPlay(false, false);
                        if (doorbellCalleeNum > 1) {
                            if (PCMUtil.mVoiceComHandle == -1 && viewMute.getVisibility() == View.VISIBLE) {
                                startVoiceTalk();
                                LogUtil.i(true, "Doorbell Pro----APIEVENT_DEVICE_LOGINSUCCESS:startVoiceTalk");
                            }
                            break;
                        }
                        if (PermissionUtils.hasPhoneAndRecordPermission(this) && PCMUtil.mVoiceComHandle == -1) {
                            startVoiceTalk();
                            LogUtil.e(true, "Doorbell Pro----APIEVENT_DEVICE_LOGINSUCCESS，single:startVoiceTalk");
                        }
                    }
                }
            }
            break;

            case EventConstant.VIEW_POST_REALPLAY_AGAIN: {
                setPlayMode(false);
                startPlay(false, false);
            }
            break;

            // On network loss, both streams are stopped, both views show the disconnect text and
            // voice talk closes.
            case EventConstant.VIEW_PLAYCONTAINVIEW_SHOW_LOADINGVIEW: { //网络断开
                if (doorbellChannel != null) {
                    pausePlayViews(false);
                }

                showLoadingViews();
                doorbellCallRtspPlayContainView.showLoadingText(getResources().getString(R.string.network_disconnect));
                doorbellCallCdnPlayContainView.showLoadingText(getResources().getString(R.string.network_disconnect));

                closeVoiceTalk(doorbellChannel);
            }
            break;

            // When the CDN stream stops, the RTSP view is shown and the CDN stream handle is
            // released.
            case EventConstant.DOORBELL_CDN_STOP: {
                setPlayMode(false);

                pausePlayViews(true);
            }
            break;

            // After a CDN error, later resumes restart RTSP instead of CDN, and the long-play
            // timer is dropped.
            case EventConstant.DOORBELL_CDN_ERROR: {
                isNeedCdn = false;
                if (cdnPlayTimer != null) {
                    cdnPlayTimer.cancel();
                    cdnPlayTimer = null;
                }
            }
            break;

            case EventConstant.DEVICE_OFFLINE: {
                if (msg.data != null) {
                    DeviceInfoBean device = (DeviceInfoBean) msg.data;
                    if (device != null && device.getDeviceID().equals(deviceID)) {
                        if (doorbellChannel != null) {
                            pausePlayViews(false);
                            closeVoiceTalk(doorbellChannel);
                        }
                    }
                }
            }
            break;

            case EventConstant.CLOUD_ACCOUNT_LOGIN_FAIL: { //挂断
                clickHangup();
            }
            break;

            case EventConstant.DOORBELL_CALL_DOWNLOAD_IMAGE_SUCCESS: { //更新缩略图
                if (doorbellCallCdnPlayContainView != null) {
                    doorbellCallCdnPlayContainView.changeThumbnail();
                }
                if (doorbellCallRtspPlayContainView != null) {
                    doorbellCallRtspPlayContainView.changeThumbnail();
                }
            }
            break;

            // An incoming or active phone call ends the doorbell call.
            case EventConstant.PHONE_CALL_STATE_RINGING: { //电话响铃
                toast(getResources().getString(R.string.doorbell_call_when_phone_calling));
                LogUtil.e(true, "Doorbell Pro----PHONE_CALL_STATE_RINGING:");
                clickHangup();
            }
            break;

            case EventConstant.PHONE_CALL_STATE_OFFHOOK: { //电话摘机
                toast(getResources().getString(R.string.doorbell_call_when_phone_calling));
                LogUtil.e(true, "Doorbell Pro----PHONE_CALL_STATE_OFFHOOK");
                clickHangup();
            }
            break;
            // Home, recents and the power key silence the ring but keep the call screen and
            // streams.
            case EventConstant.CLOSE_SYSTEM_DIALOGS: { //点击home或recent
                LogUtil.e(true, "Doorbell Pro----onKeyDown：home or recent");
                cancelRingDown();
            }
            break;
            case EventConstant.ACTION_SCREEN_OFF: { //点击电源键
                LogUtil.e(true, "Doorbell Pro----onKeyDown：lock");
                cancelRingDown();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(APIMessageBean msg) {
        switch (msg.event) {
            case EventConstant.DOORBELL_CALL_ANSWER_STATUS: { //云平台返回被接听状态
                if (!msg.success) { //请求失败，继续向设备请求被接听状态
                    multipleCallAnswer();
                    return;
                }

                if (msg.data != null) {
                    String ack = (String) msg.data;
                    // The raw reply is first checked for the text AnswerUser and then parsed with
                    // Gson. A non-empty AnswerUser means another user answered; an empty value or
                    // a missing field lets this user answer.
                    if (ack != null && ack.contains("AnswerUser")) {
                        JsonParser paser = new JsonParser();
                        JsonObject obj = paser.parse(ack).getAsJsonObject();

                        String answerUser = obj.get("AnswerUser").getAsString();
                        if (answerUser != null && !answerUser.equals("")) {
                            dismissDoorbellCallProgressDialog();
                            alreadyAnswer(); //被别人接听了
                        } else {
                            multipleCallAnswer();
                        }
                    } else {
                        multipleCallAnswer();
                    }
                } else {
                    multipleCallAnswer();
                }
            }
            break;

            case EventConstant.UPDATE_DOORBELL_CALL_ANSWER_STATUS: {
                queryRecord(); //事件处理查询告警记录
            }
            break;
        }
    }

    @Background
    public void queryRecord() {
        if (doorbellDevice.isDoorbell()) {
            boolean isCallInfoRecord = SharedXmlUtil.getInstance(mContext).read("doorbellCall" + doorbellDevice.getDeviceID(), true);
            if (isCallInfoRecord) { //门铃呼叫信息入库开关开启
                AlarmInfoSearchManager.getInstance().queryDoorbellCloudAlarm(mContext, 2, doorbellDevice);
            }
        }
    }

    @UiThread
    public void alreadyAnswer() {
        DialogUtil.showConfirmDialog(this,
                getString(R.string.doorbell_call_already_answer),
                getString(R.string.temporary_password_i_know),
                new DialogUtil.OnClickDialogBtnListenner() {
                    @Override
                    public void onClickDialogBtn(int type) {
                        if (type == 1) { //挂断
                            clickHangup();
                        }
                    }
                },
                false);
    }

    /**
     * Runs every second after answering, and updates the elapsed time and voiceQuality. Each
     * second with audio adds 1 and each silent second subtracts 2, kept within 0 to 10. Below 4
     * the warning shows, and reaching 0 starts a 30 s hang-up timer; climbing back to 4 or more
     * hides the warning and cancels it. Example from 8 with silence: 6, 4, 2 (warning), 0 (timer
     * starts). Audio then gives 1, 2, 3, 4, so four seconds of audio cancel the hang-up.
     */
    private Runnable answerCountRunnable = new Runnable() {
        @Override
        public void run() {
            if (answerHandler != null) {
                answerTime++;
                String curTime = formatTime(answerTime * 1000);
                viewAnswerTime.setText(curTime);

                boolean hasAudioData = PCMUtil.getInstance().hasAudioData(System.currentTimeMillis());
                if (hasAudioData) {
                    voiceQuality++;
                    voiceQuality = (voiceQuality > 10) ? 10 : voiceQuality;
                } else {
                    voiceQuality -= 2;
                    voiceQuality = (voiceQuality < 0) ? 0 : voiceQuality;
                }

                if (voiceQuality < 4) {
                    LogUtil.e(true, "Doorbell Pro----hasAudioData bad:" + voiceQuality);

                    tipVoiceQualityBad.setVisibility(View.VISIBLE);

                    //定时 业务自己停止
                    if (voiceQuality == 0 && voiceQualityTimer == null) {
                        LogUtil.e(true, "Doorbell Pro----hasAudioData timer:" + voiceQuality);

                        voiceQualityTimer = new Timer();
                        voiceQualityTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                toast(getResources().getString(R.string.voice_quality_bad_auto_stop));
                                clickHangup();
                            }
                        }, voiceQualitydown);
                    }
                } else {
                    tipVoiceQualityBad.setVisibility(View.GONE);

                    LogUtil.i(true, "Doorbell Pro----hasAudioData recover:" + voiceQuality);

                    if (voiceQualityTimer != null) {
                        voiceQualityTimer.cancel();
                        voiceQualityTimer = null;

                        LogUtil.i(true, "Doorbell Pro----hasAudioData cancel:" + voiceQuality);
                    }
                }

                // Reposts itself only while answerHandler is non-null; onDestroy nulls it and
                // clears pending posts, which ends the loop.
                answerHandler.postDelayed(answerCountRunnable, 1000);
            }
        }
    };

    /**
     * Turns milliseconds into zero-padded HH:MM:SS, for example 3725000 ms gives 3725 s, that is
     * 01:02:05. Hours above 99 print more than two digits, and a negative input gives an empty
     * string.
     */
    private String formatTime(int timeTotal) {
        if (timeTotal >= 0) {
            timeTotal = timeTotal / 1000;
            int hour = timeTotal / 60 / 60;
            int minute = (timeTotal / 60) % 60;
            int second = timeTotal % 60;

            StringBuffer result = new StringBuffer();
            if (hour < 10) {
                result.append("0");
            }
            result.append(hour);
            result.append(":");

            if (minute < 10) {
                result.append("0");
            }
            result.append(minute);
            result.append(":");

            if (second < 10) {
                result.append("0");
            }
            result.append(second);

            return result.toString();
        } else {
            return "";
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Both permissions are checked again because this callback also runs when only part of the
        // request was granted.
        if (PermissionUtils.hasPhoneAndRecordPermission(this)) {
            if (doorbellCalleeNum > 1) {
                multipleClickAnswer();
            } else {
                // With one callee, voice talk opens first if the device is logged in. The answer
                // continues only when the prompt came from an answer tap, not from the request
                // made in main().
                if (doorbellDevice != null) {  //单对讲设备不为空
                    if (doorbellDevice.getmLoginStatus() == 1) {
                        startVoiceTalk();
                    }
                }

                if (isSingleClick) {
                    singleClickAnswer();
                }
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        PermissionUtils.showAskSettingDialog(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * A click is rejected when it comes less than 500 ms after the last accepted click, and
     * lastClickTime moves only on accepted clicks. For example, clicks at 0, 300 and 600 ms give
     * accept, reject, accept. A difference of zero or less, as when the clock moves back, is
     * accepted. The answer and mute buttons share this timer.
     */
    public boolean isFastDoubleClick() {
        boolean res;
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            res = true;
        } else {
            res = false;
            lastClickTime = time;
        }
        return res;
    }

    class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A state extra of 0 (unplugged) turns the speaker on, and any other value turns it
            // off. Communication mode is set in both cases, even before the call is answered.
            switch (intent.getAction()) {
                case Intent.ACTION_HEADSET_PLUG:
                    int state = intent.getIntExtra("state", 0);
                    if (MainActivity.mAudioManager == null) {
                        MainActivity.mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                    }
                    MainActivity.mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    if (state == 0) { //拔出
                        MainActivity.mAudioManager.setSpeakerphoneOn(true);
                    } else { //插入
                        MainActivity.mAudioManager.setSpeakerphoneOn(false);
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press, including volume keys, silences the ring before the default key handling
        // runs.
        cancelRingDown();
        return super.onKeyDown(keyCode, event);
    }
}
