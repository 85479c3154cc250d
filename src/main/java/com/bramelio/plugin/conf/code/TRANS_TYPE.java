/*
 * Maps each payment channel type to the string code that getCode returns.
 */
package com.bramelio.plugin.conf.code;

/**
 * 支付渠道类型
 *
 */
public enum TRANS_TYPE {

    BAIDU_PAY("50"),
    QQ_PAY("25"),
    UPMP("11");

    private String code;

    TRANS_TYPE(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
