/*
 * Starts MainActivity and waits until the poem list, the daily poem header and the solar-term
 * picture are all there. It prints each laid-out row's visible texts and the tab titles, then
 * draws the whole window into a bitmap and writes it as a PNG.
 */
package com.bravalix

import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gpk17.gbrowser.cc00101apk.R
import com.talmedex.bjlib.widget.RefreshRecyclerView
import org.junit.Test
import java.io.File

/**
 * The start command (see README, not part of `mvn test`): launches the app's launcher screen against the API
 * stand-in, prints what the first screen shows and saves a screenshot to target/first-screen.png.
 */
class StartApp : AppTest() {

    /**
     * Collects visible, non-blank texts depth-first, so each row prints its texts in layout order.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown && view.text.isNotBlank()) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun start() {
        val main = start(MainActivity::class.java)
        waitFor("the poem list") { main.findViewById<View>(R.id.mRefreshRecyclerView) != null }
        val list = main.findViewById<RefreshRecyclerView<*>>(R.id.mRefreshRecyclerView)
        waitFor("the poems and the daily poem") { list.adapter.data.isNotEmpty() && list.adapter.headerLayoutCount == 1 }
        waitFor("the solar-term picture") { main.findViewById<android.widget.ImageView>(R.id.rec_header_iv).drawable != null }
        // The rows are read from the RefreshRecyclerView's inner RecyclerView, its first child.
        val rows = list.getChildAt(0) as RecyclerView
        println("== The first screen ==")
        (0 until rows.childCount).forEach { println(texts(rows.getChildAt(it)).joinToString(" | ")) }
        // The last three texts under main_fl are printed as the tab titles.
        println("tabs: " + texts(main.findViewById<ViewGroup>(R.id.main_fl)).takeLast(3).joinToString(" / "))

        val screen = main.window.decorView
        // The bitmap has the decor view's laid-out size, so the screenshot covers the whole
        // window.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // target/first-screen.png is resolved against the working directory.
        val file = File("target/first-screen.png").absoluteFile
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: $file")
    }
}
