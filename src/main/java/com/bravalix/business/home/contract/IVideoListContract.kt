/*
 * Contract between a presenter that loads one video page by pageIndex and a view that receives a
 * VideoBean or a failure, each tagged with taskId.
 */
package com.bravalix.business.home.contract

import com.talmedex.bjlib.mvp.network.INetWorkPresenter
import com.talmedex.bjlib.mvp.network.INetWorkView
import com.bravalix.business.home.bean.VideoBean

/*
*  描述：视频列表契约类
*/
interface IVideoListContract {

    interface IPresenter: INetWorkPresenter {
        fun getVideoList(taskId: Int, pageIndex: Int)
    }

    interface IView: INetWorkView {
        fun showFailure(taskId: Int)

        fun showVideoList(taskId: Int, videoList: VideoBean)
    }
}
