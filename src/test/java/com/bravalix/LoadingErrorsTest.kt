/*
 * Covers how failures are shown. With the server stopped, opening a poem brings up CommonTipDialog
 * with a settings button and an error page. After the server is started again, tapping that page
 * reloads the poem. Other failures show their message as a toast. A filter request started by an
 * event shows a ProgressDialog until its answer comes. poem starts ShiDetailsActivity for an id,
 * and withText finds a view by its exact text.
 */
package com.bravalix

import android.app.ProgressDialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bravalix.base.AppConfig
import com.bravalix.business.details.view.ShiDetailsActivity
import com.bravalix.business.home.bean.NewShaiXuanEvent
import com.gpk17.gbrowser.cc00101apk.R
import com.talmedex.bjlib.widget.CommonTipDialog
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.ApiServer

/** Loading and error pages, the connection tip dialog and failure toasts. */
class LoadingErrorsTest : AppTest() {

    /**
     * The poem id goes in as ARG1, the same extra a tapped list row sets.
     */
    private fun poem(id: String) = start(ShiDetailsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ShiDetailsActivity::class.java).putExtra(AppConfig.ARG1, id))

    /**
     * A depth-first search that returns the first TextView whose text matches exactly, or null.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    @Test
    fun connectionFailureShowsTipAndErrorPageThenRetryLoads() {
        // The server is started again in finally, so a failed wait does not leave later steps
        // without it.
        ApiServer.stop()
        val details = try {
            poem("1001").also { waitFor("the tip dialog") { ShadowDialog.getLatestDialog() is CommonTipDialog } }
        } finally {
            ApiServer.start(0)
        }
        val tip = ShadowDialog.getLatestDialog() as CommonTipDialog
        assertEquals("网络连接失败，请检查网络", tip.findViewById<TextView>(R.id.txtMessage).text.toString())
        val errorPage = details.window.decorView.withText("加载失败，点击重试")!!
        assertTrue(errorPage.isShown)

        // The dialog's OK button reads 设置 and opens the Wi-Fi settings screen.
        tip.findViewById<TextView>(R.id.btnOk).apply { assertEquals("设置", text.toString()) }.performClick()
        assertEquals("com.android.settings.Settings\$WifiSettingsActivity",
                shadowOf(details).nextStartedActivity.component!!.className)

        (errorPage.parent as View).performClick()
        waitFor("the poem") { details.findViewById<TextView>(R.id.details_title_tv).text.toString() == "静夜思" }
        assertFalse(errorPage.isShown)
    }

    @Test
    fun otherFailureToastsItsMessage() {
        // Id 9999 is answered with HTTP 404, which is not a connection failure, so it gives a
        // toast instead of the tip dialog. The error page is still shown.
        val details = poem("9999")
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "HTTP 404" }
        assertTrue(details.window.decorView.withText("加载失败，点击重试")!!.isShown)
    }

    @Test
    fun requestWithTipsShowsTheLoadingDialogWhileItRuns() {
        val main = start(MainActivity::class.java)
        waitFor("the poem list") { main.findViewById<View>(R.id.mRefreshRecyclerView) != null }
        EventBus.getDefault().post(NewShaiXuanEvent(0, "author", "李白"))
        // The dialog is checked right after posting the event, before the answer has come.
        val dialog = ShadowDialog.getLatestDialog() as ProgressDialog
        assertTrue(dialog.isShowing)
        waitFor("the answer") { !dialog.isShowing }
    }
}
