/*
 * Checks the hidden host setting on the login tab. The fourth tap on tv_bzsdk_to_change_ip opens a
 * dialog prefilled with the backend URL. Confirming writes the typed URL to Constants.SYSTEM_IP in
 * the Constants.CONFIG preferences and closes the dialog. Confirming again with the checkbox
 * cleared removes the key.
 */
package com.game.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.game.sdk.SdkTestCase;
import com.game.sdk.util.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ChangeHostIPDialogTest extends SdkTestCase {

    @Test
    public void fourthTapOpensTheHostSettingWhichSavesOrClearsTheOverride() throws Exception {
        View login = fragment(openLogin(), "login");
        for (int i = 0; i < 3; i++) {
            click(login, "tv_bzsdk_to_change_ip");
        }
        // Three taps must not open anything yet, so no dialog has been recorded.
        assertNull(ShadowDialog.getLatestDialog());
        click(login, "tv_bzsdk_to_change_ip");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertEquals(backend.baseUrl(), ((TextView) view(root, "et_change_hostip_name")).getText().toString());
        type(root, "et_change_hostip_name", "http://127.0.0.1:9/v4/");
        click(root, "tv_change_hostip_confirm");
        assertEquals("http://127.0.0.1:9/v4/", prefs().getString(Constants.SYSTEM_IP, ""));
        assertFalse(dialog.isShowing());

        // The same dialog is shown again, so root still refers to its views.
        dialog.show();
        ((CheckBox) view(root, "cb_change_hostip")).setChecked(false);
        click(root, "tv_change_hostip_confirm");
        assertFalse(prefs().contains(Constants.SYSTEM_IP));
    }

    private SharedPreferences prefs() {
        return game.getSharedPreferences(Constants.CONFIG, Context.MODE_PRIVATE);
    }
}
