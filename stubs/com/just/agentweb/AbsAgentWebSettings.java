// Stand-in for AgentWeb (com.just.agentweb) written for this project: the base of the app's
// settings; it takes the WebView's android.webkit.WebSettings and gives them plain defaults.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public abstract class AbsAgentWebSettings implements IAgentWebSettings<WebSettings> {

    private WebSettings mWebSettings;

    @Override
    public IAgentWebSettings<?> toSetting(WebView webView) {
        mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        // The library's settings do more than these five calls: they also enable zoom support and
        // pick the cache mode from the network state.
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        return this;
    }

    @Override
    public WebSettings getWebSettings() {
        return mWebSettings;
    }

    /** Called once the AgentWeb is created, after toSetting. */
    protected abstract void bindAgentWebSupport(AgentWeb agentWeb);
}
