/*
 * Runs one video window of the live-play grid. addPlayView builds a PlayView for a channel, puts
 * it in the root container and links it to the loading overlay; this class then receives that
 * PlayView's play, failure, YunTai and RTMP-alarm callbacks as its state listener. On success it
 * hides the overlay, shows the channel name with a stream label, starts a recurring snapshot timer
 * and posts a stream-switch event; on failure it puts error text on the overlay. Clicks and long
 * clicks are passed on as event-bus messages. Most view changes go through @UiThread methods that
 * read static state on RealPlayActivity, so addPlayView must run before the callbacks, which need
 * the PlayView and Handler it stores.
 */
package lanvitia.playgrid.view.view;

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
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import lanvitia.application.BaseApplication;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.custom.MutableIntegerBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.RealPlayChannelManager;
import lanvitia.operation.util.DensityUtil;
import lanvitia.operation.util.ErrorCodeUtil;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.SDKUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.ScreenshotUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.playgrid.view.Interface.OnDoubleClickListenner;
import lanvitia.playgrid.view.Interface.OnPlayViewStateChangeListener;
import lanvitia.view.activity.RealPlayActivity;

@EViewGroup(R.layout.item_play_view_windows)
public class PlayContainView extends RelativeLayout implements OnPlayViewStateChangeListener
{
    /**
     * Grid mode values passed in as screenMode. onPlayOk squares the value to get windows per
     * page, so SI_FEN_PIN (2) gives 4; LIU_FEN_PIN and SHIER_FEN_PIN are already window counts.
     */
    public final static int YI_FEN_PIN = 1;
    public final static int SI_FEN_PIN = 2;
    public final static int JIU_FEN_PIN = 3;
    public final static int SHILIU_FEN_PIN = 4;
    public final static int LIU_FEN_PIN = 6;
    public final static int SHIER_FEN_PIN = 12;
    
    private static final int TIMEOUT_TIME = 10 * 1000;
    
    /**
     * DEBUG开关
     */
    private static final boolean debug = true;
    
    /**
     * Fraction of half the screen's short side that gives addIconWidth; with a 1080 px short side
     * that is 540 × 0.15 = 81 px.
     */
    public final static float scale = 0.15f;
    
    /**
     * playviewlayout的容器
     */
    @ViewById(R.id.playview_container_root)
    public ViewGroup mPlayviewContainer_root;
    
    /**
     * 顶部播放信息
     */
    @ViewById
    TextView windows_Text;
    
    /**
     * 录像时间
     */
    @ViewById(R.id.ipvw_tv_record_time)
    TextView tvRecordTime;
    
    /**
     * 录像信息
     */
    @ViewById
    ImageView ipvw_iv_record;
    /**
     * 语音信息
     */
    @ViewById
    ImageView ipvw_iv_speak;
    /**
     * 对讲信息
     */
    @ViewById
    ImageView ipvw_iv_intercom;
    
    /**
     * 巡航信息
     */
    @ViewById
    TextView cruise_sign;
    
    /**
     * 控件view的边框
     */
    @ViewById(R.id.playview_win_border_frame)
    public ViewGroup _PlayViewBorderContainer;
    
    /**
     * 添加按钮
     */
    @ViewById(R.id.playview_addvideo)
    ImageView _AddVideo;
    
    /**
     * 加载中的层
     */
    @ViewById(R.id.loaddingview)
    public PlayLoadingView_ _LoaddingView;
    
    @ViewById
    RelativeLayout playview_container_bg;
    
    @ViewById(R.id.ipvw_iv_full_screen)
    ImageView ipvw_iv_full_screen;
    
    /**
     * -1 means not yet computed; inintViewsFitstoScreen computes it once and keeps it for later
     * calls.
     */
    int addIconWidth = -1;
    
    private PlayView _PlayView;
    
    /**
     * Set to true by onPlayOk once the callback passes the handle and page checks, and never reset
     * in this class; while true, updateStreamDiagnosis adds the stream label to the title.
     */
    private boolean bPlayFlag = false;
    
    /**
     * Given to the PlayView as its view id in addPlayView, so the caller must set it before that
     * call.
     */
    public int viewId = -1;
    
    /**
     * Grid mode used by the page check in onPlayOk; it stays 2 until addPlayView stores the
     * caller's value.
     */
    private int mScreenMode = 2;
    
    private Context mContext;
    
    /**
     * Time of the last YunTai failure toast, used to show at most one toast per second.
     */
    private long lLastToastTime = 0;
    
    /**
     * Set by addPlayView; onPlayFail, onYunTaiOperateFail, onRTMPAlarm and showBtn post work to
     * it, so they must not run before addPlayView.
     */
    private Handler _Handler;
    
    public PlayContainView(Context context)
    {
        super(context);
        mContext = context;
    }
    
    public PlayContainView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
    }
    
    public PlayContainView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mContext = context;
    }
    
    /**
     * 根据窗口格数来添加PlayView到Page容器VIEW中
     */
    public PlayView addPlayView(int width, int height, Handler handler, ChannelInfoBean channelInfoBean,int screenMode,DragDropPageView dragDropPageView)
    {
        // Logs the requested size and channel only when debug is true.
        LogUtil.i(debug, LogUtil.wrapKeyValue("width", width) + LogUtil.wrapKeyValue("height", height)
                + LogUtil.wrapKeyValue("channelInfoBean", channelInfoBean));
        
        // Stored before the PlayView is built so that later onPlayOk page checks use this call's
        // grid mode.
        mScreenMode = screenMode;
        
        // This container is passed twice to the constructor, and the fixed 1 is the last argument.
        _PlayView = new PlayView(mContext, mScreenMode, channelInfoBean, this, this, 1);
        _Handler = handler;
        _PlayView.setLayoutParams(new LayoutParams(width, height));
        _PlayView.setId(viewId);
        _PlayView.setFocusable(true);
        _PlayView.setFocusableInTouchMode(true);
        // Falls back to a manual lookup when the overlay field was not bound, since the overlay is
        // needed straight away.
        if (_LoaddingView == null)
        {
            _LoaddingView = (PlayLoadingView_)findViewById(R.id.loaddingview);
        }
        // The overlay is linked to the PlayView before the PlayView joins the container.
        _LoaddingView.set_PlayView(_PlayView);
        mPlayviewContainer_root.addView(_PlayView);
        
        // A channel with content gets its name in the title; a stream handle of -1 shows the
        // overlay with its button and countdown, and any other handle shows the overlay without
        // the button.
        if (!channelInfoBean.isEmpty())
        {
            this.setChannelCameraName(channelInfoBean.getVideoChlDetailInfoBean().getSzChlName());
            //正在加载，则显示加载状态
            if (channelInfoBean.getRealPlayUlStreamHandle() == -1L)
            {
                showLoadingView(true);
            }
            //否则不显示按钮，等待播放成功回调
            else
            {
                showLoadingView(false);
            }
        }
        else
        {
            // Marking an empty channel as deleted makes showLoadingView, showLoadingText and
            // updateStreamDiagnosis return early for this window.
            _PlayView.setDelete(true);
            _PlayView.setVisibility(GONE);
        }
        
        // The badges follow the bean's flags in every case, including empty channels.
        setVideoView(channelInfoBean.isRecording());
        setSpeakView(channelInfoBean.isSpeaking());
        setInterComView(channelInfoBean.isVoiceTalking());

        setCruiseView(channelInfoBean.isCruise());
        return _PlayView;
    }
    
    @LongClick(R.id.playview_win_border_frame)
    void longClickPlayContainView()
    {
        // The container itself is the payload, so whoever handles the long click can tell which
        // window was pressed.
        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.DEFAULT_GESTURE_LONG_CLICK, this));
    }
    
    @Click(R.id.playview_addvideo)
    void clickAddVideo()
    {
        // Builds the tag from the focused grid id, not from this window's id; a focused id of 3
        // gives "root3".
        String tag2 = "root"+ RealPlayActivity.mFocusIdInGrid;
        LogUtil.i(debug, LogUtil.wrapKeyValue("tag2", (Object) tag2));
        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_PLAYCONTAINVIEW_ADDVIEW, tag2));
    }
    
    @LongClick(R.id.playview_addvideo)
    void longClickAddVideo()
    {
        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.DEFAULT_GESTURE_LONG_CLICK, this));
    }
    
    @UiThread
    public void showLoadingText(String error)
    {
        // While the overlay is paused, only the literal "pause" text gets through; any other
        // message is dropped so the pause message stays on screen.
        if (_LoaddingView.isPause() && !"pause".equals(error))
        {
            return;
        }
        
        // Deleted or missing PlayViews get no text, because their overlay is not shown.
        if (null == _PlayView || _PlayView.isDelete())
        {
            return;
        }
        LogUtil.iKV(debug, "error", error);
        
        //设置正去取流的文字
        if (!RealPlayChannelManager.getInstance().playViewHasRealPlayPermission(_PlayView))
        {
            // Without real-play permission, the passed text is ignored and the channel's last
            // error code is turned into text for the device's media protocol; if the device bean
            // is null, the overlay text is left unchanged.
            DeviceInfoBean deviceInfoBean = _PlayView.getmChannelInfoBean().getDeviceInfoBean();
            
            if (null != deviceInfoBean)
            {
                String stringByErrorCode =
                        ErrorCodeUtil.getStringByErrorCode(deviceInfoBean.getMediaProtocol(),
                        		mContext,
                                _PlayView.getmChannelInfoBean().getLastError(),
                                true);
                _LoaddingView.setErrorString(stringByErrorCode);
            }
        }
        else
        {
            _LoaddingView.setErrorString(error);
        }
    }
    
    @UiThread
    public void showTimeLimitLoadingText(String error)
    {
        // Unlike showLoadingText, this ignores the pause state and the permission check, and
        // writes the text directly.
        if (null == _PlayView || _PlayView.isDelete())
        {
            return;
        }
        _LoaddingView.setErrorString(error);
    }
    
    /**
     * 延迟隐藏正在加载中的View
     */
    @UiThread(delay = 25)
    public void hideLoadingViewDelay()
    {
        // Runs 25 ms later on the UI thread, then hides the overlay, drops its thumbnail, stops
        // its countdown and resets its progress to 0.
        LogUtil.i(debug, "hideLoadingView");
        _LoaddingView.setVisibility(GONE);
        _LoaddingView.playLoadingContain.setImageDrawable(null);
        _LoaddingView.cancelTimer();
        _LoaddingView.mProcess = 0;
    }
    
    /**
     * 隐藏正在加载中的View
     */
    @UiThread
    public void hideLoadingView()
    {
        // Does the same reset as hideLoadingViewDelay, but at once and with the thumbnail cleared
        // before the overlay is hidden.
        LogUtil.i(debug, "hideLoadingView");
        _LoaddingView.playLoadingContain.setImageDrawable(null);
        _LoaddingView.setVisibility(GONE);
        _LoaddingView.cancelTimer();
        _LoaddingView.mProcess = 0;
    }
    
    /**
     * 显示取流容器
     */
    @UiThread
    public void showLoadingView(boolean hasBtn)
    {
        if (null == _PlayView || _PlayView.isDelete())
        {
            return;
        }
        
        // Brought to the front so the overlay covers the PlayView; the thumbnail is scaled to this
        // container's current width and height.
        _LoaddingView.bringToFront();
        _LoaddingView.changeThumbnail(_PlayView.getmChannelInfoBean(), getWidth(), getHeight());
        _LoaddingView.setVisibility(VISIBLE);
        
        //隐藏底下的按钮
        setState(false);
        // The full-screen and rotate buttons are hidden while the overlay covers the window.
        setTitleState(false);
        
        if (hasBtn)
        {
            // The button and countdown appear only when hasBtn is true; otherwise the overlay just
            // waits for the play callback to hide it.
            _LoaddingView.showLoaddingBtn();
            //开始倒计时
            _LoaddingView.startCount();
        }
        else
        {
            _LoaddingView.hideLoaddingBtn();
        }
    }
    
    /**
     * 显示取流容器
     */
    @UiThread
    public void showLoadingView(ChannelInfoBean channelInfoBean)
    {
        if (null == _PlayView || _PlayView.isDelete())
        {
            return;
        }
        
        _LoaddingView.bringToFront();
        // Same as showLoadingView(true), except that the thumbnail comes from the given bean
        // instead of the PlayView's own channel.
        _LoaddingView.changeThumbnail(channelInfoBean, getWidth(), getHeight());
        _LoaddingView.setVisibility(VISIBLE);
        
        //隐藏底下按键
        setState(false);
        setTitleState(false);
        _LoaddingView.showLoaddingBtn();
        
        //开始倒计时
        _LoaddingView.startCount();
    }
    

    @UiThread
    public void changeThumbnail()
    {
        // Reads _PlayView without a null check, so addPlayView must have run first.
        _LoaddingView.changeThumbnail(_PlayView.getmChannelInfoBean(), getWidth(), getHeight());
    }
    
    @AfterViews
    void main()
    {
        // One of two @AfterViews methods; both run after view binding, before any addPlayView call
        // can use the bound views.
        LogUtil.i(debug);
        
        setFocusable(true);
        setFocusableInTouchMode(true);
        
        if (null == mPlayviewContainer_root)
        {
            mPlayviewContainer_root = (ViewGroup)findViewById(R.id.playview_container_root);
        }
        
        // A double click on the video area posts VIEW_DOUBLE_CLICK_PLAYING, and a single click
        // posts VIEW_DISABLE_SCROLL with true.
        mPlayviewContainer_root.setOnClickListener(new OnDoubleClickListenner()
        {
            @Override
            public void onDoubleClickCallback()
            {
                EventBusUtil.getInstance()
                        .post(new BaseMessageBean(EventConstant.VIEW_DOUBLE_CLICK_PLAYING, null));
            }
            
            @Override
            public void onSingleClickCallback()
            {
                EventBusUtil.getInstance()
                        .post(new BaseMessageBean(EventConstant.VIEW_DISABLE_SCROLL, (Boolean)true));
            }
        });
        // The title text responds only to double clicks; its single click does nothing.
        windows_Text.setOnClickListener(new OnDoubleClickListenner()
        {
            @Override
            public void onDoubleClickCallback()
            {
                EventBusUtil.getInstance()
                        .post(new BaseMessageBean(EventConstant.VIEW_DOUBLE_CLICK_PLAYING, null));
            }
            
            @Override
            public void onSingleClickCallback()
            {
            }
        });
        // The background layer starts hidden.
        playview_container_bg.setVisibility(GONE);
    }
    
    /**
     * 根据不同的分割窗口初始化相应的控件
     */
    public void inintViewsFitstoScreen(int mScreenMode)
    {
        // Looks the overlay up inside the border container if binding left the field null.
        if (null == _LoaddingView)
        {
            _LoaddingView = (PlayLoadingView_)_PlayViewBorderContainer.findViewById(R.id.loaddingview);
        }
        TextView mLoadText = _LoaddingView.getmLoadText();
        TextView tvLoadingProcess = _LoaddingView.tvLoadingProcess;
        // Resets the progress text to the loading string followed by "0%"; the two chars are
        // appended as text, not added as numbers.
        tvLoadingProcess.setText(getResources().getString(R.string.now_live_loading) + '0' + '%');
        
        // With a 720 px short side, addIconWidth is (720 / 2.0) × 0.15 = 54 px, truncated to int.
        if (-1 == addIconWidth)
        {
            addIconWidth =
                    (int)((CustomApplication.SCREEN_SHORT_LENGTH / 2.0f)* scale);
        }
        LogUtil.d(debug, LogUtil.wrapKeyValue("totalWidth", CustomApplication.SCREEN_SHORT_LENGTH) + LogUtil.wrapKeyValue("addIconWidth", addIconWidth));
        
        // Mode 12 and mode 3 share 40 dp icons with 8 dip text; modes 6 and 2 share 48 dp with 9
        // dip; mode 1 uses 60 dp with 9 dip; mode 4 uses 32 dp with 7 dip. Any other value leaves
        // the sizes unchanged.
        switch (mScreenMode)
        {
            case PlayContainView.SHIER_FEN_PIN:
                setSize(_AddVideo, 40, 40);
                if (mLoadText != null)
                {
                    mLoadText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
                }
                tvLoadingProcess.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
                setSize(_LoaddingView.mLoadImg, 40, 40);
                setSize(_LoaddingView.mLaoding_refresh, 40, 40);
                break;
            
            case PlayContainView.SHILIU_FEN_PIN:
                setSize(_AddVideo, 32, 32);
                if (mLoadText != null)
                {
                    mLoadText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
                }
                tvLoadingProcess.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
                setSize(_LoaddingView.mLoadImg, 32, 32);
                setSize(_LoaddingView.mLaoding_refresh, 32, 32);
                break;
            
            case PlayContainView.LIU_FEN_PIN:
                setSize(_AddVideo, 48, 48);
                if (mLoadText != null)
                {
                    mLoadText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                }
                tvLoadingProcess.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                setSize(_LoaddingView.mLoadImg, 48, 48);
                setSize(_LoaddingView.mLaoding_refresh, 48, 48);
                break;
            case PlayContainView.YI_FEN_PIN:
                setSize(_AddVideo, 60, 60);
                if (mLoadText != null)
                {
                    mLoadText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                }
                tvLoadingProcess.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                setSize(_LoaddingView.mLoadImg, 60, 60);
                setSize(_LoaddingView.mLaoding_refresh, 60, 60);
                break;
            case PlayContainView.JIU_FEN_PIN:
                setSize(_AddVideo, 40, 40);
                if (mLoadText != null)
                {
                    mLoadText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
                }
                tvLoadingProcess.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
                setSize(_LoaddingView.mLoadImg, 40, 40);
                setSize(_LoaddingView.mLaoding_refresh, 40, 40);
                break;
            case PlayContainView.SI_FEN_PIN:
                setSize(_AddVideo, 48, 48);
                if (mLoadText != null)
                {
                    mLoadText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                }
                tvLoadingProcess.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                setSize(_LoaddingView.mLoadImg, 48, 48);
                setSize(_LoaddingView.mLaoding_refresh, 48, 48);
                break;
            default:
                break;
        }
    }
    
    /**
     * 根据dip设置view的宽高
     */
    public void setSize(View view, int height, int width)
    {
        // Arguments come height first, then width, and are converted from dp to pixels for the
        // current display density.
        int heightPx = DensityUtil.dip2px(mContext, height);
        int widthPx = DensityUtil.dip2px(mContext, width);
        
        // The view's layout params must already be RelativeLayout.LayoutParams; otherwise the cast
        // throws, and a view with no params fails on the next line.
        LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
        layoutParams.height = heightPx;
        layoutParams.width = widthPx;
        
        LogUtil.d(debug, LogUtil.wrapKeyValue("height", layoutParams.height) + LogUtil.wrapKeyValue("width", layoutParams.width));
        view.setLayoutParams(layoutParams);
    }
    
    /**
     * 根据px设置view的宽高
     */
    public void setPxSize(View view, int height, int width)
    {
        // Same as setSize, but the values are used as pixels without conversion.
        LayoutParams layoutParams = (LayoutParams)view.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        
        LogUtil.d(debug, LogUtil.wrapKeyValue("height", layoutParams.height) + LogUtil.wrapKeyValue("width", layoutParams.width));
        view.setLayoutParams(layoutParams);
    }
    
    public PlayView getPlayView()
    {
        return _PlayView;
    }
    
    @AfterViews
    void initViews()
    {
        iniTheme(mContext);
        // Keeps a 2 px inset on every side so the border drawable shows around the video.
        _PlayViewBorderContainer.setPadding(2, 2, 2, 2);
    }
    
    void iniTheme(Context mContext)
    {
    }
    
    public void updateStreamDiagnosis()
    {
        // Returns with no update while no player is attached, or when the window is empty or
        // deleted.
        if (_PlayView == null || _PlayView.isDelete() || _PlayView.mPlayer == null)
        {
            return;
        }
        
        // 第一块动态显示网速/f/s 后面显示视频体质
        if (_PlayView.getmChannelInfoBean().getIdInGrid() != RealPlayActivity.mFocusIdInGrid)
        {
            // 上一个焦点窗口
            if (_PlayView.getmChannelInfoBean().getIdInGrid() != RealPlayActivity.mLastFocusIdInGrid)
            {
                return;
            }
            else
            {
                // The window that just lost focus swaps its live rate text back to the plain
                // channel name, plus the stream label once play has succeeded; other unfocused
                // windows are left unchanged.
                String streamInfo = getCurrentRealStream();
                String channelName =
                        _PlayView.getmChannelInfoBean().getVideoChlDetailInfoBean().getSzChlName();
                setChannelCameraName(this.bPlayFlag ? (channelName + streamInfo) : channelName);
                return;
            }
        }
        
        // Both values stay 0 while the overlay is visible, so a loading window shows "0.0Kbps" and
        // gets no stream label.
        MutableIntegerBean speedBean = new MutableIntegerBean(0);
        MutableIntegerBean iBean = new MutableIntegerBean(0);
        if (_LoaddingView.getVisibility() != View.VISIBLE)
        {
            _PlayView.mPlayer.getStreamBitRate(_PlayView, speedBean);
            _PlayView.mPlayer.getStreamLostRate(_PlayView, iBean);
        }
        
        float speedF = speedBean.getValue();
        float lossF = iBean.getValue();
        
        // The bit rate is divided by 1024 and then formatted by size: 51200 gives "50.0Kbps",
        // 204800 gives "200Kbps", and 2097152 gives 2048, then "2.00Mbps".
        speedF /= 1024;
        float lostRate = lossF / 10;
        String szSpeed =
                speedF < 100 ? String.format("%.1fKbps", speedF) : (speedF < 1000
                        ? String.format("%.0fKbps", speedF)
                        : String.format("%.2fMbps", speedF / 1024));
        // The lost-rate value is divided by 10 and shown as a percentage; a raw 25 adds " 2.5%",
        // and a zero rate adds nothing.
        if (0 != lostRate)
        {
            szSpeed = szSpeed + String.format(" %.1f%%", lostRate);
        }
        // The stream label is added only after a successful play and while data is arriving.
        if (this.bPlayFlag && speedF != 0)
        {
            szSpeed = szSpeed + getCurrentRealStream();
        }
        setChannelCameraName(szSpeed);
    }
    
    public String getCurrentRealStream()
    {
        if (null != _PlayView)
        {
            // Stream index 1 gives one of two labels depending on the isNeedStreamHD setting, 2
            // and 3 each have a fixed label, and any other index gives an empty string.
            int streamIndex = _PlayView.getmChannelInfoBean().getRealPlayStream();
            
            // Demo devices, when CDN demo support is on, are always labelled as stream 2, whatever
            // their stored stream is.
            if (SDKUtil.isCDNDemoSupport() && _PlayView.getmChannelInfoBean().isDemoDevice())
            {
                streamIndex = 2;
            }
            
            if (1 == streamIndex)
            {
                if (BaseApplication.mCurrentSetting.isNeedStreamHD)
                {
                    return "(" + getResources().getString(R.string.stream_qx_info) + ")";
                }
                else
                {
                    return "(" + getResources().getString(R.string.stream_jh_info) + ")";
                }
            }
            else if (2 == streamIndex)
            {
                return "(" + getResources().getString(R.string.stream_jh_info) + ")";
            }
            else if (3 == streamIndex)
            {
                return "(" + getResources().getString(R.string.stream_lc) + ")";
            }
        }
        return "";
    }
    
    public void setStateEx(boolean visibility)
    {
        // Public wrapper around the package-private setState, for callers outside the package.
        setState(visibility);
    }
    
    @UiThread
    void setState(boolean visibility)
    {
        // The full-screen button shows only when all of these hold: visibility is true,
        // isPlayViewInit is set, the screen is in portrait, the overlay is not shown,
        // isYunTaiUnShow is true and isImageConfigMode is false. Every other case hides it.
        if (visibility && RealPlayActivity.isPlayViewInit)
        {
            if (!ScreenUtil.isLandscape(mContext))
            {
                if (_LoaddingView.isShown())
                {
                    ipvw_iv_full_screen.setVisibility(GONE);
                }
                else
                {
                    if (RealPlayActivity.isYunTaiUnShow && !RealPlayActivity.isImageConfigMode)
                    {
                        ipvw_iv_full_screen.setVisibility(VISIBLE);
                    }
                    else
                    {
                        ipvw_iv_full_screen.setVisibility(GONE);
                    }
                }
            }
            else
            {
                ipvw_iv_full_screen.setVisibility(GONE);
            }
        }
        else
        {
            ipvw_iv_full_screen.setVisibility(GONE);
        }
    }
    
    @Click(R.id.ipvw_iv_full_screen)
    void clickFullScreen()
    {
        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.ONE_KEY_FULL_SCREEN_LIVE, null));
    }
    
    public void setTitleStateEx(boolean visibility)
    {
        // Public wrapper around the package-private setTitleState.
        setTitleState(visibility);
        
    }
    
    @UiThread
    void setTitleState(boolean visibility)
    {
        // Controls RealPlayActivity's static rotate button, which shows only in landscape with no
        // overlay, isYunTaiUnShow true, isImageConfigMode false and isDeleteViewShow false; a null
        // button is left alone.
        if (visibility && RealPlayActivity.isPlayViewInit)
        {
            if (null != RealPlayActivity.arp_iv_rotate)
            {
                if (!ScreenUtil.isLandscape(mContext))
                {
                    RealPlayActivity.arp_iv_rotate.setVisibility(GONE);
                }
                else
                {
                    if (_LoaddingView.isShown())
                    {
                        RealPlayActivity.arp_iv_rotate.setVisibility(GONE);
                    }
                    else
                    {
                        if (RealPlayActivity.isYunTaiUnShow && !RealPlayActivity.isImageConfigMode)
                        {
                            if (RealPlayActivity.isDeleteViewShow)
                            {
                                RealPlayActivity.arp_iv_rotate.setVisibility(GONE);
                            }
                            else
                            {
                                RealPlayActivity.arp_iv_rotate.setVisibility(VISIBLE);
                            }
                        }
                        else
                        {
                            RealPlayActivity.arp_iv_rotate.setVisibility(GONE);
                        }
                        
                    }
                }
            }
        }
        else
        {
            if (null != RealPlayActivity.arp_iv_rotate)
            {
                RealPlayActivity.arp_iv_rotate.setVisibility(GONE);
            }
        }
    }
    
    @UiThread
    public void setRecordTimeUI(String recordTime){
    	// Does nothing when the record-time view was not bound.
    	if(tvRecordTime != null)
    	tvRecordTime.setText(recordTime);
    }

	public void setRecordTimeEx(String recordTime) {
		// Public wrapper around setRecordTimeUI, which runs on the UI thread.
		setRecordTimeUI(recordTime);
		
	}
    
    @UiThread
    public void singleDeleteRefreshUI()
    {
        // Buttons are reset only when playMode is 1; the overlay and title are cleared in every
        // case before the channel is released.
        _PlayView.setVisibility(GONE);
        if (_PlayView.playMode == 1)
        {
            setState(false);
            setTitleState(false);
        }
        hideLoadingView();
        windows_Text.setVisibility(GONE);
        windows_Text.setText("");
        
        ChannelInfoBean channelInfoBean = _PlayView.getmChannelInfoBean();
        
        // The manager clears the channel only after the UI has been reset, using the bean the
        // PlayView still holds.
        RealPlayChannelManager.getInstance().clearPlayChannel(channelInfoBean, 0);
    }
    
    @UiThread
    public void changeDefaultStyle()
    {
        _LoaddingView.setVisibility(GONE);
        windows_Text.setVisibility(GONE);
        windows_Text.setText("");
        // Restores the unfocused border and hides the overlay and title, but leaves the PlayView
        // as it is.
        _PlayViewBorderContainer.setBackgroundResource(R.drawable.live_item_gridview_outline_no_focus_selector);
    }
    
    /* 实现OnPlayViewStateChangeListener */
    
    @Override
    public void onPlayOk(long ulStreamHandle)
    {
        // Callback from the PlayView when a stream starts rendering; the checks below drop it for
        // stale handles and for windows not on the focused page.
        if (null == _PlayView)
        {
            return;
        }
        
        // A handle that no longer matches the channel's current stream belongs to an earlier play
        // request, so the callback is ignored.
        if (ulStreamHandle != _PlayView.getmChannelInfoBean().getRealPlayUlStreamHandle())
        {
            return;
        }
        // Windows are grouped into pages of mScreenMode × mScreenMode (mScreenMode itself in the
        // six- and twelve-window modes), and callbacks for windows
        // not on the focused page are dropped. Example with mScreenMode 2: idInGrid 5 gives page
        // 1, a focused id of 3 gives page 0, so the callback returns here. mScreenMode must not be
        // 0 or this division throws.
        int pageSize = (mScreenMode == LIU_FEN_PIN || mScreenMode == SHIER_FEN_PIN)
                ? mScreenMode : mScreenMode * mScreenMode;
        int pageIndex =
                _PlayView.getmChannelInfoBean().getIdInGrid()
                        / pageSize;
        
        if (pageIndex != RealPlayActivity.mFocusIdInGrid
                / pageSize)
        {
            LogUtil.d(debug, "not current page " + "return");
            return;
        }
        if (null != _PlayView.getmChannelInfoBean()
                && null != _PlayView.getmChannelInfoBean().getVideoChlDetailInfoBean())
        {
            LogUtil.i(debug, "app speed test, play render----channelName["
                    + _PlayView.getmChannelInfoBean().getVideoChlDetailInfoBean().getSzChlName() + "] channelIndex["
                    + _PlayView.getmChannelInfoBean().getChannel() + "] streamIndex["
                    + _PlayView.getmChannelInfoBean().getRealPlayStream());
        }
        
        // The flag is set before the second handle check, so the title may show stream labels even
        // if that check then returns.
        bPlayFlag = true;
        if (ulStreamHandle != _PlayView.getmChannelInfoBean().getRealPlayUlStreamHandle())
        {
            return;
        }
        
        String channelName = _PlayView.getmChannelInfoBean().getVideoChlDetailInfoBean().getSzChlName();
        String streamInfo = getCurrentRealStream();
        //隐藏等待对话框
        hideLoadingViewDelay();
        
        // 显示通道名及码流
        if (channelName != null)
            setChannelCameraName(channelName + streamInfo);

        // The PlayView is made visible only if it has not been deleted since play started.
        if (null != _PlayView && !_PlayView.isDelete())
        {
            setPlayViewVisibility(View.VISIBLE);
        }
        
        // 定时取定时抓拍图片
        if (_PlayView.mTimer == null)
        {
            // Creates the snapshot timer once per PlayView on a daemon thread; the first snapshot
            // runs after 1000 ms, then one every 300000 ms (5 minutes).
            _PlayView.mTimer = new Timer(true);
            TimerTask task = new TimerTask()
            {
                @Override
                public void run()
                {

                    ScreenshotUtil.SDKShotsAuto(_PlayView, ScreenshotUtil.PLAY_MODE_REALPLAY);
                }
            };
            long snapshotNoLogin = 300000;
            _PlayView.mTimer.schedule(task, 1000, snapshotNoLogin);
        }
        
        // A successful start cancels any pending decode-timeout timer and clears the field, so a
        // later check sees none pending.
        if (_PlayView.decodeTimeoutTimer != null)
        {
            _PlayView.decodeTimeoutTimer.cancel();
            _PlayView.decodeTimeoutTimer = null;
        }
        
        // Uses the same demo-device rule as getCurrentRealStream, so the SWITCH_STREAM event and
        // the title label agree.
        int streamIndex = _PlayView.getmChannelInfoBean().getRealPlayStream();

        if((SDKUtil.isCDNDemoSupport()&& _PlayView.getmChannelInfoBean().isDemoDevice()))
        {
        	streamIndex = 2;
        }
        
        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.SWITCH_STREAM, streamIndex));
        // From here on setState and setTitleState may show their buttons.
        RealPlayActivity.isPlayViewInit = true;
    }
    
    @Override
    public void onPlayFail(final int sdkType, final int errCode)
    {
    	// An error code of 0 shows no text; any other code is turned into text and shown on the
    	// overlay 3000 ms later through the Handler from addPlayView.
    	if(errCode!=0){
    		_Handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    String stringByErrorCode = ErrorCodeUtil.getStringByErrorCode(sdkType, mContext, errCode, true);
                    showLoadingText(stringByErrorCode);
                }
            },3000);
    	}
        
        // SWITCH_STREAM is posted with the channel's stored stream on every failure, including
        // code 0; unlike onPlayOk, the demo-device override is not applied.
        EventBusUtil.getInstance()
        .post(new BaseMessageBean(EventConstant.SWITCH_STREAM, _PlayView.getmChannelInfoBean().getRealPlayStream()));
        
    }
    
    @Override
    public void onYunTaiOperateOk()
    {
    }
    
    @Override
    public void onYunTaiOperateFail(final int errCode)
    {
        LogUtil.i(debug, LogUtil.wrapKeyValue("errorcode", errCode));
        // Toasts are throttled: a failure at 1500 ms after the last toast shows one, but a failure
        // at 800 ms is only logged.
        long timeNow = System.currentTimeMillis();
        if (timeNow - lLastToastTime >= 1000)
        {
            lLastToastTime = timeNow;
            _Handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Code 1 shows a fixed message with "(1)" appended; every other code is
                    // resolved with media protocol 0.
                    String errorString =
                            errCode == 1 ? (mContext.getString(R.string.err_code_false) + "(" + errCode + ")")
                                    : ErrorCodeUtil.getStringByErrorCode(0, mContext,
                                    errCode, true);
                    ToastUtil.longShow(mContext, errorString);
                }
            });
        }
        
    }
    
    /**
     * 显示RTMP告警对应的错误提示
     */
    public void onRTMPAlarm(final int errType)
    {
        // Runs on the Handler from addPlayView; it shows the overlay, hides the buttons and starts
        // the countdown along with the CDN error text.
        _Handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                _LoaddingView.bringToFront();
                _LoaddingView.setVisibility(VISIBLE);
                
                //隐藏底下的按钮
                setState(false);
                setTitleState(false);
                
                String clew = ErrorCodeUtil.getCDNErrorString(mContext, errType);
                // If the overlay is paused, showLoadingText drops this text, but the countdown
                // still starts.
                showLoadingText(clew);
                _LoaddingView.startCount();
            }
        });
    }
    
    @UiThread
    public void setChannelCameraName(String channelCameraName)
    {
        // Any call makes the title visible, even with an empty string.
        windows_Text.setText(channelCameraName);
        windows_Text.setVisibility(VISIBLE);
    }
    
    /** 
     * 显示对讲View
     * 
     * @param isVisible 是否显示
     */  
    @UiThread
    public void setInterComView(boolean isVisible)
    { 
    	if(isVisible){
    		ipvw_iv_intercom.setVisibility(View.VISIBLE);
    	} else {
    		ipvw_iv_intercom.setVisibility(View.GONE);
    	}
    }  
    /** 
     * 显示录像View
     * 
     * @param isVisible 是否显示
     */  
    @UiThread
    public void setVideoView(boolean isVisible)
    { 
    	if(isVisible){
    		ipvw_iv_record.setVisibility(View.VISIBLE);
    		// The record icon and the record-time text are shown and hidden together.
    		tvRecordTime.setVisibility(View.VISIBLE);
    	} else {
    		ipvw_iv_record.setVisibility(View.GONE);
    		tvRecordTime.setVisibility(View.GONE);
    	}
    }  
    /** 
     * 显示语音View
     * 
     * @param isVisible 是否显示
     */  
    @UiThread
    public void setSpeakView(boolean isVisible)
    { 
    	if(isVisible){
    		ipvw_iv_speak.setVisibility(View.VISIBLE);
    	} else {
    		ipvw_iv_speak.setVisibility(View.GONE);
    	}
    }  
    /** 
     * 巡航View
     * 
     * @param isVisible 是否显示
     */  
    @UiThread
    public void setCruiseView(boolean isVisible)
    { 
    	if(isVisible){
    		cruise_sign.setVisibility(View.VISIBLE);
    	} else {
    		cruise_sign.setVisibility(View.GONE);
    	}
    }

    private void showBtn(final View v)
    {
        if (v != null)
        {
            // Shows the view at once and hides it again 800 ms later through the Handler; a null
            // view is skipped both times.
            v.setVisibility(View.VISIBLE);
        }
        _Handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (v != null)
                {
                    v.setVisibility(View.GONE);
                }
            }
        }, 800);
    }

    @UiThread
    public void setPlayViewVisibility(int visibility)
    {
        // Does nothing before addPlayView has created the PlayView.
        if (_PlayView != null)
            _PlayView.setVisibility(visibility);
    }
    
    public int getmScreenMode()
    {
        return mScreenMode;
    }
    
    public void showPauseView()
    {
        // Passes the literal "pause", which is the one text the pause guard in showLoadingText
        // lets through.
        _PlayView.onStopView();
        showLoadingView(true);
        showLoadingText("pause");
    }
    
    public void showTimeoutPauseView()
    {
        // Stops the view only; unlike showPauseView, no overlay or text is shown.
        _PlayView.onStopView();
    }
    
    @UiThread
    public void showNoPermissionView()
    {
        // Does nothing when the channel has no device bean; otherwise stops the view and shows the
        // overlay with its button.
        DeviceInfoBean deviceInfoBean = _PlayView.getmChannelInfoBean().getDeviceInfoBean();
        if (null != deviceInfoBean)
        {
            _PlayView.onStopView();
            showLoadingView(true);
            
            // Stores one of two fixed error codes, depending on whether the media protocol is 0,
            // and then turns that code into the overlay text.
            if (deviceInfoBean.getMediaProtocol() == 0)
            {
                _PlayView.getmChannelInfoBean().setLastError(105);
            }
            else
            {
                _PlayView.getmChannelInfoBean().setLastError(11203);
            }
            String stringByErrorCode = ErrorCodeUtil.getStringByErrorCode(deviceInfoBean.getMediaProtocol(), mContext,
                    _PlayView.getmChannelInfoBean().getLastError(), true);
            showLoadingText(stringByErrorCode);
            
        }
    }
}
