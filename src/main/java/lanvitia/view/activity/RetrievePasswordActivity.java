/*
 * Drives the first stage of password recovery: the user enters an email (VERSION_TYPE 0) or a
 * phone number (VERSION_TYPE 1), requests a verification code, then submits it. Click handlers
 * validate the field, store the space-free value in inputText and call UserInfoPresenter. Results
 * come back through onEventMainThread, which either switches the screen to code entry and starts a
 * 60-second resend countdown, or saves the returned token and opens RetrievePasswordSetActivity.
 * Whatever that screen returns is passed straight back to this activity's caller. inputText is
 * shared by every step, so a send must succeed before a resend or a code check can use it.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.uniarch.mobile.phone.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.InputRuleUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.view.presenter.UserInfoPresenter;

@EActivity(R.layout.activity_retrieve_password)
public class RetrievePasswordActivity extends BaseActivity{

    /**
     * Set true when a code has been sent, both by the send event and by setCodeGetSuccessView, and
     * false when sending fails; clickBack uses it to decide whether leaving needs confirmation.
     */
    private boolean getVerifyCodeSuccess = false;

    @ViewById(R.id.arp_et_phone_number_fetch_password)
    EditText et_input_phone_number;

    @ViewById(R.id.arp_bt_getVerifyCode)
    Button  bt_get_verify_code;

    @ViewById(R.id.arp_tv__hint_phone_number)
    TextView tv_hint_phone_number;

    /**
     * Bound to the same view id as tv_hint_phone, so both fields end up referring to one TextView.
     */
    @ViewById(R.id.arp_tv_hint_phone)
    TextView tv_hint_send_ok;

    @ViewById(R.id.arp_et_phoneNumberInput)
    EditText et_input_verify_code;

    @ViewById(R.id.arp_ll_verify)
    LinearLayout ll_verify;

    @ViewById(R.id.arp_rl_hint_verify)
    RelativeLayout rl_hint_verify;

    @ViewById(R.id.arp_tv_hint_phone)
    TextView tv_hint_phone;

    @ViewById(R.id.arp_tv_service)
    TextView tv_service;

    @ViewById(R.id.arp_bt_countdown)
    Button bt_countdown;
    
    /**
     * Holds the last value checked by checkMailLegal or checkPhoneNumberLegal, with spaces
     * removed; resend, code check and the next screen reuse it as stored.
     */
    private String inputText; // 输入的邮箱或手机号

    /**
     * Compared by length in onTextChanged, so the watcher's own setText calls, which re-enter
     * onTextChanged with a string of that same length, are not reformatted a second time.
     */
    private String lastRegname; // 上一次格式化后的手机号

    /**
     * Seconds left on the resend countdown; startCountDown sets it and the posted Runnable lowers
     * it once per second.
     */
    private int countDownNum = 0; // 读秒

    @ViewById(R.id.arp_rl_title)
    RelativeLayout mBaseTitle;

    @Override
    public void setSubClassContext() {
    }

    @Click(R.id.arp_bt_getVerifyCode)
    void clickVerify(){
        if(!NetworkUtil.isConnect(mContext)){
            ToastUtil.shortShow(mContext, R.string.net_none);
            return;
        }
        // Validation also refreshes inputText; if VERSION_TYPE is neither 0 nor 1, no check runs
        // and inputText keeps whatever it last held.
        if (HttpUrlConstant.VERSION_TYPE == 0){ // 海外版
            if(!checkMailLegal(true)){
                return;
            }
        }else if(HttpUrlConstant.VERSION_TYPE == 1){ // 国内版
            if (!checkPhoneNumberLegal(true)){
                return;
            }
        }
        // 提示发送验证码
        DialogUtil.showProgressDialog(this,null,getString(R.string.dialog_message_please_waiting));
        // The answer arrives later as APIEVENT_GET_VERIFICATION_CODE in onEventMainThread, which
        // dismisses the progress dialog shown above.
        UserInfoPresenter.getVerificationCode(inputText,mContext,false);
    }

    @Click(R.id.arp_bt_countdown)
    void regetVerifyCode(){
        // Skips validation and resends to the inputText stored by the earlier send; startCountDown
        // keeps this button unclickable until its count reaches zero.
        DialogUtil.showProgressDialog(this,null,getString(R.string.dialog_message_please_waiting));
        UserInfoPresenter.getVerificationCode(inputText,this,false);
    }

    @Click(R.id.arp_bt_next)
    void clickNext(){
        // 检查验证码是否正确
        String verifyCode = et_input_verify_code.getText().toString().trim();
        // An empty code only shows a toast; otherwise the result comes back as
        // APIEVENT_CHECK_VERIFICY_CODE.
        if( StringUtil.isEmpty(verifyCode) ){
            ToastUtil.shortShow(mContext, R.string.reg_error);
        }else {
            UserInfoPresenter.checkVerificationCode(inputText,verifyCode,mContext);
        }
    }

    @Click(R.id.arp_ib_back)
    void clickBack() {
        // After a code has been sent, leaving asks for confirmation, and only a dialog result of 1
        // closes the screen.
        if(getVerifyCodeSuccess){
            DialogUtil.showAskDialogNotitle(mContext, R.string.are_you_sure_start_over, R.string.button_ok, R.string.cancel, new DialogUtil.OnClickDialogBtnListenner() {
                @Override
                public void onClickDialogBtn(int result) {
                    if (result == 1) {
                        finish();
                        hideInputMethod();
                    }
                }
            }, false);
        }else{
            this.finish();
        }
    }

    @AfterViews
    void main() {
        // 海外版: 输入邮箱; 国内版: 输入手机号
        // 接收从上一个界面传过来的数据
        Intent lastData = getIntent();
        // Prefills the field from the launching Intent: a "Mail" extra for VERSION_TYPE 0, a
        // "PhoneNumber" extra for VERSION_TYPE 1.
        if (HttpUrlConstant.VERSION_TYPE == 0){
            et_input_phone_number.setHint(R.string.signup_international_enteremail);
            if (null != lastData){
                String mail = lastData.getStringExtra("Mail");
                if( null != mail && !mail.isEmpty() ){
                    et_input_phone_number.setText(mail);
                    et_input_phone_number.setSelection(mail.length());
                    setButtonState(bt_get_verify_code, true);
                }
            }
        }else if (HttpUrlConstant.VERSION_TYPE == 1){ // 国内版
            if (null != lastData){
                String mobilePhoneNumber = lastData.getStringExtra("PhoneNumber");
                if (null != mobilePhoneNumber && !mobilePhoneNumber.isEmpty()){
                    // 手机号码转成空格分隔串
                    StringBuilder sb = new StringBuilder();
                    // Inserts a space before indices 3 and 7, so "13812345678" becomes "138 1234
                    // 5678", the same 13-character layout the text watcher produces. This runs
                    // before initTextWatcher registers the watcher, so this setText is not
                    // reformatted.
                    for (int i = 0; i < mobilePhoneNumber.length(); i++) {
                        if (i == 3 || i == 7) {//示例：xxx xxxx xxxx
                            sb.append(" ");
                        }
                        sb.append(mobilePhoneNumber.charAt(i));
                    }
                    et_input_phone_number.setFocusable(false);
                    et_input_phone_number.setText(sb.toString());
                    et_input_phone_number.setSelection(et_input_phone_number.getText().toString().length());
                    setButtonState(bt_get_verify_code, true);
                }
            }
            et_input_phone_number.setHint(R.string.signup_enterphonenumber_enter);
            // 设置输入到类型为数字类型
            et_input_phone_number.setInputType(InputType.TYPE_CLASS_NUMBER);
            // 设置最大输入长度为13（11位号码加两个空格）
            et_input_phone_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
            setButtonState(bt_get_verify_code, false);
        }else {
            et_input_phone_number.setFocusable(true);
            setButtonState(bt_get_verify_code, false);
        }
        
        // Runs for every edition and sets the final button state from whether the field has text
        // at all, overriding the earlier setButtonState calls.
        if (StringUtil.isEmpty( et_input_phone_number.getText().toString()) ) {
            setButtonState(bt_get_verify_code, false);
        }else{
            setButtonState(bt_get_verify_code, true);
        }

        getVerifyCodeSuccess = false;

        // 打开软键盘事件
        et_input_phone_number.setFocusable(true);
        et_input_phone_number.setFocusableInTouchMode(true);
        et_input_phone_number.requestFocus();

        // 输入框监听事件
        initTextWatcher();

    }

    private void initTextWatcher(){
        et_input_phone_number.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // The phone number is reformatted on each change by rewriting the field with
                // setText, which calls onTextChanged again; the lastRegname length test stops that
                // nested call. Example: typing the 8th digit gives "13812345", which becomes "138
                // 12345" and then "138 1234 5".
                if ( HttpUrlConstant.VERSION_TYPE == 1 ) { // 国内版: 手机号按 xxx xxxx xxxx 格式显示
                    // A change that reaches past the 13th character clears both the field and
                    // lastRegname.
                    if(start + count <= 13 ){ // 13位的格式包括空格 xxx xxxx xxxx
                        String cantainSpaceNumberString = s.toString(); // 包括空格的手机号码
                        String appendNumberString = cantainSpaceNumberString.replace(" ", ""); // 去掉空格后的号码
                        if( appendNumberString.length() <= 11
                                && (null == lastRegname || lastRegname.length() != s.toString().length()) ){
                            // Exactly three digits are rewritten without a space; fewer than three
                            // are left as typed.
                            if (appendNumberString.length() ==3 ){
                                lastRegname = appendNumberString;
                                et_input_phone_number.setText(lastRegname);
                            }
                            if( appendNumberString.length() >3 ){
                                appendNumberString = appendNumberString.substring(0,3) + " "+appendNumberString.substring(3);
                                // Up to seven digits, the single-space form of at most 8
                                // characters is written here; longer input falls through to get
                                // its second space below.
                                if(appendNumberString.length() <= 8) {
                                    lastRegname = appendNumberString;
                                    et_input_phone_number.setText(lastRegname);
                                }
                            }
                            if( appendNumberString.length() >8 ){
                                lastRegname = appendNumberString.substring(0,8) + " "+appendNumberString.substring(8);
                                et_input_phone_number.setText(lastRegname);
                            }
                            // Keeps the cursor at the end after each rewrite, then revalidates,
                            // which also refreshes inputText.
                            et_input_phone_number.setSelection( et_input_phone_number.getText().toString().length() );
                            if(checkPhoneNumberLegal(false)){ // 检测手机号码是否正确
                                setButtonState(bt_get_verify_code, true);
                            }else {
                                setButtonState(bt_get_verify_code, false);
                            }
                        }else if(appendNumberString.length() >11 ){
                            lastRegname = "";
                            et_input_phone_number.setText(lastRegname);
                        }
                    }else{
                        lastRegname = "";
                        et_input_phone_number.setText(lastRegname);
                    }
                }else if(HttpUrlConstant.VERSION_TYPE == 0 ){ // 海外版: 邮箱
                    // For email the text is never rewritten; only the button state follows
                    // validity.
                    if (checkMailLegal(false)){
                        setButtonState(bt_get_verify_code, true);
                    }else{
                        setButtonState(bt_get_verify_code, false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }});}

    private boolean checkMailLegal(boolean showToast){
        // Spaces are removed before the check, and the result stays in inputText even when the
        // check fails.
        inputText = et_input_phone_number.getText().toString().trim().replaceAll(" ", "");
        if( !InputRuleUtil.isEmail( inputText ) ){
            if(showToast){
                ToastUtil.shortShow(mContext, R.string.email_error);
            }
            return false;
        }
        return true;
    }

    private  boolean checkPhoneNumberLegal(boolean showToast){
        inputText = et_input_phone_number.getText().toString().trim().replaceAll(" ", "");
        if( !InputRuleUtil.isMobileNumber(inputText) && inputText.length() != 13){
            if (showToast){
                ToastUtil.shortShow(mContext, R.string.mobile_error);
            }
            return false;
        }
        return true;
    }

    /**
     * Clickability, background and text color change together; the disabled state uses the
     * button_reg_disbale drawable and a fixed hex text color.
     */
    void setButtonState(Button button, boolean enabled) {
        if (enabled) {
            button.setClickable(true);
            button.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_button_icon));
            button.setTextColor(Color.WHITE);
        } else {
            button.setClickable(false);
            button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_reg_disbale));
            button.setTextColor(Color.parseColor("#b2b2b2"));
        }
    }

    @Override
    public void onEventMainThread(APIMessageBean bus) {
        switch (bus.event){
            // On success the screen switches to code entry and the resend button shows a 60-second
            // countdown.
            case EventConstant.APIEVENT_GET_VERIFICATION_CODE: // 第一步获取验证码
                LogUtil.i(true,"APIEVENT_GET_VERIFICATION_CODE");
                if (bus.success){
                    getVerifyCodeSuccess = true;
                    ToastUtil.shortShow(mContext, R.string.already_send);
                    setCodeGetSuccessView(); // 验证码界面
                    bt_countdown.setVisibility(View.VISIBLE);
                    startCountDown(60); // 读秒
                }
                // 提示获取验证码失败
                else {
                    // On failure bus.data is read as an integer code: 25 shows the format-error
                    // toast for the current edition, and any other code shows the server's
                    // description.
                    if (25 == Integer.parseInt(String.valueOf(bus.data))){ // 提示手机和邮箱输入错误
                        if (HttpUrlConstant.VERSION_TYPE == 1){
                            ToastUtil.shortShow(mContext, R.string.mobile_error);
                        }else {
                            ToastUtil.shortShow(mContext, R.string.email_error);
                        }
                    }else {
                        ToastUtil.shortShow(mContext, bus.description);
                    }
                    getVerifyCodeSuccess = false;
                }
                // Closes the progress dialog opened by clickVerify or regetVerifyCode whichever
                // way the request ended.
                DialogUtil.dismissProgressDialog();
                break;
            case EventConstant.APIEVENT_CHECK_VERIFICY_CODE: // 第二部校验验证码
                if (bus.success){
                    // bus.data is a JSON string whose "et" member is kept in the static
                    // MainActivity.verifyToken for the next screen; inputText goes along as the
                    // "phone_number_text" extra, with request code 2.
                    String verifyToken = (String)bus.data;
                    JsonObject parse = new JsonParser().parse(verifyToken).getAsJsonObject();
                    MainActivity.verifyToken = parse.get("et").getAsString(); // 跳转到重置密码界面
                    Intent data = new Intent();
                    data.putExtra("phone_number_text",inputText); // 电话号码或者邮箱
                    openActForResult(data,RetrievePasswordSetActivity.class,2, true);
                }else{
                    // 未通过验证
                    ToastUtil.shortShow(mContext, bus.description);
                }
                DialogUtil.dismissProgressDialog();
            break;
            default:
        }
    }

    @Override
    public void onEventMainThread(BaseMessageBean bus) {

    }

    private void setCodeGetSuccessView(){
        // 设置提示的View
        if ( inputText.contains("@") ){
            tv_hint_send_ok.setText(R.string.send_code_to_mailbox);
            tv_hint_phone_number.setText(inputText);
        }else{
            tv_hint_send_ok.setText(R.string.verification_code_sent);
            tv_hint_phone_number.setText("+86 " + inputText );
        }

        // Locks the address field, moves focus to the code field, then swaps the ll_verify block
        // for the rl_hint_verify hint.
        et_input_phone_number.setFocusable(false);
        // 打开软键盘事件
        et_input_verify_code.setFocusable(true);
        et_input_verify_code.setFocusableInTouchMode(true);
        et_input_verify_code.requestFocus();
        // 始终显示软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        ll_verify.setVisibility(View.GONE);
        rl_hint_verify.setVisibility(View.VISIBLE);

        getVerifyCodeSuccess = true;

    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        // 处理子Activity返回的信息
        setResult(resultCode,data);
        finish();
    }

    /**
     * 设置倒数文本
     */

    private void startCountDown(int countDownNum){
        // Example: startCountDown(60) shows "60s", one second later "59s", and so on; when the
        // count reaches 0 the button becomes clickable again with the get-code text. The Runnable
        // re-posts itself every 1000 ms and stops if bt_countdown is null.
        bt_get_verify_code.setClickable(false);
        this.countDownNum = countDownNum;
        bt_countdown.setText( this.countDownNum + "s" );
        bt_countdown.setClickable(false);
        bt_countdown.setBackgroundColor(Color.WHITE);
        bt_countdown.setTextColor(getResources().getColor(R.color.color_text_main_body));
        bt_countdown.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(bt_countdown == null){
                    return;
                }
                RetrievePasswordActivity.this.countDownNum--;
                bt_countdown.setText( RetrievePasswordActivity.this.countDownNum + "s" );
                //判断是否继续计时
                if(RetrievePasswordActivity.this.countDownNum > 0){
                    bt_countdown.postDelayed(this, 1000);
                }else{
                    // 重置状态
                    bt_countdown.setClickable(true);
                    bt_countdown.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_button_icon_get_code));
                    bt_countdown.setTextColor(Color.WHITE);
                    bt_countdown.setText(R.string.reg_get_verification_code);
                }
            }
        }, 1000);
    }

    @Override
    public void initBaseTitle() {
        // The height becomes the status bar height plus MainActivity.baseTitleHeight converted
        // from dp to pixels; the cast requires the title's parent to be a LinearLayout.
        if( null != mBaseTitle){
            LinearLayout.LayoutParams titlrLayoutParams = (LinearLayout.LayoutParams)mBaseTitle.getLayoutParams();
            titlrLayoutParams.height = ScreenUtil.getStatusBarHeight(RetrievePasswordActivity.this) + ScreenUtil.dip2px(RetrievePasswordActivity.this,MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(titlrLayoutParams);
        }
    }
}
