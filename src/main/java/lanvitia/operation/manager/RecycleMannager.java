/*
 * Clears account state when a user signs out of the cloud account. logoutCloudAccount resets
 * static login fields, turns push off, logs out through DeviceListManager, deletes saved
 * preferences and reselects the server base URL. It then starts a background thread that posts a
 * delete event for each cloud device before clearResources empties the live and playback channel
 * lists, the cloud devices, the stored alarm pushes and the saved login details. Closing voice
 * talk, writing the not-logged-in flag and posting the status event happen on the calling thread,
 * without waiting for that thread.
 */
package lanvitia.operation.manager;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

import lanvitia.application.BaseApplication;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.localdata.LocalDataModel;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.PCMUtil;
import lanvitia.operation.util.PushUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.view.activity.MainActivity;

public class RecycleMannager {

	/**
	 * Description: 清除通道列表、云设备、报警信息和登录信息
	 */
	private static void clearResources(Context context) {
		// Runs only from the logout thread, after the device-delete events have been posted.
		deleteChannels();
		deleteAllCloud(context);
		deleteAlarmInfo(context);
		deleteLoginInfo(context);
	}

	private static void deleteChannels() {
		RealPlayChannelManager.getInstance().clearChannelList();
		PlayBackChannelManager.getInstance().clearChannelList();
	}

	public static void deleteLoginInfo(Context context) {
		// islogin is written as false, not deleted; insertChannelsToPlay reads this flag when it
		// sorts devices. The crash reporter's user ID is then reset to "unknown".
		SharedXmlUtil.getInstance(context).write("islogin", false);
		SharedXmlUtil.getInstance(context).delete("name");
		SharedXmlUtil.getInstance(context).delete("mobilephone");
		SharedXmlUtil.getInstance(context).delete("password");
		SharedXmlUtil.getInstance(context).delete("passwordAfterMD5");
		SharedXmlUtil.getInstance(context).delete("uid");
		SharedXmlUtil.getInstance(context).delete("phone_number_text");
		SharedXmlUtil.getInstance(context).delete("email_text");
		SharedXmlUtil.getInstance(context).delete("region_area");
		// 退出云账号时，一齐清除基础信息，置为Unknown
		// 清除Bugly上次使用储存的用户号
		CrashReport.setUserId("unknown");
	}

	private static void deleteAllCloud(Context context) {
		DeviceListManager.getInstance().deleteAllCloudDevice(context, false);
	}

	private static void deleteAlarmInfo(Context context) {
		LocalDataModel.getInstance(context).deleteAlarmPushDB();
	}

	private static void stopJpushService(Context context) {
		// Clears the shown notifications, then sends terminal push settings using the current
		// PushUtil.pushMode.
		PushUtil.clearNotifications();
		AlarmPushManager.getInstance(context).terminalInformationSet(false,
				false, true, 0, false, PushUtil.pushMode);
	}

	/**
	 * Description: 注销云账号 <br>
	 */
	public static void logoutCloudAccount() {

		MainActivity.userID = null;
		MainActivity.bHasSetNetInfo = false;
		stopJpushService(CustomApplication.getInstance());
		DeviceListManager.getInstance().logoutCloudAccountBySDK();
		DeviceListManager.getInstance().loginOutCloudDevice();

		// Grid size, event-list and country-code preferences are removed so the next account
		// starts without them.
		SharedXmlUtil.getInstance(CustomApplication.getInstance()).delete("opeanEventList");
		SharedXmlUtil.getInstance(CustomApplication.getInstance()).delete("gridsize");
		SharedXmlUtil.getInstance(CustomApplication.getInstance()).delete("countryCode");
		// 登出时需要删除用户类型和服务地址，重新根据版本类型配置云服务地址
		SharedXmlUtil.getInstance(CustomApplication.getInstance()).delete("userType");
		SharedXmlUtil.getInstance(CustomApplication.getInstance()).delete("serverAddress");
		CustomApplication.serverAddress = null;
		// VERSION_TYPE 1 selects the domestic base URL from the current settings; any other value
		// selects the overseas one.
		if (1 == HttpUrlConstant.VERSION_TYPE) {
			HttpUrlConstant.selectVersionType(BaseApplication.mCurrentSetting.domestic_base_url);
		} else {
			HttpUrlConstant.selectVersionType(BaseApplication.mCurrentSetting.overseas_base_url);
		}
		new Thread() {
			@Override
			public void run() {
				super.run();

				// The cloud device list is read before clearResources deletes it, so each device
				// still gets its delete event.
				List<DeviceInfoBean> listDeviceInfo = DeviceListManager.getInstance()
						.getCloudDeviceList(CustomApplication.getInstance());
				if (listDeviceInfo != null) {
					int listSize = listDeviceInfo.size();
					for (int i = 0; i < listSize; i++) {
						DeviceInfoBean device = listDeviceInfo.get(i);
						// 通知界面该云设备已删除
						EventBusUtil.getInstance()
								.post(new BaseMessageBean(EventConstant.VIEW_POST_DEVICE_DELETE, device));
					}
				}
				clearResources(CustomApplication.getInstance());
			}
		}.start();

		//关闭PCMUtil内部的对讲
		PCMUtil.getInstance().closeAllVoiceTalk();
		//写入为未登录
		SharedXmlUtil.getInstance(CustomApplication.getInstance()).write("islogin", false);
		//发布登录状态变化消息
		EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.ALARM_INFO_SEARCH_MANAGE, null));
	}
}
