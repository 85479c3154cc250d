/*
 * Single callback fired on logout, carrying no data.
 */
package com.game.sdk.domain;

/**
 * 注销回调
 */
public interface OnLogoutListener {

    void logoutEvent();
}
