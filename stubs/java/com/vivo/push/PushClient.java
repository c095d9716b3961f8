// Stand-in for vivo Push's client (com.vivo.push.PushClient). No push service is reachable here:
// turning push on registers at once with a reg id made on the device (from ANDROID_ID and the
// package name, the same on every run) and hands it to the app's OpenClientPushMessageReceiver by a
// broadcast of ACTION_RECEIVE, as the service does. A try or test delivers a notification tap the
// same way, or by a call on the receiver.
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

public class PushClient {
    public static final String ACTION_RECEIVE = "com.vivo.pushclient.action.RECEIVE";
    public static final String EXTRA_REG_ID = "reg_id";
    public static final String EXTRA_NOTIFICATION_TITLE = "notification_title";
    public static final String EXTRA_NOTIFICATION_CONTENT = "notification_content";

    private static PushClient sInstance;
    private final Context mContext;
    private boolean mInitialized;
    private String mRegId;

    private PushClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushClient(context);
        }
        return sInstance;
    }

    /** The push service is on vivo phones only. */
    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void initialize() {
        mInitialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (!mInitialized) {
            listener.onStateChanged(1002);
            return;
        }
        String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        mRegId = UUID.nameUUIDFromBytes(("vivo:" + androidId + ":" + mContext.getPackageName()).getBytes())
                .toString().replace("-", "");
        listener.onStateChanged(0);
        mContext.sendBroadcast(new Intent(ACTION_RECEIVE).setPackage(mContext.getPackageName()).putExtra(EXTRA_REG_ID, mRegId));
    }

    /** The reg id once push is on, else null. */
    public String getRegId() {
        return mRegId;
    }
}
