/*
 * Shows the about screen: a version label plus update-check, privacy-policy, service-agreement and
 * open-source-license rows, whose visibility follows the mCurrentSetting flags. main() runs once
 * the views are bound and sets the state of each row. The click handlers then do one of three
 * things: open another activity through openAct, show a toast when the device is offline, or start
 * a version check through HttpDataModel. A single static timer in isFastDoubleClick throttles the
 * update, privacy and agreement handlers, so a tap on one can swallow a tap on another within 500
 * ms.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import lanvitia.application.BaseApplication;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.httpdata.HttpDataModel;
import lanvitia.operation.util.LanguageUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.ToastUtil;

@EActivity(R.layout.activity_about)
public class AboutActivity extends BaseActivity {
    @ViewById
    TextView aa_tv_version_num;
    @ViewById
    ImageView aa_iv_point;
    @ViewById
    TextView aa_rl_update_msg;
    @ViewById(R.id.aa_rl_licenses)
    RelativeLayout aa_rl_licenses;
    @ViewById
    RelativeLayout aa_rl_update_check;
    @ViewById(R.id.rr_base_title)
    RelativeLayout mBaseTitle;
    @ViewById
    RelativeLayout aa_rl_privacy_policy;//隐私政策
    @ViewById
    RelativeLayout aa_rl_service_agreement;//服务协议
    @ViewById
    View aa_v_dividing_line;
    private static long lastClickTime;//设置双击时间


    /**
     * Makes the title bar taller by the status-bar height so its content sits below the status
     * bar. The bar height is the status-bar pixels plus baseTitleHeight dp converted to pixels.
     * The cast requires the title's parent to be a LinearLayout.
     */
    @Override
    public void initBaseTitle() {
        if (mBaseTitle != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBaseTitle.getLayoutParams();
            int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
            params.height = statusBarHeight + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(params);
        }
    }

    @AfterViews
    void main() {

        try {
            String apkVersion = getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            // The label combines the installed versionName with a fixed build suffix. If the
            // package lookup throws, the label keeps whatever text the layout gave it.
            aa_tv_version_num.setText(getString(R.string.about_version_code)+" "+apkVersion + " (Build20220121)");
            // This replaces the text set just above, including the about_version_code prefix. For
            // example, versionName "2.1" with setBuildTime "X" gives "2.1(BuildX)".
            if (BaseApplication.mCurrentSetting.isNeedBuildTime) {
                aa_tv_version_num.setText(apkVersion + "(Build" + BaseApplication.mCurrentSetting.setBuildTime + ")");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //根据功能配置判断隐私政策的显隐
        if (BaseApplication.mCurrentSetting.isNeedPrivacyPolicy) {
            aa_rl_privacy_policy.setVisibility(View.VISIBLE);
        } else {
            aa_rl_privacy_policy.setVisibility(View.GONE);
        }
        //根据功能配置判断服务协议的显隐
        if (CustomApplication.getInstance().mCurrentSetting.isNeedServiceAgreement) {
            aa_rl_service_agreement.setVisibility(View.VISIBLE);
        } else {
            aa_rl_service_agreement.setVisibility(View.GONE);
        }
        //根据功能配置判断开放源代码的显隐
        if (CustomApplication.getInstance().mCurrentSetting.isNeedOpenSourceLicenses) {
            //判断当前语言是否是中文
            if (LanguageUtil.isSimplifiedChinese(this)) {
                // The licenses row is hidden for Simplified Chinese even when its flag is on, and
                // shown for every other language.
                aa_rl_licenses.setVisibility(View.GONE);
            } else {
                aa_rl_licenses.setVisibility(View.VISIBLE);
            }
        } else aa_rl_licenses.setVisibility(View.GONE);

        //根据是否需要更新判断AboutActivity的aa_rl_update_check显隐
        if (BaseApplication.mCurrentSetting.isNeedUpdate) {
            aa_rl_update_check.setVisibility(View.VISIBLE);
            //是否有新版本
            String versionFlag = SharedXmlUtil.getInstance(mContext).read("checkingVersion", null);
            // Returning here also skips the dividing-line step at the end of main().
            if (versionFlag == null) { // 没有检测过新版本，aa_rl_update_check不可用
                aa_rl_update_check.setClickable(false);
                aa_iv_point.setVisibility(View.GONE);
                return;
            } else {
                // Only these two stored strings are handled. Any other value leaves the message,
                // the dot and the click state as they were.
                if (versionFlag.equalsIgnoreCase("checkVersionSuccess")) { // 找到新版本
                    aa_rl_update_msg.setText(R.string.find_new_version);
                    aa_iv_point.setVisibility(View.VISIBLE);
                } else if (versionFlag.equalsIgnoreCase("checkVersionFail")) { // 没有新版本
                    aa_rl_update_msg.setText(R.string.no_new_version);
                    aa_iv_point.setVisibility(View.GONE);
                    // With no newer version the row becomes unclickable, so clickUpdateCheck can
                    // no longer fire from it.
                    aa_rl_update_check.setClickable(false);
                }
            }
        } else aa_rl_update_check.setVisibility(View.GONE);

        // 各项功能全部关闭时，不显示横线
        if (CustomApplication.getInstance().mCurrentSetting.isNeedUpdate || CustomApplication.getInstance().mCurrentSetting.isNeedPrivacyPolicy ||
                CustomApplication.getInstance().mCurrentSetting.isNeedServiceAgreement || CustomApplication.getInstance().mCurrentSetting.isNeedOpenSourceLicenses) {
            aa_v_dividing_line.setVisibility(View.VISIBLE);
        } else {
            aa_v_dividing_line.setVisibility(View.GONE);
        }

    }

    /**
     * 开放源代码
     */
    @Click(R.id.aa_rl_licenses)
    void openSourceLicenses() {
        //无网状态下提示用户，不跳转
        if (!NetworkUtil.isConnect(this)) {
            ToastUtil.longShow(this, R.string.network_disconnect);
        } else {
            openAct(OpenSourceLicensesActivity.class, true);
        }
    }

    @Click(R.id.aa_ib_back)
    public void clickBack() {
        finish();
    }

    @Click(R.id.aa_rl_update_check)
    public void clickUpdateCheck() {
    	/*
     	检查更新监听，检查更新时，进入AboutActivity之前已经有了一个当前的版本更新弹框在显示
	    	如果当前显示和将要显示的是同一个类，则不删除弹框，不清空弹框队列
	    	如果当前显示和将要显示的不是同一个类，则删除当前显示和将要显示的类的同一弹框，清空弹框队列（起始弹框队列本身就为空）
     	*/
        if (MainActivity.currentDialog != null && MainActivity.currentDialog.isShowing() && !MainActivity.currentDialog.context.equals(this)) {
            MainActivity.dialogQueue.clear();
            MainActivity.currentDialog.dismiss();
            // The static dialog reference is cleared after dismiss, so the next check sees no
            // active dialog.
            MainActivity.currentDialog = null;
        }
        //点击立即更新，将isUpdateVersionDialogHasShown置为false，以便于接口回调更新逻辑，重新显示升级弹框
        CustomApplication.isUpdateVersionDialogHasShown = false;
        // The throttle is applied inside checkUpdate, after the dialog cleanup and the flag reset.
        // A rapid second tap therefore still repeats those two steps and only skips the request.
        checkUpdate();
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        if (isFastDoubleClick()) {
            return;
        }
        // The check returns its result later, and this activity's own event handlers do nothing
        // with the response.
        HttpDataModel.getInstance(mContext).checkUpdateVersion();

    }

    /**
     * 隐私政策
     */
    @Click(R.id.aa_rl_privacy_policy)
    public void clickPrivacyPolicy() {
        if (isFastDoubleClick()) {
            return;
        }
        if (!NetworkUtil.isConnect(this)) {
            ToastUtil.longShow(this, R.string.network_disconnect);
        } else {
            Intent intent = new Intent();
            // Both agreement rows open PrivacyPolicyActivity with the same source extra. Only the
            // boolean below differs between this handler and clickServiceAgreement.
            intent.putExtra("privacyPolicy", "fromAboutAct");//表示是从AboutAct跳转来的
            intent.putExtra("isPrivacyPolicy", true);//表示显示内容是隐私政策
            openAct(intent, PrivacyPolicyActivity.class, true);
        }
    }

    /**
     * 服务协议
     */
    @Click(R.id.aa_rl_service_agreement)
    void clickServiceAgreement() {
        if (isFastDoubleClick()) {
            return;
        }
        if (!NetworkUtil.isConnect(this)) {
            ToastUtil.longShow(this, R.string.network_disconnect);
        } else {
            Intent intent = new Intent();
            intent.putExtra("privacyPolicy", "fromAboutAct");//表示是从AboutAct跳转来的
            intent.putExtra("isPrivacyPolicy", false);//表示显示内容是服务协议
            openAct(intent, PrivacyPolicyActivity.class, true);
        }
    }

    /**
     * 判断是否快速点击
     */
    public static boolean isFastDoubleClick() {
        // Returns true when the last accepted click was under 500 ms ago, and a rejected click
        // does not move lastClickTime. For example, with clicks at 1000, 1300 and 1600 ms, the
        // 1300 click is rejected (300 ms gap) and the 1600 click is accepted (600 ms since 1000).
        // A gap of zero or less counts as accepted. The field is static, so one timer spans every
        // instance and every caller.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    @Override
    public void setSubClassContext() {

    }

    @Override
    public void onEventMainThread(BaseMessageBean event) {

    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onEventMainThread(APIMessageBean event) {

    }
}
