/*
 * Loads a classic's detail record and its directory data with HTTP GET requests and hands each
 * parsed bean to the view. Both methods build the URL path from the given id, send an empty
 * HttpParams and tag the callback with the caller's taskId.
 */
package com.bravalix.business.details.presenter

import com.talmedex.bjlib.mvp.network.NetWorkPresenter
import com.talmedex.bjlib.mvp.network.NetRequests
import com.talmedex.chickensoup.network.callback.NetWorkCallBack
import com.lzy.okgo.model.HttpParams
import com.bravalix.business.details.contract.DianJiDetailsContract
import com.bravalix.business.details.bean.DianJiBean
import com.bravalix.business.details.bean.DianJiIntroduceBean

class DianJiDetailsPresenter : NetWorkPresenter<DianJiDetailsContract.View>(), DianJiDetailsContract.Presenter {

    override fun getDianJiDetailsData(taskId: Int, id: String) {
        val httpParams = HttpParams()
        NetRequests.get<DianJiBean>("/classics/detail/$id", httpParams, this)
                .execute(object : NetWorkCallBack<DianJiBean>(taskId, this) {
                    // Only onSuccess is overridden here, and the callback is built with taskId and
                    // this presenter; the view receives the bean parsed from the response.
                    override fun onSuccess(bean: DianJiBean) {
                        getView().showDianJiDetails(bean)
                    }
                })
    }

    override fun getDianJiData(taskId: Int, id: String) {
        val httpParams = HttpParams()
        NetRequests.get<DianJiIntroduceBean>("/classics/directorys/$id", httpParams, this)
                .execute(object : NetWorkCallBack<DianJiIntroduceBean>(taskId, this) {
                    override fun onSuccess(bean: DianJiIntroduceBean) {
                        getView().showDianJiIntroduceDetails(bean)
                    }
                })
    }
}
