/*
 * Contract between a presenter that fetches recommendation pages, search results and a daily
 * recommendation, and a view that shows them. The taskId given to fetches also appears on
 * showFailure and showRecommendData.
 */
package com.bravalix.business.home.contract

import com.talmedex.bjlib.mvp.network.INetWorkPresenter
import com.talmedex.bjlib.mvp.network.INetWorkView
import com.bravalix.business.home.bean.DayRecommendBean
import com.bravalix.business.home.bean.RecommendBean

/*
*  描述：推荐列表契约类
*/
interface IRecommendListContract {

    interface IPresenter: INetWorkPresenter {
        fun getRecommendData(taskId: Int, page: Int, dynasty: String, shape: String, type: String, author: String, tips: String)

        fun getDayRecommend(token: String)

        /**
         * Takes no arguments, while getDayRecommend needs a token.
         */
        fun getDayRecommendToken()

        fun getSearchData(taskId: Int, type: String, page: Int, key: String)
    }

    interface IView: INetWorkView {
        fun showFailure(taskId: Int)

        fun showRecommendData(taskId: Int, data: RecommendBean)

        fun showDayRecommend(data: DayRecommendBean)
    }
}
