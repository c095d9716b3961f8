/*
 * Stores and reads string values by key in the app-private "settings" preferences file, which each
 * instance opens once in its constructor.
 */
package lanvitia.operation.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plain string settings in the "settings" preferences file (the SmartConfig screen's networks).
 */
public class SharePreferencesUtils {
    private static final String SP_NAME = "settings";

    private SharedPreferences mSharedPreferences;

    public SharePreferencesUtils(Context context) {
        mSharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void setSettingsToSP(String key, String value) {
        // apply writes to disk in the background; a later read on this instance sees the value at
        // once.
        mSharedPreferences.edit().putString(key, value).apply();
    }

    // 不存在时返回 ""
    public String getSettingsFromSp(String key) {
        return mSharedPreferences.getString(key, "");
    }
}
