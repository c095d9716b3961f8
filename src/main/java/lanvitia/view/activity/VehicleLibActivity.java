/*
 * Lists the vehicle libraries of one device and opens VehicleInfoActivity for the entry tapped.
 * initData finds the device from the "deviceID" extra and asks it over HTTP for its libraries. A
 * callback stores the parsed result in vehicleLibBean, and refreshAdapterUI then fills the list or
 * shows the empty hint. A pull-to-refresh waits one second, reposts initData on the main handler
 * and stamps the refresh label.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uniarch.mobile.phone.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.bean.lapi.FaceVehicle.VehicleLibBean;
import lanvitia.model.bean.lapi.FaceVehicle.VehicleLibInfo;
import lanvitia.model.bean.lapi.LAPIResponse;
import lanvitia.operation.asynclapi.LAPIAsyncTask;
import lanvitia.operation.asynclapi.LAPIAsyncTaskCallBack;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.PublicUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.util.TimeFormatUtil;
import lanvitia.view.adapter.VehicleLibAdapter;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshBase;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshListView;

@EActivity(R.layout.act_vehicle_lib)
public class VehicleLibActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	@ViewById(R.id.vehicle_import_data_list)
	PullToRefreshListView vehicleListView;
	
	@ViewById(R.id.rr_base_title)
	RelativeLayout relative1;
	@ViewById
	TextView no_face_import;
	@ViewById
	TextView select_vehicle_tip;

	private VehicleLibAdapter mAdapter;
	private VehicleLibBean vehicleLibBean;
	/**
	 * Static, so one id is shared by every instance and holds the last value initData read.
	 */
	private static String vdeviceID;
	private DeviceInfoBean deviceInfoBean;
	/**
	 * Set to true by a pull; while it is true, refreshAdapterUI leaves the progress dialog alone.
	 */
	private boolean isRefersh = false;
	private List<VehicleLibInfo> list = new ArrayList<VehicleLibInfo>();// 车辆名单库设备数据

	@AfterViews
	void main() {
		DialogUtil.showProgressDialog(VehicleLibActivity.this,null,null);
		// Because initData is marked @Background, this call returns at once and the loading
		// happens off the main thread.
		initData();
		vehicleListView.setOnItemClickListener(this);
		vehicleListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		setOnRefreshListener();
	}

	@Background
	public void initData() {
		vdeviceID = getIntent().getStringExtra("deviceID");
		// Without the extra nothing is queried, yet refreshAdapterUI still runs and shows the
		// empty hint unless an earlier load filled vehicleLibBean.
		if(vdeviceID != null){
			deviceInfoBean = DeviceListManager.getInstance()
					.getDeviceInfoBeanByDeviceID(vdeviceID);
			if( deviceInfoBean!=null){
				queryLibInfo(deviceInfoBean);
			}else{
				LogUtil.d(true, "fdeviceID: " + vdeviceID);
			}
		}

		// Runs as soon as queryLibInfo returns and shows whatever vehicleLibBean holds at that
		// moment. What appears therefore depends on whether the callback has already stored its
		// result.
		refreshAdapterUI();
	}

	// 更新界面
	@UiThread
	public void refreshAdapterUI() {
		if(!isRefersh){
			DialogUtil.dismissProgressDialog();
			isRefersh =false;
		}
		// A missing bean or a missing library list counts as empty: the adapter list is cleared
		// and the no-data text takes the place of the selection tip.
		if (vehicleLibBean != null && vehicleLibBean.getVehicleLibList() != null) {
			list = vehicleLibBean.getVehicleLibList();
			// The adapter is created only for the first non-empty result; later results reuse it
			// and just swap its list.
			if(mAdapter == null){
				mAdapter = new VehicleLibAdapter(list, mContext);
				vehicleListView.setAdapter(mAdapter);
			}else{
				mAdapter.setList(list);
				mAdapter.notifyDataSetChanged();
			}
			select_vehicle_tip.setVisibility(View.VISIBLE);
			no_face_import.setVisibility(View.GONE);
		} else{
			if(mAdapter!= null){
				mAdapter.setList(null);
			}
			select_vehicle_tip.setVisibility(View.GONE);
			no_face_import.setVisibility(View.VISIBLE);
		}
	}

	 // 监听下拉刷新
	private void setOnRefreshListener() {
		vehicleListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Set before the delayed completion, so the reload it triggers does not
						// dismiss a dialog that a pull never showed.
						isRefersh = true;
						onReFreshComplete(refreshView);
					}
				});
	}

	@UiThread(delay = 1 * 1000)
	protected void onReFreshComplete(PullToRefreshBase<ListView> refreshView) {
		// Removing first leaves at most one pending reload, even when pulls come in quick
		// succession.
		mHandler.removeCallbacks(reloadRunnable);
		mHandler.post(reloadRunnable);
		String label = TimeFormatUtil.formateTimeDayToString(System.currentTimeMillis(), "HH:mm:ss");

		label = getResources().getString(R.string.recent_refresh) + ": " + label;
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Call onRefreshComplete when the list has been refreshed.
		vehicleListView.onRefreshComplete();
	}
	
	private Runnable reloadRunnable = new Runnable() {
		@Override
		public void run() {
			initData();
		}
	};
	private Handler mHandler = new Handler(Looper.getMainLooper());
	@Click(R.id.aa_ib_back)
	void clickBack() {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(PublicUtil.isFastDoubleClick()){
			return;
		}
		// Row positions run one ahead of the data, so tapping position 1 opens list entry 0.
		VehicleLibInfo info = list.get(position -1);
		Intent intent = new Intent();
		intent.putExtra("libInfoID", info.getID().toString());
		intent.putExtra("vehicleLibName", info.getName());
		intent.putExtra("deviceID", vdeviceID);
		openAct(intent, VehicleInfoActivity.class, true);
	}

	private void queryLibInfo(DeviceInfoBean devBean) {
		String url = "";
		String devIP = "";
		int devPort = -1;
		// An empty IP or a port of -1 means the device cannot be addressed, so no request is sent
		// and vehicleLibBean keeps its old value.
		if (StringUtil.isEmpty(devBean.getsDevIP())
				|| devBean.getwDevPort() == -1)
			return;
		if (devBean.getLoginType() == 1 || devBean.isQuickDevice()) {
			devIP = devBean.getsDevIP();
			devPort = devBean.getwDevPort();
		} else {
			devIP = devBean.getsDevIP();
			devPort = devBean.getwDevPort();
		}
		// The URL is the device IP, a colon, the port, and then the VEHICLE_LIBRARIES path.
		url = "http://" + devIP + ":" + devPort
				+ HttpUrlConstant.VEHICLE_LIBRARIES;
		LAPIAsyncTask.getInstance().doGet(url, devBean, VehicleLibCallBack);
	}

	

	private LAPIAsyncTaskCallBack VehicleLibCallBack = new LAPIAsyncTaskCallBack() {

		@Override
		public void onSuccess(String responseInfo) {
			Gson gson = new Gson();
			LAPIResponse lapiResponse = gson.fromJson(responseInfo,
					LAPIResponse.class);
			try {
				// Skips parsing when the data equals the text "null". Otherwise the data is turned
				// back into JSON and parsed again as a VehicleLibBean.
				if(!lapiResponse.getResponse().getData().equals("null")){
					String jsonStr = gson.toJson(lapiResponse.getResponse()
							.getData());
					vehicleLibBean = gson.fromJson(jsonStr,new TypeToken<VehicleLibBean>() {}.getType());
				}
				
			} catch (Exception e) {
				// A payload that fails to parse is only logged, and vehicleLibBean keeps its
				// previous value.
				LogUtil.d(true, "peopleLib json error");
			}
			
		}

		@Override
		public void onFailure(int errorNum) {
			LogUtil.e(true, "vehicleLiberro"+ errorNum);
		}

	};

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode, Intent intent) {
		
	}
	@Override
	public void setSubClassContext() {
		
	}
	@Override
	public void initBaseTitle() {
		
		if(relative1!= null){
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)relative1.getLayoutParams();
			// The height is the status-bar height plus the base title height converted from dp;
			// for example, a 72 px status bar and a 144 px title give 216 px.
			layoutParams.height = ScreenUtil.getStatusBarHeight(this)+ ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
			relative1.setLayoutParams(layoutParams);
		}
	}

	@Override
	public void onEventMainThread(APIMessageBean event) {
		
	}

	@Override
	public void onEventMainThread(BaseMessageBean event) {
		// Only the jump-to-device-list event is handled, and it closes this screen; other events
		// are ignored.
		switch (event.event) {
		
		case EventConstant.VIEW_JUMP_TO_DEVICELIST:
			finish();
			break;
		}
	}
}
