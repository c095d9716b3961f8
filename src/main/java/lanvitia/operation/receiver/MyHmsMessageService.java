/*
 * Handles Huawei push callbacks: stores the push token and, for messages that carry a notification
 * part, passes the content field of the JSON data to the doorbell call flow. Token handling acts
 * only when PushUtil.pushMode is 2.
 */
package lanvitia.operation.receiver;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import java.util.Objects;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.custom.HuaweiPushBean;
import lanvitia.operation.manager.AlarmPushManager;
import lanvitia.operation.util.DoorbellCallUtil;
import lanvitia.operation.util.PushUtil;
import lanvitia.operation.util.SharedXmlUtil;

public class MyHmsMessageService extends HmsMessageService {

    @Override
    public void onNewToken(String token) {
        if (PushUtil.pushMode == 2) {
            String pushToken = PushUtil.getPushToken(CustomApplication.getInstance());
            // TextUtils.isEmpty treats null and "" alike. An empty stored token marks first
            // registration, which saves the token and then makes three terminalInformationSet
            // calls differing in their boolean flags, in this order.
            if (TextUtils.isEmpty(pushToken)) {
                SharedXmlUtil.getInstance(CustomApplication.getInstance()).write("pushTokenHuaWei", token);
                AlarmPushManager.getInstance(CustomApplication.getInstance())
                        .terminalInformationSet(false, false, true, 0, false,PushUtil.pushMode);
                Objects.requireNonNull(AlarmPushManager.getInstance(CustomApplication.getInstance())).terminalInformationSet(false, true, false, 0, true, PushUtil.pushMode);
                AlarmPushManager.getInstance(CustomApplication.getInstance()).terminalInformationSet(false, true, false, 0, false,PushUtil.pushMode);
            }
            // Written every time in this mode, so a refreshed token replaces the stored one.
            SharedXmlUtil.getInstance(CustomApplication.getInstance()).write("pushTokenHuaWei", token);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        if (message == null) {
            return;
        }
        if (message.getNotification() != null) {
            // The data string is parsed as JSON into HuaweiPushBean; Gson returns null for a null
            // or empty string, hence the check below.
            HuaweiPushBean huaweiPushBean = new Gson().fromJson(message.getData(), HuaweiPushBean.class);
            if (huaweiPushBean != null) {
                String content = huaweiPushBean.getContent();
                // Only the bean's content field reaches doorbellCall.
                DoorbellCallUtil.doorbellCall(CustomApplication.getInstance(), content, true, false);
            }
        }

        boolean isMessageLargerThan10s = false;

        if (isMessageLargerThan10s) {
            startWorkManagerJob(message);
        } else {
            processWithin10s(message);
        }
    }

    private void startWorkManagerJob(RemoteMessage message) {
        // For long-running tasks (10 seconds or more) use WorkManager.
    }

    private void processWithin10s(RemoteMessage message) {
        // Handle message within 10 seconds
    }

}
