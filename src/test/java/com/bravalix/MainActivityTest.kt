/*
 * Starts MainActivity and checks that Shadow's shared instance recorded the privacy prompt and
 * banner for that same activity. Tapping tabs moves the tab ViewPager, and Back only finishes
 * after a second press. tab finds a tab by its title in the bar next to the pager. Exiting on the
 * second press would end the JVM, so a SecurityManager is installed for that call alone, throws on
 * exit and is removed again.
 */
package com.bravalix

import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.shadow.lib.Shadow
import com.talmedex.bjlib.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class MainActivityTest : AppTest() {

    /**
     * The bar is the second child of the pager's parent. Each tab is a ViewGroup whose second
     * child is its title, and first throws if no title matches.
     */
    private fun tab(activity: MainActivity, title: String): View {
        val bar = (activity.findViewById<ViewPager>(R.id.tab_view_pager).parent as android.view.ViewGroup).getChildAt(1) as android.view.ViewGroup
        return (0 until bar.childCount).map { bar.getChildAt(it) as android.view.ViewGroup }
            .first { (it.getChildAt(1) as TextView).text == title }
    }

    @Test
    fun tabsSwitchAndBackTwiceFinishes() {
        val activity = start(MainActivity::class.java)
        assertSame(activity, Shadow.sharedInstance().privacyShownFor)
        assertSame(activity, Shadow.sharedInstance().bannerShownFor)
        val pager = activity.findViewById<ViewPager>(R.id.tab_view_pager)
        assertEquals(0, pager.currentItem)
        // Tabs map to pages by position: 更多 is page 2 and 收藏 is page 1.
        tab(activity, "更多").performClick()
        assertEquals(2, pager.currentItem)
        tab(activity, "收藏").performClick()
        assertEquals(1, pager.currentItem)

        // Moving the clock 5 s forward puts this press well clear of any earlier one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
        // The first press returns false and only shows the hint toast.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals("再点一次退出应用", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)

        // The second press within 1.5 s finishes and ends the process; the exit is stopped here.
        System.setSecurityManager(object : SecurityManager() {
            // All other permission checks are let through so the test keeps running.
            override fun checkPermission(perm: java.security.Permission) {}
            // Throwing here stops System.exit, so the test can go on to check isFinishing.
            override fun checkExit(status: Int) = throw SecurityException("exit")
        })
        try {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        } catch (expected: SecurityException) {
        } finally {
            // Removed in finally, so later tests run without this manager.
            System.setSecurityManager(null)
        }
        assertTrue(activity.isFinishing)
    }
}
