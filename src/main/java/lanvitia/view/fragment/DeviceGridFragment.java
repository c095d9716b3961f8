/*
 * Home-screen device grid: every update ends in setAdapter, which reads the device list from
 * DeviceListManager, filters and sorts it, and updates the grid and the empty, login and add tips
 * on the main thread. Loading, refreshing and logging out run on background threads and then call
 * setAdapter; pull-to-refresh starts a refresh and closes the spinner a second later. Event-bus
 * messages about devices and shares also redraw. Much of the work goes through static helpers of
 * DeviceListFragment.
 */
package lanvitia.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.List;

import lanvitia.application.BaseApplication;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.view.activity.AddDeviceWayActivity;
import lanvitia.view.activity.DeviceSortActivity;
import lanvitia.view.activity.LoginActivity;
import lanvitia.view.activity.MainActivity;
import lanvitia.view.adapter.DeviceGridAdapter;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshBase;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshScrollView;

/*
 * 名称：DeviceGridFragment.java
 * 简述：首页设备列表 (宫格模式), 一个设备一格, 底部为登录/添加提示
 */
@EFragment(R.layout.fragment_device_grid)
public class DeviceGridFragment extends BaseFragment {

    @ViewById(R.id.fdg_ptrgv_grid)
    GridView viewGridView;
    @ViewById(R.id.fdg_ptrsv_device)
    PullToRefreshScrollView viewScrollView;
    @ViewById(R.id.fdg_ib_add)
    ImageButton viewDeviceAdd;
    @ViewById(R.id.fdg_ib_sort)
    ImageButton viewDeviceSort;
    @ViewById(R.id.fdg_tv_empty)
    TextView viewEmptyTip;
    @ViewById
    RelativeLayout fdg_rl_bottom_tips;
    @ViewById
    RelativeLayout fdg_rl_login_tip;
    @ViewById
    FrameLayout fdg_fl_login_tip;
    @ViewById
    LinearLayout fdg_ll_add_tip;
    @ViewById
    RelativeLayout fdg_rl_alarm_notification_enable;
    @ViewById(R.id.fdg_rl_top_bar)
    RelativeLayout mBaseTitle;

    private DeviceGridAdapter mDeviceGridAdapter;

    @AfterViews
    void main() {
        // Only pulling down from the top starts a refresh.
        viewScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        viewScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                refresh();
                // refresh runs in the background and returns at once, so the spinner is closed one
                // second after the pull rather than when the refresh ends.
                stopRefresh();
            }
        });
        // The grid first shows what the manager already holds; refreshDeviceInfo then loads in the
        // background and redraws it.
        setAdapter();
        refreshDeviceInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on each resume, so the banner follows the notification state whenever the screen
        // comes back.
        DeviceListFragment.showNotificationTip(getActivity(), fdg_rl_alarm_notification_enable);
    }

    @Click(R.id.fdg_ib_to_list)
    void clickToList() {
        // Outside MainActivity the button does nothing.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showDeviceGrid(false);
        }
    }

    @Click(R.id.fdg_ib_add)
    void clickAdd() {
        DeviceListFragment.addDevice(getActivity());
    }

    // 底部添加提示中的添加按钮
    @Click(R.id.fdg_btn_device_add)
    void clickAddDevice() {
        DeviceListFragment.addDevice(getActivity());
    }

    // 未登录时的快速添加
    @Click(R.id.vlt_btn_quick_add)
    void clickQuickAdd() {
        // Quick add opens AddDeviceWayActivity directly, skipping DeviceListFragment.addDevice,
        // which the other add buttons use.
        openAct(AddDeviceWayActivity.class, true);
    }

    @Click({R.id.vlt_btn_login, R.id.fdg_tv_tip_info})
    void clickTipLogin() {
        openAct(LoginActivity.class, true);
    }

    @Click(R.id.fdg_iv_no_display)
    void clickNotDisplay() {
        SharedXmlUtil.getInstance(getActivity()).write("notificationTipNotDisplay", true);
        // Hidden at once as well as stored through SharedXmlUtil.
        fdg_rl_alarm_notification_enable.setVisibility(View.GONE);
    }

    @Click(R.id.fdg_ib_sort)
    void clickDeviceSort() {
        openAct(DeviceSortActivity.class, true);
    }

    @Click(R.id.fdg_rl_alarm_notification_enable)
    void clickJumptoSystemSetting() {
        DeviceListFragment.openNotificationSetting(getActivity());
    }

    /**
     * Shows every device the manager holds; below the grid the login tip (no account) or the add
     * tip (logged in, when the server setting lists add modes).
     */
    @UiThread
    void setAdapter() {
        // DeviceGridFragment_ runs it on the caller's thread, and the background loads call it
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            // post queues this method on the main thread through the grid's handler; returning
            // keeps the views from being touched off that thread.
            viewGridView.post(this::setAdapter);
            return;
        }
        boolean isLogin = SharedXmlUtil.getInstance(getActivity()).read("islogin", false);
        List<DeviceInfoBean> deviceList = DeviceListManager.getInstance().getAllDeviceList(CustomApplication.getInstance());
        // not the share-control entries, which only serve the shared devices (as on the sort screen)
        deviceList.removeIf(d -> d.isShare() && !d.isShareFromEZView() && d.getShareLimitBean() == null);
        DeviceListFragment.sortAsSaved(deviceList, isLogin);
        // The adapter is made once; later calls give it the new list and redraw.
        if (mDeviceGridAdapter == null) {
            mDeviceGridAdapter = new DeviceGridAdapter(deviceList, getActivity());
            viewGridView.setAdapter(mDeviceGridAdapter);
        } else {
            mDeviceGridAdapter.initData(deviceList);
            mDeviceGridAdapter.notifyDataSetChanged();
        }
        // Counted after the filter, so a list holding only share-control entries still shows the
        // empty tip.
        viewEmptyTip.setVisibility(deviceList.isEmpty() ? View.VISIBLE : View.GONE);
        // The login tip row and its inner frame follow the same rule: both show only without a
        // login.
        fdg_rl_login_tip.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        setLoginTip(isLogin ? View.GONE : View.VISIBLE);
        // The add tip needs a login and at least one add mode in the current server setting.
        setAddTip(isLogin && BaseApplication.mCurrentSetting.getCloudDeviceAddMode().size() > 0 ? View.VISIBLE : View.GONE);
    }

    @UiThread
    void setLoginTip(int visible) {
        fdg_fl_login_tip.setVisibility(visible);
    }

    @UiThread
    void setAddTip(int visible) {
        fdg_ll_add_tip.setVisibility(visible);
    }

    @UiThread(delay = 1000L)
    protected void stopRefresh() {
        // No-op once the view has stopped refreshing, so the success toast and the time label only
        // follow a pull still in progress.
        if (viewScrollView.isRefreshing()) {
            viewScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(DeviceListFragment.getRefreshLabel(getActivity()));
            ToastUtil.longShow(getActivity(), R.string.camear_refresh_success);
            viewScrollView.onRefreshComplete();
        }
    }

    @Background
    protected void refresh() {
        if (!DeviceListManager.getInstance().isExecuteRefresh()) {
            // When the manager says no refresh is to run, the grid is left as it is; stopRefresh
            // still closes the spinner.
            return;
        }
        DeviceListFragment.refresh(CustomApplication.getInstance());
        // Called on the background thread; setAdapter moves itself to the main thread.
        setAdapter();
    }

    @Background
    public void refreshDeviceInfo() {
        DeviceListFragment.loadDevices(CustomApplication.getInstance());
        setAdapter();
    }

    // 已删除的设备注销登录
    @Background
    public void logoutSingleDevice(DeviceInfoBean deviceInfoBean) {
        // Logging out runs off the main thread before the grid is redrawn.
        DeviceListManager.getInstance().logoutSingleDevice(deviceInfoBean);
        setAdapter();
    }

    @Override
    public void onEventMainThread(APIMessageBean bean) {
        if (bean.event == EventConstant.APIEVENT_GET_EQUIPMENT_INFO) {
            // Device info needs no redraw here; an unbind redraws only when onDeviceUnbound
            // returns true.
            DeviceListFragment.onDeviceInfo(bean);
        } else if (bean.event == EventConstant.APIEVENT_CANAEL_EQUIPMENT_BIND && DeviceListFragment.onDeviceUnbound(bean)) {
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
                // The manager takes the edited device before the grid is redrawn.
                DeviceListManager.getInstance().editDevice((DeviceInfoBean) bean.data);
                setAdapter();
                break;
            case EventConstant.VIEW_POST_DEVICE_DELETE: // 设备已删除
                // Goes to the background logout, which redraws when done.
                logoutSingleDevice((DeviceInfoBean) bean.data);
                break;
            default:
                break;
        }
    }

    @Override
    public void setSubClassContext() {
        // Hands this fragment to the base class as mContext.
        mContext = this;
    }

    @Override
    public void initBaseTitle() {
        // The top bar is set up by DeviceListFragment's shared helper.
        DeviceListFragment.initTitle(getActivity(), mBaseTitle);
    }
}
