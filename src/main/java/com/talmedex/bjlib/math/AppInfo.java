/*
 * Static queries that read AppUtil.INSTANCE, so they work only after the Application has set it.
 * getVersionName asks the package manager about this app, and getNetworkType maps the active
 * connection to a short label.
 */
package com.talmedex.bjlib.math;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Version and network facts of the running app.
 */
public class AppInfo {

    public static String getVersionName() {
        Context context = AppUtil.INSTANCE;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup gives an empty string rather than null.
            return "";
        }
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G", or "无网络" when nothing is connected.
     */
    public static String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) AppUtil.INSTANCE.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no default network, which is handled like a
        // connection that is not connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "无网络";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Any connection other than Wi-Fi is judged by its mobile subtype; e.g. Ethernet or an
        // unlisted subtype such as UMTS falls to default and reads 3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "3G";
        }
    }
}
