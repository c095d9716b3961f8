/*
 * Manages one playback window tile: it hosts a PlayView inside the root container and draws a
 * loading overlay, a channel-name label, recording and speaking icons and a full-screen button
 * over it. One of the addPlayView overloads attaches or creates the PlayView and sets the overlay
 * from the channel's state. The PlayView reports back through onPlayOk and onPlayFail, which post
 * to the shared Handler to update the label and overlay. Showing the overlay arms a single 30
 * second timer that pauses the player and shows a network error if playback has not succeeded by
 * then. Taps and long presses are sent to other screens as EventBus messages, and deletion stops
 * the stream on a background thread before resetting the tile on the UI thread.
 */
package lanvitia.playgrid.view.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.manager.PlayBackChannelManager;
import lanvitia.operation.util.DensityUtil;
import lanvitia.operation.util.ErrorCodeUtil;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.PlaybackUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.playgrid.view.Interface.OnDoubleClickListenner;
import lanvitia.playgrid.view.Interface.OnPlayViewStateChangeListener;
import lanvitia.view.activity.PlaybackControlActivity;
import lanvitia.view.activity.SinglePlaybackActivity;

/**
 * 视频容器
 */
@EViewGroup(R.layout.item_play_view_windows)
public class PlayBackContainView extends RelativeLayout implements OnPlayViewStateChangeListener {

    /**
     * Gates the extra logging blocks; the flag is fixed at compile time.
     */
    private static final boolean debug = true;

    /**
     * Passed as the last argument when the second addPlayView overload builds a new PlayView.
     */
    public static final int SI_FEN_PIN = 2;

    /**
     * Set as the screen mode by the first addPlayView overload and passed as the loading view's
     * flag.
     */
    public static final int YI_FEN_PIN = 1;

    private Context mContext;

    @ViewById(R.id.playview_container_bg)
    public ViewGroup mPlayviewContainer_bg;

    @ViewById(R.id.playview_container_root)
    public ViewGroup mPlayviewContainer_root;

    @ViewById(R.id.playview_addvideo)
    ImageView _AddVideo;

    @ViewById(R.id.windows_Text)
    TextView mChannelText;

    @ViewById(R.id.loaddingview)
    public PlayLoadingView_ _LoaddingView;

    @ViewById(R.id.playview_win_border_frame)
    public ViewGroup _PlayViewBorderContainer;

    private PlayView _PlayView;

    private Handler _Handler;

    int addIconWidth = -1;

    /**
     * Replaced by every addPlayView overload, so the default of 2 holds only until the first one
     * runs.
     */
    private int mScreenMode = 2;

    @ViewById
    ImageView ipvw_iv_record;

    @ViewById(R.id.ipvw_tv_record_time)
    TextView tvRecordTime; // 录像时间

    @ViewById
    ImageView ipvw_iv_speak; // 喊话

    @ViewById
    public ImageView ipvw_iv_full_screen;

    /**
     * Set only by the two-argument constructor; when true, main() hides the add-video icon.
     */
    private boolean isSinglePlayView;

    public PlayBackContainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public PlayBackContainView(Context context, boolean isSinglePlayView) {
        super(context);
        this.mContext = context;
        this.isSinglePlayView = isSinglePlayView;
    }

    public PlayBackContainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    /**
     * Holds at most one pending 30 s loading timeout; null means none is armed. showLoadingText,
     * hideLoadingView and the task itself each cancel it and set it back to null.
     */
    public Timer loadingTimeoutTimer;

    /**
     * Copied into every PlayView through setId; it stays -1 unless a caller sets it before
     * addPlayView.
     */
    public int viewId = -1;

    /**
     * Set to true only when the loading timeout fires, and reset to false whenever an error text
     * is shown or the overlay is hidden.
     */
    public boolean isNotDrawFrame = false;

    /**
     * Attaches a PlayView the caller already built, without setting layout params, and always
     * forces the screen mode to YI_FEN_PIN. Unlike the other overloads, it leaves the speaking
     * icon unchanged.
     */
    public void addPlayView(PlayView playView, ChannelInfoBean channelInfoBean, Handler handler) {
        mScreenMode = YI_FEN_PIN;
        _PlayView = playView;
        _Handler = handler;
        _PlayView.setId(viewId);
        _PlayView.setFocusable(true);
        _PlayView.setFocusableInTouchMode(true);

        // Falls back to a manual lookup in case view injection has not filled the field yet.
        if (null == _LoaddingView)
            _LoaddingView = (PlayLoadingView_) this.findViewById(R.id.loaddingview);

        _LoaddingView.set_PlayView(_PlayView);
        _LoaddingView.setFlag(YI_FEN_PIN);
        mPlayviewContainer_root.addView(_PlayView);

        // 回放时，窗口显示摄像头设备名称
        if (!channelInfoBean.isEmpty()) {
            String channelName = channelInfoBean.getVideoChlDetailInfoBean().getSzChlName();
            if (null != channelName) {
                setChannelCameraName(channelName);
            }

            if (channelInfoBean.getPlayBackUlStreamHandle() == -1) {
                showLoadingView();
            }

        } else {
            // 通道为空：标记窗口已删除并隐藏
            _PlayView.setPlayBackDelete(true);
            // Because the window is marked deleted, later calls to showLoadingView and
            // showLoadingText return without doing anything for it.
            _PlayView.setVisibility(View.GONE);
        }

        // Syncs the record icon and record-time text with the channel's recording flag; the same
        // is done in the other overloads.
        setVideoView(channelInfoBean.isPlayBackRecording());
    }

    /**
     * Builds a new PlayView sized width by height and passes this container as both its state
     * listener and its parent container. It then runs the same overlay and label setup as the
     * other overloads and returns the new view.
     */
    public PlayView addPlayView(int width, int height, Handler handler, ChannelInfoBean channelInfoBean,
                                int screenMode, DragDropPlayBackPageView addDragDropPlayBackPageView) {
        if (debug) {
            LogUtil.i(debug, LogUtil.wrapKeyValue("width", width) + LogUtil.wrapKeyValue("height", height)
                    + LogUtil.wrapKeyValue("channelInfoBean", channelInfoBean));
        }

        mScreenMode = screenMode;
        _PlayView = new PlayView(this.mContext, mScreenMode, channelInfoBean, this, this,
                SI_FEN_PIN);
        _Handler = handler;
        LayoutParams params = new LayoutParams(width, height);
        _PlayView.setLayoutParams(params);
        _PlayView.setId(viewId);
        _PlayView.setFocusable(true);
        _PlayView.setFocusableInTouchMode(true);
        if (null == _LoaddingView)
            _LoaddingView = (PlayLoadingView_) this.findViewById(R.id.loaddingview);

        _LoaddingView.set_PlayView(_PlayView);

        _LoaddingView.setFlag(YI_FEN_PIN);
        mPlayviewContainer_root.addView(_PlayView);

        // 回放时，窗口显示摄像头设备名称
        if (!channelInfoBean.isEmpty()) {
            String channelName = channelInfoBean.getVideoChlDetailInfoBean().getSzChlName();
            if (null != channelName) {
                setChannelCameraName(channelName);
            }

            if (channelInfoBean.getPlayBackUlStreamHandle() == -1) {
                showLoadingView();
            }

        } else {
            // 通道为空：标记窗口已删除并隐藏
            _PlayView.setPlayBackDelete(true);
            _PlayView.setVisibility(View.GONE);
        }

        setVideoView(channelInfoBean.isPlayBackRecording());
        setSpeakView(channelInfoBean.isPlayBackSpeaking());

        return _PlayView;
    }

    /**
     * 初始化播放窗口（复用已有的播放窗口）
     * 
     * @param width
     *            窗口计算的宽度
     * @param height
     *            窗口计算的高度
     * @param mode
     *            屏幕模式
     * @param handler
     * @param channelInfoBean
     *            通道信息
     * @param _PlayView
     *            播放窗口类
     * @return 播放窗口
     */
    public PlayView addPlayView(int width, int height, int mode, Handler handler, ChannelInfoBean channelInfoBean,
                                PlayView _PlayView) {
        mScreenMode = mode;
        this._PlayView = _PlayView;
        _Handler = handler;
        LayoutParams params = new LayoutParams(width, height);
        if (null != _PlayView) {
            _PlayView.setLayoutParams(params);
            _PlayView.setId(viewId);
            _PlayView.setFocusable(true);
            _PlayView.setFocusableInTouchMode(true);

            // Points the reused view's callbacks and container references at this tile, so
            // onPlayOk and onPlayFail arrive here and not at the container it was in before.
            _PlayView.setmOnPlayViewStateChangeListener(this);
            _PlayView.setmPlayBackContainView(this);
            _PlayView.setmShuZiDetectorPlayBAckContainView(this);
            _PlayView.setNeedClearView(true);
        }
        if (null == _LoaddingView)
            _LoaddingView = (PlayLoadingView_) this.findViewById(R.id.loaddingview);

        _LoaddingView.set_PlayView(_PlayView);

        // Uses the same value as YI_FEN_PIN.
        _LoaddingView.setFlag(1);
        if (null != _PlayView) {
            mPlayviewContainer_root.addView(_PlayView);
        }

        // 回放时，窗口显示摄像头设备名称
        if (!channelInfoBean.isEmpty()) {
            String channelName = channelInfoBean.getVideoChlDetailInfoBean().getSzChlName();

            if (null != channelName) {
                setChannelCameraName(channelName);
            }

            if (channelInfoBean.getPlayBackUlStreamHandle() == -1) {
                showLoadingView();
            }
        } else {
            // 通道为空：标记窗口已删除并隐藏
            if (null != _PlayView) {
                _PlayView.setPlayBackDelete(true);
                _PlayView.setVisibility(View.GONE);
            }
        }

        setVideoView(channelInfoBean.isPlayBackRecording());
        setSpeakView(channelInfoBean.isPlayBackSpeaking());

        return this._PlayView;
    }

    /**
     * An error code of 0 is ignored. Any other code is turned into text after a 3000 ms delay on
     * the shared Handler, shown on the overlay, and the channel is flagged as a failed query.
     */
    @Override
    public void onPlayFail(final int sdkType, final int errorcode) {
        // Captures the channel when the callback arrives, so the delayed task flags that bean even
        // if the PlayView is rebound in the meantime.
        final ChannelInfoBean getmChannelInfoBean = _PlayView.getmChannelInfoBean();
        if (errorcode == 0) {
            return;
        }
        _Handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != getmChannelInfoBean) {
                    ChannelInfoBean channelInfoBean = getmChannelInfoBean;
                    String errorString = ErrorCodeUtil.getStringByErrorCode(sdkType, mContext, errorcode, true);
                    showLoadingText(errorString);
                    channelInfoBean.setmPlayBackQueryFailed(true);

                }
            }
        }, 3000);

    }

    /**
     * Installs the change-SDK listener only once, the first time no listener is present, and then
     * shows the button with the given text on every call.
     */
    public void showChangeSdkButton(String str) {
        // 显示（播放标）视频切换按钮
        // 设置切换按钮的响应事件。
        if (null == _LoaddingView.getChangeSdkListener()) {
            PlayLoadingView.ChangeSdkListener changeSDK = new PlayLoadingView.ChangeSdkListener() {

                @Override
                public void changeSdk(DeviceInfoBean deviceInfoBean) {
                    // Saves the current protocol as the last one before switching. If automatic
                    // SDK choice is on (value 1), it turns it off and stores false under the
                    // device ID plus "autoSDK". It then sets protocol 1, stores it under the
                    // device ID plus "mediaProtocol", pushes the updated device info, and shows
                    // the overlay again, which re-arms the timeout.
                    SharedXmlUtil mSharedXmlUtil = SharedXmlUtil.getInstance(CustomApplication.getInstance()
                            .getApplicationContext());
                    // 记录切换前的协议
                    deviceInfoBean.setLastProtocol(deviceInfoBean.getMediaProtocol());

                    // 关闭自动选择SDK
                    if (1 == deviceInfoBean.getAutoSDK()) {
                        deviceInfoBean.setAutoSDK(0);
                        mSharedXmlUtil.write(deviceInfoBean.getDeviceID() + "autoSDK", false);
                    }

                    deviceInfoBean.setMediaProtocol(1);
                    mSharedXmlUtil.write(deviceInfoBean.getDeviceID() + "mediaProtocol", 1);

                    DeviceListManager.getInstance().modifyCloudDeviceInfo(deviceInfoBean, mContext);

                    showLoadingView();
                }
            };
            _LoaddingView.setChangeSdkListener(changeSDK);
        }
        _LoaddingView.showChangeSdkButton(str);
    }

    public void setRecordTimeEx(String value) {
        setRecordTimeUI(value);
    }

    @UiThread
    public void setRecordTimeUI(String value) {
        if (tvRecordTime != null){
            tvRecordTime.setText(value);
        }
    }

    @UiThread
    public void showLoadingText(String str) {

        // Has no effect when there is no PlayView or the window is marked deleted. Cancelling the
        // timer keeps the timeout from later replacing this error with the network-error text.
        if (null != _PlayView && !_PlayView.isPlayBackDelete()) {
            LogUtil.iKV(debug, "error", str);
            isNotDrawFrame = false;
            _LoaddingView.setErrorString(str);

            if (null != loadingTimeoutTimer) {
                loadingTimeoutTimer.cancel();
                loadingTimeoutTimer = null;
            }
        }
    }

    /**
     * Cancels any pending timeout before hiding the overlay, so a timer that fires late cannot
     * pause a stream that is already playing.
     */
    @UiThread
    public void hideLoadingView() {
        if (null != loadingTimeoutTimer) {
            loadingTimeoutTimer.cancel();
            loadingTimeoutTimer = null;
        }

        isNotDrawFrame = false;
        _LoaddingView.setVisibility(View.GONE);
    }

    public void setStateEx(boolean value) {
        setState(value);
    }

    public void setTitleStateEx(boolean value) {
        setTitleState(value);
    }

    public void setSectionTitleStateEx(boolean value) {
        setSectionTitleState(value);
    }

    /**
     * 设置全屏按钮的状态
     */
    @UiThread
    void setState(boolean state) {
        // The full-screen button is visible only in portrait, when state is true, the overlay is
        // hidden and playback is not paused. For example, with state true in portrait and the
        // overlay showing, the button is gone.
        if (state) {
            boolean isLandscape = ScreenUtil.isLandscape(mContext);
            if (isLandscape) {
                ipvw_iv_full_screen.setVisibility(View.GONE);

            } else {
                if (_LoaddingView.isShown() || PlaybackControlActivity.isPauseStatus) {
                    // gone全屏控件
                    ipvw_iv_full_screen.setVisibility(View.GONE);
                } else {
                    ipvw_iv_full_screen.setVisibility(View.VISIBLE);
                }
            }
        } else {
            ipvw_iv_full_screen.setVisibility(View.GONE);
        }

    }

    /**
     * 设置回放界面旋转按钮的状态
     */
    @UiThread
    void setTitleState(boolean state) {
        // The activity's rotate button is visible only when all of these hold: state is true, the
        // play view has initialized, the screen is landscape, the overlay is hidden, playback is
        // not paused, and the delete view is not shown. Every other case hides it, as long as the
        // button exists.
        if (state && PlaybackControlActivity.isPlayViewInit) {

            if (PlaybackControlActivity.apb_iv_rotate != null) {
                boolean isLandscape = ScreenUtil.isLandscape(mContext);
                if (isLandscape) {
                    if (_LoaddingView.isShown() || PlaybackControlActivity.isPauseStatus) {
                        PlaybackControlActivity.apb_iv_rotate.setVisibility(View.GONE);
                    } else {
                        if (PlaybackControlActivity.isDeleteViewShow) {
                            PlaybackControlActivity.apb_iv_rotate.setVisibility(View.GONE);
                        } else {
                            PlaybackControlActivity.apb_iv_rotate.setVisibility((View.VISIBLE));
                        }

                    }
                } else {
                    PlaybackControlActivity.apb_iv_rotate.setVisibility(View.GONE);
                }
            }
        } else {
            if (PlaybackControlActivity.apb_iv_rotate != null) {
                PlaybackControlActivity.apb_iv_rotate.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 设置单画面回放界面旋转按钮的状态
     */
    @UiThread
    void setSectionTitleState(boolean state) {
        // Same rule for the single-playback rotate button, but without the pause and delete-view
        // checks: visible in landscape only while the overlay is hidden.
        if (state) {
            if (SinglePlaybackActivity.spa_iv_rotate != null) {
                boolean isLandscape = ScreenUtil.isLandscape(mContext);
                if (isLandscape) {
                    if (_LoaddingView.isShown()) {
                        SinglePlaybackActivity.spa_iv_rotate.setVisibility(View.GONE);
                    } else {
                        SinglePlaybackActivity.spa_iv_rotate.setVisibility((View.VISIBLE));
                    }
                } else {
                    SinglePlaybackActivity.spa_iv_rotate.setVisibility((View.GONE));
                }
            }

        } else {
            if (SinglePlaybackActivity.spa_iv_rotate != null) {
                SinglePlaybackActivity.spa_iv_rotate.setVisibility((View.GONE));
            }
        }

    }

    @LongClick(R.id.playview_container_bg)
    void longClickPlayContainView() {
        // Sends this container as the payload so the receiver knows which tile was long-pressed.
        BaseMessageBean baseMessageBean = new BaseMessageBean(EventConstant.DEFAULT_PLAYBACK_GESTURE_LONG_CLICK, this);
        EventBusUtil.getInstance().post(baseMessageBean);
    }

    @Click(R.id.playview_addvideo)
    void clickAddVideo() {
        // 发送已选择的窗口标识
        String tag = "root" + PlaybackControlActivity.mFocusIndex;
        if (debug) {
            LogUtil.i(debug, LogUtil.wrapKeyValue("tag2", tag));
        }
        BaseMessageBean baseMessageBean = new BaseMessageBean(EventConstant.VIEW_PLAYBACKCONTAINVIEW_ADDVIEW, tag);
        EventBusUtil.getInstance().post(baseMessageBean);
    }

    @LongClick(R.id.playview_addvideo)
    void longClickAddVideo() {
        BaseMessageBean baseMessageBean = new BaseMessageBean(EventConstant.DEFAULT_PLAYBACK_GESTURE_LONG_CLICK, this);
        EventBusUtil.getInstance().post(baseMessageBean);
    }

    @UiThread
    public void showLoadingView() {
        if (null != _PlayView && !_PlayView.isPlayBackDelete()) {
            // Brought to the front so the overlay draws above the PlayView added to the root
            // container. The full-screen and rotate buttons are hidden while it is showing.
            _LoaddingView.bringToFront();
            _LoaddingView.setVisibility(View.VISIBLE);

            setState(false);
            setTitleState(false);
            setSectionTitleState(false);
            _LoaddingView.showLoaddingBtn();

            // Does nothing if a timeout is already pending, so repeated calls keep the first 30 s
            // window and do not restart it.
            LoaddingViewTimeoutTimer();
        }
    }

    /**
     * 加载窗口30S检测
     */
    void LoaddingViewTimeoutTimer() {
        if (null == loadingTimeoutTimer) {
            // The local reference lets the task cancel its own Timer even after the field has been
            // set to null elsewhere.
            final Timer timer = new Timer(true);
            loadingTimeoutTimer = timer;
            loadingTimeoutTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    loadingTimeoutTimer = null;
                    isNotDrawFrame = true;
                    if (null != _PlayView.mPlayer) {
                        DeviceInfoBean deviceInfoBean = _PlayView.getmChannelInfoBean().getDeviceInfoBean();
                        if (null != deviceInfoBean) {

                            long ulSessionHandle = _PlayView.getmChannelInfoBean().getPlayBackUlStreamHandle();
                            int sdkType = deviceInfoBean.getMediaProtocol();
                            _PlayView.mPlayer.PlayCtrlPause(sdkType, ulSessionHandle);
                        }
                    }

                    _LoaddingView.setErrorString(getResources().getString(R.string.networkerror_text));
                    if (_PlayView.getmChannelInfoBean() != null
                            && null != _PlayView.getmChannelInfoBean().getVideoChlDetailInfoBean().getSzChlName()) {
                        // setChannelCameraName is annotated @UiThread, so this call from the timer
                        // thread is posted to the UI thread.
                        setChannelCameraName(_PlayView.getmChannelInfoBean().getVideoChlDetailInfoBean().getSzChlName());
                    }

                }
            }, 30 * 1000);
        }
    }

    /**
     * 初始化控件
     */
    @AfterViews
    void main() {
        // Runs once views are injected: it makes the tile focusable and installs a listener that
        // tells single taps from double taps.
        LogUtil.i(debug);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        if (null == mPlayviewContainer_root) {
            mPlayviewContainer_root = (ViewGroup) this.findViewById(R.id.playview_container_bg);
        }

        // 增加监听
        mPlayviewContainer_bg.setOnClickListener(new OnDoubleClickListenner() {
            @Override
            public void onSingleClickCallback() {
                // A single tap posts a disable-scroll event with the value true.
                BaseMessageBean baseMessageBean = new BaseMessageBean(EventConstant.VIEW_DISABLE_SCROLL, true);
                EventBusUtil.getInstance().post(baseMessageBean);
            }

            @Override
            public void onDoubleClickCallback() {
                // A double tap posts the double-click-playing event with no payload.
                BaseMessageBean baseMessageBean = new BaseMessageBean(EventConstant.VIEW_DOUBLE_CLICK_PLAYING, null);
                EventBusUtil.getInstance().post(baseMessageBean);
            }
        });
        if (isSinglePlayView) {
            _AddVideo.setVisibility(View.GONE);
        }
    }

    /**
     * 按屏幕模式调整控件尺寸
     * 
     * @param flag
     *            屏幕模式
     */
    public void inintViewsFitstoScreen(int flag) {

        // This lookup goes through the border container rather than this view. The flag is set
        // only on this path.
        if (null == _LoaddingView) {
            _LoaddingView = (PlayLoadingView_) _PlayViewBorderContainer.findViewById(R.id.loaddingview);
            _LoaddingView.setFlag(YI_FEN_PIN);
        }
        TextView LoadTips = _LoaddingView.getmLoadText();
        if (addIconWidth == -1) {
            float totalWidth = CustomApplication.SCREEN_SHORT_LENGTH / 2.0F;
            addIconWidth = (int) (totalWidth * scale);
        }

        if (debug) {
            LogUtil.d(debug, LogUtil.wrapKeyValue("totalWidth", CustomApplication.SCREEN_SHORT_LENGTH)
                    + LogUtil.wrapKeyValue("addIconWidth", addIconWidth));
        }
        // 设置"添加"图标大小
        setPxSize(_AddVideo, addIconWidth, addIconWidth);

        switch (flag) {
            case 1:
                mChannelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                setSize(_AddVideo, 60, 60);

                if (LoadTips != null)
                    LoadTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);

                setSize(_LoaddingView.mLoadImg, 60, 60);
                setSize(_LoaddingView.mLaoding_refresh, 60, 60);
                break;
            case 2:
                mChannelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                setSize(_AddVideo, 48, 48);
                if (LoadTips != null) {
                    LoadTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                }
                setSize(_LoaddingView.mLoadImg, 48, 48);
                setSize(_LoaddingView.mLaoding_refresh, 48, 48);
                break;

            default:
                break;
        }
    }

    /**
     * 尺寸设置（dp）
     */
    public void setSize(View v, int dpWidth, int dpHeight) {
        // Converts dp to pixels with DensityUtil. The cast to RelativeLayout.LayoutParams means v
        // must already have RelativeLayout params, or a ClassCastException is thrown.
        int height = DensityUtil.dip2px(mContext, dpWidth);
        int width = DensityUtil.dip2px(mContext, dpHeight);
        LayoutParams params = (LayoutParams) v.getLayoutParams();
        params.height = height;
        params.width = width;

        if (debug) {
            LogUtil.d(debug, LogUtil.wrapKeyValue("height", params.height) + LogUtil
                    .wrapKeyValue("width", params.width));
        }

        v.setLayoutParams(params);
    }

    /**
     * 尺寸设置（px）
     */
    public void setPxSize(View v, int height, int width) {
        // Sets the size in raw pixels with height first; the same cast rule as setSize applies.
        LayoutParams params = (LayoutParams) v.getLayoutParams();
        params.height = height;
        params.width = width;

        if (debug) {
            LogUtil.d(debug, LogUtil.wrapKeyValue("height", params.height) + LogUtil
                    .wrapKeyValue("width", params.width));
        }

        v.setLayoutParams(params);
    }

    public PlayView getPlayView() {
        return _PlayView;
    }

    /**
     * The fraction of half the screen's short side used for the add icon in
     * inintViewsFitstoScreen.
     */
    public static final float scale = 0.15f;

    @AfterViews
    void initViews() {
        iniTheme(mContext);
        // Leaves a 2 px inset on every side inside the border container.
        _PlayViewBorderContainer.setPadding(2, 2, 2, 2);
    }

    void iniTheme(Context context) {
    }

    @UiThread
    public void setChannelCameraName(String cameraName) {
        // The label is shown only for a non-empty name. An empty name clears the text but does not
        // hide the label, so callers that reset it also set GONE themselves.
        mChannelText.setText(cameraName);
        if (!cameraName.equals("")) {
            mChannelText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the stream suffix added to the channel label. It returns "" when there is no PlayView
     * or the channel needs a playback restart. Stream type 1 gives the stream_clear string in
     * parentheses, type 3 gives stream_lc, and any other type gives "".
     */
    public String getCurrentPlayBackStream() {
        String ret = "";
        if (null != _PlayView) {
            if (null != _PlayView.getmChannelInfoBean().getDeviceInfoBean() && PlaybackUtil.getInstance()
                    .isNeedReStopPlayBack(_PlayView.getmChannelInfoBean())) {
                return "";
            }
            int streamType = _PlayView.getmChannelInfoBean().getPlayBackStream();
            if (1 == streamType) {
                ret = getResources().getString(R.string.stream_clear);
                ret = "(" + ret + ")";
            } else if (3 == streamType) {
                ret = getResources().getString(R.string.stream_lc);
                ret = "(" + ret + ")";
            }
        }
        return ret;
    }

    @UiThread
    public void setSpeakView(boolean isPlayBackSpeaking) {
        // The speaking icon shows only while speaking and when the activity's playback speed
        // equals 9.
        if (isPlayBackSpeaking && PlaybackControlActivity.mPlayBackSpeed == 9) {
            ipvw_iv_speak.setVisibility(View.VISIBLE);
        } else {
            ipvw_iv_speak.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NewApi")
    @UiThread
    public void setVideoView(boolean isPlayBackRecording) {
        // The record icon and the record-time text are always shown or hidden together.
        if (isPlayBackRecording) {
            ipvw_iv_record.setVisibility(View.VISIBLE);
            tvRecordTime.setVisibility(View.VISIBLE);
        } else {
            ipvw_iv_record.setVisibility(View.GONE);
            tvRecordTime.setVisibility(View.GONE);
        }

        LogUtil.i(true, "End");
    }

    @Click(R.id.ipvw_iv_full_screen)
    void clickFullScreen() {
        // Posts the one-key full-screen event with no payload.
        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.ONE_KEY_FULL_SCREEN_PLAYBACK, null));

    }

    @Override
    public void onPlayOk(final long ulStreamHandle) {
        // Returns without action when no PlayView is attached. Otherwise the label, overlay and
        // visibility updates are posted to the shared Handler.
        if (null == _PlayView) {
            return;
        }

        _Handler.post(new Runnable() {
            @Override
            public void run() {

                String channelName = _PlayView.getmChannelInfoBean().getVideoChlDetailInfoBean().getSzChlName();
                String playBackStream = getCurrentPlayBackStream();
                if (null != channelName && !_PlayView.isPlayBackDelete()) {
                    DeviceInfoBean deviceInfoBean = _PlayView.getmChannelInfoBean().getDeviceInfoBean();
                    // Doorbell devices get the bare channel name. Other devices get the name
                    // followed by the stream suffix, e.g. "Cam1" plus "(…)".
                    if (null != deviceInfoBean && deviceInfoBean.isDoorbell()) {// 门铃不拼码流
                        setChannelCameraName(channelName);
                    } else {
                        setChannelCameraName(channelName + playBackStream);
                    }
                }

                hideLoadingView();
                LogUtil.i(true,
                        "app speed test，live（playback）RulerIsDragIng end playview loading success : ");
                // Checked again after hiding the overlay, so a window deleted before this runnable
                // executes stays hidden.
                if (null == _PlayView || _PlayView.isPlayBackDelete()) {
                    return;
                }
                setPlayViewVisibility(View.VISIBLE);
            }
        });
        // Set right away, before the posted runnable runs; setTitleState reads this flag before it
        // will show the rotate button.
        PlaybackControlActivity.isPlayViewInit = true;
    }

    @Background
    void deleteBackground() {
        // Runs on a background thread. It copies the device's live and playback stream settings
        // back onto the channel, then stops the view while holding the channel's lock.
        ChannelInfoBean channelInfoBean = (_PlayView.getmChannelInfoBean());

        if (null != channelInfoBean) {
            setVideoView(false);
            DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
            if (null != deviceInfoBean) {
                // 还原设备的码流设置到通道上
                channelInfoBean.setRealPlayStream(deviceInfoBean.getRealPlayStream());
                channelInfoBean.setPlayBackStream(deviceInfoBean.getPlayBackStream());
            }
            synchronized (channelInfoBean.getLock()) {

                _PlayView.onStopView();
                _PlayView.setPlayBackDelete(true);
                // Resets the activity's focused tile to 0 and hands the visual reset to refreshUI
                // on the UI thread.
                PlaybackControlActivity.mFocusIndex = 0;
                refreshUI();
            }
        }
    }

    @UiThread
    void refreshUI() {
        // Hides the PlayView and label, cancels the overlay and its timer, resets the border to
        // the unfocused style, and clears this channel from the playback channel manager with
        // argument 1.
        _PlayView.setVisibility(View.GONE);
        setChannelCameraName("");
        mChannelText.setVisibility(View.GONE);

        hideLoadingView();
        _PlayViewBorderContainer.setBackgroundResource(R.drawable.live_item_gridview_outline_no_focus_selector);

        ChannelInfoBean channelInfoBean = (_PlayView.getmChannelInfoBean());
        PlayBackChannelManager.getInstance().clearPlayChannel(channelInfoBean, 1);
    }

    /**
     * Resets the tile after a single delete. When the PlayView's playMode is 2, it also hides the
     * full-screen and rotate buttons. It then posts the playback-deleted event with false.
     */
    @UiThread
    void singleDeleteRefreshUI() {
        _PlayView.setVisibility(View.GONE);
        if (_PlayView.playMode == 2) {
            setState(false);
            setTitleState(false);
        }
        setChannelCameraName("");
        mChannelText.setVisibility(View.GONE);

        hideLoadingView();

        EventBusUtil.getInstance().post( new BaseMessageBean(EventConstant.APIEVENT_PLAYBACK_DELETED, false));
    }

    @UiThread
    public void changeDefaultStyle() {
        // Resets the overlay, the label and the border without touching the PlayView or the
        // channel state.
        hideLoadingView();
        setChannelCameraName("");
        mChannelText.setVisibility(View.GONE);
        _PlayViewBorderContainer.setBackgroundResource(R.drawable.live_item_gridview_outline_no_focus_selector);

    }

    @UiThread
    public void setPlayViewVisibility(int visibility) {
        if (_PlayView != null) {
            _PlayView.setVisibility(visibility);
        }
    }
    @Override
    public void onYunTaiOperateOk() {

    }

    @Override
    public void onYunTaiOperateFail(final int errorCode) {

    }

    public ViewGroup getPlayviewContainer_root() {
        return mPlayviewContainer_root;
    }
}
