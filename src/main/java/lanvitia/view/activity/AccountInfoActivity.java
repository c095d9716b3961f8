/*
 * Shows the signed-in account's name, phone or email, server and region, read from SharedXmlUtil.
 * Which rows appear depends on HttpUrlConstant.VERSION_TYPE, LoginAccountMode and
 * isNeedDistributed. initViews runs once the views are bound and again in every onResume, so the
 * first display runs it twice and changes made on other screens appear on return. Click handlers
 * open the password, nickname, phone/email-change and account-cancel screens, and pass
 * PhoneOrEmail and countryCode, both set by initViews, to GetCodeActivity. Any of three change or
 * logout events finishes this screen.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import lanvitia.application.BaseApplication;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.custom.CountryBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;

@EActivity(R.layout.activity_account_info)
public class AccountInfoActivity extends BaseActivity {

    @ViewById(R.id.aai_rl_wechat)//微信
    RelativeLayout aai_rl_wechat;

    @ViewById(R.id.aai_rl_email)//邮箱
    RelativeLayout aai_rl_email;
    @ViewById(R.id.aai_text_email)//账号：xxx，修改登录邮箱地址：xxxx邮箱
    TextView aai_text_email;
    @ViewById(R.id.aai_tv_server_address)//服务地址
    TextView aai_tv_server_address;

    @ViewById(R.id.aai_rl_modify_mobile)//修改手机号
    RelativeLayout aai_rl_modify_mobile;


    @ViewById(R.id.aci_rl_region)//区域
    RelativeLayout aci_rl_region;
    @ViewById(R.id.aci_rl_server)//服务器
    RelativeLayout aci_rl_server;
    @ViewById(R.id.aai_tv_region)
    TextView aai_tv_region;


    @ViewById(R.id.aai_rl_cancel_Account)//注销账号
    RelativeLayout aai_rl_cancel_Account;

    @ViewById(R.id.aci_tv_username)//userName
    TextView aci_tv_username;
    @ViewById(R.id.aci_tv_phone)//手机号码
    TextView aci_tv_phone;
    @ViewById(R.id.aci_tv_email)//邮箱地址
    TextView aci_tv_email;

    @ViewById(R.id.aai_split_line_wechat)
    View aai_split_line_wechat;
    @ViewById(R.id.aai_split_line_domestic)
    View aai_split_line_domestic;
    @ViewById(R.id.aai_split_line_region)
    View aai_split_line_region;
    @ViewById(R.id.aai_split_line_oversea)
    View aai_split_line_oversea;


    /**
     * 改变base标题栏高度
     */
    @ViewById(R.id.rr_base_title)
    RelativeLayout mBaseTitle;
    /**
     * Instance timer for isFastDoubleClick. It starts at 0, so the first click always passes.
     */
    private long lastClickTime;
    /**
     * Set only by the phone, email or VERSION_TYPE 1 branches. When none of them applies it stays
     * null and is sent as null.
     */
    private String PhoneOrEmail;
    private CountryBean country;
    private String countryCode;

    @Override
    public void setSubClassContext() {
    }

    @Override
    public void initBaseTitle() {
        if (mBaseTitle != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBaseTitle.getLayoutParams();
            int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
            params.height = statusBarHeight + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(params);
        }
    }

    /**
     * 执行该方法需要放在onCreate方法中去调用(该方法中含有@AfterViews会在oncreate方法中被调用)
     */
    @AfterViews
    void initViews() {
        String serverAddress = SharedXmlUtil.getInstance(this).read("serverAddress", null);
        String name = SharedXmlUtil.getInstance(this).read("name", "");
        String region_area = SharedXmlUtil.getInstance(this).read("region_area", null);
        countryCode = SharedXmlUtil.getInstance(this).read("countryCode", null);
        // country is looked up from the stored code. The phone branch below runs only when the
        // lookup found one.
        country = CountryBean.getCountryForNameCodeFromLibraryMasterList(countryCode);
        aci_tv_username.setText(name);
        if (HttpUrlConstant.VERSION_TYPE == 0) {//海外版
            aai_rl_email.setVisibility(View.VISIBLE);
            //0 邮箱   1 手机
            if(HttpUrlConstant.LoginAccountMode == 1){
                String phone_numberText = SharedXmlUtil.getInstance(this).read("phone_number_text", "");
                // Both a stored number and a resolved country are required; otherwise the label
                // and the value keep their earlier text.
                if (!phone_numberText.isEmpty() && country != null) {
                    aai_text_email.setText(R.string.account_info_phone_number);//手机号
                    //账号：xxx，修改登录手机号码：xxxx手机号
                    String phoneCode = phone_numberText.substring(country.getPhoneCode().length() );
                    PhoneOrEmail = phoneCode;
                    aci_tv_email.setText("+"+country.getPhoneCode()+" "+phoneCode);
                }
            } else{
                String emailText = SharedXmlUtil.getInstance(this).read("email_text", "");
                if (!emailText.isEmpty()) {
                    aai_text_email.setText(R.string.reg_email);//邮箱
                    PhoneOrEmail = emailText;
                    aci_tv_email.setText(emailText);
                }
            }
            // A null stored address sets the label to empty text.
            aai_tv_server_address.setText(serverAddress);
            aai_rl_modify_mobile.setVisibility(View.GONE);
            if (BaseApplication.mCurrentSetting.isNeedDistributed) {
                aci_rl_region.setVisibility(View.VISIBLE);
                aci_rl_server.setVisibility(View.VISIBLE);
                aai_tv_region.setText(region_area);
                aai_split_line_oversea.setVisibility(View.VISIBLE);
            } else {
                aci_rl_region.setVisibility(View.GONE);
                aci_rl_server.setVisibility(View.GONE);
                aai_split_line_oversea.setVisibility(View.GONE);
            }
            //不显示中国版才显示的 差分割线
            aai_split_line_domestic.setVisibility(View.GONE);
            // This line is hidden again at the end of initViews when isNeedDistributed is false.
            aai_split_line_region.setVisibility(View.VISIBLE);
        } else if (HttpUrlConstant.VERSION_TYPE == 1) {//国内版
            String phone_bumber = SharedXmlUtil.getInstance(this).read("phone_number_text", "");
            PhoneOrEmail = phone_bumber;
            aai_rl_modify_mobile.setVisibility(View.VISIBLE);//修改手机号
            // The +86 prefix is fixed for this version, and the stored number is shown unchanged.
            // An empty store displays just "+86 ".
            aci_tv_phone.setText("+86 " + phone_bumber);
            aai_rl_email.setVisibility(View.GONE);//邮箱
            aci_rl_region.setVisibility(View.GONE);//区域
            aci_rl_server.setVisibility(View.GONE);//服务器
            aai_split_line_oversea.setVisibility(View.GONE);
            aai_split_line_domestic.setVisibility(View.VISIBLE);
            aai_split_line_region.setVisibility(View.GONE);
        }

        // This applies to every VERSION_TYPE. For example, type 0 with isNeedDistributed false
        // ends with the region line hidden, even though the branch above showed it.
        if (!CustomApplication.mCurrentSetting.isNeedDistributed) {
            aci_rl_region.setVisibility(View.GONE);//区域
            aci_rl_server.setVisibility(View.GONE);//服务器
            aai_split_line_region.setVisibility(View.GONE);
        }

        // The WeChat row and its divider are hidden in every case.
        aai_split_line_wechat.setVisibility(View.GONE);
        aai_rl_wechat.setVisibility(View.GONE);
    }

    /*
    返回键
     */
    @Click(R.id.aai_ib_back_main)
    public void clickBack() {
        finish();
    }

    /*
    修改登录密码
     */
    @Click(R.id.aai_rl_pass)
    void clickModifyPass() {
        openAct(ModifyPassOneActivity.class, true);
    }

    /*
    用户名--点击修改用户名
     */
    @Click(R.id.aci_rl_username)
    void clickUserName() {
        openAct(ModifyNicknameActivity.class, true);
    }

    /**
     * 修改手机号或者修改邮箱
     */
    @Click({R.id.aci_rl_updatemobile, R.id.aci_rl_updateemail})
    void clickMailOrMobile() {
        Intent intent = new Intent();
        intent.putExtra("PhoneOrEmail", PhoneOrEmail);
        // countryCode is the raw stored value and may be null.
        intent.putExtra("Country", countryCode);
        openAct(intent, GetCodeActivity.class, true);
    }

    /*
    注销账号
     */
    @Click(R.id.aai_rl_cancel_Account)
    void clickCancelAccount() {
        // This uses a two-second window, so a second tap within 2000 ms is dropped.
        if (isFastDoubleClick()) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("launchParams", DeviceListManager.getInstance().initWebLaunchParams("", 0, true));
        intent.putExtra("entranceName", "3");

        openAct(intent, RemoteConfigActivity.class, true);
    }

    //点击头像
    @Click(R.id.aci_rl_icon)
    void clickAvatar() {
    }

    @Override
    public void onEventMainThread(BaseMessageBean event) {
        // Any of these three events closes the screen. Other BaseMessageBean events are ignored.
        if (event.event == EventConstant.VIEWEVENT_CHANGE_PHONE_SUCCEED//修改昵称
                || event.event == EventConstant.VIEW_MESSAGE_MODIFY_SUCCESS//修改手机号
                || event.event == EventConstant.ACCOUNT_LOGOUT_RESULT_MANAGER) {//修改邮箱
            finish();
        }
    }

    //快速点击
    public boolean isFastDoubleClick() {
        // Works per instance with a 2000 ms window, and a rejected tap does not move the timer.
        // For taps at t, t+1500 and t+2500 ms, the second is dropped and the third passes because
        // the timer still holds t.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //更新
        initViews();
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onEventMainThread(APIMessageBean event) {

    }
}
