/*
 * LoadSir state inflated from layout_loading. Unlike the error and no-network states, it overrides
 * onReloadEvent so that taps are swallowed.
 */
package com.talmedex.chickensoup.network.callback

import android.content.Context
import android.view.View
import com.gpk17.gbrowser.cc00101apk.R
import com.kingja.loadsir.callback.Callback

/**
 * Shown while a request runs.
 */
class LoadingCallback : Callback() {

    override fun onCreateView(): Int = R.layout.layout_loading

    // A tap on the loading page does not start another load.
    override fun onReloadEvent(context: Context?, view: View?): Boolean = true
}
