/*
 * Keeps one process-wide, in-memory list of channel entries for all devices and saves each
 * device's channels as JSON in shared preferences. Entries come from channel detail lists reported
 * by the player SDK, or are built here for single-channel devices. Three static collections share
 * one lock: the live channel list, a holding list of removed channels, and a per-device snapshot
 * of the last selection. When a channel with the same device ID and index is added again, it takes
 * its upgrade info from the holding list and its checked state from the snapshot. A rebuild clears
 * a device's channels, adds the new ones through addChannelInfo, then caches them.
 */
package lanvitia.operation.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.uniarch.mobile.phone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.custom.ChannelCacheBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.equipment.VideoChlDetailInfoBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.SDCardUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.wrapper.PlayerWrapper;

/**
 * Implements EventConstant so that NODE_INFO_UPDATE can be used unqualified when posting
 * tree-refresh events.
 */
public class ChannelListManager implements EventConstant {
    /**
     * Live channel entries for every device. Each entry is identified by its device ID plus its
     * dwChlIndex.
     */
    private static List<ChannelInfoBean> mListChannelInfoBean;
    /**
     * Channels removed by the clear methods wait here until addChannelInfo finds a new entry with
     * the same device ID and index. That entry takes over their upgrade info and the held entry is
     * dropped. Entries that never match stay in this list.
     */
    private static List<ChannelInfoBean> mListUpgradeInfo;
    /**
     * Device ID mapped to the entry objects saved as that device's last selection; only their
     * checked flags are read back, in addChannelInfo.
     */
    private static Map<String, List<ChannelInfoBean>> mLastListChannelInfoBean;

    private static ChannelListManager mChannelListManager;

    /**
     * A zero-length array used only as a monitor. It is static, so every instance and every caller
     * of getLock synchronizes on the same object.
     */
    private static final byte[] lock = new byte[0];

    /**
     * Lazily creates the single instance while holding the lock, so two threads cannot both build
     * it.
     */
    public static ChannelListManager getInstance() {
        synchronized (lock) {
            if (null == mChannelListManager) {
                mChannelListManager = new ChannelListManager();
            }
            return mChannelListManager;
        }
    }

    /**
     * Exposes the monitor so outside code can hold the same lock as the methods here, for example
     * while walking several lookups as one step.
     */
    public static byte[] getLock() {
        return lock;
    }

    /**
     * The constructor reassigns the static collections, so creating a further instance wipes every
     * stored channel for all holders; getInstance creates it only once.
     */
    public ChannelListManager() {
        initData();
    }

    private void initData() {
        mListChannelInfoBean = new ArrayList<ChannelInfoBean>();
        mListUpgradeInfo = new ArrayList<ChannelInfoBean>();
        mLastListChannelInfoBean = new HashMap<String, List<ChannelInfoBean>>();
    }

    /**
     * Rebuilds one device's channels from an SDK channel list, choosing the path from the share
     * flags, DVR type and media protocol. For every path, the device's JSON cache is rewritten at
     * the end.
     */
    public void updateChannelFromSDK(DeviceInfoBean deviceInfoBean, List<VideoChlDetailInfoBean> list) {
        synchronized (lock) {
            if (deviceInfoBean.isShare()) {
                if (deviceInfoBean.isShareFromEZView()) {
                    // For an EZView share, DVR type 1 with protocol 1 and DVR type 2 keep only
                    // channels with live or playback permission equal to 1. Type 1 with protocol 0
                    // keeps all. Any other combination clears nothing and adds nothing.
                    if (1 == deviceInfoBean.getByDVRType()) {
                        if (1 == deviceInfoBean.getMediaProtocol()) {
                            clearChannelByDeviceID(deviceInfoBean.getDeviceID());
                            for (int i = 0; i < list.size(); i++) {
                                VideoChlDetailInfoBean mVideoChlDetailInfoBean = list.get(i);
                                if (mVideoChlDetailInfoBean.hasLivePermission() == 1 || mVideoChlDetailInfoBean.hasPlaybackPermission(deviceInfoBean.getByDVRType()) == 1) {
                                    updateChannel(deviceInfoBean, mVideoChlDetailInfoBean);
                                }
                            }
                        } else if (0 == deviceInfoBean.getMediaProtocol()) {
                            clearChannelByDeviceID(deviceInfoBean.getDeviceID());
                            for (int i = 0; i < list.size(); i++) {
                                VideoChlDetailInfoBean mVideoChlDetailInfoBean = list.get(i);
                                updateChannel(deviceInfoBean, mVideoChlDetailInfoBean);
                            }
                        }
                    } else if (2 == deviceInfoBean.getByDVRType()) {
                        clearChannelByDeviceID(deviceInfoBean.getDeviceID());
                        for (int i = 0; i < list.size(); i++) {
                            VideoChlDetailInfoBean mVideoChlDetailInfoBean = list.get(i);
                            if (mVideoChlDetailInfoBean.hasLivePermission() == 1 || mVideoChlDetailInfoBean.hasPlaybackPermission(deviceInfoBean.getByDVRType()) == 1) {
                                updateChannel(deviceInfoBean, mVideoChlDetailInfoBean);
                            }
                        }
                    }
                } else {
                    // For a non-EZView share without a share limit, the owner and each of its
                    // share-show devices are cleared and refilled. With a share limit set, this
                    // branch leaves the channels as they are.
                    Gson gson = new Gson();
                    if (null == deviceInfoBean.getShareLimitBean()) {
                        clearChannelByDeviceID(deviceInfoBean.getDeviceID());
                        List<DeviceInfoBean> listShareShowDevices = DeviceListManager.getInstance().getShareShowDevices(deviceInfoBean.getDeviceID());
                        for (DeviceInfoBean info : listShareShowDevices) {
                            clearChannelByDeviceID(info.getDeviceID());
                        }
                        for (int i = 0; i < list.size(); i++) {
                            VideoChlDetailInfoBean bean = list.get(i);
                            updateChannel(deviceInfoBean, bean);
                            for (DeviceInfoBean deviceInfo : listShareShowDevices) {
                                // The Gson round trip gives each share-show device its own copy of
                                // the channel bean. updateShareChannel renames and stores the bean
                                // it receives, and without the copy that would also change the
                                // owner's entry.
                                VideoChlDetailInfoBean shareDeviceVideoChlDetailInfoBean = gson.fromJson(gson.toJson(bean), VideoChlDetailInfoBean.class);
                                updateShareChannel(deviceInfo, shareDeviceVideoChlDetailInfoBean);
                            }
                        }
                    }
                }
            } else {
                // For an unshared device, updateChannel only stores channels when the DVR type is
                // 1 or 2. A demo device instead keeps just the channel whose index equals
                // DEMO_CHANNEL_INDEX, named after the device.
                clearChannelByDeviceID(deviceInfoBean.getDeviceID());
                for (int i = 0; i < list.size(); i++) {
                    VideoChlDetailInfoBean bean = list.get(i);
                    if (deviceInfoBean.isDemoDevice()) {
                        if (HttpUrlConstant.DEMO_CHANNEL_INDEX == bean.getDwChlIndex()) {
                            updateDemoChannel(deviceInfoBean, bean);
                        }
                    } else {
                        updateChannel(deviceInfoBean, bean);
                    }
                }

            }
            // Runs whether or not any branch above added channels. If a device was cleared and
            // nothing was added, an empty JSON list is stored.
            cacheChannelInfo(deviceInfoBean.getDeviceID());
        }
    }

    //add a channel to device tree when add a single device to device tree
    public void updateChannel(DeviceInfoBean mDeviceInfoBean, boolean needDeleteOldElse, boolean needQurerVideoChlDetailList) {
        // Only DVR type 0 devices get a channel here: a single channel with index 1, built from
        // the device's own fields. For other types, only the cache write and event at the end run.
        if (0 == mDeviceInfoBean.getByDVRType()) {
            clearChannelByDeviceID(mDeviceInfoBean.getDeviceID());
            VideoChlDetailInfoBean videoChlDetailInfoBean = new VideoChlDetailInfoBean();
            videoChlDetailInfoBean.setDwChlIndex(1);
            // Login type 0 takes the address from sDevIP, and any other type from getIp. The name
            // is the device's N2 in both cases.
            if (0 == mDeviceInfoBean.getLoginType()) {
                videoChlDetailInfoBean.setSzIPAddress(mDeviceInfoBean.getsDevIP());
                videoChlDetailInfoBean.setSzChlName(mDeviceInfoBean.getN2());
            } else {
                videoChlDetailInfoBean.setSzIPAddress(mDeviceInfoBean.getIp());
                videoChlDetailInfoBean.setSzChlName(mDeviceInfoBean.getN2());
            }
            // Protocol 0 marks PTZ as supported. Otherwise the flag keeps the bean's default, and
            // for protocol 1 it may be overwritten from the SDK query below.
            if (0 == mDeviceInfoBean.getMediaProtocol()) {
                videoChlDetailInfoBean.setBPtzSupported(true);
            }
            // The channel's status copies the device's login status, so isChannelDisplayOnline and
            // getOnlineChannelInfoByDeviceID see the device state.
            videoChlDetailInfoBean.setEnStatus(mDeviceInfoBean.getmLoginStatus());
            addChannelInfo(mDeviceInfoBean, videoChlDetailInfoBean);

            // For a protocol-1 device that is not a doorbell, the SDK is asked for its channel
            // list when the caller requests it. A result of 0 with at least one entry copies that
            // first entry's PTZ flag, and with needDeleteOldElse also its query flag and rights.
            // On failure or an empty list, the values set above stay.
            if (1 == mDeviceInfoBean.getMediaProtocol()) {
                if (!mDeviceInfoBean.isDoorbell() && needQurerVideoChlDetailList) {
                    ArrayList<VideoChlDetailInfoBean> tmpList = new ArrayList<VideoChlDetailInfoBean>();
                    PlayerWrapper playerWrapper = new PlayerWrapper();
                    int result = playerWrapper.queryVideoChlDetailListEx(1, mDeviceInfoBean.getlUserID(), mDeviceInfoBean.getsUserName(), tmpList);
                    if (0 == result) {
                        if (tmpList.size() > 0) {
                            VideoChlDetailInfoBean tmp = tmpList.get(0);
                            // Index 0 here is the channel added just above, because the device's
                            // channels were cleared before it was added.
                            List<ChannelInfoBean> channelList = getChannelInfoByDeviceID(mDeviceInfoBean.getDeviceID());
                            if (channelList.size() > 0) {
                                ChannelInfoBean channelInfoBean = channelList.get(0);
                                channelInfoBean.getVideoChlDetailInfoBean().setBPtzSupported(tmp.isbPtzSupported());
                                if (needDeleteOldElse) {
                                    channelInfoBean.getVideoChlDetailInfoBean().setIsQueryFromSDK(tmp.getIsQueryFromSDK());
                                    channelInfoBean.getVideoChlDetailInfoBean().setUdwRight(tmp.getUdwRight());
                                }
                            }
                        }
                    }
                }
            }

            // Each share-show device of a non-EZView share without a share limit is cleared and
            // given its own copy of the channel, renamed to that device's N2.
            if (mDeviceInfoBean.isShare()) {
                if (!mDeviceInfoBean.isShareFromEZView()) {
                    Gson gson = new Gson();
                    if (null == mDeviceInfoBean.getShareLimitBean()) {
                        List<DeviceInfoBean> listShareShowDevices = DeviceListManager.getInstance().getShareShowDevices(mDeviceInfoBean.getDeviceID());
                        for (DeviceInfoBean tmp : listShareShowDevices) {
                            clearChannelByDeviceID(tmp.getDeviceID());
                        }
                        for (DeviceInfoBean info : listShareShowDevices) {
                            VideoChlDetailInfoBean shareDeviceVideoChlDetailInfoBean = gson.fromJson(gson.toJson(videoChlDetailInfoBean), VideoChlDetailInfoBean.class);
                            shareDeviceVideoChlDetailInfoBean.setSzChlName(info.getN2());
                            addChannelInfo(info, shareDeviceVideoChlDetailInfoBean);
                        }
                    }
                }
            }
        }
        // Unlike the SDK path, this writes the cache through DeviceListManager. It then posts
        // NODE_INFO_UPDATE so listeners refresh the tree.
        DeviceListManager.getInstance().cacheChannelInfo(mDeviceInfoBean.getDeviceID());
        EventBusUtil.getInstance().post(new BaseMessageBean(NODE_INFO_UPDATE, null));
    }

    public void updateChannel(DeviceInfoBean deviceInfoBean, VideoChlDetailInfoBean videoChlDetailInfoBean) {
        synchronized (lock) {
            // Only DVR types 1 and 2 are stored; any other type returns without adding. The passed
            // bean itself is changed and stored, not a copy.
            if (1 == deviceInfoBean.getByDVRType() || 2 == deviceInfoBean.getByDVRType()) {
                String szChlName = videoChlDetailInfoBean.getSzChlName();
                // The 10-character prefix "IP Camera " is replaced by a localized string. For
                // example, "IP Camera 03" becomes that string followed by "03".
                if (szChlName.startsWith("IP Camera ")) {
                    szChlName = szChlName.substring(10);
                    szChlName = CustomApplication.getInstance().getString(R.string.file_management_play) + szChlName;
                    videoChlDetailInfoBean.setSzChlName(szChlName);
                }
                // For type 2, dwChlIndex is overwritten with chlId, so every lookup by channel
                // index for these devices matches against chlId.
                if (2 == deviceInfoBean.getByDVRType()) {
                    videoChlDetailInfoBean.setDwChlIndex(videoChlDetailInfoBean.getChlId());
                }
                addChannelInfo(deviceInfoBean, videoChlDetailInfoBean);
            }
        }
    }

    public void updateDemoChannel(DeviceInfoBean deviceInfoBean, VideoChlDetailInfoBean videoChlDetailInfoBean) {
        synchronized (lock) {
            // No DVR type check here: the demo channel is always stored, named after the device.
            videoChlDetailInfoBean.setSzChlName(deviceInfoBean.getN2());
            addChannelInfo(deviceInfoBean, videoChlDetailInfoBean);
        }
    }

    public void updateShareChannel(DeviceInfoBean mDeviceInfoBean, VideoChlDetailInfoBean videoChlDetailInfoBean) {
        synchronized (lock) {
            // Acts only for a non-EZView share that has a share limit. If the limit's ch is 0, all
            // channels go through the normal path. If ch equals this channel's index, only that
            // channel is stored. Any other value stores nothing.
            if (mDeviceInfoBean.isShare() && !mDeviceInfoBean.isShareFromEZView()) {
                if (null != mDeviceInfoBean.getShareLimitBean() && 0 == mDeviceInfoBean.getShareLimitBean().getCh()) {
                    updateChannel(mDeviceInfoBean, videoChlDetailInfoBean);
                } else if (null != mDeviceInfoBean.getShareLimitBean() && mDeviceInfoBean.getShareLimitBean().getCh() == videoChlDetailInfoBean.getDwChlIndex()) {
                    // The passed device bean is changed in place. It is marked logged in and takes
                    // the user ID of its control device when one exists. It is then turned into
                    // DVR type 0, so the stored entry and later logic treat it as a single-channel
                    // device.
                    mDeviceInfoBean.setmLoginStatus(1);
                    DeviceInfoBean controlDeviceInfoBean = DeviceListManager.getInstance().getShareControlDevice(mDeviceInfoBean);
                    if (null != controlDeviceInfoBean) {
                        mDeviceInfoBean.setlUserID(controlDeviceInfoBean.getlUserID());
                    }
                    // This must come before addChannelInfo, which copies the DVR type from the
                    // device into the new entry.
                    mDeviceInfoBean.setByDVRType(0);
                    videoChlDetailInfoBean.setSzChlName(mDeviceInfoBean.getN2());
                    addChannelInfo(mDeviceInfoBean, videoChlDetailInfoBean);
                    DeviceListManager.getInstance().cacheDeviceInfo(mDeviceInfoBean);
                }
            }
        }
    }

    /**
     * Every add path ends here. It builds a new entry that copies the device's stream settings and
     * DVR type, and always appends it, without checking for an existing entry with the same key.
     */
    private void addChannelInfo(DeviceInfoBean deviceInfoBean, VideoChlDetailInfoBean videoChlDetailInfoBean) {
        synchronized (lock) {
            ChannelInfoBean channelInfoBean = new ChannelInfoBean();
            channelInfoBean.setDeviceID(deviceInfoBean.getDeviceID());
            channelInfoBean.setVideoChlDetailInfoBean(videoChlDetailInfoBean);
            channelInfoBean.setRealPlayStream(deviceInfoBean.getRealPlayStream());
            channelInfoBean.setPlayBackStream(deviceInfoBean.getPlayBackStream());
            channelInfoBean.setByDVRType(deviceInfoBean.getByDVRType());
            // The new upgrade info gets the channel index and device type 0 by default. A matching
            // held entry below replaces the whole object, including those values.
            channelInfoBean.getCloudUpgradeInfoBean().setListIndex(videoChlDetailInfoBean.getDwChlIndex());
            channelInfoBean.getCloudUpgradeInfoBean().setDeviceType(0);

            // Takes the first held entry with the same device ID and index, keeps its upgrade
            // info, and removes it so it is reused only once. For example, clearing device A moves
            // channel A/3 here, and re-adding A/3 gets its upgrade info back.
            for (int i = 0; i < mListUpgradeInfo.size(); i++) {
                ChannelInfoBean mChannelInfoBean = mListUpgradeInfo.get(i);
                if (mChannelInfoBean.getDeviceID().equals(channelInfoBean.getDeviceID()) && mChannelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex() == (channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex())) {
                    channelInfoBean.setCloudUpgradeInfoBean(mChannelInfoBean.getCloudUpgradeInfoBean());
                    mListUpgradeInfo.remove(mChannelInfoBean);
                    break;
                }
            }

            // This loop does not break, so if the snapshot holds two entries with the same index,
            // the later one's flag wins.
            List<ChannelInfoBean> list = mLastListChannelInfoBean.get(channelInfoBean.getDeviceID());
            if (null != list) {
                for (int i = 0; i < list.size(); i++) {
                    ChannelInfoBean mChannelInfoBean = list.get(i);
                    if (channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex() == (mChannelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex())) {
                        //carry the checked state of the last selection over to the newly added channel
                        channelInfoBean.setNodeChecked(mChannelInfoBean.isNodeChecked());
                    }
                }
            }

            mListChannelInfoBean.add(channelInfoBean);
        }
    }

    /**
     * Replaces any live entry with the same device ID and index, carrying its checked flag into
     * both the checked and nodeChecked fields. The break right after remove is needed, because the
     * for-each iterator would throw on its next step after the list changed.
     */
    public void addChannel(ChannelInfoBean channelInfoBean) {
        synchronized (lock) {
            for (ChannelInfoBean bean : mListChannelInfoBean) {
                if (bean.getDeviceID().equals(channelInfoBean.getDeviceID()) && bean.getVideoChlDetailInfoBean().getDwChlIndex() == (channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex())) {
                    channelInfoBean.setNodeChecked(bean.isNodeChecked());
                    channelInfoBean.setChecked(bean.isNodeChecked());
                    mListChannelInfoBean.remove(bean);
                    break;
                }
            }
            mListChannelInfoBean.add(channelInfoBean);
        }
    }

    /**
     * Returns -1 when the channel is null or its device ID is not known to DeviceListManager.
     */
    public long getUserId(ChannelInfoBean channelInfoBean) {
        long lUserID = -1;
        if (channelInfoBean != null) {
            DeviceInfoBean mDeviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(channelInfoBean.getDeviceID());
            if (mDeviceInfoBean != null) {
                lUserID = mDeviceInfoBean.getlUserID();
            }
        }
        return lUserID;
    }

    /**
     * Returns a new list holding the live entry objects, so changes made to them show up in the
     * store. A null ID gives an empty list.
     */
    public List<ChannelInfoBean> getChannelInfoByDeviceID(String deviceID) {
        synchronized (lock) {
            List<ChannelInfoBean> mListChannel = new ArrayList<ChannelInfoBean>();
            for (int i = 0; i < mListChannelInfoBean.size(); i++) {
                ChannelInfoBean channelInfoBean = mListChannelInfoBean.get(i);
                if (null != deviceID && deviceID.equals(channelInfoBean.getDeviceID())) {
                    mListChannel.add(channelInfoBean);
                }
            }
            return mListChannel;
        }
    }

    /**
     * Same as getChannelInfoByDeviceID, but keeps only entries whose status is 1.
     */
    public List<ChannelInfoBean> getOnlineChannelInfoByDeviceID(String deviceID) {
        synchronized (lock) {
            List<ChannelInfoBean> mListChannel = new ArrayList<ChannelInfoBean>();
            for (int i = 0; i < mListChannelInfoBean.size(); i++) {
                ChannelInfoBean channelInfoBean = mListChannelInfoBean.get(i);
                if (null != deviceID && deviceID.equals(channelInfoBean.getDeviceID()) && channelInfoBean.getVideoChlDetailInfoBean().getEnStatus() == 1) {
                    mListChannel.add(channelInfoBean);
                }
            }
            return mListChannel;
        }
    }

    /**
     * push_type 0 returns the device's first entry in list order, whatever channelID is. Any other
     * push_type needs an exact index match. For example, with channels 1 and 2 and channelID 2,
     * type 0 returns channel 1 and type 5 returns channel 2. Returns null when nothing matches.
     */
    public ChannelInfoBean getChannelInfoByDeviceIDForAlarmEvent(String deviceID, long channelID, int push_type) {
        List<ChannelInfoBean> list = getChannelInfoByDeviceID(deviceID);
        long channelTypeID = 0L;
        ChannelInfoBean channelInfoBean;
        for (int i = 0; i < list.size(); i++) {
            channelInfoBean = list.get(i);
            channelTypeID = channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex();
            if (0 == push_type) {
                return channelInfoBean;
            } else {
                if (channelTypeID == channelID) {
                    return channelInfoBean;
                }
            }
        }
        return null;
    }

    //device id and channel id used
    public ChannelInfoBean getChannelInfoByDeviceIDAndChlIndex(String deviceID, long channelID) {
        // Matches against dwChlIndex, which for DVR type 2 devices holds chlId.
        List<ChannelInfoBean> list = getChannelInfoByDeviceID(deviceID);
        ChannelInfoBean channelInfoBean;
        for (int i = 0; i < list.size(); i++) {
            channelInfoBean = list.get(i);
            if (channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex() == (channelID)) {
                return channelInfoBean;
            }
        }
        return null;
    }

    //clear channel by device id, keeping the removed channels for their upgrade info
    public void clearChannelByDeviceID(String deviceID) {
        synchronized (lock) {
            try {
                // After a removal, the later elements shift down one slot. Stepping i and listSize
                // back makes the shifted element get checked. For [A1, A2, B1], removing A1 at 0
                // moves A2 to 0, and the next pass checks 0 again. A null ID throws on its first
                // comparison; the exception is caught and printed, and no entry has been moved.
                int listSize = mListChannelInfoBean.size();
                for (int i = 0; i < listSize; i++) {
                    ChannelInfoBean bean = mListChannelInfoBean.get(i);
                    if (deviceID.equals(bean.getDeviceID())) {
                        mListUpgradeInfo.add(bean);
                        mListChannelInfoBean.remove(bean);
                        i--;
                        listSize--;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the device's channels but sets each status to 0, then rewrites the cache so the stored
     * JSON shows them offline.
     */
    public void logoutChannelByDeviceID(String deviceID) {
        synchronized (lock) {
            try {
                int listSize = mListChannelInfoBean.size();
                for (int i = 0; i < listSize; i++) {
                    ChannelInfoBean bean = mListChannelInfoBean.get(i);
                    if (deviceID.equals(bean.getDeviceID())) {
                        bean.getVideoChlDetailInfoBean().setEnStatus(0);
                    }
                }
                cacheChannelInfo(deviceID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //clear the channel info of a shared device
    public void clearChannelByDeviceIDForShareDevice(String deviceID) {
        // Same steps as clearChannelByDeviceID: matching entries move to the holding list so a
        // later re-add can reuse their upgrade info.
        synchronized (lock) {
            try {
                int listSize = mListChannelInfoBean.size();
                for (int i = 0; i < listSize; i++) {
                    ChannelInfoBean bean = mListChannelInfoBean.get(i);
                    if (deviceID.equals(bean.getDeviceID())) {
                        mListUpgradeInfo.add(bean);
                        mListChannelInfoBean.remove(bean);
                        i--;
                        listSize--;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the flag on the stored entry with the same device ID and index and returns that entry.
     * If none matches, the argument comes back unchanged, so callers should keep using the
     * returned object.
     */
    public ChannelInfoBean setChannelNodeChecked(ChannelInfoBean channelInfoBean, boolean isChecked) {
        synchronized (lock) {
            for (ChannelInfoBean bean : mListChannelInfoBean) {
                if (bean.getDeviceID().equals(channelInfoBean.getDeviceID()) && bean.getVideoChlDetailInfoBean().getDwChlIndex() == (channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex())) {
                    bean.setNodeChecked(isChecked);
                    return bean;
                }
            }
            return channelInfoBean;
        }
    }

    /**
     * Empties the snapshot but keeps its map key, so a later addLastChannelByDeviceID refills the
     * same list object.
     */
    public void clearLastChannelByDeviceID(String deviceID) {
        synchronized (lock) {
            try {
                List<ChannelInfoBean> tmp = mLastListChannelInfoBean.get(deviceID);
                if (null != tmp) {
                    tmp.clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the snapshot with the device's current live entry objects, not copies. A later
     * clear moves those objects to the holding list, while addChannelInfo builds new ones. This
     * lets the snapshot's checked flags carry over to the rebuilt channels.
     */
    public void addLastChannelByDeviceID(String deviceID) {
        synchronized (lock) {
            try {
                List<ChannelInfoBean> tmp = mLastListChannelInfoBean.get(deviceID);
                if (null != tmp) {
                    if (tmp.size() > 0) {
                        tmp.clear();
                    }
                    addLastChannelsToSingleList(deviceID, tmp);
                } else {
                    List<ChannelInfoBean> newListChannelInfoBean = new ArrayList<ChannelInfoBean>();
                    addLastChannelsToSingleList(deviceID, newListChannelInfoBean);
                    mLastListChannelInfoBean.put(deviceID, newListChannelInfoBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * If the snapshot already has this index, only its checked flag is updated. Otherwise the
     * entry is appended, and the device's list is created when absent.
     */
    public void addSingleLastChannel(ChannelInfoBean channelInfoBean) {
        synchronized (lock) {
            String deviceID = channelInfoBean.getDeviceID();
            List<ChannelInfoBean> tmp = mLastListChannelInfoBean.get(deviceID);
            if (null != tmp) {
                if (tmp.size() > 0) {
                    boolean isHas = false;
                    List<ChannelInfoBean> channelBeanList = tmp;
                    for (ChannelInfoBean bean : channelBeanList) {
                        if (bean.getVideoChlDetailInfoBean().getDwChlIndex() == (channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex())) {
                            isHas = true;
                            bean.setNodeChecked(channelInfoBean.isNodeChecked());
                            break;
                        }
                    }
                    if (!isHas) {
                        tmp.add(channelInfoBean);
                    }
                } else {
                    tmp.add(channelInfoBean);
                }
            } else {
                List<ChannelInfoBean> listTmp = new ArrayList<>();
                listTmp.add(channelInfoBean);
                mLastListChannelInfoBean.put(deviceID, listTmp);
            }
        }
    }

    /**
     * Takes no lock of its own, so it relies on the caller holding the lock, as both callers here
     * do. Matching live entries are appended to the given list.
     */
    void addLastChannelsToSingleList(String deviceID, List list) {
        int listSize = mListChannelInfoBean.size();
        for (int i = 0; i < listSize; i++) {
            ChannelInfoBean bean = mListChannelInfoBean.get(i);
            if (deviceID.equals(bean.getDeviceID())) {
                list.add(bean);
            }
        }
    }

    /**
     * Unchecks every live entry and every snapshot entry. Held entries keep their flags, but
     * addChannelInfo never reads flags from them.
     */
    public void restoreDefaults() {
        synchronized (lock) {
            Iterator iterMap;
            for (ChannelInfoBean bean : mListChannelInfoBean) {
                bean.setNodeChecked(false);
            }
            iterMap = mLastListChannelInfoBean.entrySet().iterator();
            while (iterMap.hasNext()) {
                Map.Entry<String, List<ChannelInfoBean>> entry = (Map.Entry<String, List<ChannelInfoBean>>) iterMap.next();
                for (ChannelInfoBean bean : entry.getValue()) {
                    bean.setNodeChecked(false);
                }
            }
        }
    }

    /**
     * Scans the whole given list, not the store, and returns true if any entry belongs to a demo
     * device.
     */
    public boolean isHasDemoChannel(List<ChannelInfoBean> list) {
        int numSize = list.size();
        boolean isHas = false;
        for (int i = 0; i < numSize; i++) {
            ChannelInfoBean info = list.get(i);
            if (info.isDemoDevice()) {
                isHas = true;
            }
        }
        return isHas;
    }

    //delete device in device tree
    public void deleteDevice(DeviceInfoBean deviceInfoBean) {
        // Matching entries are collected first and removed afterwards, so the index loop never
        // skips elements. IDs here are compared ignoring case. Removed channels do not go to the
        // holding list, so a re-added device starts with fresh upgrade info. The event is posted
        // after the lock is released.
        if (null != deviceInfoBean) {
            synchronized (lock) {
                List<ChannelInfoBean> tmpList = new ArrayList<ChannelInfoBean>();
                ChannelInfoBean bean;
                int size = mListChannelInfoBean.size();
                for (int i = 0; i < size; i++) {
                    bean = mListChannelInfoBean.get(i);
                    if (bean.getDeviceID().equalsIgnoreCase(deviceInfoBean.getDeviceID())) {
                        tmpList.add(bean);
                    }
                }

                int tmpSize = tmpList.size();
                for (int i = 0; i < tmpSize; i++) {
                    bean = tmpList.get(i);
                    mListChannelInfoBean.remove(bean);
                }
            }
            EventBusUtil.getInstance().post(new BaseMessageBean(NODE_INFO_UPDATE, null));
        }
    }

    public void editDevice(DeviceInfoBean deviceInfoBean) {
        if (null != deviceInfoBean) {
            synchronized (lock) {
                ChannelInfoBean bean;
                int size = mListChannelInfoBean.size();
                for (int i = 0; i < size; i++) {
                    bean = mListChannelInfoBean.get(i);
                    // Only DVR type 0 entries are renamed, because there the single channel
                    // carries the device's name. Channels of multi-channel devices keep their own
                    // names.
                    if (bean.getDeviceID().equalsIgnoreCase(deviceInfoBean.getDeviceID()) && bean.getByDVRType() == 0) {
                        bean.getVideoChlDetailInfoBean().setSzChlName(deviceInfoBean.getN2());
                    }
                }
                DeviceListManager.getInstance().cacheChannelInfo(deviceInfoBean.getDeviceID());
            }
        }
    }

    /**
     * Deletes the files inside the thumbnail directory first, because deleting a directory that is
     * not empty fails. Subdirectories are not entered, so if any exist the final delete fails.
     * Every failure is logged and not thrown.
     */
    public void deleteSingleDeviceThumbnail(String deviceID) {
        String filePath = SDCardUtil.getInternalThumbnailPath(deviceID);
        if (null != filePath) {
            File directory = new File(filePath);
            if (directory.exists()) {
                File[] listFiles = directory.listFiles();
                if (null != listFiles) {
                    for (File file : listFiles) {
                        if (!file.delete()) {
                            LogUtil.e(true, "cant delete:" + file.getAbsolutePath());
                        }
                    }
                }
                if (!directory.delete()) {
                    LogUtil.e(true, "cant delete:" + directory.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Device IDs match ignoring case, but the preference key and the cached ID use deviceID
     * exactly as passed, followed by "channelCache". With no matching channels, an empty JSON
     * array is written.
     */
    public void cacheChannelInfo(String deviceID) {
        synchronized (lock) {
            List<ChannelCacheBean> data = new ArrayList<ChannelCacheBean>();
            for (ChannelInfoBean channelInfoBean : mListChannelInfoBean) {
                if (channelInfoBean.getDeviceID().equalsIgnoreCase(deviceID)) {
                    ChannelCacheBean channelCacheBean = new ChannelCacheBean();
                    channelCacheBean.setCacheDeviceID(deviceID);
                    channelCacheBean.setCacheVideoChlDetailInfoBean(channelInfoBean.getVideoChlDetailInfoBean());
                    channelCacheBean.setCacheRealPlayStream(channelInfoBean.getRealPlayStream());
                    channelCacheBean.setCachePlayBackStrean(channelInfoBean.getPlayBackStream());
                    channelCacheBean.setCacheByDVRType(channelInfoBean.getByDVRType());
                    data.add(channelCacheBean);
                }
            }
            Gson gson = new Gson();
            String Json = gson.toJson(data);
            SharedXmlUtil.getInstance(CustomApplication.getInstance().getApplicationContext()).write(deviceID + "channelCache", Json);
        }
    }

    //get real play channel info in grid
    public ChannelInfoBean getRealPlayChannelInfoByIdInGrid(List<ChannelInfoBean> listPlayWindow, int idInGrid) {
        // Returns the first window entry whose live-view grid slot equals idInGrid, or null for an
        // empty list or no match.
        if (listPlayWindow.size() > 0) {
            for (int i = 0; i < listPlayWindow.size(); i++) {
                ChannelInfoBean channelInfo = listPlayWindow.get(i);
                if (idInGrid == channelInfo.getIdInGrid()) {
                    return channelInfo;
                }
            }
        }
        return null;
    }

    //get playback channel info in grid
    public ChannelInfoBean getPlayBackChannelInfoByIdInGrid(List<ChannelInfoBean> listPlayWindow, int idInGrid) {
        // Same search as the live-view version, but compared against the playback grid slot.
        if (listPlayWindow.size() > 0) {
            for (int i = 0; i < listPlayWindow.size(); i++) {
                ChannelInfoBean channelInfo = listPlayWindow.get(i);
                if (idInGrid == channelInfo.getPlayBackIdInGrid()) {
                    return channelInfo;
                }
            }
        }
        return null;
    }

    public void clearIdInGrid() {
        // Sets every live entry's grid slot to -1, so none matches a valid slot in
        // getRealPlayChannelInfoByIdInGrid.
        for (int i = 0; i < mListChannelInfoBean.size(); i++) {
            mListChannelInfoBean.get(i).setIdInGrid(-1);
        }
    }

    /**
     * A null channel is offline, and a demo device is online whatever the network state. All other
     * devices also need an available active network and a device os field of "true".
     */
    public boolean isChannelDisplayOnline(ChannelInfoBean info) {
        if (null == info) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) CustomApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        DeviceInfoBean infoBean = info.getDeviceInfoBean();

        if (infoBean.isDemoDevice()) {
            return true;
        }
        if (networkInfo != null && networkInfo.isAvailable() && null != infoBean.getOs() && infoBean.getOs().equals("true")) {
            // For DVR type 0, an unshared device or an EZView share counts as online. Another
            // share counts as online if it has no share limit, a limit of channel 0, or this
            // channel's status is 1. Other DVR types depend only on the channel status being 1.
            if (0 == infoBean.getByDVRType()) {
                if (infoBean.isShare()) {
                    if (infoBean.isShareFromEZView()) {
                        return true;
                    } else {
                        if (null == infoBean.getShareLimitBean() || 0 == infoBean.getShareLimitBean().getCh() || info.getVideoChlDetailInfoBean().getEnStatus() == 1) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                } else {
                    return true;
                }
            } else {
                if (info.getVideoChlDetailInfoBean().getEnStatus() == 1) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

}
