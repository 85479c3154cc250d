/*
 * Plain holder that Gson fills by field name; it has no setters, so the values come only from
 * parsing.
 */
package com.game.sdk.util.okhttputils;

/**
 * 接口公共返回信息 public_response
 */
public class ResultBean {

    private int code;
    private String sub_msg;

    public int getCode() {
        return code;
    }

    public String getSub_msg() {
        return sub_msg;
    }
}
