/*
 * Shows one doorbell device: a 16:9 preview tile with its online, offline and Wi-Fi state, and a
 * pull-to-refresh list of stored alarm records under two tabs, call records (alarmType 2) and
 * motion detection (alarmType 5). The device ID arrives as the "deviceID" intent extra and is
 * resolved to queryDevice once in main(); onResume and device events then redraw the tile and tabs
 * from it. Choosing a tab or pulling to refresh reloads the list from LocalDataModel and then
 * starts a cloud query through AlarmInfoSearchManager. The CLOUD_ALARM_QUERY_COMPLETE event
 * reloads the local list and closes the progress dialog and the refresh indicator. Per-device
 * switches kept in SharedXmlUtil decide whether queries run and whether a tip bar appears;
 * clickConfig saves their values so onResume can start a query when a switch has gone from off to
 * on in remote configuration.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.uniarch.mobile.phone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.database.AlarmInfoListBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.localdata.LocalDataModel;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.AlarmInfoSearchManager;
import lanvitia.operation.manager.ChannelListManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.manager.RealPlayChannelManager;
import lanvitia.operation.util.AbViewUtil;
import lanvitia.operation.util.DateTimeUtil;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.ImageLoadUtil;
import lanvitia.operation.util.InnerUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.PicassoUtil;
import lanvitia.operation.util.SDCardUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.util.SystemNotificationEnabledUtil;
import lanvitia.operation.util.TimeFormatUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.view.adapter.DoorbellDetailAdapter;
import lanvitia.view.custom.ChannelShowView_;
import lanvitia.view.custom.MyScrollView;
import lanvitia.view.custom.WithVitualNavRelativeLayout;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshBase;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshListView;

@EActivity(R.layout.activity_doorbell_detail)
public class DoorbellDetailActivity extends BaseActivity {

    @ViewById
    ImageView add_iv_call_record;

    @ViewById
    View add_view_call_record_line;

    @ViewById
    ImageView add_iv_motion_detect;

    @ViewById
    View add_view_motion_detect;

    @ViewById
    ImageView add_iv_wifi_status;

    @ViewById(R.id.add_rl_top_bar)
    RelativeLayout mBaseTitle;

    @ViewById(R.id.add_ib_share)
    ImageButton viewShare;

    private DeviceInfoBean queryDevice;

    @ViewById
    PullToRefreshListView add_ptrlv_list;
    @ViewById
    TextView add_tv_notify;
    @ViewById
    TextView add_tv_title;

    @ViewById
    ChannelShowView_ add_csv_offline;
    @ViewById
    RelativeLayout add_rl_live;
    @ViewById
    RelativeLayout add_rl_look_live;
    @ViewById
    MyScrollView add_sv_scroll;
    @ViewById
    RelativeLayout add_rl_alarm_switch_tip;

    @ViewById
    TextView fel_iv_tip_info;

    private DoorbellDetailAdapter doorbellDetailAdapter;

    @ViewById(R.id.add_wvnrl_root)
    WithVitualNavRelativeLayout layout_root;

    /**
     * Selected tab: 2 is the call record tab and 5 the motion detection tab, as the two tab click
     * handlers set it. It starts at 2 so call records show on entry, and it is passed on as the
     * record type to LocalDataModel and AlarmInfoSearchManager.
     */
    private int alarmType = 2;
    /**
     * Rows shown by the adapter. initAlarmData replaces the whole list, while aelEventListView and
     * the return-to-refresh event change read flags on its elements in place.
     */
    private List<AlarmInfoListBean> alarmList = new ArrayList<AlarmInfoListBean>();

    /**
     * Lets initViewAndData load the alarm list only on its first run with a device; later runs
     * from onResume or device events redraw the tile and tabs but leave the list alone.
     */
    private boolean isFirstEnter = true;
    private String queryDeviceID;
    /**
     * Inputs to setViewUI. The height is corrected after the first layout and on layout-key
     * changes so that a navigation bar is not counted.
     */
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    /**
     * Set by clickConfig and cleared by the next onResume, so the switch comparison runs once per
     * visit to remote configuration.
     */
    private boolean isNeedAutoQuery = false;
    /**
     * Switch values read just before remote configuration opens. onResume compares them with the
     * stored values to spot a switch that was turned on there.
     */
    private boolean lastMotionSwitch = false;
    private boolean lastRecordSwitch = false;

    /**
     * These views live inside the add_csv_offline tile and are looked up by ID in main(), so they
     * are null until main() has run.
     */
    ImageView iconShare;

    ImageView iconDetection;

    ImageView iconChannel;

    View viewMask;

    RelativeLayout viewTip;

    ImageView viewIconTip;

    TextView viewTipText;

    TextView viewTipOfflineText;

    TextView viewTipOfflineTimeText;

    RelativeLayout doorbellOfflineHelp;

    /**
     * 0 at the top, 1 mid-scroll, 2 at the bottom, as set by the scroll listener. Being static, it
     * holds one value for the whole process.
     */
    public static int scrollViewScrollPosition = 0;

    @AfterViews
    void main() {
        // Reset because the static value outlives any earlier instance of this screen.
        scrollViewScrollPosition = 0;
        mScreenWidth = ScreenUtil.getScreenWidth(this);
        mScreenHeight = ScreenUtil.getScreenHeight(this);
        // Posted so the code runs after the first layout pass, when layout_root reports a real
        // height to compare with the screen height.
        layout_root.post(new Runnable() {
            @Override
            public void run() {

                int height = layout_root.getHeight();
                mScreenHeight = ScreenUtil.getScreenHeight(mContext);
                // A root shorter than the full screen means a navigation bar takes space. For
                // example, with a 2340 px screen and a 2214 px root the heights differ, so the
                // navigation bar height is subtracted before setViewUI sizes the list.
                if (height != mScreenHeight) {
                    mScreenHeight = ScreenUtil.getScreenHeight(mContext) - ScreenUtil.getNavigationBarHeight(mContext);
                } else {
                    mScreenHeight = ScreenUtil.getScreenHeight(mContext);
                }

                setViewUI();
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            queryDeviceID = intent.getStringExtra("deviceID");
            if (queryDeviceID != null) {
                // queryDevice stays null if the ID is missing or unknown to DeviceListManager;
                // initViewAndData and clickShare check for that.
                queryDevice = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(queryDeviceID);
                // Shared devices cannot be re-shared from here, so the share button is hidden for
                // them.
                if (queryDevice != null && queryDevice.isShare()) {
                    viewShare.setVisibility(View.GONE);
                }
            }
        }

        // 设置ViewUI
        layout_root.setOnLayoutKeyChange(new WithVitualNavRelativeLayout.OnLayoutKeyChange() {

            @Override
            public void onPortLandChange(int height, int width) {

            }

            @Override
            public void onLayoutKeyChangeWidth(int height) {

            }

            @Override
            public void onLayoutKeyChangeHeight(int height) {
                mScreenHeight = height;
                setViewUI();
            }
        });

        iconShare = add_csv_offline.findViewById(R.id.ccs_iv_share);
        iconDetection = add_csv_offline.findViewById(R.id.ccs_iv_detection);
        iconChannel = add_csv_offline.findViewById(R.id.ccs_iv_photo);
        viewMask = add_csv_offline.findViewById(R.id.ccs_view_mask);
        // The mask behind the offline tip is black; initViewAndData shows it only when the device
        // or the network is down.
        viewMask.setBackgroundColor(getResources().getColor(R.color.color_black));
        viewTip = add_csv_offline.findViewById(R.id.ccs_rl_tip_container);
        viewIconTip = add_csv_offline.findViewById(R.id.ccs_iv_tip_icon);
        viewTipText = add_csv_offline.findViewById(R.id.ccs_iv_tip_text);
        viewTipOfflineText = add_csv_offline.findViewById(R.id.ccs_iv_offline_text);
        viewTipOfflineTimeText = add_csv_offline.findViewById(R.id.ccs_iv_tip_offline_time_text);
        doorbellOfflineHelp = add_csv_offline.findViewById(R.id.ccs_rl_offline_help);
        // Share, detection and the generic tip icon and text are never used on this screen; only
        // the offline tip views are toggled later by initViewAndData and doorbellOffline.
        iconShare.setVisibility(View.GONE);
        iconDetection.setVisibility(View.GONE);
        viewIconTip.setVisibility(View.GONE);
        viewTipText.setVisibility(View.GONE);

        // The scroll view is given the list and the tip bar so it can work with them;
        // setAlarmTipViewShow later tells it whether the tip bar is showing.
        add_sv_scroll.setListView(add_ptrlv_list);
        add_sv_scroll.setAlarmTipView(add_rl_alarm_switch_tip);
        add_ptrlv_list.setUsedForDoorbell(true);
        add_rl_look_live.setVisibility(View.GONE);
        add_sv_scroll.setOnScrollListener(new MyScrollView.OnScrollListener() {

            @Override
            public void onScroll(int scrollY) {
                // Only at the very bottom does the look-live bar appear. This is an exact match:
                // bottom means scrollY equals the content height minus the viewport height, for
                // example 1800 - 1200 = 600.
                if (scrollY == 0) {
                    add_rl_look_live.setVisibility(View.GONE);
                    scrollViewScrollPosition = 0;
                } else if (add_sv_scroll.getChildAt(0).getHeight() - add_sv_scroll.getHeight() == scrollY) {
                    add_rl_look_live.setVisibility(View.VISIBLE);
                    scrollViewScrollPosition = 2;
                } else {
                    add_rl_look_live.setVisibility(View.GONE);
                    scrollViewScrollPosition = 1;
                }
            }
        });

        add_ptrlv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                String refreshTime = getString(R.string.ab_listview_refresh_lats_time)
                        + TimeFormatUtil.formateTimeDayToString(System.currentTimeMillis(), "HH:mm:ss");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(refreshTime);
                // A pull refresh forces a requery of the current tab, passing only = true so the
                // already-selected check in queryCallRecord and queryMotionDetect does not skip
                // it.
                if (alarmType == 2) {
                    queryCallRecord(true);
                } else if (alarmType == 5) {
                    queryMotionDetect(true);
                }
            }
        });

        add_rl_look_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Live view opens only when CustomApplication reports no player screen running and
                // the device is a doorbell. The first channel of the device is used.
                if (CustomApplication.realPlayActivityFinished
                        && queryDevice.isDoorbell()) {
                    ChannelInfoBean channelInfoBean = null;
                    List<ChannelInfoBean> channelInfoBeans = ChannelListManager.getInstance().getChannelInfoByDeviceID(queryDevice.getDeviceID());
                    if (channelInfoBeans.size() > 0) {
                        channelInfoBean = channelInfoBeans.get(0);
                    }
                    // The "liveFilter" preference, true by default, makes offline channels show a
                    // dialog instead of opening the player; when false the player opens whatever
                    // the channel state.
                    boolean read = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("liveFilter", true);
                    if (read) {
                        boolean isOnline = ChannelListManager
                                .getInstance()
                                .isChannelDisplayOnline(channelInfoBean);
                        if (isOnline) {
                            RealPlayChannelManager.getInstance().openRealPlay(mContext, channelInfoBean);
                        } else {
                            DialogUtil.showFilterChannelOfflineDialog(mContext);
                        }
                    } else {
                        RealPlayChannelManager.getInstance().openRealPlay(mContext, channelInfoBean);
                    }
                }
            }
        });

        doorbellOfflineHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("deviceID", queryDevice.getDeviceID());
                intent.setClass(mContext, InnerUtil.parse(DoorbellHelpActivity.class));
                mContext.startActivity(intent);
            }
        });

        // Tapping the preview tile follows the same rules as the look-live bar.
        add_csv_offline.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (CustomApplication.realPlayActivityFinished
                        && queryDevice.isDoorbell()) {
                    ChannelInfoBean channelInfoBean = null;
                    List<ChannelInfoBean> channelInfoBeans = ChannelListManager
                            .getInstance().getChannelInfoByDeviceID(
                                    queryDevice.getDeviceID());
                    if (channelInfoBeans.size() > 0) {
                        channelInfoBean = channelInfoBeans.get(0);
                    }
                    boolean read = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("liveFilter", true);
                    if (read) {
                        boolean isOnline = ChannelListManager
                                .getInstance()
                                .isChannelDisplayOnline(channelInfoBean);
                        if (isOnline)
                            RealPlayChannelManager.getInstance().openRealPlay(
                                    mContext, channelInfoBean);
                        else
                            DialogUtil.showFilterChannelOfflineDialog(mContext);
                    } else {
                        RealPlayChannelManager.getInstance().openRealPlay(
                                mContext, channelInfoBean);
                    }
                }
            }
        });
        add_rl_alarm_switch_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isTipNotification is set by initTipView. True means the tip is about system
                // notifications being off, so the system settings page opens; otherwise the tip is
                // about a device switch being off and remote configuration opens.
                if (isTipNotification) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                        // The extras that point the notification settings page at this app differ
                        // by platform version; very old versions get the app details page instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                            intent.putExtra("android.intent.extra.CHANNEL_ID", getApplicationInfo().uid);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            intent.putExtra("app_package", getPackageName());
                            intent.putExtra("app_uid", getApplicationInfo().uid);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                        }
                        // For one device model string, the app details page is used instead of the
                        // notification settings page.
                        if ("MI 6".equals(Build.MODEL)) {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                        }
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                } else {
                    clickConfig();
                }
            }
        });

        // Item clicks only matter on the motion detection tab; see aelEventListView.
        add_ptrlv_list.setOnItemClickListener((parent, view, position, id) -> aelEventListView(position));

        // The first query passes only = true, because alarmType is already 2 and a tab click would
        // return early.
        queryCallRecord(true);
    }

    /**
     * Marks a motion detection row as read, both in memory and through LocalDataModel, then
     * redraws the list. It does nothing on the call record tab or when the list is empty. The row
     * position is shifted down by one before indexing alarmList.
     */
    void aelEventListView(int position) {
        if (alarmList.size() == 0 || alarmType == 2) {
            return;
        }

        AlarmInfoListBean alarmInfoListBean = alarmList.get(position - 1);
        int alarmId = alarmInfoListBean.getId();
        alarmInfoListBean.setRead(true);
        LocalDataModel.getInstance().setAlarmRead(alarmId);
        notifyData();
    }

    @UiThread
    public void notifyData() {
        if (doorbellDetailAdapter != null) {
            doorbellDetailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The live tile takes the full screen width at 16:9; for example, a 1080 px width gives 1080 /
     * 16 * 9 = 607.5, cast to 607.
     */
    private void setViewUI() {
        ViewGroup.LayoutParams lp = add_rl_live.getLayoutParams();
        lp.width = mScreenWidth;
        lp.height = (int) (lp.width / 16.0F * 9.0F);
        add_rl_live.setLayoutParams(lp);

        int toolBarHeight = mBaseTitle.getHeight();
        ViewGroup.LayoutParams layoutParams = add_ptrlv_list.getLayoutParams();
        // The list fills what is left after 102 dp and the top bar. For example, 2214 px usable,
        // 102 dp as 306 px and a 210 px top bar leave 1698 px. mBaseTitle must already be laid
        // out, which is why this runs from a posted runnable and from layout callbacks.
        layoutParams.height = mScreenHeight - ScreenUtil.dip2px(DoorbellDetailActivity.this, 102.0F) - toolBarHeight;
        add_ptrlv_list.setLayoutParams(layoutParams);
    }

    /**
     * Runs on every return to this screen, including on first entry, so the tile, tabs and tip bar
     * reflect state changed elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initViewAndData();
        if (isNeedAutoQuery) {
            isNeedAutoQuery = false;
            if (alarmType == 5) {
                // Example: motion detection was off when remote configuration opened
                // (lastMotionSwitch false) and is now on, so the cloud query runs once. The
                // defaults (false for motion, true for calls) must match those used in clickConfig
                // and initTipView.
                boolean newOpened = SharedXmlUtil.getInstance(this).read("motionDetectionjpushvip" + queryDeviceID, false);
                if (newOpened && !lastMotionSwitch) {
                    queryMotionDetectData();
                }
            } else if (alarmType == 2) {
                boolean newOpened = SharedXmlUtil.getInstance(this).read("doorbellCall" + queryDeviceID, true);
                if (newOpened && !lastRecordSwitch) {
                    queryCallRecordData();
                }
            }
        }
    }

    /**
     * Redraws the preview tile and title from queryDevice, sets online or offline state from
     * network and device status, refreshes the tabs, and loads the alarm list on the first call
     * only. Called from onResume and from device login and offline events.
     */
    public void initViewAndData() {
        String filePath = "";
        List<ChannelInfoBean> channelInfoBeans = queryDevice == null ? new ArrayList<ChannelInfoBean>() : ChannelListManager
                .getInstance().getChannelInfoByDeviceID(
                        queryDevice.getDeviceID());
        if (channelInfoBeans.size() > 0) {
            ChannelInfoBean channelInfoBean = channelInfoBeans.get(0);
            // The thumbnail is the first channel's stored frame, named after its channel index
            // inside the device's internal thumbnail folder.
            filePath = SDCardUtil.getInternalThumbnailPath(queryDevice.getDeviceID()) + File.separator + channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex() + ".jpg";
        }
        if (new File(filePath).exists()) {
            loadThumbnail(filePath, ScreenUtil.getScreenWidth(DoorbellDetailActivity.this), (int) (ScreenUtil.getScreenWidth(DoorbellDetailActivity.this) / 16.0F * 9.0F), iconChannel);
        } else {
            PicassoUtil.getInstance().showLocalResource(iconChannel, R.drawable.bg_channel_placeholder);
        }

        if (queryDevice != null) {
            add_tv_title.setText(queryDevice.getN2());

            // isFlag ends up true only when there is no active, available network; in that case
            // the device's own status is not consulted.
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            boolean isFlag = true;
            if (activeNetInfo != null && activeNetInfo.isAvailable()) { // 存在网络
                isFlag = false;
            }
            if (!isFlag) {
                // The device reports its online state as a string, so only the exact text "true"
                // counts as online.
                if (queryDevice.getOs() != null && queryDevice.getOs().equals("true")) { // 在线
                    viewMask.setVisibility(View.GONE);
                    viewTip.setVisibility(View.GONE);
                    add_iv_wifi_status.setVisibility(View.VISIBLE);
                    // Signal level buckets: 0 gives wifi_0, 1-25 gives wifi_1, 26-50 gives wifi_2,
                    // 51-75 gives wifi_3, 76-99 gives wifi_4 and exactly 100 gives wifi_5. For
                    // example, 60 shows wifi_3. A value outside 0-100 leaves the icon unchanged.
                    if (queryDevice.getWi() == 0) {
                        add_iv_wifi_status.setImageResource(R.drawable.wifi_0);
                    } else if (queryDevice.getWi() > 0 && queryDevice.getWi() <= 25) {
                        add_iv_wifi_status.setImageResource(R.drawable.wifi_1);
                    } else if (queryDevice.getWi() > 25 && queryDevice.getWi() <= 50) {
                        add_iv_wifi_status.setImageResource(R.drawable.wifi_2);
                    } else if (queryDevice.getWi() > 50 && queryDevice.getWi() <= 75) {
                        add_iv_wifi_status.setImageResource(R.drawable.wifi_3);
                    } else if (queryDevice.getWi() > 75 && queryDevice.getWi() < 100) {
                        add_iv_wifi_status.setImageResource(R.drawable.wifi_4);
                    } else if (queryDevice.getWi() == 100) {
                        add_iv_wifi_status.setImageResource(R.drawable.wifi_5);
                    }
                } else {
                    // Device offline while the phone has a network, so the last offline time can
                    // be shown.
                    doorbellOffline(false);
                }
            } else {
                // No phone network, so the device state is unknown and no offline time is shown.
                doorbellOffline(true);
            }

            initAlarmView();
            if (isFirstEnter) {
                isFirstEnter = false;
                initAlarmData();
            }
        }
    }

    /**
     * Selects the tab icon and underline for alarmType, then updates the tip bar. A value other
     * than 2 or 5 leaves the tab views unchanged.
     */
    @UiThread
    public void initAlarmView() {
        if (alarmType == 2) { // 呼叫记录
            add_iv_call_record.setSelected(true);
            add_view_call_record_line.setVisibility(View.VISIBLE);
            add_iv_motion_detect.setSelected(false);
            add_view_motion_detect.setVisibility(View.GONE);
        } else if (alarmType == 5) { // 移动侦测
            add_iv_call_record.setSelected(false);
            add_view_call_record_line.setVisibility(View.GONE);
            add_iv_motion_detect.setSelected(true);
            add_view_motion_detect.setVisibility(View.VISIBLE);
        }
        initTipView();
    }

    /**
     * Tells the tip bar click which page to open; only the branches of initTipView that show the
     * tip set it.
     */
    private boolean isTipNotification = false;

    /**
     * The tip bar shows when system notifications are off (notification text, isTipNotification
     * true) or when the switch for the current tab is off (switch text, isTipNotification false).
     * The call switch defaults to on and the motion switch to off.
     */
    private void initTipView() {
        boolean areEnabled = SystemNotificationEnabledUtil.areNotificationsEnabled(this);
        if (alarmType == 2) {
            boolean read = SharedXmlUtil.getInstance(this).read("doorbellCall" + queryDeviceID, true);
            if (areEnabled) {
                if (read) {
                    add_rl_alarm_switch_tip.setVisibility(View.GONE);
                    add_sv_scroll.setAlarmTipViewShow(false);
                } else {
                    add_rl_alarm_switch_tip.setVisibility(View.VISIBLE);
                    add_sv_scroll.setAlarmTipViewShow(true);
                    isTipNotification = false;
                    fel_iv_tip_info.setText(mContext.getString(R.string.device_manager_call_switch_tip));
                }
            } else {
                add_rl_alarm_switch_tip.setVisibility(View.VISIBLE);
                add_sv_scroll.setAlarmTipViewShow(true);
                isTipNotification = true;
                fel_iv_tip_info.setText(mContext.getString(R.string.notice_enable_notification));
            }
        } else {
            boolean read = SharedXmlUtil.getInstance(this).read("motionDetectionjpushvip" + queryDeviceID, false);
            // For a shared device on the motion tab, the switch tip appears only if the share
            // limits grant alarm permission; without it the tip stays hidden even when the switch
            // is off.
            if (queryDevice.isShare()) {
                if (areEnabled) {
                    if (queryDevice.getShareLimitBean() != null && queryDevice.getShareLimitBean().hasAlarmPermission()) {
                        if (read) {
                            add_rl_alarm_switch_tip.setVisibility(View.GONE);
                            add_sv_scroll.setAlarmTipViewShow(false);
                        } else {
                            add_rl_alarm_switch_tip.setVisibility(View.VISIBLE);
                            add_sv_scroll.setAlarmTipViewShow(true);
                            isTipNotification = false;
                            fel_iv_tip_info.setText(mContext.getString(R.string.device_manager_alarm_switch_tip));
                        }
                    } else {
                        add_rl_alarm_switch_tip.setVisibility(View.GONE);
                        add_sv_scroll.setAlarmTipViewShow(false);
                    }
                } else {
                    add_rl_alarm_switch_tip.setVisibility(View.VISIBLE);
                    add_sv_scroll.setAlarmTipViewShow(true);
                    isTipNotification = true;
                    fel_iv_tip_info.setText(mContext.getString(R.string.notice_enable_notification));
                }
            } else {
                if (areEnabled) {
                    if (read) {
                        add_rl_alarm_switch_tip.setVisibility(View.GONE);
                        add_sv_scroll.setAlarmTipViewShow(false);
                    } else {
                        add_rl_alarm_switch_tip.setVisibility(View.VISIBLE);
                        add_sv_scroll.setAlarmTipViewShow(true);
                        isTipNotification = false;
                        fel_iv_tip_info.setText(mContext.getString(R.string.device_manager_alarm_switch_tip));
                    }
                } else {
                    add_rl_alarm_switch_tip.setVisibility(View.VISIBLE);
                    add_sv_scroll.setAlarmTipViewShow(true);
                    isTipNotification = true;
                    fel_iv_tip_info.setText(mContext.getString(R.string.notice_enable_notification));
                }
            }

        }
    }

    /**
     * Reloads alarmList from LocalDataModel for the current user, device and tab, passing 50 as
     * the last argument. The adapter is created on the first call and refilled after that.
     */
    @UiThread
    public void initAlarmData() {
        String account = StringUtil.getUserId(this);
        alarmList = LocalDataModel.getInstance(this).getDoorbellAlarmInfo(
                account, queryDeviceID, alarmType, 50);

        if (doorbellDetailAdapter == null) {
            doorbellDetailAdapter = new DoorbellDetailAdapter(this, alarmList);
            add_ptrlv_list.setAdapter(doorbellDetailAdapter);
        } else {
            doorbellDetailAdapter.initData(alarmList);

            // After a refill the list jumps back to its first row so a tab switch does not keep
            // the old scroll offset.
            add_ptrlv_list.getRefreshableView().setSelection(0);
        }

        // An empty or null result shows a notice whose text depends on the tab.
        if (alarmList != null && alarmList.size() != 0) {

            add_tv_notify.setVisibility(View.GONE);
        } else {
            add_tv_notify.setVisibility(View.VISIBLE);

            if (alarmType == 2) {
                add_tv_notify.setText(R.string.no_message);
            } else {
                add_tv_notify.setText(R.string.event_list_state);
            }
        }

    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode,
                                            Intent data) {

    }

    /**
     * Shows the offline mask, tip and help entry and hides the Wi-Fi icon. all = true means the
     * phone has no network, so the offline-since line is hidden.
     */
    private void doorbellOffline(boolean all) {
        viewMask.setVisibility(View.VISIBLE);
        viewTip.setVisibility(View.VISIBLE);
        viewTipOfflineText.setVisibility(View.VISIBLE);
        if (all == true) {
            viewTipOfflineTimeText.setVisibility(View.GONE);
        } else {
            if (queryDevice.getLot() != null && !queryDevice.getLot().isEmpty()) {
                viewTipOfflineTimeText.setVisibility(View.VISIBLE);
                // getLot holds seconds, converted to milliseconds by multiplying by 1000 before
                // formatting.
                viewTipOfflineTimeText.setText(mContext.getString(R.string.device_manager_offline_since) + ": " + (DateTimeUtil.ts2str(Long.valueOf(queryDevice.getLot()) * 1000L)));
            } else {
                viewTipOfflineTimeText.setVisibility(View.GONE);
            }
        }
        doorbellOfflineHelp.setVisibility(View.VISIBLE);
        add_iv_wifi_status.setVisibility(View.GONE);
    }

    @Click(R.id.add_ib_back)
    void clickBack() {
        finish();
    }

    /**
     * Opens the share screen for this device; nothing happens if the device was not found.
     */
    @Click(R.id.add_ib_share)
    void clickShare() {
        if (queryDevice != null) {
            Intent intent = new Intent();
            intent.putExtra("deviceID", queryDevice.getDeviceID());
            intent.setClass(mContext, InnerUtil.parse(ShareDeviceActivity.class));
            mContext.startActivity(intent);
        }
    }

    /**
     * Opens remote configuration for this device. It also runs from the tip bar when the tip is
     * about a device switch.
     */
    @Click(R.id.add_ib_config)
    void clickConfig() {

        // A fast second tap is ignored.
        if (RealPlayActivity.isFastDoubleClick())
            return;

        if (queryDevice != null) {
            isNeedAutoQuery = true;
            // Switch values are saved before leaving so onResume can tell whether one was turned
            // on.
            lastMotionSwitch = SharedXmlUtil.getInstance(this).read("motionDetectionjpushvip" + queryDeviceID, false);
            lastRecordSwitch = SharedXmlUtil.getInstance(this).read("doorbellCall" + queryDeviceID, true);

            Intent intent = new Intent();
            intent.putExtra("launchParams",
                    DeviceListManager.getInstance().initWebLaunchParams(
                            queryDevice.getDeviceID(), 0, false));
            intent.putExtra("remoteConfigDeviceID", queryDevice.getDeviceID());
            intent.putExtra("entranceName", "1");
            intent.setClass(mContext, InnerUtil.parse(RemoteConfigActivity.class));
            openAct(intent);
        }
    }

    @Click(R.id.add_rl_call_record)
    void clickCallRecord() {
        queryCallRecord(false);
    }

    /**
     * Switches to the call record tab and queries it. With only = false, a tab click on the
     * already-selected tab returns early; only = true, from refresh and first entry, always
     * queries.
     */
    private void queryCallRecord(boolean only) {
        if (alarmType == 2 && !only) {
            return;
        }
        alarmType = 2;
        initAlarmView();
        initAlarmData();
        queryCallRecordData();
    }

    /**
     * The cloud query runs only while the call switch is on; otherwise any pull-refresh indicator
     * is just closed.
     */
    private void queryCallRecordData() {
        boolean read = SharedXmlUtil.getInstance(this).read("doorbellCall" + queryDeviceID, true);
        if (read) {
            DialogUtil.showDetectionAlarmProgressDialog(this);
            AlarmInfoSearchManager.getInstance().queryDoorbellCloudAlarm(this, alarmType, queryDevice);
        } else {
            onRefreshComplete();
        }
    }

    @Click(R.id.add_rl_motion_detect)
    void clickMotionDetect() {
        queryMotionDetect(false);
    }

    /**
     * Same pattern as queryCallRecord for the motion detection tab.
     */
    private void queryMotionDetect(boolean only) {
        if (alarmType == 5 && !only) {
            return;
        }

        alarmType = 5;
        initAlarmView();
        initAlarmData();

        queryMotionDetectData();
    }

    /**
     * A cloud query is sent in both branches: with alarmType when the motion switch is on,
     * otherwise with type 4.
     */
    private void queryMotionDetectData() {
        boolean read = SharedXmlUtil.getInstance(this).read("motionDetectionjpushvip" + queryDeviceID, false);
        if (read) {
            DialogUtil.showDetectionAlarmProgressDialog(this);
            AlarmInfoSearchManager.getInstance().queryDoorbellCloudAlarm(this, alarmType, queryDevice);
        } else {
            DialogUtil.showDetectionAlarmProgressDialog(this);
            AlarmInfoSearchManager.getInstance().queryDoorbellCloudAlarm(this, 4, queryDevice);
        }
    }

    /**
     * Runs on the main thread one second after being called, and closes the pull indicator only if
     * a refresh is still running.
     */
    @UiThread(delay = 1000)
    void onRefreshComplete() {
        if (add_ptrlv_list.isRefreshing()) {
            add_ptrlv_list.onRefreshComplete();
        }
    }

    /**
     * Device events are filtered by queryDeviceID. Any cloud query completion, even one for
     * another device, closes the refresh indicator and the progress dialog opened by the query
     * methods.
     */
    @Override
    public void onEventMainThread(BaseMessageBean baseMessageBean) {
        switch (baseMessageBean.event) {
            case EventConstant.APIEVENT_DEVICE_LOGINSUCCESS:
                if (baseMessageBean.data != null) {
                    DeviceInfoBean deviceInfoBean = (DeviceInfoBean) baseMessageBean.data;
                    // A login of this device redraws its tile, because its online state and signal
                    // may have changed.
                    if (deviceInfoBean != null && deviceInfoBean.getDeviceID().equals(queryDeviceID)) {
                        initViewAndData();
                    }
                }
                break;
            case EventConstant.VIEW_ALARM_INFO_LEAKAGE_TIP:
                ToastUtil.longShow(this, getString(R.string.alarm_leakage_tip));
                break;
            case EventConstant.CLOUD_ALARM_QUERY_COMPLETE:
                if (baseMessageBean.data != null) {
                    DeviceInfoBean deviceInfoBean = (DeviceInfoBean) baseMessageBean.data;
                    if (deviceInfoBean != null && deviceInfoBean.getDeviceID().equals(queryDeviceID)) {
                        initAlarmData();
                    }
                }
                onRefreshComplete();
                DialogUtil.dismissDetectionAlarmProgressDialog();
                break;
            case EventConstant.CLOUD_ALARM_PICTURE_URL_UPDATE:
                if (add_ptrlv_list != null && doorbellDetailAdapter != null) {
                    doorbellDetailAdapter.notifyDataSetChanged();
                }
                break;
            case EventConstant.DEVICE_OFFLINE:
                if (baseMessageBean.data != null) {
                    DeviceInfoBean deviceInfoBean = (DeviceInfoBean) baseMessageBean.data;
                    if (deviceInfoBean != null && deviceInfoBean.getDeviceID().equals(queryDeviceID)) {
                        initViewAndData();
                    }
                }
                break;
            // The detail screen sends back a JSON list of records; each one's read flag is copied
            // onto the row in alarmList with the same ID, taking the first match. Records not in
            // alarmList are ignored. The search is a nested loop, n by m.
            case EventConstant.ALARM_DETAILS_ACTIVITY_RETURN_TO_REFRESH:
                if (baseMessageBean.data != null) {
                    String result = (String) baseMessageBean.data;
                    Gson gson = new Gson();
                    java.lang.reflect.Type type = new TypeToken<List<AlarmInfoListBean>>() {
                    }.getType();
                    List<AlarmInfoListBean> o = gson.fromJson(result, type);
                    ArrayList<AlarmInfoListBean> temp = (ArrayList<AlarmInfoListBean>) o;
                    for (int i = 0; i < temp.size(); i++) {
                        for (int j = 0; j < alarmList.size(); j++) {
                            if (temp.get(i).getId() == alarmList.get(j).getId()) {
                                alarmList.get(j).setRead(temp.get(i).isRead);
                                break;
                            }
                        }
                    }
                }
                notifyData();
                break;
            default:
                break;
        }
    }

    /**
     * Sizes imageView for the thumbnail's aspect ratio inside a viewWidth by viewHeight box, then
     * loads the file. If either image dimension reads as 0, the view and its layout are left as
     * they were.
     */
    public void loadThumbnail(String path, int viewWidth, int viewHeight, ImageView imageView) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        int[] imageWidthAndHeight = AbViewUtil.getImageWidthHeight(path);
        LogUtil.i(true, "EZLive loadThumbnail parentView: " + viewWidth + "  " + viewHeight);
        LogUtil.i(true, "EZLive loadThumbnail image: " + imageWidthAndHeight[0]
                + "  " + imageWidthAndHeight[1]);
        if (imageWidthAndHeight[0] != 0 && imageWidthAndHeight[1] != 0) {
            if (imageWidthAndHeight[0] >= imageWidthAndHeight[1]) { // 横屏图片
                // A landscape image in a wide box fills the box. In a tall box it keeps full width
                // and scales the height: a 1280x720 image in a 720-wide box gets 720 * 720 / 1280
                // = 405.
                if (viewWidth > viewHeight) { // 横屏
                    lp.width = viewWidth; // 让显示图片的imageView填充父容器的宽
                    lp.height = viewHeight;
                } else { // 竖屏
                    lp.width = viewWidth; // 让显示图片的imageView填充父容器的宽
                    lp.height = viewWidth * imageWidthAndHeight[1]
                            / imageWidthAndHeight[0];
                }
            } else { // 竖屏图片 image.x < image.y
                // A portrait image keeps the box height and scales the width with integer
                // division: a 720x1280 image with height 607 gets 607 * 720 / 1280 = 341.
                lp.width = viewHeight * imageWidthAndHeight[0]
                        / imageWidthAndHeight[1];
                lp.height = viewHeight;
            }
            imageView.setLayoutParams(lp);
            LogUtil.i(true, "EZLive loadThumbnail imageView: " + lp.width + "  "
                    + lp.height);
            // The cached entry for this file URI is removed first, so a thumbnail rewritten under
            // the same path is loaded again.
            ImageLoadUtil.removeFromCache("file://" + path);

            ImageLoadUtil.showLiveChannelImage("file://" + path, imageView);
        }
    }

    @Override
    public void setSubClassContext() {

    }

    /**
     * The top bar height is the status bar height plus the shared title height in dp, so the bar
     * content sits below the status bar.
     */
    @Override
    public void initBaseTitle() {
        if (mBaseTitle != null) {
            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) mBaseTitle.getLayoutParams();
            lp2.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(lp2);
        }
    }

    @Override
    public void onEventMainThread(APIMessageBean baseMessageBean) {
        switch (baseMessageBean.event) {
            // A successful unbind closes this screen without comparing device IDs, while a
            // cancelled share closes it only when extraData matches queryDeviceID.
            case EventConstant.APIEVENT_CANAEL_EQUIPMENT_BIND:
                if (baseMessageBean.success == true) {
                    finish();
                }
                break;
            case EventConstant.APIEVENT_CANCEL_EQUIPMENT_SHARED:
                if (baseMessageBean.success == true) {
                    if (baseMessageBean.extraData != null
                            && baseMessageBean.extraData.equals(queryDeviceID)) {
                        finish();
                    }
                }
                break;
            default:
                break;

        }
    }
}
