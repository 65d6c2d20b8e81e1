/*
 * Singleton that hands content to other apps. shareImage writes the bitmap to one cached PNG and
 * shares a content URI for it, while shareUrl shares plain text.
 */
package com.bravalix.share

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.support.v4.content.FileProvider
import java.io.File
import java.io.FileOutputStream

/**
 * Shares through the system chooser. Images go out as PNG files under cacheDir/share/, served by
 * the app's FileProvider ("<packageName>.fileprovider").
 */
class ShareHelper private constructor() {

    fun shareImage(activity: Activity, title: String, bitmap: Bitmap) {
        val dir = File(activity.cacheDir, "share").apply { mkdirs() }
        // The same name is reused, so each image share overwrites the file of the previous one.
        val file = File(dir, "share.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // FileProvider throws here unless a provider with this authority is declared and covers
        // the cache share folder.
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        val intent = Intent(Intent.ACTION_SEND)
                .setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, title))
    }

    fun shareUrl(activity: Activity, url: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url)
        activity.startActivity(Intent.createChooser(intent, "分享"))
    }

    companion object {
        /**
         * by lazy builds the one instance on the first getInstance call.
         */
        private val INSTANCE by lazy { ShareHelper() }

        @JvmStatic
        fun getInstance(): ShareHelper = INSTANCE
    }
}
