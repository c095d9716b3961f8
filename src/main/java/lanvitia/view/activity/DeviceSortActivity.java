/*
 * Shows the user's devices in a drag-to-reorder list. Each onResume rebuilds the list: cloud
 * devices when logged in (minus some shared ones), then quick-config devices, then the demo device
 * when allowed. deviceSort swaps each entry for the bean DeviceListManager currently holds and has
 * the manager order that list. refreshUI builds the RecyclerView and adapter once and only reloads
 * data afterwards. Leaving by the back button or the system back calls sortDevice on the adapter
 * and posts NODE_INFO_UPDATE before the activity finishes.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.uniarch.mobile.phone.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import lanvitia.application.BaseApplication;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.view.adapter.DeviceSortAdapter;

/**
 * 功能:设备排序页面
 */
@EActivity(R.layout.activity_device_sort)
public class DeviceSortActivity extends BaseActivity {

    /**
     * Created on the first refreshUI and reused afterwards. While it is null, back does nothing
     * but finish.
     */
    private DeviceSortAdapter deviceSortAdapter;

    private boolean isLogin;

    //显示的设备集合
    private List<DeviceInfoBean> showDeviceList = new ArrayList<>();
    //缓存的管理画面显示的设备集合
    private List<DeviceInfoBean> showDeviceMemoryList = new ArrayList<>();

    @Override
    public void setSubClassContext() {

    }

    @ViewById(R.id.ads_rl_top_bar)
    RelativeLayout mBaseTitle;

    @ViewById(R.id.ads_rv_list)
    RecyclerView recyclerView;

    @Click(R.id.ads_ib_back)
    public void clickBack() {
        // Without an adapter no order is saved and no update event is posted.
        if (deviceSortAdapter != null) {
            deviceSortAdapter.sortDevice();
            EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.NODE_INFO_UPDATE, null));
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login state is re-read on every resume, so a login or logout elsewhere changes which
        // devices appear.
        isLogin = SharedXmlUtil.getInstance(this).read("islogin", false);
        initViewAndData();
    }

    /**
     * 功能描述:初始化设备列表
     */
    private void initViewAndData() {
        // The list is cleared first because onResume can run many times; otherwise every resume
        // would append duplicates.
        showDeviceList.clear();
        if (isLogin) {
            showDeviceList.addAll(DeviceListManager.getInstance().getCloudDeviceList(this));
            // Entries to drop are gathered into tmpList and removed after the loop, since removing
            // from showDeviceList inside the for-each would throw ConcurrentModificationException.
            List<DeviceInfoBean> tmpList = new ArrayList<>();
            for(DeviceInfoBean deviceInfoBean : showDeviceList) {
                // Only shared devices not from EZView and without a share-limit bean are removed;
                // own devices and EZView shares always stay.
                if(deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView()) {
                    if(deviceInfoBean.getShareLimitBean() == null){
                        //只保存限时分享设备
                        tmpList.add(deviceInfoBean);
                    }
                }
            }
            showDeviceList.removeAll(tmpList);
        }

        //添加从快速配置添加的设备
        showDeviceList.addAll(DeviceListManager.getInstance().getQuickDeviceList());

        //是否已删除DEMO设备
        boolean isHadDeleteDemo = SharedXmlUtil.getInstance(this).read("hadDeleteDemo", false);
        DeviceInfoBean demo = DeviceListManager.getInstance().getDemo();
        // The demo is appended only when the current setting needs it, the user has not deleted
        // it, and the manager actually has one.
        if (BaseApplication.mCurrentSetting.isNeedDemo && !isHadDeleteDemo && demo != null) {
            showDeviceList.add(demo);
        }

        deviceSort();
        refreshUI();
    }

    /**
     * 功能描述:设备排序
     */
    public void deviceSort() {
        showDeviceMemoryList.clear();
        DeviceInfoBean deviceInfoBeanNow;
        for (DeviceInfoBean deviceInfoBean :
                showDeviceList) {
            // Looking each entry up by ID hands the adapter the manager's current bean instances.
            // Any entry with no match is left out.
            deviceInfoBeanNow = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(deviceInfoBean.getDeviceID());
            if (deviceInfoBeanNow != null) {
                showDeviceMemoryList.add(deviceInfoBeanNow);
            }
        }

        // The filtered list and the login state are passed to DeviceListManager.deviceSort, which
        // is responsible for ordering it.
        DeviceListManager.getInstance().deviceSort(showDeviceMemoryList, isLogin);
    }

    private void refreshUI() {
        // The layout manager, divider and touch helper are attached only on this first pass, so
        // later resumes cannot stack duplicate decorations or helpers.
        if (deviceSortAdapter == null) {
            deviceSortAdapter = new DeviceSortAdapter(this, showDeviceMemoryList);
            // If recyclerView is null the adapter still exists, so later resumes take the initData
            // branch and the list is never attached.
            if (recyclerView != null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                recyclerView.setLayoutManager(layoutManager);
                //Item间的分割线
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
                dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.custom_bg_divider));
                recyclerView.addItemDecoration(dividerItemDecoration);

                //接管ItemTouchEvent
                DeviceSortAdapter.DeviceSortItemTouchCallback deviceSortItemTouchCallback = new DeviceSortAdapter.DeviceSortItemTouchCallback(deviceSortAdapter, this);
                //设置给ItemTouchHelper
                ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(deviceSortItemTouchCallback);
                // The adapter receives the ItemTouchHelper before it is attached to the
                // RecyclerView.
                deviceSortAdapter.setItemTouchHelper(mItemTouchHelper);
                //把ItemTouchHelper和RecyclerView绑定
                mItemTouchHelper.attachToRecyclerView(recyclerView);

                recyclerView.setAdapter(deviceSortAdapter);
            }
        } else {
            // The same showDeviceMemoryList instance is passed again, now holding the data rebuilt
            // on this resume.
            deviceSortAdapter.initData(showDeviceMemoryList);
        }
    }

    @Override
    public void initBaseTitle() {
        if (mBaseTitle != null) {
            //设置top标题栏的高度
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBaseTitle.getLayoutParams();
            layoutParams.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is called first, then clickBack, so the saved order and the update
        // event still happen during this same back press.
        super.onBackPressed();
        clickBack();
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onEventMainThread(BaseMessageBean messageBean) {

    }

    @Override
    public void onEventMainThread(APIMessageBean apiMessageBean) {

    }
}
