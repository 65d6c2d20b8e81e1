/*
 * Builds the more-options tab: on load it inflates its layout into mVsContent, wires each menu row
 * to one shared click handler, and that handler sends each tap to the market, a support page,
 * sharing, the skin dialog or another screen. The dark-mode row toggles the skin name stored in
 * MMKV, reloads the skin through SkinCompatManager and flips mIsDarkSkin. Keeping that flag in
 * step with the stored name is what makes the next tap go the right way.
 */
package com.bravalix.business.setting.view

import android.content.Intent
import android.view.View
import com.talmedex.bjlib.mvp.base.AbstractLazyFragment
import com.talmedex.bjlib.mvp.network.INetWorkView
import com.talmedex.bjlib.mvp.network.NetWorkPresenter
import com.gpk17.gbrowser.cc00101apk.R
import com.bravalix.MainActivity
import com.bravalix.base.AppConfig
import com.bravalix.ext.setDrawableRight
import com.bravalix.share.ShareHelper
import com.bravalix.utils.AppUtils
import com.bravalix.utils.MMKVManager
import com.bravalix.webview.WebViewActivity
import com.bravalix.widget.RewardHelper
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.fragment_more_layout.*
import skin.support.SkinCompatManager

class MoreFragment :AbstractLazyFragment<NetWorkPresenter<INetWorkView>>(), View.OnClickListener, INetWorkView {
    /**
     * True only when the stored skin name is "night". It is read once in initView and flipped
     * after each dark-row tap.
     */
    private var mIsDarkSkin: Boolean = false

    /**
     * Returns null because this screen needs no presenter.
     */
    override fun createPresenter(): NetWorkPresenter<INetWorkView>? = null

    override fun onLoadUI(): View? {
        // The layout resource must be set before inflate(). initView runs after inflation so the
        // row views it touches already exist.
        mVsContent.setLayoutResource(R.layout.fragment_more_layout)
        val view = mVsContent.inflate()
        initView()
        return view
    }

    private fun initView() {
        showContent()
        setting_skin_tv.setOnClickListener(this)
        setting_feedback_tv.setOnClickListener(this)
        setting_reward_tv.setOnClickListener(this)
        setting_praise_tv.setOnClickListener(this)
        setting_setting_tv.setOnClickListener(this)
        setting_share_tv.setOnClickListener(this)
        setting_dark_tv.setOnClickListener(this)
        // An absent key decodes to the empty string, which counts as not dark.
        mIsDarkSkin = MMKV.defaultMMKV().decodeString(MMKVManager.SKIN_TAG, "") == "night"

        // The right-hand icon shows the starting state, open for dark and closed otherwise.
        setting_dark_tv.setDrawableRight(if(mIsDarkSkin) R.mipmap.dark_open else R.mipmap.dark_close)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.setting_praise_tv ->{
                AppUtils.openMarket(activity)
            }
            R.id.setting_reward_tv ->{
                startActivity(Intent(activity, ReWardActivity::class.java))
            }
            R.id.setting_feedback_tv ->{
                startActivity(Intent(activity, WebViewActivity::class.java).putExtra(AppConfig.ARG1, "https://support.qq.com/product/44046"))
            }
            R.id.setting_setting_tv ->{
                startActivity(Intent(activity, SettingActivity::class.java))
            }
            R.id.setting_share_tv ->{
                ShareHelper.getInstance().shareUrl(mActivity, "https://dibaqu.com/APP_ID")
            }
            R.id.setting_skin_tv ->{
                RewardHelper.showSkinDialog(mActivity)
            }
            R.id.setting_dark_tv ->{
                if(mIsDarkSkin){
                    // Leaving dark mode stores the theme saved under THEME_TAG, or "default" when
                    // none is stored, and loads that same name as the skin.
                    MMKV.defaultMMKV().encode(MMKVManager.SKIN_TAG, MMKV.defaultMMKV().decodeString(MMKVManager.THEME_TAG, "default"))
                    SkinCompatManager.getInstance().loadSkin(MMKV.defaultMMKV().decodeString(MMKVManager.THEME_TAG, "default"), 1)

                    setting_dark_tv.setDrawableRight(R.mipmap.dark_close)
                }else{
                    MMKV.defaultMMKV().encode(MMKVManager.SKIN_TAG, "night")
                    SkinCompatManager.getInstance().loadSkin("night", 1)

                    setting_dark_tv.setDrawableRight(R.mipmap.dark_open)
                }

                // The flag flips only after the branch above, because that branch reads the old
                // value to pick its direction.
                mIsDarkSkin = !mIsDarkSkin

                // Only a MainActivity host gets its status bar updated with the new state.
                if(activity is MainActivity){
                    (activity as MainActivity).setStatusBar(mIsDarkSkin)
                }

            }
        }
    }
}
