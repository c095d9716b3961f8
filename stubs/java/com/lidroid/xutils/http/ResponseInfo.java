// Stand-in for xUtils' request result (com.lidroid.xutils.http.ResponseInfo).
package com.lidroid.xutils.http;

/**
 * Only the result and status code, where xUtils' ResponseInfo also carries the headers.
 */
public final class ResponseInfo<T> {
    public final T result;
    public final int statusCode;

    public ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
