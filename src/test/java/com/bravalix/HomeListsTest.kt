/*
 * Exercises the home page's three lists (poems, classics, videos) and the daily poem header. list
 * switches the home ViewPager and returns that page's RefreshRecyclerView. The extension helpers
 * reach its inner RecyclerView, turn a data index into an adapter position past any header, scroll
 * to load more pages, and send a pull-down gesture. Each test reads adapter.data, taps a row and
 * checks the intent of the activity that row starts. The daily poem test also checks that the
 * token saved in MMKV on the first start is still there after a second start.
 */
package com.bravalix

import android.content.Intent
import android.os.SystemClock
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.bravalix.base.AppConfig
import com.bravalix.business.details.view.DianJiActivity
import com.bravalix.business.details.view.ShiDetailsActivity
import com.bravalix.business.home.bean.BaseListData
import com.bravalix.business.home.bean.NewShaiXuanEvent
import com.bravalix.business.home.bean.Video
import com.bravalix.business.home.view.ClassicsListFragment
import com.bravalix.business.home.view.HomeFragment
import com.bravalix.business.home.view.RecommendListFragment
import com.bravalix.business.home.view.VideoListFragment
import com.bravalix.utils.AppUtils
import com.bravalix.utils.MMKVManager
import com.bravalix.webview.WebViewActivity
import com.gpk17.gbrowser.cc00101apk.R
import com.talmedex.bjlib.widget.RefreshRecyclerView
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The home page's three lists and the daily poem, against the API stand-in. */
class HomeListsTest : AppTest() {

    private fun home(main: MainActivity) = main.supportFragmentManager.fragments.first { it is HomeFragment }

    /**
     * The page is selected before its fragment is looked up, and the wait covers a fragment whose
     * view is not yet created.
     */
    private fun list(main: MainActivity, page: Int, type: Class<out Fragment>): RefreshRecyclerView<Any> {
        home(main).view!!.findViewById<ViewPager>(R.id.mHomeVp).currentItem = page
        val fragment = home(main).childFragmentManager.fragments.first { type.isInstance(it) }
        waitFor("the list") { fragment.view?.findViewById<View>(R.id.mRefreshRecyclerView) != null }
        return fragment.view!!.findViewById(R.id.mRefreshRecyclerView)
    }

    /**
     * Relies on the RecyclerView being the RefreshRecyclerView's first child.
     */
    private fun RefreshRecyclerView<*>.rows() = getChildAt(0) as RecyclerView

    /**
     * Adds headerLayoutCount to the index. With the daily poem header present (count 1), data
     * index 0 is adapter position 1. The !! throws if that row is not laid out.
     */
    private fun RefreshRecyclerView<*>.row(index: Int) =
        rows().findViewHolderForAdapterPosition(index + adapter.headerLayoutCount)!!.itemView

    /** Scrolls to the last row until the list holds size rows, a page at a time. */
    private fun RefreshRecyclerView<*>.scrollToEnd(size: Int) {
        // Each round must add rows, so the loop ends only once size is reached. For 27 poems at
        // five a page, the count goes 5, 10, 15, 20, 25, 27: five rounds after the first page.
        while (adapter.data.size < size) {
            val before = adapter.data.size
            // itemCount counts header and footer rows too, so this reaches the very end of the
            // list, past the last data row.
            rows().scrollToPosition(adapter.itemCount - 1)
            waitFor("more than $before rows") { adapter.data.size > before }
        }
    }

    /**
     * A fake drag: down at y 50, moves to 100, 300 and 600, then up at 600, which is 550 px
     * downward. All events share one timestamp.
     */
    private fun RefreshRecyclerView<*>.pullDown() {
        val t = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 50f, 0))
        for (y in listOf(100f, 300f, 600f)) dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100f, y, 0))
        dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100f, 600f, 0))
    }

    @Test
    fun poetryListPagesRefreshesAndOpensAPoem() {
        val main = start(MainActivity::class.java)
        val list = list(main, 0, RecommendListFragment::class.java)
        waitFor("the first page") { list.adapter.data.isNotEmpty() }

        // No filter: the stand-in's 27 poems come five a page until pager.total, then no more.
        EventBus.getDefault().post(NewShaiXuanEvent(0, "dynasty", "不限"))
        // The filter event resets the poem list to its first page of five.
        waitFor("page 1") { list.adapter.data.size == 5 }
        val row = list.row(0)
        assertEquals("静夜思", row.findViewById<TextView>(R.id.rec_item_title_tv).text.toString())
        assertEquals("唐代·李白", row.findViewById<TextView>(R.id.rec_item_author_tv).text.toString())
        assertEquals("床前明月光，疑是地上霜。", row.findViewById<TextView>(R.id.rec_item_content_tv).text.toString())
        list.scrollToEnd(27)
        // A further scroll after all 27 rows must not add anything, because the count has reached
        // pager.total.
        list.rows().scrollToPosition(list.adapter.itemCount - 1)
        waitFor("the last page") { true }
        assertEquals(27, list.adapter.data.size)

        list.rows().scrollToPosition(0)
        // The gesture is sent only once row 0 is laid out again, so the drag starts from the top
        // of the list.
        waitFor("the top") { list.rows().findViewHolderForAdapterPosition(0) != null }
        list.pullDown()
        // The refresh replaces the 27 rows with the first five.
        waitFor("page 1 again") { list.adapter.data.size == 5 }

        // The poem is read before the click so its id can be compared with the extra.
        val poem = list.adapter.data[0] as BaseListData
        list.row(0).performClick()
        // nextStartedActivity takes the intent off the shadow's queue, so each check reads a fresh
        // one.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ShiDetailsActivity::class.java.name, intent.component!!.className)
        assertEquals(poem.id, intent.getStringExtra(AppConfig.ARG1))
    }

    @Test
    fun dailyPoemHeaderKeepsItsTokenAndSharesItsCard() {
        val main = start(MainActivity::class.java)
        val list = list(main, 0, RecommendListFragment::class.java)
        // headerLayoutCount reaching 1 shows the daily poem header has been added.
        waitFor("the daily poem") { list.adapter.headerLayoutCount == 1 }
        val token = MMKV.defaultMMKV().decodeString(MMKVManager.JINRISHICI_TAG)
        assertTrue(token.isNotEmpty())
        assertTrue(main.findViewById<TextView>(R.id.rec_header_content_tv).text.isNotEmpty())
        // The date line is today's date from AppUtils.formatDate, set between em dashes.
        assertEquals("— ${AppUtils.formatDate(AppUtils.today())} —",
                main.findViewById<TextView>(R.id.rec_header_date_tv).text.toString())
        waitFor("the solar-term picture") { main.findViewById<android.widget.ImageView>(R.id.rec_header_iv).drawable != null }

        (list.rows().findViewHolderForAdapterPosition(0)!!.itemView as android.view.ViewGroup).getChildAt(0).performClick()
        val card = ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog
        card.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the share") { shadowOf(main).peekNextStartedActivity() != null }
        // The share goes through a chooser, and the real share intent is its EXTRA_INTENT: a PNG
        // sent as EXTRA_STREAM.
        val chooser = shadowOf(main).nextStartedActivity
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/png", share.type)
        assertTrue(share.hasExtra(Intent.EXTRA_STREAM))

        // A new start reuses the kept token.
        val again = start(MainActivity::class.java)
        waitFor("the daily poem again") { list(again, 0, RecommendListFragment::class.java).adapter.headerLayoutCount == 1 }
        // The second start keeps the same stored token instead of writing a new one.
        assertEquals(token, MMKV.defaultMMKV().decodeString(MMKVManager.JINRISHICI_TAG))
    }

    @Test
    fun classicsListShowsRowsAndOpensTheBook() {
        val main = start(MainActivity::class.java)
        val list = list(main, 1, ClassicsListFragment::class.java)
        // The classics page holds two rows. A tap opens DianJiActivity with the book id as ARG1.
        waitFor("the classics") { list.adapter.data.size == 2 }
        val book = list.adapter.data[0] as BaseListData
        assertTrue(list.row(0).findViewById<TextView>(R.id.class_content_tv).text.isNotEmpty())
        list.row(0).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(DianJiActivity::class.java.name, intent.component!!.className)
        assertEquals(book.id, intent.getStringExtra(AppConfig.ARG1))
    }

    @Test
    fun videoListPagesAndOpensTheBrowser() {
        val main = start(MainActivity::class.java)
        val list = list(main, 2, VideoListFragment::class.java)
        // The post button is hidden on the video page, so no filter screen can be opened from
        // there.
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.home_post_iv).visibility)
        waitFor("the first page") { list.adapter.data.size == 5 }
        val video = list.adapter.data[0] as Video
        list.row(0).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        // A video opens the in-app browser with its url as ARG1 and its title as ARG2.
        assertEquals(video.url, intent.getStringExtra(AppConfig.ARG1))
        assertEquals(video.title, intent.getStringExtra(AppConfig.ARG2))
        // Seven videos in all: the first page of five plus one page of two.
        list.scrollToEnd(7)
    }
}
