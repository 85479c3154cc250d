/*
 * 替身：玄武极验运营商一键登录 com.xuanwu.jiyansdk（登录服务）。
 * 能否一键登录、运营商和本机号码都来自设备的 TelephonyManager（SIM 状态、运营商、本机号码）。
 */
package com.xuanwu.jiyansdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.xuanwu.jiyansdk.utils.CompletionCallback;
import com.xuanwu.jiyansdk.utils.JiYanException;
import com.xuanwu.jiyansdk.utils.NetworkInfo;

import java.util.UUID;

public class AuthHelper {
    public static String getSDKVersion() {
        return "1.0.0";
    }

    /** 预取号：有可用 SIM 卡时交回本机号码 */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static void preLogin(Context context, CompletionCallback callback) {
        GlobalAuthInfo.context = context.getApplicationContext();
        String phone = null;
        if (NetworkInfo.getOperatorType(context) != 0) {
            try {
                phone = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
            } catch (SecurityException ignored) {
            }
        }
        if (TextUtils.isEmpty(phone)) {
            callback.handler(null, new JiYanException("无可用 SIM 卡或取不到本机号码"));
        } else {
            callback.handler(phone, null);
        }
    }

    /** 一键登录：为本机号码发一个令牌（运营商的服务器凭它换出号码，替身后端从令牌里解出号码） */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static void oneClickLogin(CompletionCallback callback) {
        Context context = GlobalAuthInfo.context;
        if (context == null || NetworkInfo.getOperatorType(context) == 0) {
            callback.handler(null, new JiYanException("未预取号或无可用 SIM 卡"));
            return;
        }
        String phone = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        String token = Base64.encodeToString((phone + ":" + UUID.randomUUID()).getBytes(), Base64.NO_WRAP);
        GlobalAuthInfo.authCode = UUID.randomUUID().toString();
        callback.handler(token, null);
    }
}
