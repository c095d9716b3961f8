/*
 * Preparation step of the Wi-Fi device-adding flow. The user must tick a tip box before Next opens
 * WiFiInputActivity, carrying the doorbell flag and connection mode read from the starting intent.
 * The device illustration and the position of the blinking Wi-Fi overlay depend on whether the
 * device is a doorbell. The activity registers with WiFiAddActivityManager on creation, and the
 * close button, after confirmation, calls that manager's finishActivity.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.bumptech.glide.Glide;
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
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.ScreenUtil;

@EActivity(R.layout.activity_prepare_cfg)
public class PrepareCfgActivity extends BaseActivity {

    @ViewById
    View aaw_title_bar;

    @ViewById(R.id.apc_btn_next)
    Button nextButton;
    @ViewById(R.id.rl_root1)
    ConstraintLayout rl_root;
    @ViewById(R.id.img_connect)
    ImageView connectIcon;

    @ViewById(R.id.apc_iv_check_icon)
    ImageView tipCheckIcon;

    @ViewById(R.id.apc_tv_abnormal_state)
    TextView viewAbnormal;

    @ViewById(R.id.wifi_blink)
    ImageView wifi_blink;

    /**
     * Mirrors the tip box; Next is enabled only while it is true.
     */
    private boolean isCheckTips = false;
    /**
     * 是否为门铃
     */
    private boolean isDoorbell = false;
    /**
     * Static so other screens can read it; true from main until onDestroy.
     */
    public static boolean isInPrepare = false;
    /**
     * Read from the intent, 0 when absent, and passed unchanged to the next screen.
     */
    private int connectMode;

    @AfterViews
    void main(){
        isInPrepare = true;
        // The abnormal-state text is hidden while the doorbell help screen's static flag is set.
        if (DoorbellHelpActivity.isInDoorbellHelp) {
            viewAbnormal.setVisibility(View.GONE);
        } else {
            viewAbnormal.setVisibility(View.VISIBLE);
        }
        InitUI();
        // Starts with the tip unchecked, so Next stays disabled until the box is tapped.
        setViewStatus(false);
    }

    @Click(R.id.apc_btn_next)
    void clickNext(){
        LogUtil.e(true, "connectMode:" + connectMode);
        Intent intent = new Intent();
        intent.putExtra("isDoorbell", isDoorbell);
        intent.putExtra("connectMode", connectMode);
        openAct(intent, WiFiInputActivity.class, true);
    }

    /**
     * 如未成功连接设备，请恢复设备出厂设置
     */
    @Click(R.id.apc_tv_reset)
    void clickRestore(){
        openAct("isDoorbell", Boolean.valueOf(isDoorbell), RestoreSettingsActivity.class, true);
        // Called right after the start so the new screen slides in from the bottom while this one
        // does not animate.
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_no);
    }

    @Click(R.id.apc_ib_back)
    void clickBack(){
        finish();
    }

    @Click(R.id.apc_ib_close)
    void clickClose(){
        DialogUtil.showAskDialogNotitle(mContext, R.string.are_you_sure_stop, R.string.button_ok, R.string.cancel, new DialogUtil.OnClickDialogBtnListenner() {
            @Override
            public void onClickDialogBtn(int which) {
                // Only button code 1 ends the flow; any other code keeps the screen open.
                if (which == 1){
                    WiFiAddActivityManager.finishActivity();
                }
            }
        }, false);
    }

    @Click(R.id.apc_cb_tip)
    void clickCheckBox(){
        // Each tap flips the flag and updates the icon and the Next button to match.
        if (!isCheckTips){
            isCheckTips = true;
            setViewStatus(true);
        } else {
            isCheckTips = false;
            setViewStatus(false);
        }
    }

    /**
     * Needs isDoorbell already read by onCreate. Copies rl_root's constraints and re-anchors
     * wifi_blink's right and top edges to connectIcon with pixel margins: 130 and 20 for a
     * doorbell, 70 and 80 otherwise. It applies them back, then loads the wifi_blink drawable into
     * its view with Glide.
     */
    @UiThread
    void InitUI(){
        ConstraintSet root = new ConstraintSet();
        root.clone(rl_root);
        if (isDoorbell){
            connectIcon.setBackgroundResource(R.drawable.wifi_prepare_doorbell);
            root.connect(wifi_blink.getId(), ConstraintSet.RIGHT, connectIcon.getId(), ConstraintSet.RIGHT, 130);
            root.connect(wifi_blink.getId(), ConstraintSet.TOP, connectIcon.getId(), ConstraintSet.TOP, 20);
        } else {
            connectIcon.setBackgroundResource(R.drawable.wifi_prepare_base);
            root.connect(wifi_blink.getId(), ConstraintSet.RIGHT, connectIcon.getId(), ConstraintSet.RIGHT, 70);
            root.connect(wifi_blink.getId(), ConstraintSet.TOP, connectIcon.getId(), ConstraintSet.TOP, 80);
        }
        root.applyTo(rl_root);
        Glide.with(getBaseContext())
                .load(R.drawable.wifi_blink)
                .into(wifi_blink);
    }

    /**
     * Runs on the UI thread; true shows the checked icon and enables Next, false does the reverse.
     */
    @UiThread
    void setViewStatus(boolean enable){
        if (enable){
            tipCheckIcon.setBackgroundResource(R.drawable.checked);
            nextButton.setEnabled(true);
        } else {
            tipCheckIcon.setBackgroundResource(R.drawable.unchecked);
            nextButton.setEnabled(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps the activity from being listed twice.
        if (!WiFiAddActivityManager.activityList.contains(this)){
            WiFiAddActivityManager.addActivity(this);
        }
        Intent intent = getIntent();
        if (intent != null){
            isDoorbell = intent.getBooleanExtra("isDoorbell", false);
            // isDoorbell defaults to false and connectMode to 0 when the extras are missing.
            connectMode = getIntent().getIntExtra("connectMode", 0);
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is cleared before the parent's teardown runs.
        isInPrepare = false;
        super.onDestroy();
    }

    @Override
    public void initBaseTitle() {
        // Sets the title bar's height to the status bar height plus the shared title height in
        // pixels; skipped when the view is not bound.
        if (aaw_title_bar != null){
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) aaw_title_bar.getLayoutParams();
            layoutParams.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            aaw_title_bar.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setSubClassContext() {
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
}
