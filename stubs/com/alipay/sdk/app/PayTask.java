/*
 * 替身：支付宝 App 支付 SDK 的 com.alipay.sdk.app.PayTask（拉起支付宝收银台，返回支付结果）。
 * 没有收银台，也没有人付钱：订单串里的 out_trade_no 只有被测试自己 markPaid 过才答“支付成功”（9000），
 * 否则答“用户中途取消”（6001）；订单串里没有 out_trade_no 答“订单支付失败”（4000）。
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PayTask {

    private static final Set<String> paidTrades = ConcurrentHashMap.newKeySet();

    public PayTask(Activity activity) {
    }

    /** 测试用：玩家在支付宝里付了这笔交易 */
    public static void markPaid(String outTradeNo) {
        paidTrades.add(outTradeNo);
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String tradeNo = null;
        for (String pair : orderInfo.split("&")) {
            if (pair.startsWith("out_trade_no=")) {
                tradeNo = pair.substring("out_trade_no=".length());
            }
        }
        Map<String, String> result = new HashMap<>();
        if (tradeNo == null) {
            result.put("resultStatus", "4000");
            result.put("memo", "订单支付失败");
        } else if (paidTrades.contains(tradeNo)) {
            result.put("resultStatus", "9000");
            result.put("memo", "支付成功");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
        }
        // Always an empty string here, while Alipay returns the signed payment result in this
        // field.
        result.put("result", "");
        return result;
    }
}
