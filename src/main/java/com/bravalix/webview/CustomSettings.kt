/*
 * Applies the WebView configuration on top of the library's default settings. File access is
 * switched off, while JavaScript, DOM storage and geolocation are switched on. Text encoding and
 * font sizes are fixed, and the user agent gets a suffix.
 */
package com.bravalix.webview

import android.annotation.SuppressLint
import android.os.Build
import android.webkit.WebView
import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.AgentWeb
import com.just.agentweb.IAgentWebSettings

class CustomSettings : AbsAgentWebSettings() {


    @SuppressLint("SetJavaScriptEnabled")
    override fun toSetting(webView: WebView): IAgentWebSettings<*> {
        // Runs the base defaults first, so each setting below overrides them.
        super.toSetting(webView)
        webSettings.setBlockNetworkImage(false)
        webSettings.setAllowFileAccess(false)

        // The two file-URL access setters exist only from API 16, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false)
            webSettings.setAllowUniversalAccessFromFileURLs(false)
        }
        webSettings.setJavaScriptEnabled(true)
        webSettings.setDomStorageEnabled(true)
        webSettings.setNeedInitialFocus(true) //当WebView调用requestFocus时为web选择一个元素（不包含视图）。
        webSettings.setDefaultTextEncodingName("gb2312")//设置编码格式
        webSettings.setDefaultFontSize(16)//设置默认字体大小，默认是 16；
        webSettings.setMinimumFontSize(12)//设置最小字体大小
        webSettings.setGeolocationEnabled(true)
        // Appends to the current agent rather than replacing it, so the stock string stays at the
        // front.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "agentweb/4.0.2")
        return this
    }

    override fun bindAgentWebSupport(agentWeb: AgentWeb) {
    }
}
