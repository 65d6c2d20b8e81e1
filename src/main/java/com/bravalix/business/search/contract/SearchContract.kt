package com.bravalix.business.search.contract

import com.talmedex.bjlib.mvp.network.NetCallback
import com.talmedex.bjlib.mvp.network.NetView

interface SearchContract {
    interface SearchView : NetView {

    }

    interface Presenter : NetCallback {
        /**
         * Receives the whole history list, newest first, not one new entry.
         */
        fun addSearchHistory(historyList : ArrayList<String>)
        fun getSearchHistory(): List<String>
        fun clearSearchHistory()
    }
}
