package com.bravalix.business.collection.contract

import com.talmedex.bjlib.mvp.network.INetWorkPresenter
import com.talmedex.bjlib.mvp.network.INetWorkView
import com.bravalix.business.collection.bean.CollectionBean

interface ICollectionListContract {
    interface IView : INetWorkView {
        /**
         * taskId is the value passed to getCollectionData, echoed back to match the request.
         */
        fun showCollectionData(taskId: Int, list: List<CollectionBean>)
    }

    interface IPresenter : INetWorkPresenter {
        fun getCollectionData(taskId: Int)
    }
}
