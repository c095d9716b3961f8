/*
 * Tracks, per channel, which span of time has already been searched for recordings, and searches
 * only the part not yet covered. Searches grow in two-hour steps and never reach past the device's
 * current time. A drag or zoom enters through subThreadSearchFile or
 * dragOrZoomRulerViewToSearchFile and goes to setSearchRecordInfo, while playback ticks enter
 * through updateRulerViewtoSearchFile and go to setRulerViewUpdateSearchFileInfo. Both reach
 * searchFiles, which takes either the asynchronous NVR route, whose answer returns through
 * onNVRSearchFileResult or onSearchRecordFail, or the synchronous searchCommonRecordFile. Every
 * outcome ends in searchFileResultManager, which decides whether the RefreshUIListener hears about
 * it. The searched bounds and the last requested end live on the ChannelInfoBean, so every caller
 * shares them.
 */
package lanvitia.operation.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.androidannotations.api.BackgroundExecutor;

import lanvitia.model.bean.custom.RecordBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.playgrid.view.view.PlayView;

public class SearchRecordFileUtil implements PlaybackBaseUtil.NVRSearchRecordResultListener, PlaybackBaseUtil.SearchRecordFailListener {

    /**
     * Singleton slot that getInstance fills lazily. setmSearchRecordFileUtil clears it, so the
     * next getInstance builds a fresh instance that registers itself with PlaybackUtil again.
     */
    private static SearchRecordFileUtil mSearchRecordFileUtil;
    /**
     * 7200 seconds. Searches widen the covered range in whole multiples of this and open new
     * windows of exactly this length.
     */
    private static final int TWO_HOURS_SECOND = 2 * 60 * 60;
    /**
     * The only receiver of search outcomes. While it is null, every result is silently dropped.
     */
    private RefreshUIListener refreshUIListener;
    private PlaybackBaseUtil.NVRSearchRecordResultListener refreshNVRSearchResult;


    /**
     * Synchronized, so two threads calling this first at the same time still share one instance.
     */
    synchronized public static SearchRecordFileUtil getInstance() {
        if (mSearchRecordFileUtil == null) {
            mSearchRecordFileUtil = new SearchRecordFileUtil();
        }

        return mSearchRecordFileUtil;
    }

    /**
     * Registers this instance as PlaybackUtil's NVR-result and search-failure listener, so those
     * callbacks land in onNVRSearchFileResult and onSearchRecordFail below.
     */
    public SearchRecordFileUtil() {

        PlaybackUtil.getInstance().setNVRSearchRecordResultListener(this);
        PlaybackUtil.getInstance().setSearchRecordFailListener(this);
    }

    /**
     * @param playView 当前的playView对象
     * @param mCurrentPlayTime  当前拖拽时间
     * @param mLeftTime  需要查询文件的开始时间,本地时间戳形式
     * @param mRightTime  需要查询文件结束时间,本地时间戳形式
     * @param isNeedShowLoadingView 是否需要显示查询中,false为不显示
     * @param isAlreadySearchInCurrentTime true 正常查询,false 置rx,并取消FileNotExist
     */
    public void subThreadSearchFile(final PlayView playView, final long mCurrentPlayTime, final long mLeftTime, final long mRightTime, final boolean isNeedShowLoadingView, final boolean isAlreadySearchInCurrentTime){
        // The whole search chain runs on a BackgroundExecutor worker, including the synchronous
        // two-hour searches, so the calling thread is not blocked.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                dragOrZoomRulerViewToSearchFile(playView, mCurrentPlayTime, mLeftTime, mRightTime, isNeedShowLoadingView, isAlreadySearchInCurrentTime);
            }
        });
    }

    /**
     * @param playView 当前的playView对象
     * @param mCurrentPlayTime 拖拽之后的时间
     * @param mLeftTime 需要查询文件的开始时间,本地时间戳形式
     * @param mRightTime 需要查询文件结束时间,本地时间戳形式
     * @param isNeedShowLoadingView 是否需要显示查询中,false为不显示
     * @param isAlreadySearchInCurrentTime true 正常查询,false 置rx,并取消FileNotExist
     */
    public void dragOrZoomRulerViewToSearchFile(PlayView playView, long mCurrentPlayTime, long mLeftTime, long mRightTime, boolean isNeedShowLoadingView, boolean isAlreadySearchInCurrentTime) {
        // Nothing happens for a missing view or one whose playback was deleted. A channel or
        // device that is null also ends the call silently.
        if ((playView != null) && (!playView.isPlayBackDelete())) {
            if (playView.getmChannelInfoBean() != null) {
                ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();

                //如果当前要拖拽的播放任务已经查询过，不需要查询
                if(isAlreadySearchTime(mLeftTime, mRightTime, channelInfoBean)){
                    return;
                }
                DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
                if (deviceInfoBean != null) {

                    // When the permission check fails, no bounds are touched. The listener gets an
                    // immediate failure with success false, already-searched false, loading shown
                    // and playback true.
                    if (PlaybackUtil.getInstance().hasPermissiontoSearchRecordFiles(deviceInfoBean, channelInfoBean)) {
                        setSearchRecordInfo(playView, mCurrentPlayTime, mLeftTime, mRightTime, isNeedShowLoadingView, isAlreadySearchInCurrentTime, true);
                    } else {
                        if (refreshUIListener != null) {
                            refreshUIListener.onSearchFileResult(playView, mCurrentPlayTime, false, false, true, true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Widens the channel's searched range [lBeginSearchTime, lEndSearchTime] to cover [mLeftTime,
     * mRightTime] with at most one forward and one backward search. isPalyback picks which
     * deletion flag to honour and, when false, lets the existing record list seed empty bounds.
     */
    public void setSearchRecordInfo(PlayView mPlayView, long mCurrentPlayTime, long mLeftTime, long mRightTime, boolean isNeedShowLoadingView, boolean isAlreadySearchInCurrentTime, boolean isPalyback){

        if (isPalyback) {
            if (mPlayView.isPlayBackDelete()) {
                return;
            }
        } else {
            if (mPlayView.isDelete()) {
                return;
            }
        }

        if ((mPlayView == null) || (mPlayView.getmChannelInfoBean() == null)) {
            return;
        }

        ChannelInfoBean mChannelInfoBean = mPlayView.getmChannelInfoBean();

        //获取之前查询的最大值和最小值
        long lEndSearchTime = mChannelInfoBean.getlEndSearchTime();
        long lBeginSearchTime = mChannelInfoBean.getlBeginSearchTime();

        //若不曾执行过查询，则lEndSearchTime和lBeginSearchTime都会是0，此处需要校正为当前播放时间
        if(lBeginSearchTime == 0){
            lBeginSearchTime = mCurrentPlayTime;

            //实时的情况，判断是否通过ChannelinfoBean中的recordBeanList修正起始时间,否则以当前时间为起始时间
            if (!isPalyback) {
                List<RecordBean> recordBeanList = mChannelInfoBean.getRecordBeanList();
                if ((recordBeanList != null) && (recordBeanList.size() > 0)) {
                    // In live mode the first entry's begin time becomes the lower bound, so an
                    // unsearched channel is not searched again over recordings it already holds.
                    lBeginSearchTime = recordBeanList.get(0).getlBeginTime();
                }
            }
        }

        if(lEndSearchTime == 0){
            lEndSearchTime = mCurrentPlayTime;

            //实时的情况，判断是否通过ChannelinfoBean中的recordBeanList修正结束时间,否则以当前时间为结束时间
            if(!isPalyback){
                ArrayList<RecordBean> recordBeanList = mChannelInfoBean.getRecordBeanList();
                if((recordBeanList != null) && recordBeanList.size() > 0){
                    lEndSearchTime = recordBeanList.get(recordBeanList.size() - 1).getlEndTime();
                }
            }
        }

        //接口默认查询成功，若回调为true则接口支持
        mChannelInfoBean.setLAPISearchRecordSuccess(true);

        if(mPlayView.getmPlayBackContainView() != null){
            if(isNeedShowLoadingView){
                mPlayView.getmPlayBackContainView().showLoadingView();
            }
        }

        //设备时间戳
        DeviceInfoBean deviceInfoBean = mChannelInfoBean.getDeviceInfoBean();
        // Phone time in epoch seconds, shifted into the device's time zone when a device is known.
        // It becomes the ceiling for the forward search end.
        long currentTime = System.currentTimeMillis() / 1000;
        long deviceTime = currentTime;
        if (deviceInfoBean != null) {
            deviceTime = DateTimeUtil.mobile2device(currentTime, deviceInfoBean.getTimeZone());
        }

        //向后查询
        if (mRightTime > lEndSearchTime) {
            // Rounds the missing span up to whole two-hour blocks. Example: lEndSearchTime 10000
            // and mRightTime 10001 give ceil(1/7200)=1, so the end is 17200. mRightTime 17201
            // gives ceil(7201/7200)=2, so the end is 24400.
            long rightTime = (long) Math.ceil(((float) (mRightTime - lEndSearchTime) / TWO_HOURS_SECOND)) * TWO_HOURS_SECOND + lEndSearchTime;
            // An end beyond deviceTime (the device's current second) is cut there.
            rightTime = rightTime > deviceTime ? deviceTime : rightTime;

            // Both values get the same capped end here. That keeps LastTimeEndSearchTime from
            // exceeding lEndSearchTime, which is the condition updateRulerViewtoSearchFile tests
            // for.
            mChannelInfoBean.setlEndSearchTime(rightTime);
            mChannelInfoBean.setLastTimeEndSearchTime(rightTime);

            // Searches only the new slice [old end, rightTime] with isFirstSearch true. The bounds
            // are stored before the search runs, so a repeated call for the same span returns
            // early at isAlreadySearchTime.
            searchFiles(mPlayView, lEndSearchTime, rightTime, mCurrentPlayTime, isAlreadySearchInCurrentTime, true, isNeedShowLoadingView, isPalyback);
            // Cleared so that a backward search in the same call does not show the loading view a
            // second time.
            isNeedShowLoadingView = false;

        }

        //向前查询
        if (mLeftTime < lBeginSearchTime) {
            // Mirror of the forward rounding, but with no cap. Example: lBeginSearchTime 20000 and
            // mLeftTime 19000 give ceil(1000/7200)=1, so the new begin is 12800.
            long leftTime = lBeginSearchTime - (long) Math.ceil(((float) (lBeginSearchTime - mLeftTime) / TWO_HOURS_SECOND)) * TWO_HOURS_SECOND;

            mChannelInfoBean.setlBeginSearchTime(leftTime);

            // Searches only the prepended slice [leftTime, old begin].
            searchFiles(mPlayView, leftTime, lBeginSearchTime, mCurrentPlayTime, isAlreadySearchInCurrentTime, true, isNeedShowLoadingView, isPalyback);
        }

    }

    /**
     * 更新当前的时间轴RulerView去查询录像文件
     * 需要查询的时间和已经查询的时间范围进行比较，若超过范围，则重新查询
     * @param mPlayView
     * @param time 当前时间轴的中间指针位置本地时间戳(单位:秒)
     * @param leftUTCTime 左边起始位置, 秒的形式
     * @param rightUTCTime  右边的结束位置，秒的形式
     */
    public void updateRulerViewtoSearchFile(PlayView mPlayView, long time, long leftUTCTime, long rightUTCTime){
        if (((mPlayView == null) || (mPlayView.isPlayBackDelete())) || (mPlayView.getmChannelInfoBean() == null)) {
            return;
        }

        //获取当前播放通道信息对象
        ChannelInfoBean channelInfo = mPlayView.getmChannelInfoBean();

        ArrayList<RecordBean> vector = channelInfo.getRecordBeanList();
        // left_right describes where time sits among the recordings, using the four-slot layout of
        // getPlayBackTime. left_right_last does the same one second earlier, which lets the code
        // detect that playback has just run off the end of a recording.
        long left_right[] = getPlayBackTime(time, vector);

        //查询上一秒的playBackTime，只供查询在连续的文件中使用
        long left_right_last[] = getPlayBackTime(time - 1, vector);
        int recordCount = vector.size();

        // endTime is the last recording's end, or 0 when the list is empty. With 0, the
        // five-second test below only passes for times 1 to 4.
        long endTime = 0;
        if (recordCount != 0) {
            endTime = vector.get(recordCount - 1).getlEndTime();
        }

        //当前时间轴范围已在之前查询的范围内
        if(isAlreadySearchTime(leftUTCTime, rightUTCTime, channelInfo)){

            // LastTimeEndSearchTime exceeds lEndSearchTime only after
            // setRulerViewUpdateSearchFileInfo had to cap its window at device time. The second
            // part holds when time lies after every recording or no recording is found, and fails
            // when time is inside or before one.
            if ((channelInfo.getLastTimeEndSearchTime() > channelInfo.getlEndSearchTime()) && ((left_right == null) || hasNoPlaybackRight(left_right))) {
                // The previous second was inside a recording while this one is not, so a new
                // two-hour window is opened from the current time.
                if(!channelInfo.isStopPlayFastSpeedGrid() && hasPlaybackRight(left_right_last)){

                    setRulerViewUpdateSearchFileInfo(mPlayView, time, true);

                } else {
                    //当前时间在最后一个录像结束后5秒内时，从该录像结束时间继续查询
                    long disuntilBackTime = time - endTime;
                    // Example: last recording ends at 1002 and time is 1005, a difference of 3, so
                    // a window starting at 1002 is searched. Differences of 0 or of 5 and more
                    // search nothing.
                    if(disuntilBackTime > 0 && disuntilBackTime < 5) {
                        setRulerViewUpdateSearchFileInfo(mPlayView, endTime, true);
                    }
                }
            }
        } else {

            // Same capped-window test as above, applied when the ruler has moved outside the
            // searched range.
            if ((channelInfo.getLastTimeEndSearchTime() > channelInfo.getlEndSearchTime())) {

                //判断该时间轴时间是否在当前的录像范围中，若在则不进行查询之后的录像
                if ((left_right == null) || hasNoPlaybackRight(left_right)) {
                    if(!channelInfo.isStopPlayFastSpeedGrid() && hasPlaybackRight(left_right_last)){

                        setRulerViewUpdateSearchFileInfo(mPlayView, time, true);
                    } else {
                        //当前时间在最后一个录像结束后5秒内时，从该录像结束时间继续查询
                        long disuntilBackTime = time - endTime;
                        if(disuntilBackTime > 0 && disuntilBackTime < 5){
                            setRulerViewUpdateSearchFileInfo(mPlayView, endTime, true);
                        }

                    }
                }
            } else {
                // Otherwise the next two hours after the last known recording are searched. The
                // false flag means searchFileResultManager sends no callback for it, since that
                // search is not a first search.
                if (vector != null && vector.size() > 0) {
                    //查询原录像结束后再往后查询两小时
                    long leftTime = vector.get(vector.size() - 1).getlEndTime();
                    setRulerViewUpdateSearchFileInfo(mPlayView, leftTime, false);
                }

            }
        }
    }

    /**
     *
     * @param mPlayView
     * @param left 时间轴显示范围的左边界，或者当前的播放时间，需要从该时间点搜索当前到之后的录像文件
     * @param isAlreadySearchInCurrentTime
     */

    void setRulerViewUpdateSearchFileInfo(PlayView mPlayView, long left, boolean isAlreadySearchInCurrentTime){
        // Opens one two-hour window starting at left, caps it at device time and widens the
        // channel bounds to include it. It is only used from updateRulerViewtoSearchFile.
        if ((mPlayView == null) || (mPlayView.isPlayBackDelete()) || (mPlayView.getmChannelInfoBean() == null)) {
            return;
        }

        //获取当前播放通道信息对象
        ChannelInfoBean channelInfo = mPlayView.getmChannelInfoBean();

        long right = left + TWO_HOURS_SECOND;

        //记录本次查询的结束时间
        channelInfo.setLastTimeEndSearchTime(right);

        //设备时间戳
        DeviceInfoBean deviceInfoBean = channelInfo.getDeviceInfoBean();
        long currentTime = System.currentTimeMillis() / 1000;
        long deviceTime = currentTime;
        if (deviceInfoBean != null) {
            deviceTime = DateTimeUtil.mobile2device(currentTime, deviceInfoBean.getTimeZone());
        }

        right = (right > deviceTime) ? deviceTime : right;

        // Bounds only ever widen. While lBeginSearchTime is still 0, a positive left never lowers
        // it, so isAlreadySearchTime keeps treating the channel as unsearched.
        if (left < channelInfo.getlBeginSearchTime()) {
            channelInfo.setlBeginSearchTime(left);
        }

        if (right > channelInfo.getlEndSearchTime()) {
            channelInfo.setlEndSearchTime(right);
        }
        channelInfo.setLAPISearchRecordSuccess(true);

        // isFirstSearch is false, the loading view is requested and playback is true.
        // currentDragTime is the window start itself.
        searchFiles(mPlayView, left, right, left, isAlreadySearchInCurrentTime, false, true, true);
    }


    /**
     * Chooses the search route for one [fromTime, endTime] slice, after forcing stream 1 for
     * doorbells and for channels that PlaybackUtil says must restart playback.
     */
    void searchFiles(PlayView mPlayView, long fromTime, long endTime, long currentDragTime, boolean isAlreadySearchInCurrentTime, boolean isFirstSearch, boolean isNeedShowLoadingView, boolean isPlayback){
        if((mPlayView == null) || (mPlayView.getmChannelInfoBean() == null)){
            return;
        }

        ChannelInfoBean mChannelInfoBean = mPlayView.getmChannelInfoBean();

        // The device is looked up again by ID through DeviceListManager rather than taken from the
        // channel bean. An unknown ID ends the search without any callback.
        DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(mChannelInfoBean.getDeviceID());
        if(deviceInfoBean == null) {
            return;
        }

        // 门铃的录像只允许主码流播放
        if (deviceInfoBean.isDoorbell()) {
            mChannelInfoBean.setPlayBackStream(1);
        }

        //判断当前分辨率是否支持
        if(PlaybackUtil.getInstance().isNeedReStopPlayBack(mChannelInfoBean)){
            mChannelInfoBean.setPlayBackStream(1);
        }

        //这里处理码流使用IPC的流类型, 如果有问题在协商报文位置处理
        int streamType = mChannelInfoBean.getPlayBackStream();

        // When any of these device or channel conditions holds, the channel goes to
        // searchCommonRecordFile. It also goes there when the API flag is false. Only the
        // remaining cases use the asynchronous NVR search.
        boolean isNVRSource = (PlaybackUtil.getInstance().isNeedReStopPlayBack(mChannelInfoBean)) || deviceInfoBean.getByDVRType() == 2 || deviceInfoBean.isDemoDevice() || (deviceInfoBean.getByDVRType() == 1 && deviceInfoBean.getMediaProtocol() == 1) || (PlaybackUtil.getInstance().isShareChannel(mChannelInfoBean) && deviceInfoBean.getMediaProtocol() == 1);
        if ((!isNVRSource) && mChannelInfoBean.getLAPISearchRecordSuccess()) {
            PlaybackUtil.getInstance().searchNVRRecordFiles(deviceInfoBean, mPlayView, fromTime, endTime, currentDragTime, streamType, isAlreadySearchInCurrentTime, isFirstSearch, isNeedShowLoadingView, isPlayback);
        } else {
            searchCommonRecordFile(mPlayView, deviceInfoBean, fromTime, endTime, currentDragTime, streamType, isAlreadySearchInCurrentTime, isFirstSearch, isNeedShowLoadingView, isPlayback);
        }
    }

    /**
     * 查询每两小时的录像文件
     */
    void searchCommonRecordFile(PlayView mPlayView, DeviceInfoBean deviceInfoBean, long fromTime, long endTime, long currentDragTime, int streamType, boolean isAlreadySearchInCurrentTime, boolean isFirstSearch, boolean isNeedShowLoadingView, boolean isPlayback){
        // Runs the synchronous two-hour search. If stream 3 fails, it stores stream 1 on the
        // channel and retries once with it. Every path reports exactly one result through
        // searchFileResultManager.
        ChannelInfoBean mChannelInfoBean = mPlayView.getmChannelInfoBean();

        //判断新的查询逻辑在该窗口是否查询成功
        boolean isSearchSuccess = PlaybackUtil.getInstance().searchRecordFilesEveryTwoHours(deviceInfoBean, mPlayView, fromTime, endTime, streamType, isPlayback);

        if(!isSearchSuccess){
            //超清码流查询失败时改用高清码流查询
            if (streamType == 3) {
                // Stored on the channel, so later searches for this channel start with stream 1 as
                // well.
                mChannelInfoBean.setPlayBackStream(1);

                //判断高清码流是否可以查询到数据
                isSearchSuccess = PlaybackUtil.getInstance().searchRecordFilesEveryTwoHours(deviceInfoBean, mPlayView, fromTime, endTime, 1, isPlayback);
                if (isSearchSuccess) {

                    searchFileResultManager(mPlayView, true, currentDragTime, isAlreadySearchInCurrentTime, isFirstSearch, isNeedShowLoadingView, isPlayback);

                } else {
                    searchFileResultManager(mPlayView, false, currentDragTime, isAlreadySearchInCurrentTime, isFirstSearch, isNeedShowLoadingView, isPlayback);

                }
            } else {
                // A failure on any stream other than 3 is reported at once, with no retry.
                searchFileResultManager(mPlayView, false, currentDragTime, isAlreadySearchInCurrentTime, isFirstSearch, isNeedShowLoadingView, isPlayback);
            }
        } else {

            //判断是否需要继续查询
            searchFileResultManager(mPlayView, true, currentDragTime, isAlreadySearchInCurrentTime, isFirstSearch, isNeedShowLoadingView, isPlayback);
        }
    }

    /**
     * NVR录像查询结果
     *
     */
    @Override
    public void onNVRSearchFileResult(boolean isSearchSuccess, DeviceInfoBean deviceInfoBean, PlayView mPlayView, long fromTime, long endTime, long currentDragTime, int streamType, boolean isAlreadySearchInCurrentTime, boolean isFirstSearch, boolean isNeedShowLoadingView, boolean isPlayback) {
        // On failure with the API flag still set, stream 3 is retried through NVR on stream 1 and
        // reports nothing here, because the retry's own callback will report. Other streams report
        // failure. With the flag cleared, the slice is searched again through
        // searchCommonRecordFile.
        if(!isSearchSuccess){
            ChannelInfoBean channelInfoBean = mPlayView.getmChannelInfoBean();
            if (channelInfoBean.getLAPISearchRecordSuccess()) {
                if (streamType == 3) {
                    channelInfoBean.setPlayBackStream(1);
                    PlaybackUtil.getInstance().searchNVRRecordFiles(deviceInfoBean, mPlayView, fromTime, endTime, currentDragTime, 1, isAlreadySearchInCurrentTime, isFirstSearch, isNeedShowLoadingView, isPlayback);
                } else {
                    // getRecordFile runs only when a loading view was requested, as it is for
                    // ruler-update windows and for the first slice of a drag.
                    if (isNeedShowLoadingView) {
                        //去查询该通道的实际录像时间段，主码流和子码流是一样的
                        mPlayView.mPlayer.getRecordFile(deviceInfoBean, mPlayView.getmChannelInfoBean(), fromTime, endTime);
                    }
                    searchFileResultManager(mPlayView, false, currentDragTime, isAlreadySearchInCurrentTime, isFirstSearch, isNeedShowLoadingView, isPlayback);
                }
            } else {
                // 如果IPC查询失败 再尝试用底层接口查询录像
                searchCommonRecordFile(mPlayView, deviceInfoBean, fromTime, endTime, currentDragTime, streamType, isAlreadySearchInCurrentTime, isFirstSearch, isNeedShowLoadingView, isPlayback);
            }
        } else {
            if (isNeedShowLoadingView) {
                //去查询该通道的实际录像时间段，主码流和子码流是一样的
                mPlayView.mPlayer.getRecordFile(deviceInfoBean, mPlayView.getmChannelInfoBean(), fromTime, endTime);
            }

            //判断是否需要继续查询
            searchFileResultManager(mPlayView, true, currentDragTime, isAlreadySearchInCurrentTime, isFirstSearch, isNeedShowLoadingView, isPlayback);
        }
    }

    /**
     * 搜索文件结果回调统一处理
     */
    private void searchFileResultManager(PlayView mPlayView, boolean isSearchSuccess, long currentDragTime, boolean isAlreadySearchInCurrentTime, boolean isFirstSearch, boolean isNeedShowLoadingView, boolean isPlayback){
        // First searches report only when isAlreadySearchInCurrentTime is false. Later searches
        // report only when it is true, always with isPlayback forced to true. Example: an
        // updateRulerViewtoSearchFile window opened with flag false is never reported.
        if (isFirstSearch) {
            //连续拖动表尺时
            if (refreshUIListener != null && !isAlreadySearchInCurrentTime) {
                refreshUIListener.onSearchFileResult(mPlayView, currentDragTime, isSearchSuccess, false, isNeedShowLoadingView, isPlayback);
            }
        } else {
            if (refreshUIListener != null && isAlreadySearchInCurrentTime) {
                refreshUIListener.onSearchFileResult(mPlayView, currentDragTime, isSearchSuccess, isAlreadySearchInCurrentTime, isNeedShowLoadingView, true);
            }
        }

    }

    /**
     * A failed NVR request is repeated with the same arguments through searchCommonRecordFile.
     */
    @Override
    public void onSearchRecordFail(DeviceInfoBean deviceInfoBean, PlayView mPlayView, long fromTime, long endTime, long currentDragTime, int streamType, boolean isAlreadySearchInCurrentTime, boolean isFirstSearch, boolean isNeedShowLoadingView, boolean isPlayback) {
        searchCommonRecordFile(mPlayView, deviceInfoBean, fromTime, endTime, currentDragTime, streamType, isAlreadySearchInCurrentTime, isFirstSearch, isNeedShowLoadingView, isPlayback);
    }

    /**
     * 此时间段是否在之前已经查询过
     * @param leftSearchTime
     * @param rightSearchTime
     * @param mChannelInfoBean
     * @return
     */
    public boolean isAlreadySearchTime(long leftSearchTime, long rightSearchTime, ChannelInfoBean mChannelInfoBean){

        //获取之前查询的起止时间
        long lBeginSearchTime = mChannelInfoBean.getlBeginSearchTime();
        long lEndSearchTime = mChannelInfoBean.getlEndSearchTime();

        // A bound of 0 means the channel was never searched, so the answer is false. Example:
        // bounds [1000, 8200] cover [2000, 8200] but not [2000, 8201].
        if (lBeginSearchTime != 0 && lEndSearchTime != 0 && lBeginSearchTime <= leftSearchTime && lEndSearchTime >= rightSearchTime) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isAlreadySearchInCurrentTime(long currentSearchTime, ChannelInfoBean mChannelInfoBean){

        //获取之前查询的起止时间
        long lBeginSearchTime = mChannelInfoBean.getlBeginSearchTime();
        long lEndSearchTime = mChannelInfoBean.getlEndSearchTime();

        // The range is half-open: with bounds [1000, 8200], time 1000 counts as searched and 8200
        // does not. Zero bounds give false.
        if (lBeginSearchTime != 0 && lEndSearchTime != 0 && currentSearchTime >= lBeginSearchTime && currentSearchTime < lEndSearchTime) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * True when the list is empty, when its first entry begins after leftTime, or when its last
     * entry ends before rightTime. Only those two entries are checked.
     */
    public boolean isNeedFindFile(long leftTime,long rightTime,  ArrayList<RecordBean> vector) {
        int recordCount = vector.size();
        if (recordCount == 0) {
            return true;
        } else {
            RecordBean recordBean = vector.get(0);
            if (recordBean.getlBeginTime() > leftTime) {
                return true;
            }
            recordBean = vector.get(recordCount - 1);
            if (recordBean.getlEndTime() < rightTime) {
                return true;
            }
        }

        return false;
    }

    /**
     * 寻找播放时所要使用的录像文件
     */
    public static long[] getPlayBackTime(long time, List<RecordBean> vector) {
        // Four slots are returned. Inside a recording: {begin, end, time, 0}. Before a recording:
        // {begin, end, -1, 0} for the nearest later one. After every recording: {-1, -1, -1,
        // latest end}. A null list returns null.
        long[] playBackTime = new long[4];
        RecordBean temp = null;
        long min = Long.MAX_VALUE;
        long max = 0;
        RecordBean left = null;

        if (vector == null) {
            return null;
        }

        int recordCount = vector.size();
        for (int i = 0; i < recordCount; i++) {
            RecordBean recordBean = vector.get(i);
            // Zero-length or inverted records are skipped here. Example with [100,200) and
            // [300,400): time 150 gives {100,200,150,0}, time 250 gives {300,400,-1,0}, and time
            // 450 gives {-1,-1,-1,400}.
            if (time < recordBean.getlEndTime() && time >= recordBean.getlBeginTime() && recordBean.getlBeginTime() < recordBean.getlEndTime()) {
                //如果时间落在某一个录像文件区间
                playBackTime[0] = recordBean.getlBeginTime();
                playBackTime[1] = recordBean.getlEndTime();
                playBackTime[2] = time;
                return playBackTime;
            }
        }

        for (int i = 0; i < recordCount; i++) {
            RecordBean recordBean = vector.get(i);
            if (time <= recordBean.getlBeginTime()) {
                //如果时间落在录像文件之前，找到起始时间最小的那个录像
                if (min > recordBean.getlBeginTime()) {
                    min = recordBean.getlBeginTime();
                    temp = recordBean;
                }
            }

            if (time >= recordBean.getlEndTime()) {
                //如果时间落在录像文件之后，找到结束时间最大的那个录像
                if (max < recordBean.getlEndTime()) {
                    max = recordBean.getlEndTime();
                    left = recordBean;
                }
            }
        }

        // A later recording takes precedence, so the "after every recording" answer appears only
        // when nothing starts at or after time.
        if (temp != null) {
            //获取到的最左侧录像
            playBackTime[0] = temp.getlBeginTime();
            playBackTime[1] = temp.getlEndTime();
            playBackTime[2] = -1;
            LogUtil.i(true, LogUtil.wrapKeyValue("playBackTime", playBackTime[0]));
            return playBackTime;
        }

        //右侧没有录像
        if (left != null) {
            LogUtil.i(true, "no reccord in the right");

            playBackTime[0] = -1;
            playBackTime[1] = -1;
            playBackTime[2] = -1;
            playBackTime[3] = max;
            return playBackTime;
        }

        LogUtil.i(true, "return null");
        // Reached for an empty list, where neither loop finds a candidate.
        return null;
    }

    /**
     * True for null or for the all-negative "after every recording" result. The "before a
     * recording" result {begin, end, -1} gives false because its first two slots are positive.
     */
    public boolean hasNoPlaybackRight(long[] playBackTimes) {
        LogUtil.i(true);

        if (playBackTimes == null) {
            return true;
        }

        if (playBackTimes[0] < 0 && playBackTimes[1] < 0 && playBackTimes[2] < 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only for the "inside a recording" result, because all three slots must be strictly
     * positive. A recording starting at 0 or a time of 0 therefore gives false.
     */
    public boolean hasPlaybackRight(long[] playBackTimes) {
        if (playBackTimes == null) {
            return false;
        }

        if (playBackTimes[0] > 0 && playBackTimes[1] > 0 && playBackTimes[2] > 0) {
            return true;
        } else {
            return false;
        }

    }
    /**
     * 连续查询检查任务队列是否超量，超量时丢弃积压的请求
     */
    public void checkThreadPoolQueue(PlayView playView){
        // Once 15 or more tasks are waiting, shutdownNow drops them all and interrupts the running
        // one. A new single-thread executor with a 20-slot queue replaces the old one on the view.
        if(playView.mPlayBackSearchFileThreadPoolExecutor.getQueue().size() >= 15) {
            playView.mPlayBackSearchFileThreadPoolExecutor.shutdownNow();
            playView.mPlayBackSearchFileThreadPoolExecutor = new ThreadPoolExecutor(1, 1, 2, TimeUnit.MINUTES, new LinkedBlockingDeque<Runnable>(20));
        }
    }


    /**
     * 需要操作UI的时候使用，比如每次查询的时候回调是否请求数据
     */
    public void setRefreshUIListener(RefreshUIListener refreshUIListener) {
        // Holds a single listener; a later call replaces the earlier one.
        this.refreshUIListener = refreshUIListener;
    }

    public interface RefreshUIListener {
        void onSearchFileResult(PlayView mPlayView, long currentDragTime, boolean isSearchSuccess, boolean isAlreadySearchInCurrentTime, boolean isNeedShowLoadingView, boolean isPlayback);
    }

    /**
     * Only clears the singleton slot. The next getInstance constructs a new instance, whose
     * constructor registers it with PlaybackUtil.
     */
    public void setmSearchRecordFileUtil() {
        mSearchRecordFileUtil = null;
    }
}
