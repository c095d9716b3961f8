/*
 * Builds request beans for a verification code from a name and passes them to the HttpDataModel
 * instance for the given context. getVerificationCode asks for a code and checkVerificationCode
 * submits one. Both fill the name fields the same way.
 */
package lanvitia.view.presenter;

import android.content.Context;

import com.uniarch.mobile.phone.R;

import lanvitia.model.bean.cloud.CheckVerificationCodeBean;
import lanvitia.model.bean.cloud.VerificationCodeBean;
import lanvitia.model.httpdata.HttpDataModel;
import lanvitia.operation.constant.AppConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.util.DialogUtil;

public class UserInfoPresenter implements AppConstant {

    /**
     * http get mobile vertification code
     *
     * @param name
     * @param context
     * @param isRegister
     */
    public static void getVerificationCode(String name, Context context, boolean isRegister) {
        VerificationCodeBean bean = new VerificationCodeBean();
        // Cf holds the register flag as the string "true" or "false", not as a boolean.
        if (isRegister == true) {
            bean.setCf("true");
        } else {
            bean.setCf("false");
        }
        // The name goes into exactly one of E or M, chosen by HttpUrlConstant.VERSION_TYPE, and
        // the other field gets an empty string.
        if (HttpUrlConstant.VERSION_TYPE == 0) {
            bean.setE(name);
            bean.setM("");
        } else {
            bean.setM(name);
            bean.setE("");
        }
        bean.setT("VertifyV2");
        // C stays blank when asking for a code; checkVerificationCode puts the entered code here.
        bean.setC("");
        HttpDataModel.getInstance(context).getVetificationCod(bean);
    }

    /**
     * http check mobile vertification code
     *
     * @param name
     * @param verification_code
     */
    public static void checkVerificationCode(String name, String verification_code, Context context) {
        CheckVerificationCodeBean bean = new CheckVerificationCodeBean();
        // Cf is always "false" when checking, so there is no register flag on this path.
        bean.setCf("false");
        if (HttpUrlConstant.VERSION_TYPE == 0) {
            bean.setE(name);
            bean.setM("");
        } else {
            bean.setM(name);
            bean.setE("");
        }
        bean.setT("VertifyV2");
        bean.setC(verification_code);
        // The waiting dialog is shown before the check request is passed to HttpDataModel.
        DialogUtil.showProgressDialog(context, null, context.getString(R.string.dialog_message_please_waiting));
        HttpDataModel.getInstance(context).checkVetificationCod(bean);
    }
}
