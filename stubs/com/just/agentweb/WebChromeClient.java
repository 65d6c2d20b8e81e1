// Stand-in for AgentWeb (com.just.agentweb) written for this project: the chrome client type the
// app extends; AgentWeb hands it the WebView's progress and title callbacks.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
