/*
 * Screen for adding a device quickly by registration code plus a device user name and password,
 * with a choice between a domestic and an overseas server. main runs once views are bound: it
 * masks the password, fills the two-entry server list, hides the server picker when the setting
 * says none is needed, and picks the server from the device language. A regCode extra pre-fills
 * the registration field. Login taps are checked by QuickDevicePresenter, which then queries the
 * device, and results return as BaseMessageBean events that show dialogs or toasts, open the
 * rename screen, or finish this one. Server list taps reach itemClick, which re-points the
 * presenter.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.uniarch.mobile.phone.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import lanvitia.application.BaseApplication;
import lanvitia.model.bean.custom.ClientsettingBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.LanguageUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.view.custom.EditTextDel;
import lanvitia.view.presenter.QuickDevicePresenter;

@EActivity(R.layout.activity_add_quick_device)
public class QuickDeviceAddActivity extends BaseActivity implements DialogUtil.ItemListClickListener {
    @ViewById
    EditTextDel aaqd_device_username;

    @ViewById
    EditTextDel aaqd_device_pwd;

    @ViewById
    EditTextDel et_register;

    @ViewById
    ImageButton aaqd_ib_select_service;

    @ViewById
    View aaqd_v_title_bar;

    /**
     * Entry order matters: itemClick maps position 0 to the domestic server and position 1 to the
     * overseas one.
     */
    List<String> stringList = new ArrayList<>();


    /**
     * Built at field initialisation with this activity; selectorDomestic and selectorOverseas set
     * its base URL, and clickDeviceLogin drives it.
     */
    QuickDevicePresenter quickDevicePresenter = new QuickDevicePresenter(this);

    @AfterViews
    void main() {
        // Starts masked, matching what changeVisible does for the checked state.
        aaqd_device_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // Cleared first because main runs again whenever content is set again, which would
        // otherwise duplicate the two entries.
        stringList.clear();
        stringList.add("中国服务区");
        stringList.add("International");

        if (!BaseApplication.mCurrentSetting.isNeedServiceArea) {
            // INVISIBLE rather than GONE keeps the button's space in the layout; the server is
            // still chosen from the language just below.
            aaqd_ib_select_service.setVisibility(View.INVISIBLE);
        }
        if (LanguageUtil.isSimplifiedChinese(this)) {
            //切换成中文
            selectorDomestic();
        } else {
            //切换成英文
            selectorOverseas();
        }

        //扫码进入
        String regCode = getIntent().getStringExtra("regCode");
        if (regCode != null) {
            String equipmentId = getEquipmentId(regCode);
            et_register.setText(equipmentId);

        }

    }

    @Click(R.id.aaqd_ib_back)
    void clickBack() {
        finish();
    }

    /**
     * 扫描二维码
     */
    @Click(R.id.ib_scan)
    void clickScan() {
        Intent intent = new Intent();
        // Marks the launch with come_from = 3, and this screen finishes right after opening the
        // scanner, so it is no longer on the back stack.
        intent.putExtra("come_from", 3);
        openAct(intent, QRCodeScanActivity.class, true);
        finish();
    }

    /**
     * 登陆
     */
    @Click(R.id.btn_device_login)
    void clickDeviceLogin() {
        // All three inputs are trimmed, so leading and trailing spaces never reach the presenter.
        String reg = et_register.getText().toString().trim();
        String name = aaqd_device_username.getText().toString().trim();
        String pwd = aaqd_device_pwd.getText().toString().trim();

        // When canStartLogin returns false the method stops; otherwise only the registration code
        // is passed to queryQuickDeviceInfo, and name and password are not sent by this call.
        boolean canDo = quickDevicePresenter.canStartLogin(reg, name, pwd, true);
        if (!canDo)
            return;
        quickDevicePresenter.queryQuickDeviceInfo(reg);
    }

    @CheckedChange(R.id.pwSwitch)
    void changeVisible(Boolean check) {
        // Checked masks the password; unchecked swaps in HideReturnsTransformationMethod, which
        // shows the characters as typed. The Boolean is unboxed here, so it must not be null.
        if (check) {
            aaqd_device_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            aaqd_device_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }


    public void selectorDomestic() {
        ClientsettingBean base = BaseApplication.mCurrentSetting;
        // Both selectors set the presenter's base URL and the picker icon together, keeping the
        // icon in step with the chosen server.
        quickDevicePresenter.setService(base.domestic_base_url);
        aaqd_ib_select_service.setImageDrawable(getResources().getDrawable(R.drawable.china1));
    }

    public void selectorOverseas() {
        ClientsettingBean base = BaseApplication.mCurrentSetting;
        quickDevicePresenter.setService(base.overseas_base_url);
        aaqd_ib_select_service.setImageDrawable(getResources().getDrawable(R.drawable.international1));
    }


    @Override
    public void setSubClassContext() {

    }

    /**
     * 提取，获取设备序列号
     *
     * @param regCode http://device.example/IPC?ABCDEF123456
     * @return ABCDEF123456
     */
    private String getEquipmentId(String regCode) {
        String eId;
        // indexOf returns -1 when there is no '?', so +1 gives 0 and the whole string comes back;
        // with several '?', e.g. "a?b?c", the result is "b?c".
        eId = regCode.substring(regCode.indexOf("?") + 1);
        return eId;
    }


    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }


    /**
     * 选择服务器
     */
    @Click(R.id.aaqd_ib_select_service)
    void clickSelectService() {
        String lb_server_select =getString(R.string.select_server_region);
        // The dialog calls itemClick on this activity with the chosen index into stringList.
        DialogUtil.showTitleListDialog(mContext,lb_server_select, stringList, this);

    }


    @UiThread
    void showErrorToast(String content) {
        // Annotated @UiThread, so the subclass moves the call onto the main thread before this
        // body runs.
        ToastUtil.longShow(this, content);
    }


    @Override
    public void onEventMainThread(APIMessageBean messageBean) {

    }

    @Override
    public void onEventMainThread(BaseMessageBean messageBean) {
        switch (messageBean.event) {
            // 41111 shows a no-account progress dialog with the api_server_is_timeout text, the
            // value 30 000 (30 × 1000) and a main-looper Handler; 41112 dismisses it.
            case 41111:
                DialogUtil.showNoAccountProgressDialog(mContext, null, null,
                        R.string.api_server_is_timeout, 30 * 1000, new Handler(Looper.getMainLooper()));
                break;
            case 41112:
                DialogUtil.dismissNoAccountProgressDialog();
                break;
            case EventConstant.START_DEVICE_RENAME:
                // For this event data must be a DeviceInfoBean; it is forwarded to the rename
                // screen under the deviceInfo extra.
                DeviceInfoBean deviceInfo = (DeviceInfoBean) messageBean.data;
                Intent intent = new Intent();
                intent.putExtra("deviceInfo", deviceInfo);
                openAct(intent, QuickDeviceRenameActivity.class, true);
                break;
            case EventConstant.QUICK_ADD_SHOW_ERROR_DIALOG:
                DialogUtil.showQuickAddLoginFailedDialog(mContext);
                break;
            case EventConstant.QUICK_ADD_TOAST_MESSAGE:
                // For this event data must be the message String.
                ToastUtil.longShow(this, (String) messageBean.data);
                break;
            case EventConstant.FINISH_QUICK_ADD_ACTIVITY:
                finish();
                break;
            default:
                break;
        }

    }


    @Override
    public void initBaseTitle() {
        if (aaqd_v_title_bar != null) {
            // The cast requires the title bar's parent to be a ConstraintLayout; with any other
            // parent it throws ClassCastException.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) aaqd_v_title_bar.getLayoutParams();
            // Height is the status-bar height plus dip2px of MainActivity.baseTitleHeight, so the
            // bar extends under the status bar.
            layoutParams.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            aaqd_v_title_bar.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void itemClick(int position) {
        // Positions other than 0 and 1 fall through and change nothing.
        switch (position) {
            case 0:
                //中国服务
                selectorDomestic();
                break;
            case 1:
                //海外服务
                selectorOverseas();
                break;
        }

    }
}
