package com.game.sdk.ui;

/**
 * 全屏网页横屏版：闪玩渠道在山海 / 7723厂商环境横屏时打开
 */
public class SdkFullWebActivity_L extends SdkFullWebActivity {

    @Override
    protected String getLayoutName() {
        return "activity_sdk_full_webdialog_l";
    }
}
