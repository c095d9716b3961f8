/*
 * Static helpers that read facts about the device, the app and its environment, and return most of
 * them as strings. The facts are the package name, network kind, telephony identifiers, model,
 * brand, screen size, OS and app versions, whether a su process can start, whether the screen is
 * large, Google Play services status, and an integer system property read by reflection. The
 * methods hold no state and do not call each other; those taking a Context query it afresh on
 * every call. Failed package lookups, process launches and reflection calls are caught and give a
 * fallback (0, "0", null or false) instead of throwing.
 */
package lanvitia.operation.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.IOException;
import java.lang.reflect.Method;

public class SystemInfoUtil {
	
	public static final String TAG = "SystemInfoUtil";
    /**
     * Only gates printing the stack trace in isRootSystem; the result is the same either way.
     */
    private static final boolean debug = true;

    /**
     * Command name passed to Runtime.exec by isRootSystem.
     */
    private static final String SYSTEM_ROOT_SU = "su"; // 判断机器Android是否已经root，即是否获取root权限

    /** Network type for wifi */
    public static final String WIFI = "wifi";
    /** Network type for WAP */
    public static final String WAP = "wap";
    /** Network type for NET */
    public static final String NET = "net";
    /** Network type for Nothing */
    public static final String NONE = "none";

    /** Separator between screen width and height */
    public static final String DISPLAY_SPLIT_STR = "x";
    
    public static String getPackageName(Context context){
    	String packageName = context.getPackageName();
    	return packageName;
    }
    
    public static String getActiveNetwork(Context context){
    	// Maps NetworkUtil's integer codes 1, 2 and 3 to WIFI, WAP and NET; any other code hits
    	// the default branch and the method returns null.
    	int networkType = NetworkUtil.getActiveNetworkType(context);
    	String nettype = null;
    	switch (networkType) {
		case 1:
			nettype = WIFI;
			break;
		case 2:
			nettype = WAP;
			break;
		case 3:
			nettype = NET;
			break;

		default:
			break;
		}
    	return nettype;
    }

    public static String getIMEI(Context context){
    	// The platform guards this identifier with the phone-state permission; without it the call
    	// throws instead of returning.
    	TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    	String imei_str = tm.getDeviceId();
    	return imei_str;
    }


    public static String getIMSI(Context context){
    	TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    	String imsi_str = tm.getSubscriberId();
    	return imsi_str;
    }
    
    public static String getProduct(){
    	return android.os.Build.MODEL;
    }
    
    /**
     * Reads pixel sizes from the current resource configuration, so a display 1080 wide and 1920
     * tall gives "1080x1920".
     */
    public static String getScreen(Context context){
    	DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        StringBuilder sb = new StringBuilder();
        sb.append(width).append(DISPLAY_SPLIT_STR).append(height);
        return sb.toString();
    }
    
    /**
     * Returns the API level as text, whereas getSDKVersionName returns the user-visible release
     * string.
     */
    public static String getSDKVersionCode() {
        return android.os.Build.VERSION.SDK;
    }
    
    public static String getSDKVersionName() {
        return android.os.Build.VERSION.RELEASE;
    }
    
	
    public static String getVersionCode(Context context) {  
  	    PackageManager packageManager = context.getPackageManager();  
  	    int versionCode = 0;  
  	    try {  
  	        // Looks up the app's own package with no extra flags, so only the basic version fields
  	        // are filled.
  	        versionCode = packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;  
  	    } catch (PackageManager.NameNotFoundException e) {  
  	        e.printStackTrace();  
  	    }
  	    // When the lookup fails, versionCode keeps its initial 0 and the method returns "0".
  	    return Integer.toString(versionCode);  
    }
  
    public static String getVersionName(Context context) {  
        String versionName = null;  
        PackageManager packageManager = context.getPackageManager();  
        try {  
            versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;  
        } catch (PackageManager.NameNotFoundException e) {  
            e.printStackTrace();  
        }  
        // Null when the package lookup failed.
        return versionName;  
    }
    
	 public static boolean isRootSystem() {
	        boolean bool = false;
	        Process process = null;
	        // 判断权限
	        try {
	            // Launching su throws IOException when no such binary can be run, which leaves the
	            // result false.
	            process = Runtime.getRuntime().exec(SYSTEM_ROOT_SU);
	            // True as soon as a process is started, without checking what it does or its exit
	            // status.
	            bool = (null != process);
	        } catch (IOException ioe) {
	            if (debug) {
	                ioe.printStackTrace();
	            }
	        } finally {
	            if (process != null) {
	                // The started process is destroyed immediately in every case, so nothing keeps
	                // running after the check.
	                process.destroy();
	            }
	        }
	        return bool;
	    }

	public static boolean isRunPad(Context dcontext) {
		int layout = dcontext.getResources().getConfiguration().screenLayout;
		// Keeps only the size bits of screenLayout, dropping the long/aspect and direction bits
		// packed into the same int.
		layout &= Configuration.SCREENLAYOUT_SIZE_MASK;
		// The size constants increase with size, so SIZE_LARGE and SIZE_XLARGE pass while
		// SIZE_SMALL and SIZE_NORMAL fail.
		boolean isRunPad = layout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		return isRunPad;

	}
	public static String getDeviceBrand()
	{
		return android.os.Build.BRAND;
	}
	
	public static boolean getGoogleApiAvailabilityStatus(Context context)
	{
		boolean isAvailabil= false;
		GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
		int result = googleApiAvailability.isGooglePlayServicesAvailable(context);
		// Any status other than SUCCESS, including ones the user could resolve by updating, yields
		// false.
		if (result == ConnectionResult.SUCCESS) {
			isAvailabil = true;
		}
		return isAvailabil;
	}
	  public static int getEMUIApiLevel () {
	        int ret = 0;
	        try {
	            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
	            // Reaches the hidden SystemProperties.get(String) through reflection because it is
	            // not part of the public SDK.
	            Method get = systemPropertiesClass.getDeclaredMethod("get", String.class);
	            // The method is static, so the receiver passed to invoke is ignored; the returned
	            // string must parse as an int.
	            ret = Integer.parseInt((String) get.invoke(systemPropertiesClass, "ro.build.hw_emui_api_level"));
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        // Any failure (class or method missing, access refused, or text that is not an
	        // integer) is caught and leaves 0.
	        return ret;
	    }
}
