package com.game.sdk.bzlogin;

/**
 * 盒子授权登录失败信息
 */
public class LoginErrorMsg {
}
