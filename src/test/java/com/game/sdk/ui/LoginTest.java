/*
 * Drives the SDK login screens against the local backend: tests open SDKLoginActivity through
 * base-class helpers, work the views of fragments found by tag and id name, and wait on the
 * loginUser or loginFailure fields. The readSim rule stores each test's @Sim annotation before any
 * @Before method runs, and configure turns it into a ready or absent SIM. countHostLogins wraps
 * the installed QuickSDK login notifier to count the successes passed to the game.
 */
package com.game.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.game.sdk.SdkTestCase;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.util.BzLoginSDKManager;
import com.game.sdk.util.UserManager;
import com.game.sdk.util.Util;
import com.gamehub.backend.BackendServer;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.bazhang7723.UserAdapter;
import com.quicksdk.notifier.LoginNotifier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.time.Duration;
import java.util.Objects;

public class LoginTest extends SdkTestCase {

    /** 设备里有 SIM 卡，本机号码为 value */
    @Retention(RetentionPolicy.RUNTIME)
    @interface Sim {
        String value();
    }

    private Sim sim;

    @Rule
    public TestRule readSim = (test, description) -> {
        // The rule only records the annotation and returns the statement unchanged, so it adds no
        // step around the test.
        sim = description.getAnnotation(Sim.class);
        return test;
    };

    /** 宿主的登录通知者收到成功的次数 */
    private int hostLogins;

    @Before
    public void countHostLogins() {
        // Keeps the notifier installed before this method and forwards both callbacks to it, so
        // its handling is unchanged and only successes are counted on top.
        LoginNotifier harness = QuickSDK.getInstance().getLoginNotifier();
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(com.quicksdk.entity.UserInfo user) {
                hostLogins++;
                harness.onSuccess(user);
            }

            @Override
            public void onFailed(String message, String trace) {
                harness.onFailed(message, trace);
            }
        });
    }

    @Override
    protected void configure(BackendServer backend) {
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
        // Without @Sim the device reports no SIM; with it, a ready SIM whose line number is the
        // annotation value.
        phone.setSimState(sim == null ? TelephonyManager.SIM_STATE_ABSENT : TelephonyManager.SIM_STATE_READY);
        if (sim != null) {
            phone.setSimOperator("46000");
            phone.setLine1Number(sim.value());
        }
    }

    @Test
    public void loginByUsernameOrBoundPhoneAndPasswordEntersTheGame() throws Exception {
        String name = registerWithPhone("13900000001", "secret123");
        String uid = loginUser.getUID();
        for (String account : new String[]{name, "13900000001"}) {
            // Cleared on each pass so waitFor only sees the login made in that pass.
            loginUser = null;
            passwordLogin(loginTabs(), account, "secret123");
            waitFor(() -> loginUser != null);
            assertEquals(name, user().username);
            assertEquals(uid, loginUser.getUID());
            assertEquals(user().gid, loginUser.getUID());
        }
    }

    @Test
    public void loginRefusalsShowTheirReason() throws Exception {
        String name = register(loginTabs(), "secret123");
        loginUser = null;
        View tab = fragment(loginTabs(), "login");
        click(tab, "loginBtn");
        assertEquals("请先阅读并勾选同意‘协议’", toast());
        tick(tab, "cb_register_protocol");
        click(tab, "loginBtn");
        assertEquals("请输入用户名或手机号", toast());
        type(tab, "usernamEt", name);
        click(tab, "loginBtn");
        assertEquals("请输入游戏密码", toast());
        type(tab, "passwordEt", "wrong123");
        click(tab, "loginBtn");
        waitFor(() -> loginFailure != null);
        assertEquals("密码错误", loginFailure);
        assertEquals("密码错误", toast());
        assertNull(loginUser);
    }

    @Test
    public void loginByPhoneAndSmsCodeWithAPickedCountryCode() throws Exception {
        SDKLoginActivity login = loginTabs();
        click(fragment(login, "login"), "rel_bzsdk_phone_login");
        View phone = fragment(login, "phone_login");
        click(phone, "rel_phone_login_arer_code_layout");
        pickCountry(login, "+852");
        assertEquals("+ 852", text(phone, "tv_phone_login_arer_code"));
        type(phone, "et_phone_login_phonenumber", "61234567");
        String code = sms(phone, "tv_phone_login_get_code", "61234567");
        tick(phone, "cb_register_protocol");
        type(phone, "et_phone_login_code", "12345");
        click(phone, "btn_phone_login");
        waitFor(() -> loginFailure != null);
        assertEquals("验证码错误", toast());
        type(phone, "et_phone_login_code", code);
        click(phone, "btn_phone_login");
        waitFor(() -> loginUser != null);
        assertEquals("61234567", user().phone);
        assertEquals(user().gid, loginUser.getUID());
    }

    @Test
    @Sim("13800138000")
    public void withASimOneClickLoginUsesTheDeviceNumber() throws Exception {
        SDKLoginActivity login = openLogin();
        waitFor(() -> shows(login, "one_clike_login"));
        View oneClick = fragment(login, "one_clike_login");
        assertEquals("138****8000", text(oneClick, "tv_one_clike_phone"));
        tick(oneClick, "cb_one_clike_protocol");
        click(oneClick, "btn_one_clike_login");
        waitFor(() -> loginUser != null);
        assertEquals("13800138000", user().phone);
        assertEquals(user().gid, loginUser.getUID());
    }

    @Test
    public void withoutSimOrClientTheAccountTabOpensBesidePhoneLogin() throws Exception {
        SDKLoginActivity login = openLogin();
        waitFor(() -> shows(login, "login"));
        assertNull(login.getSupportFragmentManager().findFragmentByTag("one_clike_login"));
        assertNotNull(login.getSupportFragmentManager().findFragmentByTag("phone_login"));
        assertFalse(shows(login, "client_login"));
    }

    @Test
    public void loginThroughTheInstalled7723Client() throws Exception {
        PackageInfo client = new PackageInfo();
        client.packageName = "com.upgadata.up7723";
        client.versionCode = 440;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(client);
        SDKLoginActivity login = openLogin();
        waitFor(() -> shows(login, "client_login"));
        View tab = fragment(login, "client_login");
        tick(tab, "cb_register_protocol");
        click(tab, "loginBtn");
        Intent toClient = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("native://bzsdk/authLogin", toClient.getDataString());
        assertEquals("authLogin", toClient.getStringExtra("type"));
        assertEquals(login.getPackageName(), toClient.getStringExtra("package_name"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.bzsdk.authLogin").putExtra("openid", "7723-openid"));
        waitFor(() -> loginUser != null);
        assertEquals(user().gid, loginUser.getUID());
    }

    @Test
    public void nextStartLogsInWithTheSavedAccountByItself() throws Exception {
        String name = register(loginTabs(), "secret123");
        String uid = loginUser.getUID();
        runStartedServices();
        loginUser = null;
        // Reset so the registration's own login is not counted.
        hostLogins = 0;
        SDKLoginActivity login = openLogin();
        assertEquals(name, text(fragment(login, "autologin"), "logining_uname"));
        waitFor(() -> shows(login, "bangding"));
        assertEquals(uid, loginUser.getUID());
        assertEquals("游戏只该收到一次登录", 1, hostLogins);
    }

    @Test
    public void switchAccountDuringAutoLoginGoesBackToTheLoginTabs() throws Exception {
        String name = register(loginTabs(), "secret123");
        runStartedServices();
        loginUser = null;
        SDKLoginActivity login = openLogin();
        click(fragment(login, "autologin"), "switch_account");
        waitFor(() -> shows(login, "login"));
        assertEquals(name, text(fragment(login, "login"), "usernamEt"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(loginUser);
    }

    @Test
    public void forgottenPasswordIsResetBySmsAndTheNewOneLogsIn() throws Exception {
        String name = registerWithPhone("13900000002", "secret123");
        SDKLoginActivity login = loginTabs();
        click(fragment(login, "login"), "forgetBtn");
        View forget = fragment(login, "forget_password");
        type(forget, "et_forget_password_phone", "13900000002");
        type(forget, "et_forget_password_code", sms(forget, "tv_forget_password_get_code", "13900000002"));
        type(forget, "et_forget_password_pwd", "newpass456");
        click(forget, "btn_forget_password_submit");
        waitFor(() -> "密码修改成功".equals(toast()));
        loginUser = null;
        passwordLogin(login, "13900000002", "newpass456");
        waitFor(() -> loginUser != null);
        assertEquals(name, user().username);
    }

    /** 游戏调用登录，等登录页停在账号登录 tab 上 */
    private SDKLoginActivity loginTabs() throws InterruptedException {
        SDKLoginActivity login = openLogin();
        waitFor(() -> shows(login, "login"));
        return login;
    }

    /** 在注册页注册一个账号（注册后即登录），返回账号名 */
    private String register(SDKLoginActivity login, String password) throws InterruptedException {
        click(fragment(login, "login"), "registerBtn");
        View register = fragment(login, "register");
        click(register, "tv_usernameRegister");
        TextView name = (TextView) view(register, "register_phonenumber_et");
        // The name is filled in after the username tab is chosen, so waiting until the field is
        // non-empty makes the returned text the assigned name rather than an empty string.
        waitFor(() -> name.length() > 0);
        type(register, "phoneRegister_pwd_et", password);
        tick(register, "cb_register_protocol");
        click(register, "registerBtn");
        waitFor(() -> loginUser != null);
        return name.getText().toString();
    }

    /** 注册，再在登录后弹出的绑定页绑定手机号，返回账号名 */
    private String registerWithPhone(String mobile, String password) throws InterruptedException {
        SDKLoginActivity login = loginTabs();
        String name = register(login, password);
        waitFor(() -> shows(login, "bangding"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // 看完绑定提示再点
        click(fragment(login, "bangding"), "liJiBangDingBtn");
        View bind = fragment(login, "bangding_phone");
        type(bind, "bindPhonenumberET", mobile);
        type(bind, "bindIdentificationET", sms(bind, "bindPhoneBdentificationTxt", mobile));
        click(bind, "bindPhoneBtn");
        waitFor(() -> "手机号绑定成功！".equals(text(bind, "bindStateTxt")));
        return name;
    }

    /**
     * Does not wait; callers clear loginUser beforehand and wait for the outcome afterwards.
     */
    private void passwordLogin(SDKLoginActivity login, String account, String password) {
        View tab = fragment(login, "login");
        type(tab, "usernamEt", account);
        type(tab, "passwordEt", password);
        tick(tab, "cb_register_protocol");
        click(tab, "loginBtn");
    }

    /** 点获取验证码，等手机收到新的一条 */
    private String sms(View screen, String button, String mobile) throws InterruptedException {
        // Remembers the code last issued for the number, possibly null, so a code from an earlier
        // request is not mistaken for the new one.
        String before = backend.lastSmsCode(mobile);
        click(screen, button);
        waitFor(() -> !Objects.equals(before, backend.lastSmsCode(mobile)));
        return backend.lastSmsCode(mobile);
    }

    /** 在选国家页点选一行，再像系统那样把结果交回发起的 Fragment */
    private void pickCountry(SDKLoginActivity login, String code) {
        CountrySelecterActivity picker = started(CountrySelecterActivity.class);
        shadowOf((ListView) view(picker.getWindow().getDecorView(), "countryRecycleView")).clickFirstItemContainingText(code);
        // Robolectric does not pass a finished activity's result back by itself, so the picker's
        // launch intent, result code and result data are handed to the login activity's shadow,
        // and idle lets the resulting updates run.
        shadowOf(login).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    private boolean shows(SDKLoginActivity login, String tag) {
        Fragment fragment = login.getSupportFragmentManager().findFragmentByTag(tag);
        // True only when the fragment is added, has a view, and that view and all its ancestors
        // are visible; a hidden or viewless fragment counts as not shown.
        return fragment != null && fragment.getView() != null && fragment.getView().isShown();
    }

    private void tick(View root, String id) {
        ((CheckBox) view(root, id)).setChecked(true);
    }

    private String text(View root, String id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    private UserInfo user() {
        return UserManager.getInstance(game).getUserInfo();
    }

    @Test
    public void leavingDuringTheAutoLoginDelayDoesNotCrash() throws Exception {
        register(loginTabs(), "secret123");
        runStartedServices();
        loginUser = null;
        UserAdapter.getInstance().login(game);
        ActivityController<SDKLoginActivity> login = startedController(SDKLoginActivity.class);
        idle();
        assertNotNull(login.get().getSupportFragmentManager().findFragmentByTag("autologin"));
        login.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(loginUser);
    }

    @Test
    public void theFirstLoginPageCarriesTheDeviceId() {
        openLogin();
        assertNotNull(user().imeil);
        assertEquals(Util.getDeviceId(game), user().imeil);
    }
}
