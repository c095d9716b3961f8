/*
 * Receives OPPO push callbacks and acts only on registration, storing the id under "pushTokenOPPO"
 * when PushUtil.pushMode is 4; every other callback is left empty. Registration follows the same
 * order as the other push receivers: save, report once, save again.
 */
package lanvitia.operation.receiver;

import com.heytap.mcssdk.callback.PushCallback;
import com.heytap.mcssdk.mode.SubscribeResult;

import java.util.List;
import java.util.Objects;

import lanvitia.application.CustomApplication;
import lanvitia.operation.manager.AlarmPushManager;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.PushUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.StringUtil;

public class OPPOPushCallback implements PushCallback {
    @Override
    public void onGetPushStatus(int code, int status) {

    }

    @Override
    public void onGetNotificationStatus(int code, int status) {

    }

    @Override
    public void onRegister(int code, String s) {
        LogUtil.i(true, "Push print oppo onRegister = " + s);
        // The code argument is not checked; in pushMode 4 the id s is stored as given.
        if (PushUtil.pushMode == 4) {
            String pushToken = PushUtil.getPushToken(CustomApplication.getInstance());
            // An empty stored token means first registration. The id is written, then
            // terminalInformationSet runs three times with different boolean flags, in this order.
            // The second call goes through Objects.requireNonNull, so a null manager there throws
            // NullPointerException.
            if (StringUtil.isEmpty(pushToken)) {
                SharedXmlUtil.getInstance(CustomApplication.getInstance()).write("pushTokenOPPO", s);
                AlarmPushManager.getInstance(CustomApplication.getInstance())
                        .terminalInformationSet(false, false, true, 0, false,PushUtil.pushMode);
                Objects.requireNonNull(AlarmPushManager.getInstance(CustomApplication.getInstance())).terminalInformationSet(false, true, false, 0, true, PushUtil.pushMode);
                AlarmPushManager.getInstance(CustomApplication.getInstance()).terminalInformationSet(false, true, false, 0, false,PushUtil.pushMode);
            }
            // Rewritten on every registration in this mode so the latest id replaces any stored
            // one.
            SharedXmlUtil.getInstance(CustomApplication.getInstance()).write("pushTokenOPPO", s);
        }
    }

    @Override
    public void onUnRegister(int i) {

    }

    @Override
    public void onGetUserAccounts(int i, List<SubscribeResult> list) {

    }

    @Override
    public void onSetUserAccounts(int i, List<SubscribeResult> list) {

    }

    @Override
    public void onUnsetUserAccounts(int i, List<SubscribeResult> list) {

    }

    @Override
    public void onGetTags(int i, List<SubscribeResult> list) {

    }

    @Override
    public void onSetTags(int i, List<SubscribeResult> list) {

    }

    @Override
    public void onUnsetTags(int i, List<SubscribeResult> list) {

    }

    @Override
    public void onGetAliases(int i, List<SubscribeResult> list) {

    }

    @Override
    public void onSetAliases(int i, List<SubscribeResult> list) {

    }

    @Override
    public void onUnsetAliases(int i, List<SubscribeResult> list) {

    }

    @Override
    public void onSetPushTime(int i, String s) {

    }
}
