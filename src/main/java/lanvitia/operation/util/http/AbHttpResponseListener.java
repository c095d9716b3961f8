package lanvitia.operation.util.http;

/**
 * Callbacks of one request sent by AbHttpUtil. They run on the main thread; subclasses override the
 * ones they need.
 */
public abstract class AbHttpResponseListener {

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onRetry() {
    }

    public void onProgress(int bytesWritten, int totalSize) {
    }

    public void onFailure(int statusCode, String content, Throwable error) {
    }
}
