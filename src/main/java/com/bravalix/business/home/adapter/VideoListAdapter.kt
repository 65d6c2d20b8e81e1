/*
 * BaseQuickAdapter calls convert for each visible Video row.
 */
package com.bravalix.business.home.adapter

import android.widget.ImageView
import com.talmedex.bjlib.picture.loader.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gpk17.gbrowser.cc00101apk.R
import com.bravalix.business.home.bean.Video

/**
 * Video rows: the cover image loaded from thumb, and the title.
 */
class VideoListAdapter(layoutResId: Int, data: List<Video>?) : BaseQuickAdapter<Video, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Video) {
        // mContext is BaseQuickAdapter's context. The image is requested on every bind, so a
        // recycled row is loaded again with its new item's thumb.
        ImageLoader.with(mContext).load(item.thumb).into(helper.getView<ImageView>(R.id.video_item_iv))
        helper.setText(R.id.video_item_title_tv, item.title.trim())
    }
}
