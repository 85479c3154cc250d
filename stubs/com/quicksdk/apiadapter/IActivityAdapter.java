/*
 * 替身：QuickSDK 宿主框架（游戏里加载渠道适配器的那一方）。只有本渠道适配器实现或调用的成员。
 */
package com.quicksdk.apiadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

public interface IActivityAdapter {
    void onConfigurationChanged(Configuration newConfig);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onWindowFocusChanged(boolean hasFocus);

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);

    Resources getResources();

    ClassLoader getClassLoader();

    void onApplicationInit(Context context);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
