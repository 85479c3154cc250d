/*
 * Holds the WeChat and Alipay QR payment addresses; nothing here assigns them.
 */
package com.game.sdk.bean;

/**
 * 扫码支付地址
 */
public class QrCodePayBean {

    private String wxpay;//微信支付地址
    private String alipay;//支付宝支付地址

    public String getWxpay() {
        return wxpay;
    }

    public String getAlipay() {
        return alipay;
    }
}
