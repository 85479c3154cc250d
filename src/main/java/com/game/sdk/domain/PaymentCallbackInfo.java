package com.game.sdk.domain;

/**
 * 支付成功信息
 */
public class PaymentCallbackInfo {

    /**
     * This defaults to 0 if never set, and no unit conversion happens in this class.
     */
    public int money;//充值金额
    public String msg;//提示信息
}
