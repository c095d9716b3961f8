// Stand-in for Huawei HMS's token API (com.huawei.hms.aaid.HmsInstanceId). No push service is
// reachable here: the token is made on the device from the app id, ANDROID_ID and the package name,
// so it is the same on every run.
package com.huawei.hms.aaid;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

import com.huawei.hms.common.ApiException;

public class HmsInstanceId {
    private final Context mContext;

    private HmsInstanceId(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) throws ApiException {
        if (TextUtils.isEmpty(appId)) {
            throw new ApiException(907135000, "app id is empty");
        }
        String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = "hms:" + appId + ":" + scope + ":" + androidId + ":" + mContext.getPackageName();
        return ("0" + UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "")).toUpperCase();
    }
}
