/*
 * Lazily shows a paged, pull-to-refresh list of videos and opens a tapped one in WebViewActivity.
 * onLoadUI inflates the list layout, then initView wires the RefreshRecyclerView to this fragment
 * and requests a page with task id 101. Each page request goes to VideoListPresenter.getVideoList,
 * which answers through showVideoList or showFailure with the same task id. A pull gesture reaches
 * the list's own refresh through RefreshListener.
 */
package com.bravalix.business.home.view

import android.content.Intent
import android.view.View
import com.talmedex.bjlib.mvp.base.AbstractLazyFragment
import com.talmedex.bjlib.widget.PullListListener
import com.talmedex.bjlib.widget.RefreshRecyclerView
import com.gpk17.gbrowser.cc00101apk.R
import com.bravalix.base.AppConfig
import com.bravalix.business.home.adapter.VideoListAdapter
import com.bravalix.business.home.bean.Video
import com.bravalix.business.home.bean.VideoBean
import com.bravalix.business.home.contract.IVideoListContract
import com.bravalix.business.home.presenter.VideoListPresenter
import com.bravalix.webview.WebViewActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class VideoListFragment : AbstractLazyFragment<VideoListPresenter>(), PullListListener<Video>, IVideoListContract.IView {

    /**
     * Looked up in mView on first use, so it must not be read before onLoadUI has inflated the
     * layout.
     */
    private val mRefreshRecyclerView: RefreshRecyclerView<Video> by lazy { mView.findViewById<RefreshRecyclerView<Video>>(R.id.mRefreshRecyclerView) }

    override fun reload(v: View?) {
        super.reload(v)
        // Restarts loading with the same task id as the first load.
        mRefreshRecyclerView.requestPage(101)
    }

    override fun createPresenter(): VideoListPresenter {
        return VideoListPresenter()
    }

    override fun onLoadUI(): View? {
        val view = mVsContent.apply {
            layoutResource = R.layout.layout_recyclerview
        }.inflate()
        initView()
        return view
    }

    private fun initView() {
        // Inside apply, this is the list, so the page listener needs the qualified this. The
        // adapter starts empty, and rows arrive only through setData.
        mRefreshRecyclerView.apply {
            setPadding(0, 0, 0, 0)
            setOnRefreshListener(RefreshListener(this))
            setOnPullListActionListener(this@VideoListFragment)
            setAdapter(VideoListAdapter(R.layout.fragment_video_item_layout, ArrayList()), activity)
            requestPage(101)
        }
    }

    override fun showVideoList(taskId: Int, videoList: VideoBean) {
        // Passes the task id, the rows and pager.max back to the list.
        mRefreshRecyclerView.setData(taskId, videoList.data.list, videoList.data.pager.max)
    }

    override fun onPageRequest(taskId: Int, pageIndex: Int, tips: String?) {
        presenter.getVideoList(taskId, pageIndex)
    }

    override fun onItemClick(view: View?, item: Video?, position: Int) {
        // A null item puts null url and title extras into the intent.
        val intent = Intent(mContext, WebViewActivity::class.java)
                .putExtra(AppConfig.ARG1, item?.url)
                .putExtra(AppConfig.ARG2, item?.title)
        startActivity(intent)
    }


    override fun showFailure(taskId: Int) {
        // Hands the failed task id back to the list.
        mRefreshRecyclerView.setLoadState(taskId)
    }

    /**
     * Nested rather than inner, so it holds only the list and no reference to the fragment.
     */
    class RefreshListener(private val recyclerView: RefreshRecyclerView<Video>) : OnRefreshListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            recyclerView.refresh()
        }

    }
}
