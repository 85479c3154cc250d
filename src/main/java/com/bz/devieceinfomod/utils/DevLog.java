/*
 * Logging wrappers that write only when isTest is true. With the constant set to false, every
 * method returns without logging.
 */
package com.bz.devieceinfomod.utils;

import android.util.Log;

public class DevLog {
    private static final String TAG = "BzDeviceInfo";

    // 日志开关，与 SDK 的 Constants.isTest 一致，发布包关闭
    private static final boolean isTest = false;

    private DevLog() {
    }

    public static void i(String msg) {
        if (isTest)
            Log.i(TAG, "" + msg);
    }

    public static void e(String msg) {
        if (isTest)
            Log.e(TAG, "" + msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (isTest)
            Log.i(tag, "" + msg, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (isTest)
            Log.e(tag, "" + msg, tr);
    }

    // 长日志按 2000 字分段输出
    public static void logE(String tag, String content) {
        // Example: 4500 characters are written as entries of 2000, 2000 and 500 characters. A null
        // content is written as the text null.
        if (isTest) {
            if (content == null)
                content = "null";
            while (content.length() > 2000) {
                Log.e(tag, content.substring(0, 2000));
                content = content.substring(2000);
            }
            // 输出剩余内容
            Log.e(tag, content);
        }
    }
}
