/*
 * Runs the recorded-video playback screen: a grid of play windows above a draggable time ruler,
 * with one toolbar layout each for portrait, landscape and one-window full-screen portrait. The
 * intent extras set the grid size and the starting time. The views are then injected and create()
 * registers this activity with the ruler, the PlayBackManager singleton and the
 * PlaybackToolBarManager, builds the grid, and lays out the UI for the current orientation. Button
 * state is kept in static fields of PlayViewStatusBean: the set*Status methods fill those fields,
 * and updateToolbarUI then paints every button from them, so that pair must run in that order.
 * Most runtime changes arrive as EventBus messages in onEventMainThread. Many public static fields
 * here are read and written by other classes, and onDestroy resets only part of them.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.uniarch.mobile.phone.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import lanvitia.application.BaseApplication;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.custom.CalendarDateBean;
import lanvitia.model.bean.custom.DSTBean;
import lanvitia.model.bean.custom.PlayBackFileBean;
import lanvitia.model.bean.custom.PlayViewStatusBean;
import lanvitia.model.bean.custom.RecordBean;
import lanvitia.model.bean.database.AlarmInfoListBean;
import lanvitia.model.bean.database.FileBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.localdata.LocalDataModel;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.AlarmInfoSearchManager;
import lanvitia.operation.manager.CameraDataManager;
import lanvitia.operation.manager.ChannelListManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.manager.PlayBackChannelManager;
import lanvitia.operation.manager.PlayBackManager;
import lanvitia.operation.manager.PlayManager;
import lanvitia.operation.manager.RealPlayChannelManager;
import lanvitia.operation.util.DateTimeUtil;
import lanvitia.operation.util.DateUtil;
import lanvitia.operation.util.DensityUtil;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.InnerUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.PCMUtil;
import lanvitia.operation.util.PicassoUtil;
import lanvitia.operation.util.PlaybackToolBarManager;
import lanvitia.operation.util.PlaybackUtil;
import lanvitia.operation.util.SDKUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SearchRecordFileUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.util.SystemNotificationEnabledUtil;
import lanvitia.operation.util.TimeFormatUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.playgrid.view.adapter.DragDropPlayBackGridAdapter;
import lanvitia.playgrid.view.view.DragDropPlayBackPageView;
import lanvitia.playgrid.view.view.PlayBackContainView;
import lanvitia.playgrid.view.view.PlayView;
import lanvitia.view.adapter.PlaybackEventTypeAdapter;
import lanvitia.view.adapter.RealPlayEventAdapter;
import lanvitia.view.custom.TimeLimitTimer;
import lanvitia.view.custom.VerticalSeekBar;
import lanvitia.view.custom.WithVitualNavRelativeLayout;
import lanvitia.view.dialog.CustomCalendarDialog;
import lanvitia.view.dialog.TimeLimitDialog;
import lanvitia.view.fragment.AlbumFragment;
import lanvitia.view.listview.RulerView;
import lanvitia.view.presenter.BatchSearchHelper;
import lanvitia.view.presenter.SectionPlaybackHelper;

@EActivity(R.layout.activity_playback_main)
public class PlaybackControlActivity extends BaseActivity implements RulerView.RulerViewListener, EventConstant,
        PlayBackManager.RefreshRulerViewUIListener, PlaybackToolBarManager.ToolBarClickEventListener {

    /**
     * Five seconds, in milliseconds, before the runnable posted by hideBottomToolDelay hides the
     * toolbars. Every showBottomTool call restarts this countdown.
     */
    private static final int HIDE_TOOLBAR_TIME_DELAY = 5 * 1000;
    /**
     * Keys for setTitleViewMode: one-window full-screen portrait, landscape and portrait. The
     * numbers matter only as switch labels.
     */
    private static final int TITLE_MODE_AISLE_PORT_FULL_SCREEN = 3;
    private static final int TITLE_MODE_LAND = 2;
    private static final int TITLE_MODE_PORT = 1;
    private static final int TWO_HOURS_SECOND = 7200;
    /**
     * One day in seconds. The calendar arrow buttons move the ruler by this much: 200,000 s minus
     * 86,400 gives 113,600 s.
     */
    private static final int ONE_DAY_HOURS_SECOND = 86400;

    /**
     * Date row above the ruler in portrait. setPortVisibleState shows or hides it, and the
     * full-screen layout hides it.
     */
    @ViewById
    RelativeLayout apb_rl_calendar;

    /**
     * Content area holding the grid. Its top margin is the status bar height in portrait and 0 in
     * the other layouts.
     */
    @ViewById(R.id.apb_rl_content)
    RelativeLayout playBackContainView;

    @ViewById
    TextView apb_iv_calendar_time;

    @ViewById
    RelativeLayout rl_menu_bar;

    /**
     * Root layout. Its listener reports width and height changes and rotations, and each report
     * ends in onScreenChanged.
     */
    @ViewById
    WithVitualNavRelativeLayout apb_rl_bg;
    //port
    @ViewById(R.id.rl_port)
    RelativeLayout mRelativeLayoutPort;
    /**
     * Portrait save-tip overlay: a thumbnail, a marker shown for recordings, and a message line.
     * cropOrVideoToastTips fills it in.
     */
    @ViewById(R.id.port_pic_thumb)
    ImageView port_thumb;
    @ViewById(R.id.port_video_type)
    ImageView port_video;
    @ViewById
    TextView port_tip_string;
    @ViewById
    LinearLayout apb_in_secondBar;
    @ViewById
    LinearLayout apb_in_firstBar;
    @ViewById
    ImageView ap_vca_button_iv;

    //land
    @ViewById(R.id.rl_land)
    RelativeLayout mRelativeLayoutLand;
    /**
     * Landscape and full-screen version of the save-tip overlay. It is filled the same way as the
     * portrait one.
     */
    @ViewById(R.id.land_pic_thumb)
    ImageView land_thumb;
    @ViewById(R.id.land_video_type)
    ImageView land_video;
    @ViewById
    TextView land_tip_string;
    @ViewById
    FrameLayout apb_land_firstbar;
    @ViewById
    FrameLayout apb_land_secondbar;
    @ViewById(R.id.apb_land_thirdbar)
    FrameLayout apb_land_thirbar;

    /**
     * Speed picker that slides in for landscape and full screen. initPlaySpeedLandUI sizes it for
     * the active layout.
     */
    @ViewById
    FrameLayout apb_land_speedbar;

    /**
     * List of today's alarm events for the focused channel. It is used in single-view mode, and
     * refreshEventUI fills it.
     */
    @ViewById
    RecyclerView recyclerView_eventList;

    @ViewById
    Button button_backToRealPlay;

    @ViewById
    Button button_backToRealPlay_land;

    /**
     * Handle of the event bottom sheet. A tap toggles the sheet between collapsed and expanded.
     */
    @ViewById
    View view_tap;

    /**
     * Link to the full alarm list. Its bottom edge also feeds the peek-height sum in
     * reInitEventHeight.
     */
    @ViewById
    RelativeLayout textview_more;

    /**
     * Bottom sheet that holds the event list. It is made visible only in portrait single-view
     * mode.
     */
    @ViewById
    View bottom_event_view;

    @ViewById
    TextView fel_rl_alarm_switch_iv;

    /**
     * Banner shown when a stored alarm is newer than the newest item in the event list.
     */
    @ViewById
    FrameLayout fel_rl_alarm_tip;

    /**
     * Banner that asks the user to turn on system notifications or the device alarm switch.
     */
    @ViewById
    FrameLayout fel_rl_alarm_switch_tip;

    /**
     * Posts the fade-out of a save tip two seconds after the tip appears.
     */
    private Handler mCropOrVideoHandler = new Handler(Looper.getMainLooper());
    /**
     * The fade currently running. It is kept so that a newer fade or a layout switch can cancel
     * it.
     */
    private Animation mHideAnimation;
    /**
     * Playback position in seconds since the epoch. It starts at the creation time; initBundle and
     * a calendar pick replace it.
     */
    private long mCurrentPlayTime = System.currentTimeMillis() / 1000;
    /**
     * Handler given to each grid adapter. removeAllHandler clears it in onDestroy.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Carries the delayed sensor-rotation restore that clickBackPressed posts after leaving
     * landscape.
     */
    private Handler mBackHandler = new Handler(Looper.getMainLooper());
    /**
     * Carries the delayed sensor-rotation restore that clickCrossScreen posts.
     */
    private Handler mCrossHandler = new Handler(Looper.getMainLooper());
    /**
     * Set before opening section playback. While it is true, onEventMainThread drops every
     * message. onResume clears it after passing it to onResumeToPlay.
     */
    private boolean inSectionPlayback = false;

    /**
     * Adapter of the grid currently on screen. setUpPlayViews replaces it every time the grid is
     * rebuilt.
     */
    private DragDropPlayBackGridAdapter mAdapter;
    /**
     * Adapter of the grid shown before the last rebuild. The full-screen rebuild reads it to take
     * over the focused play view.
     */
    private DragDropPlayBackGridAdapter mOldAdapter;
    /**
     * Adapter of the event list. refreshEventUI creates it on first use.
     */
    private RealPlayEventAdapter mRealPlayEventAdapter;
    private CustomCalendarDialog calendarDialog;

    /**
     * Read by the toolbar status methods to choose the paused button set. It is written outside
     * this class and reset in onDestroy.
     */
    public static boolean isPauseStatus;

    /**
     * 当前屏幕高度
     */
    public static int mScreenHeight;
    /**
     * Together with mScreenHeight it decides the layout throughout this class: width greater than
     * height means the landscape layout.
     */
    public static int mScreenWidth;
    /**
     * Speed code from 7 to 11. 9 is normal speed, the one mapped to the "one" speed view, and the
     * only code at which window sound is shown.
     */
    public static int mPlayBackSpeed = 9;
    /**
     * Index of the focused window. It is also written outside this class and passed to almost
     * every PlaybackUtil call.
     */
    public static int mFocusIndex;
    public static int mLastFocusIndex;
    /**
     * Grid mode: 1 is a single window and 2 is the multi-window grid. It comes from the
     * "gridIndex" extra, which defaults to 2.
     */
    public static int mGridSize = 2;
    /**
     * True from onRulerIsDragIng until onRulerDragComplete, so other classes can tell that the
     * user is moving the ruler.
     */
    public static boolean isRuleViewDraging = false;
    /**
     * Handed to the calendar dialog. It starts empty here, and batchSearch delivers its results to
     * the dialog directly.
     */
    private List<PlayBackFileBean> playBackFileList;
    /**
     * Portrait speed list. initPlaySpeedPort looks it up on first use and may swap it for the
     * inner item list.
     */
    View playSpeed;
    //平移放大相关
    @ViewById
    VerticalSeekBar vrs_vsb_seek_bar;

    @ViewById
    ImageButton vrs_ib_open_seek_bar;

    @ViewById
    FrameLayout fl_seekbar;

    @ViewById
    RelativeLayout vrs_rl_seek_bar;

    @ViewById
    RelativeLayout vrs_rl_rulerview_seekbar;

    //平移放大相关

    @ViewById
    public static ImageView apb_iv_rotate;

    /**
     * Time ruler. It supplies the current, left and right bounds in milliseconds that the search
     * and drag logic read.
     */
    @ViewById
    RulerView apb_RulerView;

    @ViewById
    ImageButton apb_ib_back;

    @ViewById
    ImageButton arp_ib_port_share;

    @ViewById
    ImageButton arp_ib_port_configure;

    @ViewById
    TextView apb_tv_title;

    /**
     * Bottom toolbar container. In portrait the zoom frame is placed above it.
     */
    @ViewById
    RelativeLayout showbottomtool;

    @ViewById
    ImageButton apb_land_offall;

    @ViewById
    ImageButton apb_land_playAudio;

    @ViewById
    ImageView vpf_iv_offAll;

    @ViewById
    ImageView vpf_iv_cameraShot;

    @ViewById
    ImageView vpf_iv_Video;

    @ViewById
    ImageView vpf_iv_slicePlayback;

    @ViewById
    ImageView vpf_iv_speed;

    @ViewById
    TextView vpf_tv_video;

    @ViewById
    TextView vplf_tv_maliu;

    @ViewById
    TextView vpf_tv_slicePlayback;

    @ViewById
    RelativeLayout vpf_rl_cameraShot;

    @ViewById
    RelativeLayout vpf_rl_cameraShot_frame;

    @ViewById
    RelativeLayout vpf_rl_offAll;

    @ViewById
    RelativeLayout vpf_rl_offall_frame;

    @ViewById
    RelativeLayout vpf_rl_Video;

    @ViewById
    RelativeLayout vpf_rl_Video_frame;

    @ViewById
    RelativeLayout vpf_rl_slicePlayback;

    @ViewById
    RelativeLayout vpf_rl_slicePlayback_frame;

    @ViewById
    RelativeLayout vpls_rl_cameraShot;

    @ViewById
    RelativeLayout vpls_rl_videoShot;

    @ViewById
    ImageView vpls_cb_slicePlayback;

    @ViewById(R.id.vpls_cb_cameraShot)
    CheckBox vpls_cb_cameraShot_land;

    @ViewById(R.id.vpls_cb_video)
    CheckBox vpls_cb_video_land;

    @ViewById
    TextView vpf_tv_cameraShot;

    @ViewById
    TextView vpls_tv_maliu;

    @ViewById
    TextView vpf_tv_offall;

    @ViewById
    TextView vpf_tv_speed;

    @ViewById
    ImageButton vplt_cb_pause_cross;

    @ViewById
    ImageButton vpls_ib_speed;

    @ViewById
    ImageButton vpls_ib_fenping;

    @ViewById
    ImageButton vpls_ib_pause;

    @ViewById
    ImageButton vpls_ib_playAudio;

    @ViewById
    TextView vps_iv_maliu;

    @ViewById
    ImageView vps_iv_pause;

    @ViewById
    ImageView vps_iv_volue;

    @ViewById
    ImageView vps_iv_fenping;

    @ViewById(R.id.relativeLayout1)
    RelativeLayout menu_title;

    /**
     * Page view that lays out the play windows. A new adapter is set on it on each grid rebuild.
     */
    @ViewById(R.id.apb_view_playback_pageview)
    DragDropPlayBackPageView dragDropPlayBackPageView;

    /**
     * Delete target shown in the title while a window is being dragged.
     */
    @ViewById
    ImageView apb_iv_delete;

    /**
     * True in one-window full-screen portrait. It is static, so initBundle clears it on every
     * entry; most layout branches test it before testing orientation.
     */
    public static boolean isGridOneFullScreenPlay = false;

    /**
     * This is static, but a new pool is created on each onCreate. The playback helpers submit to
     * whichever pool was created last.
     */
    public static ThreadPoolExecutor mFenPingThreadPoolExecutor;

    /**
     * Time label over the ruler in landscape and full screen.
     */
    @ViewById
    TextView apb_tv_rulerview_time_land;

    /**
     * True between the VIEW_DELETE_VIEW_SHOW and VIEW_DELETE_VIEW_HIDE messages.
     */
    public static boolean isDeleteViewShow = false;

    /**
     * Cleared by setUpPlayViews each time a new grid is built.
     */
    public static boolean isPlayViewInit = false;

    /**
     * True while playback is held by message 41093. While it is set, the toolbar status methods
     * choose the fail state. It is cleared by 41094, by the recovery branch of
     * VIEW_POST_PLAYBACK_AGAIN, by onResume and by onStop.
     */
    public static boolean isPlayTimeLimitPause = false;

    /**
     * From the intent. Single-view mode hides the grid-size and close-all controls, and shows the
     * event sheet, the back-to-live button, and the share and configure buttons.
     */
    private boolean isSinglePlaybackView = false;

    /**
     * Pending runnable that hides the toolbars. It is kept so it can be removed before a new one
     * is posted, or while the zoom bar is dragged.
     */
    Runnable showBottomToolRunnable = null;

    /**
     * Runs the toolbar auto-hide runnable.
     */
    Handler mhander = new Handler(Looper.getMainLooper());

    /**
     * Read in two places: 0 together with a pause request selects the close-all button set, and 1
     * makes refreshToolBarClickEventResult restore the saved playback time.
     */
    public static int isPlayBackAllDelete = 1;

    /**
     * Lets onResume tell its first call, after create has already started the search, from later
     * returns to this screen.
     */
    protected boolean isFirstEntryUI = true;

    /**
     * True when the alarm banner is asking for notification permission. It decides where
     * clickAlarmSwitchTip goes.
     */
    private boolean isTipNotification = false;

    /**
     * Bottom-sheet behaviour of the event panel. initPortUI sets it, and only in single-view mode.
     */
    BottomSheetBehavior behavior;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake during playback. onStop clears this.
        ScreenUtil.setScreenKeepOn(this, true);
        // The grid size, single-view flag and start time must be set before create(), which
        // AndroidAnnotations runs after the layout is set.
        initBundle();
        // One thread for the playback helpers' tasks, with a queue of 20.
        mFenPingThreadPoolExecutor = new ThreadPoolExecutor(1, 1, 2, TimeUnit.MINUTES, new LinkedBlockingDeque<Runnable>(20));
    }


    /**
     * @des 初始化intent信息
     */
    private void initBundle() {
        // The flag is static and can carry over from an earlier instance, so every entry starts
        // outside full screen.
        isGridOneFullScreenPlay = false;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String fromWhichActivity = bundle.getString("fromWhichActivity");
            mGridSize = bundle.getInt("gridIndex", 2);
            String alarmLinkagePlayBackTime = bundle.getString("alarmLinkagePlayBackTime");
            String timeZone = bundle.getString("timeZone");
            isSinglePlaybackView = bundle.getBoolean("isSinglePlayBackView");
            // The manager derives the first playback time from the calling screen, the
            // alarm-linkage time and the time zone. With no extras, mCurrentPlayTime keeps its
            // creation-time value.
            mCurrentPlayTime = PlayBackChannelManager.getInstance().getFirstTimePlayTime(fromWhichActivity, alarmLinkagePlayBackTime, timeZone);
        }
    }

    @AfterViews
    void create() {
        // Size-only changes, such as the navigation bar appearing, relayout with false, which
        // leaves open dialogs alone. A rotation passes true, which also closes the speed, zoom,
        // camera-list and calendar dialogs through hideUIDialog.
        apb_rl_bg.setOnLayoutKeyChange(new WithVitualNavRelativeLayout.OnLayoutKeyChange() {
            @Override
            public void onLayoutKeyChangeWidth(int addW) {
                mScreenWidth = addW;
                onScreenChanged(false);
            }

            @Override
            public void onLayoutKeyChangeHeight(int addH) {
                mScreenHeight = addH;
                onScreenChanged(false);
            }

            @Override
            public void onPortLandChange(int disPlayWidth, int disPlayHeight) {
                mScreenWidth = disPlayWidth;
                mScreenHeight = disPlayHeight;
                onScreenChanged(true);
            }
        });

        // Initial sizes are needed before main(), because the orientation tests compare these two
        // fields.
        mScreenWidth = ScreenUtil.getScreenWidth(PlaybackControlActivity.this);
        mScreenHeight = ScreenUtil.getScreenHeight(PlaybackControlActivity.this);
        playBackFileList = new ArrayList<>();

        main();
    }

    void main() {
        // Registers for drag, touch and record-list callbacks from the ruler. The manager
        // singleton is keyed to this activity and this ruler.
        apb_RulerView.setRulerViewListener(this);
        PlayBackManager.getInstance(this, apb_RulerView).setRefreshRulerViewUIListener(this);
        PlaybackToolBarManager.getInstance().setToolBarClickEventListener(this);

        // Every button starts disabled, and close-all gets -1, until a focused window reports its
        // real state.
        setUnableModeToolBarStatus(-1);
        PlayViewStatusBean.fenPingBtnStatus = mGridSize;
        // A handle other than -1 means a voice session is open, so the hardware volume keys are
        // pointed at the voice-call stream.
        if (PCMUtil.mVoiceComHandle != -1) {
            mContext.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        }
        mPlayBackSpeed = 9;

        // Puts the ruler at the start time, converted from seconds to milliseconds, and sets its
        // DST band for the focused window.
        updateRulerViewTimeUI(mCurrentPlayTime);
        String time = DateUtil.getStringByFormat(mCurrentPlayTime * 1000, "yyyy-MM-dd HH:mm:ss");
        apb_RulerView.setCurrentTime(time);

        // One channel in single-view mode, so the grid-size and close-all controls are removed
        // from both layouts.
        if (isSinglePlaybackView) {
            vps_iv_fenping.setVisibility(View.GONE);
            vpls_ib_fenping.setVisibility(View.GONE);
            apb_land_offall.setVisibility(View.GONE);
            vpf_rl_offall_frame.setVisibility(View.GONE);
        }
        // Builds the grid from every channel and starts the record search.
        initPageView(false);

        // Example: a 1080 by 2340 screen has width not greater than height, so outside full screen
        // it gets the portrait layout.
        if (!isGridOneFullScreenPlay) {
            if (mScreenWidth > mScreenHeight) {//横屏重力方向
                initLandUI(true);
            } else {//竖屏重力方向
                initPortUI(true);
            }
        } else {
            initPortFullScreenUI(true);
        }

        initCustomItemUI();
        updateToolbarUI();
        setRulerViewZoomUI();
    }


    /**
     * Rebuilds the grid and starts playback. In full screen with a one-window grid, only the
     * focused window's channel is kept, and only if it is bound and not deleted; otherwise every
     * channel known to PlayBackChannelManager is used. When binding leaves channels, the views are
     * built, and either the focused window is moved into the single-window grid or a full record
     * search starts; then close-all and the grid button are refreshed. With no channels, the grid
     * is built empty and the ruler timer stops. In both cases it ends by setting ruler sync, the
     * stream toggle and a ruler redraw.
     */
    private void initPageView(boolean isFullScreen) {
        List<ChannelInfoBean> mTempList = new ArrayList<>();
        //该变量用来临时记录需要搜索的频道
        //如果是单屏搜索,取出当前单屏频道进行搜索
        //多屏搜索,取全部频道进行搜索
        if (isFullScreen && mGridSize == 1) {
            // mAdapter still refers to the grid being replaced here, because setUpPlayViews swaps
            // it only later.
            PlayView mPlayView = PlaybackUtil.getInstance().getFocusView(mAdapter, mFocusIndex);
            if (mPlayView != null && mPlayView.getmChannelInfoBean() != null && mPlayView.getmChannelInfoBean().getPlayBackIdInGrid() > -1 && !mPlayView.isPlayBackDelete()) {
                mTempList.add(mPlayView.getmChannelInfoBean());
            }
        } else {
            mTempList = PlayBackChannelManager.getInstance().getmListChannelInfoBean();
        }
        // The returned list, not mTempList, decides whether anything is played, though mTempList
        // is what is passed on to setUpPlayViews.
        List<ChannelInfoBean> mListChannelInfoBean = PlayBackChannelManager.getInstance().bindUnBindChannels(mTempList);
        if (mListChannelInfoBean.size() > 0) {
            // Warns once about cellular data before any stream starts.
            showAskMobileDialog();
            setUpPlayViews(isFullScreen, mTempList);
            if (isFullScreen) {
                PlayBackManager.getInstance(this, apb_RulerView).fenPingAllGridManage(apb_RulerView, mFocusIndex);
            } else {
                PlayBackManager.getInstance(this, apb_RulerView).searchAllPlayBackChannelFiles(apb_RulerView, true);
            }
            PlayViewStatusBean.closeAllBtnStatus = 1;
            updateCloseAllBtn(PlayViewStatusBean.closeAllBtnStatus);
            PlayViewStatusBean.fenPingBtnStatus = mGridSize;
            updateFenPingBtnUI(PlayViewStatusBean.fenPingBtnStatus);
        } else {
            // A null list builds the grid with empty windows.
            setUpPlayViews(isFullScreen, null);
            PlayBackManager.getInstance(this, apb_RulerView).cancelUpdateRulerViewTimer();
        }
        setRulerViewSychro();
        // From here on mAdapter is the new grid, so this reads the newly focused window.
        PlayView mPlayView = PlaybackUtil.getInstance().getFocusView(mAdapter, mFocusIndex);
        if (mPlayView == null || mPlayView.isPlayBackDelete() || mPlayView.getmChannelInfoBean() == null || mPlayView.getmPlayBackContainView() == null) {
            //do nothing
        } else {
            ChannelInfoBean mChannelInfoBean = mPlayView.getmChannelInfoBean();
            //设置流切换标示
            if (mChannelInfoBean != null) {
                setMaliuVisibleStatus(mChannelInfoBean);
            }
        }
        apb_RulerView.drawDateVieTimeQuantum();
        apb_RulerView.invalidate();
    }

    /**
     * Sizes the page view. In portrait outside full screen, the height is the screen width times
     * the aspect ratio from PlaybackUtil: with width 1080 and ratio 0.75 that is 810 px. Landscape
     * and full screen fill the parent.
     */
    private void setPlayGridUI() {
        RelativeLayout.LayoutParams mLayoutParams;
        if (!isGridOneFullScreenPlay) {
            float ratio = PlaybackUtil.getInstance().setGridAspectRate(mScreenWidth, mScreenHeight);
            mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (mScreenWidth * ratio));
            if (mScreenHeight < mScreenWidth) {//横屏重力方向
                mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            }
        } else {
            mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        dragDropPlayBackPageView.setLayoutParams(mLayoutParams);
    }

    /**
     * @des 创建播放分屏,同时初始化的时候或者全屏查看的时候处理数据
     */
    private void setUpPlayViews(boolean isFullScreen, List<ChannelInfoBean> mListChannelInfo) {
        setPlayGridUI();
        // Per-window size for the new adapter, taken from the screen size and the grid mode.
        int width = PlaybackUtil.getInstance().getGridWidth(mScreenWidth, mGridSize);
        int height = PlaybackUtil.getInstance().getGridHight(mScreenWidth, mScreenHeight, mGridSize, isGridOneFullScreenPlay);
        mAdapter = new DragDropPlayBackGridAdapter(this, dragDropPlayBackPageView, 1, mListChannelInfo, width, height, mHandler);
        mAdapter.setmScreenMode(mGridSize);
        // Full-screen path: every play view is detached from the old grid first, so that the
        // focused one can be handed to the new page view, which takes it together with its grid
        // id.
        if (isFullScreen) {
            removeViewFromContainView();
            dragDropPlayBackPageView.clearViews();
            if (mOldAdapter.getPlayContainViewById(mFocusIndex) != null) {

                PlayView mPlayView = mOldAdapter.getPlayContainViewById(mFocusIndex).getPlayView();
                int playBackIdInGrid = 0;
                if (mPlayView != null && mPlayView.getmChannelInfoBean() != null) {
                    playBackIdInGrid = mPlayView.getmChannelInfoBean().getPlayBackIdInGrid();
                }
                // The grid id stays 0 if the old focused container holds no channel.
                dragDropPlayBackPageView.setAdapter(mAdapter, true, mOldAdapter.getPlayContainViewById(mFocusIndex).getPlayView(), playBackIdInGrid, isSinglePlaybackView);
            } else {
                // No container exists at the focus index, so the focus index itself is passed in
                // place of a grid id.
                dragDropPlayBackPageView.setAdapter(mAdapter, true, null, mFocusIndex, isSinglePlaybackView);
            }
        } else {
            dragDropPlayBackPageView.clearViews();
            // -1 and null mean that no existing play view is reused.
            dragDropPlayBackPageView.setAdapter(mAdapter, false, null, -1, isSinglePlaybackView);
        }
        isPlayViewInit = false;
        apb_iv_rotate.setVisibility(ImageView.GONE);
        // The manager must point at the new adapter before any search or timer refers to its
        // windows.
        PlayBackManager.getInstance(this, apb_RulerView).setPlayBackAdapter(mAdapter);
        // Kept so the next full-screen rebuild can take play views from this grid.
        mOldAdapter = mAdapter;
    }

    /**
     * Needs mOldAdapter to be set. The focused play view is marked not to be cleared. Then every
     * play view is removed from its container root, because an Android view can have only one
     * parent and the new grid must be able to attach it.
     */
    private void removeViewFromContainView() {
        PlayBackContainView mPlayBackContainView = mOldAdapter.getPlayContainViewById(mFocusIndex);
        if (mPlayBackContainView != null) {
            PlayBackContainView mPlayBackContainView_Focus = mOldAdapter.getPlayContainViewById(mFocusIndex);
            PlayView oldFocusIndePlayView = mPlayBackContainView_Focus.getPlayView();
            if (oldFocusIndePlayView != null) {
                oldFocusIndePlayView.setNeedClearView(false);
            }
        }

        int imageViewsSize = mOldAdapter.getPlayContainViewsSize();
        for (int i = 0; i < imageViewsSize; i++) {
            if (mOldAdapter.getPlayContainViewById(i) != null
                    && mOldAdapter.getPlayContainViewById(i).getPlayView() != null
                    && mOldAdapter.getPlayContainViewById(i).getPlayviewContainer_root() != null) {
                mOldAdapter.getPlayContainViewById(i).getPlayviewContainer_root()
                        .removeView(mOldAdapter.getPlayContainViewById(i).getPlayView());
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Lets the window draw the system bar backgrounds itself.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBusUtil.getInstance().post(new BaseMessageBean(41096, null));
        // Announces with true that this screen is active. onDestroy posts the same event with
        // false.
        EventBus.getDefault().post(new BaseMessageBean(NOTIFICATION_ACTIVITY_CHANGE, true));

        if (mAdapter != null) {
            // On the first resume, create() has already started playback. Later resumes restart it
            // with the speed and section flag they had. This must come before inSectionPlayback is
            // cleared.
            if (!isFirstEntryUI) {
                showAskMobileDialog();
                PlayBackManager.getInstance(this, apb_RulerView).onResumeToPlay(inSectionPlayback, mPlayBackSpeed);
            }
        }
        isPlayTimeLimitPause = false;
        inSectionPlayback = false;
        isFirstEntryUI = false;

        // Full screen stays locked to portrait; otherwise the rotation setting is reapplied for
        // the current size.
        if (isGridOneFullScreenPlay) {
            ScreenUtil.setPortrait(this);
        } else {
            ScreenUtil.setScreenRotationSwitch(this, mScreenWidth, mScreenHeight);
        }
        ScreenUtil.setScreenKeepOn(this, true);
        showBottomTool();
        // Set by DoorbellCallActivity. Here it is cleared and the layout is rerun once, without
        // closing dialogs.
        if (DoorbellCallActivity.onceEnterCall) {
            DoorbellCallActivity.onceEnterCall = false;
            onScreenChanged(false);
        }

        // Single-view mode reloads today's alarms on every return to the screen.
        if (isSinglePlaybackView) {
            initEventData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusUtil.getInstance().post(new BaseMessageBean(41097, null));
        // Stops the ruler timer first, then sound, recordings and all streams of the grid, so
        // nothing keeps playing in the background.
        DialogUtil.dimissTimeLimitDialog(mContext);
        PlayBackManager.getInstance(this, apb_RulerView).cancelUpdateRulerViewTimer();
        PlaybackUtil.getInstance().closeAllPlayAudio(mAdapter);
        PlaybackUtil.getInstance().stopALLRecord(mAdapter);
        PlaybackUtil.getInstance().stopAllPlaybackView(mAdapter, inSectionPlayback, mFocusIndex, true);
        PlayView mPlayView = PlaybackUtil.getInstance().getFocusView(mAdapter, mFocusIndex);
        // Recomputes the toolbar for the focused window only if it holds a bound channel that has
        // not been deleted.
        if (mPlayView != null && mPlayView.getmChannelInfoBean() != null && mPlayView.getmChannelInfoBean().getPlayBackIdInGrid() > -1 && !mPlayView.isPlayBackDelete()) {
            setUIStatusAccordingToPlayStatus(mPlayView, false);
            updateToolbarUI();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isPlayTimeLimitPause = false;
        ScreenUtil.setScreenKeepOn(this, false);
        // Hides any save tip, so it does not reappear when the screen comes back.
        mRelativeLayoutLand.setVisibility(View.GONE);
        mRelativeLayoutPort.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the playback singletons that were bound to this activity, so the next instance
        // gets fresh ones.
        PlayBackManager.getInstance(this, apb_RulerView).setPlayBackManager();
        PlaybackToolBarManager.getInstance().setmPlaybackToolBarManager();
        PlaybackUtil.getInstance().setPlaybackUtil();
        // Clears the static and instance flags that would otherwise leak into the next playback
        // screen.
        initStaticPlayStatu();
        PlayBackChannelManager.getInstance().clearTempChannelList();
        ScreenUtil.clearFullScreen(this);
        removeAllHandler();

        EventBus.getDefault().post(new BaseMessageBean(NOTIFICATION_ACTIVITY_CHANGE, false));
    }

    /**
     * 初始化静态变量
     */
    private void initStaticPlayStatu() {
        isPlayBackAllDelete = 1;
        isRuleViewDraging = false;
        isPlayTimeLimitPause = false;
        inSectionPlayback = false;
        isPauseStatus = false;
    }

    /**
     * Drops the pending callbacks of the three handlers and nulls them. The posting code in
     * clickCrossScreen and clickBackPressed checks for null before posting.
     */
    private void removeAllHandler() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mBackHandler != null) {
            mBackHandler.removeCallbacksAndMessages(null);
            mBackHandler = null;
        }
        if (mCrossHandler != null) {
            mCrossHandler.removeCallbacksAndMessages(null);
            mCrossHandler = null;
        }
    }

    @Click(R.id.apb_ib_back)
    void clickBack() {
        clickBackPressed();
    }

    @Click({R.id.button_backToRealPlay, R.id.button_backToRealPlay_land})
    void clickBackToRealPlay() {
        // Ignores a second tap that comes too soon after the first.
        if (PlaybackUtil.getInstance().isFastDoubleClick()) {
            return;
        }
        //判断实况是否有落地
        if (CustomApplication.getInstance().isRealPlayActExit()) {
            SearchRecordFileUtil.getInstance().setmSearchRecordFileUtil();
            finish();
            overridePendingTransition(0, 0);
        } else {
            //获取当前焦点窗口的频道号
            PlayView focusPlayView = PlaybackUtil.getInstance().getFocusView(mAdapter, mFocusIndex);
            if (focusPlayView != null && focusPlayView.getmChannelInfoBean() != null) {
                ChannelInfoBean mChannelInfoBean = focusPlayView.getmChannelInfoBean();
                // With the "liveFilter" preference on (the default), live view opens only for a
                // channel shown as online; otherwise a toast is shown.
                boolean isFilter = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("liveFilter", true);
                if (isFilter) {
                    if (ChannelListManager.getInstance().isChannelDisplayOnline(mChannelInfoBean)) {
                        RealPlayChannelManager.getInstance().openRealPlay(mContext, mChannelInfoBean);
                        SearchRecordFileUtil.getInstance().setmSearchRecordFileUtil();
                        finish();
                    } else {
                        ToastUtil.shortShow(mContext, R.string.remote_config_channel_offline);
                    }
                } else {
                    RealPlayChannelManager.getInstance().openRealPlay(mContext, mChannelInfoBean);
                    SearchRecordFileUtil.getInstance().setmSearchRecordFileUtil();
                    finish();
                }
            }
        }
    }

    /**
     * 竖屏点击进入全屏效果
     */
    @Click(R.id.apb_iv_rotate)
    void clickRotate() {
        if (PlaybackUtil.getInstance().isFastDoubleClick()) {
            return;
        }
        // Enters one-window full screen. Pending rotation restores are dropped so they cannot
        // re-enable the sensor, the screen is locked to portrait, and the relayout closes dialogs.
        isGridOneFullScreenPlay = true;
        mCrossHandler.removeCallbacksAndMessages(null);
        mBackHandler.removeCallbacksAndMessages(null);
        ScreenUtil.setPortrait(this);
        onScreenChanged(true);
    }

    @Click({R.id.vpf_rl_cameraShot, R.id.vpf_tv_cameraShot, R.id.vpls_cb_cameraShot})
    void clickCameraShot() {
        // The icon's enabled state, set by updateSnapShotBtnUI, gates all three click targets.
        if (vpf_iv_cameraShot.isEnabled() == false) {
            return;
        }
        PlaybackToolBarManager.getInstance().clickCameraShotManage(this, mAdapter, mFocusIndex);
    }

    @Click({R.id.vpf_rl_Video, R.id.vpf_tv_video, R.id.vpls_cb_video})
    void clickRecordVideo() {
        if (vpf_iv_Video.isEnabled() == false) {
            return;
        }
        // The toolbar manager starts or stops the recording for the focused window.
        PlaybackToolBarManager.getInstance().clickRecordVideoManage(mAdapter, mFocusIndex);
    }

    @Click({R.id.vpf_rl_speed, R.id.vpf_tv_speed, R.id.vpls_ib_speed})
    void clickSpeed() {
        if (PlaybackUtil.getInstance().isFastDoubleClick()) {
            return;
        }
        if (vpf_iv_speed.isEnabled() == false) {
            return;
        }
        // Landscape and full screen use the slide-in bar; portrait uses the inline list.
        if (!isGridOneFullScreenPlay) {
            if (mScreenWidth > mScreenHeight) {
                speedDialogShow();
            } else {
                initPlaySpeedPort();
            }

        } else {
            speedDialogShow();
        }

    }

    @Click({R.id.vpf_rl_slicePlayback, R.id.vpf_tv_slicePlayback, R.id.vpls_cb_slicePlayback})
    void clickSlicePlayback() {
        if (PlaybackUtil.getInstance().isFastDoubleClick()) {
            return;
        }
        if (vpf_iv_slicePlayback.isEnabled() == false) {
            return;
        }
        PlayView focusView = PlaybackUtil.getInstance().getFocusView(mAdapter, mFocusIndex);
        if (focusView != null && focusView.getmChannelInfoBean() != null) {

            ChannelInfoBean mChannelInfoBean = focusView.getmChannelInfoBean();
            // Channels that need a restart to play back get a toast, and section playback is not
            // opened for them.
            if (PlaybackUtil.getInstance().isNeedReStopPlayBack(mChannelInfoBean)) {
                ToastUtil.shortShow(PlaybackControlActivity.this, PlaybackControlActivity.this.getString(R.string.NETDEV_E_NOT_SUPPORT));
                return;
            }

            PlayBackManager.getInstance(this, apb_RulerView).cancelUpdateRulerViewTimer();
            // Set before leaving, so that messages arriving while section playback is open are
            // ignored until onResume.
            inSectionPlayback = true;
            SectionPlaybackHelper.setUp(focusView);
            jumpToSectionPlayBackActivity(mChannelInfoBean);
            showBottomTool();
        }
    }

    /**
     * Stores the ruler time, in seconds, on the channel and passes a two-hour window centred on
     * it. A ruler at 10,000,000 ms gives 6,400,000 to 13,600,000 ms.
     */
    private void jumpToSectionPlayBackActivity(ChannelInfoBean mChannelInfoBean) {
        Intent mIntent = new Intent();
        long mNowTime = apb_RulerView.getmCurrentMiSeconds();
        mChannelInfoBean.setmNowdate(mNowTime / 1000);
        //以当前时间为中心,前后各一小时
        mIntent.putExtra("split_start_time", mNowTime - 3600000L);
        mIntent.putExtra("split_end_time", mNowTime + 3600000L);
        openAct(mIntent, SectionPlaybackActivity.class, true);
    }

    @Click({R.id.vpf_rl_offAll, R.id.vpf_tv_offall, R.id.apb_land_offall})
    void clickOffall() {
        // Close-all and recover-all take the ruler position converted to seconds.
        PlaybackToolBarManager.getInstance().clickOffAllManager(this, mAdapter, mFocusIndex, apb_RulerView.getmCurrentMiSeconds() / 1000);
    }


    /**
     * @des 点击暂停播放
     */
    @Click({R.id.vps_iv_pause, R.id.vplt_cb_pause_cross, R.id.vpls_ib_pause})
    void clickPause() {
        // The toolbar manager toggles pause for the focused window.
        PlaybackToolBarManager.getInstance().clickPauseManage(mAdapter, mFocusIndex);
    }

    /**
     * @des 点击打开声音播放
     */
    @Click({R.id.vps_iv_volue, R.id.apb_land_playAudio, R.id.vpls_ib_playAudio})
    void clickVolue() {
        // The toolbar manager toggles sound for the focused window.
        PlaybackToolBarManager.getInstance().clickVolueManage(this, mAdapter, mFocusIndex);
    }

    /**
     * 选择分屏
     */
    @Click({R.id.vps_iv_fenping, R.id.vpls_ib_fenping})
    void clickfenPing() {
        if (PlaybackUtil.getInstance().isFastDoubleClick()) {
            return;
        }
        // The toolbar manager switches the grid between its two modes around the focused window.
        PlaybackToolBarManager.getInstance().clickFenPinManage(mAdapter, mFocusIndex);
    }

    /**
     * 流畅切换
     */
    @Click({R.id.vps_iv_maliu, R.id.vpls_tv_maliu, R.id.vplf_tv_maliu})
    void clickMaLiu() {
        if (PlaybackUtil.getInstance().isFastDoubleClick()) {
            return;
        }
        // Switches the focused window's stream; the ruler is passed so that playback can resume at
        // its position.
        PlaybackToolBarManager.getInstance().clickMaliuManage(mAdapter, mFocusIndex, apb_RulerView);
    }

    /**
     * 点击进入横屏效果
     */
    @Click(R.id.vpf_iv_crossScreen)
    void clickCrossScreen() {
        // Forces landscape. Five seconds later, sensor rotation comes back if the rotation setting
        // reads 1.
        ScreenUtil.setLandscape(this);
        if (mCrossHandler != null) {
            mCrossHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ScreenUtil.setScreenRotationSwitchStatus(PlaybackControlActivity.this) == 1) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }

                }
            }, 5000);
        }
    }

    /**
     * @des 点击日历选择
     */
    @Click({R.id.vplt_cb_search_cross, R.id.apb_iv_calendar_time})
    void clickCalendarChoose() {
        // For a one-window grid with a channel, the ruler time is turned into the device's DST
        // time before it is formatted for the dialog.
        long mRulerViewTime = apb_RulerView.getmCurrentMiSeconds();
        PlayView mPlayView = PlaybackUtil.getInstance().getFocusView(mAdapter, mFocusIndex);
        if (mPlayView != null && !mPlayView.isPlayBackDelete()) {
            if (mGridSize == 1) {
                ChannelInfoBean mChannelInfoBean = mPlayView.getmChannelInfoBean();
                if (mChannelInfoBean != null)
                    mRulerViewTime = DateTimeUtil.getDSTTimeByDevice(mChannelInfoBean.getDeviceInfoBean(), mRulerViewTime / 1000, false) * 1000;
            }
        }
        String mPlayTime = TimeFormatUtil.getTimeFromTimeStampMs(mRulerViewTime);
        // The grid uses a different formatter. batchSearch reads the year from characters 0 to 3
        // and the month from characters 5 and 6, so both results must start with that pattern.
        if (mGridSize != 1) {
            mPlayTime = DateTimeUtil.tsToDate(mRulerViewTime);
        }
        showCalendarDialog(mPlayTime);
        // Starts the month search at once, with the new dialog as the receiver.
        batchSearch(mPlayTime, calendarDialog);
        if (mScreenWidth > mScreenHeight || isGridOneFullScreenPlay) {
            showBottomTool();
        }
    }

    @Click(R.id.apb_iv_forward)
    void clickCalendarForward() {
        //记录下滑动开始位置
        onRulerIsDragIng();
        //点击后向前移动一天
        long mNextRuleViewMicroMiSeconds = TimeFormatUtil.getStrinTimeToLongTimeM(apb_iv_calendar_time.getText().toString()) / 1000 - ONE_DAY_HOURS_SECOND;
        String mNextTime = DateUtil.getStringByFormat(mNextRuleViewMicroMiSeconds * 1000, "yyyy-MM-dd HH:mm:ss");
        apb_RulerView.setCurrentTime(mNextTime);
        onRulerDragComplete(mNextRuleViewMicroMiSeconds, apb_RulerView.mLeftMiSeconds, apb_RulerView.mRightMiSeconds, false, false);
        if (mScreenWidth > mScreenHeight || isGridOneFullScreenPlay) {
            showBottomTool();
        }
    }

    @Click(R.id.apb_iv_backward)
    void clickCalendarBackward() {
        //记录下滑动开始位置
        onRulerIsDragIng();
        //点击后向后移动一天
        long mNextRuleViewMicroMiSeconds = TimeFormatUtil.getStrinTimeToLongTimeM(apb_iv_calendar_time.getText().toString()) / 1000 + ONE_DAY_HOURS_SECOND;
        String mNextTime = DateUtil.getStringByFormat(mNextRuleViewMicroMiSeconds * 1000, "yyyy-MM-dd HH:mm:ss");
        apb_RulerView.setCurrentTime(mNextTime);
        onRulerDragComplete(mNextRuleViewMicroMiSeconds, apb_RulerView.mLeftMiSeconds, apb_RulerView.mRightMiSeconds, false, false);
        if (mScreenWidth > mScreenHeight || isGridOneFullScreenPlay) {
            showBottomTool();
        }
    }

    @Click(R.id.vrs_ib_open_seek_bar)
    void clickOpenSeekBar() {
        if (vrs_ib_open_seek_bar.isSelected()) {
            vrs_ib_open_seek_bar.setSelected(false);
            if (vrs_rl_seek_bar.isShown()) {
                vrs_rl_seek_bar.setVisibility(View.GONE);
                //加入动画
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.pop_up_out);
                vrs_rl_seek_bar.startAnimation(animation);
            }
        } else {
            if (apb_RulerView != null) {
                // The bar is inverted against the ruler's scale: a scaling progress of 4,000,000
                // puts the bar at 22,400,000.
                vrs_vsb_seek_bar.setProgress(26400000 - apb_RulerView.getScalingProgress());
            }
            vrs_ib_open_seek_bar.setSelected(true);
            if (!vrs_rl_seek_bar.isShown()) {
                vrs_rl_seek_bar.setVisibility(View.VISIBLE);
                //加入动画
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.pop_up_in);
                vrs_rl_seek_bar.startAnimation(animation);
            }
        }
    }

    @Click(R.id.rl_land)
    void clickLandTip() {
        Intent intent = new Intent();

        // Opens the album on videos when the last tip showed the recording marker, and on pictures
        // otherwise.
        if (land_video.getVisibility() == View.VISIBLE) {
            intent.putExtra("isPic", false);
        } else {
            intent.putExtra("isPic", true);
        }
        intent.setClass(mContext, InnerUtil.parse(AlbumActivity.class));
        mContext.startActivity(intent);
    }

    /**
     * Portrait version of clickLandTip, reading the portrait marker.
     */
    @Click(R.id.rl_port)
    void clickPortTip() {
        Intent intent = new Intent();

        if (port_video.getVisibility() == View.VISIBLE) {
            intent.putExtra("isPic", false);
        } else {
            intent.putExtra("isPic", true);
        }
        intent.setClass(mContext, InnerUtil.parse(AlbumActivity.class));
        mContext.startActivity(intent);
    }

    private void selectSpeed(View speedView) {
        // Maps the tapped portrait item to a speed code, applies it, then closes the list.
        mPlayBackSpeed = PlaybackUtil.getInstance().switchViewIdToSpeedId(speedView.getId());
        setPlaySpeed();
        if (playSpeed != null && playSpeed.isShown()) {
            playSpeed.setVisibility(ListView.GONE);
            vpf_iv_speed.setSelected(false);
        }

        showBottomTool();
    }

    /**
     * Landscape gets a bar 120 dp wide and full height on a dialog background; full screen gets an
     * 80 by 255 dp bar on a translucent background.
     */
    private void initPlaySpeedLandUI() {
        if (apb_land_speedbar != null) {
            ViewGroup.LayoutParams layoutParams = apb_land_speedbar.getLayoutParams();
            if (!isGridOneFullScreenPlay) {
                layoutParams.width = ScreenUtil.dip2px(this, 120);
                layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                apb_land_speedbar.setLayoutParams(layoutParams);
                apb_land_speedbar.setBackgroundColor(getResources().getColor(R.color.color_land_dialog_background));
            } else {
                layoutParams.width = ScreenUtil.dip2px(this, 80);
                layoutParams.height = ScreenUtil.dip2px(this, 255);
                apb_land_speedbar.setLayoutParams(layoutParams);
                apb_land_speedbar.setBackgroundColor(getResources().getColor(R.color.sixty_transparent_bg));
            }
        }
    }

    private void speedDialogShow() {
        // Works as a toggle. Closing it brings the toolbars back.
        if (apb_land_speedbar != null && apb_land_speedbar.getVisibility() == FrameLayout.VISIBLE) {
            apb_land_speedbar.setVisibility(FrameLayout.GONE);
            showBottomTool();
        } else {
            // The toolbars are hidden before the bar is made visible, because hideBottomTool with
            // false would hide the bar too. The delayed hide posted next passes true and leaves
            // the bar open.
            hideBottomTool(false, false);
            hideBottomToolDelay();
            setPlaySpeedBG(mPlayBackSpeed);
            if (apb_land_speedbar != null) {
                apb_land_speedbar.setVisibility(FrameLayout.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.pop_right_in);
                apb_land_speedbar.startAnimation(animation);
            }
        }
    }

    @Click({R.id.play_back_speed_quarter_land,
            R.id.play_back_speed_half_land,
            R.id.play_back_speed_one_land,
            R.id.play_back_speed_two_land,
            R.id.play_back_speed_four_land,
    })
    void clickSpeedItem(View itemView) {
        if (PlaybackUtil.getInstance().isFastDoubleClick()) {
            return;
        }
        // The five landscape items map to codes 7 to 11, from the quarter-speed view up to the
        // four-times view. Any other id keeps the current code.
        switch (itemView.getId()) {
            case R.id.play_back_speed_quarter_land:
                mPlayBackSpeed = 7;
                break;
            case R.id.play_back_speed_half_land:
                mPlayBackSpeed = 8;
                break;
            case R.id.play_back_speed_one_land:
                mPlayBackSpeed = 9;
                break;
            case R.id.play_back_speed_two_land:
                mPlayBackSpeed = 10;
                break;
            case R.id.play_back_speed_four_land:
                mPlayBackSpeed = 11;
                break;
            default:
                break;
        }
        setPlaySpeed();
        if (apb_land_speedbar != null) {
            apb_land_speedbar.setVisibility(FrameLayout.GONE);
        }

        // Brings the toolbars back after a pick in landscape or full screen.
        if (mScreenWidth > mScreenHeight || isGridOneFullScreenPlay) {
            showBottomTool();
        }
    }

    @Click({R.id.ap_vca_button_iv, R.id.vplt_cb_event_type_cross})
    void clickEventType() {
        if (PlaybackUtil.getInstance().isFastDoubleClick()) {
            return;
        }
        PlayView focusView = PlaybackUtil.getInstance().getFocusView(mAdapter, mFocusIndex);

        // An empty or unbound focused window gets a toast and no dialog.
        if (focusView == null || focusView.getmChannelInfoBean() == null || focusView.isPlayBackDelete()) {

            ToastUtil.shortShow(this, R.string.grid_no_channel_tip);
            return;
        }

        ChannelInfoBean mChannelInfoBean = focusView.getmChannelInfoBean();

        DeviceInfoBean deviceInfoBean = mChannelInfoBean.getDeviceInfoBean();
        if (deviceInfoBean == null) {
            ToastUtil.shortShow(this, R.string.grid_no_channel_tip);
            return;
        }

        // For a channel that needs a restart to play back, the dialog opens only if the device has
        // no cloud playback and a non-zero srt value.
        if (PlaybackUtil.getInstance().isNeedReStopPlayBack(mChannelInfoBean)) {
            if (deviceInfoBean.isSupportCloudPlayBack()) {
                ToastUtil.shortShow(this, R.string.device_no_support);
                return;
            } else {
                if (!deviceInfoBean.isSupportCloudPlayBack() && deviceInfoBean.getSrt() == 0) {
                    ToastUtil.shortShow(this, R.string.device_no_support);
                    return;
                }
            }
        }

        // DVR type 2 and demo devices do not offer event-type filtering.
        if (deviceInfoBean.getByDVRType() == 2 || deviceInfoBean.isDemoDevice()) {
            ToastUtil.shortShow(this, R.string.device_no_support);
            return;
        }

        if (!isGridOneFullScreenPlay) {
            if (mScreenWidth > mScreenHeight) {
                showEventTypeDialogLand(focusView, mChannelInfoBean);
            } else {
                showEventTypeDialog(focusView, mChannelInfoBean);
            }
        } else {
            showEventTypeDialog(focusView, mChannelInfoBean);
        }

    }

    /**
     * Applies the speed to every window and records it in the status bean. It then refreshes the
     * button and the sound indicators, since sound is shown only at code 9, and restarts the ruler
     * timer.
     */
    private void setPlaySpeed() {
        PlaybackUtil.getInstance().setGridPlaySpeed(mAdapter, mPlayBackSpeed);
        PlayViewStatusBean.playSpeedBtnValueStatus = mPlayBackSpeed;
        updatePlaySpeedBtn(PlayViewStatusBean.playSpeedBtnValueStatus);
        reSetVolueStatus();
        PlayBackManager.getInstance(this, apb_RulerView).updateRulerViewTimer();
    }

    /**
     * Toggles the portrait speed list. The first lookup finds speed_dialog. While playSpeed is not
     * a LinearLayout, it is swapped for play_speed_list and its five items get click listeners, so
     * after the swap later opens do not attach listeners again.
     */
    private void initPlaySpeedPort() {
        if (playSpeed == null) {
            playSpeed = findViewById(R.id.speed_dialog);
        }
        if (playSpeed.isShown()) {
            playSpeed.setVisibility(ListView.GONE);
            vpf_iv_speed.setSelected(false);
        } else {
            playSpeed.setVisibility(ListView.VISIBLE);
            vpf_iv_speed.setSelected(true);


            // The first toolbar row is hidden, keeping its space, while the list is open. An item
            // click brings it back.
            apb_in_firstBar.setVisibility(ListView.INVISIBLE);
            if (!(playSpeed instanceof LinearLayout)) {
                playSpeed = findViewById(R.id.play_speed_list);
                List<View> list = new ArrayList<>();
                list.add(playSpeed.findViewById(R.id.play_back_speed_quarter));
                list.add(playSpeed.findViewById(R.id.play_back_speed_half));
                list.add(playSpeed.findViewById(R.id.play_back_speed_one));
                list.add(playSpeed.findViewById(R.id.play_back_speed_two));
                list.add(playSpeed.findViewById(R.id.play_back_speed_four));
                for (View view : list) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PlaybackUtil.getInstance().isFastDoubleClick()) {
                                return;
                            }
                            selectSpeed(v);
                            apb_in_firstBar.setVisibility(ListView.VISIBLE);
                        }
                    });
                }
            }
            setPlaySpeedBG(mPlayBackSpeed);
        }
    }

    /**
     * Clears all five items, then selects the one matching the code, in both the landscape bar and
     * the portrait list. A code outside 7 to 11 leaves nothing selected.
     */
    private void setPlaySpeedBG(int index) {
        //更新横屏弹出框
        if (apb_land_speedbar != null) {
            apb_land_speedbar.findViewById(R.id.play_back_speed_quarter_land).setSelected(false);
            apb_land_speedbar.findViewById(R.id.play_back_speed_half_land).setSelected(false);
            apb_land_speedbar.findViewById(R.id.play_back_speed_one_land).setSelected(false);
            apb_land_speedbar.findViewById(R.id.play_back_speed_two_land).setSelected(false);
            apb_land_speedbar.findViewById(R.id.play_back_speed_four_land).setSelected(false);
            switch (index) {
                case 7:
                    apb_land_speedbar.findViewById(R.id.play_back_speed_quarter_land).setSelected(true);
                    break;
                case 8:
                    apb_land_speedbar.findViewById(R.id.play_back_speed_half_land).setSelected(true);
                    break;
                case 9:
                    apb_land_speedbar.findViewById(R.id.play_back_speed_one_land).setSelected(true);
                    break;
                case 10:
                    apb_land_speedbar.findViewById(R.id.play_back_speed_two_land).setSelected(true);
                    break;
                case 11:
                    apb_land_speedbar.findViewById(R.id.play_back_speed_four_land).setSelected(true);
                    break;
                default:
                    break;
            }
        }

        //更新竖屏弹出框
        if (playSpeed != null) {
            playSpeed.findViewById(R.id.play_back_speed_quarter).setSelected(false);
            playSpeed.findViewById(R.id.play_back_speed_half).setSelected(false);
            playSpeed.findViewById(R.id.play_back_speed_one).setSelected(false);
            playSpeed.findViewById(R.id.play_back_speed_two).setSelected(false);
            playSpeed.findViewById(R.id.play_back_speed_four).setSelected(false);
            switch (index) {
                case 7:
                    playSpeed.findViewById(R.id.play_back_speed_quarter).setSelected(true);
                    break;
                case 8:
                    playSpeed.findViewById(R.id.play_back_speed_half).setSelected(true);
                    break;
                case 9:
                    playSpeed.findViewById(R.id.play_back_speed_one).setSelected(true);
                    break;
                case 10:
                    playSpeed.findViewById(R.id.play_back_speed_two).setSelected(true);
                    break;
                case 11:
                    playSpeed.findViewById(R.id.play_back_speed_four).setSelected(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * @param currentTime "yyyy-MM-dd"格式
     * @des 弹出日历对话框
     */
    void showCalendarDialog(String currentTime) {
        calendarDialog = DialogUtil.showCustomCalendarDialog(this, playBackFileList, currentTime, new CustomCalendarDialog.OnCalendaronDayClickListenner() {

            @Override
            public void onCalendaronClickConfirmButton(String selectDate) {
                // The ruler timer must stop before the jump, as with a drag.
                onRulerIsDragIng();

                long mRulerViewMicroMiSeconds = TimeFormatUtil.getStrinTimeToLongTimeM(selectDate);
                mCurrentPlayTime = mRulerViewMicroMiSeconds / 1000;
                PlayView mPlayView = PlaybackUtil.getInstance().getFocusView(mAdapter, mFocusIndex);
                // A one-window grid converts the chosen date with the device's DST rules; a grid
                // uses the phone's DST offset.
                if (mGridSize == 1) {
                    if (mPlayView == null || mPlayView.isPlayBackDelete()) {
                        //do nothing
                    } else {
                        ChannelInfoBean mChannelInfoBean = mPlayView.getmChannelInfoBean();
                        if (mChannelInfoBean != null) {
                            long deviceTime = DateTimeUtil.str2ts(selectDate) / 1000;
                            mRulerViewMicroMiSeconds = DateTimeUtil.dealPLayBackDST(mChannelInfoBean.getDeviceInfoBean(), deviceTime) * 1000;
                        }
                    }
                } else {
                    //DST 校准
                    mRulerViewMicroMiSeconds = DateTimeUtil.addMobileDst(mRulerViewMicroMiSeconds / 1000) * 1000;
                }
                String time = DateUtil.getStringByFormat(mRulerViewMicroMiSeconds, "yyyy-MM-dd HH:mm:ss");
                apb_RulerView.setCurrentTime(time);
                // The ruler takes milliseconds, while the drag-complete callback takes seconds.
                onRulerDragComplete(mRulerViewMicroMiSeconds / 1000, apb_RulerView.mLeftMiSeconds, apb_RulerView.mRightMiSeconds, false, false);

            }

            @Override
            public void onLeftRowClickButton(String selectMonth, CustomCalendarDialog cus) {
                // Each month arrow starts a new record search for the month shown, and its results
                // go back to this dialog.
                batchSearch(selectMonth, cus);
            }

            @Override
            public void onRightRowClickButton(String selectMonth, CustomCalendarDialog cus) {
                batchSearch(selectMonth, cus);
            }
        });

    }

    /**
     * Parses the year from characters 0 to 3 and the month from characters 5 and 6 of selectMonth,
     * then searches that month for every channel in the adapter. Nothing happens if the adapter
     * has no channel list. Results reach the dialog only if it is not null.
     */
    private void batchSearch(String selectMonth, final CustomCalendarDialog cus) {
        List<ChannelInfoBean> mListChannelInfoBean = mAdapter.mChannelInfoBeanList;
        if (mListChannelInfoBean != null) {
            CalendarDateBean calendarDateBean = new CalendarDateBean();
            int year = Integer.parseInt(selectMonth.substring(0, 4));
            calendarDateBean.setUdwYear(year);
            int month = Integer.parseInt(selectMonth.substring(5, 7));
            calendarDateBean.setUdwMonth(month);
            BatchSearchHelper mBatchSearchHelper = new BatchSearchHelper(mListChannelInfoBean, calendarDateBean);
            mBatchSearchHelper.search(new BatchSearchHelper.BatchSearchListener() {

                @Override
                public void onComplete(List<PlayBackFileBean> fileList, int year) {
                    if (cus != null) {
                        cus.updatePlaybackRecord(fileList, year);
                    }
                }
            });
        }
    }


    @Override
    public List<RecordBean> getVideoInfoList() {
        // The ruler asks for this list to draw the recorded spans of the grid and its focused
        // window.
        List<RecordBean> mRecordBeans = PlaybackUtil.getInstance().getAllGridRecordInfoList(mAdapter, mFocusIndex);
        return mRecordBeans;
    }

    /**
     * @param hideDialogs
     * @des 进入竖屏界面
     */
    void initPortUI(boolean hideDialogs) {
        // Portrait shows the navigation bar again and leaves full-screen mode.
        ScreenUtil.showBottomBar(getWindow());
        ScreenUtil.clearFullScreen(this);

        DialogUtil.dismissPlaybackEventDialogLand();

        vrs_ib_open_seek_bar.setVisibility(View.VISIBLE);
        apb_RulerView.setTimeView(apb_iv_calendar_time, apb_tv_rulerview_time_land);

        // Only rotations and explicit mode changes close open dialogs; size-only changes pass
        // false.
        if (hideDialogs) {
            hideUIDialog();
        }
        setLandVisibleState(View.GONE);
        setPortVisibleState(View.VISIBLE);
        button_backToRealPlay_land.setVisibility(View.GONE);

        if (mHideAnimation != null) {
            mHideAnimation.cancel();
        }

        mRelativeLayoutLand.setVisibility(View.GONE);
        mRelativeLayoutPort.setVisibility(View.GONE);

        vrs_rl_seek_bar.setBackgroundResource(R.drawable.shape_playback_scale_bg);
        vrs_ib_open_seek_bar.setBackgroundResource(R.drawable.selector_playback_timeline_zoom);
        vrs_vsb_seek_bar.setProgressDrawable(getResources().getDrawable(R.drawable.shape_seekbar_progress_bg));

        ViewGroup.LayoutParams mLayoutParams = menu_title.getLayoutParams();
        // Title height is the status bar plus the base title height in dp, with the bar content at
        // the bottom.
        mLayoutParams.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
        menu_title.setAlpha(0.8f);
        menu_title.setLayoutParams(mLayoutParams);
        menu_title.setGravity(Gravity.BOTTOM);
        menu_title.setBackgroundResource(R.drawable.top_tool_bg);
        menu_title.setVisibility(View.VISIBLE);
        rl_menu_bar.setVisibility(View.VISIBLE);
        setTitleViewMode(TITLE_MODE_PORT);

        // Keeps the content below the status bar.
        RelativeLayout.LayoutParams mLayoutParams1 = (RelativeLayout.LayoutParams) playBackContainView.getLayoutParams();
        mLayoutParams1.topMargin = ScreenUtil.getStatusBarHeight(this);
        playBackContainView.setLayoutParams(mLayoutParams1);


        // Single-view portrait adds the event bottom sheet, the alarm link and the go-to-live
        // guide.
        if (isSinglePlaybackView) {
            bottom_event_view.setVisibility(View.VISIBLE);
            textview_more.setVisibility(View.VISIBLE);
            behavior = BottomSheetBehavior.from(bottom_event_view);
            //添加监听
            reInitEventHeight();

            ViewGroup.LayoutParams mlauntlayoutparams = bottom_event_view.getLayoutParams();
            //设置高度
            mlauntlayoutparams.height = MainActivity.mScreenHeight / 20 * 17;
            bottom_event_view.setLayoutParams(mlauntlayoutparams);
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });

            view_tap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the collapsed and expanded states are toggled; a tap during dragging or
                    // settling does nothing.
                    int state = behavior.getState();
                    LogUtil.e(true, "test1028 state:" + state);
                    if (state == BottomSheetBehavior.STATE_COLLAPSED) {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    } else if (state == BottomSheetBehavior.STATE_EXPANDED) {
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }
            });


            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerView_eventList.setLayoutManager(linearLayoutManager);


            initEventData();

            // The guide dialog appears until the "hasToLiveGuide" preference is true. It is
            // positioned with the grid height, that is width times aspect ratio.
            boolean hasTuLiveGuide = SharedXmlUtil.getInstance(this).read("hasToLiveGuide", false);
            if (!hasTuLiveGuide) {
                float ratio = PlaybackUtil.getInstance().setGridAspectRate(mScreenWidth, mScreenHeight);
                DialogUtil.showGoToLiveGuideDialog(this, (int) (mScreenWidth * ratio));
            } else {
                DialogUtil.dismissGoToLiveGuideDialog();
            }

        } else {
            // Outside single-view mode the calendar row is 47 dp high, 100 dp from the top, and
            // the event UI is hidden.
            RelativeLayout.LayoutParams mLayoutParams2 = (RelativeLayout.LayoutParams) apb_rl_calendar.getLayoutParams();
            mLayoutParams2.height = DensityUtil.dip2px(this, 47);
            mLayoutParams2.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            mLayoutParams2.topMargin = DensityUtil.dip2px(this, 100);
            apb_rl_calendar.setLayoutParams(mLayoutParams2);
            bottom_event_view.setVisibility(View.GONE);
            button_backToRealPlay.setVisibility(View.GONE);
            textview_more.setVisibility(View.GONE);
            DialogUtil.dismissGoToLiveGuideDialog();

        }
        // The ruler sits directly below the calendar row in portrait.
        RelativeLayout.LayoutParams mLayoutParams2 = (RelativeLayout.LayoutParams) apb_RulerView.getLayoutParams();
        mLayoutParams2.height = getResources().getDimensionPixelOffset(R.dimen.ruler_view_height_size);
        mLayoutParams2.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        mLayoutParams2.addRule(RelativeLayout.BELOW, R.id.apb_rl_calendar);
        apb_RulerView.setLayoutParams(mLayoutParams2);
        apb_RulerView.setBackgroundColor(getResources().getColor(R.color.rulerview_background_color));
        apb_RulerView.setVisibility(View.VISIBLE);
        apb_RulerView.initPort();


        //修改平移放大布局
        RelativeLayout.LayoutParams mLayoutParams3 = (RelativeLayout.LayoutParams) fl_seekbar.getLayoutParams();
        mLayoutParams3.height = DensityUtil.dip2px(this, 180);
        mLayoutParams3.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        mLayoutParams3.addRule(RelativeLayout.ABOVE, R.id.showbottomtool);
        mLayoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mLayoutParams3.rightMargin = DensityUtil.dip2px(this, 20);
        // The zoom frame is 180 dp tall. A bottom margin of -165 dp pulls it down to overlap the
        // toolbar it sits above.
        mLayoutParams3.bottomMargin = DensityUtil.dip2px(this, -165);
        fl_seekbar.setLayoutParams(mLayoutParams3);
    }

    @UiThread
    void reInitEventHeight() {
        apb_in_secondBar.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        apb_in_secondBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        behavior.setPeekHeight(textview_more.getBottom()
                                - apb_in_secondBar.getBottom() - ScreenUtil.dip2px(mContext, 110) - ScreenUtil.getStatusBarHeight(PlaybackControlActivity.this));
                    }
                });
    }

    /**
     * @des 进入横屏界面
     */
    private void initLandUI(boolean hideDialogs) {
        ScreenUtil.hideBottomBar(getWindow());
        ScreenUtil.setFullScreen(this);

        DialogUtil.dismissPlaybackEventDialog();

        initPlaySpeedLandUI();

        if (hideDialogs) {
            hideUIDialog();
        }

        rl_menu_bar.setVisibility(View.VISIBLE);
        setLandVisibleState(View.VISIBLE);
        setPortVisibleState(View.GONE);

        // Single-view landscape keeps the back-to-live button and shows the guide at offset 0.
        if (isSinglePlaybackView) {
            button_backToRealPlay_land.setVisibility(View.VISIBLE);
            boolean hasTuLiveGuide = SharedXmlUtil.getInstance(this).read("hasToLiveGuide", false);
            if (!hasTuLiveGuide) {
                DialogUtil.showGoToLiveGuideDialog(this, 0);
            } else {
                DialogUtil.dismissGoToLiveGuideDialog();
            }

        } else {
            button_backToRealPlay_land.setVisibility(View.GONE);
            DialogUtil.dismissGoToLiveGuideDialog();
        }

        if (mHideAnimation != null) {
            mHideAnimation.cancel();
        }
        vpls_ib_speed.setVisibility(View.VISIBLE);
        vplt_cb_pause_cross.setVisibility(View.VISIBLE);
        if (!isSinglePlaybackView) {
            vpls_ib_fenping.setVisibility(View.VISIBLE);
        }
        vpls_ib_pause.setVisibility(View.GONE);
        vpls_tv_maliu.setVisibility(View.GONE);

        bottom_event_view.setVisibility(View.GONE);
        textview_more.setVisibility(View.GONE);

        mRelativeLayoutLand.setVisibility(View.GONE);
        mRelativeLayoutPort.setVisibility(View.GONE);

        apb_RulerView.setTimeView(apb_iv_calendar_time, apb_tv_rulerview_time_land);


        vrs_rl_seek_bar.setBackgroundResource(R.drawable.shape_playback_scale_cross_bg);
        vrs_ib_open_seek_bar.setBackgroundResource(R.drawable.selector_playback_timeline_cross_zoom);
        vrs_vsb_seek_bar.setProgressDrawable(getResources().getDrawable(R.drawable.shape_seekbar_land_progress_bg));
        vrs_rl_seek_bar.setVisibility(View.GONE);
        vrs_ib_open_seek_bar.setSelected(false);


        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) menu_title.getLayoutParams();
        mLayoutParams.height = getResources().getDimensionPixelOffset(R.dimen.title_bar_land);
        menu_title.setAlpha(0.8f);
        menu_title.setGravity(Gravity.TOP);
        menu_title.setLayoutParams(mLayoutParams);
        menu_title.setBackgroundResource(R.drawable.top_tool_bg);
        setTitleViewMode(TITLE_MODE_LAND);

        RelativeLayout.LayoutParams mLayoutParams1 = (RelativeLayout.LayoutParams) playBackContainView.getLayoutParams();
        mLayoutParams1.topMargin = 0;
        playBackContainView.setLayoutParams(mLayoutParams1);

        RelativeLayout.LayoutParams mLayoutParams2 = (RelativeLayout.LayoutParams) apb_RulerView.getLayoutParams();
        mLayoutParams2.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        mLayoutParams2.height = getResources().getDimensionPixelOffset(R.dimen.ruler_view_height_size_land);
        mLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Removes the portrait BELOW rule, so that the bottom alignment takes effect.
        mLayoutParams2.removeRule(RelativeLayout.BELOW);
        apb_RulerView.setLayoutParams(mLayoutParams2);
        apb_RulerView.setBackgroundColor(getResources().getColor(R.color.bg_ruler_land));
        apb_RulerView.initLand();
        //修改平移放大布局
        RelativeLayout.LayoutParams mLayoutParams3 = (RelativeLayout.LayoutParams) fl_seekbar.getLayoutParams();
        mLayoutParams3.height = DensityUtil.dip2px(this, 180);
        mLayoutParams3.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        mLayoutParams3.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.apb_view_playback_pageview);
        mLayoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The landscape zoom frame sits 250 dp from the right, at the bottom of the page view.
        mLayoutParams3.rightMargin = DensityUtil.dip2px(this, 250);
        mLayoutParams3.bottomMargin = DensityUtil.dip2px(this, 15);
        fl_seekbar.setLayoutParams(mLayoutParams3);
        showBottomTool();
    }

    /**
     * @param hideDialogs
     * @des 进入全屏界面
     */
    private void initPortFullScreenUI(boolean hideDialogs) {
        ScreenUtil.hideBottomBar(getWindow());
        ScreenUtil.setFullScreen(this);

        DialogUtil.dismissPlaybackEventDialogLand();
        rl_menu_bar.setVisibility(View.VISIBLE);

        initPlaySpeedLandUI();


        apb_land_firstbar.setVisibility(ImageButton.VISIBLE);
        apb_land_secondbar.setVisibility(ImageButton.VISIBLE);
        apb_land_thirbar.setVisibility(FrameLayout.VISIBLE);
        apb_tv_rulerview_time_land.setVisibility(View.VISIBLE);
        vplt_cb_pause_cross.setVisibility(View.GONE);
        vpls_ib_speed.setVisibility(View.VISIBLE);
        vpls_ib_pause.setVisibility(View.VISIBLE);
        vpls_cb_slicePlayback.setVisibility(View.GONE);
        PlayView focusView = PlaybackUtil.getInstance().getFocusView(mAdapter, mFocusIndex);
        if (focusView != null && focusView.getmChannelInfoBean() != null) {
            // The stream switch is hidden for channels that need a restart to play back.
            if (focusView.getmChannelInfoBean().getDeviceInfoBean() != null && PlaybackUtil.getInstance().isNeedReStopPlayBack(focusView.getmChannelInfoBean())) {
                vpls_tv_maliu.setVisibility(View.GONE);
            } else {
                vpls_tv_maliu.setVisibility(View.VISIBLE);
            }
        }

        apb_in_firstBar.setVisibility(ImageButton.GONE);
        apb_in_secondBar.setVisibility(View.GONE);
        apb_rl_calendar.setVisibility(View.GONE);

        ap_vca_button_iv.setVisibility(View.GONE);

        bottom_event_view.setVisibility(View.GONE);
        textview_more.setVisibility(View.GONE);
        button_backToRealPlay_land.setVisibility(View.GONE);
        vpls_ib_fenping.setVisibility(View.GONE);
        DialogUtil.dismissGoToLiveGuideDialog();
        if (mHideAnimation != null) {
            mHideAnimation.cancel();
        }

        if (hideDialogs) {
            hideUIDialog();
        }

        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) menu_title.getLayoutParams();
        mLayoutParams.height = getResources().getDimensionPixelOffset(R.dimen.title_bar_land);
        menu_title.setLayoutParams(mLayoutParams);
        menu_title.setAlpha(0.8f);
        menu_title.setGravity(Gravity.TOP);
        menu_title.setBackgroundResource(R.drawable.top_tool_bg);
        setTitleViewMode(TITLE_MODE_AISLE_PORT_FULL_SCREEN);


        RelativeLayout.LayoutParams mLayoutParams2 = (RelativeLayout.LayoutParams) apb_RulerView.getLayoutParams();
        mLayoutParams2.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        mLayoutParams2.height = getResources().getDimensionPixelOffset(R.dimen.ruler_view_height_size_land);
        mLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        apb_RulerView.setLayoutParams(mLayoutParams2);
        apb_RulerView.setBackgroundColor(getResources().getColor(R.color.bg_ruler_land));
        apb_RulerView.initLand();


        //修改平移放大布局
        RelativeLayout.LayoutParams mLayoutParams3 = (RelativeLayout.LayoutParams) fl_seekbar.getLayoutParams();
        mLayoutParams3.height = DensityUtil.dip2px(this, 180);
        mLayoutParams3.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        mLayoutParams3.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.apb_view_playback_pageview);
        mLayoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mLayoutParams3.rightMargin = DensityUtil.dip2px(this, 130);
        mLayoutParams3.bottomMargin = DensityUtil.dip2px(this, 15);
        fl_seekbar.setLayoutParams(mLayoutParams3);
        vrs_rl_seek_bar.setVisibility(View.GONE);
        vrs_ib_open_seek_bar.setSelected(false);

        RelativeLayout.LayoutParams mLayoutParams1 = (RelativeLayout.LayoutParams) playBackContainView.getLayoutParams();
        mLayoutParams1.topMargin = 0;
        playBackContainView.setLayoutParams(mLayoutParams1);

        showBottomTool();
    }


    /**
     * @param titleMode
     * @des 设置标题模式
     */
    private void setTitleViewMode(int titleMode) {
        switch (titleMode) {
            case TITLE_MODE_PORT:
                apb_ib_back.setVisibility(ImageButton.VISIBLE);
                apb_tv_title.setVisibility(TextView.VISIBLE);
                vpls_ib_playAudio.setVisibility(ImageView.GONE);
                apb_iv_rotate.setVisibility(ImageView.GONE);
                if (isSinglePlaybackView) {
                    arp_ib_port_share.setVisibility(ImageButton.VISIBLE);
                    arp_ib_port_configure.setVisibility(ImageButton.VISIBLE);
                } else {
                    arp_ib_port_share.setVisibility(ImageButton.GONE);
                    arp_ib_port_configure.setVisibility(ImageButton.GONE);
                }

                break;
            case TITLE_MODE_LAND:
                apb_ib_back.setVisibility(ImageButton.VISIBLE);
                apb_tv_title.setVisibility(TextView.VISIBLE);
                vpls_ib_playAudio.setVisibility(ImageView.GONE);
                apb_iv_rotate.setVisibility(ImageView.GONE);
                arp_ib_port_share.setVisibility(ImageButton.GONE);
                arp_ib_port_configure.setVisibility(ImageButton.GONE);
                break;
            case TITLE_MODE_AISLE_PORT_FULL_SCREEN:
                apb_ib_back.setVisibility(ImageButton.VISIBLE);
                apb_tv_title.setVisibility(TextView.VISIBLE);
                vpls_ib_playAudio.setVisibility(ImageView.VISIBLE);
                apb_iv_rotate.setVisibility(ImageView.GONE);
                arp_ib_port_share.setVisibility(ImageButton.GONE);
                arp_ib_port_configure.setVisibility(ImageButton.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Relayouts after a size or mode change, then resizes every window and replays. In landscape
     * with grid size 2 on 2340 by 1080, each window is 1170 by 540. In portrait with width 1080
     * and ratio r, each window is 540 wide and round(540 * r) high. The int division happens
     * before Math.round, so 1081 / 2 gives 540.
     */
    private void onScreenChanged(boolean isManualChange) {
        //1. 改界面 2. 改大小 3. 重新播放
        if (!isGridOneFullScreenPlay) {
            if (mScreenWidth > mScreenHeight) {//横屏重力方向
                initLandUI(isManualChange);
            } else {//竖屏重力方向
                initPortUI(isManualChange);
            }
        } else {
            initPortFullScreenUI(isManualChange);
        }
        //change size
        float ratio = PlaybackUtil.getInstance().setGridAspectRate(mScreenWidth, mScreenHeight);
        int height = 0;
        int width = 0;
        ViewGroup.LayoutParams layoutParams = dragDropPlayBackPageView.getLayoutParams();
        if (!isGridOneFullScreenPlay) {
            if (mScreenWidth > mScreenHeight) {//横屏重力方向
                width = Math.round(mScreenWidth / mGridSize);
                height = Math.round(mScreenHeight / mGridSize);
                layoutParams.width = mScreenWidth;
                layoutParams.height = mScreenHeight;
            } else {//竖屏重力方向
                width = Math.round(mScreenWidth / mGridSize);
                height = Math.round(width * ratio);
                layoutParams.width = mScreenWidth;
                layoutParams.height = (int) (mScreenWidth * ratio);
            }
        } else {
            width = Math.round(mScreenWidth / mGridSize);
            height = Math.round(mScreenHeight / mGridSize);
            layoutParams.width = mScreenWidth;
            layoutParams.height = mScreenHeight;
        }
        dragDropPlayBackPageView.setLayoutParams(layoutParams);
        mAdapter.setmWith(width);
        mAdapter.setmHeight(height);
        // Windows are resized first and then replayed, because changeViews pauses every play view.
        changeViews(width, height);
        PlaybackUtil.getInstance().replayViews(mAdapter);
    }

    /**
     * Resizes every container and play view, pausing each play view first. In screen mode 1 the
     * container is 2 px larger than the given size; otherwise the play view is 2 px smaller, which
     * leaves a 1 px border on each side.
     */
    void changeViews(int width, int height) {
        List<PlayBackContainView> mPlayBackContainViews = mAdapter.getPlayBackContainViews();
        for (int i = 0; i < mPlayBackContainViews.size(); i++) {
            PlayBackContainView mPlayBackContainView = mPlayBackContainViews.get(i);
            ViewGroup.LayoutParams lp = mPlayBackContainView.getLayoutParams();
            if (mAdapter.getmScreenMode() == 1) {
                lp.width = width + 2;
                lp.height = height + 2;
            } else {
                lp.width = width;
                lp.height = height;
            }
            mPlayBackContainView.setLayoutParams(lp);
            PlayView mPlayView = mPlayBackContainView.getPlayView();
            if (mPlayView != null) {
                mPlayView.onPause();
                ViewGroup.LayoutParams playViewLp = mPlayView.getLayoutParams();
                if (mAdapter.getmScreenMode() == 1) {
                    playViewLp.width = width;
                    playViewLp.height = height;
                } else {
                    playViewLp.width = width - 2;
                    playViewLp.height = height - 2;
                }
                mPlayView.setLayoutParams(playViewLp);
            }
        }
    }

    @UiThread
    void setLandVisibleState(int visibleState) {
        apb_land_firstbar.setVisibility(visibleState);
        apb_land_secondbar.setVisibility(visibleState);
        apb_land_thirbar.setVisibility(visibleState);
        apb_tv_rulerview_time_land.setVisibility(visibleState);
        vpls_cb_slicePlayback.setVisibility(visibleState);
    }

    @UiThread
    void setPortVisibleState(int visibleState) {
        apb_in_firstBar.setVisibility(visibleState);
        apb_in_secondBar.setVisibility(visibleState);
        apb_rl_calendar.setVisibility(visibleState);
        ap_vca_button_iv.setVisibility(visibleState);
    }

    @UiThread
    void hideUIDialog() {
        hideSpeedDialog();
        hideSeekBarDialog();
        hideCameraListDialog();
        hideCalendarDialog();
        mRelativeLayoutLand.setVisibility(View.GONE);
        mRelativeLayoutPort.setVisibility(View.GONE);
    }

    @UiThread
    void hideSpeedDialog() {
        if (playSpeed != null && playSpeed.isShown()) {
            playSpeed.setVisibility(ListView.GONE);
            vpf_iv_speed.setSelected(false);
        }

        if (apb_land_speedbar != null) {
            apb_land_speedbar.setVisibility(FrameLayout.GONE);
        }
    }

    @UiThread
    void hideCalendarDialog() {
        if (DialogUtil.customCalendarDialog != null && DialogUtil.customCalendarDialog.isShowing()) {
            DialogUtil.customCalendarDialog.dismiss();
        }
    }

    @UiThread
    void hideCameraListDialog() {
        if (DialogUtil.cameraListDialog != null && DialogUtil.cameraListDialog.isShowing()) {
            DialogUtil.cameraListDialog.dismiss();
        }
    }

    @UiThread
    void hideSeekBarDialog() {
        vrs_rl_seek_bar.setVisibility(View.GONE);
        vrs_ib_open_seek_bar.setSelected(false);
    }

    @Override
    public void setSubClassContext() {
    }

    @Override
    public void onEventMainThread(BaseMessageBean messageBean) {
        // While section playback is open, every message is dropped, including timer and login
        // events.
        if (inSectionPlayback) {
            return;
        }
        switch (messageBean.event) {
            case VIEW_WINDOW_FOCUS_CHANGE:
                // Focus changes count only while this screen is on top.
                if (CustomApplication.topActivity instanceof PlaybackControlActivity) {
                    PlayBackContainView mPlayBackContainView = (PlayBackContainView) (messageBean.data);
                    // The toolbar is recomputed only when focus lands on an empty window, or on an
                    // unbound window whose channel has no records.
                    if (isFocusOnEmptyWindow(mPlayBackContainView)
                            || (mPlayBackContainView != null && mPlayBackContainView.getPlayView() != null
                            && mPlayBackContainView.getPlayView().getmChannelInfoBean() != null
                            && mPlayBackContainView.getPlayView().getmChannelInfoBean().getRecordBeanList().size() == 0
                            && mPlayBackContainView.getPlayView().isPlayBackDelete())
                            ) {
                        initPlayBackTitleUI();
                        // A window whose channel is marked paused keeps its current toolbar.
                        if (mPlayBackContainView == null || mPlayBackContainView.getPlayView() == null || mPlayBackContainView != null && mPlayBackContainView.getPlayView() != null && mPlayBackContainView.getPlayView().getmChannelInfoBean() != null
                                && !mPlayBackContainView.getPlayView().getmChannelInfoBean().isPauseIsChecked()) {
                            setUIStatusAccordingToPlayStatus(mPlayBackContainView != null ? mPlayBackContainView.getPlayView() : null, false);
                            setToolBarVisibleState();
                            updateToolbarUI();
                        }
                    }

                    // Any focus change closes the portrait speed list.
                    if (playSpeed != null && playSpeed.isShown()) {
                        playSpeed.setVisibility(ListView.GONE);
                        vpf_iv_speed.setSelected(false);
                    }
                }
                break;
            case VIEW_DELETE_VIEW_HIGH_LIGHT:
                // While a window is dragged over the delete target, the title turns to the
                // highlight colour; leaving the target turns it back.
                if (apb_iv_delete.getVisibility() == View.VISIBLE) {
                    menu_title.setBackgroundResource(R.color.color_playview_delete_hight);
                    menu_title.setAlpha(1.0f);
                    apb_iv_delete.setBackgroundDrawable(getResources().getDrawable(R.drawable.live_delecte_selected));
                }
                break;
            case VIEW_DELETE_VIEW_SMOTHER:
                if (apb_iv_delete.getVisibility() == View.VISIBLE) {
                    menu_title.setBackgroundResource(R.color.color_background_normal_frame);
                    menu_title.setAlpha(1.0f);
                    apb_iv_delete.setBackgroundDrawable(getResources().getDrawable(R.drawable.live_delecte_normal));
                }
                break;
            case VIEW_DELETE_VIEW_SHOW:
                // Delete mode replaces every title button with the delete target on an opaque
                // title.
                isDeleteViewShow = true;
                showLandDeleteviewUI();
                apb_ib_back.setVisibility(ImageButton.GONE);
                apb_tv_title.setVisibility(TextView.GONE);
                apb_iv_delete.setVisibility(ImageView.VISIBLE);
                vpls_ib_playAudio.setVisibility(ImageView.GONE);
                apb_iv_rotate.setVisibility(ImageView.GONE);
                arp_ib_port_share.setVisibility(ImageButton.GONE);
                arp_ib_port_configure.setVisibility(ImageButton.GONE);
                menu_title.setBackgroundColor(getResources().getColor(R.color.color_background_normal_frame));
                menu_title.setAlpha(1.0f);
                break;
            case VIEW_DELETE_VIEW_HIDE:
                // Restores the title for the active layout. In landscape and full screen, the
                // title is hidden again if the toolbars were hidden.
                isDeleteViewShow = false;
                if (isGridOneFullScreenPlay) {
                    setTitleViewMode(TITLE_MODE_AISLE_PORT_FULL_SCREEN);
                    menu_title.setBackgroundResource(R.drawable.top_tool_bg);
                    menu_title.setAlpha(0.8f);
                    if (apb_land_secondbar != null && apb_land_secondbar.getVisibility() == View.GONE) {
                        menu_title.setVisibility(View.GONE);
                    }
                } else {
                    if (mScreenWidth > mScreenHeight) {
                        setTitleViewMode(TITLE_MODE_LAND);
                        menu_title.setBackgroundResource(R.drawable.top_tool_bg);
                        menu_title.setAlpha(0.8f);
                        if (apb_land_secondbar != null && apb_land_secondbar.getVisibility() == View.GONE) {
                            menu_title.setVisibility(View.GONE);
                        }
                    } else {
                        setTitleViewMode(TITLE_MODE_PORT);
                        menu_title.setBackgroundResource(R.color.transparent);
                    }
                }
                apb_iv_delete.setVisibility(View.GONE);
                break;
            case DEFAULT_PLAYBACK_GESTURE_LONG_CLICK:
                // Long-press dragging works only in the multi-window grid, outside full screen and
                // single-view mode.
                if (!isGridOneFullScreenPlay && !isSinglePlaybackView && messageBean.data != null) {
                    PlayBackContainView mPlayBackContainView = (PlayBackContainView) (messageBean.data);
                    dragDropPlayBackPageView.onLongClick(mPlayBackContainView);
                    if (mPlayBackContainView != null && mPlayBackContainView.getPlayView() != null) {
                        setUIStatusAccordingToPlayStatus(mPlayBackContainView.getPlayView(), false);
                        updateToolbarUI();
                    }
                }
                break;
            case VIEW_PLAYBACKCONTAINVIEW_ADDVIEW:
                DialogUtil.showCameraListDialog(this, "usedforPlayback");
                break;
            case VIEW_DOUBLE_CLICK_PLAYING: {//action back
                PlayView mPlayView = PlaybackUtil.getInstance().getFocusView(mAdapter, mFocusIndex);
                // In the grid, a double tap on a zoomed window resets its zoom; on an unzoomed or
                // empty window it toggles the grid mode, except in single-view mode.
                if (!isGridOneFullScreenPlay) {
                    if (mPlayView == null || mPlayView.isPlayBackDelete() || mPlayView.getPlayBackScale() == 1.0F) {
                        if (!isSinglePlaybackView) {
                            PlaybackToolBarManager.getInstance().clickFenPinManage(mAdapter, mFocusIndex);
                        }
                        break;
                    }
                    mPlayView.resetPlayBackScale();
                } else {
                    if (mPlayView == null || mPlayView.isPlayBackDelete()) {
                        break;
                    }
                    if (mPlayView.getPlayBackScale() == 1.0F) {
                        clickBack();
                        break;
                    }
                    mPlayView.resetPlayBackScale();
                }
            }
            break;
            case VIEW_DISABLE_SCROLL:
                // A data value of true enables page scrolling, and false disables it.
                if ((Boolean) messageBean.data) {
                    dragDropPlayBackPageView.enableScroll();
                } else {
                    dragDropPlayBackPageView.disableScroll();
                }
                break;
            case VIEW_CLICK_PLAYING:
                setUIStatusAccordingToPlayStatus(PlaybackUtil.getInstance().getFocusView(mAdapter, mFocusIndex), false);
                setToolBarVisibleState();
                updateToolbarUI();
                break;
            case VIEW_SAVE_RECORD_SUCCESS:
                cropOrVideoToastTips(2);
                break;
            case NODE_INFO_COMPLETED:
                // The camera-list dialog is refreshed after a one-second delay.
                delayRefresh();
                break;
            case APIEVENT_DEVICE_LOGINFAIL: {
                DeviceInfoBean mDeviceInfoBean = (DeviceInfoBean) messageBean.data;
                // Only devices currently in playback matter, and only while the app is in the
                // foreground. The error is shown on the window of the channel the manager returns.
                if (mDeviceInfoBean != null && PlayBackChannelManager.getInstance().isDeviceInPlay(mDeviceInfoBean.getDeviceID())) {
                    if (!CustomApplication.isAppBackGround) {
                        ChannelInfoBean mChannelInfoBean = PlayBackChannelManager.getInstance().deviceInPlaySwitchChannel(mDeviceInfoBean.getDeviceID());
                        if (mChannelInfoBean != null) {
                            PlayView playView = PlaybackUtil.getInstance().getFocusView(mAdapter, mChannelInfoBean.getPlayBackIdInGrid());
                            PlayBackManager.getInstance(this, apb_RulerView).showGridErrorInfo(playView);
                        }
                    }
                }
            }
            break;
            case APIEVENT_DEVICE_LOGINSUCCESS: {
                DeviceInfoBean mDeviceInfoBean = (DeviceInfoBean) messageBean.data;
                // A device that logs in again triggers a new record search for all channels.
                if (mDeviceInfoBean != null && PlayBackChannelManager.getInstance().isDeviceInPlay(mDeviceInfoBean.getDeviceID())) {
                    if (!CustomApplication.isAppBackGround) {
                        showAskMobileDialog();
                        PlayBackManager.getInstance(this, apb_RulerView).searchAllPlayBackChannelFiles(apb_RulerView, false);
                    }
                }
            }
            break;
            case VIEW_POST_PLAYBACK_AGAIN: {
                PlayView mPlayView1 = (PlayView) (messageBean.data);
                // After a time-limit pause, every window is recovered at the ruler's position in
                // seconds instead of restarting one window.
                if (isPlayTimeLimitPause) {
                    isPlayTimeLimitPause = false;
                    PlaybackUtil.getInstance().allPlayGridRecover(mContext, mAdapter, mFocusIndex, (apb_RulerView.mCurrentMiSeconds / 1000));
                    setPlayViewToolBarStatus(PlaybackUtil.getInstance().getFocusView(mAdapter, mFocusIndex), true);
                    updateToolbarUI();
                    PlayBackManager.getInstance(this, apb_RulerView).updateRulerViewTimer();
                    break;
                }
                if (!NetworkUtil.isConnect(this)) {
                    ToastUtil.shortShow(this, R.string.net_none);
                    mPlayView1.getmPlayBackContainView().showLoadingText(getResources().getString(R.string.network_disconnect));
                    break;
                }
                // Replays this window at the ruler's current, left and right bounds, converted to
                // seconds.
                PlayBackManager.getInstance(this, apb_RulerView).dragOrZoomRulerView(mPlayView1, (apb_RulerView.mCurrentMiSeconds / 1000), (apb_RulerView.mLeftMiSeconds / 1000), (apb_RulerView.mRightMiSeconds / 1000));
            }
            break;
            case DELETE_GRID_SET_BOOL_STATUS:
                refreshRulerViewData();
                // After a window is removed, a one-window grid reloads its ruler for the current
                // date without the DST band.
                if (mGridSize == 1) {
                    String mDateTime = DateTimeUtil.tsToDate(apb_RulerView.mCurrentMiSeconds);
                    apb_RulerView.setDSTTime(false);
                    apb_RulerView.reLoadRulerView(mDateTime);
                }
                if (mAdapter != null) {
                    // Screen mode 1 stops the ruler timer; speed returns to normal once no channel
                    // is left.
                    if (mAdapter.getmScreenMode() == 1) {
                        PlayBackManager.getInstance(this, apb_RulerView).cancelUpdateRulerViewTimer();
                        List<ChannelInfoBean> mListChannelInfoBean1 = PlayBackChannelManager.getInstance().getmListChannelInfoBean();
                        if (mListChannelInfoBean1.size() == 0) {
                            mPlayBackSpeed = 9;
                        }
                    } else {
                        List<ChannelInfoBean> mListChannelInfoBean1 = PlayBackChannelManager.getInstance().getmListChannelInfoBean();
                        if (mListChannelInfoBean1.size() == 0) {
                            PlayBackManager.getInstance(this, apb_RulerView).cancelUpdateRulerViewTimer();
                            mPlayBackSpeed = 9;
                        } else {
                            boolean mLoading = true;
                            // Checks the first four windows. The timer stops if every bound window
                            // still shows its loading view, and also if no window is bound.
                            for (int i = 0; i < 4; i++) {
                                PlayBackContainView mPlayBackContainView = mAdapter.getPlayContainViewByIndex(i);
                                if (mPlayBackContainView == null || mPlayBackContainView.getPlayView() == null) {//该窗口未加入搜索不在搜索逻辑中进行处理，也不需要等待
                                    continue;
                                }
                                if (mPlayBackContainView.getPlayView().isPlayBackDelete()) {//窗口解绑后直接走结束逻辑
                                    continue;
                                }
                                if (mPlayBackContainView._LoaddingView != null && mPlayBackContainView._LoaddingView.getVisibility() == View.VISIBLE) {
                                    continue;
                                }
                                mLoading = false;
                            }
                            if (mLoading) {
                                PlayBackManager.getInstance(this, apb_RulerView).cancelUpdateRulerViewTimer();
                            }
                        }
                    }
                }

                // Close-all is disabled once the channel list is empty.
                if (PlayBackChannelManager.getInstance().getmListChannelInfoBean().size() == 0) {
                    setUnableModeToolBarStatus(-1);
                } else {
                    setUnableModeToolBarStatus(1);
                }
                updateToolbarUI();
                break;
            case APIEVENT_GET_CAMERA_NODE_TIP:
                showPlayBackLimitDialog();
                break;
            case VIEW_MESSAGE_PALYBACK_CHANNEL_INFO: {
                // A new channel selection: each channel gets the current speed, and open streams,
                // those whose handle is not -1, are stopped before the grid is rebuilt.
                isPlayBackAllDelete = 1;
                if (!NetworkUtil.isConnect(this)) {
                    ToastUtil.shortShow(this, R.string.net_none);
                    break;
                }
                List<ChannelInfoBean> mListChannelInfoBean = PlayBackChannelManager.getInstance().getmListChannelInfoBean();
                for (int i = 0; i < mListChannelInfoBean.size(); i++) {
                    mListChannelInfoBean.get(i).setPlayBackSpeed(mPlayBackSpeed);
                    if (mListChannelInfoBean.get(i).getPlayBackUlStreamHandle() != -1) {
                        PlaybackUtil.getInstance().stopPlayBack(mListChannelInfoBean.get(i));
                    }
                }
                // More than one channel forces the multi-window grid.
                if (mListChannelInfoBean.size() > 1) {
                    mGridSize = 2;
                }
                initPageView(false);
            }
            break;
            case APIEVENT_SWAP_VIEW_UPDATE_RULERVIEW:
                // Sync is switched on so the ruler follows all windows after a swap.
                apb_RulerView.setIsSychro(true);
                break;
            case VIEW_PLAYCONTAINVIEW_SHOW_LOADINGVIEW:
                // Acts only while one of the time-limit counters is non-zero. It then stops all
                // streams, marks the bound windows disconnected and disables the toolbar.
                if (TimeLimitTimer.countTime != 0 || TimeLimitDialog.countTime != 0) {
                    PlaybackUtil.getInstance().stopAllPlaybackView(mAdapter, inSectionPlayback, mFocusIndex, false);
                    showLoadingWhenNoNetWork();
                    setUnableModeToolBarStatus(1);
                    updateToolbarUI();
                    PlayBackManager.getInstance(this, apb_RulerView).cancelUpdateRulerViewTimer();
                }
                break;
            case SDK_ALARM_CALL_BACK:
                if (messageBean.data != null) {
                    String info = (String) messageBean.data;
                    if (info.isEmpty())
                        break;
                    // Fields are split on ';'. The first is compared with each window's playback
                    // stream handle in onJiaRaoAlarm, and the second is the alarm type.
                    String[] split = info.split(";");
                    if (split.length > 1) {
                        long ulnVisitID = Long.valueOf(split[0]);
                        int alarmType = Integer.valueOf(split[1]);
                        // Only types 1544 and 2287 reach onJiaRaoAlarm. Type 2802 goes to
                        // NETDEV_Alarm_CB with the third field parsed as an int, when it has one.
                        // Every other type is dropped.
                        if (alarmType != 1544 && alarmType != 2287) {
                            if (alarmType == 2802 && split.length > 2) {
                                PlaybackUtil.getInstance().NETDEV_Alarm_CB(mAdapter, ulnVisitID, alarmType, Integer.valueOf(split[2]));
                            }
                            break;
                        }
                        // A third field of "1" (case-insensitive) suppresses the failure handling
                        // for the two routed types. A missing third field does not.
                        if (split.length < 3 || !"1".equalsIgnoreCase(split[2]))
                            onJiaRaoAlarm(ulnVisitID, alarmType);
                    }
                }
                break;
            case SCREEN_ROTATION_SWITCH:
                if (isGridOneFullScreenPlay) {
                    ScreenUtil.setPortrait(this);
                    break;
                }
                ScreenUtil.setScreenRotationSwitch(this, mScreenWidth, mScreenHeight);
                break;
            case 41093:
                // Message 41093 pauses the focused window, shows its loading text, switches the
                // toolbar to the fail state and stops the ruler timer.
                isPlayTimeLimitPause = true;
                PlaybackUtil.getInstance().playControlPause(mAdapter, mFocusIndex);
                PlaybackUtil.getInstance().setPlayViewLoadingText(this, mAdapter, mFocusIndex);
                setPlayViewToolBarStatus(PlaybackUtil.getInstance().getFocusView(mAdapter, mFocusIndex), false);
                updateToolbarUI();
                PlayBackManager.getInstance(this, apb_RulerView).cancelUpdateRulerViewTimer();
                break;
            case 41094:
                // Message 41094 recovers every window at the ruler position and restores the
                // toolbar and the timer.
                isPlayTimeLimitPause = false;
                PlaybackUtil.getInstance().allPlayGridRecover(mContext, mAdapter, mFocusIndex, (apb_RulerView.mCurrentMiSeconds / 1000));
                setPlayViewToolBarStatus(PlaybackUtil.getInstance().getFocusView(mAdapter, mFocusIndex), true);
                updateToolbarUI();
                PlayBackManager.getInstance(this, apb_RulerView).updateRulerViewTimer();
                break;
            case 41095:
                // Message 41095 shows the time-limit dialog, but only if a channel is playing back
                // and this screen is on top.
                if (PlaybackUtil.getInstance().hasChannelPlaybacking(mAdapter)) {
                    if (CustomApplication.topActivity instanceof PlaybackControlActivity) {
                        DialogUtil.showTimeLimitDialog(mContext);
                    }
                }
                break;
            case DIALOG_DISMISS_FULLSCREEN:
                hideBottomUIMenu();
                break;
            case ALARM_INFO_SEARCH_MANAGE: {
                // Loads the stored events: DVR types other than 0 and 100 by device and channel,
                // the rest by device. The banner appears when the list has no newest time or the
                // first stored entry is newer.
                PlayView mPlayView = PlaybackUtil.getInstance().getFocusView(mAdapter, mFocusIndex);
                if (mPlayView == null) {
                    return;
                }
                ChannelInfoBean mChannelInfoBean = mPlayView.getmChannelInfoBean();
                if (mChannelInfoBean == null) {
                    return;
                }
                int chID = mChannelInfoBean.getChannel();

                List<AlarmInfoListBean> entityList = new ArrayList<>();
                if (mChannelInfoBean.getDeviceID() != null) {
                    if (mChannelInfoBean.getByDVRType() != 0 && mChannelInfoBean.getByDVRType() != 100) {
                        entityList.addAll(LocalDataModel.getInstance(this).getEvenListBeanInfo(mChannelInfoBean.getDeviceID(), chID));
                    } else {
                        entityList.addAll(LocalDataModel.getInstance(this).getIPCEvenListBeanInfo(mChannelInfoBean.getDeviceID()));
                    }
                }
                if (entityList.size() != 0) {
                    if (mRealPlayEventAdapter.getMaxItemTime() == null) {
                        fel_rl_alarm_tip.setVisibility(View.VISIBLE);
                        break;
                    }
                    if (Long.valueOf(entityList.get(0).alertTime) > Long.valueOf(mRealPlayEventAdapter.getMaxItemTime())) {
                        fel_rl_alarm_tip.setVisibility(View.VISIBLE);
                    }
                }
            }
            break;
            case ONE_KEY_FULL_SCREEN_PLAYBACK: {
                // Enters one-window full screen in the same way as the rotate button.
                if (PlaybackUtil.getInstance().isFastDoubleClick()) {
                    return;
                }
                isGridOneFullScreenPlay = true;
                mCrossHandler.removeCallbacksAndMessages(null);
                mBackHandler.removeCallbacksAndMessages(null);
                ScreenUtil.setPortrait(PlaybackControlActivity.this);
                onScreenChanged(true);
            }
            break;
            case ALARM_LINKAGE_PLAYABCK_SETTIME:
                if (messageBean != null) {
                    // The sheet collapses, and the ruler moves to five seconds before the alarm:
                    // 1,000,000,000 ms becomes 999,995 s, then 999,995,000 ms.
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    String alarmTime = (String) messageBean.data;
                    String tPlayTime = DateUtil.getStringByFormat((Long.parseLong(alarmTime) / 1000 - 5) * 1000, "yyyy-MM-dd HH:mm:ss");
                    apb_RulerView.setCurrentTime(tPlayTime);
                    PlayBackManager.getInstance(PlaybackControlActivity.this, apb_RulerView).rulerDragCompleteTofilter(apb_RulerView, true, false);
                }
                break;
            case DELAY_HIDE_TOOL_BAR:
                // Restarts the toolbar auto-hide countdown.
                hideBottomToolDelay();
                break;
            default:
                break;
        }
    }

    /**
     * Puts the window whose playback stream handle equals lpUserID into a failed state: its
     * recording stops, it shows the failure text with the code, and its stream stops. It does
     * nothing when no grid exists. Afterwards, if no bound window is playing any longer, the ruler
     * timer stops.
     */
    public void onJiaRaoAlarm(final long lpUserID, final int errType) {
        if (mAdapter == null) {
            return;
        }

        // The handling changes the windows' views, so it runs on the main thread, and alarms for
        // all windows are handled strictly one after another.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<PlayBackContainView> mListPlayBackContainView = mAdapter.getPlayBackContainViews();
                for (int i = 0; i < mListPlayBackContainView.size(); i++) {
                    PlayBackContainView mPlayBackContainView = mListPlayBackContainView.get(i);
                    PlayView mPlayView = mPlayBackContainView.getPlayView();
                    if (mPlayView != null && mPlayView.getmChannelInfoBean() != null && mPlayView.getmChannelInfoBean().getPlayBackUlStreamHandle() == lpUserID) {
                        //首先检测是否已经处于Fail的状态了
                        if (mPlayView.getmPlayBackContainView()._LoaddingView.getVisibility() == View.VISIBLE
                                && mPlayView.getmPlayBackContainView()._LoaddingView.getmLoadText().getVisibility() == View.VISIBLE
                                && mPlayView.getmPlayBackContainView()._LoaddingView.getmLoadImg().getVisibility() != View.VISIBLE
                                && mPlayView.getmPlayBackContainView()._LoaddingView.getmLoadText().getText().toString().contains(String.valueOf(errType))) {
                            return;
                        }
                        // Any recording of the window is stopped before its stream is stopped.
                        if (mPlayView.getmChannelInfoBean().isPlayBackRecording()) {
                            mPlayView.stopRecordVideo(false, 1);
                        }
                        mPlayView.isJiaRaoAlarmFailed = true;

                        // The shared toolbar is switched to the failure state only when the failed
                        // window is the focused one. Other windows change only their own loading
                        // view. An empty focused window has no play view to compare.
                        PlayView mFocusView = PlaybackUtil.getInstance().getFocusView(mAdapter, mFocusIndex);
                        if (mFocusView != null && mFocusView.getmChannelInfoBean().getPlayBackIdInGrid() == mPlayView.getmChannelInfoBean().getPlayBackIdInGrid()) {
                            setGridFailStatus();
                            updateToolbarUI();
                        }
                        mPlayView.getmPlayBackContainView().showLoadingView();
                        // The text is the failure string followed by the code in brackets, which
                        // is what the check above looks for.
                        String jiarao_fail = getResources().getString(R.string.jiarao_fail) + "(" + errType + ")";
                        mPlayView.getmPlayBackContainView().showLoadingText(jiarao_fail);
                        PlaybackUtil.getInstance().stopPlayBack(mPlayView);
                        boolean mLoadingNeedStop = true;
                        // Same four-window scan as DELETE_GRID_SET_BOOL_STATUS: the timer stops
                        // when every bound window is loading or failed.
                        for (int k = 0; k < 4; k++) {
                            PlayBackContainView mContainView = mAdapter.getPlayContainViewByIndex(k);
                            if (mContainView == null || mContainView.getPlayView() == null) {//该窗口未加入搜索不在搜索逻辑中进行处理，也不需要等待
                                continue;
                            }
                            if (mContainView.getPlayView().isPlayBackDelete()) {//窗口解绑后直接走结束逻辑
                                continue;
                            }
                            if (mContainView._LoaddingView != null && mContainView._LoaddingView.getVisibility() == View.VISIBLE) {
                                continue;
                            }
                            mLoadingNeedStop = false;
                        }
                        if (mLoadingNeedStop) {
                            PlayBackManager.getInstance(mContext, apb_RulerView).cancelUpdateRulerViewTimer();
                        }
                        LogUtil.e(true, "alexdoe closeViewTimer");

                    }
                }
            }
        });

    }

    /**
     * A missing container or a container without a play view counts as an empty window.
     */
    private boolean isFocusOnEmptyWindow(PlayBackContainView view) {
        return view == null || view.getPlayView() == null;
    }

    @Override
    public void initBaseTitle() {

    }

    @UiThread
    void showLandDeleteviewUI() {
        // Landscape delete mode cancels the pending auto-hide and hides the toolbars, but keeps
        // the title visible as the delete bar.
        if (mScreenWidth > mScreenHeight) {//横屏重力方向
            if (mhander != null) {
                mhander.removeCallbacks(showBottomToolRunnable);
            }
            hideBottomTool(true, false);
        }
    }

    @UiThread
    void updateToolbarUI() {
        updatePauseBtnUI(PlayViewStatusBean.pauseBtnStatus);
        updateSpeakingBtnUI(PlayViewStatusBean.speakingBtnStatus);
        updateFenPingBtnUI(PlayViewStatusBean.fenPingBtnStatus);
        updateStreamBtnUI(PlayViewStatusBean.streamBtnStatus);
        updateSnapShotBtnUI(PlayViewStatusBean.snapShotBtnStatus);
        updateRecordBtnUI(PlayViewStatusBean.recordBtnStatus);
        updatePlaySpeedBtn(PlayViewStatusBean.playSpeedBtnValueStatus);
        updateSpliteBtn(PlayViewStatusBean.splitBtnStatus);
        updateCloseAllBtn(PlayViewStatusBean.closeAllBtnStatus);
        updatePlaybackTitle();
    }

    @UiThread
    void initPlayBackTitleUI() {
        apb_tv_title.setText(getString(R.string.play_back_title));
    }

    @UiThread
    void updatePlaybackTitle() {
        // The channel name is used as the title when the focused window has one; otherwise the
        // default playback title is shown.
        PlayView mPlayView = PlaybackUtil.getInstance().getFocusView(mAdapter, mFocusIndex);
        if (mPlayView == null || mPlayView.isPlayBackDelete() || mPlayView.getmChannelInfoBean() == null) {
            initPlayBackTitleUI();
            return;
        }
        if (mPlayView.getmChannelInfoBean().getVideoChlDetailInfoBean() != null) {
            String szChlName = mPlayView.getmChannelInfoBean().getVideoChlDetailInfoBean().getSzChlName();
            apb_tv_title.setText(szChlName);
        } else {
            initPlayBackTitleUI();
        }
    }

    @UiThread
    void updatePauseBtnUI(int pauseBtnStatus) {
        // 1 is set by setNormalModeStatus and shows the button unselected; 0 comes from
        // setPauseModeStatus and shows it selected.
        switch (pauseBtnStatus) {
            //数据加载失败、设备离线、暂停回放接口失败、设备通用错误码
            case -1:
                vps_iv_pause.setEnabled(false);
                vplt_cb_pause_cross.setEnabled(false);
                vpls_ib_pause.setEnabled(false);
                break;
            case 1:
                vps_iv_pause.setEnabled(true);
                vplt_cb_pause_cross.setEnabled(true);
                vpls_ib_pause.setEnabled(true);
                vps_iv_pause.setSelected(false);
                vplt_cb_pause_cross.setSelected(false);
                vpls_ib_pause.setSelected(false);
                break;
            case 0:
                vps_iv_pause.setEnabled(true);
                vplt_cb_pause_cross.setEnabled(true);
                vpls_ib_pause.setEnabled(true);
                vps_iv_pause.setSelected(true);
                vplt_cb_pause_cross.setSelected(true);
                vpls_ib_pause.setSelected(true);
                break;
        }
    }

    @UiThread
    void updateSpeakingBtnUI(int speakingBtnStatus) {
        // 0 means sound is off (unselected) and 1 means sound is on (selected), across all three
        // sound buttons.
        switch (speakingBtnStatus) {
            //数据加载失败、设备离线、暂停回放接口失败、设备通用错误码、恢复播放接口失败
            case -1:
                vps_iv_volue.setEnabled(false);
                apb_land_playAudio.setEnabled(false);
                vpls_ib_playAudio.setEnabled(false);
                break;
            case 0:
                vps_iv_volue.setEnabled(true);
                apb_land_playAudio.setEnabled(true);
                vps_iv_volue.setSelected(false);
                apb_land_playAudio.setSelected(false);
                vpls_ib_playAudio.setEnabled(true);
                vpls_ib_playAudio.setSelected(false);
                break;
            case 1:
                vps_iv_volue.setEnabled(true);
                apb_land_playAudio.setEnabled(true);
                vps_iv_volue.setSelected(true);
                apb_land_playAudio.setSelected(true);
                vpls_ib_playAudio.setEnabled(true);
                vpls_ib_playAudio.setSelected(true);
                break;
        }
    }

    @UiThread
    void updateFenPingBtnUI(int fenPingBtnStatus) {
        // 1 shows the single-window icon and 2 the four-window icon, matching mGridSize.
        switch (fenPingBtnStatus) {
            case 1:
                vpls_ib_fenping.setImageResource(R.drawable.selector_picture1_land);
                vps_iv_fenping.setImageResource(R.drawable.selector_picture1);
                break;
            case 2:
                vpls_ib_fenping.setImageResource(R.drawable.selector_picture4_land);
                vps_iv_fenping.setImageResource(R.drawable.selector_picture4);
                break;
        }
    }

    @UiThread
    void updateStreamBtnUI(int streamBtnStatus) {
        // 1 and -1 show one stream label, 2 and -2 the other. Negative values disable the buttons
        // but keep their label. The status methods choose 1 or -1 when the channel's playback
        // stream is 3.
        switch (streamBtnStatus) {
            //数据加载失败、分辨率切换失败、设备离线、暂停回放接口失败
            case -2:
                vps_iv_maliu.setEnabled(false);
                vps_iv_maliu.setText(getString(R.string.stream_clear));
                vplf_tv_maliu.setEnabled(false);
                vplf_tv_maliu.setText(getString(R.string.stream_clear));
                vpls_tv_maliu.setEnabled(false);
                vpls_tv_maliu.setText(getString(R.string.stream_clear));
                break;
            case -1:
                vps_iv_maliu.setEnabled(false);
                vps_iv_maliu.setText(getString(R.string.stream_lc));
                vplf_tv_maliu.setEnabled(false);
                vplf_tv_maliu.setText(getString(R.string.stream_lc));
                vpls_tv_maliu.setEnabled(false);
                vpls_tv_maliu.setText(getString(R.string.stream_lc));
                break;
            case 1:
                vps_iv_maliu.setEnabled(true);
                vps_iv_maliu.setText(getString(R.string.stream_lc));
                vplf_tv_maliu.setEnabled(true);
                vplf_tv_maliu.setText(getString(R.string.stream_lc));
                vpls_tv_maliu.setEnabled(true);
                vpls_tv_maliu.setText(getString(R.string.stream_lc));
                break;
            case 2:
                vps_iv_maliu.setEnabled(true);
                vps_iv_maliu.setText(getString(R.string.stream_clear));
                vplf_tv_maliu.setEnabled(true);
                vplf_tv_maliu.setText(getString(R.string.stream_clear));
                vpls_tv_maliu.setEnabled(true);
                vpls_tv_maliu.setText(getString(R.string.stream_clear));
                break;
        }
    }

    @UiThread
    void updateSnapShotBtnUI(int snapShotBtnStatus) {
        // 0 enables snapshot; any other value disables it.
        if (snapShotBtnStatus == 0) {
            vpf_iv_cameraShot.setEnabled(true);
            vpf_rl_cameraShot.setEnabled(true);
            vpf_tv_cameraShot.setEnabled(true);
            vpls_cb_cameraShot_land.setEnabled(true);
        } else {
            //数据加载失败、设备离线、暂停回放接口失败、设备通用错误码
            vpf_iv_cameraShot.setEnabled(false);
            vpf_rl_cameraShot.setEnabled(false);
            vpf_tv_cameraShot.setEnabled(false);
            vpls_cb_cameraShot_land.setEnabled(false);
        }
    }

    @UiThread
    void updateRecordBtnUI(int recordBtnStatus) {
        // -1 disables recording, 0 means idle and 1 means recording, shown by selection.
        switch (recordBtnStatus) {
            //数据加载失败、设备离线、暂停回放接口失败、设备通用错误码
            case -1:
                vpf_iv_Video.setEnabled(false);
                vpf_rl_Video.setEnabled(false);
                vpf_tv_video.setEnabled(false);
                vpls_cb_video_land.setEnabled(false);
                break;
            case 0:
                vpf_iv_Video.setEnabled(true);
                vpf_rl_Video.setEnabled(true);
                vpf_tv_video.setEnabled(true);
                vpls_cb_video_land.setEnabled(true);
                vpf_iv_Video.setSelected(false);
                vpls_cb_video_land.setSelected(false);
                break;
            case 1:
                vpf_iv_Video.setEnabled(true);
                vpf_rl_Video.setEnabled(true);
                vpf_tv_video.setEnabled(true);
                vpls_cb_video_land.setEnabled(true);
                vpf_iv_Video.setSelected(true);
                vpls_cb_video_land.setSelected(true);
                break;
        }
    }

    @UiThread
    void updatePlaySpeedBtn(int playSpeedBtnValueStatus) {
        // The icon follows the speed code from 7 to 11. Whether the button is enabled comes from a
        // separate field, so a value can be shown while the button is disabled.
        switch (playSpeedBtnValueStatus) {
            case 7:
                vpf_iv_speed.setImageResource(R.drawable.selector_playback_speed_1_4);
                vpls_ib_speed.setImageResource(R.drawable.selector_playback_speed_1_4_cross);
                break;
            case 8:
                vpf_iv_speed.setImageResource(R.drawable.selector_playback_speed_1_2);
                vpls_ib_speed.setImageResource(R.drawable.selector_playback_speed_1_2_cross);
                break;
            case 9:
                vpf_iv_speed.setImageResource(R.drawable.selector_playback_speed_1);
                vpls_ib_speed.setImageResource(R.drawable.selector_playback_speed_1_cross);
                break;
            case 10:
                vpf_iv_speed.setImageResource(R.drawable.selector_playback_speed_2);
                vpls_ib_speed.setImageResource(R.drawable.selector_playback_speed_2_cross);
                break;
            case 11:
                vpf_iv_speed.setImageResource(R.drawable.selector_playback_speed_4);
                vpls_ib_speed.setImageResource(R.drawable.selector_playback_speed_4_cross);
                break;
        }

        if (PlayViewStatusBean.playSpeedBtnEnableStatus == 0) {
            vpf_iv_speed.setEnabled(true);
            vpf_tv_speed.setEnabled(true);
            vpls_ib_speed.setEnabled(true);
        } else {
            vpf_iv_speed.setEnabled(false);
            vpf_tv_speed.setEnabled(false);
            vpls_ib_speed.setEnabled(false);
        }
    }

    /**
     * @des 重置音量状态
     */
    private void reSetVolueStatus() {
        if (mAdapter == null) {
            return;
        }
        int imageViewsSize = mAdapter.getPlayContainViewsSize();
        // Only windows whose channel is speaking get their sound indicator updated for the new
        // speed.
        for (int i = 0; i < imageViewsSize; i++) {
            PlayBackContainView mPlayBackContainView = mAdapter.getPlayContainViewByIndex(i);
            if (mPlayBackContainView == null) {
                continue;
            }
            PlayView mPlayView = mPlayBackContainView.getPlayView();
            if (mPlayView == null || mPlayView.isPlayBackDelete()) {
                return;
            }
            ChannelInfoBean mChannelInfoBean = mPlayView.getmChannelInfoBean();
            if (mChannelInfoBean == null) {
                continue;
            }
            if (!mPlayView.getmChannelInfoBean().isPlayBackSpeaking()) {
                continue;
            }
            setSingleGridVolueStatus(mPlayView, mChannelInfoBean);
        }

    }

    /**
     * @param mPlayView
     * @param mChannelInfoBean
     * @des 设置单个窗口声音的状态
     */
    private void setSingleGridVolueStatus(PlayView mPlayView, ChannelInfoBean mChannelInfoBean) {
        if (mPlayBackSpeed == 9) {//原速时显示声音,倍速时静音
            if (mPlayView.getmPlayBackContainView() != null) {
                mPlayView.getmPlayBackContainView().setSpeakView(true);
            }
            // Toolbar sound buttons follow the focused window only, or any window in a one-window
            // grid.
            if (mChannelInfoBean.getPlayBackIdInGrid() == mFocusIndex || mGridSize == 1) {
                vps_iv_volue.setSelected(true);
                apb_land_playAudio.setSelected(true);
                vpls_ib_playAudio.setSelected(true);
            }

        } else {
            if (mPlayView.getmPlayBackContainView() != null) {
                mPlayView.getmPlayBackContainView().setSpeakView(false);
            }
            if (mChannelInfoBean.getPlayBackIdInGrid() == mFocusIndex || mGridSize == 1) {
                vps_iv_volue.setSelected(false);
                apb_land_playAudio.setSelected(false);
                vpls_ib_playAudio.setSelected(false);
            }
        }
    }

    @UiThread
    void updateSpliteBtn(int splitBtnStatus) {
        // 0 enables section playback; any other value disables it.
        if (splitBtnStatus == 0) {
            vpf_iv_slicePlayback.setEnabled(true);
            vpf_rl_slicePlayback.setEnabled(true);
            vpf_tv_slicePlayback.setEnabled(true);
            vpls_cb_slicePlayback.setEnabled(true);
        } else {
            //切片回放不可用或不支持
            vpf_iv_slicePlayback.setEnabled(false);
            vpf_rl_slicePlayback.setEnabled(false);
            vpf_tv_slicePlayback.setEnabled(false);
            vpls_cb_slicePlayback.setEnabled(false);
        }
    }

    @UiThread
    void updateCloseAllBtn(int closeAllBtnStatus) {
        switch (closeAllBtnStatus) {
            //全部实况不可用
            case -1:
                apb_land_offall.setEnabled(false);
                vpf_rl_offAll.setEnabled(false);
                vpf_tv_offall.setEnabled(false);
                vpf_iv_offAll.setEnabled(false);
                vpf_tv_offall.setText(getString(R.string.realplay_menu_offall));
                break;
            //全关闭窗口
            case 0:
                apb_land_offall.setEnabled(true);
                vpf_rl_offAll.setEnabled(true);
                vpf_tv_offall.setEnabled(true);
                vpf_iv_offAll.setEnabled(true);
                vpf_iv_offAll.setSelected(false);
                apb_land_offall.setSelected(false);
                vpf_tv_offall.setText(getString(R.string.realplay_menu_recoverall));
                break;
            //全部实况
            case 1:
                apb_land_offall.setEnabled(true);
                vpf_rl_offAll.setEnabled(true);
                vpf_tv_offall.setEnabled(true);
                vpf_iv_offAll.setEnabled(true);
                vpf_iv_offAll.setSelected(true);
                apb_land_offall.setSelected(true);
                vpf_tv_offall.setText(getString(R.string.realplay_menu_offall));
                break;
        }
    }

    @UiThread
    void updateRulerViewTimeUI(long timeStamp) {
        // Converts seconds to milliseconds for the ruler, then sets the DST band for that time.
        if (apb_RulerView != null) {
            String time = DateUtil.getStringByFormat(timeStamp * 1000, "yyyy-MM-dd HH:mm:ss");
            apb_RulerView.setCurrentTime(time);
            setRulerViewDSTTime(timeStamp);
        }
    }

    /**
     * Draws the DST band only in a one-window grid whose device reports enableDST equal to 1. A
     * timestamp of 0, or missing device info, turns the band off.
     */
    private void setRulerViewDSTTime(long timeStamp) {
        PlayView mPlayView = PlaybackUtil.getInstance().getFocusView(mAdapter, mFocusIndex);
        if (mPlayView == null || mPlayView.isPlayBackDelete())
            return;
        DeviceInfoBean mDeviceInfoBean = mPlayView.getmChannelInfoBean().getDeviceInfoBean();
        if (mDeviceInfoBean == null || timeStamp == 0) {
            LogUtil.e(true, "DST:GET failure");
            apb_RulerView.setDSTTime(false);
            return;
        }
        DSTBean mDSTBean = DateTimeUtil.getDSTTime(mDeviceInfoBean, timeStamp);
        if (mDSTBean != null && mDSTBean.enableDST == 1 && mGridSize == 1) {
            apb_RulerView.setmDSTStartTime(mDSTBean.startTimeSec);
            apb_RulerView.setmDSTEndTime(mDSTBean.endTimeSec);
            apb_RulerView.setDSTBean(mDSTBean);
            apb_RulerView.setDSTTime(true);
            LogUtil.e(true, "DST:GET success");
        } else {
            apb_RulerView.setDSTTime(false);
        }
    }


    private void showAskMobileDialog() {
        boolean connect = NetworkUtil.isConnect(this);
        int activeNetworkType = NetworkUtil.getActiveNetworkType(this);
        // The flag lives on the application, so the toast is shown once per process, on any
        // connected network other than Wi-Fi.
        if (!CustomApplication.isAskMobileTraffic && connect == true && activeNetworkType != ConnectivityManager.TYPE_WIFI) {
            CustomApplication.isAskMobileTraffic = true;//提示框只允许提示一次
            ToastUtil.longShow(this, R.string.toast_using_cellular_network);
        }
    }

    @Override
    public void onTouch() {
        // Ruler touches in landscape and full screen bring the toolbars back and restart the
        // auto-hide.
        if (mScreenWidth > mScreenHeight || isGridOneFullScreenPlay) {//横屏重力方向
            showBottomTool();
        }
    }

    @Override
    public void onRulerDragComplete(long mCurrentMicroMiSeconds, long mLeftRuleViewMicroMiSeconds, long mRightRuleViewMicroMiSeconds, boolean isSetCurrentTime, boolean isDrag) {
        // The manager reads the new bounds from the ruler itself; only the two flags are passed
        // on.
        isRuleViewDraging = false;
        PlayBackManager.getInstance(this, apb_RulerView).rulerDragCompleteTofilter(apb_RulerView, isSetCurrentTime, isDrag);
    }

    @Override
    public void onRulerIsDragIng() {
        isRuleViewDraging = true;
        // Stops the timer so its ticks do not move the ruler under the user's finger.
        PlayBackManager.getInstance(this, apb_RulerView).cancelUpdateRulerViewTimer();
    }

    @Override
    public void onRulerViewUIRefresh(long timeStamp, boolean isDrawDateView) {
        // Each timer tick moves the ruler. When asked, the recorded spans are redrawn as well.
        updateRulerViewTimeUI(timeStamp);
        if (isDrawDateView) {
            refreshRulerViewData();
        }
    }

    @Override
    public void onRulerViewDataRefresh(boolean isDrawDateView) {
        if (isDrawDateView) {
            refreshRulerViewData();
        }
    }

    @UiThread
    void refreshRulerViewData() {
        apb_RulerView.drawDateVieTimeQuantum();
        apb_RulerView.invalidate();
    }

    @Override
    public void onToolBarUIRefresh(boolean isRefresh, int screenIndex) {
        // Acts for the focused window in the grid, or for any window in a one-window grid.
        if ((screenIndex == mFocusIndex && mGridSize == 2) || mGridSize == 1) {
            setPlayViewToolBarStatus(PlaybackUtil.getInstance().getFocusView(mAdapter, mFocusIndex), isRefresh);
            if (mScreenWidth > mScreenHeight || isGridOneFullScreenPlay) {//横屏重力方向
                showBottomTool();
            }
            updateToolbarUI();
        }
    }

    /**
     * type不为-1显示tips
     * isRefresh刷新数据，更新ruleview时间
     * isCompleteRefresh刷新窗口，更新工具按钮等ui
     */
    @Override
    public void refreshToolBarClickEventResult(int type, boolean isRefresh, boolean isCompleteRefresh) {
        if (type != -1) {
            cropOrVideoToastTips(type);
            return;
        }

        if (isRefresh) {
            // With every window closed, the ruler returns to the saved "playbackPlayTime", or to
            // now if none is stored.
            if (isPlayBackAllDelete == 1) {
                //恢复系统的默认回放时间
                long systemTime = SharedXmlUtil.getInstance(this).read("playbackPlayTime", System.currentTimeMillis() / 1000);
                updateRulerViewTimeUI(systemTime);
                String time = DateUtil.getStringByFormat(systemTime * 1000, "yyyy-MM-dd HH:mm:ss");
                apb_RulerView.setCurrentTime(time);
            } else {
                if (mGridSize == 1) {
                    String mDateTime = DateTimeUtil.tsToDate(apb_RulerView.mCurrentMiSeconds);
                    apb_RulerView.setDSTTime(false);
                    apb_RulerView.reLoadRulerView(mDateTime);
                }
            }
            // Rebuilds the whole grid and searches again.
            initPageView(false);

        }
        if (isCompleteRefresh) {
            // A complete refresh rebuilds the grid around the focused window only.
            initPageView(true);
        }
        setUIStatusAccordingToPlayStatus(PlaybackUtil.getInstance().getFocusView(mAdapter, mFocusIndex), isRefresh);

        if (mScreenWidth > mScreenHeight || isGridOneFullScreenPlay) {//横屏重力方向
            showBottomTool();
        }
        updateToolbarUI();
    }

    @UiThread
    public void cropOrVideoToastTips(int type) {
        try {// 等待文件保存完成
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Type 1 is a snapshot; other types, such as 2 from VIEW_SAVE_RECORD_SUCCESS, are
        // recordings. The tip fades out two seconds later, over one second.
        String downPicLocation = getImageFilePath(type);
        if (mScreenWidth > mScreenHeight || isGridOneFullScreenPlay) {//横屏重力方向
            if (type == 1) {
                land_video.setVisibility(View.GONE);
                land_tip_string.setText(R.string.snapshot_saved_successfully);
            } else {
                land_video.setVisibility(View.VISIBLE);
                land_tip_string.setText(R.string.recording_saved_successfully);
            }
            mRelativeLayoutLand.setVisibility(View.VISIBLE);
            showImageToastTips(land_thumb, type, downPicLocation);
            if (mCropOrVideoHandler != null) {
                mCropOrVideoHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setHideAnimation(mRelativeLayoutLand, 1000);
                    }
                }, 2000);
            }

        } else {
            if (type == 1) {
                port_video.setVisibility(View.GONE);
                port_tip_string.setText(R.string.snapshot_saved_successfully);
            } else {
                port_video.setVisibility(View.VISIBLE);
                port_tip_string.setText(R.string.recording_saved_successfully);
            }
            mRelativeLayoutPort.setVisibility(View.VISIBLE);
            showImageToastTips(port_thumb, type, downPicLocation);
            if (mCropOrVideoHandler != null) {
                mCropOrVideoHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setHideAnimation(mRelativeLayoutPort, 1000);
                    }
                }, 2000);
            }
        }
    }


    /**
     * Reloads the album for the stored "uid". Type 1 returns the path of the first picture; any
     * other type returns the thumbnail of the first video, or null when there is no video.
     */
    String getImageFilePath(int mType) {
        FileBean mFileBean = new FileBean();
        String imageFilePath = null;
        SharedXmlUtil mSharedXmlUtil = SharedXmlUtil.getInstance(mContext);

        String uid = mSharedXmlUtil.read("uid", null);
        if (mType == 1) {
            AlbumFragment.initPic(uid);

            if (AlbumFragment.mPicBeans.size() != 0) {
                mFileBean = AlbumFragment.mPicBeans.get(0);
            }
            imageFilePath = mFileBean.getPath();
        } else {
            AlbumFragment.initVideo(uid);

            if (AlbumFragment.mVideoBeans.size() != 0) {
                imageFilePath = AlbumFragment.mVideoBeans.get(0).getThumbPath();
            }
        }
        return imageFilePath;
    }

    @UiThread
    void showImageToastTips(ImageView imageview, int mType, String imageFilePath) {
        // Pictures are loaded at 120 by 80; video thumbnails use automatic sizing. An empty path
        // leaves the view as it is.
        if (mType == 1) {
            if (!StringUtil.isEmpty(imageFilePath)) {
                PicassoUtil.getInstance().showLocalImage(imageview, imageFilePath, 120, 80);
            }
        } else {
            if (!StringUtil.isEmpty(imageFilePath)) {
                PicassoUtil.getInstance().showImageAuto(imageview, imageFilePath);
            }
        }
    }

    /**
     * 渐变消失动画效果设置
     */
    @UiThread
    public void setHideAnimation(final View view, int duration) {
        // Fades from full to 0.1 opacity without holding the end state. When the fade ends, the
        // overlay of the current orientation is hidden, which is not necessarily the view passed
        // in. A negative duration or a null view does nothing.
        if (null == view || duration < 0) {
            return;
        }

        if (view.getVisibility() == View.VISIBLE) {
            if (mHideAnimation != null) {
                mHideAnimation.cancel();
            }
            mHideAnimation = new AlphaAnimation(1.0f, 0.1f);
            mHideAnimation.setDuration(duration);
            mHideAnimation.setFillAfter(false);
            mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mScreenWidth > mScreenHeight || isGridOneFullScreenPlay) {//横屏重力方向
                        mRelativeLayoutLand.setVisibility(View.GONE);
                    } else {//竖屏重力方向
                        mRelativeLayoutPort.setVisibility(View.GONE);
                    }
                }
            });
            view.startAnimation(mHideAnimation);
        }
    }

    void setUIStatusAccordingToPlayStatus(PlayView mPlayView, boolean isPause) {
        // With a pause request while isPlayBackAllDelete is 0, the close-all button set is used;
        // otherwise the focused window is judged as playing.
        PlayViewStatusBean.fenPingBtnStatus = mGridSize;
        if (isPause == true && isPlayBackAllDelete == 0) {//关闭所有
            setCloseAllGridStatus();
            return;
        }
        setGridPlayToolBarStatus(mPlayView, true);
    }

    /**
     * Chooses the button set for a window in priority order: empty, failed (time-limit pause or
     * not playing), paused, normal. Stream and section button visibility is also set for a bound
     * channel.
     */
    void setPlayViewToolBarStatus(PlayView mPlayView, boolean isPlay) {
        if (mPlayView == null || mPlayView.isPlayBackDelete() || mPlayView.getmChannelInfoBean() == null || mPlayView.getmPlayBackContainView() == null) {
            setEmptyGridStatus();
            return;
        }
        ChannelInfoBean mChannelInfoBean = mPlayView.getmChannelInfoBean();
        //设置流切换标示和回放切片标示
        if (mChannelInfoBean != null) {
            setMaliuVisibleStatus(mChannelInfoBean);
            setSectionPlayBackButtonStatus(mChannelInfoBean);
        }
        PlayBackContainView mPlayBackContainView = mPlayView.getmPlayBackContainView();


        if (isPlayTimeLimitPause == true || isPlay == false) {//未加载成功显示主动断开的状态
            setGridFailStatus();
            return;
        }

        //回放暂停状态处理
        if (isPauseStatus) {
            //当处于暂停状态,就不能执行流切换..
            setPauseModeStatus(mChannelInfoBean);
            return;
        }
        setNormalModeStatus(mChannelInfoBean);
    }

    /**
     * Like setPlayViewToolBarStatus, but a visible loading view also counts as failed, so a window
     * that is still loading gets the fail state.
     */
    void setGridPlayToolBarStatus(PlayView mPlayView, boolean isPlay) {
        if (mPlayView == null || mPlayView.isPlayBackDelete() || mPlayView.getmChannelInfoBean() == null || mPlayView.getmPlayBackContainView() == null) {
            setEmptyGridStatus();
            return;
        }
        ChannelInfoBean mChannelInfoBean = mPlayView.getmChannelInfoBean();
        //设置流切换标示和回放切片标示
        if (mChannelInfoBean != null) {
            setMaliuVisibleStatus(mChannelInfoBean);
            setSectionPlayBackButtonStatus(mChannelInfoBean);
        }
        PlayBackContainView mPlayBackContainView = mPlayView.getmPlayBackContainView();


        if ((mPlayBackContainView != null && mPlayBackContainView._LoaddingView != null && mPlayBackContainView._LoaddingView.getVisibility() == View.VISIBLE) || isPlayTimeLimitPause == true || isPlay == false) {//未加载成功显示主动断开的状态
            setGridFailStatus();
            return;
        }

        //回放暂停状态处理
        if (isPauseStatus) {
            //当处于暂停状态,就不能执行流切换..
            setPauseModeStatus(mChannelInfoBean);
            return;
        }
        setNormalModeStatus(mChannelInfoBean);
    }

    /**
     * 全部关闭时的按钮处理
     */
    private void setCloseAllGridStatus() {
        // Leaves the speed value as it is and marks close-all as 0, which shows the recover-all
        // label.
        PlayViewStatusBean.snapShotBtnStatus = -1;
        PlayViewStatusBean.playSpeedBtnEnableStatus = -1;
        PlayViewStatusBean.splitBtnStatus = -1;
        PlayViewStatusBean.closeAllBtnStatus = 0;//close
        PlayViewStatusBean.pauseBtnStatus = -1;
        PlayViewStatusBean.speakingBtnStatus = -1;
        PlayViewStatusBean.recordBtnStatus = -1;
        PlayViewStatusBean.streamBtnStatus = -1;

    }

    /**
     * 空窗口的按钮处理
     */
    private void setEmptyGridStatus() {
        PlayViewStatusBean.snapShotBtnStatus = -1;
        PlayViewStatusBean.playSpeedBtnEnableStatus = -1;
        PlayViewStatusBean.playSpeedBtnValueStatus = 9;
        PlayViewStatusBean.splitBtnStatus = -1;
        PlayViewStatusBean.pauseBtnStatus = -1;
        PlayViewStatusBean.speakingBtnStatus = -1;
        PlayViewStatusBean.recordBtnStatus = -1;
        PlayViewStatusBean.streamBtnStatus = -1;
        // Brings the stream and section buttons back, since a previous channel may have hidden
        // them.
        vps_iv_maliu.setVisibility(View.VISIBLE);
        vplf_tv_maliu.setVisibility(View.VISIBLE);
        vpf_rl_slicePlayback_frame.setVisibility(View.VISIBLE);
    }

    /**
     * 数据加载失败之后的处理
     */
    private void setGridFailStatus() {
        // Speed shows normal, and close-all stays usable so the other windows can still be closed.
        PlayViewStatusBean.snapShotBtnStatus = -1;
        PlayViewStatusBean.playSpeedBtnEnableStatus = -1;
        PlayViewStatusBean.playSpeedBtnValueStatus = 9;
        PlayViewStatusBean.splitBtnStatus = -1;
        PlayViewStatusBean.closeAllBtnStatus = 1;
        PlayViewStatusBean.pauseBtnStatus = -1;
        PlayViewStatusBean.speakingBtnStatus = -1;
        PlayViewStatusBean.recordBtnStatus = -1;
        PlayViewStatusBean.streamBtnStatus = -1;
    }

    /**
     * 暂停状态处理
     */
    private void setPauseModeStatus(ChannelInfoBean mChannelInfoBean) {
        // While paused, snapshot and the pause button stay usable. The stream button is disabled
        // but keeps the label for the channel's stream.
        PlayViewStatusBean.snapShotBtnStatus = 0;
        PlayViewStatusBean.playSpeedBtnEnableStatus = -1;
        PlayViewStatusBean.splitBtnStatus = -1;
        PlayViewStatusBean.closeAllBtnStatus = 1;
        PlayViewStatusBean.pauseBtnStatus = 0;
        PlayViewStatusBean.speakingBtnStatus = -1;
        PlayViewStatusBean.recordBtnStatus = -1;
        if (mChannelInfoBean != null) {
            if (mChannelInfoBean.getPlayBackStream() == 3) {
                PlayViewStatusBean.streamBtnStatus = -1;
            } else {
                PlayViewStatusBean.streamBtnStatus = -2;
            }
        }


    }

    /**
     * 正常播放处理
     */
    private void setNormalModeStatus(ChannelInfoBean mChannelInfoBean) {
        // Everything is enabled. Sound, recording and stream state come from the channel, and
        // speed from mPlayBackSpeed.
        PlayViewStatusBean.snapShotBtnStatus = 0;
        PlayViewStatusBean.playSpeedBtnEnableStatus = 0;
        PlayViewStatusBean.playSpeedBtnValueStatus = mPlayBackSpeed;
        PlayViewStatusBean.splitBtnStatus = 0;
        PlayViewStatusBean.closeAllBtnStatus = 1;
        PlayViewStatusBean.pauseBtnStatus = 1;

        if (mChannelInfoBean.isPlayBackSpeaking()) {
            PlayViewStatusBean.speakingBtnStatus = 1;
        } else {
            PlayViewStatusBean.speakingBtnStatus = 0;
        }

        if (mChannelInfoBean.isPlayBackRecording()) {
            PlayViewStatusBean.recordBtnStatus = 1;
        } else {
            PlayViewStatusBean.recordBtnStatus = 0;
        }

        if (mChannelInfoBean.getPlayBackStream() == 3) {
            PlayViewStatusBean.streamBtnStatus = 1;
        } else {
            PlayViewStatusBean.streamBtnStatus = 2;
        }
    }

    void setUnableModeToolBarStatus(int closeAllBtnStatus) {
        // Disables every button, and speed shows normal. The caller picks the close-all state: -1
        // with no channels, 1 otherwise.
        PlayViewStatusBean.snapShotBtnStatus = -1;
        PlayViewStatusBean.playSpeedBtnEnableStatus = -1;
        PlayViewStatusBean.playSpeedBtnValueStatus = 9;
        PlayViewStatusBean.splitBtnStatus = -1;
        PlayViewStatusBean.closeAllBtnStatus = closeAllBtnStatus;
        PlayViewStatusBean.pauseBtnStatus = -1;
        PlayViewStatusBean.speakingBtnStatus = -1;
        PlayViewStatusBean.recordBtnStatus = -1;
        PlayViewStatusBean.streamBtnStatus = -1;
    }

    void initCustomItemUI() {
        // The album setting decides whether the snapshot and recording buttons exist in both
        // layouts.
        if (BaseApplication.mCurrentSetting.isNeedAlbum) {
            vpf_rl_cameraShot_frame.setVisibility(LinearLayout.VISIBLE);
            vpls_rl_cameraShot.setVisibility(RelativeLayout.VISIBLE);
            vpf_rl_Video_frame.setVisibility(LinearLayout.VISIBLE);
            vpls_rl_videoShot.setVisibility(RelativeLayout.VISIBLE);
        } else {
            vpf_rl_cameraShot_frame.setVisibility(LinearLayout.GONE);
            vpls_rl_cameraShot.setVisibility(RelativeLayout.GONE);
            vpf_rl_Video_frame.setVisibility(LinearLayout.GONE);
            vpls_rl_videoShot.setVisibility(RelativeLayout.GONE);
        }
    }

    private void setRulerViewZoomUI() {
        int padding;
        // Densities above 3 get 12 dp of vertical padding, others 6 dp; horizontal padding is 42
        // and 36 dp. At density 3.5 the vertical padding is 42 px.
        float appDensity = ScreenUtil.getScreenDensity(this);
        if (appDensity > 3f) {
            padding = (int) (12 * appDensity);
            vrs_vsb_seek_bar.setPadding((int) (42 * appDensity), padding, (int) (36 * appDensity), padding);
        } else {
            padding = (int) (6 * appDensity);
            vrs_vsb_seek_bar.setPadding((int) (42 * appDensity), padding, (int) (36 * appDensity), padding);
        }
        vrs_vsb_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //执行进度刷新UI..
                if (progress > 26400000) {
                    // Clamps progress, then maps it to a scale from 2,400,000 to 28,800,000:
                    // progress 0 gives 28,800,000 and full progress gives 2,400,000.
                    progress = 26400000;
                }
                apb_RulerView.setScalingBar(26400000 - progress + 2400000);
                // The auto-hide is cancelled while the bar moves and posted again when the touch
                // ends.
                if (mhander != null) {
                    mhander.removeCallbacks(showBottomToolRunnable);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mhander != null) {
                    mhander.removeCallbacks(showBottomToolRunnable);
                    showBottomToolRunnable = new Runnable() {
                        @Override
                        public void run() {
                            hideBottomTool(false, true);
                        }
                    };
                    mhander.postDelayed(showBottomToolRunnable, HIDE_TOOLBAR_TIME_DELAY);
                }
                // Releasing the bar searches as after a ruler drag, with isDrag true, so the new
                // zoom range gets its records.
                onRulerDragComplete(mCurrentPlayTime, apb_RulerView.mLeftMiSeconds, apb_RulerView.mRightMiSeconds, false, true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @UiThread
    void setSectionPlayBackButtonStatus(ChannelInfoBean mChannelInfoBean) {
        // The section button is hidden for channels that need a restart to play back, and for DVR
        // type 2 unless its access protocol is 2. The landscape copy appears only in the landscape
        // grid.
        int dwAccessProtocol = mChannelInfoBean.getVideoChlDetailInfoBean().getDwAccessProtocol();
        int byDVRType = mChannelInfoBean.getDeviceInfoBean().getByDVRType();
        if (PlaybackUtil.getInstance().isNeedReStopPlayBack(mChannelInfoBean) || (byDVRType == 2 && dwAccessProtocol != 2)) {
            vpf_rl_slicePlayback_frame.setVisibility(View.GONE);
            vpls_cb_slicePlayback.setVisibility(View.GONE);
        } else {
            vpf_rl_slicePlayback_frame.setVisibility(View.VISIBLE);
            if (isGridOneFullScreenPlay) {
                vpls_cb_slicePlayback.setVisibility(View.GONE);
            } else if (mScreenWidth > mScreenHeight) {
                vpls_cb_slicePlayback.setVisibility(View.VISIBLE);
            } else {
                vpls_cb_slicePlayback.setVisibility(View.GONE);
            }
        }
    }

    @UiThread
    void setMaliuVisibleStatus(ChannelInfoBean mChannelInfoBean) {

        // Missing device info counts as switchable. The landscape-side stream button is shown only
        // in full screen.
        if (mChannelInfoBean.getDeviceInfoBean() == null || !PlaybackUtil.getInstance().isNeedReStopPlayBack(mChannelInfoBean)) {
            vps_iv_maliu.setVisibility(View.VISIBLE);
            vplf_tv_maliu.setVisibility(View.VISIBLE);
            if (isGridOneFullScreenPlay) {
                vpls_tv_maliu.setVisibility(View.VISIBLE);
            } else {
                vpls_tv_maliu.setVisibility(View.GONE);
            }
        } else {
            vps_iv_maliu.setVisibility(View.GONE);
            vpls_tv_maliu.setVisibility(View.GONE);
            vplf_tv_maliu.setVisibility(View.GONE);
        }
    }

    private void setRulerViewSychro() {
        // A one-window grid follows one channel's time, so the ruler is not synced; the grid syncs
        // all windows.
        if (mGridSize == 1) {
            apb_RulerView.setIsSychro(false);
        } else {
            apb_RulerView.setIsSychro(true);
        }
    }

    /**
     * 延时隐藏工具栏
     */
    private void hideBottomToolDelay() {
        // Replaces any pending hide with a new five-second one. It passes true, so an open speed
        // bar stays open when the toolbars hide.
        if (mhander != null) {
            mhander.removeCallbacks(showBottomToolRunnable);
            showBottomToolRunnable = new Runnable() {
                @Override
                public void run() {
                    hideBottomTool(false, true);
                }
            };
            mhander.postDelayed(showBottomToolRunnable, HIDE_TOOLBAR_TIME_DELAY);
        }
    }

    void setToolBarVisibleState() {
        // A new focus shows the toolbars. A second tap on the same window toggles them, judged by
        // the first row in portrait or the third bar otherwise.
        if (mLastFocusIndex != mFocusIndex) {
            showBottomTool();
        } else if (mScreenWidth <= mScreenHeight && isGridOneFullScreenPlay == false) {
            if (apb_in_firstBar.getVisibility() != View.VISIBLE) {
                showBottomTool();
            } else {
                hideBottomTool(false, false);
            }
        } else {
            if (apb_land_thirbar.getVisibility() != View.VISIBLE) {
                showBottomTool();
            } else {
                hideBottomTool(false, false);
            }
        }
    }

    void showBottomTool() {
        // Animates in only the views that are hidden, so repeated calls do not restart animations.
        // Full screen keeps the first landscape bar gone and closes the speed bar. Every call ends
        // by restarting the auto-hide.
        if (mScreenWidth <= mScreenHeight && isGridOneFullScreenPlay == false) {//竖屏重力方向
            if (apb_in_firstBar != null && !apb_in_firstBar.isShown()) {
                apb_in_firstBar.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.down_bar_in);
                apb_in_firstBar.startAnimation(animation);
            }
            if (rl_menu_bar != null && rl_menu_bar.getVisibility() != View.VISIBLE) {
                rl_menu_bar.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.top_bar_in);
                rl_menu_bar.startAnimation(animation);
            }
        } else {//横屏或全屏
            if (isGridOneFullScreenPlay) {
                apb_land_firstbar.setVisibility(View.GONE);
            } else if (apb_land_firstbar != null && apb_land_firstbar.getVisibility() != View.VISIBLE) {
                apb_land_firstbar.setVisibility(FrameLayout.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.pop_left_in);
                apb_land_firstbar.startAnimation(animation);
            }

            if (apb_land_secondbar != null && apb_land_secondbar.getVisibility() != View.VISIBLE) {
                apb_land_secondbar.setVisibility(FrameLayout.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.pop_right_in);
                apb_land_secondbar.startAnimation(animation);
            }
            if (apb_land_thirbar != null && apb_land_thirbar.getVisibility() != View.VISIBLE) {
                apb_land_thirbar.setVisibility(FrameLayout.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_tool_in);
                apb_land_thirbar.startAnimation(animation);
            }
            if (apb_RulerView != null && apb_RulerView.getVisibility() != View.VISIBLE) {
                apb_RulerView.setVisibility(View.VISIBLE);
                apb_tv_rulerview_time_land.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_tool_in);
                apb_RulerView.startAnimation(animation);
            }
            if (vrs_ib_open_seek_bar != null && vrs_ib_open_seek_bar.getVisibility() != View.VISIBLE) {
                vrs_ib_open_seek_bar.setVisibility(View.VISIBLE);
                vrs_ib_open_seek_bar.setSelected(false);
                vrs_rl_seek_bar.setVisibility(View.GONE);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_tool_in);
                vrs_ib_open_seek_bar.startAnimation(animation);
            }
            if (isSinglePlaybackView && !isGridOneFullScreenPlay) {
                if (button_backToRealPlay_land != null && button_backToRealPlay_land.getVisibility() != View.VISIBLE) {
                    button_backToRealPlay_land.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.pop_right_in);
                    button_backToRealPlay_land.startAnimation(animation);
                }
            }

            if (apb_land_speedbar != null) {
                apb_land_speedbar.setVisibility(FrameLayout.GONE);
            }

            if (menu_title != null && menu_title.getVisibility() != View.VISIBLE) {
                menu_title.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.top_bar_in);
                menu_title.startAnimation(animation);
            }

        }
        hideBottomToolDelay();
    }

    void hideBottomTool(boolean isSetTitle, boolean isSetPlaySpeed) {
        // In single-view mode the toolbars stay up while the go-to-live guide is showing.
        if (isSinglePlaybackView && DialogUtil.goToLiveGuideDialog != null && DialogUtil.goToLiveGuideDialog.isShowing()) {
            return;
        }
        if (mScreenWidth <= mScreenHeight && isGridOneFullScreenPlay == false) {//竖屏重力方向
            if (apb_in_firstBar != null && apb_in_firstBar.isShown()) {
                // INVISIBLE keeps the first row's space in the portrait layout, while the title
                // bar is removed with GONE.
                apb_in_firstBar.setVisibility(View.INVISIBLE);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.down_bar_out);
                apb_in_firstBar.startAnimation(animation);
            }
            if (rl_menu_bar != null && rl_menu_bar.getVisibility() == View.VISIBLE) {
                rl_menu_bar.setVisibility(View.GONE);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.top_bar_out);
                rl_menu_bar.startAnimation(animation);
            }
        } else {//横屏或全屏
            // True keeps the title as the delete bar while the other bars hide.
            if (isSetTitle == true) {//用来适配删除分屏时候的处理
                menu_title.setVisibility(View.VISIBLE);
                menu_title.setBackgroundResource(R.color.color_background_normal_frame);
                menu_title.setAlpha(1.0f);
            } else {
                if (menu_title != null && menu_title.getVisibility() == View.VISIBLE) {
                    menu_title.setVisibility(View.GONE);
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.top_bar_out);
                    menu_title.startAnimation(animation);
                }
            }
            if (apb_land_firstbar != null && apb_land_firstbar.getVisibility() == View.VISIBLE) {
                apb_land_firstbar.setVisibility(FrameLayout.GONE);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.pop_left_out);
                apb_land_firstbar.startAnimation(animation);
            }
            if (apb_land_secondbar != null && apb_land_secondbar.getVisibility() == View.VISIBLE) {
                apb_land_secondbar.setVisibility(FrameLayout.GONE);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.pop_right_out);
                apb_land_secondbar.startAnimation(animation);
            }
            if (apb_land_thirbar != null && apb_land_thirbar.getVisibility() == View.VISIBLE) {
                apb_land_thirbar.setVisibility(FrameLayout.GONE);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_tool_out);
                apb_land_thirbar.startAnimation(animation);
            }
            if (apb_RulerView != null && apb_RulerView.getVisibility() == View.VISIBLE) {
                apb_RulerView.setVisibility(View.GONE);
                apb_tv_rulerview_time_land.setVisibility(View.GONE);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_tool_out);
                apb_RulerView.startAnimation(animation);
            }
            if (vrs_ib_open_seek_bar != null && vrs_ib_open_seek_bar.getVisibility() == View.VISIBLE) {
                vrs_ib_open_seek_bar.setVisibility(View.GONE);
                vrs_rl_seek_bar.setVisibility(View.GONE);
                vrs_ib_open_seek_bar.setSelected(false);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_tool_out);
                vrs_ib_open_seek_bar.startAnimation(animation);
            }
            if (button_backToRealPlay_land != null && button_backToRealPlay_land.getVisibility() == View.VISIBLE) {
                button_backToRealPlay_land.setVisibility(View.GONE);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.pop_right_out);
                button_backToRealPlay_land.startAnimation(animation);
            }
            // false also closes the speed bar; the auto-hide passes true and leaves it open.
            if (isSetPlaySpeed == false && apb_land_speedbar != null) {
                apb_land_speedbar.setVisibility(FrameLayout.GONE);
            }
        }
    }

    private void showLoadingWhenNoNetWork() {
        List<PlayBackContainView> mListPlayBackContainView = mAdapter.getPlayBackContainViews();
        for (int i = 0; i < mListPlayBackContainView.size(); i++) {
            // Marks each bound window as disconnected and shows its channel name.
            PlayBackContainView mPlayBackContainView = mListPlayBackContainView.get(i);
            final PlayView mPlayView = mPlayBackContainView.getPlayView();
            if (mPlayView == null || mPlayView.isPlayBackDelete() || mPlayView.getmChannelInfoBean() == null) {
                continue;
            }
            mPlayBackContainView.showLoadingView();
            mPlayBackContainView.showLoadingText(getResources().getString(R.string.network_disconnect));
            String cameraName = mPlayView.getmChannelInfoBean().getVideoChlDetailInfoBean().getSzChlName();
            mPlayBackContainView.setChannelCameraName(cameraName);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch restarts the usage time-limit timer.
        if (MainActivity.mTimeLimitTimer != null)
            MainActivity.mTimeLimitTimer.resetTimer(SDKUtil.getTimeLimitTime());
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();
            Rect mRectBar = new Rect();
            fl_seekbar.getGlobalVisibleRect(mRectBar);
            // A touch-down outside the zoom frame closes the zoom bar; the event is then passed on
            // as usual.
            if (!mRectBar.contains(x, y)) {
                vrs_ib_open_seek_bar.setSelected(false);
                if (vrs_rl_seek_bar.isShown()) {
                    vrs_rl_seek_bar.setVisibility(View.GONE);
                    //加入动画
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.pop_up_out);
                    vrs_rl_seek_bar.startAnimation(animation);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * @des 延时刷新通道列表对话框
     */
    @UiThread(delay = 1000)
    void delayRefresh() {
        // Refreshes the camera-list dialog if it is open one second after the call.
        if (DialogUtil.cameraListDialog != null && DialogUtil.cameraListDialog.isShowing()) {
            DialogUtil.cameraListDialog.initMVC();
        }
    }

    protected void hideBottomUIMenu() {
        // API 12 to 18 get a plain visibility value; API 19 and above hide the navigation and
        // status bars with sticky immersive mode.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected void onActivityResultCallback(int snapshotOrRecord, int isOpenAlbum, Intent data) {
    }

    @Override
    public void onCompleteScale(float scale, int index) {
    }

    @Override
    public void onEventMainThread(APIMessageBean messageBean) {
    }

    @Override
    public void onOptionScale(int index) {
    }

    /**
     * @des 弹出回放受限提示框
     */
    void showPlayBackLimitDialog() {
        // The listener does nothing; the dialog only informs.
        DialogUtil.showConfirmDialog(this, R.string.camera_playback_limited_tip, R.string.sure, new DialogUtil.OnClickDialogBtnListenner() {
            @Override
            public void onClickDialogBtn(int confirm) {

            }
        }, true);
    }

    @Override
    public void onBackPressed() {
        clickBackPressed();
    }

    void clickBackPressed() {
        if (PlaybackUtil.getInstance().isFastDoubleClick()) {
            return;
        }
        // Landscape goes back to portrait, and sensor rotation returns after five seconds if the
        // setting reads 1. Portrait leaves the screen, and in single-view mode live view closes
        // too. Full screen returns to the grid layout.
        if (isGridOneFullScreenPlay == false) {
            if (mScreenWidth > mScreenHeight) {//横屏重力方向
                ScreenUtil.setPortrait(this);
                if (mBackHandler != null) {
                    mBackHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (ScreenUtil.setScreenRotationSwitchStatus(PlaybackControlActivity.this) == 1) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }

                        }
                    }, 5000);
                }
            } else {//竖屏重力方向
                SearchRecordFileUtil.getInstance().setmSearchRecordFileUtil();
                if (isSinglePlaybackView) {
                    CustomApplication.getInstance().finishLiveAndPlayback();
                } else {
                    finish();
                }
            }
        } else {//还原竖屏重力方向
            isGridOneFullScreenPlay = false;
            ScreenUtil.setScreenRotationSwitch(this, mScreenWidth, mScreenHeight);
            onScreenChanged(true);
        }
    }

    @Click(R.id.textview_more)
    void jumpAlarmActivity() {
        // Opens the alarm list for the focused channel's device and channel index.
        PlayView mPlayView = PlaybackUtil.getInstance().getFocusView(mAdapter, mFocusIndex);
        if (mPlayView == null || mPlayView.getmChannelInfoBean() == null) {
            return;
        }
        ChannelInfoBean mChannelInfoBean = mPlayView.getmChannelInfoBean();
        Intent intent = new Intent();
        intent.putExtra("alarmDeviceId", mChannelInfoBean.getDeviceID());
        intent.putExtra("alarmDwChlIndex", mChannelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex());
        openAct(intent, AlarmInfoListActivity.class, true);
    }

    /**
     * Runs off the main thread. It clears both banners, loads the stored events for the focused
     * channel, and shows today's. When nothing is stored and the device passes both checks, it
     * starts an alarm search and reads the store again right after.
     */
    @Background
    void initEventData() {
        updateAlarmInfoTipUI(false);
        updateAlarmSwitchTipUI(false);

        PlayView mPlayView = PlaybackUtil.getInstance().getFocusView(mAdapter, mFocusIndex);
        if (mPlayView == null || mPlayView.getmChannelInfoBean() == null) {
            return;
        }
        ChannelInfoBean mChannelInfoBean = mPlayView.getmChannelInfoBean();
        if (mChannelInfoBean == null) {
            return;
        }
        int chID = mChannelInfoBean.getChannel();

        List<AlarmInfoListBean> entityList = new ArrayList<>();
        if (mChannelInfoBean.getDeviceID() != null) {
            // DVR types other than 0 and 100 are looked up by channel, the rest by device only.
            if (mChannelInfoBean.getByDVRType() != 0 && mChannelInfoBean.getByDVRType() != 100) {
                entityList.addAll(LocalDataModel.getInstance(this).getEvenListBeanInfo(mChannelInfoBean.getDeviceID(), chID));
            } else {
                entityList.addAll(LocalDataModel.getInstance(this).getIPCEvenListBeanInfo(mChannelInfoBean.getDeviceID()));
            }
        }
        refreshEventUI(filterCurrentDayAlarmInfo(entityList, mChannelInfoBean.getDeviceInfoBean()));


        if (mChannelInfoBean.getDeviceInfoBean() == null) {
            return;
        }
        initAlarmTipView(mChannelInfoBean.getDeviceInfoBean());
        if (entityList.size() == 0) {
            List<DeviceInfoBean> list = new ArrayList<>();
            // No search is started for devices that the camera filter excludes, or that are cloud
            // devices with alarms closed.
            if (!CameraDataManager.getInstance().isFilterCameraAlarmFilter(mChannelInfoBean.getDeviceInfoBean())) {
                return;
            }

            if (AlarmInfoSearchManager.isCloudAndCloseAlarm(mChannelInfoBean.getDeviceInfoBean())) {
                return;
            }
            list.add(mChannelInfoBean.getDeviceInfoBean());
            AlarmInfoSearchManager.getInstance().searchAlarmDevice(list, PlaybackControlActivity.this);
            if (mChannelInfoBean.getDeviceID() != null) {
                if (mChannelInfoBean.getByDVRType() != 0 && mChannelInfoBean.getByDVRType() != 100) {
                    entityList.addAll(LocalDataModel.getInstance(this).getEvenListBeanInfo(mChannelInfoBean.getDeviceID(), chID));
                } else {
                    entityList.addAll(LocalDataModel.getInstance(this).getIPCEvenListBeanInfo(mChannelInfoBean.getDeviceID()));
                }
            }
            refreshEventUI(filterCurrentDayAlarmInfo(entityList, mChannelInfoBean.getDeviceInfoBean()));
        }
    }

    @UiThread
    void initAlarmTipView(DeviceInfoBean deviceInfoBean) {
        // With notifications off, the banner asks to turn them on. Otherwise it appears only for a
        // cloud device with alarms closed that passes the camera filter.
        boolean areNotificationsEnabled = SystemNotificationEnabledUtil.areNotificationsEnabled(this);
        boolean showAlarmTip = AlarmInfoSearchManager.isCloudAndCloseAlarm(deviceInfoBean);
        boolean filterCameraAlarmFilter = CameraDataManager.getInstance().isFilterCameraAlarmFilter(deviceInfoBean);
        if (areNotificationsEnabled) {
            isTipNotification = false;
            if (showAlarmTip && filterCameraAlarmFilter) {
                fel_rl_alarm_switch_tip.setVisibility(View.VISIBLE);
                fel_rl_alarm_switch_iv.setText(mContext.getString(R.string.open_alarm_switch_tip));
            } else {
                fel_rl_alarm_switch_tip.setVisibility(View.GONE);
            }
        } else {
            fel_rl_alarm_switch_tip.setVisibility(View.VISIBLE);
            isTipNotification = true;
            fel_rl_alarm_switch_iv.setText(mContext.getString(R.string.notice_enable_notification));
        }
    }

    @UiThread
    void refreshEventUI(List<AlarmInfoListBean> entityList) {
        // Creates the adapter on first use, and afterwards swaps its data.
        if (mRealPlayEventAdapter == null) {
            mRealPlayEventAdapter = new RealPlayEventAdapter(this, entityList, 2);
            recyclerView_eventList.setAdapter(mRealPlayEventAdapter);
        } else {
            mRealPlayEventAdapter.setmList(entityList);
            mRealPlayEventAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the events of today. The alert time is converted with the device's time zone, then
     * with its DST rules when present, and the formatted day is compared with today's. An unknown
     * device leaves the raw alert time.
     */
    List<AlarmInfoListBean> filterCurrentDayAlarmInfo(List<AlarmInfoListBean> entityList, DeviceInfoBean deviceInfoBean) {
        List<AlarmInfoListBean> tempEntityList = new ArrayList<>();
        for (AlarmInfoListBean alarmInfo : entityList) {
            String alarmShowTime = alarmInfo.getAlertTime();
            String timeZone = null;
            DSTBean mDSTBean = null;
            if (deviceInfoBean != null) {
                timeZone = deviceInfoBean.getTimeZone();
                mDSTBean = deviceInfoBean.getDst();
            }
            if (timeZone != null)
                alarmShowTime = alarmInfo.getAlertTime(timeZone);
            if (mDSTBean != null) {
                alarmShowTime = String.valueOf(DateTimeUtil.getDSTTimeByDevice(deviceInfoBean, Long.parseLong(alarmShowTime) / 1000, true) * 1000);
            }
            if (TimeFormatUtil.getStringTimeToLongTimeMs(Long.parseLong(alarmShowTime))
                    .equals(TimeFormatUtil.getStringTimeToLongTimeMs
                            (System.currentTimeMillis()))) {
                tempEntityList.add(alarmInfo);
            }
        }
        return tempEntityList;
    }

    @UiThread
    void showAlarmSwitchTip() {
        fel_rl_alarm_switch_tip.setVisibility(View.VISIBLE);
    }

    @Click(R.id.fel_iv_tip_delete)
    void hideAlarmTip() {
        fel_rl_alarm_tip.setVisibility(View.GONE);
    }

    @UiThread
    void updateAlarmInfoTipUI(boolean visible) {
        if (visible) {
            fel_rl_alarm_tip.setVisibility(View.VISIBLE);
        } else {
            fel_rl_alarm_tip.setVisibility(View.GONE);
        }
    }

    @UiThread
    void updateAlarmSwitchTipUI(boolean visible) {
        if (visible) {
            fel_rl_alarm_switch_tip.setVisibility(View.VISIBLE);
        } else {
            fel_rl_alarm_switch_tip.setVisibility(View.GONE);
        }
    }

    @Click(R.id.fel_iv_tip_info)
    void clickAlarmTipInfo() {
        initEventData();
    }

    @Click(R.id.fel_rl_alarm_switch_tip)
    void clickAlarmSwitchTip() {
        // Opens the app's notification settings, with extras that depend on the API level. If that
        // throws, the app details page opens instead.
        if (isTipNotification) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                if (Build.VERSION.SDK_INT >= 26) {
                    // android 8.0引导
                    intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                    intent.putExtra("android.intent.extra.CHANNEL_ID", getApplicationInfo().uid);
                } else if (Build.VERSION.SDK_INT >= 21) {
                    // android 5.0-7.0
                    intent.putExtra("app_package", getPackageName());
                    intent.putExtra("app_uid", getApplicationInfo().uid);
                } else if (Build.VERSION.SDK_INT >= 9) {
                    // android 2.3（9）
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                }
                //MI 6 机型直接跳转应用详情
                if ("MI 6".equals(Build.MODEL)) {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                }
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                // 出现异常则跳转到应用设置界面
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }

        } else {
            // Otherwise opens the remote configuration of the focused device: DVR type 0, type 1,
            // or type 2 when shared.
            PlayView mPlayView = PlaybackUtil.getInstance().getFocusView(mAdapter, mFocusIndex);
            if (mPlayView == null) {
                return;
            }
            ChannelInfoBean mChannelInfoBean = mPlayView.getmChannelInfoBean();
            if (mChannelInfoBean == null) {
                return;
            }
            DeviceInfoBean mDeviceInfoBean = mChannelInfoBean.getDeviceInfoBean();
            if (mChannelInfoBean.getDeviceInfoBean() == null) {
                return;
            }
            if (mDeviceInfoBean != null) {
                Intent intent = new Intent();
                intent.putExtra("deviceID", mDeviceInfoBean.getDeviceID());
                if (mDeviceInfoBean.getByDVRType() == 0) {
                    intent.putExtra("launchParams", DeviceListManager.getInstance().initWebLaunchParams(mDeviceInfoBean.getDeviceID(), 0, false));
                    intent.putExtra("remoteConfigDeviceID", mDeviceInfoBean.getDeviceID());
                    intent.putExtra("entranceName", "1");
                    intent.setClass(mContext, InnerUtil.parse(RemoteConfigActivity.class));
                    mContext.startActivity(intent);
                } else if (1 == mDeviceInfoBean.getByDVRType() || (2 == mDeviceInfoBean.getByDVRType() && mDeviceInfoBean.isShareFromEZView())) {
                    intent.putExtra("launchParams", DeviceListManager.getInstance().initWebLaunchParams(mDeviceInfoBean.getDeviceID(), 0, false));
                    intent.putExtra("remoteConfigDeviceID", mDeviceInfoBean.getDeviceID());
                    intent.putExtra("entranceName", "1");
                    intent.setClass(mContext, InnerUtil.parse(RemoteConfigActivity.class));
                    mContext.startActivity(intent);
                }
            }
        }
    }

    /**
     * Builds the portrait event-type list from the channel's current selection. Confirm applies it
     * through recordTypeClickManage.
     */
    public void showEventTypeDialog(final PlayView mPlayView, final ChannelInfoBean mChannelInfoBean) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_playback_event_type, null);
        final ListView mListView = (ListView) view.findViewById(R.id.event_type_list);
        TextView confirm = (TextView) view.findViewById(R.id.btn_confirm);
        mListView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        final PlaybackEventTypeAdapter adapter = new PlaybackEventTypeAdapter(this, mChannelInfoBean.getPlaybackEventType(), false);
        mListView.setAdapter(adapter);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordTypeClickManage(adapter, mPlayView, mChannelInfoBean);
            }
        });
        DialogUtil.showPlaybackTypeListDialog(this, view);
    }

    /**
     * Landscape version with its own layout and dialog; the confirm handling is the same.
     */
    public void showEventTypeDialogLand(final PlayView mPlayView, final ChannelInfoBean mChannelInfoBean) {

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_playback_event_type, null);
        final ListView mListView = (ListView) view.findViewById(R.id.event_type_list);
        TextView confirm = (TextView) view.findViewById(R.id.btn_confirm);
        final PlaybackEventTypeAdapter adapter = new PlaybackEventTypeAdapter(this, mChannelInfoBean.getPlaybackEventType(), false);
        mListView.setAdapter(adapter);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordTypeClickManage(adapter, mPlayView, mChannelInfoBean);
            }
        });
        DialogUtil.showPlayBackRecordTypeDialogLand(this, view);
    }

    /**
     * 录像类型变更后清空记录并重新搜索,刷新界面
     */
    private void recordTypeClickManage(PlaybackEventTypeAdapter adapter, final PlayView mPlayView, final ChannelInfoBean mChannelInfoBean) {
        DialogUtil.dismissPlaybackEventDialog();
        DialogUtil.dismissPlaybackEventDialogLand();
        boolean[] recordTypeStatus = adapter.getRecordTypeStatus();
        int chooseType = adapter.getChooseType();
        // An empty selection is treated as all five types, with type 0.
        if (recordTypeStatus[0] == false && recordTypeStatus[1] == false && recordTypeStatus[2] == false && recordTypeStatus[3] == false && recordTypeStatus[4] == false) {
            recordTypeStatus[0] = true;
            recordTypeStatus[1] = true;
            recordTypeStatus[2] = true;
            recordTypeStatus[3] = true;
            recordTypeStatus[4] = true;
            chooseType = 0;
        }
        // An unchanged selection returns without searching again.
        if (Arrays.equals(mChannelInfoBean.getPlaybackEventType(), recordTypeStatus)) {
            return;
        }
        mChannelInfoBean.setPlaybackEventType(recordTypeStatus);
        mChannelInfoBean.setPlaybackEventTypeValue(chooseType);

        //清空当前记录
        mChannelInfoBean.getRecordBeanList().clear();
        //重置搜索时间
        mChannelInfoBean.setlBeginSearchTime(0);
        mChannelInfoBean.setlEndSearchTime(0);
        final long mCurrentMicroMiSeconds = mChannelInfoBean.getmNowdate();
        final long mLeftPlayBackMicroMiSeconds = apb_RulerView.mLeftMiSeconds;
        final long mRightPlayBackMicroMiSeconds = apb_RulerView.mRightMiSeconds;
        mPlayView.setChannelInfoBean(mChannelInfoBean);
        refreshRulerViewData();
        onRulerDragComplete(mCurrentMicroMiSeconds, mLeftPlayBackMicroMiSeconds, mRightPlayBackMicroMiSeconds, true, false);

    }

    @Click(R.id.arp_ib_port_share)
    void clickPortShareButton() {
        if (PlaybackUtil.getInstance().isFastDoubleClick()) {
            return;
        }
        // Shares the device of the focused window.
        PlayView mPlayView = PlaybackUtil.getInstance().getFocusView(mAdapter, mFocusIndex);
        if (mPlayView != null) {
            PlayManager.getInstance().shareDevice(this, mPlayView);
        }
    }

    @Click(R.id.arp_ib_port_configure)
    void clickPortConfigure() {
        if (PlaybackUtil.getInstance().isFastDoubleClick()) {
            return;
        }
        // Opens the configuration of the focused window's device.
        PlayView mPlayView = PlaybackUtil.getInstance().getFocusView(mAdapter, mFocusIndex);
        if (mPlayView != null) {
            PlayManager.getInstance().configDevice(this, mPlayView);
        }
    }
}
