/*
 * Shows a swipeable pager of pictures from the album screen, opening on the picture whose
 * timestamp matches the one passed in the intent. initData picks the list, finds the start index
 * and wires the pager and adapter. onPageSelected keeps Index and the date title in step with the
 * visible page, and share, export and delete all act on mPicFielBeans.get(Index). Tapping a page
 * toggles between full screen and the chrome for the current orientation, and rotation swaps the
 * landscape tool frames for the portrait title and bottom bar. Export first checks storage
 * permission and resumes through the EasyPermissions callbacks.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.uniarch.mobile.phone.R;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import pub.devrel.easypermissions.EasyPermissions;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.database.FileBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.util.DateUtil;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.FileManagementUtil;
import lanvitia.operation.util.PermissionUtils;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.ShareUtil;
import lanvitia.view.adapter.PictureActivityAdapter;
import lanvitia.view.custom.PicViewPage;
import lanvitia.view.fragment.AlbumFragment;

@EActivity(R.layout.activity_pictures)
public class PictureActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		PictureActivityAdapter.OnPagerClickListner, EasyPermissions.PermissionCallbacks {

	@ViewById(io.dcloud.base.R.id.pager)
	public PicViewPage mDirectionalViewPager;
	@ViewById(R.id.main_title)
	TextView tv_title;
	@ViewById(R.id.main_title_time)
	TextView tv_title_time;
	@ViewById(R.id.aap_fl_return)
	FrameLayout aap_fl_return;
	@ViewById(R.id.aap_fl_landtool2)
	FrameLayout aap_fl_landtool2;
	@ViewById(R.id.aap_fl_landtool)
	FrameLayout aap_fl_landtool;
	@ViewById(R.id.relative1)
	RelativeLayout relative1;
	@ViewById(R.id.plugin_video_player_bottom_layout)
	LinearLayout bottomBar;

	/**
	 * Shared list reference taken from AlbumFragment or AlbumActivity and also handed to the
	 * adapter; every action reads the current picture from it by Index.
	 */
	private List<FileBean> mPicFielBeans;
	private PictureActivityAdapter mAdapter;
	/**
	 * Pager position of the picture on screen. initData, onPageSelected and the delete handler set
	 * it, and share, export, delete and setTitle use it as the list index.
	 */
	private int Index;
	/**
	 * True while the chrome is hidden for full screen. It is static, so every instance shares it;
	 * initData resets it to false on each setup.
	 */
	static boolean hasGone = false;
	/**
	 * Cached screen size in pixels, filled at the end of initData and refreshed in
	 * onConfigurationChanged; a width greater than the height selects the landscape layout.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
	/**
	 * Picture the caller asked to open; only its time is used, to find the start index.
	 */
	private FileBean managerBean;
	
	/**
	 * Request code for the storage permission asked for before export; it is the only request this
	 * class issues.
	 */
	private static final int RC_STORAGE_PIC_EXPORT_PERM = 108;

	@Override
	public void setSubClassContext() {
	}

	@Override
	public void initBaseTitle() {
		// Sets the title area's height to the status bar height plus the shared title height in
		// pixels, so the title sits below the status bar; skipped when the view is not bound.
		if (relative1 != null){
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relative1.getLayoutParams();
			layoutParams.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
			relative1.setLayoutParams(layoutParams);
		}
	}

	@Click({R.id.apPictureBack,R.id.aap_fl_return})
	void clickBack(){
		finish();
	}

	@Click({R.id.apPictureDelete, R.id.aap_cb_land_delete})
	void clickPictureDelete(){
		deleteFile();
	}


	@Click({R.id.apPictureShare, R.id.aap_cb_land_share})
	void clickPictureShare(){
		// Shares the file at the current picture's path, with an empty string as the second
		// argument.
		ShareUtil.shareSingle(mContext, "", mPicFielBeans.get(Index).getPath());
	}

	@Click({R.id.apPictureOut, R.id.aap_cb_land_download})
	void clickPictureOut(){
		// With permission the confirm dialog opens at once; otherwise the request goes out and
		// onPermissionsGranted opens the same dialog once permission is granted.
		if (PermissionUtils.hasStoragePermission(this)){
			showOutPutDialog();
		} else {
			PermissionUtils.requestStoragePermission(this, RC_STORAGE_PIC_EXPORT_PERM);
		}
	}

	private void showOutPutDialog(){
		DialogUtil.showAskDialog(mContext,
				R.string.file_export, R.string.file_export_confirm, R.string.file_confirm, R.string.file_cancel,
				new DialogUtil.OnClickDialogBtnListenner() {
					@Override
					public void onClickDialogBtn(int which) {
						// Only button code 1 exports the current picture; any other code closes
						// the dialog without action.
						if (which == 1) {
							FileManagementUtil.getInstance(mContext).exportFile(mPicFielBeans.get(Index));
						}
					}
				}, true);
	}

	private void deleteFile() {
		DialogUtil.showAskDialog(mContext, R.string.file_delete, R.string.file_delete_sure, R.string.file_confirm,
				R.string.file_cancel, new DialogUtil.OnClickDialogBtnListenner() {
					@Override
					public void onClickDialogBtn(int which) {
						if (which == 1) {
							//调用适配器当中的删除文件
							mAdapter.deleteItem(Index);
							post(new BaseMessageBean(EventConstant.VIEW_UPDATE_FILEMANAGER_PIC_FRAGMENT, null));
							// The count after removal decides where the pager goes. With none left
							// the screen closes. If the deleted picture was last, for example
							// Index 2 of 3, the count becomes 2, so the pager moves back to 1 and
							// onPageSelected retitles it. Otherwise the same index now holds the
							// following picture.
							int count = mAdapter.getCount();
							if (count == 0){
								finish();
							} else {
								if (Index == count) {
									mDirectionalViewPager.setCurrentItem(Index - 1);
								} else {
									mDirectionalViewPager.setCurrentItem(Index);
									// The pager stays on the same index, so no page change sets the title.
									setTitle();
								}
							}
							// Refreshes the pager so its pages match the adapter's new count.
							mAdapter.notifyDataSetChanged();
						}
					}
				}, false);
	}

	@AfterViews
	void main(){
		// initData must run first: it sets the screen size that the orientation check below reads.
		initData();
		if (screenHeight < screenWidth){
			//横屏
			initLandUI();
		} else {
			initPortUI();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Lets the window draw its own system bar backgrounds; the flag is added on every start.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	}

	@Override  
    protected void onResume() {  
        super.onResume();
    }

	public void initData(){
		hasGone = false;
		Intent intent = getIntent();
		managerBean = (FileBean) intent.getSerializableExtra("FileManagerBean");
		// True selects the album fragment's static list; false selects the album activity's.
		boolean UseForAlbumFragment =  intent.getExtras().getBoolean("usedForAlbumFragment");
		if (UseForAlbumFragment){
			mPicFielBeans = AlbumFragment.getmPicBeans();
		} else {
			mPicFielBeans = AlbumActivity.getmPicBeans();
		}
		//定位当前图片的下标
		for (int i = 0; i < mPicFielBeans.size(); i++){
			// Matches by timestamp. With several equal times the last match wins, and with no
			// match Index keeps its previous value, which is 0 on first setup.
			if (mPicFielBeans.get(i).getTime() == managerBean.getTime()){
				Index = i;
			}
		}
		// The title comes from the search result here, because setCurrentItem below may not report
		// a page change, for example when Index is 0.
		setTitle();
		mAdapter = new PictureActivityAdapter(this, getSupportFragmentManager(), mPicFielBeans);
		mDirectionalViewPager.setAdapter(mAdapter);
		mDirectionalViewPager.setOnPageChangeListener(this);
		mDirectionalViewPager.setCurrentItem(Index);
		mAdapter.setOnPagerClickListner(this);
		// Measured here so that main's orientation check, which runs next, sees current values.
		screenWidth = ScreenUtil.getScreenWidth(this);
		screenHeight = ScreenUtil.getScreenHeight(this);
	}

	/**
	 * Splits the current picture's time into a yyyy/MM/dd date for the main title and HH:mm for
	 * the second title line. The second line is optional in the layout.
	 */
	private void setTitle(){
		long time = mPicFielBeans.get(Index).getTime();
		String date = DateUtil.getStringByFormat(time, "yyyy/MM/dd");
		String title_time = DateUtil.getStringByFormat(time, "HH:mm");
		tv_title.setText(date);
		if (tv_title_time != null){
			tv_title_time.setVisibility(View.VISIBLE);
			tv_title_time.setText(title_time);
		}
	}

	private void onPagerClick(){
		// Each tap flips between full screen and the normal chrome.
		if (hasGone){
			showTitleAndBar();
		} else {
			hideTitleAndBar();
		}
	}
	
	@Override
	public void onPagerClick(ViewGroup container, int position) {
		onPagerClick();
	}

	/**
	 * The hasGone guard makes repeated calls do nothing. When it passes, the window enters full
	 * screen and the chrome views of both layouts are hidden.
	 */
	private void hideTitleAndBar() {
		if (hasGone) {
			return;
		}
		hasGone = true;
		ScreenUtil.setFullScreen(this);
		aap_fl_return.setVisibility(View.GONE);
		aap_fl_landtool.setVisibility(View.GONE);
		aap_fl_landtool2.setVisibility(View.GONE);
		bottomBar.setVisibility(View.GONE);
		relative1.setVisibility(View.GONE);
	}

	private void showTitleAndBar() {
		if (!hasGone) {
			return;
		}
		hasGone = false;
		ScreenUtil.clearFullScreen(this);
		// Restores the chrome for the orientation given by the cached size, not a fresh
		// measurement.
		if (screenWidth > screenHeight){
			//横屏
			initLandUI();
		} else {
			initPortUI();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Remeasures through the application context after rotation and applies the matching
		// layout; hasGone is left unchanged.
		screenWidth = ScreenUtil.getScreenWidth(CustomApplication.getInstance());
		screenHeight = ScreenUtil.getScreenHeight(CustomApplication.getInstance());
		if (screenWidth > screenHeight){
			//横屏
			initLandUI();
		} else {
			initPortUI();
		}
	}

	/**
	 * Landscape shows the return button and both tool frames and hides the portrait title and
	 * bottom bar; initPortUI does the exact inverse.
	 */
	void initLandUI(){
		aap_fl_return.setVisibility(View.VISIBLE);
		aap_fl_landtool.setVisibility(View.VISIBLE);
		aap_fl_landtool2.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.GONE);
		relative1.setVisibility(View.GONE);
	}

	void initPortUI(){
		aap_fl_return.setVisibility(View.GONE);
		aap_fl_landtool.setVisibility(View.GONE);
		aap_fl_landtool2.setVisibility(View.GONE);
		bottomBar.setVisibility(View.VISIBLE);
		relative1.setVisibility(View.VISIBLE);
	}


	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps Index in step with swipes and with moves made in code, so the actions and the
		// title use the visible picture.
		Index = position;
		setTitle();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onEventMainThread(BaseMessageBean event) {
	}

	@Override
	public void onEventMainThread(APIMessageBean event) {
	}

	@Override
	public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
		// Resumes the export by showing the confirm dialog; the request code is not checked.
		showOutPutDialog();
	}

	@Override
	public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
		// 用户拒绝了请求，提示进入设置授权
		PermissionUtils.showSettingDialog(this,
				getString(R.string.permission_storage));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the result to EasyPermissions, which calls onPermissionsGranted or
		// onPermissionsDenied on this activity.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}
}
