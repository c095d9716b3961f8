// Stand-in for JPush's client API (cn.jpush.android.api.JPushInterface). No push service is
// reachable here: init registers at once with a registration id made on the device (from its
// ANDROID_ID and the package name, so it is the same on every run), keeps it, and hands it to the
// app's JPushMessageReceiver by a broadcast, as the service does. A push is delivered the same way:
// a broadcast of ACTION_RECEIVE_MESSAGE to the app, or a call on its receiver.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.provider.Settings;

import java.util.UUID;

public class JPushInterface {
    /** The one action the app's receiver listens to; TYPE tells what it carries. */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_TYPE = "cn.jpush.android.TYPE";
    public static final String TYPE_REGISTRATION = "registration";
    public static final String TYPE_MESSAGE = "message";
    public static final String TYPE_NOTIFICATION_ARRIVED = "notification_arrived";
    public static final String TYPE_NOTIFICATION_OPENED = "notification_opened";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String PREFS = "jpush_standin";
    private static boolean sDebugMode;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void init(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String regId = UUID.nameUUIDFromBytes(("jpush:" + androidId + ":" + context.getPackageName()).getBytes())
                .toString().replace("-", "").substring(0, 19);
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("regId", regId).apply();
        if (sDebugMode) {
            Log.d("JPush", "registered: " + regId);
        }
        context.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(EXTRA_TYPE, TYPE_REGISTRATION).putExtra(EXTRA_REGISTRATION_ID, regId));
    }

    /** The id from the last registration, or "" before any. */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("regId", "");
    }

    /** Removes the notifications JPush showed; this stand-in shows none. */
    public static void clearAllNotifications(Context context) {
    }
}
