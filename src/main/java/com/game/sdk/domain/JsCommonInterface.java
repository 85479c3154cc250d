/*
 * Lets JavaScript in an SDK web page drive Android. The page calls the @JavascriptInterface
 * methods to close the hosting Activity, return to the login screen, continue a payment, pick a
 * country code, open full-screen web pages, read the orientation, and report that real-name
 * verification finished. Whoever creates this object must set context first. Before the page calls
 * toLoginDialog, continuePay or closeActivity, title must also be non-null, along with the is_skip
 * or flag value that method reads. Every page close in this class goes through finish, which is
 * skipped while inUserCenter is true.
 */
package com.game.sdk.domain;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bytedance.applog.AppLog;
import com.game.sdk.TTWAppService;
import com.game.sdk.TTWSDKManager;
import com.game.sdk.ui.CountrySelecterActivity;
import com.game.sdk.ui.SDKLoginActivity;
import com.game.sdk.ui.SdkFullWebActivity;
import com.game.sdk.ui.SdkFullWebActivity_L;
import com.game.sdk.util.Constants;
import com.game.sdk.util.UserManager;
import com.game.sdk.util.Util;
import com.game.sdk.util.okhttputils.OkhttpRequestUtil;
import com.game.sdk.util.okhttputils.ServiceInterface;
import com.game.sdk.util.okhttputils.TCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsCommonInterface {

    public Activity context;
    public WebView wv;
    /**
     * When true, finish does nothing, so every close request from the page leaves the Activity
     * open.
     */
    public boolean inUserCenter = false;
    /**
     * Static, so one listener is shared by all instances; postTrumpetLogin calls it, so it must be
     * set beforehand.
     */
    public static TTWSDKManager.OnLoginFloatShowListener onLoginFloatShowListener;
    /**
     * Read by toLoginDialog and closeActivity on real-name pages; this is separate from the static
     * TTWAppService.is_skip.
     */
    public String is_skip;
    /**
     * Compared with contains in continuePay but with equals in closeAuth, so "12" counts as "2"
     * only in continuePay.
     */
    public String flag;
    public String title;
    /**
     * Filled from the isUserRealName reply in closeAuth and read later in postTrumpetLogin.
     */
    public String birthday;

    /**
     * 进入游戏
     */
    @JavascriptInterface
    public void goToGame() {
        finish(context);
    }

    @JavascriptInterface
    public void onResult(String obj) {//可供js调用的返回方法，携带的参数为obj，为js调用方法传递过来的参数

    }

    /**
     * 进入SDK登录界面 登录
     */
    @JavascriptInterface
    public void toLoginDialog() {
        // Set on every call, even when the title does not match and nothing else happens.
        TTWAppService.is_skip = "2";
        if (title.contains("实名认证")) {
            // True when is_skip is "0", and also when it is empty, because every string contains
            // ""; "1" gives false and leaves only finish.
            if ("0".contains(is_skip)) {
                try {
                    // Any exception, such as an unset instance, is swallowed so the logout steps
                    // below still run.
                    TTWSDKManager.instance.ttwAppService.removeView();
                } catch (Exception e) {
                }
                // Clears the stored user, opens the login screen with isExit set, then closes this
                // page.
                UserManager.getInstance(context).setUserInfo(null);

                Intent intent = new Intent(context, SDKLoginActivity.class);
                intent.putExtra("isExit", true);
                context.startActivity(intent);
                finish(context);

            } else {
                finish(context);
            }
        }
    }

    /**
     * 继续支付
     */
    @JavascriptInterface
    public void continuePay() {
        if (title.contains("实名认证")) {
            // flag must be non-null here. Any flag containing "2", such as "2" or "12", sets
            // isContinuePay before the page closes, and every branch closes the page.
            if (flag.contains("2")) {
                TTWAppService.isContinuePay = "2";
                finish(context);
            } else {
                finish(context);
            }
        } else {
            finish(context);
        }

    }

    /**
     * 关闭activity
     */
    @JavascriptInterface
    public void closeActivity() {
        // Same logout path as toLoginDialog, except TTWAppService.is_skip is left unchanged and
        // pages whose title lacks the real-name text are closed too.
        if (title.contains("实名认证")) {
            if ("0".contains(is_skip)) {
                try {
                    TTWSDKManager.instance.ttwAppService.removeView();
                } catch (Exception e) {
                }
                UserManager.getInstance(context).setUserInfo(null);

                Intent intent = new Intent(context, SDKLoginActivity.class);
                intent.putExtra("isExit", true);
                context.startActivity(intent);
                finish(context);
            } else {
                finish(context);
            }
        } else {
            finish(context);
        }
    }

    /**
     * 选择国家代码的界面
     */
    @JavascriptInterface
    public void toSelecterCountryCode() {
        Intent intent = new Intent(context, CountrySelecterActivity.class);
        context.startActivity(intent);
    }

    /**
     * 实名认证完成，上报事件并按flag继续后续流程
     */
    @JavascriptInterface
    public void closeAuth(String state) {
        SharedPreferences sp = context.getSharedPreferences(Constants.REAL_NAME_INFO, Context.MODE_PRIVATE);
        JSONObject params = new JSONObject();
        try {
            // gameId is sent as a number and left out when the id is empty.
            if (!TextUtils.isEmpty(TTWAppService.getGameId(context))) {
                params.put("gameId", Integer.parseInt(TTWAppService.getGameId(context)));
            }
            params.put("gameName", Util.getCurrentApplicationName(context));
            params.put("userName", sp.getString("username", ""));
            params.put("mobile", sp.getString("mobile", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("onEventRealNameSuccess", params);
        TTWAppService.isRealName = true;

        // Only flag "1" logs into the game. postTrumpetLogin runs whether the isUserRealName
        // lookup succeeds or fails. On failure, birthday keeps its prior value (null on a fresh
        // object), so the login reports isAuthenticated false.
        if ("1".equals(flag)) {
            TTWSDKManager.getInstance(TTWSDKManager.mContext);
            Map<String, Object> parms = new HashMap<>();
            parms.put("game_id", TTWAppService.getGameId(TTWSDKManager.mContext)); // 游戏id
            parms.put("uid", sp.getString("uid", "")); // 用户uid
            parms.put("sdk_uid", sp.getString("appuid", "")); // 用户uid
            parms.put("token", TTWAppService.loginToken); // token
            OkhttpRequestUtil.get(context, ServiceInterface.isUserRealName, parms, new TCallback<GameRealName>(context, GameRealName.class) {
                @Override
                public void onSuccess(final GameRealName realName, int id) {
                    birthday = realName.getBirthday();
                    postTrumpetLogin(sp);
                }

                @Override
                public void onFaild(int code, String msg) {
                    postTrumpetLogin(sp);
                }
            });
        } else if ("3".equals(flag) || "4".equals(flag)) {
            // "3" and "4" pass 1 to postUserScreenTime and "2" passes 0; none of these branches
            // close the page.
            TTWSDKManager.instance.postUserScreenTime(1);
        } else if ("2".equals(flag)) {
            TTWSDKManager.instance.postUserScreenTime(0);
        } else {
            // Any other flag, including null since equals is used, shows the success toast and
            // closes the page.
            Util.toastText(context, "认证成功");
            finish(context);
        }

    }

    /**
     * 实名后用小号进游戏：等取到生日再做，交给游戏的登录结果才带着实名状态
     */
    private void postTrumpetLogin(final SharedPreferences sp) {
        // The uid sent here is the stored appuid, and username and imeil also come from the same
        // real-name preferences.
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("gid", TTWAppService.Gid);
        params.put("uid", sp.getString("appuid", "")); // 用户uid
        params.put("game_id", TTWAppService.getGameId(TTWSDKManager.mContext)); // 游戏id
        params.put("username", sp.getString("username", "")); // 用户名
        params.put("token", TTWAppService.loginToken); // token
        params.put("imeil", sp.getString("imeil", ""));
        OkhttpRequestUtil.post(context, ServiceInterface.postTrumpetTct, params, new TCallback<GameSmallAccount>(context, GameSmallAccount.class) {
            @Override
            public void onSuccess(GameSmallAccount smallAccount, int id) {
                // The callback's username is the gid from the reply. isAuthenticated is true only
                // when birthday is non-empty; null or "" gives false.
                LogincallBack logincallBack = new LogincallBack();
                logincallBack.sign = smallAccount.getSign();
                logincallBack.logintime = smallAccount.getLogintime();
                logincallBack.username = smallAccount.getGid();
                logincallBack.birthday = birthday;
                if (TextUtils.isEmpty(logincallBack.birthday)) {
                    logincallBack.isAuthenticated = false;
                } else {
                    logincallBack.isAuthenticated = true;
                }

                // Order: the float listener, then the game's login listener, then the toast, then
                // TTWAppService is started with the login_success extra.
                onLoginFloatShowListener.loginSuccessFloatEvent(true);

                TTWSDKManager.loginListener.loginSuccess(logincallBack);

                Util.toastText(context, "认证成功");
                Intent serviceIntent = new Intent(context, TTWAppService.class);
                serviceIntent.putExtra("login_success", "login_success");
                context.startService(serviceIntent);

                // Without a stored mobile, the login screen opens in bind mode as a new task
                // before this page closes; otherwise the page just closes.
                if (TextUtils.isEmpty(sp.getString("mobile", ""))) {
                    Intent intent = new Intent(context, SDKLoginActivity.class);
                    intent.putExtra("goBangding", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    finish(context);
                } else {
                    finish(context);
                }
            }

            @Override
            public void onFaild(int code, String msg) {
                // On failure only a toast appears and the page stays open; errors from the toast
                // are swallowed.
                try {
                    Util.toastText(context, msg + "");
                } catch (Exception e) {
                }
            }
        });
    }

    public void goToGift(String code) {
        // Puts code on the system clipboard as plain text, then confirms with a toast.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("simple text", code);
        clipboard.setPrimaryClip(clip);
        if (context != null) {
            Util.toastText(context, "复制成功，请尽快使用");
        }


    }

    @JavascriptInterface
    public void openFullWebView(String url) {
        // SdkFullWebActivity_L is chosen only when Util.isSwChannel is true, the screen is in
        // landscape, and checkOperatingEnvironment returns 2 for the two listed packages. Every
        // other case opens SdkFullWebActivity with the same url extra.
        if (Util.isSwChannel()) {
            if (!Util.isScreenPORTRAIT(context)) {
                List<String> packNames = new ArrayList<String>();
                packNames.add("com.shanwan.virtual");
                packNames.add("com.shanwan.zhushou");
                if (Util.checkOperatingEnvironment(context, packNames) == 2) {
                    Intent intent = new Intent(context, SdkFullWebActivity_L.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, SdkFullWebActivity.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(context, SdkFullWebActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(context, SdkFullWebActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }


    @JavascriptInterface
    public int isScreenPORTRAIT() {
        // Returns 1 or 0 as an int rather than a boolean, for the page to read.
        if (Util.isScreenPORTRAIT(context)) {
            return 1;
        } else {
            return 0;
        }
    }

    @JavascriptInterface
    public void closeFullWebView() {
        finish(context);
    }

    public void finish(Activity context) {
        // Uses the Activity passed in; every caller here passes the context field.
        if (inUserCenter) {
            return;
        }
        context.finish();
    }
}
