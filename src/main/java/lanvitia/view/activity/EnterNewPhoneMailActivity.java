/*
 * Lets the user type a new email address or phone number, requests a verification code for it, and
 * on success opens VerificationModifyAct with the entered value. main() sets up the single input
 * field according to HttpUrlConstant.LoginAccountMode: 2 is email, 1 is a phone number with the
 * country's dialing code, and any other value is a 13-character spaced phone number shown with
 * +86. A text watcher validates every edit, stores the space-stripped text in inputText and
 * toggles the confirm button, so clickOK depends on that validation having run first. After a
 * successful reply, a 60-second countdown blocks requests for the same target; it runs on a static
 * main-looper handler using static fields, so it carries over to new instances of the screen.
 */
package lanvitia.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;
import com.lanvitia.webapi.bean.Cloud.VerificationCodeBean;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.custom.CountryBean;
import lanvitia.model.bean.database.LoginAccountBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.httpdata.HttpDataModelV2;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.InputRuleUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.PublicUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.ToastUtil;

@SuppressLint("Registered")
@EActivity(R.layout.activity_enter_new_phone_mail)
public class EnterNewPhoneMailActivity extends BaseActivity implements EventConstant {
    /**
     * One field serves both modes; in the last phone mode its text also contains the display
     * spaces the watcher inserts.
     */
    @ViewById(R.id.amc_et_new_mobile)
    EditText etPhoneMail;
    @ViewById(R.id.amc_btn_confirm)
    Button btnConfirm;
    private boolean changeMail = false;
    /**
     * Static, like the countdown state below, so a new instance keeps the last target. It starts
     * as a single space, which the space-stripped input never equals, so the first confirm in
     * the process resets the resend countdown.
     */
    private static String lastinputText = " ";
    private String inputText;
    /**
     * Read from the launching intent in main() and passed on unchanged to VerificationModifyAct.
     */
    static String countryCode;
    /**
     * Resolved from countryCode; only mode 1 reads it, for the displayed prefix and for the number
     * that is sent.
     */
    private CountryBean country;
    @ViewById(R.id.amct_tv_title)
    TextView tvTitle;
    @ViewById(R.id.rl_phone_code)
    RelativeLayout rl_phone_code;
    @ViewById(R.id.phone_code)
    TextView phone_code;
    /**
     * Trimmed field text with any display spaces kept; updateLoginAccount writes it into the saved
     * account list.
     */
    private String mNewPhoneNum;
    /**
     * Holds at most one deferred code-request reply, which onResume replays.
     */
    private APIMessageBean pendingReply;
    /**
     * False while the countdown runs; clickOK refuses a second request for the same target until
     * it is true again.
     */
    private static boolean isResend = true;
    private static int recLen = 60;
    /**
     * Copy of recLen taken on each tick, used as the number of seconds in the "wait" toast.
     */
    private static int count;

    @AfterViews
    void main() {
        countryCode = getIntent().getStringExtra("countryCode");
        country = CountryBean.getCountryForNameCodeFromLibraryMasterList(countryCode);
        if (HttpUrlConstant.LoginAccountMode == 2) {
            rl_phone_code.setVisibility(View.GONE);
            tvTitle.setText(R.string.change_mail);
            etPhoneMail.setHint(R.string.enter_new_mail_hint);
            etPhoneMail.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            // Email addresses are limited to 64 characters.
            etPhoneMail.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
            setTextWatcher(etPhoneMail, false);
        } else {
            rl_phone_code.setVisibility(View.VISIBLE);
            tvTitle.setText(R.string.change_phone_number);
            etPhoneMail.setHint(R.string.enter_new_phone_hint);
            if (HttpUrlConstant.LoginAccountMode == 1) {
                phone_code.setText("+" + country.getPhoneCode());
                etPhoneMail.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Mode 1 accepts up to 14 digits with no grouping, so the watcher is installed
                // without formatting.
                etPhoneMail.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
                setTextWatcher(etPhoneMail, false);
            } else {
                phone_code.setText("+86");
                etPhoneMail.setInputType(InputType.TYPE_CLASS_NUMBER);
                // 13 characters fit 11 digits plus the two spaces the formatting watcher inserts.
                etPhoneMail.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                setTextWatcher(etPhoneMail, true);
            }

        }
        // The button stays non-clickable until the first edit passes validation.
        setButtonState(btnConfirm, false);
    }

    /**
     * onTextChanged reformats the text only when isPhoneNum is true; afterTextChanged always
     * revalidates, which also refreshes inputText.
     */
    private void setTextWatcher(EditText etPhoneMail, boolean isPhoneNum) {
        etPhoneMail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                {
                    // Phone numbers are shown as "xxx xxxx xxxx"
                    if (isPhoneNum) {
                        // Rebuilds the text, dropping every space except those at index 3 and 8
                        // and inserting a space before the 4th and 9th characters, giving groups
                        // of 3, 4 and 4; e.g. "1381" becomes "138" + "1", reaches length 4, and a
                        // space is inserted at index 3, giving "138 1".
                        StringBuilder builder = new StringBuilder();
                        for (int j = 0; j < charSequence.length(); j++) {
                            if (j != 3 && j != 8 && charSequence.charAt(j) == ' ') {
                                continue;
                            }
                            builder.append(charSequence.charAt(j));
                            if ((builder.length() == 4 || builder.length() == 9) && builder.charAt(builder.length() - 1) != ' ') {
                                builder.insert(builder.length() - 1, ' ');
                            }
                        }
                        // setText fires this watcher again; on that pass the rebuilt text equals
                        // the input, so the rewrite does not repeat.
                        if (!builder.toString().equals(charSequence.toString())) {
                            // start + 1 is the cursor position after a one-character insert. When
                            // the rebuilt character at start is a space, an insert moves the
                            // cursor past it and a delete moves it back in front of the gap; e.g.
                            // typing '1' after "138" gives start 3, builder "138 1" with a space
                            // at index 3, and position 5.
                            int position = start + 1;
                            if (builder.charAt(start) == ' ') {
                                if (before == 0) {
                                    position++;
                                } else {
                                    position--;
                                    if (position == 4 || position == 9) {
                                        position--;
                                    }
                                }
                            } else {
                                if (before == 1) {
                                    position--;
                                    if (position == 4 || position == 9) {
                                        position--;
                                    }
                                }
                            }
                            etPhoneMail.setText(builder.toString());
                            // setSelection throws if position lies outside the new text; the
                            // exception is logged and the cursor stays where setText left it.
                            try {
                                etPhoneMail.setSelection(position);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable charSequence) {
                // Either validator returns the state for the button and, as a side effect, stores
                // the space-stripped text in inputText for clickOK.
                if (HttpUrlConstant.LoginAccountMode == 2) {
                    if (checkMailLegal(false)) {
                        setButtonState(btnConfirm, true);
                    } else {
                        setButtonState(btnConfirm, false);
                    }
                } else {
                    if (checkPhoneNumberLegal(false)) {
                        setButtonState(btnConfirm, true);
                    } else {
                        setButtonState(btnConfirm, false);
                    }
                }
            }
        });
    }

    /**
     * Changes clickability and look but not enabled state; getEtVertifyCode sets enabled from
     * non-empty text, and a click needs both.
     */
    void setButtonState(Button button, boolean isEnable) {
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

    private boolean checkMailLegal(boolean isShowToast) {
        // Removes spaces anywhere in the text, not only at the ends.
        inputText = etPhoneMail.getText().toString().trim().replaceAll(" ", "");
        if (!InputRuleUtil.isEmail(inputText)) {
            if (isShowToast) {
                ToastUtil.shortShow(mContext, R.string.email_error);
            }
            return false;
        }
        return true;
    }

    /**
     * Mode 1 accepts any non-empty text. Other modes pass if InputRuleUtil.isMobileNumber accepts
     * the text or the stripped text is exactly 13 characters long.
     */
    private boolean checkPhoneNumberLegal(boolean isShowToast) {
        inputText = etPhoneMail.getText().toString().trim().replaceAll(" ", "");
        if (HttpUrlConstant.LoginAccountMode == 1) {
            if (inputText.isEmpty()) {
                if (isShowToast) {
                    ToastUtil.shortShow(mContext, R.string.mobile_error);
                }
                return false;
            }
        } else {
            if (!InputRuleUtil.isMobileNumber(inputText) && !(inputText.length() == 13)) {
                if (isShowToast) {
                    ToastUtil.shortShow(mContext, R.string.mobile_error);
                }
                return false;
            }
        }
        return true;
    }

    @Click(R.id.amc_btn_confirm)
    void clickOK() {
        // The network check comes first; the double-click guard then drops repeated taps.
        if (!NetworkUtil.isConnect(mContext)) {
            ToastUtil.shortShow(mContext, R.string.net_none);
            return;
        } else if (PublicUtil.isFastDoubleClick()) {
            return;
        }
        VerificationCodeBean mobilePhone = new VerificationCodeBean();
        if (HttpUrlConstant.LoginAccountMode == 2) {
            mobilePhone.setEmail(inputText);
        } else if (HttpUrlConstant.LoginAccountMode == 1) {
            // The dialing code is put in front of the number with no "+"; e.g. code 44 and input
            // "7700" are sent as "447700".
            mobilePhone.setMobileNum(country.getPhoneCode() + inputText);
        } else {
            mobilePhone.setMobileNum(inputText);
        }
        mobilePhone.setCheckRepeat(true);
        mNewPhoneNum = etPhoneMail.getText().toString().trim();

        // A different target resets the resend countdown
        if (!lastinputText.equals(inputText)) {
            lastinputText = inputText;
            // Called directly, so it runs at once: it clears any queued countdown ticks and sets
            // recLen to 60 and isResend to true, so a new target can be sent right away.
            Message msg = Message.obtain();
            msg.what = 1;
            handler.handleMessage(msg);
        }
        // Same target while the countdown runs: show the remaining seconds and send nothing.
        if (isResend == false) {
            ToastUtil.shortShow(EnterNewPhoneMailActivity.this, String.format(getResources().getString(R.string.oversea_regis_erro_wait_try), count));
            return;
        }

        // The dialog is dismissed by onEventMainThread(APIMessageBean) when any reply arrives
        // while the screen is resumed.
        DialogUtil.showProgressDialog(mContext, null, getString(R.string.dialog_message_please_waiting));
        HttpDataModelV2.getInstance().getVerificationCod(mobilePhone, APIEVENT_GETVERIFICATION_MODIFYPHONEANDEMAIL);
    }

    /**
     * Runs through the generated watcher; it toggles enabled only and does not validate.
     */
    @TextChange(R.id.amc_et_new_mobile)
    void getEtVertifyCode() {
        if (etPhoneMail.getText().length() > 0) {
            btnConfirm.setEnabled(true);
        } else {
            btnConfirm.setEnabled(false);
        }
    }

    @Override
    public void onEventMainThread(BaseMessageBean dataBean) {
        switch (dataBean.event) {
            // Closes this screen once the phone change is reported as successful.
            case VIEWEVENT_CHANGE_PHONE_SUCCEED:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(APIMessageBean dataBean) {
        // A reply to this screen's code request (41186) that arrives while it is not resumed is
        // kept and handled once it resumes; other replies are dropped.
        if (!isActivityResumeState) {
            if (dataBean.event == APIEVENT_GETVERIFICATION_MODIFYPHONEANDEMAIL) {
                pendingReply = dataBean;
            }
            return;
        }
        DialogUtil.dismissProgressDialog();
        switch (dataBean.event) {
            case APIEVENT_GETVERIFICATION_MODIFYPHONEANDEMAIL:
                if (dataBean.success) {
                    ToastUtil.shortShow(mContext, R.string.already_send);
                    Intent intent = new Intent();
                    intent.putExtra("inputText", inputText);
                    intent.putExtra("countryCode", countryCode);
                    // Starts the countdown only after a successful send; the first tick, one
                    // second later, sets recLen to 59.
                    handler.postDelayed(runnable, 1000);
                    openAct(intent, VerificationModifyAct.class, true);
                } else {
                    ToastUtil.shortShow(mContext, dataBean.description);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Static and bound to the main looper, so every instance shares it; it also runs the countdown
     * runnable.
     */
    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Passing null removes every queued message and callback, including a pending
                    // countdown tick.
                    handler.removeCallbacksAndMessages(null);
                    recLen = 60;
                    isResend = true;
                    break;
            }

        }
    };
    // Counts down the seconds until a new code may be requested
    public static Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Starting from 60, ticks 1 to 59 keep isResend false and reschedule; tick 60 reaches
            // 0, resets recLen to 60 and allows a resend, so a countdown lasts about 60 seconds.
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

    @Background
    void updateLoginAccount() {
        // Renames the first saved login account whose name equals the stored old phone number to
        // mNewPhoneNum, then saves the whole list. If no name matches, including when no old
        // number is stored, the list is saved unchanged. The generated subclass runs this on a
        // background thread.
        String oldPhone = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("phone_number_text", null);
        List<LoginAccountBean> loginAccountBeans = LoginActivity.loadLoginAccountInfo(this);
        for (LoginAccountBean loginAccountBean : loginAccountBeans) {
            if (loginAccountBean.getName().equals(oldPhone)) {
                loginAccountBean.setName(mNewPhoneNum);
                break;
            }
        }
        LoginActivity.saveLoginAccountInfo(loginAccountBeans, CustomApplication.getInstance());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The field is cleared before the replay, so the deferred reply is handled only once.
        if (pendingReply != null) {
            APIMessageBean reply = pendingReply;
            pendingReply = null;
            onEventMainThread(reply);
        }
    }

    @Override
    public void setSubClassContext() {
    }

    @Click({R.id.aai_ib_back})
    void clickBack() {
        finish();
    }

    @ViewById(R.id.rr_base_title)
    RelativeLayout mBaseTitle;

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void initBaseTitle() {
        if (null != mBaseTitle) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBaseTitle.getLayoutParams();
            // Title height = status bar height + MainActivity.baseTitleHeight converted from dp to
            // pixels.
            layoutParams.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(layoutParams);
        }
    }

}
