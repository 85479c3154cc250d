/*
 * Checks what the host's init leaves behind. configure is the SdkTestCase hook that shapes the
 * fake backend's game config and Robolectric's TelephonyManager. The test then reads the init
 * answer and the SDK's static fields that were filled from that config and from the phone.
 */
package com.quicksdk.apiadapter.bazhang7723;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.game.sdk.SdkTestCase;
import com.game.sdk.TTWAppService;
import com.game.sdk.TTWSDKManager;
import com.gamehub.backend.BackendServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

public class SdkAdapterTest extends SdkTestCase {

    @Override
    protected void configure(BackendServer backend) {
        // is_bt 1 should turn on isBTgame, and ttbrate 20 replaces the backend's default of 10.
        backend.gameConfig.put("is_bt", 1);
        backend.gameConfig.put("ttbrate", 20);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE));
        // A ready SIM with a line number is what hasSimCard and currentPhone are read from.
        phone.setSimState(TelephonyManager.SIM_STATE_READY);
        phone.setSimOperator("46000");
        phone.setLine1Number("13800138000");
    }

    @Test
    public void hostInitReportsSuccessAndLoadsTheGameConfig() {
        assertEquals("success", initAnswer);
        assertEquals("10001", TTWAppService.getGameId(null));
        assertEquals(20, TTWAppService.ttbrate);
        assertTrue(TTWSDKManager.isBTgame);
        assertTrue(TTWSDKManager.showFastRegister);
        assertTrue(TTWAppService.hasSimCard);
        assertEquals("13800138000", TTWAppService.currentPhone);
        // Init also starts TTWAppService as a service from the game activity.
        assertEquals(TTWAppService.class.getName(),
                shadowOf(game).getNextStartedService().getComponent().getClassName());
    }
}
