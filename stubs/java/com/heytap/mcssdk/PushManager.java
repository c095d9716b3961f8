// Stand-in for OPPO (HeyTap) Push's client (com.heytap.mcssdk.PushManager). No push service is
// reachable here: register answers on the main thread with a register id made on the device (from
// ANDROID_ID and the package name, the same on every run), as the service does through the
// callback.
package com.heytap.mcssdk;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

import com.heytap.mcssdk.callback.PushCallback;

public class PushManager {
    private static final PushManager sInstance = new PushManager();
    private String mRegisterId;

    public static PushManager getInstance() {
        return sInstance;
    }

    /** The push service is on OPPO, OnePlus and realme phones only. */
    public static boolean isSupportPush(Context context) {
        String maker = Build.MANUFACTURER;
        return "oppo".equalsIgnoreCase(maker) || "oneplus".equalsIgnoreCase(maker) || "realme".equalsIgnoreCase(maker);
    }

    public void register(Context context, String appKey, String appSecret, final PushCallback callback) {
        final int code;
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            code = -2;
        } else {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            mRegisterId = UUID.nameUUIDFromBytes(("oppo:" + appKey + ":" + androidId + ":" + context.getPackageName()).getBytes())
                    .toString().replace("-", "");
            code = 0;
        }
        final String registerId = code == 0 ? mRegisterId : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRegister(code, registerId);
            }
        });
    }

    /** The id of the last registration, or null before any. */
    public String getRegisterID() {
        return mRegisterId;
    }
}
