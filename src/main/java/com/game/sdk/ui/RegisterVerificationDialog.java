/*
 * Shows a dialog whose WebView loads a verification page and turns the page's JavaScript calls
 * into VerificationCallBack events. The constructor stores the activity, url and callback before
 * init, which sets the layout, configures the WebView and loads the page, so loadingUrl works only
 * after construction. Every outcome sets TTWAppService.isLoadRegisterVerificationUrl to true:
 * success, fail and close from the page, and the back-key cancel. Success and close also dismiss
 * the dialog, while fail leaves it open for another try.
 */
package com.game.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.sdk.TTWAppService;
import com.game.sdk.domain.VerificationCallBack;
import com.game.sdk.util.MResource;

/**
 * 一键注册的验证码对话框：WebView 打开验证页面，验证结果由页面通过 JS 交回
 * 页面调用的接口对象名为 "bzVerification"，方法：
 * bzVerification.success(code)  验证通过，code 为验证数据 → VerificationCallBack.suer(code)，关闭对话框
 * bzVerification.fail(msg)      验证失败 → VerificationCallBack.fail(msg)，对话框保留可再试
 * bzVerification.close()        关闭验证 → VerificationCallBack.close()，关闭对话框
 * 每次有结果后置 TTWAppService.isLoadRegisterVerificationUrl = true，下次显示时重新加载验证页面
 */
public class RegisterVerificationDialog extends Dialog {

    /**
     * The activity serves two jobs: it is the context for resource lookups by name, and its UI
     * thread receives the JavaScript callbacks.
     */
    private Activity mActivity;
    private String url;
    private VerificationCallBack callBack;
    private WebView webView;

    public RegisterVerificationDialog(Activity activity, String url, int styleResId, VerificationCallBack callBack) {
        super(activity, styleResId);
        this.mActivity = activity;
        this.url = url;
        this.callBack = callBack;
        // init must come after the assignments because it reads mActivity and url.
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        setContentView(MResource.getIdByName(mActivity, "layout", "dialog_user_register_verification"));
        setCanceledOnTouchOutside(false);
        // 返回键关闭，和页面的关闭一样处理
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                TTWAppService.isLoadRegisterVerificationUrl = true;
                callBack.close();
            }
        });

        webView = (WebView) findViewById(MResource.getIdByName(mActivity, "id", "dialog_user_register_verification_webview"));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes every load fetch the page from the network instead of reusing a
        // cached copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Color 0 is fully transparent, so the dialog's own background shows behind the page.
        webView.setBackgroundColor(0);
        // A plain WebViewClient keeps link navigation inside this WebView instead of opening a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        // The page calls this object by this exact global name; renaming it breaks every call from
        // the page.
        webView.addJavascriptInterface(new VerificationInterface(), "bzVerification");
        loadingUrl(url);
    }

    /**
     * 重新加载验证页面
     */
    public void loadingUrl(String url) {
        // Keeps the field in step with what is loaded; webView already exists here because the
        // constructor ran init.
        this.url = url;
        webView.loadUrl(url);
    }

    /**
     * 验证页面调用的接口，JS 线程调用，回到主线程处理
     */
    class VerificationInterface {

        @JavascriptInterface
        public void success(final String code) {
            // JavascriptInterface methods run on a WebView background thread, so the dialog and
            // callback work is posted to the activity's UI thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TTWAppService.isLoadRegisterVerificationUrl = true;
                    // Dismissing first means the dialog is already closed when the callback runs.
                    dismiss();
                    callBack.suer(code);
                }
            });
        }

        @JavascriptInterface
        public void fail(final String msg) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // No dismiss here, so the page stays visible for a retry.
                    TTWAppService.isLoadRegisterVerificationUrl = true;
                    callBack.fail(msg);
                }
            });
        }

        @JavascriptInterface
        public void close() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TTWAppService.isLoadRegisterVerificationUrl = true;
                    dismiss();
                    callBack.close();
                }
            });
        }
    }
}
