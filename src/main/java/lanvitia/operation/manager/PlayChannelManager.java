/*
 * Holds the shared list of channel beans used by the live and playback grids, and offers lookups
 * and removals keyed by device ID and channel number. Methods match entries by device ID
 * (case-insensitive) together with either getChannel() or the detail bean's dwChlIndex, depending
 * on the method. Live slots (idInGrid) and playback slots (playBackIdInGrid) are kept separately
 * on each bean, and -1 means unassigned. Writers lock this instance, the class's static lock, or
 * both. The static helpers at the end number slots and find gaps for the subclasses' binding code.
 */
package lanvitia.operation.manager;

import java.util.ArrayList;
import java.util.List;

import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.LogUtil;

public class PlayChannelManager {
	private static final boolean debug = true;
    /**
     * Static monitor that all instances share; the playback subclass has its own separate one.
     */
    private static byte[] lock = new byte[0];
    public static byte[] getLock(){
        return lock;
    }

	/**
	 * Public and handed out as-is by getmListChannelInfoBean, so outside callers can change the
	 * stored list directly.
	 */
	public List<ChannelInfoBean> mListChannelInfoBean;

	public PlayChannelManager() {
		if (debug) {
			LogUtil.i(debug, "PlayChannel()");
		}
		mListChannelInfoBean = new ArrayList<ChannelInfoBean>();
	}

	/**
	 * 清除列表中的通道数据
	 * 
	 * @param channelInfoBean
	 * @param event 点击分屏播放窗口不同标识，0--删除实时画面窗口通道；1--删除回放画面窗口通道
	 */
	public synchronized void clearPlayChannel(ChannelInfoBean channelInfoBean, int event) {
		if(mListChannelInfoBean==null){
			return ;
		}
		if(channelInfoBean==null){
			return ;
		}
		int mChannelNum = mListChannelInfoBean.size();
		for (int i = 0; i < mChannelNum; i++) {
			ChannelInfoBean checkChannel = mListChannelInfoBean.get(i);
			// Matches on the detail bean's dwChlIndex, unlike isInPlaying, which compares
			// getChannel().
			int chanID = checkChannel.getVideoChlDetailInfoBean().getDwChlIndex();
			String deviceID = checkChannel.getDeviceID();

			int chanID2 = channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex();
			String deviceID2 = channelInfoBean.getDeviceID();
			if ((chanID == chanID2) && (deviceID.equalsIgnoreCase(deviceID2))) {
				if (debug)
					LogUtil.i(debug,LogUtil.wrapKeyValue("channelInfoBean",channelInfoBean));
				mListChannelInfoBean.remove(checkChannel);
				// event 0 resets only the live slot. Any other value resets the playback slot,
				// sets speed 9 and empties the record list.
				if(event==0) {
					checkChannel.setIdInGrid(-1);
				}else{
					checkChannel.setPlayBackIdInGrid(-1);
					checkChannel.setPlayBackSpeed(9);
					checkChannel.setRecordBeanList(new ArrayList<>());
				}
				EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.DELETE_GRID_SET_BOOL_STATUS, Boolean.valueOf(true)));
				// The break is needed: mChannelNum was read before the removal, so going on would
				// read past the shrunken list. Only the first match is removed.
				break;
			}
		}
	}

	/**
	 * 判断是否有demo设备
	 * 
	 * @return
	 */
	public boolean isHaveDemoDevice() {
		// True on the first demo entry found; an empty list gives false.
		int size = mListChannelInfoBean.size();
		for (int i = 0; i < size; i++) {
			ChannelInfoBean channel = mListChannelInfoBean.get(i);
			if (channel.isDemoDevice()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取demo设备的ID
	 * 
	 * @return
	 */
	public String getDemoDeviceId() {
		int size = mListChannelInfoBean.size();
		for (int i = 0; i < size; i++) {
			ChannelInfoBean channel = mListChannelInfoBean.get(i);
			// Null entries are skipped. The first demo entry's device ID is returned, or null when
			// there is none.
			if (channel != null) {
				if (channel.isDemoDevice()) {
					return channel.getDeviceID();
				}
			}
		}
		return null;
	}

	/**
	 * 该设备是不是已经被播放
	 * 
	 * @param deviceID
	 * @return
	 */
	public boolean isDeviceInPlay(String deviceID) {
		int size = mListChannelInfoBean.size();
		for (int i = 0; i < size; i++) {
			ChannelInfoBean channel = mListChannelInfoBean.get(i);
			String deviceID1 = channel.getDeviceID();
			// Every stored device ID must be non-null. A null argument just never matches, since
			// equalsIgnoreCase(null) is false.
			if (deviceID1.equalsIgnoreCase(deviceID)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 该设备正在播放的时候，返回通道信息
	 * 
	 * @param deviceID
	 * @return
	 */
	public ChannelInfoBean deviceInPlaySwitchChannel(String deviceID) {
		int size = mListChannelInfoBean.size();
		for (int i = 0; i < size; i++) {
			ChannelInfoBean channel = mListChannelInfoBean.get(i);
			String deviceID1 = channel.getDeviceID();
			// Returns the first stored channel of that device, or null.
			if (deviceID1.equalsIgnoreCase(deviceID)) {
				return channel;
			}
		}
		return null;
	}

	/*
	 * 通道组合控件里面，将需要退出的设备放入List中
	 */
	public List<DeviceInfoBean> getAllPlayLogoutDevice() {
		// Collects each distinct device (case-insensitive ID) whose login status is 0, in order of
		// first appearance.
		List<DeviceInfoBean> allRealplayDevice = new ArrayList<DeviceInfoBean>();
		if (mListChannelInfoBean != null) {
			int length = mListChannelInfoBean.size();
			for (int i = 0; i < length; i++) {
				ChannelInfoBean channelInfoBean = mListChannelInfoBean.get(i);
				DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
				if (deviceInfoBean != null) {
					if (deviceInfoBean.getmLoginStatus() == 0) {
						boolean isRepeat = false;
						int length2 = allRealplayDevice.size();
						for (int j = 0; j < length2; j++) {
							DeviceInfoBean deviceInfo = allRealplayDevice.get(j);
							if (deviceInfoBean.getDeviceID().equalsIgnoreCase(deviceInfo.getDeviceID())) {
								isRepeat = true;
								break;
							}
						}
						if (debug) {
							LogUtil.i(debug, "deviceInfoBean = " + deviceInfoBean + ", find = " + isRepeat);
						}
						if (!isRepeat) {
							allRealplayDevice.add(deviceInfoBean);
						}
					}
				}
			}
		}
		if (debug) {
			LogUtil.i(debug, LogUtil.wrapKeyValue("allRealplayDevice", allRealplayDevice));
		}
		return allRealplayDevice;
	}

	/**
	 * 根据设备ID删除该设备所有通道
	 * 
	 * @param deviceID
	 */
	public synchronized void clearPlayChannelByDeviceId(String deviceID) {
		if(mListChannelInfoBean==null){
			return ;
		}
		synchronized (lock) {
			// The size is read again on each pass, and i-- keeps the element that moves into index
			// i after remove(i) from being skipped.
			for (int i = 0; i < mListChannelInfoBean.size(); i++) {
				ChannelInfoBean channelInfoBean = mListChannelInfoBean.get(i);
				String deviceID1 = channelInfoBean.getDeviceID();
				if (deviceID.equalsIgnoreCase(deviceID1)) {
					mListChannelInfoBean.remove(i);
					i--;
				}
			}
		}
	}

	public List<ChannelInfoBean> getmListChannelInfoBean() {
		// Returns the field itself, not a copy.
		return mListChannelInfoBean;
	}

	/**
	 * 获取当前播放通道的数
	 * 
	 * @return
	 */
	public int getPlayChannelNum() {
		int mChannelNum = mListChannelInfoBean.size();
		return mChannelNum;
	}

	/**
	 * 判断当前通道是否正在实时预览
	 * 
	 * @param channelInfoBean
	 * @return
	 */
	public synchronized boolean isInPlaying(ChannelInfoBean channelInfoBean) {
		synchronized (lock) {
			int size = mListChannelInfoBean.size();
			for (int i = 0; i < size; i++) {
				ChannelInfoBean checkChannel = mListChannelInfoBean.get(i);
				int chanID = checkChannel.getChannel();
				String deviceID = checkChannel.getDeviceID();

				int chanID2 = channelInfoBean.getChannel();
				String deviceID2 = channelInfoBean.getDeviceID();
				// channelInfoBean must be non-null. A match needs the same getChannel() and the
				// same device ID ignoring case.
				if ((chanID == chanID2) && (deviceID.equalsIgnoreCase(deviceID2))) {
					return true;
				} else {
					continue;
				}

			}
			return false;
		}
	}

	/**
	 * 判断当前通道是否正在进行回放
	 * 
	 * @param channelInfoBean
	 * @return
	 */
	public synchronized boolean isInPlayBacking(ChannelInfoBean channelInfoBean, long time) {
		synchronized (lock) {
			int size = mListChannelInfoBean.size();
			for (int i = 0; i < size; i++) {
				ChannelInfoBean checkChannel = mListChannelInfoBean.get(i);
				int chanID = checkChannel.getChannel();
				String deviceID = checkChannel.getDeviceID();

				int chanID2 = channelInfoBean.getChannel();
				String deviceID2 = channelInfoBean.getDeviceID();
				if ((chanID == chanID2) && (deviceID.equalsIgnoreCase(deviceID2))) {
					// On a match the time and speed 9 are written to the argument, not to the
					// stored entry.
					channelInfoBean.setmNowdate(time);
					channelInfoBean.setPlayBackSpeed(9);
					return true;
				} else {
					continue;
				}

			}
			return false;
		}
	}

	/**
	 * 获取正在播放的通道所在的位置
	 * 
	 * @param channelInfoBean
	 * @return
	 */
	public synchronized int isInPlayingIndex(ChannelInfoBean channelInfoBean, boolean isPlayBack) {
		synchronized (lock) {
			int size = mListChannelInfoBean.size();
			for (int i = 0; i < size; i++) {
				ChannelInfoBean checkChannel = mListChannelInfoBean.get(i);
				int chanID = checkChannel.getChannel();
				String deviceID = checkChannel.getDeviceID();

				int chanID2 = channelInfoBean.getChannel();
				String deviceID2 = channelInfoBean.getDeviceID();
				if ((chanID == chanID2) && (deviceID.equalsIgnoreCase(deviceID2))) {
					if (isPlayBack) {
						return checkChannel.getPlayBackIdInGrid();
					} else {
						return checkChannel.getIdInGrid();
					}
				} else {
					continue;
				}

			}
			// No match also gives 0, which looks the same as an entry in slot 0.
			return 0;
		}
	}

	public void clearChannelList() {
		// Locks only the static lock, not this instance.
		synchronized (lock){
			if (mListChannelInfoBean != null) {
				mListChannelInfoBean.clear();
			}
		}
	}

	/**
	 * 删除设备的时候进行判断删除的设备是否在播放
	 * 
	 * @param deviceInfoBean
	 */
	public void deleteDevice(DeviceInfoBean deviceInfoBean) {
		if (deviceInfoBean != null) {
			LogUtil.i(true,LogUtil.wrapKeyValue("deviceInfoBean", deviceInfoBean));
			synchronized (lock){
				// Matches are collected first and removed afterwards, so removing does not shift
				// indices during the scan.
				List<ChannelInfoBean> deleteFile = new ArrayList<ChannelInfoBean>();
				for (int i = 0; i < mListChannelInfoBean.size(); i++) {
					ChannelInfoBean channelInfoBean = mListChannelInfoBean.get(i);
					String deviceID = channelInfoBean.getDeviceID();
					String deviceID1 = deviceInfoBean.getDeviceID();
					if (deviceID.equalsIgnoreCase(deviceID1)) {
						deleteFile.add(channelInfoBean);
					}
				}
				for (int i = 0; i < deleteFile.size(); i++) {
					ChannelInfoBean channelInfoBean1 = deleteFile.get(i);
					mListChannelInfoBean.remove(channelInfoBean1);
				}
			}

		}
	}

	/**
	 * 编辑设备的时候替换设备的参数
	 * 
	 * @param deviceInfoBean
	 */
	public void editDevice(DeviceInfoBean deviceInfoBean) {
		if (deviceInfoBean != null) {
			LogUtil.i(true,LogUtil.wrapKeyValue("deviceInfoBean", deviceInfoBean));
			synchronized (lock){
				for (int i = 0; i < mListChannelInfoBean.size(); i++) {
					ChannelInfoBean channelInfoBean = mListChannelInfoBean.get(i);
					String deviceID = channelInfoBean.getDeviceID();
					String deviceID1 = deviceInfoBean.getDeviceID();
					if (deviceID.equalsIgnoreCase(deviceID1)) {
						// Both stream settings are copied onto every channel of the device,
						// matched by ID ignoring case.
						channelInfoBean.setRealPlayStream(deviceInfoBean.getRealPlayStream());
						channelInfoBean.setPlayBackStream(deviceInfoBean.getPlayBackStream());
						LogUtil.i(true,LogUtil.wrapKeyValue("infoBean", channelInfoBean));
						// Only when getByDVRType() is 0 does the channel name change, and it is
						// set to the device's getN2() value.
						if (channelInfoBean.getByDVRType() == 0) {
							channelInfoBean.getVideoChlDetailInfoBean().setSzChlName(deviceInfoBean.getN2());
						}

					}

				}
			}
		}
	}

	public ChannelInfoBean isInInfoBeanList(int indexNum) {
			// Not locked. Returns the first entry whose live slot equals indexNum, or null.
			if (mListChannelInfoBean != null) {
				for (int i = 0; i < mListChannelInfoBean.size(); i++) {
					ChannelInfoBean channelInfoBean = mListChannelInfoBean.get(i);
					int gridId = channelInfoBean.getIdInGrid();
					if (gridId == -1) {
						// The field is replaced by the result of RealPlayChannelManager's binding,
						// and the loop goes on reading the reassigned field at the next index.
						mListChannelInfoBean = RealPlayChannelManager.getInstance().bindUnBindChannels(mListChannelInfoBean);
					}
					if (channelInfoBean.getIdInGrid() == indexNum) {
						return channelInfoBean;
					}
				}
			}
			return null;
	}


	/**
	 * Numbers the beans in place from from. Example: from 2 and three beans give 2, 3 and 4. It
	 * returns the same list.
	 */
	public static List<ChannelInfoBean> setPlayBackGridsIdIncreaseByFromIndex(List<ChannelInfoBean> channelInfoBeen, int from) {
		int size = channelInfoBeen.size();
		for (int i = 0; i < size; i++) {
			ChannelInfoBean channelInfoBean = channelInfoBeen.get(i);
			channelInfoBean.setPlayBackIdInGrid(from + i);
		}
		return channelInfoBeen;
	}

	/**
	 * Returns the numbers from 0 to max that are missing from num. Example: max 3 and num [0, 3,
	 * -1] give [1, 2]; a max of -1 gives an empty list.
	 */
	public static List<Integer> getLeaveGrideIndexs(int max,List<Integer> num){
		List<Integer> integers = new ArrayList<>();
		for(int i=0;i<max+1;i++){
			integers.add(i);
		}
		integers.removeAll(num);
		LogUtil.i(true, LogUtil.wrapKeyValue("integers",integers));
		return integers;
	}

	/**
	 * Returns the largest value, or 0 for a null or empty list. Example: [-1, -1] gives -1. A null
	 * element throws when it is unboxed.
	 */
	public static int getMaxNumber(List<Integer> num){
		LogUtil.i(true,LogUtil.wrapKeyValue("num",num));
		int max = 0;
		if(num!=null&&num.size()>0) {
			max = num.get(0);
			for (int i=0;i<num.size();i++) {
				Integer integer = num.get(i);
				if (integer> max) {
					max = integer;
				}
			}
		}
		LogUtil.i(true, LogUtil.wrapKeyValue("max",max));
		return max;
	}
}
