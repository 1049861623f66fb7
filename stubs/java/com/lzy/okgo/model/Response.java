/* Stand-in for OkGo (com.lzy.okgo): the answer handed to a callback (the converted body). */
package com.lzy.okgo.model;

/**
 * Only the body here; OkGo's Response also gives code(), getException() and isSuccessful().
 */
public class Response<T> {

    private final T body;

    /** body is null when no answer came or it could not be read. */
    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
