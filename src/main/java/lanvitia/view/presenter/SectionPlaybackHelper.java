/*
 * Produces thumbnail images of recorded video at given times on one channel by seeking the
 * playback stream and capturing a decoded frame. setUp builds the process-wide instance from a
 * PlayView, which sets playback to speed 9 and logs devices in; getsInstance hands that instance
 * out, and release puts the saved speed back and drops it. Each request enters through
 * seekAndCapture, which checks the loaded record ranges, reuses an image already captured for that
 * start time, or seeks and installs a DecodeSuccessListener that races a 30 second TimeOutTask.
 * Both act only for tokens added through register. searchFilesEveryTwoHours fills the record
 * ranges in two-hour windows.
 */
package lanvitia.view.presenter;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.api.BackgroundExecutor;

import lanvitia.model.bean.custom.RecordBean;
import lanvitia.model.bean.custom.TimeBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.manager.PlayBackChannelManager;
import lanvitia.operation.util.SDCardUtil;
import lanvitia.operation.wrapper.PlayerWrapper;
import lanvitia.playgrid.view.view.PlayView;

public class SectionPlaybackHelper {
    private static final String TAG = "fantasy";

    /**
     * Window length for record searches, in seconds: 7200.
     */
    private static final int TWO_HOUESE_SECEND = 60*60*2;

    private PlayerWrapper mPlayer;
    private ChannelInfoBean mChannel;
    private Timer mTimer;
    private boolean exit = false;
    /**
     * Record ranges in seconds; the constructor replaces this with the channel's own list, which
     * searchFilesEveryTwoHours then appends to.
     */
    private ArrayList<RecordBean> records = new ArrayList<RecordBean>();

    /**
     * Holds the channel's speed from before setUp so release can restore it; 9 is only the initial
     * value.
     */
    private int playBackSpeed = 9;

    /**
     * Tokens of requests still wanted; timeouts and decode callbacks for a token not in this set
     * are ignored.
     */
    private Set<Long> mactivities = Collections.synchronizedSet(new HashSet<Long>());

    /**
     * Start times whose image has been captured; seekPlayback answers these from the file path
     * without seeking again.
     */
    public Set<Long> getmSectionCache() {
        return mSectionCache;
    }

    // 时间戳缓存
    private Set<Long> mSectionCache = Collections.synchronizedSet(new HashSet<Long>());
    private boolean needSearch = true;

    public void setNeedSearch(boolean needSearch) {
        this.needSearch = needSearch;
    }

    /**
     * Reads the player, channel and record list from the view; init then changes the live playback
     * speed, so constructing has effects on the running stream.
     */
    private SectionPlaybackHelper(PlayView playView) {
        this.mPlayer = playView.mPlayer;
        this.mChannel = playView.getmChannelInfoBean();
        this.records = playView.getmChannelInfoBean().getRecordBeanList();

        init();

    }

    public void register(long index) {
        mactivities.add(index);
    }

    public void unregister(long index) {
        mactivities.remove(index);
    }


    // helper单例
    private static SectionPlaybackHelper sInstance;

    /**
     * Throws rather than returning null, so a call before setUp or after release fails at once.
     */
    public static SectionPlaybackHelper getsInstance() {
        SectionPlaybackHelper helper = sInstance;
        if (helper == null) {
            throw new IllegalStateException("helper not setUp yet!");
        }
        return helper;
    }

    /**
     * Work runs on a background executor; sInstance is cleared only if it still points at this
     * helper, so an instance created by a later setUp is kept.
     */
    public static void release() {
        final SectionPlaybackHelper helper = sInstance;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Cancelling the timer makes later schedule calls throw, which seekPlayback treats
                // as the helper being gone.
                helper.mTimer.cancel();
                DeviceInfoBean deviceInfoBean = helper.mChannel.getDeviceInfoBean();
                if (null != deviceInfoBean) {
                    helper.mPlayer.PlayCtrlSetPlaySpeed(deviceInfoBean.getMediaProtocol(), helper.mChannel.getPlayBackUlStreamHandle(), helper.playBackSpeed);
                }
                helper.mPlayer.requestDecodeCallback(false);
                helper.mPlayer.setPlayBackDecodeListsener(null);
                if (sInstance == helper) {
                    sInstance = null;
                }
            }
        });
    }


    public static void setUp(PlayView playView) {
        sInstance = new SectionPlaybackHelper(playView);
    }

    private void init() {
        mTimer = new Timer();
        mChannel.setPauseIsChecked(false);
        playBackSpeed = mChannel.getPlayBackSpeed();
        // The speed change runs asynchronously; the value 9 is passed straight to
        // PlayCtrlSetPlaySpeed.
        setPlayBackSpeed(9);
        DeviceListManager.getInstance().loginDevicesList(PlayBackChannelManager.getInstance().getAllPlayLogoutDevice(), true, true);
    }


    public void seekAndCapture(final TimeBean time) {

        // Both failure paths mark the request timed out before onFail, so a late
        // DecodeSuccessListener for it does nothing.
        if (!time.isHasRecord()) {
            Log.e(TAG, " no record at:" + time.getIndex());
            time.setTimeOut(true);
            time.mResultListener.onFail();
            return;
        }

        // getmStartTime is in milliseconds while record ranges are in seconds, hence the division.
        if (!hasRecords(time.getmStartTime() / 1000)) {

            Log.e(TAG, " no record at:" + time.getIndex());
            time.setTimeOut(true);
            time.mResultListener.onFail();
            return;
        }

        seekPlayback(time);
    }

    private void seekPlayback(final TimeBean time) {
        // The image path is the section directory plus the start time, with a _hnvr suffix for
        // HNVR channels; e.g. start time 5000 on a plain channel gives the directory followed by
        // /5000.jpg.
        String path = SDCardUtil.getSectionPlaybackDirectory() + File.separator + time.getmStartTime();
        if (getChannelInfoBean() != null ? getChannelInfoBean().isHNVR() : false) {
            path += "_hnvr.jpg";
        } else {
            path += ".jpg";
        }
        // The URI is set before the cache check, so a cache hit can report success with the path
        // of the earlier capture.
        time.setImageUri(path);

        if (mSectionCache.contains(time.getmStartTime())) {
            time.setLoadSuccess(true);
            time.mResultListener.onSuccess();
            return;
        }

        TimeOutTask timeOutTask = new TimeOutTask(time);
        try {
            // Scheduled before the seek, so a stalled decode still produces onFail after 30
            // seconds.
            mTimer.schedule(timeOutTask, 30 * 1000);
        } catch (IllegalStateException e) {
            // release() has cancelled the timer: the helper is gone, so nothing more is captured.
            return;
        }

        // Installed before seeking so frames after the new position are seen; it replaces any
        // listener left by an earlier request.
        mPlayer.setPlayBackDecodeListsener(new DecodeSuccessListener(time));

        int result = -1;
        if (getChannelInfoBean().getDeviceInfoBean() != null) {
            // The time is passed in seconds; a channel with no device leaves result at -1 and
            // takes the failure path.
            result = mPlayer.PlayCtrlSetPlayTime(getChannelInfoBean(), time.getmStartTime() / 1000L);

        }

        // On failure the listener and the timeout are both removed, so neither reports again for
        // this request.
        if (result != 0) {
            mPlayer.setPlayBackDecodeListsener(null);
            timeOutTask.cancel();
            time.mResultListener.onFail();
            return;
        }
        // Renders once so decoding proceeds at the new position.
        mPlayer.rendererRenderEx(mChannel.isHNVR() ? 1 : 0);
    }

    public void render() {
        if (mPlayer == null) {
            return;
        }
        mPlayer.rendererRenderEx(mChannel.isHNVR() ? 1 : 0);
    }

    public ChannelInfoBean getChannelInfoBean() {
        return mChannel;
    }


    public void stopPlayBack() {
        // A handle of -1 means no playback stream is open; it is set back to -1 after stopping, so
        // a second call does nothing.
        if (mChannel.getPlayBackUlStreamHandle() == -1) {
            return;

        }
        // The class lock serialises stops across all instances.
        synchronized (SectionPlaybackHelper.class) {
            int mSDKType = 0;
            // VMS channels (type 2) always use SDK type 2; other channels use the device's media
            // protocol, or 0 when the device is missing.
            if (mChannel.getByDVRType() == 2) {
                mSDKType = 2;
            } else {
                DeviceInfoBean bean = mChannel.getDeviceInfoBean();
                if (bean != null) {
                    mSDKType = bean.getMediaProtocol();
                }
            }

            mPlayer.stopPlayBackEx(mChannel.getPlayBackUlStreamHandle(), mSDKType,
                    mChannel.getDeviceID());
            mChannel.setPlayBackUlStreamHandle(-1);
        }
    }

    public PlayerWrapper getPlayer() {
        return mPlayer;
    }

    public void exit() {
        // Read only by TimeOutTask, which stops reporting failures once this is set.
        this.exit = true;
    }


    /**
     * Fires once after 30 seconds and reports a failure only if the request is still registered,
     * the helper has not exited, and no frame was captured for it.
     */
    class TimeOutTask extends TimerTask {
        private TimeBean bean;

        TimeOutTask(TimeBean bean) {
            this.bean = bean;
        }

        @Override
        public void run() {
            if (bean == null) {
                return;
            }

            if (!mactivities.contains(bean.getToken())) {
                return;
            }


            if (exit) {
                // 已经退出
                return;
            }

            if (bean.isLoadSuccess()) {
                return;
            }

            Log.e(TAG, "load preview timeout index:" + bean.getIndex());
            bean.setTimeOut(true);
            bean.mResultListener.onFail();
        }
    }


    /**
     * Creates only the last directory level, on a background thread.
     */
    public static void createSectionPlaybackCacheDir() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String path = SDCardUtil.getSectionPlaybackDirectory();
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdir();
                }
            }
        });
    }

    /**
     * Decoder timestamp of the last frame used; DecodeSuccessListener skips frames whose timestamp
     * is within 900000 of it.
     */
    private long lastFrame = 0;

    /**
     * Turns on decode callbacks and waits for one decoded frame to set lastFrame, then runs
     * seekAndCapture for bean; the listener removes itself after that first frame.
     */
    public void getStartTimestamp(final TimeBean bean) {
        mPlayer.requestDecodeCallback(true);


        mPlayer.setPlayBackDecodeListsener(new PlayerWrapper.PlayBackDecodeListsener() {
            @Override
            public void onDecodeSuccess(long lastTimeStamp) {
                lastFrame = lastTimeStamp;
                mPlayer.setPlayBackDecodeListsener(null);
                if (bean != null) {
                    seekAndCapture(bean);
                }
            }
        });
    }

    /**
     * Example: start 0 and end 10000 give a first window of 0 to 7200; the remaining 2800 seconds
     * give 7200 to 10000; start then becomes 14400 and the loop ends.
     */
    public void searchFilesEveryTwoHours(long start, long end) {
        DeviceInfoBean deviceInfoBean =
                DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(mChannel.getDeviceID());
        ArrayList<RecordBean> list = new ArrayList<>();
        PlayerWrapper player = new PlayerWrapper(deviceInfoBean, mChannel);
        int ret = -1;
        mChannel.setLastError(-1);
        while (end > start) {

            ArrayList<RecordBean> tmp = new ArrayList<>();

            if ((end - start) >= TWO_HOUESE_SECEND) {
                ret = player.getRecordList(deviceInfoBean, mChannel, start, start + TWO_HOUESE_SECEND, mChannel.getPlayBackStream(), tmp, false);
                list.addAll(tmp);

            } else {
                ret = player.getRecordList(deviceInfoBean, mChannel, start, end, mChannel.getPlayBackStream(), tmp, false);
                list.addAll(tmp);
            }
            // Only the code from the last window remains as the channel's last error.
            mChannel.setLastError(ret);

            start += TWO_HOUESE_SECEND;

        }

        // Appends without removing earlier entries, so repeated searches over the same span add
        // the same ranges again.
        records.addAll(list);
        mChannel.setRecordBeanList(records);


    }


    private boolean hasRecords(long time) {

        if (null == records || records.size() == 0) return false;

        for (RecordBean recordBean : records) {

            // Begin is inclusive and end exclusive: a range from 100 to 200 covers 100 and 199 but
            // not 200.
            if (recordBean.getlBeginTime() <= time && recordBean.getlEndTime() > time) {
                return true;
            }
        }

        return false;
    }

    public void playControlResume() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Reads the device and the stream handle while holding the channel's lock.
                synchronized (mChannel.getLock()) {
                    DeviceInfoBean channelParentDeviceInfo = mChannel.getDeviceInfoBean();
                    if (channelParentDeviceInfo != null) {
                        mPlayer.PlayCtrlResume(channelParentDeviceInfo.getMediaProtocol(),
                                mChannel.getPlayBackUlStreamHandle());
                    }
                }
            }

        });
    }

    public void setPlayBackSpeed(final int speed) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DeviceInfoBean deviceInfoBean = mChannel.getDeviceInfoBean();
                if (null != deviceInfoBean) {
                    mPlayer.PlayCtrlSetPlaySpeed(deviceInfoBean.getMediaProtocol(), mChannel.getPlayBackUlStreamHandle(), speed);
                }

            }

        });
    }

    class DecodeSuccessListener implements PlayerWrapper.PlayBackDecodeListsener {
        private TimeBean mBean;

        DecodeSuccessListener(TimeBean time) {
            mBean = time;
        }

        @Override
        public void onDecodeSuccess(long lastTimeStamp) {

            // The class-level lock on TimeBean serialises all decode callbacks across requests, so
            // checking and setting loadSuccess and lastFrame cannot interleave.
            synchronized (TimeBean.class) {
                if (mBean.isLoadSuccess())
                    return;
                if (!mactivities.contains(mBean.getToken())) return;
                if (mBean.isTimeOut())
                    return;

                // skip frames too close to the last captured one
                if (Math.abs(lastTimeStamp - lastFrame) < 900000L) {
                    return;
                }

                // After the distance check passes, five frames are only counted: frameCount goes
                // from 0 to 5 over five callbacks, and the sixth qualifying frame is captured.
                int frameCount = mBean.getFrameCount();

                if (frameCount < 5) {
                    mBean.setFrameCount(frameCount + 1);
                    return;
                }

                Log.e(TAG, "满足过滤条件" + mBean.getIndex());

                // Marked before the capture, so the timeout and any further callbacks stop
                // reporting for this request.
                mBean.setLoadSuccess(true);

                lastFrame = lastTimeStamp;

                mPlayer.setPlayBackDecodeListsener(null);

                int quality = 80;
                // Stream type 3 is captured at quality 100; others use 80.
                if (mChannel.getPlayBackStream() == 3) {
                    quality = 100;
                }

                // Cached before the capture call, so a later request for the same start time
                // reports success from the path alone.
                mSectionCache.add(mBean.getmStartTime());

                mPlayer.CapturePictureEx(mBean.getImageUri(), quality);
                mBean.mResultListener.onSuccess();

            }
        }
    }
}
