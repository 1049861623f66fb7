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

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.urlParamsMap.putAll(params.urlParamsMap);
        return (R) this;
    }

    /** Nothing cancels requests by tag here, so the tag is not kept. */
    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        return (R) this;
    }

    /** The OkHttp request this one stands for. */
    protected abstract okhttp3.Request generateRequest();

    /**
     * Called on the main thread: onStart, then the call on OkHttp's thread; its answer comes back
     * to the main thread: onSuccess for HTTP 2xx, onError otherwise, then onFinish.
     */
    public void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        callback.onStart(this);
        CLIENT.newCall(generateRequest()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(main, callback, false, null);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response answer) {
                boolean success = answer.isSuccessful();
                T body = null;
                // Only an IOException from convertResponse becomes onError here. Any other
                // exception leaves onResponse before deliver, so neither onError nor onFinish is
                // called. OkGo reports every converter failure to onError.
                try {
                    body = callback.convertResponse(answer);
                } catch (IOException e) {
                    success = false;
                } finally {
                    answer.close();
                }
                deliver(main, callback, success, body);
            }
        });
    }

    private static <T> void deliver(Handler main, final Callback<T> callback, final boolean success, final T body) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(new Response<T>(body));
                } else {
                    callback.onError(new Response<T>(body));
                }
                callback.onFinish();
            }
        });
    }
}
