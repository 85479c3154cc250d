/*
 * Drives the extend adapter that AdapterFactory hands to the host, using SdkTestCase's fake
 * backend, game activity, login helpers and loginUser. One test pins which function codes are
 * supported. Two tests follow code 105 through login, the real-name dialog, the real-name web page
 * and its JavaScript bridge, then check the JSON the callback reports and the plugin call Extend
 * recorded. The last test drives code 120 from the host's splash page into ChannelSplashActivity
 * for both orientations and checks the result it returns.
 */
package com.quicksdk.apiadapter.bazhang7723;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import com.game.sdk.SdkTestCase;
import com.game.sdk.domain.JsCommonInterface;
import com.game.sdk.floatwindow.RealNameWebActivity;
import com.game.sdk.ui.RealNameDialog;
import com.quicksdk.Extend;
import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.apiadapter.IExtendAdapter;
import com.quicksdk.utility.AppConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;

/** 宿主从 AdapterFactory 拿到的扩展功能：105 实名信息，120 闪屏 */
public class ExtendAdapterTest extends SdkTestCase {

    /**
     * JUnit builds a new instance for each test, so this adapter and the answers list start fresh
     * every time.
     */
    private final IExtendAdapter extend = new AdapterFactory().adtExtend();
    /**
     * Collects the first argument of each callback from function 105; the tests read index 0 as
     * the JSON answer.
     */
    private final List<Object> answers = new ArrayList<>();

    @Test
    public void supportsOnlyRealNameInfoAndSplash() {
        assertTrue(extend.isFunctionSupported(105));
        assertTrue(extend.isFunctionSupported(120));
        assertFalse(extend.isFunctionSupported(106));
    }

    @Test
    public void realNameInfoAfterLoginIsWhatTheRealNamePageSet() throws Exception {
        // With real-name required and the new account having no birthday yet, login stops at
        // RealNameDialog instead of finishing.
        backend.realNameRequired = true;
        login("player01");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RealNameDialog);
        // Confirming the dialog opens RealNameWebActivity, whose WebView has loaded the backend's
        // real-name page.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "btn_confirm");
        WebView web = (WebView) view(started(RealNameWebActivity.class).getWindow().getDecorView(), "wv_content");
        // Submits the form to the loaded page address; the backend stores digits 7 to 14 of the ID
        // number as the account's birthday.
        post(shadowOf(web).getLastLoadedUrl(), "name", "张三", "idcard", "110101199003071234");
        ((JsCommonInterface) shadowOf(web).getJavascriptInterface("bz7723")).closeAuth("1");
        // The login completes only after the bridge reports success.
        waitFor(() -> loginUser != null);

        // The callback has already run when this call returns, because its answer is read straight
        // afterwards.
        extend.callFunctionWithParamsCallBack(game, 105, args -> answers.add(args[0]));
        JSONObject info = (JSONObject) answers.get(0);
        assertEquals(loginUser.getUID(), info.getString("uid"));
        // The expected age is worked out from the birth date in the ID number against today, so it
        // moves with the calendar.
        assertEquals(Period.between(LocalDate.of(1990, 3, 7), LocalDate.now()).getYears(), info.getInt("age"));
        assertTrue(info.getBoolean("realName"));
        // Extend recorded a plugin call with code 10086 whose first argument is the logged-in user
        // object itself.
        assertEquals(10086, Extend.getInstance().lastPluginCode);
        assertSame(loginUser, Extend.getInstance().lastPluginArgs[0]);
        assertEquals("1", loginUser.getRealName());
        assertEquals("18", loginUser.getAge());
    }

    @Test
    public void realNameInfoIsNothingBeforeLoginAndUnverifiedAfterALoginWithoutRealName() throws Exception {
        // Resetting the recorded code lets the check below show that no plugin call happened
        // before login.
        Extend.getInstance().lastPluginCode = 0;
        extend.callFunctionWithParamsCallBack(game, 105, args -> answers.add(args[0]));
        // Before any login, function 105 gives no callback at all rather than an empty answer.
        assertTrue(answers.isEmpty());
        assertEquals(0, Extend.getInstance().lastPluginCode);

        // realNameRequired is left at its default here, so this login never meets the real-name
        // page.
        login("player01");
        waitFor(() -> loginUser != null);
        extend.callFunctionWithParamsCallBack(game, 105, args -> answers.add(args[0]));
        // An unverified user answers realName false and age 0.
        assertFalse(((JSONObject) answers.get(0)).getBoolean("realName"));
        assertEquals(0, ((JSONObject) answers.get(0)).getInt("age"));
        assertEquals("0", loginUser.getRealName());
    }

    @Test
    public void splashFromTheHostsSplashPageReturns718001InTheConfiguredOrientation() {
        // The orientation value in AppConfig chooses both the requested screen orientation and the
        // splash drawable.
        for (String orientation : new String[]{"portrait", "landscape"}) {
            AppConfig.getInstance().setConfigValue("screenOrientation", orientation);
            QuickSdkSplashActivity host = Robolectric.buildActivity(QuickSdkSplashActivity.class).setup().get();
            // Function 120 starts the channel splash for a result from the host activity.
            extend.callFunction(host, 120);
            ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
            assertEquals(718001, started.requestCode);
            // Robolectric only records the started intent, so the splash activity is built from
            // that intent here.
            ChannelSplashActivity splash = Robolectric.buildActivity(ChannelSplashActivity.class, started.intent).setup().get();
            assertEquals("landscape".equals(orientation) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, splash.getRequestedOrientation());
            ImageView image = (ImageView) view(splash.getWindow().getDecorView(), "bzsdk_splash_img");
            // The drawable name is built from the orientation, for example
            // icon_bzsdk_landscape_splash when the value is landscape.
            int expected = splash.getResources().getIdentifier("icon_bzsdk_" + orientation + "_splash", "drawable", splash.getPackageName());
            // Drawables are compared through getConstantState because each getDrawable call gives
            // a separate object.
            assertEquals(splash.getDrawable(expected).getConstantState(), image.getDrawable().getConstantState());
            assertFalse(splash.isFinishing());

            // Advancing the main looper by two seconds lets the splash's delayed close run, after
            // which it finishes with result code 718001.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(splash.isFinishing());
            assertEquals(718001, shadowOf(splash).getResultCode());
        }
        // Clears the setting so later tests don't inherit the last orientation.
        AppConfig.getInstance().setConfigValue("screenOrientation", "");
    }
}
