package lanvitia.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

import lanvitia.application.BaseApplication;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.httpdata.HttpDataModel;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.ChannelListManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.InnerUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.SystemNotificationEnabledUtil;
import lanvitia.operation.util.TimeFormatUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.view.activity.AddDeviceWayActivity;
import lanvitia.view.activity.DeviceSortActivity;
import lanvitia.view.activity.LoginActivity;
import lanvitia.view.activity.MainActivity;
import lanvitia.view.activity.PrepareCfgActivity;
import lanvitia.view.activity.QRCodeScanActivity;
import lanvitia.view.activity.WifiSelectCustomActivity;
import lanvitia.view.adapter.DeviceListAdapter;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshBase;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshListView;

/*
 * 名称：DeviceListFragment.java
 * 简述：首页设备列表 (列表模式)
 */
@EFragment(R.layout.fragment_device_list)
public class DeviceListFragment extends BaseFragment {

    private static final String TAG = "DeviceListFragment";

    @ViewById(R.id.fdl_ib_to_grid)
    ImageButton viewToDeviceGrid;
    @ViewById(R.id.fdl_ib_top_add)
    ImageButton viewDeviceAdd;
    @ViewById(R.id.fdl_tv_empty)
    TextView viewEmptyTip;
    @ViewById(R.id.fdl_ib_sort)
    ImageButton viewDeviceSort;
    @ViewById
    RelativeLayout fdl_rl_login_tip;
    @ViewById
    RelativeLayout fdl_rl_alarm_notification_enable;
    @ViewById(R.id.fdl_ptrlv_list)
    PullToRefreshListView viewListView;
    @ViewById(R.id.fdl_rl_top_bar)
    RelativeLayout mBaseTitle;

    private DeviceListAdapter mDeviceListAdapter;

    @AfterViews
    void main() {
        viewListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        viewListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // refresh runs in the background; the spinner stops 1 s later either way.
                refresh();
                stopRefresh();
            }
        });
        setAdapter();
        refreshDeviceInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        showNotificationTip(getActivity(), fdl_rl_alarm_notification_enable);
    }

    // 切换到宫格模式
    @Click(R.id.fdl_ib_to_grid)
    void clickList() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showDeviceGrid(true);
        }
    }

    @Click(R.id.fdl_ib_top_add)
    void clickAdd() {
        addDevice(getActivity());
    }

    @Click(R.id.fdl_tv_tip_info)
    void clickTipLogin() {
        openAct(LoginActivity.class, true);
    }

    // 不再提示通知未开启
    @Click(R.id.fdl_iv_no_display)
    void clickNotDisplay() {
        SharedXmlUtil.getInstance(getActivity()).write("notificationTipNotDisplay", true);
        fdl_rl_alarm_notification_enable.setVisibility(View.GONE);
    }

    @Click(R.id.fdl_ib_sort)
    void clickDeviceSort() {
        openAct(DeviceSortActivity.class, true);
    }

    @Click(R.id.fdl_rl_alarm_notification_enable)
    void clickJumptoSystemSetting() {
        openNotificationSetting(getActivity());
    }

    /**
     * Shows every device the manager holds (cloud devices when logged in, quick devices, the demo).
     */
    @UiThread
    void setAdapter() {
        boolean isLogin = SharedXmlUtil.getInstance(getActivity()).read("islogin", false);
        List<DeviceInfoBean> deviceList = DeviceListManager.getInstance().getAllDeviceList(CustomApplication.getInstance());
        // not the share-control entries, which only serve the shared devices (as on the sort screen)
        deviceList.removeIf(d -> d.isShare() && !d.isShareFromEZView() && d.getShareLimitBean() == null);
        DeviceListFragment.sortAsSaved(deviceList, isLogin);
        if (mDeviceListAdapter == null) {
            mDeviceListAdapter = new DeviceListAdapter(deviceList, getActivity(), isLogin, viewListView);
            viewListView.setAdapter(mDeviceListAdapter);
        } else {
            mDeviceListAdapter.initData(deviceList, isLogin);
            mDeviceListAdapter.notifyDataSetChanged();
        }
        viewEmptyTip.setVisibility(deviceList.isEmpty() ? View.VISIBLE : View.GONE);
        fdl_rl_login_tip.setVisibility(isLogin ? View.GONE : View.VISIBLE);
    }

    @UiThread(delay = 1000L)
    protected void stopRefresh() {
        if (viewListView.isRefreshing()) {
            viewListView.getLoadingLayoutProxy().setLastUpdatedLabel(getRefreshLabel(getActivity()));
            ToastUtil.longShow(getActivity(), R.string.camear_refresh_success);
            viewListView.onRefreshComplete();
        }
    }

    /**
     * Pull to refresh: at most once a second, fetches the account's devices again (or logs the
     * quick devices in again) and refreshes the logged-in devices' channels.
     */
    @Background
    protected void refresh() {
        if (!DeviceListManager.getInstance().isExecuteRefresh()) {
            return;
        }
        refresh(CustomApplication.getInstance());
        setAdapter();
    }

    /**
     * Loads the device list: the account's devices from the cloud (answered by 41002), or the
     * saved quick devices when no account is logged in.
     */
    @Background
    public void refreshDeviceInfo() {
        loadDevices(CustomApplication.getInstance());
        setAdapter();
    }

    @Override
    public void onEventMainThread(APIMessageBean bean) {
        if (bean.event == EventConstant.APIEVENT_GET_EQUIPMENT_INFO) {
            onDeviceInfo(bean);
        } else if (bean.event == EventConstant.APIEVENT_CANAEL_EQUIPMENT_BIND && onDeviceUnbound(bean)) {
            setAdapter();
        }
    }

    @Override
    public void onEventMainThread(BaseMessageBean bean) {
        switch (bean.event) {
            case EventConstant.VIEW_REFRESH_DEVICE_LIST: // 设备列表变化
            case EventConstant.NODE_INFO_UPDATE: // 设备信息变化
            case EventConstant.VIEW_REFRESH_SHARE_RECORD: // 分享记录变化
            case EventConstant.APIEVENT_CANAEL_QUICK_DEVICE_BIND: // 快速设备已删除
                setAdapter();
                break;
            case EventConstant.VIEW_POST_DEVICE_EDIT: // 设备编辑后重新登录
                DeviceListManager.getInstance().editDevice((DeviceInfoBean) bean.data);
                setAdapter();
                break;
            case EventConstant.VIEW_POST_DEVICE_DELETE: // 设备已删除
                DeviceListManager.getInstance().logoutOneDevice((DeviceInfoBean) bean.data);
                setAdapter();
                break;
            default:
                break;
        }
    }

    @Override
    public void setSubClassContext() {
        mContext = this;
    }

    @Override
    public void initBaseTitle() {
        initTitle(getActivity(), mBaseTitle);
    }

    // ---- shared with DeviceGridFragment ----

    /**
     * In the order the sort screen saved, as the other device lists show them. The sort values
     * are the manager's own beans' (setDeviceSort writes them there), which a list from the cloud
     * may hold as other copies.
     */
    static void sortAsSaved(List<DeviceInfoBean> deviceList, boolean isLogin) {
        DeviceListManager manager = DeviceListManager.getInstance();
        for (DeviceInfoBean bean : deviceList) {
            DeviceInfoBean own = manager.getDeviceInfoBeanByDeviceID(bean.getDeviceID());
            if (own != null) {
                bean.setMixSortValue(own.getMixSortValue());
                bean.setLocalSortValue(own.getLocalSortValue());
            }
        }
        manager.deviceSort(deviceList, isLogin);
    }

    /**
     * The "notifications are off" banner: shown when logged in, the system blocks this app's
     * notifications and the user has not closed it for good.
     */
    static void showNotificationTip(Context context, View tipView) {
        if (context == null || tipView == null) {
            return;
        }
        SharedXmlUtil sp = SharedXmlUtil.getInstance(context);
        boolean show = sp.read("islogin", false)
                && !sp.read("notificationTipNotDisplay", false)
                && !SystemNotificationEnabledUtil.areNotificationsEnabled(context);
        tipView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    static void openNotificationSetting(Context context) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        context.startActivity(intent);
    }

    /**
     * The top add button: without an account the quick add ways; with one the add modes the
     * server setting lists (scan a code, Wi-Fi, doorbell), with a chooser when there are several.
     */
    static void addDevice(final Context context) {
        if (!SharedXmlUtil.getInstance(context).read("islogin", false)) {
            context.startActivity(new Intent(context, InnerUtil.parse(AddDeviceWayActivity.class)));
            return;
        }
        final List addModeList = BaseApplication.mCurrentSetting.getCloudDeviceAddMode();
        if (addModeList.size() == 1) {
            openAddMode(context, (String) addModeList.get(0));
        } else if (addModeList.size() > 1) {
            List<String> names = new ArrayList<String>();
            for (Object item : addModeList) {
                if (item.equals("SCANQR")) {
                    names.add(context.getString(R.string.add_e_scanning));
                } else if (item.equals("WIFI")) {
                    names.add(context.getString(R.string.add_way_wifi));
                } else if (item.equals("DOORBELL")) {
                    names.add(context.getString(R.string.wifi_optimize_add_doorbell));
                }
            }
            DialogUtil.showTitleListDialog(context, context.getString(R.string.device_manager_add_device), names,
                    new DialogUtil.ItemListClickListener() {
                        @Override
                        public void itemClick(int position) {
                            openAddMode(context, (String) addModeList.get(position));
                        }
                    });
        }
    }

    private static void openAddMode(Context context, String mode) {
        Intent intent = new Intent();
        if (mode.equals("SCANQR")) {
            intent.putExtra("come_from", QRCodeScanActivity.COME_FROM_DEVICELIST);
            intent.setClass(context, InnerUtil.parse(QRCodeScanActivity.class));
        } else {
            intent.putExtra("isDoorbell", mode.equals("DOORBELL"));
            intent.setClass(context, InnerUtil.parse(BaseApplication.mCurrentSetting.WIFIConnectCustom
                    ? WifiSelectCustomActivity.class : PrepareCfgActivity.class));
        }
        context.startActivity(intent);
    }

    static String getRefreshLabel(Context context) {
        return context.getString(R.string.recent_refresh) + ": "
                + TimeFormatUtil.formateTimeDayToString(System.currentTimeMillis(), "HH:mm:ss");
    }

    static void initTitle(Context context, View titleBar) {
        if (context == null || titleBar == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
        layoutParams.height = ScreenUtil.getStatusBarHeight(context) + ScreenUtil.dip2px(context, MainActivity.baseTitleHeight);
        titleBar.setLayoutParams(layoutParams);
    }

    /**
     * First load: with an account, asks the cloud for its devices (41002 brings them, and the
     * saved quick devices join them there); without one, logs in the saved quick devices.
     */
    static void loadDevices(Context context) {
        DeviceListManager manager = DeviceListManager.getInstance();
        if (SharedXmlUtil.getInstance(context).read("islogin", false)) {
            HttpDataModel.getInstance(context).getDeviceInfo();
            HttpDataModel.getInstance(context).getSharedRecord();
        } else if (manager.getQuickDeviceList().isEmpty()) {
            manager.loginAndSaveCloudDevice(manager.getQuickDeviceFromLocal(), context);
        } else {
            manager.checkQuickDeviceLogin();
        }
    }

    /**
     * Pull to refresh: the account's list again, quick devices not logged in are logged in, and
     * the logged-in devices' channels are queried again.
     */
    static void refresh(Context context) {
        DeviceListManager manager = DeviceListManager.getInstance();
        if (SharedXmlUtil.getInstance(context).read("islogin", false)) {
            HttpDataModel.getInstance(context).getDeviceInfo();
            HttpDataModel.getInstance(context).getSharedRecord();
        } else {
            manager.checkQuickDeviceLogin();
        }
        manager.updateDeviceList(manager.getAllDeviceList(context));
    }

    /**
     * 41026, a device unbound from the account (deleted or transferred; extraData is its ID): it is
     * logged out and removed from memory and from the saved list. False when nothing was removed.
     */
    static boolean onDeviceUnbound(APIMessageBean bean) {
        DialogUtil.dismissDeleteDeviceProgressDialog();
        DeviceListManager manager = DeviceListManager.getInstance();
        DeviceInfoBean device = bean.success && bean.extraData != null
                ? manager.getDeviceInfoBeanByDeviceID(String.valueOf(bean.extraData)) : null;
        if (device == null) {
            return false;
        }
        ChannelListManager.getInstance().logoutChannelByDeviceID(device.getDeviceID());
        manager.logoutOneDevice(device);
        manager.deleteSingleDeviceFromLocal(device);
        manager.deleteSingleCloudDeviceByDeviceID(device.getDeviceID(), CustomApplication.getInstance());
        manager.deleteDevice(device);
        return true;
    }

    /**
     * 41002, the account's devices: saved locally and handed to the manager, which logs them in
     * and posts 40991 / 40992. When the cloud cannot be reached the saved list is used. Saved quick
     * devices join the first time only (the manager appends them).
     */
    static void onDeviceInfo(final APIMessageBean bean) {
        new Thread() {
            @Override
            public void run() {
                Context context = CustomApplication.getInstance();
                DeviceListManager manager = DeviceListManager.getInstance();
                List<DeviceInfoBean> cloudList;
                if (bean.success && bean.data instanceof List) {
                    cloudList = (List<DeviceInfoBean>) bean.data;
                    manager.saveCloudDeviceToLocal(cloudList);
                } else {
                    LogUtil.e(true, TAG + " get device info failed: " + bean.description);
                    cloudList = manager.getCloudDeviceFromLocal();
                }
                List<DeviceInfoBean> deviceList = new ArrayList<DeviceInfoBean>(cloudList);
                if (manager.getQuickDeviceList().isEmpty()) {
                    deviceList.addAll(manager.getQuickDeviceFromLocal());
                }
                manager.loginAndSaveCloudDevice(deviceList, context);
            }
        }.start();
    }
}
