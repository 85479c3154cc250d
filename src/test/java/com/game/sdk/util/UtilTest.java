/*
 * Pins the rounding of the discount helpers and the save-then-load behaviour of the account file
 * helpers.
 */
package com.game.sdk.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void moneyIsRoundedToTwoDecimals() {
        assertEquals(1.5f, Util.getDiscountMoney(150, 0.01f), 0f);
        assertEquals(94.05f, Util.getDiscountMoney(99, 0.95f), 0f);
        // 3 × 0.333 = 0.999 is expected as 1.0, so the result is rounded, not cut, to two
        // decimals.
        assertEquals(1.0f, Util.getDiscountMoney(3, 0.333f), 0f);
        assertEquals("4.95", Util.getDiscountMoney_Subtract(99, 94.05f));
        assertEquals(0.3f, Util.getDiscountMoney_Subtract(1.2f, 0.9f), 0f);
    }

    @Test
    public void savedAccountsFileRoundTrip() {
        Application context = RuntimeEnvironment.getApplication();
        // Loading a file that was never written yields an empty string.
        assertEquals("", Util.loadDataFromFile(context, "upsdk.db"));
        String accounts = "[{\"a\":\"user0001\",\"b\":\"pwd123\",\"c\":\"游戏\",\"p\":\"\"}]";
        Util.saveDataToFile(context, accounts, "upsdk.db");
        Util.saveDataToFile(context, "[]", "upsdk.db");
        // Saving again after the shorter "[]" must leave exactly the accounts text, so each save
        // replaces the file's content.
        Util.saveDataToFile(context, accounts, "upsdk.db");
        assertEquals(accounts, Util.loadDataFromFile(context, "upsdk.db"));
    }
}
