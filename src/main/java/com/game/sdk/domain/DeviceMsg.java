package com.game.sdk.domain;

/**
 * 设备信息
 */
public class DeviceMsg {

    /**
     * These public fields have no defaults, so any of them may be null when read.
     */
    public String deviceinfo;//系统版本，如 android12
    public String imeil;//设备id
    public String userua;//User-Agent
}
