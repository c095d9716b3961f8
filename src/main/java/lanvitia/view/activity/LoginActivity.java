/*
 * Logs a user into the cloud account and stores the result for later automatic logins. main
 * restores the phone country, hides the service-area picker where the setting does not need it,
 * wires the saved-account dropdown and shows the form of the current build. clickLogin checks the
 * input, prefixes an overseas number with its country's phone code and hashes the password. It
 * then sends the request tagged APIEVENT_USER_LOGIN. The reply reaches
 * onEventMainThread(APIMessageBean), which calls saveLoginInfo and rememberAccount and closes the
 * screen. The static helpers share SharedXmlUtil keys, so loginBySavedAccount replays exactly what
 * saveLoginInfo wrote.
 */
package lanvitia.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvitia.webapi.bean.Cloud.LoginAPIBean;
import com.lanvitia.webapi.bean.UserBean.UserInfo;
import com.uniarch.mobile.phone.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lanvitia.application.BaseApplication;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.custom.CountryBean;
import lanvitia.model.bean.database.LoginAccountBean;
import lanvitia.model.bean.database.UserInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.httpdata.HttpDataModel;
import lanvitia.model.httpdata.HttpDataModelV2;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.manager.AlarmPushManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.AbMd5;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.InputRuleUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.PushUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.view.adapter.AccountAdapter;
import lanvitia.view.custom.EditTextWithDelete;

/**
 * 云账号登录页面
 * The domestic build logs in with a phone number or user name (LoginAccountMode 0); the overseas
 * build with an e-mail (2) or a phone number of a picked country (1). A good login is stored by
 * saveLoginInfo, which the start-up automatic login of MainActivity reuses.
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements EventConstant {
    private static final String TAG = "LoginActivity";

    /** ISO code of the country picked for an overseas phone login (set by CountryPickerActivity) */
    public static String countryCode;

    /**
     * Domestic account field; getAccountEditText picks between this, the e-mail and the phone
     * field by mLoginMode.
     */
    @ViewById(R.id.acaUserName)
    EditTextWithDelete etName;
    @ViewById(R.id.acaUserEmail)
    EditTextWithDelete overseaEmailName;
    @ViewById(R.id.acaUserPhone)
    EditTextWithDelete overseaPhoneName;
    /**
     * Holds the plain password; only its MD5 result leaves clickLogin, and the 41082 event writes
     * a plain password here before logging in.
     */
    @ViewById(R.id.al_et_password)
    EditTextWithDelete etPass;
    /**
     * Dropdown of saved accounts, backed by mAccounts and hidden again by dismissLV.
     */
    @ViewById(R.id.al_lv_account)
    ListView mLvAccount;
    /**
     * These three boxes share one listener: checking any opens the saved-account list, unchecking
     * hides it.
     */
    @ViewById(R.id.choice_account_cb)
    CheckBox mCbChoiceAccount;
    @ViewById(R.id.choice_account_Email)
    CheckBox mCbChoiceAccountEmail;
    @ViewById(R.id.choice_account_Phone)
    CheckBox mCbChoiceAccountPhone;
    @ViewById(R.id.choice_account_Region)
    CheckBox mCbChoiceAccountRegion;
    @ViewById(R.id.al_bt_login)
    Button btLogin;
    @ViewById(R.id.al_iv_selectLanguage)
    ImageView iv_selectLanguage;
    @ViewById(R.id.al_rl_login_img)
    ImageView iv_background;
    @ViewById(R.id.al_ll_selectLanguage)
    LinearLayout ll_selectLanguage;
    @ViewById(R.id.email_view)
    View em_view;
    @ViewById(R.id.phone_view)
    View phone_view;
    @ViewById(R.id.select_em_textView)
    TextView select_em;
    @ViewById(R.id.select_el_textView)
    TextView select_el;
    @ViewById(R.id.relativeLayout2)
    View mRelativeLayout2;
    @ViewById(R.id.overseas_login_way)
    View overseasLogin;
    @ViewById(R.id.oversean_email)
    View overseasEmail;
    @ViewById(R.id.oversean_phone)
    View overseasPhone;
    @ViewById(R.id.acaUserRegion)
    TextView acaUserRegion;
    @ViewById(R.id.phone_code)
    TextView phone_code;
    @ViewById(R.id.oversean_login_way)
    LinearLayout overseanloginway;
    @ViewById(R.id.al_cb_passSwitch)
    CheckBox cb_pass_switch;
    @ViewById(R.id.al_rl_title)
    RelativeLayout mBaseTitle;

    View mViewphone;
    View mViewemail;

    /** The login way shown: 0 domestic, 1 overseas phone, 2 overseas e-mail */
    private int mLoginMode;
    /** The account and password of the login under way, stored once the cloud accepts it */
    private String mLoginAccount;
    /**
     * Set by clickLogin just before the request so the reply handler can hand it to saveLoginInfo.
     */
    private String mPasswordAfterMD5;
    /**
     * Filtered copy of the stored accounts for the current way; it is changed in place because the
     * adapter keeps this reference.
     */
    private List<LoginAccountBean> mAccounts;
    private AccountAdapter mAccountAdapter;

    @AfterViews
    void main() {
        // countryCode is static and outlives the activity, so the stored preference is read only
        // when no country was picked earlier in this process.
        if (countryCode == null) {
            countryCode = SharedXmlUtil.getInstance(this).read("preferCountryCode", null);
        }
        // A null current setting also hides the picker.
        if (ll_selectLanguage != null && (BaseApplication.mCurrentSetting == null
                || !BaseApplication.mCurrentSetting.isNeedServiceArea)) {
            ll_selectLanguage.setVisibility(View.GONE);
        }
        // initAccountList runs first so the checkboxes already have their listener and the list
        // its adapter when initLoginWay calls dismissLV.
        initAccountList();
        initLoginWay();
    }

    /**
     * Shows the form of the current service area: one name field for the domestic build, the
     * e-mail / phone tabs for the overseas one.
     */
    private void initLoginWay() {
        // VERSION_TYPE 1 means domestic; any other value gives the overseas tabs, phone for
        // LoginAccountMode 1 and e-mail for everything else.
        if (HttpUrlConstant.VERSION_TYPE == 1) {
            mLoginMode = 0;
            mRelativeLayout2.setVisibility(View.VISIBLE);
            overseanloginway.setVisibility(View.GONE);
            overseasLogin.setVisibility(View.GONE);
        } else {
            mRelativeLayout2.setVisibility(View.GONE);
            overseanloginway.setVisibility(View.VISIBLE);
            overseasLogin.setVisibility(View.VISIBLE);
            if (HttpUrlConstant.LoginAccountMode == 1) {
                selectPhoneLogin();
            } else {
                selectEmailLogin();
            }
        }
        updateLoginButton();
    }

    void selectEmailLogin() {
        // The mode is set before dismissLV and updateLoginButton because getAccountEditText reads
        // it.
        mLoginMode = 2;
        overseasEmail.setVisibility(View.VISIBLE);
        overseasPhone.setVisibility(View.GONE);
        mViewemail.setVisibility(View.VISIBLE);
        mViewphone.setVisibility(View.INVISIBLE);
        select_em.setSelected(true);
        select_el.setSelected(false);
        dismissLV();
        updateLoginButton();
    }

    void selectPhoneLogin() {
        mLoginMode = 1;
        overseasEmail.setVisibility(View.GONE);
        overseasPhone.setVisibility(View.VISIBLE);
        mViewemail.setVisibility(View.INVISIBLE);
        mViewphone.setVisibility(View.VISIBLE);
        select_em.setSelected(false);
        select_el.setSelected(true);
        showCountry();
        dismissLV();
        updateLoginButton();
    }

    /** The picked country's name and "+code" on the phone way */
    private void showCountry() {
        // A null or unknown code gives the "select country" prompt and an empty prefix; a phone
        // code of "44" would show as "+44".
        CountryBean country = CountryBean.getCountryForNameCodeFromLibraryMasterList(countryCode);
        if (country != null) {
            acaUserRegion.setText(country.getName());
            phone_code.setText("+" + country.getPhoneCode());
        } else {
            acaUserRegion.setText(R.string.select_country);
            phone_code.setText("");
        }
    }

    /**
     * Mode 1 gives the phone field, mode 2 the e-mail field, any other value the domestic field.
     */
    private EditText getAccountEditText() {
        if (mLoginMode == 1) {
            return overseaPhoneName;
        }
        return mLoginMode == 2 ? overseaEmailName : etName;
    }

    @Click(R.id.al_bt_login)
    void clickLogin() {
        hideInputMethod();
        dismissLV();
        // Checked first so neither a progress dialog nor a request starts without a connection.
        if (!NetworkUtil.isConnect(mContext)) {
            ToastUtil.shortShow(mContext, R.string.net_none);
            return;
        }
        // Spaces inside are removed too, so "138 0000 0000" becomes "13800000000"; the password
        // below is not trimmed.
        String account = getAccountEditText().getText().toString().trim().replaceAll(" ", "");
        String password = etPass.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastUtil.shortShow(mContext, R.string.reg_error);
            return;
        }
        // Only the e-mail way checks the format here; phone and domestic input go out as typed.
        if (mLoginMode == 2 && !InputRuleUtil.isEmail(account)) {
            ToastUtil.shortShow(mContext, R.string.email_error);
            return;
        }
        if (mLoginMode == 1) {
            // The same lookup as showCountry; without a known country no phone prefix can be
            // added.
            CountryBean country = CountryBean.getCountryForNameCodeFromLibraryMasterList(countryCode);
            if (country == null) {
                ToastUtil.shortShow(mContext, R.string.select_country);
                return;
            }
            // The cloud knows an overseas number with its country's phone code in front.
            account = country.getPhoneCode() + account;
        }
        // In phone mode this already carries the prefix, e.g. code "44" and "2071234567" give
        // "442071234567", which rememberAccount later saves.
        mLoginAccount = account;
        mPasswordAfterMD5 = AbMd5.MD5(password);
        LogUtil.i(true, TAG + " login mode " + mLoginMode);
        // Dismissed by the API reply handler once the APIEVENT_USER_LOGIN answer arrives.
        DialogUtil.showProgressDialog(mContext, null, getString(R.string.dialog_message_please_waiting));
        // The reply comes back through EventBus as an APIMessageBean with this event code.
        HttpDataModelV2.getInstance().userLogin(createLoginBean(mLoginMode, account, countryCode, mPasswordAfterMD5),
                APIEVENT_USER_LOGIN);
    }

    /**
     * The WebAPI login request of an account: an e-mail (mode 2), a phone number with its country
     * (mode 1), or a domestic phone number or user name (mode 0).
     */
    static LoginAPIBean createLoginBean(int mode, String account, String countryCode, String passwordAfterMD5) {
        LoginAPIBean bean = new LoginAPIBean();
        // Modes 1 and 2 set one field; in mode 0 the content decides, so a number that
        // isMobileNumber accepts goes as mobile and "user01" goes as user name.
        if (mode == 2) {
            bean.setEmail(account);
        } else if (mode == 1) {
            bean.setMobile(account);
            // The country code is passed even when null.
            bean.setCountryCode(countryCode);
        } else if (InputRuleUtil.isMobileNumber(account)) {
            bean.setMobile(account);
        } else {
            bean.setUserName(account);
        }
        bean.setPassword(passwordAfterMD5);
        return bean;
    }

    /**
     * Logs the saved account in again (the automatic login at start). Returns false when the
     * preferences hold no logged-in account.
     */
    public static boolean loginBySavedAccount(Context context, int apiEvent) {
        SharedXmlUtil xml = SharedXmlUtil.getInstance(context);
        // Reads the keys saveLoginInfo writes.
        String passwordAfterMD5 = xml.read("passwordAfterMD5", null);
        // Both the login flag and a stored hash are needed; lacking either, no request is sent.
        if (!xml.read("islogin", false) || StringUtil.isEmpty(passwordAfterMD5)) {
            return false;
        }
        // The user id is set before any reply comes back.
        MainActivity.userID = xml.read("uid", null);
        int mode = xml.read("UserAccountMode", 0);
        // Mode 2 uses the stored e-mail, modes 0 and 1 the stored phone number; if that is empty
        // the user name is sent as mode 0, so createLoginBean decides between mobile and name.
        String account = mode == 2 ? xml.read("email_text", null) : xml.read("phone_number_text", null);
        if (StringUtil.isEmpty(account)) {
            account = xml.read("name", "");
            mode = 0;
        }
        // The stored country matters only when the mode stays 1.
        HttpDataModelV2.getInstance().userLogin(createLoginBean(mode, account, xml.read("countryCode", null),
                passwordAfterMD5), apiEvent);
        return true;
    }

    /**
     * Stores a login the cloud accepted, where the rest of the app reads it, then logs the cloud
     * account in through the SDK and asks for its device list (41002).
     *
     * @param accountMode the HttpUrlConstant.LoginAccountMode of the login
     */
    public static void saveLoginInfo(Context context, UserInfoBean user, String passwordAfterMD5, int accountMode) {
        SharedXmlUtil xml = SharedXmlUtil.getInstance(context);
        // islogin and passwordAfterMD5 together are what loginBySavedAccount requires before it
        // logs in again.
        xml.write("islogin", true);
        xml.write("isFirstlogin", false);
        xml.write("versionType", HttpUrlConstant.VERSION_TYPE);
        xml.write("UserAccountMode", accountMode);
        xml.write("name", user.getU());
        xml.write("uid", user.getUid());
        xml.write("passwordAfterMD5", passwordAfterMD5);
        xml.write("phone_number_text", user.getM());
        xml.write("email_text", user.getE());
        // An account without a region keeps the country its phone login was picked in.
        String region = user.getR() == null && accountMode == 1 ? countryCode : user.getR();
        // E.g. a phone login under "GB" whose user has no region stores "GB"; an e-mail login
        // without region stores null.
        xml.write("countryCode", region);
        CountryBean country = CountryBean.getCountryForNameCodeFromLibraryMasterList(region);
        // Stored as null when the region has no known country.
        xml.write("region_area", country == null ? null : country.getName());
        xml.write("userType", user.getUt());
        xml.write("UcsToken", user.getUcsToken());
        // Only a phone login with a known region updates the country offered first by main.
        if (accountMode == 1 && region != null) {
            // The phone login's country supports phone accounts: offer it first next time.
            xml.write("preferCountryCode", region);
            xml.write("preferCountrySupportFlag", true);
        }
        // The account lives on its own server: later requests go there (logout switches back).
        if (!StringUtil.isEmpty(user.getSa())) {
            // selectVersionType switches the request URLs to this address; it is also kept in the
            // preferences and in CustomApplication.
            xml.write("serverAddress", user.getSa());
            CustomApplication.serverAddress = user.getSa();
            HttpUrlConstant.selectVersionType(user.getSa());
        }
        // The static account mode and user id are updated so other screens read this login.
        HttpUrlConstant.LoginAccountMode = accountMode;
        MainActivity.userID = user.getUid();
        // Clears the cloud-auth failure flag after a good login.
        MainActivity.isCloudAccountAuthFail = 0;

        // The SDK login uses the user name from the reply, not the typed account.
        DeviceListManager.getInstance().loginCloudAccountBySDK(HttpUrlConstant.SDK_SERVER_URL_STRING, user.getU(),
                passwordAfterMD5);
        HttpDataModel.getInstance(context).getDeviceInfoByLogin();
        AlarmPushManager alarmPushManager = AlarmPushManager.getInstance(context);
        // Push terminal registration is skipped when no manager is returned.
        if (alarmPushManager != null) {
            alarmPushManager.terminalInformationSet(false, true, false, 0, false, PushUtil.pushMode);
        }
        // 发布登录状态变化消息
        EventBusUtil.getInstance().post(new BaseMessageBean(ALARM_INFO_SEARCH_MANAGE, null));
    }

    /**
     * The accounts that logged in on this phone, newest first; empty when none.
     */
    public static List<LoginAccountBean> loadLoginAccountInfo(Context context) {
        // The list is kept as one JSON string under "LoginAccountList".
        String json = SharedXmlUtil.getInstance(context).read("LoginAccountList", null);
        List<LoginAccountBean> list = null;
        if (!StringUtil.isEmpty(json)) {
            // The TypeToken keeps the element type, so Gson builds LoginAccountBean objects rather
            // than maps.
            list = new Gson().fromJson(json, new TypeToken<List<LoginAccountBean>>() {
            }.getType());
        }
        // Never null: missing or empty JSON, or JSON that parses to null, gives an empty list.
        return list == null ? new ArrayList<LoginAccountBean>() : list;
    }

    public static void saveLoginAccountInfo(List<LoginAccountBean> list, Context context) {
        // The whole list is rewritten on each save.
        SharedXmlUtil.getInstance(context).write("LoginAccountList", new Gson().toJson(list));
    }

    /** Puts the account just logged in at the head of the saved list */
    private void rememberAccount() {
        List<LoginAccountBean> list = loadLoginAccountInfo(this);
        // Duplicates are matched by name across all modes; walking backwards keeps unvisited
        // indices valid, so [A, B, A] loses both A entries and then becomes [A, B].
        for (int i = list.size() - 1; i >= 0; i--) {
            if (mLoginAccount.equals(list.get(i).getName())) {
                list.remove(i);
            }
        }
        // The country is kept only for phone accounts, where fillAccount needs it to strip the
        // prefix.
        list.add(0, new LoginAccountBean(mLoginAccount, mLoginMode, mLoginMode == 1 ? countryCode : null));
        saveLoginAccountInfo(list, this);
    }

    private void initAccountList() {
        mAccounts = new ArrayList<>();
        mAccountAdapter = new AccountAdapter(mAccounts, this, new AccountAdapter.DeleteListner() {
            @Override
            public void onClickDelete(int position) {
                // position indexes the filtered list, so the stored list is matched by name,
                // removing every entry with that name.
                LoginAccountBean removed = mAccounts.remove(position);
                List<LoginAccountBean> all = loadLoginAccountInfo(LoginActivity.this);
                for (int i = all.size() - 1; i >= 0; i--) {
                    if (all.get(i).getName().equals(removed.getName())) {
                        all.remove(i);
                    }
                }
                saveLoginAccountInfo(all, LoginActivity.this);
                mAccountAdapter.notifyDataSetChanged();
            }
        }, mLvAccount);
        mLvAccount.setAdapter(mAccountAdapter);
        // Hidden until one of the checkboxes is checked.
        mLvAccount.setVisibility(View.GONE);
        mLvAccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fillAccount(mAccounts.get(position));
                dismissLV();
            }
        });
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showAccountList();
                } else {
                    mLvAccount.setVisibility(View.GONE);
                }
            }
        };
        // Each box is null-checked because a layout may lack some of them.
        for (CheckBox checkBox : Arrays.asList(mCbChoiceAccount, mCbChoiceAccountEmail, mCbChoiceAccountPhone)) {
            if (checkBox != null) {
                checkBox.setOnCheckedChangeListener(listener);
            }
        }
    }

    /** Drops down the saved accounts of the current login way */
    private void showAccountList() {
        // Refiltered from storage on every opening, so only accounts of the current way appear and
        // an empty result keeps the list hidden.
        mAccounts.clear();
        for (LoginAccountBean bean : loadLoginAccountInfo(this)) {
            if (bean.getMode() == mLoginMode) {
                mAccounts.add(bean);
            }
        }
        mLvAccount.setVisibility(mAccounts.isEmpty() ? View.GONE : View.VISIBLE);
        mAccountAdapter.notifyDataSetChanged();
    }

    private void fillAccount(LoginAccountBean bean) {
        String name = bean.getName();
        // The country is restored first so the prefix matches: a stored "442071234567" under a
        // "44" country fills "2071234567".
        if (bean.getMode() == 1 && bean.getCountryCode() != null) {
            countryCode = bean.getCountryCode();
            showCountry();
            CountryBean country = CountryBean.getCountryForNameCodeFromLibraryMasterList(countryCode);
            if (country != null && name.startsWith(country.getPhoneCode())) {
                name = name.substring(country.getPhoneCode().length());
            }
        }
        getAccountEditText().setText(name);
        // The password is cleared because saved accounts hold no password.
        etPass.setText("");
    }

    void dismissLV() {
        if (mLvAccount != null) {
            // Hidden directly as well, since unchecking only hides it through the listener when
            // some box was checked.
            mLvAccount.setVisibility(View.GONE);
        }
        for (CheckBox checkBox : Arrays.asList(mCbChoiceAccount, mCbChoiceAccountEmail, mCbChoiceAccountPhone)) {
            // Only checked boxes are changed, which avoids extra listener calls.
            if (checkBox != null && checkBox.isChecked()) {
                checkBox.setChecked(false);
            }
        }
    }

    void dismissLV1() {
        dismissLV();
    }

    void dismissLV2() {
        dismissLV();
    }

    void beforeNameChanged() {
        dismissLV();
    }

    void onUserNameChanged() {
        updateLoginButton();
    }

    void onPwChanged() {
        updateLoginButton();
    }

    /** The login button is usable once an account and a password are typed */
    private void updateLoginButton() {
        if (btLogin != null && etPass != null) {
            // Whitespace-only input enables the button, but clickLogin still rejects it after
            // trimming.
            btLogin.setEnabled(getAccountEditText().length() > 0 && etPass.length() > 0);
        }
    }

    void changePasswordVisible(boolean visible) {
        // HideReturnsTransformationMethod shows the text, PasswordTransformationMethod masks it.
        etPass.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Puts the cursor back at the end after the switch.
        etPass.setSelection(etPass.length());
    }

    void popupPWDInputMethod() {
        etPass.requestFocus();
        showInputMethod(etPass);
    }

    /**
     * Chooses the service area (domestic or international) where the build offers both.
     */
    void clickSelectLanguage() {
        // Position 0 is the domestic area and 1 the international one, matching the branches
        // below.
        List<String> areas = Arrays.asList("中国服务区", "International");
        DialogUtil.showTitleListDialog(mContext, getString(R.string.select_server_region), areas,
                new DialogUtil.ItemListClickListener() {
                    @Override
                    public void itemClick(int pos) {
                        if (pos == 0) {
                            HttpUrlConstant.selectVersionType(BaseApplication.mCurrentSetting.domestic_base_url);
                            // VERSION_TYPE 1 makes initLoginWay show the domestic form, 0 the
                            // overseas tabs.
                            HttpUrlConstant.VERSION_TYPE = 1;
                            HttpUrlConstant.UserAccountMode = 0;
                        } else {
                            HttpUrlConstant.selectVersionType(BaseApplication.mCurrentSetting.overseas_base_url);
                            HttpUrlConstant.VERSION_TYPE = 0;
                            HttpUrlConstant.UserAccountMode = 2;
                        }
                        // Stored so the chosen area is kept in the preferences.
                        SharedXmlUtil.getInstance(mContext).write("versionType", HttpUrlConstant.VERSION_TYPE);
                        initLoginWay();
                    }
                });
    }

    void clickRegister() {
        Intent intent = new Intent();
        // The registration screen receives the current way as 0, 1 or 2.
        intent.putExtra("RegisterMode", mLoginMode);
        openAct(intent, RegisteredActivity.class, true);
    }

    void clickForgotPassword() {
        Intent intent = new Intent();
        intent.putExtra("retrieveMode", mLoginMode);
        // ForgetPasswordActivity prefills what it is given, "no" meaning nothing; the domestic way
        // shows a mobile number only.
        String typed = getAccountEditText().getText().toString().trim().replaceAll(" ", "");
        // E.g. domestic "user01" that is not a mobile number sends "no", while any typed e-mail in
        // mode 2 is passed on.
        boolean prefill = !typed.isEmpty() && (mLoginMode != 0 || InputRuleUtil.isMobileNumber(typed));
        intent.putExtra("mobilephone", prefill ? typed : "no");
        if (mLoginMode == 1 && countryCode != null) {
            intent.putExtra("CountryCode", countryCode);
        }
        openAct(intent, ForgetPasswordActivity.class, true);
    }

    /** Picks the country of an overseas phone login */
    void cliclCheckRegion() {
        if (mCbChoiceAccountRegion != null) {
            // Unchecked so the box does not stay ticked on return.
            mCbChoiceAccountRegion.setChecked(false);
        }
        Intent intent = new Intent();
        // The picked country comes back through the static countryCode, which onResume shows.
        intent.putExtra("countrySelectfrom", CountryPickerActivity.COME_FROM_OVERSEA_PHONELOGIN);
        intent.putExtra("isSupportPhone", true);
        openAct(intent, CountryPickerActivity.class, true);
    }

    void clickBack() {
        hideInputMethod();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the label after CountryPickerActivity may have changed countryCode.
        if (mLoginMode == 1) {
            showCountry();
        }
    }

    @Override
    public void setSubClassContext() {
    }

    @Override
    public void initBaseTitle() {
        if (mBaseTitle != null) {
            // The height becomes the status bar height plus the title height converted from dp to
            // pixels.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBaseTitle.getLayoutParams();
            params.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(params);
        }
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The hand-offs of the other account screens: 41185 the login way they used, 41188 / 41189 /
     * 41190 the account of a reset, a registration or a password change, then 41082 its new plain
     * password, with which the account is logged in.
     */
    @Override
    public void onEventMainThread(BaseMessageBean baseBean) {
        // The accounts of 41188, 41189 and 41190 are filled into the form; a following 41082 then
        // logs in with that account and its new password.
        switch (baseBean.event) {
            case VIEW_REGISTER_SWITCH_LOGIN_WAY:
                // Ignored by the domestic build, which has no tabs; values other than 1 and 2
                // change nothing.
                if (HttpUrlConstant.VERSION_TYPE != 1 && baseBean.data instanceof Integer) {
                    if ((Integer) baseBean.data == 1) {
                        selectPhoneLogin();
                    } else if ((Integer) baseBean.data == 2) {
                        selectEmailLogin();
                    }
                }
                break;
            case VIEW_MESSAGE_RESET_PASS:
            case VIEW_REGISTER_AFTEE_LOGIN:
            case VIEW_MODIFYPASS_AOTU_LOGIN:
                if (baseBean.data instanceof UserInfo) {
                    fillUserInfo((UserInfo) baseBean.data);
                }
                break;
            case VIEW_MESSAGE_AUTO_LOGIN:
                // clickLogin reads whatever account is in the form, so fillUserInfo must have
                // filled it before this event.
                if (baseBean.data instanceof String) {
                    etPass.setText((String) baseBean.data);
                    clickLogin();
                }
                break;
            default:
                break;
        }
    }

    /** Puts the account of a registration, reset or password change into the form */
    private void fillUserInfo(UserInfo userInfo) {
        // The overseas build prefers the e-mail; the domestic one uses the mobile or else the user
        // name; otherwise a mobile is shown with its country prefix stripped.
        if (!StringUtil.isEmpty(userInfo.getEmail()) && HttpUrlConstant.VERSION_TYPE != 1) {
            selectEmailLogin();
            overseaEmailName.setText(userInfo.getEmail());
        } else if (HttpUrlConstant.VERSION_TYPE == 1) {
            etName.setText(StringUtil.isEmpty(userInfo.getMobile()) ? userInfo.getUserName() : userInfo.getMobile());
        } else if (!StringUtil.isEmpty(userInfo.getMobile())) {
            String mobile = userInfo.getMobile();
            if (userInfo.getCountryCode() != null) {
                // Set before selectPhoneLogin so showCountry and the prefix check use this
                // country.
                countryCode = userInfo.getCountryCode();
            }
            selectPhoneLogin();
            CountryBean country = CountryBean.getCountryForNameCodeFromLibraryMasterList(countryCode);
            if (country != null && mobile.startsWith(country.getPhoneCode())) {
                mobile = mobile.substring(country.getPhoneCode().length());
            }
            overseaPhoneName.setText(mobile);
        }
    }

    @Override
    public void onEventMainThread(APIMessageBean apiBean) {
        // Other API events are ignored and leave the progress dialog as it is.
        if (apiBean.event != APIEVENT_USER_LOGIN) {
            return;
        }
        DialogUtil.dismissProgressDialog();
        if (apiBean.success && apiBean.data instanceof UserInfoBean) {
            // mLoginMode is passed as the account mode; the application context is used because
            // this screen finishes right after.
            saveLoginInfo(CustomApplication.getInstance(), (UserInfoBean) apiBean.data, mPasswordAfterMD5, mLoginMode);
            // Runs after saveLoginInfo and saves the account exactly as sent, prefix included.
            rememberAccount();
            finish();
        } else {
            // A failed login shows the API description and keeps the form for another try.
            ToastUtil.shortShow(mContext, apiBean.description);
        }
    }
}
