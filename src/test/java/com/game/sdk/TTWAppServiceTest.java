package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.game.sdk.domain.UserData;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.util.UserManager;
import com.game.sdk.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.List;

/**
 * 宿主初始化SDK之后，登录界面登录成功时那样启动 TTWAppService（"login_success"）
 */
public class TTWAppServiceTest extends SdkTestCase {

    @Test
    public void loginSuccessPutsTheAccountFirstOncePerGame() {
        Context context = game.getApplication();
        Util.saveDataToFile(context, "[{\"a\":\"player01\",\"b\":\"old123\",\"c\":\"其他游戏\",\"p\":\"\"}]", "upsdk.db");
        loginSuccess("player01", "abc123", "");
        loginSuccess("13800138000", "", "13800138000");
        loginSuccess("player01", "new123", "");

        List<UserData> local = accounts(Util.getLocalSqliteUser(context));
        assertEquals(2, local.size());
        assertEquals("player01", local.get(0).getA());
        assertEquals("new123", local.get(0).getB());
        assertEquals("13800138000", local.get(1).getP());
        List<UserData> shared = accounts(Util.loadDataFromFile(context, "upsdk.db"));
        assertEquals(3, shared.size());
        assertEquals("new123", shared.get(0).getB());
        assertEquals("其他游戏", shared.get(2).getC());
        assertTrue(TTWAppService.isLoginSuccess);
    }

    private void loginSuccess(String username, String password, String phone) {
        UserInfo user = new UserInfo();
        user.username = username;
        user.password = password;
        user.phone = phone;
        user.loginToken = "token";
        UserManager.getInstance(game).setUserInfo(user);
        game.startService(new Intent(game, TTWAppService.class).putExtra("login_success", "login_success"));
        runStartedServices();
    }

    private static List<UserData> accounts(String json) {
        return new Gson().fromJson(json, new TypeToken<List<UserData>>() {
        }.getType());
    }
}
