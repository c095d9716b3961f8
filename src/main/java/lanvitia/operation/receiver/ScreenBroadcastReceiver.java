/*
 * Logs every broadcast it receives and turns only ACTION_SCREEN_OFF into an app event; screen-on
 * and unlock actions are logged but post nothing.
 */
package lanvitia.operation.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.LogUtil;

public class ScreenBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.i(true, "ScreenBroadcastReceiver action = " + action);
        // The event carries no payload, so subscribers learn only that the screen went dark.
        if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            LogUtil.i(true, "ScreenBroadcastReceiver ACTION_SCREEN_OFF");
            EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.ACTION_SCREEN_OFF, null));
            //屏幕息屏
        } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
            //屏幕亮屏

        } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
            //解锁


        }
    }
}
