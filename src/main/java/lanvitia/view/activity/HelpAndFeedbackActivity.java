/*
 * Help-and-feedback menu screen whose rows are shown or hidden by feature flags in the
 * application's current setting. main applies the flags once the views are bound, and it also
 * hides each of two dividing lines when every row in that line's group is off. The click handlers
 * open the help, user experience, customer service and device manual screens or play the guide
 * video. The device manual entry is guarded first by a double-click check and then by a network
 * check.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uniarch.mobile.phone.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.util.GuideUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.PublicUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.ToastUtil;

@EActivity(R.layout.activity_help_feedback)
public class HelpAndFeedbackActivity extends BaseActivity {

    @ViewById
    RelativeLayout aa_rl_help;

    @ViewById
    RelativeLayout aa_tv_service;

    @ViewById
    RelativeLayout aa_rl_ue;

    @ViewById
    View aa_v_dividing_line, aa_v_dividing_line2;

    @ViewById
    RelativeLayout aa_rl_videoGuide, aa_rl_device_manual;

    @ViewById(R.id.rr_base_title)
    RelativeLayout mBaseTitle;

    @AfterViews
    void main() {
        if (CustomApplication.getInstance().mCurrentSetting.isNeedHelp)
            aa_rl_help.setVisibility(View.VISIBLE);
        else
            aa_rl_help.setVisibility(View.GONE);

        if (CustomApplication.getInstance().mCurrentSetting.isNeedCustomerService){
            aa_tv_service.setVisibility(View.VISIBLE);
        }
        else {
            aa_tv_service.setVisibility(View.GONE);
        }

        if (CustomApplication.getInstance().mCurrentSetting.isNeedDeviceManual){
            aa_rl_device_manual.setVisibility(View.VISIBLE);
        }
        else {
            aa_rl_device_manual.setVisibility(View.GONE);
        }

        if (CustomApplication.getInstance().mCurrentSetting.isNeedGuideVideo){
            aa_rl_videoGuide.setVisibility(View.VISIBLE);
        }
        else {
            aa_rl_videoGuide.setVisibility(View.GONE);
        }

        if (CustomApplication.getInstance().mCurrentSetting.isNeedUE){
            aa_rl_ue.setVisibility(View.VISIBLE);
        }
        else {
            aa_rl_ue.setVisibility(View.GONE);
        }

        // The first line belongs to the help, device manual and guide video group and is hidden
        // only when all three flags are false; for example, help off, manual off and video on
        // keeps it visible.
        if (!CustomApplication.getInstance().mCurrentSetting.isNeedHelp&&!CustomApplication.getInstance().mCurrentSetting.isNeedDeviceManual&&!CustomApplication.getInstance().mCurrentSetting.isNeedGuideVideo){
            aa_v_dividing_line.setVisibility(View.GONE);
        }else{
            aa_v_dividing_line.setVisibility(View.VISIBLE);
        }

        // The second line belongs to the customer service and user experience rows and is hidden
        // only when both flags are false.
        if (!CustomApplication.getInstance().mCurrentSetting.isNeedCustomerService&&!CustomApplication.getInstance().mCurrentSetting.isNeedUE){
            aa_v_dividing_line2.setVisibility(View.GONE);
        }else{
            aa_v_dividing_line2.setVisibility(View.VISIBLE);
        }
    }

    @Click(R.id.aa_ib_back)
    public void clickBack() {
        finish();
    }

    @Click(R.id.aa_rl_ue)
    public void clickUserExperience() {
        openAct(UserExperienceActivity.class,true);
    }

    @Click(R.id.aa_tv_help)
    public void clickHelp() {
        openAct(HelpActivity.class,true);
    }

    @Click(R.id.aa_tv_service)
    public void clickGuide() {
        openAct(CustomerServiceActivity.class, true);
    }

    @Click(R.id.aa_rl_device_manual)
    void clicDeviceManual() {
        // A tap that comes too soon after the previous one is dropped before the network check or
        // any screen opens.
        if (PublicUtil.isFastDoubleClick()){
            return;
        }
        // Without a connection a short toast is shown instead of opening the manual screen.
        if (!NetworkUtil.isConnect(mContext)){
            ToastUtil.shortShow(mContext, R.string.net_none);
        }else{
            openAct(DeviceManualActivity.class, true);
        }
    }

    private static long lastClickTime;
    /**
     * Returns true when the last accepted click was under 500 ms ago. lastClickTime advances only
     * on accepted clicks, so with clicks at 0, 300 and 600 ms the second is rejected and the
     * third, 600 ms after the first, is accepted. A gap of exactly 0 ms is also accepted, and the
     * static time is shared by every instance.
     */
    public static boolean isFastDoubleClick(){
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Click(R.id.aa_rl_videoGuide)
    void playGuideVideo() {
        GuideUtil.showGuideVideo(this);
    }

    @Override
    public void setSubClassContext() {

    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onEventMainThread(BaseMessageBean baseMessage) {

    }

    @Override
    public void onEventMainThread(APIMessageBean apiMessage) {

    }

    @Override
    public void initBaseTitle() {
        if (mBaseTitle != null) {
            // The cast requires the title bar's parent to be a LinearLayout; the height becomes
            // the status bar height plus the shared title height converted to px.
            LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) mBaseTitle.getLayoutParams();
            localLayoutParams.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(localLayoutParams);
        }
    }
}
