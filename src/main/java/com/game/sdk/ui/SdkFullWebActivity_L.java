package com.game.sdk.ui;

/**
 * 全屏网页横屏版：闪玩渠道在山海 / 7723厂商环境横屏时打开（清单里固定横屏）
 */
public class SdkFullWebActivity_L extends SdkFullWebActivity {
}
