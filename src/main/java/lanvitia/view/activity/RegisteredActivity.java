/*
 * Runs the registration screen, where the user enters a domestic phone number, an overseas phone
 * number or an email address, accepts the terms and asks for a verification code. RegisterMode (0
 * domestic phone, 1 overseas phone, 2 email) comes from the intent, and on each resume it is
 * adjusted by the country logic in setCountry and setSelectway. Text watchers, the agree checkbox
 * and the mode tabs all enable or disable the request button through checkEmailAndPhone, which
 * also stores the input without spaces in inputText. getVerificationCode sends the request through
 * HttpDataModelV2, and the APIMessageBean event handler opens VerifyCodeActivity and starts a
 * 60-second resend countdown. The countdown state, the handler and codeSupportModel are static, so
 * every instance of the screen shares them.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.uniarch.mobile.phone.R;
import com.lanvitia.webapi.bean.Cloud.VerificationCodeBean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import lanvitia.application.BaseApplication;
import lanvitia.model.bean.cloud.CountryCodeSupportModel;
import lanvitia.model.bean.custom.CountryBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.httpdata.HttpDataModelV2;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.InnerUtil;
import lanvitia.operation.util.InputRuleUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.PublicUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.util.ToastUtil;

@EActivity(R.layout.activity_registered)
public class RegisteredActivity extends BaseActivity {

    private static final int PHONE_INDEX_3 = 3;
    private static final int PHONE_INDEX_4 = 4;
    private static final int PHONE_INDEX_8 = 8;
    private static final int PHONE_INDEX_9 = 9;
    /**
     * This is the domestic phone field and the only one formatted with spaces, so its length limit
     * of 13 is 11 digits plus two spaces.
     */
    @ViewById(R.id.arRegname)
    EditText etPhone;
    @ViewById(R.id.amqd_v_title_bar)
    View title_bar;
    @ViewById(R.id.arp_cb_agree)
    CheckBox cb_check_service;
    @ViewById(R.id.arp_tv_service)
    TextView tv_service;
    @ViewById(R.id.arp_tv_private)
    TextView tv_private;
    @ViewById(R.id.arp_bt_getVerifyCode)
    Button btnGetVerification;
    @ViewById(R.id.textView_country)
    TextView textView_country;
    @ViewById(R.id.demostic_slect)
    Group demostic_slect;
    @ViewById(R.id.country_select)
    RelativeLayout country_select;
    @ViewById(R.id.email_slect)
    Group email_slect;
    @ViewById(R.id.phone_slect)
    Group phone_slect;
    @ViewById(R.id.oversea_slect)
    Group oversea_slect;
    @ViewById(R.id.oversea_slect_email)
    Group oversea_slect_email;
    @ViewById(R.id.oversea_slect_phone)
    Group oversea_slect_phone;
    @ViewById(R.id.register_emile)
    EditText register_emile;
    @ViewById(R.id.register_phone)
    EditText register_phone;
    @ViewById(R.id.phone_code_oversea)
    TextView phone_code_oversea;
    /**
     * Holds the current field's text with spaces removed; checkEmailAndPhone writes it on every
     * check, so it always reflects the most recently checked field.
     */
    private String inputText;
    // 0: domestic phone, 1: overseas phone, 2: email
    private int RegisterMode;
    /**
     * Set by setCountryUI or by mode 0 in getVerificationCode; mode 1 reads its phone code, and it
     * stays null until a country is resolved.
     */
    private CountryBean country;
    /**
     * Starts as "no", so the first resolved country with a different name clears both overseas
     * input fields.
     */
    private String lastGetCountryName = "no";
    /**
     * Static, so it survives across instances; only a request for a different account than this
     * one resets the resend countdown. inputText never contains a space, so the initial " " never
     * matches it.
     */
    private static String lastinputText = " ";
    /**
     * Makes the stored preferred country load only on the first onResume of this instance.
     */
    private boolean isPreferredCountry = true;

    /**
     * Seconds left in the resend countdown; it goes back to 60 when the countdown ends or is
     * reset.
     */
    private static int recLen = 60;
    /**
     * False while the countdown runs; getVerificationCode refuses to send while it is false.
     */
    private static boolean isResend = true;
    /**
     * A non-null value means a country with phone support is known; getPreferredCountry sets it,
     * onDestroy clears it, and many button checks depend on it.
     */
    static CountryCodeSupportModel codeSupportModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 2 (email) when the extra is missing. This runs before main, so the watchers
        // and checks always see a mode.
        RegisterMode = this.getIntent().getIntExtra("RegisterMode", 2);
    }

    @AfterViews
    void main() {
        tv_service.setText("《" + getString(R.string.reg_service) + "》");
        tv_private.setText("《" + getString(R.string.private_policy_title) + "》");
        // The button stays disabled until a watcher, the checkbox or a tab click finds valid
        // input.
        setButtonState(btnGetVerification, false);
        setFilters();
        setListener();
    }

    private void setFilters() {
        etPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The limit is 13 characters: 11 digits plus the two spaces the watcher inserts.
        etPhone.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(13)
        });

        register_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
        register_phone.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(13)
        });

        register_emile.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(64)
        });
    }


    private void setListener() {
        // Only etPhone gets the space formatting (psFlag true); the other two fields only update
        // the button state.
        setTextWatcher(etPhone, true);
        setTextWatcher(register_emile, false);
        setTextWatcher(register_phone, false);
    }

    @Click(R.id.car_remove)
    void clickBack() {
        // Ignores a second tap that arrives too soon, so the screen is not finished twice.
        if (PublicUtil.isFastDoubleClick()) return;
        hideInputMethod();
        this.finish();
    }

    @Click({R.id.country_arrow, R.id.country_select})
    void clickCountrySelect() {
        Intent intentKey = new Intent();
        intentKey.putExtra("countrySelectfrom", 1);
        // Asks the picker to offer phone-capable countries only when the overseas phone mode is
        // active.
        if (RegisterMode == 1) {
            intentKey.putExtra("isSupportPhone", true);
        } else {
            intentKey.putExtra("isSupportPhone", false);
        }
        this.openAct(intentKey, CountryPickerActivity.class, true);
    }

    @Click(R.id.select_emile)
    void clickSelectemaile() {
        oversea_slect.setVisibility(View.VISIBLE);
        demostic_slect.setVisibility(View.GONE);
        oversea_slect_email.setVisibility(View.VISIBLE);
        phone_slect.setVisibility(View.VISIBLE);
        oversea_slect_phone.setVisibility(View.GONE);
        // The mode is set before the check on the next line, so the check applies the email rule
        // and refreshes inputText from the email field.
        RegisterMode = 2;
        if (cb_check_service.isChecked() && checkEmailAndPhone(false, register_emile) && codeSupportModel != null) {
            setButtonState(btnGetVerification, true);
        } else {
            setButtonState(btnGetVerification, false);
        }
    }

    @Click(R.id.select_phone)
    void clickSelectphone() {
        oversea_slect.setVisibility(View.VISIBLE);
        demostic_slect.setVisibility(View.GONE);
        oversea_slect_email.setVisibility(View.GONE);
        phone_slect.setVisibility(View.GONE);
        oversea_slect_phone.setVisibility(View.VISIBLE);
        // Setting mode 1 first makes the check below apply the overseas phone rule, which only
        // requires non-empty text.
        RegisterMode = 1;
        if (cb_check_service.isChecked() && checkEmailAndPhone(false, register_phone) && codeSupportModel != null) {
            setButtonState(btnGetVerification, true);
        } else {
            setButtonState(btnGetVerification, false);
        }
    }


    @Click(R.id.arp_tv_service)
    void clickService() {
        this.openAct(ServiceAgreementActivity.class, true);
    }

    @Click(R.id.arp_tv_private)
    void clickPrivate() {
        Intent intent = new Intent(this, InnerUtil.parse(PrivacyPolicyActivity.class));
        intent.putExtra("isPrivacyPolicy", true);
        startActivity(intent);
    }

    @Click(R.id.arp_bt_getVerifyCode)
    void clickGetVerificationCode() {
        // The network check comes before the double-click guard, so a tap while offline still
        // shows the no-network toast.
        if (!NetworkUtil.isConnect(mContext)) {
            ToastUtil.shortShow(mContext, R.string.net_none);
            return;
        }
        if (PublicUtil.isFastDoubleClick())
            return;

        getVerificationCode();
    }

    @CheckedChange(R.id.arp_cb_agree)
    void onCheckedAgree(boolean b) {
        // At most one branch runs, because the mode does not change while they are tested. The
        // toast flag is true here, but empty text is rejected first, so only non-empty invalid
        // input shows a toast when the box is checked.
        if (b) {
            if (RegisterMode == 0) {
                if (!StringUtil.isEmpty(etPhone.getText().toString()) && checkEmailAndPhone(true, etPhone)) {
                    setButtonState(btnGetVerification, true);
                } else {
                    setButtonState(btnGetVerification, false);
                }
            }

            if (RegisterMode == 2) {
                if (!StringUtil.isEmpty(register_emile.getText().toString()) && checkEmailAndPhone(true, register_emile)) {
                    // In email mode with no known country, the button is enabled only when the
                    // isNeedDistributed setting is off.
                    if (codeSupportModel != null) {
                        setButtonState(btnGetVerification, true);

                    } else if (BaseApplication.mCurrentSetting.isNeedDistributed) {
                        setButtonState(btnGetVerification, false);
                    } else {
                        setButtonState(btnGetVerification, true);
                    }
                } else {
                    setButtonState(btnGetVerification, false);
                }
            }
            if (RegisterMode == 1) {
                // Overseas phone mode does not call checkEmailAndPhone here, so inputText is not
                // refreshed from this branch.
                if (!StringUtil.isEmpty(register_phone.getText().toString()) && codeSupportModel != null) {
                    setButtonState(btnGetVerification, true);
                } else {
                    setButtonState(btnGetVerification, false);
                }
            }
        } else {
            setButtonState(btnGetVerification, false);
        }
    }

    private void getVerificationCode() {

        VerificationCodeBean verCodeParam = new VerificationCodeBean();
        // Mode 0 validates and looks up "CN". Mode 1 needs a chosen country and prefixes its phone
        // code with no plus sign: for example, code 44 and input "7700 900123" give
        // "447700900123". Mode 2 validates the email.
        switch (RegisterMode) {
            case 0:
                if (!checkEmailAndPhone(true, etPhone)) {
                    return;
                }
                country = CountryBean.getCountryForNameCodeFromLibraryMasterList("CN");
                verCodeParam.setMobileNum(inputText);
                break;
            case 1:
                inputText = register_phone.getText().toString().trim().replaceAll(" ", "");
                if (country == null) {
                    ToastUtil.shortShow(mContext, R.string.select_country);
                    return;
                }
                verCodeParam.setMobileNum(country.getPhoneCode() + inputText);
                break;
            case 2:
                if (!checkEmailAndPhone(true, register_emile)) {
                    return;
                }
                verCodeParam.setEmail(inputText);
                break;
        }

        verCodeParam.setCheckRepeat(true);
        // A different account resets the resend countdown
        if (!lastinputText.equals(inputText)) {
            // handleMessage is called directly, not posted, so the reset takes effect at once. It
            // cancels any pending countdown tick, sets recLen to 60 and allows a resend, which
            // lets a new account skip the wait.
            lastinputText = inputText;
            Message message = Message.obtain();
            message.what = 1;
            handler.handleMessage(message);
        }

        if (!isResend) {
            // count holds the last value the countdown wrote, so the toast shows the seconds
            // remaining.
            ToastUtil.shortShow(this, String.format(getResources().getString(R.string.oversea_regis_erro_wait_try), count));
            return;
        }

        // The dialog is dismissed when the APIEVENT_GET_VERIFICATION_CODE result arrives in
        // onEventMainThread.
        DialogUtil.showProgressDialog(this, null, null);
        HttpDataModelV2.getInstance().getVerificationCod(verCodeParam, EventConstant.APIEVENT_GET_VERIFICATION_CODE);
    }

    void setButtonState(Button button, boolean state) {
        if (state) {
            button.setClickable(true);
            button.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_button_icon));
            button.setTextColor(Color.WHITE);
        } else {
            button.setClickable(false);
            button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_reg_disbale));
            button.setTextColor(Color.parseColor("#b2b2b2"));
        }
    }

    /*
        Formats phone input as "xxx xxxx xxxx" and updates the verification button state.
     */
    private void setTextWatcher(final EditText editText,
                                final boolean psFlag) {
        // The TextWatcher is added per field; the psFlag captured here decides whether this field
        // is reformatted.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilds the text, keeping a space only at index 3 or 8 and dropping all others.
                // When the built length reaches 4 or 9 and the last character is not a space, a
                // space is inserted before it. For example, "1381" becomes "138 1".
                if (psFlag) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < s.length(); i++) {
                        if ((i == PHONE_INDEX_3 || i == PHONE_INDEX_8) || s.charAt(i) != ' ') {
                            sb.append(s.charAt(i));
                            if ((sb.length() == PHONE_INDEX_4 || sb.length() == PHONE_INDEX_9) && sb.charAt(sb.length() - 1) != ' ') {
                                sb.insert(sb.length() - 1, ' ');
                            }
                        }
                    }

                    // Rewriting only when the result differs stops recursion: setText fires this
                    // watcher again, and the second pass produces identical text.
                    if (!sb.toString().equals(s.toString())) {
                        // The cursor starts one past the edit point. If a space now sits there, an
                        // insertion (before 0) skips over it, while a deletion steps back and also
                        // passes the space at 4 or 9. For example, typing the fourth digit at
                        // start 3 gives "138 1" with the cursor at 5.
                        int index = start + 1;
                        if (sb.charAt(start) == ' ') {
                            if (before == 0) {
                                index++;
                            } else {
                                index--;
                                if (index == PHONE_INDEX_4 || index == PHONE_INDEX_9) {
                                    index--;
                                }
                            }
                        } else {
                            if (before == 1) {
                                index--;
                                if (index == PHONE_INDEX_4 || index == PHONE_INDEX_9) {
                                    index--;
                                }
                            }
                        }

                        editText.setText(sb.toString());
                        try {
                            // An out-of-range index throws here; it is caught so the formatted
                            // text still stands.
                            editText.setSelection(index);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change in any of the three fields. Modes other than 0 also
                // require a known country, unless isNeedDistributed is off.
                if (RegisterMode == 0) {
                    if (cb_check_service.isChecked() && checkEmailAndPhone(false, editText)) {
                        setButtonState(btnGetVerification, true);
                    } else {
                        setButtonState(btnGetVerification, false);
                    }
                } else {
                    if (cb_check_service.isChecked() && checkEmailAndPhone(false, editText)) {
                        if (codeSupportModel != null) {
                            setButtonState(btnGetVerification, true);
                        } else if (BaseApplication.mCurrentSetting.isNeedDistributed) {
                            setButtonState(btnGetVerification, false);
                        } else {
                            setButtonState(btnGetVerification, true);
                        }
                    } else {
                        setButtonState(btnGetVerification, false);
                    }
                }
            }
        });
    }

    // Validates the input for the current register mode, optionally showing a toast
    private boolean checkEmailAndPhone(boolean showToast, EditText editText) {
        // inputText is overwritten even when the check fails, and a mode outside 0 to 2 passes.
        inputText = editText.getText().toString().trim().replaceAll(" ", "");
        switch (RegisterMode) {
            case 0:
                if (!InputRuleUtil.isMobileNumber(inputText)) {
                    if (showToast) {
                        ToastUtil.shortShow(mContext, R.string.mobile_error);
                    }
                    return false;
                }
                break;
            case 1:
                // For an overseas number, the only check is that the text is not empty.
                if (inputText.isEmpty()) {
                    if (showToast) {
                        ToastUtil.shortShow(mContext, R.string.mobile_error);
                    }
                    return false;
                }
                break;

            case 2:
                if (!InputRuleUtil.isEmail(inputText)) {
                    if (showToast) {
                        ToastUtil.shortShow(mContext, R.string.email_error);
                    }
                    return false;
                }
                break;
        }
        return true;
    }


    @UiThread
    void SelectRegisterMode(int mode) {
        // When VERSION_TYPE is 0, it shows the overseas layout and applies the stored country, or
        // none. Any other version shows only the domestic group. onResume calls it every time, so
        // the layout is rebuilt after returning from the picker.
        LogUtil.e(true, "RegisterMode" + mode);
        if (HttpUrlConstant.VERSION_TYPE == 0) {
            oversea_slect.setVisibility(View.VISIBLE);
            demostic_slect.setVisibility(View.GONE);
            if (mode == 1) {
                oversea_slect_email.setVisibility(View.GONE);
                oversea_slect_phone.setVisibility(View.VISIBLE);
            } else {
                oversea_slect_email.setVisibility(View.VISIBLE);
                oversea_slect_phone.setVisibility(View.GONE);
            }
            if (codeSupportModel != null) {
                setCountry(codeSupportModel.getCountryCode(), codeSupportModel.isSupportFlag());
            } else {
                setCountry(null, true);

            }
        } else {
            oversea_slect.setVisibility(View.GONE);
            oversea_slect_email.setVisibility(View.GONE);
            oversea_slect_phone.setVisibility(View.GONE);
            demostic_slect.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // codeSupportModel is static, so it is cleared here to keep a country from leaking into
        // the next registration screen.
        codeSupportModel = null;
    }

    @UiThread
    void setCountry(String strCountry, boolean supportflag) {
        // setCountryUI runs first, so it still sees the old mode. With a country, mode 0 passes
        // (true, false) and is forced to email. With no country, modes 0 and 1 pass (true, true)
        // and become overseas phone.
        if (strCountry != null) {
            setCountryUI(strCountry);
            if (RegisterMode == 2) {
                setSelectway(false, supportflag);
            } else if (RegisterMode == 1) {
                setSelectway(true, supportflag);
            } else {
                setSelectway(true, false);
            }
        } else {
            setCountryUI(null);
            if (RegisterMode == 2) {
                // In email mode with no country, the phone tab is offered only when
                // isNeedDistributed is on.
                if (BaseApplication.mCurrentSetting.isNeedDistributed) {
                    setSelectway(false, true);
                } else {
                    setSelectway(false, false);
                }
            } else {
                setSelectway(true, true);
            }
        }
    }

    void setCountryUI(String strCountry) {
        if (strCountry != null) {
            // Resolves the ISO code to a CountryBean. A null result leaves the label unchanged,
            // but the button state is still recomputed below.
            country = CountryBean.getCountryForNameCodeFromLibraryMasterList(strCountry);
            if (country != null) {
                // Clear the inputs when the country changes
                if (lastGetCountryName != null && lastGetCountryName.equals(country.getName()) == false) {
                    register_phone.setText("");
                    register_emile.setText("");
                }
                lastGetCountryName = country.getName();
                textView_country.setText(country.getName());
                textView_country.setTextColor(Color.BLACK);
                phone_code_oversea.setText("+" + country.getPhoneCode());

            }
            if (RegisterMode == 2) {
                // The agreement counts as accepted when the box is checked or
                // isNeedServiceAgreement is off.
                if (!StringUtil.isEmpty(register_emile.getText().toString())
                        && (cb_check_service.isChecked() || !BaseApplication.mCurrentSetting.isNeedServiceAgreement)
                        && checkEmailAndPhone(false, register_emile)) {
                    setButtonState(btnGetVerification, true);
                } else {
                    setButtonState(btnGetVerification, false);
                }
            }
            if (RegisterMode == 1) {
                if (!StringUtil.isEmpty(register_phone.getText().toString())
                        && (cb_check_service.isChecked() || !BaseApplication.mCurrentSetting.isNeedServiceAgreement)) {
                    setButtonState(btnGetVerification, true);
                } else {
                    setButtonState(btnGetVerification, false);
                }
            }

        } else {
            textView_country.setText(R.string.select_country);
            textView_country.setGravity(Gravity.LEFT);
            // Padding is given in pixels, not dp.
            textView_country.setPadding(17, 0, 0, 0);
            textView_country.setTextColor(Color.GRAY);
            if (RegisterMode == 2) {
                if (!StringUtil.isEmpty(register_emile.getText().toString())
                        && checkEmailAndPhone(false, register_emile)) {
                    if (BaseApplication.mCurrentSetting.isNeedDistributed) {
                        setButtonState(btnGetVerification, false);
                    } else {
                        setButtonState(btnGetVerification, true);
                    }
                } else {
                    setButtonState(btnGetVerification, false);
                }
            } else {
                setButtonState(btnGetVerification, false);
            }
        }
    }

    @UiThread
    void setSelectway(boolean isMobile, boolean supprtModel) {
        // For the phone path, the phone tab is always hidden. A supported country selects mode 1
        // with the email tab visible; otherwise the screen falls back to email mode.
        if (isMobile) {

            phone_slect.setVisibility(View.GONE);
            if (supprtModel) {
                RegisterMode = 1;
                oversea_slect_email.setVisibility(View.GONE);
                oversea_slect_phone.setVisibility(View.VISIBLE);
                email_slect.setVisibility(View.VISIBLE);
            } else {
                RegisterMode = 2;
                oversea_slect_email.setVisibility(View.VISIBLE);
                oversea_slect_phone.setVisibility(View.GONE);
                email_slect.setVisibility(View.GONE);
            }

        } else {
            // For the email path, the whole overseas selector is hidden unless isNeedDistributed
            // is on, and the phone tab is shown only when phones are supported.
            if (!BaseApplication.mCurrentSetting.isNeedDistributed) {
                oversea_slect.setVisibility(View.GONE);
            }
            RegisterMode = 2;
            oversea_slect_email.setVisibility(View.VISIBLE);
            oversea_slect_phone.setVisibility(View.GONE);
            email_slect.setVisibility(View.GONE);

            if (!supprtModel) {
                phone_slect.setVisibility(View.GONE);
            } else {
                phone_slect.setVisibility(View.VISIBLE);
            }
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        // Posts the mode this screen ended on, so any subscriber to VIEW_REGISTER_SWITCH_LOGIN_WAY
        // can follow it.
        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_REGISTER_SWITCH_LOGIN_WAY
                , RegisterMode));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Version type 1 never reads the stored preference; otherwise it is read once, then the
        // mode layout is reapplied on every resume.
        if (HttpUrlConstant.VERSION_TYPE == 1) {
            isPreferredCountry = false;
        }
        if (isPreferredCountry) {
            getPreferredCountry();
            isPreferredCountry = false;
        }

        SelectRegisterMode(RegisterMode);
    }


    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, final Intent data) {

    }

    @Override
    public void setSubClassContext() {

    }

    @Override
    public void initBaseTitle() {
        if(title_bar != null){
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) title_bar.getLayoutParams();
            // The title bar height is the status bar height plus baseTitleHeight, which is
            // converted from dp to pixels.
            params.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            title_bar.setLayoutParams(params);
        }
    }

    private void getPreferredCountry() {
        // codeSupportModel is created only when a stored ISO code exists and its support flag is
        // true; otherwise it keeps its current value.
        String ISOCountryCode = SharedXmlUtil.getInstance(this).read("preferCountryCode", null);
        if (ISOCountryCode != null) {
            CountryBean.getCountryForNameCodeFromLibraryMasterList(ISOCountryCode);
            boolean isSupportPhone = SharedXmlUtil.getInstance(this).read("preferCountrySupportFlag", false);
            if (isSupportPhone) {
                codeSupportModel = new CountryCodeSupportModel(isSupportPhone, ISOCountryCode);
            }
        }
    }


    /**
     * Static, so one handler serves every instance of the screen. Message 1 cancels the pending
     * countdown tick and restores a full 60 seconds with resending allowed.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    handler.removeCallbacksAndMessages(null);
                    recLen = 60;
                    isResend = true;
                    break;
            }
        }
    };
    /**
     * Snapshot of recLen that the wait toast reads.
     */
    private static int count;
    // Resend countdown, ticking once per second
    public static Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // First scheduled one second after a successful send. Each tick lowers recLen and
            // reposts itself while the value is above 0. On the tick that reaches 0, it restores
            // 60 and allows a resend, about 60 seconds after the first tick.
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

    @Override
    public void onEventMainThread(BaseMessageBean msg) {
        switch (msg.event) {
            // Closes this screen when the registration flow reports it is finished.
            case EventConstant.VIEW_REGISTER_AFTEE_LOGIN:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(APIMessageBean msg) {
        switch (msg.event) {
            case EventConstant.APIEVENT_GET_VERIFICATION_CODE:
                DialogUtil.dismissProgressDialog();
                // On success, it passes the mode, the current inputText and any known country code
                // to VerifyCodeActivity and starts the countdown. inputText is read at response
                // time, so it holds the value from the latest check.
                if (msg.success) {
                    ToastUtil.shortShow(mContext, R.string.already_send);
                    Intent verificationCodeIntent = new Intent();
                    verificationCodeIntent.putExtra("UserAccountMode", RegisterMode);
                    verificationCodeIntent.putExtra("inputText", inputText);
                    if (codeSupportModel != null) {
                        verificationCodeIntent.putExtra("Country", codeSupportModel.getCountryCode());
                    }
                    verificationCodeIntent.putExtra("Comfrom", 0);
                    handler.postDelayed(runnable, 1000);
                    openAct(verificationCodeIntent, VerifyCodeActivity.class, true);
                    DialogUtil.dismissProgressDialog();
                } else {
                    // Error code 25 shows the mobile error text and any other integer code shows
                    // the server description; a result without an integer code shows nothing.
                    if (msg.data instanceof Integer) {
                        int error_code = (int) msg.data;
                        if (error_code == 25) {
                            ToastUtil.shortShow(mContext, getString(R.string.mobile_error));
                        } else {
                            ToastUtil.shortShow(mContext, msg.description);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
