/*
 * A process-wide preferences store whose file name comes from the current client setting, read
 * once when the first instance is built. Typed read overloads return the stored value or the
 * caller's default, and write and delete each change one key through apply.
 * upgradeLocalPreferences copies the old default preferences into this file and then clears them.
 */
package lanvitia.operation.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;
import java.util.Set;

import lanvitia.application.BaseApplication;
import lanvitia.model.bean.custom.ClientsettingBean;

/**
 * The app's preferences, kept in one file named by the build setting
 * sharedPreferencesSaveFileDir. read returns the stored value or the given default; write and
 * delete apply at once.
 */
public class SharedXmlUtil {
    private static final String DEFAULT_FILE_NAME = "lanvitia";
    private static SharedXmlUtil mInstance;
    private final Context mContext;
    private final SharedPreferences mPreferences;

    private SharedXmlUtil(Context context) {
        // Keeps the application context when there is one, since the instance lives as long as the
        // process.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Prefers the setting already held by BaseApplication, otherwise asks
        // ClientManagerUtil.getCurrentSettingByClientName.
        ClientsettingBean setting = BaseApplication.mCurrentSetting != null ? BaseApplication.mCurrentSetting
                : ClientManagerUtil.getInstance(mContext).getCurrentSettingByClientName();
        // A null or blank sharedPreferencesSaveFileDir falls back to "lanvitia".
        String fileName = StringUtil.isEmpty(setting.sharedPreferencesSaveFileDir) ? DEFAULT_FILE_NAME
                : setting.sharedPreferencesSaveFileDir;
        mPreferences = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * The file name is fixed at the first call; later calls return the same store even if the
     * client setting changes.
     */
    public static synchronized SharedXmlUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedXmlUtil(context);
        }
        return mInstance;
    }

    public String read(String key, String defValue) {
        // SharedPreferences getters throw ClassCastException when the key holds another type, so
        // each key must be read with the overload it was written with; read(key, 6) and read(key,
        // 6L) are different overloads.
        return mPreferences.getString(key, defValue);
    }

    public boolean read(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public int read(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public long read(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public float read(String key, float defValue) {
        return mPreferences.getFloat(key, defValue);
    }

    public void write(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public void write(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void write(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void write(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public void write(String key, float value) {
        mPreferences.edit().putFloat(key, value).apply();
    }

    public void delete(String key) {
        mPreferences.edit().remove(key).apply();
    }

    /**
     * Moves the values an older version kept in the default preferences file into this file
     * (values already here win) and empties the old file, so it runs only once.
     */
    public void upgradeLocalPreferences() {
        SharedPreferences old = PreferenceManager.getDefaultSharedPreferences(mContext);
        Map<String, ?> all = old.getAll();
        // An empty old file means nothing to move, which also makes later calls return here after
        // the clear below.
        if (all.isEmpty()) {
            return;
        }
        SharedPreferences.Editor editor = mPreferences.edit();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (mPreferences.contains(key)) {
                continue;
            }
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Set) {
                editor.putStringSet(key, (Set<String>) value);
            }
        }
        // The new values are applied before the old file is cleared, both through apply, so both
        // writes finish in the background.
        editor.apply();
        old.edit().clear().apply();
    }
}
