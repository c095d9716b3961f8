/*
 * Holds one AbHttpClient per process behind a synchronized lazy singleton and forwards get, post,
 * timeout and debug calls to it, so settings made by one caller apply to every later request.
 */
package lanvitia.operation.util.http;

import android.content.Context;

/**
 * Entry point of the AndBase-style HTTP client: one instance for the application, sending through
 * AbHttpClient.
 */
public class AbHttpUtil {
    private static AbHttpUtil mAbHttpUtil = null;
    private final AbHttpClient mClient;

    private AbHttpUtil(Context context) {
        mClient = new AbHttpClient();
    }

    public static synchronized AbHttpUtil getInstance(Context context) {
        if (mAbHttpUtil == null) {
            mAbHttpUtil = new AbHttpUtil(context);
        }
        return mAbHttpUtil;
    }

    public void setDebug(boolean debug) {
        mClient.setDebug(debug);
    }

    /**
     * Milliseconds; affects every caller sharing this instance, including queued requests that
     * have not started yet.
     */
    public void setTimeout(int timeout) {
        mClient.setTimeout(timeout);
    }

    public void get(String url, AbRequestParams params, AbHttpResponseListener responseListener) {
        mClient.get(url, params, responseListener);
    }

    public void post(String url, AbRequestParams params, AbHttpResponseListener responseListener) {
        mClient.post(url, params, responseListener);
    }
}
