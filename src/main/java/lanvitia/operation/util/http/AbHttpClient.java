/*
 * Runs each request on a five-thread pool: get appends the params string to the URL, post sends it
 * as a form body, and both go through execute. The worker opens an HttpURLConnection, reads the
 * body from the input or error stream, and deliver posts the result to the main looper. The
 * listener gets onStart on the calling thread, then onSuccess or onFailure, then onFinish on the
 * main thread.
 */
package lanvitia.operation.util.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lanvitia.operation.util.LogUtil;

/**
 * Sends GET and POST requests on a thread pool with HttpURLConnection and hands the outcome to the
 * listener on the main thread.
 */
public class AbHttpClient {
    private static final String TAG = "AbHttpClient";
    private static final int MAX_THREADS = 5;
    /**
     * At most five requests run at once; further ones wait in the pool's queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(MAX_THREADS);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds, used for both the connect and the read timeout of each request.
     */
    private int mTimeout = 10 * 1000;
    private boolean mDebug = false;

    public void setTimeout(int timeout) {
        mTimeout = timeout;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    public void get(final String url, final AbRequestParams params, final AbHttpResponseListener listener) {
        String query = params == null ? "" : params.getParamString();
        final String fullUrl = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
        execute("GET", fullUrl, null, listener);
    }

    public void post(final String url, final AbRequestParams params, final AbHttpResponseListener listener) {
        // A null params still sends an empty body, so the POST gets the form content type and a
        // zero-length body.
        execute("POST", url, params == null ? "" : params.getParamString(), listener);
    }

    private void execute(final String method, final String url, final String body, final AbHttpResponseListener listener) {
        // Runs synchronously on the caller's thread, before the request is queued.
        listener.onStart();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Stays -1 when the request fails before a status arrives, and that value reaches
                // onFailure.
                int statusCode = -1;
                String content = null;
                Throwable error = null;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod(method);
                    connection.setConnectTimeout(mTimeout);
                    connection.setReadTimeout(mTimeout);
                    if (body != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    statusCode = connection.getResponseCode();
                    // Status codes of 400 and up have their body in the error stream, which can be
                    // null; content then stays null without an error.
                    InputStream in = statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
                    content = in == null ? null : convertStreamToString(in);
                    if (in != null && content == null) {
                        error = new AbAppException("Failed to read response body");
                    }
                } catch (IOException e) {
                    error = new AbAppException(e);
                } finally {
                    if (connection != null) {
                        // Disconnects only after the body is read, since reading needs the open
                        // connection.
                        connection.disconnect();
                    }
                }
                LogUtil.i(mDebug, LogUtil.wrapKeyValue(TAG, method + " " + url + " -> " + statusCode));
                deliver(listener, statusCode, content, error);
            }
        });
    }

    private void deliver(final AbHttpResponseListener listener, final int statusCode, final String content, final Throwable error) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only status 200 counts as success: 204 goes to onFailure with an "HTTP 204"
                // exception. On success only an AbStringHttpResponseListener gets onSuccess; other
                // listeners get just onFinish.
                if (error == null && statusCode == HttpURLConnection.HTTP_OK) {
                    if (listener instanceof AbStringHttpResponseListener) {
                        ((AbStringHttpResponseListener) listener).onSuccess(statusCode, content);
                    }
                } else {
                    listener.onFailure(statusCode, content,
                            error != null ? error : new AbAppException("HTTP " + statusCode));
                }
                // Runs after either branch, so every request ends with onFinish.
                listener.onFinish();
            }
        });
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it. Returns null when reading fails.
     */
    public static String convertStreamToString(InputStream is) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
