/*
 * Shows a reset picture and, when the confirm button is pressed, either closes or goes on to
 * PrepareCfgActivity. The choice depends on the static flags DoorbellHelpActivity.isInDoorbellHelp
 * and PrepareCfgActivity.isInPrepare. The same two flags set, in main(), which icon the back
 * button shows and whether close is visible, and, in finish(), whether the bottom-out animation
 * plays. onCreate reads the isDoorbell extra, which InitUI uses to pick the picture, and adds this
 * activity to WiFiAddActivityManager when it opens the doorbell flow.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uniarch.mobile.phone.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.manager.WiFiAddActivityManager;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.ScreenUtil;

@EActivity(R.layout.activity_restore_settings)
public class RestoreSettingsActivity extends BaseActivity {

	/**
	 * Set from the isDoorbell extra in onCreate; it stays false when the intent or the extra is
	 * missing.
	 */
	private boolean isDoorbell = false;

	@ViewById(R.id.ars_ib_back)
	ImageButton viewBack;

	@ViewById(R.id.ars_ib_close)
	ImageButton viewClose;

	@ViewById(R.id.ars_rl_top_bar)
	RelativeLayout mBaseTitle;

	@ViewById(R.id.wifi_prepare_img)
	ImageView wifi_prepare_img;

	// ========================按钮监听=============
	@Click(R.id.ars_ib_close)
	void clickClose() {
		DialogUtil.showAskDialogNotitle(mContext, R.string.are_you_sure_stop, R.string.button_ok, R.string.cancel,
				new DialogUtil.OnClickDialogBtnListenner() {

					@Override
					public void onClickDialogBtn(int resultCode) {
						// Only resultCode 1 ends the flow through WiFiAddActivityManager; any
						// other result leaves this screen open.
						if (resultCode == 1) {
							WiFiAddActivityManager.finishActivity();
						}
					}
				}, false);

	}

	@Click(R.id.ars_ib_back)
	void clickBack() {
		finish();
	}

	@Click(R.id.ars_btn_restore_ok)
	void clickFactory() {

		// Outcomes: in doorbell help but not yet in prepare, it opens PrepareCfgActivity with
		// isDoorbell=true; in prepare, or outside doorbell help, it just finishes.
		if (DoorbellHelpActivity.isInDoorbellHelp) {
			if (PrepareCfgActivity.isInPrepare) {
				finish();
			} else {
				Intent intent = new Intent();
				intent.putExtra("isDoorbell", true);
				openAct(intent, PrepareCfgActivity.class, true);
			}
		} else {
			finish();
		}

	}

	@Override
	public void finish() {
		super.finish();
		// Plays bottom-out in the same cases where main() shows the close icon; in doorbell help
		// before prepare, the default transition is kept.
		if (DoorbellHelpActivity.isInDoorbellHelp) {
			if (PrepareCfgActivity.isInPrepare) {
				overridePendingTransition(R.anim.anim_no, R.anim.anim_bottom_out);
			}
		} else {
			overridePendingTransition(R.anim.anim_no, R.anim.anim_bottom_out);
		}

	}

	@AfterViews
	void main() {
		// In doorbell help before prepare, this screen is one step in a chain, so back shows a
		// return arrow and a separate close is offered; in every other case back itself acts as
		// close.
		if (DoorbellHelpActivity.isInDoorbellHelp) {
			if (PrepareCfgActivity.isInPrepare) {
				viewBack.setImageResource(R.drawable.close);
				viewClose.setVisibility(View.GONE);
			} else {
				viewBack.setImageResource(R.drawable.return_black);
				viewClose.setVisibility(View.VISIBLE);
			}
		} else {
			viewBack.setImageResource(R.drawable.close);
			viewClose.setVisibility(View.GONE);
		}
		// InitUI reads isDoorbell, which onCreate has already set, so the picture matches the
		// launching intent.
		InitUI();
	}

	@UiThread
	void InitUI() {
		if (isDoorbell) {
			wifi_prepare_img.setBackgroundResource(R.drawable.wifi_reset_doorbell);
		} else {
			wifi_prepare_img.setBackgroundResource(R.drawable.wifi_reset_base);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 配置doorbell时如果prepareCfg不存在,将此activity加载到管理器
		if (DoorbellHelpActivity.isInDoorbellHelp && !PrepareCfgActivity.isInPrepare) {
			// The contains check keeps the same instance from being added to the manager's list
			// twice.
			if (!WiFiAddActivityManager.activityList.contains(this)) {
				WiFiAddActivityManager.addActivity(this);
			}
		}
		Intent intent = getIntent();
		if (intent != null) {
			isDoorbell = intent.getBooleanExtra("isDoorbell", false);
		}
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
	public void initBaseTitle() {
		if (null != mBaseTitle) {
			RelativeLayout.LayoutParams baseTitleParams = (android.widget.RelativeLayout.LayoutParams) mBaseTitle
					.getLayoutParams();
			// Height in pixels is the base title height in dp, converted by ScreenUtil.dip2px,
			// plus the status bar height, so the bar also covers the status bar area.
			baseTitleParams.height = ScreenUtil.dip2px(this, MainActivity.baseTitleHeight 
					) +ScreenUtil.getStatusBarHeight(this);
			mBaseTitle.setLayoutParams(baseTitleParams);
		}
	}

	@Override
	public void setSubClassContext() {
	}

}
