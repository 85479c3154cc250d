/*
 * Bridges JavaScript running in a WebView to native actions. Each @JavascriptInterface method
 * starts another Activity, changes the float-view and login state held in TTWSDKManager and
 * TTWAppService, or returns a value the page can read. context must be set before the page calls
 * in, because almost every method uses it to start intents or to close the hosting screen through
 * finish. getInfo reads login details from the SharedPreferences file named by
 * Constants.REAL_NAME_INFO. The two to7723Client methods pick the first of two client packages
 * whose version reaches TTWAppService.clientVersion, and otherwise fall back to a browser page.
 */
package com.game.sdk.domain;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.game.sdk.TTWAppService;
import com.game.sdk.TTWSDKManager;
import com.game.sdk.ui.DownloadActivity;
import com.game.sdk.ui.KefuWebActivity;
import com.game.sdk.ui.SdkFullWebActivity;
import com.game.sdk.ui.SdkFullWebActivity_L;
import com.game.sdk.util.Constants;
import com.game.sdk.util.UserManager;
import com.game.sdk.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsSDKInterface {
	public WebView wv;
	/**
	 * Host Activity that every intent here is started from, and the one that finish closes, so
	 * hideFloatView, logoutUser and the others end the page that called them.
	 */
	public Activity context;
	public String flag;
	public String title;

	@JavascriptInterface
	public void toKefu(String path) {
		Intent intent = new Intent(context, KefuWebActivity.class);
		String fullUrl = Constants.H5_PROTOCOL + Constants.H5_DOMAIN+ path;
		intent.putExtra("url", fullUrl);
		intent.putExtra("title", "客服中心");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	// 显示悬浮窗
	@JavascriptInterface
	public void showFloatView() {
		// The flag changes even when TTWSDKManager.mContext is null, in which case nothing is
		// shown now.
		TTWAppService.isShowFloatView = true;
		if (TTWSDKManager.mContext != null) {
			TTWSDKManager.getInstance(TTWSDKManager.mContext).showFloatView();
		}
	}

	// 关闭悬浮窗
	@JavascriptInterface
	public void hideFloatView() {
		TTWAppService.isShowFloatView = false;
		if (TTWSDKManager.mContext != null) {
			TTWSDKManager.getInstance(TTWSDKManager.mContext).hideFloatAllView();
		}
		// Hiding also closes the hosting page, while showFloatView leaves it open.
		finish(context);
	}

	// 注销账号
	@JavascriptInterface
	public void logoutUser() {
		if (TTWSDKManager.mContext != null) {
			// The order is: finish the page, log out, remove the float views, clear the stored
			// user, then notify the game; TTWSDKManager.onLogoutlistener must be non-null or the
			// last call throws a NullPointerException.
			finish(context);
			TTWAppService.isSwitchAccoutl = true;
			TTWSDKManager.getInstance(TTWSDKManager.mContext).logout(TTWSDKManager.onLogoutlistener);
			TTWSDKManager.getInstance(TTWSDKManager.mContext).removeFloatAllView();
			UserManager.getInstance(TTWSDKManager.mContext).setUserInfo(null);
			TTWSDKManager.onLogoutlistener.logoutEvent();
		}
	}

	// 重启游戏
	@JavascriptInterface
	public void restartGame() {
		if (TTWSDKManager.mContext != null) {
			// Same steps as logoutUser, except the switch-account flag is set before the page is
			// finished rather than after.
			TTWAppService.isSwitchAccoutl = true;
			finish(context);
			TTWSDKManager.getInstance(TTWSDKManager.mContext).logout(TTWSDKManager.onLogoutlistener);
			TTWSDKManager.getInstance(TTWSDKManager.mContext).removeFloatAllView();
			UserManager.getInstance(TTWSDKManager.mContext).setUserInfo(null);
			TTWSDKManager.onLogoutlistener.logoutEvent();
			return;
		}
	}

	// 获取信息
	@JavascriptInterface
	public String getInfo() throws JSONException {
		JSONObject json = new JSONObject();
		// isHas7723 is "1" when either client package is installed at any version, unlike
		// to7723Client, which also checks clientVersion.
		if (Util.checkPackage(context, "com.upgadata.up7723") || Util.checkPackage(context, "com.upgadata.bzvirtual")) {
			json.put("isHas7723", "1");
		} else {
			json.put("isHas7723", "0");
		}
		json.put("game_id", TTWAppService.getGameId(TTWSDKManager.mContext));// 游戏id
		json.put("sdkVersion", TTWAppService.sdkVersion);// sdk更新时候，此字段需要改动
		json.put("androidVersion", Build.VERSION.RELEASE);//当前的手机系统版本
		//登录后的参数
		SharedPreferences preferences = context.getSharedPreferences(Constants.REAL_NAME_INFO, Context.MODE_PRIVATE);
		json.put("uid", preferences.getString("uid", ""));
		json.put("sdk_uid", preferences.getString("appuid", ""));
		json.put("token", preferences.getString("loginToken", ""));
		json.put("username", preferences.getString("username", ""));
		json.put("nickname", preferences.getString("nickname", ""));
		json.put("gid", preferences.getString("gid", ""));
		json.put("avatar", preferences.getString("avatar", ""));
		json.put("mobile", preferences.getString("mobile", ""));
		json.put("agent_code", TTWAppService.agentid);
		json.put("hide_zxzx", TTWAppService.hide_zxzx);
		// hide_7723 is only added on the common channel; on other channels the key is absent
		// rather than 0.
		if (Util.isCommonChannel()) {
			json.put("hide_7723", 1);
		}
		return json.toString();
	}

	// 直接下载7723盒子，不需要打开盒子客户端
	@JavascriptInterface
	public void toDownload7723() {
		// Opens DownloadActivity with an empty url, so what is shown depends on that activity.
		web("盒子下载", "");
	}

	// 跳转7723盒子客户端，未安装或版本过低时打开下载页
	@JavascriptInterface
	public void to7723Client(String gameid) {
		Intent intent = new Intent();
		// 是否是SW渠道
		if (Util.isSwChannel()) {
			return;
		}
		int vercode = 0;// 已安装盒子的版本
		boolean install = false;
		String pkgname = "";
		// The first package wins; the second is checked only when the first is missing or older.
		// Example: with clientVersion 400, a first package at 390 and a second at 420 give pkgname
		// the second.
		if (Util.checkPackage(context, "com.upgadata.up7723")) {
			vercode = Util.getAppVersion(context, "com.upgadata.up7723");
			if (vercode >= TTWAppService.clientVersion) {

				pkgname = "com.upgadata.up7723";
				install = true;
			}
		}
		if (!install) {// 7723不可用时，检查bzvirtual
			if (Util.checkPackage(context, "com.upgadata.bzvirtual")) {
				vercode = Util.getAppVersion(context, "com.upgadata.bzvirtual");
				if (vercode >= TTWAppService.clientVersion) {
					pkgname = "com.upgadata.bzvirtual";
					install = true;
				}
			}
		}

		if (install) {
			// gameid "0" only opens the client's launcher screen and keeps this page open;
			// getLaunchIntentForPackage returns null for a package with no launcher activity,
			// which would throw here.
			if ("0".equals(gameid)) {
				Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(pkgname);
				LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(LaunchIntent);
				return;
			}
			// At version 410 or above the game's detail screen opens directly with the id; older
			// clients only get their launcher screen.
			int boxVersion = Util.getAppVersion(context, pkgname);// 当前安装盒子的版本
			if (boxVersion >= 410) {
				intent.setComponent(
						new ComponentName(pkgname, "com.upgadata.up7723.game.detail.DetailGameActivity"));
				intent.setAction("bz.7723client.game.detail");
				intent.addCategory("detail");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("from", "SDK");
				intent.putExtra("id", gameid);
				context.startActivity(intent);
				// In this overload only the detail path closes the hosting page.
				finish(context);
			} else {
				Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(pkgname);
				LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(LaunchIntent);
			}
		} else {
			Util.toastText(context, "请下载安装最新版的盒子~");
			Uri uri = Uri.parse("http://www.7723.com");//默认
			// A null or empty gameid keeps the default site; otherwise the game's own page opens
			// in a browser.
			if (!TextUtils.isEmpty(gameid)) {
				uri = Uri.parse("https://3g.7723.cn/apps/" + gameid);
			}
			Intent LaunchIntent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(LaunchIntent);
		}
	}

	// 跳转7723盒子客户端，未安装或版本过低时打开下载页
	@JavascriptInterface
	public void to7723Client(String gameid, boolean close) {
		// Package selection and fallback match the single-argument version, but here the hosting
		// page is closed after any successful launch, including gameid "0", only when close is
		// true.
		Intent intent = new Intent();
		// 是否是SW渠道
		if (Util.isSwChannel()) {
			return;
		}
		int vercode = 0;// 已安装盒子的版本
		boolean install = false;
		String pkgname = "";
		if (Util.checkPackage(context, "com.upgadata.up7723")) {
			vercode = Util.getAppVersion(context, "com.upgadata.up7723");
			if (vercode >= TTWAppService.clientVersion) {
				pkgname = "com.upgadata.up7723";
				install = true;
			}
		}
		if (!install) {// 7723不可用时，检查bzvirtual
			if (Util.checkPackage(context, "com.upgadata.bzvirtual")) {
				vercode = Util.getAppVersion(context, "com.upgadata.bzvirtual");
				if (vercode >= TTWAppService.clientVersion) {
					pkgname = "com.upgadata.bzvirtual";
					install = true;
				}
			}
		}

		if (install) {
			int boxVersion = Util.getAppVersion(context, pkgname);// 当前安装盒子的版本
			if ("0".equals(gameid)) {
				Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(pkgname);
				LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(LaunchIntent);
				if (close) {
					finish(context);
				}
				return;
			}
			if (boxVersion >= 410) {
				intent.setComponent(
						new ComponentName(pkgname, "com.upgadata.up7723.game.detail.DetailGameActivity"));
				intent.setAction("bz.7723client.game.detail");
				intent.addCategory("detail");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("from", "SDK");
				intent.putExtra("id", gameid);
				context.startActivity(intent);
				if (close) {
					finish(context);
				}
			} else {

				Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(pkgname);
				LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(LaunchIntent);
				if (close) {
					finish(context);
				}
			}
		} else {

			Util.toastText(context, "请下载安装最新版的盒子~");
			Uri uri = Uri.parse("http://www.7723.com");//默认
			if (!TextUtils.isEmpty(gameid)) {
				uri = Uri.parse("https://3g.7723.cn/apps/" + gameid);
			}
			Intent LaunchIntent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(LaunchIntent);
		}
	}

	public void web(String title, String url) {
		Intent intent = new Intent(context, DownloadActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	//通知原生打开全屏核销页
	@JavascriptInterface
	public void openFullWebView(String url) {
		//是否是sw渠道
		if (Util.isSwChannel()) {
			//sw厂商横屏
			if (!Util.isScreenPORTRAIT(context)) {
				// Only a checkOperatingEnvironment result of 2 on a landscape SW device opens
				// SdkFullWebActivity_L; any other result, portrait mode, and every other channel
				// use SdkFullWebActivity.
				List<String> packNameList = new ArrayList<>();
				packNameList.add("com.shanwan.virtual");//山海平台
				packNameList.add("com.shanwan.zhushou");//7723 Sw厂商
				int checkState = Util.checkOperatingEnvironment(context, packNameList);
				if (checkState == 2) {
					//山海 7723 厂商
					Intent intent = new Intent(context, SdkFullWebActivity_L.class);
					intent.putExtra("url", url);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, SdkFullWebActivity.class);
					intent.putExtra("url", url);
					context.startActivity(intent);
				}
			} else {
				Intent intent = new Intent(context, SdkFullWebActivity.class);
				intent.putExtra("url", url);
				context.startActivity(intent);
			}
		}else{
			Intent intent = new Intent(context,SdkFullWebActivity.class);
			intent.putExtra("url",url);
			context.startActivity(intent);
		}
	}

	@JavascriptInterface
	public int isScreenPORTRAIT(){
		// Returns 1 for portrait and 0 otherwise, so the page receives a number.
		if (Util.isScreenPORTRAIT(context)) {
			return 1;
		}else{
			return 0;
		}
	}

	//关闭全屏核销页
	@JavascriptInterface
	public void closeFullWebView() {
		finish(context);
	}

	//跳转核销页面
	@JavascriptInterface
	public void toVoucherView() {
		String voucherUrl = Constants.H5_PROTOCOL + Constants.H5_DOMAIN + "pages/voucher/my";
		Intent intent = new Intent(context,SdkFullWebActivity.class);
		intent.putExtra("url",voucherUrl);
		context.startActivity(intent);
	}

	//跳转核销页面，可附带来源参数
	@JavascriptInterface
	public void toVoucherView(String rid) {
		//默认地址
		String fullUrl = Constants.H5_PROTOCOL + Constants.H5_DOMAIN + "pages/voucher/my";
		// Example: rid "abc" gives pages/voucher/my?fromsqk=abc; rid is appended as given.
		if (!TextUtils.isEmpty(rid)){
			fullUrl = Constants.H5_PROTOCOL + Constants.H5_DOMAIN + "pages/voucher/my?fromsqk=" + rid;
		}
		Intent intent = new Intent(context, SdkFullWebActivity.class);
		intent.putExtra("url", fullUrl);
		context.startActivity(intent);
	}

	//当前Activity是否为全屏页面
	@JavascriptInterface
	public int isFullView() {
		// instanceof also counts subclasses of SdkFullWebActivity as full-screen pages.
		if (context instanceof SdkFullWebActivity) {
			return 1;
		} else {
			return 0;
		}
	}

	//关闭当前Activity
	public void finish(Activity context) {
		// Every caller in this class passes the context field.
		context.finish();
	}

	//打开浏览器进行跳转解析
	@JavascriptInterface
	public void openOutWeb(String url){
		Uri uri = Uri.parse(url);
		// The system resolves whatever URL the page passes; startActivity throws
		// ActivityNotFoundException if no app handles it.
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(i);
	}

	//拉起极速折扣面板
	@JavascriptInterface
	public void showFastCopyGift(String json){
		// The manager is fetched with the host Activity here rather than TTWSDKManager.mContext,
		// and the page closes right after the json is handed over.
		TTWSDKManager.getInstance(context).showFastCopyGift(json);
		context.finish();
	}




}
