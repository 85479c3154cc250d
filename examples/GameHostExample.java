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
import com.game.sdk.ui.SDKLoginActivity;
import com.game.sdk.util.Constants;
import com.game.sdk.util.okhttputils.ServiceInterface;
import com.gamehub.backend.BackendServer;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.bazhang7723.ActivityAdapter;
import com.quicksdk.apiadapter.bazhang7723.SdkAdapter;
import com.quicksdk.apiadapter.bazhang7723.UserAdapter;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 启动：做 QuickSDK 宿主在游戏里做的事（Robolectric 下），打印各个通知者收到的结果。
 * 运行：mvn -B test -Dtest=GameHostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class GameHostExample {

    private String answer;

    @Test
    public void start() throws Exception {
        BackendServer backend = new BackendServer();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // SDK 的服务器地址设置，指向替身后端
        game.getSharedPreferences(Constants.CONFIG, Context.MODE_PRIVATE).edit()
                .putString(Constants.SYSTEM_IP, backend.baseUrl()).commit();
        System.out.println("backend: " + backend.baseUrl());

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
        ActivityAdapter.getInstance().onApplicationInit(game.getApplication());
        ActivityAdapter.getInstance().onCreate(game);
        SdkAdapter.getInstance().init(game);
        waitForAnswer();
        System.out.println(answer);
        System.out.println("gameid=" + TTWAppService.getGameId(game) + " appid=" + TTWAppService.appid
                + " agentid=" + TTWAppService.agentid + " ttbrate=" + TTWAppService.ttbrate
                + " isBTgame=" + TTWSDKManager.isBTgame + " showFastRegister=" + TTWSDKManager.showFastRegister
                + " hasSimCard=" + TTWAppService.hasSimCard);

        // 游戏调用登录：SDK 打开登录界面
        UserAdapter.getInstance().login(game);
        Intent intent = shadowOf(game.getApplication()).getNextStartedActivity();
        SDKLoginActivity login = Robolectric.buildActivity(SDKLoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> screens = new ArrayList<>();
        for (Fragment fragment : login.getSupportFragmentManager().getFragments()) {
            screens.add(fragment.getClass().getSimpleName());
        }
        System.out.println("login screen: " + intent.getComponent().getShortClassName() + " " + screens
                + " tabs: " + texts(login.findViewById(login.getResources().getIdentifier("view_tab_host", "id", login.getPackageName()))));

        // 玩家在账号登录页输入账号密码（账号先在后端注册好）
        String form = "type=1&username=player01&password=secret123";
        HttpURLConnection register = (HttpURLConnection) new URL(backend.baseUrl() + ServiceInterface.postGameUserRegister).openConnection();
        register.setDoOutput(true);
        register.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        register.getInputStream().close();
        answer = null;
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                answer = "login notifier: onSuccess uid=" + userInfo.getUID() + " username=" + userInfo.getUserName();
            }

            @Override
            public void onFailed(String message, String trace) {
                answer = "login notifier: onFailed " + message;
            }
        });
        View page = login.getSupportFragmentManager().findFragmentByTag("login").getView();
        ((TextView) find(page, "usernamEt")).setText("player01");
        ((TextView) find(page, "passwordEt")).setText("secret123");
        ((CheckBox) find(page, "cb_register_protocol")).setChecked(true);
        find(page, "loginBtn").performClick();
        waitForAnswer();
        System.out.println(answer);
        Intent service;
        while ((service = shadowOf(game.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService(TTWAppService.class, service).create().startCommand(0, 1);
        }
        ActivityAdapter.getInstance().onResume(game);
        ShadowWindowManagerImpl windowManager = Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windowManager.getViews()) {
            if (find(view, "iv_float") != null) {
                System.out.println("float ball on the game's window: " + view.isShown());
            }
        }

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
        SdkAdapter.getInstance().exit(game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("exit dialog: " + texts(dialog.getWindow().getDecorView()));
        find(dialog.getWindow().getDecorView(), "exitBtn").performClick();
        waitForAnswer();
        System.out.println(answer);
        backend.stop();
    }

    private static View find(View root, String id) {
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    /** 界面上的文字 */
    private static List<String> texts(View view) {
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
        for (int i = 0; i < 200 && answer == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (answer == null) {
            throw new IllegalStateException("no answer from the notifier");
        }
    }
}
