// Stand-in for OkGo's AbsCallback written for this project: a(response) converts the OkHttp
// response on a background thread; the other methods are called on the main thread.
package com.lzy.okgo.c;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class a_2<T> {

    public abstract T a(okhttp3.Response response) throws Throwable;

    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onCacheSuccess(Response<T> response) {
    }

    public void onError(Response<T> response) {
    }

    public void onFinish() {
    }
}
