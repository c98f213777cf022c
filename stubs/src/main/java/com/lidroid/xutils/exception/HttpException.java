// Small working replacement of xUtils 2 (com.lidroid.xutils, not served by any registry); only the members this app calls.
package com.lidroid.xutils.exception;

/**
 * Failure of an {@link com.lidroid.xutils.HttpUtils} request: the HTTP status code when the server
 * answered with an error, 0 when the request itself failed (no connection, I/O error).
 */
public class HttpException extends Exception {

    private int exceptionCode;

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
