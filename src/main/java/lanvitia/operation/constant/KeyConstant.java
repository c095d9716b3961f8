/*
 * Gathers shared string key names and a few int type codes in one interface, so the code that
 * stores and reads an entry uses the same literal. Only the string value is matched, and most keys
 * are the field name itself. The exceptions are the ones a maintainer must watch: some differ in
 * case, some have a different word, and some share a value with another field, so both names
 * address one entry. The int fields are type codes, not keys.
 */
package lanvitia.operation.constant;

/**
 * Every field of an interface is implicitly public, static and final, so the written modifiers
 * change nothing. Since these are compile-time constants, Java copies their values into each class
 * that uses them, so changing a value only takes effect in classes that are recompiled.
 */
public interface KeyConstant {
    public static final String appCfg = "appCfg";
    public static final String saveZone = "saveZone";
    public static final String checkingVersion = "checkingVersion";
    public static final String versionType = "versionType";
    public static final String DSTConfig = "DSTConfig";
    /**
     * The value is "doorbellCall", not the field name.
     */
    public static final String doorbellCallSwitch = "doorbellCall";
    public static final String doorbellCdnStreamUrl = "doorbellCdnStreamUrl";
    public static final String doorbellCalleeNum = "doorbellCalleeNum";
    public static final String doorbellCallAlarmID = "doorbellCallAlarmID";
    public static final String doorbellCallEnableTime = "doorbellCallEnableTime";
    public static final String doorbellCallMessage = "doorbellCallMessage";
    public static final String doorbellCallDealWith = "doorbellCallDealWith";
    public static final String doorbellTouchuanMessageContent = "doorbellTouchuanMessageContent";
    public static final String doorbellTouchuanNotificationId = "doorbellTouchuanNotificationId";
    public static final String preferCountryCode = "preferCountryCode";
    public static final String autoSDK = "autoSDK";
    /**
     * The value is lowercase "userinfo"; string matching is case-sensitive, so "UserInfo" would be
     * a different key.
     */
    public static final String UserInfo = "userinfo";//保存登录的用户信息
    public static final String serverAddress = "serverAddress";
    /**
     * The value carries the suffix "jpushvip", so it differs from the field name.
     */
    public static final String motionDetection = "motionDetectionjpushvip";
    /**
     * The value is the longer "checkingLastTimeBetaVersionUpdateInfo".
     */
    public static final String checkingLastBetaUpdate = "checkingLastTimeBetaVersionUpdateInfo";
    /**
     * The value "LoginAccountList" is not the field name.
     */
    public static final String loginAccounts = "LoginAccountList";//临时登录的账户列表
    public static final String screenShots = "screenShots";//是否允许截图
    public static final String wifiPassword = "wifiPassword";
    public static final String wifiName = "wifiName";
    public static final String etRefreshValueDifference = "etRefreshValueDifference";
    public static final String screenRate = "screenRate";
    public static final String isSupportPhone = "isSupportPhone";
    /**
     * Only a key name; nothing in this interface hashes anything.
     */
    public static final String passwordAfterMD5 = "passwordAfterMD5";
    /**
     * The key for the user name is the short value "name".
     */
    public static final String username = "name";
    public static final String split_start_time = "split_start_time";
    public static final String split_end_time = "split_end_time";
    public static final String user = "user";
    public static final String revolution = "revolution";
    public static final String wifiConnectInfo = "wifiConnectInfo";
    public static final String timePlayBack = "timePlayBack";
    public static final String firstGuide = "firstGuide";
    public static final String accountLogoutTag = "accountLogoutTag";
    public static final String noDisplay = "noDisplay";
    public static final String noaccount = "noaccount";
    public static final String deviceCache = "deviceCache";
    public static final String channelCache = "channelCache";
    public static final String shareSortNum = "shareSortNum";
    public static final String hadDeleteDemo = "hadDeleteDemo";
    public static final String advertiseInfoLocal = "advertiseInfoLocal";
    
    public static final String shareTag = "shareTag";
    public static final String shareRecordTagInfo = "shareRecordTagInfo";
    public static final String shareShowDeviceIDInfo = "shareShowDeviceIDInfo";
    public static final String shareControlDeviceIDInfo = "shareControlDeviceIDInfo";
    
    // 上传的登录用户
    public static final String lastCloudUserId = "lastCloudUserId";
    public static final String apkName = "apkName";
    
    // 报警信息联动回放
    public static final String alarmInfoLinkage = "alarmInfoLinkage";
    
    public static final String ip = "ip";
    public static final String channelBean = "channelBean";
    
    public static final String usedforPlayBack = "usedforPlayBack";
    public static final String usedforRealPlay = "usedforRealPlay";
    public static final String usedForAlbumFragment = "usedForAlbumFragment";
    
    /**
     * The value is "mFocusIndex", unrelated to the field name.
     */
    public static final String saveFocusIdinGrid = "mFocusIndex";//保存当前获得焦点的分屏
    public static final String launchParams = "launchParams";
    
    
    public static final String connectMode = "connectMode";
    public static final String password = "password";
    public static final String countryCode = "countryCode";
    
    public static final String liveFilter = "liveFilter";
    
    public static final String isBootVideo = "isBootVideo";
    public static final String noAccountPassword = "noAccountPassword";
    public static final String noAccountUserName = "noAccountUserName";
    public static final String noAccountPasswordOverSeas = "noAccountPasswordOverSeas";
    public static final String noAccountUserNameOverSeas = "noAccountUserNameOverSeas";
    public static final String LOGININFO = "loginInfo";
    public static final String saveTextPass = "saveTextPass";
    /**
     * Lowercase value "islogin".
     */
    public static final String isLogin = "islogin";
    public static final String isCheckedList = "isCheckedList";
    public static final String isAutoDetectEnable = "isAutoDetectEnable";
    public static final String gridsize = "gridsize";
    public static final String realPlayFavorName = "realPlayFavorName";
    public static final String playbackgridsize = "playbackgridsize";
    
    public static final String COME_FROM = "come_from";
    public static final String playBackAddCamrar = "playBackAddCamrar";
    
    public static final String isComeFromRealPlay = "isComeFromRealPlay";
    public static final String isLiveOrPlaybackExist = "isLiveOrPlaybackExist";
    
    public static final String mIdInGrid = "mIdInGrid";
    /**
     * fcm_message_content and jpush_touchuan_content both hold "advancedalarminfo", so either name
     * reads the same entry.
     */
    public static final String fcm_message_content = "advancedalarminfo";
    public static final String jpush_touchuan_content = "advancedalarminfo";
    //华为推送透传传递的key
    public static final String huawei_touchuan_content = "content";
    public static final String isNeedBind = "isNeedBind";
    public static final String favoiritesName = "favoiritesName";
    /**
     * Lowercase value "isportrait".
     */
    public static final String isPortrait = "isportrait";
    public static final String isFavored = "isFavored";
    public static final String favoiritesId = "favoiritesId";
    public static final String registrationId = "registrationId";
    /**
     * Lowercase value "uid".
     */
    public static final String uId = "uid";
    public static final String isOpenLight = "isOpenLight";
    public static final String isFirstStart = "isFirstStart";
    public static final String isAlarmPush = "isAlarmPush";
    /**
     * The value "isFirstlogin" has a lowercase "l", unlike the field name.
     */
    public static final String isFirstLogin = "isFirstlogin";
    public static final String jump = "jump";
    public static final String zoomIn = "zoomIn";
    public static final String chlIndex = "chlIndex";
    public static final String isNeedNVR = "isNeedNVR";
    /**
     * Lowercase value "mobilephone".
     */
    public static final String mobilePhone = "mobilephone";
    /**
     * Lowercase value "isswitchpass".
     */
    public static final String isSwitchPass = "isswitchpass";
    public static final String isRemovePass = "isRemovePass";
    /**
     * The value is just "modify".
     */
    public static final String modifySuccess = "modify";
    /**
     * These three values carry a "get" prefix that the field names lack.
     */
    public static final String PICTURE_LIST = "getPictureList";// 存储列表对象
    /**
     * PIC_INDEX and picIndex both hold "picIndex" and so address the same entry.
     */
    public static final String PIC_INDEX = "picIndex";// 索引
    public static final String DEVICEINFOBEAN = "getDeviceInfoBean";// 存储设备信息
    public static final String EVENLISTBEAN = "getEvenListBean";// 存储事件类型
    public static final String saveSharedObject = "saveSharedObject";
    public static final String PDFURL = "PDFURL";
    public static final String countdown = "countdown";
    public static final String equipmentSideUser = "equipmentSideUser";
    public static final String equipmentName = "equipmentName";
    public static final String equipmentName2 = "equipmentName2";
    public static final String opeanEventList = "opeanEventList";
    public static final String playbackPlayTime = "playbackPlayTime";
    public static final String recovergrids = "opeanEventList";
    //分屏保存
    public static final String saveGridsWhenAppKilled = "saveGridsWhenAppKilled";
    public static final String saveGridSizeWhenAppKilled = "saveGridSizeWhenAppKilled";
    /**
     * The value "mplaybackfocusindex" differs from the field name.
     */
    public static final String saveplaybackfocusindex = "mplaybackfocusindex";
    public static final String saveplaybackgridsinfo = "saveplaybackgridsinfo";
    public static final String validationGuest = "validationGuest";
    public static final String opeanGuest = "opeanGuest";
    /**
     * The "_en" variants are separate keys, so each state is kept apart from its non-"_en" twin.
     */
    public static final String privacyPolicyStatus = "privacyPolicyStatus";  //第一次打开隐私政策页面
    public static final String privacyPolicyStatus_en = "privacyPolicyStatus_en";  //第一次打开隐私政策页面
    /**
     * 记录第一次启动后打开隐私政策页面
     */
    public static final String privacyPolicyStatusNotFirst = "privacyPolicyStatusNotFirst";
    public static final String privacyPolicyStatusNotFirst_en = "privacyPolicyStatusNotFirst_en";
    public static final String privacyPolicyfromWhichActivity = "privacyPolicy";
    public static final String guideVideo = "guideVideo";
    /**
     * The value is "tempPasswordResultBean", longer than the field name.
     */
    public static final String tempPassword = "tempPasswordResultBean";
    public static final String isClickTempPasswordTip = "isClickTempPasswordTip";
    public static final String isClickTouChuanNotification = "isClickTouChuanNotification";
    
    public static final String passType = "passType";
    public static final String isEncryption = "isEncryption";//是否加密
    public static final String localDevicesAlarmSetting = "localDevicesAlarmSetting";
    public static final String userType = "userType";
    public static final String countrySelectfrom = "countrySelectfrom";
    public static final String StartBind = "StartBind";
    
    public static final String hasSetDst = "hasSetDst";//是否设置过夏令时的标志
    
    public static final String isSupportSixAndTwelve = "isSupportSixAndTwelve";
    public static final String preferCountrySupportFlag = "preferCountrySupportFlag";
    
    public static final String hasShownGuideActivity = "hasShownGuideActivity";// 标志是否是第一次登陆EZlive
    public static final String hasShownAddGuide = "hasShownAddGuide";//标志是否第一次显示添加设备的引导
    public static final String hasToLiveGuide = "hasToLiveGuide";//标志是否第一次进入引导携带需要播放的设备进入预览模块
    public static final String hasToPlaybackGuide = "hasToPlaybackGuide";//标志是否第一次进入引导携带需要播放的设备进入回放模块
    
    /**
     * 多图浏览联网
     */
    public static final String page = "page";
    
    public static final String num = "num";
    
    public static final String isPrivacyPolicy = "isPrivacyPolicy";
    
    public static final String localDevicesEvent = "localDevicesEvent";
    
    public static final String cloudDevcie = "cloudDevcie";
    
    public static final String deviceActiveCode = "deviceActiveCode";
    
    public static final String deviceID = "deviceID";
    
    /**
     * deviceInfoBean ("DeviceInfoBean") and DEVICEINFOBEAN ("getDeviceInfoBean") are distinct keys
     * despite their similar names.
     */
    public static final String deviceInfoBean = "DeviceInfoBean";

    public static final String networkType = "networkType";//当前网络类型
    
    /**
     * The value starts with a capital letter, unlike most keys here.
     */
    public static final String fileManagerBean = "FileManagerBean";//存储文件路径
    
    public static final String cloudUpgradeInfoBean = "CloudUpgradeInfoBean";//存储云升级的信息
    
    public static final String isPic = "isPic";
    
    public static final String lastNoticeContent = "lastNoticeContent";//存储上一次的消息列表内容
    
    public static final String alarmLinkagePlayBackTime = "alarmLinkagePlayBackTime";
    
    public static final String userExp = "userExp";
    
    /**
     * The int codes are -1, 1, 2 and 3, all distinct, with -1 for the unknown case.
     */
    public static final int unknownType = -1;
    
    public static final int picType = 1;
    
    public static final int videoType = 2;
    
    public static final int qrCodeType = 3;
    
    public static final String isInLive = "isInLive";
    
    public static final String cameraList = "cameraList";
    
    public static final String qrcodeInfo = "qrcodeInfo";
    
    public static final String mediaProtocol = "mediaProtocol";
    
    //是否是单画面监控
    public static final String isSinglePlaybackView = "isSinglePlayBackView";
    
    /**
     * The value starts with a lowercase "i", unlike the field name.
     */
    public static final String IsFirstFromAddDevice = "isFirstFromAddDevice";
    
    public static final String hasCleanLogDirectory = "hasCleanLogDirectory";
    
    /**
     * The value starts with a lowercase "h", unlike the field name.
     */
    public static final String HasMovePicAndRecord = "hasMovePicAndRecord";
    
    public static final String AlarmScreenShotGuideShow = "AlarmScreenShotGuideShow";
    
    public static final String deviceSn = "deviceSn";
    
    public static final String isUpgrade = "isUpgrade";
    
    public static final String entranceName = "entranceName";
    
    /**
     * A string key whose name matches the int field UserAccountMode in HttpUrlConstant; the shared
     * name does not link the two.
     */
    public static final String UserAccountMode = "UserAccountMode";
    
    public static final String isAPPStart = "isAPPStart";
    
    public static final String isAPPStartPlayBack = "isAPPStartPlayBack";
    
    public static final String cancelPosition = "cancelPosition";
    
    public static final String timeLimitClose = "timeLimitClose";
    
    public static final String fromWhichActivity = "fromWhichActivity";
    
    public static final String distributedFlag = "distributedFlag";
    
    public static final String VerificationCode = "VerificationCode";
    
    public static final String AnswerUser = "AnswerUser";
    
    public static final String localSortValue = "localSortValue";
    public static final String mixSortValue = "mixSortValue";
    
    public static final String remoteConfigDeviceID = "remoteConfigDeviceID";
    public static final String remoteConfigChannelIndex = "remoteConfigChannelIndex";
    
    public static final String email_text = "email_text";
    public static final String phone_number_text = "phone_number_text";
    public static final String regCode = "regCode";
    
    public static final String checkVersionFail = "checkVersionFail";
    public static final String checkVersionSuccess = "checkVersionSuccess";
    public static final String ezHelp = "ezHelp";
    public static final String gridIndex = "gridIndex";
    public static final String isNDCache = "isNDCache";
    public static final String isOpenAdvertisingActivity = "isOpenAdvertisingActivity";
    public static final String mGridSize = "mGridSize";
    public static final String picIndex = "picIndex";
    public static final String playBack = "playBack";
    public static final String playLive = "playLive";
    
    // 各推送平台的token
    public static final String pushTokenFCM = "pushTokenFCM";
    public static final String pushTokenHuaWei = "pushTokenHuaWei";
    public static final String pushTokenJPush = "pushTokenJPush";
    public static final String pushTokenOPPO = "pushTokenOPPO";
    public static final String pushTokenVIVO = "pushTokenVIVO";
    public static final String pushTokenXiaoMi = "pushTokenXiaoMi";
    
    /**
     * The value uses an underscore, like the field name.
     */
    public static final String region_area = "region_area";
    public static final String updateDemo = "updateDemo";
}
