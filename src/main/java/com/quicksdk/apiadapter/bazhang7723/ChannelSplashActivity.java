/*
 * Channel splash screen. It takes its orientation from the "screenOrientation" config value and,
 * when the splash ends, returns result 718001 to the activity that started it.
 */
package com.quicksdk.apiadapter.bazhang7723;

import android.content.pm.ActivityInfo;

import com.game.sdk.ui.BzSdkSplashActivity;
import com.quicksdk.utility.AppConfig;

public class ChannelSplashActivity extends BzSdkSplashActivity {

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public int getSplashOrientation() {
        int splashOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        // Only the exact value "landscape" switches to landscape; any other value keeps portrait.
        if (AppConfig.getInstance().getConfigValue("screenOrientation").equals("landscape"))
            splashOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

        return splashOrientation;
    }

    @Override
    public void onSplashStop() {

        // Matches the request code that ExtendAdapter.startSplash uses to launch this activity.
        setResult(718001);

        finish();

    }

}
