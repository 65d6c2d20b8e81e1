// Stand-in for the resource class of the privacy/banner SDK (com.shadow.lib.R), hand-written for
// this project. These names, as the app uses them, stand for the app's own resources:
// the three ids are the app's status bar colours and network_security_config is the browser's menu.
package com.shadow.lib;

public final class R {

    public static final class id {
        public static final int notification_main_column = com.gpk17.gbrowser.cc00101apk.R.color.status_bar_night;
        public static final int notification_main_column_container = com.gpk17.gbrowser.cc00101apk.R.color.status_bar_yellow;
        public static final int right = com.gpk17.gbrowser.cc00101apk.R.color.details_bg_default;
    }

    public static final class xml {
        public static final int network_security_config = com.gpk17.gbrowser.cc00101apk.R.menu.webview_menu;
    }
}
