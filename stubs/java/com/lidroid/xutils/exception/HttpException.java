// Stand-in for xUtils' HTTP failure (com.lidroid.xutils.exception.HttpException).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private final int mExceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        mExceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
        mExceptionCode = 0;
    }

    /** The HTTP status, or 0 when there was no answer. */
    public int getExceptionCode() {
        return mExceptionCode;
    }
}
