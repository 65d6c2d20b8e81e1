/*
 * MVP contract for the classics list. The view asks the presenter for a page of classics or search
 * results under a taskId. The presenter answers through showClassicsData or showFailure with that
 * same taskId, so one view can tell its requests apart.
 */
package com.bravalix.business.home.contract

import com.talmedex.bjlib.mvp.network.INetWorkPresenter
import com.talmedex.bjlib.mvp.network.INetWorkView
import com.bravalix.business.home.bean.ClassicsBean

/*
*  描述：典籍列表契约类
*/
interface IClassicsListContract {

    interface IPresenter : INetWorkPresenter {
        /**
         * type is sent as given ("book" for the classics search tab); key is the keyword.
         */
        fun getSearchData(taskId: Int, page: Int, type: String, key: String)

        /**
         * type "不限" means any; tips, when not blank, is shown while the request runs.
         */
        fun getClassicsData(taskId: Int, page: Int, type: String, tips: String)
    }

    interface IView : INetWorkView {
        fun showClassicsData(taskId: Int, data: ClassicsBean)

        fun showFailure(taskId: Int)

        fun setSearchKey(key: String)

        fun shaiXuanJump(tag: Int)
    }
}
