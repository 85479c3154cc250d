/*
 * Stores the gateway base URL and builds endpoint URLs by appending query or alipayQuery, which is
 * why the base must end with a slash.
 */
package com.bramelio.plugin.conf;

/**
 * 支付网关地址，由接入方设置（以 / 结尾）
 *
 */
public final class UrlConfig {

    private static String baseUrl = "";

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getQueryUrl() {
        return baseUrl + "query";
    }

    public static String getAlipayQueryUrl() {
        return baseUrl + "alipayQuery";
    }
}
