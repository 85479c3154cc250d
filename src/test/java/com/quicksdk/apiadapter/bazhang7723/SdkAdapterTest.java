package com.quicksdk.apiadapter.bazhang7723;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.game.sdk.TTWAppService;
import com.game.sdk.TTWSDKManager;
import com.game.sdk.util.Constants;
import com.gamehub.backend.BackendServer;
import com.quicksdk.QuickSDK;
import com.quicksdk.notifier.InitNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class SdkAdapterTest {

    private String answer;

    @Test
    public void hostInitReportsSuccessAndLoadsTheGameConfig() throws Exception {
        BackendServer backend = new BackendServer();
        backend.gameConfig.put("is_bt", 0);
        backend.gameConfig.put("ttbrate", 20);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        game.getSharedPreferences(Constants.CONFIG, Context.MODE_PRIVATE).edit()
                .putString(Constants.SYSTEM_IP, backend.baseUrl()).commit();
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setSimState(TelephonyManager.SIM_STATE_READY);
        phone.setSimOperator("46000");
        phone.setLine1Number("13800138000");
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                answer = "success";
            }

            @Override
            public void onFailed(String message, String trace) {
                answer = message;
            }
        });

        ActivityAdapter.getInstance().onApplicationInit(game.getApplication());
        SdkAdapter.getInstance().init(game);
        for (int i = 0; i < 200 && answer == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        backend.stop();

        assertEquals("success", answer);
        assertEquals("10001", TTWAppService.getGameId(null));
        assertEquals(20, TTWAppService.ttbrate);
        assertFalse(TTWSDKManager.isBTgame);
        assertTrue(TTWSDKManager.showFastRegister);
        assertTrue(TTWAppService.hasSimCard);
        assertEquals("13800138000", TTWAppService.currentPhone);
        assertEquals(TTWAppService.class.getName(),
                shadowOf(game).getNextStartedService().getComponent().getClassName());
    }
}
