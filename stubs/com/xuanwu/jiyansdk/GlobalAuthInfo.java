/*
 * 替身：玄武极验运营商一键登录 com.xuanwu.jiyansdk（登录服务）。
 * 能否一键登录、运营商和本机号码都来自设备的 TelephonyManager（SIM 状态、运营商、本机号码）。
 */
package com.xuanwu.jiyansdk;

import android.content.Context;

import com.xuanwu.jiyansdk.utils.NetworkInfo;
import com.xuanwu.jiyansdk.utils.OperatorType;

public class GlobalAuthInfo {
    public static Context context;
    static String authCode;

    /** 预取号时的运营商名 */
    public static String getInitOpType() {
        return OperatorType.getString(NetworkInfo.getOperatorType(context));
    }

    /** 电信一键登录的授权码 */
    public static String getAuthCode() {
        return authCode;
    }
}
