/* Stand-in for OkGo (com.lzy.okgo): the entry point that starts the app's form POST requests. */
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<T>(url);
    }
}
