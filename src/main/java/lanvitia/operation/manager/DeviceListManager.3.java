package lanvitia.operation.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.cloud.CloudDeviceBean;
import lanvitia.model.bean.cloud.QuickDeviceBean;
import lanvitia.model.bean.cloud.ShareLimitBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.httpdata.HttpDataModel;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.util.AbAES;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.wrapper.PlayerWrapper;
import lanvitia.view.activity.MainActivity;

public class DeviceListManager implements Serializable, EventConstant,
		PlayerWrapper.OnNotifyDecodeVideoDataSuccessListener {

	/**
	 * Static zero-length array used only as a monitor. Every read-modify-write of the per-user
	 * "cloudDevcie" entry and the shared "noaccount" entry holds it, so two saves cannot
	 * interleave and lose each other's changes.
	 */
	public static final byte[] cloudLock = new byte[0];

	@SuppressFBWarnings("MS_CANNOT_BE_FINAL")
	private static List<DeviceInfoBean> mListDeviceInfoBean;

	/**
	 * Copies fields by Gson round trip. Only fields whose JSON names match are carried over, and
	 * the rest keep DeviceInfoBean defaults.
	 */
	public DeviceInfoBean changeToDeviceInfoBean(CloudDeviceBean bean) {
		Gson gson = new Gson();
		String jsonString = gson.toJson(bean);
		DeviceInfoBean deviceInfoBean = gson.fromJson(jsonString,
				DeviceInfoBean.class);
		return deviceInfoBean;
	}

	public DeviceInfoBean changeToDeviceInfoBean(QuickDeviceBean bean) {
		Gson gson = new Gson();
		String jsonString = gson.toJson(bean);
		DeviceInfoBean deviceInfoBean = gson.fromJson(jsonString,
				DeviceInfoBean.class);
		return deviceInfoBean;
	}


	/**
	 * Renames a stored device. For a channel share (shared but not from EZView), the name goes on
	 * the ShareLimitBean with the same channel number. Otherwise it goes on n2. Nothing is written
	 * when no list is stored.
	 */
	public void modifyCloudDeviceInLocal(final DeviceInfoBean deviceInfoBean) {
		synchronized (cloudLock) {
			String DeviceInfoJsonString = SharedXmlUtil
					.getInstance(CustomApplication.getInstance().getApplicationContext())
					.read(MainActivity.userID + "cloudDevcie", null);
			Gson gson = new Gson();
			if (DeviceInfoJsonString != null) {
				List<CloudDeviceBean> cloudDeviceBeanList = gson.fromJson(DeviceInfoJsonString, new TypeToken<List<CloudDeviceBean>>() {
				}.getType());
				// The userID prefix is on both sides, so only n decides the match, and only the
				// first match is changed.
				String deviceID = MainActivity.userID + deviceInfoBean.getN();
				for (CloudDeviceBean cloudDeviceBean : cloudDeviceBeanList) {
					if (deviceID.equals(MainActivity.userID + cloudDeviceBean.getN())) {
						if (deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView()) {
							if (cloudDeviceBean.getSc() != null && deviceInfoBean.getShareLimitBean() != null) {
								for (ShareLimitBean shareLimitBean : cloudDeviceBean.getSc()) {
									if (deviceInfoBean.getShareLimitBean().getCh() == shareLimitBean.getCh()) {
										shareLimitBean.setChn(deviceInfoBean.getN2());
										break;
									}
								}
							}
						} else {
							cloudDeviceBean.setN2(deviceInfoBean.getN2());
						}

						break;
					}
				}
				DeviceInfoJsonString = gson.toJson(cloudDeviceBeanList);
				SharedXmlUtil
						.getInstance(CustomApplication.getInstance().getApplicationContext())
						.write(MainActivity.userID + "cloudDevcie", DeviceInfoJsonString);
			}
		}
	}


	/**
	 * Upsert keyed on getDeviceID() against userID + n. An ID with a share suffix matches nothing
	 * and is appended. With no stored list, a new one-element list is written.
	 */
	public void saveSingleCloudDeviceToLocal(DeviceInfoBean deviceInfoBean) {
		synchronized (cloudLock) {
			String DeviceInfoJsonString = SharedXmlUtil
					.getInstance(CustomApplication.getInstance().getApplicationContext())
					.read(MainActivity.userID + "cloudDevcie", null);
			Gson gson = new Gson();
			if (DeviceInfoJsonString != null) {
				List<CloudDeviceBean> cloudDeviceBeanList = gson.fromJson(DeviceInfoJsonString, new TypeToken<List<CloudDeviceBean>>() {
				}.getType());
				CloudDeviceBean cloudDeviceBean;
				boolean isExisted = false;
				int index = 0;
				for (int i = 0; i < cloudDeviceBeanList.size(); i++) {
					cloudDeviceBean = cloudDeviceBeanList.get(i);
					String deviceID = MainActivity.userID + cloudDeviceBean.getN();
					if (deviceInfoBean.getDeviceID().equals(deviceID)) {
						// Removing and re-inserting at the same index keeps the order. For
						// example, replacing B in [A,B,C] gives [A,B',C].
						cloudDeviceBeanList.remove(cloudDeviceBean);
						isExisted = true;
						index = i;
						break;
					}
				}
				CloudDeviceBean cloudDeviceBeanNew = changeToCloudDeviceBean(deviceInfoBean);
				if (isExisted) {
					cloudDeviceBeanList.add(index, cloudDeviceBeanNew);
				} else {
					cloudDeviceBeanList.add(cloudDeviceBeanNew);
				}
				DeviceInfoJsonString = gson.toJson(cloudDeviceBeanList);
				SharedXmlUtil
						.getInstance(CustomApplication.getInstance().getApplicationContext())
						.write(MainActivity.userID + "cloudDevcie", DeviceInfoJsonString);
			} else {
				List<CloudDeviceBean> cloudDeviceBeanList = new ArrayList<CloudDeviceBean>();
				CloudDeviceBean cloudDeviceBeanNew = changeToCloudDeviceBean(deviceInfoBean);
				cloudDeviceBeanList.add(cloudDeviceBeanNew);
				DeviceInfoJsonString = gson.toJson(cloudDeviceBeanList);
				SharedXmlUtil
						.getInstance(CustomApplication.getInstance().getApplicationContext())
						.write(MainActivity.userID + "cloudDevcie", DeviceInfoJsonString);
			}
		}
	}


	/**
	 * Quick devices share the fixed key "noaccount" regardless of user. The password is encrypted
	 * before writing, which getQuickDeviceFromLocal reverses, so both sides must use the same key.
	 */
	public void saveSingleQuickDeviceToLocal(DeviceInfoBean deviceInfoBean) {
		synchronized (cloudLock) {
			String DeviceInfoJsonString = SharedXmlUtil
					.getInstance(CustomApplication.getInstance().getApplicationContext())
					.read("noaccount", null);
			Gson gson = new Gson();
			if (DeviceInfoJsonString != null) {
				List<CloudDeviceBean> cloudDeviceBeanList = gson.fromJson(DeviceInfoJsonString, new TypeToken<List<QuickDeviceBean>>() {
				}.getType());
				CloudDeviceBean cloudDeviceBean;
				boolean isExisted = false;
				int index = 0;
				for (int i = 0; i < cloudDeviceBeanList.size(); i++) {
					cloudDeviceBean = cloudDeviceBeanList.get(i);
					// Same "noaccount" + sn form that setDeviceInfoEx assigns to quick devices.
					String deviceID = "noaccount" + cloudDeviceBean.getSn();
					if (deviceInfoBean.getDeviceID().equals(deviceID)) {
						cloudDeviceBeanList.remove(cloudDeviceBean);
						isExisted = true;
						index = i;
						break;
					}
				}
				QuickDeviceBean quickDeviceBean = changeToQuickDeviceBean(deviceInfoBean);
				quickDeviceBean.setsPassword(AbAES.encrypt(AbAES.getNormalKey(), quickDeviceBean.getsPassword()));
				if (isExisted) {
					cloudDeviceBeanList.add(index, quickDeviceBean);
				} else {
					cloudDeviceBeanList.add(quickDeviceBean);
				}
				DeviceInfoJsonString = gson.toJson(cloudDeviceBeanList);
				SharedXmlUtil
						.getInstance(CustomApplication.getInstance().getApplicationContext())
						.write("noaccount", DeviceInfoJsonString);
			} else {
				List<QuickDeviceBean> quickDeviceBeanList = new ArrayList<QuickDeviceBean>();
				QuickDeviceBean quickDeviceBeanNew = changeToQuickDeviceBean(deviceInfoBean);
				quickDeviceBeanNew.setsPassword(AbAES.encrypt(AbAES.getNormalKey(), quickDeviceBeanNew.getsPassword()));
				quickDeviceBeanList.add(quickDeviceBeanNew);
				DeviceInfoJsonString = gson.toJson(quickDeviceBeanList);
				SharedXmlUtil
						.getInstance(CustomApplication.getInstance().getApplicationContext())
						.write("noaccount", DeviceInfoJsonString);
			}
		}
	}


	/**
	 * Replaces the whole stored list. An empty input stores an empty JSON array.
	 */
	public void saveCloudDeviceToLocal(List<DeviceInfoBean> deviceInfoBeanList) {
		synchronized (cloudLock) {
			List<CloudDeviceBean> cloudDeviceBeanList = new ArrayList<CloudDeviceBean>();
			for (DeviceInfoBean deviceInfoBean : deviceInfoBeanList) {
				cloudDeviceBeanList.add(changeToCloudDeviceBean(deviceInfoBean));
			}
			Gson gson = new Gson();
			String DeviceInfoJsonString = gson.toJson(cloudDeviceBeanList);
			SharedXmlUtil
					.getInstance(CustomApplication.getInstance().getApplicationContext())
					.write(MainActivity.userID + "cloudDevcie", DeviceInfoJsonString);
		}
	}
	
	/**
	 * Returns a new list, which is empty when nothing is stored for this user.
	 */
	public List<DeviceInfoBean> getCloudDeviceFromLocal(){
		List<DeviceInfoBean> deviceInfoBeanList;
		synchronized (cloudLock) {
			deviceInfoBeanList = new ArrayList<DeviceInfoBean>();
			String DeviceInfoJsonString = SharedXmlUtil
					.getInstance(CustomApplication.getInstance().getApplicationContext())
					.read(MainActivity.userID + "cloudDevcie", null);
			Gson gson = new Gson();
			if (DeviceInfoJsonString != null) {
				List<CloudDeviceBean> cloudDeviceBeanList = gson.fromJson(DeviceInfoJsonString,
						new TypeToken<List<CloudDeviceBean>>() {
						}.getType());
				for (CloudDeviceBean cloudDeviceBean : cloudDeviceBeanList) {
					deviceInfoBeanList.add(changeToDeviceInfoBean(cloudDeviceBean));
				}
			}
		}
		return deviceInfoBeanList;
	}

	
	public List<DeviceInfoBean> getQuickDeviceFromLocal() {
		List<DeviceInfoBean> deviceInfoBeanList;
			synchronized (cloudLock) {
			deviceInfoBeanList = new ArrayList<DeviceInfoBean>();
			String DeviceInfoJsonString = SharedXmlUtil
					.getInstance(CustomApplication.getInstance().getApplicationContext())
					.read("noaccount", null);
			Gson gson = new Gson();
			if (DeviceInfoJsonString != null) {
				List<QuickDeviceBean> quickDeviceBeanList = gson.fromJson(DeviceInfoJsonString,
						new TypeToken<List<QuickDeviceBean>>() {
						}.getType());
				for (QuickDeviceBean quickDeviceBean : quickDeviceBeanList) {
					// Decrypt before converting so the returned beans carry the usable password.
					quickDeviceBean.setsPassword(AbAES.decrypt(AbAES.getNormalKey(), quickDeviceBean.getsPassword()));
					deviceInfoBeanList.add(changeToDeviceInfoBean(quickDeviceBean));
				}
			}
		}
		return deviceInfoBeanList;
	}

	
	/**
	 * Clears only the current user's cloud list and leaves "noaccount" untouched.
	 */
	public void deleteCloudDeviceFromLocal() {
		synchronized (cloudLock) {
			SharedXmlUtil
					.getInstance(CustomApplication.getInstance().getApplicationContext())
					.delete(MainActivity.userID + "cloudDevcie");
		}
	}

	/**
	 * For a channel share, only that channel's ShareLimitBean is removed. The device entry goes
	 * only when its last channel is gone. Other devices are removed whole.
	 */
	public void deleteSingleDeviceFromLocal(final DeviceInfoBean deviceInfoBean) {
		synchronized (cloudLock) {
			String DeviceInfoJsonString = SharedXmlUtil
					.getInstance(CustomApplication.getInstance().getApplicationContext())
					.read(MainActivity.userID + "cloudDevcie", null);
			Gson gson = new Gson();
			if (DeviceInfoJsonString != null) {
				List<CloudDeviceBean> cloudDeviceBeanList = gson.fromJson(DeviceInfoJsonString, new TypeToken<List<CloudDeviceBean>>() {
				}.getType());
				String deviceID = MainActivity.userID + deviceInfoBean.getN();
				for (CloudDeviceBean cloudDeviceBean : cloudDeviceBeanList) {
					if (deviceID.equals(MainActivity.userID + cloudDeviceBean.getN())) {
						if (deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView()) {
							if (cloudDeviceBean.getSc() != null && deviceInfoBean.getShareLimitBean() != null) {
								List<ShareLimitBean> shareLimits = cloudDeviceBean.getSc();
								for (ShareLimitBean shareLimitBean : shareLimits) {
									if (deviceInfoBean.getShareLimitBean().getCh() == shareLimitBean.getCh()) {
										// Breaking right after the removal keeps the for-each from
										// advancing over a modified list, which would throw
										// ConcurrentModificationException.
										shareLimits.remove(shareLimitBean);
										break;
									}
								}
								if (shareLimits.size() == 0) {
									cloudDeviceBeanList.remove(cloudDeviceBean);
								}
							}
						} else {
							cloudDeviceBeanList.remove(cloudDeviceBean);
						}
						break;
					}
				}
				DeviceInfoJsonString = gson.toJson(cloudDeviceBeanList);
				SharedXmlUtil
						.getInstance(CustomApplication.getInstance().getApplicationContext())
						.write(MainActivity.userID + "cloudDevcie", DeviceInfoJsonString);
			}
		}
	}

	public void deleteQuickDeviceFromLocal(final DeviceInfoBean deviceInfoBean) {
		synchronized (cloudLock) {
			String DeviceInfoJsonString = SharedXmlUtil
					.getInstance(CustomApplication.getInstance().getApplicationContext())
					.read("noaccount", null);
			Gson gson = new Gson();
			if (DeviceInfoJsonString != null) {
				List<QuickDeviceBean> quickDeviceBeanList = gson.fromJson(DeviceInfoJsonString, new TypeToken<List<QuickDeviceBean>>() {
				}.getType());
				String deviceID = "noaccount" + deviceInfoBean.getSn();
				for (QuickDeviceBean quickDeviceBean : quickDeviceBeanList) {
					if (deviceID.equals("noaccount" + quickDeviceBean.getSn())) {
						// Only the first entry with this sn is removed, and the break avoids
						// ConcurrentModificationException.
						quickDeviceBeanList.remove(quickDeviceBean);
						break;
					}
				}
				DeviceInfoJsonString = gson.toJson(quickDeviceBeanList);
				SharedXmlUtil
						.getInstance(CustomApplication.getInstance().getApplicationContext())
						.write("noaccount", DeviceInfoJsonString);
			}
		}
	}

	/**
	 * @return 所有设备列表的副本
	 */
	public List<DeviceInfoBean> getAllDevicesBeans() {
		// Copies only the list. The elements are the same DeviceInfoBean instances.
		List<DeviceInfoBean> deviceBeansList = new ArrayList<DeviceInfoBean>();
		deviceBeansList.addAll(mListDeviceInfoBean);
		return deviceBeansList;
	}

	/**
	 * IDs are assigned and lists saved before the login checks, which read those lists.
	 */
	public void loginAndSaveCloudDevice(List<DeviceInfoBean> listDeviceInfoBean, Context context) {
		setDeviceInfoEx(listDeviceInfoBean, context);
		checkCloudDeviceLogin(context);
		checkQuickDeviceLogin();
	}

	/**
	 * 为每个设备生成设备ID并设置设备信息，分享设备按通道拆分，保存设备列表后通知设备信息已更新。
	 * 未登录账号时只处理本地快速设备。
	 */
	public void setDeviceInfoEx(List<DeviceInfoBean> listDeviceInfoBean, Context context) {
		// Without a user ID, only quick devices are processed and only the quick list is saved.
		boolean isFooterLoginedNormal = StringUtil.getUserId(context) != null;
		List<DeviceInfoBean> currentCloudDeviceInfoBeanList = new ArrayList<DeviceInfoBean>();
		for (int i = 0; i < listDeviceInfoBean.size(); i++) {
			DeviceInfoBean deviceinfoBean = listDeviceInfoBean.get(i);
			if (!isFooterLoginedNormal && !deviceinfoBean.isQuickDevice()) {
				continue;
			}
			if (deviceinfoBean.isShare()) {
				if (deviceinfoBean.getSc() == null) {
					// dt is read as seconds from now, and any fractional part is cut at the dot.
					// For example, "3600.5" gives now + 3600. A null dt makes the share end now. A
					// non-numeric dt throws NumberFormatException.
					long shareEndTime = System.currentTimeMillis()/1000;
					if(deviceinfoBean.getDt() != null){
						long dt = deviceinfoBean.getDt().contains(".") ?
								Long.parseLong(deviceinfoBean.getDt().substring(0, deviceinfoBean.getDt().indexOf("."))) : Long.parseLong(deviceinfoBean.getDt());
						shareEndTime = dt + System.currentTimeMillis()/1000;
					}
					deviceinfoBean.setShareEndTime(shareEndTime);

					// A share without channel limits is shown as one whole device under userID +
					// n.
					deviceinfoBean.setDeviceID(MainActivity.userID + deviceinfoBean.getN());
					deviceinfoBean.setShareFromEZView(true);
					setDeviceInfo(deviceinfoBean, false, 0);
					currentCloudDeviceInfoBeanList.add(deviceinfoBean);
					checkDeviceList(deviceinfoBean);
				} else {
					List<DeviceInfoBean> deviceInfoBeanInnerList = new ArrayList<DeviceInfoBean>();
					if (deviceinfoBean.getSc() != null) {
						// 每个分享通道生成一个独立的显示设备
						for (ShareLimitBean shareLimitBean : deviceinfoBean.getSc()) {

							DeviceInfoBean deviceinfoBeanNew = new DeviceInfoBean();
							if (shareLimitBean != null) {
								long sdtl = System.currentTimeMillis()/1000;
								if (shareLimitBean.getSdt() != null) {
									long sdt = shareLimitBean.getSdt().contains(".") ?
											Long.parseLong(shareLimitBean.getSdt().substring(0, shareLimitBean.getSdt().indexOf("."))) : Long.parseLong(shareLimitBean.getSdt());
									sdtl = System.currentTimeMillis()/1000 + sdt;
								}
								shareLimitBean.setSdtl(sdtl);
								deviceinfoBeanNew.setShareEndTime(sdtl);
							}
							deviceinfoBeanNew.setShareLimitBean(shareLimitBean);
							deviceinfoBeanNew.updateCloudInfo(deviceinfoBean, false);
							// The ID must be unique per shared channel. For example, userID "u1",
							// n "D9" and ch 2 give "u1D9shareShowDeviceIDInfo2". The displayed
							// name becomes that channel's name.
							deviceinfoBeanNew.setDeviceID(MainActivity.userID + deviceinfoBeanNew.getN() + "shareShowDeviceIDInfo"
									+ deviceinfoBeanNew.getShareLimitBean().getCh());

							deviceinfoBeanNew.setN2(deviceinfoBeanNew.getShareLimitBean().getChn());
							deviceinfoBeanNew.setShareFromEZView(false);
							setDeviceInfo(deviceinfoBeanNew, false, 0);
							currentCloudDeviceInfoBeanList.add(deviceinfoBeanNew);
							checkDeviceList(deviceinfoBeanNew);
							deviceInfoBeanInnerList.add(deviceinfoBeanNew);
							// The doorbell alarm query runs unless "doorbellCall" was stored as
							// false, with true as the default.
							if(deviceinfoBeanNew.isDoorbell() && SharedXmlUtil
									.getInstance(context).read("doorbellCall" + deviceinfoBeanNew.getDeviceID(), true)) {
								AlarmInfoSearchManager.getInstance().queryDoorbellCloudAlarm(context, 2, deviceinfoBeanNew);
							}
						}

						// 按媒体协议生成控制设备，并把对应通道设备归属到它
						if (this.hasDevicesContainSDK2(deviceInfoBeanInnerList)) {
							DeviceInfoBean sdk2Device = new DeviceInfoBean();
							sdk2Device.updateCloudInfo(deviceinfoBean, false);
							sdk2Device.setDeviceID(MainActivity.userID + sdk2Device.getN() + "shareControlDeviceIDInfo0");

							sdk2Device.setN2(sdk2Device.getN());
							sdk2Device.setShareFromEZView(false);
							for (DeviceInfoBean deviceInfoBeanInner : deviceInfoBeanInnerList) {
								if (deviceInfoBeanInner.getMediaProtocol() == 0) {
									deviceInfoBeanInner.setBelongShareDeviceID(sdk2Device.getDeviceID());
								}
							}
							setDeviceInfo(sdk2Device, true, 0);
							currentCloudDeviceInfoBeanList.add(sdk2Device);
							checkDeviceList(sdk2Device);
						}
						if (this.hasDevicesContainSDK3(deviceInfoBeanInnerList)) {
							DeviceInfoBean sdk3Device = new DeviceInfoBean();
							sdk3Device.updateCloudInfo(deviceinfoBean, false);
							sdk3Device.setDeviceID(MainActivity.userID + sdk3Device.getN() + "shareControlDeviceIDInfo1");

							sdk3Device.setN2(sdk3Device.getN());
							sdk3Device.setShareFromEZView(false);
							for (DeviceInfoBean deviceInfoBeanInner : deviceInfoBeanInnerList) {
								if (deviceInfoBeanInner.getMediaProtocol() == 1) {
									deviceInfoBeanInner.setBelongShareDeviceID(sdk3Device.getDeviceID());
								}
							}
							setDeviceInfo(sdk3Device, true, 1);
							currentCloudDeviceInfoBeanList.add(sdk3Device);
							checkDeviceList(sdk3Device);
						}
					}
				}
			} else {
				if (deviceinfoBean.isQuickDevice()) {
					deviceinfoBean.setDeviceID("noaccount" + deviceinfoBean.getSn());
				} else {
					deviceinfoBean.setDeviceID(MainActivity.userID + deviceinfoBean.getN());
				}
				setDeviceInfo(deviceinfoBean, false, 0);
				currentCloudDeviceInfoBeanList.add(deviceinfoBean);
				checkDeviceList(deviceinfoBean);
				if(deviceinfoBean.isDoorbell() && SharedXmlUtil
						.getInstance(context).read("doorbellCall" + deviceinfoBean.getDeviceID(), true)) {
					AlarmInfoSearchManager.getInstance().queryDoorbellCloudAlarm(context, 2, deviceinfoBean);
				}
			}
		}
		// Both notifications are posted only after saving and sorting have been called.
		if (isFooterLoginedNormal) {
			saveAllCloudDevices(currentCloudDeviceInfoBeanList, context);
			saveAllQuickDevices(currentCloudDeviceInfoBeanList);
			autoSortDevice();
		} else {
			saveAllQuickDevices(currentCloudDeviceInfoBeanList);
		}
		EventBusUtil.getInstance().post(
				new BaseMessageBean(40991, null));
		EventBusUtil.getInstance().post(
				new BaseMessageBean(40992, null));
	}

	public void setDeviceInfo(DeviceInfoBean deviceinfoBean, boolean isShareControlDevice, int mediaProtocol) {
		String userId = StringUtil.getUserId(CustomApplication.getInstance());
		SharedXmlUtil sx = SharedXmlUtil.getInstance(CustomApplication.getInstance());
		// 30位序列号截取前20位作为序列号，25位的作为激活码
		if (deviceinfoBean.getSn() != null && !deviceinfoBean.isQuickDevice()) {
			// Other lengths set neither the serial number nor the activation code.
			if (deviceinfoBean.getSn().length() == 30) {
				deviceinfoBean.setSerailNum(deviceinfoBean.getSn().substring(0, 20));
			} else if (deviceinfoBean.getSn().length() == 25) {
				deviceinfoBean.setActiveCode(deviceinfoBean.getSn());
			}
		}
		// Doorbell preferences are overwritten on every call, so a doorbell always ends with
		// autoSDK 0 and mediaProtocol 1. Other devices read the stored flag, which defaults to
		// true and gives autoSDK 1. When the flag is false, the stored protocol is used,
		// defaulting to 0.
		if(deviceinfoBean.isQuickDevice()) {
			deviceinfoBean.setAutoSDK(0);
			deviceinfoBean.setMediaProtocol(1);
		} else {
			if (isShareControlDevice) {
				deviceinfoBean.setAutoSDK(0);
				deviceinfoBean.setMediaProtocol(mediaProtocol);
			} else {
				if(deviceinfoBean.isDoorbell()) {
					sx.write(deviceinfoBean.getDeviceID() + "autoSDK", false);
					sx.write(deviceinfoBean.getDeviceID() + "mediaProtocol", 1);
				}
				if (!sx.read(deviceinfoBean.getDeviceID() + "autoSDK", true)) {
					deviceinfoBean.setAutoSDK(0);
					deviceinfoBean.setMediaProtocol(sx.read(deviceinfoBean.getDeviceID() + "mediaProtocol", 0));
				} else {
					deviceinfoBean.setAutoSDK(1);
				}
			}
		}

		if(!deviceinfoBean.isQuickDevice()) {
			deviceinfoBean.setCloudUserName(StringUtil.getUserName(CustomApplication.getInstance()));
			deviceinfoBean.setCloudPassWord(StringUtil.getPassWordAfterMD5(CustomApplication.getInstance()));
			deviceinfoBean.setUid(userId);
			// With no stored value, the sort value is Integer.MAX_VALUE.
			deviceinfoBean.setMixSortValue(sx.read(
					deviceinfoBean.getDeviceID() + "mixSortValue", Integer.MAX_VALUE));
			LogUtil.i(true, "deviceSort, mixSortValueCloud = " + deviceinfoBean.getMixSortValue() + "----name = " + deviceinfoBean.getN2());
		} else {
			deviceinfoBean.setLocalSortValue(sx.read(
					deviceinfoBean.getDeviceID() + "localSortValue", Integer.MAX_VALUE));
			deviceinfoBean.setMixSortValue(sx.read(
					deviceinfoBean.getDeviceID() + "mixSortValue", Integer.MAX_VALUE));
			LogUtil.i(true, "deviceSort, localSortValue = " + deviceinfoBean.getLocalSortValue() + "----name = " + deviceinfoBean.getN2());
			LogUtil.i(true, "deviceSort, mixSortValueCloud = " + deviceinfoBean.getMixSortValue() + "----name = " + deviceinfoBean.getN2());
		}

		deviceinfoBean.setLoginType(1);
		deviceinfoBean.setRealPlayStream(3);
		deviceinfoBean.setPlayBackStream(3);
		// Order sets precedence. VMS gives 2, and a non-empty dvt of "1" or "0" overrides that.
		// The type string is consulted only while the value is still -1, and doorbell forces 0
		// last. A channel share with ch other than 0 is never set to 1.
		if(deviceinfoBean.isVMSFromCloud()){
			deviceinfoBean.setByDVRType(2);
		}
		if(deviceinfoBean.getDvt() != null && !deviceinfoBean.getDvt().isEmpty()){
			if(deviceinfoBean.getDvt().equals("1")){
				if(deviceinfoBean.isShare()){
					if(deviceinfoBean.isShareFromEZView()){
						deviceinfoBean.setByDVRType(1);
					}else{
						if(deviceinfoBean.getShareLimitBean() == null || deviceinfoBean.getShareLimitBean().getCh() == 0){
							deviceinfoBean.setByDVRType(1);
						}
					}
				}else{
					deviceinfoBean.setByDVRType(1);
				}
			}else if(deviceinfoBean.getDvt().equals("0")){
				deviceinfoBean.setByDVRType(0);
			}
		}

		if(deviceinfoBean.getByDVRType() == -1 && deviceinfoBean.getT()!=null && !deviceinfoBean.getT().isEmpty()){
			if(deviceinfoBean.getT().toUpperCase().contains("NVR")){
				if(deviceinfoBean.isShare()){
					if(deviceinfoBean.isShareFromEZView()){
						deviceinfoBean.setByDVRType(1);
					}else{
						if(deviceinfoBean.getShareLimitBean() == null || deviceinfoBean.getShareLimitBean().getCh() == 0){
							deviceinfoBean.setByDVRType(1);
						}
					}
				}else{
					deviceinfoBean.setByDVRType(1);
				}
			}else if(deviceinfoBean.getT().toUpperCase().contains("IPC")){
				deviceinfoBean.setByDVRType(0);
			}
		}

		if(deviceinfoBean.isDoorbell()){
			deviceinfoBean.setByDVRType(0);
		}

		// Channels are refreshed only for type 0. Among channel shares, only those without a
		// ShareLimitBean (the control devices) qualify.
		if(deviceinfoBean.getByDVRType() == 0){
			if (deviceinfoBean.isShare()) {
				if (deviceinfoBean.isShareFromEZView()) {
					ChannelListManager.getInstance().updateChannel(deviceinfoBean, false, false);
				} else if (deviceinfoBean.getShareLimitBean() == null) {
					ChannelListManager.getInstance().updateChannel(deviceinfoBean, false, false);
				}
			} else {
				ChannelListManager.getInstance().updateChannel(deviceinfoBean, false, false);
			}
		}
	}

	/**
	 * Does nothing when no user is logged in.
	 */
	public void checkCloudDeviceLogin(Context context) {
		String userId = StringUtil.getUserId(context);
		if (userId == null) {
			return;
		}

		List<DeviceInfoBean> CloudDeviceInfoList = getCloudDeviceList(context);
		int size = CloudDeviceInfoList.size();
		for (int i = 0; i < size; i++) {
			// Rechecked on every pass, so a change of MainActivity.userID mid-loop stops the
			// remaining logins for the old account.
			if (MainActivity.userID == null || !userId.equalsIgnoreCase(MainActivity.userID)) {
				return;
			}
			DeviceInfoBean deviceBean = CloudDeviceInfoList.get(i);
			DeviceInfoBean loginDevice = getDeviceInfoBeanByDeviceID(deviceBean.getDeviceID());

			// A device whose ki differs from the current server first has its info fetched from
			// that server and is still logged in below. Otherwise, a device whose os is not "true"
			// is skipped.
			if (HttpUrlConstant.VERSION_TYPE == 0
					&& !StringUtil.isEmpty(deviceBean.getKi())
					&& !StringUtil.isEmpty(CustomApplication.serverAddress)
					&&!CustomApplication.serverAddress.equalsIgnoreCase(deviceBean.getKi())) {
				HttpDataModel.getInstance(context).getSingleDeviceInfoByServerAddress(deviceBean.getKi(), deviceBean.getN(),deviceBean.getDeviceID());
			} else if (!"true".equalsIgnoreCase(deviceBean.getOs())) {
				continue;
			}
			if (loginDevice == null) {
				loginDevice(deviceBean);
			} else {
				// A device is logged in only when it is unknown or has login status 0, and the
				// existing lock is carried over first.
				if (loginDevice.getmLoginStatus() == 0) {
					deviceBean.setLock(loginDevice.getLock());
					loginDevice(deviceBean);
				}

			}
		}
	}

	public void checkQuickDeviceLogin() {
		List<DeviceInfoBean> CloudDeviceInfoList = getQuickDeviceList();
		int size = CloudDeviceInfoList.size();
		for (int i = 0; i < size; i++) {
			DeviceInfoBean deviceBean = CloudDeviceInfoList.get(i);
			DeviceInfoBean loginDevice = getDeviceInfoBeanByDeviceID(deviceBean.getDeviceID());
			if (loginDevice.getmLoginStatus() == 0) {
				deviceBean.setLock(loginDevice.getLock());
				loginDevice(deviceBean);
			}
		}
	}

}
