/*
 * Drives the collection feature through the real MainActivity. The home list's circle button
 * stores or removes a poem, and the collection tab, reached through TabViewPager's bar, must
 * follow each change. Helpers walk the view tree with views, find tabs by their titles and read
 * the page of the single CollectionListFragment. Rows are also written straight into the database
 * table, to test the listing, the reload from the error page and opening each row's detail screen.
 */
package com.bravalix

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bravalix.base.AppConfig
import com.bravalix.business.collection.view.CollectionListFragment
import com.bravalix.business.details.view.DianJiActivity
import com.bravalix.business.details.view.ShiDetailsActivity
import com.bravalix.business.home.adapter.RecommendListAdapter
import com.bravalix.data.MyDatabaseOpenHelper
import com.gpk17.gbrowser.cc00101apk.R
import org.jetbrains.anko.db.insert
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class CollectionTest : AppTest() {

    private fun tab(activity: MainActivity, title: String): View {
        // Relies on TabViewPager's layout: the pager's parent is the root whose child 1 is the tab
        // bar. In each tab, child 0 is the icon and child 1 is the title TextView.
        val bar = (activity.findViewById<ViewPager>(R.id.tab_view_pager).parent as ViewGroup).getChildAt(1) as ViewGroup
        return (0 until bar.childCount).map { bar.getChildAt(it) as ViewGroup }
            .first { (it.getChildAt(1) as TextView).text == title }
    }

    /**
     * Lazy, depth-first, parent before children. For example, a root with two leaf children yields
     * the root, then the first child, then the second.
     */
    private fun views(root: View): Sequence<View> =
        sequenceOf(root) + if (root is ViewGroup) (0 until root.childCount).asSequence().flatMap { views(root.getChildAt(it)) } else emptySequence()

    private fun collectionPage(activity: MainActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<CollectionListFragment>().single().view!!

    /** The error page of the collection tab when it shows, else null. */
    private fun errorPage(activity: MainActivity): View? = views(collectionPage(activity))
        .firstOrNull { it is TextView && it.text == "加载失败，点击重试" && it.isShown }?.parent as View?

    /** The titles of the collection rows on show. */
    private fun collectedTitles(activity: MainActivity): List<String> = views(collectionPage(activity))
        .filter { it.id == R.id.collection_item_title_tv && it.isShown }.map { (it as TextView).text.toString() }.toList()

    private fun collectionRow(activity: MainActivity, title: String) =
        views(collectionPage(activity)).first { it is TextView && it.text == title }.parent.parent as View

    @Test
    fun circleOnPoemRowTogglesCollectionAndTheTabRefreshes() {
        val activity = start(MainActivity::class.java)
        // Opening the tab before anything is stored makes the fragment load an empty collection,
        // which shows its error page.
        tab(activity, "收藏").performClick()
        waitFor("the empty collection") { errorPage(activity) != null }
        tab(activity, "首页").performClick()
        // The first RecyclerView inside the home refresh view holds the poem rows.
        val list = views(activity.findViewById(R.id.mRefreshRecyclerView)).filterIsInstance<RecyclerView>().first()
        val circle = { views(list).first { it.id == R.id.rec_item_collection_tv } }
        waitFor("poem rows") { views(list).any { it.id == R.id.rec_item_collection_tv } }
        val adapter = list.adapter as RecommendListAdapter
        // Maps the circle's row back to its data item: the child's adapter position minus the
        // header count gives the index into adapter.data. With one header, a row at position 3 is
        // data[2].
        val poem = adapter.data[list.getChildAdapterPosition(list.findContainingItemView(circle())!!) - adapter.headerLayoutCount]
        // The poem starts uncollected, shown by the black circle background.
        assertEquals(R.mipmap.base_quan_black, shadowOf(circle().background).createdFromResId)

        circle().performClick()
        // The database row is checked right after the click, while the red circle and the tab
        // refresh arrive later and need waitFor.
        assertEquals("诗词", collected(poem.id)!!.type)
        waitFor("the red circle") { shadowOf(circle().background).createdFromResId == R.mipmap.base_quan_red }
        // The collection tab is expected to show the poem's title trimmed.
        waitFor("the collection tab to refresh") { collectedTitles(activity) == listOf(poem.title.trim()) }

        // A second click removes the row, and the tab falls back to its error page once nothing is
        // left.
        circle().performClick()
        assertNull(collected(poem.id))
        waitFor("the black circle") { shadowOf(circle().background).createdFromResId == R.mipmap.base_quan_black }
        waitFor("the empty collection") { errorPage(activity) != null }
    }

    @Test
    fun collectionTabListsPoemsAndClassicsAndOpensThem() {
        val activity = start(MainActivity::class.java)
        tab(activity, "收藏").performClick()
        waitFor("the empty collection") { errorPage(activity) != null }
        // These rows go in behind the app's back with no event, so the open tab only sees them
        // after a reload.
        MyDatabaseOpenHelper.getInstance(activity).use {
            insert(MyDatabaseOpenHelper.TABLE_NAME, "id" to "1001", "title" to "静夜思", "content" to "<p>床前明月光</p>", "type" to "诗词")
            insert(MyDatabaseOpenHelper.TABLE_NAME, "id" to "2001", "title" to "诗经", "content" to "<p>诗歌总集</p>", "type" to "典籍")
        }
        // Tapping the error page reloads the list, which now finds both rows.
        errorPage(activity)!!.performClick()
        // The expected order matches the insert order: the poem first, then the classic.
        waitFor("the collected rows") { collectedTitles(activity) == listOf("静夜思", "诗经") }

        collectionRow(activity, "诗经").performClick()
        // A classic row opens DianJiActivity and a poem row opens ShiDetailsActivity, each
        // carrying the row id in ARG1.
        assertEquals("2001", next(activity, DianJiActivity::class.java).intent.getStringExtra(AppConfig.ARG1))
        collectionRow(activity, "静夜思").performClick()
        val details = next(activity, ShiDetailsActivity::class.java)
        assertEquals("1001", details.intent.getStringExtra(AppConfig.ARG1))
        // The collect icon appears only after the poem loads, and it must show the collected state
        // because the row is stored.
        waitFor("the poem") { details.findViewById<View>(R.id.mToolbarMoreIv2).isShown }
        assertEquals(R.mipmap.details_collectioned, resOf(details.findViewById<ImageView>(R.id.mToolbarMoreIv2)))
    }
}
