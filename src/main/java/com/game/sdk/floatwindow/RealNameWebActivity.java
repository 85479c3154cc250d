/*
 * Hosts a web page inside a dialog-style activity, which is a partial-screen window, and ties that
 * page's real-name flow to the SDK's login state. onCreate sizes the window, configures the
 * WebView, registers two JavaScript bridges, keeps navigation on the starting page's host and
 * loads the URL passed in the Intent. onResume registers the bridges again, shows a recharge
 * result toast and passes the country code to the page. Leaving by the back key or being destroyed
 * decides, from the title, flag and is_skip extras and the shared TTWAppService state, whether to
 * log the user out to SDKLoginActivity or finish the login through a small-account request.
 */
package com.game.sdk.floatwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.applog.AppLog;
import com.game.sdk.TTWAppService;
import com.game.sdk.TTWSDKManager;
import com.game.sdk.domain.GameRealName;
import com.game.sdk.domain.GameSmallAccount;
import com.game.sdk.domain.JsCommonInterface;
import com.game.sdk.domain.JsSDKInterface;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.ui.SDKLoginActivity;
import com.game.sdk.util.Constants;
import com.game.sdk.util.MResource;
import com.game.sdk.util.UserManager;
import com.game.sdk.util.Util;
import com.game.sdk.util.okhttputils.OkhttpRequestUtil;
import com.game.sdk.util.okhttputils.ServiceInterface;
import com.game.sdk.util.okhttputils.TCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameWebActivity extends Activity implements View.OnClickListener {

    private WebView wv = null;
    /**
     * is_skip and flag are read only when the title is the real-name title, so for any other page
     * they stay null; birthday is filled by the isUserRealName reply in onDestroy and read later
     * by the small-account callback.
     */
    private String url,title,from,pay_status,is_skip,flag,birthday;
    public static TTWSDKManager.OnLoginFloatShowListener onLoginFloatShowListener;


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the resource configuration with default values, such as font scale 1.0, before
        // the layout is inflated, so the system display settings don't change how the web window
        // is measured.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());

        // Hides the status bar on the decor view, and setFinishOnTouchOutside(false) keeps taps
        // outside the window from dismissing it.
        int option = View.SYSTEM_UI_FLAG_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(option);
        setFinishOnTouchOutside(false);

        setContentView(MResource.getIdByName(this, "layout", "activity_sdk_float_web"));

        Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        int statusBarHeight = -1;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // In portrait the window spans the full width and half the height plus 100 px, pinned to
        // the bottom; for example 1080x2340 gives 1080x1270. In landscape it takes half the width
        // and the full height, pinned left; for example 2340x1080 gives 1170x1080.
        if(Util.isScreenPORTRAIT(this)){
            p.width = dm.widthPixels; // 宽度
            p.height = dm.heightPixels/2 +100;

            getWindow().setAttributes(p);
            getWindow().setGravity(Gravity.BOTTOM);
        }else{
            p.width = dm.widthPixels/2 ; // 宽度
            p.height = dm.heightPixels ;
            getWindow().setAttributes(p);
            getWindow().setGravity(Gravity.LEFT);

        }

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        from = intent.getStringExtra("from");

        // Only the real-name page carries is_skip and flag; is_skip is also copied into the static
        // TTWAppService.is_skip, which onDestroy reads later.
        if("实名认证".equals(title)){
            is_skip = intent.getStringExtra("is_skip");
            flag =intent.getStringExtra("flag");
            TTWAppService.is_skip = is_skip;
        }

        wv = findViewById(MResource.getIdByName(this, "id", "wv_content"));
        // Resets the shared client-pay flag each time this page opens.
        TTWAppService.isClientPay = false;

        // JavaScript, DOM storage and file access are switched on and all caching is turned off,
        // and clearCache(true) also empties the disk cache, so the page is fetched fresh every
        // time.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setLoadsImagesAutomatically(true);
        wv.getSettings().setAppCacheEnabled(false);
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv.getSettings().setUseWideViewPort(true);
        wv.getSettings().setPluginState(WebSettings.PluginState.ON);
        wv.getSettings().setAllowFileAccess(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setLoadsImagesAutomatically(true);
        wv.setHorizontalScrollBarEnabled(false);
        wv.setVerticalScrollBarEnabled(false);
        wv.clearCache(true);
        wv.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕的大小
        // android 5.0+ webview默认不允许混合模式,https当中不能加载http资源,需要设置开启。
        wv.getSettings().setBlockNetworkImage(false);
        wv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // The page reaches this object as window.bz7723; it gets the activity, the WebView and the
        // launch extras so its methods can act on this screen.
        JsCommonInterface JCI = new JsCommonInterface();//bz7723
        JCI.context = RealNameWebActivity.this;
        JCI.wv = wv;
        JCI.title = title;
        JCI.is_skip = is_skip;
        JCI.flag = flag;
        wv.addJavascriptInterface(JCI, "bz7723");

        // A second bridge exposed to the page as window.sdkInfo, built from the same activity,
        // WebView, title and flag; it is not given is_skip.
        JsSDKInterface JSDKI = new JsSDKInterface();//sdkInfo
        JSDKI.context = RealNameWebActivity.this;
        JSDKI.wv = wv;
        JSDKI.title = title;
        JSDKI.flag = flag;
        wv.addJavascriptInterface(JSDKI, "sdkInfo");


        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 网页接口只给实名页的网站用：别的网站的链接和自定义url一样交给系统打开
                if(!url.startsWith("http") && !url.startsWith("https") || !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(RealNameWebActivity.this.url).getHost())){
                    try{
                        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                        startActivity(intent);
                    }catch(Exception e){}//防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    // Returning true stops the WebView from loading the link even when no app
                    // could take it and the exception was swallowed.
                    return true;//返回true，表示拦截自定义url和别的网站，不让webview加载url
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Cancelling on any certificate error aborts that load, so a page with a bad
                // certificate is never shown.
                handler.cancel();
            }

        });
        wv.loadUrl(url);
        // Reports this screen to the AppLog page tracker, with a JSON object whose only key and
        // value are the same marker string.
        JSONObject reqeustMap = new JSONObject();
        try {
            reqeustMap.put("onSdkRealNameWebActivity", "onSdkRealNameWebActivity");
        } catch (JSONException e) {
        }
        AppLog.trackPage(this, reqeustMap);

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        // The MobclickAgent and WebView resume calls are paired with the pause calls in onPause.
        super.onResume();
        MobclickAgent.onResume(this);
        wv.onResume();
        wv.getSettings().setJavaScriptEnabled(true);
        // Adds the two bridges again under the same names; addJavascriptInterface replaces the
        // earlier object under a name, and the new objects get the same values as in onCreate.
        JsCommonInterface JCI = new JsCommonInterface();//bz7723
        JCI.context = RealNameWebActivity.this;
        JCI.wv = wv;
        JCI.title = title;
        JCI.is_skip = is_skip;
        JCI.flag = flag;
        wv.addJavascriptInterface(JCI, "bz7723");

        JsSDKInterface JSDKI = new JsSDKInterface();//sdkInfo
        JSDKI.context = RealNameWebActivity.this;
        JSDKI.wv = wv;
        JSDKI.title = title;
        JSDKI.flag = flag;
        wv.addJavascriptInterface(JSDKI, "sdkInfo");

        // getIntent() returns the Intent that started the activity, and onNewIntent is not
        // overridden, so each resume reads the same from and pay_status. When from is the client
        // marker, pay_status "1" shows the success toast and any other value, null included, shows
        // the failure toast.
        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        pay_status = intent.getStringExtra("pay_status");
            if ("7723client".equals(from)){
                if ("1".equals(pay_status)){
                    Util.toastText(this,"充值成功");
                } else {
                    Util.toastText(this,"充值失败");
                }
            }

        // Posting to the WebView queues the call on the UI thread after the current work. The
        // country code is handed to the page's setCountryCode function as a quoted string only
        // when it is nonzero, and the returned value is ignored.
        wv.post(new Runnable() {
            @Override
            public void run() {
                if (TTWAppService.currentCountryCode!= 0){
                    wv.evaluateJavascript("javascript:setCountryCode('"+TTWAppService.currentCountryCode+"')",
                            new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });
                }
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        wv.onPause();
        // MobclickAgent.onPause closes the session that onResume opened, and the WebView is paused
        // too.
        wv.getSettings().setLightTouchEnabled(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key release and always returns true, so the system default never
        // runs. A non-real-name page steps back through its own history before closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (title.contains("实名认证")) {
                // On the real-name page, a flag containing "3" just closes the window, which
                // leaves the decision to onDestroy. Any other flag logs the user out: it removes
                // the float view, clears the stored user and opens SDKLoginActivity with isExit in
                // a new task.
                if(flag.contains("3")){
                    finish();
                }else{
                    try {
                        TTWSDKManager.instance.ttwAppService.removeView();
                    }catch (Exception e){}
                    UserManager.getInstance(RealNameWebActivity.this).setUserInfo(null);
                    Intent intent = new Intent(RealNameWebActivity.this, SDKLoginActivity.class);
                    intent.putExtra("isExit",true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            } else {
                if (wv.canGoBack()) {
                    wv.goBack();
                } else {
                    finish();
                }
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup runs only for the real-name page when the user is not yet verified and flag is
        // exactly "1"; every other case just destroys the WebView.
        if(title.contains("实名认证")){
            if(!TTWAppService.isRealName){
                if ("1".equals(flag)) {
                    // The is_skip extra "0" forces a logout. The next branch checks the static
                    // TTWAppService.is_skip instead of the field, and "2" there also logs the user
                    // out.
                    if ("0".equals(is_skip)) {//不能跳过
                        try {
                            TTWSDKManager.instance.ttwAppService.removeView();
                        }catch (Exception e){}
                        UserManager.getInstance(RealNameWebActivity.this).setUserInfo(null);
                        Intent intent = new Intent(RealNameWebActivity.this, SDKLoginActivity.class);
                        intent.putExtra("isExit",true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else if (("2").equals(TTWAppService.is_skip)) {
                        try {
                            TTWSDKManager.instance.ttwAppService.removeView();
                        }catch (Exception e){}
                        UserManager.getInstance(RealNameWebActivity.this).setUserInfo(null);
                        Intent intent = new Intent(RealNameWebActivity.this, SDKLoginActivity.class);
                        intent.putExtra("isExit",true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        TTWSDKManager.getInstance(TTWSDKManager.mContext);
                        // Login values saved under REAL_NAME_INFO feed both requests. In map, uid
                        // is the stored appuid, while the real-name query sends the stored uid as
                        // uid and appuid as sdk_uid.
                        final SharedPreferences sp = getSharedPreferences(Constants.REAL_NAME_INFO, Context.MODE_PRIVATE);

                        final Map<String, Object> map = new HashMap<>();
                        map.put("gid", TTWAppService.Gid);
                        map.put("uid", sp.getString("appuid", ""));
                        map.put("game_id", TTWAppService.getGameId(TTWSDKManager.mContext));
                        map.put("username", sp.getString("username", ""));
                        map.put("token", TTWAppService.loginToken);
                        map.put("imeil", sp.getString("imeil", ""));

                        final TCallback<GameSmallAccount> trumpetCallback =
                                new TCallback<GameSmallAccount>(RealNameWebActivity.this, GameSmallAccount.class) {
                                    @Override
                                    public void onSuccess(GameSmallAccount gameInfo, int id) {

                                        // The game receives sign, login time and the gid as
                                        // username. isAuthenticated depends only on whether the
                                        // real-name query returned a non-empty birthday, so a
                                        // failed query gives false.
                                        LogincallBack loginBack = new LogincallBack();
                                        loginBack.sign = gameInfo.getSign();
                                        loginBack.logintime = gameInfo.getLogintime();
                                        loginBack.username = gameInfo.getGid();

                                        loginBack.birthday = birthday;
                                        if (TextUtils.isEmpty(loginBack.birthday)) {
                                            loginBack.isAuthenticated = false;
                                        } else {
                                            loginBack.isAuthenticated = true;
                                        }

                                        // Tells the float listener and the game's login listener,
                                        // then starts TTWAppService with the login_success extra.
                                        // If no mobile number is stored, SDKLoginActivity opens in
                                        // binding mode.
                                        SDKLoginActivity.onLoginFloatShowListener.loginSuccessFloatEvent(true);
                                        TTWSDKManager.loginListener.loginSuccess(loginBack);
                                        Intent intent = new Intent(RealNameWebActivity.this, TTWAppService.class);

                                        intent.putExtra("login_success", "login_success");
                                        RealNameWebActivity.this.startService(intent);
                                        if (TextUtils.isEmpty(sp.getString("mobile", ""))) {
                                            Intent loginIntent = new Intent(RealNameWebActivity.this, SDKLoginActivity.class);
                                            loginIntent.putExtra("goBangding", true);//去绑定
                                            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(loginIntent);
                                            finish();
                                        } else {
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onFaild(int errCode, String msg) {
                                        // When the small-account request fails, its message is
                                        // shown and the user is sent back to SDKLoginActivity with
                                        // isExit.
                                        Util.toastText(RealNameWebActivity.this, msg);
                                        Intent loginIntent = new Intent(RealNameWebActivity.this, SDKLoginActivity.class);
                                        loginIntent.putExtra("isExit", true);
                                        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(loginIntent);
                                    }
                                };
                        //先取到生日再用小号进游戏，交给游戏的登录结果才带着实名状态
                        Map<String, Object> mapParams = new HashMap<>();
                        mapParams.put("game_id", TTWAppService.getGameId(TTWSDKManager.mContext));
                        mapParams.put("uid", sp.getString("uid", ""));
                        mapParams.put("sdk_uid", sp.getString("appuid", ""));
                        mapParams.put("token", TTWAppService.loginToken);
                        // The two requests run one after the other: postTrumpetTct is sent only
                        // after isUserRealName answers, so birthday is set before trumpetCallback
                        // reads it. It is sent on failure too, with birthday left unset.
                        OkhttpRequestUtil.get(this, ServiceInterface.isUserRealName, mapParams,
                                new TCallback<GameRealName>(RealNameWebActivity. this, GameRealName.class) {

                                    @Override
                                    public void onSuccess(final GameRealName gameRealName, int id) {
                                        birthday = gameRealName.getBirthday();
                                        OkhttpRequestUtil.post(RealNameWebActivity.this, ServiceInterface.postTrumpetTct, map, trumpetCallback);
                                    }
                                    @Override
                                    public void onFaild(int errCode, String msg) {
                                        OkhttpRequestUtil.post(RealNameWebActivity.this, ServiceInterface.postTrumpetTct, map, trumpetCallback);
                                    }
                                });
                    }
                }
            }
        }
        // The WebView is destroyed after the requests are sent; their callbacks don't use it.
        if(wv!= null){
            wv.destroy();
        }
    }

}
