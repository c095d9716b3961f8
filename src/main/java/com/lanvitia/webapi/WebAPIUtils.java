/*
 * Wraps one shared okhttp client in a small fluent builder. A static factory fixes the HTTP verb,
 * RequestBuilder collects the URL, headers and a text body, and build() turns them into an okhttp
 * Request held by a RequestCall. execute() enqueues that request on okhttp's dispatcher. The
 * callback parses the body on okhttp's worker thread, and only the final onResponse or onError
 * call is posted to the main looper through the shared Handler.
 */
package com.lanvitia.webapi;

import android.os.Handler;
import android.os.Looper;

import com.lanvitia.webapi.callback.GenericsCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Request builders of the cloud WebAPI on okhttp: postString(), get() and put(), then url(),
 * addHeader(), mediaType() + content() or requestBody(), build().execute(callback). The callback
 * runs on the main thread. HTTPS certificates are checked against the JVM's trust store.
 */
public class WebAPIUtils {
    /**
     * Every request shares this client and so its connection pool and dispatcher. The connect,
     * read and write phases each fail after 10 seconds, which reaches the caller as onError.
     */
    private static final OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build();
    private static final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static RequestBuilder postString() {
        return new RequestBuilder("POST");
    }

    public static RequestBuilder get() {
        return new RequestBuilder("GET");
    }

    public static RequestBuilder put() {
        return new RequestBuilder("PUT");
    }

    public static class RequestBuilder {
        private final String mMethod;
        private final Request.Builder mBuilder = new Request.Builder();
        /**
         * This is the default when mediaType() is never called. Together with mContent's empty
         * default, a POST or PUT without content() sends a zero-length text/plain body.
         */
        private MediaType mMediaType = MediaType.parse("text/plain; charset=utf-8");
        private String mContent = "";

        RequestBuilder(String method) {
            mMethod = method;
        }

        public RequestBuilder url(String url) {
            mBuilder.url(url);
            return this;
        }

        public RequestBuilder addHeader(String name, String value) {
            mBuilder.addHeader(name, value);
            return this;
        }

        public RequestBuilder mediaType(MediaType mediaType) {
            mMediaType = mediaType;
            return this;
        }

        public RequestBuilder content(String content) {
            mContent = content;
            return this;
        }

        public RequestBuilder requestBody(MediaType mediaType, String content) {
            return mediaType(mediaType).content(content);
        }

        public RequestCall build() {
            // okhttp's method() rejects a body for GET and requires one for POST and PUT. So GET
            // ignores the media type and content, while the other verbs always get a body,
            // possibly empty.
            RequestBody body = "GET".equals(mMethod) ? null : RequestBody.create(mMediaType, mContent);
            // url() must be called before build(), because okhttp's Request.Builder.build() throws
            // when no URL is set.
            return new RequestCall(mBuilder.method(mMethod, body).build());
        }
    }

    public static class RequestCall {
        private final Request mRequest;

        RequestCall(Request request) {
            mRequest = request;
        }

        /**
         * The callback is used raw, so parseNetworkResponse's result travels as Object to
         * onResponse, and only the callback's own type argument ties the two together.
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void execute(final GenericsCallback callback) {
            // enqueue returns at once, and okhttp later calls exactly one of the two methods below
            // on its worker thread.
            mOkHttpClient.newCall(mRequest).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Covers connection failures, timeouts and cancellation. The id
                            // argument is always 0 on every path.
                            callback.onError(call, e, 0);
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    try {
                        // A non-2xx status becomes an IOException so that it takes the same
                        // onError path as a parse failure. For example, status 404 gives the
                        // message "request failed, response code: 404".
                        if (!response.isSuccessful()) {
                            throw new IOException("request failed, response code: " + response.code());
                        }
                        // Parsing happens here on the worker thread, before the post, so a costly
                        // transform stays off the UI thread. string() reads the whole body into
                        // memory.
                        final Object result = callback.parseNetworkResponse(response.body().string());
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(result, 0);
                            }
                        });
                    } catch (final Exception e) {
                        // Any exception from the status check or the parse lands here, and
                        // onResponse is then not called.
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(call, e, 0);
                            }
                        });
                    } finally {
                        // Closing in finally releases the connection on both the success and error
                        // paths.
                        response.close();
                    }
                }
            });
        }
    }
}
