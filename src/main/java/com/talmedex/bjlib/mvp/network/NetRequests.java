package com.talmedex.bjlib.mvp.network;

import android.support.annotation.Nullable;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.j.f;

public class NetRequests {
    private static final String BASE_URL = "http://api.service.example";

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
