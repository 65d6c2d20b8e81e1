/*
 * Builds the app's AlertDialogs. The three settings dialogs go through showChapterPicker and store
 * the pick in MMKV under an MMKVManager key. They then either reload the skin directly or post a
 * SettingEvent on EventBus for open screens to apply.
 */
package com.bravalix.widget

import android.app.Activity
import android.support.v7.app.AlertDialog
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bravalix.business.setting.bean.SettingEvent
import com.bravalix.utils.MMKVManager
import com.gpk17.gbrowser.cc00101apk.R
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import skin.support.SkinCompatManager

/**
 * The app's dialogs: text, share card, chapter list and the setting choices.
 */
object RewardHelper {

    /** Title and HTML content, scrolling when long. */
    fun show(activity: Activity, title: String, content: String) {
        AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(Html.fromHtml(content))
                .setPositiveButton("确定", null)
                .show()
    }

    /** Share card: picture, title and lines in a scroll view; 分享 hands that scroll view on. */
    fun share(activity: Activity, imageRes: Int, title: String, content: List<String>, onShare: (View) -> Unit) {
        // The card view itself is passed to onShare, so a caller that captures it, for example
        // with AppUtils.captureView, gets exactly what the dialog shows.
        val card = LayoutInflater.from(activity).inflate(R.layout.dialog_share_card_layout, null)
        card.findViewById<ImageView>(R.id.share_card_iv).setImageResource(imageRes)
        card.findViewById<TextView>(R.id.share_card_title_tv).text = title
        // Each entry of content goes on its own line.
        card.findViewById<TextView>(R.id.share_card_content_tv).text = content.joinToString("\n")
        AlertDialog.Builder(activity)
                .setView(card)
                .setPositiveButton("分享") { _, _ -> onShare(card) }
                .show()
    }

    /** Single-choice list; picking an item calls onPick with its index and closes. */
    fun showChapterPicker(activity: Activity, title: String, chapters: List<String>, checked: Int, onPick: (Int) -> Unit) {
        AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(chapters.toTypedArray(), checked) { dialog, which ->
                    onPick(which)
                    // Dismissing here closes the dialog on the first tap, with no confirm button.
                    dialog.dismiss()
                }
                .show()
    }

    /** Skin: the theme is stored and loaded; the night skin, when on, stays in effect. */
    fun showSkinDialog(activity: Activity) {
        val mmkv = MMKV.defaultMMKV()
        val names = listOf("default", "yellow")
        // indexOf gives -1 for a stored name outside the list, and coerceAtLeast(0) then
        // preselects the first entry, 默认.
        val checked = names.indexOf(mmkv.decodeString(MMKVManager.THEME_TAG, "default")).coerceAtLeast(0)
        showChapterPicker(activity, "皮肤", listOf("默认", "黄色"), checked) {
            mmkv.encode(MMKVManager.THEME_TAG, names[it])
            // THEME_TAG always takes the pick, but SKIN_TAG and the loaded skin change only when
            // the night skin is not active, so while night is on the choice is only saved.
            if (mmkv.decodeString(MMKVManager.SKIN_TAG, "") != "night") {
                mmkv.encode(MMKVManager.SKIN_TAG, names[it])
                SkinCompatManager.getInstance().loadSkin(names[it], 1)
            }
        }
    }

    fun showFontTypeDialog(activity: Activity) {
        val labels = listOf("默认", "华文中宋")
        // Only the exact value "default" preselects 默认; anything else, including a key never
        // written, preselects 华文中宋.
        val checked = if (MMKV.defaultMMKV().decodeString(MMKVManager.TYPEFACE_TAG, "") == "default") 0 else 1
        showChapterPicker(activity, "字体", labels, checked) {
            // The stored value is the key "default" or "huawen", while the event carries the shown
            // label.
            MMKV.defaultMMKV().encode(MMKVManager.TYPEFACE_TAG, if (it == 0) "default" else "huawen")
            EventBus.getDefault().post(SettingEvent(0, labels[it]))
        }
    }

    fun showReadBgDialog(activity: Activity) {
        val labels = listOf("无", "背景一", "背景二", "背景三")
        // Here the label itself is stored, so indexOf finds it directly; a missing key falls back
        // to 无 at index 0.
        val checked = labels.indexOf(MMKV.defaultMMKV().decodeString(MMKVManager.DETAILS_BG_TAG, "无")).coerceAtLeast(0)
        showChapterPicker(activity, "阅读背景", labels, checked) {
            MMKV.defaultMMKV().encode(MMKVManager.DETAILS_BG_TAG, labels[it])
            // Tag 1 tells SettingEvent listeners this is a background change.
            EventBus.getDefault().post(SettingEvent(1, labels[it]))
        }
    }
}
