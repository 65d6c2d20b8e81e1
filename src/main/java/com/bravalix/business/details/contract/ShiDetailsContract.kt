/*
 * Pairs a presenter that loads Shi details for a task id and item id with a view that receives the
 * resulting ShiDetailsBean.
 */
package com.bravalix.business.details.contract

import com.talmedex.bjlib.mvp.network.INetWorkPresenter
import com.talmedex.bjlib.mvp.network.INetWorkView
import com.bravalix.business.details.bean.ShiDetailsBean

interface ShiDetailsContract {
    interface Presenter : INetWorkPresenter {
        fun getShiDetailsData(taskId: Int, id: String)
    }

    interface View : INetWorkView {
        fun showShiDetails(data: ShiDetailsBean)
    }
}
