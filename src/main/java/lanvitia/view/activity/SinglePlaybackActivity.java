/*
 * Shows recorded video for one channel and lets the user move along a time ruler, jump by a day or
 * to a picked time, change speed and stream type, switch sound on or off, take snapshots and
 * record clips. The channel bean and player come from SectionPlaybackHelper. The channel bean is
 * the shared state: it holds the current time in seconds (getmNowdate), the found record segments
 * and the stream handle, and its lock guards playback control. searchFiles fills the segment list,
 * then querySucceed or queryFailed choose fastForward (seek in the open stream) or playBack (open
 * a new stream). A one-second main-thread tick moves the ruler, and shown menus hide again after
 * five seconds.
 */
package lanvitia.view.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

import lanvitia.application.BaseApplication;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.custom.MutableLongBean;
import lanvitia.model.bean.custom.RecordBean;
import lanvitia.model.bean.database.FileBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.equipment.VideoChlDetailInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.ChannelListManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.manager.PlayBackChannelManager;
import lanvitia.operation.manager.RealPlayChannelManager;
import lanvitia.operation.util.AbViewUtil;
import lanvitia.operation.util.DateTimePickDialogUtil;
import lanvitia.operation.util.DateTimeUtil;
import lanvitia.operation.util.DateUtil;
import lanvitia.operation.util.DensityUtil;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.ErrorCodeUtil;
import lanvitia.operation.util.InnerUtil;
import lanvitia.operation.util.ListUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.PCMUtil;
import lanvitia.operation.util.PicassoUtil;
import lanvitia.operation.util.PlaybackUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.ScreenshotUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.TimeFormatUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.operation.wrapper.PlayerWrapper;
import lanvitia.playgrid.view.Interface.OnPlayViewStateChangeListener;
import lanvitia.playgrid.view.view.PlayBackContainView;
import lanvitia.playgrid.view.view.PlayBackContainView_;
import lanvitia.playgrid.view.view.PlayLoadingView;
import lanvitia.playgrid.view.view.PlayView;
import lanvitia.view.custom.PlaybackView;
import lanvitia.view.custom.VerticalSeekBar;
import lanvitia.view.custom.WithVitualNavRelativeLayout;
import lanvitia.view.dialog.TimeChooseDialog;
import lanvitia.view.listview.RulerView;
import lanvitia.view.presenter.SectionPlaybackHelper;

@SuppressLint("Registered")
@EActivity(R.layout.single_playback_activity)
public class SinglePlaybackActivity extends BaseActivity implements RulerView.RulerViewListener {
    /**
     * Tag key for setTag/getTag on the play view. Android requires such keys to be resource ids,
     * so a layout id is used. The tag is true when a drag has already started playing inside a
     * known segment, so a later search result only moves the ruler and does not seek a second
     * time.
     */
    private static final int ALREADY_PLAY = R.id.apb_rl_bg;
    /**
     * Seconds in two hours (7200). Record searches are split into windows of this length, and most
     * search ranges run from the current time minus this value to the current time plus it.
     */
    private static final int TWO_HOUESE_SECEND = 2 * 60 * 60;
    private PlayBackContainView playBackContainView;
    private PlayLoadingView loadingView;
    @ViewById(R.id.tv_title)
    TextView tvTitle;
    @ViewById(R.id.fl_play_speed)
    View flStreamType;

    @ViewById
    FrameLayout fl_stream_type;

    /**
     * Stream type sent to the channel. clickStreamType toggles it between 3 and 1, and
     * setStreamText shows stream_clear for 1 and stream_lc for any other value.
     */
    private int streamType;
    @ViewById(R.id.tv_stream_type)
    TextView tvStreamType;
    @ViewById(R.id.tv_stream_type_land)
    TextView tvStreamTypeLand;
    @ViewById(R.id.iv_speaker)
    ImageView ivSpeaker;
    @ViewById(R.id.playback_tool)
    View playbackTool;
    @ViewById(R.id.iv_play_pause)
    ImageView playPause;
    @ViewById(R.id.ruler_view)
    RulerView rulerView;

    @ViewById(R.id.iv_capture)
    ImageView ivCapture;
    @ViewById(R.id.iv_record)
    ImageView recordVideo;
    @ViewById(R.id.iv_record_land)
    ImageView recordVideoLand;
    @ViewById(R.id.rl_screen_shot_tip)
    View screenShotTip;
    /**
     * Static, so every instance shares it; onDestroy clears it only when it still belongs to the
     * instance being destroyed.
     */
    @ViewById(R.id.spa_iv_rotate)
    public static ImageButton spa_iv_rotate;
    @ViewById(R.id.vrlf_ib_playAudio)
    ImageButton ivSpeakerLand;
    @ViewById
    RelativeLayout rl_capture_land;
    @ViewById
    RelativeLayout spa_rl_capture;
    @ViewById
    RelativeLayout rl_record_land;
    @ViewById
    RelativeLayout spa_rl_record;
    @ViewById(R.id.spa_ib_pause_left)
    ImageButton playPauseLand;
    /**视频布局*/
    @ViewById(R.id.playback_container_view)
    FrameLayout videoContainer;

    @ViewById(R.id.playback_srarch_time)
    TextView playTime;
    @ViewById(R.id.apb_tv_rulerview_time_land)
    TextView apb_tv_rulerview_time_land;

    @ViewById(R.id.iv_back)
    ImageButton iv_back;

    @ViewById(R.id.menu_container_land)
    View menuContainerLand;

    @ViewById(R.id.rl_playback_srarch_time)
    View searchView;

    @ViewById(R.id.ruler_container)
    View rulerContainer;

    private PlaybackView playView;

    /**播放速度 */
    private int singlePlaybackSpeed = 9;

    private static final String formatstr = "yyyy-MM-dd HH:mm:ss";
    /**
     * Id of the portrait speed button last chosen. selectSpeed and setPlaySpeedBG only understand
     * portrait ids, so the landscape buttons store the matching portrait id. The default speed_one
     * matches the starting speed value 9 that selectSpeed assigns to it.
     */
    private int singlePlayBackSpeedId = R.id.play_back_speed_one;

    /**
     * Created on the first snapshot in clickCapture and released in onDestroy.
     */
    private MediaPlayer mediaPlayer = null;

    /** 录像起始时间 */
    private long mStartTime;
    /** 录像结束时间 */
    private long mEndTime;

    /**
     * Milliseconds before the runnable posted by showMenuInterval hides the menus again.
     */
    private static final int HIDE_MENU_DELAY = 5000;
    /**
     * Index into the array from getPlayBackTime. That slot holds the current time when it falls
     * inside a segment, or -1 when it does not. The array size is twice this value, which gives
     * four slots.
     */
    private static final int PLAYBACK_CURRENT_TIME_IN_RECORD = 2;
    /**
     * Current time in milliseconds, used at start-up and by the day jumps. It starts at the
     * intent's split_start_time, and initData hands it to the channel in seconds.
     */
    private long mCurrentTime = 0;
    /**
     * True until the first onResume, which runs initData. Later resumes only restart a stream the
     * user had not paused, plus its sound.
     */
    private boolean isFirstTime = true;

    private boolean userExit = false;

    /**
     * True while the user wants playback running. clickPlayPause flips it and fastForward sets it
     * true. The replay and login events do nothing while it is false.
     */
    private boolean isPlaying = true;
    /**
     * Set by playControlPause and cleared by playControlResume, so clickBack can resume the stream
     * before the screen closes.
     */
    private boolean isPause = false;
    /**
     * Lets playBack stay silent the first time no segment is found near the requested time. Every
     * later miss goes to queryFailed.
     */
    protected boolean isFirst = true;

    /**
     * Static, so one 500 ms guard is shared by every button and every instance that calls
     * isFastDoubleClick.
     */
    private static long lastClickTime;


    /**
     * True from onRulerIsDragIng until onRulerDragComplete. While it is set, getPlayingTime and
     * updateRuleView leave the ruler alone, so they cannot move it under the user's finger.
     */
    private boolean isRulerDrag = false;


    private PlayerWrapper playerWrapper;
    /**
     * Static usable layout size, updated by the layout callbacks in iniTheme. Portrait and
     * landscape are told apart by comparing these two values, not by the configuration.
     */
    public static int mScreenWidth;
    public static int mScreenHeight;
    /**
     * Counts frames reported by the decode listener from initData. More than 25 frames marks the
     * stream as really playing. seek checks the same count two seconds after a jump.
     */
    private int frameCount = 0;
    /**
     * Main-thread handler that carries the ruler tick (getPlayTime), the menu auto-hide and the
     * stream-change debounce.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * At normal speed getPlayingTime counts seconds locally. After more than 10 local ticks this
     * turns true, and from then on every time divisible by 5 is read from the player instead.
     */
    private boolean isUpdateRuler = false;
    private int updateCount = 0;
    /**
     * Set true by hideMenuInterval and false by showMenuInterval, so true means the menus are
     * hidden. A tap on the video shows the menus when it is true and hides them otherwise.
     */
    private boolean toolbarVisibleStatus = false;

    /**
     * Modes for setTitleViewMode. All three hide the rotate button, and only the portrait
     * full-screen mode shows the title sound button.
     */
    private static final int TITLE_MODE_PORT = 1;
    private static final int TITLE_MODE_LAND = 2;
    private static final int TITLE_MODE_AISLE_PORT_FULL_SCREEN = 3;

    @ViewById(R.id.topBar)
    View topBar;
    @ViewById(R.id.ll_bottom_menu)
    View bottomMenu;
    @ViewById(R.id.spa_tv_maliu)
    TextView spa_tv_maliu;
    @ViewById(R.id.spa_ib_pause)
    ImageView spa_ib_pause;
    @ViewById
    ImageButton spa_ib_playAudio;


    @ViewById(R.id.iv_play_speed)
    ImageView ivPlaySpeed;
    @ViewById(R.id.spa_ib_speed)
    ImageView spa_ib_speed;
    @ViewById
    FrameLayout spa_land_speedbar;

    @ViewById
    LinearLayout spa_ll_left_bar;

    @ViewById
    LinearLayout spa_ll_right_bar;

    @ViewById(R.id.spa_rl_search_land)
    RelativeLayout spa_rl_search_land;
    @ViewById
    RelativeLayout spa_rl_stream;

    /**
     * Holds the delayed orientation release posted by clickCrossScreen and clickBack. clickRotate
     * and the one-key full-screen event clear it, so a pending release cannot undo a forced
     * portrait.
     */
    private Handler mCrossHandler = new Handler(Looper.getMainLooper());
    /**
     * Portrait speed list. selectPlaySpeed looks it up on first use, so it is null until then, and
     * every reader checks for null.
     */
    private View playSpeed;
    @ViewById(R.id.rl_root)
    WithVitualNavRelativeLayout rl_root;
    private ChannelInfoBean mChannel;
    private int usableWidthPrevious;


    @ViewById
    RelativeLayout vrs_rl_seek_bar;
    @ViewById
    VerticalSeekBar vrs_vsb_seek_bar;
    @ViewById
    ImageButton vrs_ib_open_seek_bar;
    @ViewById
    RelativeLayout vrs_rl_rulerview_seekbar;

    /**
     * Runs once the injected views exist. It registers the layout-size callbacks, reads the time
     * range from the intent, binds the shared channel and player, builds the playback container,
     * lays out for the current orientation, and sets up the ruler and the zoom seek bar. playView
     * has to be created before initLand or initPort, because both place it into the container. The
     * player is attached only after layout.
     */
    @AfterViews
    void iniTheme() {
        // Clears a value that may be left over from an earlier instance, so this screen starts in
        // the normal, orientation-following mode.
        isGridOneFullScreenPlay = false;
        // Each callback stores the new usable size and lays the screen out again. The two
        // navigation-bar callbacks change only one dimension each.
        rl_root.setOnLayoutKeyChange(new WithVitualNavRelativeLayout.OnLayoutKeyChange() {
            @Override
            public void onLayoutKeyChangeWidth(int width) {
                // 当横向虚拟导航栏变化时，该方法回调，横向虚拟导航栏变化时使用此属性获得布局的正确宽度
                mScreenWidth = width;
                onScreenChanged();
            }

            @Override
            public void onLayoutKeyChangeHeight(int height) {
                // 当纵向虚拟导航栏变化时，该方法回调，纵向虚拟导航栏变化时使用此属性获得布局的正确高度
                mScreenHeight = height;
                onScreenChanged();
            }

            @Override
            public void onPortLandChange(int screenWidth, int screenHeight) {
                // 当横竖屏切换时，重新获取布局的宽和高
                mScreenWidth = screenWidth;
                mScreenHeight = screenHeight;
                onScreenChanged();
            }
        });

        mScreenWidth = ScreenUtil.getScreenWidth(this);
        mScreenHeight = ScreenUtil.getScreenHeight(this);

        // Default range when the intent has no extras: start four hours before now and end 7200
        // seconds before now, both in milliseconds.
        mStartTime = getIntent().getLongExtra("split_start_time", System.currentTimeMillis() - 4 * 60 * 60 * 1000);
        mEndTime = getIntent().getLongExtra("split_end_time",  System.currentTimeMillis() - TWO_HOUESE_SECEND * 1000L);

        // Fills the current time only when nothing has set it yet; on a new instance it is still
        // zero.
        if(mCurrentTime == 0){
            mCurrentTime = mStartTime;
        }
        // The stream type, record list and stream handle used throughout this screen all live on
        // this bean.
        mChannel = SectionPlaybackHelper.getsInstance().getChannelInfoBean();
        streamType = mChannel.getPlayBackStream();
        setStreamText();

        tvTitle.setText(mChannel.getVideoChlDetailInfoBean().getSzChlName());

        // Container built through the generated factory. It starts on its loading view until a
        // successful playback hides it.
        playBackContainView = PlayBackContainView_.build(this, false);
        playBackContainView.showLoadingView();
        playBackContainView.setBackgroundResource(R.color.color_background_play_menu_bar);
        // Render view for slot 0 of this channel. The layout methods below size it and place it
        // into playBackContainView.
        playView = new PlaybackView(this, 0, mChannel);
        // The flag was cleared just above, so this picks landscape or portrait from the current
        // orientation. initPortFullScreen is reached later through onScreenChanged.
        if(!isGridOneFullScreenPlay){
            if (ScreenUtil.isLandscape(this)) {
                initLand();
            } else {
                initPort();
            }
        }else{
            initPortFullScreen();
        }

        videoContainer.addView(playBackContainView);

        // The same wrapper is used by every seek, pause, speed and sound call in this screen.
        // onDestroy detaches its listeners again.
        playerWrapper = SectionPlaybackHelper.getsInstance().getPlayer();
        playView.init(playerWrapper);

        playBackContainView.inintViewsFitstoScreen(1);
        playBackContainView._LoaddingView.setBackgroundAlpha(1.0f);
        // Ruler grid of 60 seconds per space. The ruler writes the time into both time labels and
        // is marked as a single-playback ruler that is not synchronized.
        rulerView.setSpaceDistanceSeconds(60);
        rulerView.setTimeView(playTime, apb_tv_rulerview_time_land);
        rulerView.setIsSychro(false);

        // 标识为单画面回放的时间轴
        rulerView.setSinglePlaybackRuler(true);
        // The ruler starts at mCurrentTime in seconds. Sending speed 9 matches the speed_one
        // default id.
        updateRuleView(mCurrentTime / 1000);
        setListener();
        setPlaybackSpeed(9);

        // Seek bar padding scales with density, with more top and bottom padding above density 3.
        // At density 3.5 that gives 147 px left, 42 px top and bottom, and 126 px right.
        float density = ScreenUtil.getScreenDensity(this);
        if (density > 3.0) {
            vrs_vsb_seek_bar.setPadding((int)(density * 42), (int)(density * 12), (int)(density * 36), (int)(density * 12));
        } else {
            vrs_vsb_seek_bar.setPadding((int)(density * 42), (int)(density * 6), (int)(density * 36), (int)(density * 6));
        }
        vrs_vsb_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release, the ruler's position becomes the current time and a zoom-type
                // completion is issued. That path only searches records for the newly visible
                // range and does not seek.
                mCurrentTime = rulerView.getmCurrentMiSeconds();
                onRulerDragComplete(mCurrentTime/1000, rulerView.mLeftMiSeconds, rulerView.mRightMiSeconds, false, true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is capped at 26400000 and inverted into a ruler distance. Progress 0
                // gives 26400000 + 2400000 = 28800000, and the cap gives 2400000, so a higher bar
                // means a smaller distance.
                if(progress > 26400000) {
                    progress  = 26400000;
                }
                int distance  = 26400000 - progress + 40 * 60 * 1000;
                rulerView.setScalingBar(distance);
            }
        });
        // A voice-talk handle other than -1 means an intercom session is open, so the hardware
        // volume keys are routed to the voice-call stream.
        if (PCMUtil.mVoiceComHandle != -1) {
            mContext.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        }
    }

    /**
     * Opens or closes the zoom seek bar panel. The button's selected state follows whether the
     * panel is open, and the menus are shown again with a fresh hide delay.
     */
    @Click(R.id.vrs_ib_open_seek_bar)
    void clickOpenSeekBar() {
        if (isFastDoubleClick()) {
            return;
        }

        if (rulerView != null) {
            // Sets the bar from the ruler's current scale with the inverse of onProgressChanged,
            // so opening the panel does not change the zoom.
            vrs_vsb_seek_bar.setProgress(26400000 - rulerView.getScalingProgress());
        }
        if (vrs_ib_open_seek_bar.isSelected()) {
            vrs_ib_open_seek_bar.setSelected(false);
            if (vrs_rl_seek_bar.isShown()) {
                vrs_rl_seek_bar.setVisibility(View.GONE);
                vrs_rl_seek_bar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_up_out));
            }
        } else {
            vrs_ib_open_seek_bar.setSelected(true);
            if (!vrs_rl_seek_bar.isShown()) {
                vrs_rl_seek_bar.setVisibility(View.VISIBLE);
                vrs_rl_seek_bar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_up_in));
            }
        }
        // 出现后5秒隐藏控制菜单
        showMenuInterval();
    }

    /**
     * Moves the current time one day earlier. The time label is parsed to milliseconds and
     * 86400000 ms are subtracted; for a label worth T ms, mCurrentTime becomes T − 86400000 and
     * the ruler time T/1000 − 86400 seconds. The jump then runs through the same completion path
     * as a ruler drag.
     */
    @Click(R.id.apb_iv_forward)
    void clickCalendarForward() {
        if (isFastDoubleClick()) {
            return;
        }
        // An empty segment list makes isNeedFindFile return true, so dragToPlayback searches
        // records for the new day.
        mChannel.getRecordBeanList().clear();
        // Marks a drag in progress, so the ruler tick cannot overwrite the new time before
        // onRulerDragComplete clears the flag.
        onRulerIsDragIng();
        long time = TimeFormatUtil.getStrinTimeToLongTimeM(playTime.getText().toString());
        mCurrentTime = time - 1000 * 60 * 60 * 24;
        long timeSecond = time / 1000 - 60 * 60 * 24;
        updateRuleView(timeSecond);
        String currentTime = DateUtil.getStringByFormat(mCurrentTime, formatstr);
        // The ruler is also set directly, because updateRuleView returns early while the drag flag
        // is set.
        rulerView.setCurrentTime(currentTime);
        onRulerDragComplete(timeSecond, rulerView.mLeftMiSeconds, rulerView.mRightMiSeconds, false, false);
    }

    /**
     * Same steps as the earlier-day handler, but adds one day: 86400000 ms to mCurrentTime and
     * 86400 seconds to the ruler time.
     */
    @Click(R.id.apb_iv_backward)
    void clickCalendarBackward() {
        if (isFastDoubleClick()) {
            return;
        }
        mChannel.getRecordBeanList().clear();
        onRulerIsDragIng();
        long time = TimeFormatUtil.getStrinTimeToLongTimeM(playTime.getText().toString());
        mCurrentTime = time + 1000 * 60 * 60 * 24;
        long timeSecond = time / 1000 + 60 * 60 * 24;
        updateRuleView(timeSecond);
        String currentTime = DateUtil.getStringByFormat(mCurrentTime, formatstr);
        rulerView.setCurrentTime(currentTime);
        onRulerDragComplete(timeSecond, rulerView.mLeftMiSeconds, rulerView.mRightMiSeconds, false, false);
    }

    /**
     * Portrait layout. It shows the bottom tool bar and search label, hides the landscape bars,
     * places the ruler 110 dp above the bottom and sizes the video with getZoonRate. Capture and
     * record appear only when the isNeedAlbum setting is on.
     */
    private void initPort() {
        if (BaseApplication.mCurrentSetting.isNeedAlbum) {
            spa_rl_capture.setVisibility(View.VISIBLE);
            spa_rl_record.setVisibility(View.VISIBLE);
        } else {
            spa_rl_capture.setVisibility(View.GONE);
            spa_rl_record.setVisibility(View.GONE);
        }
        ScreenUtil.clearFullScreen(this);
        playbackTool.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.VISIBLE);
        bottomMenu.setVisibility(View.VISIBLE);
        spa_ll_left_bar.setVisibility(View.GONE);
        spa_ll_right_bar.setVisibility(View.GONE);
        apb_tv_rulerview_time_land.setVisibility(View.GONE);
        menuContainerLand.setVisibility(View.GONE);
        rulerContainer.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams layoutParams = topBar.getLayoutParams();
        // The title height includes the status bar. A 25 dp top padding keeps the title and the
        // video container below that bar.
        layoutParams.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
        topBar.setLayoutParams(layoutParams);
        topBar.setPadding(0, DensityUtil.dip2px(this, 25), 0, 0);
        topBar.setVisibility(View.VISIBLE);
        topBar.setAlpha(1.0f);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
        videoContainer.setPadding(0, DensityUtil.dip2px(this, 25), 0, 0);

        setTitleViewMode(TITLE_MODE_PORT);

        rulerView.setBackgroundColor(getResources().getColor(R.color.bg_ruler));
        rulerView.setAlpha(1.0f);
        rulerView.initPort();
        rulerView.getParent().requestLayout();
        rulerView.invalidate();

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rulerContainer.getLayoutParams();
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams2.bottomMargin = DensityUtil.dip2px(this, 110);
        layoutParams2.height = getResources().getDimensionPixelOffset(R.dimen.ruler_view_height_size);

        // The zoom seek bar sits at the bottom right, 130 dp up and 20 dp in from the edge. It
        // starts closed, with its open button visible.
        RelativeLayout.LayoutParams layoutSeekBar = (RelativeLayout.LayoutParams) vrs_rl_rulerview_seekbar.getLayoutParams();
        layoutSeekBar.height = DensityUtil.dip2px(this, 180);
        layoutSeekBar.width =  RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutSeekBar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutSeekBar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutSeekBar.bottomMargin = DensityUtil.dip2px(this, 130);
        layoutSeekBar.rightMargin = DensityUtil.dip2px(this, 20);
        vrs_rl_rulerview_seekbar.setLayoutParams(layoutSeekBar);
        vrs_ib_open_seek_bar.setVisibility(View.VISIBLE);
        vrs_ib_open_seek_bar.setSelected(false);
        vrs_rl_seek_bar.setVisibility(View.GONE);

        // Video height follows the width. On a 1080-wide screen with a 2.22 height/width ratio the
        // rate is 0.75, so the view is 1082 x 812 and its container 1084 x 814.
        int width = mScreenWidth;
        int height = (int) (mScreenWidth * getZoonRate());
        RelativeLayout.LayoutParams playViewParams = new RelativeLayout.LayoutParams(width + 2, height + 2);
        playView.setLayoutParams(playViewParams);

        FrameLayout.LayoutParams playBackContainViewParam = new FrameLayout.LayoutParams(width + 4, height + 4);
        playBackContainViewParam.gravity = Gravity.CENTER;
        // Takes the play view out of the container root before addPlayView adds it again, so each
        // layout switch can re-add the same view.
        playBackContainView.mPlayviewContainer_root.removeView(playView);
        playBackContainView.addPlayView(playView, mChannel, handler);
        playBackContainView.setLayoutParams(playBackContainViewParam);
        playView.mPlayBackContainView = playBackContainView;

        // In portrait the snapshot tip sits directly above the bottom tool bar.
        RelativeLayout.LayoutParams screenShotParam = (RelativeLayout.LayoutParams) screenShotTip.getLayoutParams();
        screenShotParam.addRule(RelativeLayout.ABOVE, R.id.playback_tool);
        screenShotParam.bottomMargin = DensityUtil.dip2px(this, 0);
        screenShotTip.setLayoutParams(screenShotParam);

        if (spa_land_speedbar != null) {
            spa_land_speedbar.setVisibility(View.GONE);
        }
    }

    /**
     * Landscape layout. It goes full screen, hides the portrait bars, shows the landscape menu,
     * lays a translucent ruler over the video and sizes the video to the whole usable area. It
     * ends by showing the menus, which schedules their hide after five seconds.
     */
    private void initLand() {
        if (BaseApplication.mCurrentSetting.isNeedAlbum) {
            rl_capture_land.setVisibility(View.VISIBLE);
            rl_record_land.setVisibility(View.VISIBLE);
        } else {
            rl_capture_land.setVisibility(View.GONE);
            rl_record_land.setVisibility(View.GONE);
        }
        ScreenUtil.setFullScreen(this);
        playbackTool.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);
        bottomMenu.setVisibility(View.GONE);

        apb_tv_rulerview_time_land.setVisibility(View.VISIBLE);
        menuContainerLand.setVisibility(View.VISIBLE);
        spa_tv_maliu.setVisibility(View.GONE);
        spa_ib_pause.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = topBar.getLayoutParams();
        layoutParams.height = ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
        topBar.setLayoutParams(layoutParams);
        topBar.setPadding(0, 0, 0, 0);
        topBar.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
        videoContainer.setPadding(0, 0, 0, 0);

        setTitleViewMode(TITLE_MODE_LAND);

        rulerView.setBackgroundColor(getResources().getColor(R.color.bg_ruler_land));
        rulerView.setAlpha(0.8f);
        rulerView.initLand();
        rulerView.getParent().requestLayout();
        rulerView.invalidate();

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rulerContainer.getLayoutParams();
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams2.bottomMargin = DensityUtil.dip2px(this, 0);
        layoutParams2.height = getResources().getDimensionPixelOffset(R.dimen.ruler_view_height_size_land);

        int width = mScreenWidth;
        int height = mScreenHeight;
        RelativeLayout.LayoutParams layoutSeekBar = (RelativeLayout.LayoutParams) vrs_rl_rulerview_seekbar.getLayoutParams();
        layoutSeekBar.height = DensityUtil.dip2px(this, 180);
        layoutSeekBar.width =  RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutSeekBar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutSeekBar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutSeekBar.bottomMargin = DensityUtil.dip2px(this, 10);
        layoutSeekBar.rightMargin = DensityUtil.dip2px(this, 190);
        vrs_rl_rulerview_seekbar.setLayoutParams(layoutSeekBar);

        vrs_ib_open_seek_bar.setSelected(false);
        vrs_rl_seek_bar.setVisibility(View.GONE);

        // The video fills the usable size plus 2 px and the container adds 4 px, with no aspect
        // ratio applied.
        RelativeLayout.LayoutParams playViewParams = new RelativeLayout.LayoutParams(width + 2, height + 2);
        playView.setLayoutParams(playViewParams);

        FrameLayout.LayoutParams playBackContainViewParam = new FrameLayout.LayoutParams(width + 4, height + 4);
        playBackContainViewParam.gravity = Gravity.CENTER;
        playBackContainView.mPlayviewContainer_root.removeView(playView);
        playBackContainView.addPlayView(playView, mChannel, handler);
        playBackContainView.setLayoutParams(playBackContainViewParam);
        playView.mPlayBackContainView = playBackContainView;

        // Here the tip sits 60 dp above the ruler, because the portrait tool bar is hidden.
        RelativeLayout.LayoutParams screenShotParam = (RelativeLayout.LayoutParams) screenShotTip.getLayoutParams();
        screenShotParam.addRule(RelativeLayout.ABOVE, R.id.ruler_container);
        screenShotParam.bottomMargin = DensityUtil.dip2px(this, 60);
        screenShotTip.setLayoutParams(screenShotParam);

        // Hides the portrait speed list if it is open; landscape uses the side speed bar that
        // initPlaySpeedLand sizes.
        if (playSpeed != null && playSpeed.isShown()) {
            playSpeed.setVisibility(View.GONE);
        }
        initPlaySpeedLand();
        // 出现后5秒隐藏控制菜单
        showMenuInterval();
    }

    /**
     * Portrait full-screen layout, used while isGridOneFullScreenPlay is set. It matches the
     * landscape layout but also shows the stream label, speed and pause buttons and the title
     * sound button, and keeps the zoom bar 70 dp from the right edge.
     */
    private void initPortFullScreen() {
        if (BaseApplication.mCurrentSetting.isNeedAlbum) {
            rl_capture_land.setVisibility(View.VISIBLE);
            rl_record_land.setVisibility(View.VISIBLE);
        } else {
            rl_capture_land.setVisibility(View.GONE);
            rl_record_land.setVisibility(View.GONE);
        }
        ScreenUtil.setFullScreen(this);
        playbackTool.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);
        bottomMenu.setVisibility(View.GONE);
        apb_tv_rulerview_time_land.setVisibility(View.VISIBLE);
        menuContainerLand.setVisibility(View.VISIBLE);
        spa_tv_maliu.setVisibility(View.VISIBLE);
        spa_ib_speed.setVisibility(View.VISIBLE);
        spa_ib_pause.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams layoutParams = topBar.getLayoutParams();
        layoutParams.height = ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
        topBar.setLayoutParams(layoutParams);
        topBar.setPadding(0, 0, 0, 0);
        topBar.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
        videoContainer.setPadding(0, 0, 0, 0);

        setTitleViewMode(TITLE_MODE_AISLE_PORT_FULL_SCREEN);

        rulerView.setBackgroundColor(getResources().getColor(R.color.bg_ruler_land));
        rulerView.setAlpha(0.8f);

        rulerView.initLand();
        rulerView.getParent().requestLayout();
        rulerView.invalidate();

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rulerContainer.getLayoutParams();
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams2.bottomMargin = DensityUtil.dip2px(this, 0);
        layoutParams2.height = getResources().getDimensionPixelOffset(R.dimen.ruler_view_height_size_land);

        int width = mScreenWidth;
        int height = mScreenHeight;
        RelativeLayout.LayoutParams layoutSeekBar = (RelativeLayout.LayoutParams) vrs_rl_rulerview_seekbar.getLayoutParams();
        layoutSeekBar.height = DensityUtil.dip2px(this, 180);
        layoutSeekBar.width =  RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutSeekBar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutSeekBar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutSeekBar.bottomMargin = DensityUtil.dip2px(this, 10);
        layoutSeekBar.rightMargin = DensityUtil.dip2px(this, 70);
        vrs_rl_rulerview_seekbar.setLayoutParams(layoutSeekBar);

        vrs_ib_open_seek_bar.setSelected(false);
        vrs_rl_seek_bar.setVisibility(View.GONE);

        RelativeLayout.LayoutParams playViewParams = new RelativeLayout.LayoutParams(width + 2, height + 2);
        playView.setLayoutParams(playViewParams);

        FrameLayout.LayoutParams playBackContainViewParam = new FrameLayout.LayoutParams(width + 4, height + 4);
        playBackContainViewParam.gravity = Gravity.CENTER;
        playBackContainView.mPlayviewContainer_root.removeView(playView);
        playBackContainView.addPlayView(playView, mChannel, handler);
        playBackContainView.setLayoutParams(playBackContainViewParam);
        playView.mPlayBackContainView = playBackContainView;

        RelativeLayout.LayoutParams screenShotParam = (RelativeLayout.LayoutParams) screenShotTip.getLayoutParams();
        screenShotParam.addRule(RelativeLayout.ABOVE, R.id.ruler_container);
        screenShotParam.bottomMargin = DensityUtil.dip2px(this, 60);
        screenShotTip.setLayoutParams(screenShotParam);

        if (playSpeed != null && playSpeed.isShown()) {
            playSpeed.setVisibility(View.GONE);
        }
        initPlaySpeedLand();
        // 出现后5秒隐藏控制菜单
        showMenuInterval();
    }

    /**
     * A mode other than the three constants changes nothing.
     */
    private void setTitleViewMode(int mode) {
        switch (mode) {
            case TITLE_MODE_PORT:
                spa_iv_rotate.setVisibility(View.GONE);
                spa_ib_playAudio.setVisibility(View.GONE);
                break;
            case TITLE_MODE_LAND:
                spa_iv_rotate.setVisibility(View.GONE);
                spa_ib_playAudio.setVisibility(View.GONE);
                break;
            case TITLE_MODE_AISLE_PORT_FULL_SCREEN:
                spa_iv_rotate.setVisibility(View.GONE);
                spa_ib_playAudio.setVisibility(View.VISIBLE);
                break;
        }
    }


    /** 隐藏控制菜单 */
    void hideMenuInterval(boolean left) {

        // Marks the menus hidden. In landscape or portrait full screen, each visible bar slides
        // out with its animation; with left false the speed bar is hidden too, while the timed
        // hide passes true and leaves it. In plain portrait only the tool bar and title are
        // hidden, without animation.
        toolbarVisibleStatus = true;
        if (mScreenWidth > mScreenHeight || isGridOneFullScreenPlay) {
            if (topBar != null) {
                if (topBar.getVisibility() == View.VISIBLE) {
                    topBar.setVisibility(View.GONE);
                    topBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_bar_out));
                }
            }

            if (spa_ll_left_bar != null) {
                if (spa_ll_left_bar.getVisibility() == View.VISIBLE) {
                    spa_ll_left_bar.setVisibility(View.GONE);
                    spa_ll_left_bar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_left_out));
                }
            }
            if (spa_ll_right_bar != null) {
                if (spa_ll_right_bar.getVisibility() == View.VISIBLE) {
                    spa_ll_right_bar.setVisibility(View.GONE);
                    spa_ll_right_bar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_right_out));
                }
            }

            if (menuContainerLand != null) {
                if (menuContainerLand.getVisibility() == View.VISIBLE) {
                    menuContainerLand.setVisibility(View.GONE);
                    menuContainerLand.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_tool_out));
                }
            }

            if (rulerContainer != null) {
                if (rulerContainer.getVisibility() == View.VISIBLE) {
                    rulerContainer.setVisibility(View.GONE);
                    rulerContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_tool_out));
                }
            }

            // Hiding the open button also closes the seek bar panel and clears the button's
            // selected state, so the panel comes back closed.
            if (vrs_ib_open_seek_bar != null) {
                if (vrs_ib_open_seek_bar.getVisibility() == View.VISIBLE) {
                    vrs_ib_open_seek_bar.setVisibility(View.GONE);
                    vrs_rl_seek_bar.setVisibility(View.GONE);
                    vrs_ib_open_seek_bar.setSelected(false);
                    vrs_ib_open_seek_bar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_tool_out));
                }
            }


            if(!left) {
                if (spa_land_speedbar != null) {
                    spa_land_speedbar.setVisibility(View.GONE);
                }
            }
        } else {
            if (playbackTool != null) {
                if (playbackTool.getVisibility() == View.VISIBLE) {
                    playbackTool.setVisibility(View.GONE);
                }
            }

            if (topBar != null) {
                if (topBar.getVisibility() == View.VISIBLE) {
                    topBar.setVisibility(View.GONE);

                }
            }
        }
    }

    /** 显示控制菜单，5秒后自动隐藏 */
    void showMenuInterval() {

        // Marks the menus shown, then brings back each hidden bar with its animation. In portrait
        // full screen the left bar stays hidden. The landscape speed bar is closed, and the title
        // is shown in every mode.
        toolbarVisibleStatus = false;
        if (mScreenWidth > mScreenHeight || isGridOneFullScreenPlay) {
            if (isGridOneFullScreenPlay) {
                spa_ll_left_bar.setVisibility(View.GONE);
            } else {
                if (spa_ll_left_bar != null) {
                    if (spa_ll_left_bar.getVisibility() != View.VISIBLE) {
                        spa_ll_left_bar.setVisibility(View.VISIBLE);
                        spa_ll_left_bar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_left_in));
                    }
                }
            }

            if (spa_ll_right_bar != null) {
                if (spa_ll_right_bar.getVisibility() != View.VISIBLE) {
                    spa_ll_right_bar.setVisibility(View.VISIBLE);
                    spa_ll_right_bar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_right_in));
                }
            }

            if (menuContainerLand != null) {
                if (menuContainerLand.getVisibility() != View.VISIBLE) {
                    menuContainerLand.setVisibility(View.VISIBLE);
                    menuContainerLand.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_tool_in));
                }
            }

            if (rulerContainer != null) {
                if (rulerContainer.getVisibility() != View.VISIBLE) {
                    rulerContainer.setVisibility(View.VISIBLE);
                    rulerContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_tool_in));
                }
            }
            if (vrs_ib_open_seek_bar != null) {
                if (vrs_ib_open_seek_bar.getVisibility() != View.VISIBLE) {
                    vrs_ib_open_seek_bar.setVisibility(View.VISIBLE);
                    vrs_ib_open_seek_bar.setSelected(false);
                    vrs_rl_seek_bar.setVisibility(View.GONE);
                    vrs_ib_open_seek_bar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_tool_in));
                }
            }
            if (spa_land_speedbar != null) {
                spa_land_speedbar.setVisibility(View.GONE);
            }

        } else {
            if (playbackTool != null) {
                if (playbackTool.getVisibility() != View.VISIBLE) {
                    playbackTool.setVisibility(View.VISIBLE);
                }
            }
        }
        if (topBar != null) {
            if (topBar.getVisibility() != View.VISIBLE) {
                topBar.setVisibility(View.VISIBLE);
            }
        }
        // 出现5秒后隐藏控制菜单
        if (handler != null) {
            // Removing the old runnable before posting a new one means only the latest call
            // counts, so each show restarts the five-second countdown.
            handler.removeCallbacks(hideMenu);
            hideMenu = new Runnable() {
                @Override
                public void run() {
                    hideMenuInterval(true);
                }
            };
            handler.postDelayed(hideMenu, HIDE_MENU_DELAY);
        }
    }

    /**
     * 隐藏/显示菜单
     */
    Runnable hideMenu;

    /**
     * An open time dialog is dismissed and built again for the new layout. It keeps the time the
     * user had scrolled to, or opens from the channel time when the dialog reports none.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (timeChooseDialog != null && timeChooseDialog.isShowing()) {
            String changeTime = timeChooseDialog.getChangeTime();
            timeChooseDialog.dismiss();
            if (changeTime != null) {
                showTimeChooseDialog(changeTime, mChannel);
            } else {
                clickApbSearch();
            }
        }
    }

    /**
     * Picks the layout from the stored size: portrait full screen while the flag is set, otherwise
     * landscape when width exceeds height. It is called by the layout callbacks, after a doorbell
     * call screen, and by the rotate, back and full-screen actions.
     */
    private void onScreenChanged() {
        if(!isGridOneFullScreenPlay) {
            if (mScreenWidth > mScreenHeight) {
                initLand();
            } else {
                initPort();
            }
        } else{
            initPortFullScreen();
        }
    }

    /**
     * Registers this activity as the ruler listener and routes stream failures to showError on the
     * container's loading view. The other play-view callbacks do nothing here.
     */
    private void setListener() {
        rulerView.setRulerViewListener(this);

        playView.mOnPlayViewStateChangeListener = new OnPlayViewStateChangeListener() {
            @Override
            public void onPlayOk(long channelId) {
            }

            @Override
            public void onPlayFail(int protocol, int errorCode) {
                showError(playBackContainView._LoaddingView, playView);
            }

            @Override
            public void onYunTaiOperateOk() {
            }

            @Override
            public void onYunTaiOperateFail(int errCode) {
            }

        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Lets the window draw behind the system bars.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    /**
     * Applies the orientation rule for the current mode and keeps the screen on. It then either
     * starts playback for the first time or resumes a stream the user had not paused, along with
     * its sound.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(isGridOneFullScreenPlay){
            ScreenUtil.setPortrait(this);
        } else {
            ScreenUtil.setScreenRotationSwitch(this, ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenHeight(this));
        }
        // The doorbell flag is static and cleared here, so only one resume per call triggers a new
        // layout.
        if (DoorbellCallActivity.onceEnterCall) {
            DoorbellCallActivity.onceEnterCall = false;
            onScreenChanged();
        }
        ScreenUtil.setScreenKeepOn(SinglePlaybackActivity.this, true);
        if (isFirstTime) {
            initData();
            isFirstTime = false;
        } else {
            if (isPlaying) {
                playView.onPlaybackResumeView();
                playControlResume();
            }
            if (mChannel.isPlayBackSpeaking()) {
                //恢复音频播放
                checkAudioBackgroud(playView, true);
            }
        }
    }

    /**
     * Stops any clip recording and clears both record buttons, stops playback sound if it is on,
     * and pauses the stream on a background thread. onResume undoes the pause when isPlaying is
     * still true.
     */
    @Override
    protected void onPause() {
        super.onPause();
        recordVideo.setSelected(false);
        recordVideoLand.setSelected(false);
        playView.stopRecordVideo(false, 1);
        if (mChannel.isPlayBackSpeaking()) {
            //停止音频播放
            checkAudioBackgroud(playView, false);
        }
        playControlPause();
    }

    /**
     * Stops the ruler tick, frees the snapshot media player, drops pending drag and orientation
     * work, and detaches this screen's listeners from the shared player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelUpdateRulerView();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (onRulerDragCompleteHandler != null) {
            onRulerDragCompleteHandler.removeCallbacksAndMessages(null);
            onRulerDragCompleteHandler = null;
        }
        if (mCrossHandler != null) {
            mCrossHandler.removeCallbacksAndMessages(null);
            mCrossHandler = null;
        }
        playerWrapper.setNotifyListener(null);
        playerWrapper.setPlayBackDecodeListsener(null);
        // The field is static, so it is cleared only if it still belongs to this instance; a newer
        // instance's button stays in place.
        if (spa_iv_rotate != null && spa_iv_rotate.getContext() == this) {
            spa_iv_rotate = null;
        }
    }

    /**
     * First-start sequence. Menus are disabled, the pause state is cleared, the channel time is
     * set to mCurrentTime in seconds, and records are searched 7200 seconds either side; the
     * search result starts playback. A decode callback counts frames, and after the 26th frame the
     * menus are enabled and the callback is switched off.
     */
    private void initData() {
        setMenuStatus(false, false);
        mChannel.setPauseIsChecked(false);
        //设置当前播放时间(秒)
        mChannel.setmNowdate(mCurrentTime / 1000);
        playView.onPlaybackResumeView();

        PlayerWrapper player = playerWrapper;
        // The renderer argument is 1 for HNVR channels and 0 for all others.
        player.rendererRenderEx(mChannel.isHNVR() ? 1 : 0);

        searchFiles(mCurrentTime / 1000 - TWO_HOUESE_SECEND, mCurrentTime / 1000 + TWO_HOUESE_SECEND, false);
        player.requestDecodeCallback(true);
        player.setPlayBackDecodeListsener(new PlayerWrapper.PlayBackDecodeListsener() {
            @Override
            public void onDecodeSuccess(long value) {
                frameCount++;
                if (frameCount > 25) {
                    setMenuStatus(true, false);
                    playerWrapper.requestDecodeCallback(false);
                }
            }
        });
    }

    /**
     * Keeps the three stream labels in step with streamType.
     */
    private void setStreamText() {
        if (streamType == 1) {
            tvStreamType.setText(R.string.stream_clear);
            tvStreamTypeLand.setText(R.string.stream_clear);
            spa_tv_maliu.setText(R.string.stream_clear);
        } else {
            tvStreamType.setText(R.string.stream_lc);
            tvStreamTypeLand.setText(R.string.stream_lc);
            spa_tv_maliu.setText(R.string.stream_lc);
        }
    }


    /**
     * 跳转到指定时间播放
     *
     * @param time 毫秒
     */
    @Background
    void seek(final long time) {
        // Jumps within the open stream to time, given in milliseconds and passed on in seconds. A
        // non-zero result, including -1 when there is no device info, falls back to a full
        // playBack. On success the ruler tick restarts and frameCount is zeroed. A timer two
        // seconds later runs fastForward again if fewer than 25 frames have arrived.
        mChannel.setmNowdate(time / 1000);
        int ret = -1;
        if (mChannel.getDeviceInfoBean() != null) {
            ret = playerWrapper.PlayCtrlSetPlayTime(mChannel, time / 1000);
        }

        Log.e("fantasy", "seek ret:" + ret);
        if (ret != 0) {
            playBack(time / 1000, playView);
        } else {
            startUpdateRulerView();
            frameCount = 0;
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    if (frameCount < 25) {
                        fastForward(playView, time / 1000);
                    }
                }
            }, 2000);
        }
    }

    /**
     * True when currentTime, in seconds, lies in any segment, with both ends included. A hit also
     * clears the channel's query-failed flag. An empty list gives false.
     */
    private boolean hasRecord(long currentTime) {
        for(RecordBean record : mChannel.getRecordBeanList()){
            if( (currentTime >= record.getlBeginTime() ) && (currentTime <= record.getlEndTime()) ) {
                mChannel.setmPlayBackQueryFailed(false);
                return true;
            }
        }
        return false;
    }

    /**
     * True when at least one segment begins before currentTime and at least one ends after it;
     * they need not be the same segment. With segments 100–200 and 300–400, time 250 gives true:
     * the first sets left and the second sets right. Time 50 gives false. A time inside a single
     * segment also counts.
     */
    private boolean hasPlaybackMid(long currentTime, ChannelInfoBean channelInfoBean) {
        ArrayList<RecordBean> list = channelInfoBean.getRecordBeanList();
        if (ListUtil.isListEmpty(list)) {
            return false;
        }

        boolean left = false;   //存在 < currentTime 录像
        boolean right = false;  //存在 > currentTime 录像
        for (RecordBean record : list) {
            if (record.getlBeginTime() < currentTime) {
                left = true;
            }
            if (record.getlEndTime() > currentTime) {
                right = true;
            }
            if (left && right) {
                return true;
            }
        }

        return false;
    }

    /**
     * Runs in the background under the channel lock. It marks the pause, stops any recording and
     * resets its buttons, hides the speak indicator, pauses the stream for the device protocol and
     * handle, and stops the ruler tick.
     */
    @Background
    void playControlPause() {
        synchronized (mChannel.getLock()) {
            isPause = true;
            if (playView != null) {
                if (!playView.isPlayBackDelete()) {
                    if (mChannel.isPlayBackRecording()) {
                        playView.stopRecordVideo(false, 1);
                        videoSelected(false);
                        enableVideo(false);
                    }
                    if (mChannel.isPlayBackSpeaking()) {
                        if (playView.getmPlayBackContainView() != null) {
                            playView.getmPlayBackContainView().setSpeakView(false);
                        }
                    }
                }
            }
            DeviceInfoBean deviceInfoBean = mChannel.getDeviceInfoBean();
            if (deviceInfoBean != null) {
                playerWrapper.PlayCtrlPause(deviceInfoBean.getMediaProtocol(), mChannel.getPlayBackUlStreamHandle());
            }
            cancelUpdateRulerView();
        }
    }

    /**
     * Posted to the UI thread because playControlPause calls it from a background thread.
     */
    @UiThread
    void videoSelected(boolean isEnabled){
        recordVideo.setSelected(isEnabled);
        recordVideoLand.setSelected(isEnabled);
    }

    /**
     * Under the channel lock it clears the pause, re-enables the record buttons and resumes the
     * stream. It then re-applies the stored speed id, which also decides whether sound is on, and
     * restarts the ruler tick.
     */
    @Background
    void playControlResume() {
        synchronized (mChannel.getLock()) {
            isPause = false;
            enableVideo(true);
            DeviceInfoBean deviceInfoBean = mChannel.getDeviceInfoBean();
            if (deviceInfoBean != null) {
                playerWrapper.PlayCtrlResume(deviceInfoBean.getMediaProtocol(), mChannel.getPlayBackUlStreamHandle());
            }
            selectSpeed(singlePlayBackSpeedId);
            startUpdateRulerView();
        }
    }

    @UiThread
    void enableVideo(boolean isEnabled){
        // Runs on the UI thread so that playControlPause and playControlResume can call it from
        // their background threads.
        recordVideo.setEnabled(isEnabled);
        recordVideoLand.setEnabled(isEnabled);
    }

    /**
     * Kept so that onConfigurationChanged can read its scrolled time and build it again.
     */
    private TimeChooseDialog timeChooseDialog;
    /**
     * 显示选择时间的dialog
     */
    void showTimeChooseDialog(String currentTime, final ChannelInfoBean channelInfoBean) {
        // On confirm, the chosen string is converted to seconds, the segment list is cleared, and
        // the jump runs through onRulerDragComplete as a non-zoom drag. The listener returns true
        // for every button.
        DateTimePickDialogUtil timePicKDialog = new DateTimePickDialogUtil(
                this, currentTime);
        timeChooseDialog = timePicKDialog.dateTimePicKDialog(new DateTimePickDialogUtil.OnClickAddDialogListener() {
            @Override
            public boolean onClick(Dialog dialog, int btnId, String chooseTime) {
                if (btnId == R.id.tcd_bt_confirm) {
                    ArrayList<RecordBean> list = channelInfoBean.getRecordBeanList(); // 每次跳转都清掉录像片段
                    list.clear();
                    onRulerIsDragIng();
                    long chooseTimeLong = DateTimeUtil.str2ts(chooseTime) / 1000;
                    String chooseTimestr = DateUtil.getStringByFormat(chooseTimeLong * 1000, formatstr);
                    rulerView.setCurrentTime(chooseTimestr);
                    onRulerDragComplete(chooseTimeLong, rulerView.mLeftMiSeconds, rulerView.mRightMiSeconds, false, false);
                }
                return true;
            }
        });
        timeChooseDialog.show();
    }

    /**
     * The height/width ratio picks the rate: above 1.9 gives 0.75, above 1.7 gives 0.642857, and
     * anything else gives 0.5625. A 2340 x 1080 screen (2.17) gives 0.75, and 1920 x 1080 (1.78)
     * gives 0.642857.
     */
    private float getZoonRate() {
        float temp = 0.75f;
        if ((float) ScreenUtil.getScreenHeight(this) / ScreenUtil.getScreenWidth(this) > 1.9) {
            temp = 0.75f;
        } else if ((float) ScreenUtil.getScreenHeight(this) / ScreenUtil.getScreenWidth(this) > 1.7) {
            temp = 0.642857f;
        } else {
            temp = 0.5625f;
        }
        return temp;
    }

    @Click(R.id.iv_full_screen)
    void clickCrossScreen() {
        if (isFastDoubleClick()) {
            return;
        }
        // Forces landscape. Five seconds later it calls setScreenRotationSwitchStatus, and when
        // that returns 1 orientation is handed back to the sensor.
        ScreenUtil.setLandscape(this);
        if (mCrossHandler != null) {
            mCrossHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int screenMode = ScreenUtil.setScreenRotationSwitchStatus(SinglePlaybackActivity.this);
                    if (screenMode == 1) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                }
            }, 5 * 1000);
        }
    }

    @Click({R.id.iv_play_pause, R.id.spa_ib_pause_left, R.id.spa_ib_pause})
    void clickPlayPause() {
        if (isFastDoubleClick()) {
            return;
        }
        // Pausing swaps all three buttons to the play icon. At speed 9 with sound on, it also
        // stops the player's sound and the PCM output. On resume, playControlResume re-applies the
        // speed, which switches sound back on for speed one.
        if (isPlaying) {
            playControlPause();
            playPause.setImageResource(R.drawable.selector_playback_play_port);
            playPauseLand.setImageResource(R.drawable.selector_playback_play_land);
            spa_ib_pause.setImageResource(R.drawable.selector_playback_play_land);
            if(singlePlaybackSpeed == 9) {
                if (mChannel.isPlayBackSpeaking()) {
                    if (playView.getmPlayBackContainView() != null) {
                        playView.getmPlayBackContainView().setSpeakView(false);
                        playerWrapper.stopPlayAudioEx();
                        PCMUtil.getInstance().stopPlayAudio();
                    }
                }
            }

        } else {
            playControlResume();
            playPause.setImageResource(R.drawable.selector_playback_pause_port);
            playPauseLand.setImageResource(R.drawable.selector_playback_pause_land);
            spa_ib_pause.setImageResource(R.drawable.selector_playback_pause_land);
            if(playView.getmPlayBackContainView() != null) {
                playView.getmPlayBackContainView().setSpeakView(false);
            }
        }
        // After the flip, setMenuStatus(isPlaying, true) keeps capture and play/pause usable while
        // paused and disables the rest.
        isPlaying = !isPlaying;
        setMenuStatus(isPlaying, true);
    }

    @Click({R.id.iv_play_speed, R.id.spa_ib_speed})
    void selectPlaySpeed() {
        if (isFastDoubleClick()) {
            return;
        }

        // Resets the ruler update time and the skip flag before the picker opens.
        mChannel.setRulerViewUpdateTime(0);
        mChannel.setPlaybackNeedSkip(false);

        // Landscape and portrait full screen use the side speed bar, with its own five-second
        // hide. Portrait uses the speed list instead.
        if(!isGridOneFullScreenPlay) {
            if(ScreenUtil.isLandscape(this)){
                if (spa_land_speedbar != null && spa_land_speedbar.getVisibility() == View.VISIBLE) {
                    spa_land_speedbar.setVisibility(View.GONE);
                    // 出现5秒后隐藏控制菜单
                    showMenuInterval();
                } else {
                    hideMenuInterval(false);
                    if (spa_land_speedbar != null) {
                        spa_land_speedbar.setVisibility(View.VISIBLE);
                        spa_land_speedbar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_right_in));

                    }
                    // 出现5秒后隐藏控制菜单
                    if (handler != null) {
                        handler.removeCallbacks(hideMenu);
                        hideMenu = new Runnable() {
                            @Override
                            public void run() {
                                hideMenuInterval(true);
                            }
                        };
                        handler.postDelayed(hideMenu, HIDE_MENU_DELAY);
                    }
                    setPlaySpeedBG(singlePlayBackSpeedId);
                }
            }else {
                hideMenuInterval(false);
                if (playSpeed == null) {
                    playSpeed = findViewById(R.id.speed_dialog);
                }
                if (!playSpeed.isShown()) {
                    playSpeed.setVisibility(View.VISIBLE);
                    ivPlaySpeed.setSelected(true);
                    // If the speed_dialog view is not a LinearLayout, playSpeed is switched to the
                    // play_speed_list view. Its five buttons each get a listener that stores the
                    // button's id and applies it through selectSpeed.
                    if(!(playSpeed instanceof LinearLayout)) {
                        playSpeed = findViewById(R.id.play_speed_list);
                        List<View> listViews = new ArrayList<>();
                        listViews.add(playSpeed.findViewById(R.id.play_back_speed_quarter));
                        listViews.add(playSpeed.findViewById(R.id.play_back_speed_half));
                        listViews.add(playSpeed.findViewById(R.id.play_back_speed_one));
                        listViews.add(playSpeed.findViewById(R.id.play_back_speed_two));
                        listViews.add(playSpeed.findViewById(R.id.play_back_speed_four));
                        for (View view : listViews) {
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (isFastDoubleClick()) {
                                        return;
                                    }
                                    singlePlayBackSpeedId = v.getId();
                                    selectSpeed(v.getId());
                                }
                            });
                        }
                    }
                    setPlaySpeedBG(singlePlayBackSpeedId);
                } else {
                    playSpeed.setVisibility(View.GONE);
                    ivPlaySpeed.setSelected(false);

                }
            }
        }else{
            if (spa_land_speedbar != null && spa_land_speedbar.getVisibility() == View.VISIBLE) {
                spa_land_speedbar.setVisibility(View.GONE);
                // 出现5秒后隐藏控制菜单
                showMenuInterval();
            } else {
                hideMenuInterval(false);
                if (spa_land_speedbar != null) {
                    spa_land_speedbar.setVisibility(View.VISIBLE);
                    spa_land_speedbar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_right_in));

                }
                // 出现5秒后隐藏控制菜单
                if (handler != null) {
                    handler.removeCallbacks(hideMenu);
                    hideMenu = new Runnable() {
                        @Override
                        public void run() {
                            hideMenuInterval(true);
                        }
                    };
                    handler.postDelayed(hideMenu, HIDE_MENU_DELAY);
                }
                setPlaySpeedBG(singlePlayBackSpeedId);
            }
        }
    }

    @Click({R.id.play_back_speed_quarter_land, R.id.play_back_speed_half_land, R.id.play_back_speed_one_land,
            R.id.play_back_speed_two_land, R.id.play_back_speed_four_land,})
    void clickSpeedItem(View view) {
        if (isFastDoubleClick()) {
            return;
        }

        // Each landscape button is translated to the matching portrait id before it is stored,
        // since selectSpeed and setPlaySpeedBG only know the portrait ids.
        switch (view.getId()) {
            case R.id.play_back_speed_quarter_land:
                singlePlayBackSpeedId = R.id.play_back_speed_quarter;
                selectSpeed(R.id.play_back_speed_quarter);
                break;
            case R.id.play_back_speed_half_land:
                singlePlayBackSpeedId = R.id.play_back_speed_half;
                selectSpeed(R.id.play_back_speed_half);
                break;
            case R.id.play_back_speed_one_land:
                singlePlayBackSpeedId = R.id.play_back_speed_one;
                selectSpeed(R.id.play_back_speed_one);
                break;
            case R.id.play_back_speed_two_land:
                singlePlayBackSpeedId = R.id.play_back_speed_two;
                selectSpeed(R.id.play_back_speed_two);
                break;
            case R.id.play_back_speed_four_land:
                singlePlayBackSpeedId = R.id.play_back_speed_four;
                selectSpeed(R.id.play_back_speed_four);
                break;
        }
    }


    @Click({R.id.rl_playback_srarch_time, R.id.iv_search_land})
    void clickApbSearch() {
        if (isFastDoubleClick()) {
            return;
        }
        // No dialog opens when the play view is gone or deleted.
        if (playView == null || playView.isPlayBackDelete()) {
            return;
        }
        String currentTime = DateUtil.getStringByFormat(mChannel.getmNowdate() * 1000, formatstr);
        showTimeChooseDialog(currentTime, mChannel);
    }


    @Click({R.id.tv_stream_type, R.id.tv_stream_type_land, R.id.spa_tv_maliu})
    void clickStreamType() {
        if (isFastDoubleClick()) {
            return;
        }
        // Toggles between 3 and 1, updates the labels and the channel, and stops a running
        // recording. The restart is delayed by 500 ms, and each tap removes the pending one, so
        // quick taps lead to a single search.
        if (streamType == 3) {
            streamType = 1;
        } else {
            streamType = 3;
        }
        setStreamText();
        mChannel.setPlayBackStream(streamType);
        if (mChannel.isPlayBackRecording()) {
            recordVideo.setSelected(false);
            recordVideoLand.setSelected(false);
            playView.stopRecordVideo(false, 1);
        }
        handler.removeCallbacks(changeStreamType);
        handler.postDelayed(changeStreamType, 500);
    }

    /**
     * Searches 7200 seconds either side of the channel time with isGridPlayback true, so
     * querySucceed goes through playBack. stopPlayBack there frees the old handle, and a new
     * stream opens with the new type.
     */
    private Runnable changeStreamType = new Runnable() {
        @Override
        public void run() {
            long mCurrentTime = mChannel.getmNowdate();
            searchFiles(mCurrentTime - TWO_HOUESE_SECEND, mCurrentTime + TWO_HOUESE_SECEND, true);
        }
    };

    @Click({R.id.iv_speaker, R.id.vrlf_ib_playAudio, R.id.spa_ib_playAudio})
    void clickSpeaker() {
        if (isFastDoubleClick()) {
            return;
        }
        // Sound can be switched only with an open stream handle, the loading view hidden and speed
        // 9; at other speeds the tap is ignored.
        if (mChannel.getPlayBackUlStreamHandle() == -1) {
            ToastUtil.longShow(this, R.string.no_play);
            return;
        }
        if (playBackContainView != null) {
            if (playBackContainView._LoaddingView.getVisibility() == View.VISIBLE) {
                ToastUtil.longShow(this, R.string.no_play);
                return;
            }
        }

        if (singlePlaybackSpeed != 9) {
            return;
        }
        boolean playAudio = mChannel.isPlayBackSpeaking();

        mChannel.setPlayBackSpeaking(!playAudio);

        // Turning sound on while an intercom is open asks first, unless the user ticked the box
        // earlier.
        if (mChannel.isPlayBackSpeaking()) {

            ivSpeaker.setEnabled(true);
            ivSpeakerLand.setEnabled(true);
            spa_ib_playAudio.setEnabled(true);
            // 对讲进行中时先询问是否关闭对讲
            if (PCMUtil.mVoiceComHandle != -1 && CustomApplication.isAskSpeakingPlayback) {
                DialogUtil.showAskDialogWithCheckBox(this, R.string.dialog_title_notify, R.string.voicetalk_waring_audio_voice, R.string.sure, R.string.confirm_delete_no, new DialogUtil.OnCheckBoxDialogListener() {
                    @Override
                    public void onCheckChange(boolean bool) {
                        // Ticking the box sets the ask flag false, so later switches skip the
                        // dialog.
                        CustomApplication.isAskSpeakingPlayback = !bool;
                    }

                    @Override
                    public void onClickDialogBtn(int index) {
                        switch (index) {
                            // Button 1 closes every intercom and starts playback sound. Button 2
                            // cancels and turns back the speaking flag that was set before the
                            // dialog.
                            case 1:
                                // 关闭所有对讲
                                PCMUtil.getInstance().closeAllVoiceTalk();
                                ivSpeaker.setSelected(true);
                                ivSpeakerLand.setSelected(true);
                                spa_ib_playAudio.setSelected(true);
                                if (playView.getmPlayBackContainView() != null) {
                                    playView.getmPlayBackContainView().setSpeakView(true);
                                }
                                checkAudioBackgroud(playView, mChannel.isPlayBackSpeaking());
                                closeIntercomPopDialog();
                                break;
                            case 2:
                                ivSpeaker.setSelected(false);
                                ivSpeakerLand.setSelected(false);
                                spa_ib_playAudio.setSelected(false);
                                mChannel.setPlayBackSpeaking(false);
                                break;
                        }
                    }
                }, false);
            } else {
                ivSpeaker.setSelected(true);
                ivSpeakerLand.setSelected(true);
                spa_ib_playAudio.setSelected(true);
                if (playView.getmPlayBackContainView() != null) {
                    playView.getmPlayBackContainView().setSpeakView(true);
                }
                checkAudioBackgroud(playView, mChannel.isPlayBackSpeaking());
            }
        } else {

            ivSpeaker.setEnabled(true);
            ivSpeakerLand.setEnabled(true);
            spa_ib_playAudio.setEnabled(true);
            ivSpeaker.setSelected(false);
            ivSpeakerLand.setSelected(false);
            spa_ib_playAudio.setSelected(false);
            if(playView.getmPlayBackContainView() != null) {
                playView.getmPlayBackContainView().setSpeakView(false);
            }
            checkAudioBackgroud(playView, mChannel.isPlayBackSpeaking());
        }
    }

    @Click({R.id.iv_capture, R.id.rl_capture_land})
    void clickCapture() {
        if (isFastDoubleClick()) {
            return;
        }
        // Snapshots are refused while the loading view is up. Otherwise the shutter sound plays,
        // the play view is saved as a picture, and the tip appears half a second later.
        if (playBackContainView != null) {
            if (playBackContainView._LoaddingView.getVisibility() == View.VISIBLE) {
                ToastUtil.longShow(this, R.string.no_play);
                return;
            }
        }
        SharedXmlUtil.getInstance(this).read("shots", 1);
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        ScreenshotUtil.playCaptureSound();

        ScreenshotUtil.screenShots(playView);

        showCaptureDialog();
    }

    @UiThread(delay = 500)
    void showCaptureDialog() {
        // Reloads the album for the stored uid and shows the first picture entry as a thumbnail;
        // an empty album leaves a new FileBean. Tapping the tip opens the album on pictures, and
        // the tip fades after two seconds.
        String uid = SharedXmlUtil.getInstance(mContext).read("uid", null);
        AlbumActivity.initPic(uid);
        FileBean file = new FileBean();
        if (AlbumActivity.mPicBeans.size() != 0) {
            file = AlbumActivity.mPicBeans.get(0);
        }


        final View root = screenShotTip;
        final ImageView imageView = (ImageView) root.findViewById(R.id.iv_pic_thumb);
        final TextView textView = (TextView) root.findViewById(R.id.tip_string);
        final ImageView videoImage = (ImageView) root.findViewById(R.id.video_type);
        textView.setText(R.string.snapshot_saved_successfully);
        videoImage.setVisibility(View.GONE);
        root.setVisibility(View.VISIBLE);
        PicassoUtil.getInstance().showLocalImage(imageView, file.getPath(), 120, 90);

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDoubleClick()) {
                    return;
                }

                Intent intentDetail = new Intent();
                intentDetail.putExtra("isPic", true);
                intentDetail.setClass(mContext, InnerUtil.parse(AlbumActivity.class));
                mContext.startActivity(intentDetail);
            }
        });
        root.postDelayed(new Runnable() {
            @Override
            public void run() {
                AbViewUtil.startFadeAnim(root);
            }
        }, 2 * 1000);
    }

    @Click({R.id.iv_record, R.id.iv_record_land})
    void clickRecord() {
        if (isFastDoubleClick()) {
            return;
        }
        // Recording needs an open stream handle and a hidden loading view. The channel's recording
        // flag decides whether a clip starts or stops, and both buttons follow it.
        if (mChannel.getPlayBackUlStreamHandle() == -1) {
            ToastUtil.longShow(this, R.string.no_play);
            return;
        }

        if (playBackContainView != null) {
            if (playBackContainView._LoaddingView.getVisibility() == View.VISIBLE) {
                ToastUtil.longShow(this, R.string.no_play);
                return;
            }
        }

        if (!mChannel.isPlayBackRecording()) {
            recordVideo.setEnabled(true);
            recordVideoLand.setEnabled(true);
            recordVideo.setSelected(true);
            recordVideoLand.setSelected(true);
            playView.recordVideo(1);
        } else {

            recordVideo.setEnabled(true);
            recordVideoLand.setEnabled(true);
            recordVideo.setSelected(false);
            recordVideoLand.setSelected(false);
            playView.stopRecordVideo(true, 1);
        }
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
    }

    @Click(R.id.iv_back)
    void clickBack() {
        if (isFastDoubleClick()) {
            return;
        }
        // 竖屏全屏模式下返回时先退出全屏
        if(!isGridOneFullScreenPlay) {
            if (ScreenUtil.isLandscape(this)) {
                ScreenUtil.setPortrait(this);
                if (mCrossHandler != null) {
                    mCrossHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int screenMode = ScreenUtil.setScreenRotationSwitchStatus(SinglePlaybackActivity.this);
                            if (screenMode == 1) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    }, 5 * 1000);
                }
            } else {
                userExit = true;
                if(singlePlaybackSpeed != 9){
                    singlePlaybackSpeed = 9;
                    singlePlayBackSpeedId = R.id.play_back_speed_one;
                    setPlaybackSpeed(9);
                }
                if (mChannel.isPlayBackSpeaking()) {
                    mChannel.setPlayBackSpeaking(false);
                    checkAudioBackgroud(playView, false);
                }
                if (isPause) {
                    playControlResume();
                }
                finish();
                mChannel.getRecordBeanList().clear();
            }
        }else{
            isGridOneFullScreenPlay = false;
            ScreenUtil.setScreenRotationSwitch(this, ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenHeight(this));
            onScreenChanged();
        }
    }

    @Click(R.id.spa_iv_rotate)
    void clickRotate() {
        if (isFastDoubleClick()) {
            return;
        }
        isGridOneFullScreenPlay = true;
        mCrossHandler.removeCallbacksAndMessages(null);
        ScreenUtil.setPortrait(this);
        onScreenChanged();
    }

    @Override
    public void onBackPressed() {
        //返回键与返回按钮逻辑一致
        clickBack();
        return;
    }

    @Override
    public void onEventMainThread(BaseMessageBean messgseBean) {
        // Handles bus events: the rotation setting, taps and double taps on the video, a saved
        // recording, replay requests, device login results, the full-screen request and a shown
        // loading view.
        switch (messgseBean.event) {
            case EventConstant.SCREEN_ROTATION_SWITCH:
                if (isGridOneFullScreenPlay) {
                    ScreenUtil.setPortrait(this);
                } else {
                    ScreenUtil.setScreenRotationSwitch(this, mScreenWidth, mScreenHeight);
                }
                break;
            case EventConstant.VIEW_CLICK_PLAYING:
                // A tap while the menus are hidden first closes an open portrait speed list, then
                // shows the menus.
                if(toolbarVisibleStatus){
                    if (playSpeed != null && playSpeed.isShown()) {
                        playSpeed.setVisibility(View.GONE);
                        ivPlaySpeed.setSelected(false);
                    }
                    showMenuInterval();
                }else{
                    hideMenuInterval(false);
                }
                break;
            case EventConstant.VIEW_SAVE_RECORD_SUCCESS:
                showRecordTip();
                break;
            // A replay request from the play view searches 7200 seconds either side of its channel
            // time when the network is up. While the user has paused, the request is ignored.
            case EventConstant.VIEW_POST_PLAYBACK_AGAIN: {
                if (!isPlaying) {
                    return;
                }
                PlayView playView = (PlayView) messgseBean.data;
                long currentTime = playView.getmChannelInfoBean().getmNowdate();

                if (!NetworkUtil.isConnect(this)) {
                    ToastUtil.shortShow(this, R.string.net_none);
                    playView.getmPlayBackContainView().showLoadingText(getResources().getString(R.string.network_disconnect));
                    break;
                }

                searchFiles(currentTime - TWO_HOUESE_SECEND, currentTime + TWO_HOUESE_SECEND, false);
                break;
            }
            // Only a login failure of this channel's device counts. One second later, on a
            // background thread, every logged-out playback device is logged in again.
            case EventConstant.APIEVENT_DEVICE_LOGINFAIL: {
                DeviceInfoBean deviceInfoBean = (DeviceInfoBean) messgseBean.data;
                if (deviceInfoBean == null || !deviceInfoBean.getDeviceID().equals(mChannel.getDeviceID())) {
                    return;
                }
                // 延迟1秒后重新登录设备
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        DeviceListManager.getInstance().loginDevicesList(PlayBackChannelManager.getInstance().getAllPlayLogoutDevice(), true, true);
                    }
                }, 1000);
                break;
            }
            // When this device logs in again, is still in playback, the app is in front and the
            // user is playing, records from the current time to 7200 seconds later are searched.
            // Off Wi-Fi this also needs the mobile-data flag.
            case EventConstant.APIEVENT_DEVICE_LOGINSUCCESS: {
                if (!isPlaying) {
                    return;
                }

                DeviceInfoBean deviceInfoBean = (DeviceInfoBean) messgseBean.data;
                if (deviceInfoBean != null && mChannel.getDeviceID().equals(deviceInfoBean.getDeviceID())
                        && PlayBackChannelManager.getInstance().isDeviceInPlay(deviceInfoBean.getDeviceID())
                        && !CustomApplication.isAppBackGround) {
                    int connectType = NetworkUtil.getActiveNetworkType(this);
                    if (connectType != ConnectivityManager.TYPE_WIFI) {
                        if (CustomApplication.isAskMobileTraffic) {
                            //允许使用流量，自动播放视频(仅适用于该设备下的录像)
                            searchFiles(mChannel.getmNowdate(), mChannel.getmNowdate() + TWO_HOUESE_SECEND, false);
                        }
                    } else {
                        //不在后台，并且是设备重新登陆，自动播放视频(仅适用于该设备下的录像)
                        searchFiles(mChannel.getmNowdate(), mChannel.getmNowdate() + TWO_HOUESE_SECEND, false);
                    }
                }
                break;
            }

            //显示窗口全屏后需要修改标题栏UI
            case EventConstant.ONE_KEY_FULL_SCREEN_PLAYBACK:
                if (isFastDoubleClick()) {
                    return;
                }
                isGridOneFullScreenPlay = true;
                mCrossHandler.removeCallbacksAndMessages(null);
                ScreenUtil.setPortrait(this);
                onScreenChanged();
                break;

            case EventConstant.VIEW_DOUBLE_CLICK_PLAYING:
                // In portrait full screen a double tap first resets the zoom; only an unzoomed
                // view leaves full screen through clickBack.
                if(isGridOneFullScreenPlay){
                    if(playView != null) {
                        if(playView.getPlayBackScale() != 1){
                            playView.resetPlayBackScale();
                        }else{
                            clickBack();
                        }
                    }
                }
                break;

            case EventConstant.VIEW_PLAYCONTAINVIEW_SHOW_LOADINGVIEW:
                showLadingWhenNoNetWork();
                cancelUpdateRulerView();
                break;
        }
    }

    private void startUpdateRulerView() {
        if (handler != null) {
            // Removing the runnable before posting it keeps a single tick running, however often
            // this is called.
            handler.removeCallbacks(getPlayTime);
            handler.postDelayed(getPlayTime, 1000);
        }

    }

    private void cancelUpdateRulerView() {
        if (handler != null) {
            handler.removeCallbacks(getPlayTime);
        }
    }

    @UiThread
    void noNetGridTip(PlayView playView) {
        ToastUtil.shortShow(this, R.string.net_none);
        playView.getmPlayBackContainView().showLoadingText(getResources().getString(R.string.network_disconnect));
    }

    /**
     * enabled drives record, stream, speaker and speed. Capture and play/pause follow enabled or
     * isOpenCapture. Each button's parent gets the same clickable state, so its whole touch area
     * follows.
     */
    @UiThread
    void setMenuStatus(boolean enabled, boolean isOpenCapture) {
        //播放/暂停开关全程可用，与录像分别处理
        ivCapture.setEnabled(enabled || isOpenCapture);
        ((ViewGroup) ivCapture.getParent()).setClickable(enabled || isOpenCapture);
        recordVideo.setEnabled(enabled);
        recordVideoLand.setEnabled(enabled);
        ((ViewGroup) recordVideo.getParent()).setClickable(enabled);
        tvStreamType.setEnabled(enabled);
        tvStreamTypeLand.setEnabled(enabled);
        spa_tv_maliu.setEnabled(enabled);
        ((ViewGroup) tvStreamType.getParent()).setClickable(enabled);
        ivSpeaker.setEnabled(enabled);
        ivSpeakerLand.setEnabled(enabled);
        spa_ib_playAudio.setEnabled(enabled);
        ((ViewGroup) ivSpeaker.getParent()).setClickable(enabled);

        playPause.setEnabled(enabled || isOpenCapture);
        playPauseLand.setEnabled(enabled || isOpenCapture);
        spa_ib_pause.setEnabled(enabled || isOpenCapture);
        ((ViewGroup) playPause.getParent()).setClickable(enabled || isOpenCapture);
        ivPlaySpeed.setEnabled(enabled);
        spa_ib_speed.setEnabled(enabled);
        ((ViewGroup) ivPlaySpeed.getParent()).setClickable(enabled);
    }

    @UiThread
    void queryFailInternal() {
        // Runs when a search did not place the current time inside a segment. With segments
        // 100–200 and 300–400: time 250 has segments on both sides and jumps to 300; time 450 gets
        // [-1,-1,-1,400] and shows the error; time 50 jumps to the next start, 100.
        long currentTime = mChannel.getmNowdate();
        long[] periodWithCurrentTime = getPlayBackTime(currentTime, mChannel.getRecordBeanList());
        if (hasPlaybackMid(currentTime, mChannel)) {    //当前时刻在两段录像之间
            if (periodWithCurrentTime != null && periodWithCurrentTime[0] > 0) {
                if (playView.getmChannelInfoBean() != null) {
                    mChannel.setmPlayBackQueryFailed(false);
                    mChannel.setmNowdate(periodWithCurrentTime[0]);
                    updateRuleView(periodWithCurrentTime[0]);
                    fastForward(playView, periodWithCurrentTime[0]);
                } else {
                    playBack(periodWithCurrentTime[0], playView);
                }
            }
        } else if (periodWithCurrentTime == null || hasNoPlaybackRight(periodWithCurrentTime)) {
            //无权限，查询失败
            setMenuStatus(false, false);
            // Nothing to play: menus disabled, stream paused, tick stopped and error text shown,
            // and the channel is marked query-failed.
            playControlPause();
            cancelUpdateRulerView();
            setPlayViewFocus(0, false, playView.getmChannelInfoBean().getmNowdate(), false, false);
            showError(playBackContainView._LoaddingView, playView);
            ChannelInfoBean mChannelInfoBean = playView.getmChannelInfoBean();
            if (mChannelInfoBean != null) {
                mChannelInfoBean.setmPlayBackQueryFailed(true);
                if (playView.getmPlayBackContainView() != null) {
                    playView.getmPlayBackContainView().setChannelCameraName(mChannelInfoBean.getVideoChlDetailInfoBean().getSzChlName());
                }
            }
        } else { //跳到最近的录像片段播放
            mChannel.setmPlayBackQueryFailed(false);
            mChannel.setmNowdate(periodWithCurrentTime[0]);
            updateRuleView(periodWithCurrentTime[0]);
            fastForward(playView, periodWithCurrentTime[0]);
        }
    }

    /**
     * Error 105 is turned into text through ErrorCodeUtil for the device protocol. For protocols 1
     * and 2 it is first replaced by 11203. Any other code shows the no-video text.
     */
    private void showError(PlayLoadingView loadingView, PlayView fromPlayView) {
        if (loadingView == null || fromPlayView == null) {
            return;
        }
        ChannelInfoBean channelInfoBean = fromPlayView.getmChannelInfoBean();
        if (channelInfoBean == null) {
            return;
        }

        String errorString = "";
        int errorCode = channelInfoBean.getLastError();
        if(errorCode == 105) {
            int protocol = 0;
            if (fromPlayView.getmChannelInfoBean() != null && fromPlayView.getmChannelInfoBean().getDeviceInfoBean() != null) {
                protocol = fromPlayView.getmChannelInfoBean().getDeviceInfoBean().getMediaProtocol();
            }

            if (protocol == 1 || protocol == 2) {
                errorCode = 11203;
            }

            errorString = ErrorCodeUtil.getStringByErrorCode(protocol, CustomApplication.getInstance(), errorCode, true);

        } else {
            errorString = getString(R.string.play_back_no_video);
        }

        loadingView.setErrorString(errorString);

    }

    @UiThread
    void queryFailed() {
        if (playView == null) {
            return;
        }
        // If a drag already started playing, only the tag is cleared; otherwise the failure is
        // handled by queryFailInternal.
        Object data = playView.getTag(ALREADY_PLAY);
        if (data != null && (Boolean)data) { //拖动时已开始播放，只清除标记
            playView.setTag(ALREADY_PLAY, false);
        } else {
            queryFailInternal();
        }
    }

    @UiThread
    void querySucceed(long currentTime, PlayView playView, boolean isGridPlayback) {
        if (playView == null) {
            return;
        }
        // Enables the menus and clears the failed flag. If a drag already started playing, only
        // the ruler moves. Otherwise the open stream seeks through fastForward, unless
        // isGridPlayback is set or the play view has no channel bean, in which case playBack opens
        // a stream.
        setMenuStatus(true, false);
        if(playView.getmChannelInfoBean() != null) {
            playView.getmChannelInfoBean().setmPlayBackQueryFailed(false);
        }
        Object data = playView.getTag(ALREADY_PLAY);
        if (data != null && (Boolean)data) { //拖动时已开始播放，只更新时间轴
            playView.setTag(ALREADY_PLAY, false);
            updateRuleView(currentTime);
        } else {
            if (playView.getmChannelInfoBean() != null && !isGridPlayback) {
                fastForward(playView, currentTime);
            } else {
                playBack(currentTime, playView);
            }
        }
    }

    // 按两小时分段查询录像，主码流查不到时改用辅码流再查一次
    @Background
    protected void searchFiles(long beginTime, long endTime, boolean isGridPlayback) {

        // The channel lock is held for the whole search, so pause, resume and playBack wait for
        // it. The search stops early without a player, without network (showing the offline tip),
        // or without a channel bean or device. querySuccess means the channel time lies inside a
        // found segment.
        synchronized (mChannel.getLock()) {

            if (playView == null || playView.mPlayer == null) {
                return;
            }
            if (!NetworkUtil.isConnect(this)) {
                noNetGridTip(playView);
                return;
            }

            ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();
            if (channelInfoBean == null) {
                return;
            }

            long currentTime = channelInfoBean.getmNowdate();
            DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(channelInfoBean.getDeviceID());
            if (deviceInfoBean == null) {
                return;
            }

            ArrayList<RecordBean> recordArray = channelInfoBean.getRecordBeanList();
            boolean querySuccess = searchFilesEveryTwoHours(deviceInfoBean, channelInfoBean, playView, beginTime, endTime, recordArray);

            if (querySuccess) {
                querySucceed(currentTime, playView, isGridPlayback);
            } else {
                // The second try changes stream type only from 3 to 1. If it also fails the type
                // goes back to 3, and both tries append to the same list.
                if (channelInfoBean.getPlayBackStream() == 3) {
                    channelInfoBean.setPlayBackStream(1);
                    if (searchFilesEveryTwoHours(deviceInfoBean, channelInfoBean, playView, beginTime, endTime, recordArray)) {
                        querySucceed(currentTime, playView, isGridPlayback);
                    } else {
                        channelInfoBean.setPlayBackStream(3);
                        queryFailed();
                    }
                } else {
                    queryFailed();
                }
            }
        }
    }

    /**
     * Queries the range in 7200-second chunks. Begin 1000 and end 16000 give [1000,8200],
     * [8200,15400] and [15400,16000]. Results are appended, lastError keeps the last chunk's
     * result, and the list is sorted and stored on the channel. The return value is hasRecord for
     * the channel time, not the query results, and end ≤ begin makes no query.
     */
    private boolean searchFilesEveryTwoHours(DeviceInfoBean device, ChannelInfoBean channelInfoBean, PlayView playView, long beginTimes, long endTimes, ArrayList<RecordBean> recordArray) {
        PlayerWrapper player = playView.mPlayer;
        if (recordArray == null || player == null) {
            return false;
        }

        int result = -1;
        int len = recordArray.size();
        channelInfoBean.setLastError(result);

        while(endTimes > beginTimes) {
            ArrayList<RecordBean> tempRecordArray = new ArrayList<>();
            if( (endTimes - beginTimes) >= TWO_HOUESE_SECEND) {
                result  = player.getRecordList(device, channelInfoBean, beginTimes, beginTimes + TWO_HOUESE_SECEND, channelInfoBean.getPlayBackStream()
                        , tempRecordArray, false);
                recordArray.addAll(tempRecordArray);
            } else {
                result = player.getRecordList(device, channelInfoBean, beginTimes, endTimes, channelInfoBean.getPlayBackStream()
                        , tempRecordArray, false);
                recordArray.addAll(tempRecordArray);
            }
            channelInfoBean.setLastError(result);
            beginTimes += TWO_HOUESE_SECEND;
        }

        Collections.sort(recordArray);
        channelInfoBean.setRecordBeanList(recordArray);
        return hasRecord(channelInfoBean.getmNowdate());
    }



    private void showRecordTip() {
        // Runs after a recording is saved. It reloads the album's videos and shows the first
        // entry's thumbnail, and tapping opens the album on videos. The tip is brought to front
        // and fades after one second.
        final View root = screenShotTip;
        final ImageView imageView = (ImageView) root.findViewById(R.id.iv_pic_thumb);
        final TextView textView = (TextView) root.findViewById(R.id.tip_string);

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDoubleClick()) {
                    return;
                }

                Intent intentDetail = new Intent();
                intentDetail.putExtra("isPic", false);
                intentDetail.setClass(mContext, InnerUtil.parse(AlbumActivity.class));
                mContext.startActivity(intentDetail);
            }
        });

        String uid = SharedXmlUtil.getInstance(mContext).read("uid", null);
        AlbumActivity.initVideo(uid);
        int position = 0;
        FileBean file = AlbumActivity.mVideoBeans.get(position);

        final ImageView videoImage = (ImageView) root.findViewById(R.id.video_type);
        videoImage.setVisibility(View.VISIBLE);
        textView.setText(R.string.recording_saved_successfully);
        root.setVisibility(View.VISIBLE);
        String filePath = file.getThumbPath();
        PicassoUtil.getInstance().showLocalImage(imageView, filePath, 120, 90);

        root.bringToFront();
        root.postDelayed(new Runnable() {
            @Override
            public void run() {
                AbViewUtil.startFadeAnim(root);
            }
        }, 1000);
    }

    /**
     * Seeks the open stream on a background thread. On success, protocol-0 devices are also
     * resumed, the ruler and pause icons update on the main thread, the tick restarts, loading
     * hides, isPlaying turns true and the menus are enabled. A failed seek, or no device info,
     * falls back to playBack.
     */
    private void fastForward(final PlayView playView, final long time) {
        if (playView == null) {
            return;
        }
        final ChannelInfoBean channel = playView.getmChannelInfoBean();
        if (channel == null) {
            return;
        }
        final PlayerWrapper player = playView.mPlayer;
        if (player == null) {
            return;
        }

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int ret = -1;
                if (channel.getDeviceInfoBean() != null) {
                    ret = player.PlayCtrlSetPlayTime(mChannel, time);
                }
                if (ret == 0) {
                    if (mChannel.getDeviceInfoBean() != null && mChannel.getDeviceInfoBean().getMediaProtocol() == 0) {
                        playControlResume();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateRuleView(time);
                            playPause.setImageDrawable(getResources().getDrawable(R.drawable.selector_playback_pause_port));
                            playPauseLand.setImageDrawable(getResources().getDrawable(R.drawable.selector_playback_pause_land));
                            spa_ib_pause.setImageDrawable(getResources().getDrawable(R.drawable.selector_playback_pause_land));
                        }
                    });
                    startUpdateRulerView();
                    hideLoading();
                    isPlaying = true;
                    setMenuStatus(true, false);

                } else {
                    playBack(time, playView);
                }
            }
        });

    }

    /**
     * Runs on the UI thread 500 ms after the call. It halves the loading background's alpha and
     * hides the loading view.
     */
    @UiThread(delay = 500)
    void hideLoading() {
        playBackContainView._LoaddingView.setBackgroundAlpha(0.5f);
        playView.getmPlayBackContainView().hideLoadingView();
    }


    /**
     * Posts itself every second, and getPlayingTime does the work on a background thread.
     */
    private Runnable getPlayTime = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(this);
            getPlayingTime();
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Opens playback at currentTime, in seconds; negative times are ignored. Logged-out devices
     * are logged in first. Under the lock the loading view shows and stopPlayBack leaves the
     * handle at -1, so the branch below opens a new stream.
     */
    @Background(id = "playBack_task")
    void playBack(long currentTime, PlayView playView) {

        if (currentTime < 0) {
            return;
        }

        //进行回放操作前，需要重新将设备登录
        DeviceListManager.getInstance().loginDevicesList(PlayBackChannelManager.getInstance().getAllPlayLogoutDevice(), true, true);

        synchronized (mChannel.getLock()) {
            playBackContainView.showLoadingView();
            stopPlayBack();

            if (mChannel != null && playView.mPlayer != null) {

                // Java monitors are reentrant, so these nested blocks on the same lock do not
                // block the thread that already holds it.
                synchronized (mChannel.getLock()) {
                    long userId = ChannelListManager.getInstance().getUserId(mChannel);
                    // A user id of -1 means the device has no login, so the network-disconnected
                    // text is shown.
                    if (userId == -1) {
                        playBackContainView.showLoadingText(getResources().getString(R.string.network_disconnect));
                        playBackContainView.setChannelCameraName(mChannel.getVideoChlDetailInfoBean().getSzChlName());
                    } else {
                        long[] periodWithCurrentTime = getPlayBackTime(currentTime, mChannel.getRecordBeanList());
                        if (periodWithCurrentTime != null) {
                            if (hasNoPlaybackRight(periodWithCurrentTime)) {
                                queryFailed();
                                return;
                            }
                            // A time before a segment moves to that segment's start. With a
                            // segment 300–400 and time 250, the result is [300,400,-1,0] and
                            // playback starts at 300.
                            if (periodWithCurrentTime[PLAYBACK_CURRENT_TIME_IN_RECORD] < 0) {
                                currentTime = periodWithCurrentTime[0];
                                mChannel.setmNowdate(currentTime);
                            }

                            if (mChannel.getPlayBackUlStreamHandle() == -1) {
                                synchronized (mChannel.getLock()) {
                                    if (playView.mPlayer != null) {
                                        MutableLongBean handle = new MutableLongBean(-1);
                                        int streamType = mChannel.getPlayBackStream();
                                        int channel = mChannel.getChannel();
                                        int protocol = 0;
                                        if (mChannel.getByDVRType() == 2) {
                                            protocol = 2;
                                        } else {
                                            DeviceInfoBean deviceInfoBean = mChannel.getDeviceInfoBean();
                                            if (deviceInfoBean != null)
                                                protocol = deviceInfoBean.getMediaProtocol();
                                        }

                                        int dwAccessProtocol = mChannel.getVideoChlDetailInfoBean().getDwAccessProtocol();
                                        int recordLocation = mChannel.getRecordLocation();
                                        String deviceId = mChannel.getDeviceID();
                                        int lastError = -1;

                                        // Protocols 1 and 3, and protocol 2 unless its access
                                        // protocol is 2, use a window of currentTime ± 39600.
                                        // Protocol 0, and protocol 2 with access protocol 2, use
                                        // PlaybackUtil's fixed start and end.
                                        if (protocol != 0 && (protocol != 2 || dwAccessProtocol != 2)) {
                                            long startTime = currentTime - 39600L;
                                            long endTime = currentTime + 39600L;
                                            lastError = playView.mPlayer.PlayBackByTimeEx(deviceId, userId, channel, streamType, recordLocation, startTime, endTime, currentTime, handle);
                                        } else {

                                            lastError = playView.mPlayer.PlayBackByTimeEx(deviceId, userId, channel, streamType, recordLocation, PlaybackUtil.START_TIME, PlaybackUtil.END_TIME, currentTime, handle);
                                        }
                                        mChannel.setLastError(lastError);

                                        long playbackHandle = handle.getValue();
                                        mChannel.setPlayBackUlStreamHandle(playbackHandle);

                                        // On success, the play time is set, the view resumes, the
                                        // speed and sound are applied again and the channel time
                                        // is refreshed. The title then shows the channel name plus
                                        // the stream label.
                                        if (lastError == 0) {
                                            if (mChannel.getDeviceInfoBean() != null) {
                                                playView.mPlayer.PlayCtrlSetPlayTime(mChannel, currentTime);
                                            }
                                            playView.onPlaybackResumeView();
                                            setplayBackSpeedDelay();
                                            if (mChannel.isPlayBackSpeaking()) {
                                                checkAudioBackgroud(playView, true);
                                            }

                                            setPlayViewFocus(0, false, currentTime, true, true);
                                            //清除标识
                                            mChannel.setPlaybackNeedSkip(false);
                                            if (!playView.isPlayBackDelete()) {

                                                String stream = playView.getmPlayBackContainView().getCurrentPlayBackStream();
                                                playView
                                                        .getmPlayBackContainView().setChannelCameraName(
                                                        mChannel.getVideoChlDetailInfoBean().getSzChlName() + stream);

                                            }
                                        } else {
                                            // A failed open reports the error code to the listener
                                            // set in setListener, which shows the error text.
                                            if (playView.mOnPlayViewStateChangeListener != null) {
                                                playView.mOnPlayViewStateChangeListener.onPlayFail(protocol, lastError);
                                            }
                                        }
                                    }
                                }
                            } else {
                                playView.onPlaybackResumeView();
                                setplayBackSpeedDelay();
                                if (mChannel.isPlayBackSpeaking()) {
                                    checkAudioBackgroud(playView, true);
                                }

                                setPlayViewFocus(0, false, currentTime, true, true);
                                //清除标识
                                mChannel.setPlaybackNeedSkip(false);

                                if (!playView.isPlayBackDelete()) {

                                    String stream = playBackContainView.getCurrentPlayBackStream();
                                    playBackContainView.setChannelCameraName(
                                            mChannel.getVideoChlDetailInfoBean().getSzChlName() + stream);

                                }
                            }
                        } else if (isFirst) { //首次无录像结果时不提示失败
                            isFirst = false;
                        } else {
                            queryFailed();
                        }
                    }
                }
            }

            // The stream tap area is re-enabled after every attempt that passes the login check.
            flStreamType.setClickable(true);
        }
    }

    @Background
    void setplayBackSpeedDelay() {
        // On a background thread: restarts the tick, schedules the loading hide, waits one second,
        // then re-applies the stored speed id together with its sound rule.
        startUpdateRulerView();
        try {
            hideLoading();
            Thread.sleep(1 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        selectSpeed(singlePlayBackSpeedId);
    }

    @Background
    void setPlaybackSpeed(int speed) {
        // Sends the speed for the device protocol and the stream handle; without device info
        // nothing is sent.
        DeviceInfoBean deviceInfoBean = mChannel.getDeviceInfoBean();
        if (deviceInfoBean != null) {
            playerWrapper.PlayCtrlSetPlaySpeed(
                    deviceInfoBean.getMediaProtocol(),
                    mChannel.getPlayBackUlStreamHandle(), speed);
        }
    }

    /**
     * Returns four slots. Inside a segment: [begin, end, time, 0]. Before a segment: the nearest
     * later one as [begin, end, -1, 0]. After all segments: [-1, -1, -1, latest end]. With no
     * segments or a null list, it returns null. With segments 100–200 and 300–400, time 150 gives
     * [100,200,150,0], 250 gives [300,400,-1,0] and 450 gives [-1,-1,-1,400].
     */
    long[] getPlayBackTime(long currentTime, ArrayList<RecordBean> recordList) {
        long[] mTimes = new long[PLAYBACK_CURRENT_TIME_IN_RECORD + PLAYBACK_CURRENT_TIME_IN_RECORD];
        if (recordList == null) {
            return null;
        }

        int size = recordList.size();
        for (int i = 0; i < size; i++) {
            RecordBean info = recordList.get(i);
            if (currentTime < info.getlEndTime() && currentTime >= info.getlBeginTime()) {
                mTimes[0] = info.getlBeginTime();
                mTimes[1] = info.getlEndTime();
                mTimes[PLAYBACK_CURRENT_TIME_IN_RECORD] = currentTime;
                return mTimes;
            }
        }

        long nextStart = Long.MAX_VALUE;
        long preStart = 0;
        RecordBean nextRecord = null;
        RecordBean preRecord = null;
        for (RecordBean info : recordList) {
            if (currentTime <= info.getlBeginTime()) {
                if (nextStart > info.getlBeginTime()) {
                    nextStart = info.getlBeginTime();
                    nextRecord = info;
                }
            }
            if (currentTime >= info.getlEndTime()) {
                if (preStart < info.getlEndTime()) {
                    preStart = info.getlEndTime();
                    preRecord = info;
                }
            }
        }

        if (nextRecord != null) {
            mTimes[0] = nextRecord.getlBeginTime();
            mTimes[1] = nextRecord.getlEndTime();
            mTimes[PLAYBACK_CURRENT_TIME_IN_RECORD] = -1;
            return mTimes;
        } else if (preRecord != null) {
            mTimes[0] = -1;
            mTimes[1] = -1;
            mTimes[PLAYBACK_CURRENT_TIME_IN_RECORD] = -1;
            mTimes[PLAYBACK_CURRENT_TIME_IN_RECORD + 1] = preStart;
            return mTimes;
        } else {
            return null;
        }
    }

    private boolean hasNoPlaybackRight(long[] periodWithCurrentTime) {
        // True only for the "after all segments" result of getPlayBackTime. The result is also
        // stored in the field below.
        return hasNoPlaybackRight = periodWithCurrentTime[0] < 0 && periodWithCurrentTime[1] < 0
                && periodWithCurrentTime[PLAYBACK_CURRENT_TIME_IN_RECORD] < 0;
    }

    boolean hasNoPlaybackRight = false;

    void stopPlayBack() {
        // Nothing to stop when the handle is -1. The protocol is 2 for DVR type 2, otherwise the
        // device's protocol, and 0 without device info. The handle is reset to -1 so the next
        // playBack opens a new stream.
        if (mChannel.getPlayBackUlStreamHandle() == -1) {
            return;
        }
        synchronized (mChannel.getLock()) {

            int protocol = 0;
            if (mChannel.getByDVRType() == 2) {
                protocol = 2;
            } else {
                DeviceInfoBean deviceInfoBean = mChannel.getDeviceInfoBean();
                if (deviceInfoBean != null)
                    protocol = deviceInfoBean.getMediaProtocol();
            }

            playerWrapper.stopPlayBackEx(mChannel.getPlayBackUlStreamHandle(), protocol, mChannel.getDeviceID());
            mChannel.setPlayBackUlStreamHandle(-1);
        }

    }

    @Background
    void getPlayingTime() {
        // Skipped while the user is dragging the ruler.
        if (isRulerDrag) {
            return;
        }
        if (playView == null || playerWrapper == null) {
            return;
        }

        long time = mChannel.getmNowdate();

        // At speed 9 the time counts up locally, but once isUpdateRuler is true each time
        // divisible by 5 is read from the player. Time 1005 reads the player, while 1006 becomes
        // 1007. At other speeds every tick reads the player, and a value of 0 or less keeps the
        // old time.
        if(singlePlaybackSpeed == 9 && (time % 5 != 0 || !isUpdateRuler)) { //正常速度下本地递增，每5秒从播放器校准一次
            time++;
            mChannel.setmNowdate(time);
            if (!isUpdateRuler) {
                updateCount++;
                if (updateCount > 10) {
                    isUpdateRuler = true;
                }
            }
        } else {
            MutableLongBean timeBean = new MutableLongBean();
            if (mChannel.getDeviceInfoBean() != null) {
                playerWrapper.PlayCtrlGetPlayTime(mChannel, timeBean);
            }

            long value = timeBean.getValue();
            if (value > 0) {
                time = value;
                mChannel.setmNowdate(time);
            }
        }
        updateRuleView(mChannel.getmNowdate());
    }


    @UiThread
    void setPlayViewFocus(int index, boolean jumpTimeOnly, long jumpTime, boolean hasScaleData, boolean changeScale) {
        // Requests focus and resets the ruler update time and the skip flag. A positive jumpTime
        // keeps the channel time. A grid id above -1 also keeps it. Otherwise the time is read
        // from the player, and only a positive value is stored.
        if (playView == null || mChannel == null) {
            return;
        }

        playView.requestFocus();

        mChannel.setRulerViewUpdateTime(0);
        mChannel.setPlaybackNeedSkip(false);

        long nowTime;
        if (jumpTime > 0) {
            nowTime = mChannel.getmNowdate();
        } else {
            if (mChannel.getPlayBackIdInGrid() > -1) {
                nowTime = mChannel.getmNowdate();
            } else {
                MutableLongBean timeBean = new MutableLongBean();
                if (mChannel.getDeviceInfoBean() != null) {
                    playerWrapper.PlayCtrlGetPlayTime(mChannel, timeBean);
                }
                nowTime = timeBean.getValue();
            }
        }
        if (nowTime > 0) {
            mChannel.setmNowdate(nowTime);
        }
    }


    @Background
    void checkAudioBackgroud(PlayView playView, boolean isPlayAudio) {
        // On a background thread under the channel lock, and only with an open stream handle.
        // Switching off stops the player's sound, and stops the PCM output only when no intercom
        // handle is open. Switching on closes intercoms, installs a listener that passes each
        // decoded audio buffer to PCMUtil.playAudio, and starts the player's sound.
        if (playView == null) {
            return;
        }
        PlayerWrapper player = playView.mPlayer;
        if (player == null) {
            return;
        }
        synchronized (mChannel.getLock()) {
            if (mChannel.getPlayBackUlStreamHandle() == -1) {
                return;
            }
            if (!isPlayAudio) {
                //stop sound
                player.stopPlayAudioEx();
                if (PCMUtil.mVoiceComHandle == -1) {
                    PCMUtil.getInstance().stopPlayAudio();
                }
            } else {
                //play audio
                closeAllVoiceTalk();

                player.setNotifyListener(new PlayerWrapper.OnNotifyListener() {

                    @Override
                    public void onNotify(DeviceInfoBean mDevice) {

                    }

                    @Override
                    public void nativeNotifyExceptionCallBack(int dwType, long lUserId, int lChlID) {

                    }


                    @Override
                    public void nativeNotifyDecodeAudioData(byte[] audioBuf, int audioEncodeType, int audioBufLen, int temp) {
                        PCMUtil.getInstance().playAudio(audioBuf, audioBufLen, 8000, 2, null);
                    }

                    @Override
                    public void nativeNotifyVideoChlDetailInfo(String deviceID, int dwNumSharp, int dwNumTemp, VideoChlDetailInfoBean mVideoChlDetailInfoBean) {

                    }
                });
                player.startPlayAudioEx();
            }
        }

    }

    @Background
    void closeAllVoiceTalk() {
        // Stops voice input if an intercom handle is open, then clears the talking flags on every
        // real-time channel and the talk handles on every device. Exceptions are printed and the
        // remaining work is skipped.
        try {
            if (PCMUtil.mVoiceComHandle != -1) {
                PCMUtil.getInstance().stopInputVoice();
                CustomApplication.deviceVoiceTalkOpen = false;
            }

            List<ChannelInfoBean> channelList = RealPlayChannelManager.getInstance().getmListChannelInfoBean();
            for (int i = 0; i < channelList.size(); i++) {
                ChannelInfoBean channelInfoBean = channelList.get(i);
                if (channelInfoBean.isVoiceTalking()) {
                    channelInfoBean.setVoiceTalking(false);
                }
            }
            List<DeviceInfoBean> deviceList = DeviceListManager.getInstance().getAllDevicesBeans();
            for (int i = 0; i < deviceList.size(); i++) {
                DeviceInfoBean deviceInfoBean = deviceList.get(i);
                if (deviceInfoBean.getVoiceTalkingHandle() != -1) {
                    deviceInfoBean.setVoiceTalkingHandle(-1);
                    CustomApplication.deviceVoiceTalkOpen = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @UiThread
    void updateRuleView(long time) {
        // Converts seconds to the formatted time string the ruler expects. It does nothing while
        // the user is dragging.
        if (isRulerDrag) {
            return;
        }
        if (rulerView != null) {
            String currentTime = DateUtil.getStringByFormat(time * 1000, formatstr);
            rulerView.setCurrentTime(currentTime);
        }
    }

    boolean isNeedFindFile(long startSec, long endSec, ArrayList<RecordBean> recordArray) {

        // Returns true when the list is empty or when the range, given in milliseconds and
        // compared in seconds, reaches past the covered span. Segments 1000–5000 s with a range of
        // 500000–4000000 ms give true, because 1000 > 500. The list is sorted in place first.
        if (recordArray.size() == 0) {
            return true;
        }

        Collections.sort(recordArray);
        long startTimeSeconds = recordArray.get(0).getlBeginTime();
        long endTimeSeconds = recordArray.get(recordArray.size() - 1).getlEndTime();

        if (startTimeSeconds > startSec / 1000) {
            return true;
        }
        if (endTimeSeconds < endSec / 1000) {
            return true;
        }

        return false;
    }

    /**
     * Returns the segment containing the time, begin included and end excluded, or null.
     */
    RecordBean getPlayBackTimeRecordBean(long currentTime, ArrayList<RecordBean> recordList) {
        if (recordList == null) {
            return null;
        }

        int size = recordList.size();
        for (int i = 0; i < size; i++) {
            RecordBean info = recordList.get(i);
            if (currentTime < info.getlEndTime() && currentTime >= info.getlBeginTime()) {
                return info;
            }
        }

        return null;
    }

    // 时间轴绘制所用的录像片段集合
    @Override
    public List<RecordBean> getVideoInfoList() {
        // Called by the ruler to read the segments it draws from the channel.
        return mChannel.getRecordBeanList();
    }


    /**
     * Runs the drag-completion task on the main thread. onDestroy clears and nulls it, which stops
     * later posts.
     */
    private Handler onRulerDragCompleteHandler = new Handler(Looper.getMainLooper());


    /**
     * A single reusable runnable holding the latest drag arguments. setCurrentData overwrites them
     * in place.
     */
    class OnRulerDragCompleteTask implements Runnable {

        private long start;
        private long end;
        private long time;
        private boolean isZoomRulerView;

        public OnRulerDragCompleteTask(long s, long e, long t, boolean zoomRulerView) {
            start = s;
            end = e;
            time = t;
            isZoomRulerView = zoomRulerView;
        }

        public void setCurrentData(long s, long e, long t, boolean zoomRulerView) {
            start = s;
            end = e;
            time = t;
            isZoomRulerView = zoomRulerView;
        }

        @Override
        public void run() {
            dragToPlayback(time, start, end, isZoomRulerView);
        }
    }

    OnRulerDragCompleteTask onRulerDragCompleteTask;

    @Override
    public void onRulerDragComplete(long time, long startMiSeconds, long endMiSeconds, boolean isByImg, boolean isZoomRulerView) {
        // Clears the drag flag, then stores the newest arguments and re-posts the task. Several
        // completions that arrive before the main looper runs collapse into one dragToPlayback
        // call.
        isRulerDrag = false;
        if (playView == null || mChannel == null) {
            return;
        }
        if (onRulerDragCompleteTask == null) {
            onRulerDragCompleteTask = new OnRulerDragCompleteTask(startMiSeconds, endMiSeconds, time, isZoomRulerView);
        } else {
            onRulerDragCompleteTask.setCurrentData(startMiSeconds, endMiSeconds, time, isZoomRulerView);
        }

        if (onRulerDragCompleteHandler != null) {
            onRulerDragCompleteHandler.removeCallbacks(onRulerDragCompleteTask);
            onRulerDragCompleteHandler.post(onRulerDragCompleteTask);
        }
    }

    /**
     * Arguments in milliseconds are turned into seconds. A zoom only fetches records for the
     * uncovered parts of the visible range. A drag stops recording, moves the time, and seeks or
     * searches depending on whether the range was already queried.
     */
    void dragToPlayback(long time, long startMiSeconds, long endMiSeconds, boolean isZoomRulerView) {
        if (playView == null || playView.isPlayBackDelete() || mChannel == null) {
            return;
        }

        long startSec = startMiSeconds / 1000;
        long endSec = endMiSeconds / 1000;

        ArrayList<RecordBean> recordArray = mChannel.getRecordBeanList();

        // search video info
        if (isZoomRulerView) { // 缩放
            if (isNeedFindFile(startMiSeconds, endMiSeconds, recordArray)) {
                if (recordArray.size() == 0) {
                    searchFiles(startSec, endSec, false);
                } else {
                    long endTimeSeconds = recordArray.get(recordArray.size() - 1).getlEndTime();
                    long startTimeSeconds = recordArray.get(0).getlBeginTime();
                    // With records covering 1000–5000 s: visible 500–6000 searches 500–1000 and
                    // 5000–6000; visible 500–4000 searches only 500–1000; visible 2000–6000
                    // searches only 5000–6000.
                    if (startSec < startTimeSeconds && endSec > endTimeSeconds) {
                        searchFiles(startSec, startTimeSeconds, false);
                        searchFiles(endTimeSeconds, endSec, false);
                    } else if (startSec < startTimeSeconds && endTimeSeconds > endSec) {
                        searchFiles(startSec, startTimeSeconds, false);
                    } else if (startSec < endTimeSeconds && endSec > endTimeSeconds) {
                        searchFiles(endTimeSeconds, endSec, false);
                    } else {
                        searchFiles(startSec, endSec, false);
                    }
                }
            }
            return;
        } else {
            //hide the record view and delete record bitmap
            if (mChannel.isPlayBackRecording()) {
                recordVideo.setSelected(false);
                recordVideoLand.setSelected(false);
                playView.stopRecordVideo(false, 1);
                recordVideo.setSelected(false);
                recordVideoLand.setSelected(false);
            }

            // 拉动
            if (isNeedFindFile(startMiSeconds, endMiSeconds, recordArray)) { // 如果在未查询的区域内拖动
                mChannel.setmNowdate(time);
                boolean queryFail = true;
                for (RecordBean info : recordArray) {
                    if (time > info.getlBeginTime() && time < info.getlEndTime()) {
                        playView.setTag(ALREADY_PLAY, true);
                        mChannel.setmPlayBackQueryFailed(false);
                        fastForward(playView, time);
                        queryFail = false;
                        break;
                    }
                }
                if (queryFail) {
                    playView.getmPlayBackContainView().showLoadingView();
                }

                if (recordArray.size() > 0) {
                    long endTimeSeconds = recordArray.get(recordArray.size() - 1).getlEndTime();
                    long startTimeSeconds = recordArray.get(0).getlBeginTime();
                    if (startSec < startTimeSeconds && endSec > endTimeSeconds) {
                        searchFiles(startSec, startTimeSeconds, false);
                        searchFiles(endTimeSeconds, endSec, false);
                    } else if (startSec < startTimeSeconds && endTimeSeconds > endSec) {
                        searchFiles(startSec, startTimeSeconds, false);
                    } else if (startSec > startTimeSeconds && endSec > endTimeSeconds) {
                        searchFiles(endTimeSeconds, endSec, false);
                    } else if(startSec > endTimeSeconds){
                        searchFiles(endTimeSeconds, endSec, false);
                    } else if(endSec < startTimeSeconds) {
                        searchFiles(startSec, startTimeSeconds, false);
                    }
                } else {
                    searchFiles(startSec, endSec, false);
                }
            } else if (recordArray.size() > 0) {// 在已查询过的录像范围直接拉动的
                // Range already queried. The time is replaced by slot 2 of TimeFormatUtil's
                // result. No segment at or after it marks the channel failed; inside a segment
                // seeks there; before one jumps to that segment's start.
                time = TimeFormatUtil.changeTimeToStartAndEndTime(time)[2];
                mChannel.setmNowdate(time);

                long[] periodWithCurrentTime = getPlayBackTime(time, recordArray);
                if (periodWithCurrentTime == null || hasNoPlaybackRight(periodWithCurrentTime)) {
                    mChannel.setmPlayBackQueryFailed(true);
                } else {
                    if (periodWithCurrentTime[2] > 0) {
                        mChannel.setmPlayBackQueryFailed(false);
                        fastForward(playView, time);
                    } else if (periodWithCurrentTime[0] > 0) {
                        mChannel.setmPlayBackQueryFailed(false);
                        mChannel.setmNowdate(periodWithCurrentTime[0]);
                        fastForward(playView, periodWithCurrentTime[0]);
                        updateRuleView(periodWithCurrentTime[0]);
                    }
                }
            }
        }

        // update Menu
        String currentTime = DateUtil.getStringByFormat(time * 1000, formatstr);
        // The ruler ends on the final time, which can differ from the dragged time after the
        // adjustments above.
        rulerView.setCurrentTime(currentTime);
    }

    /**
     * 当时间面板拖动的时候执行
     */
    @Override
    public void onRulerIsDragIng() {
        // Stops the ruler tick and sets the drag flag, so the ruler stays where the user holds it.
        isRulerDrag = true;
        cancelUpdateRulerView();
    }

    @Override
    public void onCompleteScale(float baseScaleSize, int baseSpaceSeconds) {
        // Stores the finished zoom on the channel.
        mChannel.setmRulerSpace(baseScaleSize);
        mChannel.setmSpaceDistanceSeconds(baseSpaceSeconds);
    }

    @Override
    public void onOptionScale(int distanceMiSeconds) {
    }

    private void setPlaySpeedBG(int id) {
        // Clears every speed button in both speed views, then selects the one matching the
        // portrait id. Views not yet found are skipped.
        if (spa_land_speedbar != null) {
            spa_land_speedbar.findViewById(R.id.play_back_speed_quarter_land).setSelected(false);
            spa_land_speedbar.findViewById(R.id.play_back_speed_half_land).setSelected(false);
            spa_land_speedbar.findViewById(R.id.play_back_speed_one_land).setSelected(false);
            spa_land_speedbar.findViewById(R.id.play_back_speed_two_land).setSelected(false);
            spa_land_speedbar.findViewById(R.id.play_back_speed_four_land).setSelected(false);
            switch (id) {
                case R.id.play_back_speed_quarter: {
                    spa_land_speedbar.findViewById(R.id.play_back_speed_quarter_land).setSelected(true);
                    break;
                }
                case R.id.play_back_speed_half: {
                    spa_land_speedbar.findViewById(R.id.play_back_speed_half_land).setSelected(true);
                    break;
                }
                case R.id.play_back_speed_one: {
                    spa_land_speedbar.findViewById(R.id.play_back_speed_one_land).setSelected(true);
                    break;
                }
                case R.id.play_back_speed_two: {
                    spa_land_speedbar.findViewById(R.id.play_back_speed_two_land).setSelected(true);
                    break;
                }
                case R.id.play_back_speed_four: {
                    spa_land_speedbar.findViewById(R.id.play_back_speed_four_land).setSelected(true);
                    break;
                }
            }
        }
        if (playSpeed != null) {
            playSpeed.findViewById(R.id.play_back_speed_quarter).setSelected(false);
            playSpeed.findViewById(R.id.play_back_speed_half).setSelected(false);
            playSpeed.findViewById(R.id.play_back_speed_one).setSelected(false);
            playSpeed.findViewById(R.id.play_back_speed_two).setSelected(false);
            playSpeed.findViewById(R.id.play_back_speed_four).setSelected(false);
            switch (id) {
                case R.id.play_back_speed_quarter: {
                    playSpeed.findViewById(R.id.play_back_speed_quarter).setSelected(true);
                    break;
                }
                case R.id.play_back_speed_half: {
                    playSpeed.findViewById(R.id.play_back_speed_half).setSelected(true);
                    break;
                }
                case R.id.play_back_speed_one: {
                    playSpeed.findViewById(R.id.play_back_speed_one).setSelected(true);
                    break;
                }
                case R.id.play_back_speed_two: {
                    playSpeed.findViewById(R.id.play_back_speed_two).setSelected(true);
                    break;
                }
                case R.id.play_back_speed_four: {
                    playSpeed.findViewById(R.id.play_back_speed_four).setSelected(true);
                    break;
                }
            }
        }
    }

    @UiThread
    void selectSpeed(int id) {
        // Maps the portrait id to a speed value: quarter 7, half 8, one 9, two 10, four 11. For
        // DVR type 2, four sends 15. An unknown id keeps the old value.
        switch (id) {
            case R.id.play_back_speed_quarter:
                singlePlaybackSpeed = 7;
                ivPlaySpeed.setImageResource(R.drawable.selector_playback_speed_1_4);
                spa_ib_speed.setImageResource(R.drawable.selector_playback_speed_1_4_cross);
                break;
            case R.id.play_back_speed_half:
                singlePlaybackSpeed = 8;
                ivPlaySpeed.setImageResource(R.drawable.selector_playback_speed_1_2);
                spa_ib_speed.setImageResource(R.drawable.selector_playback_speed_1_2_cross);
                break;
            case R.id.play_back_speed_one:
                singlePlaybackSpeed = 9;
                ivPlaySpeed.setImageResource(R.drawable.selector_playback_speed_1);
                spa_ib_speed.setImageResource(R.drawable.selector_playback_speed_1_cross);
                break;
            case R.id.play_back_speed_two:
                singlePlaybackSpeed = 10;
                ivPlaySpeed.setImageResource(R.drawable.selector_playback_speed_2);
                spa_ib_speed.setImageResource(R.drawable.selector_playback_speed_2_cross);
                break;
            case R.id.play_back_speed_four:
                singlePlaybackSpeed = 11;
                if(mChannel.getByDVRType() == 2) {
                    singlePlaybackSpeed = 15;
                }
                ivPlaySpeed.setImageResource(R.drawable.selector_playback_speed_4);
                spa_ib_speed.setImageResource(R.drawable.selector_playback_speed_4_cross);
                break;
        }

        // Sound stays on only at speed one with the channel's speaking flag set. Every other speed
        // switches sound off and clears the speaker buttons, but keeps the flag.
        if(id == R.id.play_back_speed_one &&
                playView.getmChannelInfoBean() != null &&
                playView.getmChannelInfoBean().isPlayBackSpeaking()) {
            ivSpeaker.setSelected(true);
            ivSpeakerLand.setSelected(true);
            spa_ib_playAudio.setSelected(true);
            checkAudioBackgroud(playView, true);
            if(playView.getmPlayBackContainView() != null) {
                playView.getmPlayBackContainView().setSpeakView(true);
            }
        } else {
            ivSpeaker.setSelected(false);
            ivSpeakerLand.setSelected(false);
            spa_ib_playAudio.setSelected(false);
            checkAudioBackgroud(playView, false);
            if(playView.getmPlayBackContainView() != null) {
                playView.getmPlayBackContainView().setSpeakView(false);
            }
        }


        // Sends the speed, closes both speed panels and shows the menus with a fresh five-second
        // hide.
        setPlaybackSpeed(singlePlaybackSpeed);
        if (playSpeed != null && playSpeed.isShown()) {
            playSpeed.setVisibility(View.GONE);
            ivPlaySpeed.setSelected(false);
        }
        if (spa_land_speedbar != null) {
            spa_land_speedbar.setVisibility(View.GONE);
        }

        // 出现5秒后隐藏控制菜单
        showMenuInterval();
    }

    private void initPlaySpeedLand() {
        // The side speed bar is 120 dp wide and full height in landscape, and 80 x 255 dp on a
        // transparent background in portrait full screen.
        if (spa_land_speedbar != null) {
            ViewGroup.LayoutParams params = spa_land_speedbar.getLayoutParams();
            //横屏
            if(!isGridOneFullScreenPlay) {
                params.width = ScreenUtil.dip2px(this, 120);
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                spa_land_speedbar.setLayoutParams(params);
                spa_land_speedbar.setBackgroundColor(getResources().getColor(R.color.color_land_dialog_background));
                //竖屏全屏
            } else {
                params.width = ScreenUtil.dip2px(this, 80);
                params.height = ScreenUtil.dip2px(this, 255);
                spa_land_speedbar.setLayoutParams(params);
                spa_land_speedbar.setBackgroundColor(getResources().getColor(R.color.sixty_transparent_bg));
            }
        }
    }

    private void showLadingWhenNoNetWork() {
        // Shows the loading view with the network-disconnected text and the channel name. It is
        // skipped when the container has no live play view or channel.
        PlayView playView = playBackContainView.getPlayView();
        if (playView == null || playView.isDelete() || playView.getmChannelInfoBean() == null) {
            return;
        }
        playBackContainView.showLoadingView();
        playBackContainView.showLoadingText(getResources().getString(R.string.network_disconnect));
        playBackContainView.setChannelCameraName(playView.getmChannelInfoBean().getVideoChlDetailInfoBean().getSzChlName());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
		//点击面板以外的地方，隐藏滑动条
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();
            Rect rulerviewRect = new Rect();
            vrs_rl_rulerview_seekbar.getGlobalVisibleRect(rulerviewRect);
            if (!rulerviewRect.contains(x, y)) {
                vrs_ib_open_seek_bar.setSelected(false);
                if (vrs_rl_seek_bar.isShown()) {
                    vrs_rl_seek_bar.setVisibility(View.GONE);
                    vrs_rl_seek_bar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_up_out));
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void initBaseTitle() {
        //标题栏高度包含状态栏高度
        if(null != topBar){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
            layoutParams.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            topBar.setLayoutParams(layoutParams);
        }
    }

    /**
     * Static flag for portrait full-screen mode. The rotate button and the one-key event set it,
     * while back and iniTheme clear it.
     */
    public static boolean isGridOneFullScreenPlay;

    /**
     * Returns true when less than 500 ms passed since the last accepted click. Only accepted
     * clicks update the time, so clicks at 0, 300 and 600 ms give false, true and false. A
     * difference of zero or less counts as a new click.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onTouch() {

    }

    @Override
    public void onEventMainThread(APIMessageBean messgseBean) {

    }

    @Override
    public void setSubClassContext() {

    }

}
