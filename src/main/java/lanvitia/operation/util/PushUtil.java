/*
 * Chooses one push service per run and keeps that service's token in the shared preferences.
 * setPushMode reads netCountryIso, so calling getNetInfo first lets the network's country count;
 * without it only the server area decides. setPushMode stores the choice in the static pushMode
 * and then calls startPush, and getPushToken and clearNotifications read that same mode later.
 * Tokens live under TOKEN_KEYS at the index of the mode number, and MODE_NAMES uses the same
 * order. The channel helpers create or delete the single notification channel CHANNEL_ID on
 * Android 8 and later.
 */
package lanvitia.operation.util;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.android.gms.tasks.OnSuccessListener;
import com.heytap.mcssdk.PushManager;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.uniarch.mobile.phone.R;

import cn.jpush.android.api.JPushInterface;
import lanvitia.application.BaseApplication;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.custom.ClientsettingBean;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.receiver.OPPOPushCallback;

/**
 * Push set-up. pushMode names the push service in use: 0 JPush, 1 XiaoMi, 2 Huawei, 3 FCM,
 * 4 OPPO, 5 vivo, -1 none. setPushMode picks it from the build's switches, the server area and the
 * phone's maker, and starts that service; its token arrives in the receivers (JPushReceiver,
 * MyHmsMessageService, OPPOPushCallback, VIVOPushMessageReceiver), which keep it under the
 * mode's preference key.
 */
public class PushUtil {
    private static final boolean debug = true;
    public static final String CHANNEL_ID = "alarm_push";
    private static final String OPPO_APP_KEY = "YOUR_OPPO_APP_KEY";
    private static final String OPPO_APP_SECRET = "YOUR_OPPO_APP_SECRET";
    /**
     * The index is the mode number, so this order must match the pushMode values 0 to 5;
     * getPushTokenByPushMode reads TOKEN_KEYS[mode].
     */
    private static final String[] TOKEN_KEYS = {"pushTokenJPush", "pushTokenXiaoMi", "pushTokenHuaWei",
            "pushTokenFCM", "pushTokenOPPO", "pushTokenVIVO"};
    /**
     * Same index order as TOKEN_KEYS, so getPushMode(3) gives "FCM".
     */
    private static final String[] MODE_NAMES = {"JPush", "XiaoMi", "HuaWei", "FCM", "OPPO", "VIVO"};

    /**
     * Stays -1 until setPushMode runs; until then getPushToken returns null and clearNotifications
     * skips the JPush clearing.
     */
    public static int pushMode = -1;
    /**
     * The country code (ISO) of the mobile network, "" when unknown.
     */
    public static String netCountryIso = "";

    /**
     * True in the app's main process (push services run their own processes).
     */
    public static boolean isMainProcess(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without a process list the answer is true, as it is below when this pid isn't listed.
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                // A push service's own process has a name other than the package name, so this
                // gives false there.
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    /**
     * Notes the mobile network's country, which setPushMode reads.
     */
    public static void getNetInfo(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service or a null code leaves "", which setPushMode treats as not
        // foreign.
        netCountryIso = tm == null || tm.getNetworkCountryIso() == null ? "" : tm.getNetworkCountryIso();
        LogUtil.i(debug, LogUtil.wrapKeyValue("netCountryIso", netCountryIso));
    }

    /**
     * Picks the push service and starts it. Overseas (server area 0, or a foreign network)
     * uses FCM when the build allows it; otherwise the maker's own service when the build
     * allows it, else JPush.
     */
    public static void setPushMode(Context context) {
        ClientsettingBean setting = BaseApplication.mCurrentSetting;
        // Lower-cased so that "HUAWEI" and "Huawei" both match the contains checks below.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        // VERSION_TYPE 0 counts as overseas whatever the network; otherwise only a known code
        // other than "cn" does, so an empty code stays domestic.
        boolean overseas = HttpUrlConstant.VERSION_TYPE == 0
                || (!StringUtil.isEmpty(netCountryIso) && !"cn".equalsIgnoreCase(netCountryIso));
        if (setting == null) {
            pushMode = 0;
        } else if (overseas && setting.isSupportFCMPush) {
            pushMode = 3;
        } else if (setting.isSupportHuaWeiPush && (maker.contains("huawei") || maker.contains("honor"))) {
            pushMode = 2;
        } else if (setting.isSupportOPPOPush && (maker.contains("oppo") || maker.contains("realme") || maker.contains("oneplus"))) {
            pushMode = 4;
        } else if (setting.isSupportVIVOPush && maker.contains("vivo")) {
            pushMode = 5;
        } else {
            // Mode 1 is never chosen here.
            pushMode = 0;
        }
        LogUtil.i(debug, "Push print setPushMode pushMode = " + pushMode);
        // Runs after pushMode is set, because startPush switches on it.
        startPush(context);
    }

    private static void startPush(final Context context) {
        // An exception from any service's SDK is caught below and only logged, which leaves
        // pushMode set but no token stored.
        try {
            switch (pushMode) {
                case 0:
                    JPushInterface.init(context);
                    // The id can be empty right after init; then nothing is written now, and
                    // JPushReceiver stores it later.
                    String regId = JPushInterface.getRegistrationID(context);
                    if (!StringUtil.isEmpty(regId)) {
                        SharedXmlUtil.getInstance(context).write(TOKEN_KEYS[0], regId);
                    }
                    break;
                case 2:
                    // The app id comes from the AGConnect config; an empty token isn't stored, and
                    // MyHmsMessageService receives it later.
                    String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
                    String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                    if (!StringUtil.isEmpty(token)) {
                        SharedXmlUtil.getInstance(context).write(TOKEN_KEYS[2], token);
                    }
                    break;
                case 3:
                    // The token arrives asynchronously and is written only in the success
                    // callback; a failure writes nothing.
                    FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult result) {
                            SharedXmlUtil.getInstance(context).write(TOKEN_KEYS[3], result.getToken());
                        }
                    });
                    break;
                case 4:
                    // Registration is asynchronous; OPPOPushCallback receives the token.
                    PushManager.getInstance().register(context, OPPO_APP_KEY, OPPO_APP_SECRET, new OPPOPushCallback());
                    break;
                case 5:
                    // The client is initialized first and push is then turned on; the state is
                    // only logged, and the token reaches VIVOPushMessageReceiver.
                    PushClient.getInstance(context).initialize();
                    PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
                        @Override
                        public void onStateChanged(int state) {
                            LogUtil.i(debug, "Push print vivo turnOnPush state = " + state);
                        }
                    });
                    break;
                // Modes 1 and -1 start nothing.
                default:
                    break;
            }
        } catch (Exception e) {
            // a push service that can't start leaves the app without pushes
            LogUtil.e(debug, "Push print start failed: " + e);
        }
    }

    /**
     * The token of the push service in use, null when it has none yet.
     */
    public static String getPushToken(Context context) {
        return getPushTokenByPushMode(context, pushMode);
    }

    public static String getPushTokenByPushMode(Context context, int mode) {
        // Out-of-range modes, -1 among them, give null instead of indexing past the array.
        if (mode < 0 || mode >= TOKEN_KEYS.length) {
            return null;
        }
        // null when the service hasn't delivered a token yet.
        return SharedXmlUtil.getInstance(context).read(TOKEN_KEYS[mode], null);
    }

    /**
     * The push service's name sent to the cloud.
     */
    public static String getPushMode(int mode) {
        // -1 or any unknown mode gives an empty name.
        return mode < 0 || mode >= MODE_NAMES.length ? "" : MODE_NAMES[mode];
    }

    public static void clearNotifications() {
        // Uses the application instance, so it needs no caller context.
        Context context = CustomApplication.getInstance();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            // Cancels every notification the app posted; JPush's own list is cleared as well when
            // JPush is the mode.
            nm.cancelAll();
        }
        if (pushMode == 0) {
            JPushInterface.clearAllNotifications(context);
        }
    }

    public static void createNotificationChannel(Context context) {
        // Notification channels exist only from API 26, so earlier versions do nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // High importance lets alarm pushes pop up; creating it again with the same id keeps the
        // existing channel and may only update its name.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
        nm.createNotificationChannel(channel);
    }

    public static void deleteNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the channel under the same CHANNEL_ID that createNotificationChannel used.
        nm.deleteNotificationChannel(CHANNEL_ID);
    }
}
