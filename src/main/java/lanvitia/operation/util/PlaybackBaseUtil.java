/*
 * Controls playback in a grid of play views and finds their recordings. Each PlayView's
 * PlayerWrapper and its ChannelInfoBean's stream handle drive stop, pause, resume, speed and seek,
 * and a handle of -1 marks a channel with no open stream. The grid's channel list, layout and play
 * time are saved to SharedXmlUtil as Gson JSON and rebuilt from it, with saved channels matched to
 * live ones. Recordings are found in one of two ways: a synchronous search through the player in
 * two-hour windows, or an asynchronous HTTP LAPI request whose records are filtered by the
 * channel's event checkboxes. Either way, the records are merged into the channel's sorted record
 * list. The LAPI search reports through the two listeners registered with the setters, so those
 * are set before a search starts.
 */
package lanvitia.operation.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.uniarch.mobile.phone.R;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

import lanvitia.model.bean.custom.RecordBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.equipment.VideoChlDetailInfoBean;
import lanvitia.model.bean.lapi.LAPIResponse;
import lanvitia.model.bean.lapi.NVRRecordBean;
import lanvitia.operation.asynclapi.LAPIAsyncTask;
import lanvitia.operation.asynclapi.LAPIAsyncTaskCallBack;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.manager.ChannelListManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.manager.PlayBackChannelManager;
import lanvitia.operation.wrapper.PlayerWrapper;
import lanvitia.playgrid.view.adapter.DragDropPlayBackGridAdapter;
import lanvitia.playgrid.view.view.PlayBackContainView;
import lanvitia.playgrid.view.view.PlayView;

/**
 * Each instance holds its own shutter MediaPlayer and search listeners. START_TIME, END_TIME and
 * lastClickTime are static and shared by every instance.
 */
public class PlaybackBaseUtil {

    /**
     * Milliseconds the screenshot thread waits after the shutter sound starts, before it captures
     * the view.
     */
    private static final int DELAY_TO_PRESSTIME = 100;
    /**
     * These masks match the literal masks tested in setRecordFileType: alarm 0x4019 gives type 3,
     * motion 0x4 gives 1, normal 0x80 gives 4 and smart 0x263F20 gives 2.
     */
    public static final int FLAG_ALARM_TYPE = 0x4019;
    public static final int FLAG_MOTION_TYPE = 0x4;
    public static final int FLAG_NORMAL_TYPE = 0x80;
    public static final int FLAG_SMART_TYPE = 0x263F20;
    /**
     * Created on the first camera shot and reused for every later one.
     */
    private MediaPlayer mp = null;
    /*用于NVR搜索回放录像*/
    public NVRSearchRecordResultListener mOnNVRSearchRecordResultListener;
    /**
     * Set through setSearchRecordFailListener and called from the LAPI request's onFailure with
     * the search's original arguments.
     */
    public SearchRecordFailListener mOnSearchRecordFailListener;
    /**
     * Two hours in seconds (7200), the window length used by searchRecordFilesEveryTwoHours.
     */
    private static final int TWO_HOUESE_SECEND = 2 * 60 * 60;
    /**
     * 9年以前的时间，用于搜索录像
     */
    public static final long START_TIME;

    /**
     * 1年以后的时间，用于搜索录像
     */
    public static final long END_TIME;

    static {
        // Runs once when the class loads, and the same Calendar is moved twice. -9 years gives
        // START_TIME, then +10 more lands one year after load time for END_TIME. Both are divided
        // by 1000, so they are epoch seconds.
        Calendar ca = Calendar.getInstance(Locale.getDefault());
        ca.add(Calendar.YEAR, -9);
        START_TIME = ca.getTimeInMillis() / 1000;
        ca.add(Calendar.YEAR, 10);
        END_TIME = ca.getTimeInMillis() / 1000;
    }

    /**
     * Returns the PlayView in the given grid cell, or null when the adapter or the cell is
     * missing. Unlike getViewByIndex, it does not check the index range.
     */
    public PlayView getFocusView(DragDropPlayBackGridAdapter adapter, int nFocusGridIndex) {
        if (adapter == null) {
            return null;
        }

        PlayBackContainView playBackContainView = adapter.getPlayContainViewByIndex(nFocusGridIndex);
        if (playBackContainView != null) {
            return playBackContainView.getPlayView();
        }

        return null;
    }

    /**
     * Each map pairs a media protocol (key) with a stream handle (value), and one map may hold
     * several pairs. Every pair is stopped on a new thread with one shared PlayerWrapper and a
     * null device id, and turn2stunALL runs after each stop. The caller's list is iterated on that
     * thread, so the caller should not change it meanwhile.
     */
    void stopPlayViewStream(final List<HashMap<Integer, Long>> playBackUlStreamHandles) {
        new Thread() {
            @Override
            public void run() {
                PlayerWrapper player = new PlayerWrapper();
                Iterator iter = playBackUlStreamHandles.iterator();
                while (iter.hasNext()) {
                    HashMap<Integer, Long> element = (HashMap<Integer, Long>) iter.next();
                    for (Map.Entry<Integer, Long> entry : element.entrySet()) {
                        int protocol = entry.getKey();
                        long ulStreamHandle = entry.getValue();
                        player.stopPlayBackEx(ulStreamHandle, protocol, null);
                        DeviceListManager.getInstance().turn2stunALL();
                    }
                }
            }
        }.start();

    }

    /**
     * Stops the channel's stream on the view's own player, then sets the handle to -1. Later
     * pause, resume, speed and stop calls then treat the channel as idle. Protocol 0 is used when
     * the channel has no device.
     */
    public void stopPlayBack(PlayView curPlayView) {

        if (curPlayView == null || curPlayView.mPlayer == null) {
            return;
        }

        ChannelInfoBean channelInfoBean = curPlayView.getmChannelInfoBean();
        if (channelInfoBean != null) {
            long ulStreamHandle = channelInfoBean.getPlayBackUlStreamHandle();
            if (ulStreamHandle != -1) {
                //停止某个通道回放
                DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
                int protocol = deviceInfoBean != null ? deviceInfoBean.getMediaProtocol() : 0;
                curPlayView.mPlayer.stopPlayBackEx(ulStreamHandle, protocol, channelInfoBean.getDeviceID());
                channelInfoBean.setPlayBackUlStreamHandle(-1);
            }
        }

    }

    /**
     * Stops a channel's stream when no view is at hand. The handle is cleared to -1 before the
     * stop call, and a fresh PlayerWrapper performs it.
     */
    public void stopPlayBack(ChannelInfoBean channelInfoBean) {
        if (channelInfoBean == null) {
            return;
        }
        long ulStreamHandle = channelInfoBean.getPlayBackUlStreamHandle();
        if (ulStreamHandle != -1) {
            DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
            int protocol = deviceInfoBean != null ? deviceInfoBean.getMediaProtocol() : 0;
            channelInfoBean.setPlayBackUlStreamHandle(-1);
            PlayerWrapper player = new PlayerWrapper();
            //停止某个通道回放
            player.stopPlayBackEx(ulStreamHandle, protocol, channelInfoBean.getDeviceID());
        }
    }


    /**
     * Runs on its own thread and holds the view's playViewLock, so it does not interleave with
     * other code locking the same view. It does nothing when the stream handle is -1, the player
     * is null or the channel has no device.
     */
    public void playViewPause(final PlayView playView) {
        new Thread() {
            @Override
            public void run() {
                if (playView == null) {
                    return;
                }
                synchronized (playView.playViewLock) {
                    ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();
                    if (channelInfoBean != null && channelInfoBean.getPlayBackUlStreamHandle() != -1 &&
                            playView.mPlayer != null) {
                        DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
                        if (deviceInfoBean != null) {
                            playView.mPlayer.PlayCtrlPause(deviceInfoBean.getMediaProtocol(), channelInfoBean.getPlayBackUlStreamHandle());
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Mirror of playViewPause, with the same lock and guards, but it resumes the stream.
     */
    public void playViewPlay(final PlayView playView) {
        new Thread() {
            @Override
            public void run() {
                if (playView == null) {
                    return;
                }
                synchronized (playView.playViewLock) {
                    ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();
                    if (channelInfoBean != null && channelInfoBean.getPlayBackUlStreamHandle() != -1 &&
                            playView.mPlayer != null) {
                        DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
                        if (deviceInfoBean != null) {
                            playView.mPlayer.PlayCtrlResume(deviceInfoBean.getMediaProtocol(), channelInfoBean.getPlayBackUlStreamHandle());
                        }
                    }
                }

            }
        }.start();
    }

    void startPlayViewRecord(PlayView curPlayView) {

        if (curPlayView == null) {
            return;
        }
        // A null view is ignored; otherwise recording starts on the view with argument 1.
        curPlayView.recordVideo(1);
    }

    void stopPlayViewRecord(PlayView curPlayView, boolean hasRecording, int funcBtnId) {
        if (curPlayView == null) {
            return;
        }
        // Passes the caller's recording state and button id straight to the view.
        curPlayView.stopRecordVideo(hasRecording, funcBtnId);
    }

    /**
     * Installs a listener on the view's player in which only the decoded-audio callback does work,
     * then starts audio. The listener replaces any one set earlier on that player, so its other
     * callbacks become no-ops. It is set before startPlayAudioEx so the first audio data already
     * has a handler.
     */
    void startAudio(PlayView playView) {
        if (playView == null || playView.mPlayer == null || playView.getmChannelInfoBean() == null) {
            return;
        }
        PlayerWrapper.OnNotifyListener onNotifyListener = new PlayerWrapper.OnNotifyListener() {
            @Override
            public void onNotify(DeviceInfoBean deviceInfoBean) {

            }

            @Override
            public void nativeNotifyDecodeAudioData(byte[] pData, int nDataType, int nDataLen, int nSampleDigit) {
                // Decoded audio is handed to PCMUtil as 8000 Hz, 16-bit PCM, whatever nSampleDigit
                // or nDataType report.
                PCMUtil.getInstance().playAudio(pData, nDataLen, 8000, AudioFormat.ENCODING_PCM_16BIT, null);
            }

            @Override
            public void nativeNotifyVideoChlDetailInfo(String deviceId, int channelId, int wID, VideoChlDetailInfoBean data) {

            }

            @Override
            public void nativeNotifyExceptionCallBack(int nErrorCode, long ulStreamHandle, int nStopReason) {

            }
        };
        playView.mPlayer.setNotifyListener(onNotifyListener);
        playView.mPlayer.startPlayAudioEx();
    }

    /**
     * The shutter sound starts on the calling thread, and the capture happens 100 ms later on a
     * new thread. If that thread is interrupted during the wait, the screenshot is skipped.
     */
    public void startCameraShot(Context context, final PlayView mPlayView) {
        if (mPlayView == null) {
            return;
        }
        playCameraShotVoice(context);
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(DELAY_TO_PRESSTIME);
                    ScreenshotUtil.screenShots(mPlayView);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Prepares the MediaPlayer once from the raw shutter resource. Later calls only restart the
     * same prepared player.
     */
    private void playCameraShotVoice(Context context) {

        if (mp == null) {
            mp = new MediaPlayer();
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);// 设置播放的流类型为音乐
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(R.raw.shutter);
            try {
                if (afd != null) {
                    mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                            afd.getLength());// 设置数据源
                    // The descriptor is closed once the data source is set.
                    afd.close();
                }
                mp.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mp.start();
    }

    /**
     * Chooses the speed coding on a background thread. DVR type 2 channels, and protocol-1
     * channels for which isNeedReStopPlayBack is false, get the converted value from
     * setSDK3orVMSPlaySpeed; all others get nSpeed unchanged. For example, nSpeed 10 becomes 14 on
     * a DVR type 2 channel but stays 10 on a protocol-1 channel that needs a restop.
     */
    public void setPlayViewSpeed(final PlayView playView, final int nSpeed) {
        if (playView == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                PlayerWrapper player = playView.mPlayer;
                ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();

                if (player == null || channelInfoBean == null) {
                    return;
                }
                if (channelInfoBean.getPlayBackUlStreamHandle() == -1 || channelInfoBean.getDeviceInfoBean() == null) {
                    return;
                }
                DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
                if (channelInfoBean.getByDVRType() == 2
                        || (deviceInfoBean.getMediaProtocol() == 1
                        && !isNeedReStopPlayBack(channelInfoBean))) {
                    int speed = PlaybackBaseUtil.this.setSDK3orVMSPlaySpeed(nSpeed);
                    player.PlayCtrlSetPlaySpeed(deviceInfoBean.getMediaProtocol(),
                            channelInfoBean.getPlayBackUlStreamHandle(), speed);
                } else {
                    player.PlayCtrlSetPlaySpeed(deviceInfoBean.getMediaProtocol(),
                            channelInfoBean.getPlayBackUlStreamHandle(), nSpeed);
                }
            }
        }.start();
    }

    /**
     * Seeks the view's stream and returns the player's result. It returns -1 when the view,
     * channel, device or player is missing.
     */
    public long setPlayViewProgressEx(PlayView playView, long time) {
        if (playView == null) {
            return -1;
        }
        ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();
        if (channelInfoBean == null || channelInfoBean.getDeviceInfoBean() == null) {
            return -1;
        }
        if (playView.mPlayer == null) {
            return -1;
        }
        return playView.mPlayer.PlayCtrlSetPlayTime(channelInfoBean, time);
    }

    /**
     * save play channels and grids info to XML
     *
     * @param context context
     */
    public void savePlayChannelsToXml(Context context, int currentLayoutType, long playTime) {
        // A null or empty channel list writes a null grid string. Grid size and play time are then
        // written, and the temp channel list is cleared last. Any exception is printed and skips
        // the steps after it.
        try {
            List<ChannelInfoBean> list = PlayBackChannelManager.getInstance().getmListChannelInfoBean();
            String saveData = null;
            if (list != null && list.size() > 0) {
                Gson gson = new Gson();
                saveData = gson.toJson(list);
            }
            SharedXmlUtil.getInstance(context).write("saveplaybackgridsinfo", saveData);
            SharedXmlUtil.getInstance(context).write("playbackgridsize", currentLayoutType);
            SharedXmlUtil.getInstance(context).write("playbackPlayTime", playTime);
            PlayBackChannelManager.getInstance().clearTempChannelList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * recover play channels of the last time from XML
     *
     * @param context context
     */
    public void recoverPlayChannelsFromXml(Context context) {
        try {
            Gson gson = new Gson();

            // The anonymous TypeToken subclass keeps the generic type List<ChannelInfoBean>, so
            // Gson builds ChannelInfoBean elements.
            Type type = new TypeToken<List<ChannelInfoBean>>() {
            }.getType();
            String savedString = SharedXmlUtil.getInstance(context).read("saveplaybackgridsinfo", null);
            if (savedString != null) {
                List<ChannelInfoBean> saveList = null;
                saveList = gson.fromJson(savedString, type);

                // The saved grid layout is used, defaulting to 2 when none was saved.
                int currentLayoutType = SharedXmlUtil.getInstance(context).read
                        ("playbackgridsize", 2);

                // Demo devices are logged in before saved channels are matched to live ones.
                if (ChannelListManager.getInstance().isHasDemoChannel(saveList)) {
                    DeviceListManager.getInstance().loginPlayingDemoDevice();
                }

                ChannelInfoBean channelInfoBean;
                // Cleared first so the restored list replaces the current one instead of adding to
                // it.
                PlayBackChannelManager.getInstance().clearTempChannelList();

                for (int i = 0, size = saveList.size(); i < size; i++) {
                    ChannelInfoBean tempChannelInfoBean = saveList.get(i);
                    String tempDeviceID = tempChannelInfoBean.getDeviceID();
                    int index = tempChannelInfoBean.getChannel();

                    // When a live channel matches the saved device id and channel index, that
                    // object is reused. Its saved grid slot, speed, ruler settings and event
                    // filter are copied over. Its handle is reset to -1, search range to 0 and
                    // record list to empty, so a fresh search fills it.
                    channelInfoBean = ChannelListManager.getInstance().getChannelInfoByDeviceIDAndChlIndex(tempDeviceID, index);

                    long nowdate = tempChannelInfoBean.getmNowdate();

                    if (channelInfoBean != null) {
                        channelInfoBean.setPlayBackIdInGrid(tempChannelInfoBean.getPlayBackIdInGrid());
                        channelInfoBean.setPlayBackUlStreamHandle(-1);
                        channelInfoBean.setPlayBackGridSize(currentLayoutType);
                        channelInfoBean.setlBeginSearchTime(0);
                        channelInfoBean.setlEndSearchTime(0);
                        channelInfoBean.setRecordBeanList(new ArrayList<RecordBean>());
                        channelInfoBean.setmNowdate(nowdate);
                        channelInfoBean.setPlayBackSpeed(tempChannelInfoBean.getPlayBackSpeed());

                        channelInfoBean.setmSpaceDistanceSeconds(tempChannelInfoBean.getmSpaceDistanceSeconds());
                        channelInfoBean.setmRulerSpace(tempChannelInfoBean.getmRulerSpace());

                        channelInfoBean.setPlaybackEventType(tempChannelInfoBean.getPlaybackEventType());
                        channelInfoBean.setPlaybackEventTypeValue(tempChannelInfoBean.getPlaybackEventTypeValue());

                        PlayBackChannelManager.getInstance().addOneChannel(channelInfoBean);
                    } else {
                        // With no live match, the deserialized bean itself is added. It gets the
                        // same reset and its event filter is set back to all five types on with
                        // value 0.
                        tempChannelInfoBean.setPlayBackUlStreamHandle(-1);
                        tempChannelInfoBean.setPlayBackGridSize(currentLayoutType);
                        tempChannelInfoBean.setlBeginSearchTime(0);
                        tempChannelInfoBean.setlEndSearchTime(0);
                        tempChannelInfoBean.setRecordBeanList(new ArrayList<RecordBean>());
                        tempChannelInfoBean.setPlaybackEventType(new boolean[]{true, true, true, true, true});
                        tempChannelInfoBean.setPlaybackEventTypeValue(0);

                        PlayBackChannelManager.getInstance().addOneChannel(tempChannelInfoBean);
                    }
                }
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    public void searchNVRRecordFiles(final DeviceInfoBean deviceInfoBean, PlayView playView,
                                     final long lBeginTime, final long lEndTime, final long mCurrentTimeBeforeSearch, final int iProtocolType,
                                     boolean inernalIsNeedUpdateTicker, final boolean inernalIsFromDragOrZoom, final boolean isReSearchTimePoint
            , final boolean isPlaybackChannel) {
        // playView must not be null, since it is read without a check. The channel's record list
        // must also exist. The search itself goes to the shared PlaybackUtil instance and its
        // listeners.
        ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();
        if (channelInfoBean == null) {
            return;
        }
        if (channelInfoBean.getRecordBeanList() == null) {
            return;
        }
        PlaybackUtil.getInstance().searchNVRRecordInfo(deviceInfoBean, playView, lBeginTime, lEndTime,
                mCurrentTimeBeforeSearch, iProtocolType, inernalIsNeedUpdateTicker, inernalIsFromDragOrZoom,
                isReSearchTimePoint, isPlaybackChannel);
    }

    /**
     * 搜索录像文件，按照每隔个两小时的搜索
     *
     * @return 搜到录像文件，true；否则 false
     */

    public boolean searchRecordFilesEveryTwoHours(DeviceInfoBean deviceInfoBean, PlayView playView,
                                                  long lBeginTime, long lEndTime, int iProtocolType, boolean isSetPosition) {
        // Synchronous: each window calls the player's getRecordList on the calling thread.
        if (playView == null || playView.mPlayer == null || playView.getmChannelInfoBean() == null) {
            return false;
        }
        long lStart;
        long lEnd;

        ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();
        ArrayList<RecordBean> recordsList = channelInfoBean.getRecordBeanList();
        if (recordsList == null) {
            return false;
        }
        // Reset to -1, then overwritten after each window, so after the loop it holds the last
        // window's result.
        channelInfoBean.setLastError(-1);
        ArrayList<RecordBean> totalList = new ArrayList<RecordBean>();
        lStart = lBeginTime;
        // Example: begin 0 and end 18000 give the windows 0–7200, 7200–14400 and 14400–18000, with
        // the last one shorter. If lEndTime is not after lBeginTime, no window runs and false is
        // returned.
        while (lEndTime > lStart) {
            ArrayList<RecordBean> shortList = new ArrayList<RecordBean>();
            int errorId;
            if (lEndTime - lStart >= TWO_HOUESE_SECEND) {
                lEnd = lStart + TWO_HOUESE_SECEND;
                errorId = playView.mPlayer.getRecordList(deviceInfoBean, channelInfoBean,
                        lStart, lEnd, iProtocolType, shortList, true);
                totalList.addAll(shortList);
            } else {
                lEnd = lEndTime;
                errorId = playView.mPlayer.getRecordList(deviceInfoBean, channelInfoBean,
                        lStart, lEnd, iProtocolType, shortList, true);
                totalList.addAll(shortList);
            }
            channelInfoBean.setLastError(errorId);
            // The step is always 7200, even after the short last window, which pushes lStart past
            // lEndTime and ends the loop.
            lStart += TWO_HOUESE_SECEND;
        }
        if (totalList.size() > 0) {
            // Results are appended to the channel's existing list rather than replacing it, and
            // the merged list is sorted again.
            // A window that LAPI failed to search is searched here, on its thread, while the other
            // window's answer may be merging into the same list.
            synchronized (recordsList) {
                recordsList.addAll(totalList);
                if (recordsList.size() > 0) {
                    ArrayList<RecordBean> tempList1 = recordsList;
                    // Stamps the channel's grid slot on every record in the merged list, including
                    // records that were already there.
                    if (isSetPosition) {
                        for (int i = 0; i < tempList1.size(); i++) {
                            tempList1.get(i).setPosition(channelInfoBean.getPlayBackIdInGrid());
                        }
                    }
                    // Sorting uses RecordBean's own natural ordering.
                    Collections.sort(tempList1);
                    channelInfoBean.setRecordBeanList(tempList1);
                }
            }
            // True whenever any window returned records, even if other windows reported errors.
            return true;
        }

        return false;
    }


    /**
     * 此时间点有录像，true； 此时间点没录像，false.
     *
     * @param timePoint      此时间点
     * @param recordBeanList 录像文件列表
     * @return 此时间点有录像，true； 此时间点没录像，false.
     */
    boolean hasRecordFileInPlaytimePoint(long timePoint, ArrayList<RecordBean> recordBeanList) {

        boolean hasSearchRightFile = false;

        // Linear scan, so the list need not be sorted. The match is half-open, begin <= t < end.
        // For a record 100–200, t=100 matches and t=200 does not.
        for (int i = 0, size = recordBeanList.size(); i < size; i++) {
            RecordBean recordBean = recordBeanList.get(i);
            if (recordBean.getlBeginTime() <= timePoint && recordBean.getlEndTime() > timePoint) {
                hasSearchRightFile = true;
                break;
            }
        }

        return hasSearchRightFile;
    }

    /**
     * Static, so a click through any instance counts against the next click through any other.
     */
    private static long lastClickTime;

    /**
     * 判断是否是快速点击（方法防止用户快速点击Button造成的错误）
     *
     * @return true 是 false 不是
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Example: clicks at t, t+300 and t+600. The second returns true and leaves lastClickTime
        // at t, so the third is 600 ms after t and returns false. A zero or negative gap, as from
        // a clock set back, counts as not fast.
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 通过格子索引获取view实例
     *
     * @param id 格子索引
     * @return PlayView实例
     */
    public PlayView getViewByIndex(DragDropPlayBackGridAdapter adapter, int id) {
        if (adapter == null) {
            return null;
        }
        // Only grid indices 0 to 3 are accepted.
        if (id >= 4 || id < 0) {
            return null;
        }
        PlayBackContainView playBackContainView = adapter.getPlayContainViewByIndex(id);
        if (playBackContainView != null) {
            return playBackContainView.getPlayView();
        }

        return null;
    }

    /**
     * 判断回放是否需要先停止再开启
     */
    public boolean isNeedReStopPlayBack(ChannelInfoBean channelInfoBean) {
        if (channelInfoBean == null) {
            return false;
        }
        DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
        if (deviceInfoBean == null) {
            return false;
        }
        // Shared devices not from EZView need a restop only when a share limit exists with ch 0 on
        // DVR type 0. Other devices need one when DVR type is 0 and the channel is not a demo
        // device. A null channel or device gives false.
        boolean needRestop = false;
        if (deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView()) { /*云视通共享的不需要这个操作*/
            if (deviceInfoBean.getShareLimitBean() != null && deviceInfoBean.getShareLimitBean().getCh() == 0 &&
                    deviceInfoBean.getByDVRType() == 0) { /*DVR的需要这个操作*/
                needRestop = true;
            }
        } else if (deviceInfoBean.getByDVRType() == 0) {
            if (channelInfoBean.isDemoDevice()) {
                needRestop = false;
            } else {
                needRestop = true;
            }
        }
        return needRestop;
    }

    /**
     * 判断是否是共享通道
     */
    public boolean isShareChannel(ChannelInfoBean channelInfoBean) {
        if (channelInfoBean == null) {
            return false;
        }
        DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
        if (deviceInfoBean == null) {
            return false;
        }
        // True only for a device shared not from EZView whose share limit has a non-zero ch, the
        // opposite of the ch == 0 case in isNeedReStopPlayBack.
        if (deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView()) {
            if (deviceInfoBean.getShareLimitBean() != null && deviceInfoBean.getShareLimitBean().getCh() != 0) {
                return true;
            }
        }
        return false;
    }

    public void searchNVRRecordInfo(final DeviceInfoBean deviceInfoBean, final PlayView playView,
                                    final long lBeginTime, final long lEndTime, final long mCurrentTimeBeforeSearch,
                                    final int iProtocolType, final boolean inernalIsNeedUpdateTicker,
                                    final boolean inernalIsFromDragOrZoom, final boolean isReSearchTimePoint, final boolean isPlaybackChannel) {
        // All work runs on BackgroundExecutor. The early returns below end the search without
        // calling either listener.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (deviceInfoBean.getmLoginStatus() == 0) {
                    return;
                }
                if (StringUtil.isEmpty(deviceInfoBean.getsDevIP()) || deviceInfoBean.getwDevPort() == -1) {
                    return;
                }

                String ip = deviceInfoBean.getsDevIP();
                int port = deviceInfoBean.getwDevPort();
                // The channel is read from the view when the task runs, not when the search was
                // requested.
                final ChannelInfoBean mChannelInfoBean = playView.getmChannelInfoBean();
                final String timeZone = deviceInfoBean.getTimeZone();
                // Search bounds are converted with the device's time zone before going into the
                // URL.
                long beginTime = DateTimeUtil.device2mobile(lBeginTime, timeZone);
                long endTime = DateTimeUtil.device2mobile(lEndTime, timeZone);
                // The stream segment is iProtocolType - 1, so protocol type 1 asks for stream 0.
                String url = "http://" + ip + ":" + port + HttpUrlConstant.LAPI_BASIC + mChannelInfoBean.getChannel()
                        + HttpUrlConstant.LAPI_VIDEO_STREAM + (iProtocolType - 1) + "/Records?" + "Begin=" + beginTime
                        + "&End=" + endTime + "&Types=" + "0" + "&RelationOfTypes=0" + "&Position=0";

                // The request runs asynchronously; one of the two callbacks below reports the
                // outcome.
                LAPIAsyncTask.getInstance().doGet(url, deviceInfoBean, new LAPIAsyncTaskCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Gson gson = new Gson();
                        LAPIResponse lapiResponse = gson.fromJson(result, LAPIResponse.class);
                        // Any HTTP success sets last error to 0 before the body is parsed.
                        mChannelInfoBean.setLastError(0);
                        try {
                            // Data equal to "null" ends processing with no listener call.
                            if (lapiResponse.getResponse().getData().equals("null")) {
                                return;
                            }
                            String jsonData = gson.toJson(lapiResponse.getResponse().getData()); /*Data是Obj，所以转换为String转下*/
                            if (!jsonData.isEmpty()) {
                                NVRRecordBean nvrRecordBean = gson.fromJson(jsonData, new TypeToken<NVRRecordBean>() {
                                }.getType());
                                // The loop runs nums times over recordInfos. A list shorter than
                                // nums throws, and the catch below reports failure.
                                int nums = nvrRecordBean.getNums();
                                List<NVRRecordBean.RecordInfosBean> recordInfosBeans = nvrRecordBean.getRecordInfos();
                                if (recordInfosBeans == null) {
                                    mOnNVRSearchRecordResultListener.onNVRSearchFileResult(false, deviceInfoBean, playView,
                                            lBeginTime, lEndTime, mCurrentTimeBeforeSearch,
                                            iProtocolType, inernalIsNeedUpdateTicker, inernalIsFromDragOrZoom,
                                            isReSearchTimePoint, isPlaybackChannel);
                                    return;
                                }
                                boolean[] playbackEventType = mChannelInfoBean.getPlaybackEventType();
                                ArrayList<RecordBean> localList = new ArrayList<>();
                                for (int i = 0; i < nums; i++) {
                                    RecordBean tempRecordBean = new RecordBean();
                                    // Records whose type is not enabled in the channel's event
                                    // filter come back as -1 and are dropped.
                                    int recordType = setRecordFileType(recordInfosBeans.get(i), playbackEventType);
                                    if (recordType != -1) { /*需要的录像类型*/
                                        tempRecordBean.setType(recordType);
                                        tempRecordBean.setlBeginTime((long) recordInfosBeans.get(i).getBegin());
                                        tempRecordBean.setlEndTime((long) recordInfosBeans.get(i).getEnd());
                                        tempRecordBean.setChlId(mChannelInfoBean.getChannel());
                                        localList.add(tempRecordBean);
                                    }
                                }

                                // Record times are shifted using the device's time zone.
                                DateTimeUtil.recordSwitchZone(localList, timeZone);
                                if (localList.size() > 0) {
                                    ArrayList<RecordBean> tempList1 = localList;
                                    for (int i = 0; i < tempList1.size(); i++) {
                                        tempList1.get(i).setPosition(mChannelInfoBean.getPlayBackIdInGrid());
                                    }
                                    ArrayList<RecordBean> channelRecordBeanList = mChannelInfoBean.getRecordBeanList();
                                    // The searches before and after the play time answer on two threads at once.
                                    synchronized (channelRecordBeanList) {
                                        channelRecordBeanList.addAll(tempList1);
                                        Collections.sort(channelRecordBeanList);
                                    }
                                    // The same list object is set back on the channel after it is
                                    // merged and sorted.
                                    mChannelInfoBean.setRecordBeanList(channelRecordBeanList);
                                    // Success is reported only when at least one record passed the
                                    // filter.
                                    mOnNVRSearchRecordResultListener.onNVRSearchFileResult(true, deviceInfoBean, playView,
                                            lBeginTime, lEndTime, mCurrentTimeBeforeSearch,
                                            iProtocolType, inernalIsNeedUpdateTicker, inernalIsFromDragOrZoom,
                                            isReSearchTimePoint, isPlaybackChannel);
                                } else {
                                    mOnNVRSearchRecordResultListener.onNVRSearchFileResult(false, deviceInfoBean, playView,
                                            lBeginTime, lEndTime, mCurrentTimeBeforeSearch,
                                            iProtocolType, inernalIsNeedUpdateTicker, inernalIsFromDragOrZoom,
                                            isReSearchTimePoint, isPlaybackChannel);
                                }
                            } else {
                                mOnNVRSearchRecordResultListener.onNVRSearchFileResult(false, deviceInfoBean, playView,
                                        lBeginTime, lEndTime, mCurrentTimeBeforeSearch,
                                        iProtocolType, inernalIsNeedUpdateTicker, inernalIsFromDragOrZoom,
                                        isReSearchTimePoint, isPlaybackChannel);
                            }
                        } catch (Exception e) {
                            // Any exception while parsing or merging is reported as a failed
                            // search.
                            mOnNVRSearchRecordResultListener.onNVRSearchFileResult(false, deviceInfoBean, playView,
                                    lBeginTime, lEndTime, mCurrentTimeBeforeSearch,
                                    iProtocolType, inernalIsNeedUpdateTicker, inernalIsFromDragOrZoom,
                                    isReSearchTimePoint, isPlaybackChannel);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        // The LAPI search is marked unsuccessful, and the fail listener gets all
                        // the original arguments so it can repeat the search another way.
                        mChannelInfoBean.setLAPISearchRecordSuccess(false);
                        mOnSearchRecordFailListener.onSearchRecordFail(deviceInfoBean, playView,
                                lBeginTime, lEndTime, mCurrentTimeBeforeSearch,
                                iProtocolType, inernalIsNeedUpdateTicker, inernalIsFromDragOrZoom,
                                isReSearchTimePoint, isPlaybackChannel);
                    }
                });
            }
        });
    }

    /**
     * 判断需要的录像文件的类型，如果类型不是我们需要的，回放通道上就不显示此回放文件
     *
     * @return 界面上的录像类型，不需要显示时返回 -1
     */
    private int setRecordFileType(NVRRecordBean.RecordInfosBean recordInfosBean, boolean[] playbackEventType) {

        // The record type arrives as a number and is truncated to int.
        int recordType = new Double(recordInfosBean.getRecordType()).intValue();

        // The first match wins, in the order smart, motion, alarm, normal. Filter indices 2, 1, 3
        // and 4 are read, so the array needs at least five entries. Example: type 0x84 with all
        // enabled gives 1 (motion bit 0x4) before normal 0x80. With index 1 off, it gives 4.
        if (playbackEventType[2] && (recordType & 0x263F20) > 0) {
            /*智能*/
            return 2;
        } else if (playbackEventType[1] && (recordType & 0x4) > 0) {/*移动侦测*/
            return 1;
        } else if (playbackEventType[3] && (recordType & 0x4019) > 0) {/*外部报警*/
            return 3;
        } else if (playbackEventType[4] && (recordType & 0x80) > 0) {/*常规录像*/
            return 4;
        }
        /*其它的录像类型对应界面上的类型也没有，所以不显示出来*/
        return -1;
    }

    /*注册NVR搜索回放录像是否成功成的回调*/
    public void setNVRSearchRecordResultListener(NVRSearchRecordResultListener nvrSearchRecordResultListener) {
        this.mOnNVRSearchRecordResultListener = nvrSearchRecordResultListener;
    }

    public void setSearchRecordFailListener(SearchRecordFailListener listener) {
        this.mOnSearchRecordFailListener = listener;
    }

    /*NVR通道搜索录像回调接口*/
    public interface NVRSearchRecordResultListener {
        /**
         * Arguments arrive in the order searchNVRRecordInfo passes them. The last two receive
         * isReSearchTimePoint and isPlaybackChannel.
         */
        void onNVRSearchFileResult(boolean isSuccess, DeviceInfoBean deviceInfoBean, PlayView playView,
                                   long lBeginTime, long lEndTime, long mCurrentTimeBeforeSearch,
                                   int iProtocolType, boolean inernalIsNeedUpdateTicker, boolean inernalIsFromDragOrZoom,
                                   boolean isSearchRightRecordFile, boolean isSmartPlayback);
    }

    public interface SearchRecordFailListener {
        /**
         * Same arguments in the same order as the result listener, without the success flag.
         */
        void onSearchRecordFail(DeviceInfoBean deviceInfoBean, PlayView playView,
                                long lBeginTime, long lEndTime, long mCurrentTimeBeforeSearch,
                                int iProtocolType, boolean inernalIsNeedUpdateTicker, boolean inernalIsFromDragOrZoom,
                                boolean isSearchRightRecordFile, boolean isSmartPlayback);
    }

    /**
     * 设置回放不同格子的比例，适合view大小的变化
     *
     * @param width  console的宽度
     * @param height console的高度
     * @return 格子的宽高比例
     */
    public float setGridAspectRate(int width, int height) {
        // Height over width picks the cell ratio. For 1080x2340 the ratio is 2.17, giving 0.75.
        // For 1080x1920 it is 1.78, giving 0.642857. For 1080x1800 it is 1.67, giving the default
        // 0.5625.
        double screenSize = (float) height / (float) width;
        float aspect = 0.5625f;

        if (screenSize > 1.9) {
            aspect = 0.75f;
        } else if (screenSize > 1.7) {
            aspect = 0.642857f;
        }
        return aspect;
    }

    /*DVR，VMS，SDK3，的speed与EZ的speed有差别，在这里转换一下*/
    int setSDK3orVMSPlaySpeed(int nSpeed) {
        // Only 10 becomes 14 and 11 becomes 15; every other value passes through. 10 and 11 are
        // what switchViewIdToSpeedId returns for the 2x and 4x buttons.
        int speed = nSpeed;
        if (nSpeed == 10) {
            speed = 14;
        } else if (nSpeed == 11) {
            speed = 15;
        }
        return speed;
    }

    public int switchViewIdToSpeedId(int viewId) {
        // Quarter maps to 7, half to 8, 2x to 10 and 4x to 11. Any other view id, including the
        // normal-speed button, gives 9.
        int speedId = 9;
        switch (viewId) {
            case R.id.play_back_speed_quarter:
                speedId = 7;
                break;
            case R.id.play_back_speed_half:
                speedId = 8;
                break;
            case R.id.play_back_speed_two:
                speedId = 10;
                break;
            case R.id.play_back_speed_four:
                speedId = 11;
                break;
            default:
                speedId = 9;
                break;
        }
        return speedId;
    }


}
