/*
 * Main-process application object: secondary processes return early from onCreate, while the main
 * process selects server URLs, sets up the player SDK, screen size, logging and image caching, and
 * upgrades stored preferences. Lifecycle callbacks track every BaseActivity so the app can tell
 * when it goes to the background and comes back. Background and keep-alive timestamps decide
 * whether all devices must log in again on return. Event-bus handlers receive API results: version
 * checks lead to the update dialog, and push terminal-information replies store returned limits
 * and re-apply alarm settings, with delayed retries for failed clean requests. Many static flags
 * here are read and written by other screens as shared state.
 */
package lanvitia.application;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.google.gson.Gson;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.agconnect.config.LazyInputStream;
import com.squareup.picasso.LruCache;
import com.tencent.bugly.crashreport.CrashReport;
import com.uniarch.mobile.phone.R;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EApplication;
import org.androidannotations.annotations.UiThread;

import lanvitia.model.bean.cloud.DoorbellCallBean;
import lanvitia.model.bean.cloud.UpdateBean;
import lanvitia.model.bean.cloud.VersionInfoBean;
import lanvitia.model.bean.custom.TerminalInformationResponseBean;
import lanvitia.model.bean.custom.TerminalInformationResponseStartBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.localdata.LocalDataModel;
import lanvitia.operation.constant.AppConstant;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.constant.KeyConstant;
import lanvitia.operation.constant.PublicConstant;
import lanvitia.operation.manager.AlarmPushManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.manager.RealPlayChannelManager;
import lanvitia.operation.util.AlarmUtil;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.FileUtil;
import lanvitia.operation.util.ImageLoadUtil;
import lanvitia.operation.util.LanguageUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.LogcatHelper;
import lanvitia.operation.util.PicassoUtil;
import lanvitia.operation.util.PushUtil;
import lanvitia.operation.util.SDCardUtil;
import lanvitia.operation.util.SDKUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.util.SystemInfoUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.operation.util.UpdateAppUtil;
import lanvitia.operation.wrapper.PlayerWrapper;
import lanvitia.view.activity.BaseActivity;
import lanvitia.view.activity.DoorbellCallActivity;
import lanvitia.view.activity.MainActivity;
import lanvitia.view.activity.PlaybackControlActivity;
import lanvitia.view.activity.RealPlayActivity;
import lanvitia.view.activity.RemoteConfigActivity;
import lanvitia.view.dialog.UpdateVersionAlertDialog;
import lanvitia.view.presenter.SectionPlaybackHelper;

/** 自定义application类
 */
@EApplication
@SuppressFBWarnings({"MS_CANNOT_BE_FINAL", "MS_PKGPROTECT", "UWF_UNWRITTEN_FIELD", "MS_SHOULD_BE_FINAL"})
public class CustomApplication extends BaseApplication implements AppConstant, EventConstant, PublicConstant, KeyConstant
{

	// Set only by selectorClients on launches after the first login, from the stored
	// "serverAddress" preference, which defaults to an empty string.
	public static String serverAddress;
	// Filled by setRealScreenLenth and independent of orientation: the long length is the larger
	// of height and width, the short one the smaller.
	public static int SCREEN_LONG_LENGTH;
	public static int SCREEN_SHORT_LENGTH;

	// 第三方库完成初始化
	public static boolean hasInitThirdPartyLibrary = false;

	// The static flag is set before the two init calls, so push and Bugly setup run at most once
	// per process however often this is called. Both calls go through getInstance, so this must
	// not run before onCreate has stored the instance in the main process.
	public void initThirdPartyLibrary() {
		if (!hasInitThirdPartyLibrary) {
			hasInitThirdPartyLibrary = true;
			getInstance().initPush();
			//bugly
			getInstance().initBugly();
		}
	}

	// 10485760 bytes is 10 × 1024 × 1024, a 10 MiB in-memory cache handed to PicassoUtil in
	// onCreate.
	public static final LruCache mPicLruCache = new LruCache(10485760);

	// Assigned in onCreate only after the main-process check passes, so it stays null in any other
	// process.
	private static CustomApplication _sRootApp;

	/**是否允许使用移动网络播放*/
	public static boolean isAskMobileTraffic = false;

	// Holds only BaseActivity instances, added on create and removed on destroy. isAppBackGround()
	// casts each entry to BaseActivity and relies on this filter.
	private ArrayList<Activity> activityList;

	// Replaced on every resume and never cleared on destroy. Update and exit dialogs use it as
	// their host.
	public static Activity topActivity;


	/** 版本升级是否已检查 */
	public static boolean isUpdateVersionHasChecked = false;

	// 该变量为true时，在setUpdateVersionAlertDialog中不应弹出升级对话框
	public static boolean isUpdateVersionDialogHasShown = false;

	/** 程序是否后台 */
	public static boolean isAppBackGround = false;

	/** 直播页面是否关闭 */
	public static boolean realPlayActivityFinished = true;

	// Set to true when the app returns from the background in onActivityResumed, and to false when
	// it goes to the background.
	public static boolean isAppNeedPasswdProtect = false;

	// While true, the next activity stop posts EXIT_APP_METHOD. Every resume resets it to false.
	public static boolean isMustUpdateClickToStore = false;

	public static boolean isAskVoiceTalking = true;

	public static boolean isAskSpeakingLive = true;

	public static boolean isAskSpeakingPlayback = true;

	// 对讲设置
	public static boolean deviceVoiceTalkOpen =false;

	/** playback拖动时间轴的时候 */
	public static boolean isTimeChoosePlayback = false;

	// 是否正在处理振铃
	public static boolean isHandleCalling = false;

	public static String callMessage = "";
	// 此次wifi连接是否成功
	public static boolean wifiAddSuccess = false;
	// 进入主页是否进行版本检查和云通知
	public static boolean hasCheckVersionAndCloudNotice = false;
	// 是否已经执行主页的版本检查和云通知
	public static boolean hasExecuteVersndCloudNotice = false;

	// Set when a version-check result arrives during a doorbell call; at the same time
	// hasCheckVersionAndCloudNotice is cleared instead of handling the result.
	public static boolean isOpenByDoorbellCall = false;

	public static DoorbellCallBean doorbellCallBean;

	public static boolean hasCleanJPush = false;
	public static boolean hasCleanXiaoMi = false;
	public static boolean hasCleanHuaWei = false;
	public static boolean hasCleanFCM = false;
	public static boolean hasCleanOPPO = false;
	public static boolean hasCleanVIVO = false;

	// Counts delayed clean-push retries. Failed clean replies schedule another retry only while
	// this is below 5, and this class never resets it, so a process makes at most 5 retries.
	public static int cleanPushCount = 0;

	// Returns null before onCreate has run, and in any non-main process.
	public static CustomApplication getInstance() {
		return _sRootApp;
	}

	@Override
	public void onTerminate() {
		// clearUp is an @Background method, so it runs on a worker thread. The log cleanup and
		// super.onTerminate do not wait for it to finish.
		clearUp();
		LogcatHelper.getInstance().cleanLog();

		super.onTerminate();
	}

	// Clears temporary channels and logs out all equipment before the player SDK cleanup. This is
	// the counterpart of initSDK, which runs in onCreate.
	@Background
	void clearUp() {
		RealPlayChannelManager.getInstance().clearTempChannelList();
		DeviceListManager.getInstance().logoutAllEquipment();
		new PlayerWrapper().SDKCleanUPEx();
	}

	// A null context falls back to 1280 × 720. Otherwise, for example, a 1080-wide, 2340-tall
	// screen gives long 2340 and short 1080, and landscape gives the same result. Equal sides take
	// the else branch, so long is taken from width.
	private void setRealScreenLenth(Context context) {
		if (context == null) {
			SCREEN_LONG_LENGTH = 1280;
			SCREEN_SHORT_LENGTH = 720;
		} else {
			int height = ScreenUtil.getScreenHeight(context);
			int width = ScreenUtil.getScreenWidth(context);
			if (height > width) {
				SCREEN_LONG_LENGTH = height;
				SCREEN_SHORT_LENGTH = width;
			} else {
				SCREEN_LONG_LENGTH = width;
				SCREEN_SHORT_LENGTH = height;
			}
		}
	}

	// Order matters. The process check comes first so other processes skip SDK and UI setup. The
	// activity list exists before callbacks can fire. initDemoMes reads mCurrentSetting. The
	// server base URL is chosen before the alarm server URL is set. The player SDK is initialised
	// before later steps.
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("mtt---", "CustomApplication");
		// Returning here skips everything below, including storing the instance, registering
		// lifecycle callbacks and subscribing to the event bus.
		if(!PushUtil.isMainProcess(this)){
			Log.e("mtt---", "NETDEV_Init SKIP");
			return;
		}

		checkStrictMode();
		
		activityList = new ArrayList<Activity>();
		registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);

		_sRootApp = this;
		initDemoMes();
		
		// Subscribes this object so onEventMainThread receives APIMessageBean posts from this
		// point on.
		EventBusUtil.getInstance().register(this);

		PicassoUtil.getInstance().init(this, mPicLruCache);

		// 设置选择国内/外版本
		selectorClients();

		// 设置报警服务器地址
		HttpUrlConstant.setAlarmServerURL();

		// 初始化播放库
		initSDK();

		// Passes a non-null context, so the 1280 × 720 fallback is never used from here.
		setRealScreenLenth(this);

		// 启动日志记录
		LogcatHelper.getInstance().start();

		// 清理压缩文件产生的zip文件
		cleanZipTmp();

		ImageLoadUtil.initImageCacheFramework();

		SectionPlaybackHelper.createSectionPlaybackCacheDir();

		// 本地配置文件升级处理
		checkSharedPreferenceVersion();
	}


	/**
	 * 初始化Bugly
	 */
	public void initBugly(){

		// Builds a Bugly strategy whose crash callback also writes the crash to a local text file,
		// then starts crash reporting with the user name as user id, or "unknown" when there is
		// none. Any exception during setup is printed and swallowed, so the app keeps running
		// without crash reporting.
		Log.d("CustomApplication", "now init bugly");
		try {
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
			strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
				@Override
				public  synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
					LogUtil.i(false, "Bugly: CrashHandleCallback");
					Map<String, String> map = new HashMap<>();
					map.put("crashType" , String.valueOf(crashType));
					map.put("errorType" , errorType);
					map.put("errorMessage" , errorMessage);
					map.put("errorStack" , errorStack);

					FileOutputStream fos = null;
					String diagnosisPath = SDCardUtil.getDiagnosisBuglyDirectory();
					if(null != diagnosisPath){
						String time = SDCardUtil.getCurrentTime();
						// The file name is the string from SDCardUtil.getCurrentTime() plus
						// ".txt", inside the Bugly diagnosis directory.
						String fullFilePath = diagnosisPath+ File.separator + time + ".txt";

						String content = "crashType : " + crashType+"\r\n"
								+"errorType : " + errorType+"\r\n"
								+"errorMessage : " + errorMessage+"\r\n"
								+"errorStack : " + errorStack+"\r\n";
						// A write failure is only logged. The finally block closes the stream in
						// its own try, so a failing close cannot hide the returned map.
						try{
							fos = new FileOutputStream(fullFilePath);
							fos.write(content.getBytes("utf-8"));

						}catch(Exception e){
							e.printStackTrace();
							//异常跟随应用程序保存失败，需要保存异常日志到Bugly
							LogUtil.w(false, "Bugly: failed to save log to native, try to find on Bugly");
						}finally{
							if(null != fos){
								try {
									fos.close();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

					}else{
						LogUtil.i(false, "Bugly: SD card error");
					}
					return map;
				}
			});
			// 初始化Bugly
            CrashReport.initCrashReport(this, strategy);
			String userName = StringUtil.getUserName(this);
			if (userName != null) {
				CrashReport.setUserId(userName);
			} else {
				CrashReport.setUserId("unknown");
			}
			//启用Bugly服务
			CrashReport.enableBugly(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

	}
	
	
	// Delegates to initPushInfo, an @Background method, so push setup returns at once and runs on
	// a worker thread.
	public void initPush(){
		initPushInfo();
	}

	/**
	 * 本地配置文件升级做兼容
	 */
	private void checkSharedPreferenceVersion(){
		SharedXmlUtil sharedXmlUtil = SharedXmlUtil.getInstance(this);
		sharedXmlUtil.upgradeLocalPreferences();
	}

	/**
	 * 初始化推送
	 */
	@Background
	public void initPushInfo(){
		// Reads network info and sets the push mode first. The notification channel is then
		// deleted and created again, so each main-process run rebuilds it.
		PushUtil.getNetInfo(this);
		PushUtil.setPushMode(this);
		PushUtil.deleteNotificationChannel(this);
		PushUtil.createNotificationChannel(this);
	}

	@TargetApi(24)
	private void checkStrictMode() {
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();
	}

	/*
	 * 清理压缩文件展开时产生的zip文件
	 */
	private void cleanZipTmp() {
		// The variable holds the MEDIA_MOUNTED state string, not a directory. Leftover zips are
		// deleted only when external storage reports that state.
		String sdCardDir = Environment.MEDIA_MOUNTED; // SD卡挂载状态
		if (sdCardDir.equals(Environment.getExternalStorageState())) {
			String destDirPath = SDCardUtil.getDiagnosisLogZipDirectory();
			//destDirPath为诊断日志zip目录
			if(null != destDirPath){
				File zipDestDir = new File(destDirPath);
				// Deletes the whole diagnosis zip directory on every main-process start, when
				// SDCardUtil returns a path for it.
				FileUtil.deleteFile(zipDestDir);
			}
		}
	}

	/**
	 * 初始化demo设置信息
	 */
	private void initDemoMes() {
		// Copies the demo settings from mCurrentSetting into HttpUrlConstant statics. The IP is
		// stored Base64-encoded, so it is decoded and trimmed. The port goes through
		// Integer.parseInt, so a non-numeric value throws during onCreate. The device id is a
		// fixed string.
		HttpUrlConstant.DEMO_NAME = mCurrentSetting.demoName;
		HttpUrlConstant.DEMO_IP = new String(android.util.Base64.decode(mCurrentSetting.demoIP, Base64.DEFAULT)).trim();
		HttpUrlConstant.DEMO_REAL_PORT = Integer.parseInt(mCurrentSetting.demoPort);
		HttpUrlConstant.DEMO_USER_NAME = mCurrentSetting.demoUserName;
		HttpUrlConstant.DEMO_PASS_WORD = mCurrentSetting.demoPassword;
		HttpUrlConstant.DEMO_ID = "DEVICE_ID_DEMO";
		HttpUrlConstant.DEMO_CHANNEL_INDEX = mCurrentSetting.demoChannelIndex;
	}

	// 3 × 60 × 1000 = 180000 ms of total background time, and 30 × 1000 = 30000 ms of keep-alive
	// gap. Exceeding either one triggers a device relogin on return.
	private static final long BACKGROUND_TOTAL_LIMIT = 3 * 60 * 1000;
	private static final long BACKGROUND_Alive_LIMIT = 30 * 1000;
	// Both stamps come from SystemClock.elapsedRealtime. Zero means not recorded, and
	// checkDeviceRelogin resets both to zero after a relogin.
	private long backgroundTime = 0;
	private long keepAliveTime = 0;

	/**
	 * 根据设置的版本类型进行国内外相关设置
	 */
	public void selectorClients() {
		// On first login (the preference defaults to true), picks the domestic or overseas base
		// URL, sets VERSION_TYPE to 1 for domestic or 0 for overseas, and persists it. On later
		// launches the stored versionType decides: 1 means domestic, and any other value,
		// including the missing default -1, means overseas. A stored non-empty serverAddress
		// replaces the default URL.
		SharedXmlUtil sharedXmlUtil = SharedXmlUtil.getInstance(this);
		boolean isFirstlogin = sharedXmlUtil.read("isFirstlogin", true);
		if(isFirstlogin){
			// 默认是中文语言选择第二档，外文默认选择第一档
			if(mCurrentSetting.isNeedServiceArea) {
				if (LanguageUtil.isSimplifiedChinese(this)) {
					HttpUrlConstant.selectVersionType(mCurrentSetting.domestic_base_url);
					HttpUrlConstant.VERSION_TYPE = 1;
				} else {
					HttpUrlConstant.selectVersionType(mCurrentSetting.overseas_base_url);
					HttpUrlConstant.VERSION_TYPE = 0;
				}
				SharedXmlUtil.getInstance(getApplicationContext()).write("versionType", HttpUrlConstant.VERSION_TYPE);
			} else {
				if (mCurrentSetting.isRegMobile) {
					// 中国默认选择第二档
					HttpUrlConstant.selectVersionType(mCurrentSetting.domestic_base_url);
					HttpUrlConstant.UserAccountMode = 0;
					HttpUrlConstant.VERSION_TYPE = 1;
				} else {
					// 外文默认选择第一档
					HttpUrlConstant.selectVersionType(mCurrentSetting.overseas_base_url);
					HttpUrlConstant.UserAccountMode = 2;
					HttpUrlConstant.VERSION_TYPE = 0;
				}
				SharedXmlUtil.getInstance(getApplicationContext()).write("versionType", HttpUrlConstant.VERSION_TYPE);
			}
		}else{
			//如果之前已经登陆过，重新切换选项
			if (SharedXmlUtil.getInstance(getApplicationContext()).read("versionType", -1) == 1) {
				serverAddress = SharedXmlUtil.getInstance(getApplicationContext()).read("serverAddress", "");
				if (!StringUtil.isEmpty(serverAddress)) {
					HttpUrlConstant.selectVersionType(serverAddress);
				} else {
					HttpUrlConstant.selectVersionType(mCurrentSetting.domestic_base_url);
				}
				HttpUrlConstant.UserAccountMode = 0;
				HttpUrlConstant.VERSION_TYPE = 1;
			} else {
				serverAddress = SharedXmlUtil.getInstance(getApplicationContext()).read("serverAddress", "");
				if (!StringUtil.isEmpty(serverAddress)) {
					HttpUrlConstant.selectVersionType(serverAddress);
				} else {
					HttpUrlConstant.selectVersionType(mCurrentSetting.overseas_base_url);
				}
				HttpUrlConstant.UserAccountMode = 2;
				HttpUrlConstant.VERSION_TYPE = 0;
			}
		}
	}

	void initSDK() {
		// SDK初始化
		new PlayerWrapper().SDKInitEx();
	}

	/**
	 * 设置升级版本
	 * @param updateBean
	 */
	public void setUpdateFormalVersionInfo(UpdateBean updateBean, int nowVersion) {
		// Takes the Chinese or English release notes according to the locale, and makes the update
		// forced when the minimum required version exceeds the installed one. For example,
		// must-upgrade 120 with installed 118 is forced, while 118 against 118 is optional.
		String updateJsonMes;
		boolean isMustUpdate;
		if (LanguageUtil.isSimplifiedChinese(this)) {
			updateJsonMes = updateBean.getContentZh();
		} else {
			updateJsonMes = updateBean.getContentEn();
		}

		if (updateBean.getMustUpgradeVersion() > nowVersion) {
			isMustUpdate = true;
		} else {
			isMustUpdate = false;
		}
		VersionInfoBean versionInfoBean = new VersionInfoBean(updateBean.getVerCode(), updateBean.getUpdateURL(), updateJsonMes);

		setUpdateVersionAlertDialog(versionInfoBean, isMustUpdate);
	}

	// Shows nothing while isUpdateVersionDialogHasShown is true; this method never sets that flag.
	// Button 1 opens the store with the update URL. Button 2 asks to exit, but only for a forced
	// update. Any other result, or a null bean, does nothing.
	public void setUpdateVersionAlertDialog(VersionInfoBean versionInfoBean, final boolean isMustUpdateVersion) {
		if (isUpdateVersionDialogHasShown) {
			return;
		}
		DialogUtil.showUpdateVersionDialog(new UpdateVersionAlertDialog.OnUpdateVersionAlertListenner() {

			@Override
			public void onUpdateVersionClickButton(VersionInfoBean versionInfoBean, int resultBtn) {
				if (resultBtn == 1 && versionInfoBean != null) {
					UpdateAppUtil.toMarket(topActivity, versionInfoBean.getUpdateUrl(), getPackageName(), isMustUpdateVersion);
				} else if (resultBtn == 2 && versionInfoBean != null && isMustUpdateVersion) {
					tipMesofSystemExit();
				}
			}

		}, versionInfoBean, isMustUpdateVersion, getString(R.string.must_updateapp_tip));
	}

	// The confirm dialog is hosted on topActivity. Its single button posts EXIT_APP_METHOD,
	// leaving the exit itself to the subscriber of that event.
	void tipMesofSystemExit() {
		DialogUtil.showConfirmDialog(topActivity, R.string.system_exit_tip, R.string.sure, new DialogUtil.OnClickDialogBtnListenner() {

			@Override
			public void onClickDialogBtn(int event) {
				EventBusUtil.getInstance().post(new BaseMessageBean(EXIT_APP_METHOD, null));
			}
		}, false);
	}

	// Handles API results on the main thread after the event-bus registration in onCreate. Event
	// types without a case here are ignored.
	public void onEventMainThread(APIMessageBean bean) {
		switch (bean.event) {
			case APIEVENT_CHECK_VERSION:
				// During a doorbell call the result is dropped and the flags are set instead, so
				// no update dialog interrupts the call.
				if (DoorbellCallActivity.isCalling) {
					isOpenByDoorbellCall = true;
					hasCheckVersionAndCloudNotice = false;
					break;
				}

				if (bean.success && bean.data != null) {
					startGetUpdateVersion((UpdateBean) bean.data);
				} else {
					// On failure or empty data, falls back to the last UpdateBean JSON cached by
					// startGetUpdateVersion. If nothing is cached, no check happens.
					String updateJsonMesFromEzcloudStr = SharedXmlUtil.getInstance(this).read("updateJsonMesFromEzcloud", null);
					if (updateJsonMesFromEzcloudStr != null) {
						startGetUpdateVersion(new Gson().fromJson(updateJsonMesFromEzcloudStr, UpdateBean.class));
					}
				}
				break;
			case APIEVENT_TERMINAL_INFORMATION_SET_CLEAN_DOMESTIC:
				if (bean.success) {
					LogUtil.i(true, "Push print CLEAN_DOMESTIC success, pushMode = " + bean.extraData);
					// Acts only when the reply's extraData equals the current push mode as a
					// string. For example, extraData "3" with pushMode 3 proceeds, while a reply
					// for an older mode is only logged.
					if (bean.extraData != null && bean.extraData.equals("" + PushUtil.pushMode)) {
						LogUtil.i(true, "Push print CLEAN_DOMESTIC success, do set pushMode = " + bean.extraData);
						//保存通知偏好设置默认返回值
						getTerminalInformationResponse(bean.data.toString());

						// 已登录时重置推送设置
						if (SharedXmlUtil.getInstance(getApplicationContext()).read("islogin", false)) {
							// 如果版本是海外的账户不需要重置
							if (HttpUrlConstant.VERSION_TYPE == 0) {
								LogUtil.i(true, "Push print CLEAN_DOMESTIC success, now OVERSEAS not reset");
							} else {
								LogUtil.i(true, "Push print CLEAN_DOMESTIC success, connect reset");
								// Runs only when logged in with a domestic account. It passes 0
								// and false where the call that always follows passes 1 and true.
								Objects.requireNonNull(AlarmPushManager.getInstance(getInstance())).terminalInformationSet(false, true, false, 0, false, Integer.parseInt(bean.extraData));
							}
						}

						Objects.requireNonNull(AlarmPushManager.getInstance(getInstance())).terminalInformationSet(false, true, false, 1, true, Integer.parseInt(bean.extraData));
					} else {
						LogUtil.i(true, "Push print CLEAN_DOMESTIC success old, not reset, pushMode = " + bean.extraData);
					}
				} else {
					LogUtil.e(true, "Push print CLEAN_DOMESTIC failed");
					if (bean.extraData != null) {
						int pushMode = Integer.parseInt(bean.extraData);
						LogUtil.e(true, "Push print CLEAN_DOMESTIC failed, pushMode = " + pushMode);
						// A pushMode of -1 never retries. Otherwise a retry with version type 1 is
						// scheduled 60 s later while fewer than 5 retries have run.
						if (pushMode != -1 && cleanPushCount < 5) {
							LogUtil.e(true, "Push print CLEAN_DOMESTIC failed, pushMode = " + pushMode + "----count = " + cleanPushCount);
							cleanPushDelay(pushMode, 1);
						}
					}
				}
				break;
			// Mirrors the domestic case with the roles swapped: the reset is skipped when
			// VERSION_TYPE is 1, and the final call and the retry use 2.
			case APIEVENT_TERMINAL_INFORMATION_SET_CLEAN_OVERSEE:
				if (bean.success) {
					LogUtil.i(true, "Push print CLEAN_OVERSEE success, pushMode = " + bean.extraData);
					if (bean.extraData != null && bean.extraData.equals("" + PushUtil.pushMode)) {
						LogUtil.i(true, "Push print CLEAN_OVERSEE success, do set pushMode = " + bean.extraData);
						//保存通知偏好设置默认返回值
						getTerminalInformationResponse(bean.data.toString());

						// 已登录时重置推送设置
						if (SharedXmlUtil.getInstance(getApplicationContext()).read("islogin", false)) {
							// 如果版本是国内的账户不需要重置
							if (HttpUrlConstant.VERSION_TYPE == 1) {
								LogUtil.i(true, "Push print CLEAN_OVERSEE success, now DOMESTIC not reset");
							} else {
								LogUtil.i(true, "Push print CLEAN_OVERSEE success, connect reset");
								Objects.requireNonNull(AlarmPushManager.getInstance(getInstance())).terminalInformationSet(false, true, false, 0, false, Integer.parseInt(bean.extraData));
							}
						}

						Objects.requireNonNull(AlarmPushManager.getInstance(getInstance())).terminalInformationSet(false, true, false, 2, true, Integer.parseInt(bean.extraData));
					} else {
						LogUtil.i(true, "Push print CLEAN_OVERSEE success old, not reset, pushMode = " + bean.extraData);
					}
				} else {
					LogUtil.e(true, "Push print CLEAN_OVERSEE failed");
					if (bean.extraData != null) {
						int pushMode = Integer.parseInt(bean.extraData);
						LogUtil.e(true, "Push print CLEAN_OVERSEE failed, pushMode = " + pushMode);
						if (pushMode != -1 && cleanPushCount < 5) {
							LogUtil.e(true, "Push print CLEAN_OVERSEE failed, pushMode = " + pushMode + "----count = " + cleanPushCount);
							cleanPushDelay(pushMode, 2);
						}
					}
				}
				break;
			// On success, stores the returned limits, then re-applies alarm settings only if a
			// push token exists. extraData "true" re-applies each quick device's alarm switch.
			// Otherwise, when logged in, the alarm and doorbell switches are re-applied for the
			// cloud device list. A failure is only logged.
			case APIEVENT_TERMINAL_INFORMATION_SET_OVERSEA:
				if (bean.success) {
					LogUtil.i(true, "Push print set OVERSEE succeed:" + bean.extraData);
					//保存通知偏好设置默认返回值
					getTerminalInformationResponse(bean.data.toString());

					// 重新设置所有设备的push
					String pushToken = PushUtil.getPushToken(getInstance());

					if (!StringUtil.isEmpty(pushToken)) {
						if (bean.extraData != null && bean.extraData.equals("true")) {
							// 快捷设备重新设置报警开关
							LogUtil.i(true, "Push print set OVERSEE success, quick Device switch reset");
							for (DeviceInfoBean deviceInfo : DeviceListManager.getInstance().getQuickDeviceList()) {
								Objects.requireNonNull(AlarmPushManager.getInstance(getApplicationContext())).setQuickDeviceAlarmSwitchAfterInfoUpdate(deviceInfo);
							}

						} else {
							if (SharedXmlUtil.getInstance(getApplicationContext()).read("islogin", false)) {
								LogUtil.i(true, "Push print set OVERSEE success, Device switch reset");
								List<DeviceInfoBean> list = DeviceListManager.getInstance().getCloudDeviceList(getApplicationContext());
								Objects.requireNonNull(AlarmPushManager.getInstance(getApplicationContext())).receiveDeviceAlarmSet(list);
								Objects.requireNonNull(AlarmPushManager.getInstance(getApplicationContext())).doorbellCallSwitchSet(list);
							}
						}

					}

				} else {
					LogUtil.e(true, "Push print set OVERSEE failed:" + bean.extraData);
				}

				break;
			// Same flow as the overseas case. The token is read with this rather than
			// getInstance(), which is the same object in the main process.
			case APIEVENT_TERMINAL_INFORMATION_SET_DOMESTIC:
				if (bean.success) {
					LogUtil.i(true, "Push print set DOMESTIC succeed:" + bean.extraData);
					//保存通知偏好设置默认返回值
					getTerminalInformationResponse(bean.data.toString());

					// 重新设置所有设备的push
					String domesticPushToken = PushUtil.getPushToken(this);

					if (!StringUtil.isEmpty(domesticPushToken)) {
						if (bean.extraData != null && bean.extraData.equals("true")) {
							// 快捷设备重新设置报警开关
							LogUtil.i(true, "Push print set DOMESTIC success, quick Device switch reset");
							for (DeviceInfoBean deviceInfo : DeviceListManager.getInstance().getQuickDeviceList()) {
								Objects.requireNonNull(AlarmPushManager.getInstance(getApplicationContext())).setQuickDeviceAlarmSwitchAfterInfoUpdate(deviceInfo);
							}
						} else {
							if (SharedXmlUtil.getInstance(getApplicationContext()).read("islogin", false)) {
								LogUtil.i(true, "Push print set DOMESTIC success, Device switch reset");
								List<DeviceInfoBean> list = DeviceListManager.getInstance().getCloudDeviceList(getApplicationContext());
								Objects.requireNonNull(AlarmPushManager.getInstance(getApplicationContext())).receiveDeviceAlarmSet(list);
								Objects.requireNonNull(AlarmPushManager.getInstance(getApplicationContext())).doorbellCallSwitchSet(list);
							}
						}

					}

				} else {
					LogUtil.e(true, "Push print set DOMESTIC failed:" + bean.extraData);
				}

				break;
		}
	}

	/**
	 * 启动检查更新版本
	 */
	void startGetUpdateVersion(UpdateBean updateBean) {
		// Caches the bean as JSON before comparing, so a later failed check can reuse it. For
		// example, installed 118 against server 120 writes "checkVersionSuccess" and goes on to
		// the dialog, while an equal or newer installed version writes "checkVersionFail".
		int nowVersion;
		SharedXmlUtil.getInstance(this).write("updateJsonMesFromEzcloud", new Gson().toJson(updateBean));
		nowVersion = Integer.parseInt(SystemInfoUtil.getVersionCode(CustomApplication.this));
		if (nowVersion < updateBean.getVerCode()) {
			SharedXmlUtil.getInstance(this).write("checkingVersion", "checkVersionSuccess");
			setUpdateFormalVersionInfo(updateBean, nowVersion);
		} else {
			SharedXmlUtil.getInstance(this).write("checkingVersion", "checkVersionFail");
		}
	}

	// Skips the literal string "null". Otherwise it parses the outer bean, turns its lim field
	// back into a string and parses that as TerminalInformationResponseBean. The pn, rt and tu
	// ints go to the "usermessagesLim" preferences with a synchronous commit.
	private void getTerminalInformationResponse(String response){
		if (response.equals("null")){
			return;
		}
		Gson gson = new Gson();
		TerminalInformationResponseStartBean terminalInformationResponseStartBean = gson.fromJson(response,TerminalInformationResponseStartBean.class);
		Gson gson1 = new Gson();
		TerminalInformationResponseBean terminalInformationResponseBean = gson1.fromJson(terminalInformationResponseStartBean.lim.toString(),TerminalInformationResponseBean.class);
		SharedPreferences sharedPreferences= this.getSharedPreferences("usermessagesLim",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putInt("userInfoSetResponsePn",terminalInformationResponseBean.pn);
		editor.putInt("userInfoSetResponseRt",terminalInformationResponseBean.rt);
		editor.putInt("userInfoSetResponseTu",terminalInformationResponseBean.tu);
		editor.commit();
	}

	// Runs on the main thread 60000 ms after the call. The counter is incremented before the
	// request, so the next failure sees this retry counted against the limit of 5. The flags
	// differ from the success path's calls.
	@UiThread(delay = 60000)
	void cleanPushDelay(int pushMode, int versionType) {
		cleanPushCount++;
		AlarmPushManager.getInstance(this).terminalInformationSet(false, false, true, versionType, false, pushMode);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Frees the image caches when the system reports low memory.
		ImageLoadUtil.clearAllImageCache();
	}

	@Override
	protected void main() {

	}

	@Override
	protected void initDataBase() {
		LocalDataModel.getInstance(getApplicationContext());
	}

	@Override
	protected void initXml() {
		SharedXmlUtil.getInstance(getApplicationContext());
	}

	@Override
	protected void startAlarm() {
		AlarmUtil alarmUtil = AlarmUtil.getAlarmInstance(getApplicationContext());
		// The first trigger is 1 s from now. The interval is 12 × 60 × 60 × 1000 / 2 = 21600000
		// ms, which is 6 hours.
		alarmUtil.startRepeatSecretRepeat(System.currentTimeMillis() + 1000, 12 * 60 * 60 * 1000 / 2);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex is installed right after super and before any other class loading in this
		// process.
		MultiDex.install(this);

		// Overlays the AGConnect config with agconnect-services.json read from assets. A missing
		// asset gives null instead of an exception.
		AGConnectServicesConfig config = AGConnectServicesConfig.fromContext(base);
		config.overlayWith(new LazyInputStream(base) {
			@Override
			public InputStream get(Context context) {
				try {
					return context.getAssets().open("agconnect-services.json");
				} catch (IOException e) {
					return null;
				}
			}
		});

	}

	// Worker-thread loop that refreshes keepAliveTime once a second while the app is in the
	// background. If two ticks are 30 s or more apart, for example 11000 then 45000 (offset
	// 34000), it restores the older stamp and stops, so checkDeviceRelogin sees the gap. The loop
	// also ends once a resume clears isAppBackGround.
	@Background
	void getLiveTimePreSec() {
		while (isAppBackGround) {
			long oldTime = keepAliveTime;
			keepAliveTime = SystemClock.elapsedRealtime();
			long offset = keepAliveTime - oldTime;
			LogUtil.i(true,"elapsedRealtime:" + keepAliveTime + " offset：" + offset  + "ms");
			if (offset < BACKGROUND_Alive_LIMIT) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				keepAliveTime = oldTime;
				break;
			}
		}
	}

	private ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new ActivityLifecycleCallbacks() {

		@Override
		public void onActivityStopped(Activity activity) {

			// Set after a forced-update store click, so leaving for the store stops this activity
			// and exits the app.
			if (isMustUpdateClickToStore) {
				EventBusUtil.getInstance().post(new BaseMessageBean(EXIT_APP_METHOD, null));
			}

			// Calls the method, not the field, of the same name. It is true when no tracked
			// BaseActivity is resumed. It then records both stamps, resets the time-limit timer,
			// dismisses its dialog, sets the background flags and starts the keep-alive loop.
			if (isAppBackGround()) {
				backgroundTime = SystemClock.elapsedRealtime();
				keepAliveTime = SystemClock.elapsedRealtime();
				if (MainActivity.mTimeLimitTimer != null) {
					MainActivity.mTimeLimitTimer.resetTimer(SDKUtil.getTimeLimitTime());
				}
				DialogUtil.dimissTimeLimitDialog(CustomApplication.getInstance());
				ToastUtil.isAppBackGround = true;

				isAppBackGround = true;
				isAppNeedPasswdProtect = false;
				LogUtil.i(true,"go to background，begin record time");

				getLiveTimePreSec();
			}
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityResumed(Activity activity) {

			// These two assignments run on every resume. The code below runs only when returning
			// from the background.
			isMustUpdateClickToStore = false;
			topActivity = activity;
			if (!isAppBackGround) {
				return;
			}
			ToastUtil.isAppBackGround = false;
			isAppBackGround = false;
			isAppNeedPasswdProtect = true;
			// A stored MainActivity dialog that is no longer showing is dropped, and
			// MainActivity.showDialog is called with null.
			if (MainActivity.currentDialog != null && !MainActivity.currentDialog.isShowing()) {
				MainActivity.currentDialog = null;
				MainActivity.showDialog(null);
			}

			EventBusUtil.getInstance().post(new BaseMessageBean(AUTO_DETECT_DEVICE,null));

			// Runs after AUTO_DETECT_DEVICE is posted, and decides from the background stamps
			// whether every device must log in again.
			checkDeviceRelogin();

		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			removeActivity(activity);
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			addActivity(activity);
		}
	};

	private void addActivity(Activity activity) {
		// Only BaseActivity subclasses are tracked, which the cast in isAppBackGround() depends
		// on.
		if(activity instanceof BaseActivity) {

			activityList.add(activity);
		}
	}

	private void removeActivity(Activity activity) {

		// Removing an activity that was never tracked leaves the list unchanged.
		activityList.remove(activity);
	}

	/**
	 * 应用是否进入后台
	 * @return
	 */
	private boolean isAppBackGround() {
		// Returns true for an empty list, so the app counts as in the background when no tracked
		// activity exists.
		for (int i = 0; i < activityList.size(); i++) {
			BaseActivity activity = (BaseActivity)activityList.get(i);
			if (activity != null && activity.isActivityResumeState) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 清除所有activity，退出应用
	 */
	public void exit() {
		LogUtil.i(false, "ActivityLifecycleCallbacks, exit, count = " + activityList.size());
		// After each removal, i is decremented so the next entry, now shifted into the same index,
		// is not skipped. System.exit then ends the process after all finish calls.
		for (int i = 0; i < activityList.size(); i++) {
			Activity activity = activityList.get(i);
			if (activity != null) {
				activityList.remove(activity);
				i--;
				activity.finish();
			}
		}

		System.exit(0);
	}

	/**
	 * 主页是否存在
	 * @return
	 */
	public boolean isMainActExit() {
		// SUPPRESS CHECKSTYLE
		for (int i = 0; i < activityList.size(); i++) {
			Activity activity = activityList.get(i);
			if (activity != null && activity instanceof MainActivity) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 直播页是否存在
	 * @return
	 */
	public  boolean isRealPlayActExit() {
		// Returns true when any tracked activity is a RealPlayActivity.
		for (int i = 0; i < activityList.size(); i++) {
			Activity activity = activityList.get(i);
			if (activity != null && activity instanceof RealPlayActivity) {
				return true;
			}
		}
		return false;
	}


	/**
	 * 关闭配置页
	 */
	public void remoteConfigActExit(){
		// Finishes every tracked RemoteConfigActivity. Each one leaves the list later, in
		// onActivityDestroyed.
		for (int i = 0; i < activityList.size(); i++) {
			Activity activity = activityList.get(i);
			if (activity != null) {
				if (activity instanceof RemoteConfigActivity) {
					activity.finish();
				}
			}
		}
	}


	/** 关闭直播和回放页面 */
	public void finishLiveAndPlayback(){

		// Finishes every tracked playback or live activity, leaving list removal to
		// onActivityDestroyed.
		for (int i = 0; i < activityList.size(); i++) {
			Activity activity = activityList.get(i);
			if (activity != null && (activity instanceof PlaybackControlActivity || activity instanceof RealPlayActivity)) {

				activity.finish();
			}
		}
	}

	// Relogs all devices only when both stamps were recorded and either limit is reached. For
	// example, backgroundTime 100000, keepAliveTime 150000 and now 260000 gives a total of 160000,
	// under 180000, but a gap of 110000, at least 30000, so devices log out and LOGIN_ALL_DEVICE
	// is posted. Both stamps are then reset to zero.
	void checkDeviceRelogin() {

		long nowTime = SystemClock.elapsedRealtime();
		LogUtil.i(true, "backgroundTime:" + backgroundTime + " keepAliveTime:" + keepAliveTime + " nowTime:" + nowTime);

		boolean isOutofDate = (nowTime - backgroundTime) >= BACKGROUND_TOTAL_LIMIT;
		boolean isKeepAliveOut = (nowTime - keepAliveTime) >= BACKGROUND_Alive_LIMIT;
		if (backgroundTime != 0 && keepAliveTime != 0 && (isOutofDate || isKeepAliveOut)) {
			backgroundTime = 0;
			keepAliveTime = 0;
			LogUtil.i(true, "back to foreground, begin relogin");
			DeviceListManager.getInstance().logoutAllDevice();
			//发送重新登录事件
			EventBusUtil.getInstance().post(new BaseMessageBean(LOGIN_ALL_DEVICE,null));
		} else {
			LogUtil.i(true, "back to foreground，do not relogin");
		}
	}
}
