/*
 * Plays a recorded video file full screen, with a seek bar, play/pause, screenshot, delete, export
 * and share actions, and controls that adapt to landscape or portrait. The intent's data path is
 * opened in a native player (`PlayerWrapper`), whose decoded audio callbacks are queued to a
 * background `HandlerThread` and written to an `AudioTrack`. `VideoHandler` polls the player's
 * position once a second and drives the seek bar and time labels while `currentState` is playing.
 * The seek bar listener suspends this polling during a drag and then seeks the player. The player
 * must be opened before any time query or seek, and `fileClose` in `onDestroy` shuts down the
 * audio thread before releasing the file.
 */
package lanvitia.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.uniarch.mobile.phone.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import pub.devrel.easypermissions.EasyPermissions;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.database.FileBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.equipment.VideoChlDetailInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.util.AbViewUtil;
import lanvitia.operation.util.DateUtil;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.FileManagementUtil;
import lanvitia.operation.util.FileUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.PermissionUtils;
import lanvitia.operation.util.SDCardUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.ScreenshotUtil;
import lanvitia.operation.util.ShareUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.operation.wrapper.PlayerWrapper;
import lanvitia.playgrid.view.view.PlayView;

/**
 * The activity implements `OnSeekBarChangeListener` to turn drags into player seeks, and
 * `PermissionCallbacks` so `EasyPermissions` can report the storage request made before exporting.
 */
@SuppressLint("NewApi")
@EActivity(R.layout.activity_album_play)
public class VideoPlayerActivity extends BaseActivity implements
        SeekBar.OnSeekBarChangeListener, EasyPermissions.PermissionCallbacks {
    /**
     * Created in `main`, not inflated from the layout; its `mPlayer` is the same object stored in
     * `playerWrapper`, so both names reach one native player.
     */
    private PlayView playView;                      // 视频显示区域
    private static final boolean debug = true;      // 日志开关
    /**
     * Milliseconds that `showBottomTool` waits before auto-hiding the controls; each new show
     * restarts the wait.
     */
    private static final int CONTROLLERS_HIDE_DURATION = 5000;
    /**
     * Request code passed with the storage permission request; `onPermissionsGranted` does not
     * check it and always continues to the export dialog.
     */
    private static final int RC_STORAGE_VIDEO_EXPORT_PERM = 0x6D;
    @ViewById(R.id.tvStartTime)
    TextView mTvStartTime;
    @ViewById(R.id.tvEndTime)
    TextView mTvEndTime;

    @ViewById(R.id.videoPlaySeekBar)
    SeekBar mPlaySeekBar;

    // PLAY_AUDIO：接收音频数据
    private static final int PLAY_AUDIO = 0;
    // ACTION_UPDATE_PASS_TIME:来更新时间
    private static final int ACTION_UPDATE_PASS_TIME = 1;
    /**
     * Polling interval in milliseconds for `ACTION_UPDATE_PASS_TIME` while playing.
     */
    private static final int UPDATE_SEEKBAR_DELAY = 1000;
    /**
     * Used in two places: the delay before a screenshot is captured after the shutter sound, and
     * the wait after a seek-bar release before position polling resumes.
     */
    private static final int DELAY_TO_PRESSTIME = 1000;

    /**
     * Total duration in seconds as reported by the player; -1 or any negative value means the
     * query failed, and percentage and seek maths use it directly.
     */
    private int totalTime;
    /**
     * Gate for audio: native callbacks and the audio thread drop PCM data while this is false, so
     * pausing silences output without tearing down the `AudioTrack`.
     */
    private boolean isPlayingAudio = true;
    // 播放状态
    private int currentState = 2;
    // 播放状态：0初始状态/2播放状态/3暂停状态
    private static final int STATE_INIT = 0;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;

    // 播放进度
    private int progress = 0;
    // 是否在拖动mPlaySeekBar
    private boolean isUserSeekingBar = false;

    // 手动拖动进度条时选择的时间（毫秒）
    int userChoseTime = 0;
    /**
     * Inverted meaning: true when the controls are hidden (full screen), false while they are
     * shown; the touch handler in `onEventMainThread` shows the controls when it is true.
     */
    private boolean toolbarVisibleStatus = false;
    Runnable showBottomToolRunnable = null;
    /**
     * Main-thread handler that owns only the auto-hide runnable for the controls.
     */
    Handler mhander = new Handler(Looper.getMainLooper());
    private AlertDialog alertDialog;

    /**
     * Held together with `mWakeLock` between `onResume` and `onPause` so the screen stays on and
     * the keyguard is disabled only while this activity is in front.
     */
    private KeyguardManager.KeyguardLock mKeyguardLock;
    private FileBean managerBean;
    @ViewById(R.id.main_title)
    TextView tv_title;
    @ViewById(R.id.main_title_time)
    TextView tv_title_time;
    @ViewById(R.id.aap_iv_switchScreen)
    ImageView aap_iv_switchScreen;
    @ViewById(R.id.aap_ll_bottomtool)
    LinearLayout aap_ll_bottomtool;
    @ViewById(R.id.aap_fl_landtool)
    FrameLayout aap_fl_landtool;
    @ViewById(R.id.aap_fl_landtool2)
    FrameLayout aap_fl_landtool2;
    @ViewById(R.id.aap_fl_return)
    FrameLayout aap_fl_return;
    @ViewById
    CheckBox aap_cb_land_shotCamera;
    @ViewById
    ImageView aap_iv_shotCamera;
    @ViewById
    ImageView playPause;
    @ViewById
    FrameLayout aap_fl_playtool;
    @ViewById(R.id.aap_rl_relative1)
    RelativeLayout aap_rl_relative1;
    @ViewById(R.id.aap_rl_bottom_parent)
    RelativeLayout aap_rl_bottom_parent;
    // 视频文件路径
    private String videoPath;
    /**
     * Read from the `isBootVideo` extra; when true, the landscape side toolbars are never brought
     * back by `showBottomTool`, and `initCustomView` hides the tool bars and clears the title.
     */
    private boolean isBootVideo = false;

    @ViewById
    RelativeLayout relSurfaceView;
    private int screenWidth, screenHeight;


    /**
     * Created with the default `Handler` constructor during activity construction, so it runs on
     * the main thread and may touch views directly.
     */
    private VideoHandler mVideoHandler = new VideoHandler();

    /**
     * Handles a single message type, `ACTION_UPDATE_PASS_TIME`. While playing it re-posts itself
     * every `UPDATE_SEEKBAR_DELAY` ms, giving a self-sustaining poll loop. When paused it cancels
     * pending polls but still refreshes the bar once.
     */
    private class VideoHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ACTION_UPDATE_PASS_TIME:
                    // Skips UI updates while the user is dragging, so the drag preview written by
                    // `onProgressChanged` is not overwritten.
                    if (!isUserSeekingBar) {
                        // 播放状态为播放
                        if (currentState == STATE_PLAYING) {
                            playPause.setBackgroundResource(R.drawable.video_pause_selector);
                            aap_iv_shotCamera.setEnabled(true);
                            aap_cb_land_shotCamera.setEnabled(true);
                            mVideoHandler.sendEmptyMessageDelayed(ACTION_UPDATE_PASS_TIME, UPDATE_SEEKBAR_DELAY);
                        }
                        // 播放状态为暂停
                        if (currentState == STATE_PAUSE) {
                            aap_iv_shotCamera.setEnabled(false);
                            aap_cb_land_shotCamera.setEnabled(false);
                            playPause.setBackgroundResource(R.drawable.video_play_selector);
                            mVideoHandler.removeMessages(ACTION_UPDATE_PASS_TIME);
                        }
                        // 获取播放的时间
                        fileGetTime();
                        // Progress is a whole percentage of the duration: with totalTime 200 s and
                        // nowTime 50 s, the bar is set to 50*100/200 = 25. The local `progress`
                        // shadows the field, so the field keeps the value restored from saved
                        // state.
                        if (totalTime > 0 && nowTime >= 0) {
                            int progress = nowTime * 100 / totalTime;
                            mPlaySeekBar.setProgress(progress);
                            notifyPlayedTime(nowTime);
                            LogUtil.dKV2(debug, "progressprogress", progress, "nowTime", nowTime);
                        }
                    }
                    LogUtil.dKV2(debug, "nowTime", nowTime, "totalTime", totalTime);
                    // End-of-file check runs even while dragging: once the reported position
                    // reaches the duration (e.g. nowTime 200 with totalTime 200),
                    // `filePlayComplete` pauses and rewinds.
                    if (totalTime > -1 && nowTime >= totalTime) {
                        filePlayComplete();
                    }
                    break;
            }

        }
    }

    /**
     * AndroidAnnotations runs this on the UI thread 200 ms after the call. It pauses first so
     * polling stops, then seeks to 0 %, which schedules one more poll 500 ms later to redraw the
     * bar at the start.
     */
    @UiThread(delay = 200)
    public void filePlayComplete() {
        // 播放完毕
        LogUtil.d(debug);
        filePause();
        filePlayToProgress(0);
    }

    /**
     * Records the result of the last `fileOpen`; it is only logged, and the time and play calls
     * below go to the player regardless.
     */
    private boolean fileOpenSucceed = false;

    private PlayerWrapper playerWrapper;

    /**
     * Opens the file in the native player and, on success, registers the callback through which
     * decoded audio arrives. If `playView` is missing it still returns true, just without the
     * audio callback. On failure it shows a generic error toast and returns false.
     */
    private boolean fileOpen(String filePath) {
        fileOpenSucceed = playerWrapper.fileOpen(filePath);
        LogUtil.dKV(debug, "fileOpenSucceed", fileOpenSucceed);
        if (fileOpenSucceed) {
            if (playView == null) {
                LogUtil.e(debug, "player is null");
                return true;
            }
            // Of the four callbacks, only decoded audio is acted on; the others are left empty.
            playView.mPlayer.setNotifyListener(new PlayerWrapper.OnNotifyListener() {

                @Override
                public void onNotify(DeviceInfoBean info) {

                }

                @Override
                public void nativeNotifyDecodeAudioData(byte[] data, int dataType,
                                                        int dataLen, int timeStamp) {
                    // Runs on the native player's calling thread; the PCM buffer is handed to the
                    // background audio handler (arg1 = length, arg2 = data type) instead of being
                    // played here. The `handler` null check matters because `fileClose` nulls it
                    // during teardown.
                    if (isPlayingAudio && handler != null) {
                        // 解码后的原始音频
                        Message msg = new Message();
                        msg.obj = data;
                        msg.arg1 = dataLen;// 数据长度
                        msg.arg2 = dataType;
                        msg.what = PLAY_AUDIO;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void nativeNotifyVideoChlDetailInfo(String strInfo, int infoLen, int channelIndex,
                                                           VideoChlDetailInfoBean detailInfo) {

                }

                @Override
                public void nativeNotifyExceptionCallBack(int handle, long msgType,
                                                          int channelNo) {
                }

            });
            return true;
        } else {
            ToastUtil.longShow(mContext, getString(R.string.unknown_error));
            return false;
        }
    }

    // 音频
    private AudioTrack mAudioPlayer;
    /**
     * Background handler bound to the `playAudio` `HandlerThread` created in `onCreate`; set to
     * null after its looper is quit in `fileClose`.
     */
    @SuppressLint("HandlerLeak")
    Handler handler;


    //**************  音频 开始 **************

    /**
     * 播放音频
     *
     * @param data    音频数据
     * @param dataLen 数据长度
     */
    public synchronized void playAudio(byte[] data, int dataLen) {
        // Synchronized with `closeAudio`, so the background thread cannot write to a track that
        // `onDestroy` is releasing. The track is created lazily on the first packet, using that
        // packet's length as the stream buffer size. Any exception is printed and the packet is
        // dropped.
        try {
            if (!isPlayingAudio) {
                return;
            }
            if (mAudioPlayer == null) {
                // 第一次初始化
                mAudioPlayer = new AudioTrack(AudioManager.STREAM_MUSIC,
                        7500, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, dataLen,
                        AudioTrack.MODE_STREAM);
            }
            // In stream mode, `write` blocks until the data is queued. Calling `play` after every
            // write is harmless once the track is already playing.
            mAudioPlayer.write(data, 0, dataLen);
            mAudioPlayer.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭音频
     */
    public synchronized void closeAudio() {
        // Stops and releases the track and clears the field, so a later `playAudio` would build a
        // fresh one. Exceptions from a track in a bad state are printed, not rethrown.
        try {
            if (mAudioPlayer != null) {
                mAudioPlayer.stop();
                mAudioPlayer.release();
                mAudioPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //**************  音频 结束 **************

    private void fileClose() {
        // Teardown order: stop accepting audio, drop queued packets, quit the audio thread and
        // drop the handler, release the `AudioTrack`, then close the native file last.
        isPlayingAudio = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.getLooper().quit();
            handler = null;
        }
        closeAudio();
        playerWrapper.fileClose();
    }

    private void filePlay() {
        filePlay(true);
    }

    /**
     * With play=true, the state becomes playing and one immediate poll starts the update loop in
     * `VideoHandler`; with play=false, or if the player call fails, the state becomes paused and
     * no polling starts.
     */
    private void filePlay(boolean play) {
        if (playerWrapper.filePlay(true)) {
            LogUtil.d(debug, "succeed");
            if (play) {
                isPlayingAudio = true;
                currentState = STATE_PLAYING;
                mVideoHandler.sendEmptyMessage(ACTION_UPDATE_PASS_TIME);
            } else {
                currentState = STATE_PAUSE;
            }
        } else {
            LogUtil.d(debug, "failed");
            currentState = STATE_PAUSE;
        }
    }

    /**
     * The state is set to paused before calling the player, so even when the native pause fails
     * the UI logic treats playback as paused.
     */
    private void filePause() {
        currentState = STATE_PAUSE;
        if (playerWrapper.filePlay(false)) {
            LogUtil.d(debug, "succeed");
            isPlayingAudio = false;
            // Drops queued decoded audio (`PLAY_AUDIO` is 0), so buffered sound does not keep
            // playing after the pause.
            handler.removeMessages(0);
            mVideoHandler.removeMessages(ACTION_UPDATE_PASS_TIME);
            playPause.setBackgroundResource(R.drawable.video_play_selector);
            aap_iv_shotCamera.setEnabled(false);
            aap_cb_land_shotCamera.setEnabled(false);
        } else {
            LogUtil.d(debug, "failed");
        }
    }

    /**
     * Stores the duration in seconds in `totalTime` and returns whether it is non-negative;
     * callers ignore the result, and setVideoTime then shows "" for a negative duration.
     */
    private boolean fileGetTotalTime() {
        // 本地回放，获取文件播放总时间
        totalTime = playerWrapper.fileGetTotalTime();

        LogUtil.dKV(debug, "totalTime", totalTime);
        if (totalTime > -1) {
            return true;
        }

        return false;
    }

    /**
     * Updates the shared `nowTime` field in seconds; a negative value skips the progress update in
     * `VideoHandler` but is still compared with the duration there.
     */
    private boolean fileGetTime() {
        // 本地回放，获取文件当前播放时间
        nowTime = playerWrapper.fileGetPlayTime();

        LogUtil.dKV(debug, "nowTime", nowTime);
        if (nowTime > -1) {
            return true;
        }

        return false;
    }

    /**
     * Converts a percentage to seconds with integer maths: totalTime 200 and newProgress 25 give
     * nowTime 50; 0 % always gives 0. `nowTime` is overwritten before the player confirms the
     * seek.
     */
    private void filePlayToProgress(int newProgress) {

        LogUtil.dKV(debug, "progress", newProgress);

        // 本地回放，将文件跳转至指定位置（百分比）继续播放
        nowTime = totalTime * newProgress / 100;

        LogUtil.dKV(debug, "nowTime", nowTime);

        filePlayToTime(nowTime);
    }

    /**
     * Rejects targets past the duration. On success it schedules a poll after 500 ms, letting the
     * player settle before the bar and label are refreshed.
     */
    private void filePlayToTime(int playTime) {
        // 将文件跳转至指定时间（秒）继续播放
        LogUtil.d(debug, "time", playTime);
        if (playTime <= totalTime) {
            if (playerWrapper.fileSetPlayTime(playTime)) {
                LogUtil.d(debug, "fileSetPlayTime succeed");
                mVideoHandler.sendEmptyMessageDelayed(ACTION_UPDATE_PASS_TIME, 500);
            } else {
                LogUtil.d(debug, "fileSetPlayTime failed");
            }
        } else {
            LogUtil.d(debug, "wrong time");
        }
    }

    /**
     * Restores the play state and seek percentage saved by `onSaveInstanceState`, then starts the
     * audio thread so `handler` exists before `main` opens the file and audio callbacks begin.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            currentState = savedInstanceState.getInt("state");
            progress = savedInstanceState.getInt("progress");
        }
        // Cached for `showBottomTool`; `initCustomView` reads the same extra again from the
        // intent.
        isBootVideo = getIntent().getBooleanExtra("isBootVideo", false);
        HandlerThread ht = new HandlerThread("playAudio");
        ht.start();
        // Each `PLAY_AUDIO` message is checked against `isPlayingAudio` again on this thread,
        // because a pause may happen between enqueueing and handling.
        handler = new Handler(ht.getLooper()) {
            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case PLAY_AUDIO:
                        if (isPlayingAudio) {
                            byte[] data = (byte[]) msg.obj;
                            playAudio(data, msg.arg1);
                        }
                        break;
                }
            }
        };
    }

    /**
     * The saved progress is the bar percentage, which `initNativeplayer` turns back into a seek
     * through `delaySeek` after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("progress", mPlaySeekBar.getProgress());
        outState.putInt("state", currentState);
        super.onSaveInstanceState(outState);
    }

    @AfterViews
    void main() {
        screenWidth = ScreenUtil.getScreenWidth(this);
        screenHeight = ScreenUtil.getScreenHeight(this);

        // The play view is built in code and placed as the only child of `relSurfaceView`;
        // `_Handler` must exist before any screenshot click.
        playView = new PlayView(this, null, 0);
        _Handler = new Handler(Looper.getMainLooper());
        playerWrapper = playView.mPlayer;
        relSurfaceView.removeAllViews();
        relSurfaceView.addView(playView);
        getWindow().getDecorView().setBackgroundDrawable(null);
        // 加载Intent
        Intent intent = getIntent();
        // The intent data string is treated as a plain file path; a missing intent, missing data
        // or nonexistent file shows a non-cancelable dialog whose confirm button finishes the
        // activity, and the player is never opened.
        if (intent == null
                || intent.getData() == null
                || !new File(intent.getData().toString()).exists()) {
            alertMessage(getString(R.string.not_way), true);
            return;
        }
        videoPath = intent.getData().toString();
        // Orientation is inferred from the current screen size, not from the configuration: width
        // greater than height means the landscape controls.
        if (screenWidth > screenHeight) {
            initLandUI();
        } else {
            initPortUI();
        }
        // 初始化native播放器，
        initNativeplayer(videoPath);
        //首次进入播放界面时调用屏幕旋转代码
        ScreenUtil.setScreenRotationSwitch(this, screenWidth, screenHeight);
        // 进度条改变侦听
        mPlaySeekBar.setOnSeekBarChangeListener(this);

        LogUtil.dKV(debug, "fileOpenSucceed", fileOpenSucceed);
        LogUtil.d(debug, LogUtil.wrapKeyValue("intent", intent));
        setTitle();
        initCustomView(intent);
    }

    /**
     * Applied on every layout pass, including after rotation, so videos opened with `isBootVideo`
     * keep their tool bars hidden and title texts empty.
     */
    private void initCustomView(Intent intent) {
        //由boot进入时控件处理
        if (intent.getBooleanExtra("isBootVideo", false)) {
            if (aap_fl_landtool2 != null) {
                aap_fl_landtool2.setVisibility(View.GONE);
            }
            if (aap_fl_landtool != null) {
                aap_fl_landtool.setVisibility(View.GONE);
            }
            if (aap_ll_bottomtool != null) {
                aap_ll_bottomtool.setVisibility(View.GONE);
            }
            tv_title.setText("");
            tv_title_time.setText("");
        }
    }

    /**
     * Does nothing until `managerBean` is loaded. In landscape the date and time share one title
     * line; in portrait the date goes in `tv_title` and the time in `tv_title_time`.
     */
    private void setTitle() {
        if (managerBean == null) {
            return;
        }
        if (screenWidth > screenHeight) {
            String videoDate = DateUtil.getStringByFormat(managerBean.getTime(), "yyyy/MM/dd HH:mm");
            System.out.println("videoDate:" + videoDate);
            tv_title.setText(videoDate); //设置横屏标题的时间
        } else {
            String videoDate = DateUtil.getStringByFormat(managerBean.getTime(), "yyyy/MM/dd");
            String videoTime = DateUtil.getStringByFormat(managerBean.getTime(), "HH:mm");
            tv_title.setText(videoDate);
            if (tv_title_time != null) {
                tv_title_time.setVisibility(View.VISIBLE);
                tv_title_time.setText(videoTime);
            }
        }
    }

    /**
     * Opens the file, reads the duration for the end label, then starts or pauses according to
     * `currentState`. The default state is playing, so a fresh launch starts playing, while a
     * restored paused state stays paused.
     */
    private void initNativeplayer(String path) {
        fileOpen(path);
        // 获取总耗时
        fileGetTotalTime();
        setVideoTime();
        if (currentState == STATE_PLAYING || currentState == STATE_INIT) {
            filePlay();
        } else {
            filePause();
        }
        // A restored non-zero percentage is applied 500 ms later through `delaySeek`, after play
        // or pause has been issued.
        if (progress > 0) {
            delaySeek();
            //重新设置时间
        }
    }

    /**
     * AndroidAnnotations posts this to the UI thread after 500 ms; it seeks to the percentage held
     * in the `progress` field.
     */
    @UiThread(delay = 500)
    void delaySeek() {
        filePlayToProgress(progress);
    }

    /**
     * 设置时间
     */
    public void setVideoTime() {
        // Besides setting the labels, this is where `managerBean` is taken from the
        // `FileManagerBean` extra; share, delete, export and the title all depend on it and do
        // nothing while it is null.
        managerBean = (FileBean) getIntent().getSerializableExtra("FileManagerBean");
        String totalTimeFormatStr =
                formatTime(totalTime * 1000);

        LogUtil.dKV(debug, "totalTimeFormatStr", totalTimeFormatStr);

        // The end label converts seconds to milliseconds for `formatTime`: a duration of 3725 s
        // shows "01:02:05".
        mTvStartTime.setText("00:00:00"); //设置初始时间为00:00:00
        mTvEndTime.setText(totalTimeFormatStr);  //设置播放总时长
    }

    /**
     * 删除
     */
    @Click({R.id.aap_iv_delete, R.id.aap_iv_land_delete})
    void apVideoDelete() {
        // 弹框提示是否删除
        deleteFile();
    }

    /**
     * 导出
     */
    @Click({R.id.aap_iv_output, R.id.aap_iv_land_output})
    void apVideoOut() {
        //判断申请权限
        if (PermissionUtils.hasStoragePermission(this)) {
            // With storage permission already granted, the confirmation dialog opens at once;
            // otherwise the request's outcome arrives later through `onPermissionsGranted` or
            // `onPermissionsDenied`.
            showOutPutDialog();
            return;
        }
        PermissionUtils.requestStoragePermission(this, RC_STORAGE_VIDEO_EXPORT_PERM);
    }

    /**
     * 分享
     */
    @Click({R.id.aap_iv_share, R.id.aap_iv_land_share})
    void apVideoShare() {
        // Shares the file path taken from the `FileManagerBean` extra, not `videoPath` from the
        // intent data.
        if (managerBean == null) {
            return;
        }
        ShareUtil.shareSingle(mContext, "", managerBean.getPath());
    }

    @Click({R.id.aap_iv_shotCamera, R.id.aap_iv_land_shotCamera})
    void apVideoShotCamera() {
        clickShotCamera();
    }

    private MediaPlayer mp = null;

    /**
     * Ignored while paused or without a player. The shutter sound player is prepared once and
     * reused for later shots. The frame capture runs `DELAY_TO_PRESSTIME` ms later, and any
     * capture still pending from an earlier tap is cancelled, so rapid taps produce only the last
     * capture.
     */
    void clickShotCamera() {
        if (playView == null || currentState == STATE_PAUSE
                || playView.mPlayer == null) {
            return;
        }
        if (mp == null) {
            mp = new MediaPlayer();
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            AssetFileDescriptor afd = this.getResources()
                    .openRawResourceFd(R.raw.shutter);

            try {
                if (afd != null) {
                    mp.setDataSource(afd.getFileDescriptor(),
                            afd.getStartOffset(), afd.getLength());
                    afd.close();
                }
                // `prepare` is called even when the raw resource descriptor is null; an
                // `IOException` is only printed, leaving `mp` set for the later `start` call.
                mp.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.i(debug);
            }
        }
        mp.start();
        _Handler.removeCallbacks(cropScreenRunnable);
        cropScreenRunnable = new Runnable() {
            @Override
            public void run() {
                ScreenshotUtil.screenShots(playView, videoPath);
            }
        };
        _Handler.postDelayed(cropScreenRunnable, DELAY_TO_PRESSTIME);

    }

    @Override
    protected void onActivityResultCallback(final int requestCode, final int resultCode, final Intent data) {
    }

    private Runnable cropScreenRunnable;

    /**
     * Main-thread handler created in `main`; it schedules only the delayed screenshot runnable.
     */
    private Handler _Handler;

    /**
     * 横屏
     */
    @Click(R.id.aap_iv_landscape)
    void clickSliceScreen() {
        //调用屏幕切换横屏
        ScreenUtil.setLandscape(this);
        //5秒后根据旋转开关状态恢复按传感器旋转
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            // Five seconds after the forced landscape switch, the requested orientation returns to
            // sensor-driven only when the helper reports status 1; otherwise it stays locked in
            // landscape.
            @Override
            public void run() {
                int status = ScreenUtil.setScreenRotationSwitchStatus(VideoPlayerActivity.this);
                if (status == 1) {
                    VideoPlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        }, 5000);
    }

    /**
     * 竖屏
     */
    @Click(R.id.aap_iv_land_portrait)
    void clickSwitchScreen() {
        //调用屏幕切换竖屏
        ScreenUtil.setPortrait(this);
        //5秒后根据旋转开关状态恢复按传感器旋转
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            // Same delayed restore as the landscape button: sensor orientation comes back only
            // when the helper reports status 1.
            @Override
            public void run() {
                int status = ScreenUtil.setScreenRotationSwitchStatus(VideoPlayerActivity.this);
                if (status == 1) {
                    VideoPlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        }, 5000);
    }

    /**
     * 返回主页面（横屏）
     */
    @Click(R.id.aap_fl_back)
    void backCurrentUI() {
        finish();
    }

    /**
     * Toggles between the two playing and paused states; in the init state neither branch runs, so
     * the click does nothing.
     */
    @Click(R.id.playPause)
    void switchPlayOrPause() {
        if (currentState == STATE_PLAYING) {
            filePause();
            playPause.setBackgroundResource(R.drawable.video_play_selector);
        } else if (currentState == STATE_PAUSE) {
            filePlay();
            playPause.setBackgroundResource(R.drawable.video_pause_selector);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    /**
     * Runs on every resume: keeps the screen on, acquires a new wake lock and disables the
     * keyguard. A paused state is re-applied so the icon and disabled screenshot buttons match it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //保持屏幕常亮
        ScreenUtil.setScreenKeepOn(mContext, true);
        lightScreen();
        if (currentState == STATE_PAUSE) {
            filePause();
        }
    }

    /**
     * Pausing here stops playback and polling whenever the activity leaves the foreground; it then
     * releases the wake lock and re-enables the keyguard taken in `onResume`.
     */
    @Override
    protected void onPause() {
        //在生命周期中暂停视频播放
        filePause();
        //重新设置锁屏状态
        reSumelockScreen(mWakeLock, mKeyguardLock);
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //取消屏幕常亮
        ScreenUtil.setScreenKeepOn(this, false);
    }

    /**
     * The dialog is dismissed before teardown. `fileClose` then stops the audio thread and native
     * file, and the shutter `MediaPlayer` is released last.
     */
    @Override
    protected void onDestroy() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        //关闭文件，移除音频消息并释放音频
        fileClose();
        if (mp != null) {
            mp.release();
            mp = null;
        }
        super.onDestroy();
    }

    /**
     * 返回主页面
     */
    @Click(R.id.aap_fl_return)
    void back() {
        finish();
    }

    /*
     * OnSeekBarChangeListener 拖动事件
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Blocks `VideoHandler` from writing the bar and label until `onStopTrackingTouch` clears
        // this flag after its delay.
        isUserSeekingBar = true;
    }

    /**
     * playedTime 当前播放的时间，单位为秒
     */
    private void notifyPlayedTime(int playedTime) {
        // Takes seconds and converts to milliseconds for `formatTime`, so 50 shows "00:00:50".
        String time = formatTime(playedTime * 1000);

        LogUtil.dKV(debug, "time", time);

        mTvStartTime.setText(time);
    }

    /**
     * Called for both user drags and programmatic updates; only user drags stop polling and
     * preview the target time. The preview is kept in milliseconds: progress 25 with totalTime 200
     * gives 25*200*1000/100 = 50000 ms, shown as "00:00:50".
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        if (fromUser) {
            if (currentState == STATE_PLAYING || currentState == STATE_PAUSE) {
                seekBar.setProgress(progress);
            }
        }
        if (fromUser) {
            mVideoHandler.removeMessages(ACTION_UPDATE_PASS_TIME);
            userChoseTime = progress * totalTime * 1000 / 100;

            String timeStr = formatTime(userChoseTime);

            LogUtil.dKV2(debug, "from user progress", progress, "time", timeStr);

            mTvStartTime.setText(timeStr);
        }
    }


    /**
     * On release, the player is paused, moved to `userChoseTime / 1000` seconds (50000 ms becomes
     * 50), and resumed. Playback is always resumed even if it was paused before the drag. Polling
     * restarts only after `DELAY_TO_PRESSTIME`, so the player can settle before the bar is read
     * back.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (currentState == STATE_PLAYING || currentState == STATE_PAUSE) {

            LogUtil.dKV(debug, "userChoseTime/1000", userChoseTime / 1000);

            playerWrapper.filePlay(false);
            playerWrapper.fileSetPlayTime(userChoseTime / 1000);
            playerWrapper.filePlay(true);
            playPause.setBackgroundResource(R.drawable.video_pause_selector);
            isPlayingAudio = true;
            handler.removeMessages(0);
            currentState = STATE_PLAYING;
        }

        seekBar.postDelayed(new Runnable() {

            @Override
            public void run() {
                isUserSeekingBar = false;
                mVideoHandler.sendEmptyMessage(ACTION_UPDATE_PASS_TIME);
            }
        }, DELAY_TO_PRESSTIME);
    }

    /**
     * The dialog cannot be cancelled; the confirm button closes the activity only when
     * `exitOnConfirm` is true, and otherwise does nothing.
     */
    private void alertMessage(String message, final boolean exitOnConfirm) {
        String title = getString(R.string.reminder);

        alertDialog = new AlertDialog.Builder(VideoPlayerActivity.this).setTitle(title).setMessage(message)
                .setCancelable(false).setPositiveButton(R.string.file_confirm,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (exitOnConfirm) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }
                        }).create();
        alertDialog.show();
    }

    /**
     * Current play position in seconds, shared by the poll loop, `fileGetTime` and
     * `filePlayToProgress`.
     */
    int nowTime = 0;

    /**
     * Formats milliseconds as zero-padded HH:MM:SS, truncating sub-second parts: 3725000 gives
     * "01:02:05", 999 gives "00:00:00", and any negative input gives "". Hours are not capped, so
     * 100 h would print "100".
     */
    private String formatTime(int arg) {
        if (arg >= 0) {
            int time = arg / 1000;
            int hours = time / 3600;
            int minutes = (time % 3600) / 60;
            int seconds = (time % 3600) % 60;
            StringBuffer times = new StringBuffer();
            if (hours < 10) {
                times.append("0");
            }
            times.append(hours).append(":");
            if (minutes < 10) {
                times.append("0");
            }
            times.append(minutes).append(":");
            if (seconds < 10) {
                times.append("0");
            }
            times.append(seconds);
            return times.toString();
        }
        return "";
    }

    private PowerManager.WakeLock mWakeLock;

    /**
     * 点亮屏幕并解除锁屏
     */
    private void lightScreen() {
        LogUtil.d(debug);
        PowerManager pm = ((PowerManager) getSystemService(Context.POWER_SERVICE));
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
        mWakeLock.acquire();
        mKeyguardLock = ((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("unLock");
        mKeyguardLock.disableKeyguard();
        LogUtil.d(debug, "End");
    }

    /**
     * 重新设置锁屏状态
     */
    private void reSumelockScreen(PowerManager.WakeLock wl, KeyguardManager.KeyguardLock kl) {
        if (kl == null) {
            return;
        }
        if (wl == null) {
            return;
        }
        if (wl.isHeld()) {
            wl.release();
        }
        kl.reenableKeyguard();
    }

    /**
     * 删除文件和缩略图.
     */
    private void deleteFile() {
        // Asks for confirmation first. When the dialog reports button 1, the thumbnail and video
        // file are deleted, an update event is posted to the event bus, and the activity closes;
        // without `managerBean` nothing is deleted.
        DialogUtil.showAskDialog(mContext, R.string.file_delete, R.string.file_delete_sure,
                R.string.file_confirm, R.string.file_cancel,
                new DialogUtil.OnClickDialogBtnListenner() {
                    @Override
                    public void onClickDialogBtn(int button) {
                        switch (button) {
                            case 1:
                                if (managerBean == null) {
                                    return;
                                }
                                FileUtil.deleteFile(managerBean.getThumbPath());
                                FileUtil.deleteFile(managerBean.getPath());
                                post(new BaseMessageBean(EventConstant.VIEW_UPDATE_FILEMANAGER_VIODE_FRAGMENT, null));
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                },
                true);
    }

    /**
     * 导出文件
     */
    private void showOutPutDialog() {
        // On button 1, export is handed to `FileManagementUtil` with the bean from the intent.
        // This is reached only after storage permission was confirmed or granted.
        DialogUtil.showAskDialog(mContext, R.string.file_export, R.string.file_export_confirm,
                R.string.file_confirm, R.string.file_cancel,
                new DialogUtil.OnClickDialogBtnListenner() {
                    @Override
                    public void onClickDialogBtn(int button) {
                        switch (button) {
                            case 1:
                                if (managerBean == null) {
                                    return;
                                }
                                FileManagementUtil.getInstance(mContext).exportFile(managerBean);
                                break;
                            default:
                                break;
                        }
                    }
                },
                true);
    }

    /**
     * 接收消息
     */
    @Override
    public void onEventMainThread(BaseMessageBean bean) {
        // Either touch-down event toggles the controls, using the inverted flag: hidden controls
        // are shown, visible ones hidden. The rotation-switch event re-applies the rotation
        // setting for the current screen size.
        switch (bean.event) {
            case EventConstant.DEFAULT_GESTURE_ACTION_DOWN:
            case EventConstant.CLICK_SHUZI_DETECTOR_DOWN:
                if (toolbarVisibleStatus) {
                    showBottomTool();
                } else {
                    hideBottomTool();
                }
                break;
            case EventConstant.SCREEN_ROTATION_SWITCH:
                ScreenUtil.setScreenRotationSwitch(this, screenWidth, screenHeight);
                break;

            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(APIMessageBean bean) {

    }

    @Override
    public void setSubClassContext() {
    }

    /**
     * When the activity receives a configuration change instead of being recreated, the screen
     * size is re-measured and the whole control layout is rebuilt for the new shape.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        screenWidth = ScreenUtil.getScreenWidth(CustomApplication.getInstance());
        screenHeight = ScreenUtil.getScreenHeight(CustomApplication.getInstance());
        if (screenWidth > screenHeight) {
            initLandUI();
        } else {
            initPortUI();
        }
        initCustomView(getIntent());
    }

    /**
     * Unless the special `_hnvr` sizing applies, the player fills the screen. Landscape uses the
     * return button, the side toolbars and a 40 dp bottom bar with the single-line background, and
     * hides the portrait title and bottom tool row.
     */
    void initLandUI() {
        if (!setHNVRMode()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playView.getLayoutParams();
            params.width = screenWidth;
            params.height = screenHeight;
            playView.setLayoutParams(params);
        }
        aap_fl_return.setVisibility(View.VISIBLE);
        aap_fl_landtool.setVisibility(View.VISIBLE);
        aap_fl_landtool2.setVisibility(View.VISIBLE);
        aap_iv_switchScreen.setVisibility(View.VISIBLE);
        aap_ll_bottomtool.setVisibility(View.GONE);
        aap_rl_relative1.setVisibility(View.GONE);
        aap_fl_playtool.setVisibility(View.VISIBLE);

        // Re-applying pause after a relayout keeps the play icon and disabled screenshot buttons
        // consistent with a paused state.
        if (currentState == STATE_PAUSE) {
            filePause();
        }

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) aap_rl_bottom_parent.getLayoutParams();
        params2.height = ScreenUtil.dip2px(this, 40);
        aap_rl_bottom_parent.setLayoutParams(params2);
        aap_rl_bottom_parent.setBackgroundResource(R.drawable.bottom_tool_bg);
        showBottomTool();
    }

    /**
     * Portrait counterpart of `initLandUI`: it shows the title bar and bottom tool row, hides the
     * landscape-only controls, and makes the bottom area 98 dp with a two-line background.
     */
    void initPortUI() {
        if (!setHNVRMode()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playView.getLayoutParams();
            params.width = screenWidth;
            params.height = screenHeight;
            playView.setLayoutParams(params);
        }
        aap_fl_return.setVisibility(View.GONE);
        aap_fl_landtool.setVisibility(View.GONE);
        aap_fl_landtool2.setVisibility(View.GONE);
        aap_iv_switchScreen.setVisibility(View.GONE);
        aap_ll_bottomtool.setVisibility(View.VISIBLE);
        aap_rl_relative1.setVisibility(View.VISIBLE);
        aap_fl_playtool.setVisibility(View.VISIBLE);

        if (currentState == STATE_PAUSE) {
            filePause();
        }
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) aap_rl_bottom_parent.getLayoutParams();
        params2.height = ScreenUtil.dip2px(this, 98);
        aap_rl_bottom_parent.setLayoutParams(params2);
        aap_rl_bottom_parent.setBackgroundResource(R.drawable.bottom_tool_bg_two_line);
        showBottomTool();
    }

    /**
     * Leaves full screen and animates in only the views that are currently hidden, so repeated
     * calls do not replay animations. Each call restarts the `CONTROLLERS_HIDE_DURATION` timer,
     * after which `hideBottomTool` runs.
     */
    void showBottomTool() {

        ScreenUtil.clearFullScreen(this);
        toolbarVisibleStatus = false;
        if (screenWidth > screenHeight) {
            if (aap_fl_return != null && aap_fl_return.getVisibility() != View.VISIBLE) {
                aap_fl_return.setVisibility(View.VISIBLE);
                aap_fl_return.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_bar_in));
            }
            // The landscape side toolbars are never restored for a boot video, matching
            // `initCustomView`, which hides them.
            if (!isBootVideo && aap_fl_landtool != null && aap_fl_landtool.getVisibility() != View.VISIBLE) {
                aap_fl_landtool.setVisibility(View.VISIBLE);
                aap_fl_landtool.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_right_in));
            }
            if (!isBootVideo && aap_fl_landtool2 != null && aap_fl_landtool2.getVisibility() != View.VISIBLE) {
                aap_fl_landtool2.setVisibility(View.VISIBLE);
                aap_fl_landtool2.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_left_in));
            }

        } else {
            if (aap_rl_relative1 != null && aap_rl_relative1.getVisibility() != View.VISIBLE) {
                aap_rl_relative1.setVisibility(View.VISIBLE);
                aap_rl_relative1.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_bar_in));
            }
        }

        if (aap_rl_bottom_parent.getVisibility() != View.VISIBLE) {
            aap_rl_bottom_parent.setVisibility(View.VISIBLE);
            aap_rl_bottom_parent.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_tool_in));
        }
        if (mhander != null) {
            mhander.removeCallbacks(showBottomToolRunnable);
            showBottomToolRunnable = new Runnable() {
                @Override
                public void run() {
                    hideBottomTool();
                }
            };
            mhander.postDelayed(showBottomToolRunnable, CONTROLLERS_HIDE_DURATION);
        }

    }

    /**
     * Goes full screen and animates out each visible control regardless of orientation; views
     * already gone are left alone. It does not cancel the auto-hide timer, which will just call
     * this again.
     */
    void hideBottomTool() {
        ScreenUtil.setFullScreen(this);
        toolbarVisibleStatus = true;
        if (aap_fl_return != null && aap_fl_return.getVisibility() == View.VISIBLE) {
            aap_fl_return.setVisibility(View.GONE);
            aap_fl_return.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_bar_out));
        }
        if (aap_fl_landtool != null && aap_fl_landtool.getVisibility() == View.VISIBLE) {
            aap_fl_landtool.setVisibility(View.GONE);
            aap_fl_landtool.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_right_out));
        }
        if (aap_fl_landtool2 != null && aap_fl_landtool2.getVisibility() == View.VISIBLE) {
            aap_fl_landtool2.setVisibility(View.GONE);
            aap_fl_landtool2.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_left_out));
        }
        if (aap_rl_relative1 != null && aap_rl_relative1.getVisibility() == View.VISIBLE) {
            aap_rl_relative1.setVisibility(View.GONE);
            aap_rl_relative1.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_bar_out));
        }
        if (aap_rl_bottom_parent != null && aap_rl_bottom_parent.getVisibility() == View.VISIBLE) {
            aap_rl_bottom_parent.setVisibility(View.GONE);
            aap_rl_bottom_parent.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_tool_out));
        }
    }

    /**
     * 获取存储权限成功
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        showOutPutDialog();
    }

    /**
     * 获取存储权限拒绝
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        PermissionUtils.showSettingDialog(this, getString(R.string.permission_storage));
    }

    /**
     * Forwards the system result to `EasyPermissions`, which calls `onPermissionsGranted` or
     * `onPermissionsDenied` on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 设置关于标题的高度
     */
    @Override
    public void initBaseTitle() {
        // The title bar's height is the status bar height plus the app's standard title height
        // converted from dp, so its content sits below the status bar.
        if (aap_rl_relative1 != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) aap_rl_relative1.getLayoutParams();
            params.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil
                    .dip2px(this, MainActivity.baseTitleHeight);
            aap_rl_relative1.setLayoutParams(params);
        }
    }

    /**
     * 文件名含"_hnvr"时，根据对应缩略图的宽高判断是否为竖向画面，
     * 是则按比例调整播放区域的大小并居中显示
     *
     * @return 是否已按该模式设置播放区域
     */
    private boolean setHNVRMode() {
        if (videoPath == null) {
            LogUtil.e(debug, "videoPath is null");
            return false;
        }
        if (videoPath.contains("_hnvr")) {

            String mPlayURIPath = SDCardUtil.getRecordThumbDirectory();
            int p = videoPath.lastIndexOf("/");
            int q = videoPath.lastIndexOf(".");
            String fileName = videoPath.substring(p + 1, q);
            String ImagePath = mPlayURIPath + File.separator + fileName + ".jpg";
            int[] arr = AbViewUtil.getImageWidthHeight(ImagePath);
            // Only taller-than-wide thumbnails switch the view to this mode. The ratio is height /
            // (2 × width): a 720×1280 thumbnail gives 1280/1440 ≈ 0.889, so on a 1080-px-wide
            // portrait screen the view becomes 960 px tall and centered.
            if (arr[0] < arr[1]) {
                playView.setHNVR(true);
                Double proportion = (double) arr[1] / (arr[0] * 2);
                RelativeLayout.LayoutParams newSize = (RelativeLayout.LayoutParams) playView.getLayoutParams();
                if (screenHeight > screenWidth) {
                    newSize.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    newSize.height = (int) (screenWidth * proportion);
                    LogUtil.e(debug, "width:" + screenWidth + "   height:" + newSize.height);
                    newSize.addRule(RelativeLayout.CENTER_IN_PARENT);
                    playView.setLayoutParams(newSize);
                } else {
                    // In landscape the current size is kept and the view is only centered.
                    // Returning true stops the caller from resetting it to full-screen size.
                    newSize.addRule(RelativeLayout.CENTER_IN_PARENT);
                    playView.setLayoutParams(newSize);
                }
                return true;
            }
        }
        return false;
    }

}
