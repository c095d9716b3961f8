/*
 * Holds the state of one video channel of a device across live view, playback, voice talk and
 * local recording. This covers stream handles, chosen stream types, grid slot positions, the
 * playback timeline ruler and search window, the queried record list and per-channel capability
 * beans. A channel is identified by deviceID plus the channel index held in the nested
 * VideoChlDetailInfoBean; equals, hashCode and getKey all build on that pair. The device-level
 * checks look up the owning DeviceInfoBean in the DeviceListManager singleton on every call, so
 * their answers follow whatever that manager holds at the moment. Two setters, setRealPlayStream
 * and setPlayBackIdInGrid, also update other state, so callers should go through them rather than
 * assume plain assignment.
 */
package lanvitia.model.bean.equipment;

import com.uniarch.mobile.phone.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.cloud.CloudUpgradeInfoBean;
import lanvitia.model.bean.custom.ImageEnhanceBean;
import lanvitia.model.bean.custom.ImageEnhanceCapBean;
import lanvitia.model.bean.custom.RecordBean;
import lanvitia.model.bean.lapi.PTZ.PTZPlanPatrolInfoBean;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.ScreenUtil;

public class ChannelInfoBean implements Serializable {

	/**
	 * Stream handles start at -1, the value they hold until a handle is stored; live, playback,
	 * RTSP and CDN each keep their own handle.
	 */
	private long realPlayUlStreamHandle = -1;

	private long playBackUlStreamHandle = -1;

    private long rtspUlStreamHandle = -1;
    private long cdnUlStreamHandle = -1;
	private String deviceID;
	
    /**
     * Starts equal to lastRealPlayStream (both 3), so the first setRealPlayStream call with a
     * different value records 3 as the previous stream.
     */
    private int realPlayStream = 3;	
	private int doorbellCallLiveStream = 2;
    private int playBackStream = 3;	
	private int playBackGridSize = 2;	
	private int idInGrid = -1;
	private int playBackIdInGrid = -1;
	/**
	 * lock, rtspLock and cdnLock each start as their own distinct zero-length array and carry no
	 * data; toString prints lock as "[]" while it still holds the initial array.
	 */
	private byte[] lock = new byte[0];

    private byte[] rtspLock = new byte[0];
    private byte[] cdnLock = new byte[0];

    private int byDVRType = -1;
	private boolean isRecording = false;
	private boolean isPlayBackRecording = false;
	private boolean isSpeaking = false;
	private boolean isVoiceTalking = false;
	private boolean isPlayBackSpeaking = false;
	private boolean isUseZoom = false;
	private long mRecordTime = -1;
	private String mRecordPath = "";
    /**
     * Public field with plain accessors; reads and writes through either path see the same value.
     */
    public int recordLocation = 0; //录像保存位置
	public void setRecordLocation(int recordLocation){
	    this.recordLocation = recordLocation;
    }

    public int getRecordLocation(){
	    return this.recordLocation;
    }

    /**
     * The accessors are named Playback while the field is named playEventTypeValue; both refer to
     * this single int.
     */
    public int playEventTypeValue = 0;
    public void setPlaybackEventTypeValue(int value){
        this.playEventTypeValue = value;
    }
    public int getPlaybackEventTypeValue(){
        return this.playEventTypeValue;
    }

	private CloudUpgradeInfoBean cloudUpgradeInfoBean;
	private VideoChlDetailInfoBean videoChlDetailInfoBean;
	private boolean isChecked;
	private int lastRealPlayStream = 3;
	private boolean hasChangeStream = false;	//换流成功标志位
	private int lastError = -1;					//最后一次播放出错的错误码
	private boolean isEmpty = false;
	private ArrayList<RecordBean> recordBeanList;
	private long mNowdate;		//获得本地时间参考点

    private long rightFileStartTime;//这次要返回的开始时间点（单位：秒）
    private boolean isPlayBackBlankFileJump;//是否处于回放且碰到空白点需要跳过的阶段
    private boolean isRealplayPause;//是否处于暂停状态

	private int  mSpaceDistanceSeconds = 60;	//时间刻度尺刻度间隔时间（单位：秒）
	/**
	 * Computed when the object is created, from the screen width of the running application
	 * divided by 8. For example, a 1080 px wide screen gives 135.0 px per ruler tick. The
	 * application instance must therefore exist before any bean is constructed.
	 */
	private float mRulerSpace = ScreenUtil.getScreenWidth(CustomApplication.getInstance()) / 8.0F;  //时间刻度尺刻度大小
    /**
     * Holds a view resource id for the 1x speed control, not a numeric speed, so comparisons must
     * be made against R.id values.
     */
    private int  playBackSpeed = R.id.play_back_speed_one;
    private int  mLastPlayTime;																	//未拖动时滑条的时间（单位：秒）
    private boolean pauseIsChecked;
    private boolean mPlayBackQueryFailed = true;		//用于记录当前回放查询是否失败的标志位

    /**
     * Both ends of the drag search window start at 0 and are reset to 0 again in the constructor.
     */
    private long lBeginSearchTime = 0;                                                                   //当前拖动查询的时间
    private long lEndSearchTime = 0;                                                                   //当前拖动查询的时间
    private long lastTimeEndSearchTime;                                                                  //上次查询的结束时间
    private boolean isStopPlayFastSpeedGrid;                                                             //快速查询时,另外一个未点及播放的窗口是否停快放
	private boolean isNodeChecked = false; // 节点是否被选中 
	private boolean isLAPISearchRecordSuccess; //用于标记 录像是否查询成功 
	private int rulerViewUpdateTime;
	private boolean playbackNeedSkip = false;	
	private boolean channelNodeLoginStatus;
	private boolean isVisible;//通道是否可见（用于分组局域网设备）

    /**
     * Five event-type filter flags, all enabled by default; the array is shared by reference
     * through its accessors.
     */
    private boolean[] playEventType = { true, true, true, true,true };
    private boolean isSupportPreset = false;

    private boolean isCruise = false;

    private PTZPlanPatrolInfoBean planPatrolInfo ;

    private ImageEnhanceCapBean imageEnhanceCapBean ;
    private ImageEnhanceBean imageEnhanceBean ;

	/**
	 * Creates fresh nested beans and an empty record list, so getChannel and setPlayBackIdInGrid
	 * work on a new bean without null checks.
	 */
	public ChannelInfoBean(){
		idInGrid = -1;
		playBackIdInGrid = -1;
		videoChlDetailInfoBean = new VideoChlDetailInfoBean();
		cloudUpgradeInfoBean = new CloudUpgradeInfoBean();
		// mNowdate is stored in whole seconds since the epoch, matching the second-based time
		// fields used for playback.
		mNowdate = System.currentTimeMillis()/1000;
		recordBeanList = new ArrayList<RecordBean>();
        playBackSpeed =  R.id.play_back_speed_one;
        mPlayBackQueryFailed =  true;
        lBeginSearchTime = 0; 
        lEndSearchTime = 0;
	}

	/**
	 * Delegates to the nested detail bean, so the channel number changes whenever that bean is
	 * replaced or its index is updated.
	 */
	public int getChannel() {
		return getVideoChlDetailInfoBean().getDwChlIndex();
	}

	/**
	 * Two beans are equal when their device IDs match ignoring case and their channel indexes are
	 * the same. For example, "abc"/2 equals "ABC"/2. In every other case the result falls back to
	 * Object identity.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof ChannelInfoBean) {
			ChannelInfoBean bean = (ChannelInfoBean) o;
			if (bean.getDeviceID().equalsIgnoreCase(deviceID)
					&& bean.getChannel() == getChannel()) {
				return true;
			}
		}
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		// Lower-casing the ID keeps the hash consistent with the case-insensitive equals. The
		// channel only sets the sign: channels 1 and 2 of one device share a hash and are told
		// apart by equals, while a negative channel negates it. deviceID must be non-null here,
		// since toLowerCase is called on it.
		int hashCode = deviceID.toLowerCase().hashCode() * (getChannel() >= 0 ? 1 : -1);
		return hashCode;
	}

	// 判断为体验设备
	public boolean isDemoDevice() {
		// A bean whose ID is not yet set is treated as a normal device rather than failing.
		if (deviceID == null) return false;
		return deviceID.equals(HttpUrlConstant.DEMO_ID);
	}
	
	/**
	 * Looks the device up by ID on every call instead of caching it, so the result reflects the
	 * manager's current list.
	 */
	public DeviceInfoBean getDeviceInfoBean(){
		return DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(deviceID);
	}

	@Override
	public String toString() {
		// Only part of the state is printed. The RTSP and CDN handles and locks, the search
		// window, the record list and the capability beans are left out.
		return "ChannelInfoBean{" +
			"realPlayUlStreamHandle=" + realPlayUlStreamHandle +
			", playBackUlStreamHandle=" + playBackUlStreamHandle +
			", deviceID='" + deviceID + '\'' +
			", realPlayStream=" + realPlayStream +
			", playBackStream=" + playBackStream +
			", playBackGridSize=" + playBackGridSize +
			", idInGrid=" + idInGrid +
			", playBackIdInGrid=" + playBackIdInGrid +
			", lock=" + Arrays.toString(lock) +
			", byDVRType=" + byDVRType +
			", isRecording=" + isRecording +
			", isPlayBackRecording=" + isPlayBackRecording +
			", isSpeaking=" + isSpeaking +
			", isVoiceTalking=" + isVoiceTalking +
			", isPlayBackSpeaking=" + isPlayBackSpeaking +
			", isUseZoom=" + isUseZoom +
			", mRecordTime=" + mRecordTime +
			", mRecordPath='" + mRecordPath + '\'' +
			", isChecked=" + isChecked +
			", lastRealPlayStream=" + lastRealPlayStream +
			", hasChangeStream=" + hasChangeStream +
			", lastError=" + lastError +
			", isEmpty=" + isEmpty +
			", mNowdate=" + mNowdate +
			", mSpaceDistanceSeconds=" + mSpaceDistanceSeconds +
			", mRulerSpace=" + mRulerSpace +
			", playBackSpeed=" + playBackSpeed +
			", mLastPlayTime=" + mLastPlayTime +
			", pauseIsChecked=" + pauseIsChecked +
			", mPlayBackQueryFailed=" + mPlayBackQueryFailed +
			", isNodeChecked=" + isNodeChecked +
			", rulerViewUpdateTime=" + rulerViewUpdateTime +
			", playbackNeedSkip=" + playbackNeedSkip +
			", channelNodeLoginStatus=" + channelNodeLoginStatus +
			", isVisible=" + isVisible +
			'}';
	}

	public long getRealPlayUlStreamHandle() {
		return realPlayUlStreamHandle;
	}
	
	public void setRealPlayUlStreamHandle(long realPlayUlStreamHandle) {
		this.realPlayUlStreamHandle = realPlayUlStreamHandle;
	}
	
	public long getPlayBackUlStreamHandle() {
		return playBackUlStreamHandle;
	}
	
	public void setPlayBackUlStreamHandle(long playBackUlStreamHandle) {
		this.playBackUlStreamHandle = playBackUlStreamHandle;
	}
	
	public String getDeviceID() {
		return deviceID;
	}
	
	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}
	
	public int getRealPlayStream() {
		return realPlayStream;
	}
	
	/**
	 * Only a real change is recorded. If the stream is 3 and is set to 2, lastRealPlayStream
	 * becomes 3 and hasChangeStream becomes true. Setting 2 again leaves both untouched. The flag
	 * is never cleared here; callers reset it with setHasChangeStream(false).
	 */
	public void setRealPlayStream(int realPlayStream) {
        if (this.realPlayStream != realPlayStream) {
            this.lastRealPlayStream = this.realPlayStream;
            hasChangeStream = true;
        }
		this.realPlayStream = realPlayStream;
	}
	
	public int getPlayBackStream() {
		return playBackStream;
	}
	
	public void setPlayBackStream(int playBackStream) {
		this.playBackStream = playBackStream;
	}
	
	public int getPlayBackGridSize() {
		return playBackGridSize;
	}
	
	public void setPlayBackGridSize(int playBackGridSize) {
		this.playBackGridSize = playBackGridSize;
	}
	
	public int getIdInGrid() {
		return idInGrid;
	}
	
	public void setIdInGrid(int idInGrid) {
		this.idInGrid = idInGrid;
	}
	
	public int getPlayBackIdInGrid() {
		return playBackIdInGrid;
	}
	
	/**
	 * Pushes the new slot index into every RecordBean already in the list, so records stay tagged
	 * with the grid slot they play in. A list set later through setRecordBeanList is not retagged
	 * until this method runs again.
	 */
	public void setPlayBackIdInGrid(int playBackIdInGrid) {
		this.playBackIdInGrid = playBackIdInGrid;
		
		if(recordBeanList != null && recordBeanList.size() > 0){
			for (int i = 0; i < recordBeanList.size(); i++) {
				recordBeanList.get(i).setPosition(playBackIdInGrid);
			}
		}
		
	}
	
	/**
	 * Returns the stored array itself rather than a copy, so any code working with the lock gets
	 * the same object.
	 */
	public byte[] getLock(){
		return lock;
	}
	
	public void setLock(byte[] lock){
		this.lock = lock;
	}
	
	public int getByDVRType() {
		return byDVRType;
	}
	
	public void setByDVRType(int byDVRType) {
		this.byDVRType = byDVRType;
	}
	
	public boolean isRecording() {
		return isRecording;
	}
	
	public void setRecording(boolean isRecording) {
		this.isRecording = isRecording;
	}
	
	public boolean isPlayBackRecording() {
		return isPlayBackRecording;
	}
	
	public void setPlayBackRecording(boolean isPlayBackRecording) {
		this.isPlayBackRecording = isPlayBackRecording;
	}
	
	public boolean isSpeaking() {
		return isSpeaking;
	}
	
	public void setSpeaking(boolean isSpeaking) {
		this.isSpeaking = isSpeaking;
	}
	
    public boolean isVoiceTalking() {
        return isVoiceTalking;
    }
    
    public void setVoiceTalking(boolean isVoiceTalking) {
        this.isVoiceTalking = isVoiceTalking;
    }

	public boolean isPlayBackSpeaking() {
		return isPlayBackSpeaking;
	}

	public void setPlayBackSpeaking(boolean isPlayBackSpeaking) {
		this.isPlayBackSpeaking = isPlayBackSpeaking;
	}

	public boolean isUseZoom() {
		return isUseZoom;
	}

	public void setUseZoom(boolean isUseZoom) {
		this.isUseZoom = isUseZoom;
	}
	
	public long getmRecordTime() {
		return mRecordTime;
	}

	public void setmRecordTime(long mRecordTime) {
		this.mRecordTime = mRecordTime;
	}

	public String getmRecordPath() {
		return mRecordPath;
	}

	public void setmRecordPath(String mRecordPath) {
		this.mRecordPath = mRecordPath;
	}

	public CloudUpgradeInfoBean getCloudUpgradeInfoBean() {
		return cloudUpgradeInfoBean;
	}

	public void setCloudUpgradeInfoBean(CloudUpgradeInfoBean cloudUpgradeInfoBean) {
		this.cloudUpgradeInfoBean = cloudUpgradeInfoBean;
	}

	public VideoChlDetailInfoBean getVideoChlDetailInfoBean() {
		return videoChlDetailInfoBean;
	}

	public void setVideoChlDetailInfoBean(
			VideoChlDetailInfoBean videoChlDetailInfoBean) {
		this.videoChlDetailInfoBean = videoChlDetailInfoBean;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
	public int getLastRealPlayStream() {
		return lastRealPlayStream;
	}

	public void setLastRealPlayStream(int lastRealPlayStream) {
		this.lastRealPlayStream = lastRealPlayStream;
	}
	
	public boolean isHasChangeStream() {
		return hasChangeStream;
	}

	public void setHasChangeStream(boolean hasChangeStream) {
		this.hasChangeStream = hasChangeStream;
	}

	public int getLastError() {
		return lastError;
	}

	public void setLastError(int lastError) {
		this.lastError = lastError;
	}

	public boolean isEmpty() {
		return isEmpty;
	}

	public void setEmpty(boolean isEmpty) {
		this.isEmpty = isEmpty;
	}
	
	public ArrayList<RecordBean> getRecordBeanList() {
		return recordBeanList;
	}

	/**
	 * Accepts null; setPlayBackIdInGrid checks for null and skips the retagging in that case.
	 */
	public void setRecordBeanList(ArrayList<RecordBean> recordBeanList) {
		this.recordBeanList = recordBeanList;
	}
	
	public long getmNowdate() {
		return mNowdate;
	}

	public void setmNowdate(long mNowdate) {
		this.mNowdate = mNowdate;
	}
	
	public int getmSpaceDistanceSeconds() {
		return mSpaceDistanceSeconds;
	}

	public void setmSpaceDistanceSeconds(int mSpaceDistanceSeconds) {
		this.mSpaceDistanceSeconds = mSpaceDistanceSeconds;
	}

	public float getmRulerSpace() {
		return mRulerSpace;
	}

	public void setmRulerSpace(float mRulerSpace) {
		this.mRulerSpace = mRulerSpace;
	}

	public int getPlayBackSpeed() {
		return playBackSpeed;
	}

	public void setPlayBackSpeed(int playBackSpeed) {
		this.playBackSpeed = playBackSpeed;
	}

	public int getmLastPlayTime() {
		return mLastPlayTime;
	}

	public void setmLastPlayTime(int mLastPlayTime) {
		this.mLastPlayTime = mLastPlayTime;
	}

	public boolean isPauseIsChecked() {
		return pauseIsChecked;
	}

	public void setPauseIsChecked(boolean pauseIsChecked) {
		this.pauseIsChecked = pauseIsChecked;
	}

	public boolean ismPlayBackQueryFailed() {
		return mPlayBackQueryFailed;
	}

	public void setmPlayBackQueryFailed(boolean mPlayBackQueryFailed) {
		this.mPlayBackQueryFailed = mPlayBackQueryFailed;
	}

	public boolean isNodeChecked() {
		return isNodeChecked;
	}

	public void setNodeChecked(boolean isNodeChecked) {
		this.isNodeChecked = isNodeChecked;
	}
	
	
	
	public int getRulerViewUpdateTime() {
		return rulerViewUpdateTime;
	}

	public void setRulerViewUpdateTime(int rulerViewUpdateTime) {
		this.rulerViewUpdateTime = rulerViewUpdateTime;
	}

	public boolean isPlaybackNeedSkip() {
		return playbackNeedSkip;
	}

	public void setPlaybackNeedSkip(boolean playbackNeedSkip) {
		this.playbackNeedSkip = playbackNeedSkip;
	}

	public boolean isChannelNodeLoginStatus() {
		return channelNodeLoginStatus;
	}

	public void setChannelNodeLoginStatus(boolean channelNodeLoginStatus) {
		this.channelNodeLoginStatus = channelNodeLoginStatus;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}
	

	public boolean isRealplayPause() {
		return isRealplayPause;
	}

	public void setRealplayPause(boolean isRealplayPause) {
		this.isRealplayPause = isRealplayPause;
	}
	

    public boolean isPlayBackBlankFileJump() {
        return isPlayBackBlankFileJump;
    }

    public void setPlayBackBlankFileJump(boolean isPlayBackBlankFileJump) {
        this.isPlayBackBlankFileJump = isPlayBackBlankFileJump;
    }

    public long getRightFileStartTime() {
        return rightFileStartTime;
    }

    public void setRightFileStartTime(long rightFileStartTime) {
        this.rightFileStartTime = rightFileStartTime;
    }

    public boolean isStopPlayFastSpeedGrid() {
        return isStopPlayFastSpeedGrid;
    }

    public void setStopPlayFastSpeedGrid(boolean isStopPlayFastSpeedGrid) {
        this.isStopPlayFastSpeedGrid = isStopPlayFastSpeedGrid;
    }

    public long getlBeginSearchTime() {
        return lBeginSearchTime;
    }
   
    public void setlBeginSearchTime(long lBeginSearchTime) {
        this.lBeginSearchTime = lBeginSearchTime;
    }
   
    public long getlEndSearchTime() {
        return lEndSearchTime;
    }
   
    public void setlEndSearchTime(long lEndSearchTime) {
        this.lEndSearchTime = lEndSearchTime;
    }

    /**
     * @return the lastTimeEndSearchTime
     */
    public long getLastTimeEndSearchTime() {
        return lastTimeEndSearchTime;
    }

    /**
     * @param lastTimeEndSearchTime the lastTimeEndSearchTime to set
     */
    public void setLastTimeEndSearchTime(long lastTimeEndSearchTime) {
        this.lastTimeEndSearchTime = lastTimeEndSearchTime;
    }

    /**
     * Builds a key such as "ABC-3" from the device ID and channel index. Unlike equals, this is
     * case-sensitive, so "abc" and "ABC" give different keys.
     */
    public String getKey() {
        return getDeviceID() + "-" + getVideoChlDetailInfoBean().getDwChlIndex();
    }

    /**
     * Returns false when the device is not found or its login type is not 1.
     */
    public boolean isSupportCDN() {
        DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(getDeviceID());

        if (deviceInfoBean == null || deviceInfoBean.getLoginType() != 1) return false;

        boolean isSupport = false;

        // For byDVRType 0, a non-zero Df alone allows CDN. For any other type, the channel's
        // allowDistribution must also be non-zero. For example, Df 1 with allowDistribution 0
        // gives true for type 0 and false otherwise.
        if (deviceInfoBean.getByDVRType() == 0) {
            if (deviceInfoBean.getDf() != 0) isSupport = true;
        } else {
            if (deviceInfoBean.getDf() != 0 && getVideoChlDetailInfoBean().getAllowDistribution() != 0) isSupport = true;
        }

        return isSupport;
    }

    /**
     * Returns false when the device is not in the manager.
     */
    public boolean isIPCDevice() {
        DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(getDeviceID());

        if (deviceInfoBean == null) return false;

        // When the device is shared and isShareFromEZView() is false, the result is true only if a
        // share limit bean exists with ch 0 and byDVRType is 0.
        if (deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView()) {
            if (deviceInfoBean.getShareLimitBean() != null && deviceInfoBean.getShareLimitBean().getCh() == 0 && deviceInfoBean.getByDVRType() == 0) {
                return true;
            } else {
                return false;
            }
        } else {
            // For devices that are not shared, or whose share comes through isShareFromEZView(),
            // byDVRType 0 counts unless the ID is the demo device.
            if (deviceInfoBean.getByDVRType() == 0) {
                if (isDemoDevice()) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * 判断是否是家用NVR
     */
    public boolean isHNVR() {
        // Returns false when the device is not found in the manager.
        DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(getDeviceID());
        if (deviceInfoBean == null) return false;

        String swVersion = deviceInfoBean.getFwv();
        boolean isHNVR = false;
        // Because && binds tighter than ||, this reads as (firmware non-null and containing the
        // marker) or dvt equal to "3" ignoring case. Writing the literal first means a null dvt
        // simply compares false.
        if (swVersion != null && swVersion.contains("B35") || "3".equalsIgnoreCase(deviceInfoBean.getDvt())) {
            isHNVR = true;
        }
        return isHNVR;
    }

    public byte[] getRtspLock() {
        return rtspLock;
    }

    public void setRtspLock(byte[] rtspLock) {
        this.rtspLock = rtspLock;
    }

    public byte[] getCdnLock() {
        return cdnLock;
    }

    public void setCdnLock(byte[] cdnLock) {
        this.cdnLock = cdnLock;
    }

    public long getRtspUlStreamHandle() {
        return rtspUlStreamHandle;
    }

    public void setRtspUlStreamHandle(long rtspUlStreamHandle) {
        this.rtspUlStreamHandle = rtspUlStreamHandle;
    }

    public long getCdnUlStreamHandle() {
        return cdnUlStreamHandle;
    }

    public void setCdnUlStreamHandle(long cdnUlStreamHandle) {
        this.cdnUlStreamHandle = cdnUlStreamHandle;
    }

    /**
     * Starts at 2, separate from realPlayStream (3), and its setter does not touch
     * lastRealPlayStream or hasChangeStream.
     */
    public int getDoorbellCallLiveStream() {
        return doorbellCallLiveStream;
    }

    public void setDoorbellCallLiveStream(int doorbellCallLiveStream) {
        this.doorbellCallLiveStream = doorbellCallLiveStream;
    }

    /**
     * Stores the caller's array reference, so later changes to that array show up here as well.
     */
    public void setPlaybackEventType(boolean[] playEventType){
        this.playEventType = playEventType;
    }

    public boolean[] getPlaybackEventType() {
        return playEventType;
    }

    public void setLAPISearchRecordSuccess(boolean isLAPISearchRecordSuccess) {
        this.isLAPISearchRecordSuccess = isLAPISearchRecordSuccess;
    }

    /**
     * Defaults to false until a record search result is stored.
     */
    public boolean getLAPISearchRecordSuccess(){
        return this.isLAPISearchRecordSuccess;
    }

    public boolean isCruise() {
        return isCruise;
    }

    public void setCruise(boolean cruise) {
        isCruise = cruise;
    }

    /**
     * Both PTZ flags default to false, and planPatrolInfo stays null until set.
     */
    public boolean isSupportPreset() {
        return isSupportPreset;
    }

    public void setSupportPreset(boolean supportPreset) {
        isSupportPreset = supportPreset;
    }

    public PTZPlanPatrolInfoBean getPlanPatrolInfo() {
        return planPatrolInfo;
    }

    public void setPlanPatrolInfo(PTZPlanPatrolInfoBean planPatrolInfo) {
        this.planPatrolInfo = planPatrolInfo;
    }

    /**
     * The image enhancement beans are not created in the constructor and stay null until set,
     * unlike the detail and upgrade beans.
     */
    public ImageEnhanceCapBean getImageEnhanceCapBean() {
        return imageEnhanceCapBean;
    }

    public void setImageEnhanceCapBean(ImageEnhanceCapBean imageEnhanceCapBean) {
        this.imageEnhanceCapBean = imageEnhanceCapBean;
    }

    public ImageEnhanceBean getImageEnhanceBean() {
        return imageEnhanceBean;
    }

    public void setImageEnhanceBean(ImageEnhanceBean imageEnhanceBean) {
        this.imageEnhanceBean = imageEnhanceBean;
    }
}
