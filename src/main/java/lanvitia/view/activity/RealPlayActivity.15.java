package lanvitia.view.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.uniarch.mobile.phone.R;
import java.util.ArrayList;
import java.util.List;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

import pub.devrel.easypermissions.EasyPermissions;
import lanvitia.model.bean.custom.DSTBean;
import lanvitia.model.bean.custom.RecordBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.manager.PlayBackChannelManager;
import lanvitia.operation.manager.RealPlayChannelManager;
import lanvitia.operation.util.DateTimeUtil;
import lanvitia.operation.util.DateUtil;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.InnerUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.PageUtil;
import lanvitia.operation.util.PermissionUtils;
import lanvitia.operation.util.PlaybackUtil;
import lanvitia.operation.util.SDKUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SearchRecordFileUtil;
import lanvitia.operation.util.TimeFormatUtil;
import lanvitia.playgrid.view.adapter.DragDropGridAdapter;
import lanvitia.playgrid.view.view.PlayContainView;
import lanvitia.playgrid.view.view.PlayView;
import lanvitia.view.adapter.PresetPositionAdapter;
import lanvitia.view.custom.PTZControlView;
import lanvitia.view.custom.TimeLimitTimer;
import lanvitia.view.dialog.TimeLimitDialog;
import lanvitia.view.listview.RulerView;

/**
 * 实时预览Activity
 */
@EActivity(R.layout.activity_realplay_main)
public class RealPlayActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks
        , RulerView.RulerViewListener, SearchRecordFileUtil.RefreshUIListener
        , PresetPositionAdapter.OnEventListClickListener, PTZControlView.PTZControlViewListener {


    @ViewById(R.id.ar_rl_top_bar)
    RelativeLayout menu_title;

    /**
     * These static fields are shared by every instance and read from other classes.
     */
    public static int mGridSize = 2;
    public static int mScreenWidth = 0;
    public static int mScreenHeight = 0;
    public static int mColumns = 2;
    public static int mRowNum = 3;
    public static boolean isImageConfigMode = false;
    public static int mFocusIdInGrid = 0;

    /**
     * 记录上次点击时间
     */
    private static long lastClickTime;
    //RulerView
    public boolean isRuleViewDraging = false;
    @ViewById
    RulerView apb_RulerView;
    @ViewById
    FrameLayout arp_fl_rulerview_time_land;
    @ViewById
    TextView arp_iv_calendar_time;
    @ViewById
    TextView arp_record_tv;
    @ViewById
    TextView videoLaggyHint;
    /**
     * 抖动提示：记录上次关闭抖动提示框的时间
     */
    private long lastMaliuStuckTime = 0;
    /**
     * 抖动提示：两次显示抖动提示框的最小间隔（毫秒）
     */
    private int DELAY_TO_SHOW_MALIU_STUCK_DIALOG = 3 * 60 * 1000;
    @ViewById
    View videoLaggyHintRl;
    private DragDropGridAdapter mAdapter;
    private Handler mLaggyHandler;
    private long mCurrentPlayTime = System.currentTimeMillis() / 1000;
    private long mUpdateFreqMills = 1000;
    private long mUpdateUICnt = 0;
    int mItemNumInOnePager;
    private Handler mHandlerRuler;
    private Runnable mRunnableUpdateRuler;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Inside the 500 ms window the stored time is not updated, so repeated taps are measured
        // from the last accepted one. Example: accepted at 1000 ms, tap at 1300 rejected, tap at
        // 1600 accepted. A zero or negative gap counts as not fast.
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onEventMainThread(APIMessageBean apiMessageBean) {
        int what = apiMessageBean.event;
        switch (what) {
            // Either event clears that device's channels, rebuilds the grid with the current
            // columns and rows, and closes the page.
            case 41026:
            case 41028: {
                String ip = (String) apiMessageBean.extraData;
                // 退回到初始状态
                RealPlayChannelManager.getInstance().clearOneDevice(ip);
                initPageView(mColumns, mRowNum);
                finish();
                break;
            }
        }
    }

    @Override
    public void setSubClassContext() {
        this.mContext = RealPlayActivity.this;
    }

    @UiThread
    void hideLaggyHint() {
        videoLaggyHintRl.setVisibility(View.GONE);
    }

    private void showLaggyHint() {
        videoLaggyHintRl.setVisibility(View.VISIBLE);
        mLaggyHandler = new Handler();
        // The tip closes itself after 5000 ms, but only if it is still visible.
        mLaggyHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 自动调用关闭抖动提示
                if (videoLaggyHintRl.getVisibility() == View.VISIBLE) {
                    hideMaliuStuckTip();
                }
            }
        }, 5000);
    }

    /**
     * 回调接口，RTMP摄像设备异常
     */
    public void onRTMPAlarm(long lpUserID, int streamHandle) {
        LogUtil.i(true, "hqr lpUserID:" + lpUserID + "  errType:" + streamHandle);
        if (mAdapter != null) {
            List<PlayContainView> list = mAdapter.getPlayContainViews();
            for (int i = 0; i < list.size(); i++) {
                PlayContainView currentPlayContainView = list.get(i);
                PlayView activeView = currentPlayContainView.getPlayView();
                // Every view whose stream handle equals lpUserID is flagged and stopped, not just
                // the first one.
                if (activeView != null && activeView.getmChannelInfoBean() != null &&
                        activeView.getmChannelInfoBean().getRealPlayUlStreamHandle() == lpUserID) {
                    // 显示rtmp错误提示信息
                    currentPlayContainView.onRTMPAlarm(streamHandle);
                    // 停止播放
                    activeView.onStopView();
                }
            }
        }
    }

    /**
     * 回调接口，嘉绕服务异常
     */
    public void onJiaRaoAlarm(long lpUserID, int streamHandle) {
        if (mAdapter != null) {
            List<PlayContainView> list = mAdapter.getPlayContainViews();
            for (int i = 0; i < list.size(); i++) {
                PlayContainView currentPlayContainView = list.get(i);
                PlayView activeView = currentPlayContainView.getPlayView();
                // Same matching as onRTMPAlarm. The inner null check repeats the outer condition.
                if (activeView != null && activeView.getmChannelInfoBean() != null && activeView.getmChannelInfoBean().getRealPlayUlStreamHandle() == lpUserID) {
                    // 显示rtmp错误提示信息
                    currentPlayContainView.onRTMPAlarm(streamHandle);
                    // 停止播放
                    if (activeView != null)
                        activeView.onStopView();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Event 41097 is posted on every pause, before the time-limit dialog is dismissed.
        EventBusUtil.getInstance().post(new BaseMessageBean(41097, null));

        DialogUtil.dimissTimeLimitDialog(mContext);
        // Stops ruler ticks while the page is not in the foreground.
        cancelUpdateRulerViewTimer();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch restarts the time-limit countdown before normal dispatch.
        if (MainActivity.mTimeLimitTimer != null)
            MainActivity.mTimeLimitTimer.resetTimer(SDKUtil.getTimeLimitTime());
        return super.dispatchTouchEvent(ev);
    }


    private void resumeCDNDemo() {
        LogUtil.i(true);
        if (mAdapter == null) {
            return;
        }
        if (!SDKUtil.isCDNDemoSupport()) {
            return;
        }

        //没有体验推流源
        if (null == RealPlayChannelManager.getInstance().getDemoDeviceId()) {
            return;
        }

        List<PlayContainView> list = mAdapter.getPlayContainViews();
        for (int i = 0; i < list.size(); i++) {
            PlayContainView currentPlayContainView = list.get(i);
            PlayView activeView = list.get(i).getPlayView();
            if (activeView == null || activeView.isDelete()) {
                continue;
            }
            if (activeView.getmChannelInfoBean() == null || !activeView.getmChannelInfoBean().isDemoDevice()) {
                continue;
            }
            // Demo channels are not resumed once both countdowns have reached 0.
            if (TimeLimitTimer.countTime == 0 && TimeLimitDialog.countTime == 0) {
                continue;
            }
            // -1 means no open stream. An open one is stopped before reconnecting.
            if (activeView.getmChannelInfoBean().getRealPlayUlStreamHandle() != -1) {
                activeView.onStopView();
            }
            currentPlayContainView.showLoadingView(true);//loading显示

            // 播放重连
            activeView.onRealPlayResumeView(list.get(i)._LoaddingView);
            //增加录像查询
            searchRecordFile(activeView, apb_RulerView.mCurrentMiSeconds / 1000, apb_RulerView.mLeftMiSeconds / 1000, apb_RulerView.mRightMiSeconds / 1000, false);
        }

    }

    protected void hideBottomUIMenu() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            // Immersive sticky hides both bars. A swipe shows them briefly, then they hide again.
            int options = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(options);
        }
    }

    void isShowMaliuStuckTip() {
        //遍历所有视图，判断是否显示maliu stuck提示
        for (int i = 0; i < mItemNumInOnePager; i++) {
            PlayContainView pcView = mAdapter.getPlayContainViewById(i);
            if (pcView == null || pcView.getPlayView() == null || pcView.getPlayView().isDelete() || pcView._LoaddingView == null)
                continue;

            if (pcView._LoaddingView.getVisibility() == View.VISIBLE)
                continue;

            PlayView playerView = pcView.getPlayView();

            //最后1秒是否收到帧
            if (playerView.mPlayer.isLastSecondReceiveFrame(System.currentTimeMillis()) == 0) {
                // When the last-second frame check returns 0, the counter rises by 1, capped at
                // 10. Otherwise it drops by 2 and is floored at 0. From 10, five straight non-zero
                // seconds bring it to 0.
                if (playerView.maliuInfoValue < 10)
                    playerView.maliuInfoValue++;
            } else {
                playerView.maliuInfoValue -= 2;
                if (playerView.maliuInfoValue < 0)
                    playerView.maliuInfoValue = 0;
            }

            //判断是否越过阈值
            if (playerView.maliuInfoValue == 0) {
                // 不存在上次关闭抖动提示框的时间 或 超过DELAY_TO_SHOW_MALIU_STUCK_DIALOG毫秒，则弹框显示
                if (lastMaliuStuckTime == 0 || System.currentTimeMillis() - lastMaliuStuckTime > DELAY_TO_SHOW_MALIU_STUCK_DIALOG) {
                    if (videoLaggyHintRl.getVisibility() == View.VISIBLE) {
                        // At most one tip per pass. If it is already showing, scanning stops.
                        break;
                    }
                    videoLaggyHint.setText(getString(R.string.maliu_stuck_tip));
                    showLaggyHint();
                    break;
                } else {
                    if (videoLaggyHintRl.getVisibility() == View.VISIBLE) {
                        break;
                    }
                }
            }
        }
    }

    void hideMaliuStuckTip() {
        // This records the close time, including the 5-second auto close, so the next tip waits
        // the full interval.
        lastMaliuStuckTime = System.currentTimeMillis();
        hideLaggyHint();
        //遍历当前页所有播放控件，重置抖动计数
        int currentPageId = PageUtil.getCurrentPageById(mFocusIdInGrid, mItemNumInOnePager);
        for (int i = 0; i < mItemNumInOnePager; i++) {
            // Views are addressed with the current page offset. With 4 per page and focus on page
            // 1, ids 4 to 7 are reset.
            PlayContainView pcView = mAdapter.getPlayContainViewById(currentPageId * mItemNumInOnePager + i);
            if (pcView == null || pcView.getPlayView() == null
                    || (pcView.getPlayView() != null && pcView.getPlayView().isDelete())
                    )
                continue;
            // Starting at 8, four non-zero seconds are needed before the counter can reach 0
            // again.
            pcView.getPlayView().maliuInfoValue = 8;//直接置为8
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Voice talk starts only when both phone and record permissions are held, since a partial
        // grant also reaches this callback.
        if (PermissionUtils.hasPhoneAndRecordPermission(this)) {
            startVoiceTalk();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        PermissionUtils.showAskSettingDialog(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions only dispatches the granted and denied callbacks when the result is
        // forwarded here.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions,
                grantResults, this);
    }


    /**
     * 配置标题栏高度
     */
    @Override
    public void initBaseTitle() {
        if (null != menu_title) {
            RelativeLayout.LayoutParams mTemLayparams = (RelativeLayout.LayoutParams) menu_title.getLayoutParams();
            // Bar height is the status bar height plus baseTitleHeight converted from dp to px.
            mTemLayparams.height = ScreenUtil.getStatusBarHeight(RealPlayActivity.this) + ScreenUtil.dip2px(RealPlayActivity.this, MainActivity.baseTitleHeight);
            menu_title.setLayoutParams(mTemLayparams);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored entirely while in image config mode.
        if (!isImageConfigMode) {
            clickBack();
        }
    }

    //rec begin
    @Override
    public void onSearchFileResult(PlayView playView, long currentDrawleTime, boolean isRecSearchReset, boolean isSetDSTTime, boolean isCurTimeQuery, boolean isSetIndexByTime) {
        // Results are ignored while dragging and for any view other than the focused one, so they
        // cannot overwrite the ruler.
        if (playView == null || isRuleViewDraging || playView.getmChannelInfoBean() == null || playView.getmChannelInfoBean().getIdInGrid() != RealPlayActivity.mFocusIdInGrid) {
            return;
        }
        updateRulerViewTimeUI(currentDrawleTime, playView);
        refreshRulerViewData();
        LogUtil.i(true, "app speed test，live（playback）searchRecordFile end updateRulerViewTimeUI : ");
    }

    @UiThread
    void updateRulerViewTimeUI(long currentDrawleTime, PlayView playView) {
        //更新时间
        if (apb_RulerView == null || isRuleViewDraging) {
            return;
        }
        // The input is in seconds and the formatter takes milliseconds, so 1700000000 becomes
        // 1700000000000.
        String dateStr = DateUtil.getStringByFormat(currentDrawleTime * 1000, "yyyy-MM-dd HH:mm:ss");
        apb_RulerView.setCurrentTime(dateStr);
        setRulerViewDSTTime(currentDrawleTime, playView);
    }

    @UiThread
    void refreshRulerViewData() {
        apb_RulerView.drawDateVieTimeQuantum();
        apb_RulerView.invalidate();
    }

    private void setRulerViewDSTTime(long currentDrawleTime, PlayView playView) {
        if (playView == null || playView.isPlayBackDelete()) {
            return;
        }
        DeviceInfoBean deviceInfo = playView.getmChannelInfoBean().getDeviceInfoBean();
        // A time of 0 is treated as unknown, and DST marking is turned off.
        if (deviceInfo == null || currentDrawleTime == 0) {
            LogUtil.e(true, "DST:GET failure");
            apb_RulerView.setDSTTime(false);
            return;
        }

        DSTBean beanDST = DateTimeUtil.getDSTTime(deviceInfo, currentDrawleTime);
        // DST is marked only in the single-view layout (mGridSize == 1) and when enableDST is 1.
        if (beanDST != null && beanDST.enableDST == 1 && mGridSize == 1) {
            apb_RulerView.setmDSTStartTime(beanDST.startTimeSec);
            apb_RulerView.setmDSTEndTime(beanDST.endTimeSec);
            apb_RulerView.setDSTBean(beanDST);
            apb_RulerView.setDSTTime(true);
            LogUtil.e(true, "DST:GET success");
        } else {
            apb_RulerView.setDSTTime(false);
        }
    }

    //标尺时间前进一秒并更新UI
    void updateRulerViewUIPerSecond() {
        // Runs off the UI thread. updateRulerViewTimeUI is @UiThread, so the view update is posted
        // back to the main thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long milliSecond = TimeFormatUtil.getStringTimeToLongTimeDay(apb_RulerView.getCurrentDateTime(), "yyyy-MM-dd HH:mm:ss");
                // Parses the ruler's displayed time and steps it by one second. mCurrentPlayTime
                // holds seconds.
                milliSecond += 1000;
                mCurrentPlayTime = milliSecond / 1000;

                PlayView playView = getFocusView();
                updateRulerViewTimeUI(mCurrentPlayTime, playView);
            }
        });
    }

    public void updateRulerViewTimer() {
        // Cancelling first keeps at most one pending tick. Without mHandlerRuler this does
        // nothing.
        cancelUpdateRulerViewTimer();
        if (mHandlerRuler != null) {
            mHandlerRuler.postDelayed(mRunnableUpdateRuler, mUpdateFreqMills);
        }
    }

    public void cancelUpdateRulerViewTimer() {
        if (mHandlerRuler != null) {
            // The update counter restarts whenever the timer is stopped.
            mUpdateUICnt = 0;
            mHandlerRuler.removeCallbacks(mRunnableUpdateRuler);
        }
    }

    void updateAdapterFile() {
        PlayView playView = getFocusView();
        // A focused view with an open stream (handle not -1) and a ruler are required.
        if (playView == null || playView.isDelete() || playView.mPlayer == null || apb_RulerView == null
                || playView.getmChannelInfoBean() == null || playView.getmChannelInfoBean().getRealPlayUlStreamHandle() == -1) {
            return;
        }
        searchRecordFile(playView, apb_RulerView.mCurrentMiSeconds / 1000, apb_RulerView.mLeftMiSeconds / 1000, apb_RulerView.mRightMiSeconds / 1000, false);
    }

    /**
     * Runs on a background thread. It searches only when the device login status is 1 and the
     * search is permitted.
     */
    @Background
    void searchRecordFile(PlayView playView, long miSearchConditionTime, long miMinSearchConditionTime, long miMaxSearchConditionTime, boolean isOnlyRfreshUI) {
        if (playView == null || playView.getmChannelInfoBean() == null) {
            return;
        }
        ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();
        DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
        if (deviceInfoBean == null) {
            return;
        }
        if (!PlaybackUtil.getInstance().hasPermissiontoSearchRecordFiles(deviceInfoBean, channelInfoBean)) {
            return;
        }
        //录像查询
        if (deviceInfoBean.getmLoginStatus() == 1) {
            SearchRecordFileUtil.getInstance().setSearchRecordInfo(playView, miSearchConditionTime, miMinSearchConditionTime, miMaxSearchConditionTime, isOnlyRfreshUI, false, false);
        }

    }

    @Override
    public List<RecordBean> getVideoInfoList() {
        List<RecordBean> list = new ArrayList<RecordBean>();
        PlayView playView = getFocusView();
        // With no usable focus view, an empty list is returned rather than null.
        if (playView == null || playView.isDelete()) {
            return list;
        }
        ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();
        if (channelInfoBean != null) {
            list = channelInfoBean.getRecordBeanList();
        }
        return list;
    }

    private void switchToPlayBackView(long milliSecond) {

        // Rapid repeat taps would open the playback page twice, so they are dropped here.
        if (isFastDoubleClick()) {
            return;
        }
        PlayView playView = getFocusView();
        // The temporary list is cleared first, so playback opens with only the focused channel.
        PlayBackChannelManager.getInstance().clearTempChannelList();
        String timezone = null;
        if (playView != null && !playView.isDelete() && playView.getmChannelInfoBean() != null) {
            ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();
            channelInfoBean.setPlayBackIdInGrid(-1);
            channelInfoBean.setPlayBackSpeed(9);
            channelInfoBean.setPlayBackSpeaking(false);
            channelInfoBean.setPlayBackRecording(false);
            channelInfoBean.setRulerViewUpdateTime(0);
            PlayBackChannelManager.getInstance().addOneChannel(channelInfoBean);
            DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
            if (deviceInfoBean != null) {
                timezone = deviceInfoBean.getTimeZone();
            }
            List<RecordBean> recordBeans = channelInfoBean.getRecordBeanList();
            // Stream 1 is switched to 3 and the search range is reset to 0. Otherwise the range
            // runs from the first record's begin time to the last record's end time.
            if (channelInfoBean.getPlayBackStream() == 1) {
                channelInfoBean.setPlayBackStream(3);
                //每次打开回放设置录像时间段清空
                channelInfoBean.setlBeginSearchTime(0);
                channelInfoBean.setlEndSearchTime(0);
            } else {
                if (recordBeans != null && recordBeans.size() > 0) {
                    channelInfoBean.setlBeginSearchTime(recordBeans.get(0).getlBeginTime());
                    channelInfoBean.setlEndSearchTime(recordBeans.get(recordBeans.size() - 1).getlEndTime());
                }
            }
        }

        Intent intent = new Intent();
        intent.putExtra("gridIndex", 1);
        intent.putExtra("fromWhichActivity", "ALARMINFOFRAGMENT");
        intent.putExtra("timeZone", timezone);
        // The value passed in is multiplied by 1000 and sent as a string. timezone stays null when
        // there is no focused channel or device info.
        intent.putExtra("alarmLinkagePlayBackTime", String.valueOf(milliSecond * 1000));
        intent.putExtra("isSinglePlayBackView", true);
        intent.setClass(mContext, InnerUtil.parse(PlaybackControlActivity.class));
        mContext.startActivity(intent);
        // 0, 0 turns off the transition animation.
        overridePendingTransition(0, 0);
    }
    //rec end

    @Override
    public void onRulerDragComplete(long currentMiSeconds, long miSearchConditionTime, long miMinSearchConditionTime, boolean isSetDSTTime, boolean islocalRecord) {

        arp_record_tv.setVisibility(View.VISIBLE);

        arp_fl_rulerview_time_land.setVisibility(View.GONE);
        arp_iv_calendar_time.setVisibility(View.GONE);

        switchToPlayBackView(currentMiSeconds);
        LogUtil.i(true, "app speed test，live（playback）RulerIsDragIng start : ");

        // The drag flag is cleared only after the switch, so search results arriving during the
        // switch are still ignored.
        isRuleViewDraging = false;
        //如果Rule形横屏显示，在切换视图的事后，就不显示他
        if (apb_RulerView != null && apb_RulerView.getVisibility() == View.VISIBLE && mScreenWidth > mScreenHeight) {
            apb_RulerView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onRulerIsDragIng() {
        // While set, search results and ruler time updates are skipped so the drag position stays
        // put.
        isRuleViewDraging = true;

        arp_record_tv.setVisibility(View.GONE);

        if (mScreenWidth > mScreenHeight) {
            arp_fl_rulerview_time_land.setVisibility(View.VISIBLE);
            arp_iv_calendar_time.setVisibility(View.GONE);

        } else {
            arp_fl_rulerview_time_land.setVisibility(View.GONE);
            arp_iv_calendar_time.setVisibility(View.VISIBLE);
        }

    }
}
