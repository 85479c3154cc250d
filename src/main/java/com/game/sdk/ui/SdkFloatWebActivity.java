package com.game.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.sdk.domain.JsCommonInterface;
import com.game.sdk.domain.JsSDKInterface;
import com.game.sdk.floatwindow.FloatWebActivity;
import com.game.sdk.util.Constants;
import com.game.sdk.util.MResource;
import com.game.sdk.util.Util;
import com.umeng.analytics.MobclickAgent;

/**
 * 悬浮球个人中心：竖屏在底部半屏，横屏在左侧半屏
 */
public class SdkFloatWebActivity extends Activity {

    public static String url = ""; // 个人中心最后打开的页面，再次打开时接着显示；重新登录时清空
    private WebView wv = null;
    private View view_loading;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(true);//点击游戏区域关闭个人中心
        setContentView(MResource.getIdByName(this, "layout",
                Util.isScreenPORTRAIT(this) ? "activity_sdk_float_webdialog" : "activity_sdk_float_webdialog_landscapr"));
        FloatWebActivity.setWindowSize(this);

        wv = findViewById(MResource.getIdByName(this, "id", "bzsdk_webview"));
        view_loading = findViewById(MResource.getIdByName(this, "id", "view_loading"));
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        // android 5.0+ webview默认不允许混合模式,https当中不能加载http资源,需要设置开启。
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        JsCommonInterface JCI = new JsCommonInterface();//bz7723
        JCI.context = this;
        JCI.wv = wv;
        JCI.inUserCenter = true;//个人中心里 js 的关闭不生效
        JCI.title = "";
        wv.addJavascriptInterface(JCI, "bz7723");

        JsSDKInterface JSDKI = new JsSDKInterface();//sdkInfo
        JSDKI.context = this;
        JSDKI.wv = wv;
        wv.addJavascriptInterface(JSDKI, "sdkInfo");

        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith("http")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {}//防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    return true;//返回true，表示拦截自定义url，不让webview加载url
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view_loading.setVisibility(View.GONE);
                SdkFloatWebActivity.url = url;//记住当前页面
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });

        if (TextUtils.isEmpty(url)) {
            url = Util.isSwChannel() ? Constants.SW_URL_USER_CENTER : Constants.H5_PROTOCOL + Constants.H5_DOMAIN;
        }
        wv.loadUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        wv.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        wv.onPause();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wv.canGoBack()) {
                wv.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wv != null) {
            wv.destroy();
        }
    }
}
