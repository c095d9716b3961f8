/*
 * Shows the stored alarm events for the signed-in user, or for the guest account, and lets the
 * user narrow them by device, event type and day. A single-thread executor runs
 * searchAllAlarmInfo, which waits for device callbacks, asks each searchable device for alarms
 * newer than its last stored one, saves them through LocalDataModel and then goes back to the UI
 * thread through delayInitData. initdata reloads the stored events and applies the committed
 * selections in the order device, type, time before refreshUI rebuilds the adapter. The device and
 * type panels edit "choosing" copies that become the committed "choose" selections only in
 * clickFilterConfirmSetting; a day tap in the calendar commits at once. Read flags, the unread
 * count in the title and the red dot shown elsewhere are kept in step through EventBus messages.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uniarch.mobile.phone.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.cloud.AlarmEventBean;
import lanvitia.model.bean.custom.CameraNodeBean;
import lanvitia.model.bean.custom.PlayBackFileBean;
import lanvitia.model.bean.database.AlarmInfoListBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.bean.lapi.IPCEventBean;
import lanvitia.model.bean.lapi.IPCEventListBean;
import lanvitia.model.localdata.LocalDataModel;
import lanvitia.operation.asynclapi.LAPIAsyncTask;
import lanvitia.operation.asynclapi.LAPIAsyncTaskCallBack;
import lanvitia.model.bean.lapi.LAPIResponse;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.AlarmInfoSearchManager;
import lanvitia.operation.manager.CameraDataManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.DateTimeUtil;
import lanvitia.operation.util.DateUtil;
import lanvitia.operation.util.DensityUtil;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.ErrorCodeUtil;
import lanvitia.operation.util.ListUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.util.TimeFormatUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.operation.wrapper.PlayerWrapper;
import lanvitia.view.adapter.AlarmDeviceFilterAdapter;
import lanvitia.view.adapter.AlarmInfoListAdapter;
import lanvitia.view.adapter.AlarmTypeFilterAdapter;
import lanvitia.view.custom.CustomCalendarView;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshBase;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshListView;
import lanvitia.view.presenter.QuickDevicePresenter;

@EActivity(R.layout.fragment_event_list)
public class AlarmInfoListActivity extends BaseActivity implements PlayerWrapper.OnNotifyExceptionCallBackListener, AlarmInfoListAdapter.OnEventListClickListener {

	/**
	 * Passed as the first argument to the LogUtil calls in this class.
	 */
	private static final boolean debug = true;

	/**
	 * Minimum gap of 10,000 ms that setAlarmInfoTipShow keeps after mAlarmInfoHideTime before it
	 * shows the new-alarm tip again.
	 */
	private int DELAY_TO_SHOW_MALIU_STUCK_DIALOG = 10 * 1000;

	@ViewById(R.id.fel_tv_title)
	TextView ael_tv_title;// 数量
	@ViewById
	ImageButton am_ib_message;
	@ViewById
	ImageView am_iv_evenIsread;// 小红点
	@ViewById
	TextView am_tv_message;
	@ViewById(R.id.ael_fl_content)
	FrameLayout ael_fl_content;

	@ViewById
	TextView ael_device_option;// 设备筛选
	@ViewById
	TextView ael_type_option;// 类型筛选
	@ViewById
	TextView ael_time_option;// 时间筛选
	@ViewById
	RelativeLayout ael_filter_device;// 设备筛选按钮
	@ViewById
	RelativeLayout ael_filter_type;// 类型筛选按钮
	@ViewById
	RelativeLayout ael_filter_time;// 时间筛选按钮
	@ViewById
	ImageView ael_device_state,ael_type_state,ael_time_state;

	@ViewById
	TextView dcc_tv_title;// 当前年月
	@ViewById
	Button time_reset_button;// 重置
	@ViewById
	CustomCalendarView cal;
	@ViewById
	ImageView view;
	
	@ViewById(R.id.ael_ptrlv_event_list)
	PullToRefreshListView mLvEvent;

	/**
	 * Days of currentMonth that hold at least one event after device and type filtering.
	 * searchAlarmTimeList rebuilds it, the calendar view marks these days, and the time panel uses
	 * the largest day as its default.
	 */
	public List<PlayBackFileBean> alarmTimeCalendarList = new ArrayList<>();

	private GestureDetector gestureDetector = null;
	
	private AlarmInfoListAdapter mEventAdapter;
	/**
	 * When true, a row tap does not mark the event read, and a pending alarm tip is only
	 * remembered in hasAlarmTipShow instead of being shown. setNormalModeUI sets it back to false.
	 */
	private boolean isEditStatu;// 是否在编辑状态
	@ViewById
	TextView ael_tv_notify;// 提示"列表为空"
	private boolean isLogin;
	@ViewById
	FrameLayout fel_fl_loginout;// 未登录页面
	@ViewById(R.id.fel_rl_top)
	RelativeLayout mBaseTitle;
	@ViewById
	ImageButton fel_iv_back;
	
	/**
	 * Every stored event not flagged as deleted, as loaded by initdata. The filters read this list
	 * but never change it, and they return the same bean objects, so a read flag set on a bean
	 * here also shows in the displayed list.
	 */
	private List<AlarmInfoListBean> mEvenBeans = new ArrayList<>();// 事件列表数据
	/**
	 * The filtered subset that the adapter shows and that countIsRead counts; it may be null when
	 * the device filter got a null list.
	 */
	private List<AlarmInfoListBean> currentAlarmEventBeans = new ArrayList<>();

	private PlayerWrapper mPlayerWrapper;

	private float density;

	private String currentMonth;// 时间筛选日历当前月

	// StartForFilter
	// 类型筛选列表
	@ViewById
	FrameLayout type_filter_view;
	@ViewById
	ListView vtaf_alarm_type_list_lv;
	@ViewById
	CheckBox vtaf_choose_all_cbGroup;
	private AlarmTypeFilterAdapter alarmTypeFilterAdapter;// 事件类型适配器
	private List<String> alarmTypeFilterList;// 记录筛选事件的类型
	// 设备筛选列表
	@ViewById
	FrameLayout device_filter_view;
	@ViewById
	ListView vtaf_alarm_device_list_lv;
	@ViewById
	CheckBox daf_device_filter_cbGroup;
	public AlarmDeviceFilterAdapter devicefilteradapter;
	// 筛选时间
	@ViewById
	FrameLayout time_filter_view;

	/**
	 * Source tree for the device filter adapter; it is refilled from CameraDataManager each time
	 * the device panel opens.
	 */
	private List<CameraNodeBean> deviceNodeList = new ArrayList<CameraNodeBean>();// 设备筛选列表

	// 设备选中
	private List<CameraNodeBean> chooseDeviceNode;// 实际已经筛选的设备列表
	/**
	 * Edited by the adapter callbacks and the select-all box; it is copied into chooseDeviceNode
	 * only on confirm, so closing the panel without confirming drops the edits.
	 */
	private List<CameraNodeBean> choosingDeviceNode;// 临时筛选的设备列表
	// 类型选中
	private List<Integer> chooseFilterType;// 实际已经筛选的类型列表
	/**
	 * Type codes ticked in the type panel; the committed codes in chooseFilterType change only on
	 * confirm.
	 */
	private List<Integer> choosingFilterType;// 临时筛选的类型列表
	// 时间选中
	private String chooseFilterTime;// 实际已经筛选的时间
	/**
	 * Day picked in the calendar as a "yyyy-MM-dd" string; chooseFilterTime takes it on confirm,
	 * and filterTimeBean keeps only events of that day.
	 */
	private String choosingFilterTime;// 临时筛选的时间
	// EndForFilter

	String alarmDeviceId;
	int alarmDwChlIndex;
	private final int hearderCount = 1;

	/**
	 * Has one worker and a queue of 15 tasks. Tasks from searchAllAlarmInfo and searchIPCAlarm run
	 * one after another on it, and checkThreadPoolQueue replaces it when the queue is full.
	 */
	public ThreadPoolExecutor mSearchAlarmThreadPoolExecutor;
	/**
	 * Set when a tip became due during edit mode, so opening a filter panel still shows the red
	 * dot.
	 */
	private boolean hasAlarmTipShow;
	/**
	 * True while a background thread is waiting out the 10 s delay, so a second
	 * ALARM_INFO_SEARCH_MANAGE message does not start another wait.
	 */
	private boolean alarmTipWillShow;
	
	/**
	 * Monitor that the search task holds for its whole run. It also waits on it in 100 ms steps
	 * while an IPC request is outstanding.
	 */
	final byte[] lock = new byte[] {};
	
	/**
	 * Time the alarm tip was last hidden, by the user or by the start of a search;
	 * setAlarmInfoTipShow measures its delay from here.
	 */
	private long mAlarmInfoHideTime;
	
	/**
	 * Set true when an IPC HTTP request is sent and set back to false in its success or failure
	 * callback; the search task waits on it for up to 10 s.
	 */
	private boolean isSearchIPCAlarm = false;
	
	/**
	 * Result of the last setUnReadDotState run: true when any stored event is unread and not
	 * deleted.
	 */
	boolean isShowRedDot;


	 @Click(R.id.fel_iv_back)
	 void clickBack() {
		 finish();
	 }

	/**
	 * 从编辑模式恢复为正常状态
	 */
	@UiThread
	void setNormalModeUI() {
		// The unread count is refreshed only when content is visible, which initView allows for a
		// signed-in user or when a quick device exists.
		QuickDevicePresenter quickDevicePresenter = new QuickDevicePresenter(CustomApplication.getInstance());
		boolean hasQuickDevice = quickDevicePresenter.hasQuickDevice();
		if (isLogin || hasQuickDevice) {
			countIsRead();
		}
		isEditStatu = false;

	}

	/**
	 * Counts unread events in the displayed list and writes "title(n)" into the header. A count of
	 * zero calls setUnReadDotState, which rechecks every stored event, because the filters may
	 * hide unread ones; any other count posts a true red-dot message. For example, 3 shown events
	 * with 1 unread give "(1)" and a true ALARM_READDOT_SETTING. Exceptions are caught and
	 * printed.
	 */
	public void countIsRead() {
		try {
			int i = 0;
			for (int j = 0; j < currentAlarmEventBeans.size(); j++) {
				if (!currentAlarmEventBeans.get(j).isRead()) {
					i++;
				}
			}
			String str = getString(R.string.alarm_title);
			LogUtil.i(debug,LogUtil.wrapKeyValue("str", str));
			
			if (i == 0) {
				ael_tv_title.setText(str + "(" + "0" + ")");
				setUnReadDotState();
			}else{
				ael_tv_title.setText(str + "(" + i + ")");
				EventBus.getDefault().post(new BaseMessageBean(EventConstant.ALARM_READDOT_SETTING, true));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Click(R.id.fel_rl_loginout_add)
	void clickQuickAdd(){
		openAct(AddDeviceWayActivity.class, true);
	}

	@Click({R.id.fel_rl_loginout_login,R.id.fel_btn_loginout_login})
	void clickTipLogin(){
		EventBus.getDefault().post(new BaseMessageBean(EventConstant.NOTIFICATION_ACTIVITY_CHANGE, false));// 发送登出消息给主页面更新显示界面
		openAct(LoginActivity.class, true);
	}

	@Click(R.id.fel_btn_loginout_notdisplay)
	void clickNotDisplay(){
		// The stored noDisplay flag makes onResume keep the login tip hidden on later visits.
		SharedXmlUtil.getInstance(CustomApplication.getInstance()).write("noDisplay", true);
		fel_rl_login_tip.setVisibility(View.GONE);
	}

	@Click(R.id.fel_iv_alarm_delete)
	void clickAlarmTipDelete(){
		fel_rl_alarm_tip.setVisibility(View.GONE);
		// Recording the hide time restarts the 10 s wait that setAlarmInfoTipShow keeps before it
		// can show the tip again.
		mAlarmInfoHideTime = System.currentTimeMillis();
	}

	@Click(R.id.fel_ll_alarm_info_tip)
	void clickAlarmTipInfo(){
		// Starts the same pull-to-refresh as a drag would: last-update label, spinner, then a
		// search. refreshUI ends the spinner.
		String str = getString(R.string.ab_listview_refresh_lats_time) + TimeFormatUtil.formateTimeDayToString(System.currentTimeMillis(), "HH:mm:ss");
		mLvEvent.getLoadingLayoutProxy().setLastUpdatedLabel(str);
		mLvEvent.setRefreshing();
		searchAllAlarmInfo();
	}

	/**
	 * Runs once after views are injected. It reads the device and channel passed in the intent,
	 * sets up the filter lists, preselects that device when it supports alarm filtering, creates
	 * the executor and starts the first search.
	 */
	@AfterViews
	void main() {
		LogUtil.i(debug);

		DialogUtil.dismissAskDialog();
		// The local copy shadows the field; when it is null the method returns before any filter
		// list, executor or search is set up.
		Activity mContext = this.mContext;
		Intent intent = getIntent();

		alarmDeviceId = intent.getStringExtra("alarmDeviceId");
		alarmDwChlIndex = intent.getIntExtra("alarmDwChlIndex", 0);
		time_reset_button.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		fel_iv_back.setVisibility(View.VISIBLE);
		if (mContext == null) {
			return;
		}
		// 关闭筛选
		hideAlarmFilterView();
		// 事件筛选initTypeFilterData
		initTypeFilterData();// 事件筛选数据
		// These four lists are created before any filter or confirm code runs, since those methods
		// call size, clear and addAll on them.
		chooseFilterType = new ArrayList<Integer>();// 实际筛选的事件类型
		chooseDeviceNode = new ArrayList<CameraNodeBean>();
		choosingFilterType = new ArrayList<Integer>();// 临时选择的事件类型
		choosingDeviceNode = new ArrayList<CameraNodeBean>();
		
		
		// An intent device is turned into an already committed device filter, so the first load
		// shows only its events.
		if(alarmDeviceId!=null && !alarmDeviceId.isEmpty()){
				DeviceInfoBean deviceInfoBeanByDeviceID = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(alarmDeviceId);
				if(deviceInfoBeanByDeviceID!=null){
					if(CameraDataManager.getInstance().isFilterCameraAlarmFilter(deviceInfoBeanByDeviceID)){
						// 设备筛选
						deviceNodeList
								.addAll(CameraDataManager.getInstance()
										.supportAlarmFilterDeviceList());
						devicefilteradapter = new AlarmDeviceFilterAdapter(deviceNodeList, mContext, vtaf_alarm_device_list_lv);
						// Mirrors the adapter's checked nodes into choosingDeviceNode and sets the
						// select-all box to three states: all nodes checked gives checked, some
						// gives half_check, none gives unchecked. For example, 2 of 5 nodes
						// checked gives half_check.
						devicefilteradapter.setOnTreeNodeClickListener(new AlarmDeviceFilterAdapter.OnTreeNodeClickListener() {
							@Override
							public void onCheckChanged(List<CameraNodeBean> checkedLists, boolean fromInit)
							{
								choosingDeviceNode = checkedLists;
								if (choosingDeviceNode.size() == devicefilteradapter.deviceNodeAllList
										.size()
										&& devicefilteradapter.deviceNodeAllList
										.size() > 0)
								{
									daf_device_filter_cbGroup
											.setBackgroundResource(R.drawable.checked);
									daf_device_filter_cbGroup.setChecked(true);
								} else if (choosingDeviceNode.size() > 0) {
									daf_device_filter_cbGroup
											.setBackgroundResource(R.drawable.half_check);
									daf_device_filter_cbGroup.setChecked(false);
								} else {
									daf_device_filter_cbGroup
											.setBackgroundResource(R.drawable.unchecked);
									daf_device_filter_cbGroup.setChecked(false);
								}
							}

							@Override
							public void onItemExpandOrCollapseChange() {
								//do nothing
							}
						});
						vtaf_alarm_device_list_lv
										.setAdapter(devicefilteradapter);
						if(devicefilteradapter!=null&&devicefilteradapter.deviceNodeAllList!=null){
							// Picks one node for the intent device: for byDVRType 0 the first node
							// of that device that has a channel; otherwise the channel whose
							// dwChlIndex equals alarmDwChlIndex, which defaults to 0. The loop
							// stops at the first match.
							for(int i=0;i<devicefilteradapter.deviceNodeAllList.size();i++){
								CameraNodeBean cameraNodeBean = devicefilteradapter.deviceNodeAllList.get(i);
								if(cameraNodeBean.getDeviceInfoBean()!=null && cameraNodeBean.getChannelInfoBean()!=null){
									if(cameraNodeBean.getDeviceInfoBean().getDeviceID().equals(alarmDeviceId)){
										if(cameraNodeBean.getDeviceInfoBean().getByDVRType() == 0){//IPC
											choosingDeviceNode.add(cameraNodeBean);
											break;
										}else{
											if(cameraNodeBean.getChannelInfoBean().getVideoChlDetailInfoBean()!=null){
												if(cameraNodeBean.getChannelInfoBean().getVideoChlDetailInfoBean().getDwChlIndex() == alarmDwChlIndex){
													choosingDeviceNode.add(cameraNodeBean);
													break;
												}
											}
										}
									}
								}
							}
						}						
						List<String> deviceName = new ArrayList<String>();// 记录设备名
						// Commits the preselection at once, then builds the label from node names,
						// counting each root device once.
						chooseDeviceNode.addAll(choosingDeviceNode);
						if (chooseDeviceNode != null
								&& chooseDeviceNode.size() != 0)
						{
							for (int i = 0; i < chooseDeviceNode.size(); i++) {
								// 获取筛选列表名字
								CameraNodeBean chosenNode = chooseDeviceNode
										.get(i);
								CameraNodeBean chosenRootNode = CameraDataManager
										.getRootNode(chosenNode);
								if (chosenNode.getDeviceInfoBean() != null
										&& chosenNode.getChannelInfoBean() == null) {
									deviceName.add(chosenNode.getName());
								} else {
									if (chosenRootNode != null
											&& chosenRootNode
													.getDeviceInfoBean() != null) {
										if (!deviceName.contains(chosenRootNode
												.getName())) {
											deviceName.add(chosenRootNode
													.getName());
										}
									}
								}
							}
							// One distinct name shows that name; more show the generic device
							// label with a count. For example, two channels of one NVR yield a
							// single root name, so that name is shown.
							if (deviceName.size() == 1) {
								ael_device_option.setText(deviceName.get(0));
							} else {
								String equipmentString = getString(R.string.event_list_device);
								ael_device_option.setText(equipmentString + "("
										+ deviceName.size() + ")");
							}
						}else{
							ael_device_option.setText(R.string.event_list_device);
						}
						
					}
				}
		}
		
		// singleThreadExecutor
		mSearchAlarmThreadPoolExecutor = new ThreadPoolExecutor(1, 1, 2,
				TimeUnit.MINUTES, new LinkedBlockingDeque<Runnable>(15));
		mPlayerWrapper = new PlayerWrapper();
		
		isLogin = SharedXmlUtil.getInstance(mContext).read("islogin", false);
		
		mLvEvent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				aelEventListView(position);
			}
		});
		// The progress dialog stays until refreshUI or notifyData dismisses it after the first
		// load.
		DialogUtil.showProgressDialogAlarmEvent(mContext);
		
		setOnRefreshListener();
		
		searchAllAlarmInfo();
		
		DisplayMetrics dm = new DisplayMetrics();
		this.mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		LogUtil.i(debug, "End");
		am_ib_message.setImageResource(R.drawable.inform_selected);
		am_tv_message.setSelected(true);
	}

	@ViewById
	LinearLayout fel_rl_login_tip;
	@ViewById
	FrameLayout fel_rl_alarm_tip;
	
	/**
	 * A signed-in user or a quick device enables every filter control and shows the list.
	 * Otherwise the controls are disabled, the logged-out page is shown and a false red-dot
	 * message is posted.
	 */
	void initView(boolean isLogin){
		QuickDevicePresenter quickDevicePresenter = new QuickDevicePresenter(CustomApplication.getInstance());
		boolean hasQuickDevice = quickDevicePresenter.hasQuickDevice();
		if (isLogin || hasQuickDevice) {
			ael_fl_content.setVisibility(View.VISIBLE);
			fel_fl_loginout.setVisibility(View.GONE);
			ael_device_option.setEnabled(true);
			ael_device_state.setEnabled(true);
			ael_type_option.setEnabled(true);
			ael_type_state.setEnabled(true);
			ael_time_option.setEnabled(true);
			ael_time_state.setEnabled(true);
			ael_filter_device.setEnabled(true);
			ael_filter_type.setEnabled(true);
			ael_filter_time.setEnabled(true);
		}else{
			ael_device_option.setEnabled(false);
			ael_device_state.setEnabled(false);
			ael_type_option.setEnabled(false);
			ael_type_state.setEnabled(false);
			ael_time_option.setEnabled(false);
			ael_time_state.setEnabled(false);
			ael_filter_device.setEnabled(false);
			ael_filter_type.setEnabled(false);
			ael_filter_time.setEnabled(false);
			ael_fl_content.setVisibility(View.GONE);
			fel_fl_loginout.setVisibility(View.VISIBLE);
			//set button to home page
			EventBus.getDefault().post(new BaseMessageBean(EventConstant.ALARM_READDOT_SETTING, false));
		}
		
	}
	
	/**
	 * Each pull stamps the label with the current HH:mm:ss time and queues a new search; refreshUI
	 * later calls onRefreshComplete.
	 */
	private void setOnRefreshListener() {
		mLvEvent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = getString(R.string.ab_listview_refresh_lats_time) + TimeFormatUtil.formateTimeDayToString(System.currentTimeMillis(), "HH:mm:ss");
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				searchAllAlarmInfo();
			}

		});
	}

	/**
	 * Closes any open filter panel, tells listeners this screen is active, and shows the login tip
	 * only when the user is signed out, has not dismissed it permanently and has a quick device.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		initAlarmFilterState();// 初始化设备方-类型-时间的选择按钮
		EventBus.getDefault().post(new BaseMessageBean(EventConstant.NOTIFICATION_ACTIVITY_CHANGE, true));
		DialogUtil.dismissAskDialog();
		if (mContext == null) {
			return;
		}

		boolean isLogin = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("islogin", false);
		boolean noDisplay = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("noDisplay", false);
		QuickDevicePresenter quickDevicePresenter = new QuickDevicePresenter(CustomApplication.getInstance());
		boolean hasQuickDevice = quickDevicePresenter.hasQuickDevice();
		if (!isLogin && !noDisplay && hasQuickDevice) {
			fel_rl_login_tip.setVisibility(View.VISIBLE);
		}else{
			fel_rl_login_tip.setVisibility(View.GONE);
		}
		// Refreshes the field so setNormalModeUI's later check uses the current login state.
		AlarmInfoListActivity.this.isLogin = SharedXmlUtil.getInstance(mContext).read("islogin", false);
		initView(AlarmInfoListActivity.this.isLogin);
	}

	
	/**
	 * Reloads stored events, drops the ones marked deleted, applies the committed filters and
	 * rebuilds the list. It is called from UI event handlers and, through delayInitData, after a
	 * search.
	 */
	public void initdata() {
		LogUtil.i(debug);
		// Guest events are stored under the user id "0".
		boolean isLogin = SharedXmlUtil.getInstance(mContext).read("islogin", false);
		List<AlarmInfoListBean> tempEventList = new ArrayList<AlarmInfoListBean>();// 临时事件列表
		List<AlarmInfoListBean> filteredEventList = new ArrayList<AlarmInfoListBean>();// 记录没有被删除掉的事件列表
		if (isLogin) {// 已登录
			String uid = StringUtil.getUserId(mContext);
			tempEventList.addAll(LocalDataModel.getInstance(mContext).getEvenListBeanInfo(uid));
		} else {// 未登录，获取游客账号的本地事件
			tempEventList.addAll(LocalDataModel.getInstance(mContext).getEvenListBeanInfo("0"));
		}
		// Alert time of the last stored event, parsed as a long; an empty list leaves 0. It is
		// passed to deleteOverEvent after the deleted events have been skipped.
		long oldest = 0;
		if(!ListUtil.isListEmpty(tempEventList)){
			oldest = Long.parseLong(tempEventList.get(tempEventList.size()-1).getAlertTime());
		}
		for (AlarmInfoListBean eventListBean : tempEventList) {
			if(!eventListBean.isDelete){
				filteredEventList.add(eventListBean);
			}
		}
		LocalDataModel.getInstance(mContext).deleteOverEvent(oldest);
		mEvenBeans = filteredEventList;
		currentAlarmEventBeans = new ArrayList<AlarmInfoListBean>();
		// 过滤事件
		List<AlarmInfoListBean> filterList = filterDeviceBean(mEvenBeans);
		if(filterList!=null&&filterList.size() != 0){
			List<AlarmInfoListBean> typeFilterList = filterTypeBean(filterList);
			if(typeFilterList!=null&&typeFilterList.size()!=0){
				currentAlarmEventBeans = filterTimeBean(typeFilterList);
			}else{
				currentAlarmEventBeans = typeFilterList;
			}
		}else{
			currentAlarmEventBeans = filterList;
		}
		refreshUI();
	}

	@UiThread
	void refreshUI() {
		LogUtil.i(debug);
		setNormalModeUI();
		if(mLvEvent.isRefreshing()){
			mLvEvent.onRefreshComplete();
		}
		mEventAdapter = new AlarmInfoListAdapter(mContext, currentAlarmEventBeans, true);
		mEventAdapter.setOnEventListClickListener(this);
		mLvEvent.setAdapter(mEventAdapter);
		
		if (currentAlarmEventBeans == null || currentAlarmEventBeans.size() == 0) {
			LogUtil.i(debug, "data is empty");
			ael_tv_notify.setVisibility(View.VISIBLE);
		} else {
			ael_tv_notify.setVisibility(View.GONE);
			countIsRead();
		}
		DialogUtil.dismissProgressDialogAlarmEvent();
		LogUtil.i(debug, "End");
	}


	/**
	 * Marks the tapped event read, both on the bean and in storage by id, unless edit mode is on;
	 * notifyData then redraws the rows and updates the count.
	 */
	void aelEventListView(int position) {
		if (currentAlarmEventBeans.size() == 0)
			return;
		// The data index is the list position minus one; for example, position 1 is the first
		// event.
		int pos = position - 1;
		if (!isEditStatu) {
			AlarmInfoListBean bean =  currentAlarmEventBeans.get(pos);
			int id = bean.getId();
			bean.setRead(true);
			LocalDataModel.getInstance().setAlarmRead(id);
			notifyData();
		}
	}
	
	@Override
	public void onEventMainThread(APIMessageBean message) {
		
	}
	
	@Override
	public void onEventMainThread(BaseMessageBean viewMessage) {
		LogUtil.i(debug, LogUtil.wrapKeyValue("viewMessage", viewMessage));
		// Each case reacts to one app-wide message posted through EventBus.
		switch (viewMessage.event) {
		case EventConstant.VIEW_POST_EVENT_LIST://重新登录，刷新列表
			fel_rl_alarm_tip.setVisibility(View.INVISIBLE);
			LogUtil.i(debug, "initdata() for VIEW_POST_EVENT_LIST");
			initdata();
			break;
		case EventConstant.ALARM_INFO_SEARCH_MANAGE://增加报警信息按钮
			if (viewMessage.data != null) {
				// The data is the Integer count of new alarms; the tip is scheduled only for a
				// count above 0.
				int total = (Integer) viewMessage.data;
				if (total > 0) {
					// 展示报警信息按钮
					setAlarmInfoTipShow();
				} 
			}
			break;
		case EventConstant.CLOUDACCOUNT_LOGOUT:// 取消展示报警信息按钮
			fel_rl_alarm_tip.setVisibility(View.GONE);
			break;
		
		case EventConstant.ALARM_TYPE_FILTER_MODIFIED: {
			int selectedStatus = (Integer) viewMessage.data;
			// The adapter reports 2 when all types are ticked, 1 when some are and any other value
			// when none are; the select-all box copies that state.
			if (selectedStatus == 2) {
				vtaf_choose_all_cbGroup.setChecked(true);
				vtaf_choose_all_cbGroup.setBackgroundResource(R.drawable.checked);
			} else if(selectedStatus == 1){
				vtaf_choose_all_cbGroup.setChecked(false);
				vtaf_choose_all_cbGroup.setBackgroundResource(R.drawable.half_check);
			} else{
				vtaf_choose_all_cbGroup.setChecked(false);
				vtaf_choose_all_cbGroup.setBackgroundResource(R.drawable.unchecked);
			}
			break;
		}
		case EventConstant.ALARM_DETAILS_ACTIVITY_RETURN_TO_REFRESH://操作更新报警读取状态
			if (viewMessage.data != null) {
				// The data is a JSON list of beans returned from the details screen. Each read
				// flag is copied onto the bean with the same id in mEvenBeans, and the search
				// stops at the first match.
				String str = (String) viewMessage.data;
				Gson gson = new Gson();
				ArrayList<AlarmInfoListBean> eventListBeans = gson.fromJson(str,new TypeToken<List<AlarmInfoListBean>>() {
				}.getType());
				for (int i = 0; i < eventListBeans.size(); i++) {
					for (int j = 0; j < mEvenBeans.size(); j++) {
						if (eventListBeans.get(i).getId() == mEvenBeans.get(j).getId()) {
							mEvenBeans.get(j).setRead(eventListBeans.get(i).isRead);
							break;
						}
					}
				}
			}
			notifyData();
			break;
		case EventConstant.FINISH_ALARM_ACT://点击菜单，退出应用
			finish();
			break;
		case EventConstant.CLOUD_ALARM_PICTURE_URL_UPDATE:
			if(mLvEvent!=null && mEventAdapter!=null){
				mEventAdapter.notifyDataSetChanged();
			}
			break;
		case EventConstant.VIEW_ALARM_INFO_LEAKAGE_TIP://报警漏洞提示
			ToastUtil.longShow(mContext, mContext.getString(R.string.alarm_leakage_tip));
			break;
		case EventConstant.VIEW_REFRESH_ALARMPUSH_LIST://手动刷新
			LogUtil.i(debug, "start searchAllAlarmInfo()");
			searchAllAlarmInfo();
			break;
		default:
			break;
		}

	}
	
	@Background
	void setAlarmInfoTipShow(){
		if (fel_rl_alarm_tip.getVisibility() != View.VISIBLE && !hasAlarmTipShow && !alarmTipWillShow){
			alarmTipWillShow = true;
			while(System.currentTimeMillis() - mAlarmInfoHideTime < DELAY_TO_SHOW_MALIU_STUCK_DIALOG){
				//等10秒
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			alarmTipWillShow = false;
			if(!isEditStatu){
				updateAlarmInfoTipUI(true);
			}else{
				hasAlarmTipShow = true;
			}
			
			EventBus.getDefault().post(new BaseMessageBean(EventConstant.ALARM_READDOT_SETTING, true));
		}
	}
	
	@UiThread
	void updateAlarmInfoTipUI(boolean alarmInfoTipShow){
		if (alarmInfoTipShow) {
			// 展示报警信息按钮
			fel_rl_alarm_tip.setVisibility(View.VISIBLE);
		} else {
			// 关闭展示报警信息按钮
			fel_rl_alarm_tip.setVisibility(View.GONE);
		}
	}

	@UiThread
	public void notifyData() {
		mEventAdapter.notifyDataSetChanged();
		if (mEvenBeans.size() == 0) {
			ael_tv_notify.setVisibility(View.VISIBLE);
		}
		DialogUtil.dismissProgressDialogAlarmEvent();
		countIsRead();
	}
	

	
	@UiThread
	public void notifyEditData() {
		mEventAdapter.notifyDataSetChanged();
		if (mEvenBeans.size() == 0) {
			ael_tv_notify.setVisibility(View.VISIBLE);
		}
		DialogUtil.dismissProgressDialogAlarmEvent();
	}

	@Override
	public void setSubClassContext() {
		mContext = this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.i(debug);
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			DialogUtil.dismissProgressDialogAlarmEvent();
			finish();
			break;
		default:
			break;
		}
		return false;

	}

	@Override
	public void nativeNotifyExceptionCallBack(int dwType, long lUserID,
			long lHandle) {
		LogUtil.i(debug, LogUtil.wrapKeyValue("dwType", dwType));
		LogUtil.i(debug, LogUtil.wrapKeyValue("lUserID", lUserID));
		LogUtil.i(debug, LogUtil.wrapKeyValue("lHandle", lHandle));
		LogUtil.i(debug, "initdata() for nativeNotifyExceptionCallBack");
		initdata();
	}

	/**
	 * Returns true when the callback list is empty, or when every device to search that also
	 * appears in the callback list has received its login callback. Devices missing from the
	 * callback list are not checked. For example, search [A, B] with callbacks [A received, B not]
	 * gives false.
	 */
	private boolean checkDevicesCallBackCompleted(
			List<DeviceInfoBean> alreadyGetCallBackDevices, List<DeviceInfoBean> devicesToSearch) {
		
		if (ListUtil.isListEmpty(alreadyGetCallBackDevices)) {
			return true;
		}
		for (DeviceInfoBean deviceInfoBean : devicesToSearch) {
			for (DeviceInfoBean alreadyGetCallBackDevice : alreadyGetCallBackDevices) {
				if(alreadyGetCallBackDevice.getDeviceID().equals(deviceInfoBean.getDeviceID())){
					if(!alreadyGetCallBackDevice.isHasReceivedLoginCallBack()){
						return false;
					}
				}
			}
		}

		return true;
	}
	
	/**
	 * Checks the queue first so execute does not hit a full queue. The task hides the tip, resets
	 * the hide time and reloads at once when there are no devices to search.
	 */
	void searchAllAlarmInfo() {
		checkThreadPoolQueue();
		mSearchAlarmThreadPoolExecutor.execute(new Runnable() {
			
			@Override
			public void run() {
				LogUtil.i(debug);
				synchronized (lock) {
					LogUtil.i(debug, "Start");
					List<DeviceInfoBean> alreadyGetCallBackDevices = DeviceListManager.getInstance().getAllDevicesBeans();
					List<DeviceInfoBean> devicesToSearch = DeviceListManager.getInstance().getAllDeviceList(mContext);
					updateAlarmInfoTipUI(false);
					mAlarmInfoHideTime = System.currentTimeMillis();
					if (ListUtil.isListEmpty(devicesToSearch)) {
						delayInitData();
						LogUtil.i(debug, "End");
						return;
					}

					long checkCallBackStartTime = System.currentTimeMillis();
					//check 采集完成
					long cycleTimeCauseByTimeout = 0;
					// Polls every 100 ms until the list of devices that have called back contains
					// every device to search. It gives up after 10,000 ms. If the list is still
					// empty after the timeout, the event list is reloaded without a search.
					while (ListUtil.isListEmpty(alreadyGetCallBackDevices)
							|| !AlarmInfoSearchManager.getInstance().checkDevicesContainTotal(alreadyGetCallBackDevices, devicesToSearch)) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						alreadyGetCallBackDevices = DeviceListManager.getInstance().getAllDevicesBeans();
						cycleTimeCauseByTimeout = System.currentTimeMillis() - checkCallBackStartTime;
						if (10*1000 < cycleTimeCauseByTimeout) {
							LogUtil.i(debug, "check total" +" finished for timeout");
							break;
						}
					}
					List<DeviceInfoBean> searchingDeviceBeans = new ArrayList<DeviceInfoBean>();
					if(!ListUtil.isListEmpty(alreadyGetCallBackDevices)) {
						AlarmInfoSearchManager.getInstance().filterSearchDevices(mContext, devicesToSearch, alreadyGetCallBackDevices, searchingDeviceBeans);
						ArrayList<AlarmEventBean> alarmBeen;
						if(searchingDeviceBeans.size()>0){
							for (DeviceInfoBean deviceInfoBean : searchingDeviceBeans) {//查询报警
								long lastTime = 0;
								if(deviceInfoBean.isDoorbell()){
									lastTime = LocalDataModel.getInstance().getDoorbellAlarmLastTime(mContext,deviceInfoBean.getDeviceID(),deviceInfoBean.getLoginType(),5);
								}else{
									lastTime = LocalDataModel.getInstance().getEvenListLastTime(mContext,deviceInfoBean.getDeviceID(),deviceInfoBean.getLoginType(),deviceInfoBean.isQuickDevice());
								}
								// Default window runs from the last stored alert time to the
								// current time plus 8 hours (28,800,000 ms).
								long alarm_start = lastTime;
								long alarm_end = System.currentTimeMillis()+8*60*60*1000;

								alarmBeen = new ArrayList<AlarmEventBean>();
								if(deviceInfoBean.isSupportCloudAlarm()){

									alarm_end = System.currentTimeMillis();
									// Cloud devices use "now" as the end. The start is lastTime
									// when it falls within the last 24 hours and is not 1;
									// otherwise it is now minus 86,400,000 ms. For example,
									// lastTime 3 h ago is used as it is, while 2 days ago or 0
									// becomes 24 h back.
									alarm_start = alarm_end - lastTime <= 24 * 60 * 60 * 1000 && lastTime != 1 ? lastTime : alarm_end - 24 * 60 * 60 * 1000;// 24小时内刷新的获取24小时内报警,其他获取上次查看报警之后报警
									AlarmInfoSearchManager.getInstance().queryCloudAlarm(alarmBeen, deviceInfoBean, alarm_start, alarm_end);

								}else{
									// Non-cloud devices with login status 0 are skipped, so
									// nothing is queried or saved for them.
									if(deviceInfoBean.getmLoginStatus() ==0 ) {
										continue;
									}
									// byDVRType 1 uses queueAlarm. byDVRType 0 with media protocol
									// 1 uses the SDK call with times in seconds and then drops the
									// sub-types not on its list. Other byDVRType 0 devices go to
									// searchIPCAlarm, which queues its own task and saves its own
									// results, so alarmBeen stays empty for them.
									if(deviceInfoBean.getByDVRType() == 1){
										AlarmInfoSearchManager.getInstance().queueAlarm(deviceInfoBean, alarm_start, alarm_end , alarmBeen);
									}else if(deviceInfoBean.getByDVRType() == 0){
										if(deviceInfoBean.getMediaProtocol() == 1){//SDK3
											mPlayerWrapper.GetIPCAlarmList(deviceInfoBean.getlUserID(), 2, 0x101,alarm_start/1000, alarm_end/1000, alarmBeen);
											deleteSDK3NotIPCMotionDetectionAlarm(alarmBeen);
										} else {//IPC
											searchIPCAlarm(deviceInfoBean);
										}
									}
								}
								if(!ListUtil.isListEmpty(alarmBeen)){
									LocalDataModel localDataModel = LocalDataModel.getInstance(CustomApplication.getInstance());
									// Each event is saved on its own, and only when a user id is
									// available.
									String uid = LocalDataModel.getInstance(CustomApplication.getInstance()).getUserId();
									for (AlarmEventBean alarmEventBean : alarmBeen) {
										if(uid!=null ){
											localDataModel.saveEventBean(CustomApplication.getInstance(),uid, alarmEventBean,deviceInfoBean);
										}
									}
								}else{
									LogUtil.e(debug, "alarmBeen is empty");
								}
							}
							
							//check call back complete
							long checkCallBackStartTime1 = System.currentTimeMillis();
							long cycleTimeCauseByTimeout1 = 0;
							// Waits up to 10,000 ms while an IPC request is marked outstanding.
							// lock.wait gives up the monitor during each 100 ms wait and takes it
							// back afterwards.
							while(isSearchIPCAlarm){
								try {
									lock.wait(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								cycleTimeCauseByTimeout1 = System.currentTimeMillis() - checkCallBackStartTime1;
								if (10*1000 < cycleTimeCauseByTimeout1) {
									LogUtil.i(debug, "check call back" +" finished for timeout");
									break;
								}
							}
							
							LogUtil.i(debug, "Delay query");
							delayInitData();
						}else{
							delayInitData();
						}
					} else {
						delayInitData();
					}
					
					LogUtil.i(debug, "End");
				}
			}
		});
	}

	@UiThread(delay = 0L)
	public void delayInitData() {
		LogUtil.i(debug);
		initdata();
		LogUtil.i(debug, "End");
	}

	@Click(R.id.vtaf_choose_all_cbGroup)
	void clickTypeFilterAllButton() {
		choosingFilterType = new ArrayList<Integer>();
		if (vtaf_choose_all_cbGroup.isChecked()) {
			choosingFilterType.add(0);
			choosingFilterType.add(1);
			choosingFilterType.add(2);
			choosingFilterType.add(4);
			vtaf_choose_all_cbGroup.setBackgroundResource(R.drawable.checked);
		} else {
			choosingFilterType = new ArrayList<Integer>();
			vtaf_choose_all_cbGroup.setBackgroundResource(R.drawable.unchecked);
		}
		setFilterTypeAdapter();
	}
	
	@Click(R.id.daf_device_filter_cbGroup)
	void clickDeviceFilterAllButton() {
		boolean isChecked = daf_device_filter_cbGroup.isChecked();

		choosingDeviceNode = new ArrayList<CameraNodeBean>();
		if (isChecked) {
			daf_device_filter_cbGroup.setBackgroundResource(R.drawable.checked);
			for (int i = 0; i < devicefilteradapter.deviceNodeAllList.size(); i++) {
				if (devicefilteradapter.deviceNodeAllList.get(i).isRoot()) {
					CameraDataManager
							.getInstance()
							.setNodeChecked(
									devicefilteradapter.deviceNodeAllList.get(i),
									true, true);
				}
			}
			devicefilteradapter.notifyDataSetChanged();

			choosingDeviceNode.addAll(devicefilteradapter.deviceNodeAllList);
		} else {
			daf_device_filter_cbGroup
					.setBackgroundResource(R.drawable.unchecked);
			closeAlarmDeviceFilterChecked();
			devicefilteradapter.notifyDataSetChanged();
			choosingDeviceNode.clear();
		}
	}


	/**
	 * Unchecks every root node along with its children, as the third argument is true; used by
	 * reset and by clearing select-all.
	 */
	void closeAlarmDeviceFilterChecked() {
		if (devicefilteradapter != null
				&& devicefilteradapter.deviceNodeAllList != null) {
			for (int i = 0; i < devicefilteradapter.deviceNodeAllList.size(); i++) {
				if (devicefilteradapter.deviceNodeAllList.get(i).isRoot()) {
					CameraDataManager.getInstance().setNodeChecked(
							devicefilteradapter.deviceNodeAllList.get(i),
							false, true);
				}

			}
		}
	}

	/**
	 * Unchecks every node, then checks again those that match a committed node by mId, pId and
	 * name. The select-all state is set on each pass from choosingDeviceNode, and
	 * openFilterDeviceButton sets it once more afterwards.
	 */
	void resetAlarmDeviceFilterChecked() {
		if (devicefilteradapter != null
				&& devicefilteradapter.deviceNodeAllList != null) {
			for (int i = 0; i < devicefilteradapter.deviceNodeAllList.size(); i++) {
				CameraNodeBean cameraNodeBean = devicefilteradapter.deviceNodeAllList.get(i);
				CameraDataManager.getInstance().setNodeChecked(cameraNodeBean, false, true);
				if(chooseDeviceNode!=null && chooseDeviceNode.size()>0){
					for (int j = 0; j < chooseDeviceNode.size(); j++) {
						CameraNodeBean bean = chooseDeviceNode.get(j);
						if(cameraNodeBean.getmId() == bean.getmId() && cameraNodeBean.getpId() == bean.getpId() && cameraNodeBean.getName() == bean.getName()){
							CameraDataManager.getInstance().setNodeChecked(cameraNodeBean, true, true);
							break;
						}
					}
				}
				if (choosingDeviceNode.size() == devicefilteradapter.deviceNodeAllList
						.size()
						&& devicefilteradapter.deviceNodeAllList.size() > 0) {
					daf_device_filter_cbGroup
							.setBackgroundResource(R.drawable.checked);
					daf_device_filter_cbGroup.setChecked(true);
				} else if (choosingDeviceNode.size() > 0) {
					daf_device_filter_cbGroup
							.setBackgroundResource(R.drawable.half_check);
					daf_device_filter_cbGroup.setChecked(false);
				} else {
					daf_device_filter_cbGroup
							.setBackgroundResource(R.drawable.unchecked);
					daf_device_filter_cbGroup.setChecked(false);
				}
			}
		}
	}
	
	// 点击事件筛选按钮 ael_filter_type 设备筛选按钮 ael_filter_device 时间筛选按钮
	// ael_filter_time
	@Click(R.id.ael_filter_device)
	void openFilterDeviceButton() {// 设备
		// Tapping the tab while its panel is open closes all panels. Otherwise it selects the
		// device tab, shows only the device panel, restores the committed checks and restarts
		// choosingDeviceNode from the committed list.
		if (device_filter_view.getVisibility() == View.VISIBLE) {
			initAlarmFilterState();
		} else {
			ael_device_option.setSelected(true);
			ael_device_state.setSelected(true);
			ael_time_option.setSelected(false);
			ael_time_state.setSelected(false);
			ael_type_option.setSelected(false);
			ael_type_state.setSelected(false);
			device_filter_view.setVisibility(View.VISIBLE);
			type_filter_view.setVisibility(View.GONE);
			time_filter_view.setVisibility(View.GONE);

			setUnReadDotState();
			// The red dot shows when a tip was deferred during edit mode or the last unread check
			// found unread events.
			if(hasAlarmTipShow ||isShowRedDot){
				am_iv_evenIsread.setVisibility(View.VISIBLE);
			}else{
				am_iv_evenIsread.setVisibility(View.GONE);
			}
			resetAlarmDeviceFilterChecked();
			deviceNodeList.clear();			
			deviceNodeList.addAll(CameraDataManager.getInstance().supportAlarmFilterDeviceList());
			choosingDeviceNode = new ArrayList<CameraNodeBean>();
			choosingDeviceNode.addAll(chooseDeviceNode);
			// The adapter is created here when main did not create it, for example when no device
			// came with the intent. Otherwise it is reloaded and expanded roots are collapsed
			// through their DeviceInfoBean.
			if (devicefilteradapter == null) {
					devicefilteradapter = new AlarmDeviceFilterAdapter(deviceNodeList, mContext, vtaf_alarm_device_list_lv);
						devicefilteradapter.setOnTreeNodeClickListener(new AlarmDeviceFilterAdapter.OnTreeNodeClickListener() {
							@Override
							public void onCheckChanged(List<CameraNodeBean> checkedLists, boolean fromInit) {
								choosingDeviceNode = checkedLists;
								if (choosingDeviceNode.size() == devicefilteradapter.deviceNodeAllList.size() && devicefilteradapter.deviceNodeAllList.size() > 0)
								{
									daf_device_filter_cbGroup
											.setBackgroundResource(R.drawable.checked);
									daf_device_filter_cbGroup.setChecked(true);
								} else if (choosingDeviceNode.size() > 0) {
									daf_device_filter_cbGroup
											.setBackgroundResource(R.drawable.half_check);
									daf_device_filter_cbGroup.setChecked(false);
								} else {
									daf_device_filter_cbGroup
											.setBackgroundResource(R.drawable.unchecked);
									daf_device_filter_cbGroup.setChecked(false);
								}
							}
							@Override
							public void onItemExpandOrCollapseChange() {
								//do nothing
							}
						});
					vtaf_alarm_device_list_lv
							.setAdapter(devicefilteradapter);
			} else {
				devicefilteradapter.initData(deviceNodeList);
				devicefilteradapter.notifyDataSetChanged();
				
				if (devicefilteradapter.deviceNodeAllList.size() > 0) {
					for (CameraNodeBean cameraNodeBean : devicefilteradapter.deviceNodeAllList) {
						if (cameraNodeBean.isRoot() && cameraNodeBean.isExpand()) {
							cameraNodeBean.getDeviceInfoBean().setNodeExpand(false);
						}
					}
				}
			}		
			if (choosingDeviceNode.size() == devicefilteradapter.deviceNodeAllList.size() && devicefilteradapter.deviceNodeAllList.size() > 0)
			{
				daf_device_filter_cbGroup
						.setBackgroundResource(R.drawable.checked);
				daf_device_filter_cbGroup.setChecked(true);
			} else if (choosingDeviceNode.size() > 0) {
				daf_device_filter_cbGroup
						.setBackgroundResource(R.drawable.half_check);
				daf_device_filter_cbGroup.setChecked(false);
			} else {
				daf_device_filter_cbGroup
						.setBackgroundResource(R.drawable.unchecked);
				daf_device_filter_cbGroup.setChecked(false);
			}
			// 设备筛选
			vtaf_alarm_device_list_lv.getLayoutParams().height = ScreenUtil.getScreenHeight(mContext)- DensityUtil.dip2px(mContext,400);
		}
	}

	@Click(R.id.ael_filter_type)
	void openFilterTypeButton() {// 报警类型
		if (type_filter_view.getVisibility() == View.VISIBLE) {
			initAlarmFilterState();
		} else {
			ael_device_option.setSelected(false);		
			ael_device_state.setSelected(false);
			ael_time_option.setSelected(false);
			ael_time_state.setSelected(false);
			ael_type_option.setSelected(true);
			ael_type_state.setSelected(true);
			device_filter_view.setVisibility(View.GONE);
			type_filter_view.setVisibility(View.VISIBLE);
			time_filter_view.setVisibility(View.GONE);
			setUnReadDotState();
			if(hasAlarmTipShow ||isShowRedDot){
				am_iv_evenIsread.setVisibility(View.VISIBLE);
			}else{
				am_iv_evenIsread.setVisibility(View.GONE);
			}
			// Starts from the committed codes. The select-all state compares their count with the
			// four labels: all gives checked, some gives half_check, none gives unchecked.
			choosingFilterType = new ArrayList<Integer>();
			choosingFilterType.addAll(chooseFilterType);
			if (choosingFilterType.size() == alarmTypeFilterList.size()) {
				vtaf_choose_all_cbGroup.setChecked(true);
				vtaf_choose_all_cbGroup
						.setBackgroundResource(R.drawable.checked);
			} else {
				if (choosingFilterType.size() > 0) {
					vtaf_choose_all_cbGroup.setChecked(false);
					vtaf_choose_all_cbGroup
							.setBackgroundResource(R.drawable.half_check);
				} else {
					vtaf_choose_all_cbGroup.setChecked(false);
					vtaf_choose_all_cbGroup
							.setBackgroundResource(R.drawable.unchecked);
				}
			}
			setFilterTypeAdapter();
		}
	}

	@Click(R.id.ael_filter_time)
	void openFilterTimeButton() {// 时间
		if (time_filter_view.getVisibility() == View.VISIBLE) {
			initAlarmFilterState();
		} else {
			ael_device_option.setSelected(false);
			ael_device_state.setSelected(false);
			ael_time_option.setSelected(true);
			ael_time_state.setSelected(true);
			ael_type_option.setSelected(false);
			ael_type_state.setSelected(false);
			device_filter_view.setVisibility(View.GONE);
			type_filter_view.setVisibility(View.GONE);
			time_filter_view.setVisibility(View.VISIBLE);
			setUnReadDotState();
			if(hasAlarmTipShow ||isShowRedDot ){
				am_iv_evenIsread.setVisibility(View.VISIBLE);
			}else{
				am_iv_evenIsread.setVisibility(View.GONE);
			}
			
			// On first open, or after a cancel, a default day is chosen: the largest marked day
			// placed into today's year and month, zero-padded below 10, or else today. For
			// example, marked days 3 and 12 give day "12", and day 7 gives "-07". The string is
			// then normalised to "yyyy-MM-dd" and committed.
			if (currentMonth == null) {
				String today = TimeFormatUtil
						.getTimeFromTimeStampMs(System.currentTimeMillis());
				String yearAndMonth = "";
				int dayNum = 0;
				if(alarmTimeCalendarList!=null && alarmTimeCalendarList.size()!=0){
					for (int j = 0; j < alarmTimeCalendarList.size(); j++) {
						PlayBackFileBean bean = alarmTimeCalendarList.get(j);
						if(dayNum<bean.getDay()){
							dayNum = bean.getDay();
						}
					}
					
					if(dayNum<=9){
						yearAndMonth = today.substring(0, 7)+"-0"+String.valueOf(dayNum);
					}else{
						yearAndMonth = today.substring(0, 7)+"-"+String.valueOf(dayNum);
					}
					
					yearAndMonth = DateUtil.getStringByFormat(TimeFormatUtil.getStringTimeToLongTimeDay(yearAndMonth),"yyyy-MM-dd");
					currentMonth = yearAndMonth;
				}else{
					currentMonth = today.substring(0, 10);
				}
				chooseFilterTime = currentMonth;
			}			
			// Rebuilds the marked days for currentMonth before the calendar gets them; the title
			// shows the first 7 characters, "yyyy-MM".
			searchAlarmTimeList();
			choosingFilterTime = chooseFilterTime;
			dcc_tv_title.setText(currentMonth.substring(0, 4) + "-"
					+ currentMonth.substring(5, 7));
			cal.setRenwu(currentMonth, alarmTimeCalendarList);
			// A new gesture detector is attached on each open, so flings over the calendar switch
			// months.
			gestureDetector = new GestureDetector(mContext,
					new MyGestureListener());
			cal.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return gestureDetector.onTouchEvent(event);
				}
			});
			// The old click listener is cleared first; a day tap then sets the day, updates the
			// label and commits it at once through clickFilterConfirmSetting.
			cal.setOnClickListener((CustomCalendarView.onClickListener) null);
			cal.setOnClickListener(new CustomCalendarView.onClickListener() {

				@Override
				public void onDayClick(int index, String today,
						PlayBackFileBean bean) {
					currentMonth = today;
					choosingFilterTime = today;
					ael_time_option.setText(today);
					clickFilterConfirmSetting();
				}

				@Override
				public void onWeekClick(int index, String currentWeek) {

				}
			});
		}
	}
	
	
	@Click(R.id.vtaf_type_filter_confirm_button)
	void clickTypeFilterConfirm() {
		if (choosingFilterType == null || choosingFilterType.size() == 0) {
			ael_type_option.setText(R.string.alarm_type_option);
		} else {
			if (choosingFilterType.size() == 1) {
				ael_type_option.setText(alarmTypeCodeSwitchText(choosingFilterType.get(0).byteValue()));
			} else {
				String eventTypeString = getString(R.string.alarm_type_option);
				ael_type_option.setText(eventTypeString + "("
						+ choosingFilterType.size() + ")");
			}
		}
		clickFilterConfirmSetting();
	}

	@Click(R.id.vtaf_type_filter_reset_button)
	void clickTypeFilterReset() {
		choosingFilterType = new ArrayList<Integer>();
		vtaf_choose_all_cbGroup.setChecked(false);
		vtaf_choose_all_cbGroup.setBackgroundResource(R.drawable.unchecked);
		setFilterTypeAdapter();
	}
	
	@Click(R.id.df_device_filter_confirm_button)
	void clickDeviceFilterConfirm() {
		List<String> deviceName = new ArrayList<String>();// 记录设备名
		if (choosingDeviceNode == null || choosingDeviceNode.size() == 0) {
			ael_device_option.setText(R.string.event_list_device);// 筛选名
		} else {
			for (int i = 0; i < choosingDeviceNode.size(); i++) {
				// 获取筛选列表名字
				CameraNodeBean chosenNode = choosingDeviceNode.get(i);
				CameraNodeBean chosenRootNode = CameraDataManager
						.getRootNode(chosenNode);
				if (chosenNode.getDeviceInfoBean() != null
						&& chosenNode.getChannelInfoBean() == null) {
					deviceName.add(chosenNode.getName());
				} else {
					if (chosenRootNode != null
							&& chosenRootNode.getDeviceInfoBean() != null) {
						if (!deviceName.contains(chosenRootNode.getName())) {
							deviceName.add(chosenRootNode.getName());
						}
					}
				}
			}
			if (deviceName.size() == 1) {
				ael_device_option.setText(deviceName.get(0));
			} else {
				String equipmentString = getString(R.string.event_list_device);
				ael_device_option
						.setText(equipmentString + "(" + deviceName.size() + ")");
			}
		}
		clickFilterConfirmSetting();
	}
	
	@Click(R.id.df_device_filter_reset_button)
	void clickDeviceFilteReset() {
		closeAlarmDeviceFilterChecked();
		devicefilteradapter.notifyDataSetChanged();
		choosingDeviceNode.clear();
		daf_device_filter_cbGroup.setBackgroundResource(R.drawable.unchecked);
		daf_device_filter_cbGroup.setChecked(false);
	}

	@Click(R.id.fdf_ll_view_del)
	void hideDeviceFilterView() {
		initAlarmFilterState();
	}

	@Click(R.id.fti_ll_view_del)
	void hideTypeFilterView() {
		initAlarmFilterState();
	}

	@Click(R.id.fti_ll_view)
	void hideTimeFilterView() {
		initAlarmFilterState();
	}
	
	/**
	 * Clears the committed selections, then sets the working ones to null so that a later confirm
	 * leaves the committed lists empty.
	 */
	void clickFilterResetSetting() {
		clickFilterCancelSetting();
		choosingFilterTime = null;
		choosingFilterType = null;
		choosingDeviceNode = null;
		showAlarmFilterDataAndRefreshUI();
	}


	/**
	 * Clears committed time, type and device and forgets currentMonth, so the next filterTimeBean
	 * chooses a default day again.
	 */
	void clickFilterCancelSetting() {
		chooseFilterTime = null;
		currentMonth = null;
		chooseFilterType.clear();
		chooseDeviceNode.clear();
		initAlarmFilterState();

	}

	/**
	 * Closes the panels and copies each non-null working selection into its committed list.
	 * Copying, rather than sharing the list, keeps later panel edits from changing the active
	 * filter. The list is then filtered again from memory, not from storage.
	 */
	void clickFilterConfirmSetting() {
		initAlarmFilterState();
		if (choosingFilterTime != null) {
			chooseFilterTime = choosingFilterTime;
		}
		if (choosingFilterType != null) {
			chooseFilterType.clear();
			chooseFilterType.addAll(choosingFilterType);
		}
		if (choosingDeviceNode != null) {
			chooseDeviceNode.clear();
			chooseDeviceNode.addAll(choosingDeviceNode);
		}
		showAlarmFilterDataAndRefreshUI();
	}

	/**
	 * Same filter chain as initdata, but applied to the in-memory mEvenBeans without a reload.
	 */
	void showAlarmFilterDataAndRefreshUI() {
		currentAlarmEventBeans = new ArrayList<AlarmInfoListBean>();
		List<AlarmInfoListBean> filterDeviceList = filterDeviceBean(mEvenBeans);
		if(filterDeviceList!=null&&filterDeviceList.size()!=0){
			List<AlarmInfoListBean> filterTypeList = filterTypeBean(filterDeviceList);
			if(filterTypeList!=null&&filterTypeList.size()!=0){
				currentAlarmEventBeans = filterTimeBean(filterTypeList);
			}else{
				currentAlarmEventBeans = filterTypeList;
			}
		}else{
			currentAlarmEventBeans = filterDeviceList;
		}
		refreshUI();
	}

	List<AlarmInfoListBean> filterDeviceBean(
			List<AlarmInfoListBean> deviceBeans) {
		List<AlarmInfoListBean> filterDeviceBean = new ArrayList<AlarmInfoListBean>();// 记录筛选设备列表
		if (deviceBeans == null)
			return null;
		if (devicefilteradapter == null || chooseDeviceNode.size() == 0 || chooseDeviceNode.size() == devicefilteradapter.deviceNodeAllList.size()) {// 没有筛选
			return deviceBeans;
		}
			for (int i = 0; i < deviceBeans.size(); i++) {
				AlarmInfoListBean deviceBean = deviceBeans.get(i);
				for (int j = 0; j < chooseDeviceNode.size(); j++) {
					CameraNodeBean currentFilterView = chooseDeviceNode.get(j);
					CameraNodeBean parentNode = currentFilterView
							.getParentNode();
					// && binds tighter than ||, so this reads: a device node without a channel, or
					// any node whose device has byDVRType 0. Such nodes match on device id alone.
					if (currentFilterView.getDeviceInfoBean() != null
							&& currentFilterView.getChannelInfoBean() == null || currentFilterView.getDeviceInfoBean() != null
							&& currentFilterView.getDeviceInfoBean().getByDVRType() == 0) {// 单个设备
						if (currentFilterView.getDeviceInfoBean() != null
								&& currentFilterView.getDeviceInfoBean()
										.getDeviceID().equals(deviceBean.getDeviceId())) {// 筛选设备id与事件设备相同
							if (filterDeviceBean.contains(deviceBean) == false)
								filterDeviceBean.add(deviceBean);
							break;
						}
					} else {
						// A channel node matches when its parent device id equals the event's
						// device id and its channel equals the event's dwChannel; for example,
						// channel 3 of an NVR keeps only that NVR's events on channel 3.
						if (parentNode != null
								&& parentNode.getDeviceInfoBean() != null) {// 父节点为nvr，筛选为nvr下的子设备
							if (parentNode.getDeviceInfoBean().getDeviceID()
									.equals(deviceBean.getDeviceId())
									&& currentFilterView.getChannelInfoBean()
											.getChannel() == deviceBean.getDwChannel()) {
								if (filterDeviceBean.contains(deviceBean) == false)
									filterDeviceBean.add(deviceBean);
								break;
							}
						}
					}

				}

			}
		return filterDeviceBean;
	}

	// 筛选时间
	List<AlarmInfoListBean> filterTimeBean(List<AlarmInfoListBean> deviceBeans) {
		List<AlarmInfoListBean> filterTimeBean = new ArrayList<AlarmInfoListBean>();
		if (deviceBeans == null) {
			return null;
		}
		// With no committed day and no month, a default day is chosen as in openFilterTimeButton,
		// written to the label and committed, so the time filter always keeps a single day.
		if (chooseFilterTime == null && currentMonth == null) {
			String today = TimeFormatUtil.getTimeFromTimeStampMs(System.currentTimeMillis());
			String yearAndMonth = "";
			int dayNum = 0;
			if(alarmTimeCalendarList!=null&&alarmTimeCalendarList.size()!=0){
				for (int j = 0; j < alarmTimeCalendarList.size(); j++) {
					PlayBackFileBean bean = alarmTimeCalendarList.get(j);
					if(dayNum<bean.getDay()){
						dayNum = bean.getDay();
					}
				}
				if(dayNum<=9){
					yearAndMonth = today.substring(0, 7)+"-0"+String.valueOf(dayNum);
				}else{
					yearAndMonth = today.substring(0, 7)+"-"+String.valueOf(dayNum);
				}
				yearAndMonth = DateUtil.getStringByFormat(TimeFormatUtil.getStringTimeToLongTimeDay(yearAndMonth),"yyyy-MM-dd");
				currentMonth = yearAndMonth;
			}else{
				currentMonth = today.substring(0, 10);
			}
			setFilterTimeOptionText(currentMonth);
			chooseFilterTime = currentMonth;
		}
		for (int i = 0; i < deviceBeans.size(); i++) {
			AlarmInfoListBean deviceBean = deviceBeans.get(i);
			String time = deviceBean.getAlertTime();
			DeviceInfoBean deviceInfoBeanByDeviceID = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(deviceBean.getDeviceId());
			// A known device's time zone converts the alert time; with DST data the time is
			// adjusted in seconds and turned back into milliseconds. Unknown devices keep the raw
			// stored time.
			if(deviceInfoBeanByDeviceID!=null){
				//时区存储值
				time = deviceBean.getAlertTime(deviceInfoBeanByDeviceID.getTimeZone());
				//夏令时处理
				if (deviceInfoBeanByDeviceID.getDst()!=null) {
					long dstTimeByDevice = DateTimeUtil.getDSTTimeByDevice(deviceInfoBeanByDeviceID,Long.parseLong(time)/1000, true);
					dstTimeByDevice*=1000;
					time = String.valueOf(dstTimeByDevice);
				}
			}
			String timeNew = DateUtil.getStringByFormat(Long.parseLong(time), "yyyy-MM-dd");
			// The event is kept when the committed day contains its "yyyy-MM-dd" date, which for a
			// single day string means an equal date.
			if (chooseFilterTime.contains(timeNew.substring(0, 10))) {
				filterTimeBean.add(deviceBean);
			}
		}
		return filterTimeBean;
	}

	@UiThread
	void setFilterTimeOptionText(String today){
		ael_time_option.setText(today);
	}
	// 筛选事件
	List<AlarmInfoListBean> filterTypeBean(List<AlarmInfoListBean> deviceBeans) {
		List<AlarmInfoListBean> filterTypeBean = new ArrayList<AlarmInfoListBean>();
		if (deviceBeans == null)
			return null;
		if (chooseFilterType != null) {
			if (chooseFilterType.size() == 0 || chooseFilterType.size() == 4) {// 没有筛选
				return deviceBeans;
			}
		} else {
			return deviceBeans;
		}
			for (int i = 0; i < deviceBeans.size(); i++) {
				AlarmInfoListBean deviceBean = deviceBeans.get(i);
				int eventBigType = 0;
				// Cloud alarms use the IPC converter for byDVRType 0 and the NVR one otherwise.
				// Local alarms with sdkType 1 use the SDK3 converter; the rest use the NVR
				// converter for byDVRType 1 and the IPC one otherwise.
				if (deviceBean.isCloudAlarm) {
					if (deviceBean.getByDVRType() == 0) {
						eventBigType = ErrorCodeUtil.ipcConvertToAlarmEventBigType(deviceBean.getEnSubType());
					} else {
						eventBigType = ErrorCodeUtil.nvrConvertToAlarmEventBigType(deviceBean.getEnSubType());
					}
				} else {
					if (deviceBean.getSdkType() == 1) {
						eventBigType = ErrorCodeUtil.SDK3ConvertToAlarmEventBigType(deviceBean.getEnSubType());
					} else {
						if (deviceBean.getByDVRType() == 1) {
							eventBigType = ErrorCodeUtil
									.nvrConvertToAlarmEventBigType(deviceBean.getEnSubType());
						} else {
							eventBigType = ErrorCodeUtil.ipcConvertToAlarmEventBigType(deviceBean.getEnSubType());
						}
					}
				}
				if (chooseFilterType.contains(eventBigType)) {
					filterTypeBean.add(deviceBean);
				}

			}
		return filterTypeBean;
	}

	void setFilterTypeAdapter() {
		// A fresh adapter is built over the four labels and the current working list, so the rows
		// are redrawn from that list.
		alarmTypeFilterAdapter = new AlarmTypeFilterAdapter(alarmTypeFilterList, choosingFilterType, mContext);
		vtaf_alarm_type_list_lv.setAdapter(alarmTypeFilterAdapter);
	}

	void initTypeFilterData() {// 初始化事件类型列表
		// Four labels in the order motion, smart, video loss, other; alarmTypeCodeSwitchText maps
		// these to codes 1, 2, 4 and 0.
		alarmTypeFilterList = new ArrayList<String>();
		alarmTypeFilterList.add(getResources().getString(R.string.NETDEV_LOG_ALARM_MOTION_DETECT));
		alarmTypeFilterList.add(getResources().getString(R.string.alarm_filter_vca_type));
		alarmTypeFilterList.add(getResources().getString(R.string.alarm_video_loss_type));
		alarmTypeFilterList.add(getResources().getString(R.string.alarm_other_type));
	}

	void initAlarmFilterState() {// 关闭筛选功能
		// Clears the selected look of all three tabs and hides every panel, without touching any
		// filter selection.
		ael_device_option.setSelected(false);
		ael_device_state.setSelected(false);
		ael_time_option.setSelected(false);
		ael_time_state.setSelected(false);
		ael_type_option.setSelected(false);
		ael_type_state.setSelected(false);
		hideAlarmFilterView();
	}

	void hideAlarmFilterView() {
		device_filter_view.setVisibility(View.GONE);
		type_filter_view.setVisibility(View.GONE);
		time_filter_view.setVisibility(View.GONE);
	}

	/************* 日历控件 **********************/
	@Click(R.id.dcc_bn_left)
	void clickCalendarLeft() {
		calendarLeftSlide();
	}
	@Click(R.id.dcc_bn_right)
	void clickCalendarRight() {
		calendarRightSlide();
	}
	void calendarLeftSlide() {
		// Moves back one month in the "yyyy-MM-dd" currentMonth and keeps the "-dd" part. Month 1
		// becomes 12 of the year before, and month 9 becomes "-08". initData moves the calendar
		// before the marked days are rebuilt for the new month.
		String date = currentMonth;
		int year = Integer.parseInt(date.substring(0, 4));
		int month = Integer.parseInt(date.substring(5, 7));
		String day = date.substring(7, 10);
		if (month == 1) {
			month = 12;
			year = year - 1;
		} else {
			month = month - 1;
		}
		if (month < 10) {
			date = year + "-0" + month + day;
		} else {
			date = year + "-" + month + day;
		}
		initData(new ArrayList<PlayBackFileBean>(), false, date);
		searchAlarmTimeList();
		cal.setRenwu(alarmTimeCalendarList);
	}

	void calendarRightSlide() {
		// Moves forward one month the same way: month 12 becomes 1 of the next year, and month 8
		// becomes "-09".
		String date = currentMonth;
		int year = Integer.parseInt(date.substring(0, 4));
		int month = Integer.parseInt(date.substring(5, 7));
		String day = date.substring(7, 10);
		if (month == 12) {
			month = 1;
			year = year + 1;
		} else {
			month = month + 1;
		}
		if (month < 10) {
			date = year + "-0" + month + day;
		} else {
			date = year + "-" + month + day;
		}
		initData(new ArrayList<PlayBackFileBean>(), true, date);
		searchAlarmTimeList();
		cal.setRenwu(alarmTimeCalendarList);
	}

	/**
	 * Device and type filters are applied here, not the day filter. Each event in the same year
	 * and month as currentMonth adds one entry with its day number and flag 1, after the same
	 * time-zone and DST conversion as filterTimeBean, so a day can appear more than once.
	 */
	public void searchAlarmTimeList() {
		alarmTimeCalendarList.clear();
		
		List<AlarmInfoListBean> beans = new ArrayList<>();
		if(mEvenBeans.size()!=0){
			List<AlarmInfoListBean> deviceFilterList = filterDeviceBean(mEvenBeans);
			if(deviceFilterList!=null&&deviceFilterList.size()!=0){
				beans = filterTypeBean(deviceFilterList);
			}else{
				beans = deviceFilterList;
			}
		}
		 for(int i = 0;i<beans.size();i++){
			AlarmInfoListBean bean =  beans.get(i);
			String alertTime = bean.getAlertTime();
			DeviceInfoBean deviceInfoBeanByDeviceID = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(beans.get(i).getDeviceId());
			if(deviceInfoBeanByDeviceID!=null){
				//时区存储值
				alertTime = beans.get(i).getAlertTime(deviceInfoBeanByDeviceID.getTimeZone());
				//夏令时处理
				if (deviceInfoBeanByDeviceID.getDst()!=null) {
					long dstTimeByDevice = DateTimeUtil.getDSTTimeByDevice(deviceInfoBeanByDeviceID,Long.parseLong(alertTime)/1000, true);
					dstTimeByDevice*=1000;
					alertTime = String.valueOf(dstTimeByDevice);
				}
			}
			PlayBackFileBean fileBean = new PlayBackFileBean();
			String time = DateUtil.getStringByFormat(Long.parseLong(alertTime), "yyyy-MM-dd");
			if(time.substring(0, 7).equals(currentMonth.substring(0, 7))) {
				fileBean.setDay(Integer.parseInt(time.substring(8, 10)));
				fileBean.setHasPlayBackFile(1);
				alarmTimeCalendarList.add(fileBean);
			}
		}
	}

	public void initData(List<PlayBackFileBean> result,
			boolean isNextMonth, String date) {
		cal.setRenwu(result);
		if (isNextMonth) {
			cal.monthChange(+1);
		} else {
			cal.monthChange(-1);
		}
		currentMonth = date;
		dcc_tv_title.setText(currentMonth.substring(0, 4) + "-"
				+ currentMonth.substring(5, 7));
	}

	// 捕获手势事件
	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// A fling that ends more than 120 px left of where it began shows the next month, and
			// one that ends more than 120 px to the right shows the previous month. For example, a
			// fling from x 400 to x 200 differs by 200 and moves forward.
			if (e1.getX() - e2.getX() > 120) {
				calendarRightSlide();
				return true;
			} else if (e1.getX() - e2.getX() < -120) {
				calendarLeftSlide();
				return true;
			}
			return false;
		}
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mSearchAlarmThreadPoolExecutor != null) {
			mSearchAlarmThreadPoolExecutor.shutdownNow();
		}
		CameraDataManager.getInstance().restoreDefaults();
		DialogUtil.dismissProgressDialogAlarmEvent();
	}

	/**
	 * Queues a task that first checks whether the device's alarm is closed, locally for login type
	 * 0 and through the cloud otherwise. Only when it is not closed does the task send an HTTP GET
	 * to the device's LAPI event path on its IP and port.
	 */
	void searchIPCAlarm(DeviceInfoBean deviceInfoBean) {
		LogUtil.e(debug, "START");
		
		checkThreadPoolQueue();
		mSearchAlarmThreadPoolExecutor.execute(new Runnable() {
			
			@Override
			public void run() {
				boolean isClosed = false;
				if (deviceInfoBean.getLoginType() == 0) {
					isClosed = AlarmInfoSearchManager.getInstance().isLocalAndCloseAlarm(deviceInfoBean);
				} else {
					isClosed = AlarmInfoSearchManager.getInstance().isCloudAndCloseAlarm(deviceInfoBean);
				}
				LogUtil.e(debug, "isClosed:"+isClosed);
				if ( isClosed == false){
					String doGet = "http://" + deviceInfoBean.getsDevIP() + ":" + deviceInfoBean.getwDevPort() + "/LAPI/V1.0/Event/LocalInfo";
					isSearchIPCAlarm = true;
					LAPIAsyncTask.getInstance().doGet(doGet, deviceInfoBean, new LAPIAsyncTaskCallBack() {
						@Override
						public void onSuccess(String json) {
							LogUtil.i(debug,"CloudUpgrade"+json);
							
							try {
								Gson gson = new Gson();
								LAPIResponse fromJson = gson.fromJson(json, LAPIResponse.class);
								// A data field equal to "null" skips saving. Otherwise the data is
								// serialised again into an IPCEventListBean, reduced to the listed
								// sub-types, saved under the user id for login type 1 or under
								// guest "0", and the list is reloaded.
								if(!fromJson.getResponse().getData().equals("null")){

									IPCEventListBean ipcEventListBean = gson.fromJson(gson.toJson(fromJson.getResponse().getData()),
											new TypeToken<IPCEventListBean>() {
											}.getType());
									deleteSDK2NotIPCMotionDetectionAlarm(ipcEventListBean.getEventInfo());
									LocalDataModel localDataModel = LocalDataModel.getInstance(mContext);
									if(localDataModel!=null){
										String uid = localDataModel.getUserId();
										if(uid!=null){	
											if(deviceInfoBean.getLoginType() == 1){
												localDataModel.saveEventbean(mContext,uid, deviceInfoBean, ipcEventListBean);
											}else{
												localDataModel.saveEventbean(mContext,"0", deviceInfoBean, ipcEventListBean);
											}
										}
									}
									delayInitData();
								}
							}catch (Exception e){
								LogUtil.e(debug, "parse json error");
							} finally {
								// The flag is cleared in finally, so a parse error also ends the
								// search task's wait.
								isSearchIPCAlarm = false;
							}
						}

						@Override
						public void onFailure(int statusCode) {
							LogUtil.e(debug, "onFailure:"+statusCode);
							isSearchIPCAlarm = false;
						}
					});
				}
			}
		});
		
	}
	
	/**
	 * Removes, in place, events whose sub-type is not one of the seven listed values. Walking from
	 * the end means a removal never shifts an index not yet visited.
	 */
	public void deleteSDK2NotIPCMotionDetectionAlarm(List<IPCEventBean> eventList) {
		if(eventList!=null&&eventList.size()>0){
			for (int i = eventList.size()-1; i >=0; i--) {
				if (eventList.get(i).getSubType() != 0x40005
						&& eventList.get(i).getSubType() != 0x40006
						&& eventList.get(i).getSubType() != 0x40007
						&& eventList.get(i).getSubType() != 0x40008
						&& eventList.get(i).getSubType() != 0x12e
						&& eventList.get(i).getSubType() != 0x4001f
						&& eventList.get(i).getSubType() != 0x40020) {
					eventList.remove(i);
				}
			}
		}
	}
	/**
	 * Same in-place backward removal for SDK3 events, keeping only the seven listed sub-type
	 * numbers.
	 */
	public void deleteSDK3NotIPCMotionDetectionAlarm(List<AlarmEventBean> eventList) {
		if(eventList!=null&&eventList.size()>0){
			for (int i = eventList.size()-1; i >=0; i--) {
				if (eventList.get(i).getDwAlarmSubType() != 5
						&& eventList.get(i).getDwAlarmSubType() != 6
						&& eventList.get(i).getDwAlarmSubType() != 7
						&& eventList.get(i).getDwAlarmSubType() != 8
						&& eventList.get(i).getDwAlarmSubType() != 25
						&& eventList.get(i).getDwAlarmSubType() != 38
						&& eventList.get(i).getDwAlarmSubType() != 37) {
					eventList.remove(i);
				}
			}
		}
	}

	@Override
	public void setClickPicStatus(int id) {
		for (AlarmInfoListBean alarmInfoBean : mEvenBeans) {
			if(alarmInfoBean.getId() == id){
				alarmInfoBean.setRead(true);
			}
		}
		notifyData();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	public void checkThreadPoolQueue() {
		// When 15 tasks are waiting, the executor is stopped, dropping them and interrupting the
		// running task, and a new one of the same shape takes its place, so execute always has
		// room.
		int queueSize = mSearchAlarmThreadPoolExecutor.getQueue().size();
		if (queueSize >= 15) {
			mSearchAlarmThreadPoolExecutor.shutdownNow();
			mSearchAlarmThreadPoolExecutor = new ThreadPoolExecutor(1, 1, 2, TimeUnit.MINUTES,
					new LinkedBlockingDeque<Runnable>(15));
		}
	}
	
	@Override
	public void initBaseTitle() {
		// 标题栏设置 自适应
		if (mBaseTitle != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBaseTitle
					.getLayoutParams();
			layoutParams.height = ScreenUtil.getStatusBarHeight(this)+ ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
			mBaseTitle.setLayoutParams(layoutParams);
		}
		if(fel_fl_loginout!=null){
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fel_fl_loginout
					.getLayoutParams();
			layoutParams.topMargin = ScreenUtil.getStatusBarHeight(this)+ ScreenUtil.dip2px(this, 160);
			fel_fl_loginout.setLayoutParams(layoutParams);
		}
	}
	
	@Background
	public void setUnReadDotState(){
		String userId = StringUtil.getUserId(mContext);
		if(userId == null){
			userId = "0";
		}
		List<AlarmInfoListBean> evenListBeanInfo = LocalDataModel.getInstance(mContext).getEvenListBeanInfo(userId);
		int i = 0;
		if(evenListBeanInfo!=null && evenListBeanInfo.size()>0){
			for (int j = 0; j < evenListBeanInfo.size(); j++) {
				if(!evenListBeanInfo.get(j).isRead && !evenListBeanInfo.get(j).isDelete){
					i++;
				}
			}
		}
		isShowRedDot = i!=0 ? true : false;
		EventBus.getDefault().post(new BaseMessageBean(EventConstant.ALARM_READDOT_SETTING, isShowRedDot));
	}

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * Maps a type code to its label: 1 motion, 0 other, 2 smart, 4 video loss; any other code
	 * gives null.
	 */
	private String alarmTypeCodeSwitchText(int alarmTypeCode){
		String alarmTypeText = null;
		switch (alarmTypeCode) {
		case 1:
			alarmTypeText = getString(R.string.NETDEV_LOG_ALARM_MOTION_DETECT);
			break;
		case 0:
			alarmTypeText = getString(R.string.alarm_other_type);
			break;
		case 2:
			alarmTypeText = getString(R.string.alarm_filter_vca_type);
			break;
		case 4:
			alarmTypeText = getString(R.string.alarm_video_loss_type);
			break;
		default:
			break;
		}
		return  alarmTypeText;
	}

}
