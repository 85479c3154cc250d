/*
 * Carries only the openid handed to loginSuccess after box authorization.
 */
package com.game.sdk.bzlogin;

/**
 * 盒子授权登录结果
 */
public class LogincallBack {

    public String openid;
}
