package lanvitia.model.httpdata;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import lanvitia.model.bean.cloud.UploadQuickDevInfoRequestBean;
import lanvitia.operation.util.LogUtil;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;

/**
 * Cloud calls for quick (no-account) devices. They go to the service region the device was added
 * in (http://service/v2/s, one form field holding the request JSON), not to the account's server.
 */
public class QuickDeviceModel {
    private static final boolean debug = true;

    private final OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    /**
     * Emits the server's JSON answer when its result is 0; otherwise, or on a network error, the
     * Observable ends with an error (a QuickDeviceModel.ResultException carries the result code).
     * The request runs when subscribed, on the subscribing thread.
     */
    public Observable<JsonObject> uploadQuickDevInfo(final String service, final UploadQuickDevInfoRequestBean bean) {
        return Observable.fromCallable(new Callable<JsonObject>() {
            @Override
            public JsonObject call() throws Exception {
                String json = new Gson().toJson(bean);
                FormBody body = new FormBody.Builder().add("uploadQuickDevInfo", json).build();
                Request request = new Request.Builder().url("http://" + service + "/v2/s").post(body).build();
                Response response = mOkHttpClient.newCall(request).execute();
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    JsonObject result = new JsonParser().parse(response.body().string()).getAsJsonObject();
                    LogUtil.i(debug, "uploadQuickDevInfo response: " + result);
                    int code = result.has("result") ? result.get("result").getAsInt() : -1;
                    if (code != 0) {
                        throw new ResultException(code);
                    }
                    return result;
                } finally {
                    response.close();
                }
            }
        });
    }

    // 服务器返回的错误码
    public static class ResultException extends Exception {
        public final int resultCode;

        public ResultException(int resultCode) {
            super("result " + resultCode);
            this.resultCode = resultCode;
        }
    }
}
