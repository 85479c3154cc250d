package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.game.sdk.domain.UserData;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.util.UserManager;
import com.game.sdk.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TTWAppServiceTest {

    @Test
    public void loginSuccessPutsTheAccountFirstOncePerGame() {
        Application context = RuntimeEnvironment.getApplication();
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

    private static void loginSuccess(String username, String password, String phone) {
        UserInfo user = new UserInfo();
        user.username = username;
        user.password = password;
        user.phone = phone;
        user.loginToken = "token";
        UserManager.getInstance(null).setUserInfo(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TTWAppService.class).putExtra("login_success", "login_success");
        Robolectric.buildService(TTWAppService.class, intent).create().startCommand(0, 1);
    }

    private static List<UserData> accounts(String json) {
        return new Gson().fromJson(json, new TypeToken<List<UserData>>() {
        }.getType());
    }
}
