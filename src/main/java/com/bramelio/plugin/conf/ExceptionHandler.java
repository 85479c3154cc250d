/*
 * Logs an unexpected throwable as a warning through LogUtils instead of rethrowing it.
 */
package com.bramelio.plugin.conf;

import com.bramelio.plugin.log.LogUtils;

/**
 * 未预料的异常只记日志，不再抛出
 *
 */
public final class ExceptionHandler {

    public static void handle(Throwable e) {
        LogUtils.w("未处理的异常: " + e);
    }
}
