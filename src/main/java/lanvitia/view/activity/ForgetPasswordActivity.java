/*
 * Collects a phone number or email for password recovery, requests a verification code for it, and
 * opens the code-entry screen on success. SelectRetrieveMode picks the visible input groups from
 * HttpUrlConstant.VERSION_TYPE and retrieveMode: 0 is the formatted domestic phone field, 1 is the
 * overseas phone field with a country, and 2 is email. The text watchers and the tab clicks call
 * checkEmailAndPhone and setButtonState to keep the send button in step with the input. getCode
 * sends the request, onEventMainThread handles the reply, and static handler, runnable and counter
 * fields run a 60-second resend countdown that outlives any single instance.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.uniarch.mobile.phone.R;
import com.lanvitia.webapi.bean.Cloud.VerificationCodeBean;

import org.androidannotations.annotations.AfterViews;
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
import lanvitia.operation.util.InputRuleUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.PublicUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.view.custom.EditTextWithDelete;

/**
 * Retrieve the password
 */

@EActivity(R.layout.activity_forget_password) public class ForgetPasswordActivity extends BaseActivity {

  /**
   * Domestic phone field, used only in mode 0, where the watcher shows the number as "XXX XXXX
   * XXXX".
   */
  @ViewById(R.id.arRegname) EditTextWithDelete etPhone;
  @ViewById(R.id.arp_bt_getVerifyCode) Button btnGetCode;
  /**
   * Account passed in the "mobilephone" extra for prefilling; the literal "no" makes setTagView
   * show a hint instead. Overwritten with the sent account on each request.
   */
  private String InputPhineOrMail;
  @ViewById(R.id.demostic_slect) Group demostic_slect;
  @ViewById(R.id.oversea_slect) Group oversea_slect;
  @ViewById(R.id.oversea_slect_phone) Group oversea_slect_phone;
  @ViewById(R.id.oversea_slect_email) Group oversea_slect_email;
  @ViewById(R.id.phone_slect) Group phone_slect;
  @ViewById(R.id.email_slect) Group email_slect;
  @ViewById(R.id.textView_country) TextView text_country;
  @ViewById(R.id.retrieve_emile) EditTextWithDelete retrieve_emile;
  @ViewById(R.id.retrieve_phone) EditTextWithDelete retrieve_phone;
  @ViewById(R.id.phone_code_oversea) TextView phone_code;
  /**
   * 0 = domestic phone, 1 = overseas phone (needs a country), 2 = email; it is set from the
   * intent, by SelectRetrieveMode and by the tab clicks, and posted out in onPause.
   */
  private int retrieveMode;

  /**
   * Indexes 3 and 8 are where the separator spaces sit in "XXX XXXX XXXX"; 4 and 9 are the
   * positions just after them, used to step the cursor back over a space.
   */
  private static final int PHONE_INDEX_3 = 3;
  private static final int PHONE_INDEX_4 = 4;
  private static final int PHONE_INDEX_8 = 8;
  private static final int PHONE_INDEX_9 = 9;
  /**
   * Static selected-country state; null means no country chosen, which keeps the button disabled
   * in mode 1. It is cleared in onDestroy.
   */
  static CountryCodeSupportModel codeSupportModel;
  /**
   * Side effect of checkEmailAndPhone: the last checked text with spaces removed; getCode and the
   * success handler read it, so the check must run on the right field first.
   */
  private String formattedInput;
  private CountryBean country;
  /**
   * Name of the country last shown; when setCountry gets a different country, the phone field is
   * cleared.
   */
  private String lastGetCountryName = "no";
  /**
   * Account the running countdown belongs to. formattedInput never contains spaces, so the first
   * send always differs from this initial value.
   */
  private static String lastinputText = " ";
  /**
   * Countdown state shared by all instances: recLen is the seconds left, count is its copy for the
   * wait toast, and isResend allows a new request.
   */
  private static boolean isResend = true;
  private static int count;
  private static int recLen = 60;
  /**
   * A what==1 message cancels the pending countdown runnable and restores 60 seconds with sending
   * allowed; getCode calls handleMessage directly, so the reset happens synchronously.
   */
  public static Handler handler = new Handler(Looper.getMainLooper()) {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == 1) {
        handler.removeCallbacksAndMessages(null);
        recLen = 60;
        isResend = true;
      }
    }
  };

  @ViewById(R.id.amqd_v_title_bar) View title_bar;

  /**
   * Ticks once per second after being posted on success: the first tick makes recLen 59 and blocks
   * resending, and it reposts itself until the tick that reaches 0 restores 60 and stops. isResend
   * only turns false at that first tick.
   */
  public static Runnable runnable = new Runnable() {

    @Override public void run() {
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

  /**
   * Runs once the injected views exist: applies the mode, then the length filters and the text
   * watchers.
   */
  @AfterViews void main() {

    SelectRetrieveMode(retrieveMode);

    setFilters();
    setListener();
  }

  /**
   * Reads the launch extras; retrieveMode defaults to 0. A "CountryCode" extra becomes a supported
   * country model and is looked up so the overseas phone mode starts with that country.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    InputPhineOrMail = intent.getStringExtra("mobilephone");
    retrieveMode = intent.getIntExtra("retrieveMode", 0);
    String cn = intent.getStringExtra("CountryCode");
    if (cn != null) {
      codeSupportModel = new CountryCodeSupportModel(true, cn);
      country =
          CountryBean.getCountryForNameCodeFromLibraryMasterList(codeSupportModel.getCountryCode());
      lastGetCountryName = country.getName();
    }
  }

  /**
   * Rapid repeat taps are ignored; the keyboard is hidden before closing.
   */
  @Click(R.id.arp_top_back) void clickBack() {
    if (PublicUtil.isFastDoubleClick()) {
      return;
    }
    hideInputMethod();
    finish();
  }

  /**
   * Opens the country picker with source 3; isSupportPhone is true only in mode 1.
   */
  @Click({ R.id.textView_country, R.id.phone_code_oversea }) void clickCountrySelect() {
    Intent intent = new Intent();
    intent.putExtra("countrySelectfrom", 3);
    if (retrieveMode == 1) {
      intent.putExtra("isSupportPhone", true);
    } else {
      intent.putExtra("isSupportPhone", false);
    }
    openAct(intent, CountryPickerActivity.class, true);
  }

  /**
   * Switches the overseas layout to the email tab (mode 2) and enables the button only if the
   * email field already validates.
   */
  @Click(R.id.oversea_slect_email) void clickSelectemaile() {
    oversea_slect.setVisibility(View.GONE);
    oversea_slect_phone.setVisibility(View.GONE);
    oversea_slect_email.setVisibility(View.VISIBLE);
    phone_slect.setVisibility(View.VISIBLE);
    email_slect.setVisibility(View.GONE);
    retrieveMode = 2;
    if (checkEmailAndPhone(false, retrieve_emile)) {
      setButtonState(true);
    } else {
      setButtonState(false);
    }
  }

  /**
   * Switches to the overseas phone tab (mode 1); the button needs non-empty input and a chosen
   * country.
   */
  @Click(R.id.oversea_slect_phone) void clickSelectphone() {
    oversea_slect.setVisibility(View.VISIBLE);
    oversea_slect_phone.setVisibility(View.VISIBLE);
    oversea_slect_email.setVisibility(View.GONE);
    phone_slect.setVisibility(View.GONE);
    email_slect.setVisibility(View.VISIBLE);
    retrieveMode = 1;
    if (checkEmailAndPhone(false, retrieve_phone) && codeSupportModel != null) {
      setButtonState(true);
    } else {
      setButtonState(false);
    }
  }

  /**
   * Any validation failure returns before a request is sent; a failed field check shows its own
   * toast.
   */
  @Click(R.id.arp_bt_getVerifyCode) void getCode() {
    if (!NetworkUtil.isConnect(mContext)) {
      ToastUtil.shortShow(mContext, R.string.net_none);
      return;
    }
    VerificationCodeBean bean = new VerificationCodeBean();
    switch (retrieveMode) {
      case 0:
        if (!checkEmailAndPhone(true, etPhone)) {
          return;
        }

        bean.setMobileNum(formattedInput);

        break;
      case 1:
        if (!checkEmailAndPhone(true, retrieve_phone)) {
          return;
        }

        // Country dial code digits are prefixed without "+": code "44" and input "7700 900" send
        // "447700900".
        bean.setMobileNum(country.getPhoneCode() + formattedInput);

        break;
      case 2:
        if (!checkEmailAndPhone(true, retrieve_emile)) {
          return;
        }

        bean.setEmail(formattedInput);

        break;
    }

    bean.setCheckRepeat(false);
    // Entering a different account than the one counting down resets the countdown, so it can be
    // sent at once; the same account must wait.
    InputPhineOrMail = formattedInput;
    if (!lastinputText.equals(formattedInput)) {
      lastinputText = formattedInput;
      Message message = Message.obtain();
      message.what = 1;
      handler.handleMessage(message);
    }

    // During the countdown, the toast shows the remaining seconds and no request is sent.
    if (!isResend) {
      ToastUtil.shortShow(this,
          String.format(getResources().getString(R.string.oversea_regis_erro_wait_try), count));
      return;
    }

    // The reply arrives as an APIMessageBean with APIEVENT_GET_VERIFICATION_CODE, handled in
    // onEventMainThread, which closes this dialog.
    DialogUtil.showProgressDialog(ForgetPasswordActivity.this, null, null);
    HttpDataModelV2.getInstance().getVerificationCod(bean, EventConstant.APIEVENT_GET_VERIFICATION_CODE);
  }

  /**
   * Phone limit 13 is 11 digits plus the two separator spaces; email is capped at 64 characters.
   */
  private void setFilters() {
    etPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
    etPhone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(13) });
    retrieve_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
    retrieve_phone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(13) });
    retrieve_emile.setFilters(new InputFilter[] { new InputFilter.LengthFilter(64) });
  }

  private void setListener() {
    setTextWatcher(etPhone, true);
    setTextWatcher(retrieve_emile, false);
    setTextWatcher(retrieve_phone, false);
  }

  /**
   * VERSION_TYPE 0 gives the overseas layout: mode 1 keeps phone with country, and any other mode
   * becomes email (2), whose phone tab link shows only when isNeedDistributed is set. Any other
   * VERSION_TYPE forces domestic mode 0.
   */
  @UiThread void SelectRetrieveMode(int Mode) {
    if (HttpUrlConstant.VERSION_TYPE == 0) {
      demostic_slect.setVisibility(View.GONE);
      switch (Mode) {
        case 1:

          oversea_slect.setVisibility(View.VISIBLE);
          oversea_slect_phone.setVisibility(View.VISIBLE);
          oversea_slect_email.setVisibility(View.GONE);
          phone_slect.setVisibility(View.GONE);
          email_slect.setVisibility(View.VISIBLE);
          retrieveMode = 1;
          setTagView(retrieve_phone, false, true);
          setCountry(codeSupportModel);

          break;

        default:

          oversea_slect.setVisibility(View.GONE);
          oversea_slect_phone.setVisibility(View.GONE);
          oversea_slect_email.setVisibility(View.VISIBLE);

          if (BaseApplication.mCurrentSetting.isNeedDistributed) {
            phone_slect.setVisibility(View.VISIBLE);
          } else {
            phone_slect.setVisibility(View.GONE);
          }

          email_slect.setVisibility(View.GONE);
          setTagView(retrieve_emile, false, false);
          retrieveMode = 2;

          break;
      }
    } else {
      oversea_slect.setVisibility(View.GONE);
      demostic_slect.setVisibility(View.VISIBLE);
      oversea_slect_phone.setVisibility(View.GONE);
      oversea_slect_email.setVisibility(View.GONE);
      phone_slect.setVisibility(View.GONE);
      email_slect.setVisibility(View.GONE);
      setTagView(etPhone, true, false);
      retrieveMode = 0;
    }
  }

  /**
   * With no account passed ("no"), sets the hint and derives the button from the field's current
   * text. Otherwise it prefills the field and enables the button without validation, needing only
   * a country when country is true. check=true formats the first 11 characters, e.g. "13812345678"
   * becomes "138 1234 5678", so a shorter value throws.
   */
  private void setTagView(EditTextWithDelete editText, boolean check, boolean country) {

    if ("no".equals(InputPhineOrMail)) {

      if (retrieveMode == 2) {
        editText.setHint(R.string.signup_international_enteremail);
      } else {
        editText.setHint(R.string.signup_enterphonenumber_enter);
      }

      setButtonState(checkEmailAndPhone(false, editText) && (!country || codeSupportModel != null));
    } else {
      if (check) {
        editText.setText(String.format("%s %s %s", InputPhineOrMail.substring(0, 3),
            InputPhineOrMail.substring(3, 7), InputPhineOrMail.substring(7, 11)));
      } else {
        editText.setText(InputPhineOrMail);
      }
      editText.setCursorVisible(false);

      if (country) {
        if (codeSupportModel != null) {
          setButtonState(true);
        } else {
          setButtonState(false);
        }
      } else {
        setButtonState(true);
      }
    }
  }

  /**
   * null shows the gray "select country" placeholder. A supported code is looked up and shown as
   * name and "+code", and the button is re-evaluated from the phone field. An unsupported code
   * clears the model and falls back to the email tab.
   */
  @UiThread void setCountry(CountryCodeSupportModel countryCodeSupportModel) {

    if (countryCodeSupportModel != null) {
      if (countryCodeSupportModel.isSupportFlag()) {
        country = CountryBean.getCountryForNameCodeFromLibraryMasterList(
            countryCodeSupportModel.getCountryCode());
        if (country != null) {
          if (lastGetCountryName != null && !lastGetCountryName.equals(country.getName())) {
            retrieve_phone.setText("");
          }
          lastGetCountryName = country.getName();
          text_country.setText(country.getName());
          text_country.setTextColor(Color.BLACK);
          phone_code.setText("+" + country.getPhoneCode());
        }
        if (checkEmailAndPhone(false, retrieve_phone)) {
          setButtonState(true);
        } else {
          setButtonState(false);
        }
      } else {
        codeSupportModel = null;
        clickSelectemaile();
      }
    } else {

      text_country.setText(R.string.select_country);
      phone_code.setText(" ");

      text_country.setGravity(Gravity.LEFT);
      text_country.setTextColor(Color.GRAY);
    }
  }

  /**
   * Title bar height = status bar height plus MainActivity.baseTitleHeight converted from dp to
   * pixels.
   */
  @Override public void initBaseTitle() {

    if (title_bar != null) {
      ConstraintLayout.LayoutParams params =
          (ConstraintLayout.LayoutParams) title_bar.getLayoutParams();
      params.height = ScreenUtil.getStatusBarHeight(this)
          + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
      title_bar.setLayoutParams(params);
    }
  }

  @Override public void setSubClassContext() {

  }

  /**
   * Posts the current mode so the login screen can follow the way the user chose here.
   */
  @Override public void onPause() {
    super.onPause();

    EventBusUtil.getInstance()
        .post(new BaseMessageBean(EventConstant.VIEW_REGISTER_SWITCH_LOGIN_WAY, retrieveMode));
  }

  /**
   * Reapplies the mode on each return, which also refreshes the country display after the picker
   * closes.
   */
  @Override protected void onResume() {
    super.onResume();
    SelectRetrieveMode(retrieveMode);
  }

  /**
   * On success, starts the countdown and passes mode, account, country and Comfrom=1 to
   * VerifyCodeActivity. On failure, code 25 shows the mobile error, other integer codes show the
   * server description, and non-integer data shows nothing.
   */
  @Override public void onEventMainThread(APIMessageBean event) {
    switch (event.event) {
      case EventConstant.APIEVENT_GET_VERIFICATION_CODE:
        DialogUtil.dismissProgressDialog();
        if (event.success) {
          ToastUtil.shortShow(mContext, R.string.already_send);
          Intent intent = new Intent();
          intent.putExtra("UserAccountMode", retrieveMode);
          intent.putExtra("inputText", formattedInput);
          if (codeSupportModel != null) {
            intent.putExtra("Country", codeSupportModel.getCountryCode());
          }
          intent.putExtra("Comfrom", 1);
          handler.postDelayed(runnable, 1000);
          openAct(intent, VerifyCodeActivity.class, true);
        } else {
          if (event.data instanceof Integer) {
            if ((Integer) event.data == 25) {
              ToastUtil.shortShow(mContext, getString(R.string.mobile_error));
            } else {
              ToastUtil.shortShow(mContext, event.description);
            }
          }
        }
        break;

      case EventConstant.APIEVENT_RESET_PASSWORD:
        if (event.success) {
          finish();
        }
        break;
      default:
        break;
    }
  }

  /**
   * A password-reset completion message closes this screen.
   */
  @Override public void onEventMainThread(BaseMessageBean event) {
    if (event.event == EventConstant.VIEW_MESSAGE_RESET_PASS) {
      finish();
    }
  }

  /**
   * Watchers stay attached to every field, including hidden ones, so text set on a hidden field
   * also re-evaluates the button.
   */
  private void setTextWatcher(EditText editText, boolean phoneType) {
    editText.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (phoneType) {
          // Reformat the number as "XXX XXXX XXXX" and keep the cursor in place
          StringBuilder stringBuilder = new StringBuilder();
          for (int i = 0; i < s.length(); i++) {
            // Drops spaces except the characters at raw indexes 3 and 8. When the rebuilt text
            // reaches length 4 or 9 without a trailing space, a space goes before its last
            // character: typing "1381" gives "138 1".
            if (i == PHONE_INDEX_3 || i == PHONE_INDEX_8 || s.charAt(i) != ' ') {
              stringBuilder.append(s.charAt(i));
              if (stringBuilder.length() == 4 || stringBuilder.length() == 9) {
                if (stringBuilder.charAt(stringBuilder.length() - 1) != ' ') {
                  stringBuilder.insert(stringBuilder.length() - 1, ' ');
                }
              }
            }
          }
          if (!stringBuilder.toString().equals(s.toString())) {
            // The cursor goes after the changed character. A space there is skipped forward on
            // insert; on deletion the cursor moves back, and from 4 or 9 one more step over the
            // separator. Typing the fourth digit: start 3 lands on the space, so index 4 becomes
            // 5, right after "1".
            int index = start + 1;
            if (stringBuilder.charAt(start) == ' ') {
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

            // setText re-enters this watcher, but the second pass finds the text already
            // formatted, so it stops.
            editText.setText(stringBuilder.toString());

            // The computed index can fall outside the new text; the exception is caught so the
            // cursor simply stays where setText left it.
            try {
              editText.setSelection(index);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      }

      // Validates using the current retrieveMode rather than the field's own kind; mode 1 also
      // needs a chosen country.
      @Override public void afterTextChanged(Editable s) {

        if (retrieveMode == 1) {
          if (checkEmailAndPhone(false, editText) && codeSupportModel != null) {
            setButtonState(true);
          } else {
            setButtonState(false);
          }
        } else {
          if (checkEmailAndPhone(false, editText)) {
            setButtonState(true);
          } else {
            setButtonState(false);
          }
        }
      }
    });
  }

  /**
   * Validation depends on retrieveMode: mode 0 must be a mobile number, mode 1 only non-empty,
   * mode 2 an email, and any other mode passes. Toasts show only when isShowToast is set.
   */
  private boolean checkEmailAndPhone(boolean isShowToast, EditText editTextWithDel) {
    // Only spaces are removed: "138 1234 5678" becomes "13812345678".
    formattedInput = editTextWithDel.getText().toString().trim().trim().replaceAll(" ", "");
    switch (retrieveMode) {
      case 0:
        if (!InputRuleUtil.isMobileNumber(formattedInput)) {
          if (isShowToast) {
            ToastUtil.shortShow(mContext, R.string.mobile_error);
          }
          return false;
        }
        break;
      case 1:
        if (formattedInput.isEmpty()) {
          if (isShowToast) {
            ToastUtil.shortShow(mContext, R.string.mobile_error);
          }
          return false;
        }
        break;
      case 2:
        if (!InputRuleUtil.isEmail(formattedInput)) {
          if (isShowToast) {
            ToastUtil.shortShow(mContext, R.string.email_error);
          }
          return false;
        }
        break;

      default:
        break;
    }
    return true;
  }

  /**
   * Toggles only clickability, background and text color; the disabled state uses gray #b2b2b2
   * text.
   */
  private void setButtonState(boolean isEnable) {
    if (isEnable) {
      btnGetCode.setClickable(true);
      Drawable drawable = getResources().getDrawable(R.drawable.selector_button_icon);
      btnGetCode.setBackgroundDrawable(drawable);
      btnGetCode.setTextColor(getResources().getColor(R.color.button_reg_textcolor_selector));
    } else {
      btnGetCode.setClickable(false);
      Drawable drawable = getResources().getDrawable(R.drawable.button_reg_disbale);
      btnGetCode.setBackgroundDrawable(drawable);
      btnGetCode.setTextColor(Color.parseColor("#b2b2b2"));
    }
  }

  /**
   * Clears the static country so a later instance starts without one unless the intent passes a
   * code.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    codeSupportModel = null;
  }

  @Override protected void onActivityResultCallback(int requestCode, int parentCode, Intent data) {

  }
}
