/*
 * Rounds to the nearest pixel; e.g. 5 dp at density 2.75 is 13.75, giving 14 px.
 */
package com.talmedex.bjlib.math;

/**
 * dp to pixel conversion with the application's display metrics.
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        return Math.round(dp * AppUtil.INSTANCE.getResources().getDisplayMetrics().density);
    }
}
