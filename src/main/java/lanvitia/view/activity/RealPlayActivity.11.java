package lanvitia.view.activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.uniarch.mobile.phone.R;
import java.util.List;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import pub.devrel.easypermissions.EasyPermissions;
import lanvitia.model.bean.custom.ImageEnhanceBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.manager.RealPlayChannelManager;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.ImageConfigUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.SearchRecordFileUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.playgrid.view.adapter.DragDropGridAdapter;
import lanvitia.playgrid.view.view.PlayContainView;
import lanvitia.playgrid.view.view.PlayView;
import lanvitia.view.adapter.PresetPositionAdapter;
import lanvitia.view.custom.PTZControlView;
import lanvitia.view.listview.RulerView;

@EActivity(R.layout.activity_realplay_main)
public class RealPlayActivity extends BaseActivity
		implements EasyPermissions.PermissionCallbacks,
		           RulerView.RulerViewListener,
		           SearchRecordFileUtil.RefreshUIListener,
		           PresetPositionAdapter.OnEventListClickListener, PTZControlView.PTZControlViewListener {

	/**
	 * 15 * 1000 = 15000, passed as the auto-dismiss time of the progress dialog shown while an
	 * image setting is sent.
	 */
	private static int IMAGE_PARAM_CONFIG = 15 * 1000;

	/**
	 * These focus fields are static, so every instance of this activity shares the same focused
	 * cell.
	 */
	public static int mFocusIndex = 0;
	public static int mFocusIdInGrid = 0;
	public static int mLastFocusIdInGrid = 0;

	@ViewById
	RulerView apb_RulerView;

	//无法配置图像的提示框是否已显示
	private boolean        unableImageConfigDialogShow = false;
	/**
	 * A zero-length array used only as a monitor. It is static, so pausing, resuming and the
	 * playing check are serialized across all instances.
	 */
	private static final byte[] lock = new byte[0];
	private int imageConfigItemMode;
	//图像配置请求时的ImageEnhanceBean
	private ImageEnhanceBean imageEnhanceModifyBean;
	private float density;

	private ImageEnhanceBean channelImageEnhanceBean;

	private DragDropGridAdapter mAdapter;

	@ViewById(R.id.ar_rl_top_bar)
	RelativeLayout menu_title;

	@ViewById
	TextView vic_tv_rotation_normal;
	@ViewById
	ImageButton vic_ib_rotation_vertical;
	@ViewById
	TextView vic_tv_rotation_vertical;
	@ViewById
	ImageButton vic_ib_rotation_horizontal;
	@ViewById
	TextView vic_tv_rotation_horizontal;
	@ViewById
	ImageButton vic_ib_rotation_180;
	@ViewById
	TextView vic_tv_rotation_180;
	@ViewById
	ImageButton vic_ib_rotation_left_90;
	@ViewById
	TextView vic_tv_rotation_left_90;
	@ViewById
	ImageButton vic_ib_rotation_right_90;
	@ViewById
	TextView vic_tv_rotation_right_90;
	@ViewById
	TextView vic_tv_rotation_normal_land;
	@ViewById
	ImageButton vic_ib_rotation_vertical_land;
	@ViewById
	TextView vic_tv_rotation_vertical_land;
	@ViewById
	ImageButton vic_ib_rotation_horizontal_land;
	@ViewById
	TextView vic_tv_rotation_horizontal_land;
	@ViewById
	ImageButton vic_ib_rotation_180_land;
	@ViewById
	TextView vic_tv_rotation_180_land;
	@ViewById
	ImageButton vic_ib_rotation_left_90_land;
	@ViewById
	TextView vic_tv_rotation_left_90_land;
	@ViewById
	ImageButton vic_ib_rotation_right_90_land;
	@ViewById
	TextView vic_tv_rotation_right_90_land;



	/**
	 * Clears every rotation item first, then selects both the portrait and landscape views for one
	 * mode. Mode 0 has only text views. Values outside 0-5 leave everything cleared. These codes
	 * must match the ones written in clickImageConfigRotationItem.
	 */
	private void imageConfigRotationItemChange(int mode) {
		//画面旋转时根据最新状态更新图像配置画面
		imageConfigRotationItemSelectedDefault();

		switch (mode) {
			case 0:
				vic_tv_rotation_normal.setSelected(true);
				vic_tv_rotation_normal_land.setSelected(true);
				break;
			case 1:
				vic_ib_rotation_vertical.setSelected(true);
				vic_tv_rotation_vertical.setSelected(true);
				vic_ib_rotation_vertical_land.setSelected(true);
				vic_tv_rotation_vertical_land.setSelected(true);
				break;
			case 2:
				vic_ib_rotation_horizontal.setSelected(true);
				vic_tv_rotation_horizontal.setSelected(true);
				vic_ib_rotation_horizontal_land.setSelected(true);
				vic_tv_rotation_horizontal_land.setSelected(true);
				break;
			case 3:
				vic_ib_rotation_180.setSelected(true);
				vic_tv_rotation_180.setSelected(true);
				vic_ib_rotation_180_land.setSelected(true);
				vic_tv_rotation_180_land.setSelected(true);
				break;
			case 4:
				vic_ib_rotation_right_90.setSelected(true);
				vic_tv_rotation_right_90.setSelected(true);
				vic_ib_rotation_right_90_land.setSelected(true);
				vic_tv_rotation_right_90_land.setSelected(true);
				break;
			case 5:
				vic_ib_rotation_left_90.setSelected(true);
				vic_tv_rotation_left_90.setSelected(true);
				vic_ib_rotation_left_90_land.setSelected(true);
				vic_tv_rotation_left_90_land.setSelected(true);
				break;
			default:
				break;
		}

	}


	/**
	 * Every portrait and landscape icon or label of one item maps to the same item code, 1 to 7.
	 */
	@Click({R.id.vic_ib_brightness, R.id.vic_ib_brightness_land, R.id.vic_tv_brightness,
			R.id.vic_tv_brightness_land,R.id.vic_ib_saturation, R.id.vic_ib_saturation_land, R.id.vic_tv_saturation,
			R.id.vic_tv_saturation_land,R.id.vic_ib_contrast, R.id.vic_ib_contrast_land, R.id.vic_tv_contrast,
			R.id.vic_tv_contrast_land,R.id.vic_ib_sharpness, R.id.vic_ib_sharpness_land, R.id.vic_tv_sharpness,
			R.id.vic_tv_sharpness_land,R.id.vic_ib_2d_nr, R.id.vic_ib_2d_nr_land, R.id.vic_tv_2d_nr, R.id.vic_tv_2d_nr_land,
			R.id.vic_ib_3d_nr, R.id.vic_ib_3d_nr_land, R.id.vic_tv_3d_nr, R.id.vic_tv_3d_nr_land,R.id.vic_ib_rotation,
			R.id.vic_ib_rotation_land,R.id.vic_tv_rotation, R.id.vic_tv_rotation_land})
	void clickImageConfigItem(View view) {
		if (isFastDoubleClick()) {
			return;
		}

		switch (view.getId()) {
			case R.id.vic_ib_brightness:
			case R.id.vic_ib_brightness_land:
			case R.id.vic_tv_brightness:
			case R.id.vic_tv_brightness_land:
				imageConfigItemChange(1);
				break;
			case R.id.vic_ib_saturation:
			case R.id.vic_ib_saturation_land:
			case R.id.vic_tv_saturation:
			case R.id.vic_tv_saturation_land:
				imageConfigItemChange(2);
				break;
			case R.id.vic_ib_contrast:
			case R.id.vic_ib_contrast_land:
			case R.id.vic_tv_contrast:
			case R.id.vic_tv_contrast_land:
				imageConfigItemChange(3);
				break;
			case R.id.vic_ib_sharpness:
			case R.id.vic_ib_sharpness_land:
			case R.id.vic_tv_sharpness:
			case R.id.vic_tv_sharpness_land:
				imageConfigItemChange(4);
				break;
			case R.id.vic_ib_2d_nr:
			case R.id.vic_ib_2d_nr_land:
			case R.id.vic_tv_2d_nr:
			case R.id.vic_tv_2d_nr_land:
				imageConfigItemChange(5);
				break;
			case R.id.vic_ib_3d_nr:
			case R.id.vic_ib_3d_nr_land:
			case R.id.vic_tv_3d_nr:
			case R.id.vic_tv_3d_nr_land:
				imageConfigItemChange(6);
				break;
			case R.id.vic_ib_rotation:
			case R.id.vic_ib_rotation_land:
			case R.id.vic_tv_rotation:
			case R.id.vic_tv_rotation_land:
				imageConfigItemChange(7);
				break;
			default:
				break;
		}
	}

	@Click({R.id.vic_tv_rotation_normal,
			R.id.vic_tv_rotation_normal_land, R.id.vic_ib_rotation_vertical,
			R.id.vic_ib_rotation_vertical_land, R.id.vic_tv_rotation_vertical,
			R.id.vic_tv_rotation_vertical_land, R.id.vic_ib_rotation_horizontal,
			R.id.vic_ib_rotation_horizontal_land, R.id.vic_tv_rotation_horizontal,
			R.id.vic_tv_rotation_horizontal_land, R.id.vic_ib_rotation_180,
			R.id.vic_ib_rotation_180_land, R.id.vic_tv_rotation_180, R.id.vic_tv_rotation_180_land,
			R.id.vic_ib_rotation_left_90, R.id.vic_ib_rotation_left_90_land,
			R.id.vic_tv_rotation_left_90, R.id.vic_tv_rotation_left_90_land,
			R.id.vic_ib_rotation_right_90, R.id.vic_ib_rotation_right_90_land,
			R.id.vic_tv_rotation_right_90, R.id.vic_tv_rotation_right_90_land})
	void clickImageConfigRotationItem(View view) {
		if (isFastDoubleClick()) {
			return;
		}

		PlayView playView = getFocusView();
		// A setting can only be sent for a focused view that exists, is not deleted and has a
		// player.
		if ((null == playView) || playView.isDelete() || (null == playView.mPlayer)) {
			return;
		}

		ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();
		if (null == channelInfoBean) {
			return;
		}

		final DeviceInfoBean deviceInfo = channelInfoBean.getDeviceInfoBean();
		if (null == deviceInfo) {
			return;
		}

		if (!NetworkUtil.isConnect(this)) {
			ToastUtil.longShow(this, R.string.network_disconnect);
			return;
		}

		// A visible loading view means the channel is not playing. A dialog is shown instead of
		// sending the setting.
		if (playView.getmPlayContainView() != null && playView.getmPlayContainView()._LoaddingView
				.getVisibility() == View.VISIBLE) {
			showUnableToConfigImageDialog();
			return;
		}

		switch (view.getId()) {
			case R.id.vic_tv_rotation_normal:
			case R.id.vic_tv_rotation_normal_land:
				imageEnhanceModifyBean.setImageRotation(0);
				break;
			case R.id.vic_ib_rotation_vertical:
			case R.id.vic_ib_rotation_vertical_land:
			case R.id.vic_tv_rotation_vertical:
			case R.id.vic_tv_rotation_vertical_land:
				imageEnhanceModifyBean.setImageRotation(1);
				break;
			case R.id.vic_ib_rotation_horizontal:
			case R.id.vic_ib_rotation_horizontal_land:
			case R.id.vic_tv_rotation_horizontal:
			case R.id.vic_tv_rotation_horizontal_land:
				imageEnhanceModifyBean.setImageRotation(2);
				break;
			case R.id.vic_ib_rotation_180:
			case R.id.vic_ib_rotation_180_land:
			case R.id.vic_tv_rotation_180:
			case R.id.vic_tv_rotation_180_land:
				imageEnhanceModifyBean.setImageRotation(3);
				break;
			case R.id.vic_ib_rotation_left_90:
			case R.id.vic_ib_rotation_left_90_land:
			case R.id.vic_tv_rotation_left_90:
			case R.id.vic_tv_rotation_left_90_land:
				// Left 90 is code 5 and right 90 is code 4, the reverse of the button order. This
				// matches cases 4 and 5 in imageConfigRotationItemChange.
				imageEnhanceModifyBean.setImageRotation(5);
				break;
			case R.id.vic_ib_rotation_right_90:
			case R.id.vic_ib_rotation_right_90_land:
			case R.id.vic_tv_rotation_right_90:
			case R.id.vic_tv_rotation_right_90_land:
				imageEnhanceModifyBean.setImageRotation(4);
				break;
			default:
				break;
		}

		// The progress dialog is shown before the request, so it covers the whole call.
		DialogUtil.showVoiceTalkProgressDialogAutoDismiss(RealPlayActivity.this, IMAGE_PARAM_CONFIG, new
				Handler(), null);
		//设备图像配置接口调用
		ImageConfigUtil.getInstance().setImageConfigInfoEx(deviceInfo, channelInfoBean, imageEnhanceModifyBean);
	}

	@Click({R.id.vic_ib_reset, R.id.vic_ib_reset_land})
	void clickImageConfigReset(){
		if (isFastDoubleClick()) {
			return;
		}

		PlayView playView = getFocusView();
		if ((null == playView) || playView.isDelete() || (null == playView.mPlayer)) {
			return;
		}

		final ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();
		if (null == channelInfoBean) {
			return;
		}

		final DeviceInfoBean deviceInfo = channelInfoBean.getDeviceInfoBean();
		if (null == deviceInfo) {
			return;
		}

		if (!NetworkUtil.isConnect(this)) {
			ToastUtil.longShow(this, R.string.network_disconnect);
			return;
		}

		if (playView.getmPlayContainView() != null && playView.getmPlayContainView()._LoaddingView
				.getVisibility() == View.VISIBLE) {
			showUnableToConfigImageDialog();
			return;
		}

		DialogUtil.OnClickDialogBtnListenner onClickDialogBtnListenner = new DialogUtil
				.OnClickDialogBtnListenner() {
			@Override
			public void onClickDialogBtn(int index) {
				// Only index 1 applies the reset. Any other index leaves the modify bean as it
				// was.
				if (index == 1) {
					// A reset writes 128 to all six values and rotation 0, which is the "normal"
					// item.
					imageEnhanceModifyBean.setBrightness(128);
					imageEnhanceModifyBean.setSaturation(128);
					imageEnhanceModifyBean.setContrast(128);
					imageEnhanceModifyBean.setSharpness(128);
					imageEnhanceModifyBean.setUdw2DNoiseReduce(128);
					imageEnhanceModifyBean.setUdw3DNoiseReduce(128);
					imageEnhanceModifyBean.setImageRotation(0);

					DialogUtil.showVoiceTalkProgressDialogAutoDismiss(mContext, IMAGE_PARAM_CONFIG, new
							Handler(), null);
					ImageConfigUtil.getInstance().setImageConfigInfoEx(deviceInfo, channelInfoBean,
							imageEnhanceModifyBean);
				}
			}
		};

		DialogUtil.showAskDialogDeleteAlarm(this, R.string.image_config_reset_tip, R.string.file_confirm, R
				.string.confirm_delete_no, onClickDialogBtnListenner, false, MainActivity.density);
	}

	@Click({2131298562, 2131298563})
	void clickImageConfigQuit(){
		if (isFastDoubleClick()) {
			return;
		}
		quiteImageConfigMode();
	}

	private void showUnableToConfigImageDialog() {
		// The flag keeps the dialog from stacking. While it stays true, later calls show nothing.
		if (!unableImageConfigDialogShow) {
			unableImageConfigDialogShow = true;
			DialogUtil.OnClickDialogBtnListenner listenner = new DialogUtil.OnClickDialogBtnListenner() {
				@Override
				public void onClickDialogBtn(int which) {
					if (which == 1) {
						quiteImageConfigMode();
					}
				}
			};
			DialogUtil.showConfirmDialog(this, R.string.image_config_no_play_tip, R.string.file_confirm, listenner,
					false);
		}
	}


	private void imageConfigResultShow(boolean isSucess) {
		if (!isSucess) {
			Gson gson = new Gson();
			// On failure the modify bean becomes a deep copy of the confirmed bean, made by a Gson
			// round trip. A plain assignment would alias the two, and later edits would then
			// change the confirmed values too.
			imageEnhanceModifyBean = gson.fromJson(gson.toJson(channelImageEnhanceBean), ImageEnhanceBean.class);
			ToastUtil.shortShow(this, R.string.image_config_set_fail);
		} else {
			// On success the values are copied field by field, so the confirmed bean and the
			// modify bean stay separate objects.
			channelImageEnhanceBean.setBrightness(imageEnhanceModifyBean.getBrightness());
			channelImageEnhanceBean.setSaturation(imageEnhanceModifyBean.getSaturation());
			channelImageEnhanceBean.setContrast(imageEnhanceModifyBean.getContrast());
			channelImageEnhanceBean.setSharpness(imageEnhanceModifyBean.getSharpness());
			channelImageEnhanceBean.setUdw2DNoiseReduce(imageEnhanceModifyBean.getUdw2DNoiseReduce());
			channelImageEnhanceBean.setUdw3DNoiseReduce(imageEnhanceModifyBean.getUdw3DNoiseReduce());
			channelImageEnhanceBean.setImageRotation(imageEnhanceModifyBean.getImageRotation());
			ToastUtil.shortShow(this, R.string.image_config_set_success);
		}

		// Redraws the open item with either the restored or the confirmed values.
		imageConfigItemChange(imageConfigItemMode);
	}

	/**
	 * 是否有正在播放的窗口
	 */
	private boolean hasChannelPlaying() {
		synchronized (lock) {
			List<PlayContainView> containViews = mAdapter.getPlayContainViews();
			if (containViews.size() > 0) {
				for (int i = 0; i < containViews.size(); i++) {
					PlayView playView = containViews.get(i).getPlayView();
					// A view counts as playing only when its loading view is GONE. INVISIBLE
					// counts as not playing.
					if (playView != null && !playView.isDelete() && playView.getmPlayContainView()._LoaddingView
							.getVisibility() == View.GONE) {
						return true;
					}
				}
				return false;
			} else {
				return false;
			}
		}
	}

	@Background
	void allPlayRecover() {
		synchronized (lock) {
			List<PlayContainView> containViews = mAdapter.getPlayContainViews();
			// Loading views are shown for every cell before any view is resumed.
			showLoadingViews(containViews);
			for (int i = 0; i < containViews.size(); i++) {
				PlayContainView playContainView = containViews.get(i);
				PlayView playView = playContainView.getPlayView();
				if (playView != null && !playView.isDelete() && playView.getmChannelInfoBean() != null) {
					playView.onResume();
					//check real-play permission before resuming
					if (RealPlayChannelManager.getInstance().playViewHasRealPlayPermission(playView)) {
						playView.onRealPlayResumeView(playContainView._LoaddingView);
					} else {
						showNoPermissionUI(playContainView);
					}
					// Ruler times are divided by 1000L with integer division, for example 90500
					// becomes 90.
					searchRecordFile(playView, apb_RulerView.mCurrentMiSeconds / 1000L, apb_RulerView.mLeftMiSeconds /
							1000L, apb_RulerView.mRightMiSeconds / 1000L, false);
					refreshToolBar(playView);
				}

			}
		}
	}

	@Background
	void allPlayPause() {
		synchronized (lock) {
			List<PlayContainView> containViews = mAdapter.getPlayContainViews();
			if (containViews.size() > 0) {
				for (int i = 0; i < containViews.size(); i++) {
					PlayContainView playContainView = containViews.get(i);
					PlayView playView = playContainView.getPlayView();
					// Only views that are currently playing, with their loading view GONE, are
					// switched to the timeout-pause state.
					if (playView != null && !playView.isDelete() && playView.getmChannelInfoBean() != null &&
							playView.getmPlayContainView()._LoaddingView.getVisibility() == View.GONE) {
						// A view already marked as paused is unmarked and its loading view hidden
						// first, so the showLoadingView call below starts from a clean state.
						if (playView.getmChannelInfoBean().isRealplayPause()) {
							playView.getmChannelInfoBean().setRealplayPause(false);
							playContainView.hideLoadingView();
						}
						//显示加载界面
						playContainView.showLoadingView(true);
						// 更改字符串为超时暂停
						playContainView.showTimeLimitLoadingText(getResources().getString(R.string.time_limit_pause));
						//显示超时暂停控件
						playContainView.showTimeoutPauseView();
						refreshToolBar(playView);
					}
				}
			}
		}
	}

	/**
	 * 当前选中的窗口是否空
	 */
	private boolean isFocusOnEmptyWindow() {
		// A window counts as empty when there is no focused view, it has no container, or the
		// container's view is missing or deleted.
		PlayView playView = getFocusView();

		if (null == playView) {
			return true;
		} else {
			PlayContainView playContainView = playView.getmPlayContainView();
			if (null == playContainView || null == playContainView.getPlayView() || playContainView.getPlayView()
					.isDelete()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Looks up the cell by mFocusIndex. Returns null when there is no adapter or no container at
	 * that index.
	 */
	PlayView getFocusViewByStream() {
		if (mAdapter != null) {
			final PlayContainView playContainView = mAdapter.getPlayContainViewByIndex
					(mFocusIndex);
			if (playContainView != null) {
				PlayView playView = playContainView.getPlayView();
				return playView;
			}
		}
		return null;
	}

	private void showLoadingWhenNoNetWork() {
		List<PlayContainView> containViews = mAdapter.getPlayContainViews();
		for (int i = 0; i < containViews.size(); i++) {
			PlayContainView playContainView = containViews.get(i);
			PlayView playView = playContainView.getPlayView();

			// Only live views holding channel info get the disconnect text and the camera name.
			if (playView != null && !playView.isDelete() && playView.getmChannelInfoBean() != null) {
				playContainView.showLoadingView(true);
				playContainView.showLoadingText(getResources().getString(R.string.network_disconnect));
				playContainView.setChannelCameraName(playView.getmChannelInfoBean().getVideoChlDetailInfoBean()
						.getSzChlName());
			}
		}
	}

	/**
	 * deviceID must not be null. The loop stops at the first live view whose device matches.
	 */
	private boolean isDeviceInCurrentPage(String deviceID) {
		boolean isInCurrentPage = false;
		List<PlayContainView> containViews = mAdapter.getPlayContainViews();
		for (int i = 0; i < containViews.size(); i++) {
			PlayContainView playContainView = containViews.get(i);
			PlayView playView = playContainView.getPlayView();

			if (playView != null && !playView.isDelete()) {
				if (deviceID.equals(playView.getmChannelInfoBean().getDeviceID())) {
					isInCurrentPage = true;
					break;
				}
			}
		}
		return isInCurrentPage;
	}

	/**
	 * Runs off the UI thread after a 50 ms delay.
	 */
	@Background(delay = 50)
	void startPausePlayViewsExceptCurrentPage(String deviceID, boolean isPlay) {
		startPlayViewsByDeviceID(deviceID, isPlay);
	}

	private void switchToolBar() {
		// Moving focus to another cell always opens the toolbar. Tapping the same cell toggles it,
		// based on whether the top bar is visible.
		if (mLastFocusIdInGrid != mFocusIdInGrid) {
			openToolBar();
		} else {
			if (menu_title.getVisibility() == View.VISIBLE) {
				closeToolBar(false);
			} else {
				openToolBar();
			}
		}
	}
}
