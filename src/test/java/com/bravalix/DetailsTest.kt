/*
 * Tests the two detail screens, a poem and a classic book, against the local API. It covers their
 * text, the layout settings read from MMKV, the notes and author dialogs, the reading player, the
 * menu toggle, image sharing and the collect button. Top-level helpers read the collection table,
 * the resource behind an ImageView and the latest dialog's text, and Events records every
 * CollectionEvent on the default EventBus. DetailsTest registers its Events when built and
 * unregisters after each test, so each test sees only its own events.
 */
package com.bravalix

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.bravalix.base.AppConfig
import com.bravalix.business.collection.bean.CollectionBean
import com.bravalix.business.collection.bean.CollectionEvent
import com.bravalix.business.details.view.DianJiActivity
import com.bravalix.business.details.view.ShiDetailsActivity
import com.bravalix.data.MyDatabaseOpenHelper
import com.bravalix.utils.MMKVManager
import com.gpk17.gbrowser.cc00101apk.R
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.parseOpt
import org.jetbrains.anko.db.select
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

/** Records the CollectionEvents the app posts. */
class Events {
    /**
     * Events are kept in posting order, and collectToggles compares the whole list.
     */
    val got = mutableListOf<CollectionEvent>()
    /**
     * With no thread mode given, EventBus calls this on the posting thread, so an event posted
     * during a click is already here when performClick returns.
     */
    @Subscribe fun on(event: CollectionEvent) { got.add(event) }
}

/** The collection row stored under this id, or null. */
fun collected(id: String): CollectionBean? = MyDatabaseOpenHelper.getInstance(RuntimeEnvironment.getApplication()).use {
    // whereSimple binds id to the ? placeholder, and parseOpt gives null when no row matches.
    select(MyDatabaseOpenHelper.TABLE_NAME).whereSimple("id = ?", id).exec { parseOpt(classParser<CollectionBean>()) }
}

/**
 * createdFromResId is the resource id the drawable was loaded from, so icons are compared by id
 * rather than by pixels.
 */
fun resOf(view: ImageView) = shadowOf(view.drawable).createdFromResId

/** The message of the dialog shown last, then closes it. */
fun dialogText(): String {
    val dialog = ShadowDialog.getLatestDialog()
    val text = dialog.findViewById<TextView>(android.R.id.message).text.toString()
    // Closes the dialog so the screen is in front again for the next click.
    dialog.dismiss()
    return text
}

class DetailsTest : AppTest() {
    /**
     * Registered while the instance is built. JUnit builds one instance per test, so each test has
     * its own list.
     */
    private val events = Events().also { EventBus.getDefault().register(it) }

    @After
    fun unregister() = EventBus.getDefault().unregister(events)

    private fun toast(view: View): String? {
        // Clicks first, then reads the newest toast. A click that shows no toast returns the text
        // of an earlier one.
        view.performClick()
        return ShadowToast.getTextOfLatestToast()
    }

    /** Collects, then removes, with their toasts, the toolbar icon, the table row and the events. */
    private fun collectToggles(activity: Activity, id: String, type: String) {
        val collect = activity.findViewById<ImageView>(R.id.mToolbarMoreIv2)
        // The screen starts uncollected.
        assertEquals(R.mipmap.details_collection, resOf(collect))
        assertEquals("收藏成功", toast(collect))
        assertEquals(R.mipmap.details_collectioned, resOf(collect))
        // The collect click writes the row with the screen's type, for example "诗词" for a poem.
        assertEquals(type, collected(id)!!.type)
        assertEquals("取消收藏", toast(collect))
        assertEquals(R.mipmap.details_collection, resOf(collect))
        assertNull(collected(id))
        // Collecting posts type 1 and removing posts type 2, each exactly once and in that order.
        assertEquals(listOf(CollectionEvent(id, 1), CollectionEvent(id, 2)), events.got)
    }

    /**
     * Opens the book screen with the given id in ARG1, the key the collection rows also use.
     */
    private fun book(id: String) = start(DianJiActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), DianJiActivity::class.java).putExtra(AppConfig.ARG1, id))

    /** The share button sends a PNG of the text through the chooser. */
    private fun sharesImage(activity: Activity) {
        activity.findViewById<View>(R.id.mToolbarMoreIv1).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // Unwraps the intent the chooser carries; only its MIME type and the presence of a stream
        // Uri are checked.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/png", send.type)
        assertNotNull(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun poemDetailsShowReadShareAndCollect() {
        // These values are stored before the activity starts, because the screen reads them while
        // setting up. 17 gives the 17 sp size asserted below, the background name gives detail_01,
        // and left places the menu at Gravity.LEFT.
        MMKV.defaultMMKV().encode(MMKVManager.FONT_SIZE_TAG, "17")
        MMKV.defaultMMKV().encode(MMKVManager.DETAILS_BG_TAG, "背景一")
        MMKV.defaultMMKV().encode(MMKVManager.DETAILS_MENU_DIRECTION, "left")
        // The audio address is built from poetry.api, so the media info registered below matches
        // the data source the player is given.
        val mp3 = System.getProperty("poetry.api") + "/audio/1003.wav"
        // ShadowMediaPlayer needs info for each data source: here a 2000 ms duration and a 0 ms
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3), ShadowMediaPlayer.MediaInfo(2000, 0))
        var player: MediaPlayer? = null
        // Captures the player the app creates, since no view exposes it.
        ShadowMediaPlayer.setCreateListener { p, _ -> player = p }
        val activity = start(ShiDetailsActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), ShiDetailsActivity::class.java).putExtra(AppConfig.ARG1, "1003"))
        val text = activity.findViewById<TextView>(R.id.details_content_tv)
        // The text fills in only after the request answers.
        waitFor("the poem") { text.text.isNotEmpty() }
        assertEquals("送元二使安西", activity.findViewById<TextView>(R.id.details_title_tv).text.toString())
        assertEquals("唐代·王维", activity.findViewById<TextView>(R.id.details_author_tv).text.toString())
        assertEquals("渭城朝雨浥轻尘，客舍青青柳色新。\n劝君更尽一杯酒，西出阳关无故人。", text.text.toString())
        assertEquals(Gravity.CENTER, text.gravity)
        // textSize is in pixels, so the expected value is 17 sp times scaledDensity, within 0.01.
        assertEquals(17 * activity.resources.displayMetrics.scaledDensity, text.textSize, 0.01f)
        assertEquals(R.mipmap.detail_01, shadowOf(activity.findViewById<View>(R.id.details_horizontal_sv).background).createdFromResId)

        // The notes and author buttons open dialogs. details_shang_rbtn has no text for this poem
        // and shows a toast instead.
        activity.findViewById<View>(R.id.details_yizhu_rbtn).performClick()
        assertTrue(dialogText().startsWith("清晨渭城的细雨"))
        assertEquals("本文暂时没有赏析", toast(activity.findViewById(R.id.details_shang_rbtn)))
        activity.findViewById<View>(R.id.details_author_rbtn).performClick()
        assertTrue(dialogText().startsWith("王维（701—761）"))

        activity.findViewById<View>(R.id.details_yong_rbtn).performClick()
        val play = activity.findViewById<ImageView>(R.id.details_start_ibtn)
        // Playback starts by itself once the player is prepared, and the play button shows only
        // then.
        waitFor("the reading") { play.visibility == View.VISIBLE }
        assertTrue(player!!.isPlaying)
        val bar = activity.findViewById<SeekBar>(R.id.details_sound_sb)
        // The bar's max equals the media duration of 2000 ms.
        assertEquals(2000, bar.max)
        // The same button pauses playback, and its icon returns to sound_start.
        play.performClick()
        assertTrue(!player!!.isPlaying)
        assertEquals(R.mipmap.sound_start, resOf(play))
        // Simulates a drag by starting tracking, moving the progress and stopping. The seek to
        // 1500 ms is expected only after the stop, so it is awaited.
        val seek = shadowOf(bar).onSeekBarChangeListener
        seek.onStartTrackingTouch(bar)
        bar.progress = 1500
        seek.onStopTrackingTouch(bar)
        waitFor("the seek") { player!!.currentPosition == 1500 }

        val menu = activity.findViewById<View>(R.id.details_more_ll)
        assertEquals(Gravity.LEFT, (menu.layoutParams as FrameLayout.LayoutParams).gravity)
        // A tap on the text area hides both the menu and the reading panel, and a second tap shows
        // the menu again.
        activity.findViewById<View>(R.id.details_ll).performClick()
        assertEquals(View.GONE, menu.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.details_yong_rl).visibility)
        activity.findViewById<View>(R.id.details_ll).performClick()
        assertEquals(View.VISIBLE, menu.visibility)

        sharesImage(activity)
        collectToggles(activity, "1003", "诗词")
    }

    @Test
    fun classicBookPagesContentsNotesShareAndCollect() {
        // The assertions below expect book 2002 to have four pages, titled "论语".
        val activity = book("2002")
        val pager = activity.findViewById<ViewPager>(R.id.dianji_vvpacs)
        val title = activity.findViewById<TextView>(R.id.mToolbarTitleTv)
        waitFor("the book") { title.text == "论语" && pager.adapter != null }
        assertEquals(4, pager.adapter!!.count)
        // FragmentPagerAdapter tags each page fragment android:switcher:<pager id>:<position>, so
        // a page can be looked up by its position.
        fun page(n: Int): View = activity.supportFragmentManager.findFragmentByTag("android:switcher:${pager.id}:$n")!!.view!!
        // Returns an empty string while the page has no content view yet, so waitFor can keep
        // polling it.
        fun pageText(n: Int) = page(n).findViewById<TextView>(R.id.dianji_content_tv)?.text?.toString() ?: ""
        waitFor("the preface") { pageText(0).startsWith("《论语》是记录孔子") }
        assertEquals("前言", page(0).findViewById<TextView>(R.id.dianji_title_tv).text.toString())

        activity.findViewById<View>(R.id.dianji_mulu_rbtn).performClick()
        // The contents open as a list AlertDialog whose items are the chapter titles in order.
        val list = (ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog).listView
        assertEquals(listOf("前言", "学而第一", "为政第二", "里仁第四"), (0 until list.count).map { list.getItemAtPosition(it) })
        // Picks row 2, the third chapter, and the pager jumps to page 2 at once.
        list.performItemClick(null, 2, 2)
        assertEquals(2, pager.currentItem)
        waitFor("chapter 3004") { pageText(2).startsWith("子曰：“为政以德") }
        // A tap on the pager, with no move, turns no page.
        pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, 300f, 0))
        pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100f, 300f, 0))
        assertEquals(2, pager.currentItem)
        assertEquals("为政第二", page(2).findViewById<TextView>(R.id.dianji_title_tv).text.toString())

        activity.findViewById<View>(R.id.dianji_yizhu_rbtn).performClick()
        assertTrue(dialogText().startsWith("孔子说：“用道德来治理国家"))
        assertEquals("本章节暂时没有赏析", toast(activity.findViewById(R.id.dianji_shang_rbtn)))
        activity.findViewById<View>(R.id.dianji_author_rbtn).performClick()
        assertTrue(dialogText().startsWith("孔子（前551—前479）"))

        val menu = activity.findViewById<View>(R.id.dianji_more_ll)
        // This tap goes to the page fragment's own content layout, since the text sits inside each
        // page.
        page(2).findViewById<View>(R.id.dianji_ll).performClick()
        assertEquals(View.GONE, menu.visibility)
        sharesImage(activity)
        collectToggles(activity, "2002", "典籍")
    }

    @Test
    fun classicNotesBeforeTheBookToast() {
        // Book 9999 makes the request fail, and the screen toasts the HTTP status.
        val activity = book("9999")
        waitFor("the failure") { ShadowToast.getTextOfLatestToast() == "HTTP 404" }
        // With no book loaded, both note buttons still answer with a toast instead of a dialog.
        assertEquals("本章节暂时没有赏析", toast(activity.findViewById(R.id.dianji_shang_rbtn)))
        assertEquals("本章节暂时没有译文", toast(activity.findViewById(R.id.dianji_yizhu_rbtn)))
    }
}
