/*
 * Holds the gateway's Base64 public key in a static field that the integrator sets and the plugin
 * reads.
 */
package com.bramelio.plugin.conf;

/**
 * 支付网关的RSA公钥（Base64编码，2048位），由接入方设置；用于加密请求和验签应答
 *
 */
public final class KeyConfig {

    private static String publicKey = "";

    public static void setPublicKey(String key) {
        publicKey = key;
    }

    public static String getPublicKey() {
        return publicKey;
    }
}
