/*
 * Reads every row of the local collection table on a background thread, then passes the parsed
 * list and the caller's taskId to the view on the UI thread.
 */
package com.bravalix.business.collection.presenter

import com.talmedex.bjlib.math.AppUtil
import com.talmedex.bjlib.mvp.network.NetWorkPresenter
import com.bravalix.business.collection.bean.CollectionBean
import com.bravalix.business.collection.contract.ICollectionListContract
import com.bravalix.data.MyDatabaseOpenHelper
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class CollectionListPresenter : NetWorkPresenter<ICollectionListContract.IView>(), ICollectionListContract.IPresenter {
    override fun getCollectionData(taskId: Int) {
        doAsync {
            // Stays an empty list when the table has no rows.
            var collectList = emptyList<CollectionBean>()
            MyDatabaseOpenHelper.getInstance(AppUtil.INSTANCE).use {
                collectList = select(MyDatabaseOpenHelper.TABLE_NAME).exec { parseList(classParser<CollectionBean>()) }
            }
            uiThread {
                // The view may have detached while the query ran, so results are dropped rather
                // than delivered to a view that is gone.
                if (isViewAttached) {
                    getView().showCollectionData(taskId, collectList)
                }
            }
        }
    }
}
