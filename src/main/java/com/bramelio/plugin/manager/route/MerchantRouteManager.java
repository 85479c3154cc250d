/*
 * Singleton that receives the plugin's internal throwables and logs each full stack trace as a
 * warning through LogUtils.
 */
package com.bramelio.plugin.manager.route;

import android.util.Log;

import com.bramelio.plugin.log.LogUtils;

/**
 * 插件内部异常转交商户（这里记到日志）
 *
 */
public final class MerchantRouteManager {

    private static MerchantRouteManager instance;

    public static synchronized MerchantRouteManager getInstance() {
        if (instance == null) {
            instance = new MerchantRouteManager();
        }
        return instance;
    }

    public void callMerchantThrowable(Throwable e) {
        LogUtils.w("插件内部异常: " + Log.getStackTraceString(e));
    }
}
