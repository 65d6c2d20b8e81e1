/*
 * Null until the Application sets it; every static reader must run after that.
 */
package com.talmedex.bjlib.math;

import android.content.Context;

/**
 * Holds the application context; the Application sets it at start.
 */
public class AppUtil {
    public static Context INSTANCE;
}
