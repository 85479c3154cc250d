/*
 * Opens a FloatWebActivity page that closes on a touch outside it and hides its loading view once
 * a page finishes. It remembers the last loaded page in the static url, so the next opening
 * resumes there. getUrl falls back to a default that depends on the channel only when url is
 * empty.
 */
package com.game.sdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.game.sdk.floatwindow.FloatWebActivity;
import com.game.sdk.util.Constants;
import com.game.sdk.util.MResource;
import com.game.sdk.util.Util;

/**
 * 悬浮球个人中心：竖屏在底部半屏，横屏在左侧半屏
 */
public class SdkFloatWebActivity extends FloatWebActivity {

    /**
     * Static, so the value is shared by every instance: onPageLoaded writes it and getUrl reads
     * it.
     */
    public static String url = ""; // 个人中心最后打开的页面，再次打开时接着显示；重新登录时清空
    private View view_loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(true);//点击游戏区域关闭个人中心
        JCI.inUserCenter = true;//个人中心里 js 的关闭不生效
        view_loading = findViewById(MResource.getIdByName(this, "id", "view_loading"));
    }

    @Override
    protected String getLayoutName() {
        return "activity_sdk_float_webdialog";
    }

    @Override
    protected String getUrl() {
        // Empty means there is nothing to resume. The sw channel gets Constants.SW_URL_USER_CENTER
        // and other channels get protocol plus domain, and the choice is cached in url.
        if (TextUtils.isEmpty(url)) {
            url = Util.isSwChannel() ? Constants.SW_URL_USER_CENTER : Constants.H5_PROTOCOL + Constants.H5_DOMAIN;
        }
        return url;
    }

    @Override
    protected void onPageLoaded(String url) {
        view_loading.setVisibility(View.GONE);
        SdkFloatWebActivity.url = url;//记住当前页面
    }
}
