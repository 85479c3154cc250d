/*
 * Exercises registration from the register fragment against the local backend. usernameRegister
 * and phoneRegister navigate there and tick the protocol box, and tests wait on loginUser to see
 * the game notified. With backend.registerVerification on, username registration first opens
 * RegisterVerificationDialog, whose web page carries the code that completes it.
 */
package com.game.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.game.sdk.SdkTestCase;
import com.game.sdk.util.UserManager;
import com.game.sdk.util.okhttputils.ServiceInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterTest extends SdkTestCase {

    private static final String PHONE = "13800138000";

    @Test
    public void registerByUsernameAndPasswordEntersTheGame() throws Exception {
        View register = usernameRegister();
        // usernameRegister has already filled the form, so one click submits it.
        click(register, "registerBtn");
        waitFor(() -> loginUser != null);
        // The account name shown in the form must be the one stored for the logged-in user.
        assertEquals(((TextView) view(register, "register_phonenumber_et")).getText().toString(),
                UserManager.getInstance(game).getUserInfo().username);
        assertEquals(UserManager.getInstance(game).getUserInfo().gid, loginUser.getUID());
    }

    @Test
    public void usernameRegisterWithVerificationOnTakesTheCodeFromTheVerificationPage() throws Exception {
        backend.registerVerification = true;
        // A direct register call without a verification code is refused with 40022, showing the
        // switch took effect on the backend.
        assertEquals(40022, code(api(ServiceInterface.postGameUserRegister, "type", "1", "username", "player09", "password", PASSWORD)));
        click(usernameRegister(), "registerBtn");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RegisterVerificationDialog && ShadowDialog.getLatestDialog().isShowing());
        // Nothing is logged in while the verification page is open.
        assertNull(loginUser);
        // 验证页：玩家点按钮，页面的脚本把服务器发的验证码交给 bzVerification.success
        WebView web = (WebView) view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "dialog_user_register_verification_webview");
        // The page URL is fetched with post and scanned for the argument passed to
        // bzVerification.success; the shadow WebView runs no page script, so the test calls the
        // registered interface with that code itself.
        Matcher page = Pattern.compile("bzVerification\\.success\\('(\\w+)'\\)").matcher(post(shadowOf(web).getLastLoadedUrl()));
        assertTrue(page.find());
        ((RegisterVerificationDialog.VerificationInterface) shadowOf(web).getJavascriptInterface("bzVerification")).success(page.group(1));
        waitFor(() -> loginUser != null);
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
        // Waiting for the sent toast makes lastSmsCode hold this request's code before the wrong
        // one is chosen.
        waitFor(() -> "验证码已发送".equals(toast()));
        // Picks a code sure to differ from the issued one: 000000, or 111111 when the backend
        // issued 000000.
        type(register, "register_identification_et", "000000".equals(backend.lastSmsCode(PHONE)) ? "111111" : "000000");
        click(register, "registerBtn");
        waitFor(() -> "验证码错误".equals(toast()));
        assertNull(loginUser);
    }

    /** 登录页 → 注册 → 用户名注册：等服务器给的用户名填上，输入密码，勾上协议 */
    private View usernameRegister() throws Exception {
        SDKLoginActivity login = openLogin();
        click(fragment(login, "login"), "registerBtn");
        View register = fragment(login, "register");
        click(register, "tv_usernameRegister");
        waitFor(() -> ((TextView) view(register, "register_phonenumber_et")).length() > 0);
        type(register, "phoneRegister_pwd_et", "secret123");
        ((CheckBox) view(register, "cb_register_protocol")).setChecked(true);
        return register;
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
