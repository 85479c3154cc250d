package com.game.sdk.domain;

/**
 * 登录结果回调
 */
public interface OnLoginListener {

    /**
     * 登录成功
     */
    void loginSuccess(LogincallBack logincallBack);

    /**
     * 登录失败
     */
    void loginError(LoginErrorMsg errorMsg);
}
