/*
 * Screen for one device, named by the deviceID intent extra, that shows its channels in a
 * pull-to-refresh grid and opens its configuration. main reads the id and installs the refresh
 * listener once views are bound. onResume and several bus events call initViewAndData, which
 * reloads the device and its channels from DeviceListManager and ChannelListManager and pushes
 * them to the adapter through refreshUI. A pull-down starts refresh, which logs in or reloads the
 * device through the managers and requests the share record, and schedules stopRefresh to close
 * the spinner about one second later. Bus events also close the screen when the device is unbound
 * or its share is cancelled.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import lanvitia.application.BaseApplication;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.httpdata.HttpDataModel;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.ChannelListManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.InnerUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.TimeFormatUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.view.adapter.SingleDeviceAdapter;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshBase;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshGridView;

/**
 * Single Device
 */
@EActivity(R.layout.activity_single_device)
public class SingleDeviceActivity extends BaseActivity implements EventConstant {

	/**
	 * Device name
	 */
	@ViewById(R.id.asd_tv_title)
	TextView viewDeviceName;

	/**
	 * Empty-state image, shown only while the channel list is empty.
	 */
	@ViewById(R.id.asd_iv_no_channel_tip)
	ImageView asd_iv_no_channel_tip;

	/**
	 * Pulltorefresh gridview
	 */
	@ViewById(R.id.asd_gv_grid)
	PullToRefreshGridView viewGridView;

	/**
	 * Config button
	 */
	@ViewById(R.id.asd_ib_config)
	ImageButton viewConfig;

	/**
	 * Single device adapter
	 */
	private SingleDeviceAdapter singleDeviceAdapter;

	/**
	 * Id from the launch intent; stays null if the intent lacks the extra, and then no device is
	 * loaded.
	 */
	private String deviceID;

	/**
	 * This same list instance is handed to the adapter on first use; initViewAndData refills it in
	 * place rather than replacing it.
	 */
	private List<ChannelInfoBean> channelList = new ArrayList<ChannelInfoBean>();

	/**
	 * Looked up again on every initViewAndData call, so it follows the manager's current data and
	 * becomes null if the manager no longer knows the id.
	 */
	private DeviceInfoBean singleDevice;

	@ViewById(R.id.asd_rl_top_bar)
	RelativeLayout mBaseTitle;

	/**
	 * Back button listener
	 */
	@Click(R.id.asd_ib_back)
	void clickBack() {
		this.finish();
	}

	/**
	 * Config button listener
	 */
	@Click(R.id.asd_ib_config)
	void clickConfig() {
		// Ignores a tap that comes too soon after the previous one, using RealPlayActivity's
		// shared check.
		if (RealPlayActivity.isFastDoubleClick()) {
			return;
		}

		if (null != singleDevice) {
			Intent intent = new Intent();
			intent.putExtra("deviceID", singleDevice.getDeviceID());
			// A device with at least one channel goes to the object chooser; one with no channels
			// goes straight to remote configuration with launch parameters built for it.
			if (ChannelListManager.getInstance().getChannelInfoByDeviceID(singleDevice.getDeviceID()).size() > 0) {
				intent.setClass(mContext, InnerUtil.parse(ConfigObjectChooseActivity.class));
			} else {
				String launchParams = DeviceListManager.getInstance()
						.initWebLaunchParams(singleDevice.getDeviceID(), 0, false);
				intent.putExtra("launchParams", launchParams);
				intent.putExtra("remoteConfigDeviceID", deviceID);
				intent.putExtra("entranceName", "1");
				intent.setClass(mContext, InnerUtil.parse(RemoteConfigActivity.class));
			}

			mContext.startActivity(intent);
		}
	}

	@AfterViews
	void main() {
		// Runs once after views are bound and before onResume, so deviceID is set before the first
		// initViewAndData.
		Intent args = getIntent();
		if (args != null) {
			deviceID = args.getStringExtra("deviceID");
		}
		setOnRefreshListener();
	}

	/**
	 * onResume
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initViewAndData();
	}

	/**
	 * Set onRefreshListener
	 */
	private void setOnRefreshListener() {
		viewGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// refresh is moved to a background thread and stopRefresh is delayed, so the
				// spinner closes after about one second whether or not the background work has
				// finished; later results arrive through bus events.
				refresh();
				stopRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

			}
		});
	}

	/**
	 * Refresh data
	 */
	@Background
	protected void refresh() {
		// The manager can veto the refresh, and then nothing is requested, not even the share
		// record.
		if (!DeviceListManager.getInstance().isExecuteRefresh()) {
			return;
		}
		if (singleDevice != null) {
			if (singleDevice.isShare()) {
				// Devices shared through EZView are handled like owned ones: reload channel
				// details if the login status is 1, otherwise log in, and query device info either
				// way.
				if (singleDevice.isShareFromEZView()) {
					if (singleDevice.getmLoginStatus() == 1) {
						DeviceListManager.getInstance().refreshVideoChlDetailList(singleDevice);
					} else {
						DeviceListManager.getInstance().loginDevice(singleDevice);
					}
					DeviceListManager.getInstance().queryDeviceInfo(singleDevice);
				}else {
					// Other shared devices act through the control device the manager returns for
					// them; without a share limit no device call is made.
					if (singleDevice.getShareLimitBean() != null) {
						DeviceInfoBean beSharedDeviceForShare = DeviceListManager.getInstance()
								.getShareControlDevice(singleDevice);
						if (beSharedDeviceForShare.getmLoginStatus() == 1) {
							DeviceListManager.getInstance().refreshVideoChlDetailList(beSharedDeviceForShare);
						} else {
							DeviceListManager.getInstance().loginDevice(beSharedDeviceForShare);
						}
						DeviceListManager.getInstance().queryDeviceInfo(beSharedDeviceForShare);
					}
				}
			} else {
				if (singleDevice.getmLoginStatus() == 1) {
					DeviceListManager.getInstance().refreshVideoChlDetailList(singleDevice);
				} else {
					DeviceListManager.getInstance().loginDevice(singleDevice);
				}
				DeviceListManager.getInstance().queryDeviceInfo(singleDevice);
			}
			// Requested whenever a device is loaded, on every branch above, including a shared
			// device without a share limit.
			HttpDataModel.getInstance(mContext).getSharedRecord();
		}
	}

	/**
	 * Stop refresh
	 */
	@UiThread(delay = 1000L)
	protected void stopRefresh() {
		// Does nothing if the refresh has already ended.
		if (viewGridView.isRefreshing()) {
			StringBuilder builder = new StringBuilder();
			// The label is the recent_refresh string, a colon and the current time in HH:mm:ss,
			// such as 14:05:09.
			String refreshTime = builder.append(getResources().getString(R.string.recent_refresh)).append(": ")
					.append(TimeFormatUtil.formateTimeDayToString(System.currentTimeMillis(), "HH:mm:ss")).toString();
			viewGridView.getLoadingLayoutProxy().setLastUpdatedLabel(refreshTime);
			ToastUtil.longShow(mContext, R.string.camear_refresh_success);

			viewGridView.onRefreshComplete();
		}
	}

	/**
	 * Init data
	 */
	private void initViewAndData() {
		// With no id or an unknown device, the old title and channel list are kept, but refreshUI
		// still runs.
		if (deviceID != null) {
			singleDevice = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(deviceID);
			if (singleDevice != null) {
				viewDeviceName.setText(singleDevice.getN2());
				// Cleared and refilled in place so the adapter, which holds this list, sees the
				// new channels.
				channelList.clear();
				channelList.addAll(ChannelListManager.getInstance().getChannelInfoByDeviceID(deviceID));
				// Config button visibility follows the global setting and is checked again on each
				// reload.
				if (BaseApplication.mCurrentSetting.isNeedDeviceSetting) {
					viewConfig.setVisibility(View.VISIBLE);
				} else {
					viewConfig.setVisibility(View.GONE);
				}
			}
		}
		refreshUI();
	}

	/**
	 * Refresh UI
	 */
	private void refreshUI() {
		// Creates the adapter only on the first call; later calls pass the refilled list through
		// initData.
		if (singleDeviceAdapter == null) {
			singleDeviceAdapter = new SingleDeviceAdapter(channelList, mContext);
			viewGridView.setAdapter(singleDeviceAdapter);
		} else {
			singleDeviceAdapter.initData(channelList);
		}
		if (channelList.size() > 0) {
			asd_iv_no_channel_tip.setVisibility(View.GONE);
		} else {
			asd_iv_no_channel_tip.setVisibility(View.VISIBLE);
		}
	}

	/* Handle with message are assigned and distributed here */
	@Override
	public void onEventMainThread(BaseMessageBean msg) {
		switch (msg.event) {
		case VIEW_REFRESH_DEVICE_LIST:
			initViewAndData();
			break;
		case VIEW_REFRESH_SHARE_RECORD:
			notifyDataSetChanged();
			break;
		case APIEVENT_CANAEL_QUICK_DEVICE_BIND:
			finish();
			break;
		case SINGLE_DEVICE_CHANNEL_REFRESH_COMPLETE:// Refresh channel list of this device
			// Only completion events whose data equals this screen's device id cause a reload.
			if (deviceID != null && msg.data.equals(deviceID)) {
				initViewAndData();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * notify data changed
	 */
	private void notifyDataSetChanged() {
		if (singleDeviceAdapter != null) {
			singleDeviceAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

	}

	/* Handle with API result are assigned and distributed here */
	@Override
	public void onEventMainThread(APIMessageBean msg) {
		switch (msg.event) {
		// A successful unbind closes this screen whichever device it concerned.
		case APIEVENT_CANAEL_EQUIPMENT_BIND:
			if (msg.success) {
				finish();
			}
			break;
		case APIEVENT_CANCEL_EQUIPMENT_SHARED:
			if (msg.success) {
				// A cancelled share closes the screen only when the event's extraData matches this
				// device id.
				if (null != msg.extraData && msg.extraData.equals(deviceID)) {
					finish();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void setSubClassContext() {

	}

	@Override
	public void initBaseTitle() {
		if (null != mBaseTitle) {
			RelativeLayout.LayoutParams taskBarParams = (RelativeLayout.LayoutParams) mBaseTitle.getLayoutParams();
			// Bar height is the status bar height plus MainActivity.baseTitleHeight passed through
			// ScreenUtil.dip2px; for example a 24 px status bar and a converted value of 100 give
			// 124.
			taskBarParams.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
			mBaseTitle.setLayoutParams(taskBarParams);
		}
	}
}
