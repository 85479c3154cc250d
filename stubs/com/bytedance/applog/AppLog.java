/*
 * 替身：火山引擎 DataRangers 埋点 com.bytedance.applog.AppLog（统计服务）。把页面和事件写进日志。
 */
package com.bytedance.applog;

import android.util.Log;

import org.json.JSONObject;

public class AppLog {
    private static final String TAG = "AppLog";

    public static void trackPage(Object page, JSONObject properties) {
        Log.d(TAG, "page " + page.getClass().getSimpleName() + " " + properties);
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.d(TAG, "event " + event + " " + params);
    }
}
