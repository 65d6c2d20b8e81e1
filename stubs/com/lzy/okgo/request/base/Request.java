// Stand-in for OkGo's base request (com.lzy.okgo.request.base.Request) written for this project:
// collects tag, headers and params, runs the call on OkHttp 3 and hands the result to the
// callback on the main thread. Cache mode and cache entity are accepted; nothing is cached.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final HttpParams httpParams = new HttpParams();
    private final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    private Object tag;

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheMode(CacheMode cacheMode) {
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheEntity(CacheEntity cacheEntity) {
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String name, String value) {
        headers.put(name, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        httpParams.urlParamsMap.putAll(params.urlParamsMap);
        return (R) this;
    }

    /** The OkHttp request for this method (url, query or body); headers and tag are added here. */
    protected abstract okhttp3.Request.Builder requestBuilder();

    public void execute(final AbsCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Runnable start = new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
                // Only this request's own headers are sent, unlike OkGo, which also adds the
                // common headers and params set on OkGo itself.
                okhttp3.Request.Builder builder = requestBuilder().tag(tag);
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    builder.header(header.getKey(), header.getValue());
                }
                OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A cancelled call (cancelTag) delivers nothing.
                        if (!call.isCanceled()) {
                            deliverError(main, callback, e);
                        }
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response response) {
                        try {
                            // Any code outside 200 to 299 is an error here, whereas OkGo reports
                            // only 404 and codes of 500 and above as HttpException and converts
                            // the rest.
                            if (!response.isSuccessful()) {
                                deliverError(main, callback, new HttpException(response.code()));
                                return;
                            }
                            final T body = callback.convertResponse(response);
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(Response.success(body));
                                    callback.onFinish();
                                }
                            });
                        } catch (Throwable t) {
                            deliverError(main, callback, t);
                        } finally {
                            response.close();
                        }
                    }
                });
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            main.post(start);
        }
    }

    private static <T> void deliverError(Handler main, final AbsCallback<T> callback, final Throwable e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(Response.<T>error(e));
                callback.onFinish();
            }
        });
    }
}
