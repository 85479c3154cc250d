/*
 * Entry point the channel adapters call into: a lazily created singleton whose static fields are
 * shared with the SDK's activities and TTWAppService. Those fields hold the context, the listeners
 * and the game flags. init comes first; it stores the game activity as mContext, starts the
 * service, pre-fetches the phone number and loads the game config. login and showPay open
 * SDKLoginActivity and ChargeActivity and hand over their listeners through static fields.
 * Float-ball and gift-panel work is always posted to the main thread, while logout, recycle and
 * the lifecycle hooks tear state down.
 */
package com.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.game.sdk.domain.GameKefu;
import com.game.sdk.domain.GamePayResult;
import com.game.sdk.domain.GameRealName;
import com.game.sdk.domain.GameUserResult;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.OnLogoutListener;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.floatwindow.FloatView;
import com.game.sdk.pay.PayDialogView;
import com.game.sdk.pay.PayDialogView_7723;
import com.game.sdk.ui.AppUpdateDialog;
import com.game.sdk.ui.ChargeActivity;
import com.game.sdk.ui.GameFastCopyGift;
import com.game.sdk.ui.ImageDialog;
import com.game.sdk.ui.SDKLoginActivity;
import com.game.sdk.ui.TixingDialog;
import com.game.sdk.util.BzLoginSDKManager;
import com.game.sdk.util.UserManager;
import com.game.sdk.util.Util;
import com.game.sdk.util.okhttputils.OkhttpRequestUtil;
import com.game.sdk.util.okhttputils.ServiceInterface;
import com.game.sdk.util.okhttputils.TCallback;
import com.umeng.analytics.MobclickAgent;
import com.xuanwu.jiyansdk.AuthHelper;
import com.xuanwu.jiyansdk.utils.CompletionCallback;
import com.xuanwu.jiyansdk.utils.JiYanException;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK入口，渠道适配器通过它调用SDK
 */
public class TTWSDKManager {

    //游戏的Activity
    public static Context mContext;
    /**
     * Created on the first getInstance call. TTWAppService.onCreate stores itself into this
     * instance's ttwAppService field.
     */
    public static TTWSDKManager instance;
    public TTWAppService ttwAppService;

    public static OnLoginListener loginListener;
    public static OnLogoutListener onLogoutlistener;

    //游戏配置
    public static boolean isBTgame = false;
    public static boolean showFastRegister = false;

    public static boolean isOpenPremissionSetting = false;
    public static String is_skip = "";

    private FloatView floatView;
    private GameFastCopyGift fastCopyGift;

    /**
     * 登录完成后是否显示悬浮球
     */
    public static interface OnLoginFloatShowListener {
        void loginSuccessFloatEvent(boolean show);
    }

    /**
     * An unlocked null check comes first and creation happens under the lock in syncInit, so only
     * calls made before the instance exists take the lock.
     */
    public static TTWSDKManager getInstance(Context context) {
        if (instance == null) {
            syncInit(context);
        }
        return instance;
    }

    private static synchronized void syncInit(Context context) {
        if (instance == null) {
            instance = new TTWSDKManager(context);
        }
    }

    private TTWSDKManager(Context context) {
        // The first caller's context becomes mContext until init replaces it with the game
        // activity.
        mContext = context;
    }

    /**
     * 初始化：读取游戏id、启动服务、一键登录预取号、请求游戏配置，配置的结果交给 callBack
     */
    public void init(final Activity activity, final TCallback<GameKefu> callBack) {
        // mContext is set before anything else, because the service, the dialogs and later calls
        // all read it.
        mContext = activity;
        Util.getGameAndAppId(activity);
        activity.startService(new Intent(activity, TTWAppService.class));
        AuthHelper.preLogin(activity, new CompletionCallback() {
            @Override
            public <T> void handler(T data, JiYanException e) {
                // hasSimCard is true only when pre-login returned no error. The phone number is
                // stored in that case and cleared otherwise.
                TTWAppService.hasSimCard = e == null;
                TTWAppService.currentPhone = e == null ? (String) data : "";
            }
        });
        Util.getGameMsg(activity, new TCallback<GameKefu>(activity, GameKefu.class) {
            @Override
            public void onSuccess(GameKefu data, int id) {
                // The dialog style is resolved by name from the game's package and used by both
                // the update dialog and the notice dialog.
                int theme = activity.getResources().getIdentifier("BzsdkCustomDialog", "style", activity.getPackageName());
                //后台的版本比游戏新时提示更新
                if (data.getVersion() > Util.getAppVersion(activity, activity.getPackageName())) {
                    AppUpdateDialog updateDialog = new AppUpdateDialog(activity, theme);
                    updateDialog.setAppUpdateData(data.getDld(), data.getSize(), data.getVersionname(), data.getDescription());
                    updateDialog.show();
                }
                //公告
                if (!TextUtils.isEmpty(data.getNotice())) {
                    new ImageDialog(activity, theme, data.getNotice(), data.getNotice_link());
                }
                // On success the caller's callback runs after the update and notice dialogs are
                // created. On failure the error passes straight through.
                callBack.onSuccess(data, id);
            }

            @Override
            public void onFaild(int code, String msg) {
                callBack.onFaild(code, msg);
            }
        });
    }

    public static void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
        // The ball comes back only when the instance exists, login succeeded and the float view is
        // enabled.
        if (instance != null && TTWAppService.isLoginSuccess && TTWAppService.isShowFloatView) {
            instance.showFloatView();
        }
    }

    public static void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
        if (instance != null) {
            instance.hideFloatAllView();
        }
    }

    public static void onDestroy(Activity activity) {
        // Same teardown as recycle, but no listener is notified.
        release(activity);
    }

    /**
     * 打开登录界面，登录结果交给 listener
     */
    public void login(OnLoginListener listener) {
        // Listeners are handed over through static fields, so each login call replaces the
        // previous call's listeners.
        loginListener = listener;
        SDKLoginActivity.loginListener = listener;
        SDKLoginActivity.onLoginFloatShowListener = new OnLoginFloatShowListener() {
            @Override
            public void loginSuccessFloatEvent(boolean show) {
                if (show && TTWAppService.isShowFloatView) {
                    showFloatView();
                }
            }
        };
        Intent intent = new Intent(mContext, SDKLoginActivity.class);
        // NEW_TASK is set because mContext may be a non-Activity context, such as the one first
        // passed to getInstance.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 打开支付界面：读取游戏的支付方式后启动 ChargeActivity，支付结果交给 listener
     */
    public void showPay(final Activity activity, String roleId, String roleName, String money, String serverId, String serverName,
                        String goodsName, String goodsDes, String quicksdkOrderId, final OnPaymentListener listener) {
        final Bundle bundle = new Bundle();
        // money must be an integer string. For example 6 becomes 6, while 6.00 throws
        // NumberFormatException before any other check.
        bundle.putInt("money", Integer.parseInt(money));
        bundle.putString("productname", goodsName);
        bundle.putString("roleid", roleId);
        bundle.putString("rolename", roleName);
        bundle.putString("serverid", serverId);
        bundle.putString("servername", serverName);
        bundle.putString("goodsdes", goodsDes);
        bundle.putString("cporderid", quicksdkOrderId);
        final PaymentErrorMsg errorMsg = new PaymentErrorMsg();
        // Code 1 and the amount go with every error this method reports.
        errorMsg.code = 1;
        errorMsg.money = bundle.getInt("money");
        // When no user is logged in, the listener gets the error at once and no request is sent.
        if (!UserManager.getInstance(activity).checkLogin()) {
            errorMsg.msg = "请先登录";
            listener.paymentError(errorMsg);
            return;
        }
        PayDialogView.paymentListener = listener;
        PayDialogView_7723.paymentListener = listener;
        ChargeActivity.paymentListener = listener;
        // Voucher values left from an earlier payment are cleared before the new one starts.
        TTWAppService.voucherMoney = 0;
        TTWAppService.voucherCode = "";
        TTWAppService.voucherLimitMoney = 0;
        TTWAppService.voucherIsSplit = "";

        UserInfo userInfo = UserManager.getInstance(activity).getUserInfo();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("gameid", TTWAppService.getGameId(mContext));
        params.put("sdk_uid", userInfo.appuid);
        params.put("token", userInfo.loginToken);
        params.put("username", userInfo.username);
        params.put("money", bundle.getInt("money"));
        // The pay screen opens only after the channel list arrives. The list is left in
        // TTWAppService.channels and its count goes in the extras as usable_num.
        OkhttpRequestUtil.get(activity, ServiceInterface.getPayChannel, params,
                new TCallback<GamePayResult>(activity, GamePayResult.class) {
                    @Override
                    public void onSuccess(GamePayResult data, int id) {
                        TTWAppService.channels = data.getList();
                        bundle.putInt("usable_num", data.getUsable_num());
                        Intent intent = new Intent(activity, ChargeActivity.class);
                        intent.putExtras(bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onFaild(int code, String msg) {
                        // On failure the user sees a toast and the listener gets the server's
                        // message under code 1.
                        Util.toastText(activity, msg);
                        errorMsg.msg = msg;
                        listener.paymentError(errorMsg);
                    }
                });
    }

    /**
     * 悬浮球和礼包面板的方法也由网页的 JavascriptInterface 在后台线程调用，窗口的事放到主线程做
     */
    public void showFloatView() {
        Util.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The first call builds the FloatView, and later calls re-show the existing one.
                if (floatView == null) {
                    floatView = new FloatView(mContext);
                } else {
                    floatView.showView();
                }
            }
        });
    }

    public void hideFloatAllView() {
        Util.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (floatView != null) {
                    floatView.hideView();
                }
            }
        });
    }

    public void removeFloatAllView() {
        Util.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Removal errors are ignored and the field is nulled either way, so the next
                // showFloatView builds a new ball.
                if (floatView != null) {
                    try {
                        floatView.removeSdkFloatView();
                    } catch (Exception e) {
                    }
                    floatView = null;
                }
            }
        });
    }

    /**
     * 礼包便捷兑换面板，显示在游戏的Activity上
     */
    public void showFastCopyGift(final String json) {
        Util.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // An open panel is recycled before a new one replaces it. The close listener
                // clears the field so a closed panel is not recycled again.
                if (fastCopyGift != null) {
                    fastCopyGift.recycler();
                }
                fastCopyGift = new GameFastCopyGift(mContext, json, new GameFastCopyGift.CloseListener() {
                    @Override
                    public void close() {
                        fastCopyGift = null;
                    }
                });
            }
        });
    }

    /**
     * 防沉迷：上报在线状态（1 实名后恢复计时，0 只刷新），服务器要求实名时弹出温馨提醒
     */
    public void postUserScreenTime(int type) {
        UserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
        // Without a stored user nothing is reported.
        if (userInfo == null) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("gameid", TTWAppService.getGameId(mContext));
        params.put("username", userInfo.username);
        params.put("sdk_uid", userInfo.appuid);
        params.put("token", userInfo.loginToken);
        params.put("type", type);
        OkhttpRequestUtil.post(mContext, ServiceInterface.postUserScreenTime, params,
                new TCallback<GameRealName>(mContext, GameRealName.class) {
                    @Override
                    public void onSuccess(GameRealName data, int id) {
                        // Only is_auth 1 opens the reminder. is_skip 0 gives flag 4, which hides
                        // the continue button; any other is_skip gives flag 3, whose continue
                        // button closes the dialog.
                        if ("1".equals(data.getIs_auth())) {
                            //不能跳过时为4，提醒不能关闭
                            String flag = "0".equals(data.getIs_skip()) ? "4" : "3";
                            TixingDialog dialog = new TixingDialog(mContext, flag, data.getIs_skip(), data.getWeb(),
                                    mContext.getResources().getIdentifier("BzsdkCustomDialog", "style", mContext.getPackageName()));
                            dialog.setTextStr(data.getAuth_text());
                            if ("4".equals(flag)) {
                                dialog.setBtnContinueGone();
                            } else {
                                dialog.setBtnContinueClickCloseListener();
                            }
                            dialog.show();
                        }
                    }

                    // Failures are ignored, so no reminder appears.
                    @Override
                    public void onFaild(int code, String msg) {
                    }
                });
    }

    /**
     * 注销：通知服务器并清除登录状态，logoutEvent 由调用方发出
     */
    public void logout(OnLogoutListener listener) {
        onLogoutlistener = listener;
        UserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
        // The server is told only when a user is stored, and the request's result is ignored.
        if (userInfo != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("username", userInfo.username);
            params.put("device", userInfo.device);
            params.put("imeil", userInfo.imeil);
            params.put("gameid", TTWAppService.getGameId(mContext));
            params.put("agent", TTWAppService.agentid);
            OkhttpRequestUtil.get(mContext, ServiceInterface.getGameUserLogout, params,
                    new TCallback<GameUserResult>(mContext, GameUserResult.class) {
                        @Override
                        public void onFaild(int code, String msg) {
                        }

                        @Override
                        public void onSuccess(GameUserResult data, int id) {
                        }
                    });
        }
        // Local login state is cleared at once, without waiting for the server.
        TTWAppService.isLoginSuccess = false;
        TTWAppService.loginToken = "";
    }

    /**
     * 退出游戏：释放SDK后通知游戏
     */
    public void recycle(OnLogoutListener listener) {
        // Teardown is requested before logoutEvent: the float-ball removal is posted and the
        // service stopped before the game is told.
        release(mContext);
        listener.logoutEvent();
    }

    /**
     * 释放悬浮球、礼包面板、服务和盒子登录的广播
     */
    private static void release(Context context) {
        // Float-view and panel cleanup need the instance, but the login broadcast and the service
        // are stopped even if it was never created.
        if (instance != null) {
            instance.removeFloatAllView();
            if (instance.fastCopyGift != null) {
                instance.fastCopyGift.recycler();
                instance.fastCopyGift = null;
            }
        }
        BzLoginSDKManager.getInstance(context).onBzLoginDestroy();
        context.stopService(new Intent(context, TTWAppService.class));
    }
}
