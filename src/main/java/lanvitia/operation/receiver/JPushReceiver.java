/*
 * Handles JPush callbacks: stores the registration id as the push token, hands custom-message text
 * to the doorbell call flow, and routes a tapped notification to a screen. Registration acts only
 * when PushUtil.pushMode is 0. Taps are checked in order: an ongoing doorbell call, then a
 * doorbell payload in the extras, then a plain alarm. Each screen is opened through openAct, which
 * can map the target class through InnerUtil.parse first.
 */
package lanvitia.operation.receiver;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Objects;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.AlarmPushManager;
import lanvitia.operation.util.DoorbellCallUtil;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.InnerUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.PushUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.view.activity.DoorbellCallActivity;
import lanvitia.view.activity.MainActivity;

public class JPushReceiver extends JPushMessageReceiver implements EventConstant {
    @Override
    public void onRegister(Context context, String mRegId) {
        super.onRegister(context, mRegId);
        // With any other pushMode value the id is neither stored nor reported.
        if (PushUtil.pushMode == 0) {
            String pushMode = PushUtil.getPushToken(context);
            LogUtil.i(true, "Push print jPush onRegister mRegId: " + mRegId);
            // An empty stored token marks first registration. The id is saved and "registrationId"
            // removed, then terminalInformationSet runs three times with differing boolean flags,
            // in this order.
            if (StringUtil.isEmpty(pushMode)) {
                SharedXmlUtil.getInstance(context).write("pushTokenJPush", mRegId);
                SharedXmlUtil.getInstance(context).delete("registrationId");
                AlarmPushManager.getInstance(context)
                        .terminalInformationSet(false, false, true, 0, false,PushUtil.pushMode);
                Objects.requireNonNull(AlarmPushManager.getInstance(CustomApplication.getInstance())).terminalInformationSet(false, true, false, 0, true, PushUtil.pushMode);
                AlarmPushManager.getInstance(context).terminalInformationSet(false, true, false, 0, false,PushUtil.pushMode);
            }
            // Repeated on every registration in this mode so a new id replaces any stored one.
            SharedXmlUtil.getInstance(context).write("pushTokenJPush", mRegId);
            SharedXmlUtil.getInstance(context).delete("registrationId");
        }
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        super.onCommandResult(context, cmdMessage);
        LogUtil.i(true, "Push print jPush onRegister failed: " + cmdMessage.errorCode);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        LogUtil.i(true, "Push print jPush onNotifyMessageArrived");
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        LogUtil.i(true, "Push print----jpush onMessage" + customMessage.message);
        // The raw message text is passed on unparsed.
        DoorbellCallUtil.doorbellCall(context, customMessage.message, true, false);
    }

    //用户点击通知栏时调用
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        super.onNotifyMessageOpened(context, message);
        String content = message.notificationExtras;
        LogUtil.i(true, "Push print jpush onNotifyMessageOpened:" + content);
        // A call in progress wins over whatever the extras hold.
        if (DoorbellCallActivity.isCalling) {//门口机呼叫
            // A receiver is not an activity, so FLAG_ACTIVITY_NEW_TASK is required to start one
            // from here.
            openAct(new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), DoorbellCallActivity.class, true, context);
            LogUtil.e(true, "Push print----ACTION_NOTIFICATION_OPENED isCalling");
        } else if (content != null && content.contains("DoorBellExpireTime")) {
            // Reached when the extras contain "DoorBellExpireTime" anywhere, since this is a plain
            // substring test, for example {"DoorBellExpireTime":…,"advancedalarminfo":"{…}"}. The
            // nested call JSON is then pulled out as a string and handed to MainActivity under
            // "doorbellCallMessage".
            JsonParser jsonParser = new JsonParser();
            JsonObject object = jsonParser.parse(content).getAsJsonObject();
            String doorbellCallMessage = object.get("advancedalarminfo").getAsString();//json字符串 呼叫信息

            Intent intent = new Intent();
            // CLEAR_TOP removes activities stacked above an existing MainActivity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("doorbellCallMessage", doorbellCallMessage);//门口机呼叫
            openAct(intent, MainActivity.class, true, context);
            LogUtil.e(true, "Push print----ACTION_NOTIFICATION_OPENED doorbell");
        } else {
            // The refresh event is posted before MainActivity opens with isAlarmPush set.
            EventBusUtil.getInstance().post(new BaseMessageBean(VIEW_REFRESH_ALARMPUSH_LIST, null));

            Intent intent = new Intent();
            intent.putExtra("isAlarmPush", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            openAct(intent, MainActivity.class, true, context);
            LogUtil.e(true, "Push print----ACTION_NOTIFICATION_OPENED normal");
        }
    }

    /**
     * 设置intent的目标跳转页面并启动
     *
     * @param aimClass    intent目标跳转页面
     * @param mustInstall 为true时目标页面经InnerUtil.parse转换
     * @param context
     */
    protected void openAct(Intent intent, final Class<?> aimClass, boolean mustInstall, Context context) {
        // Callers may pass null; an empty intent then receives the class.
        if (intent == null) {
            intent = new Intent();
        }
        if (mustInstall) {
            // With mustInstall true the started class is what InnerUtil.parse returns for
            // aimClass.
            intent.setClass(context, InnerUtil.parse(aimClass));
        } else {
            intent.setClass(context, aimClass);
        }
        openAct(intent, context);
    }

    /**
     * 创建跳转到目标页面的intent并启动
     *
     * @param aimClass    intent目标跳转页面
     * @param mustInstall 为true时目标页面经InnerUtil.parse转换
     * @param context
     */
    protected void openAct(final Class<?> aimClass, boolean mustInstall, Context context) {
        // Builds a fresh intent, so no flags or extras are set.
        Intent intent;
        if (mustInstall) {
            intent = new Intent(context, InnerUtil.parse(aimClass));
        } else {
            intent = new Intent(context, aimClass);
        }
        openAct(intent, context);
    }

    /**
     * 启动intent指定的页面
     *
     * @param intent
     * @param context
     */
    protected void openAct(Intent intent, Context context) {
        // No flags are added here; a non-activity context needs NEW_TASK already in the intent.
        context.startActivity(intent);
    }
}
