/*
 * Exercises the SDK login flow against the fake backend: each test logs in through login(), waits
 * on loginUser, a toast or a dialog, and then drives fragments, dialogs and real-name web pages by
 * their id names. configure makes the game a BT game for tests whose name contains SmallAccounts,
 * which puts a small-account list between login and entering the game. Real-name tests switch
 * backend flags and call the page's JS interface directly, while enteredGame wraps the static
 * login listener to capture the result the SDK hands to the game.
 */
package com.game.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.game.sdk.SdkTestCase;
import com.game.sdk.TTWAppService;
import com.game.sdk.TTWSDKManager;
import com.game.sdk.domain.JsCommonInterface;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.floatwindow.RealNameWebActivity;
import com.game.sdk.util.UserManager;
import com.game.sdk.util.okhttputils.ServiceInterface;
import com.gamehub.backend.BackendServer;
import com.quicksdk.apiadapter.bazhang7723.UserAdapter;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

public class AccountTest extends SdkTestCase {

    /**
     * Bound to player01 in the first test, then used as a login name with the same PASSWORD.
     */
    private static final String PHONE = "13900139000";

    @Rule
    public TestName test = new TestName();

    /** 小号的测试是BT游戏：登录后显示小号列表，不直接进游戏 */
    @Override
    protected void configure(BackendServer backend) {
        // The plural match is exact: failedSmallAccountList… and failedSingleSmallAccountLogin…
        // don't contain it, so they stay non-BT.
        if (test.getMethodName().contains("SmallAccounts")) {
            backend.gameConfig.put("is_bt", 1);
        }
    }

    @Test
    public void bindPhoneAfterUsernameLoginThenThePhoneLogsIn() throws Exception {
        SDKLoginActivity login = login("player01");
        // The bind offer fragment appears only after login has completed.
        waitFor(() -> loginUser != null && login.getSupportFragmentManager().findFragmentByTag("bangding") != null);
        View offer = fragment(login, "bangding");
        // 玩家先看一会儿绑定提示再点
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The offer must still be showing after the simulated second, not closed by itself.
        assertTrue("the bind offer left the screen", offer.isShown());
        click(offer, "liJiBangDingBtn");
        View bind = fragment(login, "bangding_phone");
        type(bind, "bindPhonenumberET", PHONE);
        click(bind, "bindPhoneBdentificationTxt");
        waitFor(() -> "验证码已发送".equals(toast()));
        // The code is the backend's record of the last SMS sent to this phone.
        type(bind, "bindIdentificationET", backend.lastSmsCode(PHONE));
        click(bind, "bindPhoneBtn");
        waitFor(() -> view(bind, "bindStateLayout").getVisibility() == View.VISIBLE);
        assertTrue("the bind screen left the screen", bind.isShown());
        assertEquals("手机号绑定成功！", ((TextView) view(bind, "bindStateTxt")).getText().toString());
        // Logging in by phone through the API returns the original username, which shows the phone
        // is now bound to player01.
        JSONObject phoneLogin = api(ServiceInterface.postGameUserLogin, "username", PHONE, "password", PASSWORD);
        assertEquals("player01", phoneLogin.getJSONObject("data").getString("app_username"));
    }

    @Test
    public void btGameListsAddsAndRenamesSmallAccountsAndEntersWithTheChosenOne() throws Exception {
        SDKLoginActivity login = login("player01");
        // A BT game's list starts with one small account, 小号1.
        waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("samll_acconut_login") != null
                && accounts(login).getChildCount() == 1);
        assertEquals("小号1", accountName(login, 0));
        click(fragment(login, "samll_acconut_login"), "tv_new_small_account");
        type(dialog(), "et_small_account_add_name", "打金号");
        click(dialog(), "tv_small_account_add_confirm");
        waitFor(() -> accounts(login).getChildCount() == 2);
        assertEquals("打金号", accountName(login, 1));
        // 点小号名字改昵称
        click(accounts(login).getChildAt(1), "tv_small_account_name");
        type(dialog(), "et_small_account_add_name", "副号");
        click(dialog(), "tv_small_account_add_confirm");
        waitFor(() -> "副号".equals(accountName(login, 1)));
        // Tapping the row, not its name, enters the game with that account, so its nickname and
        // gid become the logged-in user's.
        click(accounts(login).getChildAt(1), "rel_item_small_account");
        waitFor(() -> loginUser != null);
        assertEquals("副号", UserManager.getInstance(game).getUserInfo().nickname);
        assertEquals(UserManager.getInstance(game).getUserInfo().gid, loginUser.getUID());
    }

    @Test
    public void realNameRequiredLoginCompletesAfterTheRealNamePage() throws Exception {
        // With realNameRequired, login stops at RealNameDialog and loginUser stays null until
        // verification ends.
        backend.realNameRequired = true;
        login("player01");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RealNameDialog);
        assertNull(loginUser);
        // Wrapped before confirming so the login result produced after the real-name page is
        // captured.
        AtomicReference<LogincallBack> entered = enteredGame();
        click(dialog(), "btn_confirm");
        WebView web = webView(started(RealNameWebActivity.class));
        // H5页：提交表单，页面的脚本再调 bz7723.closeAuth('1')
        String page = post(shadowOf(web).getLastLoadedUrl(), "name", "张三", "idcard", "110101199003071234");
        assertTrue(page, page.contains("closeAuth('1')"));
        ((JsCommonInterface) shadowOf(web).getJavascriptInterface("bz7723")).closeAuth("1");
        // closeAuth completes the login with the uid as username and the birthday from the
        // submitted form, marked as authenticated.
        waitFor(() -> loginUser != null);
        assertEquals(loginUser.getUID(), entered.get().username);
        assertEquals("19900307", entered.get().birthday);
        assertTrue(entered.get().isAuthenticated);
    }

    @Test
    public void antiAddictionReminderOpensTheRealNamePage() throws Exception {
        login("player01");
        waitFor(() -> loginUser != null);
        backend.realNameRequired = true;
        // Reporting screen time while real name is now required brings up the anti-addiction
        // reminder.
        TTWSDKManager.instance.postUserScreenTime(0);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TixingDialog);
        click(dialog(), "btn_real_name");
        RealNameWebActivity page = started(RealNameWebActivity.class);
        // This path opens the real-name page with flag "3" and the user's appuid in its URL.
        assertEquals("3", page.getIntent().getStringExtra("flag"));
        assertTrue(shadowOf(webView(page)).getLastLoadedUrl()
                .contains("sdk_uid=" + UserManager.getInstance(game).getUserInfo().appuid));
    }

    @Test
    public void antiAddictionReminderThatCannotBeSkippedHasNoContinueAndLeavingThePageLogsOut() throws Exception {
        login("player01");
        waitFor(() -> loginUser != null);
        backend.realNameRequired = true;
        // With realNameSkippable false the reminder hides btn_continue.
        backend.realNameSkippable = false;
        TTWSDKManager.instance.postUserScreenTime(0);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TixingDialog);
        assertEquals(View.GONE, view(dialog(), "btn_continue").getVisibility());
        click(dialog(), "btn_real_name");
        // The reminder stays up while the page opens, so the player can't dismiss it and carry on.
        assertTrue("the reminder was closed", ShadowDialog.getLatestDialog().isShowing());
        RealNameWebActivity page = started(RealNameWebActivity.class);
        // 不实名，按返回键离开实名页：退出登录，回到登录界面
        page.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNull(UserManager.getInstance(game).getUserInfo());
        assertTrue(started(SDKLoginActivity.class).getIntent().getBooleanExtra("isExit", false));
    }

    @Test
    public void logoutClearsTheUserAndTheBackendRefusesItsToken() throws Exception {
        login("player01");
        waitFor(() -> loginUser != null);
        String token = UserManager.getInstance(game).getUserInfo().loginToken;
        // 20000 is the backend's answer for a live token and 40101 its refusal.
        assertEquals(20000, code(api(ServiceInterface.postMemberAl, "token", token)));
        // Logout through the host adapter clears both user stores and calls the logout callback
        // exactly once.
        UserAdapter.getInstance().logout(game);
        assertNull(UserAdapter.getInstance().getUserInfo(game));
        assertNull(UserManager.getInstance(game).getUserInfo());
        assertEquals(1, logoutCount);
        // Polled rather than checked once, as the token may still be revoked by a request in
        // flight.
        waitFor(() -> code(api(ServiceInterface.postMemberAl, "token", token)) == 40101);
    }

    /** SDK交给游戏的登录结果（LogincallBack），照样转给宿主的适配器 */
    private AtomicReference<LogincallBack> enteredGame() {
        // The previous listener is kept and called for both outcomes, so the adapter still sets
        // loginUser.
        AtomicReference<LogincallBack> entered = new AtomicReference<>();
        OnLoginListener adapter = TTWSDKManager.loginListener;
        TTWSDKManager.loginListener = new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack result) {
                entered.set(result);
                adapter.loginSuccess(result);
            }

            @Override
            public void loginError(LoginErrorMsg error) {
                adapter.loginError(error);
            }
        };
        return entered;
    }

    private ViewGroup accounts(FragmentActivity login) {
        // The inner scroll view of the small-account fragment, whose children are the account
        // rows.
        return (ViewGroup) view(fragment(login, "samll_acconut_login"), "id_stickynavlayout_innerscrollview");
    }

    private String accountName(FragmentActivity login, int position) {
        return ((TextView) view(accounts(login).getChildAt(position), "tv_small_account_name")).getText().toString();
    }

    private View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private WebView webView(RealNameWebActivity page) {
        return (WebView) view(page.getWindow().getDecorView(), "wv_content");
    }

    @Test
    public void failedSmallAccountListShowsTheErrorAndTheAccountPage() throws Exception {
        // getTrumpetTl and postTrumpetTct are the two small-account requests whose failure the
        // shared helper checks.
        assertFailedRequestShowsTheErrorAndTheAccountPage(ServiceInterface.getTrumpetTl);
    }

    @Test
    public void btGameEntersWithSmallAccountsAgainAfterTheRealNameCheckFailed() throws Exception {
        // A failing isGameRealName makes the first entry attempt end in the busy toast while the
        // list stays usable.
        backend.failingApi = ServiceInterface.isGameRealName;
        SDKLoginActivity login = login("player01");
        waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("samll_acconut_login") != null
                && accounts(login).getChildCount() == 1);
        click(accounts(login).getChildAt(0), "rel_item_small_account");
        waitFor(() -> "服务器繁忙，请稍后再试".equals(toast()));
        // Clearing the failure lets a second tap on the same account enter the game.
        backend.failingApi = null;
        click(accounts(login).getChildAt(0), "rel_item_small_account");
        waitFor(() -> loginUser != null);
        assertEquals(UserManager.getInstance(game).getUserInfo().gid, loginUser.getUID());
    }

    @Test
    public void failedSingleSmallAccountLoginShowsTheErrorAndTheAccountPage() throws Exception {
        assertFailedRequestShowsTheErrorAndTheAccountPage(ServiceInterface.postTrumpetTct);
    }

    /** 非BT游戏：小号的请求失败后提示错误，收起加载，显示小号界面 */
    private void assertFailedRequestShowsTheErrorAndTheAccountPage(String api) throws Exception {
        backend.failingApi = api;
        SDKLoginActivity login = login("player01");
        waitFor(() -> "服务器繁忙，请稍后再试".equals(toast()));
        View page = fragment(login, "samll_acconut_login");
        // After the error the account info is shown and the loading view is hidden rather than
        // left spinning.
        assertEquals(View.VISIBLE, view(page, "view_info").getVisibility());
        assertEquals(View.GONE, view(page, "view_loading").getVisibility());
    }

    @Test
    public void aPlayerVerifiedOnTheRealNamePageWhoLeavesItEntersVerifiedThoughTheRealNameAnswerIsLate() throws Exception {
        // Static flag reset before login so a value from an earlier test can't carry over.
        TTWAppService.isRealName = false;
        backend.realNameRequired = true;
        // Delays the backend's real-name answer by 500 ms so the page is destroyed before it
        // arrives.
        backend.realNameAnswerDelay = 500;
        login("player01");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RealNameDialog);
        AtomicReference<LogincallBack> entered = enteredGame();
        click(dialog(), "btn_confirm");
        ActivityController<RealNameWebActivity> page = startedController(RealNameWebActivity.class);
        post(shadowOf(webView(page.get())).getLastLoadedUrl(), "name", "张三", "idcard", "110101199003071234");
        // 认证后没等页面自己关，玩家就离开了实名页
        page.pause().stop().destroy();
        // The login result still arrives once the delayed answer lands, with the birthday and
        // authenticated flag from the verification.
        waitFor(() -> entered.get() != null);
        assertEquals("19900307", entered.get().birthday);
        assertTrue(entered.get().isAuthenticated);
    }

    @Test
    public void leavingTheRealNamePageWhileTheNetworkIsDownGoesBackToTheLoginScreen() throws Exception {
        TTWAppService.isRealName = false;
        backend.realNameRequired = true;
        login("player01");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RealNameDialog);
        click(dialog(), "btn_confirm");
        ActivityController<RealNameWebActivity> page = startedController(RealNameWebActivity.class);
        // Stopping the backend before leaving the page makes the check that follows fail with the
        // network toast.
        backend.stop();
        page.pause().stop().destroy();
        waitFor(() -> "网络异常".equals(toast()));
        // The player is not logged in, and the login screen is started with isExit set.
        assertNull(loginUser);
        assertTrue(started(SDKLoginActivity.class).getIntent().getBooleanExtra("isExit", false));
    }
}
