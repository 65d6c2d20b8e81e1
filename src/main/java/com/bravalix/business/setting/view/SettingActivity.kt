/*
 * Shows and edits reading preferences kept in the default MMKV store: font size, font type,
 * reading background and detail-menu direction. initEventAndData registers with EventBus, wires
 * the click and radio listeners, then fills each control from its stored value. Clicks open
 * RewardHelper dialogs, clear the cache, open AboutActivity or toggle the menu direction.
 * SettingEvent posts on the main thread rewrite the font-type or background label. EventBus
 * registration made in initEventAndData is undone in onDestroy.
 */
package com.bravalix.business.setting.view

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.gpk17.gbrowser.cc00101apk.R
import com.bravalix.base.CommonActivity
import com.bravalix.business.setting.bean.SettingEvent
import com.bravalix.business.setting.contract.ISettingContract
import com.bravalix.business.setting.presenter.SettingPresenter
import com.bravalix.ext.setDrawableRight
import com.bravalix.utils.AppUtils
import com.bravalix.utils.MMKVManager
import com.bravalix.widget.RewardHelper
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingActivity : CommonActivity<SettingPresenter>(), View.OnClickListener, ISettingContract.IView {
    /**
     * Cached copy of the stored menu direction, "left" or "right", so a toggle needn't reread
     * MMKV. It is overwritten from the store in initEventAndData.
     */
    private var menuDirection: String = "right"
    /**
     * Stateless listener that stores the picked size as the string "17", "15" or "13" under
     * FONT_SIZE_TAG. Any other id writes nothing.
     */
    private object FontSizeListener : android.widget.RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: android.widget.RadioGroup?, checkedId: Int) {
            when (checkedId) {
                R.id.font_size_big_rb -> MMKV.defaultMMKV().encode(MMKVManager.FONT_SIZE_TAG, "17")
                R.id.font_size_medium_rb -> MMKV.defaultMMKV().encode(MMKVManager.FONT_SIZE_TAG, "15")
                R.id.font_size_small_rb -> MMKV.defaultMMKV().encode(MMKVManager.FONT_SIZE_TAG, "13")
            }
        }
    }

    override fun createPresenter(): SettingPresenter = SettingPresenter()

    override fun getLayoutId(): Int = R.layout.activity_setting_layout

    override fun initEventAndData() {
        setBarTitle("设置")
        showContent()
        // EventBus throws if a subscriber registers twice, so the check makes a repeated init
        // harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        findViewById<RelativeLayout>(R.id.font_type_rl).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.read_bg_rl).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.clear_cache_rl).setOnClickListener(this)
        findViewById<TextView>(R.id.about_tv).setOnClickListener(this)
        findViewById<com.bravalix.widget.TextViewPlus>(R.id.details_menu_tv).setOnClickListener(this)
        // Any value but "13" or "17", including none stored, checks medium, which the listener
        // stores as "15".
        when (MMKV.defaultMMKV().decodeString(MMKVManager.FONT_SIZE_TAG)) {
            "13" -> findViewById<android.widget.RadioButton>(R.id.font_size_small_rb).isChecked = true
            "17" -> findViewById<android.widget.RadioButton>(R.id.font_size_big_rb).isChecked = true
            else -> findViewById<android.widget.RadioButton>(R.id.font_size_medium_rb).isChecked = true
        }
        findViewById<TextView>(R.id.clear_cache_size_tv).text = "缓存大小：${AppUtils.getCacheSize(this)}"
        // The listener is attached only after the saved button is checked, so restoring the
        // selection does not re-encode it.
        findViewById<android.widget.RadioGroup>(R.id.font_size_rg).setOnCheckedChangeListener(FontSizeListener)
        // Only the exact string "default" gives the default label. Null or any other value shows
        // the second font name.
        findViewById<TextView>(R.id.font_type_selected_tv).text = if (MMKV.defaultMMKV().decodeString(MMKVManager.TYPEFACE_TAG) == "default") "默认" else "华文中宋"
        // Null or empty shows the "none" label.
        findViewById<TextView>(R.id.read_bg_selected_tv).text = MMKV.defaultMMKV().decodeString(MMKVManager.DETAILS_BG_TAG).let { if (it.isNullOrEmpty()) "无" else it }
        // Defaults to "right" when nothing is stored. Any value other than "left" later gets the
        // right icon.
        menuDirection = MMKV.defaultMMKV().decodeString(MMKVManager.DETAILS_MENU_DIRECTION, "right")
        findViewById<com.bravalix.widget.TextViewPlus>(R.id.details_menu_tv).setDrawableRight(
            if (menuDirection == "left") R.mipmap.menu_left else R.mipmap.menu_right
        )
    }

    override fun onClick(view: android.view.View?) {
        when (view?.id) {
            R.id.font_type_rl -> {
                RewardHelper.showFontTypeDialog(this)
            }
            R.id.read_bg_rl -> {
                RewardHelper.showReadBgDialog(this)
            }
            R.id.clear_cache_rl -> {
                AppUtils.clearCache(this)
                // The size is read again after clearing, so the label shows what is left.
                findViewById<TextView>(R.id.clear_cache_size_tv).text = "缓存大小：${AppUtils.getCacheSize(this)}"
                showToast("清除成功")
            }
            R.id.about_tv -> {
                startActivity(Intent(this, AboutActivity::class.java))
            }
            R.id.details_menu_tv -> {
                // The field, the stored value and the icon are changed together to keep them in
                // step. A value other than "left" flips to "left".
                if (menuDirection == "left") {
                    menuDirection = "right"
                    MMKV.defaultMMKV().encode(MMKVManager.DETAILS_MENU_DIRECTION, "right")
                    findViewById<com.bravalix.widget.TextViewPlus>(R.id.details_menu_tv).setDrawableRight(R.mipmap.menu_right)
                } else {
                    menuDirection = "left"
                    MMKV.defaultMMKV().encode(MMKVManager.DETAILS_MENU_DIRECTION, "left")
                    findViewById<com.bravalix.widget.TextViewPlus>(R.id.details_menu_tv).setDrawableRight(R.mipmap.menu_left)
                }
            }
            else -> {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SettingEvent) {
        // Tag 0 targets the font-type label. Every other tag updates the background label.
        if (event.tag == 0) {
            findViewById<TextView>(R.id.font_type_selected_tv).text = event.changeStr
        } else {
            findViewById<TextView>(R.id.read_bg_selected_tv).text = event.changeStr
        }
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed activity's
        // views.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }
}
