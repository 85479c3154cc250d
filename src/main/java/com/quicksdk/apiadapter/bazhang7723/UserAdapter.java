package com.quicksdk.apiadapter.bazhang7723;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.game.sdk.TTWSDKManager;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.OnLogoutListener;
import com.game.sdk.util.UserManager;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

public class UserAdapter implements IUserAdapter {
    private String tag = ActivityAdapter.tag;
    private UserInfo userInfo;

    //用户中心里的注销、切换账号也走这里
    private OnLogoutListener logoutListener = new OnLogoutListener() {
        @Override
        public void logoutEvent() {
            userInfo = null;
            if (QuickSDK.getInstance().getLogoutNotifier() != null) {
                QuickSDK.getInstance().getLogoutNotifier().onSuccess();
            }
        }
    };

    @Override
    public void login(final Activity activity) {
        Log.d(tag, "login");
        TTWSDKManager.onLogoutlistener = logoutListener;
        TTWSDKManager.getInstance(activity).login(new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack logincallBack) {
                UserInfo info = new UserInfo();
                info.setUID(logincallBack.username);
                info.setUserName(logincallBack.username);
                info.setToken(logincallBack.sign);
                userInfo = info;
                //渠道实名状态和年龄，功能105（获取用户实名状态）交给游戏
                ExtendAdapter.getInstance().setAdultChannel(logincallBack.isAuthenticated);
                ExtendAdapter.getInstance().setAgeChannel(TextUtils.isEmpty(logincallBack.birthday) ? 0 : AgeUtils.getAgeFromBirthTime(logincallBack.birthday));
                loginSuccessed(info);
            }

            @Override
            public void loginError(LoginErrorMsg errorMsg) {
                loginFailed(errorMsg.msg);
            }
        });
    }

    public void loginSuccessed(UserInfo info) {
        Log.d(tag, "login success uid=" + info.getUID());
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onSuccess(info);
        }
    }

    public void loginFailed(String msg) {
        Log.e(tag, "login failed: " + msg);
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onFailed(msg == null ? "" : msg, "");
        }
    }

    @Override
    public void logout(Activity activity) {
        Log.d(tag, "logout");
        TTWSDKManager.getInstance(activity).logout(logoutListener);
        TTWSDKManager.getInstance(activity).removeFloatAllView();
        UserManager.getInstance(activity).setUserInfo(null);
        logoutListener.logoutEvent();
    }

    @Override
    public UserInfo getUserInfo(Activity activity) {
        return userInfo;
    }

    @Override
    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        CheckGameRoleInfo.setGameRoleInfo(roleInfo);
    }

    private static class AdapterHolder {
        private static UserAdapter adapter = new UserAdapter();
    }

    public static UserAdapter getInstance() {
        return AdapterHolder.adapter;
    }
}
