/*
 * Persists search keywords through MMKV and Gson. Add writes the whole list, get parses it back,
 * and clear blanks it. Ordering and de-duplication are left to the caller; the list is stored
 * exactly as handed in.
 */
package com.bravalix.business.search.presenter

import com.talmedex.bjlib.mvp.network.NetWorkPresenter
import com.bravalix.business.search.contract.SearchContract
import com.bravalix.utils.MMKVManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV

/**
 * Keeps the search history in MMKV under SEARCH_HISTORY_TAG as a JSON array, newest first.
 */
class SearchPresenter : NetWorkPresenter<SearchContract.SearchView>(), SearchContract.Presenter {

    /**
     * Stores the whole list as given, replacing what was kept before.
     */
    override fun addSearchHistory(historyList: ArrayList<String>) {
        MMKV.defaultMMKV().encode(MMKVManager.SEARCH_HISTORY_TAG, Gson().toJson(historyList))
    }

    /**
     * Always an ArrayList (the search screen keeps and edits it), empty when nothing is stored.
     */
    override fun getSearchHistory(): ArrayList<String> {
        val json = MMKV.defaultMMKV().decodeString(MMKVManager.SEARCH_HISTORY_TAG)
        // Covers both a key never written (null) and the blank value clearSearchHistory leaves, so
        // Gson is never asked to parse nothing.
        if (json.isNullOrEmpty()) {
            return ArrayList()
        }
        // TypeToken keeps the generic ArrayList<String> type at runtime so Gson builds a list of
        // strings; the elvis covers a null parse result.
        return Gson().fromJson<ArrayList<String>>(json, object : TypeToken<ArrayList<String>>() {}.type)
            ?: ArrayList()
    }

    /**
     * Stores an empty value, which getSearchHistory reads as an empty list.
     */
    override fun clearSearchHistory() {
        MMKV.defaultMMKV().encode(MMKVManager.SEARCH_HISTORY_TAG, "")
    }
}
