package com.game.sdk.ui;

import com.game.sdk.floatwindow.FloatWebActivity;

/**
 * 客服中心（JS sdkInfo.toKefu 打开）：与通用弹窗网页相同，QQ/微信/电话等链接交给系统打开
 */
public class KefuWebActivity extends FloatWebActivity {
}
