package lanvitia.operation.asynclapi;

/**
 * The result of a LAPIAsyncTask request: the body on HTTP 200, else the device's StatusCode
 * (or -1 when there is none).
 */
public interface LAPIAsyncTaskCallBack {
    void onSuccess(String response);

    void onFailure(int errorCode);
}
