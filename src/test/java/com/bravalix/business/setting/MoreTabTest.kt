/*
 * Tests the 更多 tab and the screens it opens. Skin and dark-mode picks are stored in MMKV and
 * applied through SkinCompatManager, which also sets the status bar. Entries start the browser,
 * reward and settings screens, a store page and a share chooser. The settings screen stores font
 * size, font, background and menu side, clears the cache and shows them all again when reopened.
 * The reward screen saves a code image and opens another app only if it is installed, otherwise it
 * falls back. The browser test installs PostingWebView as the WebView shadow to record postUrl and
 * checks the toolbar menu and back handling. moreTab, pick, rightIcon and webView are shared by
 * the tests.
 */
package com.bravalix.business.setting

import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import com.bravalix.AppTest
import com.bravalix.MainActivity
import com.bravalix.base.AppConfig
import com.bravalix.business.setting.view.AboutActivity
import com.bravalix.business.setting.view.ReWardActivity
import com.bravalix.business.setting.view.SettingActivity
import com.bravalix.utils.MMKVManager
import com.bravalix.webview.WebViewActivity
import com.gpk17.gbrowser.cc00101apk.R
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import skin.support.SkinCompatManager

/** The 更多 tab and the screens it opens: settings, reward, the in-app browser. */
class MoreTabTest : AppTest() {

    /** MainActivity with its 更多 tab tapped. */
    private fun moreTab(): MainActivity {
        val main = start(MainActivity::class.java)
        // Found the same way as the tab bar in MainActivityTest: the second child of the pager's
        // parent, with each tab's title in child 1.
        val bar = (main.findViewById<ViewPager>(R.id.tab_view_pager).parent as ViewGroup).getChildAt(1) as ViewGroup
        (0 until bar.childCount).map { bar.getChildAt(it) as ViewGroup }
            .first { (it.getChildAt(1) as TextView).text == "更多" }.performClick()
        return main
    }

    private fun pick(index: Int) {
        // Clicks the row at index in the latest AlertDialog's list. The row must be laid out, or
        // getChildAt returns null.
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        list.performItemClick(list.getChildAt(index), index, index.toLong())
    }

    /**
     * Index 2 of compoundDrawables is the right-hand drawable, and the shadow reports the resource
     * id it was made from.
     */
    private fun rightIcon(view: TextView) = shadowOf(view.compoundDrawables[2]).createdFromResId

    /**
     * The infix and binds tighter than !=, so this tests the light-status-bar bit alone.
     */
    private fun lightStatusBar(main: MainActivity) =
        main.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0

    @Test
    fun moreTabEntries() {
        val main = moreTab()
        val mmkv = MMKV.defaultMMKV()
        val dark = main.findViewById<TextView>(R.id.setting_dark_tv)
        assertEquals(R.mipmap.dark_close, rightIcon(dark))

        main.findViewById<View>(R.id.setting_skin_tv).performClick()
        // Item 1 of the skin list is yellow, stored under THEME_TAG and applied at once.
        pick(1)
        assertEquals("yellow", mmkv.decodeString(MMKVManager.THEME_TAG))
        assertEquals("yellow", SkinCompatManager.getInstance().curSkinName)

        dark.performClick()
        // Dark on stores night under SKIN_TAG, switches the icon to dark_open and turns off the
        // light status bar.
        assertEquals("night", mmkv.decodeString(MMKVManager.SKIN_TAG))
        assertEquals("night", SkinCompatManager.getInstance().curSkinName)
        assertEquals(R.mipmap.dark_open, rightIcon(dark))
        assertTrue(!lightStatusBar(main))
        dark.performClick()
        // Dark off goes back to the theme picked before, yellow, instead of a fixed skin. It also
        // restores the light status bar and its yellow colour.
        assertEquals("yellow", mmkv.decodeString(MMKVManager.SKIN_TAG))
        assertEquals("yellow", SkinCompatManager.getInstance().curSkinName)
        assertEquals(R.mipmap.dark_close, rightIcon(dark))
        assertTrue(lightStatusBar(main))
        assertEquals(main.getColor(R.color.status_bar_yellow), main.window.statusBarColor)

        main.findViewById<View>(R.id.setting_feedback_tv).performClick()
        val feedback = shadowOf(main).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, feedback.component?.className)
        // The feedback entry opens the browser with its page address as ARG1.
        assertEquals("https://support.qq.com/product/44046", feedback.getStringExtra(AppConfig.ARG1))
        main.findViewById<View>(R.id.setting_reward_tv).performClick()
        assertEquals(ReWardActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        main.findViewById<View>(R.id.setting_setting_tv).performClick()
        assertEquals(SettingActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)

        main.findViewById<View>(R.id.setting_praise_tv).performClick()
        val market = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, market.action)
        // Praise opens a store page for the app's own package name.
        assertEquals("market://details?id=" + main.packageName, market.dataString)

        main.findViewById<View>(R.id.setting_share_tv).performClick()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", share.type)
        // Share sends plain text through a chooser.
        assertEquals("https://dibaqu.com/APP_ID", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun skinComesBackWhenTheAppStarts() {
        MMKV.defaultMMKV().encode(MMKVManager.SKIN_TAG, "night") // left by an earlier run
        RuntimeEnvironment.getApplication().onCreate() // the next start
        // Restarting the application object reapplies the skin saved under SKIN_TAG.
        assertEquals("night", SkinCompatManager.getInstance().curSkinName)
    }

    @Test
    fun settingsStoreAndShow() {
        val main = moreTab()
        // A 4096-byte cache file makes sure the shown cache size starts above 0.0KB.
        java.io.File(main.cacheDir, "old.bin").writeBytes(ByteArray(4096))
        main.findViewById<View>(R.id.setting_setting_tv).performClick()
        val setting = next(main, SettingActivity::class.java)
        val mmkv = MMKV.defaultMMKV()
        assertTrue(setting.findViewById<RadioButton>(R.id.font_size_medium_rb).isChecked)
        // Sizes are stored as strings: big 17, medium 15, small 13. The loop ends on small, which
        // the reopened screen checks below.
        for ((id, size) in listOf(R.id.font_size_big_rb to "17", R.id.font_size_medium_rb to "15", R.id.font_size_small_rb to "13")) {
            setting.findViewById<View>(id).performClick()
            assertEquals(size, mmkv.decodeString(MMKVManager.FONT_SIZE_TAG))
        }

        setting.findViewById<View>(R.id.font_type_rl).performClick()
        // Item 0 of the font list is 默认, and item 2 of the background list is 背景二.
        pick(0)
        assertEquals("默认", setting.findViewById<TextView>(R.id.font_type_selected_tv).text)
        setting.findViewById<View>(R.id.read_bg_rl).performClick()
        pick(2)
        assertEquals("背景二", setting.findViewById<TextView>(R.id.read_bg_selected_tv).text)

        val cacheSize = setting.findViewById<TextView>(R.id.clear_cache_size_tv)
        // The message argument shows the actual text if the size was already zero.
        assertTrue(cacheSize.text.toString(), cacheSize.text != "缓存大小：0.0KB")
        setting.findViewById<View>(R.id.clear_cache_rl).performClick()
        assertEquals("缓存大小：0.0KB", cacheSize.text)
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast())

        val menu = setting.findViewById<TextView>(R.id.details_menu_tv)
        assertEquals(R.mipmap.menu_right, rightIcon(menu))
        menu.performClick()
        // Each tap swaps the stored side between left and right, and the icon follows it.
        assertEquals("left", mmkv.decodeString(MMKVManager.DETAILS_MENU_DIRECTION))
        assertEquals(R.mipmap.menu_left, rightIcon(menu))
        menu.performClick()
        assertEquals("right", mmkv.decodeString(MMKVManager.DETAILS_MENU_DIRECTION))
        assertEquals(R.mipmap.menu_right, rightIcon(menu))

        setting.findViewById<View>(R.id.about_tv).performClick()
        val about = next(setting, AboutActivity::class.java)
        assertEquals("诗词", about.findViewById<TextView>(R.id.about_name_tv).text)
        // The about screen shows the app name and version 0.0.5.
        assertEquals("版本 0.0.5", about.findViewById<TextView>(R.id.about_version_tv).text)

        // Opened again, the screen shows what was stored.
        val again = start(SettingActivity::class.java)
        // Reopening reads the stored values back: small size, 默认 font and 背景二 background.
        assertTrue(again.findViewById<RadioButton>(R.id.font_size_small_rb).isChecked)
        assertEquals("默认", again.findViewById<TextView>(R.id.font_type_selected_tv).text)
        assertEquals("背景二", again.findViewById<TextView>(R.id.read_bg_selected_tv).text)
    }

    @Test
    fun rewardSavesCodeThenOpensApp() {
        val main = moreTab()
        main.findViewById<View>(R.id.setting_reward_tv).performClick()
        val reward = next(main, ReWardActivity::class.java)
        // The code image is saved as a .jpg in the Boohee folder of external storage.
        val saved = java.io.File(Environment.getExternalStorageDirectory(), "Boohee")
        val inserts = shadowOf(reward.contentResolver).insertStatements

        reward.findViewById<View>(R.id.spare_wechat_iv).performClick()
        // Exactly one non-empty .jpg is written, and one row is inserted into the media store.
        assertEquals(1, saved.listFiles()!!.count { it.name.endsWith(".jpg") && it.length() > 0 })
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.single().uri)
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast())
        // With the first app missing, there is a toast and nothing is started.
        assertNull(shadowOf(reward).nextStartedActivity)
        val packages = shadowOf(reward.packageManager)
        // Once its package is installed, the next tap starts its launcher screen.
        packages.installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        reward.findViewById<View>(R.id.spare_wechat_iv).performClick()
        assertEquals("com.tencent.mm.ui.LauncherUI", shadowOf(reward).nextStartedActivity.component?.className)

        reward.findViewById<View>(R.id.spare_ali_iv).performClick()
        assertEquals("未安装支付宝", ShadowToast.getTextOfLatestToast())
        val page = shadowOf(reward).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        // With the second app missing, there is a toast and its web page opens instead.
        assertEquals("https://ds.alipay.com/?from=mobileweb", page.dataString)
        val alipay = ComponentName("com.eg.android.AlipayGphone", "com.eg.android.AlipayGphone.AlipayLogin")
        packages.installPackage(PackageInfo().apply { packageName = alipay.packageName })
        packages.addActivityIfNotPresent(alipay)
        // The second app is found by package, activity and a MAIN/LAUNCHER filter, so all three
        // are registered before the tap starts it.
        packages.addIntentFilterForActivity(alipay, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        reward.findViewById<View>(R.id.spare_ali_iv).performClick()
        assertEquals(alipay, shadowOf(reward).nextStartedActivity.component)
    }

    @Test
    @Config(shadows = [PostingWebView::class])
    fun browserLoadsPostsAndMenu() {
        // A plain address starts a normal load with no POST.
        val video = start(WebViewActivity::class.java, Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
            .putExtra(AppConfig.ARG1, "http://127.0.0.1/v.mp4").putExtra(AppConfig.ARG2, "春晓"))
        val web = Shadow.extract<PostingWebView>(webView(video))
        assertEquals("http://127.0.0.1/v.mp4", web.lastLoadedUrl)
        assertNull(web.posted)
        web.webChromeClient.onReceivedTitle(webView(video), "page")
        // The toolbar keeps the ARG2 title even when the page reports its own.
        assertEquals("春晓", video.findViewById<TextView>(R.id.toolbar_title).text)

        // Opens the iv_more popup, finds the entry whose MenuItem title matches, and clicks its
        // row.
        fun menu(title: String) {
            video.findViewById<View>(R.id.iv_more).performClick()
            val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
            val index = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).title == title }
            list.performItemClick(list.getChildAt(index), index, index.toLong())
        }
        menu("刷新")
        // 刷新 reloads once, 复制链接 copies the address, 浏览器打开 hands it to an outside viewer and 清理缓存
        // clears the cache.
        assertEquals(1, web.reloadInvocations)
        menu("复制链接")
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        val clipboard = video.getSystemService(ClipboardManager::class.java)
        assertEquals("http://127.0.0.1/v.mp4", clipboard.primaryClip!!.getItemAt(0).text)
        menu("浏览器打开")
        val browser = shadowOf(video).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("http://127.0.0.1/v.mp4", browser.dataString)
        menu("清理缓存")
        assertTrue(web.wasClearCacheCalled())
        assertEquals("已清理缓存", ShadowToast.getTextOfLatestToast())
        video.findViewById<View>(R.id.iv_finish).performClick()
        assertTrue(video.isFinishing)

        val main = moreTab()
        main.findViewById<View>(R.id.setting_feedback_tv).performClick()
        val feedback = next(main, WebViewActivity::class.java)
        val tucao = Shadow.extract<PostingWebView>(webView(feedback))
        // The feedback page is opened by POST, so posted holds its address and form body.
        val (url, body) = tucao.posted!!
        assertEquals("https://support.qq.com/product/44046", url)
        val nickname = MMKV.defaultMMKV().decodeString(MMKVManager.TUCAO_NAME)
        // The body starts with the nickname stored under TUCAO_NAME and carries the app version.
        // It is passed as the message so a failure shows it.
        assertTrue(body, body.startsWith("nickname=$nickname&avatar=") && body.contains("&clientInfo=app版本号=0.0.5；"))
        tucao.webChromeClient.onReceivedTitle(webView(feedback), "吐个槽")
        // Unlike the video page, the feedback page's toolbar follows the page title.
        assertEquals("吐个槽", feedback.findViewById<TextView>(R.id.toolbar_title).text)
        tucao.pushEntryToHistory(url)
        // Two history entries let the first back press step back inside the WebView instead of
        // leaving.
        tucao.pushEntryToHistory("$url/faqs")
        feedback.findViewById<View>(R.id.iv_back).performClick()
        assertEquals(url, webView(feedback).url)
        assertFalse(feedback.isFinishing)
        feedback.findViewById<View>(R.id.iv_back).performClick()
        // With no history left, the second back press finishes the screen.
        assertTrue(feedback.isFinishing)
    }

    private fun webView(activity: WebViewActivity): WebView {
        // Depth-first: returns the first WebView in the view tree, and the !! below throws if
        // there is none.
        fun find(view: View): WebView? = view as? WebView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        return find(activity.window.decorView)!!
    }
}

/** WebView as the shadow plays it, with postUrl kept: it loads the address as WebView does. */
@Implements(WebView::class)
class PostingWebView : ShadowWebView() {
    /**
     * Holds the last posted address and body, with the body bytes read as a String in the default
     * charset.
     */
    var posted: Pair<String, String>? = null

    @Implementation
    protected fun postUrl(url: String, postData: ByteArray) {
        posted = url to String(postData)
        // Loading the address keeps lastLoadedUrl and history in step, as after a normal load.
        loadUrl(url)
    }
}
