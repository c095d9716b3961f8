/*
 * Drives the last step of a password reset: the user types a new password, and it is sent to the
 * server along with the verification token and the account identifier passed in through the
 * Intent. main() reads the extras and disables the confirm button. A text watcher enables the
 * button once the field holds at least six characters. clickNext() builds a ResetPasswordBean and
 * calls HttpDataModelV2. The outcome comes back through onEventMainThread(APIMessageBean), which
 * broadcasts the updated user info and the new password on the event bus and then closes the page.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.uniarch.mobile.phone.R;
import com.lanvitia.webapi.bean.Cloud.ResetPasswordBean;
import com.lanvitia.webapi.bean.UserBean.UserInfo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.custom.CountryBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.httpdata.HttpDataModelV2;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.util.AbMd5;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.InputRuleUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.ToastUtil;

/**
 * 设置新密码页面
 */
@EActivity(R.layout.activity_retrieve_setpassword)
public class RetrievePasswordSetActivity extends BaseActivity {

    /**
     * Token from the "VerificationCode" extra, sent to the server as the verify result guid.
     */
    private String verifyToken;
    /**
     * May be null when no entry matches countryCode, so every use falls back to the bare input.
     */
    private CountryBean country;
    /**
     * Last text read from the password field, refreshed by the watcher, clickNext() and
     * changePassVisibility().
     */
    private String passWord;
    static String countryCode;
    private String inputText;
    private String md5pass;
    @ViewById(R.id.ars_bt_sign_new_password)
    Button bt_sign_new_password;
    @ViewById(R.id.ars_et_password)
    EditText et_input_new_password;
    @ViewById(R.id.ars_cb_passSwitch)
    CheckBox cb_password_switch;
    @ViewById(R.id.rr_base_title)
    RelativeLayout mBaseTitle;

    /**
     * Runs only after the views are bound, so the extras are read and the button is disabled
     * before the user can type.
     */
    @AfterViews
    void main() {

        Intent intent = getIntent();
        verifyToken = intent.getStringExtra("VerificationCode");
        countryCode = intent.getStringExtra("countryCode");
        // Email address or phone number the user entered on the earlier step; a "@" in it selects
        // email.
        inputText = intent.getStringExtra("inputText");
        country = CountryBean.getCountryForNameCodeFromLibraryMasterList(countryCode);

        // Starts disabled because the field is empty when the page opens.
        setButtonState(bt_sign_new_password, false);
        initWatcher();
        
    }

    /**
     * 为文本框设置输入监听
     */
    private void initWatcher() {
        et_input_new_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than the change range, so deleting text is handled
                // the same way as typing: "abc12" (5 characters) disables the button and "abc123"
                // enables it.
                passWord = et_input_new_password.getText().toString();
                if (passWord.length() >= 6) {
                    setButtonState(bt_sign_new_password, true);
                } else {
                    setButtonState(bt_sign_new_password, false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }
        });
    }

    /**
     * 确定按钮
     */
    @Click(R.id.ars_bt_sign_new_password)
    void clickNext() {
        // Checked before validation so that an offline tap shows a toast and never opens the
        // progress dialog.
        if (!NetworkUtil.isConnect(mContext)) {
            ToastUtil.shortShow(mContext, R.string.network_disconnect);
            return;
        }
        passWord = et_input_new_password.getText().toString();
        // The six-character threshold only enables the button; InputRuleUtil decides whether the
        // password is actually accepted.
        if (!InputRuleUtil.isCorectPassWord(passWord)) {// 密码错误
            ToastUtil.shortShow(mContext, R.string.reg_error_count);
        } else {
            ResetPasswordBean resetPasswordBean = new ResetPasswordBean();
            // The same email-or-mobile split is repeated in onEventMainThread, so both places must
            // change together.
            if (inputText.contains("@")) {
                resetPasswordBean.setEmail(inputText);
            } else {
                if (country != null){
                    // Plain string concatenation: a phone code of "44" and input "7700900000" give
                    // "447700900000".
                    resetPasswordBean.setMobile(country.getPhoneCode() + inputText);
                } else {
                    resetPasswordBean.setMobile(inputText);
                }
            }
            // Only the AbMd5.MD5 form of the password goes into the request.
            resetPasswordBean.setNewPwd(AbMd5.MD5(passWord));
            resetPasswordBean.setVertifyResultGuid(verifyToken);
            // The dialog stays up until the APIEVENT_RESET_PASSWORD reply dismisses it in
            // onEventMainThread.
            DialogUtil.showProgressDialog(mContext, null, getString(R.string.dialog_message_please_waiting));
            HttpDataModelV2.getInstance().resetPassWord(resetPasswordBean, EventConstant.APIEVENT_RESET_PASSWORD);
        }
    }

    /**
     * 返回按钮
     */
    @Click(R.id.ars_ib_back)
    void clickBack() {
        DialogUtil.showAskDialogNotitle(mContext, R.string.are_you_sure_start_over, R.string.button_ok, R.string.cancel,
                new DialogUtil.OnClickDialogBtnListenner() {
                    @Override
                    public void onClickDialogBtn(int which) {
                        // Only button index 1 (OK) closes the page; any other choice keeps the
                        // user here.
                        if (which == 1) {
                            finish();
                        }
                    }
                }, false);

    }

    /**
     * 设置按钮显示状态
     *
     * @param button
     * @param isEnable
     */
    void setButtonState(Button button, boolean isEnable) {
        // Sets clickable as well as the look, so a disabled button ignores taps and does not just
        // look grey.
        if (isEnable) {
            button.setClickable(true);
            button.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_button_icon));
            button.setTextColor(Color.WHITE);
        } else {
            button.setClickable(false);
            button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_reg_disbale));
            button.setTextColor(Color.parseColor("#b2b2b2"));
        }

    }

    /**
     * HTTP 指令回调事件监听
     */
    @Override
    public void onEventMainThread(APIMessageBean msg) {
        // Other events fall through untouched, and the dialog is dismissed only for the reset
        // reply.
        switch (msg.event) {
            case EventConstant.APIEVENT_RESET_PASSWORD:
                DialogUtil.dismissProgressDialog();
                if (msg.success) {
                    Gson gson = new Gson();
                    // Serializing msg.data back to JSON and parsing it as UserInfo converts
                    // whatever object the response carried into a typed UserInfo.
                    UserInfo userInfo = gson.fromJson(gson.toJson(msg.data),
                            UserInfo.class);
                    ToastUtil.shortShow(mContext, R.string.password_modify_success);

                    // Puts the identifier the user typed back into the returned info, using the
                    // same rule as the request.
                    if (inputText.contains("@")){
                        userInfo.setEmail(inputText);
                    } else {
                        if (country != null) {
                            userInfo.setMobile(country.getPhoneCode() + inputText);
                        } else {
                            userInfo.setMobile(inputText);
                        }
                    }

                    // Posts the user info first, then the typed plain password under
                    // VIEW_MESSAGE_AUTO_LOGIN, and only then finishes.
                    EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_MESSAGE_RESET_PASS, userInfo));

                    EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_MESSAGE_AUTO_LOGIN, passWord));

                    finish();

                } else {
                    // On failure the page stays open with the server's description, so the user
                    // can retry.
                    ToastUtil.shortShow(mContext, msg.description);
                }
                break;
        }
    }

    /**
     * 改变密码是否可见
     */
    @CheckedChange(R.id.ars_cb_passSwitch)
    void changePassVisibility() {
        passWord = et_input_new_password.getText().toString();
        // Checked means masked and unchecked means plain text.
        if (cb_password_switch.isChecked()) {
            et_input_new_password.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            // Puts the cursor back at the end of the text after the display mode changes.
            et_input_new_password.setSelection(passWord.length());
        } else {
            et_input_new_password.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            et_input_new_password.setSelection(passWord.length());
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the system back key through the same confirm dialog, so the user can't leave
        // without confirming.
        clickBack();
    }

    @Override
    public void initBaseTitle() {
        if (mBaseTitle != null) {
            // The cast requires the title bar's parent to be a LinearLayout; any other parent
            // throws ClassCastException.
            LinearLayout.LayoutParams baseTitleParams = (LinearLayout.LayoutParams) mBaseTitle.getLayoutParams();
            // The title height is the status bar height plus MainActivity.baseTitleHeight
            // converted from dp to pixels, so the bar sits below the status bar.
            baseTitleParams.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(baseTitleParams);
        }
    }

    @Override
    public void setSubClassContext() {

    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent intent) {

    }

    /**
     * This page only reacts to API replies, so generic view messages are ignored.
     */
    @Override
    public void onEventMainThread(BaseMessageBean msg) {

    }
}
