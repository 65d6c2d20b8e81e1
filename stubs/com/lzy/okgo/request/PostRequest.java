// Stand-in for OkGo's PostRequest written for this project: a POST with the params as a form body.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.Map;

import okhttp3.FormBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder requestBuilder() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : httpParams.urlParamsMap.entrySet()) {
            body.add(param.getKey(), param.getValue());
        }
        return new okhttp3.Request.Builder().url(url).post(body.build());
    }
}
