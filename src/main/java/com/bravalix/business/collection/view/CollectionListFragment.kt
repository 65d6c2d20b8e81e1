/*
 * Shows the user's collected items in a pull-to-refresh list inside a lazily loaded fragment, and
 * opens a details screen when an item is tapped. The fragment sends the list's page requests to
 * the presenter with their task id, and the presenter's results come back through
 * showCollectionData. An EventBus subscription, live from initView until onDestroy, refreshes the
 * list when a collection event arrives.
 */
package com.bravalix.business.collection.view

import android.content.Intent
import android.view.View
import com.talmedex.bjlib.mvp.base.AbstractLazyFragment
import com.talmedex.bjlib.widget.PullListListener
import com.talmedex.bjlib.widget.RefreshRecyclerView
import com.gpk17.gbrowser.cc00101apk.R
import com.bravalix.base.AppConfig
import com.bravalix.business.collection.adapter.CollectionListAdapter
import com.bravalix.business.collection.bean.CollectionBean
import com.bravalix.business.collection.bean.CollectionEvent
import com.bravalix.business.collection.contract.ICollectionListContract
import com.bravalix.business.collection.presenter.CollectionListPresenter
import com.bravalix.business.details.view.DianJiActivity
import com.bravalix.business.details.view.ShiDetailsActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CollectionListFragment : AbstractLazyFragment<CollectionListPresenter>(), PullListListener<CollectionBean>, ICollectionListContract.IView {
    /**
     * Resolved on first use from mView, so it must not be touched before onLoadUI has inflated the
     * collection layout.
     */
    private val mRefreshRecyclerView: RefreshRecyclerView<CollectionBean> by lazy { mView.findViewById(R.id.collection_rrv) as RefreshRecyclerView<CollectionBean> }

    override fun createPresenter(): CollectionListPresenter {
        return CollectionListPresenter()
    }

    override fun reload(view: View?) {
        super.reload(view)
        // Requests a page again with the same task id 101 that initView uses.
        mRefreshRecyclerView.requestPage(101)
    }

    override fun onLoadUI(): View? {
        mVsContent.layoutResource = R.layout.fragment_collection_layout
        val view = mVsContent.inflate()
        initView()
        return view
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    private fun initView() {
        // The guard stops a second UI load from registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        mRefreshRecyclerView.let {
            it.setOnRefreshListener { _ -> it.refresh() }
            it.setOnPullListActionListener(this)
            it.setAdapter(CollectionListAdapter(R.layout.item_collection_layout, arrayListOf()), activity)
            it.requestPage(101)
        }
    }

    override fun onPageRequest(taskId: Int, pageIndex: Int, tips: String?) {
        presenter.getCollectionData(taskId)
    }

    override fun onItemClick(view: View?, bean: CollectionBean?, position: Int) {
        // A null bean gives a null type and falls to the else branch. Only the third type string
        // opens DianJiActivity, and every other type opens ShiDetailsActivity. The id extra may
        // then be null.
        val intent = when (bean?.type) {
            "诗词" -> Intent(mContext, ShiDetailsActivity::class.java)
            "视频" -> Intent(mContext, ShiDetailsActivity::class.java)
            "典籍" -> Intent(mContext, DianJiActivity::class.java)
            else -> Intent(mContext, ShiDetailsActivity::class.java)
        }
        intent.putExtra(AppConfig.ARG1, bean?.id)
        startActivity(intent)
    }


    override fun showCollectionData(taskId: Int, list: List<CollectionBean>) {
        // An empty result is shown as a network error, not as an empty list.
        if (list.isNotEmpty()) {
            showContent()
            mRefreshRecyclerView.setData(taskId, list, 1)
        } else {
            showNetworkError()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CollectionEvent) {
        // Events with a null or empty id are ignored, and any other id reloads the whole list on
        // the main thread.
        if (!event.id.isNullOrEmpty()) {
            mRefreshRecyclerView.refresh()
        }
    }
}
