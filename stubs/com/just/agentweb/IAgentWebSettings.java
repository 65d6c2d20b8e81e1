// Stand-in for AgentWeb (com.just.agentweb) written for this project: what sets up the
// WebView's settings when the AgentWeb is created.
package com.just.agentweb;

import android.webkit.WebView;

public interface IAgentWebSettings<T> {

    IAgentWebSettings<?> toSetting(WebView webView);

    T getWebSettings();
}
