// Stand-in for Huawei AppGallery Connect's service config (com.huawei.agconnect.config): reads the
// agconnect-services.json that the app overlays and answers values by slash path, e.g.
// "client/app_id".
package com.huawei.agconnect.config;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class AGConnectServicesConfig {
    private static AGConnectServicesConfig sInstance;
    private LazyInputStream mSource;
    private JSONObject mJson;

    public static synchronized AGConnectServicesConfig fromContext(Context context) {
        if (sInstance == null) {
            sInstance = new AGConnectServicesConfig();
        }
        return sInstance;
    }

    public synchronized void overlayWith(LazyInputStream source) {
        mSource = source;
        mJson = null;
    }

    /** The value at the path, or null when it or the config is missing. */
    public synchronized String getString(String path) {
        if (mJson == null) {
            mJson = read();
        }
        Object node = mJson;
        for (String key : path.split("/")) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
        }
        return node == null || node instanceof JSONObject ? null : String.valueOf(node);
    }

    private JSONObject read() {
        // With no overlay every value is null in this stub, unlike the real config, which reads
        // agconnect-services.json from the app's assets.
        InputStream in = mSource == null ? null : mSource.open();
        if (in == null) {
            return new JSONObject();
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            return new JSONObject();
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
