package com.game.sdk.ui;

import com.game.sdk.floatwindow.FloatWebActivity;

/**
 * 领券中心：与通用弹窗网页相同，关闭后代金券列表重新读取
 */
public class GetVoucherWebActivity extends FloatWebActivity {
}
