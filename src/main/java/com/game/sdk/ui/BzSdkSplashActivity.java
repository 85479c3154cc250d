/*
 * Base splash screen: a subclass supplies the orientation and the action to run afterwards.
 * onCreate applies that orientation, shows the drawable named icon_ plus channel, direction and
 * _splash, and posts onSplashStop on a Handler after SPLASH_TIME. onDestroy removes the pending
 * post.
 */
package com.game.sdk.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.game.sdk.util.MResource;
import com.game.sdk.util.Util;

/**
 * 渠道闪屏：按 getSplashOrientation() 设置方向，显示渠道（7723、闪玩、通用）对应方向的闪屏图片，
 * 几秒后回调 onSplashStop()，由子类把结果交回宿主的闪屏页
 */
public abstract class BzSdkSplashActivity extends Activity {
    /**
     * Delay in milliseconds before onSplashStop, here two seconds.
     */
    private static final long SPLASH_TIME = 2000;
    /**
     * Created when the Activity is constructed on the main thread, so the posted runnable runs on
     * the UI thread.
     */
    private Handler handler = new Handler();

    public abstract int getSplashOrientation();

    public abstract void onSplashStop();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int orientation = getSplashOrientation();
        setRequestedOrientation(orientation);
        setContentView(MResource.getIdByName(this, "layout", "activity_bzsdk_splash"));

        // The checks run in order, so if both were true the first wins; any other channel falls
        // back to bzsdk.
        String channel = Util.isSwChannel() ? "swsdk" : Util.isCommonChannel() ? "common" : "bzsdk";
        // Any orientation other than SCREEN_ORIENTATION_LANDSCAPE, for example sensor landscape,
        // uses the portrait image.
        String direction = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
        ImageView splashImg = (ImageView) findViewById(MResource.getIdByName(this, "id", "bzsdk_splash_img"));
        splashImg.setImageResource(MResource.getIdByName(this, "drawable", "icon_" + channel + "_" + direction + "_splash"));

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashStop();
            }
        }, SPLASH_TIME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //离开或重建闪屏时不再回调 onSplashStop
        handler.removeCallbacksAndMessages(null);
    }
}
