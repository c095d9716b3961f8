/*
 * Confirms a change of the account's phone number or email. It takes the new address and country
 * code from the intent, shows them, lets the user request a code for the new address and submits
 * that code with it. Requests are tagged 0xA0E3 (send code) and 0xA04B (modify), and
 * onEventMainThread handles both replies. After a successful modify it stores the new value,
 * renames the matching entry in LoginAccountList, signals EnterNewPhoneMailActivity, posts
 * VIEWEVENT_CHANGE_PHONE_SUCCEED and closes. LoginAccountMode selects the branch throughout: 2 is
 * email, 1 is phone with the country dial code prefixed, any other value is phone as typed.
 */
package lanvitia.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uniarch.mobile.phone.R;
import com.lanvitia.webapi.bean.Cloud.ModifyPhoneOrEmailBean;
import com.lanvitia.webapi.bean.Cloud.VerificationCodeBean;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.custom.CountDownBean;
import lanvitia.model.bean.custom.CountryBean;
import lanvitia.model.bean.database.LoginAccountBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.httpdata.HttpDataModelV2;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.PublicUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.util.ToastUtil;

@EActivity(R.layout.activity_verification_modify)
public class VerificationModifyAct extends BaseActivity {

    @ViewById(R.id.rr_base_title)
    RelativeLayout title_bar;
    @ViewById(R.id.amm_tv_phone_mail)
    TextView tvPhoneMail;
    @ViewById(R.id.avc_et_verifyCode)
    EditText etCode;
    @ViewById(R.id.avc_bt_next)
    Button btnNext;
    /**
     * Resend countdown drawn on tvCode, restarted after each successful send.
     */
    private CountDownBean countDown;
    /**
     * New address from the "inputText" extra; in mode 1 it holds the number without its dial code.
     */
    private String inputText;
    /**
     * Looked up from countryCode in onResume; supplies the dial code for mode 1.
     */
    private CountryBean country;
    @ViewById(R.id.avc_tv_get_code)
    TextView tvCode;
    static String countryCode;
    @ViewById(R.id.avc_tv_hint)
    TextView verification_text;
    @ViewById(R.id.avc_tv_title)
    TextView textView1;

    /**
     * Only starts the countdown; the address fields and labels are filled in onResume.
     */
    @AfterViews
    void main() {
        countDown = new CountDownBean(tvCode);
        countDown.start();
    }

    @Override
    public void setSubClassContext() {

    }

    /**
     * Sends the new address and the trimmed code. Flag 1 marks an email change and 0 a phone
     * change. In mode 1 the dial code is prefixed, so country "33" with inputText "612345" sends
     * mobile "33612345". The progress dialog is dismissed by the 0xA04B reply.
     */
    @Click(R.id.avc_bt_next)
    void clickModify() {
        if (!NetworkUtil.isConnect(mContext)) {
            ToastUtil.shortShow(mContext, R.string.network_disconnect);
            return;
        }
        ModifyPhoneOrEmailBean bean = new ModifyPhoneOrEmailBean();
        if (HttpUrlConstant.LoginAccountMode == 2) {
            bean.setEmail(inputText);
            bean.setFlag(1);
        } else if (HttpUrlConstant.LoginAccountMode == 1) {
            bean.setMobile(country.getPhoneCode() + inputText);
            bean.setFlag(0);
        } else {
            bean.setMobile(inputText);
            bean.setFlag(0);
        }
        bean.setVerificationCode(etCode.getText().toString().trim());
        DialogUtil.showProgressDialog(VerificationModifyAct.this, null, null);
        HttpDataModelV2.getInstance().modifyPhoneOrEmail(bean, 0xA04B);
    }


    @Click(R.id.avc_tv_get_code)
    void clickGetCode() {
        if (!NetworkUtil.isConnect(mContext)) {
            ToastUtil.shortShow(mContext, R.string.net_none);
            return;
        }
        if (PublicUtil.isFastDoubleClick()) {
            return;
        }
        getVerificationCode();
    }

    /**
     * Sends the code to the new address, built the same way as in clickModify. Only the fast
     * double click check limits repeats; unlike VerificationActivity there is no pending-request
     * flag.
     */
    private void getVerificationCode() {
        VerificationCodeBean codeBean = new VerificationCodeBean();
        if (HttpUrlConstant.LoginAccountMode == 2) { //发送到邮箱
            codeBean.setEmail(inputText);
        } else {
            codeBean.setMobileNum(HttpUrlConstant.LoginAccountMode == 1 ? country.getPhoneCode() + inputText : inputText);
        }
        // True here, while VerificationActivity passes false for the existing address.
        codeBean.setCheckRepeat(true);// 邮箱或者手机号码是否已经注册
        // Dismissed when the 0xA0E3 reply arrives, whatever its outcome.
        DialogUtil.showProgressDialog(VerificationModifyAct.this, null, null);
        HttpDataModelV2.getInstance().getVerificationCod(codeBean, 0xA0E3);
    }

    /**
     * Reads the extras again on every resume, so inputText, countryCode and country are set before
     * any click handler uses them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        inputText = intent.getStringExtra("inputText");
        countryCode = intent.getStringExtra("countryCode");
        country = CountryBean.getCountryForNameCodeFromLibraryMasterList(countryCode);
        if (HttpUrlConstant.LoginAccountMode == 2) {//邮箱
            verification_text.setText(R.string.send_code_to_mailbox);
            textView1.setText(R.string.change_mail);
            tvPhoneMail.setText(inputText);
        } else {
            verification_text.setText(R.string.verification_code_sent);
            textView1.setText(R.string.change_phone_number);
            if (HttpUrlConstant.LoginAccountMode == 0) {
                // Mode 0 always shows the dial code as +86.
                tvPhoneMail.setText("+" + 86 + " " + inputText);
            } else {
                tvPhoneMail.setText("+" + country.getPhoneCode() + " " + inputText);
            }
        }
    }

    @Click(R.id.amm_ib_back)
    void clickBack() {
        DialogUtil.showAskDialogNotitle(mContext, R.string.are_you_sure_start_over, R.string.text_yes, R.string.text_no, new DialogUtil.OnClickDialogBtnListenner() {

            @Override
            public void onClickDialogBtn(int buttonIndex) {
                if (buttonIndex == 1) {
                    VerificationModifyAct.this.finish();
                }
            }
        }, false);
    }

    @TextChange(R.id.avc_et_verifyCode)
    void codeChange() {
        btnNext.setEnabled(!TextUtils.isEmpty(etCode.getText()));
    }

    @Override
    public void onEventMainThread(BaseMessageBean messageBean) {

    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    /**
     * The back key opens the same confirm dialog as the title back button; returning true consumes
     * it, so the screen does not close without the user answering.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // back key asks before leaving
                clickBack();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Renames stored login accounts. It parses the LoginAccountList JSON into LoginAccountBean
     * objects and renames every entry whose name equals phoneMail, then writes the whole list
     * back. With names "A" and "B", phoneMail "A" and changeName "C", the stored names become "C"
     * and "B". An absent or empty list writes nothing.
     */
    private void modifyAccount(String phoneMail, String changeName, Context context) {
        Gson gson = new Gson();
        String str = SharedXmlUtil.getInstance(context).read("LoginAccountList", null);
        if (!StringUtil.isEmpty(str)) {
            java.lang.reflect.Type type = new TypeToken<List<LoginAccountBean>>() {
            }.getType();
            List<LoginAccountBean> accountList = gson.fromJson(str, type);
            for (LoginAccountBean accountBean : accountList) {
                if (accountBean.getName().equals(phoneMail)) {
                    accountBean.setName(changeName);
                }
            }
            str = gson.toJson(accountList);
            SharedXmlUtil.getInstance(context).write("LoginAccountList", str);
        }
    }

    @Override
    public void onEventMainThread(APIMessageBean apiMessageBean) {
        switch (apiMessageBean.event) {
            case 0xA04B:
                DialogUtil.dismissProgressDialog();
                if (apiMessageBean.success) {
                    Message message = Message.obtain();
                    message.what = 1;
                    // Delivers what=1 straight to EnterNewPhoneMailActivity's handler on this
                    // thread.
                    EnterNewPhoneMailActivity.handler.handleMessage(message);
                    if (HttpUrlConstant.LoginAccountMode == 2) { ///change email
                        // The old value is read before it is overwritten, because modifyAccount
                        // needs it to find the account entry.
                        String phoneMail = SharedXmlUtil.getInstance(VerificationModifyAct.this).read("email_text", "");
                        SharedXmlUtil.getInstance(VerificationModifyAct.this).write("email_text", inputText);
                        modifyAccount(phoneMail, inputText, mContext);
                    } else {
                        if (HttpUrlConstant.LoginAccountMode == 0) {
                            String phoneMail = SharedXmlUtil.getInstance(VerificationModifyAct.this).read("phone_number_text", "");
                            SharedXmlUtil.getInstance(VerificationModifyAct.this).write("phone_number_text", inputText);
                            modifyAccount(phoneMail, inputText, mContext);
                        } else {
                            String phoneMail = SharedXmlUtil.getInstance(VerificationModifyAct.this).read("phone_number_text", "");
                            // Mode 1 stores the number with its dial code, the same form sent in
                            // clickModify, and renames the account entry to that form.
                            SharedXmlUtil.getInstance(VerificationModifyAct.this).write("phone_number_text", country.getPhoneCode() + inputText);
                            modifyAccount(phoneMail, country.getPhoneCode() + inputText, mContext);
                        }
                    }
                    ToastUtil.shortShow(mContext, R.string.modify_scucess);
                    // Posted after the stored values and the account list are updated, then the
                    // screen closes.
                    EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEWEVENT_CHANGE_PHONE_SUCCEED, null));
                    finish();
                } else {
                    ToastUtil.shortShow(mContext, apiMessageBean.description);
                }
                break;
            case 0xA0E3:
                DialogUtil.dismissProgressDialog();
                if (apiMessageBean.success) {
                    ToastUtil.shortShow(mContext, R.string.already_send);
                    countDown.start();
                    // Also posts EnterNewPhoneMailActivity's runnable on its handler after 1000
                    // ms.
                    EnterNewPhoneMailActivity.handler.postDelayed(EnterNewPhoneMailActivity.runnable, 1000);
                } else {
                    ToastUtil.shortShow(mContext, apiMessageBean.description);
                }
                break;
        }
    }


    /**
     * Same title sizing as VerificationActivity: status bar height plus the base title height in
     * px. It requires the title bar's parent to be a LinearLayout.
     */
    @Override
    public void initBaseTitle() {
        if (title_bar != null) {
            LinearLayout.LayoutParams relayoutParams1 = (LinearLayout.LayoutParams) title_bar.getLayoutParams();
            relayoutParams1.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            title_bar.setLayoutParams(relayoutParams1);
        }
    }
}
