/*
 * Drives SearchActivity from the home search button: an empty keyword, results on each of three
 * tabs, and a history list kept between openings of the screen. shown collects the visible texts
 * of one row id. rows applies it to the fragment of the current tab, and history applies it to the
 * history list. search types into the input and taps go, and expect waits for the current tab to
 * show exactly the given titles. The tall screen in @Config keeps every result row laid out.
 */
package com.bravalix

import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.bravalix.business.search.view.SearchActivity
import com.gpk17.gbrowser.cc00101apk.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Tall screen, so every row of a result page is laid out. */
@Config(qualifiers = "w360dp-h2400dp")
class SearchTest : AppTest() {

    private fun shown(root: View, id: Int): List<String> = when {
        root.id == id && root.isShown -> listOf((root as TextView).text.toString())
        root is ViewGroup -> (0 until root.childCount).flatMap { shown(root.getChildAt(it), id) }
        else -> emptyList()
    }

    /**
     * All three result tabs live in this one ViewPager.
     */
    private fun pager(s: SearchActivity) = s.findViewById<ViewPager>(R.id.search_vp)

    /** Titles of the rows the visible tab shows. */
    private fun rows(s: SearchActivity) =
        shown((pager(s).adapter as FragmentPagerAdapter).getItem(pager(s).currentItem).view!!, R.id.rec_item_title_tv)

    /**
     * Lists history entries as they are shown, newest first.
     */
    private fun history(s: SearchActivity) = shown(s.findViewById(R.id.search_history_rv), R.id.search_history_item_tv)

    /**
     * Typing alone does not search; the go button has to be tapped.
     */
    private fun search(s: SearchActivity, keyword: String) {
        s.findViewById<EditText>(R.id.search_content_etp).setText(keyword)
        s.findViewById<View>(R.id.search_go_tv).performClick()
    }

    private fun expect(s: SearchActivity, what: String, titles: List<String>) =
        waitFor(what) { rows(s) == titles }

    private fun open(main: MainActivity): SearchActivity {
        main.findViewById<View>(R.id.home_search_ib).performClick()
        return next(main, SearchActivity::class.java)
    }

    @Test
    fun searchByTabWithHistory() {
        val main = start(MainActivity::class.java)
        var s = open(main)
        // An empty keyword only gives a toast.
        search(s, "")
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast())

        // One keyword gives different results per tab: 全部 shows five poems, 作者 one, 典籍 one.
        search(s, "子")
        expect(s, "全部", listOf("关雎", "行行重行行", "爱莲说", "游子吟", "江城子·乙卯正月二十日夜记梦"))
        pager(s).currentItem = 1
        expect(s, "作者", listOf("学弈"))
        pager(s).currentItem = 2
        expect(s, "典籍", listOf("论语·孔子弟子及再传弟子"))

        // The clear icon empties the input and shows the history list again.
        s.findViewById<View>(R.id.search_clear_iv).performClick()
        assertEquals("", s.findViewById<EditText>(R.id.search_content_etp).text.toString())
        // The search runs on the tab that is still selected, 典籍.
        search(s, "诗")
        expect(s, "典籍 诗", listOf("诗经·佚名"))
        s.findViewById<View>(R.id.search_clear_iv).performClick()
        // History is newest first, so 诗 comes before 子.
        waitFor("history") { history(s) == listOf("诗", "子") }

        // Tapping a history entry fills the input and searches again on the current tab.
        historyRow(s, "子").performClick()
        assertEquals("子", s.findViewById<EditText>(R.id.search_content_etp).text.toString())
        expect(s, "典籍 子", listOf("论语·孔子弟子及再传弟子"))

        // A new search screen shows the kept history; clearing it empties it for good, and the
        // next search starts it again.
        s = open(main)
        // The order is now 子 then 诗, because searching 子 again from history moved it to the front.
        waitFor("kept history") { history(s) == listOf("子", "诗") }
        // Clearing removes the kept history as well, and the next search starts a new one with
        // just 诗.
        s.findViewById<View>(R.id.search_history_clear_tvp).performClick()
        waitFor("cleared history") { history(s).isEmpty() }
        search(s, "诗")
        s.findViewById<View>(R.id.search_clear_iv).performClick()
        waitFor("new history") { history(s) == listOf("诗") }
        s = open(main)
        waitFor("kept new history") { history(s) == listOf("诗") }
    }

    /**
     * findViewsWithText also matches part of a text, so the exact text is checked on each result.
     */
    private fun historyRow(s: SearchActivity, text: String): View =
        ArrayList<View>().also { s.findViewById<View>(R.id.search_history_rv).findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
            .first { (it as TextView).text == text }
}
