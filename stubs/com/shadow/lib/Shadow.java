// Stand-in for the privacy/banner SDK (com.shadow.lib) written for this project: it shows no
// privacy dialog and no banner, and only keeps the activity of the last call of each kind.
package com.shadow.lib;

import android.app.Activity;

public class Shadow {

    private static final Shadow INSTANCE = new Shadow();

    public Activity privacyShownFor;
    public Activity bannerShownFor;

    public static Shadow sharedInstance() {
        return INSTANCE;
    }

    public void showPermissionAndPrivacy(Activity activity, boolean show) {
        privacyShownFor = activity;
    }

    public void showWebViewAndBanner(Activity activity) {
        bannerShownFor = activity;
    }
}
