/*
 * Loads filtered poem lists, search results and a daily recommended poem for one view. List and
 * search requests send paged HttpParams and return beans to showRecommendData, or call
 * showFailure, keyed by task id. The daily poem takes two steps: getDayRecommendToken finds or
 * fetches a token, then getDayRecommend uses it. The token is cached in the default MMKV store, so
 * it is the only state shared between calls and it outlives them.
 */
package com.bravalix.business.home.presenter

import com.talmedex.bjlib.mvp.network.NetWorkPresenter
import com.talmedex.bjlib.mvp.network.NetRequests
import com.talmedex.chickensoup.network.callback.NetWorkCallBack
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.bravalix.business.home.bean.DayRecommendBean
import com.bravalix.business.home.bean.DayRecommendTokenBean
import com.bravalix.business.home.bean.RecommendBean
import com.bravalix.business.home.contract.IRecommendListContract
import com.bravalix.utils.MMKVManager
import com.tencent.mmkv.MMKV

class RecommendListPresenter : NetWorkPresenter<IRecommendListContract.IView>(),
    IRecommendListContract.IPresenter {
    /**
     * The parameter order here is type then page, which differs from
     * ClassicsListPresenter.getSearchData, so callers must follow this contract's order.
     */
    override fun getSearchData(taskId:Int,type: String, page: Int, key: String) {
        val params = HttpParams()
        params.put("page", page)
        params.put("type", type)
        params.put("keyword", key)
        NetRequests.request("/search", params, this)
            .execute(object : NetWorkCallBack<RecommendBean>(taskId, this) {
                override fun onSuccess(bean: RecommendBean) {
                    getView().showRecommendData(taskId, bean)
                }

                override fun onFailure(taskId: Int, response: Response<RecommendBean>) {
                    super.onFailure(taskId, response)
                    getView().showFailure(taskId)
                }
            })
    }

    /**
     * Each of the four filters is sent as an empty value when it equals '不限'.
     */
    override fun getRecommendData(taskId:Int,page: Int, dynasty: String, shape: String, type: String, author: String, tips: String) {
        val params = HttpParams()
        params.put("page", page)
        // For example, shape '不限' with dynasty X sends shape="" and dynasty=X. Each filter is
        // checked on its own.
        params.put("shape", if("不限" == shape) "" else shape)
        params.put("dynasty", if("不限" == dynasty) "" else dynasty)
        params.put("type", if("不限" == type) "" else type)
        params.put("author", if("不限" == author) "" else author)
        NetRequests.request("/poetry/list", params, this)
            .execute(object : NetWorkCallBack<RecommendBean>(taskId, tips, this) {
                override fun onSuccess(bean: RecommendBean) {
                    getView().showRecommendData(taskId, bean)
                }

                override fun onFailure(taskId: Int, response: Response<RecommendBean>) {
                    super.onFailure(taskId, response)
                    getView().showFailure(taskId)
                }
            })
    }

    /**
     * Expects a usable token. getDayRecommendToken supplies one, either from the cache or fresh
     * from /token.
     */
    override fun getDayRecommend(token: String) {
        // Uses the daily-poem service's base instead of the API's, with the token in the X-User-Token header. Only
        // success is handled here.
        NetRequests.request<DayRecommendBean>(NetRequests.DAILY_URL, "/one.json", null, this)
            .headers("X-User-Token", token)
            .execute(object : NetWorkCallBack<DayRecommendBean>(this@RecommendListPresenter) {
                override fun onSuccess(bean: DayRecommendBean) {
                    getView().showDayRecommend(bean)
                }
            })
    }

    override fun getDayRecommendToken() {
        // decodeString can return null when the key was never stored. isNullOrEmpty treats that
        // the same as an empty string.
        val token = MMKV.defaultMMKV().decodeString(MMKVManager.JINRISHICI_TAG)
        if(token.isNullOrEmpty()) {
            NetRequests.request<DayRecommendTokenBean>(NetRequests.DAILY_URL, "/token", null, this)
                .execute(object : NetWorkCallBack<DayRecommendTokenBean>(this@RecommendListPresenter) {
                    override fun onSuccess(bean: DayRecommendTokenBean) {
                        // Any other status stores nothing and makes no second request, so the view
                        // gets no daily poem on that call.
                        if("success" == bean.status){
                            // The token is saved before it is used, so later calls skip the /token
                            // request.
                            MMKV.defaultMMKV().encode(MMKVManager.JINRISHICI_TAG, bean.data)
                            getDayRecommend(bean.data)
                        }
                    }
                })
        }else{
            // A cached token is reused directly, with no network call for the token.
            getDayRecommend(token)
        }
    }
}
