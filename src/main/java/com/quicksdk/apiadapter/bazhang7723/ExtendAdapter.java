/*
 * Handles the framework's extended function codes for this channel. Code 105 reports the player's
 * real-name status and age, and code 120 opens the channel splash screen. The three call variants
 * send the same two codes to the same handlers, and only the callback variant passes a callback
 * on. The status values come from adultChannel and ageChannel, which stay false and 0 until their
 * setters are called, and they are combined with the logged-in user taken from UserAdapter.
 */
package com.quicksdk.apiadapter.bazhang7723;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.apiadapter.IExtendAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendAdapter implements IExtendAdapter {

    /**
     * Copied once when the singleton is built, so it holds whatever ActivityAdapter.tag was at
     * that moment.
     */
    private String tag = ActivityAdapter.tag;
    //注册是否实名
    private static final boolean REAL_NAME_REGISTER = true;
    //是否强制使用闪屏
    private static final boolean SPLASH = true;
    private boolean adultChannel;
    private int ageChannel;

    @Override
    public boolean isFunctionSupported(int code) {
        // Only codes 105 and 120 count as supported; every other code returns false.
        if (105 == code) {
            return true;
        } else if (120 == code) {
            return true;
        }

        return false;
    }

    @Override
    public String callFunction(Activity activity, int code) {
        Log.d(tag, "callFunction&&&&&&&&&&&&&&&&you use funcType===" + code);
        if (105 == code) { // 105表示获取用户实名状态

            getVerifiedInfo(activity, null);

        } else if (120 == code) { // 表示闪屏

            startSplash(activity);
        }

        // Always returns an empty string. Results for code 105 reach the caller only through the
        // callback variant or the plugin.
        return "";
    }

    @Override
    public void callFunctionWithParams(Activity activity, int code, Object... args) {

        Log.d(tag, "callFunctionWithParams&&&&&&&&&&&&&&&&you use funcType===" + code);

        if (105 == code) { // 105表示获取用户实名状态

            getVerifiedInfo(activity, null);

        } else if (120 == code) { // 表示闪屏

            startSplash(activity);
        }
    }

    @Override
    public void callFunctionWithParamsCallBack(Activity activity, int code, BaseCallBack callback, Object... args) {

        Log.d(tag, "callFunctionWithParamsCallBack&&&&&&&&&&&&&&&&you use funcType===" + code);

        if (105 == code) { // 105表示获取用户实名状态

            getVerifiedInfo(activity, callback);
        } else if (120 == code) { // 表示闪屏
            startSplash(activity);
        }
    }

    private void getVerifiedInfo(Activity activity, BaseCallBack callback) {
        String realName;
        String age;

        Log.d(tag, "UserAdapter.getInstance().getUserInfo(activity)=========" + UserAdapter.getInstance().getUserInfo(activity));

        // With no logged-in user there is no UID, so nothing is reported, no callback fires and no
        // plugin is called.
        if (UserAdapter.getInstance().getUserInfo(activity) == null)
            return;

        JSONObject jsbasicinfo = new JSONObject();

        boolean channelRealName = adultChannel;//渠道实名状态
        int channelAge = ageChannel;
        try {
            jsbasicinfo.put("uid", UserAdapter.getInstance().getUserInfo(activity).getUID());
            jsbasicinfo.put("age", channelAge);
            jsbasicinfo.put("realName", channelRealName);
            // resumeGame is always sent as true and other as empty text, whatever the channel
            // values are.
            jsbasicinfo.put("resumeGame", true);
            jsbasicinfo.put("other", "");

        } catch (JSONException e) {
        }

        Log.d(tag, jsbasicinfo.toString());

        if (callback != null) {
            callback.onSuccess(jsbasicinfo);
        }

        // The user record keeps text flags: real name as "1" or "0", and age collapsed to "18" or
        // "0". For example, ageChannel 20 gives "18" and 16 gives "0".
        realName = channelRealName ? "1" : "0";
        age = channelAge >= 18 ? "18" : "0";
        UserAdapter.getInstance().getUserInfo(activity).setRealName(realName);
        UserAdapter.getInstance().getUserInfo(activity).setAge(age);

        //把实名信息交给插件处理
        Extend.getInstance().callPlugin(activity, 10086, UserAdapter.getInstance().getUserInfo(activity));
    }


    public void setAdultChannel(boolean adultChannel) {
        this.adultChannel = adultChannel;
        Log.d(tag, "adultChannel=======" + adultChannel);
    }

    public void setAgeChannel(int ageChannel) {
        this.ageChannel = ageChannel;
        Log.d(tag, "ageChannel=======" + ageChannel);
    }


    private void startSplash(Activity activity) {

        Log.d(tag, "startSplash");

        // The caller must pass a QuickSdkSplashActivity, because any other activity throws
        // ClassCastException here.
        QuickSdkSplashActivity quickSdkSplashActivity = (QuickSdkSplashActivity) activity;

        // Request code 718001 is the same value ChannelSplashActivity sets as its result.
        quickSdkSplashActivity.startActivityForResult(new Intent(quickSdkSplashActivity, ChannelSplashActivity.class), 718001);
    }

    private static class AdapterHolder {
        private static ExtendAdapter adapter = new ExtendAdapter();
    }

    public static ExtendAdapter getInstance() {
        return AdapterHolder.adapter;
    }


}
