/*
 * Builds the home screen: a three-tab ViewPager with a title indicator, a search button and a
 * filter button. initPager creates the pages once and keeps them in a local list. The filter
 * button indexes that list by the tab the page listener last selected, and only the recommend and
 * classics pages get the call. Views are found through getViewById, which caches hits per id until
 * onDestroyView clears the cache. createPresenter returns null, so no presenter is used here.
 */
package com.bravalix.business.home.view

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageButton
import com.talmedex.bjlib.mvp.base.AbstractLazyFragment
import com.talmedex.bjlib.mvp.network.INetWorkView
import com.talmedex.bjlib.mvp.network.NetWorkPresenter
import com.bravalix.R
import com.bravalix.business.search.view.SearchActivity
import com.bravalix.widget.SearchViewPagerIndicator

/**
 * 首页
 */
class HomeFragment : AbstractLazyFragment<NetWorkPresenter<INetWorkView>>(), INetWorkView {


    override fun createPresenter(): NetWorkPresenter<INetWorkView>? {
        return null
    }

    override fun onLoadUI(): View? {
        mVsContent.layoutResource = com.gpk17.gbrowser.cc00101apk.R.layout.fragment_home_layout
        val view = mVsContent.inflate()
        initPager()
        return view
    }

    private fun initPager() {
        loadService.showSuccess()
        val titles = arrayOf("诗词", "典籍", "视频")
        // The order must match titles. ClassicsListFragment is built without arguments, so it runs
        // in classics mode and listens for filter events.
        val fragments = arrayListOf<Fragment>(
            RecommendListFragment(),
            ClassicsListFragment(),
            VideoListFragment()
        )

        // Tracks the current tab for the filter button. It starts at 0 to match the first page.
        var selectIndex = 0

        (getViewById(R.id.mHomeVpi) as SearchViewPagerIndicator).setTitles(titles, getViewById(R.id.mHomeVp) as ViewPager)
        (getViewById(R.id.mHomeVp) as ViewPager).adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount() = titles.size
            override fun getItem(position: Int) = fragments[position]
        }
        (getViewById(R.id.mHomeVp) as ViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                (getViewById(R.id.mHomeVpi) as SearchViewPagerIndicator).updateIndicatorOffset(position, positionOffset)
            }

            override fun onPageSelected(position: Int) {
                selectIndex = position
                // The third tab holds VideoListFragment, which the filter click handler does not
                // act on, so the button is hidden there.
                if (position == 2) {
                    (getViewById(R.id.home_post_iv) as ImageButton).visibility = View.INVISIBLE
                } else {
                    (getViewById(R.id.home_post_iv) as ImageButton).visibility = View.VISIBLE
                }

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        (getViewById(R.id.mHomeVp) as ViewPager).offscreenPageLimit = titles.size
        //搜索

        (getViewById(R.id.home_search_ib) as ImageButton).setOnClickListener {
            startActivity(
                Intent(
                    activity, SearchActivity::class.java
                )
            )
        }
        //放映筛选

        (getViewById(R.id.home_post_iv) as ImageButton).setOnClickListener {
            // The tab index is passed as the tag, and ClassicsListFragment sends it to the filter
            // screen as HomeIndex.
            val fragment = fragments[selectIndex]
            if (fragment is RecommendListFragment) {
                fragment.shaiXuanJump(selectIndex)
            }
            if (fragment is ClassicsListFragment) {
                fragment.shaiXuanJump(selectIndex)
            }
        }
    }

    private var viewCache : HashMap<Int,View>? = null

    /**
     * Returns null if the fragment view is gone or the id is absent. Misses are not cached, so
     * they are looked up again on the next call.
     */
    fun getViewById(id:Int):View?{
        if (viewCache == null){
            viewCache = hashMapOf()
        }
        var view = viewCache?.get(id)
        if (view == null){
            view = getView()?.findViewById(id)
            view?.let {
                viewCache?.put(id,it)
            }
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared with the view so no cached reference points into a destroyed hierarchy. The next
        // getViewById refills the cache from the new view.
        clearViewCache()
    }

    fun clearViewCache(){
        viewCache?.clear()
    }
}
