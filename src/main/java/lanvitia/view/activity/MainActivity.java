/*
 * Hosts the four bottom-menu tabs in one container: each tab's fragment is created the first time
 * it is shown and is then only hidden and shown again, while the device tab is dropped and rebuilt
 * when it switches between grid and list. On start, main fills the screen statics, opens the
 * device tab and any pushed screen, and starts the saved-account login, device heartbeat,
 * app-config and advertising requests. The APIMessageBean handler stores or forwards the matching
 * answers. A static queue lets only one dialog show at a time, and each dismissal pulls the next
 * one.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.uniarch.mobile.phone.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.UiThreadExecutor;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.cloud.AdvertiseBean;
import lanvitia.model.bean.cloud.AppCfg;
import lanvitia.model.bean.cloud.NoticeBean;
import lanvitia.model.bean.cloud.SharedRecordBean;
import lanvitia.model.bean.database.UserInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.httpdata.HttpDataModel;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.manager.CameraDataManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.manager.RecycleMannager;
import lanvitia.operation.manager.SharedRecordManager;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.DoorbellCallUtil;
import lanvitia.operation.util.DownLoadUtil;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.SDKUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.SystemInfoUtil;
import lanvitia.view.custom.TimeLimitTimer;
import lanvitia.view.dialog.AutoDetectAddDialog;
import lanvitia.view.dialog.QueueDialog;
import lanvitia.view.fragment.AlarmInfoListFragment_;
import lanvitia.view.fragment.AlbumFragment_;
import lanvitia.view.fragment.DeviceGridFragment_;
import lanvitia.view.fragment.DeviceListFragment_;
import lanvitia.view.fragment.MineFragment_;

/**
 * 主界面：底部菜单切换设备、告警、相册、我的四个页签。
 * The statics are read and written by the other screens and managers.
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity implements EventConstant {
    private static final String TAG = "MainActivity";

    /** 标题栏高度 (dp) */
    public static int baseTitleHeight = 48;
    /**
     * density, mScreenWidth and mScreenHeight come from the display metrics in main. They keep
     * their default of 0 until main gets past the guide check.
     */
    public static float density;
    public static int mScreenWidth;
    public static int mScreenHeight;
    /** 当前登录云账号的用户 ID，未登录为 null */
    public static String userID;
    public static AudioManager mAudioManager;
    /**
     * Null until the first successful APIEVENT_GET_APP_CFG answer. A failed answer leaves the
     * previous value in place.
     */
    public static AppCfg mAppCfg;
    /** 正在显示的弹窗及排队等待显示的弹窗 */
    public static QueueDialog currentDialog;
    /**
     * FIFO queue: showDialog adds at the tail and polls from the head, and skips a dialog that is
     * already queued or currently shown.
     */
    public static final LinkedList<QueueDialog> dialogQueue = new LinkedList<>();
    /**
     * Created on the first PLAY_TIME_LIMIT_START and reused by every later start and stop event;
     * it is given the application context rather than this activity.
     */
    public static TimeLimitTimer mTimeLimitTimer;
    public static Timer doorbellTimer;
    public static String verifyToken;
    /**
     * While true, autoDetectDevice starts no discovery, and its delayed check shows no dialog.
     */
    public static boolean isAddOrDetect;
    public static boolean inFestival;
    public static boolean isNoticeDialogShow;
    public static boolean isAddDeviceDialogShow;
    public static boolean isOpenVoiceTalk;
    public static boolean clickToMarket;
    public static boolean bHasSetNetInfo;
    /** 启动时云账号鉴权结果：0 成功或未登录，非 0 失败 */
    public static int isCloudAccountAuthFail;

    /**
     * These indexes are also slots in mFragments and positions in the view array built in showTab,
     * so their order must match device, alarm, album, mine.
     */
    public static final int TAB_DEVICE = 0;
    public static final int TAB_ALARM = 1;
    public static final int TAB_ALBUM = 2;
    public static final int TAB_MINE = 3;

    /**
     * These fields are filled by the generated subclass after setContentView and are still null
     * before main runs.
     */
    @ViewById
    FrameLayout am_fl_content;
    @ViewById
    LinearLayout am_ll_bottom_menu;
    @ViewById
    TextView am_tv_device;
    @ViewById
    TextView am_tv_alarm;
    @ViewById
    TextView am_tv_album;
    @ViewById
    TextView am_tv_mine;
    @ViewById
    ImageView am_iv_event_isread;

    /**
     * One slot per tab, null until that tab is first shown. mCurrentTab of -1 means no tab is
     * showing yet, so showTab has nothing to hide.
     */
    private final Fragment[] mFragments = new Fragment[4];
    private int mCurrentTab = -1;
    /** 设备页签以宫格 (true) 还是列表 (false) 显示 */
    private boolean mDeviceGrid;

    @Override
    public void setSubClassContext() {
    }

    @Override
    public void initBaseTitle() {
    }

    /**
     * Runs once the views are bound. The guide check comes first, so a redirected launch sets no
     * statics and sends no requests.
     */
    @AfterViews
    void main() {
        if (openGuideOnFirstRun()) {
            return;
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        density = dm.density;
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // With no current setting the device tab falls back to the list fragment.
        mDeviceGrid = CustomApplication.mCurrentSetting != null && CustomApplication.mCurrentSetting.isNeedDeviceGrid;
        // The device tab is opened before handleIntent, so an alarm push can switch straight to
        // the alarm tab on top of it.
        showTab(TAB_DEVICE);
        handleIntent(getIntent());
        // 启动时自动登录已保存的云账号
        LoginActivity.loginBySavedAccount(this, APIEVENT_USER_LOGIN_BY_STARTUP);
        // The login heartbeat: devices that dropped are logged in again while the app is in front
        DeviceListManager.getInstance().startBeat();
        // The cloud's app config (live-view time limit, demo stream, SDK3 versions), answered as 41091
        HttpDataModel.getInstance(this).getAppCfg();
        // Runs last, so the advertising screen opens over a main screen that is already set up.
        openAdvertising();
    }

    /**
     * 每个版本首次启动时显示引导页，引导页结束后重新打开主界面 (ViewPagerAdapter)
     */
    private boolean openGuideOnFirstRun() {
        // The key carries the version code, so each version has its own flag (version code 5 gives
        // hasShownGuideActivity5). A key that was never written reads as true and opens the guide.
        String guideKey = "hasShownGuideActivity" + SystemInfoUtil.getVersionCode(this);
        if (CustomApplication.mCurrentSetting == null || !CustomApplication.mCurrentSetting.isNeedWelcomePages
                || !SharedXmlUtil.getInstance(this).read(guideKey, true)) {
            return false;
        }
        // finish removes this screen so it is not left under the guide.
        openAct(GuideActivity.class, true);
        finish();
        return true;
    }

    /**
     * 启动广告页显示已缓存的广告，并向云端请求新的广告供下次启动使用
     */
    private void openAdvertising() {
        // Returns unless the setting exists and at least one of the two advertising flags is set.
        if (CustomApplication.mCurrentSetting == null
                || !(CustomApplication.mCurrentSetting.isNeedAdvertising || CustomApplication.mCurrentSetting.isNeedAdvertisingAbroad)) {
            return;
        }
        SharedXmlUtil.getInstance(this).write("isOpenAdvertisingActivity", true);
        openAct(AdvertisingActivity.class, true);
        // The answer arrives as APIEVENT_GET_ADVERTISE_CFG, and saveAdvertise stores it.
        HttpDataModel.getInstance(this).requestAdvertise(HttpUrlConstant.VERSION_TYPE == 0);
    }

    /**
     * 进入主页时检查版本和云通知，每次启动一次
     */
    @Override
    protected void onResume() {
        super.onResume();
        // An activity that is finishing, such as one just redirected to the guide, does not use up
        // the once-per-process flag, so the reopened main still runs the check.
        if (isFinishing() || CustomApplication.hasCheckVersionAndCloudNotice || CustomApplication.mCurrentSetting == null) {
            return;
        }
        // The flag is set before the requests go out, so later resumes and new instances of this
        // screen skip them, even if the first request fails.
        CustomApplication.hasCheckVersionAndCloudNotice = true;
        if (CustomApplication.mCurrentSetting.isNeedUpdate) {
            HttpDataModel.getInstance(this).checkUpdateVersion();
        }
        if (CustomApplication.mCurrentSetting.isNeedNotice) {
            // The answer comes back as APIEVENT_EZCLOUD_NOTICE.
            HttpDataModel.getInstance(this).getEZCloudNotice();
        }
    }

    /**
     * 保存广告配置，并把广告图片下载到 files/advertise/
     */
    private void saveAdvertise(AdvertiseBean advertiseBean) {
        // The config is stored as JSON. Both images go into one folder under fixed names, so each
        // new advertise is written to the same two paths as the one before.
        SharedXmlUtil.getInstance(this).write("advertiseInfoLocal", new Gson().toJson(advertiseBean));
        String path = getFilesDir().getAbsolutePath() + File.separator + "advertise" + File.separator;
        downloadAdvertiseImage(advertiseBean.getImageUrl(), path + "advertise.jpg");
        downloadAdvertiseImage(advertiseBean.getFestivalImageUrl(), path + "festival.jpg");
    }

    private void downloadAdvertiseImage(String url, final String filePath) {
        // A null or empty URL starts no download; for example, a bean without a festival image
        // leaves festival.jpg untouched.
        if (url == null || url.isEmpty()) {
            return;
        }
        DownLoadUtil.getInstance().download(url, filePath, new DownLoadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                LogUtil.i(true, TAG, "advertise image saved: " + filePath);
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed(Exception e) {
                // Deletes whatever was written at the path, so no partial file stays there. The
                // boolean result of delete is ignored.
                new File(filePath).delete();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls return this push rather than the
        // launch intent.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * 推送点开的界面：告警推送进入告警页签，门口机呼叫推送交给 DoorbellCallUtil 处理。
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // The checks are independent, so one intent can both switch to the alarm tab and start a
        // doorbell call.
        if (intent.getBooleanExtra("isAlarmPush", false)) {
            showTab(TAB_ALARM);
        }
        String doorbellCallMessage = intent.getStringExtra("doorbellCallMessage");
        if (doorbellCallMessage != null) {
            LogUtil.i(true, TAG, "doorbell call from push");
            DoorbellCallUtil.doorbellCall(this, doorbellCallMessage, false, true);
        }
    }

    /**
     * The four click handlers are wired by the generated subclass. Clicking the tab that is
     * already current does nothing, because showTab returns early.
     */
    @Click
    void am_tv_device() {
        showTab(TAB_DEVICE);
    }

    @Click
    void am_tv_alarm() {
        showTab(TAB_ALARM);
    }

    @Click
    void am_tv_album() {
        showTab(TAB_ALBUM);
    }

    @Click
    void am_tv_mine() {
        showTab(TAB_MINE);
    }

    /**
     * 设备页签在列表与宫格之间切换
     */
    public void showDeviceGrid(boolean grid) {
        // Returns early only when the mode is unchanged and the fragment exists. If the device
        // slot is empty, the fragment is built even without a mode change.
        if (mDeviceGrid == grid && mFragments[TAB_DEVICE] != null) {
            return;
        }
        mDeviceGrid = grid;
        if (mFragments[TAB_DEVICE] != null) {
            // The old fragment is removed, not hidden, because createFragment chooses grid or list
            // only when it builds the fragment.
            getSupportFragmentManager().beginTransaction().remove(mFragments[TAB_DEVICE]).commitAllowingStateLoss();
            mFragments[TAB_DEVICE] = null;
        }
        // Resetting to -1 stops showTab from returning early while the device tab is current, and
        // keeps it from hiding the slot that was just cleared.
        mCurrentTab = -1;
        showTab(TAB_DEVICE);
    }

    /**
     * Builds one transaction: hide the current fragment, then add or show the target, then commit.
     * After that it updates mContent, mCurrentTab and the selected state of the tab labels.
     */
    public void showTab(int tab) {
        if (tab == mCurrentTab) {
            return;
        }
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentTab >= 0 && mFragments[mCurrentTab] != null) {
            transaction.hide(mFragments[mCurrentTab]);
        }
        if (mFragments[tab] == null) {
            // Created lazily and added to am_fl_content. From then on the tab is only hidden and
            // shown, so its state survives tab switches.
            mFragments[tab] = createFragment(tab);
            transaction.add(R.id.am_fl_content, mFragments[tab]);
        } else {
            transaction.show(mFragments[tab]);
        }
        // commitAllowingStateLoss does not throw when the state has already been saved, for
        // example when a push arrives through onNewIntent. Such a change can be lost if the
        // activity is restored.
        transaction.commitAllowingStateLoss();
        // Points the inherited mContent field at the fragment that is now shown.
        mContent = mFragments[tab];
        mCurrentTab = tab;
        // Exactly one label ends up selected. This needs the views that were bound before main.
        TextView[] tabs = {am_tv_device, am_tv_alarm, am_tv_album, am_tv_mine};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == tab);
        }
    }

    /**
     * The default branch covers TAB_DEVICE and any other value. For example, showTab(TAB_DEVICE)
     * with mDeviceGrid true builds DeviceGridFragment_.
     */
    private Fragment createFragment(int tab) {
        switch (tab) {
            case TAB_ALARM:
                return AlarmInfoListFragment_.builder().build();
            case TAB_ALBUM:
                return AlbumFragment_.builder().build();
            case TAB_MINE:
                return MineFragment_.builder().build();
            default:
                return mDeviceGrid ? DeviceGridFragment_.builder().build() : DeviceListFragment_.builder().build();
        }
    }

    /**
     * Returns -1 until the first tab is shown.
     */
    public int getCurrentTab() {
        return mCurrentTab;
    }

    public View getBottomMenu() {
        return am_ll_bottom_menu;
    }

    /** 告警页签上的未读标记 */
    public View getEventIsread() {
        return am_iv_event_isread;
    }

    /**
     * 弹窗排队显示：同一时间只显示一个，当前弹窗关闭后显示下一个。传入 null 时只尝试显示队列中的下一个。
     */
    public static void showDialog(QueueDialog dialog) {
        // A null argument adds nothing and only tries to show the next queued dialog.
        if (dialog != null && !dialogQueue.contains(dialog) && dialog != currentDialog) {
            dialogQueue.add(dialog);
        }
        // While a dialog is showing, new dialogs wait in the queue.
        if (currentDialog != null && currentDialog.isShowing()) {
            return;
        }
        while (!dialogQueue.isEmpty()) {
            QueueDialog next = dialogQueue.poll();
            // A dialog whose Activity is finishing is dropped from the queue, and the loop moves
            // on to the next one.
            if (next.context instanceof Activity && ((Activity) next.context).isFinishing()) {
                continue;
            }
            currentDialog = next;
            // This replaces any dismiss listener set on the dialog earlier. It clears
            // currentDialog only if it still points to this dialog, then shows the next one; for
            // example, with A showing and B and C queued, dismissing A shows B, and dismissing B
            // shows C.
            next.setOnDismissListener(d -> {
                if (currentDialog == next) {
                    currentDialog = null;
                }
                showDialog(null);
            });
            next.show();
            return;
        }
    }

    /**
     * 沉浸式全屏：隐藏状态栏和导航栏
     */
    public static void fullScreenImmersive(View view) {
        if (view == null) {
            return;
        }
        // The LAYOUT flags let content lay out behind the bars, HIDE_NAVIGATION and FULLSCREEN
        // hide the bars, and IMMERSIVE_STICKY makes a swipe show them only for a short time.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onEventMainThread(BaseMessageBean baseBean) {
        switch (baseBean.event) {
            case VIEW_MESSAGE_QRCODE_TEXT:
                // The data is cast to String; openScannedCode ignores null.
                openScannedCode((String) baseBean.data);
                break;
            case AUTO_DETECT_DEVICE:
                autoDetectDevice();
                break;
            case ALARM_READDOT_SETTING:
                // 告警页签的未读红点
                am_iv_event_isread.setVisibility(Boolean.TRUE.equals(baseBean.data) ? View.VISIBLE : View.GONE);
                break;
            case VIEW_REFRESH_DEVICE_LIST:
            case NODE_INFO_UPDATE:
                // 设备列表或通道变化：重建相册、告警筛选和通道选择读取的通道树
                CameraDataManager.getInstance().refreshCameraData();
                break;
            case PLAY_TIME_LIMIT_START:
                // Live view or playback is in front: its time counts towards the limit
                if (mTimeLimitTimer == null) {
                    // The limit is read from SDKUtil only when the timer is created.
                    mTimeLimitTimer = new TimeLimitTimer(getApplicationContext(), SDKUtil.getTimeLimitTime());
                }
                // Also called for a timer that already exists, so every start event restarts
                // counting through startTimer.
                mTimeLimitTimer.startTimer();
                break;
            case PLAY_TIME_LIMIT_STOP:
                if (mTimeLimitTimer != null) {
                    mTimeLimitTimer.stopTimer();
                }
                break;
            case LOGIN_ALL_DEVICE:
                // Back after a long absence the app logged every device out: log them in again
                DeviceListManager.getInstance().checkAndReLoginEquipment(this);
                break;
            case ACCOUNT_LOGOUT_RESULT_MANAGER:
                // The account was cancelled on the configuration page: log it out here too
                if (Boolean.TRUE.equals(baseBean.data)) {
                    // The account is logged out before CLOUDACCOUNT_LOGOUT is posted, so the
                    // screens that receive the event already see it logged out.
                    RecycleMannager.logoutCloudAccount();
                    EventBusUtil.getInstance().post(new BaseMessageBean(CLOUDACCOUNT_LOGOUT, null));
                }
                break;
            default:
                break;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onEventMainThread(APIMessageBean apiBean) {
        switch (apiBean.event) {
            case APIEVENT_GET_ADVERTISE_CFG:
                // The instanceof checks also reject null data.
                if (apiBean.success && apiBean.data instanceof AdvertiseBean) {
                    saveAdvertise((AdvertiseBean) apiBean.data);
                }
                break;
            case APIEVENT_EZCLOUD_NOTICE:
                // 同一条通知确认后不再显示
                if (apiBean.success && apiBean.data instanceof NoticeBean) {
                    NoticeBean noticeBean = (NoticeBean) apiBean.data;
                    // The key is prefixed with userID. With no login, userID is null and Java
                    // string concatenation gives "nulllastNoticeContent".
                    String lastNotice = SharedXmlUtil.getInstance(this).read(userID + "lastNoticeContent", null);
                    // A notice with null default content is not shown.
                    if (noticeBean.getContent_default() != null && !noticeBean.getContent_default().equals(lastNotice)) {
                        DialogUtil.showNoticeDialog(this, noticeBean, userID);
                    }
                }
                break;
            case APIEVENT_USER_LOGIN_BY_STARTUP:
                if (apiBean.success && apiBean.data instanceof UserInfoBean) {
                    SharedXmlUtil xml = SharedXmlUtil.getInstance(this);
                    // The password and account mode are read back from preferences under these
                    // keys, with "" and 0 when absent.
                    LoginActivity.saveLoginInfo(this, (UserInfoBean) apiBean.data, xml.read("passwordAfterMD5", ""),
                            xml.read("UserAccountMode", 0));
                } else if (apiBean.extraData != null) {
                    // The cloud refused the saved account: 16 is a wrong password, any other code an
                    // identity error. A network failure keeps the saved login.
                    isCloudAccountAuthFail = "16".equals(apiBean.extraData) ? 1 : 2;
                }
                break;
            case APIEVENT_GET_APP_CFG:
                if (apiBean.success && apiBean.data instanceof AppCfg) {
                    // The config is replaced only on success.
                    mAppCfg = (AppCfg) apiBean.data;
                }
                break;
            case APIEVENT_GET_SHARED_RECORD:
                // 分享记录：供“是否已分享”判断和我的分享使用
                if (apiBean.success && apiBean.data != null) {
                    // Unchecked cast of the answer list, which is why the method suppresses the
                    // warning.
                    SharedRecordManager.getInstance().updateShareRecordList((List<SharedRecordBean>) apiBean.data);
                }
                // the screens that show the records refresh (41085: null, or the failure text)
                EventBusUtil.getInstance().post(new BaseMessageBean(VIEW_REFRESH_SHARE_RECORD, apiBean.success ? null : apiBean.description));
                break;
            case GET_CURRENT_TIME:
            case GET_CURRENT_TIME_CLICK_TOUCHUAN:
                // Doorbell call: the answer of getCurrentTime decides how long the call rings
                DoorbellCallUtil.onCurrentTime(this, apiBean);
                break;
            default:
                break;
        }
    }

    /**
     * 设备列表扫码的结果：分享二维码（含 qrid）进入确认分享，其余作为注册码添加设备
     */
    private void openScannedCode(String text) {
        // A null scan result opens nothing.
        if (text == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("qrcodeInfo", text);
        // The match is a plain substring test. Text containing qrid anywhere opens
        // QRCodePasswordActivity; any other text opens AddDeviceActivity. Both receive the text as
        // qrcodeInfo.
        openAct(intent, text.contains("qrid") ? QRCodePasswordActivity.class : AddDeviceActivity.class, true);
    }

    /**
     * 回到前台时在局域网内查找未绑定的设备，找到后提示添加
     */
    private void autoDetectDevice() {
        // Needs a logged-in user, no add or detect in progress, and the stored switch, which is on
        // when unset.
        if (userID == null || isAddOrDetect
                || !SharedXmlUtil.getInstance(this).read("isAutoDetectEnable", true)) {
            return;
        }
        DeviceListManager.getInstance().startDiscovery();
        // After 3000 ms on the UI thread, the guards are checked again, because the screen may
        // have closed or an add may have started during the wait.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isAddOrDetect
                        || DeviceListManager.getInstance().getDetectDeviceListWithFilter().isEmpty()) {
                    return;
                }
                DialogUtil.showAutoDetectAddDialog(MainActivity.this, new AutoDetectAddDialog.OnClickDialogBtnListener() {
                    @Override
                    public void onClickDialogBtn(int resId) {
                        // Only the confirm button opens AutoDetectActivity; other ids do nothing
                        // here.
                        if (resId == R.id.dca_btn_confirm) {
                            openAct(AutoDetectActivity.class, true);
                        }
                    }
                });
            }
        }, 3000L);
    }
}
