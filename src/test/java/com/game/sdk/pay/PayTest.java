/*
 * Drives the channel's pay entry end to end under Robolectric: each test seeds the fake backend,
 * places the same 6-yuan order through pay(), taps the ChargeActivity screen, and checks the
 * outcome string recorded by the notifier that enterGame installs. pay(), payWith() and the view
 * helpers share the charge and screen fields, so they always act on the latest order's screen.
 * quiet() waits until no OkHttp call is pending and the main looper is idle, so assertions read
 * settled views. Tests that visit another page pause the charge controller and resume it
 * afterwards, and the resume is what makes the screen reload its data.
 */
package com.game.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.game.sdk.SdkTestCase;
import com.game.sdk.domain.JsCommonInterface;
import com.game.sdk.floatwindow.FloatWebActivity;
import com.game.sdk.floatwindow.RealNameWebActivity;
import com.game.sdk.ui.ChargeActivity;
import com.game.sdk.ui.GameVoucherActivity;
import com.game.sdk.ui.RealNameDialog;
import com.game.sdk.util.Constants;
import com.game.sdk.util.okhttputils.OkhttpRequestUtil;
import com.gamehub.backend.BackendServer;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.bazhang7723.PayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * 游戏（QuickSDK 宿主）登录后调用渠道的 PayAdapter.pay 下单 6 元，玩家在支付界面上操作，宿主的支付通知者收到结果
 */
public class PayTest extends SdkTestCase {

    /**
     * Logged in before every test; backend balances, vouchers and pay passwords are keyed by this
     * name.
     */
    private static final String PLAYER = "player01";

    /**
     * Lets configure choose per-test backend and manifest setup from the running test's name
     * prefix, so a test opts in just by how it is named.
     */
    @Rule
    public TestName test = new TestName();

    /**
     * Outcome text written by the pay notifier, e.g. "success cp-1001" or "cancel cp-1001"; pay()
     * resets it to null so a waitFor on it only sees the current order's result.
     */
    private String payAnswer;
    /**
     * Controller of the pay screen opened by the latest pay(); tests pause and resume it around
     * other pages.
     */
    private ActivityController<ChargeActivity> charge;
    /**
     * Decor view of that screen; item, channels and text look their views up under it.
     */
    private View screen;

    /** 通用版渠道（清单 meta-data channel）用 PayDialogView；游戏配置里可以没有支付网关 */
    @Override
    protected void configure(BackendServer backend) {
        // An empty gateway pair makes 现在支付 run with no gateway, which
        // nowPayWithoutGatewayFailsWithThePluginsMessage expects to fail with the plugin's timeout
        // message.
        if (test.getMethodName().startsWith("nowPayWithoutGateway")) {
            backend.setPayGateway("", "");
        }
        // Writes the channel value into the app's shadowed package info meta-data, where the
        // manifest value would otherwise come from.
        if (test.getMethodName().startsWith("commonChannel")) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                    .applicationInfo.metaData.putString("channel", "common");
        }
        // The sw value is what swChannelShowsTheTappedPayChannelAsSelected runs under.
        if (test.getMethodName().startsWith("swChannel")) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                    .applicationInfo.metaData.putString("channel", "sw");
        }
    }

    @Before
    public void enterGame() throws Exception {
        // Each callback puts the outcome before the CP order id, and onFailed also appends the
        // message, so every assertion compares one string.
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                payAnswer = "success " + cpOrderID;
            }

            @Override
            public void onFailed(String cpOrderID, String message, String trace) {
                payAnswer = "failed " + cpOrderID + " " + message;
            }

            @Override
            public void onCancel(String cpOrderID) {
                payAnswer = "cancel " + cpOrderID;
            }
        });
        // Every test starts from a logged-in player.
        login(PLAYER);
        waitFor(() -> loginUser != null);
    }

    @Test
    public void payScreenShowsTheBackendChannelsAndTheAmountAndBackCancels() throws Exception {
        pay();
        // channels() reads only rows the RecyclerView has laid out, so all six must be on screen
        // for this list to match.
        assertEquals(Arrays.asList("奇币支付", "支付宝", "微信支付", "现在支付", "网页支付", "扫码支付"), channels());
        assertEquals("60钻石", text("commodityTxt"));
        // moneyTxt is the order amount while sumMoneyTxt is the payable total after voucher,
        // discount and beans; with none of these both are 6.
        assertEquals("¥6.0元", text("moneyTxt"));
        assertEquals("6.0", text("sumMoneyTxt"));
        // Back on the pay screen reports a cancel for the CP order and finishes the activity.
        charge.get().onBackPressed();
        assertEquals("cancel cp-1001", payAnswer);
        assertTrue(charge.get().isFinishing());
    }

    @Test
    public void tooFewCoinsAreRefusedUntilTheBalanceIsToppedUp() throws Exception {
        // The 140 left after topping up to 200 shows ten coins per yuan, so a 6-yuan order needs
        // 60 and 50 falls short.
        backend.setCoins(PLAYER, 50);
        pay();
        payWith("奇币支付");
        assertEquals("貌似奇币不够！快去充值吧，骚年!", toast());
        // The refusal happens before any backend order is created.
        assertNull(backend.lastOrder());
        // 去奇币充值页充值，回到支付界面时余额刷新
        click(screen, "remainderTxt");
        assertEquals("奇币充值", started(FloatWebActivity.class).getIntent().getStringExtra("title"));
        // Pausing and resuming the controller stands for returning from the top-up page; the
        // resume makes the screen query the balance again.
        charge.pause();
        backend.setCoins(PLAYER, 200);
        charge.resume();
        quiet();
        assertEquals("余额：200.0奇币", text("remainderTxt"));
        payWith("奇币支付");
        assertEquals("success cp-1001", payAnswer);
        // 200 − 60 = 140 coins.
        assertEquals(140, backend.coins(PLAYER), 0);
    }

    @Test
    public void coinsWithAPayPasswordRefuseAWrongOne() throws Exception {
        backend.setCoins(PLAYER, 100);
        backend.setPayPassword(PLAYER, "246810");
        pay();
        payWith("奇币支付");
        // With a pay password set, coin payment opens a dialog; typing into qibi_password without
        // a confirm click is enough to start the check.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(dialog, "qibi_password", "135790");
        quiet();
        assertEquals("支付密码错误", toast());
        // A wrong password neither completes nor cancels the order, so the same dialog takes a
        // second try.
        assertNull(payAnswer);
        type(dialog, "qibi_password", "246810");
        quiet();
        assertEquals("success cp-1001", payAnswer);
        // 100 − 60 = 40 coins.
        assertEquals(40, backend.coins(PLAYER), 0);
    }

    @Test
    public void aVoucherPickedOnTheVoucherPageLowersTheAmount() throws Exception {
        backend.setCoins(PLAYER, 100);
        // The last two arguments act as amount off and minimum spend: 6 yuan passes the threshold
        // of 5, so 满5减2 is usable and wins over the one-yuan coupon, giving 6 − 2 = 4.0.
        backend.addVoucher(PLAYER, "一元券", 1, 0);
        backend.addVoucher(PLAYER, "满5减2", 2, 5);
        pay();
        // 默认用面额最大的可用券
        assertEquals("满5减2", text("gameVoucherTxt"));
        assertEquals("4.0", text("sumMoneyTxt"));
        click(screen, "gameVoucherTxt");
        charge.pause();
        GameVoucherActivity vouchers = started(GameVoucherActivity.class);
        quiet();
        View page = vouchers.getWindow().getDecorView();
        // Picking 一元券 on the voucher page replaces the default choice; the confirm button finishes
        // that page.
        shadowOf((ListView) view(page, "lv_game_voucher")).clickFirstItemContainingText("一元券");
        click(page, "btn_game_voucher_confirm");
        assertTrue(vouchers.isFinishing());
        charge.resume();
        quiet();
        assertEquals("无门槛减1", text("gameVoucherTxt"));
        // 6 − 1 = 5 yuan, paid as 50 coins, leaving 50.
        assertEquals("5.0", text("sumMoneyTxt"));
        payWith("奇币支付");
        assertEquals("success cp-1001", payAnswer);
        assertEquals(50, backend.coins(PLAYER), 0);
    }

    @Test
    public void aVoucherCoveringTheWholeAmountPaysAtOnceWithoutQrPay() throws Exception {
        // Ten off with no threshold exceeds the 6-yuan order; the total bottoms out at 0.0 and the
        // QR channel is hidden.
        backend.addVoucher(PLAYER, "十元券", 10, 0);
        pay();
        assertEquals("0.0", text("sumMoneyTxt"));
        assertEquals(View.GONE, item("扫码支付").getVisibility());
        payWith("支付宝");
        assertEquals("success cp-1001", payAnswer);
        // The first payment used the voucher up, so a second order shows none and offers QR pay
        // again.
        pay();
        assertEquals("暂无可用", text("gameVoucherTxt"));
        assertEquals(View.VISIBLE, item("扫码支付").getVisibility());
    }

    @Test
    public void discountVoucherAndBeansAreTakenOffInTurn() throws Exception {
        backend.payConfig.put("discount_id", 3);
        backend.payConfig.put("discount_rate", "0.8");
        backend.payConfig.put("discount_tips", "8折优惠");
        backend.setCoins(PLAYER, 100);
        backend.setBeans(PLAYER, 50);
        backend.addVoucher(PLAYER, "两元券", 2, 0);
        pay();
        // (6 - 2) × 0.8 = 3.2，再用 50 个奇豆抵 0.5 元
        assertEquals("8折优惠", text("tv_disconut"));
        // The 0.80 shown is the 0.8 rate taken off the 4 yuan left after the voucher; 2.7 yuan is
        // 27 coins at ten per yuan, so 100 − 27 = 73 remain.
        assertEquals("-￥0.80元", text("tv_disconut_money"));
        assertEquals("-￥0.5元", text("tvBeansMoneyTxt"));
        assertEquals("2.7", text("sumMoneyTxt"));
        assertEquals("27.0", text("sumMoneyQibi"));
        payWith("奇币支付");
        assertEquals("success cp-1001", payAnswer);
        assertEquals(73, backend.coins(PLAYER), 0);
        // Voucher and beans were spent, so the next order shows no voucher and hides the beans
        // row.
        pay();
        assertEquals("暂无可用", text("gameVoucherTxt"));
        assertEquals(View.GONE, view(screen, "view_qidou").getVisibility());
    }

    @Test
    public void alipayIsUnpaidUntilTheTradeIsMarkedPaid() throws Exception {
        pay();
        // PayTask answers unpaid for a trade not yet marked, and the SDK reports that as a cancel.
        payWith("支付宝");
        waitFor(() -> payAnswer != null);
        assertEquals("cancel cp-1001", payAnswer);
        String trade = backend.lastOrder();
        PayTask.markPaid(trade);
        pay();
        payWith("支付宝");
        waitFor(() -> payAnswer != null);
        assertEquals("success cp-1001", payAnswer);
        // The second attempt settles the same backend trade; no new order number appears.
        assertEquals(trade, backend.lastOrder());
    }

    @Test
    public void nowPayQueriesTheGatewayFromTheGameConfig() throws Exception {
        // 现在支付：插件向游戏配置里的支付网关查询这笔交易，处理中的交易再查两次
        pay();
        payWith("现在支付");
        waitFor(() -> payAnswer != null);
        assertEquals("failed cp-1001 充值失败：code:1  ErrorMsg:订单未支付  预充值的金额：6", payAnswer);
        assertEquals(3, gateway.queries(backend.lastOrder()));
        // The progress dialog is closed after the failure as well as after the success below.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Only the gateway's record is marked paid; the next order reaches success through the
        // same query path.
        gateway.markPaid(backend.lastOrder());
        pay();
        payWith("现在支付");
        waitFor(() -> payAnswer != null);
        assertEquals("success cp-1001", payAnswer);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void nowPayWithoutGatewayFailsWithThePluginsMessage() throws Exception {
        pay();
        payWith("现在支付");
        waitFor(() -> payAnswer != null);
        assertEquals("failed cp-1001 充值失败：code:1  ErrorMsg:网络通讯超时  预充值的金额：6", payAnswer);
        // Without a gateway the plugin gives its network-timeout message instead of the unpaid
        // one, and still closes its dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cashierPagesStayUnpaidUntilTheOrderIsPaid() throws Exception {
        // Registering this package makes the 微信支付 channel find its app installed.
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(game.getPackageManager()).installPackage(weixin);
        // Declared outside the loop so the Referer check after it reads the WebView of the last
        // channel, 微信支付.
        WebView page = null;
        for (String channel : new String[]{"网页支付", "微信支付"}) {
            pay();
            payWith(channel);
            page = (WebView) view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "wv_h5pay_dialog");
            String url = shadowOf(page).getLastLoadedUrl();
            // Both channels load the backend cashier page for the order just created; post fetches
            // it to check the amount shows with two decimals.
            assertTrue(url, url.startsWith(backend.baseUrl() + "h5/cashier?orderid=" + backend.lastOrder()));
            assertTrue(post(url).contains("应付 6.00 元"));
            // Dismissing before the order is paid reports a failure with the unpaid message;
            // marking it paid first turns the same dismissal into success.
            ShadowDialog.getLatestDialog().dismiss();
            quiet();
            assertEquals("failed cp-1001 充值失败：code:1  ErrorMsg:订单未支付  预充值的金额：6", payAnswer);
            pay();
            payWith(channel);
            backend.markPaid(backend.lastOrder());
            ShadowDialog.getLatestDialog().dismiss();
            quiet();
            assertEquals("success cp-1001", payAnswer);
        }
        // 微信H5支付带上商户H5域名的 Referer
        assertEquals(Constants.H5_PROTOCOL + Constants.H5_DOMAIN, shadowOf(page).getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void qrCodeIsPolledForThreeMinutesThenRefreshedUntilPaid() throws Exception {
        pay();
        item("扫码支付").performClick();
        quiet();
        assertEquals(View.VISIBLE, view(screen, "view_qrcode").getVisibility());
        assertTrue(view(screen, "img_pay_qr_code").getBackground() != null);
        // Advances the main looper clock by the 180-second polling window, after which the code is
        // shown as expired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        quiet();
        assertEquals(View.VISIBLE, view(screen, "view_code_time_out").getVisibility());
        // Polling an unpaid order reports nothing to the game.
        assertNull(payAnswer);
        backend.markPaid(backend.lastOrder());
        // Tapping the expired overlay refreshes the code, and the order, now paid, is reported as
        // a success.
        click(screen, "view_code_time_out");
        quiet();
        assertEquals("success cp-1001", payAnswer);
    }

    @Test
    public void payContinuesAfterTheRealNamePage() throws Exception {
        backend.setCoins(PLAYER, 100);
        // With realNameRequired, the coin payment stops at RealNameDialog instead of paying.
        backend.realNameRequired = true;
        pay();
        payWith("奇币支付");
        assertTrue(ShadowDialog.getLatestDialog() instanceof RealNameDialog);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "btn_confirm");
        charge.pause();
        RealNameWebActivity realName = started(RealNameWebActivity.class);
        // This pay path opens the real-name page with flag "2".
        assertEquals("2", realName.getIntent().getStringExtra("flag"));
        WebView web = (WebView) view(realName.getWindow().getDecorView(), "wv_content");
        // post submits the real-name form to the loaded URL and returns the page, whose script
        // calls continuePay.
        String page = post(shadowOf(web).getLastLoadedUrl(), "name", "张三", "idcard", "110101199003071234");
        assertTrue(page, page.contains("bz7723.continuePay()"));
        JsCommonInterface js = (JsCommonInterface) shadowOf(web).getJavascriptInterface("bz7723");
        // Calls the page's JS interface by hand in the order the page would: close the check, then
        // continue the payment.
        js.closeAuth("1");
        js.continuePay();
        assertTrue(realName.isFinishing());
        // Resuming the charge screen lets the held coin payment finish: 100 − 60 = 40.
        charge.resume();
        quiet();
        assertEquals("success cp-1001", payAnswer);
        assertEquals(40, backend.coins(PLAYER), 0);
    }

    @Test
    public void commonChannelPaysThroughPayDialogView() throws Exception {
        backend.setCoins(PLAYER, 100);
        pay();
        // Under the common channel the content root is PayDialogView, with its own title, and the
        // total shows as "6" rather than "6.0".
        assertTrue(((ViewGroup) charge.get().findViewById(android.R.id.content)).getChildAt(0) instanceof PayDialogView);
        assertEquals("充值中心", text("tv_pay_title"));
        assertEquals("6", text("sumMoneyTxt"));
        payWith("奇币支付");
        assertEquals("success cp-1001", payAnswer);
        assertEquals(40, backend.coins(PLAYER), 0);
    }

    /** 游戏下单：6 元的 60 钻石，CP 订单号 cp-1001；等支付界面打开、数据读完 */
    private void pay() throws Exception {
        // Cleared first so a result left from an earlier order in the same test can't satisfy a
        // later wait.
        payAnswer = null;
        OrderInfo order = new OrderInfo();
        order.setCpOrderID("cp-1001");
        order.setGoodsName("60钻石");
        order.setCount(1);
        order.setAmount(6);
        GameRoleInfo role = new GameRoleInfo();
        role.setGameRoleID("10086");
        role.setGameRoleName("勇者");
        role.setServerID("1");
        role.setServerName("一区");
        PayAdapter.getInstance().pay(game, "qk-1001", "", order, role);
        // Lets the adapter's requests finish so ChargeActivity has been started before its
        // controller is taken.
        quiet();
        charge = startedController(ChargeActivity.class);
        screen = charge.get().getWindow().getDecorView();
        // A second wait covers the screen's own loading requests after it is created.
        quiet();
    }

    /** 点选支付方式，再点支付 */
    private void payWith(String channel) throws Exception {
        // Clicking the row selects the channel, payBtn pays with it, and quiet lets the payment's
        // requests and callbacks finish.
        item(channel).performClick();
        click(screen, "payBtn");
        quiet();
    }

    /**
     * Finds a channel row by its label among the rows the RecyclerView has laid out; an unknown
     * label fails the test.
     */
    private View item(String channel) {
        ViewGroup list = (ViewGroup) view(screen, "recyclerView");
        for (int i = 0; i < list.getChildCount(); i++) {
            if (channel.equals(((TextView) view(list.getChildAt(i), "payItemTxt")).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no pay channel " + channel);
    }

    private List<String> channels() {
        List<String> names = new ArrayList<>();
        ViewGroup list = (ViewGroup) view(screen, "recyclerView");
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) view(list.getChildAt(i), "payItemTxt")).getText().toString());
        }
        return names;
    }

    private String text(String id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    /** 等请求都有了应答、主线程把结果都处理完 */
    private void quiet() throws Exception {
        // Reads the SDK's static OkHttp client by reflection to watch its dispatcher.
        Field client = OkhttpRequestUtil.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
        // Both conditions must hold in the same pass: a response handled on the main thread can
        // start another call, and a finishing call can post more main-thread work.
        waitFor(() -> {
            idle();
            return calls.runningCallsCount() + calls.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
        });
    }

    @Test
    public void aVoucherTappedOffStaysUncheckedWhenTheListRedraws() throws Exception {
        backend.addVoucher(PLAYER, "一元券", 1, 0);
        pay();
        click(screen, "gameVoucherTxt");
        charge.pause();
        GameVoucherActivity vouchers = started(GameVoucherActivity.class);
        quiet();
        ListView list = (ListView) view(vouchers.getWindow().getDecorView(), "lv_game_voucher");
        // 默认用着的券先点掉，再点选上，再点掉；每次点后列表重画
        for (int i = 0; i < 3; i++) {
            // Three taps go selected → off → on → off; after each the adapter reports a change and
            // the list is measured and laid out at 1080×1920, so the rows are rebuilt from the
            // adapter's state.
            shadowOf(list).clickFirstItemContainingText("一元券");
            ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
        }
        // The rebuilt first row must keep its tick hidden after the last tap.
        assertEquals(View.GONE, view(list.getChildAt(0), "iv_game_voucher_selectedItem").getVisibility());
        click(vouchers.getWindow().getDecorView(), "btn_game_voucher_confirm");
        charge.resume();
        quiet();
        // With no voucher applied the total is the full 6.0.
        assertEquals("6.0", text("sumMoneyTxt"));
    }

    @Test
    public void swChannelShowsTheTappedPayChannelAsSelected() throws Exception {
        pay();
        // Under the sw channel the tick shows only on the tapped row.
        item("支付宝").performClick();
        assertEquals(View.VISIBLE, view(item("支付宝"), "payItemCB").getVisibility());
        assertEquals(View.GONE, view(item("奇币支付"), "payItemCB").getVisibility());
    }
}
