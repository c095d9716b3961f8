// Stand-in for Firebase Messaging's service base (com.google.firebase.messaging
// .FirebaseMessagingService). No push service is reachable here, so nothing is delivered by itself:
// a try or test delivers a message as the service does, by calling the app's onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}
