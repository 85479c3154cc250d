/*
 * Tests OkhttpRequestUtil.get end to end. setUp starts a BackendServer and points the SYSTEM_IP
 * preference at it. request sends getGameMsg with a TCallback for GameKefu and polls until a
 * callback writes answer. Each test then compares answer for a success, a backend error, a stopped
 * server or the default host.
 */
package com.game.sdk.util.okhttputils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import com.game.sdk.TTWSDKManager;
import com.game.sdk.domain.GameKefu;
import com.game.sdk.util.Constants;
import com.gamehub.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OkhttpRequestUtilTest {

    private BackendServer backend;
    private Activity activity;
    /**
     * Set by whichever callback runs; JUnit builds a new instance per test, so it starts null each
     * time.
     */
    private String answer;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The host override sends requests to the local backend instead of the default HTTPS
        // address.
        setHost(backend.baseUrl());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void successAnswerReachesOnSuccessWithTheParsedBean() throws Exception {
        backend.gameConfig.put("ttbrate", 25);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("gameid", 10001);
        request(params);
        assertEquals("ttbrate 25", answer);
    }

    @Test
    public void errorCodeReachesOnFaildWithSubMsg() throws Exception {
        // No gameid is sent, so the backend answers with an error code and message, which reach
        // onFaild.
        request(new HashMap<String, Object>());
        assertEquals("40001 游戏不存在", answer);
    }

    @Test
    public void unreachableHostReachesOnFaildMinusOne() throws Exception {
        // Stopping the server before the request leaves nothing listening, which is reported as
        // code -1.
        backend.stop();
        request(new HashMap<String, Object>());
        assertEquals("-1 网络异常", answer);
    }

    private void setHost(String url) {
        activity.getSharedPreferences(Constants.CONFIG, Context.MODE_PRIVATE).edit()
                .putString(Constants.SYSTEM_IP, url).commit();
    }

    private void request(Map<String, Object> params) throws InterruptedException {
        OkhttpRequestUtil.get(activity, ServiceInterface.getGameMsg, params,
                new TCallback<GameKefu>(activity, GameKefu.class) {
                    @Override
                    public void onFaild(int code, String msg) {
                        answer = code + " " + msg;
                    }

                    @Override
                    public void onSuccess(GameKefu data, int id) {
                        answer = "ttbrate " + data.getTtbrate();
                    }
                });
        // Polls up to 200 times, 50 ms apart (about 10 seconds), idling the main looper each round
        // so callbacks posted there run; if no answer arrives the assertions see null.
        for (int i = 0; i < 200 && answer == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aNetworkErrorLeavesThePlayersClipboardAlone() throws Exception {
        // TTWSDKManager.mContext is set to the activity, so SDK code reading it works against this
        // activity's clipboard.
        TTWSDKManager.mContext = activity;
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText("GIFT-8848");
        backend.stop();
        request(new HashMap<String, Object>());
        assertEquals("-1 网络异常", answer);
        assertEquals("GIFT-8848", clipboard.getText().toString());
    }

    @Test
    public void withoutAHostSettingRequestsGoToTheBackendOverHttps() {
        // Removing the override makes getBaseUrl fall back to its built-in address, which must use
        // HTTPS.
        activity.getSharedPreferences(Constants.CONFIG, Context.MODE_PRIVATE).edit().remove(Constants.SYSTEM_IP).commit();
        assertTrue(OkhttpRequestUtil.getBaseUrl(activity).startsWith("https://"));
    }
}
