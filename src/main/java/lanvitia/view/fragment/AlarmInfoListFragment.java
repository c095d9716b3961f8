/*
 * Shows the stored alarm list, narrowed by device, alarm type and a single day, in a
 * pull-to-refresh list. A refresh queues a job on a one-thread executor. That job waits for the
 * device lists, asks each device for alarms newer than its last stored one, saves them, and then
 * posts delayInitData to the UI thread, which runs initdata to reload and refilter. Each filter
 * panel edits a pending "choosing" copy. Confirming copies it into the applied "choose" fields,
 * which filterDeviceBean, filterTypeBean and filterTimeBean read in that order. Unread counts feed
 * the title text and a red-dot message sent over EventBus.
 */
package lanvitia.view.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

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
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoreWhen;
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
import lanvitia.view.activity.AddDeviceWayActivity;
import lanvitia.view.activity.LoginActivity;
import lanvitia.view.activity.MainActivity;
import lanvitia.view.adapter.AlarmDeviceFilterAdapter;
import lanvitia.view.adapter.AlarmInfoListAdapter;
import lanvitia.view.adapter.AlarmTypeFilterAdapter;
import lanvitia.view.custom.CustomCalendarView;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshBase;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshListView;
import lanvitia.view.presenter.QuickDevicePresenter;

/**
 * @description 事件列表页面
 */
@EFragment(R.layout.fragment_event_list)
public class AlarmInfoListFragment extends BaseFragment
        implements PlayerWrapper.OnNotifyExceptionCallBackListener, AlarmInfoListAdapter.OnEventListClickListener {

    /**
     * Passed as the enable flag to every LogUtil call in this class.
     */
    private static final boolean debug = true;
    /**
     * Milliseconds (10,000) that setAlarmInfoTipShow waits, counted from mAlarmInfoHideTime,
     * before it shows the new-alarm tip.
     */
    private int DELAY_TO_SHOW_MALIU_STUCK_DIALOG = 10000;
    @ViewById(R.id.ael_ptrlv_event_list)
    PullToRefreshListView mLvEvent;
    /**
     * Marks for the calendar: one entry per alarm in the month held by currentMonth.
     * setAlarmTimeCalendarList fills it, searchAlarmTimeList clears it, and cal.setRenwu draws it.
     */
    public List<PlayBackFileBean> alarmTimeCalendarList = new ArrayList<>();
    @ViewById(R.id.fel_rl_top)
    RelativeLayout mBaseTitle;
    private float density;
    /**
     * Created on the first opening of the device panel. Until then filterDeviceBean passes every
     * event through unfiltered.
     */
    public AlarmDeviceFilterAdapter devicefilteradapter;
    private GestureDetector gestureDetector = null;
    /**
     * Reloaded from CameraDataManager each time the device panel opens, and handed to the device
     * filter adapter.
     */
    private List<CameraNodeBean> deviceNodeList = new ArrayList<>();
    /**
     * The filtered list bound to the adapter, as returned by the filter chain. Its beans are the
     * same objects held in mEvenBeans, so read-state changes made there show here.
     */
    private List<AlarmInfoListBean> currentAlarmEventBeans = new ArrayList<>();
    private AlarmInfoListAdapter mEventAdapter;
    private AlarmInfoListBean mEbBean;
    /**
     * Used only for the alarm query to devices with byDVRType 0 and media protocol 1.
     */
    private PlayerWrapper mPlayerWrapper;
    @ViewById
    TextView am_tv_message;
    @ViewById
    ImageButton am_ib_message;
    @ViewById
    ImageView am_iv_evenIsread;
    @ViewById
    FrameLayout fel_fl_loginout;
    @ViewById
    LinearLayout fel_rl_login_tip;
    @ViewById
    FrameLayout fel_rl_alarm_tip;
    /**
     * The host activity's bottom menu, found in main(). Each filter panel hides it when it opens,
     * and hideAlarmFilterView shows it again.
     */
    FrameLayout mainActivityMenu;
    @ViewById
    FrameLayout device_filter_view;
    @ViewById
    Button time_reset_button;
    @ViewById
    LinearLayout fel_fl_bottom_menu;
    /**
     * Last result of setUnReadDotState. The panel-open methods read it to decide whether
     * am_iv_evenIsread is shown.
     */
    boolean isShowRedDot = false;
    /**
     * One worker thread with a 15-slot queue. checkThreadPoolQueue replaces it when the queue is
     * full, so callers must not keep their own reference to it.
     */
    public ThreadPoolExecutor mSearchAlarmThreadPoolExecutor;
    /**
     * While true, list item clicks are ignored and a due alarm tip is recorded in hasAlarmTipShow
     * instead of being shown. setNormalModeUI resets it to false.
     */
    private boolean isEditStatu;
    /**
     * Copy of the "islogin" preference, refreshed in main() and onResume().
     */
    private boolean isLogin;
    /**
     * All stored events not flagged isDelete, unfiltered. It is the source for every filter pass
     * and for read-state updates.
     */
    private List<AlarmInfoListBean> mEvenBeans = new ArrayList<>();
    @ViewById
    ImageView ael_device_state;
    @ViewById
    TextView ael_device_option;
    @ViewById
    RelativeLayout ael_filter_device;
    @ViewById
    RelativeLayout ael_filter_time;
    @ViewById
    RelativeLayout ael_filter_type;
    @ViewById(R.id.ael_fl_content)
    FrameLayout ael_fl_content;
    /**
     * 顶部标题
     */
    @ViewById(R.id.fel_tv_title)
    TextView ael_tv_title;
    @ViewById
    ImageView ael_time_state;
    @ViewById
    TextView ael_time_option;
    @ViewById
    ImageView ael_type_state;
    @ViewById
    TextView ael_type_option;
    @ViewById
    TextView dcc_tv_title;
    @ViewById
    ImageView view;
    @ViewById
    FrameLayout time_filter_view;

    @ViewById
    CustomCalendarView cal;

    @ViewById
    FrameLayout type_filter_view;
    @ViewById
    ListView vtaf_alarm_type_list_lv;
    @ViewById
    CheckBox vtaf_choose_all_cbGroup;

    private AlarmTypeFilterAdapter alarmTypeFilterAdapter;
    private List<String> alarmTypeFilterList;
    @ViewById
    TextView ael_tv_notify;
    @ViewById
    ListView vtaf_alarm_device_list_lv;
    @ViewById
    CheckBox daf_device_filter_cbGroup;
    /**
     * Applied selection that the filter methods read. It changes only through
     * clickFilterConfirmSetting or clickFilterCancelSetting, and the two lists must be non-null
     * before any filter runs.
     */
    private List<CameraNodeBean> chooseDeviceNode;
    private List<Integer> chooseFilterType;
    private String chooseFilterTime;
    /**
     * Pending panel selections. They are copied from the applied ones when a panel opens and
     * copied back on confirm; a null value means "keep the applied value".
     */
    private List<CameraNodeBean> choosingDeviceNode;
    private List<Integer> choosingFilterType;
    private String choosingFilterTime;
    /**
     * A "yyyy-MM-dd" string. Its first seven characters pick the calendar month; the full string
     * is the default day for filterTimeBean.
     */
    private String currentMonth;

    /**
     * Time of the last tip dismissal or search start; a new tip appears no sooner than 10 s after
     * it.
     */
    private long mAlarmInfoHideTime;
    /**
     * The list reports positions with one header row ahead of the data, so position 1 is index 0
     * of currentAlarmEventBeans.
     */
    private final int hearderCount = 1;
    /**
     * alarmTipWillShow keeps a second waiting setAlarmInfoTipShow from starting. hasAlarmTipShow
     * records a tip that was due in edit mode, and keeps the red dot on when a panel opens.
     */
    private boolean alarmTipWillShow;
    private boolean hasAlarmTipShow;

    /**
     * Monitor held for the whole of each search job, and also the object whose wait() pauses the
     * job while a LAPI reply is pending.
     */
    final byte[] lock = new byte[]{};
    /**
     * Set true just before a LAPI request, and false in both its success and failure callbacks.
     * The search job polls it before reloading.
     */
    private boolean isSearchIPCAlarm = false;

    @IgnoreWhen(IgnoreWhen.State.DETACHED)
    @UiThread
    void setNormalModeUI() {
        // This runs as a posted UI call, so attachment is checked again before the activity's menu
        // or resources are used.
        if (isAdded()) {
            mainActivityMenu.setVisibility(View.VISIBLE);
            // The title count is only refreshed when the user is logged in or has a quick device;
            // otherwise initView shows the logged-out panel.
            boolean hasQuickDevice = (new QuickDevicePresenter(CustomApplication.getInstance())).hasQuickDevice();
            if (isLogin || hasQuickDevice) {
                countIsRead();
            }
            isEditStatu = false;
        }
    }

    /**
     * Counts unread beans in the filtered list only, e.g. three unread of ten shown gives
     * "title(3)". At zero it hands the red dot to setUnReadDotState, which recounts the whole
     * store, so events hidden by a filter can still keep the dot on. Any exception, including a
     * null list, is caught and printed.
     */
    public void countIsRead() {
        try {
            int n = 0;
            for (int i = 0; i < currentAlarmEventBeans.size(); i++) {
                if (!currentAlarmEventBeans.get(i).isRead()) {
                    n++;
                }
            }
            String s = getString(R.string.alarm_title);
            LogUtil.i(debug, LogUtil.wrapKeyValue("str", s));
            if (n == 0) {
                ael_tv_title.setText(s + "(" + 0 + ")");
                setUnReadDotState();
            } else {
                ael_tv_title.setText(s + "(" + n + ")");
                EventBus.getDefault().post(new BaseMessageBean(EventConstant.ALARM_READDOT_SETTING, true));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click(R.id.quick_add)
    void clickQuickAdd() {
        openAct(AddDeviceWayActivity.class, true);
    }

    /**
     * 设备界面登录提示
     */
    @Click({R.id.tv_doorbell_tip, R.id.quick_login_tv})
    void clickTipLogin() {
        EventBus.getDefault().post(new BaseMessageBean(EventConstant.NOTIFICATION_ACTIVITY_CHANGE, false));
        openAct(LoginActivity.class, true);
    }

    @Click(R.id.not_display_tv)
    void clickNotDisplay() {
        // Persisted, so onResume keeps the login tip hidden on later visits.
        SharedXmlUtil.getInstance(CustomApplication.getInstance()).write("noDisplay", true);
        fel_rl_login_tip.setVisibility(View.GONE);
    }

    /**
     * 关闭告警轻提示
     */
    @Click(R.id.iv_alarm_info_tip_delete)
    void clickAlarmTipDelete() {
        fel_rl_alarm_tip.setVisibility(View.GONE);
        // Stamping the time makes the next tip wait a further 10 s.
        mAlarmInfoHideTime = System.currentTimeMillis();
    }

    @Click(R.id.tv_alarm_info_tip)
    void clickAlarmTipInfo() {
        // Sets the "last updated" label to the current HH:mm:ss and shows the refresh spinner;
        // refreshUI later stops it with onRefreshComplete.
        String lastTime = getString(R.string.ab_listview_refresh_lats_time) +
                TimeFormatUtil.formateTimeDayToString(System.currentTimeMillis(), "HH:mm:ss");
        mLvEvent.getLoadingLayoutProxy().setLastUpdatedLabel(lastTime);
        mLvEvent.setRefreshing();
        // 点击轻提示后，刷新告警列表
        searchAllAlarmInfo();
    }

    @Override
    public void setSubClassContext() {
        mContext = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void main() {
        LogUtil.i(debug);
        DialogUtil.dismissAskDialog();
        final FragmentActivity activity = getActivity();
        time_reset_button.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        // Without an activity there is no menu to look up and no window metrics, so setup stops
        // here.
        if (activity == null) {
            return;
        }
        mainActivityMenu = activity.findViewById(R.id.am_fl_bottom_menu);
        hideAlarmFilterView();
        initTypeFilterData();
        // The filters and clickFilterCancelSetting call size() and clear() on these lists, so they
        // start out empty rather than null.
        chooseFilterType = new ArrayList<>();
        chooseDeviceNode = new ArrayList<>();
        choosingFilterType = new ArrayList<>();
        choosingDeviceNode = new ArrayList<>();
        // 单线程
        mSearchAlarmThreadPoolExecutor = new ThreadPoolExecutor(1, 1, 2, TimeUnit.MINUTES, new LinkedBlockingDeque<Runnable>(15));
        mPlayerWrapper = new PlayerWrapper();
        isLogin = SharedXmlUtil.getInstance(mActivity).read("islogin", false);
        // Passes the raw list position; aelEventListView removes the header offset.
        mLvEvent.setOnItemClickListener((parent, view, position, id) ->
                aelEventListView(position)
        );

        // Stays up until refreshUI or notifyData dismisses it after the first load.
        DialogUtil.showProgressDialogAlarmEvent(activity);
        setOnRefreshListener();
        searchAllAlarmInfo();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        density = dm.density;  // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
        LogUtil.i(debug, "End");
        // Highlights this screen's tab in the activity's bottom menu.
        am_ib_message.setImageResource(R.drawable.inform_selected);
        am_tv_message.setSelected(true);

    }

    void initView(boolean isLogin) {
        // Filter controls are enabled only when there is something to filter: a logged-in account
        // or at least one quick device.
        boolean hasQuickDevice = (new QuickDevicePresenter(CustomApplication.getInstance())).hasQuickDevice();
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
            ael_filter_time.setEnabled(true);
            ael_filter_type.setEnabled(true);


        } else {// 未登录且无快速设备时禁用筛选
            ael_device_option.setEnabled(false);
            ael_device_state.setEnabled(false);
            ael_type_option.setEnabled(false);
            ael_type_state.setEnabled(false);
            ael_time_option.setEnabled(false);
            ael_time_state.setEnabled(false);
            ael_filter_device.setEnabled(false);
            ael_filter_time.setEnabled(false);
            ael_filter_type.setEnabled(false);
            ael_fl_content.setVisibility(View.GONE);
            fel_fl_loginout.setVisibility(View.VISIBLE);
            // With no account and no quick device there is nothing unread to show, so the red dot
            // is cleared.
            EventBus.getDefault().post(new BaseMessageBean(EventConstant.ALARM_READDOT_SETTING, false));
        }
    }

    private void setOnRefreshListener() {
        // A pull-down refresh stamps the label and starts a search; the spinner ends in refreshUI
        // once the reload finishes.
        mLvEvent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String lastTime = getString(R.string.ab_listview_refresh_lats_time) + TimeFormatUtil
                        .formateTimeDayToString(System.currentTimeMillis(), "HH:mm:ss");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(lastTime);
                searchAllAlarmInfo();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any filter panel left open is closed on return. NOTIFICATION_ACTIVITY_CHANGE true pairs
        // with the false that clickTipLogin posts before it opens the login screen.
        initAlarmFilterState();
        EventBus.getDefault().post(new BaseMessageBean(EventConstant.NOTIFICATION_ACTIVITY_CHANGE, true));
        DialogUtil.dismissAskDialog();

        if (getActivity() == null) {
            return;
        }
        boolean isLoginMode = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("islogin", false);
        boolean isOpenLoginTip = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("noDisplay", false);
        boolean hasQuickDevice = (new QuickDevicePresenter(CustomApplication.getInstance())).hasQuickDevice();
        // The login tip shows only when logged out, not dismissed through "noDisplay", and with a
        // quick device present; logging in or tapping "not display" hides it.
        if (!isLoginMode && !isOpenLoginTip && hasQuickDevice) {// 未登录模式下使能登录提示
            fel_rl_login_tip.setVisibility(View.VISIBLE);
        } else {
            fel_rl_login_tip.setVisibility(View.GONE);
        }
        // Read again because a login may have happened while the screen was away.
        isLogin = SharedXmlUtil.getInstance(mActivity).read("islogin", false);
        initView(isLogin);
    }

    /**
     * 初始化数据，设置UI界面显示
     */
    public void initdata() {
        // Runs on the UI thread, reached through delayInitData, EventBus messages or the native
        // exception callback. Logged-out events are stored under user id "0".
        LogUtil.i(debug);
        boolean isLoginMode = SharedXmlUtil.getInstance(getActivity()).read("islogin", false);
        List<AlarmInfoListBean> listAllEvent = new ArrayList<>();
        List<AlarmInfoListBean> listEnableEvent = new ArrayList<>();
        if (isLoginMode) {
            String userId = StringUtil.getUserId(getActivity());
            listAllEvent.addAll(LocalDataModel.getInstance(getActivity()).getEvenListBeanInfo(userId));
        } else {
            listAllEvent.addAll(LocalDataModel.getInstance(getActivity()).getEvenListBeanInfo("0"));
        }
        // The alert time of the last stored element, or 0 when the store is empty, is passed to
        // deleteOverEvent. Alert times must be numeric strings for parseLong.
        long timeEvent = 0;
        if (!ListUtil.isListEmpty(listAllEvent)) {
            AlarmInfoListBean lastEventBean = listAllEvent.get(listAllEvent.size() - 1);
            timeEvent = Long.parseLong(lastEventBean.getAlertTime());
        }
        for (AlarmInfoListBean bean : listAllEvent) {
            if (bean.isDelete) {
                continue;
            } else {
                listEnableEvent.add(bean);
            }
        }
        LocalDataModel.getInstance(getActivity()).deleteOverEvent(timeEvent);
        // Deleted entries are dropped here, so filters and read-state updates never see them.
        mEvenBeans = listEnableEvent;
        //筛选告警数据
        currentAlarmEventBeans = new ArrayList<>();
        List<AlarmInfoListBean> listDeviceEvent = filterDeviceBean(mEvenBeans);
        if (listDeviceEvent == null || listDeviceEvent.size() == 0) {
            currentAlarmEventBeans = listDeviceEvent;
        } else {
            List<AlarmInfoListBean> listTypeEvent = filterTypeBean(listDeviceEvent);
            if (listTypeEvent == null || listTypeEvent.size() == 0) {
                currentAlarmEventBeans = listTypeEvent;
            } else {
                currentAlarmEventBeans = filterTimeBean(listTypeEvent);
            }
        }

        refreshUI();
    }

    @IgnoreWhen(IgnoreWhen.State.DETACHED)
    @UiThread
    void refreshUI() {
        // Every call builds a new adapter over currentAlarmEventBeans. Later in-place changes to
        // the beans only need notifyData.
        LogUtil.i(debug);
        if (!isAdded()) {
            return;
        }

        // setNormalModeUI is itself a posted UI call, so the title count it triggers lands after
        // this method returns.
        setNormalModeUI();

        if (mLvEvent.isRefreshing()) {
            mLvEvent.onRefreshComplete();
        }
        mEventAdapter = new AlarmInfoListAdapter(getActivity(), currentAlarmEventBeans, false);

        mEventAdapter.setOnEventListClickListener(this);
        mLvEvent.setAdapter(mEventAdapter);
        // The empty hint reflects the filtered list, so filters that match nothing also show it.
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
     * 事件列表的点击监听，将点击的事件置为已读
     *
     * @param position 事件条目在列表中的位置
     */
    void aelEventListView(int position) {
        // An empty list means there is nothing to mark. The header offset is removed before the
        // edit-mode check, e.g. position 3 reads index 2.
        if (currentAlarmEventBeans.size() == 0) {
            return;
        }
        position -= hearderCount;
        LogUtil.i(debug, LogUtil.wrapKeyValue("ishide", isEditStatu));
        if (isEditStatu) {
            return;
        }

        AlarmInfoListBean alarmInfoListBean = currentAlarmEventBeans.get(position);
        int alarmId = alarmInfoListBean.getId();
        // The bean is changed in memory and in the store by id, then notifyData redraws it and
        // recounts the title.
        alarmInfoListBean.setRead(true);
        // 将点击的事件置为已读
        LocalDataModel.getInstance().setAlarmRead(alarmId);
        notifyData();
    }

    @Override
    public void onEventMainThread(BaseMessageBean event) {
        LogUtil.i(debug, LogUtil.wrapKeyValue("viewMessage", event));
        switch (event.event) {
            case EventConstant.VIEW_REFRESH_ALARMPUSH_LIST:
                // 刷新告警列表
                LogUtil.i(debug, "start searchAllAlarmInfo()");
                searchAllAlarmInfo();
                break;
            case EventConstant.VIEW_POST_EVENT_LIST:
                // INVISIBLE hides the tip but keeps its space; the stored events are then reloaded
                // and refiltered.
                fel_rl_alarm_tip.setVisibility(View.INVISIBLE);
                LogUtil.i(debug, "initdata() for VIEW_POST_EVENT_LIST");
                initdata();
                break;

            case EventConstant.ALARM_DETAILS_ACTIVITY_RETURN_TO_REFRESH:
                // 更新数据为已读状态
                if (event.data != null) {
                    // The payload is a JSON array of AlarmInfoListBean. Each read flag is copied
                    // to the bean in mEvenBeans with the same id, and ids with no match are
                    // ignored. The filtered list holds the same objects, so notifyData shows the
                    // change.
                    String readInfo = (String) event.data;

                    Gson gson = new Gson();
                    ArrayList<AlarmInfoListBean> alarmMessages = gson.fromJson(readInfo,
                            new TypeToken<List<AlarmInfoListBean>>() {
                            }.getType());
                    for (int i = 0; i < alarmMessages.size(); i++) {
                        for (int j = 0; j < mEvenBeans.size(); j++) {
                            if (alarmMessages.get(i).getId() == mEvenBeans.get(j).getId()) {
                                mEvenBeans.get(j).setRead(alarmMessages.get(i).isRead);
                                break;
                            }
                        }
                    }
                }
                notifyData();
                break;
            case EventConstant.CLOUDACCOUNT_LOGOUT:
                fel_rl_alarm_tip.setVisibility(View.GONE);
                break;
            case EventConstant.ALARM_INFO_SEARCH_MANAGE:
                // The payload is a count; only a positive count starts the delayed tip.
                if (event.data != null && (Integer) event.data > 0) {
                    setAlarmInfoTipShow();
                }
                break;
            case EventConstant.ALARM_TYPE_FILTER_MODIFIED:
                // The payload is a tri-state: 2 means all types checked, 1 means some, anything
                // else none. Each state sets the matching checkbox background.
                int isCheck = (int) event.data;
                if (isCheck == 2) {
                    vtaf_choose_all_cbGroup.setChecked(true);
                    vtaf_choose_all_cbGroup.setBackgroundResource(R.drawable.checked);
                } else if (isCheck == 1) {
                    vtaf_choose_all_cbGroup.setChecked(false);
                    vtaf_choose_all_cbGroup.setBackgroundResource(R.drawable.half_check);
                } else {
                    vtaf_choose_all_cbGroup.setChecked(false);
                    vtaf_choose_all_cbGroup.setBackgroundResource(R.drawable.unchecked);
                }
                break;
            case EventConstant.CLOUD_ALARM_PICTURE_URL_UPDATE:
                if (isAdded() && mLvEvent != null) {
                    if (mEventAdapter != null) {
                        mEventAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case EventConstant.VIEW_ALARM_INFO_LEAKAGE_TIP:
                // getActivity() is dereferenced directly, so this message must arrive while the
                // fragment is attached.
                ToastUtil.longShow(getActivity(), getActivity().getString(R.string.alarm_leakage_tip));
                break;

            default:
                break;
        }

    }

    /**
     * 设置获取告警信息轻提示显示
     */
    @Background
    void setAlarmInfoTipShow() {
        if (fel_rl_alarm_tip.getVisibility() == View.VISIBLE || hasAlarmTipShow || alarmTipWillShow) {
            return;
        }
        alarmTipWillShow = true;
        while (System.currentTimeMillis() - mAlarmInfoHideTime < DELAY_TO_SHOW_MALIU_STUCK_DIALOG) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        alarmTipWillShow = false;
        // In edit mode the tip is not shown; hasAlarmTipShow is set so the red dot appears when a
        // panel opens.
        if (!isEditStatu) {
            updateAlarmInfoTipUI(true);
        } else {
            hasAlarmTipShow = true;
        }
        EventBus.getDefault().post(new BaseMessageBean(EventConstant.ALARM_READDOT_SETTING, true));
    }

    /**
     * 更新告警轻提示的显示状态
     */
    @IgnoreWhen(IgnoreWhen.State.DETACHED)
    @UiThread
    void updateAlarmInfoTipUI(boolean isShow) {
        // Runs on the UI thread even when called from the search executor, and is skipped once the
        // fragment is detached.
        if (isShow) {
            fel_rl_alarm_tip.setVisibility(View.VISIBLE);
        } else {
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

    @IgnoreWhen(IgnoreWhen.State.DETACHED)
    @UiThread
    public void notifyEditData() {
        mEventAdapter.notifyDataSetChanged();
        if (mEvenBeans.size() == 0) {
            ael_tv_notify.setVisibility(View.VISIBLE);
        }
        DialogUtil.dismissProgressDialogAlarmEvent();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.i(debug);
        // Back only closes the progress dialog; returning false lets the caller go on handling the
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogUtil.dismissProgressDialogAlarmEvent();
        }
        return false;
    }

    @Override
    public void nativeNotifyExceptionCallBack(int dwType, long lUserID, long lHandle) {
        LogUtil.i(debug, LogUtil.wrapKeyValue("dwType", dwType));
        LogUtil.i(debug, LogUtil.wrapKeyValue("lUserID", lUserID));
        LogUtil.i(debug, LogUtil.wrapKeyValue("lHandle", lHandle));
        LogUtil.i(debug, "initdata() for nativeNotifyExceptionCallBack");
        initdata();
    }

    /**
     * @param originDevices   所有设备集合
     * @param deviceInfoBeans 带数据的设备集合
     * @return true:所有设备都收到回调;false：还存在未收到回调的设备
     */
    private boolean checkDevicesCallBackCompleted(List<DeviceInfoBean> originDevices, List<DeviceInfoBean> deviceInfoBeans) {
        // Returns true for an empty origin list. It returns false as soon as a device in
        // deviceInfoBeans matches an origin device by ID that has not received its login callback.
        // Devices with no origin match are ignored.
        if (ListUtil.isListEmpty(originDevices)) {
            return true;
        }
        for (DeviceInfoBean deviceBean : deviceInfoBeans) {
            for (DeviceInfoBean originDevice : originDevices) {
                if (originDevice.getDeviceID().equals(deviceBean.getDeviceID())) {
                    if (!originDevice.isHasReceivedLoginCallBack()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 在线程池中查询各设备自上次记录以来的告警，保存到本地后刷新列表
     */
    void searchAllAlarmInfo() {
        // Replaces a full pool before submitting, so execute() is not rejected.
        checkThreadPoolQueue();
        mSearchAlarmThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(debug);
                // Held for the whole job, so queued searches run strictly one after another, and
                // wait() below can be called on it.
                synchronized (lock) {
                    LogUtil.i(debug, "Start");
                    // originCheckedDevices comes from getAllDevicesBeans and is polled again
                    // below; withDataDevices comes from getAllDeviceList and is read once.
                    List<DeviceInfoBean> originCheckedDevices = DeviceListManager.getInstance().getAllDevicesBeans();
                    List<DeviceInfoBean> withDataDevices = DeviceListManager.getInstance().getAllDeviceList(getActivity());
                    // Hiding the tip and stamping the time means a tip due during the search waits
                    // at least 10 s from now.
                    updateAlarmInfoTipUI(false);
                    mAlarmInfoHideTime = System.currentTimeMillis();
                    if (ListUtil.isListEmpty(withDataDevices)) {
                        delayInitData();
                    } else {
                        long startTime = System.currentTimeMillis();
                        // Polls every 100 ms until the origin list is non-empty and covers
                        // withDataDevices. After more than 10,000 ms (about 100 rounds) it gives
                        // up and goes on with whatever list it has.
                        while (ListUtil.isListEmpty(originCheckedDevices) ||
                                !AlarmInfoSearchManager.getInstance().checkDevicesContainTotal(originCheckedDevices, withDataDevices)) {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            originCheckedDevices = DeviceListManager.getInstance().getAllDevicesBeans();
                            long endTime = System.currentTimeMillis();
                            if (endTime - startTime > 10000) {
                                LogUtil.i(debug, "check total finished for timeout");
                                break;
                            }
                        }
                        List<DeviceInfoBean> needRefreshLoginDevices = new ArrayList<>();
                        List<DeviceInfoBean> searchList = new ArrayList<>();
                        if (!ListUtil.isListEmpty(originCheckedDevices)) {
                            // needRefreshLoginDevices is an output parameter: only devices placed
                            // in it are queried below.
                            AlarmInfoSearchManager.getInstance().filterSearchDevices(getActivity(), withDataDevices, originCheckedDevices,
                                    needRefreshLoginDevices);
                            if (needRefreshLoginDevices.size() > 0) {
                                searchList = needRefreshLoginDevices;
                                for (DeviceInfoBean deviceInfo : searchList) {
                                    long currentStartTime = System.currentTimeMillis();
                                    // endTime becomes the device's last stored alarm time in ms,
                                    // looked up per doorbell or per event list. It is the lower
                                    // bound of each query.
                                    long endTime = 0;
                                    long initTime = 5;
                                    if (deviceInfo.isDoorbell()) {
                                        endTime = LocalDataModel.getInstance().getDoorbellAlarmLastTime(getActivity(), deviceInfo.getDeviceID(), deviceInfo
                                                .getLoginType(), (int) initTime);
                                    } else {
                                        endTime = LocalDataModel.getInstance().getEvenListLastTime(getActivity(), deviceInfo.getDeviceID(),
                                                deviceInfo
                                                        .getLoginType(), deviceInfo.isQuickDevice());
                                    }
                                    // Upper bound for the NVR and SDK3 queries: eight hours
                                    // (28,800,000 ms) past now. The cloud query uses plain now
                                    // instead.
                                    long currentEndTime = System.currentTimeMillis() + 8 * 60 * 60 * 1000;

                                    ArrayList<AlarmEventBean> alarmBeen = new ArrayList<>();

                                    if (deviceInfo.isSupportCloudAlarm()) {
                                        // 云端最多查询最近24小时
                                        currentStartTime = System.currentTimeMillis();
                                        // The cloud window starts at endTime only when it is
                                        // within 24 h (86,400,000 ms) of now and not equal to 1.
                                        // Otherwise it starts 24 h back: last stored alarm 30 h
                                        // ago gives a start 24 h ago, 2 h ago gives a start at
                                        // that alarm.
                                        long queryStartTime = currentStartTime - endTime <= 24 * 60 * 60 * 1000 && endTime != 1 ? endTime :
                                                currentStartTime - 24 * 60 * 60 * 1000;
                                        AlarmInfoSearchManager.getInstance().queryCloudAlarm(alarmBeen, deviceInfo, queryStartTime, currentStartTime);
                                    } else {
                                        // Devices that are not cloud-capable and have login status
                                        // 0 are skipped with no query.
                                        if (deviceInfo.getmLoginStatus() == 0) {
                                            continue;
                                        }
                                        // byDVRType 1 queries in ms; byDVRType 0 with media
                                        // protocol 1 queries in seconds, hence the divisions by
                                        // 1000, then drops subtypes outside the kept set; any
                                        // other byDVRType gets no query.
                                        if (deviceInfo.getByDVRType() == 1) {
                                            AlarmInfoSearchManager.getInstance().queueAlarm(deviceInfo, endTime, currentEndTime, alarmBeen);
                                        } else {
                                            if (deviceInfo.getByDVRType() == 0) {
                                                if (deviceInfo.getMediaProtocol() == 1) {
                                                    mPlayerWrapper.GetIPCAlarmList(deviceInfo.getlUserID(), 2, 0x101, endTime / 1000, currentEndTime /
                                                            1000, alarmBeen);
                                                    deleteSDK3NotIPCMotionDetectionAlarm(alarmBeen);
                                                } else {
                                                    // This starts the LAPI request from the current
                                                    // executor thread. Its results are saved in
                                                    // the LAPI callback, not into alarmBeen, so
                                                    // alarmBeen stays empty for these devices.
                                                    searchIPCAlarm(deviceInfo);
                                                }
                                            }
                                        }
                                    }
                                    if (!ListUtil.isListEmpty(alarmBeen)) {
                                        // Results are stored under the id LocalDataModel reports;
                                        // when that id is null nothing is saved.
                                        String userId = null;
                                        userId = LocalDataModel.getInstance(CustomApplication.getInstance()).getUserId();
                                        LocalDataModel instance = LocalDataModel.getInstance(CustomApplication.getInstance());
                                        for (AlarmEventBean alarmEventBean : alarmBeen) {
                                            if (userId != null) {
                                                instance.saveEventBean(CustomApplication.getInstance(), userId, alarmEventBean, deviceInfo);
                                            }
                                        }
                                    } else {
                                        LogUtil.e(debug, "alarmBeen is empty");
                                    }
                                }
                                // Waits in 100 ms slices while a LAPI reply is pending, for at
                                // most 10 s. wait() releases lock while it waits. Then the list is
                                // reloaded whether or not anything was saved.
                                startTime = System.currentTimeMillis();
                                while (isSearchIPCAlarm) {
                                    try {
                                        lock.wait(100);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    long endTime = System.currentTimeMillis();
                                    if (endTime - startTime > 10000) {
                                        LogUtil.i(debug, "check call back finished for timeout");
                                        break;
                                    }
                                }
                                LogUtil.i(debug, "Delay query");
                                delayInitData();
                            } else {
                                delayInitData();
                            }
                        }
                    }
                    LogUtil.i(debug, "End");
                }
            }
        });
    }

    @IgnoreWhen(IgnoreWhen.State.DETACHED)
    @UiThread(delay = 0)
    public void delayInitData() {
        LogUtil.i(debug);
        initdata();
        LogUtil.i(debug, "End");
    }


    /**
     * 告警类型筛选
     */
    @Click(R.id.vtaf_choose_all_cbGroup)
    void clickTypeFilterAllButton() {
        // Checked selects codes 0, 1, 2 and 4, the four that alarmTypeCodeSwitchText names;
        // filterTypeBean treats a list of four as no filter. The adapter is rebuilt on the new
        // list.
        choosingFilterType = new ArrayList<>();
        if (vtaf_choose_all_cbGroup.isChecked()) {
            choosingFilterType.add(0);
            choosingFilterType.add(1);
            choosingFilterType.add(2);
            choosingFilterType.add(4);
            vtaf_choose_all_cbGroup.setBackgroundResource(R.drawable.checked);
        } else {
            choosingFilterType = new ArrayList<>();
            vtaf_choose_all_cbGroup.setBackgroundResource(R.drawable.unchecked);
        }
        setFilterTypeAdapter();
    }

    /**
     * 设备筛选
     */
    @Click(R.id.daf_device_filter_cbGroup)
    void clickDeviceFilterAllButton() {
        // Checking marks every root node through CameraDataManager and copies all nodes into the
        // pending list, so its size equals deviceNodeAllList; unchecking clears both.
        boolean isSelected = daf_device_filter_cbGroup.isChecked();
        choosingDeviceNode = new ArrayList<>();
        if (isSelected) {
            daf_device_filter_cbGroup.setBackgroundResource(R.drawable.checked);
            for (int i = 0; i < devicefilteradapter.deviceNodeAllList.size(); i++) {
                CameraNodeBean mNode = devicefilteradapter.deviceNodeAllList.get(i);
                if (mNode.isRoot()) {
                    CameraDataManager.getInstance().setNodeChecked(devicefilteradapter.deviceNodeAllList.get(i), true, true);
                }
            }
            devicefilteradapter.notifyDataSetChanged();
            choosingDeviceNode.addAll(devicefilteradapter.deviceNodeAllList);
        } else {
            daf_device_filter_cbGroup.setBackgroundResource(R.drawable.unchecked);
            closeAlarmDeviceFilterChecked();
            devicefilteradapter.notifyDataSetChanged();
            choosingDeviceNode.clear();
        }
    }

    /**
     * 取消设备筛选列表中所有根节点的选中状态
     */
    void closeAlarmDeviceFilterChecked() {
        // Does nothing until the device panel has been opened once and its adapter exists.
        if (devicefilteradapter == null
                || devicefilteradapter.deviceNodeAllList == null) {
            return;
        }
        for (int i = 0; i < devicefilteradapter.deviceNodeAllList.size(); i++) {
            CameraNodeBean mNode = devicefilteradapter.deviceNodeAllList.get(i);
            if (mNode.isRoot()) {
                CameraDataManager.getInstance().setNodeChecked(devicefilteradapter.deviceNodeAllList.get(i), false, true);
            }
        }
    }

    /**
     * 重置设备筛选选择中状态
     */
    void resetAlarmDeviceFilterChecked() {
        // Every node is first unchecked, then checked again when a node in the applied selection
        // has the same mId, pId and name (TextUtils.equals also accepts two nulls). The select-all
        // box is set from choosingDeviceNode as it stands at call time; openFilterDeviceButton
        // sets it again afterwards.
        if (devicefilteradapter == null
                || devicefilteradapter.deviceNodeAllList == null) {
            return;
        }
        for (int i = 0; i < devicefilteradapter.deviceNodeAllList.size(); i++) {
            CameraNodeBean mNode = devicefilteradapter.deviceNodeAllList.get(i);
            CameraDataManager.getInstance().setNodeChecked(mNode, false, true);
            if (chooseDeviceNode != null && chooseDeviceNode.size() > 0) {
                for (int j = 0; j < chooseDeviceNode.size(); j++) {
                    CameraNodeBean saveNode = chooseDeviceNode.get(j);
                    if (mNode.getmId() == saveNode.getmId()
                            && mNode.getpId() == saveNode.getpId()
                            && TextUtils.equals(mNode.getName(), saveNode.getName())) {
                        CameraDataManager.getInstance().setNodeChecked(mNode, true, true);
                        break;
                    }
                }
            }
            if (choosingDeviceNode.size() == devicefilteradapter.deviceNodeAllList.size()
                    && devicefilteradapter.deviceNodeAllList.size() > 0) {
                daf_device_filter_cbGroup.setBackgroundResource(R.drawable.checked);
                daf_device_filter_cbGroup.setChecked(true);
            } else if (choosingDeviceNode.size() > 0) {
                daf_device_filter_cbGroup.setBackgroundResource(R.drawable.half_check);
                daf_device_filter_cbGroup.setChecked(false);
            } else {
                daf_device_filter_cbGroup.setBackgroundResource(R.drawable.unchecked);
                daf_device_filter_cbGroup.setChecked(false);
            }
        }
    }

    /**
     * 设备筛选菜单
     */
    @Click(R.id.ael_iv_device)
    void openFilterDeviceButton() {
        // A second tap on an open panel closes it. Otherwise this tab is highlighted, the other
        // panels and the main menu are hidden, and the fragment's own bottom menu is shown.
        if (device_filter_view.getVisibility() == View.VISIBLE) {
            initAlarmFilterState();
            return;
        }
        ael_device_option.setSelected(true);
        ael_device_state.setSelected(true);
        ael_time_option.setSelected(false);
        ael_time_state.setSelected(false);
        ael_type_option.setSelected(false);
        ael_type_state.setSelected(false);
        device_filter_view.setVisibility(View.VISIBLE);
        type_filter_view.setVisibility(View.GONE);
        time_filter_view.setVisibility(View.GONE);
        mainActivityMenu.setVisibility(View.GONE);
        fel_fl_bottom_menu.setVisibility(View.VISIBLE);
        setUnReadDotState();
        // 处理未读消息红点
        if (hasAlarmTipShow || isShowRedDot) {
            am_iv_evenIsread.setVisibility(View.VISIBLE);
        } else {
            am_iv_evenIsread.setVisibility(View.GONE);
        }
        // Checks are rebuilt from the applied selection and the pending list is a fresh copy of
        // it, so closing without confirming leaves the applied filter unchanged.
        resetAlarmDeviceFilterChecked();
        deviceNodeList.clear();
        deviceNodeList.addAll(CameraDataManager.getInstance().supportAlarmFilterDeviceList());

        choosingDeviceNode = new ArrayList<>();
        choosingDeviceNode.addAll(chooseDeviceNode);
        // The first opening builds the adapter and its listener. Later openings reload the nodes
        // into the same adapter and collapse any expanded root.
        if (devicefilteradapter == null) {
            devicefilteradapter = new AlarmDeviceFilterAdapter(deviceNodeList,
                    mActivity,
                    vtaf_alarm_device_list_lv);
            devicefilteradapter.setOnTreeNodeClickListener(new AlarmDeviceFilterAdapter.OnTreeNodeClickListener() {
                @Override
                public void onItemExpandOrCollapseChange() {

                }

                /**
                 * 保存选中的节点，并更新全选框状态
                 * @param checkedDevices 选中的节点
                 * @param isRefresh
                 */
                @Override
                public void onCheckChanged(List<CameraNodeBean> checkedDevices, boolean isRefresh) {
                    // Takes the adapter's checked list as the pending selection. With 5 nodes and
                    // 2 checked the box shows half-checked, with all 5 checked, and with 0
                    // unchecked.
                    choosingDeviceNode = checkedDevices;
                    if (choosingDeviceNode.size() == devicefilteradapter.deviceNodeAllList.size()
                            && devicefilteradapter.deviceNodeAllList.size() > 0) {
                        daf_device_filter_cbGroup.setBackgroundResource(R.drawable.checked);
                        daf_device_filter_cbGroup.setChecked(true);
                    } else if (choosingDeviceNode.size() > 0) {
                        daf_device_filter_cbGroup.setBackgroundResource(R.drawable.half_check);
                        daf_device_filter_cbGroup.setChecked(false);
                    } else {
                        daf_device_filter_cbGroup.setBackgroundResource(R.drawable.unchecked);
                        daf_device_filter_cbGroup.setChecked(false);
                    }
                }
            });
            vtaf_alarm_device_list_lv.setAdapter(devicefilteradapter);
        } else {
            devicefilteradapter.initData(deviceNodeList);
            devicefilteradapter.notifyDataSetChanged();
            // 收起已展开的根节点
            if (devicefilteradapter.deviceNodeAllList.size() > 0) {
                for (CameraNodeBean mNode : devicefilteradapter.deviceNodeAllList) {
                    if (mNode.isRoot() && mNode.isExpand()) {
                        mNode.getDeviceInfoBean().setNodeExpand(false);
                    }
                }
            }
        }
        if (choosingDeviceNode.size() == devicefilteradapter.deviceNodeAllList.size()
                && devicefilteradapter.deviceNodeAllList.size() > 0) {
            daf_device_filter_cbGroup.setBackgroundResource(R.drawable.checked);
            daf_device_filter_cbGroup.setChecked(true);
        } else if (choosingDeviceNode.size() > 0) {
            daf_device_filter_cbGroup.setBackgroundResource(R.drawable.half_check);
            daf_device_filter_cbGroup.setChecked(false);
        } else {
            daf_device_filter_cbGroup.setBackgroundResource(R.drawable.unchecked);
            daf_device_filter_cbGroup.setChecked(false);
        }
        int fullHeiht = ScreenUtil.getScreenHeight(getActivity());
        // The device list is given the screen height minus 400 dp, converted to px.
        vtaf_alarm_device_list_lv.getLayoutParams().height = fullHeiht - DensityUtil.dip2px(getActivity(), 400);
    }

    /**
     * 告警类型筛选菜单
     */
    @Click(R.id.ael_iv_type)
    void openFilterTypeButton() {
        // Same toggle and tab handling as the device panel. The tri-state box compares the pending
        // count with the four type labels: 4 gives checked, 1 to 3 half, 0 unchecked.
        if (type_filter_view.getVisibility() == View.VISIBLE) {
            initAlarmFilterState();
            return;
        }
        ael_device_option.setSelected(false);
        ael_device_state.setSelected(false);
        ael_time_option.setSelected(false);
        ael_time_state.setSelected(false);
        ael_type_option.setSelected(true);
        ael_type_state.setSelected(true);
        device_filter_view.setVisibility(View.GONE);
        type_filter_view.setVisibility(View.VISIBLE);
        time_filter_view.setVisibility(View.GONE);
        mainActivityMenu.setVisibility(View.GONE);
        fel_fl_bottom_menu.setVisibility(View.VISIBLE);
        setUnReadDotState();
        // 处理未读消息红点
        if (hasAlarmTipShow || isShowRedDot) {
            am_iv_evenIsread.setVisibility(View.VISIBLE);
        } else {
            am_iv_evenIsread.setVisibility(View.GONE);
        }
        choosingFilterType = new ArrayList<>();
        choosingFilterType.addAll(chooseFilterType);
        if (choosingFilterType.size() == alarmTypeFilterList.size()) {
            vtaf_choose_all_cbGroup.setChecked(true);
            vtaf_choose_all_cbGroup.setBackgroundResource(R.drawable.checked);
        } else if (choosingFilterType.size() > 0) {
            vtaf_choose_all_cbGroup.setChecked(false);
            vtaf_choose_all_cbGroup.setBackgroundResource(R.drawable.half_check);
        } else {
            vtaf_choose_all_cbGroup.setChecked(false);
            vtaf_choose_all_cbGroup.setBackgroundResource(R.drawable.unchecked);
        }
        setFilterTypeAdapter();
    }

    /**
     * 告警时间筛选菜单
     */
    @Click(R.id.ael_iv_time)
    void openFilterTimeButton() {
        if (time_filter_view.getVisibility() == View.VISIBLE) {
            initAlarmFilterState();
            return;
        }
        ael_device_option.setSelected(false);
        ael_device_state.setSelected(false);
        ael_time_option.setSelected(true);
        ael_time_state.setSelected(true);
        ael_type_option.setSelected(false);
        ael_type_state.setSelected(false);
        device_filter_view.setVisibility(View.GONE);
        type_filter_view.setVisibility(View.GONE);
        time_filter_view.setVisibility(View.VISIBLE);
        mainActivityMenu.setVisibility(View.GONE);
        fel_fl_bottom_menu.setVisibility(View.VISIBLE);
        setUnReadDotState();
        // 处理未读消息红点
        if (hasAlarmTipShow || isShowRedDot) {
            am_iv_evenIsread.setVisibility(View.VISIBLE);
        } else {
            am_iv_evenIsread.setVisibility(View.GONE);
        }
        // On first opening, the default day is today when there are no marks. Otherwise it is the
        // largest marked day in today's year-month, e.g. marks on days 3 and 17 give "yyyy-MM-17",
        // run through a parse-and-format round trip to "yyyy-MM-dd".
        if (currentMonth == null) {
            String timeDate = TimeFormatUtil.getTimeFromTimeStampMs(System.currentTimeMillis());
            if (alarmTimeCalendarList == null
                    || alarmTimeCalendarList.size() == 0) {
                currentMonth = timeDate.substring(0, 10);
            } else {
                int day = 0;
                for (int i = 0; i < alarmTimeCalendarList.size(); i++) {
                    PlayBackFileBean bean = alarmTimeCalendarList.get(i);
                    if (day < bean.getDay()) {
                        day = bean.getDay();
                    }
                }
                if (day <= 9) {
                    currentMonth = timeDate.substring(0, 7) + "-" + "0" + String.valueOf(day);
                } else {
                    currentMonth = timeDate.substring(0, 7) + "-" + String.valueOf(day);
                }
                currentMonth = DateUtil.getStringByFormat(TimeFormatUtil.getStringTimeToLongTimeDay(currentMonth), "yyyy-MM-dd");
            }
            chooseFilterTime = currentMonth;
        }
        // Marks are recomputed for currentMonth from device- and type-filtered events, so the
        // calendar only flags days that would show results.
        searchAlarmTimeList();
        choosingFilterTime = chooseFilterTime;
        dcc_tv_title.setText(currentMonth.substring(0, 4) + "-"
                + currentMonth.substring(5, 7));
        cal.setRenwu(currentMonth, alarmTimeCalendarList);
        // Touches on the calendar go to the gesture detector, so a horizontal fling changes the
        // month.
        gestureDetector = new GestureDetector(mActivity, new MyGestureListener());
        cal.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                return gestureDetector.onTouchEvent(e);
            }
        });
        cal.setOnClickListener((CustomCalendarView.onClickListener) null);
        cal.setOnClickListener(new CustomCalendarView.onClickListener() {
            @Override
            public void onWeekClick(int positionWeek, String day) {

            }

            @Override
            public void onDayClick(int position, String day, PlayBackFileBean bean) {
                // Tapping a day applies the filter at once: the day becomes both currentMonth and
                // the pending value, and clickFilterConfirmSetting closes the panel and refilters.
                currentMonth = day;
                choosingFilterTime = day;
                ael_time_option.setText(day);
                clickFilterConfirmSetting();
            }
        });
    }

    /**
     * 告警类型筛选确认
     */
    @Click(R.id.afi_tv_confirm)
    void clickTypeFilterConfirm() {
        // The label shows the default text for no types, the type's own name for one type, and
        // "text(n)" for more, e.g. three types give "(3)".
        if (choosingFilterType == null
                || choosingFilterType.size() == 0) {
            ael_type_option.setText(R.string.alarm_type_option);
        } else if (choosingFilterType.size() == 1) {
            ael_type_option.setText(alarmTypeCodeSwitchText(choosingFilterType.get(0)));
        } else {
            String s = getString(R.string.alarm_type_option);
            ael_type_option.setText(s + "(" + choosingFilterType.size() + ")");
        }
        clickFilterConfirmSetting();
    }

    /**
     * 告警类型筛选重置
     */
    @Click(R.id.afi_tv_reset)
    void clickTypeFilterReset() {
        // Clears only the pending types; the applied filter stays until a confirm.
        choosingFilterType = new ArrayList<>();
        vtaf_choose_all_cbGroup.setChecked(false);
        vtaf_choose_all_cbGroup.setBackgroundResource(R.drawable.unchecked);
        setFilterTypeAdapter();
    }

    /**
     * 设备筛选确认
     */
    @Click(R.id.afi_tv_confirm_device)
    void clickDeviceFilterConfirm() {
        // Collects device names for the label. A device node adds its own name; a channel node
        // adds its root device's name once. Two channels of one device count as one name, so the
        // label shows that name alone.
        List<String> rootList = new ArrayList<>();
        if (choosingDeviceNode == null || choosingDeviceNode.size() == 0) {
            ael_device_option.setText(R.string.event_list_device);
        } else {
            for (int i = 0; i < choosingDeviceNode.size(); i++) {
                CameraNodeBean cameraNodeBean = choosingDeviceNode.get(i);
                CameraNodeBean rootNode = CameraDataManager.getRootNode(cameraNodeBean);
                if (cameraNodeBean.getDeviceInfoBean() != null && cameraNodeBean.getChannelInfoBean() == null) {
                    rootList.add(cameraNodeBean.getName());
                } else if (rootNode != null && rootNode.getDeviceInfoBean() != null && !rootList.contains(rootNode.getName())) {
                    rootList.add(rootNode.getName());
                }
            }
            if (rootList.size() == 1) {
                ael_device_option.setText(rootList.get(0));
            } else {
                String s = getString(R.string.event_list_device);
                ael_device_option.setText(s + "(" + rootList.size() + ")");
            }
        }
        clickFilterConfirmSetting();
    }

    /**
     * 设备筛选重置
     */
    @Click(R.id.daf_tv_reset_device)
    void clickDeviceFilteReset() {
        // Clears pending checks only; the applied selection is untouched until a confirm.
        closeAlarmDeviceFilterChecked();
        devicefilteradapter.notifyDataSetChanged();
        choosingDeviceNode.clear();
        daf_device_filter_cbGroup.setBackgroundResource(R.drawable.unchecked);
        daf_device_filter_cbGroup.setChecked(false);
    }

    /**
     * 隐藏设备筛选
     */
    @Click(R.id.df_fl_hide)
    void hideDeviceFilterView() {
        // Closing a panel this way drops its pending edits, because the next opening copies the
        // applied selection again.
        initAlarmFilterState();
    }

    /**
     * 隐藏类型筛选
     */
    @Click(R.id.vtaf_top_fl)
    void hideTypeFilterView() {
        initAlarmFilterState();
    }

    /**
     * 隐藏时间筛选
     */
    @Click(R.id.vlf_top_time)
    void hideTimeFilterView() {
        initAlarmFilterState();
    }

    /**
     * 重置事件列表过滤界面 ，用于重置数据
     */
    void clickFilterResetSetting() {
        // Clears the applied selection and nulls the pending values so a later confirm copies
        // nothing. The filters then rerun: device and type pass everything, and the day falls back
        // to the latest alarm day.
        clickFilterCancelSetting();
        choosingFilterTime = null;
        choosingFilterType = null;
        choosingDeviceNode = null;
        showAlarmFilterDataAndRefreshUI();
    }

    /**
     * 取消(清除)
     * 点击取消后，关闭过滤界面,仅仅是数据清空并没有listview的刷新
     */
    void clickFilterCancelSetting() {
        // Clearing currentMonth as well makes filterTimeBean work out a default day again. The
        // list itself is not refiltered here.
        chooseFilterTime = null;
        currentMonth = null;
        chooseFilterType.clear();
        chooseDeviceNode.clear();
        initAlarmFilterState();
    }

    /**
     * 确定，用于内部数据的交换
     * 点击确定后，保存当前选中的内容，退出界面，刷新查询内容
     */
    void clickFilterConfirmSetting() {
        // A null pending value keeps the applied one. Lists are copied by content, so later edits
        // to the pending lists cannot change the applied filter.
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
        // 开始查询
        showAlarmFilterDataAndRefreshUI();
    }

    void showAlarmFilterDataAndRefreshUI() {
        // Same chain as initdata, but over the mEvenBeans already in memory, with no reload from
        // the store.
        currentAlarmEventBeans = new ArrayList<>();
        List<AlarmInfoListBean> listDeviceEvent = filterDeviceBean(mEvenBeans);
        if (listDeviceEvent == null || listDeviceEvent.size() == 0) {
            currentAlarmEventBeans = listDeviceEvent;
        } else {
            List<AlarmInfoListBean> listTypeEvent = filterTypeBean(listDeviceEvent);
            if (listTypeEvent == null || listTypeEvent.size() == 0) {
                currentAlarmEventBeans = listTypeEvent;
            } else {
                currentAlarmEventBeans = filterTimeBean(listTypeEvent);
            }
        }
        refreshUI();
    }

    List<AlarmInfoListBean> filterDeviceBean(List<AlarmInfoListBean> dataSource) {
        List<AlarmInfoListBean> listResult = new ArrayList<>();
        // A null input returns null. No adapter yet, an empty selection, or every node selected
        // returns the input list itself, not a copy.
        if (dataSource == null) {
            return null;
        }
        if (devicefilteradapter == null ||
                chooseDeviceNode.size() == 0 || chooseDeviceNode.size() == devicefilteradapter.deviceNodeAllList.size()) {
            return dataSource;
        }
        for (int i = 0; i < dataSource.size(); i++) {
            AlarmInfoListBean eventBean = dataSource.get(i);
            for (int j = 0; j < chooseDeviceNode.size(); j++) {
                CameraNodeBean cameraNodeBean = chooseDeviceNode.get(j);
                CameraNodeBean pNode = cameraNodeBean.getParentNode();
                // && binds tighter than ||. Device-level nodes, meaning those with device info and
                // no channel, or devices with byDVRType 0, match events by device ID alone.
                if (cameraNodeBean.getDeviceInfoBean() != null && cameraNodeBean.getChannelInfoBean() == null || cameraNodeBean.getDeviceInfoBean() != null && cameraNodeBean.getDeviceInfoBean().getByDVRType() == 0) {
                    if (cameraNodeBean == null) {
                        continue;
                    }
                    DeviceInfoBean filterDeviceInfoBean = cameraNodeBean.getDeviceInfoBean();
                    if (filterDeviceInfoBean == null) {
                        continue;
                    }
                    if (filterDeviceInfoBean.getDeviceID().equals(eventBean.getDeviceId())) {
                        // The contains check avoids adding an event twice, and break stops after
                        // its first matching node.
                        if (!listResult.contains(eventBean)) {
                            listResult.add(eventBean);
                        }
                        break;
                    }
                } else if (pNode != null) {
                    DeviceInfoBean filterDeviceInfoBean = pNode.getDeviceInfoBean();
                    if (filterDeviceInfoBean == null) {
                        continue;
                    }
                    if (filterDeviceInfoBean.getDeviceID().equals(eventBean.getDeviceId())) {
                        if (cameraNodeBean.getChannelInfoBean().getChannel() == eventBean.getDwChannel()) {
                            if (!listResult.contains(eventBean)) {
                                listResult.add(eventBean);
                            }
                            break;
                        }
                    }
                }
            }
        }

        return listResult;
    }

    /**
     * 如果时间筛选目标为空,则以列表中最新的事件时间来筛选
     *
     * @param dataSource
     * @return
     */
    List<AlarmInfoListBean> filterTimeBean(List<AlarmInfoListBean> dataSource) {
        List<AlarmInfoListBean> listResult = new ArrayList<>();
        if (dataSource == null) {
            return null;
        }
        // With no applied day, one is picked: the largest marked day in today's year-month. When
        // there are no marks yet, they are first built from dataSource for today's month. The
        // picked day then becomes the applied one, so a day filter is always in force.
        if (chooseFilterTime == null) {
            if (currentMonth == null) {
                // 默认最后有告警时间的一天
                String timeDate = TimeFormatUtil.getTimeFromTimeStampMs(System.currentTimeMillis());
                if (alarmTimeCalendarList == null || alarmTimeCalendarList.size() == 0) {
                    currentMonth = timeDate.substring(0, 10);
                    setAlarmTimeCalendarList(dataSource);
                }
                int day = 0;
                for (int i = 0; i < alarmTimeCalendarList.size(); i++) {
                    PlayBackFileBean bean = alarmTimeCalendarList.get(i);
                    if (day < bean.getDay()) {
                        day = bean.getDay();
                    }
                }
                if (day <= 9) {
                    currentMonth = timeDate.substring(0, 7) + "-" + "0" + String.valueOf(day);
                } else {
                    currentMonth = timeDate.substring(0, 7) + "-" + String.valueOf(day);
                }
                currentMonth = DateUtil.getStringByFormat(TimeFormatUtil.getStringTimeToLongTimeDay(currentMonth), "yyyy-MM-dd");
            }
            chooseFilterTime = currentMonth;
        }
        // Posted to the UI thread so the time label shows the applied day, including a default
        // one.
        setFilterTimeOptionText(chooseFilterTime);
        for (int i = 0; i < dataSource.size(); i++) {
            AlarmInfoListBean eventBean = dataSource.get(i);
            String alertTime = eventBean.getAlertTime();
            // Each alert time is moved to the device's time zone and, when the device has DST
            // data, its DST time. Then it is formatted as "yyyy-MM-dd" and kept when it matches
            // the applied day. Events from devices not in the list use their raw time.
            DeviceInfoBean deviceBeanByDeviceID = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(eventBean.getDeviceId());
            if (deviceBeanByDeviceID != null) {
                alertTime = eventBean.getAlertTime(deviceBeanByDeviceID.getTimeZone());
                if (deviceBeanByDeviceID.getDst() != null) {
                    long dst = DateTimeUtil.getDSTTimeByDevice(deviceBeanByDeviceID, Long.parseLong(alertTime) / 1000, true);
                    long dstTime = dst * 1000L;
                    alertTime = String.valueOf(dstTime);
                }
            }
            String date = DateUtil.getStringByFormat(Long.parseLong(alertTime), "yyyy-MM-dd");
            if (chooseFilterTime.contains(date.substring(0, 10))) {
                listResult.add(eventBean);
            }
        }
        return listResult;
    }

    @UiThread
    void setFilterTimeOptionText(String time) {
        ael_time_option.setText(time);
    }

    List<AlarmInfoListBean> filterTypeBean(List<AlarmInfoListBean> dataSource) {
        List<AlarmInfoListBean> listResult = new ArrayList<>();
        if (dataSource == null) {
            return null;
        }
        // A null, empty or four-entry type list means no type filter, and the input list is
        // returned as it is.
        if (chooseFilterType == null || chooseFilterType.size() == 0 || chooseFilterType.size() == 4) {
            return dataSource;
        }
        for (int i = 0; i < dataSource.size(); i++) {
            AlarmInfoListBean eventBean = dataSource.get(i);
            int eventType;
            // The subtype is mapped to a type code. Cloud alarms use the IPC converter for
            // byDVRType 0 and the NVR converter otherwise. Local alarms use the SDK3 converter for
            // sdkType 1, the NVR converter for byDVRType 1, and the IPC converter for the rest.
            if (eventBean.isCloudAlarm) {
                if (eventBean.getByDVRType() == 0) {
                    eventType = ErrorCodeUtil.ipcConvertToAlarmEventBigType(eventBean.getEnSubType());
                } else {
                    eventType = ErrorCodeUtil.nvrConvertToAlarmEventBigType(eventBean.getEnSubType());
                }
            } else {
                if (eventBean.getSdkType() == 1) {
                    eventType = ErrorCodeUtil.SDK3ConvertToAlarmEventBigType(eventBean.getEnSubType());
                } else {
                    if (eventBean.getByDVRType() == 1) {
                        eventType = ErrorCodeUtil.nvrConvertToAlarmEventBigType(eventBean.getEnSubType());
                    } else {
                        eventType = ErrorCodeUtil.ipcConvertToAlarmEventBigType(eventBean.getEnSubType());
                    }
                }
            }

            if (!chooseFilterType.contains(eventType)) {
                continue;
            } else {
                listResult.add(eventBean);
            }
        }
        return listResult;
    }


    /**
     * 设置更新筛选类型
     */
    void setFilterTypeAdapter() {
        // The adapter is given choosingFilterType itself, so a new adapter is needed whenever that
        // field is replaced by a new list.
        alarmTypeFilterAdapter = new AlarmTypeFilterAdapter(alarmTypeFilterList,
                choosingFilterType, getActivity());
        vtaf_alarm_type_list_lv.setAdapter(alarmTypeFilterAdapter);
    }

    /**
     * 初始化 类型列表
     */
    void initTypeFilterData() {
        // Four labels; their count is what filterTypeBean and openFilterTypeButton treat as "all
        // types". alarmTypeCodeSwitchText maps codes 1, 2, 4 and 0 to these same strings in this
        // order.
        alarmTypeFilterList = new ArrayList<>();
        alarmTypeFilterList.add(getResources().getString(R.string.NETDEV_LOG_ALARM_MOTION_DETECT));
        alarmTypeFilterList.add(getResources().getString(R.string.alarm_filter_vca_type));
        alarmTypeFilterList.add(getResources().getString(R.string.alarm_video_loss_type));
        alarmTypeFilterList.add(getResources().getString(R.string.alarm_other_type));
    }

    /**
     * 筛选条件 显示控制
     */
    void initAlarmFilterState() {
        // Clears every tab highlight and closes all panels; each close path ends here.
        ael_device_option.setSelected(false);
        ael_device_state.setSelected(false);
        ael_time_option.setSelected(false);
        ael_time_state.setSelected(false);
        ael_type_option.setSelected(false);
        ael_type_state.setSelected(false);
        hideAlarmFilterView();
    }

    void hideAlarmFilterView() {
        // The reverse of the panel-open methods: the main menu returns and the fragment's bottom
        // menu goes.
        device_filter_view.setVisibility(View.GONE);
        type_filter_view.setVisibility(View.GONE);
        time_filter_view.setVisibility(View.GONE);
        mainActivityMenu.setVisibility(View.VISIBLE);
        fel_fl_bottom_menu.setVisibility(View.GONE);
    }

    @Click(R.id.dcc_ib_left)
    void clickCalendarLeft() {
        calendarLeftSlide();
    }

    @Click(R.id.dcc_ib_right)
    void clickCalendarRight() {
        calendarRightSlide();
    }

    void calendarLeftSlide() {
        // The day suffix "-dd" (characters 7 to 10) is kept and the month steps back, rolling into
        // the previous year: "yyyy-01-15" becomes the prior year with "-12-15". initData sets
        // currentMonth before searchAlarmTimeList, which compares each alarm against it.
        int year = Integer.parseInt(currentMonth.substring(0, 4));
        int month = Integer.parseInt(currentMonth.substring(5, 7));
        String yearToMonth = currentMonth.substring(7, 10);
        if (month == 1) {
            year = year - 1;
            month = 12;
        } else {
            month = month - 1;
        }
        if (month < 10) {
            yearToMonth = year + "-0" + month + yearToMonth;
        } else {
            yearToMonth = year + "-" + month + yearToMonth;
        }
        initData(new ArrayList<PlayBackFileBean>(), false, yearToMonth);
        searchAlarmTimeList();
        cal.setRenwu(alarmTimeCalendarList);
    }

    void calendarRightSlide() {
        // Same as the left slide but one month forward; December rolls into January of the next
        // year.
        int year = Integer.parseInt(currentMonth.substring(0, 4));
        int month = Integer.parseInt(currentMonth.substring(5, 7));
        String yearToMonth = currentMonth.substring(7, 10);
        if (month == 12) {
            year = year + 1;
            month = 1;
        } else {
            month = month + 1;
        }
        if (month < 10) {
            yearToMonth = year + "-0" + month + yearToMonth;
        } else {
            yearToMonth = year + "-" + month + yearToMonth;
        }
        initData(new ArrayList<PlayBackFileBean>(), true, yearToMonth);
        searchAlarmTimeList();
        cal.setRenwu(alarmTimeCalendarList);
    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // A fling is counted only beyond 120 px horizontally. Finger moving left goes to the
            // next month, moving right to the previous one; velocity is ignored.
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

    /**
     * 查询含有告警时间筛选
     */
    public void searchAlarmTimeList() {
        // Marks come from the device and type filters only, never the day filter, so the calendar
        // can show every day with matching alarms.
        alarmTimeCalendarList.clear();
        List<AlarmInfoListBean> evenBeans = new ArrayList<>();
        if (mEvenBeans.size() != 0) {
            evenBeans = filterDeviceBean(mEvenBeans);
            if (evenBeans != null && evenBeans.size() != 0) {
                evenBeans = filterTypeBean(evenBeans);
            }
        }
        setAlarmTimeCalendarList(evenBeans);
    }

    public void initData(List<PlayBackFileBean> dataSource, boolean isNext,
                         String searchMonth) {
        // Clears the marks, shifts the calendar view one month either way, and sets currentMonth
        // and the "yyyy-MM" title.
        cal.setRenwu(dataSource);
        if (isNext) {
            cal.monthChange(1);
        } else {
            cal.monthChange(-1);
        }

        currentMonth = searchMonth;
        dcc_tv_title.setText(currentMonth.substring(0, 4) + "-"
                + currentMonth.substring(5, 7));
    }

    /**
     * 将当前月份内有告警的日期加入日历标记列表
     *
     * @param playbackFileData 告警数据
     */
    private void setAlarmTimeCalendarList(List<AlarmInfoListBean> playbackFileData) {
        // Uses the same time-zone and DST adjustment as filterTimeBean. Only alarms in
        // currentMonth's year-month add a mark, holding the day number and flag 1; two alarms on
        // day 5 add two marks for day 5. currentMonth must be non-null.
        for (int i = 0; i < playbackFileData.size(); i++) {
            AlarmInfoListBean bean = playbackFileData.get(i);
            String alertTime = bean.getAlertTime();
            DeviceInfoBean deviceBeanByDeviceID = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(bean.getDeviceId());
            if (deviceBeanByDeviceID != null) {
                alertTime = bean.getAlertTime(deviceBeanByDeviceID.getTimeZone());
                if (deviceBeanByDeviceID.getDst() != null) {
                    long dst = DateTimeUtil.getDSTTimeByDevice(deviceBeanByDeviceID, Long.parseLong(alertTime) / 1000, true);
                    long dstTime = dst * 1000L;
                    alertTime = String.valueOf(dstTime);
                }
            }
            PlayBackFileBean pbBean = new PlayBackFileBean();
            String date = DateUtil.getStringByFormat(Long.parseLong(alertTime), "yyyy-MM-dd");
            if (date.substring(0, 7).equals(currentMonth.substring(0, 7))) {
                int day = Integer.parseInt(date.substring(8, 10));
                pbBean.setDay(day);
                pbBean.setHasPlayBackFile(1);
                alarmTimeCalendarList.add(pbBean);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shutdown lets the running and queued searches finish but accepts no new ones.
        CameraDataManager.getInstance().restoreDefaults();
        DialogUtil.dismissProgressDialogAlarmEvent();
        if (mSearchAlarmThreadPoolExecutor != null) {
            mSearchAlarmThreadPoolExecutor.shutdown();
        }
    }

    void searchIPCAlarm(final DeviceInfoBean deviceInfoBean) {
        // The Runnable below is run inline on the calling thread, not submitted. Login type 0
        // checks the local close state and any other type the cloud one. Only when alarms are not
        // closed is the device's LAPI URL built from its IP and port and requested.
        LogUtil.e(debug, "START");
        checkThreadPoolQueue();
        new Runnable() {
            @Override
            public void run() {
                boolean isClosed;
                if (deviceInfoBean.getLoginType() == 0) {
                    isClosed = AlarmInfoSearchManager.getInstance().isLocalAndCloseAlarm(deviceInfoBean);
                } else {
                    isClosed = AlarmInfoSearchManager.getInstance().isCloudAndCloseAlarm(deviceInfoBean);
                }
                LogUtil.e(debug, "isClosed:" + isClosed);
                if (!isClosed) {
                    String url = "http://" + deviceInfoBean.getsDevIP() + ":" + deviceInfoBean.getwDevPort() + "/LAPI/V1.0/Event/LocalInfo";
                    // Set before the request so the waiting search job sees it; both callbacks
                    // clear it, the success path in finally even when parsing fails.
                    isSearchIPCAlarm = true;
                    LAPIAsyncTask.getInstance().doGet(url, deviceInfoBean, new LAPIAsyncTaskCallBack() {
                        @Override
                        public void onSuccess(String body) {
                            LogUtil.i(debug, "CloudUpgrade" + body);
                            try {
                                Gson gson = new Gson();
                                LAPIResponse alarmBean = gson.fromJson(body, LAPIResponse.class);
                                // When data is not the string "null", it is serialized back to
                                // JSON and parsed as an IPCEventListBean. Subtypes outside the
                                // kept set are then dropped before saving.
                                if (!alarmBean.getResponse().getData().equals("null")) {
                                    IPCEventListBean ipcEventListBean = gson.fromJson(gson.toJson(alarmBean.getResponse().getData()), new TypeToken<IPCEventListBean>() {
                                    }.getType());
                                    deleteSDK2NotIPCMotionDetectionAlarm(ipcEventListBean.getEventInfo());
                                    LocalDataModel mInstance = LocalDataModel.getInstance(getActivity());
                                    if(mInstance!=null){
                                        String userId = null;
                                        userId = mInstance.getUserId();
                                        if (userId != null) {
                                            // Login type 1 saves under the account id, and any
                                            // other type under "0", the id initdata reads when
                                            // logged out.
                                            if (deviceInfoBean.getLoginType() == 1) {
                                                mInstance.saveEventbean(getActivity(), userId, deviceInfoBean, ipcEventListBean);
                                            } else {
                                                mInstance.saveEventbean(getActivity(), "0", deviceInfoBean, ipcEventListBean);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                LogUtil.e(debug, "parse json error");
                            } finally {
                                isSearchIPCAlarm = false;
                            }
                        }

                        @Override
                        public void onFailure(int code) {
                            LogUtil.e(debug, "onFailure:" + code);
                            isSearchIPCAlarm = false;
                        }
                    });
                }
            }
        }.run();
    }

    /**
     * 删除SDK2.0非告警推送的告警
     */
    public void deleteSDK2NotIPCMotionDetectionAlarm(List<IPCEventBean> eventBean) {
        if (eventBean != null && eventBean.size() > 0) {
            // Walks backwards so each removal does not shift the indices still to visit. Only
            // events whose subtype is one of the seven listed values stay.
            for (int i = eventBean.size() - 1; i >= 0; i--) {
                if (eventBean.get(i).getSubType() != 0x40005 &&
                        eventBean.get(i).getSubType() != 0x40006 &&
                        eventBean.get(i).getSubType() != 0x40007 &&
                        eventBean.get(i).getSubType() != 0x40008 &&
                        eventBean.get(i).getSubType() != 0x12e &&
                        eventBean.get(i).getSubType() != 0x4001f &&
                        eventBean.get(i).getSubType() != 0x40020) {// 不是告警推送的都删除
                    eventBean.remove(i);
                }
            }
        }
    }

    /**
     * 删除SDK3.0非告警推送的告警
     */
    public void deleteSDK3NotIPCMotionDetectionAlarm(List<AlarmEventBean> eventBean) {
        if (eventBean != null && eventBean.size() > 0) {
            // Same backward removal for the SDK3 result list, keeping the seven listed
            // dwAlarmSubType values.
            for (int i = eventBean.size() - 1; i >= 0; i--) {
                if (eventBean.get(i).getDwAlarmSubType() != 5 &&
                        eventBean.get(i).getDwAlarmSubType() != 6 &&
                        eventBean.get(i).getDwAlarmSubType() != 7 &&
                        eventBean.get(i).getDwAlarmSubType() != 8 &&
                        eventBean.get(i).getDwAlarmSubType() != 25 &&
                        eventBean.get(i).getDwAlarmSubType() != 38 &&
                        eventBean.get(i).getDwAlarmSubType() != 37) {// 不是告警推送的都删除
                    eventBean.remove(i);
                }
            }
        }
    }

    @Override
    public void setClickPicStatus(int alarmId) {
        // Marks every bean with this id as read in memory only; unlike aelEventListView it does
        // not call setAlarmRead.
        for (AlarmInfoListBean bean : mEvenBeans) {
            if (bean.getId() == alarmId) {
                bean.setRead(true);
            }
        }
        notifyData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 告警线程池等待队列已满时，重新生成线程池
     */
    public void checkThreadPoolQueue() {
        // When all 15 queue slots are taken, shutdownNow interrupts the running job and drops the
        // queued ones, and a fresh pool of the same shape takes the new work.
        if (mSearchAlarmThreadPoolExecutor.getQueue().size() >= 15) {
            mSearchAlarmThreadPoolExecutor.shutdownNow();
            mSearchAlarmThreadPoolExecutor = new ThreadPoolExecutor(1, 1, 2, TimeUnit.MINUTES, new LinkedBlockingDeque<Runnable>(15));
        }
    }

    @Override
    public void initBaseTitle() {
        if (mBaseTitle != null) {
            // Title height is the status bar height plus baseTitleHeight dp; the logged-out panel
            // sits 160 dp below the status bar. Both casts require a RelativeLayout parent.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBaseTitle.getLayoutParams();
            layoutParams.height = ScreenUtil.getStatusBarHeight(getContext()) + ScreenUtil.dip2px(getContext(), MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(layoutParams);
        }
        if (fel_fl_loginout != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fel_fl_loginout.getLayoutParams();
            params.topMargin = ScreenUtil.getStatusBarHeight(getContext()) + ScreenUtil.dip2px(getContext(), 160);
            fel_fl_loginout.setLayoutParams(params);
        }

    }

    @Override
    public void onEventMainThread(APIMessageBean event) {

    }


    @Background
    public void setUnReadDotState() {

        // Counts, in the background, the unread and not-deleted events across the whole store for
        // the user, or "0" when there is no id, ignoring filters. Two unread with one of them
        // deleted gives 1, so the dot is on.
        String userId = StringUtil.getUserId(getActivity());
        if (userId == null) {
            userId = "0";
        }
        List<AlarmInfoListBean> evenListBeans = LocalDataModel.getInstance(getActivity()).getEvenListBeanInfo(userId);
        int unreadedCount = 0;
        if (evenListBeans != null && evenListBeans.size() > 0) {
            for (int i = 0; i < evenListBeans.size(); i++) {
                if (!evenListBeans.get(i).isRead && !evenListBeans.get(i).isDelete) {
                    unreadedCount++;
                }
            }
        }
        // 有未读消息时显示红点
        isShowRedDot = unreadedCount != 0;
        EventBus.getDefault().post(new BaseMessageBean(EventConstant.ALARM_READDOT_SETTING, isShowRedDot));
    }

    /**
     * 展示警告类型
     *
     * @param code
     * @return
     */
    private String alarmTypeCodeSwitchText(int code) {
        // Turns the type codes 0, 1, 2 and 4 into their labels; any other code returns null.
        String result = null;
        switch (code) {
            case 0:
                result = getString(R.string.alarm_other_type);
                break;
            case 1:
                result = getString(R.string.NETDEV_LOG_ALARM_MOTION_DETECT);
                break;
            case 2:
                result = getString(R.string.alarm_filter_vca_type);
                break;
            case 4:
                result = getString(R.string.alarm_video_loss_type);
                break;
            default:
                break;
        }
        return result;
    }
}
