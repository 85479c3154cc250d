package com.game.sdk.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.sdk.SdkTestCase;
import com.game.sdk.TTWAppService;
import com.game.sdk.domain.JsCommonInterface;
import com.game.sdk.domain.JsSDKInterface;
import com.game.sdk.ui.AppUpdateDialog;
import com.game.sdk.ui.DownloadActivity;
import com.game.sdk.ui.ImageDialog;
import com.game.sdk.ui.KefuWebActivity;
import com.game.sdk.ui.LogoutDialog;
import com.game.sdk.ui.SDKLoginActivity;
import com.game.sdk.ui.SdkFloatWebActivity;
import com.game.sdk.ui.SdkFullWebActivity;
import com.game.sdk.util.Constants;
import com.gamehub.backend.BackendServer;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.bazhang7723.ActivityAdapter;
import com.quicksdk.apiadapter.bazhang7723.SdkAdapter;
import com.quicksdk.notifier.ExitNotifier;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class InGameTest extends SdkTestCase {

    @Rule
    public TestName test = new TestName();

    private int exitCount;
    private Intent install;

    @Override
    protected void configure(BackendServer backend) {
        try {
            String name = test.getMethodName();
            if (name.contains("Update")) {
                // 游戏清单里的版本号是 1
                backend.offerUpdate("com.dordarex.jy.bazhang", name.contains("Newer") ? 2 : 1, "2.0", "修复已知问题", "优化体验");
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        if (test.getMethodName().contains("Announcement")) {
            backend.setNotice("http://127.0.0.1:1/activity");
        }
    }

    @Test
    public void theBallShowsAfterLoginHidesOnPauseAndGoesOnDestroy() throws Exception {
        enterGame();
        assertTrue(ballShown());
        ActivityAdapter.getInstance().onPause(game);
        assertFalse(ballShown());
        ActivityAdapter.getInstance().onResume(game);
        assertTrue(ballShown());
        ActivityAdapter.getInstance().onDestroy(game);
        assertFalse(ballShown());
        assertEquals(TTWAppService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aDraggedBallSitsUnderTheFingerByOrientationAndSnapsToTheNearerEdge() throws Exception {
        enterGame();
        View ball = ball();
        int height = ball.getMeasuredHeight();
        drag(ball, 600, 800);
        // 竖屏减去状态栏和半个球高，横屏没有状态栏、减去整个球高
        int statusBar = game.getResources().getDimensionPixelSize(game.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        assertEquals(800 - statusBar - height / 2, FloatView.wmParams.y);
        RuntimeEnvironment.setQualifiers("+land");
        drag(ball, 600, 300);
        assertEquals(300 - height, FloatView.wmParams.y);
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 600, 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int width = game.getWindowManager().getDefaultDisplay().getWidth();
        assertEquals(600 > width / 2 ? width - height : 0, FloatView.wmParams.x);
    }

    private static void drag(View ball, float x, float y) {
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
    }

    @Test
    public void theUserCentreHidesAndShowsTheBallOpensServiceAndFullPages() throws Exception {
        SdkFloatWebActivity centre = openUserCentre();
        JsSDKInterface sdkInfo = sdkInfo(centre);
        assertTrue(shadowOf(webView(centre)).getJavascriptInterface("bz7723") instanceof JsCommonInterface);
        assertEquals(0, sdkInfo.isFullView());
        sdkInfo.hideFloatView();
        ActivityAdapter.getInstance().onResume(game);
        assertFalse("the player hid the ball", ballShown());
        sdkInfo.showFloatView();
        assertTrue(ballShown());

        sdkInfo.toKefu("pages/kefu/index");
        KefuWebActivity kefu = started(KefuWebActivity.class);
        assertTrue(shadowOf(webView(kefu)).getLastLoadedUrl().endsWith("pages/kefu/index"));

        sdkInfo.openFullWebView("http://127.0.0.1:1/full");
        SdkFullWebActivity full = started(SdkFullWebActivity.class);
        JsSDKInterface fullInfo = sdkInfo(full);
        assertEquals(1, fullInfo.isFullView());
        fullInfo.closeFullWebView();
        assertTrue(full.isFinishing());
    }

    @Test
    public void logoutFromTheUserCentreTellsTheGameOnce() throws Exception {
        SdkFloatWebActivity centre = openUserCentre();
        sdkInfo(centre).logoutUser();
        idle();
        assertEquals(1, logoutCount);
        assertFalse(ballShown());
        assertTrue(centre.isFinishing());
    }

    @Test
    public void switchingAccountOpensTheLoginTabsAgain() throws Exception {
        sdkInfo(openUserCentre()).restartGame();
        idle();
        assertEquals(1, logoutCount);
        // 游戏收到注销后再调登录：不自动登录刚才的账号，直接是登录页
        SDKLoginActivity login = openLogin();
        assertTrue(login.getSupportFragmentManager().findFragmentByTag("login") != null);
    }

    @Test
    public void aGiftCodeIsCopiedFromTheOverlayOnTheGame() throws Exception {
        SdkFloatWebActivity centre = openUserCentre();
        sdkInfo(centre).showFastCopyGift("[{\"name\":\"新手礼包\",\"sequence\":\"GIFT-8848\"}]");
        idle();
        View gift = gift();
        assertEquals(game, gift.getContext());
        click(gift, "btn_copy");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT-8848", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void bridgeCallsFromWebViewsOwnThreadShowTheGiftTheBallAndTheDownloadPage() throws Exception {
        JsSDKInterface sdkInfo = sdkInfo(openUserCentre());
        onBridgeThread(sdkInfo::hideFloatView);
        assertFalse(ballShown());
        onBridgeThread(sdkInfo::showFloatView);
        assertTrue(ballShown());
        onBridgeThread(() -> sdkInfo.to7723Client("10001"));
        assertEquals("https://3g.7723.cn/apps/10001", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertEquals("请下载安装最新版的盒子~", toast());
        onBridgeThread(() -> sdkInfo.showFastCopyGift("[{\"name\":\"新手礼包\",\"sequence\":\"GIFT-8848\"}]"));
        assertEquals(game, gift().getContext());
    }

    @Test
    public void the7723ClientOpensWhenInstalledElseItsDownloadPage() throws Exception {
        JsSDKInterface sdkInfo = sdkInfo(openUserCentre());
        sdkInfo.to7723Client("10001");
        assertEquals("https://3g.7723.cn/apps/10001", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        sdkInfo.toDownload7723();
        DownloadActivity download = started(DownloadActivity.class);
        click(download.getWindow().getDecorView(), "btn_download");
        waitFor(this::installAsked);

        PackageInfo client = new PackageInfo();
        client.packageName = "com.upgadata.up7723";
        client.versionCode = 500;
        shadowOf(game.getPackageManager()).installPackage(client);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(client.packageName);
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = client.packageName;
        main.activityInfo.name = "Main";
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(launch, main);
        sdkInfo.to7723Client("0");
        assertEquals(client.packageName, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void aNewerUpdateDownloadsWithProgressAndAsksToInstall() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AppUpdateDialog && dialog.isShowing());
        click(dialog.getWindow().getDecorView(), "updateBtn");
        // 没有 Wi-Fi 时先问是否用流量下载
        Dialog ask = ShadowDialog.getLatestDialog();
        if (ask != dialog) {
            ((android.app.AlertDialog) ask).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        }
        waitFor(this::installAsked);
        File apk = new File(game.getFilesDir(), install.getData().getLastPathSegment());
        assertEquals(backendApk().length, apk.length());
        assertEquals("100", "" + ((android.widget.SeekBar) view(dialog.getWindow().getDecorView(), "downloadProcess")).getProgress());
    }

    @Test
    public void theSameVersionOffersNoUpdate() {
        assertFalse(ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
    }

    @Test
    public void theAnnouncementOpensItsLink() {
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof ImageDialog && notice.isShowing());
        click(notice.getWindow().getDecorView(), "img_info");
        assertEquals("http://127.0.0.1:1/activity", started(SdkFullWebActivity.class).getIntent().getStringExtra("url"));
        assertFalse(notice.isShowing());
    }

    @Test
    public void exitAsksAndOnlyTheExitButtonTellsTheGame() throws Exception {
        enterGame();
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                exitCount++;
            }

            @Override
            public void onFailed(String message, String trace) {
            }
        });
        SdkAdapter.getInstance().exit(game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LogoutDialog);
        click(dialog.getWindow().getDecorView(), "continueBtn");
        assertEquals(0, exitCount);
        assertTrue(ballShown());
        SdkAdapter.getInstance().exit(game);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "exitBtn");
        assertEquals(1, exitCount);
        assertFalse(ballShown());
        assertEquals(TTWAppService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    /** 注册一个账号，从登录页登录进游戏 */
    private void enterGame() throws Exception {
        loginUser = null;
        login("player" + System.nanoTime() % 100000);
        waitFor(() -> loginUser != null);
        runStartedServices();
        ActivityAdapter.getInstance().onResume(game);
    }

    private SdkFloatWebActivity openUserCentre() throws Exception {
        enterGame();
        ball().performClick();
        return started(SdkFloatWebActivity.class);
    }

    private static JsSDKInterface sdkInfo(Activity page) {
        return (JsSDKInterface) shadowOf(webView(page)).getJavascriptInterface("sdkInfo");
    }

    private static WebView webView(Activity page) {
        return page.findViewById(page.getResources().getIdentifier("wv_content", "id", page.getPackageName()));
    }

    /** SDK打开了安装界面（跳过之前启动的其他界面） */
    private boolean installAsked() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && "application/vnd.android.package-archive".equals(next.getType())) {
            install = next;
        }
        return install != null;
    }

    /** 真正加到窗口上的视图（Robolectric 的列表里也记着 addView 抛了异常的） */
    private List<View> windowViews() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = new ArrayList<>(windowManager.getViews());
        views.removeIf(v -> v.getParent() == null);
        return views;
    }

    private View ball() {
        for (View v : windowViews()) {
            View ball = view(v, "iv_float");
            if (ball != null) {
                return ball;
            }
        }
        return null;
    }

    private View gift() {
        View gift = null;
        for (View v : windowViews()) {
            gift = view(v, "gift_recyclerview") != null ? v : gift;
        }
        return gift;
    }

    /** 像 WebView 那样在它的 JavaBridge 线程调用网页接口，主线程再运行投递过来的任务 */
    private void onBridgeThread(Runnable call) throws InterruptedException {
        Thread bridge = new Thread(call, "JavaBridge");
        bridge.start();
        bridge.join();
        idle();
    }

    private boolean ballShown() {
        return ball() != null;
    }

    private byte[] backendApk() throws IOException {
        try (java.io.InputStream in = new URL(backend.baseUrl() + "download/game.apk").openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void anUpdateSavedForAnOlderVersionGivesWayToTheNewPackage() throws Exception {
        savedDownload("1.0", new byte[]{1, 2, 3}, 3);
        File apk = downloadAndInstall(updateDialog());
        assertTrue(apk.getName().endsWith("_V2.0.apk"));
        assertTrue(Arrays.equals(backendApk(), Files.readAllBytes(apk.toPath())));
    }

    @Test
    public void anUpdateResumedFromAServerIgnoringRangeStartsOver() throws Exception {
        byte[] full = backendApk();
        savedDownload("2.0", Arrays.copyOf(full, full.length / 2), full.length);
        backend.ignoreRange = true;
        AppUpdateDialog dialog = updateDialog();
        assertEquals("继续下载", ((android.widget.TextView) view(dialog.getWindow().getDecorView(), "updateBtn")).getText().toString());
        assertTrue(Arrays.equals(full, Files.readAllBytes(downloadAndInstall(dialog).toPath())));
    }

    @Test
    public void anUpdateDownloadsUnderALocaleWithADecimalComma() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            AppUpdateDialog dialog = updateDialog();
            assertTrue(Arrays.equals(backendApk(), Files.readAllBytes(downloadAndInstall(dialog).toPath())));
            assertEquals(100, ((android.widget.SeekBar) view(dialog.getWindow().getDecorView(), "downloadProcess")).getProgress());
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** 上次存下的下载（版本 versionName，已下 content，共 total 字节），像 AppUpdateDialog 存的那样 */
    private void savedDownload(String versionName, byte[] content, long total) throws Exception {
        File file = new File(game.getFilesDir(), game.getApplicationInfo().loadLabel(game.getPackageManager()) + "_V" + versionName + ".apk");
        Files.write(file.toPath(), content);
        JSONObject json = new JSONObject().put("targetURL", backend.baseUrl() + "download/game.apk")
                .put("loadedByteLength", content.length).put("totalByteLength", total)
                .put("filePath", file.getPath()).put("fileName", file.getName());
        game.getSharedPreferences("downloadTool", Context.MODE_PRIVATE).edit().putString("downloadTool", json.toString()).commit();
    }

    /** 像 TTWSDKManager 那样弹出后端新包（2.0）的更新框 */
    private AppUpdateDialog updateDialog() {
        AppUpdateDialog dialog = new AppUpdateDialog(game, game.getResources().getIdentifier("BzsdkCustomDialog", "style", game.getPackageName()));
        dialog.setAppUpdateData(backend.baseUrl() + "download/game.apk", "", "2.0", new String[]{"修复已知问题"});
        dialog.show();
        return dialog;
    }

    /** 点更新按钮（没有 Wi-Fi 时同意用流量），等下完打开安装界面，返回安装的文件 */
    private File downloadAndInstall(Dialog dialog) throws Exception {
        click(dialog.getWindow().getDecorView(), "updateBtn");
        Dialog ask = ShadowDialog.getLatestDialog();
        if (ask != dialog) {
            ((android.app.AlertDialog) ask).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        }
        waitFor(this::installAsked);
        return new File(game.getFilesDir(), install.getData().getLastPathSegment());
    }

    @Test
    public void aLinkToAnotherSiteInTheUserCentreOpensInTheBrowser() throws Exception {
        WebView page = webView(openUserCentre());
        WebViewClient client = shadowOf(page).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(page, Constants.H5_PROTOCOL + Constants.H5_DOMAIN + "pages/voucher/my"));
        assertTrue(client.shouldOverrideUrlLoading(page, "https://news.other-site.example/article/1"));
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://news.other-site.example/article/1", browser.getDataString());
    }
}
