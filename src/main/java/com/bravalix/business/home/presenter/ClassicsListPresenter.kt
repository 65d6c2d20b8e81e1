/*
 * Fetches paged classics listings for one view, either by keyword search or by a type filter. Both
 * methods build HttpParams, send them through NetRequests with this presenter attached, and pass
 * the bean to showClassicsData on success. On failure they call showFailure once the base callback
 * has handled the response. Both paths use the same view methods, so the task id is what lets the
 * view tell which request a result or failure belongs to.
 */
package com.bravalix.business.home.presenter

import com.talmedex.bjlib.mvp.network.NetWorkPresenter
import com.talmedex.bjlib.mvp.network.NetRequests
import com.talmedex.chickensoup.network.callback.NetWorkCallBack
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.bravalix.business.home.bean.ClassicsBean
import com.bravalix.business.home.contract.IClassicsListContract

class ClassicsListPresenter : NetWorkPresenter<IClassicsListContract.IView>(),
    IClassicsListContract.IPresenter {
    /**
     * Type and keyword go out unchanged. Unlike getClassicsData, the callback gets no tips
     * argument.
     */
    override fun getSearchData(taskId: Int, page: Int, type: String, key: String) {
        val params = HttpParams()
        params.put("page", page)
        params.put("type", type)
        params.put("keyword", key)
        NetRequests.request("/search", params, this)
            .execute(object : NetWorkCallBack<ClassicsBean>(taskId, this) {
                override fun onSuccess(bean: ClassicsBean) {
                    getView().showClassicsData(taskId, bean)
                }

                override fun onFailure(taskId: Int, response: Response<ClassicsBean>) {
                    // Base failure handling runs before the view is given the task id.
                    super.onFailure(taskId, response)
                    getView().showFailure(taskId)
                }
            })
    }

    override fun getClassicsData(taskId: Int, page: Int, type: String, tips: String) {
        val params = HttpParams()
        params.put("page", page)
        // For example, '不限' is sent as an empty type, and any other value X is sent as "X类".
        params.put("type", if (type == "不限") "" else "${type}类")
        NetRequests.request("/classics/list", params, this)
            .execute(object : NetWorkCallBack<ClassicsBean>(taskId, tips, this) {
                override fun onSuccess(bean: ClassicsBean) {
                    getView().showClassicsData(taskId, bean)
                }

                override fun onFailure(taskId: Int, response: Response<ClassicsBean>) {
                    super.onFailure(taskId, response)
                    getView().showFailure(taskId)
                }
            })
    }
}
