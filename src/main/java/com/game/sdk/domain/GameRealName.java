/*
 * Real-name check settings: whether verification is required and whether it can be skipped (both
 * strings), the page to open, its prompt text and the birthday. Only getters exist.
 */
package com.game.sdk.domain;

/**
 * 实名认证信息实体类
 */
public class GameRealName {

    private String is_auth;//1 需要实名认证
    private String is_skip;//是否可跳过
    private String web;//实名认证页面地址
    private String auth_text;//实名提示文字
    private String birthday;//生日，未实名时为空

    public String getIs_auth() {
        return is_auth;
    }

    public String getIs_skip() {
        return is_skip;
    }

    public String getWeb() {
        return web;
    }

    public String getAuth_text() {
        return auth_text;
    }

    public String getBirthday() {
        return birthday;
    }
}
