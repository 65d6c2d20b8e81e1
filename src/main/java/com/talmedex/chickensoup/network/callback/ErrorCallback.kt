/*
 * LoadSir state whose view is inflated from layout_error when a loader switches to it.
 */
package com.talmedex.chickensoup.network.callback

import com.gpk17.gbrowser.cc00101apk.R
import com.kingja.loadsir.callback.Callback

/**
 * Shown when a request fails; a tap asks for a reload.
 */
class ErrorCallback : Callback() {

    override fun onCreateView(): Int = R.layout.layout_error
}
