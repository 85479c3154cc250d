/*
 * Places the order through QrCodeUtil.initPayData and treats any successful response as a
 * completed payment, calling ChargeActivity.paySuccess to notify the game and finish. On failure
 * it only shows a toast.
 */
package com.game.sdk.pay;

import android.content.Context;
import android.os.Bundle;

import com.game.sdk.domain.GamePayResult;
import com.game.sdk.ui.ChargeActivity;
import com.game.sdk.util.QrCodeUtil;
import com.game.sdk.util.Util;

/**
 * 奇币支付：下单时后台直接扣奇币
 */
public class QibiPay {

    public QibiPay(final Context context, final Bundle bundle) {
        QrCodeUtil.initPayData(bundle, context, new QrCodeUtil.CallBack() {
            @Override
            public void success(GamePayResult result) {
                ChargeActivity.paySuccess(context, bundle);
            }

            @Override
            public void onFaild(int code, String errorMsg) {
                Util.toastText(context, errorMsg + "");
            }
        });
    }
}
