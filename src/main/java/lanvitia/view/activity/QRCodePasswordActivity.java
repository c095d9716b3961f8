/*
 * Takes the password for a scanned share QR code and submits it, together with the stored name and
 * hashed password, to accept the share. main pulls the qrid out of the qrcodeInfo extra, and
 * typing toggles the next button. Its click builds the request bean, shows a progress dialog and
 * calls confirmQRCode. The reply arrives later as an APIMessageBean on the main thread, where the
 * dialog is dismissed and the outcome shown.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uniarch.mobile.phone.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.cloud.ConfirmQRCodePassWordBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.httpdata.HttpDataModel;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.util.AbMd5;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.view.custom.EditTextWithDelete;

@EActivity(R.layout.activity_qr_code_password)
public class QRCodePasswordActivity extends BaseActivity {
    /**
     * qrid stays null if the extra is missing or holds no non-empty qrid value; clickCommit then
     * sends the bean without it.
     */
    private String qrCodeInfo;
    private String qrid;
    private String sPass;
    @ViewById(R.id.rr_base_title)
    RelativeLayout mBaseTitle;

    @ViewById(R.id.aqcp_btn_next)
    Button buttonNext;

    @ViewById(R.id.aqcp_etwd_pass)
    EditTextWithDelete editPass;

    @AfterViews
    void main() {
        Intent getIntent = getIntent();
        if (getIntent != null) {
            qrCodeInfo = getIntent.getStringExtra("qrcodeInfo");
        }
        if (qrCodeInfo != null) {
            // Plain text search instead of a JSON parse: the key token is 8 characters long, so
            // for {"qrid":"ab12"} keyIndex is 1, start is 9, the next quote is at 13, and qrid
            // becomes ab12.
            int keyIndex = qrCodeInfo.indexOf("\"qrid\":\"");
            if (keyIndex >= 0) {
                int start = keyIndex + 8;
                int end = qrCodeInfo.indexOf("\"", start);
                // An empty value gives end equal to start, and no closing quote gives -1; in both
                // cases qrid is left unset.
                if (end > start) {
                    qrid = qrCodeInfo.substring(start, end);
                }
            }
            LogUtil.i(false, LogUtil.wrapKeyValue("qrid",qrid));
        }

    }

    @Override
    public void setSubClassContext() {

    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Click(R.id.aqcp_ib_back)
    void clickBack() {
        finish();
    }


    @TextChange(R.id.aqcp_etwd_pass)
    void passChange() {
        // Keeps the next button enabled only while the field has text, so clearing it disables the
        // commit again.
        if (TextUtils.isEmpty(editPass.getText())) {
            setButtonState(false);
        } else {
            setButtonState(true);
        }
    }

    private void setButtonState(boolean enable) {
        buttonNext.setEnabled(enable);
    }


    @Click(R.id.aqcp_btn_next)
    void clickCommit() {
        sPass = editPass.getText().toString();
        // Guards the case where the button is still enabled with an empty field.
        if (StringUtil.isEmpty(sPass)) {
            ToastUtil.shortShow(mContext, R.string.password_error);
            return;
        }
        // Read from shared preferences under these keys; a missing entry gives null, which goes
        // into the bean as is.
        String name = SharedXmlUtil.getInstance(mContext).read("name", null);
        String passwordAfterMD5 = SharedXmlUtil.getInstance(mContext).read("passwordAfterMD5", null);
        ConfirmQRCodePassWordBean bean = new ConfirmQRCodePassWordBean();
        bean.setT("ShareSetAPP");
        if (!StringUtil.isEmpty(qrid)) {
            bean.setQrid(qrid);
        }
        // Only the MD5 of the typed share password is sent, never the plain text.
        bean.setCp(AbMd5.MD5(sPass));
        bean.setU(name);
        bean.setP(passwordAfterMD5);
        HttpDataModel httpDataModel = HttpDataModel.getInstance(mContext);
        // If no data model is available, nothing is sent and no progress dialog appears.
        if (httpDataModel != null) {
            DialogUtil.showSharePasswordProgressDialog(mContext, getString(R.string.dialog_message_please_waiting));
            httpDataModel.confirmQRCode(bean);
        }
    }

    @CheckedChange(R.id.aqcp_ib_check)
    void checkedPass(CompoundButton checkBox, boolean isChecked) {
        // Checked masks the text and unchecked shows it; the cursor is moved to the end because
        // changing the transformation method otherwise resets it.
        if (isChecked) {
            this.editPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.editPass.setSelection(this.editPass.getText().toString().length());
        } else {
            this.editPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            this.editPass.setSelection(this.editPass.getText().toString().length());
        }
    }

    @Override
    public void onEventMainThread(APIMessageBean messageBean) {
        // Only the share-result event is handled; the progress dialog is dismissed first on both
        // success and failure.
        switch (messageBean.event) {
            case EventConstant.APIEVENT_QRCODE_SHARE_SUCCESS:
                DialogUtil.dismissSharePasswordProgressDialog();
                if (messageBean.success) {
                    // A success with null data shows the server description instead of the share
                    // toast, but the screen still finishes.
                    if (messageBean.data != null) {
                        ToastUtil.shortShow(mContext, getString(R.string.device_manager_share_success));
                        HttpDataModel httpDataModel = HttpDataModel.getInstance(mContext);
                        if (httpDataModel != null) {
                            httpDataModel.getDeviceInfo();
                        }
                    } else {
                        ToastUtil.shortShow(mContext, messageBean.description);
                    }
                    finish();
                } else {
                    //二维码密码错误
                    if ("19".equalsIgnoreCase(String.valueOf(messageBean.data))) {
                        // A failure whose data reads as 19 (case-insensitive string match) gets
                        // the QR-password error text; other failures show the server description,
                        // and the screen stays open for a retry.
                        ToastUtil.shortShow(mContext, getString(R.string.device_manager_qr_password_error));
                    } else {
                        ToastUtil.shortShow(mContext, messageBean.description);
                    }

                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onEventMainThread(BaseMessageBean messageBean) {

    }


    /**
     * 子类初始化自定义标题高度
     */
    @Override
    public void initBaseTitle() {
        if (mBaseTitle != null) {
            LinearLayout.LayoutParams baseTitleParam = (LinearLayout.LayoutParams) mBaseTitle.getLayoutParams();
            // Adds the status bar height to baseTitleHeight dp converted to pixels, so the custom
            // title extends under the status bar.
            baseTitleParam.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(baseTitleParam);
        }
    }

}
