/*
 * Starts an authorization login in another app by launching an activity through a deep-link URI
 * with game and package extras, then waits for the answer on a broadcast receiver registered at
 * run time. One lazily created instance keeps the context and the listener in static fields. Each
 * authLogin call drops the previous receiver, registers a new one for the "com.bzsdk.authLogin"
 * action, and that receiver reads the "openid" extra and hands it to the listener's loginSuccess.
 * onBzLoginDestroy removes the receiver.
 */
package com.game.sdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

import com.game.sdk.bzlogin.LogincallBack;
import com.game.sdk.bzlogin.OnAuthLoginListener;

public class BzLoginSDKManager {

    private AuthLoginBroadcastReceiver mAuthLoginReceiver;

    private static Context mContext;

    private static BzLoginSDKManager instance;
    private static OnAuthLoginListener onLoginListener;

    /**
     * Only the context from the first call is stored; later calls ignore their argument and return
     * the same instance.
     */
    public static BzLoginSDKManager getInstance(Context context) {
        if (instance == null) {
            syncInit(context);
        }
        return instance;
    }

    private static synchronized void syncInit(Context context) {
        if (instance == null) {
            instance = new BzLoginSDKManager(context);
        }
    }

    private BzLoginSDKManager(Context context) {
        BzLoginSDKManager.mContext = context;
    }

    public void authLogin(int versionCode,String game_id,String package_name,String package_sign,OnAuthLoginListener listener){

        onBzLoginDestroy();//再次授权登录时先注销上一次的广播
        mAuthLoginReceiver = new AuthLoginBroadcastReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bzsdk.authLogin");

        // RECEIVER_EXPORTED lets broadcasts sent by other apps reach this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.getApplicationContext().registerReceiver(mAuthLoginReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.getApplicationContext().registerReceiver(mAuthLoginReceiver, intentFilter);
        }

        Intent bzLoginIntent = new Intent();

        if(versionCode>=493){
            bzLoginIntent.setData(Uri.parse("native7723://bzsdk/authLogin"));
        }else{
            bzLoginIntent.setData(Uri.parse("native://bzsdk/authLogin"));
        }


        // Stored statically before the activity starts so the receiver can reach it; a later
        // authLogin replaces it.
        onLoginListener = listener;
        bzLoginIntent.putExtra("type","authLogin");
        bzLoginIntent.putExtra("game_id",game_id);
        bzLoginIntent.putExtra("package_name",package_name);
        bzLoginIntent.putExtra("package_sign",package_sign);
        // setFlags replaces every flag on the intent with only this one.
        bzLoginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        mContext.startActivity(bzLoginIntent);
    }

    public void onBzLoginDestroy() {
        try {
            // Unregistering a receiver that is null or not registered throws; the empty catch
            // swallows it, so calling this before any login or twice in a row does nothing.
            mContext.getApplicationContext().unregisterReceiver(mAuthLoginReceiver);
        } catch (Exception e) {

        }
    }


    private class AuthLoginBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives a null openid, which is still passed to the listener.
            String openid = intent.getStringExtra("openid");
            LogincallBack loginInfo = new LogincallBack();
            loginInfo.openid = openid;
            onLoginListener.loginSuccess(loginInfo);
        }
    }
}
