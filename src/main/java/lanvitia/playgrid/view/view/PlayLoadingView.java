/*
 * Shows the loading, progress and error overlay for one play cell, for both live play and
 * playback. While loading, a main-thread Handler raises a fake percentage at a slowing pace,
 * labelled with the current stream stage. When play fails or times out, setErrorString swaps the
 * progress display for an error text and a reload or play icon. Tapping that icon restarts the
 * stream through the bound PlayView on a worker thread. Clicks, double clicks and long clicks on
 * the overlay are turned into EventBus messages for the containers. The pause flag is static, so
 * it is shared by every instance.
 */
package lanvitia.playgrid.view.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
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
import lanvitia.operation.manager.RealPlayChannelManager;
import lanvitia.operation.util.AbViewUtil;
import lanvitia.operation.util.ErrorCodeUtil;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.ImageLoadUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.SDCardUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.playgrid.view.Interface.OnDoubleClickListenner;
import lanvitia.view.activity.RealPlayActivity;

/**
 * 播放加载的视图
 */
@EViewGroup(R.layout.play_loading_view)
public class PlayLoadingView extends RelativeLayout {

    /**
     * Values used for Flag: REALPLAY matches 0 and PLAYBACK matches 1.
     */
    public static final int REALPLAY = 0;
    public static final int PLAYBACK = 1;

    /**
     * Stream stages read by the progress Handler to pick the label in front of the percentage; any
     * other value shows the bare percentage.
     */
    public static int STATES_CONNECTING = 1;
    public static int STATES_STREAMING = 2;
    public static int STATES_DECODING = 3;

    /**
     * 刷新加载进度的消息
     */
    public static final int MESSAGE_REFRESH_PROCESS = 1;

    /**
     * 播放暂停状态，所有实例共用
     */
    private static boolean isPause;

    /**
     * 进度每增加1%的刷新间隔（毫秒）
     */
    private static final int LOADING_PROCESS_DELAY_500 = 500;

    private static final int LOADING_PROCESS_DELAY_400 = 400;

    private static final int LOADING_PROCESS_DELAY_300 = 300;

    private static final int LOADING_PROCESS_DELAY_200 = 200;

    private static final int LOADING_PROCESS_DELAY_100 = 100;

    private static final int LOADING_PROCESS_ADD_START = 100;

    private static final boolean debug = true;

    /**
     * 0 selects the live path in reloadStream and the progress text in showLoaddingBtn; any other
     * value takes the playback path.
     */
    private int Flag = 0; //0实况，1回放
    @ViewById(R.id.play_loading_Img)
    ProgressBar mLoadImg;
    @ViewById(R.id.play_loading_text)
    TextView mLoadText;
    @ViewById(R.id.reload)
    public View reloadView;
    @ViewById(R.id.laoding_refresh)
    ImageView mLaoding_refresh;
    @ViewById(R.id.iv_bg)
    public ImageView playLoadingContain;
    @ViewById(R.id.tv_play_loading_process)
    public TextView tvLoadingProcess;

    @ViewById
    public View view_black;

    //更改解码器按钮
    @ViewById(R.id.changesdk)
    public TextView _changesdk;

    //更改解码器监听器
    private ChangeSdkListener changeSdkListenser;

    /**
     * Play cell this overlay controls; the click, long-click and reload paths check it for null,
     * and most do nothing without it.
     */
    PlayView _PlayView;

    /**
     * Field initializers, including mHandler, run after super() and before this body, so
     * startCount already has a Handler and the progress ticks begin at construction, before any
     * view is bound.
     */
    public PlayLoadingView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        mContext = context;
        startCount();
    }

    /*
     * Constructor
     */
    public PlayLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        startCount();
    }

    public PlayLoadingView(Context context) {
        super(context);
        mContext = context;
        startCount();
    }

    public int getFlag() {
        return Flag;
    }

    public void setFlag(int flag) {
        Flag = flag;
    }

    public PlayView get_PlayView() {
        return _PlayView;
    }

    public void set_PlayView(PlayView _PlayView) {
        this._PlayView = _PlayView;
    }

    /**
     * Long press on the mask, refresh icon, error text or thumbnail is forwarded as gesture
     * events, but only once a PlayView is bound.
     */
    @LongClick({R.id.view_black, R.id.laoding_refresh, R.id.play_loading_text, R.id.iv_bg})
    void longClick() {
        if(_PlayView != null)
            postLongClickMessage();
    }

    /**
     * Reload tap: when the cell sits in a live container without live-play permission it returns
     * at once, so only cells without a live container skip that check.
     */
    @Click(R.id.laoding_refresh)
    public void clickReloadView() {
        if (get_PlayView() != null && get_PlayView().getmPlayContainView() != null && !RealPlayChannelManager.getInstance().playViewHasRealPlayPermission(get_PlayView())) {
            return;
        }
        // Clears the static pause flag, so this also changes what isPause() returns on every other
        // overlay.
        setPause(false);
        _PlayView.getmChannelInfoBean().setRealplayPause(false);
        boolean isConnect = NetworkUtil.isConnect(mContext);
        int activeNetType = NetworkUtil.getActiveNetworkType(mContext);
        // Every branch reloads; the only difference is that the first reload on a connected
        // non-Wi-Fi network sets the application flag and shows the cellular toast once.
        if (CustomApplication.isAskMobileTraffic) {
            reloadStream();
        } else {
            if (isConnect && activeNetType != ConnectivityManager.TYPE_WIFI) {
                CustomApplication.isAskMobileTraffic = true;
                ToastUtil.longShow(getContext(), R.string.toast_using_cellular_network);
                reloadStream();
            } else {
                reloadStream();
            }
        }
    }

    /**
     * Resets the overlay on the calling thread first (error hidden, progress 0%, spinner shown)
     * and then restarts the stream off the main thread.
     */
    private void reloadStream() {
        hideError();
        mProcess = 0;
        showLoaddingBtn();
        // The stop and restart calls run on a plain worker thread, so they do not block the UI
        // thread that handled the tap.
        new Thread() {
            public void run() {

                super.run();
                if (_PlayView != null) {

                    // Live mode stops the current stream and starts live play again with this
                    // container's loading view, then announces the retry; playback mode only posts
                    // an event carrying the PlayView, and only when it has a channel.
                    if (Flag == 0) {
                        _PlayView.onStopView();
                        _PlayView.RealPlay(get_PlayView().getmPlayContainView()._LoaddingView, true);
                        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_POST_REALPLAY_AGAIN, null));
                    } else {
                        ChannelInfoBean channel = _PlayView.getmChannelInfoBean();
                        if (channel != null) {
                            EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_POST_PLAYBACK_AGAIN, _PlayView));
                        }
                    }

                }
            }
        }.start();
    }

    /**
     * Runs on the main thread 10 s after being called; it shows an error only if a player exists
     * and no playback query failure was recorded.
     */
    @UiThread(delay = 10000)
    void hideLoadingViewTimeout() {
        if (_PlayView != null && _PlayView.mPlayer != null && !mIsPlaybackQueryFailed) {
            int Error = _PlayView.getErrror();
            // Stays 0 when no channel or device is known; otherwise it holds the device media
            // protocol, which is passed with the player's error code to build the message.
            int eveError = 0;
            DeviceInfoBean deviceInfoBean = null;
            if (_PlayView != null && _PlayView.getmChannelInfoBean() != null && _PlayView.getmChannelInfoBean().getDeviceInfoBean() != null) {
                deviceInfoBean = _PlayView.getmChannelInfoBean().getDeviceInfoBean();
                eveError = deviceInfoBean.getMediaProtocol();
            }

            String error = ErrorCodeUtil.getStringByErrorCode(eveError, CustomApplication.getInstance(), Error, true);
            String logError = LogUtil.wrapKeyValue("getLastErrorEx", Error) + LogUtil.wrapKeyValue("error", error);
            LogUtil.i(debug, logError);
            setErrorString(error);
        }

    }

    public void setmLoadText(TextView mLoadText) {
        this.mLoadText = mLoadText;
    }

    public void setmLoadImg(ProgressBar mLoadImg) {
        this.mLoadImg = mLoadImg;
    }

    public TextView getmLoadText() {
        return mLoadText;
    }

    public ProgressBar getmLoadImg() {
        return mLoadImg;
    }

    /**
     * Runs once the layout's views are bound; any exception here is printed and swallowed, so a
     * failure leaves the remaining listeners unset.
     */
    @AfterViews
    void initViews() {
        try {
            mLoadText.setVisibility(GONE);
            tvLoadingProcess.setBackgroundColor(Color.argb(128, 0, 0, 0));
            tvLoadingProcess.setTextColor(Color.argb(255, 194, 194, 194));
            iniTheme(mContext);
            // Mask, error panel and error text get the same handlers: a single click posts
            // VIEW_CLICK_PLAYING only when a playback container exists, and a double click posts
            // VIEW_DOUBLE_CLICK_PLAYING when either container exists.
            view_black.setOnClickListener(new OnDoubleClickListenner() {

                @Override
                public void onSingleClickCallback() {
                    if(_PlayView != null && _PlayView.getmPlayBackContainView() != null)
                        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_CLICK_PLAYING, null));
                }

                @Override
                public void onDoubleClickCallback() {
                    if (_PlayView != null) {
                        PlayBackContainView _PlayBackContainView = _PlayView.getmPlayBackContainView();
                        PlayContainView _PlayContainView = _PlayView.getmPlayContainView();
                        if (_PlayBackContainView != null || _PlayContainView != null) {
                            EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_DOUBLE_CLICK_PLAYING, null));
                        }
                    }
                }
            });
            reloadView.setOnClickListener(new OnDoubleClickListenner() {

                @Override
                public void onSingleClickCallback() {
                    if(_PlayView != null && _PlayView.getmPlayBackContainView() != null)
                        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_CLICK_PLAYING, null));
                }

                @Override
                public void onDoubleClickCallback() {
                    if (_PlayView != null) {
                        PlayBackContainView _PlayBackContainView = _PlayView.getmPlayBackContainView();
                        PlayContainView _PlayContainView = _PlayView.getmPlayContainView();
                        if (_PlayBackContainView != null || _PlayContainView != null) {
                            EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_DOUBLE_CLICK_PLAYING, null));
                        }
                    }
                }
            });
            mLoadText.setOnClickListener(new OnDoubleClickListenner() {

                @Override
                public void onSingleClickCallback() {
                    if(_PlayView != null && _PlayView.getmPlayBackContainView() != null)
                        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_CLICK_PLAYING, null));
                }

                @Override
                public void onDoubleClickCallback() {
                    if (_PlayView != null) {
                        PlayBackContainView _PlayBackContainView = _PlayView.getmPlayBackContainView();
                        PlayContainView _PlayContainView = _PlayView.getmPlayContainView();
                        if (_PlayBackContainView != null || _PlayContainView != null) {
                            EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_DOUBLE_CLICK_PLAYING, null));
                        }
                    }
                }
            });
            // The thumbnail ignores single clicks and forwards double clicks only for a cell
            // inside a live container.
            playLoadingContain.setOnClickListener(new OnDoubleClickListenner() {

                @Override
                public void onSingleClickCallback() {

                }

                @Override
                public void onDoubleClickCallback() {
                    if (_PlayView != null && _PlayView.getmPlayContainView() != null) {
                        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_DOUBLE_CLICK_PLAYING, null));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean ismIsPlaybackQueryFailed() {
        return mIsPlaybackQueryFailed;
    }

    public void setmIsPlaybackQueryFailed(boolean mIsPlaybackQueryFailed) {
        this.mIsPlaybackQueryFailed = mIsPlaybackQueryFailed;
    }

    /**
     * When true, the 10 s timeout shows no error, so a playback query failure reported elsewhere
     * is not overwritten.
     */
    boolean mIsPlaybackQueryFailed = false;

    /**
     * Shows an error state; the special text "pause" sets the shared pause flag instead, which
     * makes showError show a play icon with no text.
     */
    @UiThread
    public void setErrorString(String error) {
        if ("pause".equals(error)) {
            setPause(true);
        } else {
            setPause(false);
        }
        //预约回放错误(260)时不隐藏切换解码模式按钮
        String playbackScheduleName = mContext.getString(R.string.SDK2_IPC_PLAYBACK_ERROR_TIP) + "(260)";
        // Only the text equal to the schedule-playback tip followed by "(260)" keeps the
        // change-decoder button visible; any other error hides it.
        if (!playbackScheduleName.equals(error)) {

            if (_changesdk.getVisibility() == VISIBLE) {
                _changesdk.setVisibility(View.GONE);
            }
        }

        showError();
        mLoadText.setText(error);
        // hideLoaddingBtn also hides the black mask and resets progress to 0, so the mask is made
        // visible again after it.
        hideLoaddingBtn();

        view_black.setVisibility(View.VISIBLE);
    }

    /**
     * 显示切换解码器按键
     */
    @UiThread
    public void showChangeSdkButton(String deviceid) {

        // Looks the device up by id; an unknown device or media protocol 1 leaves the button as it
        // is.
        final DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(deviceid);

        if (deviceInfoBean == null)
            return;
        //接入协议为1时不显示切换解码模式按钮
        if (deviceInfoBean.getMediaProtocol() == 1) {
            return;
        }

        _changesdk.setVisibility(View.VISIBLE);
        _changesdk.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        _changesdk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing and the button stays; with one, the
                // device bean is passed on and the button is hidden.
                if (changeSdkListenser != null) {
                    changeSdkListenser.changeSdk(deviceInfoBean);
                    _changesdk.setVisibility(View.GONE);
                }
            }

        });
    }

    public void setChangeSdkListener(ChangeSdkListener listener) {
        changeSdkListenser = listener;
    }

    public ChangeSdkListener getChangeSdkListener() {
        return changeSdkListenser;
    }

    /**
     * Implemented by whoever can restart the device with another decoder; receives the device bean
     * captured when the button was shown.
     */
    public interface ChangeSdkListener {
        void changeSdk(DeviceInfoBean bean);
    }

    void iniTheme(Context context) {
    }

    /**
     * Brings the progress text back and hides the error panel; it does not touch the spinner.
     */
    public void hideError() {
        tvLoadingProcess.setVisibility(View.VISIBLE);
        reloadView.setVisibility(View.GONE);
    }

    /**
     * The panel's icon and text follow the shared pause flag: paused shows the play icon without
     * text, otherwise the refresh icon with the error text.
     */
    public void showError() {
        if (isPause()) {
            mLaoding_refresh.setImageResource(R.drawable.play);
            mLoadText.setVisibility(GONE);
        } else {
            mLaoding_refresh.setImageResource(R.drawable.refresh);
            mLoadText.setVisibility(VISIBLE);
        }
        reloadView.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the loading state: spinner, progress text and mask hidden, and the percentage reset
     * to 0.
     */
    public void hideLoaddingBtn() {
        mLoadImg.setVisibility(View.GONE);
        mProcess = 0;
        tvLoadingProcess.setVisibility(GONE);
        view_black.setVisibility(GONE);
    }

    /**
     * Only live mode shows the progress text, starting from the current mProcess; playback hides
     * it.
     */
    public void showLoaddingBtn() {
        reloadView.setVisibility(View.GONE);
        mLoadImg.setVisibility(View.VISIBLE);
        if (Flag == 0) {
            tvLoadingProcess.setVisibility(View.VISIBLE);
            tvLoadingProcess.setText(getResources().getString(R.string.live_streaming_step_one) + mProcess + "%");
            view_black.setVisibility(View.GONE);
        } else {
            tvLoadingProcess.setVisibility(GONE);
        }
    }

    /**
     * Pending ticks are removed before one is posted 100 ms later, so only one tick chain runs;
     * without this, repeated calls would speed up the count.
     */
    public void startCount() {
        LogUtil.i(debug, "startCount");

        if (mHandler != null) {
            mHandler.removeMessages(MESSAGE_REFRESH_PROCESS);
            mHandler.sendEmptyMessageDelayed(MESSAGE_REFRESH_PROCESS, LOADING_PROCESS_DELAY_100);
        }
    }


    /**
     * Current loading stage; it only changes the label, not the percentage, unless the
     * two-argument setter asks for a reset.
     */
    private int streamStates = STATES_CONNECTING;

    public int getStreamStates() {
        return streamStates;
    }

    public void setStreamStates(int states) {
        this.streamStates = states;
    }

    /**
     * With reset true the percentage returns to 0, so a new stage counts up from 0% again.
     */
    public void setStreamStates(int states, boolean reset) {
        this.streamStates = states;
        if (reset) {
            mProcess = 0;
        }

    }


    private Context mContext;
    /**
     * Percentage shown during loading; the Handler raises it and the reload and hide paths reset
     * it to 0.
     */
    public int mProcess = 0;

    /**
     * Bound to the main looper, so each tick updates the TextView on the UI thread, and each tick
     * posts the next one.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_REFRESH_PROCESS:
                    String text = "";
                    text = mProcess + "%";
                    if (streamStates == STATES_CONNECTING) {
                        text = getResources().getString(R.string.live_streaming_step_one) + text;
                    } else if (streamStates == STATES_STREAMING) {
                        text = getResources().getString(R.string.live_streaming_step_two) + text;
                    } else if (streamStates == STATES_DECODING) {
                        text = getResources().getString(R.string.live_streaming_step_three) + text;
                    }

                    tvLoadingProcess.setText(text);

                    // The shown value is the one before the increment, and each band waits longer:
                    // 0–39 every 50 ms (2 s), 40–59 every 100 ms (2 s), 60–79 every 200 ms (4 s),
                    // 80–89 every 300 ms (3 s), 90–98 every 400 ms (3.6 s). It then holds at 99,
                    // re-sending every 500 ms until cancelTimer removes the message.
                    if (mProcess >= 99) {
                        mProcess = 99;
                        mHandler.sendEmptyMessageDelayed(MESSAGE_REFRESH_PROCESS, LOADING_PROCESS_DELAY_500);
                    } else if (mProcess >= 90) {
                        mProcess++;
                        mHandler.sendEmptyMessageDelayed(MESSAGE_REFRESH_PROCESS, LOADING_PROCESS_DELAY_400);
                    } else if (mProcess >= 80) {
                        mProcess++;
                        mHandler.sendEmptyMessageDelayed(MESSAGE_REFRESH_PROCESS, LOADING_PROCESS_DELAY_300);
                    } else if (mProcess >= 60) {
                        mProcess++;
                        mHandler.sendEmptyMessageDelayed(MESSAGE_REFRESH_PROCESS, LOADING_PROCESS_DELAY_200);
                    } else if (mProcess >= 40) {
                        mProcess++;
                        mHandler.sendEmptyMessageDelayed(MESSAGE_REFRESH_PROCESS, LOADING_PROCESS_DELAY_100);
                    } else {
                        mProcess++;
                        mHandler.sendEmptyMessageDelayed(MESSAGE_REFRESH_PROCESS, 50);
                    }

                    break;
            }
        }
    };

    /**
     * Stops the tick chain; the last text stays on screen until something else changes it.
     */
    public void cancelTimer() {
        if (mHandler != null) {
            mHandler.removeMessages(MESSAGE_REFRESH_PROCESS);
        }
    }

    /**
     * Loads the channel's saved thumbnail into the background image and sizes the ImageView from
     * the view size and the image's own size, using integer arithmetic throughout.
     */
    public void changeThumbnail(ChannelInfoBean mChannelInfoBean, int width, int height) {
        if (mChannelInfoBean == null)
            return;
        String imagePath = SDCardUtil.getInternalThumbnailPath(mChannelInfoBean.getDeviceID());
        // The thumbnail file is named after the channel index, inside the device's internal
        // thumbnail folder.
        String relImagePath = imagePath + File.separator + mChannelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex() + ".jpg";
        LayoutParams imageLayoutParams = (LayoutParams) playLoadingContain.getLayoutParams();
        int[] imageWidthHeight = AbViewUtil.getImageWidthHeight(relImagePath);

        LogUtil.i(debug, "EZLive changeThumbnail view: " + width + "  " + height);
        LogUtil.i(debug, "EZLive changeThumbnail image: " + imageWidthHeight[0] + "  " + imageWidthHeight[1]);
        // A zero width or height means no usable image was read, so the image is cleared instead
        // of scaled.
        if (imageWidthHeight[0] == 0 || imageWidthHeight[1] == 0) {
            LogUtil.i(debug, "changeThumbnail: Thumbnail null");
            playLoadingContain.setImageDrawable(null);
            return;
        }

        // 竖向缩略图按高度等比缩放，其余情况铺满宽度
        if (!mChannelInfoBean.isHNVR() && imageWidthHeight[0] < imageWidthHeight[1]) {
            // In single-cell full-screen mode the portrait image is fitted inside the view. For a
            // 640×360 view and a 720×1280 image, 640/360 ≥ 720/1280, so the height is kept at 360
            // and the width becomes 720·360/1280 = 202.
            if (RealPlayActivity.isGridOneFullScreenPlay) {
                if (((float) width / height) >= ((float) imageWidthHeight[0] / imageWidthHeight[1])) {
                    imageLayoutParams.width = imageWidthHeight[0] * height / imageWidthHeight[1];
                    imageLayoutParams.height = height;
                } else {
                    imageLayoutParams.width = width;
                    imageLayoutParams.height = width * imageWidthHeight[1] / imageWidthHeight[0];
                }

            } else {
                imageLayoutParams.width = imageWidthHeight[0] * height / imageWidthHeight[1];
                imageLayoutParams.height = height;
            }
        } else if (width > height) {
            imageLayoutParams.width = width;
            imageLayoutParams.height = height;
        } else {
            imageLayoutParams.width = width;
            imageLayoutParams.height = width * imageWidthHeight[1] / imageWidthHeight[0];
        }

        playLoadingContain.setLayoutParams(imageLayoutParams);
        LogUtil.i(debug, "EZLive changeThumbnail imageview: " + imageLayoutParams.width + "  " + imageLayoutParams.height);
        // The cached entry for this file URI is dropped first, so the load that follows does not
        // reuse that entry.
        ImageLoadUtil.removeFromCache("file://" + relImagePath);
        ImageLoadUtil.showLiveChannelImage("file://" + relImagePath, playLoadingContain);
    }

    /**
     * Posts a separate long-click event for each container the PlayView has, so a cell with both
     * containers sends both events.
     */
    void postLongClickMessage() {
        PlayContainView _PlayContainView = _PlayView.getmPlayContainView();
        PlayBackContainView _PlayBackContainView = _PlayView.getmPlayBackContainView();

        if (_PlayContainView != null)
            EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.DEFAULT_GESTURE_LONG_CLICK, _PlayContainView));
        if (_PlayBackContainView != null)
            EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.DEFAULT_PLAYBACK_GESTURE_LONG_CLICK, _PlayBackContainView));
    }

    /**
     * Reads the static flag, so the result is the same for every instance.
     */
    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean isPause) {
        PlayLoadingView.isPause = isPause;
    }

    /**
     * 黑色蒙层透明度的设定
     * @param alpha 0-1之间的值
     */
    public void setBackgroundAlpha(float alpha) {
        view_black.setAlpha(alpha);
    }
}
