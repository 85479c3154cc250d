package com.game.sdk.ui;

import com.game.sdk.floatwindow.FloatWebActivity;

/**
 * 全屏网页（核销页、省钱卡、活动图链接），js closeFullWebView() 关闭
 */
public class SdkFullWebActivity extends FloatWebActivity {

    // 全屏，不改窗口大小
    @Override
    protected void setWindow() {
    }
}
