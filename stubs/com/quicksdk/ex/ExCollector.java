/*
 * 替身：QuickSDK 宿主框架（游戏里加载渠道适配器的那一方）。只有本渠道适配器实现或调用的成员。
 */
package com.quicksdk.ex;

import android.util.Log;

/** 宿主收集渠道异常：这里写进日志 */
public class ExCollector {
    public static void reportError(Throwable e, ExNode node) {
        Log.e("QuickSDK", "reportError " + node, e);
    }
}
