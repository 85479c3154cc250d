/*
 * Shared response for login, registration and other account calls. One object carries both the
 * logged-in account (uid, app account id and name, signature, login time, phone, birthday, token)
 * and the status fields (msg, result, username, code, is_open). Only getters exist. result is a
 * string to compare with "1", while is_open is an int. code is not a usable page address until
 * decoded.
 */
package com.game.sdk.domain;

/**
 * 登录、注册等账号接口的返回实体类
 */
public class GameUserResult {

    private int uid;
    private String app_uid;
    private String app_username;
    private String app_sign;
    private long app_logintime;//登录时间
    private String mobile;
    private String birthday;//生日，未实名时为空
    private String token;

    private String msg;
    private String result;//1 表示成功
    private String username;//系统分配的用户名
    private String code;//注册验证页面地址（需解码）
    private int is_open;//是否显示验证页面，1 显示

    public int getUid() {
        return uid;
    }

    public String getApp_uid() {
        return app_uid;
    }

    public String getApp_username() {
        return app_username;
    }

    public String getApp_sign() {
        return app_sign;
    }

    public long getApp_logintime() {
        return app_logintime;
    }

    public String getMobile() {
        return mobile;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getToken() {
        return token;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }

    public String getUsername() {
        return username;
    }

    public String getCode() {
        return code;
    }

    public int getIs_open() {
        return is_open;
    }
}
