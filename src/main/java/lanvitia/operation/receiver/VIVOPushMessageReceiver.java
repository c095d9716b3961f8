/*
 * Handles vivo push callbacks. A tapped notification refreshes the alarm list and opens
 * MainActivity in alarm mode. A new registration id is stored under "pushTokenVIVO" when
 * PushUtil.pushMode is 5. The openAct helpers mirror those in JPushReceiver, resolving the target
 * class through InnerUtil.parse when mustInstall is true.
 */
package lanvitia.operation.receiver;

import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.Objects;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.AlarmPushManager;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.InnerUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.PushUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.view.activity.MainActivity;

public class VIVOPushMessageReceiver extends OpenClientPushMessageReceiver {
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        // The message content is not read; every click leads to the same alarm view.
        LogUtil.i(true, "Push print vivo user click notification");
        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_REFRESH_ALARMPUSH_LIST, null));
        Intent intent = new Intent();
        // NEW_TASK is required when starting from a receiver context; CLEAR_TOP removes activities
        // stacked above an existing MainActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isAlarmPush", true);
        openAct(intent, MainActivity.class, true, context);
    }


    @Override
    public void onReceiveRegId(Context context, String s) {
        LogUtil.i(true, "Push print vivo onReceiveRegId = " + s);
        if (PushUtil.pushMode == 5) {
            String pushToken = PushUtil.getPushToken(context);
            // An empty stored token marks first registration: save the id, then make three
            // terminalInformationSet calls with differing boolean flags, in this order.
            if (StringUtil.isEmpty(pushToken)) {
                SharedXmlUtil.getInstance(context).write("pushTokenVIVO", s);
                AlarmPushManager.getInstance(context)
                        .terminalInformationSet(false, false, true, 0, false,PushUtil.pushMode);
                Objects.requireNonNull(AlarmPushManager.getInstance(CustomApplication.getInstance())).terminalInformationSet(false, true, false, 0, true, PushUtil.pushMode);
                AlarmPushManager.getInstance(context).terminalInformationSet(false, true, false, 0, false,PushUtil.pushMode);
            }
            // Saved again every time in this mode so the newest id replaces the old one.
            SharedXmlUtil.getInstance(context).write("pushTokenVIVO", s);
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
        // A null intent becomes an empty one so the class can still be set.
        if (intent == null) {
            intent = new Intent();
        }
        if (mustInstall) {
            intent.setClass(context, InnerUtil.parse(aimClass));
        } else {
            intent.setClass(context, aimClass);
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
        // The intent must already carry NEW_TASK when context is not an activity; this method adds
        // no flags.
        context.startActivity(intent);
    }

}
