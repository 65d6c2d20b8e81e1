/*
 * Pairs the search screen's view with a presenter that reads, adds and clears search history.
 */
package com.bravalix.business.search.contract

import com.talmedex.bjlib.mvp.network.INetWorkPresenter
import com.talmedex.bjlib.mvp.network.INetWorkView

interface SearchContract {
    interface SearchView : INetWorkView {

    }

    interface Presenter : INetWorkPresenter {
        /**
         * Receives the full list.
         */
        fun addSearchHistory(historyList : ArrayList<String>)
        fun getSearchHistory(): List<String>
        fun clearSearchHistory()
    }
}
