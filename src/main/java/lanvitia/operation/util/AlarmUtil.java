/*
 * Schedules a repeating wake-up alarm that broadcasts an action only this app receives. One
 * instance holds the application context and is shared by all callers. Each scheduling call
 * replaces the earlier schedule.
 */
package lanvitia.operation.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * The app's repeating system alarm.
 */
public class AlarmUtil {
    public static final String ACTION_SECRET_REPEAT = "lanvitia.action.SECRET_REPEAT";
    private static AlarmUtil mInstance;
    private final Context mContext;

    private AlarmUtil(Context context) {
        mContext = context;
    }

    public static synchronized AlarmUtil getAlarmInstance(Context context) {
        if (mInstance == null) {
            // Keeps the application context rather than the caller's, so the shared instance never
            // holds on to an activity.
            mInstance = new AlarmUtil(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Broadcasts ACTION_SECRET_REPEAT to this app first at triggerAtMillis, then every
     * intervalMillis.
     */
    public void startRepeatSecretRepeat(long triggerAtMillis, long intervalMillis) {
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // If the alarm service is unavailable, nothing is scheduled and no error is reported.
        if (am == null) {
            return;
        }
        // setPackage keeps the broadcast inside this app's own receivers.
        Intent intent = new Intent(ACTION_SECRET_REPEAT).setPackage(mContext.getPackageName());
        // A fixed request code with FLAG_UPDATE_CURRENT gives the same PendingIntent on every
        // call, so setRepeating replaces any earlier alarm rather than adding one.
        PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis, intervalMillis, pi);
    }
}
