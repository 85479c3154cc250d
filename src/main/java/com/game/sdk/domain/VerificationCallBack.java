package com.game.sdk.domain;

/**
 * 注册验证回调
 */
public interface VerificationCallBack {

    /**
     * 验证通过
     */
    void suer(String code);

    /**
     * 验证失败
     */
    void fail(String msg);

    /**
     * 关闭验证页面
     */
    void close();
}
