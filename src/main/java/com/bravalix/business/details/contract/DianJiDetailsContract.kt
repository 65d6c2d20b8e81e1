/*
 * Declares both sides of the DianJi details screen: the presenter loads details or introduction
 * data for a task id and item id, and the view gets each result through its own show method.
 */
package com.bravalix.business.details.contract

import com.talmedex.bjlib.mvp.network.INetWorkPresenter
import com.talmedex.bjlib.mvp.network.INetWorkView
import com.bravalix.business.details.bean.DianJiBean
import com.bravalix.business.details.bean.DianJiIntroduceBean

interface DianJiDetailsContract {
    interface Presenter : INetWorkPresenter {
        fun getDianJiDetailsData(taskId: Int, id: String)
        fun getDianJiData(taskId: Int, id: String)
    }

    interface View : INetWorkView {
        fun showDianJiDetails(data: DianJiBean)
        fun showDianJiIntroduceDetails(data: DianJiIntroduceBean)

        /**
         * The book screen toggles its menu; a chapter page gives its appreciation and translation.
         */
        fun showMoreLL() {}

        /**
         * Both text getters default to null, so views need not override them.
         */
        fun getShangXi(): String? = null

        fun getYiZhu(): String? = null
    }
}
