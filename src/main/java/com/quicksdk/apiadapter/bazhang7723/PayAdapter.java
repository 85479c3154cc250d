/*
 * Runs a payment through the channel SDK's payment screen and reports the outcome to the
 * framework's pay notifier. pay stores the order and order ID, then calls showPay with role,
 * server, amount and goods fields. The listener sends success to paySuccessed, code-2 errors to
 * payCanceled and other errors to payFailed. The report methods read the stored orderInfo, so pay
 * must have stored an order first; payFailed(String) is the exception and handles a null order.
 */
package com.quicksdk.apiadapter.bazhang7723;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.game.sdk.TTWSDKManager;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

public class PayAdapter implements IPayAdapter {
    private String tag = ActivityAdapter.tag;
    /**
     * Holds the last order passed to pay. The report and helper methods share it, and each call to
     * pay overwrites it.
     */
    private OrderInfo orderInfo;
    private String orderID;

    @Override
    public void charge(Activity activity, OrderInfo info, GameRoleInfo role) {
    }

    @Override
    public String getPayParams() {
        return null;
    }

    @Override
    public void pay(final Activity activity, String quicksdkOrderID, String payParams, final OrderInfo orderInfo, GameRoleInfo role) {
        Log.d(tag, "pay");
        // A null order is reported as a failure before any state changes, using the overload that
        // handles a missing order.
        if (orderInfo == null) {
            Log.e(tag, "pay orderInfo is null error, return");
            payFailed("没有订单信息");
            return;
        }
        // Stored before showPay because getGoodsDes, which is evaluated in the arguments, and the
        // listener callbacks both read these fields.
        this.orderID = quicksdkOrderID;
        this.orderInfo = orderInfo;
        try {
            // The role is handed to CheckGameRoleInfo first, and its getters then supply the role
            // and server fields for showPay.
            CheckGameRoleInfo.setGameRoleInfo(role);

            Log.d(tag, "CheckGameRoleInfo.getGameRoleID()===" + CheckGameRoleInfo.getGameRoleID());
            Log.d(tag, "CheckGameRoleInfo.getGameRoleName()===" + CheckGameRoleInfo.getGameRoleName());
            Log.d(tag, "String.valueOf((int)orderInfo.getAmount()===" + String.valueOf((int) orderInfo.getAmount()));
            Log.d(tag, "CheckGameRoleInfo.getServerID()===" + CheckGameRoleInfo.getServerID());
            Log.d(tag, "CheckGameRoleInfo.getServerName()===" + CheckGameRoleInfo.getServerName());
            Log.d(tag, "orderInfo.getGoodsName()===" + orderInfo.getGoodsName());
            Log.d(tag, "getGoodsDes()===" + getGoodsDes());
            Log.d(tag, "orderID===" + quicksdkOrderID);

            // The amount is cast to int before it becomes text, which drops any fraction, so 6.5
            // becomes "6".
            TTWSDKManager.getInstance(activity).showPay(activity,
                    CheckGameRoleInfo.getGameRoleID(), CheckGameRoleInfo.getGameRoleName(),
                    String.valueOf((int) orderInfo.getAmount()), CheckGameRoleInfo.getServerID(),
                    CheckGameRoleInfo.getServerName(), orderInfo.getGoodsName(), getGoodsDes(),
                    quicksdkOrderID, new OnPaymentListener() {
                        @Override
                        public void paymentSuccess(PaymentCallbackInfo info) {
                            String message = "充值金额数：" + info.money + "\n温馨提示：" + info.msg;
                            Log.d(tag, message);
                            paySuccessed();
                        }

                        @Override
                        public void paymentError(PaymentErrorMsg msg) {
                            String message = "充值失败：code:" + msg.code + "  ErrorMsg:" + msg.msg + "  预充值的金额：" + msg.money;
                            Log.d(tag, message);
                            if (msg.code == 2) {//取消支付
                                payCanceled();
                                return;
                            }
                            payFailed(message);
                        }
                    }
                    );
        } catch (Exception e) {
            // Any exception while preparing or starting the payment is reported under the PAY node
            // and turned into a failure notice.
            ExCollector.reportError(e, ExNode.PAY);
            payFailed(e);
        }
    }

    /*
     * 商品描述，数量不为1时在商品名前加上数量
     */
    public String getGoodsDes() {
        String goodsNum = "";
        if (orderInfo.getCount() != 1) {
            goodsNum = orderInfo.getCount() + "";
        }
        // For example, count 3 and name "Gems" gives "3Gems", while count 1 gives "Gems".
        return goodsNum + orderInfo.getGoodsName();
    }

    /*
     * 订单号，为空时使用CP订单号
     */
    public String getOrderId() {
        String orderId = "";

        // TextUtils.isEmpty treats both null and "" as empty, so either one falls back to the CP
        // order ID.
        if (TextUtils.isEmpty(this.orderID)) {
            orderId = orderInfo.getCpOrderID();
        }
        else {
            orderId = this.orderID;
        }

        return orderId;
    }

    /*
     * CP游戏的支付结果回调地址
     */
    public String getCallbackURL() {
        // Built from the app config's channel type and product code, added as two path segments
        // after a fixed base.
        return "http://callback.sdk.quicksdk.net/callback/" + AppConfig.getInstance().getChannelType() + "/" + AppConfig.getInstance().getProductCode();
    }


    public void paySuccessed() {
        Log.d(tag, "pay success");

        if (QuickSDK.getInstance().getPayNotifier() != null) {
            // The success notice carries the order ID stored by pay, the CP order ID and the
            // order's extra parameters.
            QuickSDK.getInstance().getPayNotifier().onSuccess(this.orderID, orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
        }

    }

    public void payFailed(Throwable e) {
        Log.e(tag, "pay failed");
        SdkAdapter.printThrowableInfo(e);

        if (QuickSDK.getInstance().getPayNotifier() != null) {
            // Sends the exception's message as the reason, and the third argument is always empty.
            QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), e.getMessage(), "");
        }

    }

    public void payFailed(String str) {
        Log.e(tag, "pay failed: " + str);

        if (QuickSDK.getInstance().getPayNotifier() != null) {
            // A null order or a null message is replaced with an empty string, so this overload
            // works even before any order was stored.
            QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo == null ? "" : orderInfo.getCpOrderID(), str == null ? "" : str, "");
        }

    }

    public void payCanceled() {
        Log.d(tag, "pay canceled");

        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier().onCancel(orderInfo.getCpOrderID());
        }

    }

    /**
     * Lazily created shared instance that holds the payment state, so every payment goes through
     * this one object.
     */
    private static class AdapterHolder {
        private static PayAdapter adapter = new PayAdapter();
    }

    public static PayAdapter getInstance() {
        return AdapterHolder.adapter;
    }

}
