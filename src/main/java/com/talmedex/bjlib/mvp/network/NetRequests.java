package com.talmedex.bjlib.mvp.network;

import android.support.annotation.Nullable;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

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
    public static GetRequest request(String url, HttpParams params, NetWorkPresenter presenter) {
        return request(url, (CacheMode) null, presenter).params(params);
    }

    public static <T> GetRequest<T> get(String url, HttpParams params, NetWorkPresenter presenter) {
        return request(url, params, presenter);
    }

    public static <T> GetRequest<T> request(String url, @Nullable CacheMode cacheMode, NetWorkPresenter presenter, CacheEntity cacheEntity) {
        return request(BASE_URL, url, cacheMode, presenter, cacheEntity);
    }

    public static <T> GetRequest<T> request(String url, @Nullable CacheMode cacheMode, NetWorkPresenter presenter) {
        return request(BASE_URL, url, cacheMode, presenter);
    }

    /**
     * baseUrl and url are concatenated unchanged. cacheMode may be null and is passed on as given.
     */
    public static <T> GetRequest<T> request(String baseUrl, String url, @Nullable CacheMode cacheMode, NetWorkPresenter presenter) {
        return OkGo.<T>get(baseUrl + url).tag(presenter).cacheMode(cacheMode);
    }

    public static <T> GetRequest<T> request(String baseUrl, String url, @Nullable CacheMode cacheMode, NetWorkPresenter presenter, CacheEntity cacheEntity) {
        return OkGo.<T>get(baseUrl + url).cacheEntity(cacheEntity).tag(presenter).cacheMode(cacheMode);
    }

    public static <T> PostRequest<T> requestDownload(String url, @Nullable CacheMode cacheMode, NetWorkPresenter presenter) {
        return requestDownload(BASE_URL, url, cacheMode, presenter);
    }

    /**
     * Same URL joining as request, but starts from OkGo.post instead of OkGo.get.
     */
    public static <T> PostRequest<T> requestDownload(String baseUrl, String url, @Nullable CacheMode cacheMode, NetWorkPresenter presenter) {
        return OkGo.<T>post(baseUrl + url).tag(presenter).cacheMode(cacheMode);
    }
}
