package lanvitia.operation.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.uniarch.mobile.phone.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.custom.MutableLongBean;
import lanvitia.model.bean.custom.RecordBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.util.ErrorCodeUtil;
import lanvitia.operation.util.PlaybackToolBarManager;
import lanvitia.operation.util.PlaybackUtil;
import lanvitia.operation.util.SearchRecordFileUtil;
import lanvitia.operation.util.TimeFormatUtil;
import lanvitia.playgrid.view.adapter.DragDropPlayBackGridAdapter;
import lanvitia.playgrid.view.view.PlayBackContainView;
import lanvitia.playgrid.view.view.PlayView;
import lanvitia.view.activity.PlaybackControlActivity;
import lanvitia.view.custom.TimeLimitTimer;
import lanvitia.view.dialog.TimeLimitDialog;
import lanvitia.view.listview.RulerView;

public class PlayBackManager implements SearchRecordFileUtil.RefreshUIListener, PlaybackToolBarManager.RulerViewTimerListener {
    /**
     * Message code for BlankFileJumpHandler: at least one cell is in blank-jump state and its next
     * start time, held in its ChannelInfoBean, has to be applied on the main looper.
     */
    private final static int BLANK_FILE_JUMP = 113;
    /**
     * Message code for BlankFileJumpHandler: a cell playing at speed 10 or 11 has reached the end
     * of its record, so it has to be stopped.
     */
    private final static int FAST_SPEED_STOP = 114;
    /**
     * The single instance returned by getInstance; setPlayBackManager sets it back to null, so the
     * next getInstance call builds a new manager.
     */
    private static PlayBackManager mPlayBackManager;
    private DragDropPlayBackGridAdapter mAdapter;
    private RefreshRulerViewUIListener refreshRulerViewUIListener;
    /**
     * Absolute deadline of the next ruler tick, in milliseconds since the epoch. It advances by
     * mUpdateFreqMills on each tick instead of being reset from "now", so late ticks do not add up
     * to drift.
     */
    private long mNextUpdateTime = 0L;
    /**
     * Rewritten by updateRulerViewTimer from getRulerViewUpdateFre each time the timer is
     * (re)started, so a speed change only takes effect on the next restart.
     */
    private long mUpdateFreqMills = 1 * 1000L;//定时器更新频率
    private final String formatstr = "yyyy-MM-dd HH:mm:ss";
    private BlankFileJumpHandler mBlankFileJumpHandler;
    /**
     * Unlike the ruler fields mCurrentMiSeconds and friends, this holds seconds. The tick's
     * background task writes it and updateSDKByRulerview reads it as the time every player should
     * be near.
     */
    private long mRulerViewCurrentTime = System.currentTimeMillis() / 1000;//录像界面时间，当前编辑框时间
    /**
     * In milliseconds: the drift check runs once every 10 seconds, whatever the playback speed.
     */
    private int ADJUST_SCHEDULE_TIME_DELAY = 10 * 1000;//调整进度延时
    /**
     * Set to null by setPlayBackManager; both runnables and the timer methods check for null
     * before posting, so a torn-down manager schedules nothing more.
     */
    private Handler mHandlerRuler = new Handler(Looper.getMainLooper());
    /**
     * Ruler tick. Example at 1000 ms: with mNextUpdateTime at 10000 and the tick running at 10150,
     * the deadline becomes 11000 and the next delay is 850 ms; if the tick runs after 11000, the
     * delay stays 0 and the next tick catches up at once.
     */
    private Runnable mRunnableUpdateRuler = new Runnable() {
        @Override
        public void run() {
            if (null != mHandlerRuler) {
                // Removing pending copies first keeps at most one tick queued, even if
                // updateRulerViewTimer posted another one in the meantime.
                mHandlerRuler.removeCallbacks(mRunnableUpdateRuler);
            }
            updateRulerViewUIPerSecond();//刷新时间轴UI显示
            long now = System.currentTimeMillis();
            long delay = 0;
            // Advancing from the previous deadline keeps the ticks on a fixed grid of times rather
            // than drifting by the time each tick takes.
            mNextUpdateTime += mUpdateFreqMills;
            if (mNextUpdateTime > now) {
                delay = mNextUpdateTime - now;
            }
            if (null != mHandlerRuler) {
                mHandlerRuler.postDelayed(mRunnableUpdateRuler, delay);
            }
        }
    };
    /**
     * Runs the drift check on the main looper; updateRulerViewTimer starts it and
     * cancelUpdateRulerViewTimer stops it together with the ruler tick.
     */
    private Handler mHandlerAdjustSchedule = new Handler(Looper.getMainLooper());
    /**
     * Unlike the ruler tick, this reschedules with a plain fixed delay, so its period is 10
     * seconds plus however long updateSDKByRulerview takes on the main thread.
     */
    private Runnable mRunnablemAdjustSchedule = new Runnable() {
        @Override
        public void run() {
            if (null != mHandlerAdjustSchedule) {
                mHandlerAdjustSchedule.removeCallbacks(mRunnablemAdjustSchedule);
            }

            updateSDKByRulerview();

            if (null != mHandlerAdjustSchedule) {
                mHandlerAdjustSchedule.postDelayed(mRunnablemAdjustSchedule, ADJUST_SCHEDULE_TIME_DELAY);
            }
        }
    };
    /**
     * Used only by rulerDragCompleteTofilter to collapse repeated drag-complete calls into one run
     * of OnRulerDragCompleteTask.
     */
    private Handler onRulerDragCompleteHandler = new Handler(Looper.getMainLooper());
    /**
     * One task object is reused: a new drag overwrites its fields instead of queuing a second
     * task.
     */
    OnRulerDragCompleteTask onRulerDragCompleteTask;
    RulerView apb_RulerView;
    private Context mContext;
    /**
     * Counts ruler ticks across all instances because it is static; the M3U8 cache check runs on
     * every fifth tick and resets it to 0.
     */
    private static int m3u8CheckCount = 0;

    /**
     * Registers this manager with SearchRecordFileUtil (search results), with PlaybackUtil through
     * SearchRecordFileUtil (search result and failure callbacks) and with PlaybackToolBarManager
     * (timer start and stop), so creating a manager replaces whichever listeners those singletons
     * held before.
     */
    public PlayBackManager(Context context, RulerView apb_RulerView) {
        this.apb_RulerView = apb_RulerView;
        this.mContext = context;
        mBlankFileJumpHandler = new BlankFileJumpHandler(
                Looper.getMainLooper());
        SearchRecordFileUtil.getInstance().setRefreshUIListener(this);
        // The last playback screen's onDestroy dropped the PlaybackUtil that held the search
        // listeners: the new one reports to SearchRecordFileUtil too.
        PlaybackUtil.getInstance().setNVRSearchRecordResultListener(SearchRecordFileUtil.getInstance());
        PlaybackUtil.getInstance().setSearchRecordFailListener(SearchRecordFileUtil.getInstance());
        PlaybackToolBarManager.getInstance().setRulerViewTimerListener(this);
    }

    /**
     * Synchronized so two callers cannot build two managers. The context and ruler view are used
     * only when the instance is first created; later calls get the existing manager with its
     * original ruler view.
     */
    public static synchronized PlayBackManager getInstance(Context context,
                                                           RulerView apb_RulerView) {
        if (null == mPlayBackManager) {
            mPlayBackManager = new PlayBackManager(context,
                    apb_RulerView);
        }
        return mPlayBackManager;
    }

    void updateRulerViewUIPerSecond() {
        // While the user drags the ruler, ticks neither move the ruler time nor count toward the
        // M3U8 check.
        if (PlaybackControlActivity.isRuleViewDraging == true)//手动拖动更新一次
        {
            return;
        }
        // Incremented on the main looper before the background work, which reads and resets it.
        m3u8CheckCount ++;
        // Parsing the ruler time, calling the listener and checking every cell run off the main
        // thread; the listener is called from this background thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The ruler shows its time as a "yyyy-MM-dd HH:mm:ss" string; it is parsed into
                // milliseconds so one second can be added.
                long timeluanchakan = TimeFormatUtil.getStringTimeToLongTimeDay(
                        apb_RulerView.getCurrentDateTime(), formatstr);
                // Every tick moves the time by 1000 ms whatever the tick interval. At speed 10
                // (500 ms ticks) the ruler therefore gains 2 seconds per real second, and at speed
                // 7 (4000 ms ticks) it gains 1 second every 4 real seconds.
                timeluanchakan += 1000;//开始播放跳1秒
                refreshRulerViewUIListener.onRulerViewUIRefresh(
                        timeluanchakan / 1000, false);
                // Keeps the new time in seconds for updateAdapterFile below and for the 10-second
                // drift check.
                mRulerViewCurrentTime = timeluanchakan / 1000;
                updateAdapterFile(mRulerViewCurrentTime);
                // With the default 1000 ms interval this is every 5 seconds; with speed 11 (250 ms
                // ticks) it is every 1.25 seconds.
                if (m3u8CheckCount >= 5) {
                    if (mAdapter != null && M3u8CacheManager.needUpdateM3u8(mRulerViewCurrentTime)) {
                        M3u8CacheManager.getInstance().updateM3u8(mAdapter.getPlayBackContainViews(), mRulerViewCurrentTime);
                    }
                    m3u8CheckCount = 0;
                }
            }
        });
    }

    /**
     * Checks each cell against the new ruler time for gaps and playable spans. Screen mode 1
     * checks only cell 0; any other mode checks grid indexes 0 to 3, skipping missing ones. The
     * visible ruler range is passed in seconds.
     */
    void updateAdapterFile(long currentTime) {//更新媒体文件列表
        if (mAdapter != null) {
            if (mAdapter.getmScreenMode() == 1) {
                PlayBackContainView PlayBackContainView = mAdapter
                        .getPlayContainViewByIndex(0);
                if (PlayBackContainView != null) {
                    updateRulerViewtoSearchFile(
                            PlayBackContainView.getPlayView(), currentTime,
                            apb_RulerView.mLeftMiSeconds / 1000,
                            apb_RulerView.mRightMiSeconds / 1000);
                }
            } else {
                // Fixed to four indexes; a null container at an index is skipped.
                for (int i = 0; i < 4; i++) {
                    PlayBackContainView PlayBackContainView = mAdapter
                            .getPlayContainViewByIndex(i);
                    if (PlayBackContainView != null) {
                        updateRulerViewtoSearchFile(
                                PlayBackContainView.getPlayView(), currentTime,
                                apb_RulerView.mLeftMiSeconds / 1000,
                                apb_RulerView.mRightMiSeconds / 1000);
                    }
                }
            }
        }
    }

    /**
     * Starts a fresh record search for every cell of the adapter after the ruler changed. Cells
     * without a view, deleted, without a channel or with grid id -1 are skipped; logged-in devices
     * (login status 1) go to dragOrZoomRulerView, and the others get the network tip.
     */
    public void searchAllPlayBackChannelFiles(RulerView apb_RulerView, boolean play) {
        if (mAdapter == null) {
            return;
        }

        List<PlayBackContainView> playBackContainViews = mAdapter
                .getPlayBackContainViews();
        // 设备
        if (playBackContainViews.size() > 0) {
            for (int i = 0; i < playBackContainViews.size(); i++) {
                PlayBackContainView playBackContainView = playBackContainViews
                        .get(i);
                if (playBackContainView != null) {
                    PlayView playView = playBackContainView
                            .getPlayView();
                    // The same three skip conditions appear in most loops here: no view, view
                    // marked deleted, or no channel bound to it.
                    if (playView == null || playView.isPlayBackDelete()
                            || playView.getmChannelInfoBean() == null) {
                        continue;
                    }
                    if (playView.getmChannelInfoBean()
                            .getPlayBackIdInGrid() == -1) {
                        continue;
                    }
                    // Clears any pending gap jump before the new search, so an old jump target
                    // cannot win in getBlankFileJumpValue or in BlankFileJumpHandler.
                    cancelBlankFileJump(playView.getmChannelInfoBean());
                    if (playView.getmChannelInfoBean()
                            .getDeviceInfoBean().getmLoginStatus() == 1) {
                        dragOrZoomRulerView(
                                playView,
                                apb_RulerView.mCurrentMiSeconds / 1000,
                                apb_RulerView.mLeftMiSeconds / 1000,
                                apb_RulerView.mRightMiSeconds / 1000);
                    } else {
                        // Only when play is true does a demo device that is not logged in trigger
                        // the demo login; OnRulerDragCompleteTask passes false, so a drag never
                        // does.
                        if (playView.getmChannelInfoBean().isDemoDevice() && play) {
                            DeviceListManager.getInstance().loginPlayingDemoDevice();
                            // Returning here ends the whole loop, so the cells after the demo cell
                            // get neither a search nor a network tip.
                            return;
                        }
                        gridNoNetWorkTip(playView);
                        // One offline cell stops the shared ruler timer for all cells.
                        cancelUpdateRulerViewTimer();
                    }
                }
            }
        }
    }

    /**
     * Used after the grid layout changes. On the activity's thread pool it walks every valid cell:
     * a cell that already has a stream resumes directly when the ruler time lies inside one of its
     * records, and the other cells go through fenPingSearchFile.
     */
    public void fenPingAllGridManage(final RulerView apb_RulerView, final int mFocusIndex) {
        PlaybackControlActivity.mFenPingThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<PlayBackContainView> playBackContainViews = mAdapter
                        .getPlayBackContainViews();
                // 设备
                if (playBackContainViews.size() > 0) {
                    for (int i = 0; i < playBackContainViews.size(); i++) {
                        PlayBackContainView playBackContainView = playBackContainViews
                                .get(i);
                        if (playBackContainView != null) {
                            final PlayView playView = playBackContainView.getPlayView();
                            if (playView == null || playView.isPlayBackDelete()
                                    || playView.getmChannelInfoBean() == null) {
                                continue;
                            }
                            if (playView.getmChannelInfoBean().getPlayBackIdInGrid() == -1) {
                                continue;
                            }
                            ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();
                            if (channelInfoBean.getDeviceInfoBean().getmLoginStatus() == 1) {
                                long currentTime = apb_RulerView.mCurrentMiSeconds / 1000;
                                // Because && binds tighter than ||, the stream is reused when the
                                // grid size is 1, or when it is 2 and this cell is the focused
                                // one; every other cell with a stream searches again.
                                if (channelInfoBean.getPlayBackUlStreamHandle() != -1
                                        && (PlaybackControlActivity.mGridSize == 1 || PlaybackControlActivity.mGridSize == 2 && mFocusIndex == channelInfoBean.getPlayBackIdInGrid())) {
                                    List<RecordBean> recordBeans = channelInfoBean.getRecordBeanList();
                                    // The cached record list decides: a covered time resumes at
                                    // once, while a time in a gap goes to the gap handling below.
                                    if (hasRecordFileInCurrentTime(currentTime, recordBeans)) {
                                        playView.onResume();
                                        playView.onPlaybackResumeView();
                                        PlaybackUtil.getInstance().playViewPlay(playView);
                                        // Clears the pause flag and restarts both timers right
                                        // after the play call, without waiting for the player.
                                        PlaybackControlActivity.isPauseStatus = false;
                                        updateRulerViewTimer();
                                    } else {
                                        // The ruler time lies in a gap, so the next record start
                                        // (if any) becomes this cell's jump target.
                                        searchFileFailGridManage(playView, currentTime, recordBeans);
                                    }
                                } else {
                                    fenPingSearchFile(playView, currentTime, apb_RulerView.mLeftMiSeconds / 1000, apb_RulerView.mRightMiSeconds / 1000);
                                }
                            } else {
                                // Same offline handling as in searchAllPlayBackChannelFiles: the
                                // tip is shown and the timer stops for all cells.
                                gridNoNetWorkTip(playView);
                                cancelUpdateRulerViewTimer();
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * Background-thread form of fenPingSearchFile, used after a drag or zoom. If
     * SearchRecordFileUtil says records around the new time are already cached, the cell acts on
     * them at once and the util is told not to search; both flags are passed so the util can still
     * update its window.
     */
    public void dragOrZoomRulerView(final PlayView playView, final long mCurrentPlayTime, final long mLeftTime, final long mRightTime) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (playView == null || playView.isPlayBackDelete()
                        || playView.getmChannelInfoBean() == null) {
                    return;
                }
                ChannelInfoBean mPlaybackchannel = playView.getmChannelInfoBean();
                // Decides between acting on the cached list now and waiting for
                // onSearchFileResult.
                boolean isAlreadySearchInCurrentTime = SearchRecordFileUtil.getInstance().isAlreadySearchInCurrentTime(mCurrentPlayTime, mPlaybackchannel);
                boolean isNeedSearch = true;
                if (isAlreadySearchInCurrentTime) {
                    setGridPlayManageAccordingToRecordFile(playView, mCurrentPlayTime, false);
                    isNeedSearch = false;
                }
                SearchRecordFileUtil.getInstance().dragOrZoomRulerViewToSearchFile(playView, mCurrentPlayTime, mLeftTime, mRightTime, isNeedSearch, isAlreadySearchInCurrentTime);
            }
        });
    }

    /**
     * Same steps as dragOrZoomRulerView but on the caller's thread; fenPingAllGridManage already
     * calls it from its pool thread.
     */
    public void fenPingSearchFile(PlayView playView, long mCurrentPlayTime, long mLeftTime, long mRightTime) {
        if (playView == null || playView.isPlayBackDelete()
                || playView.getmChannelInfoBean() == null) {
            return;
        }
        ChannelInfoBean mPlaybackchannel = playView.getmChannelInfoBean();
        boolean isAlreadySearchInCurrentTime = SearchRecordFileUtil.getInstance().isAlreadySearchInCurrentTime(mCurrentPlayTime, mPlaybackchannel);
        boolean isNeedSearch = true;
        if (isAlreadySearchInCurrentTime) {
            setGridPlayManageAccordingToRecordFile(playView, mCurrentPlayTime, false);
            isNeedSearch = false;
        }
        SearchRecordFileUtil.getInstance().dragOrZoomRulerViewToSearchFile(playView, mCurrentPlayTime, mLeftTime, mRightTime, isNeedSearch, isAlreadySearchInCurrentTime);
    }

    /**
     * Applies the cached record list of one cell at a time. A time inside a record seeks or starts
     * there unless isPlayTimer is set; a time in a gap goes to searchFileFailGridManage. With
     * isPlayTimer the cell only checks whether fast playback has reached the end of its record.
     */
    void setGridPlayManageAccordingToRecordFile(PlayView playView, long currentTime, boolean isPlayTimer) {
        if (playView == null || null == playView.getmChannelInfoBean()) {
            return;
        }
        ChannelInfoBean mPlaybackchannel = playView.getmChannelInfoBean();
        List<RecordBean> recordBeans = mPlaybackchannel.getRecordBeanList();
        // Half-open test: see hasRecordFileInCurrentTime.
        boolean hasRecordFile = hasRecordFileInCurrentTime(currentTime,
                recordBeans);

        if (hasRecordFile) {
            if (isPlayTimer) {
                // Speeds 10 and 11 are the two speeds that getRulerViewUpdateFre gives shorter
                // ticks (500 and 250 ms); only they are checked for running past the record's end.
                if ((PlaybackControlActivity.mPlayBackSpeed == 10 || PlaybackControlActivity.mPlayBackSpeed == 11)
                        && PlaybackUtil.getInstance().isStopPlayFastSpeedGrid(mPlaybackchannel, currentTime))//快放时录像界面时间已经是录像尾
                {
                    // This flag marks the cell as stopped, for the FAST_SPEED_STOP handling, which
                    // clears it again.
                    mPlaybackchannel.setStopPlayFastSpeedGrid(true);
                    // Sent to the main-looper handler because stopping touches views and this
                    // method may run on a background thread.
                    Message msg = mBlankFileJumpHandler.obtainMessage();
                    msg.what = FAST_SPEED_STOP;
                    msg.obj = currentTime;
                    mBlankFileJumpHandler.sendMessage(msg);
                }
            } else {
                setGridNewPlayTime(playView, currentTime);
            }
        } else {
            // No record covers the time, so the gap handling chooses a jump target.
            searchFileFailGridManage(playView, currentTime, recordBeans);
        }

    }

    /**
     * Sets a jump target for a cell whose time lies in a gap. getPlayBackTime returns an array for
     * the time or null; an array with playback rights makes its element 0 the target, and a null
     * array or one without rights stores Long.MAX_VALUE.
     */
    private void searchFileFailGridManage(PlayView playView, long currentTime, List<RecordBean> recordBeans) {
        if (null == playView.getmChannelInfoBean()) {
            return;
        }
        ChannelInfoBean mPlaybackchannel = playView.getmChannelInfoBean();
        // Looked up in the list passed in, which callers take from the same channel.
        long[] recordTime = SearchRecordFileUtil.getInstance()
                .getPlayBackTime(currentTime, recordBeans);
        if (recordTime != null && !SearchRecordFileUtil.getInstance().hasNoPlaybackRight(recordTime)) {
            if (recordTime != null
                    && !SearchRecordFileUtil.getInstance()
                    .hasNoPlaybackRight(recordTime)) {
                // Element 0 of the array is used as the time to jump to.
                blankFileJumpManage(mPlaybackchannel, recordTime[0], true);//视频有权限，跳录像
            } else {
                showGridErrorInfo(playView);
            }
        } else {
            // Long.MAX_VALUE marks "no next record": getBlankFileJumpValue leaves it out of the
            // minimum, and in the single-cell path it fails the right-edge test, so the cell shows
            // its error instead of jumping.
            blankFileJumpManage(mPlaybackchannel, Long.MAX_VALUE, false);
        }
    }

    /**
     * Tick check for one cell. It looks up both the current second and the one before, so it can
     * tell when the time has just moved between playable and non-playable spans, then always hands
     * the ruler window to SearchRecordFileUtil so more records can be fetched.
     */
    void updateRulerViewtoSearchFile(PlayView playView, long currentTime,
                                               long lBeginTime, long lEndTime) {
        if (playView == null || playView.isPlayBackDelete()
                || playView.getmChannelInfoBean() == null) {
            return;
        }
        ChannelInfoBean mPlaybackchannel = playView.getmChannelInfoBean();
        List<RecordBean> recordBeans = mPlaybackchannel.getRecordBeanList();
        // Each array is null when no entry applies; hasNoPlaybackRight and hasPlaybackRight
        // interpret its contents.
        long[] recordTime = SearchRecordFileUtil.getInstance()
                .getPlayBackTime(currentTime, recordBeans);
        // The previous second gives the state before this tick. Example at ruler time 100: lookups
        // at 99 and 100 that differ in playback rights mark the change between them.
        long[] preRecordTime = SearchRecordFileUtil.getInstance()
                .getPlayBackTime(currentTime - 1, recordBeans);
        // Acts only on a cached search that covers this time and grants playback rights; otherwise
        // only the forwarded search below runs.
        if (SearchRecordFileUtil.getInstance().isAlreadySearchInCurrentTime(
                currentTime, mPlaybackchannel) && recordTime != null && !SearchRecordFileUtil.getInstance().hasNoPlaybackRight(recordTime)) {
            // Previous second playable and element 2 of the current array negative: the cell jumps
            // to element 0 of the array instead of playing on.
            if (SearchRecordFileUtil.getInstance().hasPlaybackRight(preRecordTime)
                    && (recordTime[2] < 0))//有视频区域跳视频播放
            {
                blankFileJumpManage(mPlaybackchannel, recordTime[0], false);
            } else if (SearchRecordFileUtil.getInstance().hasPlaybackRight(recordTime) && !SearchRecordFileUtil.getInstance().hasPlaybackRight(preRecordTime))//黑区域并且没有设置过下一个索引起始时间，已到达视频播放停止跳视频继续播放
            {
                cancelBlankFileJump(mPlaybackchannel);
                setGridNewPlayTime(playView, currentTime);
            }
        }
        // Runs on every tick, whether or not a jump or seek was started above.
        SearchRecordFileUtil.getInstance().updateRulerViewtoSearchFile(playView,
                currentTime, lBeginTime, lEndTime);

    }

    /**
     * Returns true when some record spans time, start included and end excluded. Example: a record
     * from 100 to 200 matches times 100 and 199 but not 200. A null or empty list yields false;
     * the list is scanned in order and the first match returns.
     */
    boolean hasRecordFileInCurrentTime(long time, List<RecordBean> recordBeans) {
        if (null == recordBeans) {
            return false;
        }
        int size = recordBeans.size();
        for (int i = 0; i < size; i++) {
            RecordBean recordBean = recordBeans.get(i);
            if (time >= recordBean.getlBeginTime()
                    && time < recordBean.getlEndTime()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts or repositions playback of one cell at currentTime. A fresh start is used when
     * PlaybackUtil says the stream must be reopened, for DVR type 2 unless its access protocol is
     * 2, and when no stream is open (handle -1); otherwise the open stream is seeked.
     */
    public void setGridNewPlayTime(PlayView playView, long currentTime) {//有可以播放的录像文件
        if (playView == null || playView.getmChannelInfoBean() == null) {
            return;
        }
        ChannelInfoBean mPlaybackchannel = playView.getmChannelInfoBean();
        // Read without a null check on the detail bean or the device bean.
        int protocolMedia = mPlaybackchannel.getVideoChlDetailInfoBean()
                .getDwAccessProtocol();
        int byDVRType = mPlaybackchannel.getDeviceInfoBean().getByDVRType();
        if (PlaybackUtil.getInstance().isNeedReStopPlayBack(mPlaybackchannel)
                || (byDVRType == 2 && protocolMedia != 2)) {
            startPlayBack(playView, currentTime);
        } else {
            if (mPlaybackchannel.getPlayBackUlStreamHandle() == -1) {
                startPlayBack(playView, currentTime);
            } else {
                // An open stream is repositioned on a background thread by setPlayViewProgress
                // instead of being reopened.
                setPlayViewProgress(playView, currentTime);
            }
        }

    }

    /**
     * Opens a new stream for one cell on the activity's pool. It shows the loading view, stops
     * what the cell is playing, then under the channel's lock looks up the record at the requested
     * time and opens the stream there. Success resumes the view and schedules the speed and timer
     * restart; failure goes to the view's onPlayFail listener.
     */
    public void startPlayBack(final PlayView playView, final long mCurrentPlayTime) {
        PlaybackControlActivity.mFenPingThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // When both time-limit counters are 0 nothing happens at all, not even the loading
                // view.
                if (TimeLimitTimer.countTime == 0 && TimeLimitDialog.countTime == 0) return;
                // A negative time, a missing view, channel or player ends the call before anything
                // is shown.
                if (mCurrentPlayTime < 0 || playView == null
                        || playView.getmChannelInfoBean() == null
                        || playView.mPlayer == null) {
                    return;
                }
                PlayBackContainView playBackContainView = playView
                        .getmPlayBackContainView();
                if (playBackContainView != null) {
                    playBackContainView.showLoadingView();
                }
                // The running stream is stopped before the lock is taken, so a start always begins
                // from a stopped cell.
                PlaybackUtil.getInstance().stopPlayBack(playView);
                final ChannelInfoBean mPlaybackchannel = playView
                        .getmChannelInfoBean();
                // The lock is per channel: two pool threads starting the same channel run their
                // open-and-setup steps one after the other.
                synchronized (mPlaybackchannel.getLock()) {
                    // A user id of -1 from ChannelListManager leads to the network tip instead of
                    // a stream.
                    if(ChannelListManager.getInstance().getUserId(mPlaybackchannel) !=-1){
                        // The time of the array is looked up in the cell's cached record list; a
                        // null result ends the call and the loading view shown earlier stays up.
                        long[] recordTime = SearchRecordFileUtil.getInstance()
                                .getPlayBackTime(
                                        mCurrentPlayTime,
                                        mPlaybackchannel.getRecordBeanList());
                        if (recordTime != null) {
                            // A time without playback rights, or an array whose element 2 is
                            // negative, returns without opening a stream.
                            if (SearchRecordFileUtil.getInstance().hasNoPlaybackRight(
                                    recordTime)) {
                                return;
                            }
                            if (recordTime[2] < 0)//后面是连续的录像文件，快速跳过去拖动占时间一样
                            {
                                return;
                            }

                            // Only a cell with no open handle opens a new stream; a cell whose
                            // handle is still set after stopPlayBack just resumes its view.
                            if (mPlaybackchannel.getPlayBackUlStreamHandle() == -1) {
                                if (mPlaybackchannel.getDeviceInfoBean() == null)
                                    return;
                                // The stream opens at the requested time, with element 1 of the
                                // array as the second time argument.
                                int result = PlaybackUtil.getInstance()
                                        .startPlayViewStream(mPlaybackchannel, playView.mPlayer, mCurrentPlayTime,
                                                recordTime[1]);

                                // Stored whatever the result, so showGridErrorInfo and
                                // gridCtrlSetPlayTimeFailManage can later read the code.
                                mPlaybackchannel.setLastError(result);

                                //2)接口调用成功
                                if (result == 0) {
                                    playView.onPlaybackResumeView();
                                    // Speed 9, one of the speeds with the default 1000 ms tick,
                                    // skips setting a speed on the player; with it, a cell that
                                    // was speaking gets its audio checked again.
                                    if (PlaybackControlActivity.mPlayBackSpeed == 9) {
                                        if (mPlaybackchannel.isPlayBackSpeaking()) {
                                            PlaybackUtil.getInstance().checkAudioBackgroud(playView, mAdapter, true);
                                        }

                                        setPlayGridSpeedDelay(playView, mPlaybackchannel, false);
                                    } else {
                                        setPlayGridSpeedDelay(playView, mPlaybackchannel, true);
                                    }
                                } else {//3)接口调用失败
                                    int mediaProtocol = 0;
                                    DeviceInfoBean deviceInfoBean = mPlaybackchannel.getDeviceInfoBean();
                                    if (deviceInfoBean != null) {
                                        mediaProtocol = deviceInfoBean.getMediaProtocol();
                                    }
                                    //通知界面更新
                                    if (playView.mOnPlayViewStateChangeListener != null) {
                                        // Failure goes only to the view's listener with the
                                        // device's media protocol (0 when there is no device
                                        // bean); this manager neither stops the timer nor shows
                                        // text here.
                                        playView.mOnPlayViewStateChangeListener.onPlayFail(mediaProtocol, result);
                                    }
                                }

                            } else {
                                // Stream still open after the stop: the view resumes and the same
                                // speed and timer steps follow as after a new start.
                                playView.onPlaybackResumeView();
                                if (PlaybackControlActivity.mPlayBackSpeed == 9) {
                                    setPlayGridSpeedDelay(playView, mPlaybackchannel, false);
                                } else {
                                    setPlayGridSpeedDelay(playView, mPlaybackchannel, true);
                                }
                            }
                        }
                    }else {
                        gridNoNetWorkTip(playView);
                    }
                }
            }
        });
    }

    /**
     * Finishes a start one second later on a background thread: unless the view is flagged
     * isJiaRaoAlarmFailed, it clears the pause flag, applies the current speed when asked,
     * restarts both timers and tells the toolbar the cell plays.
     */
    private void setPlayGridSpeedDelay(final PlayView playView, final ChannelInfoBean mPlaybackchannel, final boolean isneedSetSpeed) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The fixed one-second wait runs off the calling thread, so the pool thread
                    // that opened the stream is not held.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!playView.isJiaRaoAlarmFailed) {
                    PlaybackControlActivity.isPauseStatus = false;
                    if (isneedSetSpeed) {
                        PlaybackUtil.getInstance().setPlayViewSpeed(playView, PlaybackControlActivity.mPlayBackSpeed);
                    }
                    // Restarting the timers here also resets the tick deadline, so the ruler
                    // starts moving one tick interval after this point.
                    updateRulerViewTimer();
                    refreshRulerViewUIListener.onToolBarUIRefresh(true, mPlaybackchannel.getPlayBackIdInGrid());
                }
            }
        });
    }

    /**
     * Shows the network-disconnected text on the cell and, when the channel has detail info, its
     * channel name. Without a view or container it returns before doing anything.
     */
    void gridNoNetWorkTip(PlayView mPlayView) {
        if (mPlayView != null && mPlayView.getmPlayBackContainView() != null) {
            mPlayView.getmPlayBackContainView().showLoadingText(
                    mContext.getString(R.string.network_disconnect));
        } else {
            return;
        }
        // The text is shown even for a deleted view or one without a channel; only the name step
        // is skipped for them.
        if (mPlayView == null || mPlayView.isPlayBackDelete()
                || mPlayView.getmChannelInfoBean() == null) {
            return;
        }
        if (mPlayView.getmChannelInfoBean().getVideoChlDetailInfoBean() != null) {
            mPlayView.getmPlayBackContainView().setChannelCameraName(
                    mPlayView.getmChannelInfoBean().getVideoChlDetailInfoBean().getSzChlName());
        }
    }

    /**
     * Seeks an open stream to mCurrentPlayTime on a background thread. Result 0 clears the pause
     * flag, hides the loading view, resumes play for media protocol 0, restarts the timers and
     * notifies the toolbar; any other result goes to gridCtrlSetPlayTimeFailManage.
     */
    void setPlayViewProgress(final PlayView playView, final long mCurrentPlayTime) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (playView == null || playView.isPlayBackDelete()
                        || playView.getmChannelInfoBean() == null) {
                    return;
                }
                ChannelInfoBean mPlaybackchannel = playView.getmChannelInfoBean();
                long result = PlaybackUtil.getInstance().setPlayViewProgressEx(playView,
                        mCurrentPlayTime);
                // The long result is cast to int and stored as the channel's last error, so 0 also
                // records a success.
                mPlaybackchannel.setLastError((int) result);
                if (result == 0) {
                    PlaybackControlActivity.isPauseStatus = false;
                    playView.getmPlayBackContainView().hideLoadingView();
                    // Only devices whose media protocol is 0 get an explicit play call after the
                    // seek; other protocols are left as the seek left them.
                    int mProtoType = 0;
                    if (mPlaybackchannel.getDeviceInfoBean() != null
                            && mPlaybackchannel.getDeviceInfoBean()
                            .getMediaProtocol() == mProtoType) {
                        PlaybackUtil.getInstance().playViewPlay(playView);
                    }
                    // After setPlayBackManager the handler is null and the timers are not
                    // restarted.
                    if (null != mHandlerRuler) {
                        updateRulerViewTimer();
                    }
                    refreshRulerViewUIListener
                            .onToolBarUIRefresh(true,
                                    mPlaybackchannel.getPlayBackIdInGrid());
                } else {
                    // The failure path reads the code just stored with setLastError.
                    gridCtrlSetPlayTimeFailManage(playView, mPlaybackchannel);

                }
            }
        });
    }

    /**
     * Seek failure: stops both timers, shows the loading view, pauses the cell and reports the
     * channel's last error and media protocol (0 without a device bean) to the view's onPlayFail
     * listener.
     */
    private void gridCtrlSetPlayTimeFailManage(PlayView playView, ChannelInfoBean channelInfoBean) {
        cancelUpdateRulerViewTimer();
        playView.getmPlayBackContainView()
                .showLoadingView();
        PlaybackUtil.getInstance().playViewPause(playView);
        int mediaProtocol = 0;
        DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
        if (deviceInfoBean != null)
            mediaProtocol = deviceInfoBean.getMediaProtocol();
        //通知界面更新
        if (playView.mOnPlayViewStateChangeListener != null)
            playView.mOnPlayViewStateChangeListener.onPlayFail(mediaProtocol, channelInfoBean.getLastError());
    }

    /**
     * Shared failure display for jump and fast-stop handling: marks the cell as not playing in the
     * toolbar, shows the loading view, pauses it and writes the error text chosen by
     * showGridErrorInfo.
     */
    private void gridPlayTimeFailManage(PlayView playView) {
        if (playView == null || playView.getmChannelInfoBean() == null) {
            return;
        }
        refreshRulerViewUIListener.onToolBarUIRefresh(false, playView.getmChannelInfoBean().getPlayBackIdInGrid());

        playView.getmPlayBackContainView().showLoadingView();
        PlaybackUtil.getInstance().playViewPause(playView);
        showGridErrorInfo(playView);
    }

    /**
     * Drift check, every 10 seconds: compares each player's time with mRulerViewCurrentTime. It
     * does nothing without an adapter or while the ruler is dragged; screen mode 1 checks only the
     * focused view, other modes grid indexes 0 to 3.
     */
    void updateSDKByRulerview() {
        if (mAdapter == null) {
            return;
        }
        if (PlaybackControlActivity.isRuleViewDraging) {
            return;
        }
        if (mAdapter.getmScreenMode() == 1) {
            PlayView playView = PlaybackUtil.getInstance().getFocusView(mAdapter, PlaybackControlActivity.mFocusIndex);
            updateSingleGridSDKAccordingToRulerview(playView, mRulerViewCurrentTime);
        } else {
            for (int i = 0; i < 4; i++) {
                PlayBackContainView PlayBackContainView = mAdapter
                        .getPlayContainViewByIndex(i);
                if (PlayBackContainView != null) {
                    updateSingleGridSDKAccordingToRulerview(
                            PlayBackContainView.getPlayView(), mRulerViewCurrentTime);
                }
            }
        }
    }

    /**
     * Skips cells without a player or an open stream, then reads the player time on a new thread.
     * Only a positive time more than 10 seconds off either way triggers setGridNewPlayTime.
     * Example with ruler 1000: player 1012 reseeks, 1008 does not, and exactly 1010 does not
     * either.
     */
    public void updateSingleGridSDKAccordingToRulerview(final PlayView playView, final long mCurrentPlayTime) {
        if (playView == null || playView.mPlayer == null || playView.isPlayBackDelete() || playView.getmChannelInfoBean() == null || playView.getmChannelInfoBean().getPlayBackUlStreamHandle() == -1) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                ChannelInfoBean mPlaybackchannel = playView.getmChannelInfoBean();
                // Filled by PlayCtrlGetPlayTime only when the channel has a device bean; otherwise
                // its own value is used, and a value of 0 or less is ignored.
                MutableLongBean mTime = new MutableLongBean();
                if (mPlaybackchannel.getDeviceInfoBean() != null) {
                    playView.mPlayer.PlayCtrlGetPlayTime(mPlaybackchannel, mTime);
                }
                long timeSdk = mTime.getValue();
                if (timeSdk > 0 && (timeSdk > mCurrentPlayTime + 10 || timeSdk < mCurrentPlayTime - 10)) {
                    // A visible loading view means a start or seek is already running, so the cell
                    // is left alone.
                    if (playView.getmPlayBackContainView() != null && playView.getmPlayBackContainView()._LoaddingView != null
                            && playView.getmPlayBackContainView()._LoaddingView
                            .getVisibility() != View.VISIBLE) {
                        setGridNewPlayTime(playView, mCurrentPlayTime);
                    }
                }
            }
        }.start();
    }

    /**
     * Callback from SearchRecordFileUtil after a search for currentTime. It first refreshes the
     * ruler (a jump refresh to the current second for a cached result, a data refresh that clears
     * old records otherwise), then decides playback. Several branches reseek the cell at the focus
     * index rather than the playView passed in.
     */
    @Override
    public void onSearchFileResult(PlayView playView, long currentTime,
                                   boolean success, boolean mPlaybackStatus, boolean isAlreadySearchInCurrentTime, boolean isFailByCallback) {
        if (null == playView) {
            return;
        }
        if (refreshRulerViewUIListener != null) {
            // A cached result redraws the ruler at the current second with isJump true; a new
            // result reloads the ruler data and clears the old records.
            if (isAlreadySearchInCurrentTime) {
                refreshRulerViewUIListener.onRulerViewUIRefresh(
                        apb_RulerView.mCurrentMiSeconds / 1000, true);//整理录像文件跳录像区域
            } else {
                refreshRulerViewUIListener
                        .onRulerViewDataRefresh(true);
            }
        }
        if (success) {
            // mPlaybackStatus is passed as isPlayTimer: true only checks the fast-speed end, false
            // seeks or starts.
            if (isAlreadySearchInCurrentTime) {
                setGridPlayManageAccordingToRecordFile(playView,
                        apb_RulerView.mCurrentMiSeconds / 1000, mPlaybackStatus);
            } else {
                if (!isFailByCallback) {
                    // Only when the ruler's current second is earlier than the searched time, and
                    // a record covers the ruler's second, is the focused cell restarted there.
                    if ((apb_RulerView.mCurrentMiSeconds / 1000)
                            < currentTime) {
                        if (null == playView.getmChannelInfoBean()) {
                            return;
                        }
                        List<RecordBean> recordBeans = playView
                                .getmChannelInfoBean().getRecordBeanList();
                        boolean hasRecordFile = hasRecordFileInCurrentTime(
                                apb_RulerView.mCurrentMiSeconds / 1000,
                                recordBeans);
                        if (hasRecordFile) {
                            if (mAdapter != null) {
                                PlayBackContainView playBackContainView = mAdapter
                                        .getPlayContainViewByIndex(PlaybackControlActivity.mFocusIndex);
                                if (playBackContainView != null) {
                                    setGridNewPlayTime(
                                            playBackContainView.getPlayView(),
                                            apb_RulerView.mCurrentMiSeconds / 1000);
                                }
                            }
                        }
                    }
                }
            }
        } else {// callback fail

            // This local copy shadows the field for the rest of the failure branch.
            final RulerView apb_RulerView = this.apb_RulerView;
            if (!isFailByCallback) {
                // A failure not reported by the callback: the focused cell is restarted only when
                // the ruler has passed the searched time, the search was cached and a record
                // covers the ruler's current second.
                if ((apb_RulerView.mCurrentMiSeconds / 1000) > currentTime
                        && isAlreadySearchInCurrentTime) {
                    if (null == playView.getmChannelInfoBean()) {
                        return;
                    }
                    List<RecordBean> recordBeans = playView
                            .getmChannelInfoBean().getRecordBeanList();
                    boolean hasRecordFile = hasRecordFileInCurrentTime(
                            apb_RulerView.mCurrentMiSeconds / 1000,
                            recordBeans);
                    if (hasRecordFile) {
                        if (mAdapter != null) {
                            PlayBackContainView playBackContainView = mAdapter
                                    .getPlayContainViewByIndex(PlaybackControlActivity.mFocusIndex);
                            if (playBackContainView != null) {
                                setGridNewPlayTime(
                                        playBackContainView.getPlayView(),
                                        apb_RulerView.mCurrentMiSeconds / 1000);
                            }
                        }
                    }
                }
            } else {
                if (isAlreadySearchInCurrentTime) {
                    // A callback failure on a cached search stops the timers, shows the cell's
                    // error and marks the cell with the Long.MAX_VALUE "no next record" target.
                    cancelUpdateRulerViewTimer();
                    showGridErrorInfo(playView);
                    blankFileJumpManage(playView.getmChannelInfoBean(), Long.MAX_VALUE, false);
                }
            }
        }
    }

    /**
     * Picks the error text from the channel's last error code and writes it into the cell's
     * loading view. Codes 105, 260 and 261 get their own text with the code appended for 260 and
     * 261, 260 also offers a change-SDK button when the device has an ID, and any other code shows
     * the no-video text. Nothing is shown without a container, loading view or channel.
     */
    public void showGridErrorInfo(PlayView mPlayView) {
        if (mPlayView == null || mPlayView.getmPlayBackContainView() == null
                || mPlayView.getmPlayBackContainView()._LoaddingView == null) {
            return;
        }
        String textTip;
        ChannelInfoBean channelInfoBean = mPlayView.getmChannelInfoBean();
        if(channelInfoBean !=null)
        {
            int lastErrorCode = channelInfoBean.getLastError();

            // For 105 the text comes from ErrorCodeUtil; with media protocol 1 or 2 the code
            // passed becomes 11203, and with any other protocol it stays 105.
            if (lastErrorCode == 105) {
                int mProto = 0;
                if (mPlayView.getmChannelInfoBean() != null && null != mPlayView.getmChannelInfoBean().getDeviceInfoBean()) {
                    mProto = mPlayView.getmChannelInfoBean().getDeviceInfoBean().getMediaProtocol();
                    if (mProto == 1 || mProto == 2)
                        lastErrorCode = 11203;
                }
                textTip = ErrorCodeUtil.getStringByErrorCode(mProto, CustomApplication.getInstance(), lastErrorCode, true);

            } else if (lastErrorCode == 260) {
                textTip = mContext.getString(R.string.SDK2_IPC_PLAYBACK_ERROR_TIP) + "(260)";
                if (mPlayView.getmChannelInfoBean() != null && mPlayView.getmChannelInfoBean().getDeviceInfoBean() != null
                        && mPlayView.getmChannelInfoBean().getDeviceInfoBean().getDeviceID() != null) {
                    mPlayView.getmPlayBackContainView().showChangeSdkButton(mPlayView.getmChannelInfoBean().getDeviceInfoBean().getDeviceID());
                }
            } else if (lastErrorCode == 261) {
                textTip = mContext.getString(R.string.cloud_play_back_tip) + "(261)";
            } else {
                textTip = mContext.getString(R.string.play_back_no_video);
            }
            mPlayView.getmPlayBackContainView().showLoadingText(textTip);
        }
    }

    /**
     * Needed before the timers run: ticks, seeks and jumps call this listener without a null
     * check.
     */
    public void setRefreshRulerViewUIListener(
            RefreshRulerViewUIListener refreshRulerViewUIListener) {
        this.refreshRulerViewUIListener = refreshRulerViewUIListener;
    }

    /**
     * Every grid walk reads cells through this adapter; most entry points return early while it is
     * null.
     */
    public void setPlayBackAdapter(DragDropPlayBackGridAdapter adapter) {
        this.mAdapter = adapter;
    }

    /**
     * Called by PlaybackToolBarManager: true restarts both timers from now, false cancels both.
     */
    @Override
    public void rulerViewTimerManage(boolean isStart) {
        if (isStart) {
            updateRulerViewTimer();
        } else {
            cancelUpdateRulerViewTimer();
        }
    }

    /**
     * Removes only the two timer runnables; pending jump and fast-stop messages in
     * BlankFileJumpHandler still run.
     */
    public void cancelUpdateRulerViewTimer() {
        Handler handlerRuler = mHandlerRuler;
        if (null != handlerRuler) {
            handlerRuler.removeCallbacks(mRunnableUpdateRuler);
        }
        Handler handlerAdjustSchedule = mHandlerAdjustSchedule;
        if (null != handlerAdjustSchedule) {
            handlerAdjustSchedule.removeCallbacks(mRunnablemAdjustSchedule);
        }
    }

    /**
     * Restarts both timers. Cancelling first keeps at most one copy of each runnable queued; the
     * tick interval is taken from the current speed, and the first deadline becomes now plus that
     * interval.
     */
    public void updateRulerViewTimer() {
        cancelUpdateRulerViewTimer();
        mUpdateFreqMills = getRulerViewUpdateFre(PlaybackControlActivity.mPlayBackSpeed);
        Handler handlerRuler = mHandlerRuler;
        if (null != handlerRuler) {
            // mNextUpdateTime is reset here so the ruler runnable's fixed-grid arithmetic starts
            // from this call.
            mNextUpdateTime = System.currentTimeMillis() + mUpdateFreqMills;
            handlerRuler.postDelayed(mRunnableUpdateRuler, mUpdateFreqMills);
        }
        Handler handlerAdjustSchedule = mHandlerAdjustSchedule;
        if (null != handlerAdjustSchedule) {
            // The drift check always restarts with a full 10-second delay.
            handlerAdjustSchedule.postDelayed(mRunnablemAdjustSchedule, ADJUST_SCHEDULE_TIME_DELAY);
        }

    }

    /**
     * Marks a cell as waiting to jump to startTime and asks the main looper to resolve the jump.
     * Several cells can be marked before the message is handled, and the handler then picks the
     * earliest target across them.
     */
    private void blankFileJumpManage(ChannelInfoBean channelInfoBean, long startTime, boolean isBase0File) {
        channelInfoBean.setPlayBackBlankFileJump(true);
        channelInfoBean.setRightFileStartTime(startTime);
        // The flag is packed into the message, and only the message code selects the handling.
        Message msg = mBlankFileJumpHandler.obtainMessage();
        msg.what = BLANK_FILE_JUMP;
        msg.obj = isBase0File;
        mBlankFileJumpHandler.sendMessage(msg);
    }

    /**
     * A target of 0 means "no target": getBlankFileJumpValue returns -1 as soon as a jumping cell
     * still has 0.
     */
    private void cancelBlankFileJump(ChannelInfoBean channelInfoBean) {
        channelInfoBean.setPlayBackBlankFileJump(false);
        channelInfoBean.setRightFileStartTime(0);
    }

    /**
     * Finds a jump time shared by all cells in multi-cell mode, looking at grid indexes 0 to 3. It
     * returns -1 if any valid cell is not waiting to jump or has a 0 target; otherwise it returns
     * the smallest target other than Long.MAX_VALUE. Example: targets 500, MAX and 300 give 300;
     * all MAX give 0; no valid cell gives -1.
     */
    private long getBlankFileJumpValue() {
        long time = 0;
        boolean hasJumpGrid = false;
        for (int i = 0; i < 4; i++) {
            PlayBackContainView playBackContainView = mAdapter
                    .getPlayContainViewByIndex(i);
            if (playBackContainView == null) {
                continue;
            }
            PlayView playView = playBackContainView.getPlayView();
            if (playView == null || playView.getmChannelInfoBean() == null || playView.isPlayBackDelete()) {
                continue;
            }
            ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();
            // One cell still playing normally rules out a shared jump, because all cells move with
            // the same ruler.
            if (channelInfoBean.isPlayBackBlankFileJump()) {
                if (channelInfoBean.getRightFileStartTime() == 0) {
                    return -1;
                }
                // Cells with nothing ahead (Long.MAX_VALUE) do not lower the minimum, but still
                // count as jumping cells.
                if (channelInfoBean.getRightFileStartTime() != Long.MAX_VALUE) {
                    if (time == 0) {
                        time = channelInfoBean.getRightFileStartTime();
                    } else {
                        if (time > channelInfoBean.getRightFileStartTime()) {
                            time = channelInfoBean.getRightFileStartTime();
                        }
                    }
                }
                hasJumpGrid = true;
            } else {
                return -1;
            }
        }
        // 0 can come back when every jumping cell holds Long.MAX_VALUE; the handler's "greater
        // than 0" test treats that like no jump.
        return hasJumpGrid ? time : -1;
    }


    /**
     * Restarts every valid cell after a pause or a reload click. Each cell is paired with the
     * entries of PlayBackChannelManager's list that have the same channel index and device ID
     * (ignoring case), and speed and search window changes go to that list's entry.
     */
    public void onResumeToPlay(boolean isBlankJumpReloadClick, int stoppedSpeed) {
        if (mAdapter == null) {
            return;
        }
        List<PlayBackContainView> playBackContainViews = mAdapter
                .getPlayBackContainViews();
        // Read without a null check; the channel list is walked once for every cell.
        List<ChannelInfoBean> channels = PlayBackChannelManager.getInstance().getmListChannelInfoBean();
        if (playBackContainViews == null || playBackContainViews.size() == 0) {
            return;
        }

        for (int i = 0; i < playBackContainViews.size(); i++) {
            PlayBackContainView playBackContainView = playBackContainViews
                    .get(i);
            if (playBackContainView != null) {
                PlayView playView = playBackContainView.getPlayView();
                if (playView == null || playView.isPlayBackDelete()
                        || playView.getmChannelInfoBean() == null) {
                    continue;
                }
                playView.onResume();
                ChannelInfoBean mPlaybackchannel = playView
                        .getmChannelInfoBean();
                for (int j = 0; j < channels.size(); j++) {
                    ChannelInfoBean channel = channels.get(j);
                    // More than one matching entry would handle the same cell once per match.
                    if (channel.getVideoChlDetailInfoBean().getDwChlIndex() == mPlaybackchannel.getVideoChlDetailInfoBean().getDwChlIndex()
                            && channel.getDeviceID().equalsIgnoreCase(
                            mPlaybackchannel.getDeviceID())) {
                        if (isBlankJumpReloadClick) {
                            // On a reload click only the single-screen cell or the focused cell in
                            // mode 2 restores the stopped speed and searches from scratch; other
                            // cells just seek to the ruler time.
                            if (mAdapter.getmScreenMode() == 1
                                    || (mAdapter.getmScreenMode() == 2 && PlaybackControlActivity.mFocusIndex == mPlaybackchannel
                                    .getPlayBackIdInGrid())) {
                                channel.setPlayBackSpeed(stoppedSpeed);
                                PlaybackUtil
                                        .getInstance()
                                        .setPlayViewSpeed(
                                                playView, stoppedSpeed);
                                // Zeroing the search window forces the next search to fetch
                                // records again instead of reusing the cache.
                                channel.setlBeginSearchTime(0);
                                channel.setlEndSearchTime(0);
                                SearchRecordFileUtil.getInstance().subThreadSearchFile(playView, apb_RulerView.mCurrentMiSeconds / 1000,
                                        apb_RulerView.mLeftMiSeconds / 1000,
                                        apb_RulerView.mRightMiSeconds / 1000, true, false);
                            } else {
                                setGridNewPlayTime(playView, apb_RulerView.mCurrentMiSeconds / 1000);
                            }
                        } else {
                            // Without a reload click, a begin search time of 0 (never searched, or
                            // reset) starts a search; otherwise the cell starts playback at the
                            // ruler time with its cached records.
                            if (channel.getlBeginSearchTime() == 0) {
                                SearchRecordFileUtil.getInstance().subThreadSearchFile(playView,
                                        apb_RulerView.mCurrentMiSeconds / 1000,
                                        apb_RulerView.mLeftMiSeconds / 1000,
                                        apb_RulerView.mRightMiSeconds / 1000, true, false);
                            } else {
                                startPlayBack(playView, apb_RulerView.mCurrentMiSeconds / 1000);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Used when the ruler jumps without a drag or zoom: every valid cell gets an empty record list
     * and a zero search window, so the next search cannot reuse records from the previous range.
     */
    private void reSetFileInfoAboutCalendarJump() {
        List<PlayBackContainView> playBackContainViews = mAdapter
                .getPlayBackContainViews();
        if (playBackContainViews.size() > 0) {
            for (int i = 0; i < playBackContainViews.size(); i++) {
                PlayBackContainView playBackContainView = playBackContainViews
                        .get(i);
                if (playBackContainView != null) {
                    PlayView playView = playBackContainView
                            .getPlayView();
                    if (playView == null || playView.isPlayBackDelete() || playView.getmChannelInfoBean() == null) {
                        continue;
                    }
                    if (playView.getmChannelInfoBean().getPlayBackIdInGrid() == -1) {
                        continue;
                    }
                    ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();
                    // A new empty list, not null, so hasRecordFileInCurrentTime and the lookups
                    // find nothing rather than failing.
                    channelInfoBean.setRecordBeanList(new ArrayList<RecordBean>());
                    channelInfoBean.setlBeginSearchTime(0);
                    channelInfoBean.setlEndSearchTime(0);
                }
            }
        }
    }

    // 回放搜索文件类型进度条拖拽完成后处理
    public void rulerDragCompleteTofilter(RulerView apb_RulerView, boolean isDragtoSearchFile, boolean isZoomRulerView) {
        /* 防抖 */
        if (onRulerDragCompleteHandler != null) {
            // Any still-queued run is removed before the new one is posted, so calls that arrive
            // before the main looper runs collapse into one run with the latest arguments.
            onRulerDragCompleteHandler.removeCallbacks(onRulerDragCompleteTask);
        }
        // The task is created once and reused; later calls only overwrite its fields.
        if (onRulerDragCompleteTask == null) {
            onRulerDragCompleteTask = new OnRulerDragCompleteTask(apb_RulerView, isDragtoSearchFile, isZoomRulerView);
        } else {
            onRulerDragCompleteTask.setCurrentDragData(apb_RulerView, isDragtoSearchFile, isZoomRulerView);
        }
        if (onRulerDragCompleteHandler != null) {
            // Posted with no delay, so the debounce collapses only calls made before this message
            // is handled.
            onRulerDragCompleteHandler.post(onRulerDragCompleteTask);
        }
    }

    /**
     * Holds the arguments of the last drag-complete call for the debounced run on the main looper.
     */
    class OnRulerDragCompleteTask implements Runnable {
        private RulerView apb_RulerView;
        private boolean isDragtoSearchFile;
        private boolean isZoomRulerView;

        public OnRulerDragCompleteTask(RulerView apb_RulerView, boolean isDragtoSearchFile, boolean isZoomRulerView) {
            this.apb_RulerView = apb_RulerView;
            this.isDragtoSearchFile = isDragtoSearchFile;
            this.isZoomRulerView = isZoomRulerView;
        }

        public void setCurrentDragData(RulerView apb_RulerView, boolean isDragtoSearchFile, boolean isZoomRulerView) {
            this.apb_RulerView = apb_RulerView;
            this.isDragtoSearchFile = isDragtoSearchFile;
            this.isZoomRulerView = isZoomRulerView;
        }

        /**
         * Runs on the main looper; searchAllPlayBackChannelFiles hands the actual searches to
         * background threads through dragOrZoomRulerView.
         */
        @Override
        public void run() {
            // Any pause caused by the playback time limit is lifted once the user moves the ruler.
            PlaybackControlActivity.isPlayTimeLimitPause = false;
            //拖动检索文件，整理文件
            if (!isDragtoSearchFile && !isZoomRulerView) {
                // When neither a drag nor a zoom caused the call, the cached records belong to
                // another range and are cleared first.
                reSetFileInfoAboutCalendarJump();
            }
            // play is false, so a demo device that is not logged in only gets the network tip
            // instead of a login attempt.
            searchAllPlayBackChannelFiles(apb_RulerView,
                    false);
        }
    }

    /**
     * Callbacks to the playback screen; they are called from the main looper, background executor
     * threads and the activity's pool, so implementations have to move view work to the main
     * thread themselves.
     */
    public interface RefreshRulerViewUIListener {

        /**
         * 拖拽时间轴后重新搜索文件时，刷新UI(例如：时间编辑框时间改变等)
         *
         * @param isJump 是否点击前后按钮，跳文件时刷新UI
         */
        void onRulerViewUIRefresh(long time, boolean isJump);

        /**
         * 拖拽时间轴或日历控件后重新搜索文件时，刷新界面
         *
         * @param clearData 是否清空原有的回放文件
         */
        void onRulerViewDataRefresh(boolean clearData);

        /**
         * 单分屏切换后, 刷新界面
         */
        void onToolBarUIRefresh(boolean isPlayed, int indexinGrid);
    }

    /**
     * Bound to the main looper so jump and fast-stop decisions, which change views and read
     * several cells together, run one message at a time on the UI thread.
     */
    private class BlankFileJumpHandler extends Handler {
        public BlankFileJumpHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // The base class handles nothing itself; the switch below does all the work.
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case BLANK_FILE_JUMP:
                    if (mAdapter == null) {
                        return;
                    }

                    // With a grid size of 1 only the focused cell counts: it jumps when its target
                    // lies between 0 and the ruler's right edge in seconds, otherwise it shows its
                    // error and the timers stop. Example: right edge 7,200,000 ms gives 7200 s, so
                    // a target of 5000 jumps and Long.MAX_VALUE fails.
                    if (PlaybackControlActivity.mGridSize == 1) {
                        PlayView playView = PlaybackUtil.getInstance().getFocusView(mAdapter, PlaybackControlActivity.mFocusIndex);
                        if (playView == null || playView.getmChannelInfoBean() == null || playView.isPlayBackDelete()) {
                            return;
                        }
                        ChannelInfoBean channelInfoBean = playView
                                .getmChannelInfoBean();
                        // The listener moves the ruler to the target before the seek starts there.
                        if (channelInfoBean.getRightFileStartTime() < (apb_RulerView.mRightMiSeconds / 1000) && channelInfoBean.getRightFileStartTime() > 0) {
                            refreshRulerViewUIListener.onRulerViewUIRefresh(
                                    channelInfoBean.getRightFileStartTime(),
                                    false);
                            setGridNewPlayTime(playView, channelInfoBean.getRightFileStartTime());
                            // Clearing the state after the seek request stops later ticks from
                            // jumping again to the same target.
                            cancelBlankFileJump(channelInfoBean);
                        } else {
                            if (playView.getmPlayBackContainView() != null && playView.getmPlayBackContainView()._LoaddingView != null) {
                                gridPlayTimeFailManage(playView);
                            }
                            cancelUpdateRulerViewTimer();
                        }
                    } else {
                        // Several cells: all of them jump together to the earliest shared target,
                        // or none does.
                        long currentJump = getBlankFileJumpValue();
                        for (int i = 0; i < 4; i++) {
                            PlayBackContainView playBackContainView = mAdapter
                                    .getPlayContainViewByIndex(i);
                            if (playBackContainView != null) {
                                PlayView playView = playBackContainView
                                        .getPlayView();
                                if (playView == null || playView.getmChannelInfoBean() == null || playView.isPlayBackDelete()) {
                                    continue;
                                }
                                ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();
                                // A valid shared jump: cells whose own target equals it jump,
                                // while other cells still waiting show their error unless their
                                // loading view is already up.
                                if (currentJump > 0 && currentJump < (apb_RulerView.mRightMiSeconds / 1000)) {
                                    // Compared exactly, so two cells with the same next start time
                                    // both jump in this pass.
                                    if (channelInfoBean.getRightFileStartTime() == currentJump) {
                                        refreshRulerViewUIListener
                                                .onRulerViewUIRefresh(currentJump, false);
                                        setGridNewPlayTime(playView, currentJump);
                                        cancelBlankFileJump(channelInfoBean);
                                    } else {
                                        if (channelInfoBean.isPlayBackBlankFileJump()) {
                                            if (playBackContainView._LoaddingView != null) {
                                                if (playBackContainView._LoaddingView
                                                        .getVisibility() != View.VISIBLE) {
                                                    gridPlayTimeFailManage(playView);
                                                }
                                            }
                                        }
                                    }
                                } else if (channelInfoBean
                                        .isPlayBackBlankFileJump()) {
                                    // No shared jump: every waiting cell shows its error when
                                    // either its loading view or its reload view is hidden.
                                    if (playBackContainView._LoaddingView != null) {
                                        if (playBackContainView._LoaddingView
                                                .getVisibility() != View.VISIBLE
                                                || playBackContainView._LoaddingView.reloadView.getVisibility() != View.VISIBLE) {
                                            gridPlayTimeFailManage(playView);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                case FAST_SPEED_STOP:
                    // This branch tests the adapter's screen mode, while the blank-jump branch
                    // above tests the grid size.
                    if (mAdapter.getmScreenMode() == 1) {
                        PlayView playView = PlaybackUtil.getInstance().getFocusView(mAdapter, PlaybackControlActivity.mFocusIndex);
                        if (playView == null || playView.getmChannelInfoBean() == null || playView.isPlayBackDelete()) {
                            return;
                        }
                        PlayBackContainView PlayBackContainView = playView.getmPlayBackContainView();
                        ChannelInfoBean mPlaybackchannel = playView.getmChannelInfoBean();
                        // Single screen: the focused cell shows its loading view and error unless
                        // it already shows loading, then the timers stop and its stop flag is
                        // cleared.
                        if (PlayBackContainView._LoaddingView != null
                                && PlayBackContainView._LoaddingView
                                .getVisibility() != View.VISIBLE) {
                            PlayBackContainView.showLoadingView();
                            gridPlayTimeFailManage(playView);
                        }
                        cancelUpdateRulerViewTimer();
                        // Cleared so the next fast-play check can flag the cell again.
                        mPlaybackchannel.setStopPlayFastSpeedGrid(false);
                    } else {
                        // Becomes true only if every cell with a hidden loading view is flagged;
                        // the first cell that is not flagged ends the scan with false, and it
                        // stays false when no cell qualifies.
                        boolean isAllStopped = false;

                        for (int i = 0; i < 4; i++) {
                            PlayBackContainView playBackContainView = mAdapter.getPlayContainViewByIndex(i);
                            if (playBackContainView != null) {
                                PlayView playView = playBackContainView.getPlayView();
                                if (playView == null || playView.getmChannelInfoBean() == null || playView.isPlayBackDelete()) {
                                    continue;
                                }
                                // Cells already showing the loading view are left out of the "all
                                // stopped" test.
                                if (playBackContainView._LoaddingView
                                        .getVisibility() != View.VISIBLE) {
                                    if (!playView.getmChannelInfoBean()
                                            .isStopPlayFastSpeedGrid()) {
                                        isAllStopped = false;
                                        break;
                                    }
                                    isAllStopped = true;
                                }
                            }
                        }
                        // Every playing cell reached its end: the timers stop and each cell shows
                        // its error and has its flag cleared.
                        if (isAllStopped) {
                            cancelUpdateRulerViewTimer();
                            for (int i = 0; i < 4; i++) {
                                PlayBackContainView playBackContainView = mAdapter
                                        .getPlayContainViewByIndex(i);
                                if (playBackContainView != null) {
                                    PlayView playView = playBackContainView
                                            .getPlayView();
                                    if (playView == null|| playView.getmChannelInfoBean() == null || playView.isPlayBackDelete()) {
                                        continue;
                                    }
                                    ChannelInfoBean mPlaybackchannel = playView
                                            .getmChannelInfoBean();

                                    if (playBackContainView._LoaddingView != null
                                            && playBackContainView._LoaddingView
                                            .getVisibility() != View.VISIBLE) {
                                        playBackContainView
                                                .showLoadingView();
                                        gridPlayTimeFailManage(playView);
                                    }
                                    mPlaybackchannel
                                            .setStopPlayFastSpeedGrid(false);

                                }
                            }
                        } else {
                            // Only some cells finished: the flagged ones show their error and have
                            // their flag cleared, while the timers keep running for the others.
                            for (int i = 0; i < 4; i++) {
                                PlayBackContainView playBackContainView = mAdapter
                                        .getPlayContainViewByIndex(i);

                                if (playBackContainView != null) {
                                    PlayView playView = playBackContainView.getPlayView();
                                    if (playView == null || playView.getmChannelInfoBean() == null || playView.isPlayBackDelete())
                                        continue;
                                    ChannelInfoBean mPlaybackchannel = playView.getmChannelInfoBean();
                                    if (mPlaybackchannel.isStopPlayFastSpeedGrid()) {
                                        if (playBackContainView._LoaddingView != null
                                                && playBackContainView._LoaddingView
                                                .getVisibility() != View.VISIBLE) {
                                            playBackContainView
                                                    .showLoadingView();
                                            gridPlayTimeFailManage(playView);
                                        }
                                        mPlaybackchannel
                                                .setStopPlayFastSpeedGrid(false);
                                    }
                                }

                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Teardown: both timers and their pending callbacks are removed and their handlers set to
     * null, so the runnables and updateRulerViewTimer stop posting. Dropping the singleton makes
     * the next getInstance build a new manager and register its listeners again.
     */
    public void setPlayBackManager() {
        if (null != mHandlerRuler) {
            mHandlerRuler.removeCallbacksAndMessages(null);
            mHandlerRuler = null;
        }
        if (null != mHandlerAdjustSchedule) {
            mHandlerAdjustSchedule.removeCallbacksAndMessages(null);
            mHandlerAdjustSchedule = null;
        }
        // Only the static reference is cleared; anything still holding this instance keeps using
        // it.
        mPlayBackManager = null;
    }

    //不同倍速下 时间轴 显示间隔
    private long getRulerViewUpdateFre(int palyBackSpeed) {
        // Maps the speed code to the tick interval in milliseconds: 7 gives 4000, 8 gives 2000, 10
        // gives 500, 11 gives 250, and every other value 1000.
        long fre;
        // Because every tick moves the ruler by one second, speed 8 advances it by 1 second per 2
        // real seconds and speed 11 by 4 seconds per real second.
        switch (palyBackSpeed) {
            case 7:
                fre = 2 * 2000L;
                break;
            case 8:
                fre = 2 * 1000L;
                break;
            case 10:
                fre = 1000L / 2;
                break;
            case 11:
                fre = 1000L / 4;
                break;
            default:
                fre = 1000L;
        }
        return fre;
    }
}
