/*
 * Static wrappers that show short or long toasts from a string resource or text; each overload
 * ends in one of the two show methods, which apply the background flag, null and interceptor
 * checks before making the toast.
 */
package lanvitia.operation.util;

import android.content.Context;
import android.widget.Toast;

import lanvitia.application.CustomApplication;

/**
 * Toasts. Nothing is shown while the app is in the background, and repeated network-error
 * messages are held back by ToastInterceptor.
 */
public class ToastUtil {
    /**
     * Public mutable flag; while true, every show call returns without a toast, but directlyShow
     * still shows.
     */
    public static boolean isAppBackGround = false;

    public static void shortShow(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void shortShow(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void longShow(Context context, int resId) {
        show(context, resId, Toast.LENGTH_LONG);
    }

    public static void longShow(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void show(Context context, int resId, int duration) {
        if (isAppBackGround || context == null || ToastInterceptor.shouldIntercept(resId)) {
            return;
        }
        Toast.makeText(context, resId, duration).show();
    }

    public static void show(Context context, CharSequence text, int duration) {
        if (isAppBackGround || context == null || text == null || ToastInterceptor.shouldIntercept(text)) {
            return;
        }
        Toast.makeText(context, text, duration).show();
    }

    /**
     * Shows the message at once, without the interceptor.
     */
    public static void directlyShow(int resId) {
        // Skips the isAppBackGround check too and uses the application context, so it needs no
        // caller Context.
        Toast.makeText(CustomApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }
}
