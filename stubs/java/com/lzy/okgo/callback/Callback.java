/* Stand-in for OkGo (com.lzy.okgo): what a request reports to, and how the answer's body becomes T. */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;

/**
 * Lacks OkGo's onCacheSuccess, uploadProgress and downloadProgress.
 */
public interface Callback<T> {

    /** On the main thread, before the request goes out. */
    void onStart(Request<T, ? extends Request> request);

    /** On the main thread, for an HTTP 2xx answer. */
    void onSuccess(Response<T> response);

    /** On the main thread, for any other answer or a failed connection. */
    void onError(Response<T> response);

    /** On the main thread, after onSuccess or onError. */
    void onFinish();

    /** On OkHttp's thread: reads the answer's body. */
    T convertResponse(okhttp3.Response response) throws IOException;
}
