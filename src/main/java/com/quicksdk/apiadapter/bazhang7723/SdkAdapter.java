package com.quicksdk.apiadapter.bazhang7723;

import android.app.Activity;
import android.util.Log;

import com.game.sdk.TTWSDKManager;
import com.game.sdk.domain.GameKefu;
import com.game.sdk.domain.OnLogoutListener;
import com.game.sdk.ui.LogoutDialog;
import com.game.sdk.util.okhttputils.TCallback;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;

public class SdkAdapter implements ISdkAdapter {
    private String tag = ActivityAdapter.tag;

    @Override
    public void init(final Activity activity) {
        Log.d(tag, "init");
        try {
            TTWSDKManager.getInstance(activity).init(activity, new TCallback<GameKefu>(activity, GameKefu.class) {
                @Override
                public void onSuccess(GameKefu data, int id) {
                    initSuccessed();
                }

                @Override
                public void onFaild(int code, String msg) {
                    initFailed(code + ":" + msg);
                }
            });
        } catch (Exception e) {
            printThrowableInfo(e);
            initFailed(e.getMessage());
        }
    }

    /**
     * 退出游戏：弹出确认框，点退出后SDK释放资源，再通知游戏
     */
    @Override
    public void exit(Activity activity) {
        Log.d(tag, "exit");
        int theme = activity.getResources().getIdentifier("BzsdkCustomDialog", "style", activity.getPackageName());
        new LogoutDialog(activity, theme, new OnLogoutListener() {
            @Override
            public void logoutEvent() {
                if (QuickSDK.getInstance().getExitNotifier() != null) {
                    QuickSDK.getInstance().getExitNotifier().onSuccess();
                }
            }
        }).show();
    }

    public void initSuccessed() {
        Log.d(tag, "init success");

        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onSuccess();
        }
    }

    public void initFailed(String msg) {
        Log.e(tag, "init failed: " + msg);

        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onFailed(msg == null ? "" : msg, "");
        }
    }

    public static void printThrowableInfo(Throwable e) {
        Log.e(ActivityAdapter.tag, Log.getStackTraceString(e));
    }

    private static class AdapterHolder {
        private static SdkAdapter adapter = new SdkAdapter();
    }

    public static SdkAdapter getInstance() {
        return AdapterHolder.adapter;
    }
}
