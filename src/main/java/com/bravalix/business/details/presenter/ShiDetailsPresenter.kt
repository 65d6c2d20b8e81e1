/*
 * Fetches the record at /poetry/detail/{id} with a GET request carrying an empty HttpParams. On
 * success it passes the parsed ShiDetailsBean to the view's showShiDetails, and taskId goes to
 * NetWorkCallBack along with this presenter.
 */
package com.bravalix.business.details.presenter

import com.talmedex.bjlib.mvp.network.NetWorkPresenter
import com.talmedex.bjlib.mvp.network.NetRequests
import com.talmedex.chickensoup.network.callback.NetWorkCallBack
import com.lzy.okgo.model.HttpParams
import com.bravalix.business.details.contract.ShiDetailsContract
import com.bravalix.business.details.bean.ShiDetailsBean

class ShiDetailsPresenter : NetWorkPresenter<ShiDetailsContract.View>(), ShiDetailsContract.Presenter {

    override fun getShiDetailsData(taskId: Int, id: String) {
        val httpParams = HttpParams()
        NetRequests.get<ShiDetailsBean>("/poetry/detail/$id", httpParams, this)
                .execute(object : NetWorkCallBack<ShiDetailsBean>(taskId, this) {
                    override fun onSuccess(bean: ShiDetailsBean) {
                        getView().showShiDetails(bean)
                    }
                })
    }
}
