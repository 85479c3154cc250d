package com.game.sdk.domain;

/**
 * 支付失败信息
 */
public class PaymentErrorMsg {

    /**
     * The payment classes shown pass 1 for failure and 2 for a cancelled payment.
     */
    public int code;//错误码，2为取消支付
    public String msg;//错误信息
    public int money;//预充值的金额
}
