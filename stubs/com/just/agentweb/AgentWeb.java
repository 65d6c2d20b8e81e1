// Stand-in for AgentWeb (com.just.agentweb) written for this project: builds an
// android.webkit.WebView inside the given parent, with a thin progress bar over its top edge and
// an error layout shown over it when the main page fails, and hands loading, history, lifecycle
// and cache calls on to the WebView.
package com.just.agentweb;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb {

    public enum SecurityType {
        STRICT_CHECK
    }

    private final Activity activity;
    private final FrameLayout frame;
    private final WebView webView;
    private final ProgressBar indicator;
    private final int errorLayoutRes;
    private final int errorClickViewId;
    private View errorView;

    private final UrlLoader urlLoader = new UrlLoader();
    private final WebLifeCycle webLifeCycle = new WebLifeCycle();
    private final WebCreator webCreator = new WebCreator();

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    private AgentWeb(AgentBuilder builder) {
        activity = builder.activity;
        errorLayoutRes = builder.errorLayoutRes;
        errorClickViewId = builder.errorClickViewId;

        frame = new FrameLayout(activity);
        webView = new WebView(activity);
        frame.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.indicatorHeightDp > 0) {
            indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            // -1 keeps the theme's colour.
            if (builder.indicatorColor != -1) {
                indicator.setProgressTintList(ColorStateList.valueOf(builder.indicatorColor));
            }
            indicator.setVisibility(View.GONE);
            int height = (int) (builder.indicatorHeightDp * activity.getResources().getDisplayMetrics().density + 0.5f);
            frame.addView(indicator, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        } else {
            indicator = null;
        }
        builder.parent.addView(frame, builder.index, builder.layoutParams);

        // When no settings are given, the WebView keeps the platform defaults here. The library
        // applies its own default settings instead.
        if (builder.settings != null) {
            builder.settings.toSetting(webView);
        }
        webView.setWebViewClient(new DefaultWebClient(this));
        webView.setWebChromeClient(new ChromeClient(builder.chromeClient));
        if (builder.settings instanceof AbsAgentWebSettings) {
            ((AbsAgentWebSettings) builder.settings).bindAgentWebSupport(this);
        }
    }

    public UrlLoader getUrlLoader() {
        return urlLoader;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    /** Goes back in the page history; false when there is no page to go back to. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** The back key goes back in the page history; other keys are not handled. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    public void clearWebCache() {
        webView.clearCache(true);
        webView.clearHistory();
    }

    void showErrorView() {
        if (errorLayoutRes == 0) {
            return;
        }
        if (errorView == null) {
            errorView = LayoutInflater.from(activity).inflate(errorLayoutRes, frame, false);
            errorView.setClickable(true);
            frame.addView(errorView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            View clickView = errorClickViewId == -1 ? null : errorView.findViewById(errorClickViewId);
            (clickView != null ? clickView : errorView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideErrorView();
                    webView.reload();
                }
            });
        }
        errorView.setVisibility(View.VISIBLE);
    }

    void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    public class UrlLoader {

        public void loadUrl(String url) {
            if (url != null) {
                webView.loadUrl(url);
            }
        }

        public void postUrl(String url, byte[] postData) {
            webView.postUrl(url, postData);
        }

        public void reload() {
            webView.reload();
        }
    }

    public class WebLifeCycle {

        public void onResume() {
            // The library also calls resumeTimers here; this stub resumes only this WebView.
            webView.onResume();
        }

        public void onPause() {
            // The library also calls pauseTimers here; this stub pauses only this WebView.
            webView.onPause();
        }

        public void onDestroy() {
            frame.removeView(webView);
            webView.destroy();
        }
    }

    public class WebCreator {

        public WebView getWebView() {
            return webView;
        }
    }

    /** Drives the progress bar and hands progress and title on to the app's chrome client. */
    private class ChromeClient extends android.webkit.WebChromeClient {

        /**
         * Only progress and title reach the app's client in this stub. The library hands the app's
         * chrome client its other callbacks as well, such as JavaScript dialogs and file choosing.
         */
        private final android.webkit.WebChromeClient appClient;

        ChromeClient(android.webkit.WebChromeClient appClient) {
            this.appClient = appClient;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (indicator != null) {
                indicator.setProgress(newProgress);
                indicator.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
            if (appClient != null) {
                appClient.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (appClient != null) {
                appClient.onReceivedTitle(view, title);
            }
        }
    }

    public static class AgentBuilder {

        private final Activity activity;
        private ViewGroup parent;
        private int index = -1;
        private ViewGroup.LayoutParams layoutParams;
        private int indicatorColor = -1;
        private int indicatorHeightDp;
        private IAgentWebSettings settings;
        private WebChromeClient chromeClient;
        private int errorLayoutRes;
        private int errorClickViewId = -1;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        /** The WebView goes into parent at index (-1 = last) with lp. */
        public AgentBuilder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams lp) {
            this.parent = parent;
            this.index = index;
            this.layoutParams = lp;
            return this;
        }

        /** A progress bar heightDp high over the top of the page; color -1 keeps the theme's. */
        public AgentBuilder useDefaultIndicator(int color, int heightDp) {
            this.indicatorColor = color;
            this.indicatorHeightDp = heightDp;
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient chromeClient) {
            this.chromeClient = chromeClient;
            return this;
        }

        /** Accepted for the app's call; this stand-in adds no JavaScript interface to check. */
        public AgentBuilder setSecurityType(SecurityType type) {
            return this;
        }

        /** Layout shown over the page on a main-frame error; tapping clickViewId (-1 = all of it) reloads. */
        public AgentBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
            this.errorLayoutRes = layoutRes;
            this.errorClickViewId = clickViewId;
            return this;
        }

        /** Accepted for the app's call; links to other schemes are never opened (DISALLOW). */
        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        /** Accepted for the app's call; no link to another scheme reaches the WebView. */
        public AgentBuilder interceptUnkownUrl() {
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }
}
