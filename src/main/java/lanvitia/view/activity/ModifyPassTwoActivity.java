/*
 * Second step of a password change: the user types a new password twice, and the change is sent to
 * the server along with the old hash carried over from ModifyPassOneActivity. main reads that hash
 * and adds watchers that enable Next only while both fields have text. nextStep checks the network
 * and validates the input, then sends a ModifyPasswordBean through HttpDataModelV2 tagged
 * APIEVENT_MODIFY_PASSWORD. The reply comes back through onEventMainThread(APIMessageBean). On
 * success, that handler tells the first step to close, logs out the cloud account, and half a
 * second later posts the returned user info and the new password for an automatic login.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.uniarch.mobile.phone.R;
import com.lanvitia.webapi.bean.Cloud.ModifyPasswordBean;
import com.lanvitia.webapi.bean.UserBean.UserInfo;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.httpdata.HttpDataModelV2;
import lanvitia.operation.constant.AppConstant;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.RecycleMannager;
import lanvitia.operation.util.AbMd5;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.InputRuleUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.view.custom.EditTextWithDelete;

@EActivity(R.layout.act_modify_pass_two)
public class ModifyPassTwoActivity extends BaseActivity implements
        AppConstant, EventConstant {

    @ViewById(R.id.ampo_et_pass)
    EditTextWithDelete etPass;

    @ViewById(R.id.ampo_et_pass2)
    EditTextWithDelete etPass2;

    @ViewById(R.id.ampo_btn_next)
    Button btnNext;

    @ViewById(R.id.rr_base_title)
    RelativeLayout mBaseTitle;

    /**
     * MD5 hash of the current password, read from the "passwordAfterMD5" extra and sent as the old
     * password.
     */
    private String oldPass;

    /**
     * Holds the MD5 hash only while the request is being built, then the plain new password that
     * the delayed auto-login message carries.
     */
    private String newPass;

    @AfterViews
    void main() {
        // Null if the screen is opened without this extra.
        oldPass = getIntent().getStringExtra("passwordAfterMD5");
        setListener();
    }

    /**
     * A checked box masks the first field, and an unchecked one shows it in plain form.
     */
    @CheckedChange(R.id.ampo_cb_pass)
    void changeVisible(Boolean isChecked) {
        if (isChecked) {
            etPass.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        } else {
            etPass.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        }
    }

    /**
     * Same rule as changeVisible, applied to the confirmation field.
     */
    @CheckedChange(R.id.ampo_cb_pass2)
    void changeVisible2(Boolean isChecked) {
        if (isChecked) {
            etPass2.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        } else {
            etPass2.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        }
    }

    /**
     * Looks only at the first field, unlike the setListener watchers, which require both fields.
     * When both react to the same edit, the button ends in whatever state the later one set.
     */
    @TextChange(R.id.ampo_et_pass)
    void passChange() {
        if (!TextUtils.isEmpty(etPass.getText())) {
            setButtonState(true);
        } else {
            setButtonState(false);
        }
    }

    private void setButtonState(boolean isEnabled) {
        btnNext.setEnabled(isEnabled);
    }

    @Click(R.id.aai_ib_back)
    public void clickBack() {
        DialogUtil.showAskDialogNotitle(mContext, R.string.are_you_sure_start_over,
                R.string.button_ok, R.string.cancel,
                new DialogUtil.OnClickDialogBtnListenner() {
                    @Override
                    public void onClickDialogBtn(int btnIdx) {
                        // Only button index 1 closes the screen; any other choice leaves it open.
                        if (btnIdx == 1) {
                            finish();
                            hideInputMethod();
                        }
                    }
                }, false);
    }

    @Click(R.id.ampo_btn_next)
    void nextStep() {
        // The network is checked first, so when offline this toast appears even for invalid input.
        if (!NetworkUtil.isConnect(mContext)) {
            ToastUtil.shortShow(mContext, R.string.network_disconnect);
            return;
        }
        String pass1 = etPass.getText().toString();
        String pass2 = etPass2.getText().toString();

        StringUtil.getUserName(mContext);

        newPass = AbMd5.MD5(pass1);
        // Validation order is: either field empty, then a mismatch, then the password rule. For
        // "abc123" and "abc124", the second check fails and no request is sent.
        if (TextUtils.isEmpty(pass1) || TextUtils.isEmpty(pass2)) {
            ToastUtil.shortShow(mContext, R.string.reg_error);
        } else if (!pass1.equals(pass2)) {
            ToastUtil.shortShow(mContext, R.string.reg_error_twice);
        } else if (!InputRuleUtil.isCorectPassWord(pass2)) {
            ToastUtil.shortShow(mContext, R.string.reg_error_count);
        } else {
            String message = getString(R.string.dialog_message_please_waiting);
            DialogUtil.showProgressDialog(mContext, null, message);
            // The request carries hashes on both sides: the MD5 of the new password and the stored
            // hash of the old one.
            ModifyPasswordBean modifyUserPassBean = new ModifyPasswordBean();
            modifyUserPassBean.setNewPwd(newPass);
            modifyUserPassBean.setPassword(oldPass);
            String description = getString(R.string.dialog_modifying);
            DialogUtil.showProgressDialog(mContext, null, description);
            // Replaced with plain text after the hash has gone into the bean, for use by the
            // auto-login message.
            newPass = pass2;
            // Asynchronous; the progress dialog stays up until the reply with this event code
            // reaches onEventMainThread below.
            HttpDataModelV2.getInstance().modifyUserPass(modifyUserPassBean,
                    APIEVENT_MODIFY_PASSWORD);
        }
    }

    @Override
    public void initBaseTitle() {
        // Same sizing as in the first step: status bar plus the title height in pixels, with the
        // parent assumed to be a LinearLayout.
        if (mBaseTitle != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBaseTitle
                    .getLayoutParams();
            layoutParams.height = ScreenUtil.getStatusBarHeight(this)
                    + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(layoutParams);
        }

    }

    @Override
    public void setSubClassContext() {
    }

    @Override
    public void onEventMainThread(APIMessageBean apiMessageBean) {

        switch (apiMessageBean.event) {

            case APIEVENT_MODIFY_PASSWORD: {
                // Dismissed on both outcomes, before the result is shown.
                DialogUtil.dismissProgressDialog();
                if (apiMessageBean.success) {
                    ToastUtil.shortShow(mContext, apiMessageBean.description);
                    //发广播SUCCESS,退出Activity
                    BaseMessageBean baseMsgBean = new BaseMessageBean(VIEW_MESSAGE_MODIFY_SUCCESS, "success");
                    // Closes ModifyPassOneActivity, which finishes when it receives this event.
                    EventBusUtil.getInstance().post(baseMsgBean);

                    Gson gson = new Gson();
                    // Round-trips the data through JSON to turn the generic payload into a
                    // UserInfo.
                    UserInfo userInfo = gson.fromJson(gson.toJson(apiMessageBean.data), UserInfo.class);
                    // Logout happens now; the login-related messages follow 500 ms later on the
                    // timer's thread.
                    RecycleMannager.logoutCloudAccount();
                    //发送修改密码后重登录操作
                    final Timer timer = new Timer();
                    // The task runs after this activity has finished, so it uses only captured
                    // values and the event bus, never views.
                    timer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            //修改返回用户信息
                            EventBusUtil.getInstance().post(new BaseMessageBean(VIEW_MODIFYPASS_AOTU_LOGIN, userInfo));

                            //修改发登录
                            EventBusUtil.getInstance().post(new BaseMessageBean(VIEW_MESSAGE_AUTO_LOGIN, newPass));
                            // Cancelling after the single run ends the timer's thread.
                            timer.cancel();
                        }
                    }, 500);

                    hideInputMethod();
                    finish();
                } else {
                    // On failure the screen stays open, showing the server's description in a long
                    // toast.
                    ToastUtil.longShow(mContext, apiMessageBean.description);
                }
                break;
            }

        }
    }

    @Override
    public void onEventMainThread(BaseMessageBean baseMsgBean) {
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode,
                                            Intent intent) {

    }

    /**
     * Called once from main. Each watcher re-checks the other field, so Next is enabled only while
     * both fields hold text; typing into the second field while the first is empty keeps it
     * disabled.
     */
    private void setListener() {
        etPass.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(etPass2.getText())) {
                    setButtonState(true);
                } else {
                    setButtonState(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etPass2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(etPass.getText())) {
                    setButtonState(true);
                } else {
                    setButtonState(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

}
