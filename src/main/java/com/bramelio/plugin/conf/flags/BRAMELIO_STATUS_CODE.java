/*
 * Server response codes. SUCCESS carries the code string that marks a successful gateway reply.
 */
package com.bramelio.plugin.conf.flags;

/**
 * 服务端应答码
 *
 */
public enum BRAMELIO_STATUS_CODE {

    SUCCESS("A001");

    private String code;

    BRAMELIO_STATUS_CODE(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
