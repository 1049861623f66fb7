/* Stand-in for OkGo (com.lzy.okgo): the answer handed to a callback (HTTP code, converted body, failure). */
package com.lzy.okgo.model;

public class Response<T> {

    private final int code;
    private final T body;
    private final Throwable exception;

    /** code is -1 when no HTTP answer came (the exception then says why). */
    public Response(int code, T body, Throwable exception) {
        this.code = code;
        this.body = body;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public Throwable getException() {
        return exception;
    }
}
