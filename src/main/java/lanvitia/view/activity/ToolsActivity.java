/*
 * Shows a tools menu whose temporary-password button and Wi-Fi setting row are shown or hidden on
 * each resume from the current settings, and opens the auto search, Wi-Fi setting and QR scan
 * screens on click. The temporary password flow spans two events. A BaseMessageBean arms a waiting
 * flag. The next matching APIMessageBean then opens the password screen or shows a toast. Layout
 * fields are bound by the ToolsActivity_ subclass during onCreate, before onResume reads them.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uniarch.mobile.phone.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import lanvitia.application.BaseApplication;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.cloud.TempPasswordResultBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.ToastUtil;

@EActivity(R.layout.activity_tools)
public class ToolsActivity extends BaseActivity {

    /* 是否登录 */
    private boolean isLogin = false;

    /* The scan page (come_from 2) sent a temporary password request and closed: its reply (41053) is shown here */
    private boolean isWaitingTempPassword = false;

    @ViewById(R.id.rr_base_title)
    RelativeLayout mBaseTitle;

    @ViewById
    Button at_btn_temporary_password;

    @ViewById
    View line_wifi_seting;

    @ViewById
    RelativeLayout rel_wifi_setting;

    @Override
    protected void onResume() {
        super.onResume();
        // 是否登陆
        isLogin = SharedXmlUtil.getInstance(this).read("islogin", false);
        // Evaluated on each resume rather than once, so a setting changed on another screen shows
        // up on return.
        if (BaseApplication.mCurrentSetting.isNeedTemporaryPassword) {
            at_btn_temporary_password.setVisibility(View.VISIBLE);
        } else {
            at_btn_temporary_password.setVisibility(View.GONE);
        }
        // The divider and the row are hidden together, so no stray separator is left when Wi-Fi
        // configuration is off.
        if (CustomApplication.getInstance().mCurrentSetting.isNeedWifiConfig) {
            line_wifi_seting.setVisibility(View.VISIBLE);
            rel_wifi_setting.setVisibility(View.VISIBLE);
        } else {
            line_wifi_seting.setVisibility(View.GONE);
            rel_wifi_setting.setVisibility(View.GONE);
        }
    }

    @Click(R.id.at_ib_back)
    public void clickBack() {
        finish();
    }

    @Click(R.id.at_btn_auto_search)
    void clickAutoSearch() {
        openAct(AutoSearchActivity.class, true);
    }

    @Click(R.id.at_btn_wifi_setting)
    void clickWiFiSetting() {
        openAct(WiFiSettingActivity.class, true);
    }

    @Click(R.id.at_btn_temporary_password)
    public void clickTemporaryPassword() {
        // When not logged in the click is ignored silently, with no message.
        if (!isLogin) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("come_from", 2);
        openAct(intent, QRCodeScanActivity.class, true);
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void setSubClassContext() {

    }

    @Override
    public void onEventMainThread(BaseMessageBean baseMsg) {
        // Only this event arms the flag. Other base events are ignored.
        if (baseMsg.event == EventConstant.VIEW_SHOW_LOCAL_CONFIG_DELAY_DIALOG) {
            isWaitingTempPassword = true;
        }
    }

    @Override
    public void onEventMainThread(APIMessageBean apiMsg) {
        // A temporary password reply that arrives while the flag is not armed is dropped, so it
        // opens nothing here.
        if (apiMsg.event == EventConstant.APIEVENT_FIND_DEVICE_TEMP_PASSWORD && isWaitingTempPassword) {
            // Cleared before branching, so one armed request handles exactly one reply, whether it
            // succeeded or failed.
            isWaitingTempPassword = false;
            if (apiMsg.success) {
                Intent intent = new Intent();
                // On success, data must be a TempPasswordResultBean, or the cast throws. Only its
                // devpwd value is passed on, under the key "tempPasswordResultBean".
                intent.putExtra("tempPasswordResultBean", ((TempPasswordResultBean) apiMsg.data).getDevpwd());
                openAct(intent, TempPasswordActivity.class, true);
            } else {
                ToastUtil.shortShow(this, apiMsg.description);
            }
        }
    }

    @Override
    public void initBaseTitle() {
        if (null != mBaseTitle) {
            // The cast requires the title's parent to be a LinearLayout. Any other parent type
            // throws ClassCastException.
            LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) mBaseTitle
                    .getLayoutParams();
            // The height is the status bar plus the title height converted from dp, so the title
            // content sits below the status bar. For example, a 72 px status bar plus 144 px gives
            // 216 px.
            params.height = ScreenUtil.getStatusBarHeight(this)
                + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(params);
        }
    }
}
