/*
 * 替身：玄武极验运营商一键登录 com.xuanwu.jiyansdk（登录服务）。
 * 能否一键登录、运营商和本机号码都来自设备的 TelephonyManager（SIM 状态、运营商、本机号码）。
 */
package com.xuanwu.jiyansdk.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.xuanwu.jiyansdk.GlobalAuthInfo;

public class NetworkInfo {

    /** 预取号时记下的运营商 */
    public static int getOperatorType() {
        return getOperatorType(GlobalAuthInfo.context);
    }

    /** 按 SIM 卡的 MCC+MNC 判断运营商：1 移动，2 联通，3 电信，0 未知或无卡 */
    public static int getOperatorType(Context context) {
        if (context == null) {
            return 0;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return 0;
        }
        switch (tm.getSimOperator()) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return 1;
            case "46001": case "46006": case "46009":
                return 2;
            case "46003": case "46005": case "46011":
                return 3;
            default:
                return 0;
        }
    }
}
