package com.quicksdk.apiadapter.bazhang7723;

import com.quicksdk.entity.GameRoleInfo;

/**
 * 保存游戏最近上报的角色信息，支付时使用
 */
public class CheckGameRoleInfo {
    private static GameRoleInfo roleInfo = new GameRoleInfo();

    public static void setGameRoleInfo(GameRoleInfo info) {
        if (info != null) {
            roleInfo = info;
        }
    }

    public static String getGameRoleID() {
        return roleInfo.getGameRoleID();
    }

    public static String getGameRoleName() {
        return roleInfo.getGameRoleName();
    }

    public static String getServerID() {
        return roleInfo.getServerID();
    }

    public static String getServerName() {
        return roleInfo.getServerName();
    }
}
