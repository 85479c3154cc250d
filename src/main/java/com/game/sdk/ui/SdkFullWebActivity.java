package com.game.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.sdk.domain.JsCommonInterface;
import com.game.sdk.domain.JsSDKInterface;
import com.game.sdk.util.MResource;
import com.umeng.analytics.MobclickAgent;

/**
 * 全屏网页（核销页、省钱卡、活动图链接），js closeFullWebView() 关闭
 */
public class SdkFullWebActivity extends Activity {

    private WebView wv = null;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", getLayoutName()));

        wv = findViewById(MResource.getIdByName(this, "id", "bzsdk_webview"));
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        // android 5.0+ webview默认不允许混合模式,https当中不能加载http资源,需要设置开启。
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        JsSDKInterface JSDKI = new JsSDKInterface();//sdkInfo，context 为本页时 isFullView() 返回 1
        JSDKI.context = this;
        JSDKI.wv = wv;
        wv.addJavascriptInterface(JSDKI, "sdkInfo");

        JsCommonInterface JCI = new JsCommonInterface();//bz7723
        JCI.context = this;
        JCI.wv = wv;
        JCI.title = "";
        wv.addJavascriptInterface(JCI, "bz7723");

        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith("http")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {}//防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    return true;//返回true，表示拦截自定义url（支付宝、微信等），不让webview加载url
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        wv.loadUrl(getIntent().getStringExtra("url"));
    }

    // 横屏版 SdkFullWebActivity_L 换用自己的布局
    protected String getLayoutName() {
        return "activity_sdk_full_webdialog";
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
