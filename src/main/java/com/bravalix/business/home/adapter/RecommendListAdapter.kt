/*
 * Binds a recommendation row: the title, "dynasty·author", a content excerpt up to the first full
 * stop, and a collection button. Each bind runs a synchronous lookup in the local collection table
 * by item id. The result sets the button background and the item's collected flag in mData.
 */
package com.bravalix.business.home.adapter

import android.text.Html
import com.talmedex.bjlib.math.AppUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gpk17.gbrowser.cc00101apk.R
import com.bravalix.business.collection.bean.CollectionBean
import com.bravalix.business.home.bean.BaseListData
import com.bravalix.data.MyDatabaseOpenHelper
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.parseOpt
import org.jetbrains.anko.db.select

class RecommendListAdapter(layoutResId: Int, data: List<BaseListData>?) : BaseQuickAdapter<BaseListData, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: BaseListData) {
        helper.setText(R.id.rec_item_title_tv, item.title)
        helper.setText(R.id.rec_item_author_tv, "${item.dynasty}·${item.author}")
        // Paragraph and line-break tags are stripped before the search for the full stop, so the
        // cut falls in the text itself.
        var html = item.content.replace("<br />","").replace("</p>","").replace("<p>","")
        // 只显示到第一个句号为止
        val index = html.indexOf("。")
        // For example, if 。 is at index 11, substring(0, 12) keeps the first twelve characters,
        // including the stop. Without a 。 the whole text is kept.
        if (index != -1) {
            html = html.substring(0, index + 1)
        }
        helper.setText(R.id.rec_item_content_tv, Html.fromHtml(html.trim()))
        helper.addOnClickListener(R.id.rec_item_collection_tv)

        // 收藏表中存在该条目即为已收藏
        MyDatabaseOpenHelper.getInstance(AppUtil.INSTANCE).use {
            // parseOpt returns null when no row has this id, and let branches on that result.
            select(MyDatabaseOpenHelper.TABLE_NAME)
                    .whereSimple("id = ?", item.id).exec { parseOpt(classParser<CollectionBean>()) }
        }.let {
            if (it != null) {
                // indexOf finds the first entry in mData equal to item, and the flag is written
                // there.
                mData[mData.indexOf(item)].collected = true
                helper.setBackgroundRes(R.id.rec_item_collection_tv, R.mipmap.base_quan_red)
            } else {
                mData[mData.indexOf(item)].collected = false
                helper.setBackgroundRes(R.id.rec_item_collection_tv, R.mipmap.base_quan_black)
            }

        }

    }
}
