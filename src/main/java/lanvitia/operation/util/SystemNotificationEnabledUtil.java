/*
 * A single static check that asks NotificationManagerCompat whether the given context's app may
 * post notifications.
 */
package lanvitia.operation.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class SystemNotificationEnabledUtil {

    /**
     * Whether the user allows this app's notifications.
     */
    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
