/*
 * Singleton that turns alarm events into AlarmInfoListBean rows in the local alarm table, reads
 * them back, and also holds the file and push-state DAOs. Both save methods build a row, count
 * rows that match a key of fields, and insert only when the count is zero, so repeated pushes of
 * one event store it once. Query methods return the newest rows first, capped at 200 or at a count
 * the caller gives. The last-time methods turn the newest stored alertTime into the start time for
 * the next fetch. getInstance and both save methods synchronize on the same static lock, so saves
 * run one at a time.
 */
package lanvitia.model.localdata;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.uniarch.mobile.phone.R;

import java.util.ArrayList;
import java.util.List;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.cloud.AlarmEventBean;
import lanvitia.model.bean.database.AlarmInfoListBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.lapi.IPCEventBean;
import lanvitia.model.bean.lapi.IPCEventListBean;
import lanvitia.model.db.AlarmPushStateDao;
import lanvitia.model.db.EvenListDao;
import lanvitia.model.db.FileManagerDao;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.ListUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.StringUtil;

public class LocalDataModel implements LocalDataInterface, EventConstant {
	private Context mContext;
	private static final boolean debug = true;
	private static LocalDataModel localDataController;
	/**
	 * Empty array used only as a monitor object: it guards singleton creation and both save
	 * methods.
	 */
	private static final byte[] lock = new byte[] {};
	public FileManagerDao mFmdao;// 文件数据库
	public EvenListDao mEvenListDao;// 报警数据库
	public AlarmPushStateDao mAlarmPushStateDao;//报警推送设备状态

	/**
	 * 单例模式只能调用一次
	 * 
	 * @param context
	 */
	private LocalDataModel(Context context) {
		mContext = context;
		// 创建 文件 数据库
		mFmdao = new FileManagerDao(mContext);
		// 创建事件数据库
		mEvenListDao = new EvenListDao(mContext);
		mAlarmPushStateDao=new AlarmPushStateDao(mContext);// 报警推送设备状态数据库
	}

	/**
	 * 
	 * @param context
	 *            为NULL情况下通不过初始化
	 * @return 单例，尚未初始化且 context 为 NULL 时返回 NULL
	 */
	public static LocalDataModel getInstance(Context context) {
		// A null context before the first creation returns null without creating anything; once
		// the instance exists, the context argument is ignored.
		synchronized (lock) {
			if (localDataController == null) {
				if (null == context)
					return null;
				localDataController = new LocalDataModel(context);
			}
			return localDataController;
		}
	}
	
	
	/**
	 * With no context given, the application instance supplies it, so this overload always creates
	 * the singleton.
	 */
	public static LocalDataModel getInstance() {
		synchronized (lock) {
			if (localDataController == null) {
				localDataController = new LocalDataModel(
						CustomApplication.getInstance());
			}
			return localDataController;
		}
	}
	
	public String getUserId(){
		
		String id=StringUtil.getUserId(mContext);
		//没有uid时设为0
		
		if (id==null) {
			// Rows saved without a logged-in user carry uid "0", and getEvenListBeanInfo(String)
			// includes "0" rows alongside the user's own.
			id="0";
		}
		
		return id;
	}
	
	/**
	 * The mContext parameter shadows the field, so the alarm title uses the caller's context. All
	 * numeric fields are written as strings in the duplicate check, so the types must match how
	 * the DAO stores them.
	 */
	public void saveEventBean(Context mContext,String userId,AlarmEventBean alarmBean,DeviceInfoBean infoBean){
		synchronized (lock) {
			LogUtil.i(debug);

			AlarmInfoListBean bean = new AlarmInfoListBean();
			int enMainType = alarmBean.getDwAlarmType();
			bean.setAlarmType(enMainType);
			// 告警时间
			if (infoBean.isSupportCloudAlarm()) {
				// The time is a long, so seconds become milliseconds in long arithmetic. For
				// example, 1,700,000,000 s becomes 1,700,000,000,000 ms, which is past the int
				// range.
				bean.setAlertTime(""+alarmBean.getCloudAlarmTime()*1000);
				bean.isCloudAlarm=true;
			} else {
				// alertTime is stored as a decimal string of milliseconds; the last-time methods
				// parse it back with Long.parseLong.
				bean.setAlertTime(""+alarmBean.gettAlarmTime()*1000);
				bean.isCloudAlarm=false;
			}

			// 主类型
			// 子类型
			if (infoBean.getByDVRType() == 2) { // ipc
				// In this branch the main type is never set, so Atype and the duplicate key use
				// whatever value the bean starts with.
				if(bean.isCloudAlarm){
					bean.setEnSubType(alarmBean.getDwAlarmSubType());// 云告警使用告警子类型
				}else{
					bean.setEnSubType(alarmBean.getDwAlarmType());
				}
				// 告警源码
				bean.setSzAlarmSrc(alarmBean.getSzAlarmSrc());
			} else {
				bean.setEnMainType(alarmBean.getDwAlarmType());
				// 告警子类型
				bean.setEnSubType(alarmBean.getDwAlarmSubType());
			}

			bean.setDeviceId(infoBean.getDeviceID() + "");
			// 设备名称
			bean.setDeviceName(infoBean.getN2());
			// 设备序列号
			bean.setSn(infoBean.getSn());
			bean.setByDVRType(infoBean.getByDVRType());
			bean.setlUserID(infoBean.getlUserID());

			// 告警通道
			bean.setDwChannel(alarmBean.getDwChannelID());

			// 告警类型

			bean.setAtype(bean.getEnMainType() + "");
			bean.setCheckShow(true);
			bean.setUid(userId);
			bean.setSdkType(infoBean.getMediaProtocol());// 区分P2P
			bean.setChannelName(alarmBean.getChannelName());
			bean.setCloudAlarmID(alarmBean.getCloudAlarmID());
			List<AlarmEventBean.MediaListBean> tempList = alarmBean.getMediaList();
			Gson gson=new Gson();
			// The media list is kept as one JSON string; updateMediaList later replaces it by
			// CloudAlarmID.
			bean.setMediaList(gson.toJson(tempList));
			// 设置告警标题
			try {
				// Catching here means a failed string lookup costs only the title; the row is
				// still saved.
				bean.setAlertTitle(bean.getDeviceName()
						+ mContext.getString(R.string.alarm_comming));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// For sub type 262177, AnswerUser is read from the smart-alarm JSON. A missing smart
			// alarm, a JSON without that key or an empty value all leave answerUser as "".
			if(bean.getEnSubType()==262177){
				if (alarmBean.getSmartAlarm() != null)
				{
					String answerUser = gson.toJson(alarmBean.getSmartAlarm());
					if (null!=answerUser&&answerUser.contains("AnswerUser"))
					{
				    	JsonParser parser = new JsonParser();  
				    	JsonObject object = parser.parse(answerUser).getAsJsonObject();
				    	String doorbellName = object.get("AnswerUser").getAsString();
				    	if (doorbellName!=null&&!doorbellName.equals("")) {
				    		bean.setAnswerUser(doorbellName);
						}else {
							bean.setAnswerUser("");
						}
					}else {
						bean.setAnswerUser("");
					}
				}else {
					bean.setAnswerUser("");
				}
			}else {
				try {
					if (alarmBean.getSmartAlarm()!=null) {
						if (alarmBean.getDwAlarmSubType()==399) {
			 				// Converting to JSON and back keeps only the fields the target class
			 				// declares. Sub type 399 uses the temperature shape and any other sub
			 				// type uses SmartAlarmBean. Parse errors are swallowed and the row is
			 				// saved without smartAlarm.
			 				AlarmEventBean.SmartAlarmTemperatureBean temptureAlarmBean = gson.fromJson(gson.toJson(alarmBean.getSmartAlarm()), AlarmEventBean.SmartAlarmTemperatureBean.class);  
			 				String smartAlarm = gson.toJson(temptureAlarmBean);  //temperture alarm
			 				bean.setSmartAlarm(smartAlarm);
						}else {
							AlarmEventBean.SmartAlarmBean rhAlarmBean = gson.fromJson(gson.toJson(alarmBean.getSmartAlarm()), AlarmEventBean.SmartAlarmBean.class);
			 				String smartAlarm = gson.toJson(rhAlarmBean);
			 				bean.setSmartAlarm(smartAlarm);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			String alertTime=bean.getAlertTime();
			int enMainType2=bean.getEnMainType();
			int enSubType=bean.getEnSubType();
			int channel=bean.getDwChannel();
			int sdkType=infoBean.getMediaProtocol();
			String CloudAlarmID=bean.getCloudAlarmID();
			int count = 0;
			
			// CloudAlarmID joins the duplicate key only when present. Two cloud alarms with equal
			// time, types and channel but different IDs are both stored. Without an ID they
			// collapse into one row.
			if(CloudAlarmID!=null){
				String[] values2 = { infoBean.getDeviceID(), userId,alertTime,enMainType2+"",enSubType+"",channel+"",sdkType+"",CloudAlarmID};
				 count = mEvenListDao.imQueryCount("deviceId=? and uid=? and alertTime=? and enMainType=? and enSubType=? and dwChannel=? and sdkType=? and CloudAlarmID=?", values2);
			}else{
				 String[] values2 = { infoBean.getDeviceID(), userId,alertTime,enMainType2+"",enSubType+"",channel+"",sdkType+""};
				 count = mEvenListDao.imQueryCount("deviceId=? and uid=? and alertTime=? and enMainType=? and enSubType=? and dwChannel=? and sdkType=?", values2);
			}
			if(count==0){
				mEvenListDao.imInsert(bean);
			}
			LogUtil.i(debug, "End");
		}
	}

	/**
	 * Saves a batch of IPC events. The list is walked from its last element to its first, so rows
	 * are inserted in reverse list order.
	 */
	public void saveEventbean(Context context, String uid, DeviceInfoBean infoBean,
			IPCEventListBean eventListBean) {
		synchronized (lock) {
			LogUtil.i(debug);
			String deviceId = infoBean.getDeviceID();
			// Name and serial come from the device manager's current entry. If the device is not
			// found, both stay "".
			DeviceInfoBean dev = DeviceListManager.getInstance()
					.getDeviceInfoBeanByDeviceID(deviceId);// 根据设备ID查找设备
			String deviceName = "";
			String sn = "";
			if (null != dev) {
				deviceName = dev.getN2();
				sn = dev.getSn();
			}
			for (int i = eventListBean.getEventInfo().size() - 1; i >= 0; i--) {
				IPCEventBean ipcEventBean = eventListBean.getEventInfo().get(i);
				// 添加到数据库中
				AlarmInfoListBean bean = new AlarmInfoListBean();
				// 告警时间
				long alarmTime = ipcEventBean.getTime() * 1000L;
				// Every field that feeds the duplicate check is set before that check runs. For
				// example, time 1,700,000,000 with 1000L gives alertTime "1700000000000".
				bean.setSn(sn);
				bean.setUid(uid);
				bean.setDeviceId(deviceId);

				bean.setDeviceName(deviceName);

				// 主类型
				int enMainType = ipcEventBean.getType();
				bean.setEnMainType(enMainType);
				int enSubType = ipcEventBean.getSubType();
				bean.setEnSubType(enSubType);
				// ipc
				bean.setByDVRType(0);
				bean.setDwChannel(ipcEventBean.getChannel());
				bean.setlUserID(infoBean.getlUserID());
				bean.setAlertTime("" + alarmTime);
				// 设置告警标题
				try {
					bean.setAlertTitle(deviceName
							+ context
							.getString(R.string.alarm_comming));
				} catch (Exception e) {
					e.printStackTrace();
				}

				int type = enMainType;
				// 告警类型
				bean.setAtype(type + "");
				bean.setCheckShow(true);
				// The protocol prefers the device manager's entry, matching where the name came
				// from. This value is both stored and used in the key, so the two stay consistent.
				int sdkType = null != dev ? dev.getMediaProtocol() : infoBean.getMediaProtocol();
				bean.setSdkType(sdkType);// 区分P2P

				// This key has no channel, so events that differ only by channel count as
				// duplicates and only the first is stored.
				String[] values = { deviceId, uid, alarmTime + "",
						type + "", bean.getEnSubType() + "", sdkType + "" };
				int count = mEvenListDao.imQueryCount(
						"deviceId=? and uid=? and alertTime=? and enMainType=? and enSubType=? and sdkType=?",
						values);
				if (count == 0) {
					LogUtil.e(debug,
							LogUtil.wrapKeyValue("bean", bean));
					mEvenListDao.imInsert(bean);
				}
			}
			LogUtil.i(debug, "End");
		}
	}

	/**
	 * This method locks on the instance, not on the static lock used by the save methods. It
	 * writes picResponse to the row with the bean's id.
	 */
	public synchronized void saveEventAlarmPicResponse(AlarmInfoListBean bean) {
		String sql = "update AlarmInfoListBean set " + "picResponse=?"
				+ " where id=?";
		Object[] values = { bean.getPicResponse(), bean.getId() };
		mEvenListDao.execSql(sql, values);
	}

	@Override
	public List<AlarmInfoListBean> getEvenListBeanInfo(String uid) {
		if (null == uid) {
			uid = "0";
		}
		String[] values = { uid, "0" , "262177"};
		// 每页只加载 200 条
		String limitCount = "200";
		List<AlarmInfoListBean> list = mEvenListDao.imQueryList(null,
				"(uid=? or uid=?) and enSubType!=? ", values, null, null, "alertTime desc",
				limitCount);

		return list;
	}
	/**
	 * Same 200-row, newest-first listing, but selected by device and channel instead of user.
	 */
	public List<AlarmInfoListBean> getEvenListBeanInfo(String deviceID,int channel) {
	
		String[] values = { deviceID,channel+"" , "262177"};
		// 每页只加载 200 条
		String limitCount = "200";
		List<AlarmInfoListBean> list = mEvenListDao.imQueryList(null,
				"deviceId=? and dwChannel=? and enSubType!=? ", values, null, null, "alertTime desc",
				limitCount);

		return list;
	}
	
	public List<AlarmInfoListBean> getIPCEvenListBeanInfo(String deviceId) {
		String[] values = { deviceId, "262177"};
		String limitCount = "200";
		
		List<AlarmInfoListBean> list = mEvenListDao.imQueryList(null,
				"deviceId=? and enSubType!=? ", values, null, null,
				"alertTime desc", limitCount);

		return list;
	}

	// 按告警时间倒序查询门铃告警，firstResult 为返回条数上限
	public List<AlarmInfoListBean> getDoorbellAlarmInfo(String uid,
			String deviceId, int DoorbellAlarmType, int firstResult) {
		List<AlarmInfoListBean> list = new ArrayList<AlarmInfoListBean>();
		LogUtil.i(debug,"Doorbell Pro getDoorbellAlarmInfo:"+DoorbellAlarmType+"----"+firstResult+"----"+deviceId+"----"+uid);
		if (StringUtil.isEmpty(uid) || StringUtil.isEmpty(deviceId)) {
			return list;
		}
		switch (DoorbellAlarmType) {
		case 1:
			String[] values1 = {uid, deviceId, "262177", "-2", "-3"};
			list = mEvenListDao
					.imQueryList(
							null,
							"uid=? and deviceId=? and enSubType!=? and enSubType!=? and enSubType!=?",
							values1, null, null, "alertTime desc", firstResult + "");
			break;

		case 2:
			String[] values2 = {uid, deviceId,
					"2", "262177"};
			list = mEvenListDao.imQueryList(
					null,
					"uid=? and deviceId=? and enMainType=? and enSubType=?", values2,
					null, null, "alertTime desc", firstResult + "");
			break;
		case 4:
				String[] values3 = { uid, deviceId,
						"-2", "-2", "-2", "-3"};
				list = mEvenListDao.imQueryList(
						null,
						"uid=? and deviceId=? and ((enMainType=? and enSubType=?) or (enMainType=? and enSubType=?))", values3,
						null, null, "alertTime desc", firstResult + "");
				break;
			case 5:
				String[] values4 = { uid, deviceId,
						"262177"};
				list = mEvenListDao.imQueryList(
						null,
						"uid=? and deviceId=? and enSubType!=?", values4,
						null, null, "alertTime desc", firstResult + "");
				break;

		default:
			break;
		}

		return list;
	}

	/**
	 * Rows are only marked: isDelete becomes "true" and picResponse is cleared, so they stay in
	 * the table.
	 */
	public void deleteOverEvent(long time) {
		String sql = "update AlarmInfoListBean set " + "isDelete= ?" + ","
				+ "picResponse=?" + " where alertTime <?";
		String[] values = { "true", "", time + "" };

		mEvenListDao.imUpdate(sql, values);
	}
	
	
	
	public void updateMediaList(String info,String ID) {
		String sql = "update AlarmInfoListBean set mediaList=? where CloudAlarmID=?";
		Object[] values = { info,ID};
		mEvenListDao.execSql(sql, values);
	}

	/**
	 * The read flag is stored as the string "true".
	 */
	public void setAlarmRead(int id) {
		String sql = "update AlarmInfoListBean set " + "isRead=?"
				+ " where id=?";

		mEvenListDao.execSql(sql, new String[] { "true", id + "" });
	}

	/**
	 * Hard delete of every row of the device. An empty deviceId is ignored, so the table is never
	 * cleared by mistake.
	 */
	public void deleteEvents(String deviceId) {
		if (StringUtil.isEmpty(deviceId)) {
			return;
		}
		mEvenListDao.imDelete("deviceId=?", new String[] {deviceId });
	}
	
	public long getEvenListLastTime(Context context,String deviceId,int mType,boolean isGuest){
		// The default start is 24 hours before now, used when the user has no row for this device.
		long time = System.currentTimeMillis()-24L*60*60*1000;
		String  uid = null;
		// Only mType 1 for a non-guest looks up the real user id. Every other case, and a null id,
		// queries rows with uid "0".
		if (mType==1) {
			if (isGuest) {
				uid = "0";
			}else{
				uid = StringUtil.getUserId(context);
			}
		}
		if (uid==null) {
			uid = "0";
		}
		List<AlarmInfoListBean> list = mEvenListDao.imQueryList(null,"uid=? and deviceId=?",
				new String[] { uid , deviceId },null, null, "alertTime desc", "1");
		// 没有记录时取最近24小时
		if (!ListUtil.isListEmpty(list)) {
			AlarmInfoListBean bean = list.get(0);
			// The fetch starts one second after the newest stored alarm. For example,
			// "1700000000000" gives 1700000001000.
			time = Long.parseLong(bean.getAlertTime())+1000;
		}

		return time;
	}
	
	
	public long getDoorbellAlarmLastTime(Context context,String deviceId,int mType,int doorbellAlarmType){
		// Like getEvenListLastTime, but the newest row comes from getDoorbellAlarmInfo with limit
		// 1, so the doorbell type filter decides which alarm sets the time.
		long time = System.currentTimeMillis()-24L*60*60*1000;
		
		String  uid = "0";
		if (mType==1) {
			uid = StringUtil.getUserId(context);
		}
		List<AlarmInfoListBean> list = getDoorbellAlarmInfo(uid, deviceId, doorbellAlarmType, 1);
		if (!ListUtil.isListEmpty(list)) {
			AlarmInfoListBean bean =list.get(0);
			time = Long.parseLong(bean.getAlertTime())+1000;
		}
		
		return time;
	}
	
	public void deleteAlarmPushDB(){
		// Removes every push-state row, whatever the user or device.
		mAlarmPushStateDao.imDeleteAll();
	}

}
