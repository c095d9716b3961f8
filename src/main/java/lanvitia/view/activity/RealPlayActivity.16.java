package lanvitia.view.activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.uniarch.mobile.phone.R;
import java.util.ArrayList;
import java.util.List;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import pub.devrel.easypermissions.EasyPermissions;
import lanvitia.model.bean.custom.DSTBean;
import lanvitia.model.bean.custom.DoubleTimeBean;
import lanvitia.model.bean.database.AlarmInfoListBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.lapi.PresetInfo;
import lanvitia.model.localdata.LocalDataModel;
import lanvitia.operation.asynclapi.LAPIAsyncTask;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.manager.AlarmInfoSearchManager;
import lanvitia.operation.manager.CameraDataManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.DateTimeUtil;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.InnerUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.PicassoUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SearchRecordFileUtil;
import lanvitia.operation.util.SystemNotificationEnabledUtil;
import lanvitia.operation.util.TimeFormatUtil;
import lanvitia.playgrid.view.view.PlayView;
import lanvitia.view.adapter.PresetPositionAdapter;
import lanvitia.view.adapter.RealPlayEventAdapter;
import lanvitia.view.custom.PTZControlView;
import lanvitia.view.listview.RulerView;

@EActivity(R.layout.activity_realplay_main)
public class RealPlayActivity extends BaseActivity implements
    EasyPermissions.PermissionCallbacks,
    RulerView.RulerViewListener, SearchRecordFileUtil.RefreshUIListener,
    PresetPositionAdapter.OnEventListClickListener, PTZControlView.PTZControlViewListener
{
	@ViewById
	FrameLayout fel_rl_alarm_tip,fel_rl_alarm_switch_tip;
	@ViewById
	TextView fel_rl_alarm_switch_iv;
	private boolean isTipNotification;
	//预置点添加
	private PresetPositionAdapter presetPositionAdapter;
	private PresetPositionAdapter presetPositionAdapterLand;
	/**
	 * Static, so the values are shared across instances and outlive this activity.
	 */
	public static int mScreenWidth = 0;//屏幕宽度(像素)
	public static int mScreenHeight = 0;//屏幕高度(像素)
	/**
	 * Largest peek height applied so far, in pixels. 0 until the first layout pass.
	 */
	public static int peekHeight = 0;
	private float density;//屏幕密度(0.75/1.0/1.5)

	//预置点列表
	private List<PresetInfo> presetInfos;
	
	//yuntai
	@ViewById
	ImageButton add_preset_ib;

	@ViewById
	ImageButton add_preset_land;
	
	@ViewById
	TextView cruise_time_site_custom_tv;

	@ViewById
	TextView cruise_time_site_custom_tv_land;
	
	@ViewById
	TextView preset_time_tv;
	
	@ViewById
	TextView preset_time_tv_land;

	@ViewById
	ImageButton preset_edit_check_all;
	
	@ViewById
	ImageButton preset_edit_check_all_land;
	/**
	 * Mirrors the cruise switch state and decides between request types 8 and 7.
	 */
	private boolean cruiseSwitchStatus=false;
	private boolean cruiseTimeAllDayStatus=false;
	private String MENU_YUNTAI="menu_yuntai";
	private String MENU_PRESET="menu_preset";
	
	@ViewById
	RelativeLayout rel_yuntai;
	
	@ViewById
	RecyclerView recyclerView_eventList;
	
	@ViewById
	View bottom_event_view;	
	
	private RealPlayEventAdapter mRealPlayEventAdapter;

	/**
	 * May be null. Callers check it before posting.
	 */
	Handler mhandler;
	Runnable showBottomToolRunnable;

	/**
	 * Runs off the UI thread. Both tips are hidden first, then events for the focused channel are
	 * loaded and cut down to the current day. A missing focus view or channel leaves the tips
	 * hidden and the list unchanged.
	 */
	@Background
	void initEventData()
	{
		updateAlarmInfoTipUI(false);
		updateAlarmSwitchTipUI(false);
		PlayView playView = getFocusView();

		if (null == playView)
		{
			return;
		}

		ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();

		if (null == channelInfoBean)
		{
			return;
		}

		int showDvrChannel = channelInfoBean.getChannel();
		
		List<AlarmInfoListBean> alarmInfoListBeans = new ArrayList<>();
		
		if (channelInfoBean.getDeviceID() != null)
		{
			// DVR types 0 and 100 read the device-wide event list. Every other type reads only the
			// events of the shown channel.
			if (channelInfoBean.getByDVRType()!= 0 && channelInfoBean.getByDVRType() != 100) {
				alarmInfoListBeans.addAll(LocalDataModel.getInstance(this)
						.getEvenListBeanInfo(channelInfoBean.getDeviceID(), showDvrChannel));
			}else {
				alarmInfoListBeans.addAll(LocalDataModel.getInstance(this)
                        .getIPCEvenListBeanInfo(channelInfoBean.getDeviceID()));
			}
		}

		refreshEventUI(filterCurrentDayAlarmInfo(alarmInfoListBeans, channelInfoBean.getDeviceInfoBean()));

		if (channelInfoBean.getDeviceInfoBean() == null)
		{
			return;
		}

		initAlarmTipView(channelInfoBean.getDeviceInfoBean());

		// A remote search is started only when nothing was stored locally. The device must also
		// pass the camera alarm filter and must not be cloud-with-alarm-closed.
		if (alarmInfoListBeans.size() == 0)
		{
			List<DeviceInfoBean> searchDevices = new ArrayList<>();
			boolean isFilterAlarm = CameraDataManager.getInstance().isFilterCameraAlarmFilter(channelInfoBean.getDeviceInfoBean());

			if (!isFilterAlarm)
			{
				return;
			}
			if (AlarmInfoSearchManager.isCloudAndCloseAlarm(channelInfoBean.getDeviceInfoBean()))
			{
				return;
			}

			searchDevices.add(channelInfoBean.getDeviceInfoBean());
			AlarmInfoSearchManager.getInstance().searchAlarmDevice(searchDevices, this);

			// The local store is read again right after the search call and appended to the
			// still-empty list, so the view is refreshed a second time.
			if (channelInfoBean.getDeviceID() != null)
			{
				if (channelInfoBean.getByDVRType()!= 0 && channelInfoBean.getByDVRType() != 100) {
					alarmInfoListBeans.addAll(LocalDataModel.getInstance(this)
							.getEvenListBeanInfo(channelInfoBean.getDeviceID(), showDvrChannel));
				}else {
					alarmInfoListBeans.addAll(LocalDataModel.getInstance(this)
                            .getIPCEvenListBeanInfo(channelInfoBean.getDeviceID()));
				}
			}

			refreshEventUI(filterCurrentDayAlarmInfo(alarmInfoListBeans, channelInfoBean.getDeviceInfoBean()));

		}
	}

	@UiThread
	void initAlarmTipView(DeviceInfoBean deviceInfoBean)
	{
		// Disabled system notifications take priority over the alarm-switch hint.
		// isTipNotification records which hint is shown so the click handler knows where to go.
		boolean isNotification = SystemNotificationEnabledUtil.areNotificationsEnabled(this);
		boolean isCloudAndCloseAlarm = AlarmInfoSearchManager.isCloudAndCloseAlarm(deviceInfoBean);
		boolean isFilterAlarm = CameraDataManager.getInstance().isFilterCameraAlarmFilter(deviceInfoBean);
		if (isNotification)
		{
			isTipNotification = false;
			if (isCloudAndCloseAlarm && isFilterAlarm)
			{
				fel_rl_alarm_switch_tip.setVisibility(View.VISIBLE);
				fel_rl_alarm_switch_iv.setText(mContext.getString(R.string.open_alarm_switch_tip));
			}else {
				fel_rl_alarm_switch_tip.setVisibility(View.GONE);
			}
		}else {
			fel_rl_alarm_switch_tip.setVisibility(View.VISIBLE);
			isTipNotification = true;
			fel_rl_alarm_switch_iv.setText(mContext.getString(R.string.notice_enable_notification));
		}
	}

	@UiThread
	void refreshEventUI(List<AlarmInfoListBean> alarmInfoListBeans)
	{
		if (null == mRealPlayEventAdapter)
		{
			// The adapter is created on the first refresh. Later refreshes swap its list and
			// notify a full change.
			mRealPlayEventAdapter = new RealPlayEventAdapter(this, alarmInfoListBeans, 1);
			recyclerView_eventList.setAdapter(mRealPlayEventAdapter);
		}
		else
		{
			mRealPlayEventAdapter.setmList(alarmInfoListBeans);
			mRealPlayEventAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Keeps the alarms whose adjusted alert time formats to the same string as the current time.
	 * The alert time is a millisecond string, and a non-numeric value makes Long.parseLong throw.
	 */
	List<AlarmInfoListBean> filterCurrentDayAlarmInfo(List<AlarmInfoListBean> alarmInfoListBeans, DeviceInfoBean deviceInfoBean)
	{
		List<AlarmInfoListBean> currentDayAlarmInfolist = new ArrayList<>();
		for (AlarmInfoListBean alarmInfoListBean : alarmInfoListBeans)
		{
			String showAlertTime = alarmInfoListBean.getAlertTime();
			String deviceTimeZone = null;
			DSTBean deviceDst = null;


			if (deviceInfoBean != null)
			{
				deviceTimeZone = deviceInfoBean.getTimeZone();

				deviceDst = deviceInfoBean.getDst();
			}
			if (deviceTimeZone != null)
			{
				// The device time zone, when known, replaces the raw alert time string.
				showAlertTime = alarmInfoListBean.getAlertTime(deviceTimeZone);
			}

			if (deviceDst != null)
			{
				// The DST helper works in seconds, so milliseconds are dropped here. For example,
				// 1700000000123 becomes 1700000000, and the result is multiplied back to ms,
				// ending in 000.
				showAlertTime = String.valueOf(DateTimeUtil.getDSTTimeByDevice(deviceInfoBean, Long.parseLong(showAlertTime)/1000L, true)*1000L);
			}

			if (TimeFormatUtil.getStringTimeToLongTimeMs(Long.parseLong(showAlertTime)).equals
					     (TimeFormatUtil.getStringTimeToLongTimeMs(System.currentTimeMillis())))
				     {
						currentDayAlarmInfolist.add(alarmInfoListBean);
				     }
		}
		return currentDayAlarmInfolist;
	}

	@UiThread
	void showAlarmSwitchTip()
	{
		fel_rl_alarm_switch_tip.setVisibility(View.VISIBLE);
	}

	@Click(R.id.fel_iv_close_alarm)
	void hideAlarmTip()
	{
		fel_rl_alarm_tip.setVisibility(View.GONE);
	}

	@UiThread
	void updateAlarmInfoTipUI(boolean flag)
	{
		if (flag)
		{
			fel_rl_alarm_tip.setVisibility(View.VISIBLE);
		}else {
			fel_rl_alarm_tip.setVisibility(View.GONE);
		}

	}

	@UiThread
	void updateAlarmSwitchTipUI(boolean flag)
	{
		if (flag)
		{
			fel_rl_alarm_switch_tip.setVisibility(View.VISIBLE);
		}else {
			fel_rl_alarm_switch_tip.setVisibility(View.GONE);
		}
	}

	@Click(R.id.fel_ll_event_hint)
	void clickAlarmTipInfo()
	{
		initEventData();
	}

	@Click(R.id.fel_rl_alarm_switch_tip)
	void clickAlarmSwitchTip()
	{
		// The notification-settings hint opens the system settings. Any other hint opens remote
		// configuration for the focused device.
		if (isTipNotification)
		{
			try
			{
				Intent intent = new Intent();
				intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
				//8.0及以上
				if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.O)
				{
					intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
					intent.putExtra("android.intent.extra.CHANNEL_ID", getApplicationInfo().uid);
				}
				//5.0-7.1
				else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				{
					intent.putExtra("app_package", getPackageName());
					intent.putExtra("app_uid", getApplicationInfo().uid);
				}
				else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
				{
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					Uri uri = Uri.fromParts("package", getPackageName(), null);
					intent.setData(uri);
				}

				// On this model the action and data are always replaced with the app details page,
				// whatever the version branch set.
				if ("MI 6".equals(Build.MODEL))
				{
					intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					Uri uri = Uri.fromParts("package", getPackageName(), null);
					intent.setData(uri);
				}
				startActivity(intent);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", getPackageName(), null);
				intent.setData(uri);
				startActivity(intent);
			}
		}
		else
		{
			PlayView playView = getFocusView();

			if (null == playView)
			{
				return;
			}
			ChannelInfoBean mChannelInfoBean = playView.getmChannelInfoBean();
			if (null == mChannelInfoBean)
			{
				return;
			}

			DeviceInfoBean deviceInfoBean = mChannelInfoBean.getDeviceInfoBean();

			if (mChannelInfoBean.getDeviceInfoBean() == null)
			{
				return;
			}


			if (deviceInfoBean != null)
			{
				Intent intent = new Intent();
				intent.putExtra("deviceID",deviceInfoBean.getDeviceID());

				// Only DVR type 0, type 1, or type 2 with isShareFromEZView open remote
				// configuration. Other types do nothing.
				if (deviceInfoBean.getByDVRType() == 0)
				{

					intent.putExtra("launchParams", DeviceListManager.getInstance().initWebLaunchParams(deviceInfoBean.getDeviceID(), 0, false));

					intent.putExtra("remoteConfigDeviceID", deviceInfoBean.getDeviceID());

					intent.putExtra("entranceName", "1");

					intent.setClass(mContext, InnerUtil.parse(RemoteConfigActivity.class));

					mContext.startActivity(intent);

				}
				else if (1 == deviceInfoBean.getByDVRType() ||
						(2 == deviceInfoBean.getByDVRType() && deviceInfoBean.isShareFromEZView()))
				{
					intent.putExtra("launchParams", DeviceListManager.getInstance().initWebLaunchParams(deviceInfoBean.getDeviceID(), 0, false));

					intent.putExtra("remoteConfigDeviceID", deviceInfoBean.getDeviceID());

					intent.putExtra("entranceName", "1");

					intent.setClass(mContext, InnerUtil.parse(RemoteConfigActivity.class));

					mContext.startActivity(intent);
				}
			}
		}
	}

	@Click(R.id.fel_tv_can_see_value)
	void jumpAlarmActivity()
	{
		PlayView focusView = getFocusView();

		if (null == focusView)
		{
			return;
		}

		ChannelInfoBean channelInfoBean = focusView.getmChannelInfoBean();

		if (null == channelInfoBean)
		{
			return;
		}

		Intent intent = new Intent();

		intent.putExtra("alarmDeviceId", channelInfoBean.getDeviceID());

		intent.putExtra("alarmDwChlIndex", channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex());

		openAct(intent, AlarmInfoListActivity.class, true);
	}

	@UiThread
	void reInitEventHeight()
	{
		final BottomSheetBehavior behavior = BottomSheetBehavior.from(bottom_event_view);

		// A one-shot layout listener. It removes itself so the peek height is computed only once,
		// after rel_yuntai has a measured height.
		rel_yuntai.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout()
			{
				rel_yuntai.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				// The peek height is the height of rel_yuntai minus 109dp. For example, 800px
				// minus 109dp at density 2 (218px) gives 582px.
				int tabHeight = rel_yuntai.getHeight() - ScreenUtil.dip2px(mContext, 109);

				LogUtil.w(true, "test1118  height=" + tabHeight);

				behavior.setPeekHeight(tabHeight);

				// The static peekHeight only grows, so it keeps the largest value seen across
				// calls and instances.
				if (tabHeight >= peekHeight)
				{
					peekHeight = tabHeight;
				}
			}
		});
	}
	
	
	/****云台****/
	@Click({R.id.bottom_preset_layout,
			R.id.bottom_preset_im})
	void clickYunTaiMenu(){
		if (isFastDoubleClick())
		{
			return;
		}
		setBottomMenuStatus(MENU_YUNTAI);
	}
	@Click({R.id.bottom_preset_name,
			R.id.bottom_preset_name_im})
	void clickPresetMenu(){		
		if (isFastDoubleClick())
		{
			return;
		}
		DialogUtil.showPTZProgressDialog(this);
		getPresetInforList(0);
	}

	@Click(R.id.preset_land)
	void clickPresetMenuLand(){
		if (isFastDoubleClick())
		{
			return;
		}
		DialogUtil.showPTZProgressDialog(this);
		getPresetInforList(0);

		// Restarts the 5-second countdown. A pending runnable is removed before posting, so
		// repeated taps do not queue several.
		if (mhandler != null)
		{
			mhandler.removeCallbacks(showBottomToolRunnable);
			mhandler.postDelayed(showBottomToolRunnable, 5000);
		}
	}
	
	@Click({R.id.bottom_cruise_layout,
			R.id.bottom_cruise_im,
			})
	void clickCruiseMenu(){
		if (isFastDoubleClick())
		{
			return;
		}
		DialogUtil.showPTZProgressDialog(this);
		getPresetInforList(6);
		
	}
	@Click({R.id.cruise_land})
	void clickCruiseMenuLand(){
		if (isFastDoubleClick())
		{
			return;
		}
		DialogUtil.showPTZProgressDialog(this);
		getPresetInforList(6);
		
	}
	
	@Click({R.id.add_preset_title,R.id.add_preset_ib})
	void clickAddPreset()
	{
		if (isFastDoubleClick())
		{
			return;
		}
		// Adding needs both the portrait and the landscape add buttons to be enabled.
		if(!add_preset_ib.isEnabled()){
			return;
		}
		if(!add_preset_land.isEnabled()){
			return;
		}
		DialogUtil.showPTZProgressDialog(this);
		getPresetInforList(2);
	}
	
	@Click({R.id.cruise_preset_edit_ib,R.id.cruise_preset_edit_title})
	void clickPresetEdit()
	{
		if (isFastDoubleClick())
		{
			return;
		}
		if(presetInfos == null || presetInfos.size() == 0){
			yuntaiHint(7);
		}else{
			setPresetEditUI();
		}
	}
	
	@Click({R.id.preset_edit_check_all,R.id.preset_edit_check_all_tv})
	void clickPresetEditAll()
	{
		if (isFastDoubleClick())
		{
			return;
		}
		// Landscape means height is smaller than width. A square screen counts as portrait. Both
		// values are static and shared by every instance.
		if(mScreenHeight < mScreenWidth){//横屏
			// The check-all button state is read from the adapter before selectEvenBeans is
			// called.
			if (presetPositionAdapterLand.isAllCheck())
			{
				preset_edit_check_all_land.setSelected(true);
			}
			else
			{
				preset_edit_check_all_land.setSelected(false);
			}
			presetPositionAdapterLand.selectEvenBeans();
			
		}else{//竖屏
			if (presetPositionAdapter.isAllCheck())
			{
				preset_edit_check_all.setSelected(true);
			}
			else
			{				
				preset_edit_check_all.setSelected(false);
			}
			presetPositionAdapter.selectEvenBeans();
		}
	}
	@Click({R.id.preset_delete,R.id.delete_preset_ib})
	void ClickPresetDelete()
	{
		if (isFastDoubleClick())
		{
			return;
		}
		if(mScreenHeight < mScreenWidth){//横屏
			if (presetPositionAdapterLand.getCheckNum() == 0)
			{
				yuntaiHint(8);
				return;
			}
		}else{
			if (presetPositionAdapter.getCheckNum() == 0)
			{
				yuntaiHint(8);
				return;
			}
		}
		deletePresetDialog();
	}
	
	@Click({R.id.close_preset_edit,R.id.close_preset_edit_title})
	void ClickEditClose()
	{
		if (isFastDoubleClick())
		{
			return;
		}
		closePresetEditUI();
	}
	
	@Click({R.id.cruise_set_switch_ib,R.id.cruise_set_switch})
	void ClickCruiseSwitch()
	{
		if (isFastDoubleClick())
		{
			return;
		}
		// When the switch is on, request type 8 is sent. Turning it on needs at least two presets
		// and sends type 7, otherwise hint 15 is shown.
		if(cruiseSwitchStatus == true){
			DialogUtil.showPTZProgressDialog(mContext);
			getCruiseWeekPlan(8,null);
		}else{
			if(presetInfos!=null&&presetInfos.size()>=2){
				DialogUtil.showPTZProgressDialog(mContext);
				getCruiseWeekPlan(7,null);
			}else{
				yuntaiHint(15);
			}
		}		
	}

	@Click({R.id.cruise_time_site_all,R.id.cruise_time_site_all_tv})
	void ClickCruiseTimeAll()
	{
		if (isFastDoubleClick())
		{
			return;
		}
		// Nothing is sent when all-day cruising is already set.
		if(cruiseTimeAllDayStatus != true){
			DialogUtil.showPTZProgressDialog(mContext);
			setCruiseWeekPlan(9,null,null);
		}
	}
	
	@Click({R.id.click_cruise_time_custom_ib,R.id.click_cruise_time_custom})
	void ClickCruiseTimeCustomize()
	{
		if (isFastDoubleClick())
		{
			return;
		}
		// The custom time text must read "HH:mm-HH:mm". For example, "08:30-17:45" gives a start
		// of 8:30:00 and an end of 17:45:00, with seconds always 0. Text in another form makes the
		// parsing below throw.
		String mDaoubleTime[];
		if(mScreenHeight < mScreenWidth){//横屏
			mDaoubleTime = cruise_time_site_custom_tv_land.getText().toString().split("-");
		}else{//竖屏
			mDaoubleTime = cruise_time_site_custom_tv.getText().toString().split("-");
		}
		DoubleTimeBean doubleTimeBean = new DoubleTimeBean();
		doubleTimeBean.setStartHour(Integer.valueOf(mDaoubleTime[0].split(":")[0]));
		doubleTimeBean.setStartMin(Integer.valueOf(mDaoubleTime[0].split(":")[1]));
		doubleTimeBean.setStartSec(0);
		doubleTimeBean.setEndHour(Integer.valueOf(mDaoubleTime[1].split(":")[0]));
		doubleTimeBean.setEndMin(Integer.valueOf(mDaoubleTime[1].split(":")[1]));
		doubleTimeBean.setEndSec(0);
		// The density is refreshed from the current display each time, before the dialog is sized
		// with it.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
		DialogUtil.showTimeChooseDialog(
				RealPlayActivity.this, 
				doubleTimeBean, 
				true,
				(viewId, bean)->{
					switch (viewId) {
                    case R.id.dtcd_bt_confirm:
                        DialogUtil.showPTZProgressDialog(mContext);
						// Only the confirm button sends request type 10 with the chosen times.
						// Other buttons do nothing.
						getCruiseWeekPlan(10, bean);
                        break;

                    default:
                        break;
                    }	
				},
				density);
	}
	
	@Click({R.id.preset_time,R.id.preset_time_tv})
	void ClickPresetTime()
	{
		if (isFastDoubleClick())
		{
			return;
		}
		if(mScreenHeight < mScreenWidth){//横屏
			// The stay-time label must hold a plain integer, or Integer.valueOf throws.
			setPresetStayTimeView(Integer.valueOf(preset_time_tv_land.getText().toString()));
		}else{//竖屏
			setPresetStayTimeView(Integer.valueOf(preset_time_tv.getText().toString()));
		}
		
	}
	
	@Background
	public void getPTZCapabilities()
	{
		// Type 0 devices query PTZ capabilities over LAPI unless a patrol plan is already on the
		// channel. All other types open the PTZ UI directly.
		if(getFocusView().getmChannelInfoBean().getDeviceInfoBean().getByDVRType() == 0){						
			ChannelInfoBean mChannelInfoBean = getFocusView().getmChannelInfoBean();
			if (mChannelInfoBean != null && mChannelInfoBean.getPlanPatrolInfo() != null) {
							openYunTaiUI();

			}else {
				LAPIAsyncTask.getInstance().doGet(getPTZUrl() + HttpUrlConstant.PTZ_CAPABILITIES,
						getFocusView().getmChannelInfoBean().getDeviceInfoBean(),
						new getPTZCapabilitiesTaskCallBack());
			}
		}else{
			openYunTaiUI();
		}

	}
	

	/**
	 * Runs off the UI thread. The type is handed to the callback, which routes the result to
	 * getPresetSuccess.
	 */
	@Background
	void getPresetInforList(int type)
	{
		DeviceInfoBean deviceInfoBean=getFocusView().getmChannelInfoBean().getDeviceInfoBean();
		LAPIAsyncTask.getInstance().doGet(getPTZUrl() + HttpUrlConstant.PRESENT_INFOR_LIST, deviceInfoBean, new getPresetTaskCallBack(type));
	}

	//0: 预置点菜单, 2: 添加预置点, 6: 巡航菜单
	public void getPresetSuccess(int ptzType,List<PresetInfo> presetInforList,PlayView playView,String sFilePath, int recordType){
		// Type 6 loads cruise paths only. Type 0 switches to the preset menu first. Type 2 adds a
		// preset.
		switch (ptzType) {
			case 6:
				getCruisePaths(6,"",0);
				break;
			case 0:
				setBottomMenuStatus(MENU_PRESET);
				getCruisePaths(0,sFilePath+recordType,0);
				break;
			case 2:
				// A list of 12 or more presets refuses the add. The progress dialog is dismissed
				// here because no request follows.
				if(presetInforList.size()>11){
					DialogUtil.dismissPTZProgressDialog();
					yuntaiHint(0);
					return;
				}
				int preid = getAddPresetId(presetInforList);
				String path = generatePlaceholder(preid,sFilePath,recordType);
				// The cached image for this placeholder path is cleared, so a regenerated file at
				// the same path is not shown stale.
				PicassoUtil.getInstance().cleanCache("file:///"+path);
				setAddPresetView(preid,playView,path);
				break;

			default:
				break;
		}
	}
}
