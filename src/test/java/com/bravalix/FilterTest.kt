/*
 * Drives the filter screen opened from the home page's post button and checks that one pick
 * reloads the visible list. page finds a page fragment inside HomeFragment. radios, checked and
 * pick read and click the RadioButton rows of one filter group. shown collects the visible texts
 * of a row id. The poems test opens the filter screen twice, so the second screen shows which
 * picks were kept. The classics test switches the home pager first, which changes the group titles
 * the same button brings up.
 */
package com.bravalix

import android.app.Activity
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import com.bravalix.base.AppConfig
import com.bravalix.business.home.view.ClassicsListFragment
import com.bravalix.business.home.view.HomeFragment
import com.bravalix.business.home.view.RecommendListFragment
import com.bravalix.business.home.view.ShaiXuanActivity
import com.gpk17.gbrowser.cc00101apk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** Tall screen, so every row of a page and every filter entry is laid out. */
@Config(qualifiers = "w360dp-h3200dp")
class FilterTest : AppTest() {

    /**
     * Takes the first HomeFragment in the activity, then the first child fragment of the asked
     * type. Either lookup throws NoSuchElementException when nothing matches.
     */
    private fun <F : Fragment> page(main: MainActivity, type: Class<F>): F =
        (main.supportFragmentManager.fragments.first { it is HomeFragment }).childFragmentManager.fragments
            .filterIsInstance(type).first()

    /**
     * The four titles come back in group order, matching the groups shaixuan_rv1 to shaixuan_rv4
     * that the tests use.
     */
    private fun groupTitles(a: Activity) = listOf(R.id.shaixuan_title1_tv, R.id.shaixuan_title2_tv,
        R.id.shaixuan_title3_tv, R.id.shaixuan_title4_tv).map { a.findViewById<TextView>(it).text.toString() }

    private fun radios(a: Activity, group: Int) = a.findViewById<RecyclerView>(group)
        .let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) as RadioButton } }

    private fun checked(a: Activity, group: Int) = radios(a, group).filter { it.isChecked }.map { it.text.toString() }

    private fun pick(a: Activity, group: Int, value: String) {
        // Entries arrive after the screen opens, so the click waits for them. first then throws if
        // no entry has exactly that text.
        waitFor("filter entries") { radios(a, group).isNotEmpty() }
        radios(a, group).first { it.text == value }.performClick()
    }

    /**
     * A depth-first walk that returns texts in layout order. A matching view that is not shown
     * adds nothing. A match is cast to TextView.
     */
    private fun shown(root: View, id: Int): List<String> = when {
        root.id == id && root.isShown -> listOf((root as TextView).text.toString())
        root is ViewGroup -> (0 until root.childCount).flatMap { shown(root.getChildAt(it), id) }
        else -> emptyList()
    }

    @Test
    fun pickingADynastyReloadsThePoemsWithJustThatFilter() {
        val main = start(MainActivity::class.java)
        val poems = page(main, RecommendListFragment::class.java)
        // The first page must be loaded before filtering, so that the later reload shows up as a
        // change in titles.
        waitFor("first poems") { shown(poems.view!!, R.id.rec_item_title_tv).isNotEmpty() }

        main.findViewById<View>(R.id.home_post_iv).performClick()
        var filter = next(main, ShaiXuanActivity::class.java)
        waitFor("filter groups") { radios(filter, R.id.shaixuan_rv4).isNotEmpty() }
        // On the poem page the groups are dynasty, form, author and theme, and dynasty starts on
        // 不限.
        assertEquals(listOf("朝代：", "形式：", "作者：", "主题："), groupTitles(filter))
        assertEquals(listOf("不限"), checked(filter, R.id.shaixuan_rv1))
        // The list starts on a random theme, the one checked here.
        assertEquals(listOf(filter.intent.getStringExtra(AppConfig.ARG4)), checked(filter, R.id.shaixuan_rv4))

        // One click on an entry is enough: the filter screen finishes straight away, with no
        // confirm step.
        pick(filter, R.id.shaixuan_rv1, "唐代")
        assertTrue(filter.isFinishing)
        waitFor("Tang poems") {
            // The reload gives exactly these five titles in this order, which is the first page
            // for 唐代.
            shown(poems.view!!, R.id.rec_item_title_tv) == listOf("静夜思", "春望", "送元二使安西", "山居秋暝", "赋得古原草送别")
        }
        // Authors line up with the titles by position, so 王维 appears twice, once for 送元二使安西 and
        // once for 山居秋暝.
        assertEquals(listOf("唐代·李白", "唐代·杜甫", "唐代·王维", "唐代·王维", "唐代·白居易"),
            shown(poems.view!!, R.id.rec_item_author_tv))

        // Only the new pick is kept: the theme went back to 不限.
        main.findViewById<View>(R.id.home_post_iv).performClick()
        // filter now points to the newly opened screen; the first one is already finishing.
        filter = next(main, ShaiXuanActivity::class.java)
        waitFor("filter groups") { radios(filter, R.id.shaixuan_rv4).isNotEmpty() }
        assertEquals(listOf("唐代"), checked(filter, R.id.shaixuan_rv1))
        assertEquals(listOf("不限"), checked(filter, R.id.shaixuan_rv4))
    }

    @Test
    fun classicsGroupsAndTypePick() {
        val main = start(MainActivity::class.java)
        // With pager item 1 selected, the post button opens the classics groups instead of the
        // poem groups.
        main.findViewById<ViewPager>(R.id.mHomeVp).currentItem = 1
        val classics = page(main, ClassicsListFragment::class.java)
        waitFor("classics") { shown(classics.view!!, R.id.class_content_tv).size == 2 }

        main.findViewById<View>(R.id.home_post_iv).performClick()
        val filter = next(main, ShaiXuanActivity::class.java)
        // The titles are read before the entries have loaded, so they do not depend on the group
        // data.
        assertEquals(listOf("经部：", "史部：", "子部：", "集部："), groupTitles(filter))
        waitFor("filter groups") { radios(filter, R.id.shaixuan_rv4).isNotEmpty() }
        assertTrue(radios(filter, R.id.shaixuan_rv2).any { it.text == "正史" })
        pick(filter, R.id.shaixuan_rv3, "儒家")
        assertTrue(filter.isFinishing)
        // Picking 儒家 in the third group leaves one of the two rows, and that row starts with 《论语》.
        waitFor("儒家类 only") { shown(classics.view!!, R.id.class_content_tv).size == 1 }
        assertTrue(shown(classics.view!!, R.id.class_content_tv).single().startsWith("《论语》"))
    }
}
