/*
 * Converts between dp and px using the display density, adding 0.5 before truncating so the result
 * rounds to the nearest whole number.
 */
package com.game.sdk.util;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        // Example: 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
