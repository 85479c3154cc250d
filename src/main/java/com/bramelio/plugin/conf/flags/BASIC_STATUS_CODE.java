/*
 * Task outcome carried in TaskMessage.status, each with a two-digit string code: success, network
 * timeout or error.
 */
package com.bramelio.plugin.conf.flags;

/**
 * 任务处理结果
 *
 */
public enum BASIC_STATUS_CODE {

    HANDLE_SUCCESS("00"),
    HANDLE_NET_TIME_OUT("01"),
    HANDLE_ERROR("02");

    private String code;

    BASIC_STATUS_CODE(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
