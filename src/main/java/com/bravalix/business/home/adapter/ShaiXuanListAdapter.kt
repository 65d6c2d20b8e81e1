/*
 * Binds filter entries into radio-button rows; taps go to the screen, never to the adapter itself.
 */
package com.bravalix.business.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gpk17.gbrowser.cc00101apk.R
import com.bravalix.business.home.bean.ShaiXuanItemBean

/**
 * Filter entries as radio buttons; the current pick is checked. The button is registered as a
 * child click view, so the screen's item-child listener gets the tap.
 */
class ShaiXuanListAdapter(layoutResId: Int, data: List<ShaiXuanItemBean>?) : BaseQuickAdapter<ShaiXuanItemBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ShaiXuanItemBean) {
        helper.setText(R.id.shaixuan_item_rb, item.type)
        // Checked state comes only from item.check, so the screen must change the beans and
        // refresh the list to move the pick.
        helper.setChecked(R.id.shaixuan_item_rb, item.check)
        helper.addOnClickListener(R.id.shaixuan_item_rb)
    }
}
