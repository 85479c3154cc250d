package com.game.sdk.domain;

/**
 * 手机登录方式切换
 */
public interface PhoneLoginChangeListener {

    /**
     * @param flag 1 短信验证码登录，2 一键登录
     */
    void changePhoneLogin(int flag);
}
