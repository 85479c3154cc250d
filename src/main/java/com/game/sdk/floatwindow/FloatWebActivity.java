/*
 * Shows a web page in a half-screen window. onCreate inflates the layout named by getLayoutName(),
 * sizes the window through setWindow(), configures the WebView, attaches two JavaScript bridges
 * and then loads getUrl(). Subclasses change the page through these hooks and through
 * onPageLoaded(), which runs after every finished page. Links with a non-http scheme, or on a
 * different host from getUrl(), are handed to the system instead of being loaded here. The single
 * WebView field is shared by the lifecycle methods: resume and pause go to it and to the analytics
 * agent, back walks its history, and destroy releases it.
 */
package com.game.sdk.floatwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.sdk.domain.JsCommonInterface;
import com.game.sdk.domain.JsSDKInterface;
import com.game.sdk.util.MResource;
import com.game.sdk.util.Util;
import com.umeng.analytics.MobclickAgent;

/**
 * 通用弹窗网页（协议、奇币充值、客服等）：竖屏在底部半屏，横屏在左侧半屏
 */
public class FloatWebActivity extends Activity {

    protected WebView wv = null;
    protected JsCommonInterface JCI;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps a touch outside the half-screen window from finishing the activity.
        setFinishOnTouchOutside(false);
        // The layout is looked up by name at runtime, so a subclass only returns a different name;
        // it must be set before setWindow and findViewById.
        setContentView(MResource.getIdByName(this, "layout", getLayoutName()));
        setWindow();

        Intent intent = getIntent();
        // A missing title becomes an empty string, so both bridges get a non-null title.
        String title = intent.getStringExtra("title") == null ? "" : intent.getStringExtra("title");

        wv = findViewById(MResource.getIdByName(this, "id", "wv_content"));
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Every load goes to the network, so pages like recharge always show current data.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Together with the next setting, lets wide pages fit the half-screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        // android 5.0+ webview默认不允许混合模式,https当中不能加载http资源,需要设置开启。
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // The bridge fields are assigned directly, and pages reach this object under the name
        // bz7723.
        JCI = new JsCommonInterface();//bz7723
        JCI.context = this;
        JCI.wv = wv;
        JCI.title = title;
        wv.addJavascriptInterface(JCI, "bz7723");

        JsSDKInterface JSDKI = new JsSDKInterface();//sdkInfo，context 为全屏页时 isFullView() 返回 1
        JSDKI.context = this;
        JSDKI.wv = wv;
        JSDKI.title = title;
        // Both bridges share the same context, WebView and title, so pages can call either name.
        wv.addJavascriptInterface(JSDKI, "sdkInfo");

        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 网页接口只给打开的那个网站用：别的网站的链接和自定义url一样交给系统打开
                if (!url.startsWith("http") || !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(getUrl()).getHost())) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {}//防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    // Without a matching app, the exception is swallowed and the link silently
                    // does nothing.
                    return true;//返回true，表示拦截自定义url（支付宝、微信等）和别的网站，不让webview加载url
                }
                // Same-host http(s) links take the default path, and the WebView loads them
                // itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every page, including in-page navigations, not just the first load.
                onPageLoaded(url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A failed certificate check cancels the load, so that page stays blank.
                handler.cancel();
            }
        });
        // Loaded only after the client and both bridges are attached, so the first page already
        // sees them.
        wv.loadUrl(getUrl());

        // 7723客户端支付完成后带回的结果
        if ("7723client".equals(intent.getStringExtra("from"))) {
            // Only the exact value "1" counts as success; a missing or other value shows the
            // failure toast.
            if ("1".equals(intent.getStringExtra("pay_status"))) {
                Util.toastText(this, "充值成功");
            } else {
                Util.toastText(this, "充值失败");
            }
        }
    }

    // 个人中心用自己的布局和地址，全屏页不改窗口大小
    protected String getLayoutName() {
        // Default layout; subclasses return another name, which must contain a WebView with id
        // wv_content.
        return "activity_sdk_float_web";
    }

    protected void setWindow() {
        // Subclasses that must keep the full window override this with an empty body.
        setWindowSize(this);
    }

    protected String getUrl() {
        // Read again on every call, and used both for the first load and for the host check on
        // each link.
        return getIntent().getStringExtra("url");
    }

    /**
     * Empty by default; called after every page finishes, with that page's address.
     */
    protected void onPageLoaded(String url) {
    }

    /**
     * 弹窗大小：竖屏宽度铺满、底部半屏，横屏高度铺满、左侧半屏
     */
    public static void setWindowSize(Activity activity) {
        // Hides the status bar so the half screen covers the full display height.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = activity.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Example: portrait 1080x2340 gives a width of 1080 and a height of 2340/2+100 = 1270 raw
        // pixels, anchored at the bottom. Landscape 2340x1080 gives a width of 1170 and a height
        // of 1080, anchored at the left.
        if (Util.isScreenPORTRAIT(activity)) {
            p.width = dm.widthPixels;
            p.height = dm.heightPixels / 2 + 100;
            p.gravity = Gravity.BOTTOM;
        } else {
            p.width = dm.widthPixels / 2;
            p.height = dm.heightPixels;
            p.gravity = Gravity.LEFT;
        }
        // The edited parameters take effect only when they are written back to the window.
        activity.getWindow().setAttributes(p);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics resume and pause must stay paired with the ones in onPause.
        MobclickAgent.onResume(this);
        // Resumes WebView timers and media that onPause suspended.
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
            // Back first walks the page history and closes the activity only when there is none.
            if (wv.canGoBack()) {
                wv.goBack();
            } else {
                finish();
            }
            // Consumes the back key so the default handling does not also finish the activity.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wv != null) {
            // Releases the WebView; it must not be used after this.
            wv.destroy();
        }
    }
}
