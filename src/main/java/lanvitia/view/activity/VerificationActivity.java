/*
 * Shows the account's current phone number or email, read from shared preferences, and starts a
 * resend countdown. It lets the user request a verification code and then submit it for checking.
 * Clicks send requests through HttpDataModelV2 tagged 0xA0C5 (send code) and 0xA0C6 (check code),
 * and onEventMainThread handles the replies by matching the same ids. A successful check passes
 * the device id and the returned VertifyResultGuid on to DeviceTransferActivity. The isSend flag
 * blocks a second send request until the reply to the first has arrived.
 */
package lanvitia.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.uniarch.mobile.phone.R;
import com.lanvitia.webapi.bean.Cloud.CheckVerificationCodeBean;
import com.lanvitia.webapi.bean.Cloud.VerificationCodeBean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.custom.CountDownBean;
import lanvitia.model.bean.custom.CountryBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.httpdata.HttpDataModelV2;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.PublicUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.util.ToastUtil;

@EActivity(R.layout.activity_verification)
@SuppressLint("Registered")
public class VerificationActivity extends BaseActivity implements EventConstant {

    /**
     * Title bar; initBaseTitle sets its height to cover the status bar plus the base title height.
     */
    @ViewById(R.id.rr_base_title)
    RelativeLayout relative1;
    /**
     * Filled by initData from DeviceListManager, only when the intent carries a device id.
     */
    private DeviceInfoBean deviceInfoBean;
    private CountDownBean countDown;
    /**
     * True while no send request is pending; clickGetCode clears it, and the 0xA0C5 reply sets it
     * back whether the send succeeded or failed.
     */
    private boolean isSend = true;
    /**
     * Address the code goes to: main fills it for display, getVerificationCode reads it again from
     * preferences, and clickNext sends it with the typed code.
     */
    private String phoneMail;
    @ViewById(R.id.avc_tv_get_code)
    TextView tvCode;

    @ViewById(R.id.avc_tv_hint)
    TextView tvHint;

    @ViewById(R.id.avc_bt_next)
    Button btnNext;

    /**
     * Static, so every instance shares it; set from the "deviceID" extra and forwarded to
     * DeviceTransferActivity after a successful check.
     */
    private static String deviceID = null;

    @ViewById(R.id.amm_tv_phone_mail)
    TextView tvPhoneMail;

    @ViewById(R.id.avc_et_verifyCode)
    EditText etCode;

    @Override
    public void setSubClassContext() {

    }

    /**
     * Runs once the views are bound. The display branch follows VERSION_TYPE and LoginAccountMode,
     * the same choice getVerificationCode makes. The countdown on tvCode starts as soon as the
     * screen opens.
     */
    @AfterViews
    void main() {
        // initData runs on a background executor, and main carries on without waiting for it.
        initData();
        if (HttpUrlConstant.VERSION_TYPE == 0) {
            // The country from the stored countryCode is used only in phone mode, to split the
            // dial code off the stored number.
            CountryBean country = CountryBean.getCountryForNameCodeFromLibraryMasterList(SharedXmlUtil.getInstance(VerificationActivity.this).read("countryCode", null));
            if (HttpUrlConstant.LoginAccountMode == 1) {
                phoneMail = SharedXmlUtil.getInstance(VerificationActivity.this).read("phone_number_text", null);
                // The stored number starts with the dial code, so that prefix is cut off for
                // display: code "44" and stored "4412345" give "12345", shown as "+44 12345".
                String subPhoneMail = phoneMail.substring(country.getPhoneCode().length());
                tvHint.setText(R.string.transfer_verification_phone);
                tvPhoneMail.setText("+" + country.getPhoneCode() + " " + subPhoneMail); //手机显示
            } else {
                phoneMail = SharedXmlUtil.getInstance(VerificationActivity.this).read("email_text", null);
                tvHint.setText(R.string.transfer_verification_mail);
                tvPhoneMail.setText(phoneMail);
            }
        } else {
            // In any other version type only phone accounts apply, and the dial code shown is
            // fixed at 86.
            phoneMail = SharedXmlUtil.getInstance(VerificationActivity.this).read("phone_number_text", null);
            tvHint.setText(R.string.transfer_verification_phone);
            tvPhoneMail.setText(String.format("+%s %s", "86", phoneMail)); //手机显示
        }
        countDown = new CountDownBean(tvCode);
        countDown.start();
    }

    /**
     * The background subclass runs this body off the main thread; it only reads the intent and the
     * device list.
     */
    @Background
    public void initData() {
        Intent intent = getIntent();
        deviceID = intent.getStringExtra("deviceID");
        if (deviceID != null) {
            deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(deviceID);
        }
    }

    /**
     * Guards run in order: network, fast double click, pending send. isSend is cleared only after
     * all three pass, so a rejected click never leaves it false.
     */
    @Click(R.id.avc_tv_get_code)
    void clickGetCode() {
        if (!NetworkUtil.isConnect(mContext)) {
            ToastUtil.shortShow(mContext, R.string.net_none);
            return;
        }
        if (PublicUtil.isFastDoubleClick()) {
            return;
        }
        if (!isSend) {
            return;
        }
        isSend = false;
        getVerificationCode();
    }

    /**
     * Builds the send request for the same target main displayed, rereading it from preferences in
     * the same mode branches.
     */
    private void getVerificationCode() {
        VerificationCodeBean codeBean = new VerificationCodeBean();
        if (HttpUrlConstant.VERSION_TYPE == 0) {
            if (HttpUrlConstant.LoginAccountMode == 1) {// 手机
                phoneMail = SharedXmlUtil.getInstance(VerificationActivity.this).read("phone_number_text", null);
                codeBean.setMobileNum(phoneMail);
            } else {// 邮箱
                phoneMail = SharedXmlUtil.getInstance(VerificationActivity.this).read("email_text", null);
                codeBean.setEmail(phoneMail);
            }
        } else {
            phoneMail = SharedXmlUtil.getInstance(VerificationActivity.this).read("phone_number_text", null);
            codeBean.setMobileNum(phoneMail);
        }
        // False here; VerificationModifyAct passes true when it sends to a new address.
        codeBean.setCheckRepeat(false);// 邮箱或者手机号码是否已经注册
        // The reply comes back to onEventMainThread as an APIMessageBean with event 0xA0C5.
        HttpDataModelV2.getInstance().getVerificationCod(codeBean, 0xA0C5);
    }

    /**
     * Sends the trimmed code with phoneMail for checking. An empty or blank code shows the
     * password_error toast and sends nothing. The progress dialog stays up until the 0xA0C6 reply
     * dismisses it.
     */
    @Click(R.id.avc_bt_next)
    void clickNext() {
        if (!NetworkUtil.isConnect(mContext)) {
            ToastUtil.shortShow(mContext, R.string.net_none);
            return;
        }
        if (PublicUtil.isFastDoubleClick()) {
            return;
        }
        String strCode = etCode.getText().toString().trim();
        if (StringUtil.isEmpty(strCode)) {
            ToastUtil.shortShow(mContext, R.string.password_error);
            return;
        }
        CheckVerificationCodeBean bean = new CheckVerificationCodeBean();
        // The field is chosen by UserAccountMode: 2 sends phoneMail as email, any other value
        // sends it as a mobile number.
        if (HttpUrlConstant.UserAccountMode == 2) {
            bean.setEmail(phoneMail);
        } else {
            bean.setMobileNum(phoneMail);
        }
        bean.setCode(strCode);
        DialogUtil.showProgressDialog(VerificationActivity.this, null, null);
        HttpDataModelV2.getInstance().checkVerificationCode(bean, 0xA0C6);
    }

    /**
     * Next is enabled only while the field has text. A blank entry such as "  " enables it here,
     * but clickNext rejects it after trimming.
     */
    @TextChange(R.id.avc_et_verifyCode)
    void codeChange() {
        btnNext.setEnabled(!TextUtils.isEmpty(etCode.getText()));
    }

    /**
     * Asks before leaving; only buttonIndex 1 (the OK button) finishes the screen, and the other
     * choice keeps it open.
     */
    @Click(R.id.amm_ib_back)
    void clickBack() {
        DialogUtil.showAskDialogNotitle(mContext, R.string.are_you_sure_start_over, R.string.button_ok, R.string.cancel, new DialogUtil.OnClickDialogBtnListenner() {

            @Override
            public void onClickDialogBtn(int buttonIndex) {
                if (buttonIndex == 1) {
                    VerificationActivity.this.finish();
                }
            }
        }, false);
    }


    @Override
    public void onEventMainThread(BaseMessageBean messageBean) {
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onEventMainThread(APIMessageBean apiMessageBean) {
        Intent intent;
        switch (apiMessageBean.event) {
            case 0xA0C3:
                if (apiMessageBean.success) {
                    finish();
                }
                break;
            case 0xA0C5:
                // Reset before checking success, so a failed send can be retried straight away.
                isSend = true;
                if (apiMessageBean.success) {
                    ToastUtil.shortShow(mContext, R.string.already_send);
                    countDown.start();
                    // Also posts DeviceConfigActivity's runnable on its handler after 1000 ms.
                    DeviceConfigActivity.handler.postDelayed(DeviceConfigActivity.runnable, 1000);
                } else {
                    ToastUtil.shortShow(mContext, apiMessageBean.description);
                }
                break;
            case 0xA0C6:
                // Dismissed on both outcomes, matching the dialog opened in clickNext.
                DialogUtil.dismissProgressDialog();
                if (apiMessageBean.success) {
                    Gson gson = new Gson();
                    // The reply data is turned back into JSON text and parsed as an object so that
                    // the VertifyResultGuid field can be read.
                    String res = gson.toJson(apiMessageBean.data);
                    Message message = Message.obtain();
                    message.what = 1;
                    // handleMessage is called directly, so DeviceConfigActivity's handler
                    // processes what=1 at once on this thread rather than through its queue.
                    DeviceConfigActivity.handler.handleMessage(message);
                    final JsonParser parser = new JsonParser();
                    final JsonObject json = parser.parse(res).getAsJsonObject();
                    String VertifyResultGuid = json.get("VertifyResultGuid").getAsString();
                    intent = new Intent();
                    intent.putExtra("deviceID", deviceID);
                    intent.putExtra("VerificationCode", VertifyResultGuid);
                    openAct(intent, DeviceTransferActivity.class, true);
                } else {
                    ToastUtil.shortShow(mContext, apiMessageBean.description);
                }
                break;
        }
    }


    /**
     * Height = status bar height + MainActivity.baseTitleHeight converted from dp to px. The cast
     * requires the title bar's parent to be a LinearLayout.
     */
    @Override
    public void initBaseTitle() {
        if (relative1 != null) {
            LinearLayout.LayoutParams relayoutParams1 = (LinearLayout.LayoutParams) relative1.getLayoutParams();
            relayoutParams1.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            relative1.setLayoutParams(relayoutParams1);
        }
    }
}
