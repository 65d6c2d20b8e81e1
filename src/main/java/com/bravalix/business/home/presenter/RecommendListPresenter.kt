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
     * Same search endpoint as ClassicsListPresenter, but parsed as RecommendBean. Here type comes
     * before page in the arguments.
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

                override fun onFailure(code: Int, response: Response<RecommendBean>) {
                    super.onFailure(code, response)
                    getView().showFailure(code)
                }
            })
    }

    /**
     * c is sent as dynasty and x as shape, not in argument order. Each of the four filters is sent
     * as an empty value when it equals '不限'.
     */
    override fun getRecommentData(taskId:Int,page: Int, c: String, x: String, t: String, z: String, tips: String) {
        val params = HttpParams()
        params.put("page", page)
        params.put("shape", if("不限" == x) "" else x)
        params.put("dynasty", if("不限" == c) "" else c)
        params.put("type", if("不限" == t) "" else t)
        params.put("author", if("不限" == z) "" else z)
        NetRequests.request("/poetry/list", params, this)
            .execute(object : NetWorkCallBack<RecommendBean>(taskId, tips, this) {
                override fun onSuccess(bean: RecommendBean) {
                    getView().showRecommendData(taskId, bean)
                }

                override fun onFailure(code: Int, response: Response<RecommendBean>) {
                    super.onFailure(code, response)
                    getView().showFailure(code)
                }
            })
    }

    override fun getDayRecomment(token: String) {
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

    override fun getDayRecommentToken() {
        // Reuses the token kept in MMKV. A new one is fetched only when none is stored or it is
        // empty.
        var tag = MMKV.defaultMMKV().decodeString(MMKVManager.JINRISHICI_TAG)
        if(tag.isNullOrEmpty()) {
            NetRequests.request<DayRecommendTokenBean>(NetRequests.DAILY_URL, "/token", null, this)
                .execute(object : NetWorkCallBack<DayRecommendTokenBean>(this@RecommendListPresenter) {
                    override fun onSuccess(bean: DayRecommendTokenBean) {
                        // The token is stored and used only when status is "success". Otherwise no
                        // day recommendation is requested.
                        if("success" == bean.status){
                            MMKV.defaultMMKV().encode(MMKVManager.JINRISHICI_TAG, bean.data)
                            getDayRecomment(bean.data)
                        }
                    }
                })
        }else{
            getDayRecomment(tag)
        }
    }
}
