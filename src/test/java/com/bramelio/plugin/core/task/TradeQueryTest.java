package com.bramelio.plugin.core.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;

import com.bramelio.plugin.conf.KeyConfig;
import com.bramelio.plugin.conf.UrlConfig;
import com.bramelio.plugin.conf.flags.BRAMELIO_ERROR_CODE;
import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.core.task.handler.AlipayQueryTask;
import com.bramelio.plugin.core.task.handler.QueryTask;
import com.bramelio.plugin.core.task.handler.api.TaskHandler;
import com.gamehub.gateway.PayGatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * 支付插件查询交易结果（替身支付网关），任务都经 TaskRunner 运行
 */
@RunWith(RobolectricTestRunner.class)
public class TradeQueryTest {

    private PayGatewayServer gateway;
    private TaskRunner runner;

    @Before
    public void setUp() throws Exception {
        gateway = new PayGatewayServer();
        UrlConfig.setBaseUrl(gateway.baseUrl());
        KeyConfig.setPublicKey(gateway.publicKey());
        runner = new TaskRunner(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    @Test
    public void paidTrade() throws Exception {
        gateway.markPaid("T1");
        TaskMessage msg = run(new QueryTask(runner), "mhtOrderNo=T1");
        assertEquals("HANDLE_SUCCESS A001 A001", msg.status + " " + msg.respCode + " " + msg.mask.get("transStatus"));
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("查询交易结果...", shadowOf(dialog).getMessage());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void failedTradeGivesItsCodeAndMessage() throws Exception {
        gateway.markFailed("T2", "PE007#余额不足");
        assertEquals("HANDLE_ERROR A002 PE007 余额不足", describe(run(new QueryTask(runner), "mhtOrderNo=T2")));
    }

    @Test
    public void pendingTradeIsQueriedTwiceMore() throws Exception {
        TaskMessage msg = run(new QueryTask(runner), "mhtOrderNo=T3");
        assertEquals("HANDLE_SUCCESS A001 A003", msg.status + " " + msg.respCode + " " + msg.mask.get("transStatus"));
        assertEquals(3, gateway.queries("T3"));
    }

    @Test
    public void noAnswerGivesNetworkTimeout() throws Exception {
        gateway.stop();
        assertEquals("HANDLE_NET_TIME_OUT 01 PE002 网络通讯超时", describe(run(new QueryTask(runner), "mhtOrderNo=T4")));
    }

    @Test
    public void alipayQueryEncryptsTheRequestAndVerifiesTheSignedAnswer() throws Exception {
        gateway.markPaid("T5");
        // 商品名使请求超过 RSA 的一块（245 字节）
        TaskMessage msg = run(new AlipayQueryTask(runner), "out_trade_no=T5&subject=" + "游戏礼包".repeat(30));
        assertEquals("HANDLE_SUCCESS A001 A001", msg.status + " " + msg.respCode + " " + msg.mask.get("tradeStatus"));
    }

    @Test
    public void answerSignedWithAnotherKeyGivesPE011() throws Exception {
        PayGatewayServer other = new PayGatewayServer();
        other.stop();
        KeyConfig.setPublicKey(other.publicKey());
        assertEquals("HANDLE_ERROR 02 PE011 " + BRAMELIO_ERROR_CODE.PE011.getErrorMsg(),
                describe(run(new AlipayQueryTask(runner), "out_trade_no=T6")));
    }

    @Test
    public void failedAlipayTradeSplitsItsMessage() throws Exception {
        String[][] cases = {{"PE007#余额不足", "PE007 余额不足"}, {"余额不足", "A002 余额不足"},
                {"PE007#余额#不足", "PE011 PE007#余额#不足"}, {null, "PE011 未知错误"}};
        for (int i = 0; i < cases.length; i++) {
            gateway.markFailed("F" + i, cases[i][0]);
            assertEquals("HANDLE_ERROR A002 " + cases[i][1], describe(run(new AlipayQueryTask(runner), "out_trade_no=F" + i)));
        }
    }

    private static String describe(TaskMessage msg) {
        return msg.status + " " + msg.respCode + " " + msg.errorCode + " " + msg.respMsg;
    }

    private TaskMessage run(TaskHandler task, String data) throws InterruptedException {
        TaskMessage[] result = new TaskMessage[1];
        runner.run(task, msg -> result[0] = msg, data);
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void communicationFailureTextIsRetriedThenTimesOut() throws Exception {
        gateway.setCommFailure(true);
        assertEquals("HANDLE_NET_TIME_OUT 01 PE002 网络通讯超时", describe(run(new QueryTask(runner), "mhtOrderNo=T7")));
        assertEquals("HANDLE_NET_TIME_OUT 01 PE002 网络通讯超时", describe(run(new AlipayQueryTask(runner), "out_trade_no=T8")));
    }

    @Test
    public void failedTradeWithoutSeparatorGivesTheWholeMessage() throws Exception {
        gateway.markFailed("T9", "余额不足");
        assertEquals("HANDLE_ERROR A002 A002 余额不足", describe(run(new QueryTask(runner), "mhtOrderNo=T9")));
    }
}
