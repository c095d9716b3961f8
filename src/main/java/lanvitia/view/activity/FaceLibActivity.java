/*
 * Lists the face libraries stored on one device and opens a library's detail screen when a row is
 * tapped. main shows a progress dialog and starts initData, which finds the device from the
 * deviceID extra and sends an HTTP GET through LAPIAsyncTask. FaceLibCallBack parses the reply
 * into peopleLibrariesBean, and refreshAdapterUI redraws the list or the empty-state text.
 * Pull-to-refresh waits one second, then posts reloadRunnable, which repeats the same load.
 * initData and refreshAdapterUI rely on FaceLibActivity_ to move them to a worker thread and to
 * the main thread.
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
import lanvitia.model.bean.lapi.FaceVehicle.LibInfo;
import lanvitia.model.bean.lapi.FaceVehicle.PeopleLibBean;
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
import lanvitia.operation.util.TimeFormatUtil;
import lanvitia.view.adapter.FaceLibAdapter;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshBase;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshListView;

/**
 * 人脸库-库列表
 */
@EActivity(R.layout.act_face_lib)
public class FaceLibActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Set to true by onRefresh; refreshAdapterUI dismisses the progress dialog only while it is
	 * false.
	 */
	private boolean isRefersh = false;		// 是否刷新
	@ViewById(R.id.rr_base_title)
	RelativeLayout relative1;				// 标题栏

	@ViewById
	TextView select_face_tip;				// 列表提示文本

	@ViewById
	TextView no_face_import;				// 无库提示文本

	@ViewById(R.id.face_import_data_list)
	PullToRefreshListView faceListView; 	//库列表

	private FaceLibAdapter mAdapter;		//列表适配器
	/**
	 * Rows shown by the adapter; replaced by the parsed library list on each successful load and
	 * indexed by onItemClick.
	 */
	private List<LibInfo> list = new ArrayList<LibInfo>();	//人脸库列表
	/**
	 * Held per instance and set by initData. onItemClick forwards this value to the next screen.
	 */
	private String fdeviceID;		//设备id
	/**
	 * Parsed reply of the last successful query; null until one arrives, which refreshAdapterUI
	 * treats as no libraries.
	 */
	PeopleLibBean peopleLibrariesBean;		//人脸库实体类
	private DeviceInfoBean deviceInfoBean;	//设备信息

	
	/**
	 * Called once views are bound; the dialog opened here is dismissed by refreshAdapterUI after
	 * the first load ends, whether it succeeded or not.
	 */
	@AfterViews
	void main() {  	
		DialogUtil.showProgressDialog(this, null, null);
		initData();
		faceListView.setOnItemClickListener(this);
		// PULL_FROM_START lets only a pull down from the top of the list trigger a refresh.
		faceListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 设置下拉刷新
		setOnRefreshListener();
	}

	/**
	 * Runs on a background thread; when a request is sent it returns at once, leaving the list
	 * refresh to FaceLibCallBack.
	 */
	@Background
	public void initData() {
		fdeviceID = getIntent().getStringExtra("deviceID");
		// Without a deviceID extra, or with an id DeviceListManager does not know, no request is
		// sent and the current contents are shown; on the first load that is the empty state.
		if (fdeviceID != null) {
			deviceInfoBean = DeviceListManager.getInstance()
					.getDeviceInfoBeanByDeviceID(fdeviceID);
			if (deviceInfoBean != null) { //执行库列表
				queryLibInfo(deviceInfoBean);
				return;
			} else LogUtil.d(true, "fdeviceID: " + fdeviceID);
		}
		// Shows whatever peopleLibrariesBean holds when no query is made. After a query,
		// FaceLibCallBack refreshes the list once the response arrives.
		refreshAdapterUI();
	}

	@UiThread
	public void refreshAdapterUI() {
		if (!isRefersh) {
			DialogUtil.dismissProgressDialog();
			isRefersh = false;
		}
		// A null bean and an empty library list are both shown as no libraries; the adapter is
		// kept but emptied so stale rows vanish.
		if (peopleLibrariesBean == null || peopleLibrariesBean.getLibList().size()==0) {
			//无库显示
			if (mAdapter != null) {
				mAdapter.setList(null);
			}
			select_face_tip.setVisibility(View.GONE);
			no_face_import.setVisibility(View.VISIBLE);
		} else {
			//创建适配器
			list = peopleLibrariesBean.getLibList();
			// The adapter is created once and attached to the list; later loads hand it the new
			// list and notify it instead.
			if (mAdapter == null) {
				mAdapter = new FaceLibAdapter(list, mContext);
				faceListView.setAdapter(mAdapter);
			} else {
				mAdapter.setList(list);
				mAdapter.notifyDataSetChanged();
			}
			select_face_tip.setVisibility(View.VISIBLE);
			no_face_import.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置刷新
	 */
	private void setOnRefreshListener() {
		faceListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						isRefersh = true;
						onReFreshComplete(refreshView);
					}
				});
	}

	/**
	 * 查询已创建的库信息
	 */
	private void queryLibInfo(DeviceInfoBean deviceInfoBean) {
		String sdevIP = "";
		int wdevPort = 0;
		String sUserName = "";

		int loginType = deviceInfoBean.getLoginType();
		if (loginType == 1 || deviceInfoBean.isQuickDevice()) {
			sdevIP = deviceInfoBean.getsDevIP();
			wdevPort = deviceInfoBean.getwDevPort();
		} else {
			sdevIP = deviceInfoBean.getsDevIP();
			wdevPort = deviceInfoBean.getwDevPort();
		}

		// 判断是快速登录还是du登录 获取用户名
		if (deviceInfoBean.isQuickDevice()) {
			sUserName = deviceInfoBean.getsUserName();
		} else if (loginType == 1) {
			sUserName = deviceInfoBean.getDu();
		} else {
			sUserName = deviceInfoBean.getsUserName();
		}

		StringBuilder stringBuffer = new StringBuilder();
		stringBuffer.append("http://");
		stringBuffer.append(sdevIP);
		stringBuffer.append(":");
		stringBuffer.append(wdevPort);
		stringBuffer.append(HttpUrlConstant.PEOPLE_LIBRARIES);
		if (deviceInfoBean.getByDVRType() == 0) {
			LAPIAsyncTask.getInstance().doGet(stringBuffer.toString(),
					deviceInfoBean, this.FaceLibCallBack);
		} else {
			LAPIAsyncTask.getInstance().doGet(stringBuffer.toString(),
					deviceInfoBean, this.FaceLibCallBack);
		}
	}
	
	/**
	 * Response handler for queryLibInfo; both outcomes end in refreshAdapterUI, so the dialog and
	 * the list are updated even on errors.
	 */
	private LAPIAsyncTaskCallBack FaceLibCallBack = new LAPIAsyncTaskCallBack() {
		@Override
		public void onSuccess(String result) {
			Gson gson = new Gson();
			LAPIResponse response = gson.fromJson(result, LAPIResponse.class);

			// The return below for a data value of "null" still passes through finally, so the
			// screen refreshes with the previous bean. A null response or malformed JSON is caught
			// and also ends in the refresh.
			try {
				//无库
				if (response.getResponse().getData().equals("null"))
					return;

				// The data is serialized back to JSON and parsed again so the untyped data object
				// becomes a typed PeopleLibBean.
				String jsonString = gson
						.toJson(response.getResponse().getData());

				if (peopleLibrariesBean != null) {
					peopleLibrariesBean = null;
				}

				peopleLibrariesBean = gson.fromJson(jsonString,
						new TypeToken<PeopleLibBean>() {
						}.getType());
			} catch (Exception e) {
				LogUtil.d(true, "peopleLib json error");
			} finally {
				refreshAdapterUI();
			}
		}

		@Override
		public void onFailure(int failNum) {
			LogUtil.e(true, "peopleLiberro" + failNum);
			refreshAdapterUI();
		}
	};
	
	/**
	 * Runs on the main thread one second after the pull gesture, restarts the load and stamps the
	 * header with the current time, e.g. 14:05:09.
	 */
	@UiThread(delay = 1000L)
	protected void onReFreshComplete(final PullToRefreshBase<ListView> refreshView) {
	    // Removing a pending reloadRunnable first means repeated refreshes leave at most one
	    // reload queued on the handler.
	    mHandler.removeCallbacks(reloadRunnable);
	    // 执行刷新请求
	    mHandler.post(reloadRunnable);
	    //更新刷新时间
	    String timeStr = TimeFormatUtil.formateTimeDayToString(	System.currentTimeMillis(), "HH:mm:ss");
	    String label = getResources().getString(R.string.recent_refresh) + ": " + timeStr;
	    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
	    //结束刷新 隐藏刷新视图
	    faceListView.onRefreshComplete();
	}

	/**
	 * Bound to the main looper, so reloadRunnable runs there; its initData call is then handed to
	 * a worker thread by FaceLibActivity_.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Runnable reloadRunnable = new Runnable() {
	    @Override
	    public void run() {
	        initData();
	    }
	};

	/**
	 * 点击列表-跳转到详情查看库内照片信息
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Taps that PublicUtil.isFastDoubleClick reports as too close together are ignored.
		if (PublicUtil.isFastDoubleClick()) return;

		// position is reduced by one before indexing list, so position 1 maps to list index 0.
		LibInfo libInfo = list.get(position-1);
		Intent mIntent = new Intent();
		// The next screen receives the library id, the device id and the library name as extras.
		mIntent.putExtra("libInfoID", libInfo.getID().toString());
		mIntent.putExtra("deviceID", fdeviceID);
		mIntent.putExtra("LibName", libInfo.getName());
		
		openAct(mIntent, FaceInfoActivity.class,true);	
	}
	
    @Click(R.id.aa_ib_back)
    void clickBack(){
        finish();        
    }  

	// 接收EventBus事件
	@Override
	public void onEventMainThread(BaseMessageBean messageBean) {
		// Closes this screen when an event requesting a jump to the device list is broadcast.
		if (messageBean.event == EventConstant.VIEW_JUMP_TO_DEVICELIST) {
			finish();
		}
	}

	// 接收EventBus事件
	@Override
	public void onEventMainThread(APIMessageBean messageBean) {
	}

	@Override
	public void setSubClassContext() {
	}

	// 返回resultCode返回数据调用
	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode,Intent data) {
	}

	@Override
	public void initBaseTitle() {
		if (relative1 != null) {
			RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) relative1.getLayoutParams();
			// Height is the status bar height plus the shared title height in pixels, e.g. a 72 px
			// status bar and a 144 px title give 216 px, so the title bar also covers the area
			// under the status bar.
			rlParams.height = ScreenUtil.getStatusBarHeight(this)+ ScreenUtil.dip2px(this, MainActivity.baseTitleHeight); // 设置当前控件布局的高度
			relative1.setLayoutParams(rlParams);
		}
	}
}
