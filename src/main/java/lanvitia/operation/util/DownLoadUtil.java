/*
 * Downloads one URL to a local file with a shared OkHttp client. download queues the request and
 * remembers the call so that cancleDownload can stop it. The response is streamed to disk in 8 KB
 * chunks while integer percentages are reported. Success, progress and failure all reach the
 * listener on OkHttp's worker thread, except for a malformed URL, which fails at once on the
 * caller's thread.
 */
package lanvitia.operation.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载：把一个URL下载到本地文件，并回调进度与结果（回调在下载线程中）
 */
public class DownLoadUtil {
    private static final String TAG = "DownLoadUtil";
    /**
     * Passed to every LogUtil call here to turn this class's logging on.
     */
    private static final boolean debug = true;
    private static DownLoadUtil mInstance;
    /**
     * The connect and read timeouts apply to every download. A stalled read fails through
     * onFailure or the IOException path.
     */
    private final OkHttpClient mOkHttpClient;
    /**
     * Only the most recently started call is kept, so cancleDownload reaches only that one.
     */
    private Call mCall;

    public interface OnDownloadListener {
        /** 下载完成 */
        void onDownloadSuccess();

        /** 下载进度，0-100 */
        void onDownloading(int progress);

        /** 下载失败或被取消 */
        void onDownloadFailed(Exception e);
    }

    private DownLoadUtil() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized DownLoadUtil getInstance() {
        if (mInstance == null) {
            mInstance = new DownLoadUtil();
        }
        return mInstance;
    }

    /**
     * @param url      下载地址
     * @param savePath 保存的文件路径，上级目录不存在时创建
     * @param listener 结果回调
     */
    public void download(final String url, final String savePath, final OnDownloadListener listener) {
        LogUtil.i(debug, TAG, "download " + url + " to " + savePath);
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onDownloadFailed(e);
            return;
        }
        final Call call = mOkHttpClient.newCall(request);
        // Guarded by the same lock as cancleDownload, so a cancel never sees a half-set call.
        synchronized (this) {
            mCall = call;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call also ends here, so listeners see a cancel as a failure.
                LogUtil.e(debug, TAG, "download failed: " + e);
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status goes to the failure path, and no file is written.
                        throw new IOException("HTTP " + response.code());
                    }
                    saveFile(response.body(), new File(savePath), listener);
                    // Called only after the whole body has been written and the file closed.
                    listener.onDownloadSuccess();
                } catch (IOException e) {
                    LogUtil.e(debug, TAG, "download failed: " + e);
                    listener.onDownloadFailed(e);
                } finally {
                    // Closing the response frees the connection on every path.
                    response.close();
                }
            }
        });
    }

    private void saveFile(ResponseBody body, File file, OnDownloadListener listener) throws IOException {
        File parent = file.getParentFile();
        // If mkdirs cannot create the directory, the FileOutputStream below throws and the
        // download reports failure.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // contentLength is -1 when the server sends no length; progress is then never reported,
        // though the file is still saved.
        long total = body.contentLength();
        long sum = 0;
        int lastProgress = -1;
        byte[] buf = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                sum += len;
                if (total > 0) {
                    // Integer percent: 4096 of 8192 bytes gives 50. Reporting only on change caps
                    // the progress calls at 101.
                    int progress = (int) (sum * 100 / total);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        listener.onDownloading(progress);
                    }
                }
            }
        }
    }

    /**
     * 取消当前下载
     */
    public synchronized void cancleDownload() {
        if (mCall != null) {
            // Cancelling makes OkHttp fail the call, and the listener's onDownloadFailed runs on
            // its thread.
            mCall.cancel();
            mCall = null;
        }
    }
}
