/*
 * Shows a loading overlay for a doorbell call stream, made of a thumbnail background, a dimming
 * layer, a spinner, a percentage label and an error panel with a refresh button. A main-thread
 * Handler drives a progress count that starts when the view is constructed and keeps rescheduling
 * itself, slowing down as it nears 99%. Only cancelTimer, startCount and detaching from the window
 * remove the pending tick. Callers switch between the loading and error states with
 * showLoaddingBtn, hideLoaddingBtn, setErrorString and hideError, pick the step label with
 * setStreamStates, and size the thumbnail with changeThumbnail. Tapping refresh resets the count
 * and posts an event asking for the stream to be played again.
 */
package lanvitia.playgrid.view.view;

import android.content.Context;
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
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.util.AbViewUtil;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.ImageLoadUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.SDCardUtil;
import lanvitia.view.activity.RealPlayActivity;

@EViewGroup(R.layout.play_loading_view)
public class DoorbellCallLoadingView extends RelativeLayout {

    /**
     * Message code the refresh handler acts on; messages with any other what value are ignored.
     */
    public static final int MESSAGE_REFRESH_PROCESS = 1;
    private static final int LOADING_PROCESS_DELAY_100 = 100;
    private static final int LOADING_PROCESS_DELAY_200 = 200;
    private static final int LOADING_PROCESS_DELAY_300 = 300;
    private static final int LOADING_PROCESS_DELAY_400 = 400;
    private static final int LOADING_PROCESS_DELAY_500 = 500;
    /**
     * 开始计数时首次刷新进度的延时
     */
    private static final int LOADING_PROCESS_ADD_START = 100;
    /**
     * 码流状态
     */
    public static int STATES_CONNECTING = 1;
    /**
     * Step values compared with streamStates to choose the label prefix; any other value makes the
     * label show only the percentage.
     */
    public static int STATES_STREAMING = 2;
    public static int STATES_DECODING = 3;
    @ViewById(R.id.play_loading_Img)
    ProgressBar mLoadImg;
    @ViewById(R.id.laoding_refresh)
    ImageView mLaoding_refresh;
    @ViewById(R.id.play_loading_text)
    TextView mLoadText;
    @ViewById(R.id.iv_bg)
    public ImageView playLoadingContain;
    @ViewById(R.id.reload)
    View reloadView;
    @ViewById
    public View view_black;
    @ViewById(R.id.tv_play_loading_process)
    public TextView tvLoadingProcess;
    private Context mContext;
    /**
     * Starts at the connecting step, value 1.
     */
    private int streamStates = 1;
    /**
     * Current percentage, kept between 0 and 99 by the handler; public so the container can zero
     * it when it hides the overlay.
     */
    public int mProcess = 0;
    /**
     * Records whether a tick was pending when the view left the window, so attaching again can
     * resume the count.
     */
    private boolean mCountOnDetach;
    /**
     * Each tick renders the current value, then raises it and queues the next tick, so the loop
     * ends only when the message is removed.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_REFRESH_PROCESS) {
                // The text is built before the increment, so what is shown is the value the
                // previous tick produced.
                String temp = mProcess + "%";
                if (streamStates == STATES_CONNECTING) {
                    temp = getResources().getString(R.string.live_streaming_step_one) + temp;
                } else if (streamStates == STATES_STREAMING) {
                    temp = getResources().getString(R.string.live_streaming_step_two) + temp;
                } else if (streamStates == STATES_DECODING) {
                    temp = getResources().getString(R.string.live_streaming_step_three) + temp;
                }
                tvLoadingProcess.setText(temp);

                // Delay grows with the value: 0 to 40 at 50 ms a step takes 2 s, 40 to 60 at 100
                // ms takes 2 s, 60 to 80 at 200 ms takes 4 s, 80 to 90 at 300 ms takes 3 s, and 90
                // to 99 at 400 ms takes 3.6 s, so 99% appears about 14.7 s after the first tick.
                if (mProcess >= 99) {
                    // Clamps at 99 and re-renders every 500 ms, and it also pulls back any value
                    // set above 99 from outside.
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
            }
        }
    };

    public DoorbellCallLoadingView(Context context) {
        super(context);
        this.mContext = context;
        // Counting begins at construction; the first tick comes 100 ms later.
        startCount();
    }

    public DoorbellCallLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        startCount();
    }

    public DoorbellCallLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        startCount();
    }

    @Click(R.id.laoding_refresh)
    public void clickReloadView() {
        // hideError restores the progress label and hides the reload panel, and mProcess is zeroed
        // first so showLoaddingBtn prints 0%. The count is not restarted here; it continues only
        // if its ticks are still queued.
        hideError();
        mProcess = 0;
        showLoaddingBtn();
        //重新加载实时流
        reloadStream();
    }

    private void reloadStream() {
        // Subscribers to VIEW_POST_REALPLAY_AGAIN start the replay; this view only signals.
        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_POST_REALPLAY_AGAIN, null));
    }

    public TextView getmLoadText() {
        return mLoadText;
    }

    public void setmLoadText(TextView mLoadText) {
        this.mLoadText = mLoadText;
    }

    public ProgressBar getmLoadImg() {
        return mLoadImg;
    }

    public void setmLoadImg(ProgressBar mLoadImg) {
        this.mLoadImg = mLoadImg;
    }

    @AfterViews
    void initViews() {
        // Error text stays hidden until setErrorString or showError.
        mLoadText.setVisibility(GONE);
        iniTheme(mContext);
    }

    void iniTheme(Context context) {
    }


    @UiThread
    public void setErrorString(String arg) {
        mLoadText.setVisibility(VISIBLE);
        showError();
        mLoadText.setText(arg);
        // hideLoaddingBtn hides view_black, so the two lines after it must come later to leave a
        // half-transparent dim layer behind the error.
        hideLoaddingBtn();
        view_black.setVisibility(VISIBLE);
        view_black.setAlpha(0.5f);
    }

    public void hideError() {
        tvLoadingProcess.setVisibility(VISIBLE);
        reloadView.setVisibility(View.GONE);
    }

    public void showError() {
        mLaoding_refresh.setImageResource(R.drawable.refresh);
        mLoadText.setVisibility(VISIBLE);
        reloadView.setVisibility(View.VISIBLE);
    }

    public void hideLoaddingBtn() {
        mLoadImg.setVisibility(GONE);
        // Zeroes the count but leaves queued ticks in place, so a running count carries on from 0
        // behind the hidden label.
        mProcess = 0;
        tvLoadingProcess.setVisibility(GONE);
        view_black.setVisibility(GONE);
    }

    public void showLoaddingBtn() {
        reloadView.setVisibility(View.GONE);
        mLoadImg.setVisibility(VISIBLE);
        tvLoadingProcess.setVisibility(VISIBLE);
        // Always shows the step-one prefix whatever streamStates holds; the next tick replaces it
        // with the current step.
        tvLoadingProcess.setText(getResources().getString(R.string.live_streaming_step_one) + mProcess + "%");
        view_black.setVisibility(VISIBLE);
    }

    public void startCount() {
        LogUtil.i(true, "startCount");
        if (mHandler != null) {
            // Removing first keeps a single tick chain, so repeated calls do not speed the count
            // up. mProcess is not reset, so the count resumes from its current value.
            mHandler.removeMessages(MESSAGE_REFRESH_PROCESS);
            mHandler.sendEmptyMessageDelayed(MESSAGE_REFRESH_PROCESS, LOADING_PROCESS_ADD_START);
        }
    }

    public int getStreamStates() {
        return streamStates;
    }

    public void setStreamStates(int streamStates) {
        this.streamStates = streamStates;
    }

    /**
     * 给播放树的loading效果设置码流的状态，用于loadingview的进度展示
     *
     * @param streamStates 状态值
     * @param reset        是否需要重置进度
     */
    public void setStreamStates(int streamStates, boolean reset) {
        this.streamStates = streamStates;
        // With reset false, the next tick shows the new step label with the old percentage.
        if (reset) {
            mProcess = 0;
        }
    }

    public void cancelTimer() {
        if (mHandler != null) {
            mHandler.removeMessages(MESSAGE_REFRESH_PROCESS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only if a tick was pending at detach, so a count stopped by cancelTimer stays
        // stopped.
        if (mCountOnDetach) {
            mCountOnDetach = false;
            startCount();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Must be read before cancelTimer removes the messages.
        mCountOnDetach = mHandler != null && mHandler.hasMessages(MESSAGE_REFRESH_PROCESS);
        cancelTimer();
        super.onDetachedFromWindow();
    }

    public void changeThumbnail(ChannelInfoBean mChannelInfoBean, int playWindowWidth, int playWindowHeigh) {
        if (mChannelInfoBean != null) {
            // Thumbnail path: the device's internal thumbnail folder plus the channel index and
            // ".jpg".
            String MAC = SDCardUtil.getInternalThumbnailPath(mChannelInfoBean.getDeviceID()) + File.separator + mChannelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex() + ".jpg";
            ImageView playImageView = playLoadingContain;
            RelativeLayout.LayoutParams playLayoutParams = (LayoutParams) playImageView.getLayoutParams();
            int[] imagewidthHeigh = AbViewUtil.getImageWidthHeight(MAC);
            LogUtil.i(true, "EZLive changeThumbnail view: " + playWindowWidth + "  " + playWindowHeigh);
            LogUtil.i(true, "EZLive changeThumbnail image: " + imagewidthHeigh[0] + "  " + imagewidthHeigh[1]);
            // A missing or unreadable image reports a zero size; returning here avoids dividing by
            // zero and keeps the previous layout and image.
            if (imagewidthHeigh[0] == 0 || imagewidthHeigh[1] == 0) {
                return;
            }
            if (imagewidthHeigh[0] >= imagewidthHeigh[1]) {//宽图
                // Wide image in a landscape window: the thumbnail fills the window exactly,
                // ignoring aspect ratio.
                if (playWindowWidth > playWindowHeigh) {//横屏
                    playLayoutParams.width = playWindowWidth;
                    playLayoutParams.height = playWindowHeigh;
                } else {//竖屏

                    //宽度比例较大撑满屏幕
                    playLayoutParams.width = playWindowWidth;
                    // Keeps the aspect ratio at full width. For example, a 1920x1080 image in a
                    // 1080x2000 window gets a height of 1080*1080/1920 = 607, with integer
                    // division truncating.
                    playLayoutParams.height = (imagewidthHeigh[1] * playWindowWidth) / imagewidthHeigh[0];
                }
            } else {//窄/长图 按照窗口高度处理
                if (RealPlayActivity.isGridOneFullScreenPlay) {
                    // Fits the image inside the window by its tighter side. For a 1080x1920 image
                    // in a 1080x2000 window, 0.54 < 0.5625, so the width is 1080 and the height is
                    // 1920.
                    if ((float) playWindowWidth / playWindowHeigh >= (float) imagewidthHeigh[0] / imagewidthHeigh[1]) {
                        playLayoutParams.width = (imagewidthHeigh[0] * playWindowHeigh) / imagewidthHeigh[1];
                        playLayoutParams.height = playWindowHeigh;
                    } else {
                        playLayoutParams.width = playWindowWidth;
                        playLayoutParams.height = (imagewidthHeigh[1] * playWindowWidth) / imagewidthHeigh[0];
                    }
                } else {
                    // Outside that mode a narrow image always takes the full window height, and
                    // its width follows the aspect ratio.
                    playLayoutParams.width = (imagewidthHeigh[0] * playWindowHeigh) / imagewidthHeigh[1];
                    playLayoutParams.height = playWindowHeigh;
                }
            }
            playImageView.setLayoutParams(playLayoutParams);

            LogUtil.i(true, "EZLive changeThumbnail imageview: " + playLayoutParams.width + "  " + playLayoutParams.height);
            // Dropping the cached entry first makes a thumbnail rewritten at the same path load
            // fresh.
            ImageLoadUtil.removeFromCache("file://" + MAC);
            ImageLoadUtil.showLiveChannelImage("file://" + MAC, playLoadingContain);
        }
    }

    public void setBackgroundAlpha(float alpha) {
        // Changes only the dim layer; the thumbnail and labels keep their own opacity.
        view_black.setAlpha(alpha);
    }


}
