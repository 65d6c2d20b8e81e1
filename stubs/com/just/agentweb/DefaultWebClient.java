// Stand-in for AgentWeb (com.just.agentweb) written for this project: the android.webkit
// WebViewClient that AgentWeb sets. It keeps http(s) pages in the WebView, refuses links to other
// schemes, and shows the error layout when the main page fails to load.
package com.just.agentweb;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DefaultWebClient extends WebViewClient {

    public enum OpenOtherPageWays {
        /** Do not open links to other schemes. */
        DISALLOW
    }

    private final AgentWeb agentWeb;
    private boolean mainFrameFailed;

    DefaultWebClient(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    // The WebResourceRequest form hands on to this one by default.
    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String scheme = Uri.parse(url).getScheme();
        // Every non-http(s) link is refused here and nothing more is done. The library still opens
        // tel:, mailto:, sms: and geo: links through an intent.
        return !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mainFrameFailed = false;
        super.onPageStarted(view, url, favicon);
    }

    // Called for main-frame errors only (the WebResourceError form hands on to it for those).
    @Override
    @SuppressWarnings("deprecation")
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        mainFrameFailed = true;
        agentWeb.showErrorView();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!mainFrameFailed) {
            agentWeb.hideErrorView();
        }
        super.onPageFinished(view, url);
    }
}
