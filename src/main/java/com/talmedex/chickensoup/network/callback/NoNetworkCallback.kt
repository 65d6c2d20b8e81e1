/*
 * LoadSir state inflated from layout_no_network. Reload handling is left to the Callback default.
 */
package com.talmedex.chickensoup.network.callback

import com.gpk17.gbrowser.cc00101apk.R
import com.kingja.loadsir.callback.Callback

/**
 * Shown when the network is unavailable; a tap asks for a reload.
 */
class NoNetworkCallback : Callback() {

    override fun onCreateView(): Int = R.layout.layout_no_network
}
