/*
 * Connects host activity and application lifecycle events to the channel SDK through one shared
 * instance. onApplicationInit must run first, because it stores the application context that
 * getResId uses and builds the log tag that the other adapters copy. Only resume, pause and
 * destroy are passed on to TTWSDKManager. The remaining hooks only log or do nothing, and
 * getResources and getClassLoader return null.
 */
package com.quicksdk.apiadapter.bazhang7723;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.game.sdk.TTWSDKManager;
import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;

public class ActivityAdapter implements IActivityAdapter {

	/**
	 * Stays empty until onApplicationInit sets it to "channel." followed by the configured channel
	 * name. The other adapters copy it when they are created.
	 */
	public static String tag = "";
    private static Context mContext;

    /**
     * Finds a resource ID by name and type in the stored context's package. It only works between
     * onApplicationInit and onDestroy, because mContext is null outside that window.
     */
    public static int getResId(String idName, String type) {
        return mContext.getResources().getIdentifier(idName, type, mContext.getPackageName());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onCreate(Activity activity) {
        Log.i(tag, "onCreate");
    }

    @Override
    public void onStart(Activity activity) {
        Log.i(tag, "onStart");
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(tag, "onResume");
        TTWSDKManager.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(tag, "onPause");
        TTWSDKManager.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        Log.i(tag, "onStop");
    }

    @Override
    public void onRestart(Activity activity) {
        Log.i(tag, "onRestart");
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.i(tag, "onDestroy");
        // Drops the stored application context, so getResId can no longer be used after this
        // point.
        mContext = null;
        TTWSDKManager.onDestroy(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.i(tag, "onNewIntent");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(tag, "onActivityResult");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void startActivity(Intent intent) {

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

    }

    @Override
    public Resources getResources() {
        return null;
    }

    @Override
    public ClassLoader getClassLoader() {
        return null;
    }

    @Override
    public void onApplicationInit(Context context) {
        mContext = context;
        tag = "channel." + AppConfig.getInstance().getConfigValue("quicksdk_channel_name");

        Log.i(tag, "onApplicationInit");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }


    /**
     * The holder class creates the adapter lazily on the first getInstance call, and class
     * initialisation ensures there is a single instance.
     */
    private static class AdapterHolder {
        private static ActivityAdapter adapter = new ActivityAdapter();
    }

    public static ActivityAdapter getInstance() {
        return AdapterHolder.adapter;
    }
}
