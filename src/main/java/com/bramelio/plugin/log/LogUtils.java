/*
 * Writes info and warning logs under one fixed tag. Any object, null included, is turned into text
 * with String.valueOf.
 */
package com.bramelio.plugin.log;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "BramelioPlugin";

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(Object msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
