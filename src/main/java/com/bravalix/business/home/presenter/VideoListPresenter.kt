/*
 * Loads one page of videos for the video list view. It sends the page index as HttpParams through
 * NetRequests, passes the VideoBean to showVideoList on success, and calls showFailure on failure.
 * Both outcomes carry the caller's task id, so the view can match each response to the request
 * that caused it.
 */
package com.bravalix.business.home.presenter

import com.talmedex.bjlib.mvp.network.NetWorkPresenter
import com.talmedex.bjlib.mvp.network.NetRequests
import com.talmedex.chickensoup.network.callback.NetWorkCallBack
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.bravalix.business.home.bean.VideoBean
import com.bravalix.business.home.contract.IVideoListContract

class VideoListPresenter : NetWorkPresenter<IVideoListContract.IView>(),
    IVideoListContract.IPresenter {
    /**
     * pageIndex is sent under the key "page", and the callback gets no tips argument.
     */
    override fun getVideoList(taskId: Int, pageIndex: Int) {
        val params = HttpParams()
        params.put("page", pageIndex)
        NetRequests.request("/video", params, this)
            .execute(object : NetWorkCallBack<VideoBean>(taskId, this) {
                override fun onSuccess(bean: VideoBean) {
                    getView().showVideoList(taskId, bean)
                }

                override fun onFailure(taskId: Int, response: Response<VideoBean>) {
                    // Base failure handling runs first; the view then gets only the task id.
                    super.onFailure(taskId, response)
                    getView().showFailure(taskId)
                }
            })
    }
}
