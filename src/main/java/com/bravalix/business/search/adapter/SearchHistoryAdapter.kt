/*
 * Adapter for plain keyword strings; BaseQuickAdapter calls convert per visible row, and the
 * list's order is the display order.
 */
package com.bravalix.business.search.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gpk17.gbrowser.cc00101apk.R

/**
 * One search keyword per row.
 */
class SearchHistoryAdapter(layoutResId: Int, data: List<String>?) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.search_history_item_tv, item)
    }
}
