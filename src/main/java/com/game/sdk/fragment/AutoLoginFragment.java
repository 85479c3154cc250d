/*
 * Shows a spinning wait screen while it picks a saved account and, after a 3 second delay, logs
 * that account in unless the switch button is pressed first. initView reads the saved account list
 * as JSON, picks one entry and copies its name and password into the UserInfo held by UserManager.
 * The delayed Runnable then calls postUserLogin when a password is present, or postUserAutoLogin
 * with the mobile, token, openid and country_code kept in the AUTO_LOGIN_INFO preferences. Success
 * stores the server result in UserManager and moves on with goSmallAccountLogin; a failure, an
 * empty list or a switch tap calls the activity's initFragments instead. The cancelLogin flag is
 * shared between the click handler and the delayed task.
 */
package com.game.sdk.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.game.sdk.TTWAppService;
import com.game.sdk.TTWSDKManager;
import com.game.sdk.domain.GameUserResult;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.UserData;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.ui.SDKLoginActivity;
import com.game.sdk.util.Constants;
import com.game.sdk.util.DensityUtil;
import com.game.sdk.util.UserManager;
import com.game.sdk.util.Util;
import com.game.sdk.util.okhttputils.OkhttpRequestUtil;
import com.game.sdk.util.okhttputils.ServiceInterface;
import com.game.sdk.util.okhttputils.TCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动登录
 *
 */
public class AutoLoginFragment extends BaseFragment{

	private ImageView iconRotate;
	private View rlLayout;
	private Button switchAccountBtn;
	private TextView loginUsername;
	private UserInfo currentUserInfo;
	private OnLoginListener loginListener;
	/**
	 * Editor over sp; postUserAutoLogin writes the returned mobile, token and country_code through
	 * it, and a later delayed task reads them back from the same file.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences sp;
	/**
	 * Set by the switch button and read once by the delayed login task, which then skips the login
	 * and clears the flag.
	 */
	private boolean cancelLogin = false;
	/**
	 * Lets the switch action run only once; nothing in this class sets it back to true.
	 */
	private boolean canClickSwitch = true;
	/**
	 * Created with the fragment and used only for the 3 second delayed login, so onDestroy can
	 * drop that task with removeCallbacksAndMessages.
	 */
	private Handler handler = new Handler();

	public static final AutoLoginFragment newInstance() {
		return new AutoLoginFragment();
	}

	public OnLoginListener getLoginListener() {
		return loginListener;
	}

	public void setLoginListener(OnLoginListener loginListener) {
		this.loginListener = loginListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId("login_rotate_view_layout"), null);
		// Opened before initView because the login callbacks write through editor.
		sp = this.getActivity().getSharedPreferences(Constants.AUTO_LOGIN_INFO, Context.MODE_PRIVATE);
		editor = sp.edit();
		initView(view);

		// The page view is reported with one marker property; a JSONException is ignored, so the
		// page is still tracked.
		JSONObject properties = new JSONObject();
		try {
			properties.put("onSdkAutoLoginFragment", "onSdkAutoLoginFragment");
		} catch (JSONException e) {

		}
		AppLog.trackPage(this, properties);



		return view;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 界面已销毁，取消还没执行的自动登录
		handler.removeCallbacksAndMessages(null);
	}

	private void initView(View loginView) {
		rlLayout = loginView.findViewById(getViewId("rel_auto_login_layout"));
		// Fixes the spinner panel at 215 by 68 dp; the 100 top margin is passed in raw pixels, not
		// dp.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(getActivity(), 215), DensityUtil.dip2px(getActivity(), 68));
		layoutParams.setMargins(0, 100, 0, 0);
		rlLayout.setLayoutParams(layoutParams);

		iconRotate = (ImageView) loginView.findViewById(getViewId("icon_rotate"));
		loginUsername = (TextView) loginView.findViewById(getViewId("logining_uname"));

		switchAccountBtn = (Button) loginView.findViewById(getViewId("switch_account"));

		// The button text colour comes from the channel's colour string; Color.parseColor throws
		// if that string is not a valid colour.
		if (Util.isSwChannel()){
			switchAccountBtn.setTextColor(Color.parseColor(TTWAppService.swTextColor));
		}else {
			switchAccountBtn.setTextColor(Color.parseColor(TTWAppService.bzColor));
		}

		// Saved accounts come back as one JSON array string; on the channel checked by isSwChannel
		// an empty result falls back to the upsdk.db file.
		String accounts = Util.getLocalSqliteUser(getActivity());

		if (Util.isSwChannel() && TextUtils.isEmpty(accounts)) {
			accounts = Util.loadDataFromFile(getActivity(), "upsdk.db");
		}

		ArrayList<UserData> userdatas = new ArrayList<UserData>();
		ArrayList<UserData> swList = new ArrayList<UserData>();
		ArrayList<UserData> userdatasCurrentAPP = new ArrayList<UserData>();

		if (!TextUtils.isEmpty(accounts)) {
			try {
				// TypeToken keeps the generic type, so Gson builds an ArrayList of UserData; the
				// JSON literal null yields null, which the check below also treats as no accounts.
				userdatas = new Gson().fromJson(accounts, new TypeToken<ArrayList<UserData>>() {
                }.getType());
			} catch (Exception e) {
				e.printStackTrace();
				// The external upsdk.db file is deleted only when the exception text mentions
				// gson; in every failure case the list stays empty and the code falls through to
				// initFragments.
				if (e.toString().contains("gson")) {
					// 删除文件
					File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "upsdk.db");
					if (file.exists() && file.isFile()) {
						file.delete();
					}
				}
			}
		}

		// The chosen account is written into this UserInfo, and the request methods send its
		// fields and store it back.
		currentUserInfo = UserManager.getInstance(getActivity()).getUserInfo();

		// 获取第一次安装APP时的boolean值
		SharedPreferences spFirst = getActivity().getSharedPreferences(Constants.CONFIG, Context.MODE_PRIVATE);
		boolean isFirstInstall = spFirst.getBoolean(Constants.NEWVERSION_ISFIRST_INSTALL, true);

		// With no saved accounts the activity's initFragments is called, and no animation, click
		// handler or delayed login is set up.
		if (userdatas == null || userdatas.size() == 0) {
			try {
				((SDKLoginActivity) getActivity()).initFragments();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Each entry is copied, then sorted into two lists: entries whose C equals the current
			// app name, and entries whose C contains the fixed text checked here. An entry can
			// land in both lists or in neither.
			for (int i = 0; i < userdatas.size(); i++) {
				UserData info = new UserData();
				info.setA(userdatas.get(i).getA());
				info.setB(userdatas.get(i).getB());
				info.setC(userdatas.get(i).getC());
				info.setP(userdatas.get(i).getP());

				if (Util.getCurrentApplicationName(getActivity()).equals(userdatas.get(i).getC())) {
					userdatasCurrentAPP.add(info);
				}
				if (userdatas.get(i).getC().contains("闪玩")) {
					swList.add(info);
				}
			}

			// On that channel the first entry of swList is used, and on other channels the first
			// entry of userdatasCurrentAPP; in both cases the first saved entry is the fallback.
			// Example: entries [X from another app, Y from this app] on a normal channel pick Y.
			if (Util.isSwChannel()) {
				if (swList.size() != 0) {
					// 自动登录的用户名
					if (TextUtils.isEmpty(swList.get(0).getP())) {
						loginUsername.setText(swList.get(0).getA());
						currentUserInfo.username = swList.get(0).getA();
					} else {
						loginUsername.setText(swList.get(0).getP());
						currentUserInfo.username = swList.get(0).getP();
					}

					currentUserInfo.password = swList.get(0).getB();
					currentUserInfo.userType = "1";
				} else {
					// 自动登录的用户名
					if (TextUtils.isEmpty(userdatas.get(0).getP())) {
						loginUsername.setText(userdatas.get(0).getA());
						currentUserInfo.username = userdatas.get(0).getA();
					} else {
						loginUsername.setText(userdatas.get(0).getP());
						currentUserInfo.username = userdatas.get(0).getP();
					}

					currentUserInfo.password = userdatas.get(0).getB();
					currentUserInfo.userType = "1";
				}
			} else {
				if (userdatasCurrentAPP.size() != 0) {
					// 自动登录的用户名
					if (TextUtils.isEmpty(userdatasCurrentAPP.get(0).getP())) {
						loginUsername.setText(userdatasCurrentAPP.get(0).getA());
						currentUserInfo.username = userdatasCurrentAPP.get(0).getA();
					} else {
						loginUsername.setText(userdatasCurrentAPP.get(0).getP());
						currentUserInfo.username = userdatasCurrentAPP.get(0).getP();
					}

					currentUserInfo.password = userdatasCurrentAPP.get(0).getB();
					currentUserInfo.userType = "1";
				} else {
					// 自动登录的用户名
					if (TextUtils.isEmpty(userdatas.get(0).getP())) {
						loginUsername.setText(userdatas.get(0).getA());
						currentUserInfo.username = userdatas.get(0).getA();
					} else {
						loginUsername.setText(userdatas.get(0).getP());
						currentUserInfo.username = userdatas.get(0).getP();
					}

					currentUserInfo.password = userdatas.get(0).getB();
					currentUserInfo.userType = "1";
				}
			}

			// Spins the icon from 0 to 359 degrees around its centre every 888 ms, at even speed
			// and without end.
			RotateAnimation animation = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			animation.setInterpolator(new LinearInterpolator());
			animation.setDuration(888);
			animation.setRepeatCount(Animation.INFINITE);// 设置重复次数
			animation.setStartOffset(0);
			animation.setRepeatMode(Animation.RESTART);
			iconRotate.startAnimation(animation);

			// A tap cancels the pending login at once, but the logout or return path runs only on
			// the first tap.
			switchAccountBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					cancelLogin = true;
					if (canClickSwitch) {
						canClickSwitch = false;

						// 执行登出请求
						if (UserManager.getInstance(getActivity()).checkLogin()) {
							Map<String, Object> params = new HashMap<String, Object>();
							params.put("username", currentUserInfo.username);
							params.put("device", currentUserInfo.device);
							params.put("imeil", currentUserInfo.imeil);
							params.put("gameid", TTWAppService.getGameId(TTWSDKManager.mContext));// 游戏id
							params.put("agent", TTWAppService.agentid);

							OkhttpRequestUtil.get(getActivity(),
									ServiceInterface.getGameUserLogout, params, new TCallback<GameUserResult>(
											getActivity(), GameUserResult.class) {

										@Override
										public void onSuccess(GameUserResult t, int id) {
											try {
												((SDKLoginActivity) getActivity()).initFragments();
											} catch (Exception e) {

											}
										}

										@Override
										public void onFaild(int ret, String errMsg) {
											try {
												((SDKLoginActivity) getActivity()).initFragments();
											} catch (Exception e) {

											}
										}
									});

						} else {
							try {
								((SDKLoginActivity) getActivity()).initFragments();
							} catch (Exception e) {

							}
						}
					}
				}
			});

			// After 3000 ms the login starts unless cancelLogin was set first; onDestroy removes
			// the task if it has not yet run.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (cancelLogin) {
						cancelLogin = false;
						return;
					}
					// A separate local handle to the same AUTO_LOGIN_INFO file; missing keys give
					// empty strings and a country_code of 0.
					SharedPreferences sp = getActivity().getSharedPreferences(
							Constants.AUTO_LOGIN_INFO, Context.MODE_PRIVATE);
					String mobile = sp.getString("mobile", "");
					String token = sp.getString("token", "");
					String openid = sp.getString("openid", "");
					int country_code = sp.getInt("country_code", 0);

					// Without a password a token login is tried: 10000 and 10001 go to
					// postUserAutoLogin, 0 returns to initFragments, and any other code is also
					// passed on. Example: a saved country_code of 86 reaches postUserAutoLogin
					// with login_type 2. With a password, postUserLogin is used instead.
					if (TextUtils.isEmpty(currentUserInfo.password)) {

						if (country_code == 10000 || country_code == 10001) {
							postUserAutoLogin(country_code, mobile, token, openid);
						} else {
							if (country_code == 0 || country_code == 10000
									|| country_code == 10001) {
								// 没有可用的登录方式，回到登录界面
								try {
									((SDKLoginActivity) getActivity()).initFragments();
								} catch (Exception e) {

								}
							} else {
								postUserAutoLogin(country_code, mobile, token,
										openid);
							}
						}

					} else {
						postUserLogin();
					}
				}
			}, 3000);

		}
	}

	/**
	 * 快速登录 验证
	 *
	 */
	private void postUserAutoLogin(final int country_code, String mobile,
			String token, String openid) {
		// country_code decides login_type: 10000 gives 1, 10001 gives 0, and any other value gives
		// 2 and is also sent as country_code.
		Map<String, Object> params = new HashMap<String, Object>();
		if (country_code == 10000) {
			params.put("login_type", "1");
		} else if (country_code == 10001) {
			params.put("login_type", "0");
		} else {
			params.put("login_type", "2");

			params.put("country_code", country_code);
		}
		// Saved values that are missing are sent as empty strings.
		params.put("mobile", mobile);
		params.put("token", token);
		params.put("openid", openid);
		params.put("device", currentUserInfo.device);
		params.put("imeil", currentUserInfo.imeil);
		params.put("gameid", TTWAppService.getGameId(TTWSDKManager.mContext));// 游戏id
		params.put("appid", TTWAppService.appid);
		params.put("agent", TTWAppService.agentid);

		OkhttpRequestUtil.post(getActivity(), ServiceInterface.postMemberAl,
				params, new TCallback<GameUserResult>(getActivity(),
						GameUserResult.class) {

					@Override
					public void onSuccess(GameUserResult t, int id) {
						// The server result replaces the session fields and the password is
						// cleared before the object is stored in UserManager.
						try {
							currentUserInfo.userType = "1";
							currentUserInfo.username = t.getApp_username();
							currentUserInfo.password = "";
							currentUserInfo.sign = t.getApp_sign();
							currentUserInfo.loginTime = t.getApp_logintime();
							currentUserInfo.uid = t.getUid();
							currentUserInfo.phone = t.getMobile();
							currentUserInfo.appuid = t.getApp_uid();
							currentUserInfo.birthday = t.getBirthday();
							currentUserInfo.loginToken = t.getToken();
							UserManager.getInstance(getActivity()).setUserInfo(
									currentUserInfo);
							JSONObject properties = new JSONObject();
							try {
								// gameId is added only when the game id is non-empty;
								// Integer.parseInt throws NumberFormatException on a non-numeric
								// id, which the outer catch handles, so the remaining success
								// steps are skipped.
								if(!TextUtils.isEmpty(TTWAppService.getGameId(TTWSDKManager.mContext))){
									properties.put("gameId", Integer.parseInt(TTWAppService.getGameId(TTWSDKManager.mContext)));// 游戏id
								}
								properties.put("gameName",Util.getCurrentApplicationName(getActivity()));// 游戏名称
								properties.put("userName", UserManager.getInstance(getActivity()).getUserInfo().username);// 用户名
								properties.put("mobile", UserManager.getInstance(getActivity()).getUserInfo().phone);// 手机号
								properties.put("loginTime", UserManager.getInstance(getActivity()).getUserInfo().loginTime);// 登录时间
							} catch (JSONException e) {
								e.printStackTrace();
							}
							AppLog.onEventV3("onEventAutoLogin",properties) ;

							// 请求游戏SDK的一些配置信息
							Util.getGameMsg(getActivity());

							// The returned mobile and token are saved with the country_code that
							// was used, so a later delayed task without a password can send them
							// again; commit writes synchronously.
							editor.putString("mobile", currentUserInfo.phone);
							editor.putString("token", currentUserInfo.loginToken);
							editor.putInt("country_code", country_code);
							editor.commit();

							// Marks the session as an automatic login before handing over to
							// goSmallAccountLogin.
							TTWAppService.isAutoLogin = true;

							// 登录成功，进行页面跳转
							((SDKLoginActivity) getActivity()).goSmallAccountLogin();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFaild(int ret, final String errMsg) {
						// On failure the global login-success flag is cleared, the code and
						// message go to loginListener, the message is shown, and initFragments is
						// called.
						TTWAppService.isLoginSuccess = false;

						final LoginErrorMsg loginErrorMsg = new LoginErrorMsg(ret, errMsg);
						// 返回loginErrorMsg
						loginListener.loginError(loginErrorMsg);
						makeToastShort(errMsg);
						try {
							((SDKLoginActivity) getActivity()).initFragments();
						} catch (Exception e) {

						}
					}

				});
	}

	/**
	 * 调用自动登录接口
	 *
	 */
	private void postUserLogin() {
		// Password login with the selected account's username and password, plus the device and
		// game identifiers.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("username", currentUserInfo.username);
		params.put("password", currentUserInfo.password);
		params.put("device", currentUserInfo.device);
		params.put("imeil", currentUserInfo.imeil);
		params.put("gameid", TTWAppService.getGameId(TTWSDKManager.mContext));// 游戏id
		params.put("appid", TTWAppService.appid);
		params.put("agent", TTWAppService.agentid);

		OkhttpRequestUtil.post(getActivity(), ServiceInterface.postGameUserLogin, params, new TCallback<GameUserResult>(
				getActivity(), GameUserResult.class) {

			@Override
			public void onSuccess(GameUserResult t, int id) {
				// Same success path as postUserAutoLogin, except that the password is kept and no
				// mobile, token or country_code is saved to preferences.
				try {
					currentUserInfo.userType = "1";
					currentUserInfo.username = t.getApp_username();
					currentUserInfo.sign = t.getApp_sign();
					currentUserInfo.loginTime = t.getApp_logintime();
					currentUserInfo.uid = t.getUid();
					currentUserInfo.phone = t.getMobile();
					currentUserInfo.appuid = t.getApp_uid();
					currentUserInfo.birthday = t.getBirthday();
					currentUserInfo.loginToken = t.getToken();
					UserManager.getInstance(getActivity()).setUserInfo(currentUserInfo);
					JSONObject properties = new JSONObject();
					try {
						if(!TextUtils.isEmpty(TTWAppService.getGameId(TTWSDKManager.mContext))){
							properties.put("gameId", Integer.parseInt(TTWAppService.getGameId(TTWSDKManager.mContext)));// 游戏id
						}
						properties.put("gameName",Util.getCurrentApplicationName(getActivity()));// 游戏名称
						properties.put("userName", UserManager.getInstance(getActivity()).getUserInfo().username);// 用户名
						properties.put("mobile", UserManager.getInstance(getActivity()).getUserInfo().phone);// 手机号
						properties.put("loginTime", UserManager.getInstance(getActivity()).getUserInfo().loginTime);// 登录时间
					} catch (JSONException e) {
						e.printStackTrace();
					}
					AppLog.onEventV3("onEventAutoLogin",properties) ;

					// 请求游戏SDK的一些配置信息
					Util.getGameMsg(getActivity());

					TTWAppService.isAutoLogin = true;

					// 登录成功，进行页面跳转
					((SDKLoginActivity) getActivity()).goSmallAccountLogin();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFaild(int ret, final String errMsg) {
				TTWAppService.isLoginSuccess = false;

				final LoginErrorMsg loginErrorMsg = new LoginErrorMsg(ret, errMsg);
				// 返回loginErrorMsg
				loginListener.loginError(loginErrorMsg);
				makeToastShort(errMsg);

				try {
					// Here initFragments is posted with runOnUiThread; the failure path in
					// postUserAutoLogin calls it directly.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							((SDKLoginActivity) getActivity()).initFragments();
						}
					});

				} catch (Exception e) {

				}
			}

		});

	}

}
