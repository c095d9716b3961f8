/*
 * Shows devices found by a local discovery probe and, for a logged-in user, binds the selected
 * ones to the cloud account. main reads the login flag, sets up the add button and adapter, then
 * starts a background search whose results appear on the main thread two seconds later;
 * pull-to-refresh repeats the search. Adding either opens login, opens DSTConfigActivity or posts
 * an event that starts one bind request per selected device. Each bind success triggers a
 * single-device query, and each query result saves the device, logs it in and sets its alarm push.
 * isLogin and mAdapter are shared by all these steps.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.cloud.BindEquipmentBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.httpdata.HttpDataModel;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.manager.AlarmPushManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.view.adapter.AutoSearchAdapter;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshBase;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshListView;

/**
 * 描述：自动搜索
 *
 */
@EActivity(R.layout.act_auto_search)
public class AutoSearchActivity extends BaseActivity {

    @ViewById(R.id.aas_lv_device)
    PullToRefreshListView lvDevice;
    @ViewById(R.id.aas_tv_add)
    TextView tvAdd;
    @ViewById(R.id.aas_tv_login)
    TextView tvLoginSuggest;
    @ViewById(R.id.aas_ll_select_all)
    LinearLayout llSelectAll;
    @ViewById(R.id.aas_cbx_select_all)
    CheckBox cbSelectAll;

    /**
     * A fresh copy of the discovery list, replaced on each search result.
     */
    private List<DeviceInfoBean> mdeviceList;

    private AutoSearchAdapter mAdapter;
    @ViewById(R.id.rr_base_title)
    RelativeLayout mBaseTitle;
    /**
     * Login flag as read by the last main, which onResume compares with the stored flag.
     */
    private Boolean isLogin;

    @Override
    protected void onResume() {
        super.onResume();
        boolean read = SharedXmlUtil.getInstance(mContext).read("islogin", false);
        // Only a switch from logged out to logged in, such as returning from the login screen,
        // rebuilds the page and searches again. Other resumes leave the page as it is.
        if(!isLogin && read) {
            main();
        }
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void setSubClassContext() {


    }


    /**
     * Runs once the views are bound, and again from onResume after a login.
     */
    @AfterViews
    void main() {
        isLogin = SharedXmlUtil.getInstance(mContext).read("islogin", false);
        if (!isLogin ) {
            tvAdd.setText(R.string.login);
            tvLoginSuggest.setVisibility(View.VISIBLE);
            llSelectAll.setVisibility(View.GONE);
            lvDevice.setDividerDrawable(null);
        } else {
            String addText = getString(R.string.search_device_login_add_device);
            tvAdd.setText(String.format("%s  (%d)", addText, 0));
            tvAdd.setText(addText);
            tvLoginSuggest.setVisibility(View.GONE);
            llSelectAll.setVisibility(View.VISIBLE);
        }

        // The adapter starts empty, and the list arrives in showSearchResult. It must exist before
        // setListener runs, because setListener registers the selection listener on it.
        mAdapter = new AutoSearchAdapter(this, isLogin, null);
        lvDevice.setAdapter(mAdapter);
        setListener();
        initData();
    }

    void initData() {
        // The dialog stays up until showSearchResult dismisses it.
        DialogUtil.showDefineProgressDialog(this);// 旋转加载圈
        search();
    }


    /**
     * 开启子线程 搜索
     */
    @Background
    void search() {
        // 清空发现设备列表
        DeviceListManager.getInstance().clearDiscoveryDeviceList();

        // 初始化底层搜索设备
        DeviceListManager.getInstance().isInitDiscovery();

        // 开始搜索
        DeviceListManager.getInstance().startSendProbe();

        // 回到主线程 显示搜索结果
        showSearchResult();
    }

    /**
     * The two-second delay is the window in which probe replies can fill the discovery list after
     * startSendProbe.
     */
    @UiThread(delay = 2000)
    void showSearchResult() {
        // A new list is built each time, so sorting and the adapter never touch the manager's own
        // list.
        this.mdeviceList = new ArrayList<>();

        this.mdeviceList.addAll(DeviceListManager.getInstance().getDiscoveryDeviceList());
        DeviceListManager.getInstance().sortDeviceList(this.mdeviceList);

        // If the views are gone, the method returns before touching the dialog or the adapter.
        if (lvDevice == null) {
            return;
        }
        // 关闭圈圈弹窗
        DialogUtil.dismissProgressDialog();

        if (this.mAdapter == null) {
            this.mAdapter = new AutoSearchAdapter(mContext, isLogin, this.mdeviceList);
            this.lvDevice.setAdapter(this.mAdapter);
        } else {
            this.mAdapter.setNewData(this.mdeviceList);
        }
        // Ends the pull-to-refresh animation when the search came from a pull.
        if(lvDevice.isRefreshing()) {
            lvDevice.onRefreshComplete();
        }
    }

    @Click(R.id.aas_tv_add)
    void clickAdd() {
        if(!isLogin) {
            openAct(LoginActivity.class, true);
        } else {
            // Binding needs at least one selected device; an empty selection only shows an error
            // toast.
            if (mAdapter.getSelected().isEmpty()) {
                ToastUtil.longShow(this.mContext, R.string.add_e_channel_error);
                return;
            }
            // 同自动检测: 先设置夏令时, 保存后 (41068) 绑定选中的设备
            if (1 == HttpUrlConstant.VERSION_TYPE) {
                // onEventMainThread(BaseMessageBean) below handles this event and sends the bind
                // requests.
                post(new BaseMessageBean(EventConstant.AUTO_DETECT_START_ADD, null));
            } else {
                openAct(DSTConfigActivity.class, true);
            }
        }
    }

    /**
     * 信息触发监听
     */
    private void setListener() {

        lvDevice.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull searches again without the progress dialog, and showSearchResult clears
                // the list's refreshing state.
                search();
            }
        });

        mAdapter.setmOnSelectChangeListener(new AutoSearchAdapter.OnSelectChangeListener() {
            @Override
            public void onSelectChange(int num) {
                String searchTip = getString(R.string.search_device_login_add_device);
                // For example, three checked devices turn the button text into the add text, two
                // spaces and (3).
                tvAdd.setText(String.format("%s  (%d)", searchTip, num));
            }
        });
    }

    @CheckedChange(R.id.aas_cbx_select_all)
    void selectChange(CompoundButton buttonView, boolean isChecked) {
        mAdapter.setSelectAll(isChecked);
    }

    @Click(R.id.aas_ib_back)
    void clickBack() {
        finish();
    }

    @Override
    public void onEventMainThread(APIMessageBean apiMessageBean) {
        // Failures are checked first, so the two success branches below run only when success is
        // true. A failed bind or query just shows the server's description, and any other event is
        // ignored.
        if (!apiMessageBean.success && (apiMessageBean.event == EventConstant.APIEVENT_BIND_EQUIPMENT || apiMessageBean.event == EventConstant.APIEVENT_GET_SINGLE_DEVICE)) {
            ToastUtil.shortShow(mContext, apiMessageBean.description);
        } else if (apiMessageBean.event == EventConstant.APIEVENT_BIND_EQUIPMENT && apiMessageBean.data != null) {
            // 绑定成功, 查询该设备信息
            String n = ((DeviceInfoBean) apiMessageBean.data).getN();
            // Stores a flag for this device, keyed by user ID plus its number and the autoSDK
            // suffix, before its details are fetched.
            SharedXmlUtil.getInstance(mContext).write(MainActivity.userID + n + "autoSDK", true);
            HttpDataModel.getInstance(mContext).getSingleDeviceInfo(n);
        } else if (apiMessageBean.event == EventConstant.APIEVENT_GET_SINGLE_DEVICE && apiMessageBean.data != null) {
            // 保存并登录设备, 设备列表随之刷新
            DeviceInfoBean device = ((List<DeviceInfoBean>) apiMessageBean.data).get(0);
            // Only the first device in the reply is used. Its ID gets the same user ID prefix that
            // the stored flag above uses.
            device.setDeviceID(MainActivity.userID + device.getN());
            // Saving, setting info, login and alarm setup run in this order for the one device.
            DeviceListManager.getInstance().saveCloudDeviceDSTConfig(device, null);
            DeviceListManager.getInstance().saveSingleCloudDeviceToLocal(device);
            DeviceListManager.getInstance().setDeviceInfo(device, false, 0);
            DeviceListManager.getInstance().loginAndSaveSingleCloud(device);
            AlarmPushManager.getInstance(mContext).receiveDeviceAlarmSet(device, false);
            ToastUtil.shortShow(mContext, R.string.add_e_successful);
        }
    }

    @Override
    public void onEventMainThread(BaseMessageBean baseMessageBean) {
        if (baseMessageBean.event == EventConstant.AUTO_DETECT_START_ADD) {
            // Sends one bind request per selected device. Each reply comes back separately as
            // APIEVENT_BIND_EQUIPMENT and is handled above.
            for (DeviceInfoBean device : mAdapter.getSelected()) {
                BindEquipmentBean bindEquipment = new BindEquipmentBean();
                bindEquipment.setCf("false");
                bindEquipment.setN2(device.getN2());
                // The password and user name come from StringUtil, not from the device; the device
                // supplies n2 and its active code as sn.
                bindEquipment.setP(StringUtil.getPassWordAfterMD5(mContext));
                bindEquipment.setSn(device.getActiveCode());
                bindEquipment.setT("Register");
                bindEquipment.setU(StringUtil.getUserName(mContext));
                HttpDataModel.getInstance(mContext).bindEquipment(bindEquipment);
            }
        }
    }

    @Override
    public void initBaseTitle() {
        if (this.mBaseTitle != null) {
            // 重置布局 高度
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.mBaseTitle.getLayoutParams();
            // Title height is the status bar height plus the fixed title height converted from dp.
            // For example, a 72 px status bar and a title converted to 144 px give 216 px.
            params.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            this.mBaseTitle.setLayoutParams(params);
        }
    }
}
