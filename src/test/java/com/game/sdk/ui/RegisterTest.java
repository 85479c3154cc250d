package com.game.sdk.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.game.sdk.SdkTestCase;
import com.game.sdk.util.UserManager;

import org.junit.Test;

public class RegisterTest extends SdkTestCase {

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
}
