/*
 * Holds the SDK's process-wide state in public static fields and is the service that init starts.
 * The fields cover ids, theme colors, login, real-name, float-view and payment values. Started
 * with the login_success extra, it marks the login and moves the account to the front of two saved
 * account lists. It then asks TTWSDKManager to show the float ball. onCreate links the running
 * service into the manager's instance when one exists.
 */
package com.game.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.game.sdk.domain.DeviceMsg;
import com.game.sdk.domain.GamePayResult;
import com.game.sdk.domain.UserData;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.util.Constants;
import com.game.sdk.util.UserManager;
import com.game.sdk.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK的全局状态，登录成功后由 "login_success" 启动
 */
public class TTWAppService extends Service {

    //440及以上校验返回数据的签名
    public static int sdkVersion = 430;
    public static String sdkVersionName = "4.3.0";

    public static String gameid = "";
    public static String appid = "";
    public static String agentid = "";
    public static DeviceMsg dm;

    //主题颜色
    public static String bzColor = "#23ba6f";
    public static String swColor = "#335A8D";
    public static String swTextColor = "#335A8D";

    //登录
    public static boolean isAutoLogin = false;
    public static boolean isLoginSuccess = false;
    public static boolean isSwitchAccoutl = false;
    public static boolean hasSimCard = false;
    public static String currentPhone = "";
    public static int currentCountryCode = 0;
    public static String loginToken = "";
    public static String register = "";
    public static boolean isLoadRegisterVerificationUrl = false;
    public static String Gid = "";

    //实名
    public static boolean isRealName = false;
    public static String is_skip = "";
    public static String RealNameUrl = "";

    //悬浮窗、客服
    public static boolean isShowFloatView = true;
    public static String isMoreMsg = "0";
    public static int hide_zxzx = 0;
    public static int clientVersion = 0;

    //支付
    public static int ttbrate = 10;
    public static float ttb = 0;
    public static int beans = 0;
    public static String ttbPwd = "";
    public static String ttbRecord = "";
    public static String isHasPsd = "0";
    public static String isContinuePay = "1";
    public static boolean isClientPay = false;
    public static String callbackUrl = "";
    public static String orderid = "";
    /**
     * Filled by TTWSDKManager.showPay from the pay-channel reply before ChargeActivity is started.
     */
    public static List<GamePayResult.PayConfig> channels;
    /**
     * This and the three voucher fields below are reset at the start of each showPay.
     */
    public static int voucherMoney = 0;
    public static String voucherCode = "";
    public static int voucherLimitMoney = 0;
    public static String voucherIsSplit = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // If the manager has not been created yet, the link is skipped and its ttwAppService field
        // stays unset.
        if (TTWSDKManager.instance != null) {
            TTWSDKManager.instance.ttwAppService = this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The extra's value must equal login_success. Any other start, including the plain one
        // from init, changes nothing.
        if (intent != null && "login_success".equals(intent.getStringExtra("login_success"))) {
            isLoginSuccess = true;
            saveLoginUser();
            // isShowFloatView starts true, so the ball is shown unless something has turned it
            // off.
            if (isShowFloatView) {
                TTWSDKManager.getInstance(TTWSDKManager.mContext).showFloatView();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 游戏id，未读取过时从清单读取；context 可以为空
     */
    public static String getGameId(Context context) {
        // Ids are read only while gameid is empty and a context is given. With a null context the
        // current value is returned unchanged.
        if (TextUtils.isEmpty(gameid) && context != null) {
            Util.getGameAndAppId(context);
        }
        return gameid;
    }

    /**
     * 移除悬浮球
     */
    public void removeView() {
        TTWSDKManager.getInstance(TTWSDKManager.mContext).removeFloatAllView();
    }

    /**
     * 登录成功的账号放到账号列表最前面：本应用私有一份（自动登录读），upsdk.db 各游戏共用一份（登录页下拉读）
     */
    private void saveLoginUser() {
        UserInfo userInfo = UserManager.getInstance(this).getUserInfo();
        // Without a stored user there is nothing to save.
        if (userInfo == null) {
            return;
        }
        UserData user = new UserData();
        user.setA(userInfo.username);
        // A null password or phone is stored as an empty string so every field has text in the
        // JSON.
        user.setB(userInfo.password == null ? "" : userInfo.password);
        user.setC(Util.getCurrentApplicationName(this));
        user.setP(userInfo.phone == null ? "" : userInfo.phone);
        // The same entry goes into the app's own preferences list and into the upsdk.db file list.
        getSharedPreferences(Constants.CONFIG, Context.MODE_PRIVATE).edit()
                .putString(Constants.LOGIN_USER_USERNAME, addUser(Util.getLocalSqliteUser(this), user)).commit();
        Util.saveDataToFile(this, addUser(Util.loadDataFromFile(this, "upsdk.db"), user), "upsdk.db");
    }

    /**
     * Missing or unparseable JSON starts an empty list. Entries with the same username (A) and app
     * name (C) are removed, scanning backwards so removal does not shift unchecked indices, and
     * the user then goes first. Example: [x@G1, y@G1] plus x@G1 gives [new x@G1, y@G1], while plus
     * x@G2 gives [x@G2, x@G1, y@G1].
     */
    private static String addUser(String json, UserData user) {
        Gson gson = new Gson();
        List<UserData> users = new ArrayList<UserData>();
        try {
            List<UserData> saved = gson.fromJson(json, new TypeToken<List<UserData>>() {
            }.getType());
            if (saved != null) {
                users = saved;
            }
        } catch (Exception e) {
        }
        for (int i = users.size() - 1; i >= 0; i--) {
            if (user.getA().equals(users.get(i).getA()) && user.getC().equals(users.get(i).getC())) {
                users.remove(i);
            }
        }
        users.add(0, user);
        return gson.toJson(users);
    }
}
