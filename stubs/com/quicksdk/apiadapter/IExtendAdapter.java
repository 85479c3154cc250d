/*
 * 替身：QuickSDK 宿主框架（游戏里加载渠道适配器的那一方）。只有本渠道适配器实现或调用的成员。
 */
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.BaseCallBack;

public interface IExtendAdapter {
    boolean isFunctionSupported(int code);

    String callFunction(Activity activity, int code);

    void callFunctionWithParams(Activity activity, int code, Object... args);

    void callFunctionWithParamsCallBack(Activity activity, int code, BaseCallBack callback, Object... args);
}
