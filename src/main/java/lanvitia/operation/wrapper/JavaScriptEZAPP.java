/*
 * Bridges an embedded web page and the native app. JavaScript calls the public instance methods
 * with a JSONArray whose element 0 is normally a callback ID and whose later elements carry the
 * payload. Each method logs, checks its arguments and hands the work to a manager, a screen or
 * storage utility, or an event-bus message. Some methods reply through JSUtil.execCallback, while
 * isSimplifiedChinese returns its value directly. The static methods work the other way: they
 * evaluate a JavaScript function call on the page held in firstPage, and do nothing while that
 * field is null.
 */
package lanvitia.operation.wrapper;

import com.google.gson.Gson;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import java.util.List;

import org.json.JSONArray;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.custom.WebDoFunctionBean;
import lanvitia.model.bean.custom.WebGoToPageBean;
import lanvitia.model.bean.custom.WebInfoUpdateBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.manager.RemoteConfigDataManager;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.LanguageUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;

public class JavaScriptEZAPP extends StandardFeature implements EventConstant{
	/**
	 * Static page shared by every static callJS variant; the calls below are skipped while it is
	 * null.
	 */
	public static IWebview firstPage;
	public static IApp webApp;

	/**
	 * Only the callback ID and the two strings are passed to the manager, which owns the dialog
	 * and any later reply to the page.
	 */
	public void showDate(IWebview pWebview, JSONArray array) {
		String callBackID = array.optString(0);
		String type = array.optString(1);
		String data = array.optString(2);
		LogUtil.e(true, "RemoteConfig WEB:type:" + type + ";data" + data);
		if (type != null && data != null && callBackID != null) {
			RemoteConfigDataManager.getInstance().showTimeDialog(pWebview, callBackID, type, data);
		}
	}

	public void backToApp(IWebview pWebview, JSONArray array) {
		String json = array.optString(0);
		if (json != null) {
			// Acts on whatever activity CustomApplication currently records as the top one, as if
			// the user pressed Back there.
			CustomApplication.topActivity.onBackPressed();
		}
	}

	public void printH5Log(IWebview pWebview, JSONArray array) {
		String callBackID = array.optString(0);
		String WEBInfo = array.optString(1);
		if (callBackID != null && WEBInfo != null) {
			LogUtil.i(true, "RemoteConfig WEB:" + WEBInfo);
		}
	}

	public void getFirstImg(IWebview pWebview, JSONArray array) {
		String callBackID = array.optString(0);
		String deviceID = array.optString(1);
		String channelIndex = array.optString(2);
		LogUtil.i(true, "RemoteConfig WEB: getLiveScreenshot----deviceID:" + deviceID + "----channelIndex:" + channelIndex);
		if (callBackID != null && deviceID != null && channelIndex != null) {
			// Integer.parseInt throws NumberFormatException if the page sends a channel index that
			// is not a plain integer, so the live start is never reached.
			DeviceListManager.getInstance().startLiveEx(pWebview, callBackID, deviceID, Integer.parseInt(channelIndex));
		}
	}

	public void updatePWD(IWebview pWebview, JSONArray array) {
		String callBackID = array.optString(0);
		String deviceID = array.optString(1);
		LogUtil.i(true, "RemoteConfig WEB updatePWD: deviceID:" + deviceID);
		if (callBackID != null && deviceID != null) {
			RemoteConfigDataManager.getInstance().updatePWD(pWebview, callBackID, deviceID);
		}
	}

	public void updateChannelInfo(IWebview pWebview, JSONArray array) {
		String callBackID = array.optString(0);
		String newName = array.optString(1);
		String channelNo = array.optString(2);
		LogUtil.i(true, "RemoteConfig WEB: newName:" + newName);
		if (callBackID != null && newName != null && channelNo != null) {
			RemoteConfigDataManager.getInstance().updateChannelInfo(pWebview, callBackID, newName, channelNo);
		}
	}

	public void deviceOffLine(IWebview pWebview, JSONArray array) {
		String callBackID = array.optString(0);
		String deviceID = array.optString(1);
		LogUtil.i(true, "RemoteConfig WEB: deviceID:" + deviceID);
		if (callBackID != null && deviceID != null) {
			// Looks up the device's bean by ID and logs that device out, then replies "1" with
			// JSUtil.OK; the final false means the callback is not kept for further replies.
			DeviceInfoBean devicePowerIsOn = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(deviceID);
			DeviceListManager.getInstance().logoutSingleDevice(devicePowerIsOn);
			JSUtil.execCallback(pWebview, callBackID, "1", JSUtil.OK, false);
		}
	}

	public void webAppReady(IWebview pWebview, JSONArray array) {
		LogUtil.e(true, "RemoteConfig WEB:webAppReady");
		String callBackID = array.optString(0);
		String statusCode = array.optString(1);
		if (callBackID != null && statusCode != null) {
			// A status of 0 does nothing; any other number closes the progress dialog and posts
			// event 41112. A non-numeric status throws before either step.
			if (Integer.parseInt(statusCode) != 0) {
				DialogUtil.dismissRemoteConfigProgressDialog();
				EventBusUtil.getInstance().post(new BaseMessageBean(41112, null));
			}
		}
	}

	public void setScreenRotation(IWebview pWebview, JSONArray array) {
		String callBackID = array.optString(0);
		String screenModel = array.optString(1);
		LogUtil.i(true, "RemoteConfig WEB: setScreenRotation----screenModel:" + screenModel);
		if (callBackID != null && screenModel != null) {
			// 0 gives portrait with full screen cleared, and any other integer gives landscape
			// with full screen; for example "1" or "2" both choose landscape.
			if (Integer.parseInt(screenModel) == 0) {
				ScreenUtil.setPortrait(CustomApplication.topActivity);
				ScreenUtil.clearFullScreen(CustomApplication.topActivity);
			} else {
				ScreenUtil.setLandscape(CustomApplication.topActivity);
				ScreenUtil.setFullScreen(CustomApplication.topActivity);
			}
			JSUtil.execCallback(pWebview, callBackID, "1", JSUtil.OK, false);
		}
	}

	public void alreadySetTimeCfg(IWebview pWebview, JSONArray array) {
		// Reads element 1 only, because the callback ID at element 0 is not used here.
		String deviceID = array.optString(1);
		LogUtil.i(true, "alreadySetTimeCfg:" + deviceID);
		if (deviceID != null) {
			// The stored key is the device ID followed by hasSetDst; for example, device "ABC"
			// clears the entry "ABChasSetDst".
			SharedXmlUtil.getInstance(CustomApplication.getInstance()).delete(deviceID + "hasSetDst");
		}
	}
	
	/**
	 * Answers synchronously with a wrapped JS value, "1" for Simplified Chinese and "0" otherwise,
	 * instead of using a callback.
	 */
	public String isSimplifiedChinese(IWebview pWebview, JSONArray array) {
		if (LanguageUtil.isSimplifiedChinese(CustomApplication.getInstance())) {
			return JSUtil.wrapJsVar("1", true);
		} else {
			return JSUtil.wrapJsVar("0", true);
		}
	}

	/**
	 * 账号注销
	 */
	public void setAccountLogoutResult(IWebview pWebview, JSONArray array) {
		String status = array.optString(1);
		// The remote-config activity is exited first, whatever the status. After that, "0" posts
		// true, "-1" posts false, and any other value posts nothing.
		CustomApplication.getInstance().remoteConfigActExit();
		if (status.equals("0")) {
			EventBusUtil.getInstance().post(new BaseMessageBean(ACCOUNT_LOGOUT_RESULT_MANAGER, true));
		} else if (status.equals("-1")) {
			EventBusUtil.getInstance().post(new BaseMessageBean(ACCOUNT_LOGOUT_RESULT_MANAGER, false));
		}
	}
	
	public void goToFunctionPage(IWebview pWebview, JSONArray array) {
		String callBackID = array.optString(0);
		String deviceID = array.optString(1);
		String channelNo = array.optString(2);
		String fuctionNo = array.optString(3);
		LogUtil.i(true, "RemoteConfig WEB: goToFunctionPage----callBackID:" + callBackID + "----deviceID:" + deviceID
				+ "----channelNo:" + channelNo + "----functionNo:" + fuctionNo);
		if (callBackID != null && deviceID != null && channelNo != null && fuctionNo != null) {
			// Channel and function numbers are parsed here, so the event subscriber receives ints.
			// The callback ID is not forwarded with them.
			EventBusUtil.getInstance().post(new BaseMessageBean(WEB_GO_TO_PAGE, new WebGoToPageBean(deviceID, Integer.parseInt(channelNo), Integer.parseInt(fuctionNo))));
		}
	}

	public void doFunction(IWebview pWebview, JSONArray array) {
		String callBackID = array.optString(0);
		String deviceID = array.optString(1);
		String channelNo = array.optString(2);
		String functionNo = array.optString(3);
		String param = array.optString(4);
		LogUtil.i(true, "RemoteConfig WEB: doFunction----callBackID:" + callBackID + "----deviceID:" + deviceID
				+ "----channelNo:" + channelNo + "----functionNo:" + functionNo + "----intentValue:" + param);
		if (callBackID != null && deviceID != null && channelNo != null && functionNo != null && param != null) {
			// The webview and callback ID travel inside the bean, so the subscriber can answer the
			// page once the function finishes.
			EventBusUtil.getInstance().post(new BaseMessageBean(WEB_DO_FUNCTION, new WebDoFunctionBean(pWebview, callBackID, deviceID, Integer.parseInt(channelNo), Integer.parseInt(functionNo), param)));
		}
	}

	public static void callJS(String event, String params) {
		LogUtil.i(true, "RemoteConfig WEB: callJS");
		// escape the value so it stays inside the single-quoted JS string literal
		String safeParams = params == null ? null : params.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
		if (firstPage != null) {
			firstPage.evalJS("javascript:" + event + "('" + safeParams + "')");
		}
	}

	public static void callJS(String event) {
		if (firstPage != null) {
			// Calls the event function with no arguments, for pages that need only a trigger.
			firstPage.evalJS("javascript:" + event + "()");
		}
	}

	public static void pageTo(String pageName) {
		LogUtil.e(true, "RemoteConfig WEB:pageTo:" + pageName);
		callJS("pageTo", pageName);
	}

	public static void adaptiveNav(String nagModel) {
		LogUtil.e(true, "RemoteConfig WEB:navMode:" + nagModel);
		callJS("adaptiveNav", nagModel);
	}

	public static void audioExportStatusCallBack() {
		LogUtil.i(true, "audioExportStatusCallBack");
		// Always sends the fixed value "0" as the export status.
		callJS("audioExportStatusCallBack", "0");
	}

	public static void updateWebInfo(List<WebInfoUpdateBean> webInfoList) {
		LogUtil.i(true, "updateWebInfo");
		// The list is serialized to a JSON array by Gson and then escaped by callJS, so the page
		// receives it as one quoted string that it must parse.
		callJS("updateWebInfo", new Gson().toJson(webInfoList));
	}
}
