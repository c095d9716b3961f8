/*
 * Gesture listener for the playback view that also holds PTZ command state. A double tap posts
 * VIEW_CLICK_PLAYING with the container's play view id when a container is set, then posts
 * VIEW_DOUBLE_CLICK_PLAYING; flings are logged and not consumed. sendStartPtzCmd marks a command
 * as sending. A repeat call with an unchanged zoom value rearms a one-shot Timer that calls
 * sendStopPtzCmd after mDelay.
 */
package lanvitia.playgrid.view.Interface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;

import java.util.Timer;
import java.util.TimerTask;

import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.playgrid.view.view.PlayBackContainView;
import lanvitia.playgrid.view.view.PlayView;

public class ShuZiPlayBackGestureListener extends DeFaultPlayBackGestureListener {
    private final static boolean debug = true;
    private final static int PTZ_STEP_MOVE = 100;
    // 当前云台命令
    private int mStartCmd = 0;
    private int mStopCmd = 0;

    private boolean mIsCmdSending = false;

    private float mDelay = 1000.0f;
    private int mAZoomOut;
    private int mBZoomOut;

    private PlayView mPlayView = null;

    private boolean mIsTurned = false;

    /**
     * Replaces the size read in the constructor, where getWidth and getHeight return 0 if the view
     * is not yet laid out.
     */
    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    private int mWidth;
    private int mHeight;

    public ShuZiPlayBackGestureListener(Context context, PlayView playView) {
        mPlayView = playView;
        mWidth = mPlayView.getWidth();
        mHeight = mPlayView.getHeight();
        // mPlayBackContainView is inherited, and setPlayBackContainView can replace it later.
        mPlayBackContainView = mPlayView.getmPlayBackContainView();
    }

    /**
     * AutoStop
     * 延时自动停止
     */
    private TimerTask mAutoStopTimerTask = null;
    private Timer mAutoStopTimer = null;

    /**
     * Cancels any pending stop first, so at most one stop is scheduled; run executes on the
     * Timer's own thread, not the UI thread.
     */
    private void autoStopDelayed(long delayMills) {
        clearTimeTask();
        mAutoStopTimerTask = new TimerTask() {
            @Override
            public void run() {
                sendStopPtzCmd();
            }
        };

        mAutoStopTimer = new Timer();
        mAutoStopTimer.schedule(mAutoStopTimerTask, delayMills);
    }

    /**
     * Nulling both fields makes repeated calls no-ops.
     */
    private void clearTimeTask() {
        if (mAutoStopTimerTask != null) {
            mAutoStopTimerTask.cancel();
            mAutoStopTimerTask = null;
        }
        if (mAutoStopTimer != null) {
            mAutoStopTimer.cancel();
            mAutoStopTimer.purge();
            mAutoStopTimer = null;
        }
    }


    @SuppressLint("HandlerLeak")
    public boolean sendStartPtzCmd(boolean sst) {
        if (mStartCmd <= 0) {
            return false;
        }
        // While a command is already sending, a changed zoom value cancels the pending stop and
        // records the new value. An unchanged value only rearms the stop for another 1000 ms and
        // returns.
        if (mIsCmdSending) {
            if (mBZoomOut != mAZoomOut) {
                clearTimeTask();
            } else {
                autoStopDelayed((int) mDelay);
                return true;
            }
        }
        mIsCmdSending = true;
        mBZoomOut = mAZoomOut;
        return true;
    }


    @SuppressLint("HandlerLeak")
    public void sendStopPtzCmd() {
        // With no stop command (0 or less) the sending flag is cleared; otherwise the flag stays
        // set.
        if (mStopCmd <= 0) {
            mIsCmdSending = false;
            return;
        }
        mIsCmdSending = true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        LogUtil.i(debug, "onFling()");
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        if (mPlayBackContainView != null) {
            int selectId = mPlayBackContainView.getPlayView().getId();
            EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_CLICK_PLAYING, selectId));
        }
        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_DOUBLE_CLICK_PLAYING, null));
        return true;
    }

    public void setPlayBackContainView(PlayBackContainView playBackContanerView) {
        this.mPlayBackContainView = playBackContanerView;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return super.onSingleTapConfirmed(e);
    }

    public void setPlayCallback(PlayCallback callback) {
    }
}
