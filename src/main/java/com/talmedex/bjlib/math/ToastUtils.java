/*
 * Short toast on the application context, for callers that have no Activity at hand.
 */
package com.talmedex.bjlib.math;

import android.widget.Toast;

public class ToastUtils {

    public static void show(String msg) {
        Toast.makeText(AppUtil.INSTANCE, msg, Toast.LENGTH_SHORT).show();
    }
}
