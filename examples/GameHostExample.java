/*
 * Drives a channel adapter and the game SDK behind it under Robolectric through the steps a game
 * takes: channel splash, init, login, a real-name query, the float ball, a payment and exit. It
 * prints what each notifier receives along the way. Local backend and payment gateway servers
 * answer the SDK's requests, and their addresses go into the SDK's preferences and the backend's
 * config before init. Each notifier writes into the shared answer field, which is reset to null
 * before a step and then polled by waitForAnswer while the main looper is run by hand.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.game.sdk.TTWAppService;
import com.game.sdk.TTWSDKManager;
import com.game.sdk.ui.ChargeActivity;
import com.game.sdk.ui.SDKLoginActivity;
import com.game.sdk.util.Constants;
import com.game.sdk.util.okhttputils.ServiceInterface;
import com.gamehub.backend.BackendServer;
import com.gamehub.gateway.PayGatewayServer;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.QuickSDK;
import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.apiadapter.bazhang7723.AdapterFactory;
import com.quicksdk.apiadapter.bazhang7723.ChannelSplashActivity;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.utility.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 启动：做 QuickSDK 宿主在游戏里做的事（Robolectric 下），打印各个通知者收到的结果。
 * 运行：mvn -B test -Dtest=GameHostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class GameHostExample {

    /**
     * Last notifier result. Null means the current step has not answered yet, so it is cleared
     * before each step that waits on it.
     */
    private String answer;

    @Test
    public void start() throws Exception {
        BackendServer backend = new BackendServer();
        IAdapterFactory factory = new AdapterFactory();

        // 宿主的闪屏页先请渠道闪屏（扩展功能120），渠道闪屏结束后把结果交回
        AppConfig.getInstance().setConfigValue("screenOrientation", "portrait");
        // The host splash must exist before function 120 is called, because the channel splash is
        // started for a result from it.
        QuickSdkSplashActivity hostSplash = Robolectric.buildActivity(QuickSdkSplashActivity.class).setup().get();
        System.out.println("function 120 supported: " + factory.adtExtend().isFunctionSupported(120));
        factory.adtExtend().callFunction(hostSplash, 120);
        // Robolectric only records the start, so the channel splash is built from the recorded
        // intent and its result and finishing state can then be read.
        ShadowActivity.IntentForResult splashIntent = shadowOf(hostSplash).getNextStartedActivityForResult();
        ChannelSplashActivity splash = Robolectric.buildActivity(ChannelSplashActivity.class, splashIntent.intent).setup().get();
        // Advances the main looper's clock by three seconds so delayed work posted by the channel
        // splash runs before its result is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("splash: " + splashIntent.intent.getComponent().getShortClassName() + " request "
                + splashIntent.requestCode + " orientation " + splash.getRequestedOrientation()
                + " -> result " + shadowOf(splash).getResultCode() + ", finished " + splash.isFinishing());
        // A plain Activity plays the game's activity, and every later adapter call is made against
        // it.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // SDK 的服务器地址设置，指向替身后端
        game.getSharedPreferences(Constants.CONFIG, Context.MODE_PRIVATE).edit()
                .putString(Constants.SYSTEM_IP, backend.baseUrl()).commit();
        System.out.println("backend: " + backend.baseUrl());
        // 支付插件的网关由游戏配置带给 SDK：后端的配置指向替身网关
        PayGatewayServer gateway = new PayGatewayServer();
        // The gateway's URL and public key go to the backend, which passes them on through the
        // game config.
        backend.setPayGateway(gateway.baseUrl(), gateway.publicKey());

        // A notifier must be set before the call that triggers it. Each callback only records a
        // line for printing.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                answer = "init notifier: onSuccess";
            }

            @Override
            public void onFailed(String message, String trace) {
                answer = "init notifier: onFailed " + message;
            }
        });
        // Order matters: the application hook, then the activity hook, then SDK init, whose
        // network result reaches the init notifier.
        factory.adtActivity().onApplicationInit(game.getApplication());
        factory.adtActivity().onCreate(game);
        factory.adtSdk().init(game);
        // answer has never been set at this point, so it is still null and the wait covers init.
        waitForAnswer();
        System.out.println(answer);
        // Prints values that init left in the SDK's static fields, read after init has answered.
        System.out.println("gameid=" + TTWAppService.getGameId(game) + " appid=" + TTWAppService.appid
                + " agentid=" + TTWAppService.agentid + " ttbrate=" + TTWAppService.ttbrate
                + " isBTgame=" + TTWSDKManager.isBTgame + " showFastRegister=" + TTWSDKManager.showFastRegister
                + " hasSimCard=" + TTWAppService.hasSimCard);

        // 游戏调用登录：SDK 打开登录界面
        factory.adtUser().login(game);
        // The login call only records the start, so the login screen is built from the recorded
        // intent.
        Intent intent = shadowOf(game.getApplication()).getNextStartedActivity();
        SDKLoginActivity login = Robolectric.buildActivity(SDKLoginActivity.class, intent).setup().get();
        // Runs pending main-thread work so the fragments the login screen attaches are committed
        // before they are listed.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> screens = new ArrayList<>();
        for (Fragment fragment : login.getSupportFragmentManager().getFragments()) {
            screens.add(fragment.getClass().getSimpleName());
        }
        System.out.println("login screen: " + intent.getComponent().getShortClassName() + " " + screens
                + " tabs: " + texts(login.findViewById(login.getResources().getIdentifier("view_tab_host", "id", login.getPackageName()))));

        // 玩家用账号密码登录（账号先在后端注册好）
        new OkHttpClient().newCall(new Request.Builder().url(backend.baseUrl() + ServiceInterface.postGameUserRegister)
                .post(new FormBody.Builder().add("type", "1").add("username", "player01").add("password", "secret123").build())
                .build()).execute().close();
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                answer = "login notifier: onSuccess uid=" + userInfo.getUID();
            }

            @Override
            public void onFailed(String message, String trace) {
                answer = "login notifier: onFailed " + message;
            }
        });
        // The form lives in the fragment tagged login. Views are found by resource name because
        // the SDK's ids are resolved only at runtime.
        View page = login.getSupportFragmentManager().findFragmentByTag("login").getView();
        ((TextView) find(page, "usernamEt")).setText("player01");
        ((TextView) find(page, "passwordEt")).setText("secret123");
        ((CheckBox) find(page, "cb_register_protocol")).setChecked(true);
        // Cleared right before the click so the init result cannot satisfy this wait.
        answer = null;
        find(page, "loginBtn").performClick();
        waitForAnswer();
        System.out.println(answer);

        // 游戏问渠道的实名状态（扩展功能105）
        factory.adtExtend().callFunctionWithParamsCallBack(game, 105, new BaseCallBack() {
            @Override
            public void onSuccess(Object... args) {
                System.out.println("function 105: " + args[0]);
            }
        });
        // Reads what the adapter passed to the plug-in for the 105 call. The first argument is
        // cast to UserInfo, so any other type throws here.
        UserInfo plugged = (UserInfo) Extend.getInstance().lastPluginArgs[0];
        System.out.println("plug-in " + Extend.getInstance().lastPluginCode + ": uid=" + plugged.getUID()
                + " realName=" + plugged.getRealName() + " age=" + plugged.getAge());

        Intent service;
        // Robolectric records started services but does not run them. Draining the queue and
        // calling onStartCommand on each lets any login_success intent reach TTWAppService.
        while ((service = shadowOf(game.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService(TTWAppService.class, service).create().startCommand(0, 1);
        }
        // The resume hook runs after the services have run, so the login state they set is already
        // in place.
        factory.adtActivity().onResume(game);
        // Float windows are added through the window manager, so the shadow's view list is
        // searched for the one that holds iv_float.
        ShadowWindowManagerImpl windowManager = Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windowManager.getViews()) {
            if (find(view, "iv_float") != null) {
                System.out.println("float ball on the game's window: " + view.isShown());
            }
        }

        // 游戏下单 6 元；玩家选现在支付，插件向支付网关查询这笔还没付的交易
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                answer = "pay notifier: onSuccess " + cpOrderID;
            }

            @Override
            public void onFailed(String cpOrderID, String message, String trace) {
                answer = "pay notifier: onFailed " + cpOrderID + " " + message;
            }

            @Override
            public void onCancel(String cpOrderID) {
                answer = "pay notifier: onCancel " + cpOrderID;
            }
        });
        OrderInfo order = new OrderInfo();
        order.setCpOrderID("cp-1001");
        order.setGoodsName("60钻石");
        order.setCount(1);
        order.setAmount(6);
        // pay returns before the pay screen opens, because the SDK first fetches pay channels over
        // the network.
        factory.adtPay().pay(game, "qk-1001", "", order, new GameRoleInfo());
        // 读到支付方式后 SDK 打开支付界面
        intent = null;
        // getNextStartedActivity consumes recorded starts, so any other activity started meanwhile
        // is skipped. The loop gives up after 100 rounds of 50 ms, about 5 seconds.
        for (int i = 0; i < 100 && (intent == null || !ChargeActivity.class.getName().equals(intent.getComponent().getClassName())); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(game.getApplication()).getNextStartedActivity();
        }
        View pay = Robolectric.buildActivity(ChargeActivity.class, intent).setup().get().getWindow().getDecorView();
        // A fixed 20 rounds of 50 ms, about one second, let main-thread work posted by the pay
        // screen run before its views are read.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ViewGroup channels = (ViewGroup) find(pay, "recyclerView");
        System.out.println("pay screen: " + intent.getComponent().getShortClassName() + " " + texts(find(pay, "commodityTxt"))
                + " ¥" + texts(find(pay, "sumMoneyTxt")) + " channels: " + texts(channels));
        answer = null;
        // Clicks every channel row whose text contains the pay-now label, then presses payBtn
        // once.
        for (int i = 0; i < channels.getChildCount(); i++) {
            if (texts(channels.getChildAt(i)).contains("现在支付")) {
                channels.getChildAt(i).performClick();
            }
        }
        find(pay, "payBtn").performClick();
        // The pay notifier answers only after the plugin's gateway query completes.
        waitForAnswer();
        System.out.println(answer);

        // 游戏调用退出：SDK 先问，玩家点"退出游戏"
        answer = null;
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                answer = "exit notifier: onSuccess";
            }

            @Override
            public void onFailed(String message, String trace) {
                answer = "exit notifier: onFailed " + message;
            }
        });
        // exit shows a confirmation dialog instead of answering at once, so the notifier is called
        // only after exitBtn is clicked.
        factory.adtSdk().exit(game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("exit dialog: " + texts(dialog.getWindow().getDecorView()));
        find(dialog.getWindow().getDecorView(), "exitBtn").performClick();
        waitForAnswer();
        System.out.println(answer);
        // Both local servers are stopped only after the last step has answered.
        backend.stop();
        gateway.stop();
    }

    /**
     * Resolves an id name at runtime in the root's package. getIdentifier returns 0 for an unknown
     * name, and the float-ball check tests the result for null.
     */
    private static View find(View root, String id) {
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    /** 界面上的文字 */
    private static List<String> texts(View view) {
        // Depth-first walk that collects the text of every non-empty TextView, including Buttons
        // and CheckBoxes, in child order. Example: a row holding a TextView 60钻石 and an empty
        // TextView yields [60钻石].
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** 网络线程的结果投递到主线程，Robolectric 下主线程要手动运行 */
    private void waitForAnswer() throws InterruptedException {
        // Up to 200 rounds of 50 ms, about 10 seconds. Each round idles the main looper, because
        // results posted from network threads run only then.
        for (int i = 0; i < 200 && answer == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (answer == null) {
            throw new IllegalStateException("no answer from the notifier");
        }
    }
}
