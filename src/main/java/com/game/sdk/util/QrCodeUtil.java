/*
 * Sends the two order requests used by the payment screens. initPayData posts a new order built
 * from a pay Bundle plus the current user's credentials, and getPayRestlu asks for an order's
 * state. Both start from userParams, which reads UserManager's current user, so a user must be set
 * before either call. TCallback results are forwarded to CallBack.success or onFaild; initPayData
 * first stores the returned order id in TTWAppService.orderid.
 */
package com.game.sdk.util;

import android.content.Context;
import android.os.Bundle;

import com.game.sdk.TTWAppService;
import com.game.sdk.TTWSDKManager;
import com.game.sdk.domain.GamePayResult;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.util.okhttputils.OkhttpRequestUtil;
import com.game.sdk.util.okhttputils.ServiceInterface;
import com.game.sdk.util.okhttputils.TCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 下单和查询订单（扫码支付和各支付方式共用）
 */
public class QrCodeUtil {

    public interface CallBack {
        void success(GamePayResult result);

        void onFaild(int code, String errorMsg);
    }

    /**
     * 按支付bundle下单：代金券、优惠、奇豆由后台计算，全部抵扣时 data 为 voucherpay/beanspay
     */
    public static void initPayData(Bundle payBundle, Context context, final CallBack callBack) {
        Map<String, Object> params = userParams(context);
        // Bundle keys have no underscores while request fields do, for example "roleid" becomes
        // "role_id"; a missing "money" key reads as 0 through getInt.
        params.put("money", payBundle.getInt("money"));
        params.put("productname", payBundle.getString("productname"));
        params.put("role_id", payBundle.getString("roleid"));
        params.put("role_name", payBundle.getString("rolename"));
        params.put("server_id", payBundle.getString("serverid"));
        params.put("server_name", payBundle.getString("servername"));
        params.put("goods_des", payBundle.getString("goodsdes"));
        params.put("cp_order_id", payBundle.getString("cporderid"));
        params.put("key", payBundle.getString("key"));
        params.put("callbackurl", payBundle.getString("callbackurl"));
        // The voucher code comes from shared TTWAppService state, not the bundle, so it must be
        // set before ordering.
        params.put("voucher", TTWAppService.voucherCode);
        // discount_id is sent only when the discount flag is on: flag false with DISCOUNT_ID 12
        // sends 0, and flag true sends 12.
        params.put("discount_id", payBundle.getBoolean(Constants.IS_OPEN_DISCOUNT) ? payBundle.getInt(Constants.DISCOUNT_ID) : 0);
        // The boolean is sent as 1 or 0 because form fields are text.
        params.put("is_open_beans", payBundle.getBoolean(Constants.IS_OPEN_BEANS) ? 1 : 0);
        OkhttpRequestUtil.post(context, ServiceInterface.postPayOrder, params, new TCallback<GamePayResult>(context, GamePayResult.class) {
            @Override
            public void onSuccess(GamePayResult result, int id) {
                // The id is stored before the callback runs, so the callback and later status
                // queries can read TTWAppService.orderid.
                TTWAppService.orderid = result.getOrderid();
                callBack.success(result);
            }

            @Override
            public void onFaild(int code, String errorMsg) {
                callBack.onFaild(code, errorMsg);
            }
        });
    }

    /**
     * 查询订单状态，state 为 "1" 是已支付
     */
    public static void getPayRestlu(String orderId, Context context, final CallBack callBack) {
        Map<String, Object> params = userParams(context);
        params.put("orderid", orderId);
        OkhttpRequestUtil.get(context, ServiceInterface.getPayState, params, new TCallback<GamePayResult>(context, GamePayResult.class) {
            @Override
            public void onSuccess(GamePayResult result, int id) {
                callBack.success(result);
            }

            @Override
            public void onFaild(int code, String errorMsg) {
                callBack.onFaild(code, errorMsg);
            }
        });
    }

    /**
     * Builds a new HashMap on every call so each request can add its own fields. The current user
     * must not be null, because its fields are read without a check.
     */
    private static Map<String, Object> userParams(Context context) {
        UserInfo userInfo = UserManager.getInstance(context).getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("gameid", TTWAppService.getGameId(TTWSDKManager.mContext));
        params.put("sdk_uid", userInfo.appuid);
        params.put("token", userInfo.loginToken);
        params.put("username", userInfo.username);
        return params;
    }
}
