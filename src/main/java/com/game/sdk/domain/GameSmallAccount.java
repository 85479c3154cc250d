/*
 * Describes one sub-account: id, profile fields, a signature and two login times. One login time
 * is a numeric timestamp, the other a display string that may be empty. Only getters exist, so
 * nothing here writes the fields.
 */
package com.game.sdk.domain;

/**
 * 小号信息实体类
 */
public class GameSmallAccount {

    private String gid;//小号id
    private String nickname;
    private String avatar;
    private String sign;
    private long logintime;//登录时间戳
    private String login_time;//最近使用时间，未使用过时为空
    private String introduce;//小号说明

    public String getGid() {
        return gid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSign() {
        return sign;
    }

    public long getLogintime() {
        return logintime;
    }

    public String getLogin_time() {
        return login_time;
    }

    public String getIntroduce() {
        return introduce;
    }
}
