/*
 * Shows one page in an embedded browser, taking the address and an optional fixed title from the
 * launching intent. onCreate sets the layout and then calls initView, whose first use of the lazy
 * AgentWeb builds it inside the layout's container. initView then loads the address, or, for one
 * fixed URL, posts a form with a stored nickname and device details. Lifecycle calls are forwarded
 * to the web component, and back steps through web history before closing.
 */
package com.bravalix.webview

import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.v7.widget.PopupMenu
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import com.talmedex.bjlib.math.AppInfo
import com.talmedex.bjlib.math.DeviceUtils
import com.talmedex.bjlib.mvp.network.INetWorkView
import com.talmedex.bjlib.mvp.network.NetWorkPresenter
import com.gpk17.gbrowser.cc00101apk.R
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.WebChromeClient
import com.bravalix.base.AppConfig
import com.bravalix.base.PMainActivity
import com.bravalix.utils.AppUtils
import com.bravalix.utils.MMKVManager
import com.bravalix.utils.StatusBarUtils
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.activity_webview_layout.*

/**
 * des: 内置浏览器
 */
open class WebViewActivity : PMainActivity<NetWorkPresenter<*>>(), PopupMenu.OnMenuItemClickListener,
    View.OnClickListener,
    INetWorkView {

    // Built on first access, which must come after setContentView because the parent container is
    // a view in the layout. Being lazy, it also sees mWebChromeClient already set, although that
    // field is declared below it. go(null) starts with no page, and initView loads the real one.
    private val mAgentWeb by lazy {
        AgentWeb.with(this)
            .setAgentWebParent(webview_ll, -1, LinearLayout.LayoutParams(-1, -1))
            .useDefaultIndicator(-1, 3)
            .setAgentWebWebSettings(CustomSettings())
            .setWebChromeClient(mWebChromeClient)
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)  //严格模式
            .setMainFrameErrorView(R.layout.agentweb_error_page, -1) //参数1是错误显示的布局，参数2点击刷新控件ID -1表示点击整个布局都刷新
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
            .interceptUnkownUrl() //拦截找不到相关页面的Url
            .createAgentWeb()
            .ready()
            .go(null)
    }
    // Both read the intent extras only once, and either is null if its extra is absent.
    private val mUrl by lazy { intent.getStringExtra(AppConfig.ARG1) }
    private val mTitle by lazy { intent.getStringExtra(AppConfig.ARG2) }

    // Anchored to the more button and created only the first time that button is tapped.
    private val mPopupMenu by lazy {
        val popupMenu = PopupMenu(this, iv_more)
        popupMenu.inflate(R.menu.webview_menu)
        popupMenu.setOnMenuItemClickListener(this)
        popupMenu
    }


    private var mWebChromeClient: WebChromeClient = object : WebChromeClient() {

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            // A non-empty intent title wins over whatever title the page reports; otherwise the
            // page title is shown.
            if (mTitle.isNullOrEmpty())
                toolbar_title.text = title
            else toolbar_title.text = mTitle
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must precede initView, which touches the layout's views and thereby creates the web
        // component.
        setContentView(R.layout.activity_webview_layout)
        initView()
    }

    private fun initView() {
        StatusBarUtils.setStatusBarColorMode(
            this,
            true,
            R.color.p_balck_toolbar_bg
        )
        iv_back.setOnClickListener(this)
        iv_more.setOnClickListener(this)
        iv_finish.setOnClickListener(this)

        if (mUrl == "https://support.qq.com/product/44046") { //腾讯吐槽
            val openId = Settings.System.getString(
                contentResolver,
                Settings.Secure.ANDROID_ID
            ) + Build.SERIAL
            // The nickname is generated once from a fixed prefix plus the first six characters of
            // openId. It is stored in MMKV and read back from there on later launches.
            var nickname: String?
            if (MMKV.defaultMMKV().decodeString(MMKVManager.TUCAO_NAME).isNullOrEmpty()) {
                MMKV.defaultMMKV().encode(
                    MMKVManager.TUCAO_NAME,
                    "吐槽" + openId.substring(0, 6)
                )
                nickname = "吐槽" + openId.substring(0, 6)
            } else {
                nickname = MMKV.defaultMMKV().decodeString(MMKVManager.TUCAO_NAME)
            }
            val version = AppInfo.getVersionName()
            val phone = DeviceUtils.getPhoneBrand() + DeviceUtils.getPhoneModel()
            val clientInfo = "app版本号=" + version + "；手机=" + phone + "；操作系统=" + DeviceUtils.getSystemVersion() + "；网络类型=" + AppInfo.getNetworkType()
            // The body is a plain key=value string joined with ampersands, posted to the same URL
            // as UTF-8 bytes.
            val postData = "nickname=" + nickname + "&avatar=https://tucao.qq.com/static/desktop/img/products/def-product-logo.png&openid=" + openId + "&clientInfo=" + clientInfo
            mAgentWeb.urlLoader.postUrl(mUrl, postData.toByteArray())
        } else
            mAgentWeb.urlLoader.loadUrl(mUrl)
    }

    override fun onResume() {
        mAgentWeb.webLifeCycle.onResume()
        super.onResume()
    }

    override fun onPause() {
        mAgentWeb.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        mAgentWeb.webLifeCycle.onDestroy()
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // back() steps through web history, and the activity closes only when no history is
            // left.
            R.id.iv_back -> if (!mAgentWeb.back())
                finish()
            R.id.iv_finish -> finish()
            R.id.iv_more -> mPopupMenu.show()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Key events the web component consumes, such as back while history remains, stop here,
        // and the rest go to the activity.
        if (mAgentWeb.handleKeyEvent(keyCode, event))
            return true
        return super.onKeyDown(keyCode, event)
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {

        when (item?.itemId) {
            R.id.refresh ->
                mAgentWeb.urlLoader.reload()
            R.id.copy -> {
                // Copies the address currently shown, which may differ from mUrl after navigation.
                AppUtils.copyToClipboard(this, mAgentWeb.webCreator.webView.url)
                showToast("复制成功")
            }
            R.id.default_browser -> AppUtils.openInBrowser(this, mAgentWeb.webCreator.webView.url)

            R.id.default_clean -> {
                mAgentWeb.clearWebCache()
                showToast("已清理缓存")
            }
        }
        return false
    }

    override fun createPresenter(): NetWorkPresenter<*>? = null

}
