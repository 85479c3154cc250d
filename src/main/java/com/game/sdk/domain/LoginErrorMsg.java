/*
 * Error code and message passed to loginError; both fields are public and can be changed after
 * construction.
 */
package com.game.sdk.domain;

/**
 * 登录失败信息
 */
public class LoginErrorMsg {

    public int code;//错误码
    public String msg;//错误信息

    public LoginErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
