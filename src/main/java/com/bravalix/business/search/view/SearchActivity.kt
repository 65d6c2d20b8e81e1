/*
 * Runs a search screen made of a text field, a history list and a three-page result pager. A
 * search trims the input, moves it to the front of the history, hands the history to the presenter
 * and passes the keyword to the fragment on the current page. Switching pages passes the current
 * keyword to the newly selected fragment.
 */
package com.bravalix.business.search.view

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import com.gpk17.gbrowser.cc00101apk.R
import com.bravalix.base.CommonActivity
import com.bravalix.business.home.view.ClassicsListFragment
import com.bravalix.business.home.view.RecommendListFragment
import com.bravalix.business.search.contract.SearchContract
import com.bravalix.business.search.adapter.SearchHistoryAdapter
import com.bravalix.business.search.presenter.SearchPresenter
import com.bravalix.ext.addTextWatcher
import kotlinx.android.synthetic.main.activity_search_layout.*

class SearchActivity : CommonActivity<SearchPresenter>(),SearchContract.SearchView {

    // Index of the selected pager page, updated in onPageSelected so that performSearch targets
    // the visible fragment.
    private var position = 0
    // Result fragments, index-aligned with the pager titles and filled in initResultPager.
    private var fragments = ArrayList<Fragment>()

    // Search history, newest first, loaded from the presenter in initHistory.
    private var historyList = ArrayList<String>()

    override fun initEventAndData() {
        removeToolBar()
        search_return_ibtn.setOnClickListener {
            finish()
        }

        showContent()

        search_go_tv.setOnClickListener {
            // isBlank rejects whitespace-only input, which would trim to an empty keyword.
            if (search_content_etp.text.isBlank()){
                showToast("请输入搜索关键字")
            }else{
                performSearch()
            }
        }

        search_content_etp.addTextWatcher {
            afterTextChanged {
                // Empty text brings the history panel back, and performSearch hides it again.
                if (search_content_etp.text.isEmpty()){
                    search_history_rl.visibility = View.VISIBLE
                    search_clear_iv.visibility = View.INVISIBLE
                }else {
                    search_clear_iv.visibility = View.VISIBLE
                }
            }
        }

        search_clear_iv.setOnClickListener {
            search_content_etp.editableText.clear()
        }

        initHistory()
    }

    private fun initHistory() {
        search_history_rv.setRefreshEnabled(false)
        search_history_rv.setLoadMoreEnabled(false)
        historyList = presenter.getSearchHistory()
        val historyAdapter = SearchHistoryAdapter(R.layout.search_history_item,historyList)
        // Clears the local list, the presenter's history and the view's data together.
        search_history_clear_tvp.setOnClickListener {
            historyList.clear()
            presenter.clearSearchHistory()
            search_history_rv.clearData()
        }
        search_history_rv.setAdapter(historyAdapter,this)
        historyAdapter.setOnItemClickListener { adapter, view, position ->
            search_content_etp.setText(historyList[position])
            search_content_etp.setSelection(search_content_etp.text.toString().length)
            performSearch()
        }

        initResultPager()
    }

    private fun initResultPager() {
        val titles = arrayOf("全部","作者","典籍")
        fragments = arrayListOf(RecommendListFragment.newInstance("shi"),RecommendListFragment.newInstance("author"),ClassicsListFragment.newInstance("book"))
        search_svpi.setTitles(titles,search_vp)
        search_vp.adapter = object : FragmentPagerAdapter(supportFragmentManager){
            override fun getItem(position: Int): Fragment? {
                return fragments[position]
            }
            override fun getCount(): Int {
                // The page count comes from titles, so titles and fragments must have the same
                // length.
                return titles.size
            }
        }

        search_vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                search_svpi.updateIndicatorOffset(position,positionOffset)
            }

            override fun onPageSelected(position: Int) {
                this@SearchActivity.position = position
                val item = fragments[position]
                if (item is RecommendListFragment){
                    // Keeps the newly shown fragment's results in step with the current keyword.
                    item.setSearchKey(search_content_etp.text.toString().trim())
                }else if (item is ClassicsListFragment){
                    item.setSearchKey(search_content_etp.text.toString().trim())
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })

        // The limit equals the page count, so all three pages stay retained when off screen.
        search_vp.offscreenPageLimit = titles.size
    }

    /**
     * 搜索
     */
    private fun performSearch() {
        search_history_rl.visibility = View.GONE
        val content = search_content_etp.text.toString().trim()
        // Removing an existing match first keeps the history free of duplicates; for example, [a,
        // b] followed by a search for b gives [b, a].
        if (historyList.contains(content)){
            historyList.remove(content)
        }
        historyList.add(0,content)

        search_history_rv.adapter.notifyDataSetChanged()
        // The whole list is passed each time, not just the new entry.
        presenter.addSearchHistory(historyList)
        // Only the visible fragment gets the keyword now; the others get it when their page is
        // selected.
        val item = fragments[position]
        if (item is RecommendListFragment){
            item.setSearchKey(search_content_etp.text.toString().trim())
        }else if (item is ClassicsListFragment){
            item.setSearchKey(search_content_etp.text.toString().trim())
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_layout
    }


    override fun createPresenter(): SearchPresenter {
        return SearchPresenter()
    }


}
