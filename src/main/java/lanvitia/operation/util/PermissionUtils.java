/*
 * Wraps EasyPermissions to request and check runtime permission groups and to send the user to the
 * app's system settings page. Each request method asks for one fixed permission array through
 * PermissionHelper, and the matching has-method checks that same array, so a request and its check
 * stay in step. When permissions were refused, showAskSettingDialog picks a message by which of
 * phone-state and audio are missing and shows it on the top activity. A positive answer there
 * opens the app details settings screen.
 */
package lanvitia.operation.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;

import com.uniarch.mobile.phone.R;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.helper.PermissionHelper;

import lanvitia.application.CustomApplication;
import lanvitia.view.activity.BaseActivity;
import lanvitia.view.fragment.BaseFragment;

public class PermissionUtils {

    /**
     * Phone-state and microphone together: requestPhoneAndRecordPermission asks for both in one
     * system prompt, and hasPhoneAndRecordPermission is true only when both are granted.
     */
    private static final String[] PHONE_AND_RECORD_PERM =
            {Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO};

    private static final String[] READ_PHONE_PERM = {Manifest.permission.READ_PHONE_STATE};

    private static final String[] READ_RECORD_PERM = {Manifest.permission.RECORD_AUDIO};

    /**
     * Public, unlike the other arrays, so other classes can read the same storage pair.
     */
    public static final String[] READ_STORAGE_PERM = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final String[] READ_CAMERA_PERM = {Manifest.permission.CAMERA};

    private static final String[] READ_ACCESS_LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Asks the system directly for the camera permission, with no rationale dialog; the outcome
     * comes back through the activity's permission-result callback, carrying requestCode. The lint
     * suppression covers the call to PermissionHelper, which the library marks as restricted.
     */
    @SuppressLint("RestrictedApi")
    public static void requestCameraPermission(Activity activity, int requestCode) {
        PermissionHelper.newInstance(activity).directRequestPermissions(requestCode, READ_CAMERA_PERM);
    }

    @SuppressLint("RestrictedApi")
    public static void requestLocationPermission(Activity activity, int requestCode) {
        PermissionHelper.newInstance(activity).directRequestPermissions(requestCode, READ_ACCESS_LOCATION);
    }

    /**
     * Accepts a BaseFragment or a BaseActivity, and the fragment check runs first; any other
     * object, including null, is ignored with no request and no error.
     */
    @SuppressLint("RestrictedApi")
    public static void requestStoragePermission(Object activity, int requestCode) {
        if (activity instanceof BaseFragment) {
            PermissionHelper.newInstance((BaseFragment) activity).directRequestPermissions(requestCode, READ_STORAGE_PERM);
        } else if (activity instanceof BaseActivity) {
            PermissionHelper.newInstance((BaseActivity) activity).directRequestPermissions(requestCode, READ_STORAGE_PERM);
        }
    }

    /**
     * Same dispatch as requestStoragePermission, but for phone-state only.
     */
    @SuppressLint("RestrictedApi")
    public static void requestPhonePermission(Object activity, int requestCode) {
        if (activity instanceof BaseFragment) {
            PermissionHelper.newInstance((BaseFragment) activity).directRequestPermissions(requestCode, READ_PHONE_PERM);
        } else if (activity instanceof BaseActivity) {
            PermissionHelper.newInstance((BaseActivity) activity).directRequestPermissions(requestCode, READ_PHONE_PERM);
        }
    }

    @SuppressLint("RestrictedApi")
    public static void requestPhoneAndRecordPermission(BaseActivity activity, int requestCode) {
        PermissionHelper.newInstance(activity).directRequestPermissions(requestCode, PHONE_AND_RECORD_PERM);
    }

    @SuppressLint("RestrictedApi")
    public static void requestRecordPermission(BaseActivity activity, int requestCode) {
        PermissionHelper.newInstance(activity).directRequestPermissions(requestCode, READ_RECORD_PERM);
    }

    /**
     * True only when every permission in the array is granted; the other has-methods follow the
     * same rule for their own arrays.
     */
    public static boolean hasPhoneAndRecordPermission(Context context) {
        return EasyPermissions.hasPermissions(context, PHONE_AND_RECORD_PERM);
    }

    public static boolean hasCameraPermission(Context context) {
        return EasyPermissions.hasPermissions(context, READ_CAMERA_PERM);
    }

    public static boolean hasLocationPermission(Context context) {
        return EasyPermissions.hasPermissions(context, READ_ACCESS_LOCATION);
    }

    public static boolean hasStoragePermission(Context context) {

        return EasyPermissions.hasPermissions(context, READ_STORAGE_PERM);
    }

    public static boolean hasPhonePermission(Context context) {
        return EasyPermissions.hasPermissions(context, READ_PHONE_PERM);
    }

    public static boolean hasRecordPermission(Context context) {
        return EasyPermissions.hasPermissions(context, READ_RECORD_PERM);
    }

    /**
     * Shows the go-to-settings dialog with showMsg; only a which value of 1 opens the app details
     * screen, and any other value does nothing here.
     */
    public static void showSettingDialog(Activity activity, String showMsg) {
        DialogUtil.showAskSettingDialog(activity, R.string.permission_gotoSetting_ok, R.string.permission_gotoSetting_no, which -> {
            if (which == 1) {
                getAppDetailSettingIntent(activity);
            }
        }, showMsg, false);
    }

    /**
     * Builds the app details settings intent for this package. FLAG_ACTIVITY_NEW_TASK lets
     * startActivity work even from a non-Activity context, and EXCLUDE_FROM_RECENTS keeps the
     * settings screen out of the recent-apps list.
     */
    private static void getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        localIntent.addCategory(Intent.CATEGORY_DEFAULT);
        localIntent.setData(Uri.parse("package:" + context.getPackageName()));
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(localIntent);
    }

    /**
     * Chooses the message by which permissions are missing. Both missing gives
     * permission_phone_audio, only phone missing gives permission_phone, and only audio missing
     * gives permission_audio; with both granted, no dialog appears. The dialog goes on
     * CustomApplication.topActivity, not on context, which only supplies the strings.
     */
    public static void showAskSettingDialog(Context context) {
        if (!hasPhonePermission(context) && !hasRecordPermission(context)) {
            showSettingDialog(CustomApplication.topActivity, context.getString(R.string.permission_phone_audio));
        } else if (hasRecordPermission(context) && !hasPhonePermission(context)) {
            showSettingDialog(CustomApplication.topActivity, context.getString(R.string.permission_phone));
        } else if (hasPhonePermission(context) && !hasRecordPermission(context)) {
            showSettingDialog(CustomApplication.topActivity, context.getString(R.string.permission_audio));
        }
    }

    /**
     * Reports only whether the GPS provider is on, so a device with network location alone enabled
     * returns false.
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);

        return gps;

    }
}
