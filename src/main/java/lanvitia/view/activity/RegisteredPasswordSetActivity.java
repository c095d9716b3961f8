/*
 * Second registration step, where the user chooses a password that is hashed with MD5 and sent
 * together with the verification token and the account identifier from the previous screen. main
 * reads the intent extras, disables the sign button and watches the password field, so the button
 * turns on once six or more characters are typed. clickSign checks the network and the password
 * rule, then builds a RegisteredBean and calls HttpDataModelV2. The reply arrives later as an
 * APIMessageBean in onEventMainThread, which closes the progress dialog, notifies the previous
 * screen and posts login events before finishing. Back navigation always goes through a
 * confirmation dialog.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.uniarch.mobile.phone.R;
import com.lanvitia.webapi.bean.Cloud.RegisteredBean;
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
import lanvitia.operation.util.InnerUtil;
import lanvitia.operation.util.InputRuleUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.ToastUtil;

@EActivity(R.layout.activity_registered_setpassword)
public class RegisteredPasswordSetActivity extends BaseActivity{

    @ViewById(R.id.rr_base_title)
    RelativeLayout mBaseTitle;

    @ViewById(R.id.ars_et_password)
    EditText et_password;
    @ViewById(R.id.ars_bt_sign)
    Button bt_sign;

    /**
     * Latest text of the password field, refreshed on every edit and again before registering; it
     * is also the value posted for auto login.
     */
    private String passWord;
    private String verifyToken;
    /**
     * Static, so one value is shared by every instance of this class; main overwrites it from each
     * launching intent.
     */
    static String countryCode;
    private CountryBean country;
    /**
     * Email address or phone number entered on the previous screen; an "@" anywhere in it marks it
     * as an email.
     */
    private String inputText;
    private String inputUserNameInfo;
    @AfterViews
    void main(){
        // Runs after the views are bound; extras that were not supplied come back null, and
        // inputText must be present because later code calls contains on it without a null check.
        Intent it = getIntent();
        verifyToken = it.getStringExtra("VerificationCode");
        countryCode = it.getStringExtra("countryCode");
        inputText = it.getStringExtra("inputText");
        // May yield null, which the register and reply paths handle by sending the number without
        // a phone-code prefix.
        country = CountryBean.getCountryForNameCodeFromLibraryMasterList(countryCode);

        // Starts disabled because the field is empty at this point.
        setButtonState(bt_sign, false);
        setTextWatcher();
    }

    @Click(R.id.arp_tv_private)
    void clickPrivate() {
        Intent intent = new Intent(this, InnerUtil.parse(PrivacyPolicyActivity.class));
        intent.putExtra("privacyPolicy","fromRegisteredPasswordSetActivity");
        intent.putExtra("isPrivacyPolicy", true);
        startActivity(intent);
    }

    @CheckedChange(R.id.ars_cb_passSwitch)
    void changePasswordVisible(Boolean isChecked) {
        // Checked means masked: PasswordTransformationMethod hides the characters, while
        // HideReturnsTransformationMethod shows them as typed.
        if (isChecked){
            et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }else{
            et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    private void setTextWatcher() {
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rereads the whole field rather than using s; the button follows the length, so
                // "abc12" (5 characters) leaves it disabled and "abc123" (6) enables it.
                passWord = et_password.getText().toString();
                if (passWord.length() >= 6){
                    setButtonState(bt_sign, true);
                }else{
                    setButtonState(bt_sign, false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Click(R.id.ars_ib_back)
    void clickBack(){
        // Asks before leaving; only status 1 from the dialog finishes the activity, and any other
        // answer keeps the user on this screen.
        DialogUtil.showAskDialogNotitle(mContext, R.string.are_you_sure_start_over, R.string.button_ok, R.string.cancel, new DialogUtil.OnClickDialogBtnListenner() {
            @Override
            public void onClickDialogBtn(int status) {
                if (status == 1){
                    finish();
                }
            }
        }, false);
    }

    @Click(R.id.ars_bt_sign)
    void clickSign() {
        registerCloudAcount();
    }

    public void registerCloudAcount() {
        // Checks run in order (network, then empty password, then the password rule), so only the
        // first failure shows a toast and nothing is sent.
        if (!NetworkUtil.isConnect(mContext)) {
            ToastUtil.shortShow(mContext, R.string.network_disconnect);
            return;
        }
        passWord = et_password.getText().toString();

        if (TextUtils.isEmpty(passWord)) {
            ToastUtil.shortShow(mContext, R.string.reg_error);
        } else if (!InputRuleUtil.isCorectPassWord(passWord)) {
            ToastUtil.shortShow(mContext, R.string.reg_error_count);
        } else {
            getInputInfoToRegister();
        }
    }

    public void getInputInfoToRegister() {
        AbMd5.MD5(passWord);
        RegisteredBean bean = new RegisteredBean();
        // Text containing "@" is sent as an email; otherwise it is sent as a mobile number
        // prefixed with the country phone code when that is known, e.g. phone code "44" and input
        // "7700900" give "447700900".
        if (inputText.contains("@")){
            bean.setEmail(inputText);
        }else{
            if (country != null){
                bean.setMobile(country.getPhoneCode() + inputText);
            }else{
                bean.setMobile(inputText);
            }
        }
        bean.setVertifyResultGuid(verifyToken);
        // Only the MD5 hash of the password goes into the request.
        bean.setPassword(AbMd5.MD5(passWord));
        bean.setCountryCode(countryCode);

        // The dialog stays up until onEventMainThread sees the APIEVENT_USER_REGISTERED reply,
        // because the result comes back through the event bus and is not returned here.
        DialogUtil.showProgressDialog(mContext, null, mContext.getString(R.string.dialog_message_please_waiting));
        HttpDataModelV2.getInstance().userRegister(bean, EventConstant.APIEVENT_USER_REGISTERED);
    }

    /**
     * Enabling or disabling also swaps the background and text colour; setClickable(false) is what
     * stops clickSign while the password is too short.
     */
    void setButtonState(Button button, boolean flag) {
        if (flag) {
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
     * No-op: this screen ignores activity results.
     */
    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void setSubClassContext() {
    }

    @Override
    public void onEventMainThread(BaseMessageBean message) {

    }

    @Override
    public void onEventMainThread(APIMessageBean apiMessage) {
        // Reacts only to the registration reply; other API events pass through untouched.
        if(apiMessage.event == EventConstant.APIEVENT_USER_REGISTERED) {
            DialogUtil.dismissProgressDialog();
            if (apiMessage.success) {
                // On success with null data, closing the progress dialog is the only effect and
                // the screen stays open.
                if (apiMessage.data != null) {
                    Gson gson = new Gson();
                    // Round-trips the untyped data through JSON to turn it into a UserInfo.
                    UserInfo userInfo = gson.fromJson(gson.toJson(apiMessage.data), UserInfo.class);
                    ToastUtil.shortShow(mContext, R.string.reg_successful);

                    final int MSG_WHAT_FINSH = 1;
                    // Fills in the identifier with the same email or mobile rule used when the
                    // request was sent.
                    if (inputText.contains("@")){
                        userInfo.setEmail(inputText);
                    }else{
                        if (country != null){
                            userInfo.setMobile(country.getPhoneCode() + inputText);
                        }else{
                            userInfo.setMobile(inputText);
                        }
                    }
                    Message message = Message.obtain();
                    message.what = MSG_WHAT_FINSH;
                    // Message what=1 is handed straight to RegisteredActivity's handler; calling
                    // handleMessage directly runs it at once on this thread instead of queuing it.
                    RegisteredActivity.handler.handleMessage(message);
                    // Posts the user info, then the typed password, for the login flow before this
                    // screen closes.
                    EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_REGISTER_AFTEE_LOGIN, userInfo));
                    EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_MESSAGE_AUTO_LOGIN, passWord));
                    finish();
                    hideInputMethod();
                }
            } else {
                // On failure the server's description is shown and the user stays here to retry.
                ToastUtil.shortShow(mContext, apiMessage.description);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same confirmation as the back button.
        clickBack();
    }

    @Override
    public void initBaseTitle() {
        if(null != mBaseTitle) {
            // Assumes the title's parent is a LinearLayout, otherwise this cast throws; the height
            // becomes the status bar height plus the base title height converted from dp to
            // pixels.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBaseTitle.getLayoutParams();
            params.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(params);
        }
    }

}
