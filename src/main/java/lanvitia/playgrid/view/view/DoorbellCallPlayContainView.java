/*
 * Hosts one PlayView inside a frame together with a DoorbellCallLoadingView_ overlay, and reacts
 * to the play view's success and failure callbacks. addPlayView must run first: the live-start,
 * auto-stream and lifecycle methods do nothing while there is no play view, and cancelTimer uses
 * playView directly. The window size stored through changeViews or the setters is what the overlay
 * uses to size its thumbnail. On success the overlay is hidden, a mode-dependent event may stop
 * the CDN stream, a screenshot timer starts and the play-timeout timer is cancelled. On failure
 * the mapped error message appears on the overlay three seconds later.
 */
package lanvitia.playgrid.view.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.util.DensityUtil;
import lanvitia.operation.util.ErrorCodeUtil;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.ScreenshotUtil;
import lanvitia.playgrid.view.Interface.OnPlayViewStateChangeListener;

@EViewGroup(R.layout.custom_doorbell_call_play_container)
public class DoorbellCallPlayContainView extends RelativeLayout implements OnPlayViewStateChangeListener {

    @ViewById(R.id.dcpcv_fl_container)
    public ViewGroup mPlayviewContainer;

    @ViewById(R.id.dcpcv_dclv_loading)
    public DoorbellCallLoadingView_ _LoaddingView;

    private PlayView playView;

    private Context mContext;

    /**
     * Play window size in pixels for thumbnail sizing; both are 0 until changeViews or the setters
     * run.
     */
    private int screenWidth;

    private int screenHeight;

    private ChannelInfoBean mChannelInfoBean;

    /**
     * Main-thread handler for the delayed error and stop posts; getHandler also returns it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public DoorbellCallPlayContainView(Context context) {
        super(context);
        this.mContext = context;
    }

    public DoorbellCallPlayContainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public DoorbellCallPlayContainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public ChannelInfoBean getmChannelInfoBean() {
        return mChannelInfoBean;
    }

    public void setmChannelInfoBean(ChannelInfoBean mChannelInfoBean) {
        this.mChannelInfoBean = mChannelInfoBean;
    }

    //添加播放树
    public PlayView addPlayView(int playMode) {
        // Each call replaces the previous play view in the container, and playView keeps only the newest one.
        if (playView != null) {
            // Stops the old view's screenshot and timeout timers before removing it, so they do
            // not keep running for a view no longer shown.
            cancelTimer();
            mPlayviewContainer.removeView(playView);
        }
        playView = new PlayView(mContext, mChannelInfoBean, this, this, playMode);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        playView.setLayoutParams(params);
        playView.setFocusable(true);
        playView.setFocusableInTouchMode(true);
        mPlayviewContainer.addView(playView);
        return playView;
    }

    public PlayView getPlayView() {
        return playView;
    }

    public void setPlayView(PlayView playView) {
        this.playView = playView;
    }

    //展示播放错误信息
    @UiThread()
    public void showLoadingText(String str) {
        // Goes through the overlay's setErrorString, which hides the spinner and progress label
        // and dims the background.
        _LoaddingView.setErrorString(str);
    }

    //隐藏loaddingview
    @UiThread()
    public void hideLoadingView() {
        // Clears the thumbnail, stops the count and zeroes it, so the next show starts at 0%.
        _LoaddingView.playLoadingContain.setImageDrawable(null);
        _LoaddingView.setVisibility(GONE);
        //关闭计时器
        _LoaddingView.cancelTimer();
        _LoaddingView.mProcess = 0;
    }

    //展示播放loading图片
    @UiThread()
    public void showLoadingView(boolean isLoading) {
        // Play views are added to the same container as the overlay, so raising it keeps it drawn
        // above the newest one.
        _LoaddingView.bringToFront();
        _LoaddingView.changeThumbnail(mChannelInfoBean, getScreenWidth(), getScreenHeight());
        _LoaddingView.setVisibility(VISIBLE);
        if (isLoading) {
            // Loading mode shows the spinner and label and restarts ticking from the current
            // mProcess; otherwise only the thumbnail and overlay stay visible.
            _LoaddingView.showLoaddingBtn();
            _LoaddingView.startCount();
        } else {
            _LoaddingView.hideLoaddingBtn();
        }
    }

    @AfterViews
    void main() {
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        // Fallback lookups for when the fields were not bound; the overlay is searched inside the
        // play container, where the layout places it.
        if (mPlayviewContainer == null) {
            mPlayviewContainer = (ViewGroup) this.findViewById(R.id.dcpcv_fl_container);
        }
        if (_LoaddingView == null) {
            _LoaddingView = (DoorbellCallLoadingView_) mPlayviewContainer.findViewById(R.id.dcpcv_dclv_loading);
        }
        TextView loaddingTxt = _LoaddingView.getmLoadText();
        TextView loaddingProgress = _LoaddingView.tvLoadingProcess;

        // Initial label uses now_live_loading; showLoaddingBtn later replaces it with the step-one
        // label.
        loaddingProgress.setText(getResources().getString(R.string.now_live_loading) + "0%");

        if (loaddingTxt != null) {
            loaddingTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        }
        loaddingProgress.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);

        // Spinner and refresh icon become 60 dp squares, while the container padding is in raw
        // pixels.
        setSize(_LoaddingView.mLoadImg, 60, 60);
        setSize(_LoaddingView.mLaoding_refresh, 60, 60);
        mPlayviewContainer.setPadding(2, 2, 2, 2);

    }

    /**
     * Parameters are height then width, in dp, converted to pixels. The view's layout params must
     * be RelativeLayout.LayoutParams, or the cast throws.
     */
    public void setSize(View p, int h, int w) {
        int hf = DensityUtil.dip2px(mContext, h);
        int wf = DensityUtil.dip2px(mContext, w);
        RelativeLayout.LayoutParams params = (LayoutParams) p.getLayoutParams();
        params.height = hf;
        params.width = wf;
        p.setLayoutParams(params);
    }

    @UiThread()
    public void changeThumbnail() {
        _LoaddingView.changeThumbnail(mChannelInfoBean, getScreenWidth(), getScreenHeight());
    }

    public void cancelTimer() {
        // Nulling the screenshot timer lets the next onPlayOk create a fresh one.
        if (playView.mTimer != null) {
            playView.mTimer.cancel();
            playView.mTimer = null;
        }

        if (playView.realPlayTimeoutTimer != null) {
            playView.realPlayTimeoutTimer.cancel();
            playView.realPlayTimeoutTimer = null;
        }
    }

    /**
     * 播放窗口尺寸变化时刷新缩略图
     */
    public void changeViews(int width, int height) {
        setScreenWidth(width);
        setScreenHeight(height);
        // isShown is true only when the overlay and all its ancestors are visible and attached. A
        // hidden overlay is resized later by showLoadingView, which calls changeThumbnail itself.
        boolean isShown = _LoaddingView.isShown();
        if (isShown) {
            changeThumbnail();
        }
    }

    /**
     * 开启门铃RTSP实况
     */
    public void doorbellRtspLive() {
        if (playView != null) {
            playView.doorbellRtspLive(_LoaddingView);
        }
    }

    /**
     * 开启门铃CDN直播
     */
    public void doorbellCdnLive() {
        if (playView != null) {
            playView.doorbellCdnLive(_LoaddingView);
        }
    }

    //自动模式下设置门铃呼叫码流类型
    public void initStreamForAutoModel() {
        if (playView != null) {
            // Sets stream type 2 on the channel, and only when a play view exists.
            mChannelInfoBean.setDoorbellCallLiveStream(2);
        }
    }

    public void onResume() {
        if (playView != null) {
            playView.onResume();
        }
    }

    /**
     * 停止播放
     */
    public void onPause() {
        if (playView != null) {
            playView.onPause();
            playView.resetScale();
        }

        // Runs even with no play view, so pausing always brings the overlay back with a running
        // count.
        showLoadingView(true);
    }

    @Override
    public void onPlayFail(int sdkType, int errorCode) {
        // Mode 5, paired with the CDN screenshot mode below, posts DOORBELL_CDN_ERROR for every
        // failure, including error code 0.
        if (playView != null && playView.playMode == 5) {
            EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.DOORBELL_CDN_ERROR, null));
        }
        // Error code 0 shows no message; any other code is mapped to text after 3000 ms and shown
        // on the main thread.
        if (errorCode != 0) {
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String errorStr = ErrorCodeUtil.getStringByErrorCode(sdkType, mContext, errorCode, true);
                        showLoadingText(errorStr);
                    }
                }, 3000);
            }
        }
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onPlayOk(long realPlayHandle) {
        if (playView == null) {
            return;
        }
        // 播放成功,隐藏Loading 视图
        hideLoadingView();
        // Mode 4, paired with the RTSP screenshot mode, asks for the CDN stream to stop 500 ms
        // after playback succeeds.
        if (playView.playMode == 4) {
            LogUtil.i(true, "Doorbell Pro----doorbell speed test rtsp chutu");
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(true, "Doorbell Pro----doorbell speed test rtsp chutu,cdn stop");
                        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.DOORBELL_CDN_STOP, null));
                    }
                }, 500);
            }
        } else if (playView.playMode == 5) {
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // In mode 5 the CDN stream is stopped only when getRtspUlStreamHandle is
                        // not -1; with -1 it keeps playing.
                        if (mChannelInfoBean.getRtspUlStreamHandle() != -1) {
                            EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.DOORBELL_CDN_STOP, null));
                            LogUtil.i(true, "Doorbell Pro----doorbell speed test cdn ok but stop");
                        } else {
                            LogUtil.i(true, "Doorbell Pro----doorbell speed test cdn chutu");
                        }
                    }
                }, 500);
            }
        }
        // 开启定时器,每5min截图
        if (playView.mTimer == null) {
            playView.mTimer = new Timer(true);
            playView.mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (playView.playMode == 4) {
                        ScreenshotUtil.SDKShotsAuto(playView, ScreenshotUtil.PLAY_MODE_DOORBELL_CALL_RTSP);
                    } else if (playView.playMode == 5) {
                        ScreenshotUtil.SDKShotsAuto(playView, ScreenshotUtil.PLAY_MODE_DOORBELL_CALL_CDN);
                    }
                }
            }, 1000, 300000);
        }
        // 取消播放超时计时器
        if (playView.realPlayTimeoutTimer != null) {
            // Playback has succeeded, so the timeout timer no longer applies and is released.
            playView.realPlayTimeoutTimer.cancel();
            playView.realPlayTimeoutTimer = null;
        }
    }

    @Override
    public void onYunTaiOperateFail(int operateType) {

    }

    @Override
    public void onYunTaiOperateOk() {

    }
}
