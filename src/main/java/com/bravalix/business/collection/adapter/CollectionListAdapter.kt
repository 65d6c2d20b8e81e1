/*
 * BaseQuickAdapter inflates the given row layout and calls convert for each visible
 * CollectionBean.
 */
package com.bravalix.business.collection.adapter

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gpk17.gbrowser.cc00101apk.R
import com.bravalix.business.collection.bean.CollectionBean

/**
 * Collected rows: title, the content as plain text (HTML tags dropped) and the type label
 * (诗词 or 典籍).
 */
class CollectionListAdapter(layoutResId: Int, data: List<CollectionBean>?) : BaseQuickAdapter<CollectionBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: CollectionBean) {
        // Trimmed so stray leading or trailing whitespace from stored text does not shift the row.
        helper.setText(R.id.collection_item_title_tv, item.title.trim())
        // toString keeps only the characters of the parsed HTML, so no styling reaches the row.
        helper.setText(R.id.collection_item_content_tv, Html.fromHtml(item.content).toString().trim())
        helper.setText(R.id.collection_item_type_tv, item.type)
    }
}
