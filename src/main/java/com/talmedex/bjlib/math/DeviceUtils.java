/*
 * Static accessors for the build's brand, model and Android release string, read from
 * android.os.Build with no context needed.
 */
package com.talmedex.bjlib.math;

import android.os.Build;

public class DeviceUtils {

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
