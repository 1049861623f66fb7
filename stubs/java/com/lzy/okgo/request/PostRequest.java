/* Stand-in for OkGo (com.lzy.okgo): a POST whose fields go out as a URL-encoded form. */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, List<String>> field : params.urlParamsMap.entrySet()) {
            for (String value : field.getValue()) {
                form.add(field.getKey(), value);
            }
        }
        return new okhttp3.Request.Builder()
                .url(url)
                .post(form.build())
                .build();
    }
}
