/*
 * A lazily loaded list fragment that shows either a filtered recommendation feed or search
 * results, chosen by whether a type argument was supplied. The pull-list widget calls
 * onPageRequest, which sends the request to the presenter. The presenter answers through
 * showRecommendData, showFailure and showDayRecommend. The filter fields zuozhe, chaodai, xingshi
 * and zhuti are shared by the NewShaiXuanEvent handler, onPageRequest and shaiXuanJump. Only in
 * recommendation mode does the fragment register with EventBus and fetch the daily header, and
 * onDestroy unregisters it.
 */
package com.bravalix.business.home.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.talmedex.bjlib.math.AppUtil
import com.talmedex.bjlib.mvp.base.AbstractLazyFragment
import com.talmedex.bjlib.picture.loader.PictureLoader
import com.talmedex.bjlib.widget.PullListListener
import com.talmedex.bjlib.widget.RefreshRecyclerView
import com.gpk17.gbrowser.cc00101apk.R
import com.bravalix.base.AppConfig
import com.bravalix.business.collection.bean.CollectionEvent
import com.bravalix.business.details.bean.ShaiXuanBean
import com.bravalix.business.details.view.ShiDetailsActivity
import com.bravalix.business.home.adapter.RecommendListAdapter
import com.bravalix.business.home.bean.BaseListData
import com.bravalix.business.home.bean.DayRecommendBean
import com.bravalix.business.home.bean.NewShaiXuanEvent
import com.bravalix.business.home.bean.RecommendBean
import com.bravalix.business.home.contract.IRecommendListContract
import com.bravalix.business.home.presenter.RecommendListPresenter
import com.bravalix.data.MyDatabaseOpenHelper
import com.bravalix.share.ShareHelper
import com.bravalix.utils.AppUtils
import com.bravalix.widget.RewardHelper
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert

class RecommendListFragment : AbstractLazyFragment<RecommendListPresenter>(),
        PullListListener<BaseListData>, IRecommendListContract.IView {


    /**
     * Resolved on first access, so it must not be touched before onLoadUI inflates the layout
     * holding this id; setSearchKey uses isInflatedView to avoid that.
     */
    private val mRefreshRecyclerView by lazy {
        mView.findViewById<RefreshRecyclerView<BaseListData>>(R.id.mRefreshRecyclerView)
    }

    /**
     * Inflated once with no parent and reused, so showDayRecommend adds or removes this same
     * instance as the list header.
     */
    private val headerView by lazy {
        LayoutInflater.from(activity)
                .inflate(R.layout.fragment_recommend_header_layout, null)
    }

    /**
     * 用来标记是否已经加载过布局
     */
    private var isInflatedView = false
    //传入的类型如果为null则加载推荐接口
    private var type: String? = null
    /**
     * Empty means no search key; in search mode initView requests a first page only when this is
     * non-empty.
     */
    private var search = ""
    /**
     * An event resets each filter to "不限", and onPageRequest maps null to "" before passing it to
     * the presenter.
     */
    private var zuozhe: String? = "不限"
    private var chaodai: String? = "不限"
    private var xingshi: String? = "不限"
    private var zhuti: String? = "不限"


    override fun reload(view: View?) {
        super.reload(view)
        // Task id 101 is the same id used for every first-page request in this fragment.
        mRefreshRecyclerView.requestPage(101)
    }

    override fun createPresenter() = RecommendListPresenter()

    override fun onLoadUI(): View? {
        val inflatedView = mVsContent.apply {
            setLayoutResource(R.layout.layout_recyclerview)
        }.inflate()
        /**
         * 标记 View 已经加载过了
         */
        isInflatedView = true
        // initView reads arguments and wires the list, so it runs only after the stub is inflated
        // and the flag is set.
        initView()
        return inflatedView
    }

    fun setSearchKey(key: String) {
        // The same key is ignored. Before inflation only the key is stored: setSearchKey("a") sets
        // search to "a" and shows loading, and initView later sees a non-empty search and requests
        // page 101.
        if (key != this.search) {
            this.search = key
            showLoading()
            if (isInflatedView) {
                mRefreshRecyclerView.requestPage(101)
            }
        }
    }

    companion object {

        const val TYPE_KEY = "type"

        fun newInstance(type: String): RecommendListFragment {

            val args = Bundle()
            val fragment = RecommendListFragment()
            // An empty type behaves like no type, since every check uses isNullOrEmpty, and gives
            // recommendation mode.
            args.putString(TYPE_KEY, type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroy() {
        // Registration happens only in recommendation mode, so the check prevents unregistering an
        // unregistered subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NewShaiXuanEvent) {
        // Events with tag 1 leave the filters and the list untouched.
        if (event.tag == 1) {
            return
        }
        // Resetting all four first keeps only one filter active: type "shape" with value V gives
        // xingshi = V and the others "不限". An unknown type leaves all four at "不限" but still
        // reloads.
        zuozhe = "不限"
        xingshi = "不限"
        chaodai = "不限"
        zhuti = "不限"
        when (event.type) {
            "author" -> {
                zuozhe = event.value
            }
            "shape" -> {
                xingshi = event.value
            }
            "dynasty" -> {
                chaodai = event.value
            }
            "type" -> {
                zhuti = event.value
            }
        }
        mRefreshRecyclerView.requestPage(101, "加载中..")
        // Jumps back to the top so the refreshed first page is visible.
        mRefreshRecyclerView.scrollToPosition(0)
    }


    private fun initView() {
        type = arguments?.getString(TYPE_KEY)
        if (!EventBus.getDefault().isRegistered(this)) {
            // Only recommendation mode listens for filter events.
            if (type.isNullOrEmpty()) {
                EventBus.getDefault().register(this)
            }
        }
        // Starts with a random zhuti from ShaiXuanBean.zhuti; take(1)[0] requires that list to be
        // non-empty.
        zhuti = ShaiXuanBean.zhuti.shuffled().take(1)[0]
        mRefreshRecyclerView.apply {
            setOnRefreshListener(OnRefreshListener {
                requestPage()
                // A pull refresh in recommendation mode also refetches the daily header.
                if (type.isNullOrEmpty()) {
                    getPresenter().getDayRecommendToken()
                }
            })
            setOnPullListActionListener(this@RecommendListFragment)
            val adapter = RecommendListAdapter(R.layout.fragment_recommend_item_layout, arrayListOf())
            setAdapter(adapter, activity)
            // Recommendation mode always loads at once; search mode waits for a key unless one was
            // set before inflation.
            if (type.isNullOrEmpty() || search.isNotEmpty()) {
                requestPage(101)
            }
            adapter.setOnItemChildClickListener { clickedAdapter, _, position ->
                val data = adapter.data[position]
                // An uncollected item is inserted into the local table and announced with code 1.
                // A collected one is deleted by id and announced with code 2.
                if (!data.collected) {
                    MyDatabaseOpenHelper.getInstance(AppUtil.INSTANCE).use {
                        insert(MyDatabaseOpenHelper.TABLE_NAME,
                                "id" to data.id,
                                "title" to data.title,
                                "content" to data.content,
                                "type" to "诗词")
                    }
                    EventBus.getDefault().post(CollectionEvent(data.id, 1))

                } else {
                    //已经收藏过了
                    MyDatabaseOpenHelper.getInstance(AppUtil.INSTANCE).use {
                        delete(MyDatabaseOpenHelper.TABLE_NAME, "id = {userID}",
                                "userID" to data.id)
                    }
                    EventBus.getDefault().post(CollectionEvent(data.id, 2))
                }
                // position indexes the data list, while adapter positions count header rows first:
                // with one header, item 0 is adapter row 1.
                clickedAdapter.notifyItemChanged(position + clickedAdapter.headerLayoutCount)
            }
        }
        if (type.isNullOrEmpty()) {
            //首先去获取每日推荐
            getPresenter().getDayRecommendToken()
        }
    }

    /**
     * 跳转筛选页面
     */
    fun shaiXuanJump(index: Int) {
        // A detached fragment has no activity to start from, so nothing happens.
        activity ?: return
        startActivity(Intent(activity, ShaiXuanActivity::class.java)
                .putExtra("HomeIndex", index)
                .putExtra(AppConfig.ARG1, chaodai)
                .putExtra(AppConfig.ARG2, xingshi)
                .putExtra(AppConfig.ARG3, zuozhe)
                .putExtra(AppConfig.ARG4, zhuti))
    }

    override fun onPageRequest(taskId: Int, pageIndex: Int, tips: String) {
        if (type.isNullOrEmpty()) {
            // Null filters become "" here.
            getPresenter().getRecommendData(taskId, pageIndex, chaodai ?: "", xingshi ?: "", zhuti ?: "",
                    zuozhe ?: "", tips)
        } else {
            // Reached only when type is non-empty, so type!! holds.
            getPresenter().getSearchData(taskId, type!!, pageIndex, search)
        }
    }

    override fun onItemClick(view: View?, item: BaseListData?, position: Int) {
        val intent = Intent(mActivity, ShiDetailsActivity::class.java)
        // A null item passes a null id extra.
        intent.putExtra(AppConfig.ARG1, item?.id)
        startActivity(intent)
    }

    override fun showDayRecommend(data: DayRecommendBean) {
        val content = data.data.content
        // Empty content removes the header and skips the rest.
        if (content.isNullOrEmpty()) {
            mRefreshRecyclerView.removeHeaderView(headerView)
            return
        } else {
            // A repeated refresh would otherwise add the same header view twice.
            if (mRefreshRecyclerView.headerLayoutCount == 0) {
                mRefreshRecyclerView.addHeaderView(headerView)
            }
        }
        // Picks a random number from 1 to 24 and finds the drawable by name: 7 gives
        // "<package>:mipmap/solar_terms_7". getIdentifier returns 0 when no resource matches.
        ArrayList<Int>(24).apply {
            for (i in 1..24) {
                add(i)
            }
        }.shuffled().take(1)[0].let { number ->
            val res = resources.getIdentifier(activity?.packageName + ":mipmap/solar_terms_$number",
                    null, null)
            PictureLoader.with(this@RecommendListFragment)
                    .load(res)
                    .into(headerView.findViewById<ImageView>(R.id.rec_header_iv))
            headerView.findViewById<TextView>(R.id.rec_header_content_tv).text = data.data.content
            headerView.findViewById<TextView>(R.id.rec_header_date_tv).text =
                    "— ${AppUtils.formatDate(AppUtils.today())} —"
            headerView.findViewById<TextView>(R.id.rec_header_title_tv).text = data.data.origin.title
            headerView.setOnClickListener {
                // The callback receives a view that is cast to ScrollView, captured as a bitmap
                // and shared as an image.
                RewardHelper.share(mActivity, res,
                        data.data.origin.author + "《${data.data.origin.title}》", data.data.origin.content) {
                    ShareHelper.getInstance().shareImage(mActivity, "",
                            AppUtils.getShareBitmap(AppUtils.captureView(it as ScrollView)))
                }
            }
            // Scrolling to position 0 brings the new header into view.
            mRefreshRecyclerView.scrollToPosition(0)
        }
    }

    override fun showRecommendData(taskId: Int, data: RecommendBean) {
        // Passes the page list and the total to the widget under the same taskId that started the
        // request.
        mRefreshRecyclerView.setData(taskId, data.data.list, data.data.pager.total)
    }

    override fun showFailure(taskId: Int) {
        // Tells the widget which request failed so it can update its load state.
        mRefreshRecyclerView.setLoadState(taskId)
    }


}
