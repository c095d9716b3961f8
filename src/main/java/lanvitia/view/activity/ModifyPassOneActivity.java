/*
 * First step of a password change: the user re-enters the current password, which is checked
 * locally against a stored hash before moving on to ModifyPassTwoActivity. Annotations bind the
 * views, the masking checkbox, the text hook that toggles the Next button, and the click handlers.
 * nextStep validates the input and compares its MD5 with the stored value. On a match, it forwards
 * that stored hash in the intent extra "passwordAfterMD5". The activity closes itself when a
 * VIEW_MESSAGE_MODIFY_SUCCESS message arrives, which ModifyPassTwoActivity posts after a
 * successful change.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uniarch.mobile.phone.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.util.AbMd5;
import lanvitia.operation.util.InputRuleUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.view.custom.EditTextWithDelete;

@EActivity(R.layout.act_modify_pass_one)
public class ModifyPassOneActivity extends BaseActivity implements EventConstant {

    @ViewById(R.id.ampo_et_pass)
    EditTextWithDelete etPass;

    @ViewById(R.id.ampo_btn_next)
    Button btnNext;

    @ViewById(R.id.rr_base_title)
    RelativeLayout mBaseTitle;

    @AfterViews
    void main() {
    }

    /**
     * A checked box masks the text, and an unchecked one shows it in plain form.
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
     * Keeps Next enabled only while the field has text; typing and then deleting everything
     * disables it again.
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
        finish();
    }

    @Click(R.id.ampo_btn_next)
    void nextStep() {
        String pass1 = etPass.getText().toString();
        // Checks run in order: empty input, then the password rule, then the stored hash. Each
        // failure shows its own toast and stops there.
        if (TextUtils.isEmpty(pass1)) {
            ToastUtil.shortShow(mContext, R.string.reg_error);
        } else if (!InputRuleUtil.isCorectPassWord(pass1)) {
            ToastUtil.shortShow(mContext, R.string.reg_error_count);
        } else {
            // Hashes are compared, not plain text: the MD5 of the input must equal the value saved
            // under "passwordAfterMD5", with the empty default used when nothing is stored.
            String oldPassword = SharedXmlUtil.getInstance(this).read(
                    "passwordAfterMD5", "");
            String MD5Password = AbMd5.MD5(pass1);
            if (!oldPassword.equals(MD5Password)) {
                ToastUtil.shortShow(this, R.string.NETDEV_E_USER_WRONG_PASSWD);
            } else {
                Intent intent = new Intent();
                // The stored hash, not the typed text, is passed on; ModifyPassTwoActivity sends
                // it to the server as the old password.
                intent.putExtra("passwordAfterMD5", oldPassword);
                openAct(intent, ModifyPassTwoActivity.class, true);
            }
        }
    }

    @Override
    public void initBaseTitle() {
        if (mBaseTitle != null) {
            // The cast assumes the title bar's parent is a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBaseTitle
                    .getLayoutParams();
            // Height is the status bar plus the title height converted to pixels. For example, a
            // 72 px status bar and a title that converts to 144 px give 216 px.
            layoutParams.height = ScreenUtil.getStatusBarHeight(this)
                    + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setSubClassContext() {
    }

    @Override
    public void onEventMainThread(APIMessageBean msgBean) {
    }

    @Override
    public void onEventMainThread(BaseMessageBean baseMsgBean) {
        switch (baseMsgBean.event) {

            // Posted by ModifyPassTwoActivity after the server accepts the change; this step then
            // hides the keyboard and closes as well.
            case VIEW_MESSAGE_MODIFY_SUCCESS: {
                hideInputMethod();
                finish();
                break;
            }

        }
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode,
                                            Intent intent) {
    }
}
