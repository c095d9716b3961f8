/*
 * Keeps the list of channels shown in the playback grid and gives each one a playback slot number;
 * a slot number of -1 means the channel has no slot. Entries come in through addOneChannel and
 * addChannelList, and through addEventListPlayBackChannel and addLiveListPlayBackChannel, which
 * also pick a slot. bindUnBindChannels later gives slots to entries still at -1. It also works out
 * the start time of a playback session from where the user came from, and checks whether a play
 * view can take a button action. All state is the inherited mListChannelInfoBean; most writes lock
 * this instance and then this class's static lock.
 */
package lanvitia.operation.manager;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.operation.util.DateTimeUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.PlaybackUtil;
import lanvitia.playgrid.view.view.PlayView;

public class PlayBackChannelManager extends PlayChannelManager {
    private static final boolean debug = true;

    /**
     * Offsets in seconds subtracted from the device time: 3600 (one hour) for a jump from live
     * view and 14400 (four hours) for a jump from the camera list.
     */
    private long jumpFromLiveBeforeTime = 60 * 60;
    private long jumpFromCameraListBeforeTime = 4 * 60 * 60;
    /**
     * Seconds subtracted from an alarm's own time, so playback starts 5 seconds before the alarm.
     */
    private long jumpFromalarmInfoLinkage = 5;
    private static PlayBackChannelManager mPlaybackChannel;
    /**
     * Empty array used only as a monitor. It is a different object from the base class's private
     * lock, so inherited methods that lock that one do not exclude the blocks here.
     */
    private static final byte[] lock = new byte[0];

    public static byte[] getLock() {
        return lock;
    }

    /**
     * Lazy singleton; synchronized so two first callers cannot both build an instance.
     */
    public static synchronized PlayBackChannelManager getInstance() {
        if (mPlaybackChannel == null) {
            mPlaybackChannel = new PlayBackChannelManager();
        }
        return mPlaybackChannel;
    }

    /**
     * 获取从哪里跳转到回放的时候要回放的时间
     *
     * @param jumpSource
     * @return
     */
    public long getFirstTimePlayTime(String jumpSource, String mPlayOrSeekTime, String deviceID) {
        // jumpSource must be non-null because equals is called on it. Any other source returns the
        // phone's current time in seconds, without device conversion or an offset.
        long currentTime = System.currentTimeMillis();
        long playTime = currentTime / 1000;
        if (jumpSource.equals("PLAYLIVE")) {
            // Example: phone time 1,000,000 s is passed through mobile2device with deviceID, and
            // then 3600 is subtracted.
            playTime = DateTimeUtil.mobile2device(playTime,deviceID) - jumpFromLiveBeforeTime;
        } else if (jumpSource.equals("CAMERALIST")) {
            playTime = DateTimeUtil.mobile2device(playTime,deviceID) - jumpFromCameraListBeforeTime;
        } else if (jumpSource.equals("ALARMINFOFRAGMENT")) {
            // Here mPlayOrSeekTime must be a millisecond number string, or parseLong throws;
            // "1000000000" gives 1,000,000 s, minus 5 gives 999,995.
            playTime = Long.parseLong(mPlayOrSeekTime) / 1000;
            playTime = playTime - jumpFromalarmInfoLinkage;
        }
        return playTime;

    }

    /**
     * 添加一个通道，已存在相同的通道时用新的替换
     *
     * @param channelInfoBean
     */
    public synchronized void addOneChannel(ChannelInfoBean channelInfoBean) {
        synchronized (lock) {
            LogUtil.i(true,"Start");
            // A null bean is skipped silently. The size check and the else branch behave the same,
            // since the loop does nothing on an empty list.
            if (channelInfoBean != null) {
                if (mListChannelInfoBean.size() > 0) {
                    boolean isHaveChannel1 = false;
                    for (int i = 0; i < mListChannelInfoBean.size(); i++) {
                        ChannelInfoBean infoBean = mListChannelInfoBean.get(i);
                        // Only the first equal entry is replaced. The new bean is appended, so a
                        // replacement moves to the end of the list instead of keeping its
                        // position.
                        if (infoBean.equals(channelInfoBean)) {
                            mListChannelInfoBean.remove(infoBean);
                            mListChannelInfoBean.add(channelInfoBean);
                            LogUtil.e(true,"addOneChannel()");
                            isHaveChannel1 = true;
                            break;
                        }
                    }
                    if (!isHaveChannel1) {
                        mListChannelInfoBean.add(channelInfoBean);
                    }
                } else {
                    mListChannelInfoBean.add(channelInfoBean);
                }
            }
            LogUtil.i(true,"End");
        }
    }

    /**
     * 判断当前通道是否正在回放
     *
     * @param channelInfoBean
     * @return
     */
    public boolean isInPlayBackChannel(ChannelInfoBean channelInfoBean) {
        // No locking here. The match needs both equals and an assigned playback slot, so an entry
        // still at -1 counts as not playing back.
        int size = mListChannelInfoBean.size();
        boolean isInPlayBack = false;
        for (int i = 0; i < size; i++) {
            ChannelInfoBean infoBean = mListChannelInfoBean.get(i);
            if (infoBean.equals(channelInfoBean) && infoBean.getPlayBackIdInGrid() != -1) {
                isInPlayBack = true;
                break;
            }
        }
        return isInPlayBack;
    }


    public synchronized boolean addChannelList(List<ChannelInfoBean> channelInfoBeanList) {
        boolean isAdd = false;
        // channelInfoBeanList must be non-null. Returns true for any non-empty list, even if every
        // element was null and so skipped by addOneChannel.
        int length2 = channelInfoBeanList.size();
        if (length2 > 0) {
            for (int i = 0; i < length2; i++) {
                ChannelInfoBean liveChannel = channelInfoBeanList.get(i);
                addOneChannel(liveChannel);
            }
            isAdd = true;
        }
        return isAdd;
    }


    /**
     * 放到第一个空闲的位置，没有空闲位置时替换位置0的通道
     *
     * @param channelInfoBean
     * @param divSize
     */
    public synchronized void addEventListPlayBackChannel(ChannelInfoBean channelInfoBean, int divSize) {
        synchronized (lock) {
            // The grid is divSize by divSize, so divSize 3 gives slots 0 to 8.
            int maxSize = divSize * divSize;
            // A channel already in the list (same getChannel() and device ID) is left alone, and
            // nothing is added.
            boolean isInPlaying = isInPlaying(channelInfoBean);
            if (!isInPlaying) {
                //查看是否有空闲的位置
                boolean isNeedAddtoBlankPosition = false;
                int firstBlankIndex = 0;
                // Finds the lowest slot that no entry holds. Example: slots 0, 1 and 3 are held,
                // so slot 2 is chosen.
                for (int i = 0; i < maxSize; i++) {
                    boolean isHaveIt = isInChannel(i);
                    if (!isHaveIt) {
                        isNeedAddtoBlankPosition = true;
                        firstBlankIndex = i;
                        break;
                    }
                }
                LogUtil.i(true, "firstBlankIndex = " + firstBlankIndex + ", isNeedAddtoBlankPosition = " + isNeedAddtoBlankPosition);
                if (!isNeedAddtoBlankPosition) {
                    // With every slot held, the entry in slot 0 is overwritten in place at the
                    // same list index. If no entry holds slot 0, the bean is not added at all.
                    int channelIndex = getFirstChannel();
                    if (channelIndex != -1) {
                        channelInfoBean.setPlayBackIdInGrid(0);
                        mListChannelInfoBean.set(channelIndex, channelInfoBean);
                    }
                } else {
                    channelInfoBean.setPlayBackIdInGrid(firstBlankIndex);
                    mListChannelInfoBean.add(channelInfoBean);
                }
            }
        }
    }

    /**
     * 加入到前4个位置中的第一个空闲位置，都被占用时替换位置3，返回所在的位置
     *
     * @param channelInfoBean
     * @param time
     * @return
     */
    public synchronized int addLiveListPlayBackChannel(ChannelInfoBean channelInfoBean, long time) {
        synchronized (lock) {
            int isInPlayingIndex = 0;
            // isInPlayBacking also writes the time and speed onto the bean passed in when it finds
            // a match.
            boolean isInPlaying = isInPlayBacking(channelInfoBean, time);
            if (!isInPlaying) {
                int idInGrid = 0;
                // Only slots 0 to 3 are checked. An occupied slot sets 3 before the next check, so
                // the result is the first free slot, or 3 when all four are held.
                for (int i = 0; i < 4; i++) {
                    boolean isIn = isInChannel(i);
                    if (!isIn) {
                        idInGrid = i;
                        break;
                    }
                    idInGrid = 3;
                }
                channelInfoBean.setPlayBackIdInGrid(idInGrid);
                // Uses the iterator to drop every entry already in the chosen slot, which avoids a
                // ConcurrentModificationException while removing. When all four slots were held,
                // this evicts the occupant of slot 3.
                Iterator<ChannelInfoBean> iterator = mListChannelInfoBean.iterator();
                while (iterator.hasNext()) {
                    ChannelInfoBean infoBean = iterator.next();
                    if (infoBean.getPlayBackIdInGrid() == idInGrid) {
                        iterator.remove();
                    }
                }
                channelInfoBean.setmNowdate(time);
                mListChannelInfoBean.add(channelInfoBean);
                isInPlayingIndex = idInGrid;

            } else {
                // The stored entry's playback slot is returned. If no entry matched, the method
                // returns 0.
                isInPlayingIndex = isInPlayingIndex(channelInfoBean, true);
            }
            return isInPlayingIndex;
        }
    }


    /**
     * True when any entry holds playback slot idInGrid.
     */
    private synchronized boolean isInChannel(int idInGrid) {
        synchronized (lock) {
            int numOfChannel = mListChannelInfoBean.size();
            for (int i = 0; i < numOfChannel; i++) {
                if (mListChannelInfoBean.get(i).getPlayBackIdInGrid() == idInGrid) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Returns a list index, not a slot: the position of the first entry in slot 0, or -1 if none
     * holds it.
     */
    private synchronized int getFirstChannel() {
        synchronized (lock) {
            int channelIndex = -1;
            int size = mListChannelInfoBean.size();
            for (int i = 0; i < size; i++) {
                int idInGrid = mListChannelInfoBean.get(i).getPlayBackIdInGrid();
                if (idInGrid == 0) {
                    channelIndex = i;
                    break;
                }
            }
            return channelIndex;
        }
    }


    /**
     * Empties the same list the base class uses, so both playback and inherited live lookups see
     * it empty.
     */
    public synchronized void clearTempChannelList(){
        synchronized (lock) {
            if(mListChannelInfoBean!=null){
                mListChannelInfoBean.clear();
            }
        }
    }


    public int getMaxChannelSize(List<ChannelInfoBean> channelInfoBeans) {
        synchronized (lock) {
            // Works on the argument, not the stored list. The result is the highest playback slot
            // plus one. Example: slots -1, 0 and 4 give 5; a null, empty or all-unbound list gives
            // 0.
            int maxIdInGrid = -1;
            if(channelInfoBeans!=null) {
                int size = channelInfoBeans.size();
                for(int i=0;i<size;i++){
                    ChannelInfoBean channelInfoBean = channelInfoBeans.get(i);
                    int index = channelInfoBean.getPlayBackIdInGrid();
                    LogUtil.i(true,"index = "+index+", maxIdInGrid = "+maxIdInGrid);
                    if(maxIdInGrid<index){
                        maxIdInGrid = index;
                    }
                }
            }
            LogUtil.i(true, LogUtil.wrapKeyValue("maxIdInGrid", maxIdInGrid));
            return maxIdInGrid + 1;
        }
    }

    /**
     * Gives a playback slot to each entry still at -1 and returns the same list, or null for null
     * input. Free gaps below the current highest slot are filled first, and then numbering goes
     * past it.
     */
    public List<ChannelInfoBean> bindUnBindChannels(List<ChannelInfoBean> channels) {
        LogUtil.i(true, LogUtil.wrapKeyValue("channelList", channels));
        synchronized (lock) {
            if (channels != null) {
                int allChannelSize = channels.size();
                List<ChannelInfoBean> notPlayView = getUnBindChannels(channels);
                int notPlayViewSize = notPlayView.size();
                //所有的都没有绑定，直接从0开始绑定
                if (allChannelSize == notPlayViewSize) {
                    List<ChannelInfoBean> temp = notPlayView;
                    temp = setPlayBackGridsIdIncreaseByFromIndex(temp, 0);
                    LogUtil.e(true, LogUtil.wrapKeyValue("gridsIdIncreaseByFromIndex", temp));
                    return temp;
                }

                // The values include -1 for each unbound entry. getLeaveGrideIndexs removes -1
                // harmlessly, since it only builds 0 to max.
                List<Integer> numberIds = getPlayBackChannelGridNum(channels);
                int maxNumber = getMaxNumber(numberIds);
                List<Integer> leaveIndex = getLeaveGrideIndexs(maxNumber, numberIds);
                LogUtil.e(true, LogUtil.wrapKeyValue("maxNumber", maxNumber));



                int leaveSize = leaveIndex.size();

                //当空闲的值大于要添加的数值的时候的时候
                //不需要更改最大值，因为此时ID还是在极限范围内
                if (leaveSize >= notPlayViewSize) {
                    // Example: slots [0, 3, -1, -1] have max 3 and free [1, 2], so the two unbound
                    // entries get 1 and 2.
                    for (int i = 0; i < notPlayViewSize; i++) {
                        ChannelInfoBean infoBean = notPlayView.get(i);
                        Integer integer = leaveIndex.get(i);
                        infoBean.setPlayBackIdInGrid(integer);
                    }
                    //当空闲的值小于要添加的数值
                    //依次增加，max就是等于最后一个ID
                } else if (leaveSize < notPlayViewSize) {
                    for (int i = 0; i < notPlayViewSize; i++) {
                        ChannelInfoBean infoBean = notPlayView.get(i);
                        if (i < leaveSize) {
                            Integer integer = leaveIndex.get(i);
                            infoBean.setPlayBackIdInGrid(integer);
                            LogUtil.e(true, LogUtil.wrapKeyValue("idInGrid_1", integer));
                        } else {
                            // Example: slots [0, 3, -1, -1, -1] have free [1, 2], so the third
                            // unbound entry (i 2) gets 3 + (2 - 2) + 1 = 4.
                            int idInGrid = maxNumber + (i - leaveSize) + 1;
                            infoBean.setPlayBackIdInGrid(idInGrid);
                            LogUtil.e(true, LogUtil.wrapKeyValue("idInGrid_2", idInGrid));
                        }
                    }
                }

                //遍历通道信息，将之前设置好ID重新绑定到原来的通道信息中去
                int infoSize = channels.size();
                // notPlayView holds the same bean references taken from channels, so those beans
                // already have their slots. This pass also copies a slot onto any other entry in
                // channels with the same device ID (case-insensitive) and channel index.
                for (int i = 0; i < infoSize; i++) {
                    ChannelInfoBean infoBean = channels.get(i);
                    int listSize = notPlayView.size();
                    for (int j = 0; j < listSize; j++) {
                        ChannelInfoBean notPlayViewBean = notPlayView.get(j);
                        int index2 = infoBean.getVideoChlDetailInfoBean().getDwChlIndex();
                        int index1 = notPlayViewBean.getVideoChlDetailInfoBean().getDwChlIndex();
                        String deviceID1 = infoBean.getDeviceID();
                        String deviceID2 = notPlayViewBean.getDeviceID();
                        if (deviceID1.equalsIgnoreCase(deviceID2) && (index1 == index2)) {
                            infoBean.setPlayBackIdInGrid(notPlayViewBean.getPlayBackIdInGrid());
                        }
                    }
                }
                LogUtil.i(true, LogUtil.wrapKeyValue("channelList", channels));
                return channels;
            }
            return null;
        }
    }

    /**
     * 获取到所有为绑定的数值
     *
     * @param channelInfoBeans
     * @return
     */
    private List<ChannelInfoBean> getUnBindChannels(List<ChannelInfoBean> channelInfoBeans) {
        // Returns the entries with playback slot -1 in list order, as the same references. For
        // null input it returns an empty list.
        synchronized (lock) {
            List<ChannelInfoBean> isNeedBindChannel = new ArrayList<>();
            if (channelInfoBeans != null) {
                int allChannelSize = channelInfoBeans.size();
                for (int i = 0; i < allChannelSize; i++) {
                    ChannelInfoBean allChannelInfoBean = channelInfoBeans.get(i);
                    int idInGirds = allChannelInfoBean.getPlayBackIdInGrid();
                    LogUtil.i(true, LogUtil.wrapKeyValue("idingrid", idInGirds));
                    if (idInGirds == -1) {
                        isNeedBindChannel.add(allChannelInfoBean);
                    }
                }
            }
            return isNeedBindChannel;
        }
    }

    /**
     * 获取已经有ID的ID数值
     *
     * @param channelInfoBeans
     * @return
     */
    private List<Integer> getPlayBackChannelGridNum(List<ChannelInfoBean> channelInfoBeans) {
        // Keeps every slot value, including duplicates and -1, in list order.
        List<Integer> integers = new ArrayList<>();
        int size = channelInfoBeans.size();
        for (int i = 0; i < size; i++) {
            ChannelInfoBean infoBean = channelInfoBeans.get(i);
            int idInGrid = infoBean.getPlayBackIdInGrid();
            integers.add(idInGrid);
        }
        return integers;
    }

    /**
     * Sets the stream handle to -1 on every channel of the device, which makes
     * clickBtnManageBeforeExecution refuse those views. deviceID must be non-null.
     */
    public void setPlayFailByDeviceID(String deviceID) {
        for (int i = 0; i < mListChannelInfoBean.size(); i++) {
            ChannelInfoBean channel = mListChannelInfoBean.get(i);
            String deviceID1 = channel.getDeviceID();
            if (deviceID.equalsIgnoreCase(deviceID1)) {
                channel.setPlayBackUlStreamHandle(-1L);
            }
        }
    }

    /**
     * Returns true only when the click is not a fast repeat, the view exists and is not deleted,
     * it has a bean whose handle is not -1, and any contain view's loading view is not visible.
     */
    public boolean clickBtnManageBeforeExecution(PlayView playView) {
        //防止两次点击时间间隔太短会影响ulstreamhandle的操作
        PlaybackUtil util = PlaybackUtil.getInstance();
        // Checked first, so a fast repeat is refused before the view's state is even read.
        if(util.isFastDoubleClick()){
            return false;
        }

        if(playView==null||playView.isPlayBackDelete()||playView.getmChannelInfoBean()==null){
            return false;
        }else {
            long ulStream = playView.getmChannelInfoBean().getPlayBackUlStreamHandle();
            if(ulStream ==-1){
                return false;
            }
            // A view without a contain view is allowed, since there is no loading view to wait
            // for.
            if (playView.getmPlayBackContainView()!=null){
                if (playView.getmPlayBackContainView()._LoaddingView.getVisibility()!=View.VISIBLE){
                    return true;
                }else {
                    return false;
                }
            }else {
                return true;
            }
        }
    }

}
