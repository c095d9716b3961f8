/*
 * Reads the build's settings JSON from the assets through Gson into a ClientsettingBean. This
 * happens on the first request and the result is cached in one shared instance. Callers go through
 * getInstance and then getCurrentSettingByClientName.
 */
package lanvitia.operation.util;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import lanvitia.model.bean.custom.ClientsettingBean;

/**
 * The per-build settings (URLs, feature switches, demo device), shipped as
 * assets/clientsetting.json and read once.
 */
public class ClientManagerUtil {
    public static final String SETTING_FILE = "clientsetting.json";
    private static ClientManagerUtil mInstance;
    private final Context mContext;
    private ClientsettingBean mSetting;

    private ClientManagerUtil(Context context) {
        mContext = context;
    }

    public static synchronized ClientManagerUtil getInstance(Context context) {
        if (mInstance == null) {
            // Falls back to the given context when getApplicationContext returns null.
            mInstance = new ClientManagerUtil(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return mInstance;
    }

    /**
     * synchronized so that threads asking at the same moment parse the file only once.
     */
    public synchronized ClientsettingBean getCurrentSettingByClientName() {
        if (mSetting == null) {
            try (Reader reader = new InputStreamReader(mContext.getAssets().open(SETTING_FILE), StandardCharsets.UTF_8)) {
                // Gson returns null for an empty file; mSetting then stays null and the next call
                // reads the asset again.
                mSetting = new Gson().fromJson(reader, ClientsettingBean.class);
            } catch (IOException e) {
                // A missing or unreadable asset surfaces as an unchecked exception rather than a
                // null setting.
                throw new IllegalStateException("missing assets/" + SETTING_FILE, e);
            }
        }
        return mSetting;
    }
}
