package com.game.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.game.sdk.SdkTestCase;
import com.game.sdk.util.UserManager;

import org.junit.Test;

public class RegisterTest extends SdkTestCase {

    private static final String PHONE = "13800138000";

    @Test
    public void registerByUsernameAndPasswordEntersTheGame() throws Exception {
        SDKLoginActivity login = openLogin();
        click(fragment(login, "login"), "registerBtn");
        View register = fragment(login, "register");
        click(register, "tv_usernameRegister");
        TextView name = (TextView) view(register, "register_phonenumber_et");
        waitFor(() -> name.length() > 0);
        type(register, "phoneRegister_pwd_et", "secret123");
        ((CheckBox) view(register, "cb_register_protocol")).setChecked(true);
        click(register, "registerBtn");
        waitFor(() -> loginUser != null);
        assertEquals(name.getText().toString(), UserManager.getInstance(game).getUserInfo().username);
        assertEquals(UserManager.getInstance(game).getUserInfo().gid, loginUser.getUID());
    }

    @Test
    public void registerByPhoneAndSmsCodeEntersTheGame() throws Exception {
        View register = phoneRegister();
        type(register, "register_phonenumber_et", PHONE);
        click(register, "getIdentificationTxt");
        waitFor(() -> backend.lastSmsCode(PHONE) != null);
        type(register, "register_identification_et", backend.lastSmsCode(PHONE));
        type(register, "phoneRegister_pwd_et", "secret123");
        click(register, "registerBtn");
        waitFor(() -> loginUser != null);
        assertEquals(PHONE, UserManager.getInstance(game).getUserInfo().phone);
        assertEquals(UserManager.getInstance(game).getUserInfo().gid, loginUser.getUID());
    }

    @Test
    public void phoneRegisterShowsItsOwnMessageForEachEmptyFieldAndForAWrongSmsCode() throws Exception {
        View register = phoneRegister();
        type(register, "register_phonenumber_et", PHONE);
        click(register, "registerBtn");
        assertEquals("请输入注册密码", toast());
        type(register, "phoneRegister_pwd_et", "secret123");
        click(register, "registerBtn");
        assertEquals("请输入验证码", toast());

        click(register, "getIdentificationTxt");
        waitFor(() -> "验证码已发送".equals(toast()));
        type(register, "register_identification_et", "000000".equals(backend.lastSmsCode(PHONE)) ? "111111" : "000000");
        click(register, "registerBtn");
        waitFor(() -> "验证码错误".equals(toast()));
        assertNull(loginUser);
    }

    /** 登录页 → 注册 → 手机注册，勾上协议 */
    private View phoneRegister() {
        SDKLoginActivity login = openLogin();
        click(fragment(login, "login"), "registerBtn");
        View register = fragment(login, "register");
        click(register, "tv_phoneRegister");
        ((CheckBox) view(register, "cb_register_protocol")).setChecked(true);
        return register;
    }
}
