package com.talmedex.bjlib.mvp.network;

import android.support.annotation.Nullable;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.j.f;
import com.lzy.okgo.model.HttpParams;

public class NetRequests {
    /**
     * The system property poetry.api, when set, points both the API and the daily-poem service at
     * that address.
     */
    private static final String BASE_URL = System.getProperty("poetry.api", "http://api.service.example");
    public static final String DAILY_URL = System.getProperty("poetry.api", "https://v2.jinrishici.com");

    /**
     * A GET of BASE_URL + url with params as its query. The raw return type lets a caller's
     * callback choose the result type.
     */
    public static com.lzy.okgo.j.b_2 request(String url, HttpParams params, NetPresenter presenter) {
        return (com.lzy.okgo.j.b_2) request(url, (com.lzy.okgo.i.c_2) null, presenter).params(params);
    }

    public static <T> com.lzy.okgo.j.b_2<T> get(String url, HttpParams params, NetPresenter presenter) {
        return request(url, params, presenter);
    }

    public static <T> com.lzy.okgo.j.b_2<T> request(String url, @Nullable com.lzy.okgo.i.c_2 cacheMode, NetPresenter presenter, com.lzy.okgo.b.b_2 cacheEntity) {
        return request(BASE_URL, url, cacheMode, presenter, cacheEntity);
    }

    public static <T> com.lzy.okgo.j.b_2<T> request(String url, @Nullable com.lzy.okgo.i.c_2 cacheMode, NetPresenter presenter) {
        return request(BASE_URL, url, cacheMode, presenter);
    }

    /**
     * baseUrl and url are concatenated unchanged. cacheMode may be null and is passed on as given.
     */
    public static <T> com.lzy.okgo.j.b_2<T> request(String baseUrl, String url, @Nullable com.lzy.okgo.i.c_2 cacheMode, NetPresenter presenter) {
        return (com.lzy.okgo.j.b_2) ((com.lzy.okgo.j.b_2) OkGo.a(baseUrl + url).a(presenter)).a(cacheMode);
    }

    public static <T> com.lzy.okgo.j.b_2<T> request(String baseUrl, String url, @Nullable com.lzy.okgo.i.c_2 cacheMode, NetPresenter presenter, com.lzy.okgo.b.b_2 cacheEntity) {
        return (com.lzy.okgo.j.b_2) ((com.lzy.okgo.j.b_2) ((com.lzy.okgo.j.b_2) OkGo.a(baseUrl + url).a(cacheEntity)).a(presenter)).a(cacheMode);
    }

    public static <T> f<T> requestDownload(String url, @Nullable com.lzy.okgo.i.c_2 cacheMode, NetPresenter presenter) {
        return requestDownload(BASE_URL, url, cacheMode, presenter);
    }

    /**
     * Same URL joining as request, but starts from OkGo.b instead of OkGo.a.
     */
    public static <T> f<T> requestDownload(String baseUrl, String url, @Nullable com.lzy.okgo.i.c_2 cacheMode, NetPresenter presenter) {
        return (f) ((f) OkGo.b(baseUrl + url).a(presenter)).a(cacheMode);
    }
}
