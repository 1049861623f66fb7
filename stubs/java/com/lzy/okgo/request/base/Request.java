/* Stand-in for OkGo (com.lzy.okgo): a request sent through one shared OkHttpClient, its answer delivered on the main thread. */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public abstract class Request<T, R extends Request> {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected Object tag;

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.urlParamsMap.putAll(params.urlParamsMap);
        return (R) this;
    }

    /** Kept as the OkHttp request's tag. */
    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** The OkHttp request this one stands for. */
    protected abstract okhttp3.Request generateRequest();

    /**
     * onStart on the main thread, then the call on OkHttp's thread; its answer comes back to the
     * main thread: onSuccess for HTTP 2xx, onError otherwise, then onFinish.
     */
    public void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onStart(this);
        } else {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onStart(Request.this);
                }
            });
        }
        CLIENT.newCall(generateRequest()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(main, callback, false, new Response<T>(-1, null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response answer) {
                Response<T> response;
                boolean success = answer.isSuccessful();
                try {
                    T body = callback.convertResponse(answer);
                    IOException failure = success ? null
                            : new IOException("HTTP " + answer.code() + " " + answer.message());
                    response = new Response<T>(answer.code(), body, failure);
                } catch (IOException e) {
                    success = false;
                    response = new Response<T>(answer.code(), null, e);
                } finally {
                    answer.close();
                }
                deliver(main, callback, success, response);
            }
        });
    }

    private static <T> void deliver(Handler main, final Callback<T> callback, final boolean success,
                                    final Response<T> response) {
        main.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (success) {
                        callback.onSuccess(response);
                    } else {
                        callback.onError(response);
                    }
                } finally {
                    callback.onFinish();
                }
            }
        });
    }
}
