/*
 * Drives one video window: it creates or receives a PlayerWrapper, draws that player's frames on a
 * GLES 2 surface through VideoRenderer, and starts and stops live, playback, doorbell, recording
 * and audio streams on it. Stream handles are kept in the ChannelInfoBean, with -1 meaning none,
 * and the start and stop paths read and reset them there. A live start goes through
 * AsyncPlayManager and arms realPlayTimeoutTimer; onPlaySuccess swaps it for decodeTimeoutTimer,
 * which the first decoded frame cancels before onPlayOk is reported; either timer firing reports
 * onPlayFail. UI changes on the grid, playback or doorbell container are posted to the view's
 * thread.
 */
package lanvitia.playgrid.view.view;

import android.content.Context;
import android.media.AudioFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ThreadPoolExecutor;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import lanvitia.model.bean.custom.MutableLongBean;
import lanvitia.model.bean.custom.PlayHandleBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.equipment.VideoChlDetailInfoBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.AsyncPlayManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.PCMUtil;
import lanvitia.operation.util.SDCardUtil;
import lanvitia.operation.util.ScreenshotUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.wrapper.PlayerWrapper;
import lanvitia.playgrid.view.Interface.OnPlayViewStateChangeListener;
import lanvitia.playgrid.view.Interface.ShuZiGestureDetector;
import lanvitia.playgrid.view.Interface.ShuZiGestureListener;
import lanvitia.playgrid.view.Interface.ShuZiPlayBackGestureDetector;
import lanvitia.playgrid.view.Interface.ShuZiPlayBackGestureListener;

/**
 * One video window. It owns the PlayerWrapper of its window and renders that player's frames with
 * OpenGL: the renderer calls initializeRendererEx, setRendererViewportEx and rendererRenderEx.
 * playMode: 0 local file, 1 live grid, 2 playback grid, 4 doorbell RTSP, 5 doorbell CDN.
 */
public class PlayView extends GLSurfaceView implements PlayerWrapper.OnNotifyDecodeVideoDataSuccessListener {
    private static final boolean debug = true;

    /** A stream that started but shows no frame within this time is reported as failed. */
    private static final long DECODE_TIMEOUT = 20 * 1000;

    public PlayerWrapper mPlayer;
    /**
     * onStopView holds this monitor while it stops a stream and clears its handle.
     */
    public final byte[] playViewLock = new byte[0];
    /** Thumbnail capture timer, started by the container once the first frame shows. */
    public Timer mTimer;
    /**
     * Armed once a stream has started; the first decoded frame cancels it, and firing reports
     * onPlayFail.
     */
    public Timer decodeTimeoutTimer;
    /**
     * Armed when a live play is requested; onPlaySuccess or onPlayFail cancels it.
     */
    public Timer realPlayTimeoutTimer;
    /**
     * Chooses the gesture detector in init, the touch routing in onTouchEvent and which handle
     * onStopView stops.
     */
    public int playMode;
    public OnPlayViewStateChangeListener mOnPlayViewStateChangeListener;
    public boolean isJiaRaoAlarmFailed = false;
    /** Stall counter of the stream diagnosis, kept by RealPlayActivity. */
    public int maliuInfoValue = 0;
    public PlayBackContainView mPlayBackContainView;
    public ThreadPoolExecutor mPlayBackSearchFileThreadPoolExecutor;

    private Context mContext;
    private ChannelInfoBean mChannelInfoBean;
    private PlayContainView mPlayContainView;
    private DoorbellCallPlayContainView mDoorbellCallPlayContainView;
    private int mScreenMode;
    /**
     * While set, RealPlay and onRealPlayResumeView do nothing; stopOldAndStartNewStream clears it.
     */
    private boolean isDelete = false;
    private boolean isPlayBackDelete = false;
    /**
     * Selects the argument passed to rendererRenderEx: 1 when set, 0 otherwise.
     */
    private boolean isHNVR = false;
    /**
     * When set, each frame only clears the colour buffer instead of drawing the player's output.
     */
    private boolean isNeedClearView = false;
    private boolean isYunTaiEnable = true;
    private ShuZiGestureDetector mGestureDetector;
    private ShuZiPlayBackGestureDetector mPlayBackGestureDetector;
    private ShuZiPlayBackGestureListener mPlayBackGestureListener;
    /**
     * Ticks once a second while a recording runs, updating the shown record time.
     */
    private Timer mRecordTimer;
    /**
     * GLSurfaceView accepts setRenderer only once and throws on a second call, so init guards it
     * when it is called again with a shared player.
     */
    private boolean isRendererSet = false;

    /**
     * Live or playback window of a grid.
     */
    public PlayView(Context context, int screenMode, ChannelInfoBean channelInfoBean, View containView,
                    OnPlayViewStateChangeListener listener, int playMode) {
        super(context);
        mContext = context;
        mScreenMode = screenMode;
        mChannelInfoBean = channelInfoBean;
        this.playMode = playMode;
        mOnPlayViewStateChangeListener = listener;
        // Only the matching container field is set and the other stays null; the posted UI updates
        // test both for null.
        if (containView instanceof PlayContainView) {
            mPlayContainView = (PlayContainView) containView;
        } else if (containView instanceof PlayBackContainView) {
            mPlayBackContainView = (PlayBackContainView) containView;
        }
        init(newPlayer());
    }

    /**
     * Window of a doorbell call (playMode 4 RTSP, 5 CDN).
     */
    public PlayView(Context context, ChannelInfoBean channelInfoBean, DoorbellCallPlayContainView containView,
                    OnPlayViewStateChangeListener listener, int playMode) {
        super(context);
        mContext = context;
        mChannelInfoBean = channelInfoBean;
        mDoorbellCallPlayContainView = containView;
        mOnPlayViewStateChangeListener = listener;
        this.playMode = playMode;
        init(newPlayer());
    }

    /**
     * Plain window, used by the local file player.
     */
    public PlayView(Context context, AttributeSet attrs, int playMode) {
        // The protected constructor binds no player, so this one creates one and binds it.
        this(context, playMode, null);
        init(newPlayer());
    }

    /**
     * For subclasses that bind their player later through init.
     */
    protected PlayView(Context context, int playMode, ChannelInfoBean channelInfoBean) {
        // No renderer is set until init runs, and the renderer reads mPlayer, so a subclass binds
        // its player through init.
        super(context);
        mContext = context;
        this.playMode = playMode;
        mChannelInfoBean = channelInfoBean;
    }

    /**
     * Binds the player whose frames this view renders. A view that shares another view's player
     * (single playback) calls it again with that player.
     */
    public void init(PlayerWrapper playerWrapper) {
        // The renderer reads this field on each callback, so after a rebind the next frame is
        // drawn from the new player.
        mPlayer = playerWrapper;
        if (!isRendererSet) {
            isRendererSet = true;
            // The GLES version must be set before setRenderer, which starts the GL thread.
            setEGLContextClientVersion(2);
            setRenderer(new VideoRenderer());
        }
        // Modes other than 1 and 2 get no detector, so onTouchEvent falls back to GLSurfaceView
        // for them.
        if (playMode == 2) {
            mPlayBackGestureListener = new ShuZiPlayBackGestureListener(mContext, this);
            mPlayBackGestureDetector = new ShuZiPlayBackGestureDetector(mContext, this, mPlayBackGestureListener);
        } else if (playMode == 1) {
            mGestureDetector = new ShuZiGestureDetector(mContext, this, new ShuZiGestureListener(mContext, this));
        }
    }

    private static PlayerWrapper newPlayer() {
        PlayerWrapper playerWrapper = new PlayerWrapper();
        playerWrapper.initializeEx();
        return playerWrapper;
    }

    private class VideoRenderer implements Renderer {
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // These callbacks run on the GL thread; when the surface is created again, the
            // player's renderer is initialised again with it.
            mPlayer.initializeRendererEx();
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            mPlayer.setRendererViewportEx(width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            if (isNeedClearView) {
                gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
                return;
            }
            mPlayer.rendererRenderEx(isHNVR ? 1 : 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A live window takes its touches (its listener's double tap and long press); the detector
        // itself pans and zooms only while the PTZ panel is closed.
        if (playMode == 1 && mGestureDetector != null) {
            return mGestureDetector.onTouchEvent(event);
        }
        if (playMode == 2 && mPlayBackGestureDetector != null) {
            return mPlayBackGestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /* ------------------------------ live ------------------------------ */

    /**
     * Starts the live stream of this window's channel. The result comes back through
     * onPlaySuccess / onPlayFail, and the first decoded frame through
     * nativeNotifyDecodeVideoDataSuccess.
     */
    public void RealPlay(PlayLoadingView loadingView, boolean isShowLoading) {
        // An empty channel or a deleted window starts nothing and arms no timer.
        if (mChannelInfoBean == null || mChannelInfoBean.isEmpty() || isDelete) {
            return;
        }
        LogUtil.i(debug, "RealPlay " + mChannelInfoBean.getKey() + " stream " + mChannelInfoBean.getRealPlayStream());
        if (isShowLoading && mPlayContainView != null) {
            mPlayContainView.showLoadingView(true);
        }
        // The timeout is armed before the request, so a result that arrives quickly still finds it
        // to cancel.
        startRealPlayTimeout();
        // The listener is set before play so the first decoded frame reaches
        // nativeNotifyDecodeVideoDataSuccess.
        mPlayer.setmOnNotifyDecodeVideoDataSuccessListener(this);
        AsyncPlayManager.getInstance().asyncRealPlay(mPlayer, mChannelInfoBean);
    }

    /**
     * Resumes the live stream: plays it unless it already runs.
     */
    public void onRealPlayResumeView(PlayLoadingView loadingView) {
        if (mChannelInfoBean == null || isDelete) {
            return;
        }
        mPlayer.setmOnNotifyDecodeVideoDataSuccessListener(this);
        // -1 means no stream runs, so a full RealPlay with loading view and timeout follows;
        // otherwise the running stream is requested again without a timer, and if the same handle
        // comes back onPlaySuccess reports onPlayOk at once.
        if (mChannelInfoBean.getRealPlayUlStreamHandle() == -1) {
            RealPlay(loadingView, true);
        } else {
            AsyncPlayManager.getInstance().asyncRealPlay(mPlayer, mChannelInfoBean);
        }
    }

    /**
     * Stops rendering this window; type 0 also stops the thumbnail timer.
     */
    public void onRealPlayPauseView(int type) {
        // Other types keep the thumbnail timer; onPause stops the GL thread's rendering in every
        // case.
        if (type == 0) {
            cancelTimer(mTimer);
            mTimer = null;
        }
        onPause();
    }

    /**
     * Playback resumed: the first decoded frame reports onPlayOk with the playback handle.
     */
    public void onPlaybackResumeView() {
        if (mChannelInfoBean == null) {
            return;
        }
        mPlayer.setmOnNotifyDecodeVideoDataSuccessListener(this);
        // No play request is made here; only the frame listener and the decode timeout are set up.
        startDecodeTimeout();
    }

    /**
     * Stops whatever this window plays: the live stream, the playback stream or a doorbell call
     * stream.
     */
    public void onStopView() {
        // The timers are cancelled before the null checks, so no timeout reports a failure for a
        // stream that was stopped.
        cancelTimer(mTimer);
        mTimer = null;
        cancelTimer(decodeTimeoutTimer);
        decodeTimeoutTimer = null;
        cancelTimer(realPlayTimeoutTimer);
        realPlayTimeoutTimer = null;
        if (mChannelInfoBean == null || mPlayer == null) {
            return;
        }
        int sdkType = getSdkType();
        synchronized (playViewLock) {
            // Each mode stops and clears only its own handle; the live stop is async, but its
            // handle is reset at once so a later resume treats the stream as stopped.
            if (playMode == 2) {
                long handle = mChannelInfoBean.getPlayBackUlStreamHandle();
                if (handle != -1) {
                    mPlayer.stopPlayBackEx(handle, sdkType, mChannelInfoBean.getDeviceID());
                    mChannelInfoBean.setPlayBackUlStreamHandle(-1);
                }
            } else if (playMode == 4 || playMode == 5) {
                long handle = playMode == 4 ? mChannelInfoBean.getRtspUlStreamHandle() : mChannelInfoBean.getCdnUlStreamHandle();
                if (handle != -1) {
                    mPlayer.stopEx(sdkType, handle, null);
                }
                // The doorbell handle is reset even when it was already -1.
                if (playMode == 4) {
                    mChannelInfoBean.setRtspUlStreamHandle(-1);
                } else {
                    mChannelInfoBean.setCdnUlStreamHandle(-1);
                }
            } else if (playMode == 1 && mChannelInfoBean.getRealPlayUlStreamHandle() != -1) {
                AsyncPlayManager.getInstance().asyncStopRealPlay(mPlayer, mChannelInfoBean);
                mChannelInfoBean.setRealPlayUlStreamHandle(-1);
            }
        }
    }

    /**
     * A channel never played yet takes the device's stream; without one, the main stream for a
     * single window and the sub stream when the grid shows several.
     */
    public void initStreamForAutoModel(int windowCount) {
        // A stream above 0 was already chosen for this channel and is kept.
        if (mChannelInfoBean == null || mChannelInfoBean.getRealPlayStream() > 0) {
            return;
        }
        DeviceInfoBean deviceInfoBean = mChannelInfoBean.getDeviceInfoBean();
        if (deviceInfoBean != null && deviceInfoBean.getRealPlayStream() > 0) {
            mChannelInfoBean.setRealPlayStream(deviceInfoBean.getRealPlayStream());
        } else {
            // For example, a 2x2 grid gives windowCount 4 and stream 2, while a single window
            // gives stream 1.
            mChannelInfoBean.setRealPlayStream(windowCount > 1 ? 2 : 1);
        }
    }

    /**
     * Replaces the channel of this window: stops the old stream and plays the new channel, with
     * rendering resumed (a window deleted from the grid had it paused).
     */
    public void stopOldAndStartNewStream(ChannelInfoBean channelInfoBean, int rowNum, int columns) {
        // The stop must run while mChannelInfoBean is still the old channel; swapping first would
        // stop the new channel's handle instead.
        onStopView();
        stopPlayAudio();
        mChannelInfoBean = channelInfoBean;
        isDelete = false;
        // A channel whose stream already runs keeps its stream setting.
        if (channelInfoBean.getRealPlayUlStreamHandle() == -1) {
            initStreamForAutoModel(rowNum * columns);
        }
        // Restarts GL rendering that onRealPlayPauseView paused.
        onResume();
        RealPlay(mPlayContainView == null ? null : mPlayContainView._LoaddingView, true);
    }

    /**
     * Switches the live stream (1 HD, 2 SD, 3 smooth): the old stream stops and the new one plays.
     */
    public void setRealPlayStream(int stream) {
        if (mChannelInfoBean == null) {
            return;
        }
        if (mChannelInfoBean.getRealPlayUlStreamHandle() != -1) {
            AsyncPlayManager.getInstance().asyncStopRealPlay(mPlayer, mChannelInfoBean);
        }
        // The new stream value is stored on the channel before the request, so the manager reads
        // it from there.
        mChannelInfoBean.setRealPlayStream(stream);
        startRealPlayTimeout();
        mPlayer.setmOnNotifyDecodeVideoDataSuccessListener(this);
        AsyncPlayManager.getInstance().asyncStopThenPlay(mPlayer, mChannelInfoBean);
    }

    /* ------------------------------ doorbell ------------------------------ */

    public void doorbellRtspLive(DoorbellCallLoadingView loadingView) {
        doorbellLive(false);
    }

    public void doorbellCdnLive(DoorbellCallLoadingView loadingView) {
        doorbellLive(true);
    }

    private void doorbellLive(boolean isCloud) {
        if (mChannelInfoBean == null) {
            return;
        }
        mPlayer.setmOnNotifyDecodeVideoDataSuccessListener(this);
        // Receives the stream handle from doorbellCallPlayEx, and stays -1 if none is set.
        MutableLongBean handleBean = new MutableLongBean(-1L);
        int ret = mPlayer.doorbellCallPlayEx(mChannelInfoBean, handleBean, isCloud);
        LogUtil.i(debug, "doorbell " + (isCloud ? "cdn" : "rtsp") + " ret " + ret + " handle " + handleBean.getValue());
        // 0 is success; the handle goes to the CDN or RTSP slot that onStopView reads for playMode
        // 5 or 4. On failure the SDK type reported is 1 for the cloud stream and the device's
        // media protocol otherwise.
        if (ret == 0) {
            if (isCloud) {
                mChannelInfoBean.setCdnUlStreamHandle(handleBean.getValue());
            } else {
                mChannelInfoBean.setRtspUlStreamHandle(handleBean.getValue());
            }
            startDecodeTimeout();
        } else if (mOnPlayViewStateChangeListener != null) {
            mOnPlayViewStateChangeListener.onPlayFail(isCloud ? 1 : getSdkType(), ret);
        }
    }

    /* ------------------------------ record ------------------------------ */

    /**
     * Records the stream to a new .mp4 under the album's record folder; type 0 live, 1 playback.
     */
    public void recordVideo(int type) {
        if (mChannelInfoBean == null) {
            return;
        }
        // The path is stored on the channel so stopRecordVideo can announce the saved file.
        String recordPath = SDCardUtil.getSdCardPath(true, getAlbumUid(), mChannelInfoBean.getKey()) + ".mp4";
        mChannelInfoBean.setmRecordPath(recordPath);
        int ret = mPlayer.startRecordEx(type, mChannelInfoBean);
        LogUtil.i(debug, LogUtil.wrapKeyValue("startRecordEx", ret) + LogUtil.wrapKeyValue("path", recordPath));
        // On failure no flag, timer or view change is made.
        if (ret != 0) {
            return;
        }
        if (type == 0) {
            mChannelInfoBean.setRecording(true);
        } else {
            mChannelInfoBean.setPlayBackRecording(true);
        }
        ScreenshotUtil.SDKShotsAutoForRecord(this, type == 0);
        setRecordView(true);
        final long startTime = System.currentTimeMillis();
        // A daemon timer that fires at once and then every second.
        mRecordTimer = new Timer(true);
        mRecordTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                long seconds = (System.currentTimeMillis() - startTime) / 1000;
                // For example, 3725 s gives 3725/3600 = 1, 3725/60 % 60 = 2 and 3725 % 60 = 5,
                // shown as 01:02:05.
                final String text = String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
                // The timer thread is not the UI thread, so the text update is posted to the view.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayContainView != null) {
                            mPlayContainView.setRecordTimeEx(text);
                        } else if (mPlayBackContainView != null) {
                            mPlayBackContainView.setRecordTimeEx(text);
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Stops a running recording; with isShowTip the saved clip is announced (40975).
     */
    public void stopRecordVideo(boolean isShowTip, int type) {
        if (mChannelInfoBean == null) {
            return;
        }
        // A window that is not recording returns without calling the player.
        boolean recording = type == 0 ? mChannelInfoBean.isRecording() : mChannelInfoBean.isPlayBackRecording();
        if (!recording) {
            return;
        }
        int ret = mPlayer.stopRecordEx(type, mChannelInfoBean);
        LogUtil.i(debug, LogUtil.wrapKeyValue("stopRecordEx", ret));
        // Flags, timer and view are reset even when stopRecordEx fails; only the tip depends on
        // ret.
        if (type == 0) {
            mChannelInfoBean.setRecording(false);
        } else {
            mChannelInfoBean.setPlayBackRecording(false);
        }
        cancelTimer(mRecordTimer);
        mRecordTimer = null;
        setRecordView(false);
        if (isShowTip && ret == 0) {
            EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_SAVE_RECORD_SUCCESS, mChannelInfoBean.getmRecordPath()));
        }
    }

    private void setRecordView(final boolean isRecording) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mPlayContainView != null) {
                    mPlayContainView.setVideoView(isRecording);
                } else if (mPlayBackContainView != null) {
                    mPlayBackContainView.setVideoView(isRecording);
                }
            }
        });
    }

    /** Album owner folder, as the snapshots use it. */
    private String getAlbumUid() {
        // The stored uid is used unless the channel is a demo device ("DEMO"); a quick device is
        // checked last, so "noAccount" wins over both.
        String uid = SharedXmlUtil.getInstance(mContext).read("uid", null);
        if (mChannelInfoBean.isDemoDevice()) {
            uid = "DEMO";
        }
        DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(mChannelInfoBean.getDeviceID());
        if (deviceInfoBean != null && deviceInfoBean.isQuickDevice()) {
            uid = "noAccount";
        }
        return uid;
    }

    /* ------------------------------ audio ------------------------------ */

    /**
     * Plays the channel's sound: the decoded PCM is played at 8 kHz, 16 bit.
     */
    public void playAudio() {
        if (mChannelInfoBean == null || mPlayer == null) {
            return;
        }
        // This listener replaces any earlier one on the player; only the audio callback does
        // anything.
        mPlayer.setNotifyListener(new PlayerWrapper.OnNotifyListener() {
            @Override
            public void onNotify(DeviceInfoBean deviceInfoBean) {
            }

            @Override
            public void nativeNotifyExceptionCallBack(int dwType, long userData, int discoServer) {
            }

            @Override
            public void nativeNotifyVideoChlDetailInfo(String deviceId, int currentIndex, int totalCount, VideoChlDetailInfoBean info) {
            }

            @Override
            public void nativeNotifyDecodeAudioData(byte[] pcmData, int offset, int len, int chlId) {
                PCMUtil.getInstance().playAudio(pcmData, len, 8000, AudioFormat.ENCODING_PCM_16BIT, null);
            }
        });
        int ret = mPlayer.startPlayAudioEx();
        LogUtil.i(debug, LogUtil.wrapKeyValue("startPlayAudioEx", ret));
        if (ret == 0) {
            // The speaking flag is set only on success; stopPlayAudio relies on it.
            mChannelInfoBean.setSpeaking(true);
            setSpeakView(true);
        }
    }

    public void stopPlayAudio() {
        // Returns when nothing is speaking, so stopOldAndStartNewStream can call it every time.
        if (mChannelInfoBean == null || mPlayer == null || !mChannelInfoBean.isSpeaking()) {
            return;
        }
        mPlayer.stopPlayAudioEx();
        mChannelInfoBean.setSpeaking(false);
        setSpeakView(false);
    }

    private void setSpeakView(final boolean isSpeaking) {
        post(new Runnable() {
            @Override
            public void run() {
                // Only the live container shows a speak state.
                if (mPlayContainView != null) {
                    mPlayContainView.setSpeakView(isSpeaking);
                }
            }
        });
    }

    /* ------------------------------ player callbacks ------------------------------ */

    @Override
    public void nativeNotifyDecodeVideoDataSuccess(long playHandle) {
        long handle = playHandle;
        // In playback the channel's playback handle is reported instead of the one the player
        // passed.
        if (playMode == 2 && mChannelInfoBean != null) {
            handle = mChannelInfoBean.getPlayBackUlStreamHandle();
        }
        // Only the decode timeout is cancelled here; the live request timeout ends in
        // onPlaySuccess or onPlayFail.
        cancelTimer(decodeTimeoutTimer);
        decodeTimeoutTimer = null;
        if (mOnPlayViewStateChangeListener != null) {
            mOnPlayViewStateChangeListener.onPlayOk(handle);
        }
    }

    @Override
    public void onPlaySuccess(PlayHandleBean playHandleBean) {
        cancelTimer(realPlayTimeoutTimer);
        realPlayTimeoutTimer = null;
        if (mChannelInfoBean == null) {
            return;
        }
        // The same handle again: the stream already ran (this channel's window was built anew, as
        // on a grid change) and its first frame was decoded before; no new one will be reported.
        boolean running = mChannelInfoBean.getRealPlayUlStreamHandle() == playHandleBean.getPlayHandle();
        mChannelInfoBean.setRealPlayUlStreamHandle(playHandleBean.getPlayHandle());
        mChannelInfoBean.setLastError(0);
        if (running) {
            nativeNotifyDecodeVideoDataSuccess(playHandleBean.getPlayHandle());
        } else {
            // A new stream must show its first frame within DECODE_TIMEOUT (20 s) or it is
            // reported as failed.
            startDecodeTimeout();
        }
    }

    @Override
    public void onPlayFail(PlayHandleBean playHandleBean, int error) {
        cancelTimer(realPlayTimeoutTimer);
        realPlayTimeoutTimer = null;
        if (mChannelInfoBean != null) {
            mChannelInfoBean.setLastError(error);
            // The handle is cleared so a later resume replays the stream fully.
            mChannelInfoBean.setRealPlayUlStreamHandle(-1);
        }
        if (mOnPlayViewStateChangeListener != null) {
            mOnPlayViewStateChangeListener.onPlayFail(playHandleBean.getSdkType(), error);
        }
    }

    @Override
    public void onStopSuccess(PlayHandleBean playHandleBean) {
        LogUtil.i(debug, "onStopSuccess " + playHandleBean.getKey());
    }

    private void startRealPlayTimeout() {
        cancelTimer(realPlayTimeoutTimer);
        // Each arm creates a new timer after cancelling the old one; the local copy lets the task
        // cancel its own timer even after the field was replaced.
        final Timer timer = new Timer(true);
        realPlayTimeoutTimer = timer;
        realPlayTimeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                realPlayTimeoutTimer = null;
                if (mOnPlayViewStateChangeListener != null && mChannelInfoBean != null) {
                    // Fires once after 20 s and reports the channel's last error, which is 0 if
                    // onPlaySuccess already reset it.
                    mOnPlayViewStateChangeListener.onPlayFail(getSdkType(), mChannelInfoBean.getLastError());
                }
            }
        }, DECODE_TIMEOUT);
    }

    private void startDecodeTimeout() {
        cancelTimer(decodeTimeoutTimer);
        final Timer timer = new Timer(true);
        decodeTimeoutTimer = timer;
        decodeTimeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                decodeTimeoutTimer = null;
                if (mOnPlayViewStateChangeListener != null && mChannelInfoBean != null) {
                    // Same as the live timeout: one report after 20 s with the channel's last
                    // error.
                    mOnPlayViewStateChangeListener.onPlayFail(getSdkType(), mChannelInfoBean.getLastError());
                }
            }
        }, DECODE_TIMEOUT);
    }

    private static void cancelTimer(Timer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }

    private int getSdkType() {
        // 0 is used when the channel or its device info is missing.
        if (mChannelInfoBean == null || mChannelInfoBean.getDeviceInfoBean() == null) {
            return 0;
        }
        return mChannelInfoBean.getDeviceInfoBean().getMediaProtocol();
    }

    /** Last error of the channel, shown by the loading view when loading times out. */
    public int getErrror() {
        return mChannelInfoBean == null ? 0 : mChannelInfoBean.getLastError();
    }

    /* ------------------------------ zoom ------------------------------ */

    public float getScale() {
        // Without a live detector the scale is 1.0.
        return mGestureDetector == null ? 1.0f : mGestureDetector.getScaleEx();
    }

    public void resetScale() {
        if (mGestureDetector != null) {
            mGestureDetector.resetScale();
        }
    }

    public float getPlayBackScale() {
        return mPlayBackGestureDetector == null ? 1.0f : mPlayBackGestureDetector.getScaleEx();
    }

    public void resetPlayBackScale() {
        if (mPlayBackGestureDetector != null) {
            mPlayBackGestureDetector.resetScale();
        }
    }

    /* ------------------------------ state ------------------------------ */

    public ChannelInfoBean getmChannelInfoBean() {
        return mChannelInfoBean;
    }

    public void setChannelInfoBean(ChannelInfoBean channelInfoBean) {
        this.mChannelInfoBean = channelInfoBean;
    }

    public PlayContainView getmPlayContainView() {
        return mPlayContainView;
    }

    public PlayBackContainView getmPlayBackContainView() {
        return mPlayBackContainView;
    }

    public void setmPlayBackContainView(PlayBackContainView playBackContainView) {
        this.mPlayBackContainView = playBackContainView;
    }

    public void setmShuZiDetectorPlayBAckContainView(PlayBackContainView playBackContainView) {
        // Only playback windows have this listener, so other modes ignore the call.
        if (mPlayBackGestureListener != null) {
            mPlayBackGestureListener.setPlayBackContainView(playBackContainView);
        }
    }

    public void setmOnPlayViewStateChangeListener(OnPlayViewStateChangeListener listener) {
        this.mOnPlayViewStateChangeListener = listener;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public boolean isPlayBackDelete() {
        return isPlayBackDelete;
    }

    public void setPlayBackDelete(boolean playBackDelete) {
        isPlayBackDelete = playBackDelete;
    }

    public void setHNVR(boolean HNVR) {
        isHNVR = HNVR;
    }

    public void setNeedClearView(boolean needClearView) {
        isNeedClearView = needClearView;
    }

    /** Set while the PTZ panel is open on this window. */
    public void setYunTaiEnable(boolean yunTaiEnable) {
        isYunTaiEnable = yunTaiEnable;
    }
}
