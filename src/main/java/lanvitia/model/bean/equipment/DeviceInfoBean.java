/*
 * Holds one device's local connection details (credentials, address and port, stream choices,
 * login state and handles) on top of the cloud record fields it inherits, and derives behaviour
 * flags from those cloud fields. Identity is the device ID compared without regard to case, which
 * equals and hashCode both rely on. updateCloudInfo copies a fresh cloud record onto an existing
 * instance, and share-related fields follow special rules there. getMediaProtocol works out a
 * protocol from the cloud fields, asking DeviceListManager for a shared device's first-generation
 * device and SDKUtil for a version-based choice. getSdkLoginNatInfo packages the cloud credentials
 * for a login.
 */
package lanvitia.model.bean.equipment;

import java.io.Serializable;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import lanvitia.model.bean.cloud.CloudDeviceBean;
import lanvitia.model.bean.cloud.CloudUpgradeInfoBean;
import lanvitia.model.bean.cloud.ShareLimitBean;
import lanvitia.model.bean.custom.DSTBean;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.SDKUtil;

public class DeviceInfoBean extends CloudDeviceBean implements Serializable {

    private int loginType;

    private String uid;

    private String cloudUserName;// 云平台登录用户名
    private String cloudPassWord;// 云平台登录密码

    private String sDevIP;// IP地址
    /**
     * Starts at -1 so that a port that was never set differs from every real port number.
     */
    private int wDevPort = -1;// 端口

    private String deviceID;// 设备ID
    private String sUserName;// 设备登录用户名

    private int realPlayStream = 3;// 预览码流，默认3
    private int playBackStream = 3;// 回放码流，默认3

    private String sPassword;// 设备登录密码

    private int lastError;

    private boolean hasReceivedLoginCallBack;

    /**
     * Created up front, so the getter returns a non-null bean until a caller passes null to the
     * setter.
     */
    private CloudUpgradeInfoBean cloudUpgradeInfoBean = new CloudUpgradeInfoBean();
    private int mLoginStatus = 0;

    /**
     * Sets these strings to "" so their getters return empty text rather than null; getsUserName
     * treats "" as missing and falls back to Du. deviceID is left null here, and hashCode and
     * equals both need it set first.
     */
    public DeviceInfoBean() {
        setsUserName("");
        setsPassword("");
        setsDevIP("");
        setActiveCode("");
        setCloudUserName("");

        setErrorReason("");
    }

    /**
     * equalsIgnoreCase returns false for a null argument, so a bean with no device ID is never a
     * demo device.
     */
    public boolean isDemoDevice() {
        return HttpUrlConstant.DEMO_ID.equalsIgnoreCase(deviceID);
    }


    /**
     * The cast bean's deviceID must not be null, because equalsIgnoreCase is called on it
     * directly.
     */
    @Override
    public boolean equals(Object obj) {
        // 设备ID相同（忽略大小写）即视为同一设备
        if (obj != null && obj instanceof DeviceInfoBean) {
            DeviceInfoBean deviceBean = (DeviceInfoBean) obj;
            if(deviceBean.getDeviceID().equalsIgnoreCase(getDeviceID())){
                return true;
            }
        }
        // 否则交给父类比较
        return super.equals(obj);
    }

    /**
     * Hashes the lower-cased ID, so that IDs that equals treats as the same, such as "AB12" and
     * "ab12", give the same hash; throws NullPointerException while deviceID is null.
     */
    @Override
    public int hashCode() {
        return deviceID.toLowerCase().hashCode();
    }


    /**
     * Copies each cloud field from devInfo onto this bean and leaves the local fields
     * (credentials, login state, handles) unchanged. isFullyUpdate controls only the share end
     * time, the share limit and N2 for shares that did not come from EZView.
     */
    public void updateCloudInfo(DeviceInfoBean devInfo, boolean isFullyUpdate) {
        setSn(devInfo.getSn());
        setN(devInfo.getN());
        setT(devInfo.getT());
        setIp(devInfo.getIp());
        setDp(devInfo.getDp());
        setLi(devInfo.getLi());
        setLot(devInfo.getLot());
        setPl(devInfo.getPl());
        setLp(devInfo.getLp());
        setNp(devInfo.getNp());
        setSi(devInfo.getSi());
        setSf(devInfo.getSf());
        setDt(devInfo.getDt());
        setDu(devInfo.getDu());
        setSo(devInfo.getSo());
        setSip(devInfo.getSip());
        setDip(devInfo.getDip());
        setEk(devInfo.getEk());
        setOs(devInfo.getOs());
        // isShare() reads Sf, which setSf already copied from devInfo above, so this branch
        // follows the incoming share flag; isShareFromEZView is this bean's own field and is never
        // copied.
        if (isShare()) {
            // On a partial update the existing share end time is kept.
            if (isFullyUpdate) {
                setShareEndTime(devInfo.shareEndTime);
            }
            // For EZView shares N2 always follows devInfo; for other shares a partial update
            // leaves both N2 and the share limit as they were.
            if (isShareFromEZView) {
                setN2(devInfo.getN2());
            } else if (isFullyUpdate) {
                if (shareLimitBean == null && devInfo.getShareLimitBean() == null) {
                    // With no share limit on either side, N2 falls back to N. N was already taken
                    // from devInfo above, so this uses the new value.
                    setN2(getN());
                } else {
                    // devInfo's share limit replaces this one even when it is null; for example,
                    // if this bean has a limit and devInfo has none, the limit is cleared and N2
                    // comes from devInfo.
                    setShareLimitBean(devInfo.getShareLimitBean());
                    setN2(devInfo.getN2());
                }
            }
        } else {
            // Devices that are not shared take N2 directly from devInfo, whatever isFullyUpdate
            // is.
            setN2(devInfo.getN2());
        }
        setOrgid(devInfo.getOrgid());
        setSm(devInfo.getSm());
        setEt(devInfo.getEt());
        setKi(devInfo.getKi());
        setLt(devInfo.getLt());
        setAd(devInfo.getAd());
        setKa(devInfo.getKa());
        setAp(devInfo.isAp());
        setMfn(devInfo.getMfn());
        setMft(devInfo.getMft());
        setDvt(devInfo.getDvt());
        setFwv(devInfo.getFwv());
        setSt(devInfo.getSt());
        setSv(devInfo.getSv());
        setCm(devInfo.getCm());
        setDf(devInfo.getDf());
        setLot(devInfo.getLot());
        setCos(devInfo.getCos());
        setFr(devInfo.getFr());
        setVr(devInfo.getVr());
        setWi(devInfo.getWi());
        setWn(devInfo.getWn());
        setFrf(devInfo.getFrf());
        setSrt(devInfo.getSrt());
    }

    @Override
    public String toString() {
        // Begins with the inherited fields from toString2 and then appends this class's connection
        // and state fields.
        return "DeviceInfoBean{" +
                super.toString2() +
                ", loginType=" + loginType +
                ", uid='" + uid + '\'' +
                ", cloudUserName='" + cloudUserName + '\'' +
                ", cloudPassWord='" + cloudPassWord + '\'' +
                ", sDevIP='" + sDevIP + '\'' +
                ", wDevPort=" + wDevPort +
                ", deviceID='" + deviceID + '\'' +
                ", sUserName='" + sUserName + '\'' +
                ", realPlayStream=" + realPlayStream +
                ", playBackStream=" + playBackStream +
                ", lastError=" + lastError +
                ", lUserID=" + lUserID +
                ", byDVRType=" + byDVRType +
                ", mLoginStatus=" + mLoginStatus +
                ", P2PType=" + P2PType +
                ", voiceTalkingHandle=" + voiceTalkingHandle +
                ", autoSDK=" + autoSDK +
                ", mediaProtocol=" + mediaProtocol +
                ", supportNewAPI=" + supportNewAPI +
                ", serailNum='" + serailNum + '\'' +
                ", activeCode='" + activeCode + '\'' +
                ", errorReason='" + errorReason + '\'' +
                ", belongShareDeviceID=" + belongShareDeviceID +
                ", supportFastLAPI=" + supportFastLAPI +
                '}';
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCloudUserName() {
        return cloudUserName;
    }

    public void setCloudUserName(String cloudUserName) {
        this.cloudUserName = cloudUserName;
    }

    public String getCloudPassWord() {
        return cloudPassWord;
    }

    public void setCloudPassWord(String cloudPassWord) {
        this.cloudPassWord = cloudPassWord;
    }

    public String getsDevIP() {
        return sDevIP;
    }

    public void setsDevIP(String sDevIP) {
        this.sDevIP = sDevIP;
    }

    public int getwDevPort() {
        return wDevPort;
    }

    public void setwDevPort(int wDevPort) {
        this.wDevPort = wDevPort;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    /**
     * When the local name is null or empty, returns the part of Du before the first ';'. For
     * example, Du "user1;x" gives "user1", and Du "" gives "". If Du is null, the empty or null
     * local value is returned unchanged.
     */
    public String getsUserName() {
        if (sUserName == null || sUserName.isEmpty()) {
            if(getDu() != null){
                return getDu().split(";")[0];
            }else {
                return sUserName;
            }
        } else {
            return sUserName;
        }
    }

    public void setsUserName(String sUserName) {
        this.sUserName = sUserName;
    }

    public String getsPassword() {
        return sPassword;
    }

    public void setsPassword(String sPassword) {
        this.sPassword = sPassword;
    }

    public int getRealPlayStream() {
        return realPlayStream;
    }

    public void setRealPlayStream(int realPlayStream) {
        this.realPlayStream = realPlayStream;
    }

    public int getPlayBackStream() {
        return playBackStream;
    }

    public void setPlayBackStream(int playBackStream) {
        this.playBackStream = playBackStream;
    }

    public int getLastError() {
        return lastError;
    }

    public void setLastError(int lastError) {
        this.lastError = lastError;
    }

    public boolean isHasReceivedLoginCallBack() {
        return hasReceivedLoginCallBack;
    }

    public void setHasReceivedLoginCallBack(boolean hasReceivedLoginCallBack) {
        this.hasReceivedLoginCallBack = hasReceivedLoginCallBack;
    }

    public CloudUpgradeInfoBean getCloudUpgradeInfoBean() {
        return cloudUpgradeInfoBean;
    }

    public void setCloudUpgradeInfoBean(CloudUpgradeInfoBean cloudUpgradeInfoBean) {
        this.cloudUpgradeInfoBean = cloudUpgradeInfoBean;
    }



    public long getlUserID() {
        return lUserID;
    }

    public void setlUserID(long lUserID) {
        this.lUserID = lUserID;
    }

    private long lUserID;// 登录用户ID

    public int logInfo = -1;

    private int byDVRType = -1;// 设备类型

    private int byIPChanNum;// IP通道数

    public int getByDVRType() {
        return byDVRType;
    }

    public void setByDVRType(int byDVRType) {
        this.byDVRType = byDVRType;
    }

    public int getByIPChanNum() {
        return byIPChanNum;
    }

    public void setByIPChanNum(int byIPChanNum) {
        this.byIPChanNum = byIPChanNum;
    }

    public int getmLoginStatus() {
        return mLoginStatus;
    }

    public void setmLoginStatus(int mLoginStatus) {
        this.mLoginStatus = mLoginStatus;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isAutoSearch() {
        return isAutoSearch;
    }

    public void setAutoSearch(boolean isAutoSearch) {
        this.isAutoSearch = isAutoSearch;
    }

    private boolean isChecked;// 列表多选状态

    private boolean isAutoSearch;// 搜索设备状态

    /**
     * Each bean gets its own ReentrantLock; setLock lets callers swap in a different Lock object.
     */
    private Lock lock = new ReentrantLock();

    private boolean isAdd = false;

    private int voiceTalkingHandle = -1;// 语音对讲句柄

    public Lock getLock() {
        return lock;
    }

    public void setLock(Lock lock) {
        this.lock = lock;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public int getVoiceTalkingHandle() {
        return voiceTalkingHandle;
    }

    public void setVoiceTalkingHandle(int voiceTalkingHandle) {
        this.voiceTalkingHandle = voiceTalkingHandle;
    }

    /**
     * getMediaProtocol makes its automatic choice only while this is 1; any other value returns
     * the stored mediaProtocol whenever St is set and the device is not VMS.
     */
    private int autoSDK = 1;

    public int getAutoSDK() {
        return autoSDK;
    }

    public void setAutoSDK(int autoSDK) {
        this.autoSDK = autoSDK;
    }

    /**
     * Acts as a cached result: getMediaProtocol overwrites it on most branches, so a value from
     * setMediaProtocol is kept only on the branches that assign nothing.
     */
    private int mediaProtocol = 0;

    private int lastProtocol;

    /**
     * With St set: a VMS device gives 2; otherwise, when autoSDK is 1, a nonzero Df or cloud
     * playback support gives 1, and anything else goes to SDKUtil. With St null, a nonzero Df
     * gives 1. For example, St set, not VMS, autoSDK 1, Df 0 and Cos 2 give 1 through
     * isSupportCloudPlayBack.
     */
    public int getMediaProtocol() {
        if (getSt() != null) {
            if (isVMSFromCloud()) {
                mediaProtocol = 2;
            } else if (autoSDK == 1) {
                if (getDf() != 0 ||isSupportCloudPlayBack()) {
                    mediaProtocol = 1;
                } else {
                    int dvrType = getByDVRType();
                    if (isShare() && !isShareFromEZView() && getShareLimitBean() == null) {// 分享设备且没有授权信息时，取第一代设备的dvr type
                        // If the first-generation device is not in the list, the bean's own DVR
                        // type is used.
                        DeviceInfoBean firstGenerationBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(getBelongShareDeviceID());
                        if(firstGenerationBean != null){
                            dvrType = firstGenerationBean.getByDVRType();
                        }
                    }
                    mediaProtocol = SDKUtil.chooseSDKByVersion(dvrType, getSt(), getSv());
                }
            }
        } else if (getDf() != 0) {
            mediaProtocol = 1;
        }
        return mediaProtocol;
    }

    public void setMediaProtocol(int mediaProtocol) {
        this.mediaProtocol = mediaProtocol;
    }

    public boolean isNodeChecked() {
        return isNodeChecked;
    }

    public void setNodeChecked(boolean isNodeChecked) {
        this.isNodeChecked = isNodeChecked;
    }

    public boolean isNodeExpand() {
        return isNodeExpand;
    }

    public void setNodeExpand(boolean isNodeExpand) {
        this.isNodeExpand = isNodeExpand;
    }

    public boolean isDetect() {
        return isDetect;
    }

    public void setDetect(boolean isDetect) {
        this.isDetect = isDetect;
    }

    private boolean supportNewAPI;
    private String serailNum;
    private boolean isNodeChecked;
    private boolean isNodeExpand;
    private boolean isDetect;

    public boolean isSupportNewAPI() {
        return supportNewAPI;
    }

    public void setSupportNewAPI(boolean supportNewAPI) {
        this.supportNewAPI = supportNewAPI;
    }

    private boolean distributedOldUpdated;

    public boolean isDistributedOldUpdated() {
        return distributedOldUpdated;
    }

    public void setDistributedOldUpdated(boolean distributedOldUpdated) {
        this.distributedOldUpdated = distributedOldUpdated;
    }

    /**
     * Starts true for a new bean.
     */
    private boolean isFirstLogin = true;//首次连接

    public boolean isFirstLogin() {
        return isFirstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        isFirstLogin = firstLogin;
    }

    public String getSerailNum() {
        return serailNum;
    }

    public void setSerailNum(String serailNum) {
        this.serailNum = serailNum;
    }

    private String activeCode;//激活方式的验证码
    private String errorReason;//设备连接失败的原因
    private boolean accountModify;

    public String getActiveCode() {
        return activeCode;
    }

    public void setActiveCode(String activeCode) {
        this.activeCode = activeCode;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }

    private boolean isListExpand;

    public boolean isListExpand() {
        return isListExpand;
    }

    public void setListExpand(boolean listExpand) {
        isListExpand = listExpand;
    }

    public ShareLimitBean getShareLimitBean() {
        return shareLimitBean;
    }

    public void setShareLimitBean(ShareLimitBean shareLimitBean) {
        this.shareLimitBean = shareLimitBean;
    }

    private ShareLimitBean shareLimitBean;
    private String belongShareDeviceID; //分享设备对应的第一代设备ID

    public String getBelongShareDeviceID() {
        return belongShareDeviceID;
    }

    public void setBelongShareDeviceID(String belongShareDeviceID) {
        this.belongShareDeviceID = belongShareDeviceID;
    }

    public int getLastProtocol() {
        return lastProtocol;
    }

    public void setLastProtocol(int lastProtocol) {
        this.lastProtocol = lastProtocol;
    }

    public boolean isShareFromEZView() {
        return isShareFromEZView;
    }

    public void setShareFromEZView(boolean shareFromEZView) {
        isShareFromEZView = shareFromEZView;
    }

    private boolean isShareFromEZView;//是否为EZView的分享设备

    private boolean isQuickDevice ;
    private String quickDeviceService;

    public boolean isQuickDevice() {
        return isQuickDevice;
    }

    public void setQuickDevice(boolean quickDevice) {
        isQuickDevice = quickDevice;
    }

    public String getQuickDeviceService() {
        return quickDeviceService;
    }

    public void setQuickDeviceService(String quickDeviceService) {
        this.quickDeviceService = quickDeviceService;
    }

    /**
     * The field is a primitive boolean, so the getter autoboxes it and the setter unboxes its
     * argument; passing null throws NullPointerException.
     */
    public Boolean isAccountModify() {
        return accountModify;
    }

    public void setAccountModify(Boolean accountModify) {
        this.accountModify = accountModify;
    }

    /**
     * Builds a new bean on each call from the cloud credentials, the device name N and the server
     * URL Ki, with a fixed 15-second T2U timeout.
     */
    public SdkLoginNatInfoBean getSdkLoginNatInfo() {
        SdkLoginNatInfoBean loginInfoBean = new SdkLoginNatInfoBean();
        loginInfoBean.szCloudUsername = getCloudUserName(); // 云平台登录用户名
        loginInfoBean.szCloudPassword = getCloudPassWord(); // 云平台登录密码
        loginInfoBean.szDeviceName = getN(); // 需要连接的设备
        loginInfoBean.szServerUrl = getKi();// 服务器URL
        loginInfoBean.iT2UTimeout = 15;// T2U连接超时时间，单位秒
        return loginInfoBean;
    }

    /**
     * Cos values 2 to 5 count as cloud playback; together with isSupportCloudAlarm, 3 and 5 give
     * both, 1 gives alarm only, and 2 and 4 give playback only.
     */
    public boolean isSupportCloudPlayBack() {
        return getCos() == 2||
                getCos() == 3||
                getCos() == 4||
                getCos() == 5;
    }


    public boolean isSupportCloudAlarm() {
        return getCos() == 1||
                getCos() == 3||
                getCos() == 5;
    }

    /**
     * True if T contains "vms" or "unicorn", Dvt is exactly "2", or St contains "vms". The T and
     * St checks ignore case, and each field is null-checked before use.
     */
    public boolean isVMSFromCloud() {
        if (getT() != null && (getT().toLowerCase().contains("vms") ||getT().toLowerCase().contains("unicorn")) || (getDvt() != null &&getDvt().equals("2") || (getSt() != null && getSt().toLowerCase().contains("vms")))) {
            return true;
        } else {
            return false;
        }
    }

    private String timeZone;

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Dvt "100" marks a doorbell, but a shared device counts only when the share did not come from
     * EZView.
     */
    public boolean isDoorbell() {
        if (getDvt() != null && getDvt().equals("100")) {
            if(isShare()){
                return !isShareFromEZView;
            }else{
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Needs Sf to be exactly "true" (case-sensitive), so "TRUE" and null both give false.
     */
    public boolean isShare() {
        return getSf() != null&& (getSf().equals("true"));
    }

    private boolean supportFastLAPI=false;
    public boolean getSupportFastLAPI() {
        return supportFastLAPI;
    }

    public void setSupportFastLAPI(boolean supportFastLAPI) {
        this.supportFastLAPI = supportFastLAPI;
    }

    /**
     * Only an Frf of 1 counts.
     */
    public boolean isSupportFastTalk(){
        return getFrf() == 1;
    }

    private  DSTBean dst;

    public DSTBean getDst() {
        return dst;
    }

    public void setDst(DSTBean dst) {
        this.dst = dst;
    }


    private String digestNonceInfoSave;



    public void setDigestNonceInfoSave(String digestNonceInfoSave) {
        this.digestNonceInfoSave = digestNonceInfoSave;
    }

    public String getDigestNonceInfoSave() {
        return digestNonceInfoSave;
    }


    private int P2PType = -1;

    public int getP2PType() {
        return P2PType;
    }

    public void setP2PType(int p2PType) {
        P2PType = p2PType;
    }

    public long getShareEndTime() {
        return shareEndTime;
    }

    public void setShareEndTime(long shareEndTime) {
        this.shareEndTime = shareEndTime;
    }

    /**
     * Written by updateCloudInfo only on a full update of a shared device.
     */
    private long shareEndTime;
    private int localSortValue;
    private int mixSortValue;

    public int getLocalSortValue() {
        return localSortValue;
    }

    public void setLocalSortValue(int localSortValue) {
        this.localSortValue = localSortValue;
    }

    public int getMixSortValue() {
        return mixSortValue;
    }

    public void setMixSortValue(int mixSortValue) {
        this.mixSortValue = mixSortValue;
    }

    /**
     * Dvt "10" or "4" marks access control; comparing from the constant side makes a null Dvt give
     * false.
     */
    public boolean isAccessControl() {
        return String.valueOf(10).equals(getDvt()) || String.valueOf(4).equals(getDvt());
    }
}
