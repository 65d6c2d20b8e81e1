/*
 * Stateless helpers used across the screens: date text, views turned into shareable bitmaps, cache
 * size and clearing, and intents for the market, browser and clipboard.
 */
package com.bravalix.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import android.widget.Toast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object AppUtils {

    fun today(): Date = Date()

    /**
     * M and d are not zero-padded, so a single-digit month or day shows as one digit.
     */
    fun formatDate(date: Date): String = SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(date)

    /**
     * Draws a view into a bitmap. For a scroll view the whole child is drawn, over the scroll
     * view's own background, not just the visible part.
     */
    fun captureView(view: View): Bitmap {
        // Tries ScrollView first, then HorizontalScrollView; any other view is captured as it is.
        val scroll = view as? ScrollView ?: view as? HorizontalScrollView
        val content = if (scroll != null && scroll.childCount > 0) scroll.getChildAt(0) else view
        // maxOf(…, 1) keeps createBitmap from throwing for a view not yet laid out, which has zero
        // width or height; such a capture is a 1×1 white image.
        val bitmap = Bitmap.createBitmap(maxOf(content.width, 1), maxOf(content.height, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // White goes down first, so transparent areas come out white in the image.
        canvas.drawColor(Color.WHITE)
        // The scroll view's background is stretched over the full child size and its old bounds
        // put back afterwards, so the on-screen view keeps its drawing.
        if (content !== view) view.background?.let {
            val old = it.copyBounds()
            it.setBounds(0, 0, bitmap.width, bitmap.height)
            it.draw(canvas)
            it.bounds = old
        }
        // Drawing the child at the canvas origin ignores the scroll offset, so the capture starts
        // at the content's top.
        content.draw(canvas)
        return bitmap
    }

    /**
     * Scales a bitmap down to at most 1080 px wide for sharing.
     */
    fun getShareBitmap(bitmap: Bitmap): Bitmap {
        if (bitmap.width <= 1080) return bitmap
        // Height keeps the aspect ratio in integer math, multiplying before dividing; e.g.
        // 2160×3000 gives 3000*1080/2160 = 1500, so 1080×1500.
        return Bitmap.createScaledBitmap(bitmap, 1080, bitmap.height * 1080 / bitmap.width, true)
    }

    fun openMarket(activity: Activity?) {
        activity ?: return
        try {
            // Without an app that handles market links, startActivity throws
            // ActivityNotFoundException, which becomes the toast below.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, "未找到应用市场", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Size of the internal and external cache folders, e.g. "0.0KB" or "1.2MB".
     */
    fun getCacheSize(context: Context): String {
        // Bytes are summed, then shown in KB or MB; e.g. 3,000,000 bytes is 2929.7 KB, over 1024,
        // so it reads "2.9MB". Locale.US keeps a dot as the decimal mark.
        val kb = (dirSize(context.cacheDir) + dirSize(context.externalCacheDir)) / 1024.0
        return if (kb < 1024) String.format(Locale.US, "%.1fKB", kb) else String.format(Locale.US, "%.1fMB", kb / 1024)
    }

    /**
     * walk visits every subfolder; a null folder, such as an unavailable external cache, counts as
     * 0.
     */
    private fun dirSize(dir: File?): Long = dir?.walk()?.filter { it.isFile }?.sumOf { it.length() } ?: 0L

    fun clearCache(context: Context) {
        // Deletes what is inside the cache folders but keeps the folders themselves; listFiles is
        // null for a folder that can't be listed.
        listOfNotNull(context.cacheDir, context.externalCacheDir).forEach { dir ->
            dir.listFiles()?.forEach { it.deleteRecursively() }
        }
    }

    fun copyToClipboard(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
    }

    fun openInBrowser(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun isAppInstalled(context: Context, packageName: String): Boolean = try {
        // getPackageInfo throws NameNotFoundException for an unknown package, which the catch
        // turns into false.
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
