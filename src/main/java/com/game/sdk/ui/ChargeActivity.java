/*
 * Hosts the payment view for the current channel and holds the static helpers that end a payment.
 * The Intent extras carry the order data and are handed to the view. paySuccess, paidAtOnce and
 * payError report to the static paymentListener when it is set, then finish the Context as an
 * Activity, so they must be given this screen as the Context.
 */
package com.game.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.game.sdk.domain.GamePayResult;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.pay.PayDialogView;
import com.game.sdk.pay.PayDialogView_7723;
import com.game.sdk.util.Util;

/**
 * 支付界面：闪玩、通用版用 PayDialogView，7723 用 PayDialogView_7723
 */
public class ChargeActivity extends Activity {

    public static int usable_num, receive_num;
    /**
     * When this is null, the helpers below still finish the Activity but report to no one.
     */
    public static OnPaymentListener paymentListener;

    private View payView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either channel check picks the standard view; every other channel gets the _7723 view.
        if (Util.isSwChannel() || Util.isCommonChannel()) {
            PayDialogView view = new PayDialogView(this);
            view.setBundle(getIntent().getExtras());
            payView = view;
        } else {
            PayDialogView_7723 view = new PayDialogView_7723(this);
            view.setBundle(getIntent().getExtras());
            payView = view;
        }
        setContentView(payView);
        payView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //充值奇币、选代金券、实名认证后回来时刷新
        payView.setVisibility(View.VISIBLE);
    }

    /**
     * 返回键和支付界面的返回按钮一样：取消支付
     */
    @Override
    public void onBackPressed() {
        // Clicking payBackBtn sends the back key through the same handler as that button, so there
        // is no separate cancel path.
        payView.findViewById(getResources().getIdentifier("payBackBtn", "id", getPackageName())).performClick();
    }

    /**
     * 支付成功，通知游戏并关闭支付界面
     */
    public static void paySuccess(Context context, Bundle bundle) {
        PaymentCallbackInfo callbackInfo = new PaymentCallbackInfo();
        // money is read as an int extra, so a missing key gives 0.
        callbackInfo.money = bundle.getInt("money");
        callbackInfo.msg = "充值成功";
        if (paymentListener != null)
            paymentListener.paymentSuccess(callbackInfo);
        ((Activity) context).finish();
    }

    /**
     * 订单已被代金券或奇豆全额抵扣（data 为 voucherpay/beanspay）时直接支付成功
     */
    public static boolean paidAtOnce(Context context, Bundle bundle, GamePayResult result) {
        // Returns true after reporting success when data is voucherpay or beanspay. Callers must
        // then stop, because the Activity is already finishing.
        if ("voucherpay".equals(result.getData()) || "beanspay".equals(result.getData())) {
            paySuccess(context, bundle);
            return true;
        }
        return false;
    }

    /**
     * 支付失败（code 2 为取消），通知游戏并关闭支付界面
     */
    public static void payError(Context context, Bundle bundle, int code, String msg) {
        PaymentErrorMsg errorMsg = new PaymentErrorMsg();
        errorMsg.code = code;
        errorMsg.msg = msg;
        errorMsg.money = bundle.getInt("money");
        if (paymentListener != null)
            paymentListener.paymentError(errorMsg);
        ((Activity) context).finish();
    }
}
