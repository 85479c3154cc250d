/*
 * 替身：QuickSDK 宿主框架（游戏里加载渠道适配器的那一方）。只有本渠道适配器实现或调用的成员。
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

/** 宿主的扩展入口：渠道把数据交给宿主的插件，这里记下最近一次交来的数据 */
public class Extend {
    private static final Extend instance = new Extend();
    public int lastPluginCode;
    public Object[] lastPluginArgs;

    public static Extend getInstance() {
        return instance;
    }

    public void callPlugin(Activity activity, int code, Object... args) {
        lastPluginCode = code;
        lastPluginArgs = args;
        Log.d("QuickSDK", "callPlugin " + code + " " + Arrays.toString(args));
    }
}
