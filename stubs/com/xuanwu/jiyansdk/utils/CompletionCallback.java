/*
 * 替身：玄武极验运营商一键登录 com.xuanwu.jiyansdk（登录服务）。
 * 能否一键登录、运营商和本机号码都来自设备的 TelephonyManager（SIM 状态、运营商、本机号码）。
 */
package com.xuanwu.jiyansdk.utils;

public interface CompletionCallback {
    <T> void handler(T data, JiYanException e);
}
