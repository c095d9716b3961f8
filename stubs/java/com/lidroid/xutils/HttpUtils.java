// Stand-in for xUtils' HTTP client (com.lidroid.xutils.HttpUtils): file download, handed on to
// okhttp. The download runs on okhttp's threads; the callbacks come on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a URL into a file through okhttp and posts onStart, progress, success and failure to
 * the main thread; unlike xUtils, whose download returns an HttpHandler that can cancel the
 * request, this stub returns nothing.
 */
public class HttpUtils {
    /**
     * Progress goes to onLoading at most every 300 ms, a fixed step, where xUtils takes the rate
     * from the callback (one second unless set).
     */
    private static final long PROGRESS_INTERVAL_MS = 300;
    private static final OkHttpClient sClient = new OkHttpClient();
    private final Handler mMain = new Handler(Looper.getMainLooper());

    /**
     * Downloads url into target. With autoResume a partial file is continued where the server
     * allows it; with autoRename the file takes the name the server gives, in target's folder.
     */
    public void download(String url, final String target, final boolean autoResume, final boolean autoRename,
                         final RequestCallBack<File> callback) {
        final File file = new File(target);
        final long have = autoResume && file.exists() ? file.length() : 0;
        Request.Builder request = new Request.Builder().url(url);
        if (have > 0) {
            request.header("Range", "bytes=" + have + "-");
        }
        mMain.post(callback::onStart);
        sClient.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, new HttpException(e), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(callback, new HttpException(response.code(), response.message()), response.message());
                        return;
                    }
                    boolean append = response.code() == 206;
                    File out = file;
                    String disposition = response.header("Content-Disposition");
                    if (autoRename && disposition != null && disposition.contains("filename=")) {
                        String name = disposition.substring(disposition.indexOf("filename=") + 9).replace("\"", "").trim();
                        out = new File(file.getParentFile(), new File(name).getName());
                    }
                    final long start = append ? have : 0;
                    long length = response.body().contentLength();
                    final long total = length < 0 ? -1 : start + length;
                    long current = start;
                    long lastReport = 0;
                    try (InputStream in = response.body().byteStream();
                         OutputStream os = new FileOutputStream(out, append)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            os.write(buffer, 0, n);
                            current += n;
                            long now = SystemClock.uptimeMillis();
                            if (total > 0 && (now - lastReport >= PROGRESS_INTERVAL_MS || current == total)) {
                                lastReport = now;
                                final long done = current;
                                mMain.post(() -> callback.onLoading(total, done, false));
                            }
                        }
                    }
                    final ResponseInfo<File> info = new ResponseInfo<>(out, response.code());
                    mMain.post(() -> callback.onSuccess(info));
                } catch (IOException e) {
                    fail(callback, new HttpException(e), e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    private void fail(final RequestCallBack<File> callback, final HttpException error, final String msg) {
        mMain.post(() -> callback.onFailure(error, msg));
    }
}
