/*
 * Plugin error codes, each paired with the message text that getErrorMsg returns, for network
 * timeout and signature failure.
 */
package com.bramelio.plugin.conf.flags;

/**
 * 插件错误码
 *
 */
public enum BRAMELIO_ERROR_CODE {

    PE002("网络通讯超时"),
    PE011("应答报文验签失败");

    private String errorMsg;

    BRAMELIO_ERROR_CODE(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
