/*
 * Shows a paged, pull-to-refresh list in one of two modes, chosen by the "type" argument. With no
 * argument it loads classics data filtered by the type field, which filter events can change. With
 * an argument it runs searches on searchKey. The RefreshRecyclerView asks for pages through
 * onPageRequest, which picks the presenter call by mode, and the presenter answers through
 * showClassicsData or showFailure. onLoadUI inflates the layout, sets viewInitialized and then
 * runs initView, so setSearchKey requests pages only once the list exists.
 */
package com.bravalix.business.home.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.talmedex.bjlib.mvp.base.AbstractLazyFragment
import com.talmedex.bjlib.widget.PullListListener
import com.talmedex.bjlib.widget.RefreshRecyclerView
import com.gpk17.gbrowser.cc00101apk.R
import com.bravalix.base.AppConfig
import com.bravalix.business.details.view.DianJiActivity
import com.bravalix.business.home.adapter.ClassicsListAdapter
import com.bravalix.business.home.bean.BaseListData
import com.bravalix.business.home.bean.ClassicsBean
import com.bravalix.business.home.bean.NewShaiXuanEvent
import com.bravalix.business.home.contract.IClassicsListContract
import com.bravalix.business.home.presenter.ClassicsListPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ClassicsListFragment : AbstractLazyFragment<ClassicsListPresenter>(),
    PullListListener<BaseListData>, IClassicsListContract.IView {


    /**
     * newInstance stores the type under the TYPE key, while initView reads the same key as a
     * literal, so the two must stay equal.
     */
    companion object {
        val TYPE: String = "type"
        fun newInstance(type: String): ClassicsListFragment {
            val bundle = Bundle()
            val fragment = ClassicsListFragment()
            bundle.putString(TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Filter value sent to getClassicsData in classics mode. Tag-1 filter events replace it, and
     * shaiXuanJump passes it to the filter screen.
     */
    var type: String = "不限"
    private var searchKey: String = ""
    /**
     * Null or empty selects classics mode. Any other value selects search mode and is passed as
     * the search category.
     */
    private var argType: String? = null

    /**
     * The lookup needs mView to be inflated, so touching it before onLoadUI would fail, which is
     * why setSearchKey checks viewInitialized.
     */
    private val mRefreshRecyclerView by lazy {
        mView.findViewById<View>(R.id.mRefreshRecyclerView) as RefreshRecyclerView<BaseListData>
    }

    override fun createPresenter(): ClassicsListPresenter {
        return ClassicsListPresenter()
    }

    override fun setSearchKey(key: String) {
        // A repeated identical key is ignored, so no duplicate request is made. Before the view
        // exists the key is only stored, and initView then loads it.
        if (this.searchKey != key) {
            this.searchKey = key
            showLoading()
            if (viewInitialized) {
                mRefreshRecyclerView.requestPage(101)
            }
        }
    }

    override fun reload(v: View?) {
        super.reload(v)
        mRefreshRecyclerView.requestPage(101)
    }

    private var viewInitialized = false

    override fun onLoadUI(): View? {
        mVsContent.layoutResource = R.layout.layout_recyclerview
        val view = mVsContent.inflate()
        // The flag is set before initView, so any later setSearchKey call can request a page
        // directly.
        viewInitialized = true
        initView()
        return view

    }

    /**
     * Only classics-mode instances register, so the isRegistered check covers search-mode
     * instances that never subscribed.
     */
    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * Runs on the main thread and handles only tag 1, ignoring other tags. Tag 1 sets the filter,
     * reloads with a loading tip and scrolls back to the top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NewShaiXuanEvent) {
        when (event.tag) {
            1 -> {
                type = event.value
                mRefreshRecyclerView.requestPage(101, "加载中...")
                mRefreshRecyclerView.scrollToPosition(0)

            }
        }

    }

    private fun initView() {
        // Read here rather than at creation, so argType stays null until the view loads. initView
        // sets it before its first page request.
        argType = this.arguments?.getString("type")
        if (!EventBus.getDefault().isRegistered(this)) {
            // Only classics-mode instances subscribe to filter events, while search instances rely
            // on setSearchKey.
            if (argType.isNullOrEmpty()) {
                EventBus.getDefault().register(this)
            }
        }

        mRefreshRecyclerView.apply {
            setOnRefreshListener {
                mRefreshRecyclerView.requestPage()
            }
            setOnPullListActionListener(this@ClassicsListFragment)
            // Search mode switches both the adapter flag and the item layout.
            val isSearch: Boolean = argType.isNullOrEmpty().not()
            val itemLayoutRes =
                if (argType.isNullOrEmpty()) R.layout.fragment_classics_item_layout
                else R.layout.fragment_recommend_item_layout
            setAdapter(
                ClassicsListAdapter(isSearch, itemLayoutRes, arrayListOf()),
                activity
            )
            // A search instance with no key yet shows an empty list and waits for setSearchKey to
            // trigger the first request.
            if (argType.isNullOrEmpty().not() && searchKey.isEmpty()) {
                return
            }
            mRefreshRecyclerView.requestPage(101)
        }

    }

    /**
     * 去筛选页面
     */
    override fun shaiXuanJump(tag: Int) {
        // Returns quietly when detached, since the Intent needs an activity.
        if (activity == null) {
            return
        }
        // The filter screen receives the home tab index and the current filter value.
        this.startActivity(
            Intent(activity, ShaiXuanActivity::class.java)
                .putExtra("HomeIndex", tag)
                .putExtra(AppConfig.ARG1, type)
        )

    }


    override fun onPageRequest(action: Int, currentPage: Int, loadingTips: String) {
        if (argType.isNullOrEmpty()) {

            presenter.getClassicsData(action, currentPage, this.type, loadingTips)
        } else {
            // This branch runs only when argType is non-empty, so the non-null assertion holds.
            presenter.getSearchData(action, currentPage, argType!!, searchKey)
        }
    }

    override fun onItemClick(view: View?, data: BaseListData?, clickIndex: Int) {
        // If data is null, the extra carries a null id.
        val intent = Intent(mContext, DianJiActivity::class.java)
        intent.putExtra(AppConfig.ARG1, data?.id)
        this.startActivity(intent)
    }


    override fun showClassicsData(action: Int, data: ClassicsBean) {
        // Hands the action, the page items and the pager total back to the list view.
        mRefreshRecyclerView.setData(action, data.data.list, data.data.pager.total)

    }

    override fun showFailure(action: Int) {
        mRefreshRecyclerView.setLoadState(action)
    }

}
