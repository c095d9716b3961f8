/*
 * Shows the account's phone number or email under a title chosen by
 * HttpUrlConstant.LoginAccountMode, and requests a verification code for it. When the request
 * succeeds it opens VerifyCodeActivity with the account details and starts a resend cooldown. The
 * cooldown lives in static fields that every instance shares: runnable ticks once a second on a
 * main-looper handler and keeps isResend false while time remains, and clickGetCode refuses to
 * send while isResend is false. Replies that arrive while the screen is not resumed are held in
 * pendingReply and handled again in onResume.
 */
package lanvitia.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;
import com.lanvitia.webapi.bean.Cloud.VerificationCodeBean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.custom.CountryBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.httpdata.HttpDataModelV2;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.ToastUtil;

@EActivity(R.layout.act_get_code)
@SuppressLint("Registered")
public class GetCodeActivity extends BaseActivity implements EventConstant {
    @ViewById(R.id.amm_tv_phone_mail)
    TextView tvPhoneMail;

    @ViewById(R.id.agc_tv_title)
    TextView tvTitle;

    @ViewById(R.id.rr_base_title)
    RelativeLayout mBaseTitle;


    private String PhoneOrEmail = null;
    private CountryBean country;
    private String countryCode;
    private APIMessageBean pendingReply;
    private static int recLen = 60;
    private static boolean isResend = true;
    private static int count;

    @AfterViews
    void main() {
        // Both extras come from the launching intent; countryCode is passed on to
        // VerifyCodeActivity unchanged.
        PhoneOrEmail = getIntent().getStringExtra("PhoneOrEmail");
        countryCode = getIntent().getStringExtra("Country");
        // Mode 1 prefixes country.getPhoneCode(); when countryCode resolves to no entry, the
        // number is shown without a code and no code is requested.
        country = CountryBean.getCountryForNameCodeFromLibraryMasterList(countryCode);

        // Mode 2 shows the email as is. Mode 1 adds the looked-up code, so phone code 44 and
        // number 7700900123 show as "+44 7700900123". Any other mode gets a fixed "+86 " prefix.
        if (HttpUrlConstant.LoginAccountMode == 2) {
            tvTitle.setText(R.string.change_mail);
            tvPhoneMail.setText(PhoneOrEmail);
        } else if (HttpUrlConstant.LoginAccountMode == 1) {
            tvTitle.setText(R.string.change_phone_number);
            tvPhoneMail.setText(country == null ? PhoneOrEmail : "+" + country.getPhoneCode() + " " + PhoneOrEmail);
        } else {
            tvTitle.setText(R.string.change_phone_number);
            tvPhoneMail.setText("+86" + " " + PhoneOrEmail);
        }
    }

    @Click(R.id.agc_bt_getVerifyCode)
    void clickGetCode() {
        // With no network, a toast is shown and nothing is sent.
        if (!NetworkUtil.isConnect(mContext)) {
            ToastUtil.shortShow(mContext, R.string.net_none);
        } else {
            VerificationCodeBean vfcb = new VerificationCodeBean();
            if(HttpUrlConstant.LoginAccountMode==2){
                vfcb.setEmail(PhoneOrEmail);
            }else if(HttpUrlConstant.LoginAccountMode==1){
                if (country == null) {
                    ToastUtil.shortShow(mContext, R.string.select_country);
                    return;
                }
                // The code and number are joined with no "+" or space, so the same example is sent
                // as "447700900123".
                vfcb.setMobileNum(country.getPhoneCode()+PhoneOrEmail);
            }else{
                vfcb.setMobileNum(PhoneOrEmail);
            }
            // The check comes after the bean is built, and the message shows count, which runnable
            // last set to the seconds left (45 after 15 ticks).
            if(!isResend){
                ToastUtil.shortShow(this, String.format(getResources().getString(R.string.oversea_regis_erro_wait_try), count));
                return;
            }
            vfcb.setCheckRepeat(false);
            // The dialog stays up until an API reply is handled while the screen is resumed.
            DialogUtil.showProgressDialog(this, null,null);
            HttpDataModelV2.getInstance().getVerificationCod(vfcb, APIEVENT_GET_VERIFICATION_CODE);
        }
    }

    @Override
    public void onEventMainThread(APIMessageBean message) {
        // A reply to this screen's code request (41019) that arrives while it is not resumed is
        // kept and handled once it resumes; other replies are ignored.
        if (!isActivityResumeState) {
            if (message.event == APIEVENT_GET_VERIFICATION_CODE) {
                pendingReply = message;
            }
            return;
        }

        // Any API reply handled here closes the dialog, not only the code reply.
        DialogUtil.dismissProgressDialog();

        if (message.event == APIEVENT_GET_VERIFICATION_CODE) {
            if (message.success) {
                ToastUtil.shortShow(mContext, R.string.already_send);

                Intent intent = new Intent();
                intent.putExtra("inputText", PhoneOrEmail);
                intent.putExtra("UserAccountMode", HttpUrlConstant.LoginAccountMode);
                intent.putExtra("Country", countryCode);
                intent.putExtra("Comfrom", 2);
                // The cooldown's first tick runs one second later. From recLen 60, the 60th tick
                // brings it to 0, which resets it to 60 and sets isResend to true, so the cooldown
                // lasts about a minute. Because the state is static, it keeps running after this
                // activity closes.
                handler.postDelayed(runnable, 1000);

                openAct(intent, VerifyCodeActivity.class, true);
            } else {
                ToastUtil.shortShow(mContext, message.description);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The field is cleared before the replay so that the reply is handled once. Only the
        // latest held reply survives, since each new one overwrites the field.
        if (pendingReply != null) {
            APIMessageBean reply = pendingReply;
            pendingReply = null;
            onEventMainThread(reply);
        }
    }

    @Override
    public void onEventMainThread(BaseMessageBean message) {
        // Closes this screen when a phone-change success event is posted.
        if (message.event == VIEWEVENT_CHANGE_PHONE_SUCCEED) {
            finish();
        }
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Click(R.id.amm_ib_back)
    void clickBack() {
        finish();
    }

    @Override
    public void setSubClassContext() {

    }

    @Override
    public void initBaseTitle() {
        // Height is the status bar plus baseTitleHeight in dp converted to pixels; for example, 72
        // px + 48 dp at density 3 gives 216 px. The cast assumes the parent is a LinearLayout.
        if (mBaseTitle != null) {
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) mBaseTitle.getLayoutParams();
            ll.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(ll);
        }
    }

    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message with what equal to 1 removes every pending callback, which stops runnable,
            // and ends the cooldown at once.
            if (msg.what == 1) {
                handler.removeCallbacksAndMessages(null);
                recLen = 60;
                isResend = true;
            }
        }
    };

    // Counts down the resend cooldown once per second
    public static Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // count mirrors recLen after each decrement so that clickGetCode can report the
            // seconds left. The task reposts itself only while recLen is still positive.
            recLen--;
            count = recLen;
            if (recLen > 0) {
                isResend = false;
                handler.postDelayed(this, 1000);
            } else {
                recLen = 60;
                isResend = true;
            }
        }
    };


}
