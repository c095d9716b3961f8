/*
 * Shows and edits the app's local preferences. When the views are bound, main() reads feature
 * flags from the shared ClientsettingBean to show or hide the PTZ speed, push-mode and auto-detect
 * rows, then reads stored values through SharedXmlUtil to set each checkbox. Each checked-change
 * handler writes back under the same key that main() reads, so keys and defaults must change
 * together on both sides. Clicks open the speed screen, the traffic screen or the system
 * notification settings. Event-bus messages either rerun main() or update the shown speed.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import lanvitia.application.BaseApplication;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.custom.ClientsettingBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;

/**
 * 系统设置页
 */
@EActivity(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {

	@ViewById
	CheckBox cb_nd_cache; // ND缓存开关
	@ViewById
	CheckBox as_cb_time_limit;
	@ViewById
	CheckBox as_cb_detect_enable; // 自动检测界面显示
	@ViewById
	RelativeLayout as_rl_auto_detect; // 自动检测界面显示
	@ViewById
	RelativeLayout as_rl_yuntai_speed_container; // 云台速度
	@ViewById
	TextView as_tv_yun_tai_speed; // 云台速度
	@ViewById
	RelativeLayout as_rl_disturb_container; // 推送方式
	@ViewById(R.id.checkBox_time_playback) //定时回放
	CheckBox checkBox_time_playback; //定时回放
	@ViewById
	CheckBox as_tv_live_filter_switch;
	@ViewById(R.id.rr_base_title)
	RelativeLayout mBaseTitle;
	/**
	 * Copied from BaseApplication in main() and used without a null check, so the application must
	 * set it before this screen binds its views.
	 */
	public ClientsettingBean mCurrentSetting;

	@AfterViews
	void main() {
		mCurrentSetting = BaseApplication.mCurrentSetting;
		if (mCurrentSetting.isNeedPTZ) {
			// 云台速度
			as_rl_yuntai_speed_container.setVisibility(View.VISIBLE);
			// An absent key shows 6. The speed screen reports later changes back through
			// VIEW_MESSAGE_REVOLUTIONS.
			int speed = SharedXmlUtil.getInstance(mContext).read("revolution", 6);
			as_tv_yun_tai_speed.setText("" + speed);
		} else {
			as_rl_yuntai_speed_container.setVisibility(View.GONE);
		}

		// 推送方式
		if (mCurrentSetting.isNeedAlarm) {
			as_rl_disturb_container.setVisibility(View.VISIBLE);
		} else {
			as_rl_disturb_container.setVisibility(View.GONE);
		}
		//时间限制
		if (SharedXmlUtil.getInstance(this).read("timeLimitClose", false)) {
			as_cb_time_limit.setChecked(false);
		} else {
			//不存在或为false
			as_cb_time_limit.setChecked(true);
		}

		// 自动检测界面显示
		if (mCurrentSetting.isNeedAutoDetect) {
			as_rl_auto_detect.setVisibility(View.VISIBLE);
			// A missing key counts as enabled.
			boolean isAutoDetectEnable = SharedXmlUtil.getInstance(mContext).read("isAutoDetectEnable", true);
			as_cb_detect_enable.setChecked(isAutoDetectEnable);
		} else {
			as_rl_auto_detect.setVisibility(View.GONE);
		}

		//定时回放
		boolean timePlayback = SharedXmlUtil.getInstance(mContext).read("timePlayBack", true);
		checkBox_time_playback.setChecked(timePlayback);
		boolean liveFilter = SharedXmlUtil.getInstance(mContext).read("liveFilter", true);
		as_tv_live_filter_switch.setChecked(liveFilter);

		// ND缓存
		int isNDCache = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("isNDCache", 6);
		if (isNDCache == 6) {
			cb_nd_cache.setChecked(true);
		} else {
			cb_nd_cache.setChecked(false);
		}

	}

	@CheckedChange
	void checkBox_time_playback(boolean isChecked) {
		// Checked removes the key instead of writing true, which relies on main()'s default of
		// true. Unchecked stores false explicitly.
		if (isChecked) {
			SharedXmlUtil.getInstance(mContext).delete("timePlayBack");
		} else {
			SharedXmlUtil.getInstance(mContext).write("timePlayBack", false);
		}
	}

	@CheckedChange
	void as_tv_live_filter_switch(boolean isChecked) {
		// Uses the same delete-for-on scheme as the playback handler, under the liveFilter key.
		if (isChecked) {
			SharedXmlUtil.getInstance(mContext).delete("liveFilter");
		} else {
			SharedXmlUtil.getInstance(mContext).write("liveFilter", false);
		}
	}

	@Click(R.id.as_ib_back)
	public void clickBack() {
		finish();
	}

	@Click(R.id.as_rl_yuntai_speed)
	public void clickYunTaiSpeed() {
		openAct(YunTaiSpeedActivity.class, true);
	}

	//时间限制switch
	@CheckedChange(R.id.as_cb_time_limit)
	void checkedTimeLimitSwitch(boolean b) {
		// Stores the negation, so a checked box writes timeLimitClose=false, which matches the
		// inverted read in main().
		SharedXmlUtil.getInstance(this).write("timeLimitClose", !b);
	}

	@Click(R.id.as_rl_disturb)
	public void clickDisturb() {
		// Builds a notification-settings intent whose extras depend on the SDK level. If starting
		// it throws, the catch falls back to the app details screen.
		try {
			Intent intent = new Intent();
			intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
			//这种方案适用于 API 26, 即8.0（含8.0）以上可以用
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
				intent.putExtra("android.intent.extra.CHANNEL_ID", getApplicationInfo().uid);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//这种方案适用于 API21——25，即 5.0——7.1 之间的版本可以使用
				intent.putExtra("app_package", getPackageName());
				intent.putExtra("app_uid", getApplicationInfo().uid);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {//这种方案适用于 API 09以上 的可以用
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				intent.setData(Uri.fromParts("package", getPackageName(), null));
			}
			// For one device model, matched by its exact Build.MODEL string, the intent is
			// switched to the app details screen whatever the SDK level.
			if ("MI 6".equals(Build.MODEL)) {
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", getPackageName(), null);
				intent.setData(uri);
			}
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			// The fallback start has no try of its own, so a failure here propagates out of the
			// click.
			Intent intent = new Intent();
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			intent.setData(Uri.fromParts("package", getPackageName(), null));
			startActivity(intent);
		}
	}

	// 自动检测界面显示
	@CheckedChange(R.id.as_cb_detect_enable)
	void checkedAutoDetect(boolean b) {
		if (b) {
			// Both branches store b, so the stored value always mirrors the checkbox.
			SharedXmlUtil.getInstance(mContext).write("isAutoDetectEnable", true);
		} else {
			SharedXmlUtil.getInstance(mContext).write("isAutoDetectEnable", false);
		}
	}

	// ND缓存开关
	@CheckedChange(R.id.cb_nd_cache)
	void checkNDCache(boolean b) {
		if (b) {
			// Writes the 6/0 pair that main() interprets as on/off.
			SharedXmlUtil.getInstance(mContext).write("isNDCache", 6);
		} else {
			SharedXmlUtil.getInstance(mContext).write("isNDCache", 0);
		}
	}


	@Click(R.id.as_rl_data_statistics)
	public void clickDataStatistics() {
		openAct(TrafficStatisticsActivity.class, true);
	}


	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onEventMainThread(APIMessageBean event) {
	}

	@Override
	public void onEventMainThread(BaseMessageBean event) {

		// REFRESH_LOCAL_CONFIG reruns the whole binding and re-reads every preference. The
		// setChecked calls then fire handlers only for boxes whose state actually changes.
		switch (event.event) {
			case EventConstant.REFRESH_LOCAL_CONFIG:
				main();
				break;
			case EventConstant.VIEW_MESSAGE_REVOLUTIONS:
				// Cast without a check: event.data must be an Integer for this event, or the cast
				// throws.
				int speed = (int) event.data;
				as_tv_yun_tai_speed.setText("" + speed);
				break;
			default:
				break;
		}
	}

	@Override
	public void setSubClassContext() {
		// Supplies the mContext used by most preference reads and writes in this class.
		mContext = this;
	}

	@Override
	public void initBaseTitle() {
		if (mBaseTitle != null) {
			// The cast assumes the title's parent is a LinearLayout. The height is the status-bar
			// height plus baseTitleHeight dp in pixels; for example, a 24 px bar plus 48 dp at
			// density 2 gives 24 + 96 = 120 px.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBaseTitle.getLayoutParams();
			layoutParams.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
			mBaseTitle.setLayoutParams(layoutParams);
		}
	}

}
