// Stand-in for vivo Push's receiver base (com.vivo.push.sdk.OpenClientPushMessageReceiver): turns
// the broadcasts that PushClient (or a try or test, in place of the push service) sends into the
// callbacks the app overrides.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.PushClient;
import com.vivo.push.model.UPSNotificationMessage;

public class OpenClientPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(PushClient.EXTRA_REG_ID)) {
            onReceiveRegId(context, intent.getStringExtra(PushClient.EXTRA_REG_ID));
        } else if (intent.hasExtra(PushClient.EXTRA_NOTIFICATION_CONTENT)) {
            UPSNotificationMessage message = new UPSNotificationMessage();
            message.setTitle(intent.getStringExtra(PushClient.EXTRA_NOTIFICATION_TITLE));
            message.setContent(intent.getStringExtra(PushClient.EXTRA_NOTIFICATION_CONTENT));
            onNotificationMessageClicked(context, message);
        }
    }

    public void onReceiveRegId(Context context, String regId) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }
}
