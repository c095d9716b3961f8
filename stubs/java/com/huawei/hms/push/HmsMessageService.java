// Stand-in for Huawei HMS Push's message service base (com.huawei.hms.push.HmsMessageService). No
// push service is reachable here; a try or test delivers a token or a message as the service does,
// by starting the app's service with ACTION_MESSAGING_EVENT and the EXTRA_* values below.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.huawei.push.action.MESSAGING_EVENT";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_DATA = "message_data";
    public static final String EXTRA_NOTIFICATION_TITLE = "notification_title";
    public static final String EXTRA_NOTIFICATION_BODY = "notification_body";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.hasExtra(EXTRA_TOKEN)) {
                onNewToken(intent.getStringExtra(EXTRA_TOKEN));
            } else if (intent.hasExtra(EXTRA_DATA) || intent.hasExtra(EXTRA_NOTIFICATION_BODY)) {
                RemoteMessage.Notification notification = intent.hasExtra(EXTRA_NOTIFICATION_BODY)
                        ? new RemoteMessage.Notification(intent.getStringExtra(EXTRA_NOTIFICATION_TITLE),
                        intent.getStringExtra(EXTRA_NOTIFICATION_BODY)) : null;
                onMessageReceived(new RemoteMessage(intent.getStringExtra(EXTRA_DATA), notification));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}
