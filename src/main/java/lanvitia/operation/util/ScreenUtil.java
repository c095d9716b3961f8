/*
 * Static helpers that convert between dp and pixels using the display density, read the screen
 * size and the system bar heights, and read or request the screen orientation. The window helpers
 * change flags and attributes on an Activity's Window: full screen, keep-screen-on, translucent
 * status bar, hidden navigation bar and brightness. Each call reads fresh values from the given
 * Context, so results follow the current configuration, and nothing is kept between calls.
 */
package lanvitia.operation.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Screen sizes, unit conversion, orientation, full screen and system bars.
 */
public class ScreenUtil {

    /**
     * Adds 0.5 before the int cast to round to the nearest pixel: 10dp at density 2.75 gives 27.5
     * + 0.5 = 28.0, so 28.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * getScreenDensity(context) + 0.5f);
    }

    /**
     * Same rounding in reverse: 100px at density 3 gives 33.33 + 0.5 = 33.83, truncated to 33dp.
     */
    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / getScreenDensity(context) + 0.5f);
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return getMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getMetrics(context).heightPixels;
    }

    private static DisplayMetrics getMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getSystemService can return null for this service, so the resource display metrics serve
        // as the fallback source of the size.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
        } else {
            metrics.setTo(context.getResources().getDisplayMetrics());
        }
        return metrics;
    }

    public static int getStatusBarHeight(Context context) {
        return getDimenByName(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getDimenByName(context, "navigation_bar_height");
    }

    private static int getDimenByName(Context context, String name) {
        // getIdentifier returns 0 when the platform has no dimen of that name, and the method then
        // returns 0, so a missing bar and a zero height look the same to callers.
        int resId = context.getResources().getIdentifier(name, "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * isLandscape and isPort can both be false when the configuration orientation is undefined.
     */
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPort(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static void setPortrait(Activity activity) {
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static void setLandscape(Activity activity) {
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * The system auto-rotate switch: 1 on, 0 off.
     */
    public static int setScreenRotationSwitchStatus(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
    }

    /**
     * Follows the sensor when auto-rotate is on; otherwise holds the orientation that the given
     * size shows.
     */
    public static void setScreenRotationSwitch(Activity activity, int width, int height) {
        // Unlike setPortrait, this reads the setting through the activity before any null check,
        // so activity must not be null; a square size (width == height) falls to portrait.
        if (setScreenRotationSwitchStatus(activity) == 1) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else if (width > height) {
            setLandscape(activity);
        } else {
            setPortrait(activity);
        }
    }

    public static void setFullScreen(Activity activity) {
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void clearFullScreen(Activity activity) {
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void setScreenKeepOn(Activity activity, boolean keepOn) {
        if (keepOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void hideBottomBar(Window window) {
        // Sets rather than adds flags, so it replaces any system UI flags already on the decor
        // view; the sticky immersive flag lets a swipe show the bar briefly before it hides again.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void showBottomBar(Window window) {
        // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every system UI flag, not only the
        // hidden-navigation one.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    public static void setTranslucentStatus(boolean on, Activity activity) {
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Sets this window's brightness, 0 to 1.
     */
    public static void saveScreenBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The changed params take effect only once passed back through setAttributes, and they
        // affect only this window, not the system brightness setting.
        lp.screenBrightness = brightness;
        activity.getWindow().setAttributes(lp);
    }
}
