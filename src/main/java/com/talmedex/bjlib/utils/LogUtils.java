/*
 * Writes any object as a debug log line under one fixed tag. String.valueOf turns null into
 * "null".
 */
package com.talmedex.bjlib.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void log(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
