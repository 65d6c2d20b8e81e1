/*
 * Binds BaseListData rows in one of two layouts, chosen by mIsSearch each time a row is bound: a
 * search row with title, author and HTML-rendered content, or a thumbnail row with plain content.
 */
package com.bravalix.business.home.adapter

import android.text.Html
import android.widget.ImageView
import com.talmedex.bjlib.picture.loader.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gpk17.gbrowser.cc00101apk.R
import com.bravalix.business.home.bean.BaseListData

class ClassicsListAdapter(isSearch: Boolean, layoutResId: Int, data: List<BaseListData>?) : BaseQuickAdapter<BaseListData, BaseViewHolder>(layoutResId, data) {

    var mIsSearch = isSearch

    override fun convert(helper: BaseViewHolder, item: BaseListData) {
        if (mIsSearch) {
            helper.setGone(R.id.rec_item_collection_tv, false)
            // If the title is null or empty, the title line shows the author alone; otherwise it
            // reads "title·author".
            if (!item.title.isNullOrEmpty()) {
                helper.setText(R.id.rec_item_title_tv, "${item.title.trim()}·${item.author.trim()}")
            } else {
                helper.setText(R.id.rec_item_title_tv, "${item.author.trim()}")
            }
            helper.setText(R.id.rec_item_content_tv, Html.fromHtml(item.content).trim())
            helper.setText(R.id.rec_item_author_tv, item.author.trim())
        } else {
            ImageLoader.with(mContext).load(item.thumb).into(helper.getView<ImageView>(R.id.class_icon_iv))
            // Only literal <p> and </p> tags are removed here, so any other markup stays as
            // visible text, unlike the search branch, which parses it with Html.fromHtml.
            helper.setText(R.id.class_content_tv, item.content.replace("</p>","").replace("<p>","").trim())
        }
    }
}
