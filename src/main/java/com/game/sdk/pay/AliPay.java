/*
 * Runs one Alipay payment from the constructor. QrCodeUtil.initPayData places the order, and
 * ChargeActivity.paidAtOnce may end the flow there. Otherwise the order string goes to
 * PayTask.payV2 on a new thread, because that call blocks until the user finishes. The result map
 * is handed back to the UI thread and mapped to ChargeActivity.paySuccess or payError. The context
 * must be an Activity, since it is cast for both PayTask and runOnUiThread.
 */
package com.game.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;
import com.game.sdk.domain.GamePayResult;
import com.game.sdk.ui.ChargeActivity;
import com.game.sdk.util.QrCodeUtil;
import com.game.sdk.util.Util;

import java.util.Map;

/**
 * 支付宝支付：后台下单得到订单串，交给支付宝SDK（在子线程里调用）
 */
public class AliPay {

    public AliPay(final Context context, final Bundle bundle) {
        QrCodeUtil.initPayData(bundle, context, new QrCodeUtil.CallBack() {
            @Override
            public void success(final GamePayResult result) {
                // When this returns true the order needs no Alipay step, so the flow stops and
                // Alipay is never opened.
                if (ChargeActivity.paidAtOnce(context, bundle, result)) {
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Blocks this worker thread until the Alipay flow returns;
                        // result.getData() is the order string from the backend.
                        final Map<String, String> payResult = new PayTask((Activity) context).payV2(result.getData(), true);
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // resultStatus decides the outcome; a missing key yields null and
                                // falls to the failure branch.
                                String resultStatus = payResult.get("resultStatus");
                                // Example: "9000" calls paySuccess, "6001" reports code 2
                                // (cancel), and any other value such as "4000" reports code 1.
                                if ("9000".equals(resultStatus)) {
                                    ChargeActivity.paySuccess(context, bundle);
                                } else if ("6001".equals(resultStatus)) {
                                    // Code 2 is the cancel code that PaymentErrorMsg describes.
                                    ChargeActivity.payError(context, bundle, 2, "支付取消");
                                } else {
                                    ChargeActivity.payError(context, bundle, 1, "支付失败");
                                }
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onFaild(int code, String errorMsg) {
                // An order failure only shows a toast; neither paySuccess nor payError is called.
                // The + "" turns a null message into the text "null".
                Util.toastText(context, errorMsg + "");
            }
        });
    }
}
