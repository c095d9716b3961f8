/*
 * Shows the personal-center screen. On each resume it reads the login state and profile fields
 * from SharedXmlUtil preferences and switches between a logged-in layout (name, phone or email,
 * and share and tools buttons per BaseApplication settings) and a logged-out one. Click handlers
 * open the matching activities. Logout clears the cloud account, resets the UI and posts
 * CLOUDACCOUNT_LOGOUT on EventBus. The cache label is filled by a background folder scan that
 * hands its result to setCloudMediaCacheSize on the UI thread, and clearing the cache goes through
 * a confirmation dialog and then the same setter with 0. The MineFragment_ subclass binds the
 * annotated views and runs the threaded methods.
 */
package lanvitia.view.fragment;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import lanvitia.application.BaseApplication;
import lanvitia.model.bean.custom.CountryBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.manager.RecycleMannager;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.FileSizeUtil;
import lanvitia.operation.util.SDCardUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.wrapper.PlayerWrapper;
import lanvitia.view.activity.AboutActivity;
import lanvitia.view.activity.AccountInfoActivity_;
import lanvitia.view.activity.BaseActivity;
import lanvitia.view.activity.HelpAndFeedbackActivity;
import lanvitia.view.activity.LoginActivity;
import lanvitia.view.activity.MyShareActivity;
import lanvitia.view.activity.SettingActivity;
import lanvitia.view.activity.ToolsActivity;

/*
 * 名称：MineFragment.java
 * 简述： 个人中心 
 */
@EFragment(R.layout.fragment_mine)
public class MineFragment extends BaseFragment {

    /**
     * Login entry row, visible only in the logged-out layout; clicking it opens LoginActivity.
     */
    @ViewById
    RelativeLayout fm_rl_login;
    @ViewById
    Button fm_btn_share;
    @ViewById
    Button fm_btn_setting;
    @ViewById
    Button fm_btn_tools;
    @ViewById
    Button fm_btn_login_out;
    @ViewById
    TextView fm_tv_username;
    @ViewById
    TextView fm_tv_phone_email;
    @ViewById
    RelativeLayout fm_rl_user_info;
    /**
     * Update dot next to About; main hides it, and onResume shows it only when an update is
     * flagged and the stored check state is success.
     */
    @ViewById
    ImageView fm_iv_about_point;
    /**
     * Cache size label in megabytes, written only through setCloudMediaCacheSize.
     */
    @ViewById
    TextView fm_tv_clean_size;
    /**
     * Header frame that initBaseTitle makes 200dp tall when the status bar is tall.
     */
    @ViewById
    RelativeLayout fm_rl_login_frame;

    @Click(R.id.fm_rl_user_info)
    public void clickUserInfo() {
        openAct(AccountInfoActivity_.class, true);
    }

    @Click(R.id.fm_btn_share)
    public void clickShare() {
        openAct(MyShareActivity.class, true);
    }

    @Click(R.id.fm_btn_setting)
    public void clickSetting() {
        openAct(SettingActivity.class, true);
    }

    @Click(R.id.fm_btn_tools)
    public void clickTools() {
        openAct(ToolsActivity.class, true);
    }

    @Click(R.id.fm_btn_helpFeedback)
    public void clickHelpAndFeedback() {
        openAct(HelpAndFeedbackActivity.class, true);
    }

    @Click(R.id.fm_rl_about)
    public void clickAbout() {
        openAct(AboutActivity.class, true);
    }

    @Click(R.id.fm_rl_cleanCache)
    public void clickCleanCache() {
        // The listener receives the pressed button's position, and position 1 is the only one
        // acted on; any other position closes the dialog with nothing cleaned.
        DialogUtil.showAskDialog(getActivity(), R.string.dialog_title_notify, R.string.clean_cache_tip, R.string.clean_cache_button, R.string.confirm_delete_no, new DialogUtil.OnClickDialogBtnListenner() {
            @Override
            public void onClickDialogBtn(int position) {
                switch (position) {
                    case 1:
                        cleanCloudMediaCache();
                        break;
                }
            }
        }, true);
    }

    /**
     * Runs once the views are bound, so the update dot starts hidden until onResume decides.
     */
    @AfterViews
    void main() {
        fm_iv_about_point.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rescans on every resume so the label follows cache changes made on other screens; the
        // scan runs off the main thread.
        getCloudMediaCache();
        if (BaseApplication.mCurrentSetting.isNeedUpdate) {
            // A missing key falls back to "checkVersionFail", which keeps the dot hidden; when
            // isNeedUpdate is false the dot keeps whatever state it already had.
            String stateStr = SharedXmlUtil.getInstance(getActivity()).read("checkingVersion", "checkVersionFail");
            if (stateStr.equals("checkVersionSuccess")) {
                fm_iv_about_point.setVisibility(View.VISIBLE);
            } else {
                fm_iv_about_point.setVisibility(View.GONE);
            }
        }
        // Login state is re-read on each resume, so returning from LoginActivity after a login
        // shows the logged-in layout.
        if (SharedXmlUtil.getInstance(getActivity()).read("islogin", false)) {
            initLoginUI();
        } else {
            initLogoutUI();
        }
    }

    private void initLoginUI() {
        String name = SharedXmlUtil.getInstance(getActivity()).read("name", "");
        CountryBean countryBean = CountryBean.getCountryForNameCodeFromLibraryMasterList(SharedXmlUtil.getInstance(getActivity()).read("countryCode", null));
        // VERSION_TYPE 0 shows either a phone or an email depending on LoginAccountMode; type 1
        // always shows the phone with a fixed +86 prefix; any other type leaves the label
        // unchanged.
        if (HttpUrlConstant.VERSION_TYPE == 0) {
            if (HttpUrlConstant.LoginAccountMode == 1) {
                String phoneNumber = SharedXmlUtil.getInstance(getActivity()).read("phone_number_text", "");
                if (!phoneNumber.isEmpty()) {
                    StringBuilder phoneNumberInfoSb = new StringBuilder();
                    // The stored number begins with the country dial code, which is cut off and
                    // shown again with a plus and a space; e.g. code "86" and stored "861234567"
                    // display "+86 1234567".
                    fm_tv_phone_email.setText(phoneNumberInfoSb.append("+").append(countryBean.getPhoneCode()).append(" ").append(phoneNumber.substring(countryBean.getPhoneCode().length())).toString());
                }
            } else {
                String emailStr = SharedXmlUtil.getInstance(getActivity()).read("email_text", "");
                if (!emailStr.isEmpty()) {
                    fm_tv_phone_email.setText(emailStr);
                }
            }
        } else if (HttpUrlConstant.VERSION_TYPE == 1) {
            String phoneNumber = SharedXmlUtil.getInstance(getActivity()).read("phone_number_text", "");
            StringBuilder phoneNumberInfoSb = new StringBuilder();
            fm_tv_phone_email.setText(phoneNumberInfoSb.append("+86 ").append(phoneNumber).toString());
        }
        fm_tv_username.setText(name);
        fm_rl_login.setVisibility(View.GONE);
        fm_btn_login_out.setVisibility(View.VISIBLE);
        fm_rl_user_info.setVisibility(View.VISIBLE);
        // Share and tools depend on the app settings here, while initLogoutUI hides both
        // unconditionally.
        if (BaseApplication.mCurrentSetting.isNeedShare) {
            fm_btn_share.setVisibility(View.VISIBLE);
        } else {
            fm_btn_share.setVisibility(View.GONE);
        }

        if (BaseApplication.mCurrentSetting.isNeedTools) {
            fm_btn_tools.setVisibility(View.VISIBLE);
        } else {
            fm_btn_tools.setVisibility(View.GONE);
        }
    }

    @Click(R.id.fm_rl_login)
    public void clickLogin() {
        openAct(LoginActivity.class, true);
    }

    @Click(R.id.fm_btn_login_out)
    public void clickLoginOut() {
        // Order matters: the account is cleared, the host's intercom dialog closed (the cast
        // requires a BaseActivity host), the UI reset, and only then are other subscribers told
        // about the logout.
        RecycleMannager.logoutCloudAccount();
        ((BaseActivity) getActivity()).closeIntercomPopDialog();
        initLogoutUI();
        EventBus.getDefault().post(new BaseMessageBean(EventConstant.CLOUDACCOUNT_LOGOUT, null));
    }

    private void initLogoutUI() {
        fm_rl_login.setVisibility(View.VISIBLE);
        fm_btn_login_out.setVisibility(View.GONE);
        fm_rl_user_info.setVisibility(View.GONE);
        fm_btn_share.setVisibility(View.GONE);
        fm_btn_tools.setVisibility(View.GONE);
    }

    @Override
    public void onEventMainThread(BaseMessageBean messageBean) {
        // Only VIEW_MESSAGE_MODIFY_SUCCESS is handled, and it reopens the login screen; every
        // other event is ignored.
        switch (messageBean.event) {
            case EventConstant.VIEW_MESSAGE_MODIFY_SUCCESS:
                clickLogin();
                break;
            default:
                break;

        }
    }

    @Override
    public void onEventMainThread(APIMessageBean messageBean) {
    }

    @Override
    public void setSubClassContext() {
        mContext = this;
    }

    @Override
    public void initBaseTitle() {
        // Status bars of 135 px or more get the taller frame; otherwise the layout height stays.
        // dip2px converts the 200dp to pixels for this screen.
        if (ScreenUtil.getStatusBarHeight(getContext()) >= 135) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fm_rl_login_frame.getLayoutParams();
            params.height = ScreenUtil.dip2px(getContext(), 200.0F);
            fm_rl_login_frame.setLayoutParams(params);
        }
    }

    @Background
    void cleanCloudMediaCache() {
        // A new PlayerWrapper is made for each clean, and afterwards the label is set straight to
        // 0 without rescanning the folder.
        PlayerWrapper mPlayerWrapper = new PlayerWrapper();
        mPlayerWrapper.CleanCloudMediaCache();
        setCloudMediaCacheSize(0);
    }

    @Background
    void getCloudMediaCache() {
        // The returned size is shown by the label as megabytes.
        double fileSize = FileSizeUtil.getFolderSize(SDCardUtil.getNDCachePath(), 3);
        Log.i("NDCacheSize", " fileSize= " + fileSize);
        setCloudMediaCacheSize(fileSize);
    }

    //主线程中执行
    @UiThread
    void setCloudMediaCacheSize(double cacheSize) {
        // The UI task can arrive after the fragment was detached, so the text is set only while
        // the fragment is still added.
        if (this.isAdded()) {
            StringBuilder sb = new StringBuilder();
            // The double is appended as is, so 0 shows as "0.0MB" and 12.5 as "12.5MB".
            sb.append(cacheSize);
            sb.append("MB");
            fm_tv_clean_size.setText(sb.toString());
        }
    }
}
