/*
 * Wraps android.util.Log so messages are written only when Constants.isTest is true; in other
 * builds every method does nothing. logE cuts long text into consecutive 2000-character pieces.
 */
package com.game.sdk.util;

import android.util.Log;

public class DevLog {
    private DevLog() {
    }

    // 自定义日志输出
    public static void e(String tag, String msg) {
        // Concatenating with "" turns a null msg into the text "null".
        if (Constants.isTest)
            Log.e(tag, "" + msg);
    }

    public static void d(String tag, String msg) {
        if (Constants.isTest)
            Log.d(tag, "" + msg);
    }

    public static void w(String tag, String msg) {
        if (Constants.isTest)
            Log.w(tag, "" + msg);
    }

    public static void i(String tag, String msg) {
        if (Constants.isTest)
            Log.i(tag, "" + msg);
    }

    public static void logE(String tag, String content) {
        if (Constants.isTest) {
            // Up to 2000 characters is logged in one call; a null content throws here.
            if (content.length() < 2000 || content.length() == 2000)//调用Log.e
                Log.e(tag, content);
            else {
                // A 4500-character text is logged as 2000, 2000 and then the remaining 500
                // characters.
                while (content.length() > 2000) {//剩余字节数大于2000，分隔
                    String logContent = content.substring(0, 2000);
                    content = content.substring(2000);
                    Log.e(tag, logContent);
                }
                // 输出剩余内容
                Log.e(tag, content);
            }
        }
    }


     public static void printStackTrace(Exception exception) {
        // A null exception is ignored; otherwise its stack trace is logged under the tag
        // "SA.Exception" with an empty message.
        if (Constants.isTest && exception!=null )
            Log.e("SA." + "Exception", "", exception);
    }


}
