/*
 * Lets the user pick a country from a searchable, letter-indexed list and hands the choice back to
 * whichever screen opened it, as set by the countrySelectfrom extra. main builds the list and the
 * preferred-country row once the views are bound, while initEvents wires the side bar, search box,
 * cover and delete icon to one another. A pick arrives through getSelectedCountry. From personal
 * info it is written straight to FaceInfoActivity. Otherwise it goes to a phone-support check over
 * HTTP, whose reply comes back through onEventMainThread(APIMessageBean), which either stores the
 * result in a static field of the calling screen and finishes, or asks the user whether to switch
 * to email.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.cloud.CountryCodeSupportModel;
import lanvitia.model.bean.custom.CountryBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.httpdata.HttpDataModelV2;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.listener.CountryCodePickerListener;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.view.adapter.CountryCodePickerAdapter;
import lanvitia.view.custom.CountryCodePickerSideBar;
import lanvitia.view.custom.CountrySearchEditText;

@EActivity(R.layout.activity_country_picker)
public class CountryPickerActivity extends BaseActivity implements CountryCodePickerListener {

    @ViewById(R.id.country_phone_code)
    TextView country_phone_code;

    @ViewById(R.id.country_phone_view)
    RelativeLayout country_phone_view;

    @ViewById(R.id.sidrbar)
    CountryCodePickerSideBar sideBar;

    @ViewById(R.id.acp_iv_delete)
    ImageView iv_delete;

    @ViewById(R.id.textView_noresult)
    TextView tv_noResult;

    @ViewById(R.id.acp_tv_dialog)
    TextView tv_dialog;

    @ViewById(R.id.acp_lv_countryList)
    ListView lv_countryList;

    @ViewById(R.id.acp_tv_countryPreferred)
    TextView tv_countryPreferred;

    @ViewById(R.id.acp_ll_countryPreferred)
    View ll_countryPreferred;

    @ViewById(R.id.editText_search)
    CountrySearchEditText editText_search;

    @ViewById(R.id.view_cover)
    View cover;

    @ViewById(R.id.ac_rl_title)
    RelativeLayout mBaseTitle;

    /**
     * Whether the caller needs phone login or registration; read from the intent and used both to
     * filter the list and to decide if an unsupported country still counts as an accepted pick.
     */
    private boolean isSupportPhone;

    private CountryCodePickerAdapter ccpa;

    /**
     * Country whose name code was saved under preferCountryCode in shared preferences; stays null
     * when nothing was saved, and then the preferred row is hidden.
     */
    private CountryBean preferCountry = null;

    /**
     * Holds one of the COME_FROM_ constants; the initial 1 is replaced in onCreate, where a
     * missing extra gives -1, which matches none of the branches used below.
     */
    private int countrySelectfrom = 1;

    /**
     * 个人信息
     */
    public static final int COME_FROM_PEOPLEINFO = 0;
    /**
     * 海外版注册
     */
    public static final int COME_FROM_REGIST = 1;
    /**
     * 海外版手机登陆
     */
    public static final int COME_FROM_OVERSEA_PHONELOGIN = 2;
    /**
     * 海外版忘记密码
     */
    public static final int COME_FROM_OVERSEA_FORGETPASS = 3;

    /**
     * List handed to the adapter; taken from the English master list and deduplicated by name code
     * for personal info and for registration without phone support.
     */
    private List<CountryBean> masterCountries = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            countrySelectfrom = intent.getIntExtra("countrySelectfrom", -1);
            isSupportPhone = intent.getBooleanExtra("isSupportPhone", false);
        }
    }

    @AfterViews
    void main() {
        // The side bar shows the currently touched letter in tv_dialog.
        sideBar.setTextView(tv_dialog);
        getPreferredCountry();
        if (preferCountry != null) {
            tv_countryPreferred.setText(preferCountry.getName());
            // Phone code row: hidden for personal info, hidden for registration when phone is not
            // needed, and shown as +code in every other case, so from phone login with code 44 it
            // reads +44.
            if (countrySelectfrom == (COME_FROM_PEOPLEINFO)) {
                country_phone_view.setVisibility(View.GONE);
            }else if (countrySelectfrom != (COME_FROM_REGIST) || isSupportPhone){
                country_phone_code.setText("+"+preferCountry.getPhoneCode());
            }else {
                country_phone_view.setVisibility(View.GONE);
            }
        } else {
            ll_countryPreferred.setVisibility(View.GONE);
        }

        initEvents();

        masterCountries = CountryBean.getLibraryMasterCountriesEnglish();

        // Same two cases that hide the phone code; there a country listed more than once under one
        // name code only needs to appear once.
        if (countrySelectfrom == (COME_FROM_PEOPLEINFO)
               || (countrySelectfrom == (COME_FROM_REGIST) && !isSupportPhone )) {
            masterCountries = removeRepeat(masterCountries);
        }


        tv_noResult.setText(getString(R.string.no_result_found));
        // The adapter receives the search box, no-result label and side bar, and calls back into
        // getSelectedCountry through this activity as its CountryCodePickerListener.
        ccpa = new CountryCodePickerAdapter(CountryPickerActivity.this, masterCountries,
                editText_search, tv_noResult, sideBar, CountryPickerActivity.this, countrySelectfrom,isSupportPhone);

        lv_countryList.setAdapter(ccpa);

    }

    /**
     * Removes only adjacent entries that share a name code, keeping the last of each run, so
     * duplicates must sit next to each other in the master list. For codes A, A, B: index 0
     * matches index 1 and is skipped, index 1 differs from B and is kept, then the last element B
     * is always appended, giving A, B.
     */
    private List<CountryBean> removeRepeat(List<CountryBean> masterCountries){
        List<CountryBean> countryBeanList = new ArrayList<CountryBean>();

        for (int i =0 ;i<masterCountries.size()-1;i++){
            if (!masterCountries.get(i).getNameCode().equals(masterCountries.get(i+1).getNameCode())){
                countryBeanList.add(masterCountries.get(i));
            }
        }
        countryBeanList.add(masterCountries.get(masterCountries.size()-1));

        return countryBeanList;
    }

    /**
     * The cover is shown while the search box is focused and empty; tapping it ends the search and
     * hides the keyboard.
     */
    @Click(R.id.view_cover)
    void clickCover() {
        cover.setVisibility(View.GONE);
        editText_search.clearFocus();
        //隐藏输入法
        hideInputMethod();
    }

    @Click(R.id.acp_ib_back)
    void clickClose(){
        finish();
    }

    private void initEvents() {
        sideBar.setOnTouchingLetterChangedListener(
                new CountryCodePickerSideBar.OnTouchingLetterChangedListener() {

                    @Override
                    public void onTouchingLetterChanged(String s) {
                        // 该字母首次出现的位置
                        int position = ccpa.getPositionForSection(s.charAt(0));
                        if (position != -1) {
                            lv_countryList.setSelection(position);
                        }
                    }
                });

        lv_countryList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Any scroll or fling hides the keyboard so it does not cover the list.
                if (scrollState != SCROLL_STATE_IDLE) {
                    //隐藏输入法
                    hideInputMethod();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        editText_search.setOnSearchClickListener(new CountrySearchEditText.OnSearchClickListener() {
            @Override
            public void onSearchClick(View view) {
                editText_search.clearFocus();
            }
        });
        editText_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon appears only when there is text, and the cover shows only while
                // the text is empty, so typing reveals the filtered list underneath.
                final int visibleIv = TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE;
                iv_delete.setVisibility(visibleIv);
                final int visibleCoverV = TextUtils.isEmpty(s) ? View.VISIBLE : View.GONE;
                cover.setVisibility(visibleCoverV);
            }
        });
        editText_search
                .setOnFocusChangeListener(new CountrySearchEditText.OnFocusChangeListener() {
                    @Override
                    public void focusChange(boolean hasFocus) {
                        // Gaining focus shows the cover only if the box is empty; losing focus
                        // always removes it and hides the keyboard.
                        if (hasFocus) {
                            if(TextUtils.isEmpty(editText_search.getText())){
                                cover.setVisibility(View.VISIBLE);
                            }
                        } else {
                            cover.setVisibility(View.GONE);
                            hideInputMethod();
                        }
                    }
                });
        iv_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editText_search.setText("");
            }
        });
    }

    @Override
    public void setSubClassContext() {
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // When opened from registration, the warning is shown on every resume, not only the first.
        if (countrySelectfrom == (COME_FROM_REGIST)){
            DialogUtil.showConfirmDialog(mContext, R.string.please_choose_region_carefully, R.string.sure, new DialogUtil.OnClickDialogBtnListenner() {
                @Override
                public void onClickDialogBtn(int i) {
                }
            }, false);
        }
    }

    @Override
    public void onEventMainThread(BaseMessageBean baseMsg) {
    }

    @Override
    public void onEventMainThread(APIMessageBean apiMsg){
        switch (apiMsg.event){
            // Reply to the CountryCodeSupport request sent in getSelectedCountry; the progress
            // dialog shown there is dismissed first, on both success and failure.
            case EventConstant.APIEVENT_COUNTRY_SUPPORT_PHONE:
                DialogUtil.dismissProgressDialog();
                if (apiMsg.success){
                    if (apiMsg.data != null){
                        final CountryCodeSupportModel supportModel = (CountryCodeSupportModel)apiMsg.data;
                        // A country counts as accepted when the server supports phone use or the
                        // caller did not require it; the reply is then stored in a static field of
                        // the screen that opened the picker, and this screen closes.
                        if (supportModel.isSupportFlag() || !isSupportPhone){
                            // 支持手机登录，注册
                            if (countrySelectfrom == COME_FROM_OVERSEA_PHONELOGIN){
                                LoginActivity.countryCode = supportModel.getCountryCode();
                            }

                            if (countrySelectfrom == COME_FROM_REGIST){
                                RegisteredActivity.codeSupportModel = supportModel;
                            }

                            if (countrySelectfrom == COME_FROM_OVERSEA_FORGETPASS){
                                ForgetPasswordActivity.codeSupportModel = supportModel;
                            }
                            finish();

                        }else{
                            // 不支持手机登录注册，提醒用户是否切换到EMAIL登录注册
                            int titleId = -1;
                            // The dialog text matches the caller: login, registration or password
                            // retrieval.
                            if (countrySelectfrom == COME_FROM_OVERSEA_PHONELOGIN){
                                titleId = R.string.oversea_regis_picker_country_login;
                            }
                            if (countrySelectfrom == COME_FROM_REGIST){
                                titleId = R.string.oversea_regis_picker_country_register;
                            }
                            if (countrySelectfrom == COME_FROM_OVERSEA_FORGETPASS){
                                titleId = R.string.oversea_regis_picker_country_retrieval;
                            }

                            DialogUtil.showAskDialog(mContext, titleId, R.string.btn_sure_switch, R.string.cancel, new DialogUtil.OnClickDialogBtnListenner() {
                                @Override
                                public void onClickDialogBtn(int i) {
                                    // Only button index 1 acts; any other index leaves the picker
                                    // open. For phone login, confirming posts
                                    // VIEW_REGISTER_SWITCH_LOGIN_WAY with 2 instead of storing the
                                    // reply; for registration and password retrieval, the
                                    // unsupported reply is stored just as in the accepted branch.
                                    if (i == 1){
                                        if (countrySelectfrom == (COME_FROM_OVERSEA_PHONELOGIN)) {
                                            EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_REGISTER_SWITCH_LOGIN_WAY,2));
                                        }

                                        if (countrySelectfrom == (COME_FROM_REGIST)){
                                            RegisteredActivity.codeSupportModel = supportModel;
                                        }

                                        if (countrySelectfrom == (COME_FROM_OVERSEA_FORGETPASS)){
                                            ForgetPasswordActivity.codeSupportModel = supportModel;
                                        }
                                        finish();
                                    }
                                }
                            }, false);
                        }
                    }
                }else{
                    // When the request fails, the picker stays open and shows the server's
                    // description.
                    ToastUtil.shortShow(CountryPickerActivity.this, apiMsg.description);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void getSelectedCountry(CountryBean country) {
        // Personal info needs only the name code, so no request is sent and the picker closes at
        // once.
        if (countrySelectfrom == (COME_FROM_PEOPLEINFO)) {
            FaceInfoActivity.countryCode = country.getNameCode();
            finish();
        }

        // 获取国家信息成功后上报国家区域
        if (countrySelectfrom == (COME_FROM_REGIST) || countrySelectfrom == (COME_FROM_OVERSEA_PHONELOGIN) || countrySelectfrom == (COME_FROM_OVERSEA_FORGETPASS)){
            // The progress dialog stays up until onEventMainThread receives
            // APIEVENT_COUNTRY_SUPPORT_PHONE.
            DialogUtil.showProgressDialog(this, null, null);
            HttpDataModelV2.getInstance().CountryCodeSupport(country, EventConstant.APIEVENT_COUNTRY_SUPPORT_PHONE);
        }

    }

    @Click(R.id.acp_ll_countryPreferred)
    void clickPrefer() {
        // The row is GONE when preferCountry is null, so this only runs with a saved country.
        getSelectedCountry(preferCountry);
    }

    // get preferred country from shared preferences
    private void getPreferredCountry() {
        String preferCountryCode = null;

        // Read under the key preferCountryCode with a null default, so a missing entry leaves
        // preferCountry null.
        preferCountryCode = SharedXmlUtil.getInstance(this).read("preferCountryCode", null);
        if (preferCountryCode != null) {
            preferCountry = CountryBean.getCountryForNameCodeFromLibraryMasterList(preferCountryCode);
        }
    }

    @Override
    public void initBaseTitle() {
        if (mBaseTitle != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mBaseTitle.getLayoutParams();
            int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
            // The title grows by the status bar height so its content sits below the bar; a 72 px
            // status bar and a 48 dp title on a density-3 screen give 72 + 144 = 216 px.
            lp.height = statusBarHeight + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(lp);
        }
    }
}
