/*
 * Creates the order through QrCodeUtil.initPayData. If a voucher or beans already covered the full
 * amount, it stops there. Otherwise it runs a QueryTask on a TaskRunner bound to the host Activity
 * and turns the answer into ChargeActivity.paySuccess or payError, both of which notify the game
 * and finish the Activity. The Context must be an Activity, because it is cast for the runner and
 * later finished.
 */
package com.game.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bramelio.plugin.conf.flags.BASIC_STATUS_CODE;
import com.bramelio.plugin.core.task.TaskRunner;
import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.core.task.handler.QueryTask;
import com.game.sdk.domain.GamePayResult;
import com.game.sdk.ui.ChargeActivity;
import com.game.sdk.util.QrCodeUtil;
import com.game.sdk.util.Util;

/**
 * 现在支付：后台下单后，用支付插件向支付网关查询这笔交易
 */
public class NowPay {

    public NowPay(final Context context, final Bundle bundle) {
        QrCodeUtil.initPayData(bundle, context, new QrCodeUtil.CallBack() {
            @Override
            public void success(GamePayResult result) {
                // A fully deducted order needs no gateway query, since paidAtOnce has already
                // reported success and finished the screen.
                if (ChargeActivity.paidAtOnce(context, bundle, result)) {
                    return;
                }
                TaskRunner runner = new TaskRunner((Activity) context);
                // The query is keyed by the backend order id, passed as the mhtOrderNo parameter.
                runner.run(new QueryTask(runner), new TaskRunner.CallBack() {
                    @Override
                    public void onResult(TaskMessage msg) {
                        // Success needs both a handled query and transStatus A001. A handled query
                        // with any other status is reported with code 1 and a fixed unpaid
                        // message, while a failed query passes on its respMsg.
                        if (msg.status == BASIC_STATUS_CODE.HANDLE_SUCCESS && "A001".equals(msg.mask.get("transStatus"))) {
                            ChargeActivity.paySuccess(context, bundle);
                        } else {
                            ChargeActivity.payError(context, bundle, 1, msg.status == BASIC_STATUS_CODE.HANDLE_SUCCESS ? "订单未支付" : msg.respMsg);
                        }
                    }
                }, "mhtOrderNo=" + result.getOrderid());
            }

            @Override
            public void onFaild(int code, String errorMsg) {
                // A failed order only shows a toast: the payment screen stays open and no listener
                // is called.
                Util.toastText(context, errorMsg + "");
            }
        });
    }
}
