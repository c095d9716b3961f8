/*
 * Coordinates recorded-video playback across the cells of a drag-and-drop playback grid: it starts
 * a channel's stream, pauses, resumes and recovers cells, switches audio between cells, stops
 * recordings and streams, sizes cells, and checks whether a channel may search records. Each grid
 * method first reads the adapter's screen mode: mode 1 acts only on the focused cell, and any
 * other mode walks every container view the adapter returns. Per-cell state lives on each cell's
 * ChannelInfoBean: a stream handle of -1 means no open stream, and the speaking, recording and
 * record-list fields drive the later steps. Stream teardown gathers handles first, resets them to
 * -1, then hands the whole batch to the inherited stopPlayViewStream.
 */
package lanvitia.operation.util;

import android.content.Context;
import android.view.View;

import com.uniarch.mobile.phone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.androidannotations.api.BackgroundExecutor;

import lanvitia.model.bean.custom.MutableLongBean;
import lanvitia.model.bean.custom.RecordBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.manager.ChannelListManager;
import lanvitia.operation.manager.M3u8CacheManager;
import lanvitia.operation.wrapper.PlayerWrapper;
import lanvitia.playgrid.view.adapter.DragDropPlayBackGridAdapter;
import lanvitia.playgrid.view.view.PlayBackContainView;
import lanvitia.playgrid.view.view.PlayView;
import lanvitia.view.activity.PlaybackControlActivity;

public class PlaybackUtil extends PlaybackBaseUtil {

    /**
     * Lazily created shared instance; setPlaybackUtil clears it so the next getInstance builds a
     * fresh object.
     */
    private static PlaybackUtil playbackUtil;
    /**
     * Zero-length array used only as the monitor that checkAudioBackgroud synchronizes on, so two
     * audio switches on this instance cannot interleave.
     */
    private final byte[] lock = new byte[0];
    /**
     * Guards NETDEV_Alarm_CB; it is taken with tryLock, so a callback that arrives while another
     * is running is dropped rather than queued.
     */
    Lock alarmLock = new ReentrantLock();

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized PlaybackUtil getInstance() {
        if (null == playbackUtil) {
            playbackUtil = new PlaybackUtil();
        }
        return playbackUtil;
    }

    /**
     * Returns -1 without touching the player when the channel has no device info; otherwise
     * returns the player's result, where 0 means success and the new playback handle is saved on
     * the bean.
     */
    public int startPlayViewStream(ChannelInfoBean mChannelInfoBean, PlayerWrapper mPlayer, long beginPlayTime, long endPlayTime) {
        DeviceInfoBean mDeviceInfo = mChannelInfoBean.getDeviceInfoBean();
        if (null == mDeviceInfo) {
            return -1;
        }

        // User id is looked up per channel from ChannelListManager and passed to the player with
        // the rest of the channel's stream settings.
        long mUserHandle = ChannelListManager.getInstance().getUserId(mChannelInfoBean);

        // Acts as an out parameter: the player writes the playback handle here, and it stays -1 if
        // nothing is written.
        MutableLongBean pPlayBackHandle = new MutableLongBean(-1);

        int nAccessPro = mChannelInfoBean.getVideoChlDetailInfoBean().getDwAccessProtocol();
        int nLabelType = mDeviceInfo.getByDVRType();
        int mPlayBackStream = mChannelInfoBean.getPlayBackStream();
        int mChannelNo = mChannelInfoBean.getChannel();
        String mDeviceid = mChannelInfoBean.getDeviceID();
        int mRecordLocation = mChannelInfoBean.getRecordLocation();
        int nProxy = mDeviceInfo.getMediaProtocol();
        int nStreamHandle;

        // Checked first, so this branch wins over the protocol tests below; the requested begin
        // and end times bound the stream exactly.
        if (isNeedReStopPlayBack(mChannelInfoBean)) {//有可能需要重新拉流
            nStreamHandle = mPlayer.PlayBackByTimeEx(mDeviceid, mUserHandle, mChannelNo, mPlayBackStream,
                                                            mRecordLocation, beginPlayTime, endPlayTime, beginPlayTime, pPlayBackHandle);
        }
        else if (0 == nProxy || (nLabelType == 2 && nAccessPro == 2)) {//其他模式
            // Taken when the media protocol is 0, or when the device type and access protocol are
            // both 2; the fixed inherited START_TIME and END_TIME window is used, with
            // beginPlayTime as the start point.
            nStreamHandle = mPlayer.PlayBackByTimeEx(mDeviceid, mUserHandle, mChannelNo, mPlayBackStream, mRecordLocation,
                                                            START_TIME, END_TIME, beginPlayTime, pPlayBackHandle);
        }
        else {//按当前时间前后11小时拉流
            // 60 * 60 * 11 is 39600, so with beginPlayTime 100000 the window runs from 60400 to
            // 139600 while playback still begins at 100000.
            nStreamHandle = mPlayer.PlayBackByTimeEx(mDeviceid, mUserHandle, mChannelNo, mPlayBackStream, mRecordLocation,
                                                            beginPlayTime - 60L * 60L * 11L, beginPlayTime + 60L * 60L * 11L, beginPlayTime, pPlayBackHandle);
        }

        // The handle is stored only on success, so a failed start leaves the bean's previous
        // handle in place.
        if (0 == nStreamHandle) {
            mChannelInfoBean.setPlayBackUlStreamHandle(pPlayBackHandle.getValue());
        }

        return nStreamHandle;
    }

    /**
     * 播放恢复
     *
     * @param mPlayBackAdapter
     */
    public void playControlResume(DragDropPlayBackGridAdapter mPlayBackAdapter, int mScreenMode) {
        // The mScreenMode argument is what is passed to getFocusView; a cell is resumed only when
        // its bean holds a stream handle other than -1. The speaking flag is left set during
        // pause, so it is read here to turn the speaker indicator back on.
        if (null != mPlayBackAdapter) {
            if (mPlayBackAdapter.getmScreenMode() == 1) {
                PlayView mPlayView = getFocusView(mPlayBackAdapter, mScreenMode);
                if (null != mPlayView && null != mPlayView.getmPlayBackContainView() && null != mPlayView
                        .getmChannelInfoBean() && mPlayView.getmChannelInfoBean().getPlayBackUlStreamHandle()
                        != -1) {
                    playViewPlay(mPlayView);

                    if (mPlayView.getmChannelInfoBean().isPlayBackSpeaking()) {
                        mPlayView.getmPlayBackContainView().setSpeakView(true);
                    }
                }
            }
            else {
                List<PlayBackContainView> mViewList = mPlayBackAdapter.getPlayBackContainViews();
                if (mViewList.size() > 0) {
                    for (int i = 0; i < mViewList.size(); i++) {
                        PlayBackContainView mPlayBackContainView = mViewList.get(i);
                        if (null != mPlayBackContainView) {
                            PlayView mPlayView = mPlayBackContainView.getPlayView();
                            if (null != mPlayView && null != mPlayView.getmChannelInfoBean() && mPlayView
                                    .getmChannelInfoBean().getPlayBackUlStreamHandle() != -1) {
                                playViewPlay(mPlayView);
                                if (mPlayView.getmChannelInfoBean().isPlayBackSpeaking()) {
                                    mPlayView.getmPlayBackContainView().setSpeakView(true);//播放恢复播放声音
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 使播放画面恢复正常
     *
     * @param mPlayBackAdapter
     * @param mGridIndex
     * @param mTime
     */
    public void allPlayGridRecover(Context mContext, DragDropPlayBackGridAdapter mPlayBackAdapter, int
            mGridIndex, long mTime) {
        // Unlike playControlResume, this also hides the loading view before resuming, and in
        // multi-cell mode it resumes a cell only when hasRecordFileInPlaytimePoint finds a record
        // at mTime in that cell's record list.
        if (null != mPlayBackAdapter) {
            if (mPlayBackAdapter.getmScreenMode() == 1) {
                PlayView mPlayView = getFocusView(mPlayBackAdapter, mGridIndex);
                if (null != mPlayView && null != mPlayView.getmPlayBackContainView() && null != mPlayView
                        .getmChannelInfoBean() && mPlayView.getmChannelInfoBean().getPlayBackUlStreamHandle()
                        != -1) {
                    mPlayView.getmPlayBackContainView().hideLoadingView();
                    playViewPlay(mPlayView);

                    if (mPlayView.getmChannelInfoBean().isPlayBackSpeaking()) {
                        mPlayView.getmPlayBackContainView().setSpeakView(true);
                    }
                }
            }
            else {
                List<PlayBackContainView> mViewList = mPlayBackAdapter.getPlayBackContainViews();
                if (mViewList.size() > 0) {
                    for (int i = 0; i < mViewList.size(); i++) {
                        PlayBackContainView mPlayBackContainView = mViewList.get(i);
                        if (null != mPlayBackContainView) {
                            PlayView mPlayView = mPlayBackContainView.getPlayView();
                            if (null != mPlayView && null != mPlayView.getmChannelInfoBean() && mPlayView
                                    .getmChannelInfoBean().getPlayBackUlStreamHandle() != -1) {
                                boolean mHasVideo = hasRecordFileInPlaytimePoint(mTime, mPlayView
                                        .getmChannelInfoBean().getRecordBeanList());
                                if (mHasVideo) {
                                    mPlayBackContainView.hideLoadingView();
                                    playViewPlay(mPlayView);

                                    if (mPlayView.getmChannelInfoBean().isPlayBackSpeaking()) {
                                        mPlayView.getmPlayBackContainView().setSpeakView(true);//播放恢复播放声音
                                    }
                                }
                                else {
                                    // A cell with an open stream but no record at mTime keeps its
                                    // stream and shows the no-video text instead of playing.
                                    mPlayView.getmPlayBackContainView().showLoadingText(mContext.getString(R.string
                                                                                                                   .play_back_no_video));
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * playViewPause is called before the null checks, so it receives the view even when the view
     * or its bean is null.
     */
    public void playControlPause(DragDropPlayBackGridAdapter mPlayBackAdapter, int mScreenMode) {
        if (null != mPlayBackAdapter) {
            if (mPlayBackAdapter.getmScreenMode() == 1) {
                PlayView mPlayView = getFocusView(mPlayBackAdapter, mScreenMode);
                playViewPause(mPlayView);

                if (null != mPlayView && null != mPlayView.getmPlayBackContainView() && null != mPlayView
                        .getmChannelInfoBean()) {
                    // Only the indicator is switched off; the bean's speaking flag stays true so
                    // that playControlResume and allPlayGridRecover can restore the speaker state.
                    if (mPlayView.getmChannelInfoBean().isPlayBackSpeaking()) {
                        mPlayView.getmPlayBackContainView().setSpeakView(false);
                    }
                    if (mPlayView.getmChannelInfoBean().isPlayBackRecording()) {
                        // Any recording in progress on the paused cell is stopped, so a pause
                        // always ends recording on the cells it touches.
                        mPlayView.stopRecordVideo(false, 1);
                    }
                }
            }
            else {
                List<PlayBackContainView> mViewList = mPlayBackAdapter.getPlayBackContainViews();
                if (mViewList.size() > 0) {
                    for (int i = 0; i < mViewList.size(); i++) {
                        PlayBackContainView mPlayBackContainView = mViewList.get(i);
                        if (null != mPlayBackContainView) {
                            PlayView mPlayView = mPlayBackContainView.getPlayView();
                            playViewPause(mPlayView);
                            if (null != mPlayView && null != mPlayView.getmPlayBackContainView() && null != mPlayView
                                    .getmChannelInfoBean()) {
                                if (mPlayView.getmChannelInfoBean().isPlayBackSpeaking()) {
                                    mPlayView.getmPlayBackContainView().setSpeakView(false);//播放靠近，关闭音频播放状态
                                }
                                if (mPlayView.getmChannelInfoBean().isPlayBackRecording()) {
                                    mPlayView.stopRecordVideo(false, 1);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the view, its player or its bean is missing, or when the cell has no open
     * stream (handle -1).
     */
    public void checkAudioBackgroud(final PlayView mPlayView, DragDropPlayBackGridAdapter mPlayBackAdapter, final boolean needBegin) {
        if (null != mPlayView && null != mPlayView.mPlayer && null != mPlayView.getmChannelInfoBean()) {
            ChannelInfoBean mChannelInfo = mPlayView.getmChannelInfoBean();
            if (mChannelInfo.getPlayBackUlStreamHandle() == -1) {
                return;
            }
            synchronized (lock) {
                final PlayerWrapper mPlayer = mPlayView.mPlayer;
                if (needBegin) {
                    // Other cells are silenced before this cell's flag is set, so that at most one
                    // cell is marked speaking once this branch finishes.
                    closeAllPlayAudio(mPlayBackAdapter);//关闭其他窗格的声音
                    mChannelInfo.setPlayBackSpeaking(true);
                    if (null != mPlayView.getmPlayBackContainView()) {
                        mPlayView.getmPlayBackContainView().setSpeakView(true);//开始播放
                    }
                    startAudio(mPlayView);//开启此窗格声音
                }
                else {
                    mPlayer.stopPlayAudioEx();
                    // The shared PCM playback is stopped only while PCMUtil's mVoiceComHandle is
                    // -1; otherwise only this player's audio is stopped.
                    if (PCMUtil.mVoiceComHandle == -1) {
                        PCMUtil.getInstance().stopPlayAudio();
                    }
                    mChannelInfo.setPlayBackSpeaking(false);
                    if (null != mPlayView.getmPlayBackContainView()) {
                        mPlayView.getmPlayBackContainView().setSpeakView(false);//播放靠近，关闭音频播放状态
                    }
                }
            }
        }
    }

    /**
     * 默认回放同时回放所有视频，点击声音按钮时，关闭其他窗格的声音
     *
     * @param mPlayBackAdapter
     */
    public void closeAllPlayAudio(DragDropPlayBackGridAdapter mPlayBackAdapter) {
        // Walks cells by index up to the adapter's container count and skips deleted views, so
        // only live cells that are marked speaking have their audio stopped and flag cleared.
        int mGridNum = mPlayBackAdapter.getPlayContainViewsSize();
        for (int i = 0; i < mGridNum; i++) {
            PlayView mPlayView = getViewByIndex(mPlayBackAdapter, i);
            if (null != mPlayView && null != mPlayView.getmChannelInfoBean() && null != mPlayView.mPlayer &&
                    !mPlayView.isPlayBackDelete()) {
                if (mPlayView.getmChannelInfoBean().isPlayBackSpeaking()) {//关闭并且修改播放状态，播放成功后在开启该状态
                    mPlayView.mPlayer.stopPlayAudioEx();
                    mPlayView.getmChannelInfoBean().setPlayBackSpeaking(false);
                    if (null != mPlayView.getmPlayBackContainView()) {
                        mPlayView.getmPlayBackContainView().setSpeakView(false);//播放靠近，关闭音频播放状态
                    }
                }
            }
        }
    }

    /**
     * 停止录像
     *
     * @param mPlayBackAdapter
     */
    public void stopALLRecord(DragDropPlayBackGridAdapter mPlayBackAdapter) {
        // Calls stopRecordVideo on every cell with a play view, whether or not it is marked as
        // recording.
        if (mPlayBackAdapter == null) {
            return;
        }
        List<PlayBackContainView> mViewList = mPlayBackAdapter.getPlayBackContainViews();
        for (int i = 0; i < mViewList.size(); i++) {
            PlayBackContainView mPlayBackContainView = mViewList.get(i);
            if (null != mPlayBackContainView) {
                PlayView mPlayView = mPlayBackContainView.getPlayView();
                if (null != mPlayView) {
                    mPlayView.stopRecordVideo(false, 1);
                }
            }
        }
    }

    // 停止除当前格子外的其余格子录像
    void stopAllRecordExcludeFocusGrid(DragDropPlayBackGridAdapter mPlayBackAdapter, int mGridIndex) {
        // Skips the cell whose bean's in-grid id equals mGridIndex; cells without a bean are also
        // left alone.
        if (mPlayBackAdapter == null) {
            return;
        }
        List<PlayBackContainView> mViewList = mPlayBackAdapter.getPlayBackContainViews();
        for (int i = 0; i < mViewList.size(); i++) {
            PlayBackContainView mPlayBackContainView = mViewList.get(i);
            if (null != mPlayBackContainView) {
                PlayView mPlayView = mPlayBackContainView.getPlayView();
                if (null != mPlayView && null != mPlayView.getmChannelInfoBean()) {
                    if (mPlayView.getmChannelInfoBean().getPlayBackIdInGrid() != mGridIndex) {
                        mPlayView.stopRecordVideo(false, 1);
                    }
                }
            }
        }
    }

    /**
     * 停止所有视频回放
     */
    public void stopAllPlaybackView(DragDropPlayBackGridAdapter mPlayBackAdapter, boolean isSectionPlayback, int
            mGridIndex, boolean ifInitGrid) {
        // In section playback no stream is stopped here; each live cell is passed to
        // sectionPlaybackGridManage instead. Otherwise each open handle is collected, reset to -1
        // and then stopped in one batch after the loop.
        if (mPlayBackAdapter == null) {
            return;
        }
        List<PlayBackContainView> mPlayBackContainViewList = mPlayBackAdapter.getPlayBackContainViews();
        if (null == mPlayBackContainViewList || mPlayBackContainViewList.size() == 0) {
            return;
        }

        int mGridNum = mPlayBackContainViewList.size();
        List<HashMap<Integer, Long>> mIds = new ArrayList<>();
        for (int i = 0; i < mGridNum; i++) {
            PlayBackContainView playBackContainView = mPlayBackContainViewList.get(i);
            if (null != playBackContainView && null != playBackContainView.getPlayView() && !playBackContainView.getPlayView().isPlayBackDelete()) {
                PlayView mPlayView = playBackContainView.getPlayView();
                ChannelInfoBean bean = mPlayView.getmChannelInfoBean();
                if (isSectionPlayback) {
                    sectionPlaybackGridManage(mPlayView, bean, mGridIndex, mPlayBackAdapter.getmScreenMode());
                }
                else {
                    if (null != bean) {
                        // When ifInitGrid is true the search window and record list are kept, so a
                        // grid being initialised still has its search results.
                        if (!ifInitGrid) {//如果是roomGrid启动是不需要删除格子的搜索记录
                            bean.setlBeginSearchTime(0);
                            bean.setlEndSearchTime(0);
                            bean.setRecordBeanList(new ArrayList<RecordBean>());
                        }
                        if (bean.getPlayBackUlStreamHandle() != -1) {
                            HashMap<Integer, Long> temp = new HashMap<>();

                            // Each handle is keyed by the device's media protocol, falling back to
                            // 0 when the bean has no device, so the stop call can tell which
                            // protocol opened it.
                            DeviceInfoBean beanDevice = bean.getDeviceInfoBean();
                            int id;
                            if (null != beanDevice) {
                                id = beanDevice.getMediaProtocol();
                            }
                            else {
                                id = 0;
                            }

                            temp.put(id, bean.getPlayBackUlStreamHandle());
                            mIds.add(temp);
                            // The handle is marked -1 right away, before the streams are actually
                            // stopped, so other checks in this class treat the cell as stopped
                            // from here on.
                            bean.setPlayBackUlStreamHandle(-1);
                        }
                    }
                }
            }
        }
        if (!isSectionPlayback) {
            stopPlayViewStream(mIds);
        }
    }

    /**
     * 分段回放时和全部回放时 不能同时使用格子 若分段回放要使用格子，需要将没视频的格子暂停。若全部回放要使用格子，将分段回放未有视频的格子关闭
     *
     * @param mPlayView
     * @param mChannelInfo
     * @param mGridIndex
     * @param mScreenMode
     */
    void sectionPlaybackGridManage(PlayView mPlayView, ChannelInfoBean mChannelInfo, int mGridIndex, int
            mScreenMode) {
        // In mode 1, or in mode 2 when this cell's in-grid id matches mGridIndex, the cell keeps
        // playing and only its speaking flag is cleared; every other case pauses the cell. The
        // player's audio and the speaker indicator are not changed here.
        if (mScreenMode == 1 || (mScreenMode == 2 && null != mChannelInfo && mGridIndex == mChannelInfo.getPlayBackIdInGrid())) {//分段回放屏幕缩小状态
            if (null != mPlayView && null != mChannelInfo && mChannelInfo.isPlayBackSpeaking()) {
                mChannelInfo.setPlayBackSpeaking(false);
            }
        }
        else {
            playViewPause(mPlayView);
        }
    }

    // 停止除当前格子外的其余格子所有视频回放
    void stopAllPlaybackViewExcludeFocusGrid(final DragDropPlayBackGridAdapter mPlayBackAdapter, final int
            mGridIndex) {
        // Returns at once on a null adapter or empty list; the actual work runs on
        // PlaybackControlActivity's thread-pool executor, so callers do not wait for the streams
        // to stop.
        if (mPlayBackAdapter == null) {
            return;
        }
        final List playBackContainViewList = mPlayBackAdapter.getPlayBackContainViews();
        if (null == playBackContainViewList || playBackContainViewList.size() == 0) {
            return;
        }

        PlaybackControlActivity.mFenPingThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<HashMap<Integer, Long>> mIds = new ArrayList<HashMap<Integer, Long>>();
                int mGridNum = playBackContainViewList.size();
                for (int i = 0; i < mGridNum; i++) {
                    PlayBackContainView playBackContainView = (PlayBackContainView) playBackContainViewList.get(i);
                    if (playBackContainView == null || playBackContainView.getPlayView() == null) {
                        continue;
                    }
                    PlayView mPlayView = playBackContainView.getPlayView();
                    ChannelInfoBean bean = mPlayView.getmChannelInfoBean();
                    // The focused cell is matched by the container's viewId, not by the bean's
                    // in-grid id that stopAllRecordExcludeFocusGrid uses.
                    if (bean != null && bean.getPlayBackUlStreamHandle() != -1 && playBackContainView.viewId != mGridIndex)
                    {
                        if (bean.isPlayBackSpeaking()) {
                            mPlayView.getmChannelInfoBean().setPlayBackSpeaking(false);
                            if (null != mPlayView.getmPlayBackContainView()) {
                                mPlayView.getmPlayBackContainView().setSpeakView(false);//播放靠近，关闭音频播放状态
                            }
                        }
                        HashMap<Integer, Long> temp = new HashMap<>();

                        DeviceInfoBean beanDevice = bean.getDeviceInfoBean();
                        int id;
                        if (null != beanDevice) {
                            id = beanDevice.getMediaProtocol();
                        }
                        else {
                            id = 0;
                        }
                        temp.put(id, bean.getPlayBackUlStreamHandle());

                        mIds.add(temp);
                        // Besides resetting the handle, the search window and record list are
                        // cleared, so a cell stopped here must search again before it can play.
                        bean.setPlayBackUlStreamHandle(-1);
                        bean.setlBeginSearchTime(0);
                        bean.setlEndSearchTime(0);
                        bean.setRecordBeanList(new ArrayList<RecordBean>());
                    }
                }
                stopPlayViewStream(mIds);
            }
        });
    }

    /**
     * 设置加载中默认提示文字
     *
     * @param mContext
     * @param mPlayBackAdapter
     * @param mGridIndex
     */
    public void setPlayViewLoadingText(Context mContext, DragDropPlayBackGridAdapter mPlayBackAdapter, int
            mGridIndex) {
        // Shows the loading view with the time-limit pause text on the focused cell in mode 1, or
        // on every cell that has a play view otherwise.
        if (null != mPlayBackAdapter) {
            if (mPlayBackAdapter.getmScreenMode() == 1) {
                PlayView mPlayView = getInstance().getFocusView(mPlayBackAdapter, mGridIndex);
                if (null != mPlayView && null != mPlayView.getmPlayBackContainView()) {
                    mPlayView.getmPlayBackContainView().showLoadingView();
                    mPlayView.getmPlayBackContainView().showLoadingText(mContext.getString(R.string.time_limit_pause));
                }
            }
            else {
                List<PlayBackContainView> mViewList = mPlayBackAdapter.getPlayBackContainViews();
                if (mViewList.size() > 0) {
                    for (int i = 0; i < mViewList.size(); i++) {
                        PlayBackContainView mPlayBackContainView = mViewList.get(i);
                        if (null != mPlayBackContainView && null != mPlayBackContainView.getPlayView()) {
                            mPlayBackContainView.showLoadingView();
                            mPlayBackContainView.showLoadingText(mContext.getString(R.string.time_limit_pause));
                        }
                    }
                }
            }
        }
    }

    /**
     * 重新播放所有格子的视频
     *
     * @param mPlayBackAdapter
     */
    public void replayViews(DragDropPlayBackGridAdapter mPlayBackAdapter) {
        // The adapter is not null-checked here; every non-deleted cell gets onResume, regardless
        // of whether it has a stream handle.
        List<PlayBackContainView> mViewList = mPlayBackAdapter.getPlayBackContainViews();
        for (int i = 0; i < mViewList.size(); i++) {
            PlayView mPlayView = mViewList.get(i).getPlayView();
            if (null != mPlayView && !mPlayView.isPlayBackDelete()) {
                mPlayView.onResume();
            }
        }
    }

    /**
     * 获取所有格子取的录像信息集合
     *
     * @param mPlayBackAdapter
     * @param mGridIndex
     * @return
     */
    public List<RecordBean> getAllGridRecordInfoList(DragDropPlayBackGridAdapter mPlayBackAdapter, int mGridIndex) {
        // Starts from an empty list, so a null adapter gives an empty result. In mode 1 the
        // focused cell's own record list is returned; in other modes the lists of all live cells
        // are concatenated in cell order.
        List<RecordBean> mRecordList = new ArrayList<>();
        if (null != mPlayBackAdapter) {
            if (mPlayBackAdapter.getmScreenMode() == 1) {
                PlayView mPlayView = getInstance().getFocusView(mPlayBackAdapter, mGridIndex);
                if (null != mPlayView && !mPlayView.isPlayBackDelete()) {
                    ChannelInfoBean mChannelInfoBean = mPlayView.getmChannelInfoBean();
                    if (null != mChannelInfoBean) {
                        mRecordList = mChannelInfoBean.getRecordBeanList();
                    }
                }
            }
            else {
                List<PlayBackContainView> mViewList = mPlayBackAdapter.getPlayBackContainViews();
                for (int i = 0; i < mViewList.size(); i++) {
                    PlayView mPlayView = mViewList.get(i).getPlayView();
                    if (null != mPlayView && !mPlayView.isPlayBackDelete()) {
                        ChannelInfoBean mChannelInfoBean = mPlayView.getmChannelInfoBean();
                        if (null != mChannelInfoBean) {
                            mRecordList.addAll(mChannelInfoBean.getRecordBeanList());
                        }
                    }
                }
            }
        }

        for (int i = 0; i < mRecordList.size(); i++) {
            RecordBean temp = mRecordList.get(i);
        }
        return mRecordList;
    }

    /**
     * 根据屏幕缩放 设置标尺相对图像显示的位置
     *
     * @param mPlayView
     * @param mScreenMode
     */
    public void setModeRulerView(PlayView mPlayView, int mScreenMode) {
        // In any mode other than 1, every record in the cell's list gets the cell's in-grid id as
        // its position; in mode 1 the loop runs but changes nothing.
        if (null == mPlayView || mPlayView.isPlayBackDelete()) {
            return;
        }
        ChannelInfoBean mChannelInfo = mPlayView.getmChannelInfoBean();
        if (null != mChannelInfo && mChannelInfo.getRecordBeanList().size() > 0) {
            int mGridIndex = mChannelInfo.getPlayBackIdInGrid();
            List<RecordBean> mRecordList = mChannelInfo.getRecordBeanList();
            for (int i = 0; i < mRecordList.size(); i++) {
                if (mScreenMode != 1) {//不是满屏模式
                    mRecordList.get(i).setPosition(mGridIndex);
                }
            }
        }
    }

    /**
     * 获取格子的宽度
     *
     * @param mScreenWidth
     * @param mGridNum
     * @return
     */
    public int getGridWidth(int mScreenWidth, int mGridNum) {
        // Integer division happens before Math.round, so 1081 over 2 gives 540.
        return Math.round(mScreenWidth / mGridNum);
    }

    /**
     * 获取格子的高度
     *
     * @param mScreenWidth
     * @param mScreenHeight
     * @param mGridNum
     * @param mIsFullScreen
     * @return
     */
    public int getGridHight(int mScreenWidth, int mScreenHeight, int mGridNum, boolean mIsFullScreen) {
        // The ratio comes from the inherited setGridAspectRate; width over count is divided as
        // integers before the float multiply.
        float mGridApsectRatio = getInstance().setGridAspectRate(mScreenWidth, mScreenHeight);
        int mGridHight = 0;
        mGridHight = Math.round(mScreenWidth / mGridNum * mGridApsectRatio);
        // Full screen, or any landscape size where height is below width, replaces the ratio-based
        // value with height over count, so 1920 by 1080 with 2 cells gives 540.
        if (mIsFullScreen) {
            mGridHight = mScreenHeight / mGridNum;
        }
        else if (mScreenHeight < mScreenWidth) {
            mGridHight = mScreenHeight / mGridNum;
        }
        return mGridHight;
    }

    /**
     * 设置播放速率
     *
     * @param mPlayBackAdapter
     * @param mSpeedIndex
     */
    public void setGridPlaySpeed(DragDropPlayBackGridAdapter mPlayBackAdapter, int mSpeedIndex) {
        // Mode 1 uses container index 0; other modes try indices 0 to 3, and a missing container
        // is skipped. Speed is set before audio is adjusted, so the audio step sees the new speed.
        if (null == mPlayBackAdapter) {
            return;
        }
        if (mPlayBackAdapter.getmScreenMode() == 1) {
            PlayBackContainView mPlayBackContainView = mPlayBackAdapter.getPlayContainViewByIndex(0);
            PlayView mPlayView = mPlayBackContainView.getPlayView();
            if (null != mPlayView && null != mPlayView.getmChannelInfoBean()) {
                setPlayViewSpeed(mPlayView, mSpeedIndex);
                setVolueAccordingToPlaySpeed(mPlayView, mPlayBackAdapter);//根据播放速率开启或关闭声音
            }
        }
        else {
            for (int i = 0; i < 4; i++) {
                PlayBackContainView mPlayBackContainView = mPlayBackAdapter.getPlayContainViewByIndex(i);
                if (null != mPlayBackContainView) {
                    PlayView mPlayView = mPlayBackContainView.getPlayView();
                    if (null != mPlayView && null != mPlayView.getmChannelInfoBean()) {
                        setPlayViewSpeed(mPlayView, mSpeedIndex);
                        setVolueAccordingToPlaySpeed(mPlayView, mPlayBackAdapter);
                    }
                }
            }
        }
    }

    /**
     * Only cells marked speaking are touched. When PlaybackControlActivity.mPlayBackSpeed is 9
     * audio is started again; for any other value audio is stopped but the speaking flag stays
     * true, so moving back to 9 restores the sound.
     */
    private void setVolueAccordingToPlaySpeed(PlayView mPlayView, DragDropPlayBackGridAdapter mPlayBackAdapter) {
        ChannelInfoBean mChannelInfoBean = mPlayView.getmChannelInfoBean();
        if (null == mChannelInfoBean) {
            return;
        }
        if (mChannelInfoBean.isPlayBackSpeaking()) {//有声音时 才设置
            if (PlaybackControlActivity.mPlayBackSpeed == 9) {
                startAudio(mPlayView);
            }
            else {
                if (null == mPlayView.mPlayer) {
                    return;
                }

                mPlayView.mPlayer.stopPlayAudioEx();
                // As in checkAudioBackgroud, the shared PCM playback is stopped only while
                // mVoiceComHandle is -1.
                if (PCMUtil.mVoiceComHandle == -1) {
                    PCMUtil.getInstance().stopPlayAudio();
                }
            }
        }
    }

    /**
     * 判断是否有权限搜索录像文件
     *
     * @param mDeviceBean 设备
     * @param bean
     * @return
     */
    public boolean hasPermissiontoSearchRecordFiles(DeviceInfoBean mDeviceBean, ChannelInfoBean bean) {
        //是否是分享所有者，不是则判断权限
        if (mDeviceBean.isShare() || mDeviceBean.isQuickDevice()) {
            //是否是EZView分享或快捷设备
            if (mDeviceBean.isShareFromEZView() || mDeviceBean.isQuickDevice()) {
                // Shared devices and quick devices are checked before the final check at the end;
                // each refusal records error 105 on the bean before returning false. For device
                // type 2 the channel's playback permission is tested; for other types it is tested
                // only when the media protocol is 1, so other protocols pass this step.
                if (mDeviceBean.getByDVRType() == 2) {
                    //NVR通道是否允许搜索
                    if (bean.getVideoChlDetailInfoBean().hasPlaybackPermission(mDeviceBean.getByDVRType()) == 2) {
                        bean.setLastError(105);
                        return false;
                    }
                }
                else {//非NVR设备
                    if (mDeviceBean.getMediaProtocol() != 0 && mDeviceBean.getMediaProtocol() == 1) {
                        if (bean.getVideoChlDetailInfoBean().hasPlaybackPermission(mDeviceBean.getByDVRType()) == 2) {
                            bean.setLastError(105);
                            return false;
                        }
                    }
                }
            }
            else {//不是EZView分享的判断是否允许搜索
                // Shares not covered above need a share-limit bean that grants playback; a missing
                // limit bean counts as refused.
                if ((null == mDeviceBean.getShareLimitBean() || !mDeviceBean.getShareLimitBean().hasPlaybackPermission())) {
                    bean.setLastError(105);
                    return false;
                }
            }
        }
        // Runs for every device, shared or not: a channel that needs its playback restarted on a
        // protocol-0 device is refused with error 260.
        if (isNeedReStopPlayBack(bean) && mDeviceBean.getMediaProtocol() == 0) {
            bean.setLastError(260);
            return false;
        }
        return true;
    }

    /**
     * Returns true as soon as one live cell has its loading view GONE; an empty grid, or one where
     * every cell still shows loading, gives false. The adapter is not null-checked.
     */
    public boolean hasChannelPlaybacking(DragDropPlayBackGridAdapter mPlayBackAdapter) {
        List<PlayBackContainView> mViewList = mPlayBackAdapter.getPlayBackContainViews();
        if (mViewList.size() > 0) {
            for (int i = 0; i < mViewList.size(); i++) {
                PlayView mPlayView = mViewList.get(i).getPlayView();
                if (null != mPlayView && !mPlayView.isPlayBackDelete()) {
                    if (mPlayView.getmPlayBackContainView()._LoaddingView.getVisibility() == View.GONE) {//有一个在播放表现回放正常
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The work runs on BackgroundExecutor, so this returns at once; the unlock sits in finally so
     * an exception in the switch cannot leave alarmLock held.
     */
    public void NETDEV_Alarm_CB(final DragDropPlayBackGridAdapter mAdapter, final long lpUserID, final int errType, final int errCode) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (alarmLock.tryLock()) {
                    try {
                        LogUtil.i(true, "lpUserID:" + lpUserID + "  errType:" + errType);

                        if (mAdapter == null) {
                            return;
                        }
                        switch (errType) {
                            // Cells are matched by comparing their stream handle with lpUserID;
                            // each match has its cached m3u8 deleted by key and then its container
                            // updated with errCode through M3u8CacheManager.
                            case 2802://云端鉴权失败

                                LogUtil.i(true, "NETDEV_ALARM_CLOUD_AUTH_FAIL:" + lpUserID + "  errType:" + errType);
                                List<PlayBackContainView> mViewList = mAdapter.getPlayBackContainViews();
                                for (int i = 0; i < mViewList.size(); i++) {
                                    PlayBackContainView mPlayBackContainView = mViewList.get(i);
                                    PlayView mPlayView = mPlayBackContainView.getPlayView();
                                    if (null != mPlayView && null != mPlayView.getmChannelInfoBean() && mPlayView
                                            .getmChannelInfoBean().getPlayBackUlStreamHandle() == lpUserID) {
                                        M3u8CacheManager.getInstance().deleteM3u8(mPlayView.getmChannelInfoBean()
                                                                                          .getKey());
                                        M3u8CacheManager.getInstance().updateM3u8(mPlayBackContainView, errCode);
                                    }
                                }

                                break;
                            // Any other errType is logged above and then ignored.
                            default:
                                break;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }finally {
                        try {
                            alarmLock.unlock();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 判断是否进行快速播放时关闭视频
     *
     * @param mChannelInfoBean
     * @param mPlayCurrTime
     * @return
     */
    public boolean isStopPlayFastSpeedGrid(ChannelInfoBean mChannelInfoBean, long mPlayCurrTime) {
        // An empty record list returns true. Otherwise only the last record is checked: it returns
        // true only when that record lasts under 20 units and begins at or before mPlayCurrTime.
        boolean result = true;
        ArrayList<RecordBean> mRecordBeanList = mChannelInfoBean.getRecordBeanList();
        int memptyTime = 20;

        if (mRecordBeanList.size() == 0) {
            result = true;
        }
        else {
            long lastRecordFileBeginTime = mRecordBeanList.get(mRecordBeanList.size() - 1).getlBeginTime();
            long lastRecordFileEndTime = mRecordBeanList.get(mRecordBeanList.size() - 1).getlEndTime();

            long lastRecordFileTime = lastRecordFileEndTime - lastRecordFileBeginTime;
            result = false;
            // For a last record from 1000 to 1010 the length is 10, so the result is true at time
            // 1005 but false at 990; a record from 1000 to 1030 is 30 long and gives false at any
            // time.
            if (lastRecordFileTime < memptyTime) {
                if (lastRecordFileBeginTime <= mPlayCurrTime) {
                    result = true;
                }
            }
        }


        return result;
    }

    /**
     * After this, getInstance returns a new object whose own lock fields are separate from the old
     * instance's, so any holder of the old reference no longer shares locking with new callers.
     */
    public void setPlaybackUtil() {
        playbackUtil = null;
    }
}
