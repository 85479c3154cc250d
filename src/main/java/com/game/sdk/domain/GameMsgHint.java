/*
 * Holds a single on/off switch stored as a string, not a number or boolean.
 */
package com.game.sdk.domain;

/**
 * 提示开关实体类
 */
public class GameMsgHint {

    private String is_open;//1 开启，0 关闭

    public String getIs_open() {
        return is_open;
    }
}
