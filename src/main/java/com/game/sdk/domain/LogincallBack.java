package com.game.sdk.domain;

/**
 * 登录成功后返回给游戏的信息
 */
public class LogincallBack {

    /**
     * These are public mutable fields; birthday stays null and isAuthenticated false unless set.
     */
    public String username;//小号gid，游戏以此作为用户id
    public long logintime;//登录时间
    public String sign;//签名
    public String birthday;//生日，未实名时为空
    public boolean isAuthenticated;//是否已实名认证
}
