/*
 * Receives the box login outcome: an openid on success, a field-less message on failure.
 */
package com.game.sdk.bzlogin;

/**
 * 盒子授权登录回调
 */
public interface OnAuthLoginListener {

    void loginSuccess(LogincallBack logincallBack);

    void loginError(LoginErrorMsg errorMsg);
}
