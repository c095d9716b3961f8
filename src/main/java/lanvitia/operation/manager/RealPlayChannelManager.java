/*
 * Keeps the shared list of channels for the live-view grid (mListChannelInfoBean, from
 * PlayChannelManager) and the grid slot, idInGrid, each channel is bound to; -1 means unbound.
 * insertChannelsToPlay rebuilds the list from cloud, quick and demo devices through addOneChannel,
 * which resets playback fields and lets a channel take over the live state of a listed one with
 * the same key. The slots are then numbered 0 to n-1. openRealPlay runs that rebuild and opens the
 * live activity at the clicked channel's slot. Most methods lock on the static lock; Java monitors
 * are reentrant, so nested calls on the same thread do not block.
 */
package lanvitia.operation.manager;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.util.InnerUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.PCMUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.playgrid.view.view.PlayView;
import lanvitia.view.activity.RealPlayActivity;

public class RealPlayChannelManager extends PlayChannelManager {

    private static RealPlayChannelManager mRealPlayChannel;

    /**
     * A single monitor guards both singleton creation and the shared channel list.
     */
    private static byte[] lock = new byte[0];

    private static final boolean debug = true;

    /**
     * Every call takes the lock, even after the instance exists.
     */
    public static RealPlayChannelManager getInstance() {
        synchronized (lock) {
            if (mRealPlayChannel == null) {
                mRealPlayChannel = new RealPlayChannelManager();
            }
            return mRealPlayChannel;
        }
    }

    /**
     * 添加单一通道
     * 
     * @param channel
     */
    public void addOneChannel(ChannelInfoBean channel) {
        // A null channel is ignored. Every incoming channel gets its playback fields reset:
        // playback grid id -1, speed 9, an empty record list, a zeroed search window and all five
        // event types on. The playback stream becomes 3 only if the device's stream is 3, and 1
        // otherwise. For DVR type 2, the record location is 1 when the channel connects directly
        // to VMS and 2 otherwise.
        synchronized (lock) {

            if (null == channel) {
                return;
            }

            channel.setPlayBackIdInGrid(-1);// 回放的id，实况统一的置为-1
            channel.setPlayBackSpeed(9);
            channel.setRecordBeanList(new ArrayList<>());
            channel.setlBeginSearchTime(0);
            channel.setlEndSearchTime(0);

            if (channel.getDeviceInfoBean() != null) {
                if (channel.getDeviceInfoBean().getPlayBackStream() == 3) {
                    channel.setPlayBackStream(3);
                } else {
                    channel.setPlayBackStream(1);
                }
                if (channel.getDeviceInfoBean().getByDVRType() == 2) {
                    if (channel.getVideoChlDetailInfoBean().isDirectConnectToVMS()) {
                        channel.setRecordLocation(1);
                    } else {
                        channel.setRecordLocation(2);
                    }
                }
            }

            channel.setPlaybackEventType(new boolean[] {true, true, true, true, true});
            channel.setPlaybackEventTypeValue(0);
            if (mListChannelInfoBean.size() > 0) {
                boolean hasSame = false;
                // 如果已经有相同的通道，用新数据替换并保留原通道的状态
                for (int j = 0; j < mListChannelInfoBean.size(); j++) {
                    ChannelInfoBean tempInfo = mListChannelInfoBean.get(j);
                    // A matching key means the new bean inherits the old one's slot, pause state,
                    // stream and talk flag, and replaces it at the same index, so order and slot
                    // binding survive a refresh. Only the first match is replaced.
                    if (tempInfo.getKey().equals(channel.getKey())) {
                        hasSame = true;
                        channel.setIdInGrid(tempInfo.getIdInGrid());
                        channel.setRealplayPause(tempInfo.isRealplayPause());
                        channel.setRealPlayStream(tempInfo.getRealPlayStream());
                        channel.setVoiceTalking(tempInfo.isVoiceTalking());
                        mListChannelInfoBean.remove(tempInfo);
                        mListChannelInfoBean.add(j, channel);
                        break;
                    }
                }
                // A new channel starts unbound, unpaused and on stream 3, and is appended. Its
                // talk flag is on only when both the device ID and the channel index match the
                // talk session recorded in PCMUtil.
                if (!hasSame) {// 如果没有相同的通道，则直接添加该通道
                    channel.setIdInGrid(-1);
                    channel.setRealplayPause(false);
                    channel.setRealPlayStream(3);
                    if (PCMUtil.mDeviceID.equals(channel.getDeviceID()) && PCMUtil.mChannelID == channel.getVideoChlDetailInfoBean().getDwChlIndex()) {
                        channel.setVoiceTalking(true);
                    } else {
                        channel.setVoiceTalking(false);
                    }
                    mListChannelInfoBean.add(channel);
                }
            } else {
                // When the list is empty, the channel is initialised exactly as in the no-match
                // case above.
                channel.setIdInGrid(-1);
                channel.setRealplayPause(false);
                if (PCMUtil.mDeviceID.equals(channel.getDeviceID()) && PCMUtil.mChannelID == channel.getVideoChlDetailInfoBean().getDwChlIndex()) {
                    channel.setVoiceTalking(true);
                } else {
                    channel.setVoiceTalking(false);
                }
                channel.setRealPlayStream(3);
                mListChannelInfoBean.add(channel);
            }

        }
    }

    // 判断通道是否在里面
    public boolean isInRealChannel(ChannelInfoBean channel) {
        synchronized (lock) {
            LogUtil.e(debug, "isInRealChannel  " + mListChannelInfoBean.size() + mListChannelInfoBean);
            int size = mListChannelInfoBean.size();
            boolean ishas = false;
            for (int i = 0; i < size; i++) {
                ChannelInfoBean tempbean = mListChannelInfoBean.get(i);
                // Matching here uses ChannelInfoBean.equals, not the key comparison that
                // addOneChannel uses.
                if (tempbean.equals(channel)) {
                    ishas = true;
                    LogUtil.i(debug, LogUtil.wrapKeyValue("ishas", ishas));
                    break;
                }
            }
            return ishas;
        }
    }

    /**
     * 对该设备正在播放的通道进行SDK停流，并将原流句柄置成-1
     * 
     * @param deviceID 设备id
     */
    public void setPlayFailByDeviceID(String deviceID) {
        // Device IDs are compared ignoring case. Each matching channel whose handle is not -1 gets
        // an asynchronous stop, and its handle is set to -1, so calling again does not stop the
        // same stream twice.
        for (int i = 0; i < mListChannelInfoBean.size(); i++) {
            ChannelInfoBean channel = mListChannelInfoBean.get(i);
            if (deviceID.equalsIgnoreCase(channel.getDeviceID())) {
                if (channel.getRealPlayUlStreamHandle() != -1) {
                    AsyncPlayManager.getInstance().asyncStopRealPlayByHandle(channel.getRealPlayUlStreamHandle());
                    channel.setRealPlayUlStreamHandle(-1);
                }
            }
        }
    }

    /**
     * 添加一组通道
     * 
     * @param channelBean
     */
    public void addChannelList(List<ChannelInfoBean> channelBean) {
        synchronized (lock) {
            // Each channel goes through addOneChannel, so a channel already listed replaces its
            // old entry in place instead of being added twice.
            int listSize = channelBean.size();
            if (listSize > 0) {
                for (int i = 0; i < listSize; i++) {
                    addOneChannel(channelBean.get(i));
                }
            }
        }
    }

    // 清空临时数据中的通道列表
    public void clearTempChannelList() {
        synchronized (lock) {
            if (mListChannelInfoBean != null) {
                // Slots are reset on the beans before the list is cleared, so code still holding
                // these beans sees them as unbound.
                for (ChannelInfoBean tempBean : mListChannelInfoBean) {
                    tempBean.setIdInGrid(-1);
                }
                mListChannelInfoBean.clear();
            }
        }
    }

    /**
     * list是否含有idInGrid
     * 
     * @param idInGrid 绑定通道id
     * @return true，list内有；否则无。
     */
    private boolean isInChannel(int idInGrid) {
        synchronized (lock) {
            int listSize = mListChannelInfoBean.size();

            for (int i = 0; i < listSize; i++) {
                ChannelInfoBean channelBean = mListChannelInfoBean.get(i);

                // Returns on the first listed channel bound to the given slot.
                if (channelBean.getIdInGrid() == idInGrid) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Description: 绑定通道 <br>
     * 
     * @param channelList 需要绑定的通道列表
     */
    public List<ChannelInfoBean> bindUnBindChannels(List<ChannelInfoBean> channelList) {
        // Gives every channel in channelList whose idInGrid is -1 a slot, filling free slots below
        // the list's highest slot first and then going past it. Free is judged against the shared
        // live list, while the maximum comes from channelList. Example with the shared list as
        // input, slots [0, 3, -1, -1, -1]: the maximum is 3, free slots are 1 and 2, so the
        // unbound channels get 1, 2 and then 4. The input list is changed in place and returned.
        synchronized (lock) {
            List<ChannelInfoBean> unBindChannelList = getUnBindChannels(channelList);
            int unBindListSize = unBindChannelList.size();
            int maxIdInGrid = getMaxIdInGrid(channelList);
            List<Integer> emptyList = getEmptyIdInGrid(maxIdInGrid);

            for (int i = 0; i < unBindListSize; i++) {
                ChannelInfoBean bean = unBindChannelList.get(i);
                if (emptyList.isEmpty()) {
                    maxIdInGrid = maxIdInGrid + 1;
                    bean.setIdInGrid(maxIdInGrid);
                    // Rereading the maximum after each assignment makes the next unbound channel
                    // get the next slot up.
                    maxIdInGrid = getMaxIdInGrid(channelList);
                } else {
                    bean.setIdInGrid(emptyList.get(0));
                    emptyList.remove(0);
                }
            }
        }

        return channelList;
    }

    /**
     * Description: 获取未绑定的通道列表 <br>
     * 
     * @param channelInfoBeans
     * @return 未绑定的通道列表
     */
    public List<ChannelInfoBean> getUnBindChannels(List<ChannelInfoBean> channelInfoBeans) {
        synchronized (lock) {
            List<ChannelInfoBean> unBindListDevice = new ArrayList<ChannelInfoBean>();

            if (channelInfoBeans != null) {
                int listSize = channelInfoBeans.size();

                for (int i = 0; i < listSize; i++) {
                    ChannelInfoBean channelBean = channelInfoBeans.get(i);

                    // Only channels marked -1 are collected. A null input gives an empty list.
                    if (channelBean.getIdInGrid() == -1) {
                        unBindListDevice.add(channelBean);
                    }
                }

            }

            return unBindListDevice;
        }
    }

    /**
     * Description: 获取未绑定的idInGrid <br>
     * 
     * @param max 最大id
     * @return List<Integer> 未绑定的idInGrid列表
     */
    private List<Integer> getEmptyIdInGrid(int max) {
        List<Integer> list = new ArrayList<Integer>();

        // Only slots from 0 to max-1 are checked, in ascending order. A max of -1 or 0 gives an
        // empty list.
        for (int i = 0; i < max; i++) {
            if (isIdInGridEmpty(i)) {
                list.add(i);
            }
        }
        Collections.sort(list);

        return list;
    }

    /**
     * Description: idInGrid是否为空? <br>
     * 
     * @param idInGrid 绑定通道id
     * @return 空true 非空反馈False
     */
    private boolean isIdInGridEmpty(int idInGrid) {
        boolean isempty = true;
        // Checks the singleton's shared live list, not a list passed by the caller. Any listed
        // channel bound to the slot makes it non-empty.
        List<ChannelInfoBean> _List = RealPlayChannelManager.getInstance().getmListChannelInfoBean();

        for (int j = 0; j < _List.size(); j++) {
            ChannelInfoBean bean = _List.get(j);
            if (idInGrid == bean.getIdInGrid()) {
                isempty = false;
            }
        }

        return isempty;
    }

    /**
     * Description: 获取最大的idInGrid <br>
     * 
     * @param channelInfoBeans
     * @return 最大的idInGrid
     */
    public int getMaxIdInGrid(List<ChannelInfoBean> channelInfoBeans) {
        // Starting at -1 means a null or empty list returns -1, so the first slot handed out above
        // that value is 0.
        int max = -1;

        if (channelInfoBeans != null && channelInfoBeans.size() > 0) {

            for (int i = 0; i < channelInfoBeans.size(); i++) {
                ChannelInfoBean channelBean = channelInfoBeans.get(i);

                if (channelBean.getIdInGrid() > max) {
                    max = channelBean.getIdInGrid();
                }
            }

        }
        return max;
    }

    /*
     * Description: 插入通道列表，并绑定Id <br>
     */
    public void insertChannelsToPlay() {
        synchronized (lock) {
        // The list is emptied first, so addOneChannel can only inherit slot or pause state from
        // channels added earlier in this same rebuild.
        mListChannelInfoBean.clear();

        List<DeviceInfoBean> quickDeviceList = new ArrayList<DeviceInfoBean>();
        List<DeviceInfoBean> devicesLogic = new ArrayList<DeviceInfoBean>();
        quickDeviceList.addAll(DeviceListManager.getInstance().getCloudDeviceList(CustomApplication.getInstance()));
        quickDeviceList.addAll(DeviceListManager.getInstance().getQuickDeviceList());
        List<DeviceInfoBean> shareDeviceDoubt = new ArrayList<DeviceInfoBean>();
        // Shared devices for which isShareFromEZView is false and that have no share-limit record
        // are dropped before their channels are collected.
        for (DeviceInfoBean tempDeivce : quickDeviceList) {
            if (tempDeivce.isShare() && !tempDeivce.isShareFromEZView() && tempDeivce.getShareLimitBean() == null) {
                shareDeviceDoubt.add(tempDeivce);
            }
        }
        quickDeviceList.removeAll(shareDeviceDoubt);
        boolean hadDelete = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("hadDeleteDemo", false);
        DeviceInfoBean demoDevice = DeviceListManager.getInstance().getDemo();
        // The demo device is added only when settings ask for it, hadDeleteDemo is not set, and
        // DeviceListManager has one.
        if (CustomApplication.mCurrentSetting.isNeedDemo && !hadDelete && demoDevice != null) {
            quickDeviceList.add(demoDevice);
        }

        for (DeviceInfoBean device : quickDeviceList) {
            // Each candidate is replaced by the bean DeviceListManager holds for its ID. IDs it
            // cannot find are skipped. The result is then sorted using the saved login state.
            DeviceInfoBean tempdeviceinfo = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(device.getDeviceID());
            if (tempdeviceinfo != null) {
                devicesLogic.add(tempdeviceinfo);
            }
        }
        DeviceListManager.getInstance().deviceSort(devicesLogic, SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("islogin", false));

        // liveFilter defaults to true. When it is on, only channels that ChannelListManager
        // reports as displayed online are added; when it is off, every channel of each device is
        // added.
        boolean isFilter = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("liveFilter", true);
        if (isFilter) {

            for (DeviceInfoBean deviceInfoBean : devicesLogic) {
                List<ChannelInfoBean> channelList = ChannelListManager.getInstance().getChannelInfoByDeviceID(deviceInfoBean.getDeviceID());
                for (ChannelInfoBean channelBean : channelList) {
                    if (ChannelListManager.getInstance().isChannelDisplayOnline(channelBean)) {
                        RealPlayChannelManager.getInstance().addOneChannel(channelBean);
                    }
                }
            }

        } else {
            for (DeviceInfoBean deviceInfoBean : devicesLogic) {
                List<ChannelInfoBean> channelList = ChannelListManager.getInstance().getChannelInfoByDeviceID(deviceInfoBean.getDeviceID());
                RealPlayChannelManager.getInstance().addChannelList(channelList);
            }
        }

        // Slots are renumbered to list positions, so the first channel gets slot 0.
        sortIdsForPlayChannels();
        }
    }

    /**
     * 对mListChannelInfoBean内的通道按顺序重新排好ID
     */
    private void sortIdsForPlayChannels() {
        synchronized (lock) {
            if (null != mListChannelInfoBean) {

                for (int i = 0; i < mListChannelInfoBean.size(); i++) {
                    mListChannelInfoBean.get(i).setIdInGrid(i);
                }

            }
        }
    }

    /**
     * 通过通道id获取通道pos-- 点击后播放
     */
    public int getClickChannelIdInGrid(ChannelInfoBean channel) {
        synchronized (lock) {
            int size = 0;
            // Returns the slot of the listed channel with the same key. It returns 0 when the
            // channel or the list is null or no key matches, so the caller then opens at the first
            // slot.
            if (null == mListChannelInfoBean || null == channel) {
                return size;
            }
            for (ChannelInfoBean channelBean : mListChannelInfoBean) {
                if (channelBean.getKey().equals(channel.getKey())) {
                    size = channelBean.getIdInGrid();
                    break;
                }
            }

            return size;
        }
    }

    /**
     * 清除一个设备通道list
     * 
     * @param deviceID 设备id
     */
    public void clearOneDevice(String deviceID) {
        // A null device ID returns with no change. After a removal, i is stepped back so the
        // element shifted into index i is checked too, and size is read again. Example: for the
        // list A, A, B and device A, index 0 is removed, i goes back to 0, the second A is
        // removed, and B stays.
        if (deviceID == null) {
            return;
        }
        synchronized (lock) {
            if (null != mListChannelInfoBean) {
                int size = mListChannelInfoBean.size();
                int i = 0;
                while (i < size) {
                    ChannelInfoBean channelInfo = mListChannelInfoBean.get(i);

                    if (deviceID.equals(channelInfo.getDeviceID())) {
                        mListChannelInfoBean.remove(i);
                        size = mListChannelInfoBean.size();
                        i--;
                    }

                    i++;
                }
            }
        }
    }

    /**
     * 是否有实况权限
     */
    public boolean playViewHasRealPlayPermission(PlayView playView) {
        // Returns false only for a shared device in two cases. The first is when isShareFromEZView
        // is true, the media protocol is not 0, and the channel's hasLivePermission returns 2. The
        // second is when isShareFromEZView is false and the share-limit record is missing or
        // denies live viewing. Deleted views, a missing channel or device, and unshared devices
        // all get true.
        if (null != playView && !playView.isDelete()) {
            ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();
            DeviceInfoBean device = channelInfoBean == null ? null
                    : DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(channelInfoBean.getDeviceID());
            if (device != null && channelInfoBean != null && device.isShare()) {
                if (device.isShareFromEZView()) {

                    int hasLive = -1;

                    if (device.getMediaProtocol() == 0) {
                        return true;
                    } else {
                        hasLive = channelInfoBean.getVideoChlDetailInfoBean().hasLivePermission();
                    }
                    return hasLive == 2 ? false : true;
                } else {
                    return (device.getShareLimitBean() != null && device.getShareLimitBean().hasLivePermission());
                }
            }
        }
        return true;
    }

    /**
     * 打开实况界面，并定位到点击的通道
     * @param channel 通道
     */
    public void openRealPlay(Context context,ChannelInfoBean channel){

        // 打开实况前重新初始化播放通道列表
        RealPlayChannelManager.getInstance().insertChannelsToPlay();
        // The rebuild numbers slots by list position, so clickId is the clicked channel's
        // position, or 0 when it is not in the rebuilt list, for example when it was filtered out
        // as offline.
        int clickId = RealPlayChannelManager.getInstance().getClickChannelIdInGrid(channel);
        Intent playViewActivity = new Intent();
        playViewActivity.setClass(context, InnerUtil.parse(RealPlayActivity.class));
        // The activity is told to use a grid size of 1 and to show the slot found above.
        playViewActivity.putExtra("mGridSize", 1);
        playViewActivity.putExtra("mIdInGrid", clickId);
        context.startActivity(playViewActivity);
    }
}
