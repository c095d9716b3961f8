/*
 * Screen where the user types a verification code sent to a phone number or mail address, asks for
 * it again, and has the server check it. main reads the launch extras, sets the title and target
 * text, and starts the resend countdown. clickNext and getVerificationCode fill request beans
 * according to VerificationMode, show a progress dialog and pass the bean to HttpDataModelV2.
 * Replies come back as APIMessageBean events in onEventMainThread, which closes the dialog and
 * then opens the next screen chosen by Verificationfrom, signals the origin activity's static
 * handler, or shows the error text.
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
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.custom.CountDownBean;
import lanvitia.model.bean.custom.CountryBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.httpdata.HttpDataModelV2;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.PublicUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.ToastUtil;

@SuppressLint("Registered")
@EActivity(R.layout.act_verify_code)
public class VerifyCodeActivity extends BaseActivity implements EventConstant {
    @ViewById(R.id.avc_tv_hint)
    TextView tvHint;
    @ViewById(R.id.amm_tv_phone_mail)
    TextView tvPhoneMail;
    @ViewById(R.id.avc_tv_get_code)
    TextView tvCode;
    @ViewById(R.id.avc_et_verifyCode)
    EditText etCode;
    @ViewById(R.id.avc_bt_next)
    Button btnNext;
    @ViewById(R.id.avc_tv_title)
    TextView tvTitle;
    @ViewById(R.id.rr_base_title)
    RelativeLayout mBaseTitle;
    /**
     * Phone number or mail address from the "inputText" extra; it is sent to the server and
     * forwarded to the next screen.
     */
    private String inputText;

    /**
     * Looked up from countryCode; only mode 1 reads it, for its phone code.
     */
    private CountryBean country;
    /**
     * From the "UserAccountMode" extra: 0 shows +86 and sends the number bare, 1 prefixes the
     * country's phone code, 2 uses a mail address. The value -1, used when the extra is absent,
     * matches no case.
     */
    private int VerificationMode;
    /**
     * From the "Comfrom" extra, one of the COME_FROM constants below, or -1 when absent. It picks
     * the title, the checkRepeat flag and the screen that opens next.
     */
    private int Verificationfrom;

    /**
     * Drives the resend countdown on tvCode; it starts in main and again after each successful
     * resend.
     */
    private CountDownBean countDown;
    /**
     * Static, so every instance shares it and each initData overwrites it; it is forwarded to the
     * next screen as "countryCode".
     */
    static String countryCode;
    public static final int COME_FROM_REGISTER_ACT = 0;
    public static final int COME_FROM_FORGETPASS_ACT = 1;
    public static final int COME_FROM_CLOUDACCOUNT_ACT = 2;

    /**
     * initData must run first because initUI, SetView and the request builders all read the fields
     * it sets. The countdown starts at once because a code has already been sent before this
     * screen opens.
     */
    @AfterViews
    void main() {
        // 初始化
        initData();
        initUI();
        SetView();
        countDown = new CountDownBean(tvCode);//开启倒计时..
        countDown.start();
    }

    @Override
    public void setSubClassContext() {

    }

    public void initData() {
        Intent intent = getIntent();
        VerificationMode = intent.getIntExtra("UserAccountMode", -1);
        inputText = intent.getStringExtra("inputText");
        countryCode = intent.getStringExtra("Country");
        Verificationfrom = intent.getIntExtra("Comfrom", -1);
        // Mode 1 calls country.getPhoneCode(), so it needs this lookup to find a match for the
        // given code.
        country = CountryBean.getCountryForNameCodeFromLibraryMasterList(countryCode);

    }

    private void initUI() {
        // Any other origin, including -1, leaves the title the layout supplies.
        switch (Verificationfrom) {
            case COME_FROM_REGISTER_ACT:
                tvTitle.setText(R.string.reg_title);
                break;
            case COME_FROM_FORGETPASS_ACT:
                tvTitle.setText(R.string.retrieve_title);
                break;
            case COME_FROM_CLOUDACCOUNT_ACT:
                // Login mode 2 gets the change-mail title; every other mode gets the change-phone
                // title.
                if (HttpUrlConstant.LoginAccountMode == 2) {
                    tvTitle.setText(R.string.change_mail);
                } else {
                    tvTitle.setText(R.string.change_phone_number);
                }
                break;
        }
    }

    private void SetView() {

        switch (VerificationMode) {
            case 0:
                tvHint.setText(R.string.verification_code_sent);
                // For example, inputText "12345" shows as "+86 12345".
                String data = String.format("+86 %s", inputText);
                tvPhoneMail.setText(data);
                break;
            case 1:
                tvHint.setText(R.string.verification_code_sent);
                // With phone code "44" and input "7700", this shows "+44 7700".
                tvPhoneMail.setText("+" + country.getPhoneCode() + " " + inputText);
                break;
            case 2:
                tvHint.setText(R.string.send_code_to_mailbox);
                tvPhoneMail.setText(inputText);
                break;
        }
    }

    @Click(R.id.avc_bt_next)
    void clickNext() {
        // With no network, the code is not sent and no progress dialog is shown.
        boolean net = NetworkUtil.isConnect(mContext);
        if (!net) {
            ToastUtil.shortShow(mContext, R.string.net_none);
            return;
        }

        CheckVerificationCodeBean codeBean = new CheckVerificationCodeBean();
        String verifyCode = etCode.getText().toString().trim();
        switch (VerificationMode) {
            case 0:
                codeBean.setMobileNum(inputText);
                break;
            case 1:
                // Sends the phone code and number joined without "+" or a space, so "44" and
                // "7700" become "447700", unlike the displayed text.
                codeBean.setMobileNum(country.getPhoneCode() + inputText);
                break;
            case 2:
                codeBean.setEmail(inputText);
                break;
        }

        codeBean.setCode(verifyCode);
        DialogUtil.showProgressDialog(VerifyCodeActivity.this, null, null);
        // Verificationfrom is passed as the event id, and cases 0 to 2 of onEventMainThread use
        // those same values.
        HttpDataModelV2.getInstance().checkVerificationCode(codeBean, Verificationfrom);
    }
    @Click(R.id.avc_tv_get_code)
    void clickGetCode(){
        boolean net = NetworkUtil.isConnect(mContext);
        if (!net) {
            ToastUtil.shortShow(mContext, R.string.net_none);
            return;
        }
        // This check runs after the network check, so a double tap while offline still shows the
        // toast.
        if(PublicUtil.isFastDoubleClick()){
            return;
        }
        getVerificationCode();
    }

    private void getVerificationCode() {

        VerificationCodeBean codeBean = new VerificationCodeBean();

        switch (VerificationMode) {
            case 0:
                codeBean.setMobileNum(inputText);
                break;
            case 1:
                codeBean.setMobileNum(country.getPhoneCode() + inputText);
                break;
            case 2:
                codeBean.setEmail(inputText);
                break;
        }
        // Only the registration origin asks the server to check whether the account already
        // exists.
        if(Verificationfrom==0){
            codeBean.setCheckRepeat(true);
        }else{
            codeBean.setCheckRepeat(false);
        }
        DialogUtil.showProgressDialog(VerifyCodeActivity.this, null, null);
        // The reply is handled under APIEVENT_GETVERIFICATION_ONEMORE in onEventMainThread.
        HttpDataModelV2.getInstance().getVerificationCod(codeBean,APIEVENT_GETVERIFICATION_ONEMORE);
    }

    @TextChange(R.id.avc_et_verifyCode)
    void codeChange(){
        // The next button is enabled exactly while the input holds at least one character;
        // whitespace counts, although clickNext trims it before sending.
        btnNext.setEnabled(!TextUtils.isEmpty(etCode.getText()));
    }

    @Click(R.id.amm_ib_back)
    void clickBack() {
        DialogUtil.showAskDialogNotitle(mContext, R.string.are_you_sure_start_over, R.string.button_ok, R.string.cancel, new DialogUtil.OnClickDialogBtnListenner() {
            @Override
            public void onClickDialogBtn(int index) {
                // Only button index 1 closes the screen; any other index leaves it open.
                if (index==1){
                    finish();
                }
            }
        },false);
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same confirmation instead of closing right away.
        clickBack();
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onEventMainThread(BaseMessageBean messageBean) {
        if (messageBean.event == VIEW_REGISTER_AFTEE_LOGIN) {
            finish();
        }
    }

    @Override
    public void onEventMainThread(APIMessageBean msg) {
        switch (msg.event){
            // On failure these events do nothing here, and this branch does not dismiss the
            // progress dialog.
            case APIEVENT_RESET_PASSWORD:
            case APIEVENT_MODIFY_PHONE_NUMBER:
                if(msg.success){
                    finish();
                }
                break;
            // These values line up with COME_FROM_REGISTER_ACT and COME_FROM_FORGETPASS_ACT, the
            // Verificationfrom values passed to checkVerificationCode.
            case 0:
            case 1:
                DialogUtil.dismissProgressDialog();
                if(msg.success){
                    // 验证码正确 进入到下一页
                  String data=new Gson().toJson(msg.data);
                    Message message=Message.obtain();
                    message.what=1;
                    // Calling handleMessage directly runs it at once on this thread instead of
                    // queuing it on the handler's looper.
                    ForgetPasswordActivity.handler.handleMessage(message);
                    JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
                    String VertifyResultGuid=jsonObject.get("VertifyResultGuid").getAsString();
                    Intent intent=new Intent();
                    // The server's result id is forwarded under the "VerificationCode" key.
                    intent.putExtra("VerificationCode",VertifyResultGuid);
                    intent.putExtra("inputText",inputText);
                    intent.putExtra("countryCode",countryCode);
                    if(Verificationfrom == COME_FROM_REGISTER_ACT){
                        openAct(intent,RegisteredPasswordSetActivity.class,true);
                    }else if(Verificationfrom == COME_FROM_FORGETPASS_ACT){
                        openAct(intent,RetrievePasswordSetActivity.class,true);
                    }
                }else{
                    ToastUtil.shortShow(mContext,msg.description);
                }
                break;
            // The cloud-account path needs no result id; it signals GetCodeActivity's handler and
            // opens the new phone or mail screen with only countryCode.
            case 2:

                DialogUtil.dismissProgressDialog();
                if(msg.success){
                    Intent intent=new Intent();
                    intent.putExtra("countryCode",countryCode);
                    Message message=Message.obtain();
                    message.what=1;
                    GetCodeActivity.handler.handleMessage(message);
                 openAct(intent,EnterNewPhoneMailActivity.class,true);
                }else{
                    ToastUtil.shortShow(mContext,msg.description);
                }
                break;
            // Reply to a resend request from getVerificationCode.
            case APIEVENT_GETVERIFICATION_ONEMORE:
                DialogUtil.dismissProgressDialog();
                if(msg.success){
                    ToastUtil.shortShow(mContext,R.string.already_send);
                    if(Verificationfrom == COME_FROM_REGISTER_ACT){
                        // Each origin activity's static runnable is posted 1000 ms later on its
                        // own handler; any origin other than 0 or 1 falls through to
                        // GetCodeActivity.
                        RegisteredActivity.handler.postDelayed(RegisteredActivity.runnable,1000);
                    }else if(Verificationfrom == COME_FROM_FORGETPASS_ACT){
                        ForgetPasswordActivity.handler.postDelayed(ForgetPasswordActivity.runnable,1000);
                    }else{
                        GetCodeActivity.handler.postDelayed(GetCodeActivity.runnable,1000);
                    }
                    // Restarts the countdown only on success; a failed resend leaves it as it was.
                    countDown.start();//开启倒计时..
                }else{
                    ToastUtil.shortShow(mContext,msg.description);
                }
                break;


        }
    }

    @Override
    public void initBaseTitle() {
        if (mBaseTitle != null) {
            // The cast assumes the title bar sits in a LinearLayout parent and throws
            // ClassCastException otherwise.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBaseTitle.getLayoutParams();
            // If the status bar is 72 px and dip2px gives 96 px, the title bar becomes 168 px
            // tall, leaving room for the status bar above the title.
            layoutParams.height = ScreenUtil.getStatusBarHeight(this) +
                    ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(layoutParams);
        }
    }
}
