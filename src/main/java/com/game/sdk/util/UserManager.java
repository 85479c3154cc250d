/*
 * Holds the current logged-in user for the whole process. setUserInfo also copies the user's token
 * into TTWAppService.loginToken, keeping the two in step.
 */
package com.game.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.game.sdk.TTWAppService;
import com.game.sdk.domain.UserInfo;

/**
 * 当前登录用户，界面修改后再 setUserInfo
 */
public class UserManager {

    private static UserManager instance;
    private UserInfo userInfo;

    /**
     * Lazily creates the single instance; synchronized so that concurrent first calls still create
     * only one. The context is not used.
     */
    public static synchronized UserManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        // A null user or a null token stores "" rather than null, so readers of loginToken never
        // get null from here.
        TTWAppService.loginToken = userInfo == null || userInfo.loginToken == null ? "" : userInfo.loginToken;
    }

    /**
     * 有带登录令牌的用户即为已登录
     */
    public boolean checkLogin() {
        return userInfo != null && !TextUtils.isEmpty(userInfo.loginToken);
    }
}
