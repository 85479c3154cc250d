/*
 * Static helpers shared across the SDK: channel checks, main-thread posting and toasts, package
 * and device queries, money arithmetic to two decimals, network-state checks, external-storage
 * file access and web-activity launching. getGameAndAppId copies manifest meta-data into
 * TTWAppService and the private channel field, so both channel checks return false until it has
 * run. getGameMsg fetches game configuration and writes it into TTWAppService, TTWSDKManager,
 * UrlConfig and KeyConfig before notifying an optional callback.
 */
package com.game.sdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.WindowInsets;
import android.webkit.WebSettings;
import android.widget.Toast;

import android.support.v4.content.ContextCompat;

import com.bramelio.plugin.conf.KeyConfig;
import com.bramelio.plugin.conf.UrlConfig;
import com.bz.devieceinfomod.utils.DeviceConfig;
import com.game.sdk.TTWAppService;
import com.game.sdk.TTWSDKManager;
import com.game.sdk.domain.GameKefu;
import com.game.sdk.domain.GameUserResult;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.floatwindow.FloatWebActivity;
import com.game.sdk.ui.GetVoucherWebActivity;
import com.game.sdk.util.okhttputils.OkhttpRequestUtil;
import com.game.sdk.util.okhttputils.ServiceInterface;
import com.game.sdk.util.okhttputils.TCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Util {

    //渠道：sw 闪玩，common 通用版，其他为7723（清单 meta-data "channel"）
    private static String channel = "";

    public static boolean isSwChannel() {
        // The comparison is exact and case-sensitive; with the initial "" this returns false.
        return "sw".equals(channel);
    }

    public static boolean isCommonChannel() {
        return "common".equals(channel);
    }

    public static void toastText(final Context context, final String msg) {
        // Going through runOnMainThread lets network callbacks and other background threads show a
        // toast.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 网页的 JavascriptInterface 在后台线程调用，界面的事要在主线程做：在主线程时马上运行，否则投递到主线程
     */
    public static void runOnMainThread(Runnable task) {
        // The same looper means the caller is already on the main thread, so the task runs inline
        // and keeps its order with the caller's work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            // Otherwise the task is queued and runs after the main thread's current message.
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    /**
     * 是否安装了某个应用
     */
    public static boolean checkPackage(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package data; a lookup failure is caught and reported as
            // not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static int getAppVersion(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            // 0 means the package is not installed or the lookup failed.
            return 0;
        }
    }

    public static String getCurrentApplicationName(Context context) {
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            // A failed lookup or a label that is not a String is caught and yields "".
            return (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isScreenPORTRAIT(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 两数相乘，保留两位小数
     */
    public static float getDiscountMoney(float money, float ratio) {
        // Float.toString keeps the short decimal text rather than the float's binary expansion:
        // 9.9 × 0.85 is exactly 8.415, and HALF_UP gives 8.42, which is then stored as the nearest
        // float.
        return new BigDecimal(Float.toString(money)).multiply(new BigDecimal(Float.toString(ratio)))
                .setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 两数相减，保留两位小数
     */
    public static String getDiscountMoney_Subtract(int money, float discount) {
        // The int is widened to float. Example: 100 − 12.5 gives "87.50", because toString keeps
        // the scale of 2.
        return subtract(money, discount).toString();
    }

    public static float getDiscountMoney_Subtract(float money, float discount) {
        // Example: 10.0 − 3.33 gives 6.67.
        return subtract(money, discount).floatValue();
    }

    private static BigDecimal subtract(float money, float discount) {
        return new BigDecimal(Float.toString(money)).subtract(new BigDecimal(Float.toString(discount)))
                .setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 请求游戏SDK的一些配置信息
     */
    public static void getGameMsg(Context context) {
        // With no callback the fetched configuration is still written; only the notification is
        // skipped.
        getGameMsg(context, null);
    }

    public static void getGameMsg(Context context, final TCallback<GameKefu> callBack) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("gameid", TTWAppService.getGameId(context));
        params.put("appid", TTWAppService.appid);
        params.put("agent", TTWAppService.agentid);
        OkhttpRequestUtil.get(context, ServiceInterface.getGameMsg, params, new TCallback<GameKefu>(context, GameKefu.class) {
            @Override
            public void onFaild(int code, String msg) {
                // On failure the previous configuration values are left as they were.
                if (callBack != null) {
                    callBack.onFaild(code, msg);
                }
            }

            @Override
            public void onSuccess(GameKefu data, int id) {
                // All shared values are written before the callback runs, so the callback sees the
                // new configuration. is_bt and fast_reg become booleans only when they equal 1.
                TTWAppService.ttbrate = data.getTtbrate();
                TTWAppService.hide_zxzx = data.getHide_zxzx();
                TTWSDKManager.isBTgame = data.getIs_bt() == 1;
                TTWSDKManager.showFastRegister = data.getFast_reg() == 1;
                // The pay URL and pay key from the server are handed to the plugin configuration
                // classes.
                UrlConfig.setBaseUrl(data.getPay_url());
                KeyConfig.setPublicKey(data.getPay_key());
                if (callBack != null) {
                    callBack.onSuccess(data, id);
                }
            }
        });
    }

    public static boolean isNetWorkConneted(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as not
        // connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * 是否在用移动数据（流量）
     */
    public static boolean is4G(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_MOBILE);
    }

    private static boolean isNetworkType(Context context, int type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Only the active network is checked: with Wi-Fi active, isWifi is true and is4G is false
        // even if mobile data is also switched on.
        return info != null && info.isConnected() && info.getType() == type;
    }

    public static boolean isChineseChar(String str) {
        // The leading and trailing ".*" make matches behave like contains, for any character in
        // U+4E00–U+9FA5. Example: "abc中" gives true and "abc" gives false.
        return str.matches(".*[\\u4e00-\\u9fa5].*");
    }

    /**
     * 读取外部存储根目录下的文件，不存在或无权限时返回""
     */
    public static String loadDataFromFile(Context context, String fileName) {
        // The path is the external storage root, which needs the storage permission requested by
        // checkPermission.
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        try {
            FileInputStream in = new FileInputStream(file);
            // The buffer is sized from the file's length. An empty file makes read return -1,
            // which Math.max turns into 0, giving "".
            byte[] bytes = new byte[(int) file.length()];
            int len = in.read(bytes);
            in.close();
            return new String(bytes, 0, Math.max(len, 0), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 覆盖写入外部存储根目录下的文件
     */
    public static void saveDataToFile(Context context, String data, String fileName) {
        // try-with-resources closes the stream; existing content is replaced, and any failure is
        // only logged.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), fileName))) {
            out.write(data.getBytes("UTF-8"));
        } catch (Exception e) {
            DevLog.e("saveDataToFile", e.toString());
        }
    }

    /**
     * 应用签名证书的MD5
     */
    public static String getAppSignMd5(Context context) {
        try {
            byte[] cert = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(cert)) {
                // Each byte becomes two lowercase hex digits, for example byte -1 becomes "ff", so
                // the result is 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceId(Context context) {
        return DeviceConfig.getDeviceId(context);
    }

    /**
     * 从清单的 meta-data 读取 gameid、appid、agentid 和渠道
     */
    public static void getGameAndAppId(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // String.valueOf turns integer meta-data into its decimal text, and a missing key into
            // the text "null". If metaData itself is null the exception is logged and no field
            // changes.
            TTWAppService.gameid = String.valueOf(metaData.get("gameid"));
            TTWAppService.appid = String.valueOf(metaData.get("appid"));
            TTWAppService.agentid = String.valueOf(metaData.get("agentid"));
            // A missing "channel" key gives "", which makes both channel checks false.
            channel = metaData.getString("channel", "");
        } catch (Exception e) {
            DevLog.e("getGameAndAppId", e.toString());
        }
    }

    /**
     * 打开弹出式网页，path 为H5站内路径
     */
    public static void toFloatWebActivity(Context context, String title, String path) {
        toWebActivity(context, FloatWebActivity.class, title, path);
    }

    /**
     * 打开领券中心，path 为H5站内路径
     */
    public static void toGetVoucherWebActivity(Context context, String title, String path) {
        toWebActivity(context, GetVoucherWebActivity.class, title, path);
    }

    private static void toWebActivity(Context context, Class<?> cls, String title, String path) {
        Intent intent = new Intent(context, cls);
        // path is appended to protocol plus domain with no separator added.
        intent.putExtra("url", Constants.H5_PROTOCOL + Constants.H5_DOMAIN + path);
        intent.putExtra("title", title);
        // NEW_TASK is required when the context is not an Activity, such as an application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 本应用私有保存的登录过的账号（UserData 列表的json），登录成功时由 TTWAppService 写入
     */
    public static String getLocalSqliteUser(Context context) {
        // Returns "" when nothing has been saved yet.
        return context.getSharedPreferences(Constants.CONFIG, Context.MODE_PRIVATE).getString(Constants.LOGIN_USER_USERNAME, "");
    }

    public static String getUserUa(Context context) {
        try {
            // Any exception from the platform call yields "".
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 服务器下发的验证地址是base64编码的
     */
    public static String decode(String str) {
        try {
            // Input that is not valid Base64 yields "".
            return new String(Base64.decode(str, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 2：运行在列表中的某个宿主（双开/虚拟空间）应用里，0：不是
     */
    public static int checkOperatingEnvironment(Context context, List<String> packageNames) {
        // Returns 2 for the first listed name found as a substring of the files directory path,
        // and 0 otherwise or for an empty list. Substring matching means "com.a" also matches a
        // path containing "com.ab".
        String dataDir = context.getFilesDir().getAbsolutePath();
        for (String packageName : packageNames) {
            if (dataDir.contains(packageName)) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * 屏幕是否有刘海
     */
    public static boolean hasNotchInScreen(Activity activity) {
        // Display cutouts and root window insets exist only from API 28, so earlier versions
        // report no notch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        // Insets are null until the decor view is attached, so calling this before the window is
        // shown returns false.
        return insets != null && insets.getDisplayCutout() != null;
    }

    /**
     * 上报悬浮球消息已读
     */
    public static void postGameHws(Context context, int type) {
        UserInfo userInfo = UserManager.getInstance(context).getUserInfo();
        // With no current user nothing is sent; the server's reply is ignored either way.
        if (userInfo == null) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("gameid", TTWAppService.getGameId(context));
        params.put("sdk_uid", userInfo.appuid);
        params.put("token", userInfo.loginToken);
        params.put("type", type);
        OkhttpRequestUtil.post(context, ServiceInterface.postGameHws, params, new TCallback<GameUserResult>(context, GameUserResult.class) {
            @Override
            public void onSuccess(GameUserResult data, int id) {
            }

            @Override
            public void onFaild(int code, String msg) {
            }
        });
    }

    /**
     * 申请存储权限（读写 upsdk.db），结果在 SDKLoginActivity.onRequestPermissionsResult
     */
    public static void checkPermission(Activity activity) {
        checkPermission(activity, null);
    }

    public static void checkPermission(Activity activity, PremissCallBack callBack) {
        // When the permission is already granted, sure runs at once. Otherwise both storage
        // permissions are requested with request code 1, and the result reaches the activity's
        // onRequestPermissionsResult rather than this callback.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (callBack != null) {
                callBack.sure();
            }
            return;
        }
        activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    public interface PremissCallBack {
        void sure();

        void cancle();
    }
}
