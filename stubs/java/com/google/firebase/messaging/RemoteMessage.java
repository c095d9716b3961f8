// Stand-in for Firebase Messaging's received message (com.google.firebase.messaging.RemoteMessage).
// A message comes as a Bundle: entries under "gcm.n." are its notification part ("gcm.n.title",
// "gcm.n.body"), the others its data; or it is built with the Builder (data only).
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public class RemoteMessage {
    private static final String NOTIFICATION = "gcm.n.";
    private final Bundle mBundle;

    public RemoteMessage(Bundle bundle) {
        mBundle = bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new LinkedHashMap<String, String>();
        for (String key : mBundle.keySet()) {
            if (!key.startsWith(NOTIFICATION) && mBundle.get(key) instanceof String) {
                data.put(key, mBundle.getString(key));
            }
        }
        return data;
    }

    /** The notification part, null when the message has none. */
    public Notification getNotification() {
        for (String key : mBundle.keySet()) {
            if (key.startsWith(NOTIFICATION)) {
                return new Notification(mBundle.getString(NOTIFICATION + "body"));
            }
        }
        return null;
    }

    public static class Notification {
        private final String mBody;

        Notification(String body) {
            mBody = body;
        }

        public String getBody() {
            return mBody;
        }
    }

    public static class Builder {
        private final Bundle mBundle = new Bundle();

        /** to: the address an upstream message goes to; nothing is sent from here. */
        public Builder(String to) {
        }

        public Builder addData(String key, String value) {
            mBundle.putString(key, value);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(mBundle);
        }
    }
}
