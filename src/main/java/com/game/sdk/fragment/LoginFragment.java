/*
 * Shows the SDK's account-and-password login screen and fills its fields from a JSON account list
 * read from a file named upsdk.db. On login it posts the typed credentials; on success the shared
 * UserInfo is filled, an analytics event is sent and SDKLoginActivity moves to its small-account
 * step. A companion-app button runs an authorized login whose openid goes to a second endpoint. A
 * drop-down popup lists saved accounts, and deleting a row rewrites the file on a background
 * thread. onCreateView must finish first, because the login click reads the agreement checkbox
 * that initPrivacyView binds.
 */
package com.game.sdk.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.game.sdk.TTWAppService;
import com.game.sdk.TTWSDKManager;
import com.game.sdk.util.BzLoginSDKManager;
import com.game.sdk.bzlogin.LoginErrorMsg;
import com.game.sdk.bzlogin.LogincallBack;
import com.game.sdk.bzlogin.OnAuthLoginListener;
import com.game.sdk.domain.GameMsgHint;
import com.game.sdk.domain.GameUserResult;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.UserData;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.floatwindow.FloatWebActivity;
import com.game.sdk.ui.ChangeHostIPDialog;
import com.game.sdk.ui.SDKLoginActivity;
import com.game.sdk.util.Constants;
import com.game.sdk.util.DensityUtil;
import com.game.sdk.util.PrivacySpan;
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Can only be hosted by SDKLoginActivity, since several click and callback paths cast
 * getActivity() to it.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Both failure callbacks call this directly, so the host must set it before any login request
	 * can fail.
	 */
	private OnLoginListener loginListener;

	private EditText usernamEt, passwordEt;
	private ImageView dropownBtn;
	private CheckBox posswordVisible;
	private Button loginBtn;
	private TextView forgetBtn, registerBtn,tvArerCode, titleTxt;

	private PopupWindow pw_select_user;
	/**
	 * Shared instance from UserManager; each login path overwrites its fields and stores it back
	 * through setUserInfo.
	 */
	private UserInfo userInfo;
	/**
	 * Backs the popup adapter; userselect replaces it with the freshly parsed file each time the
	 * drop-down opens.
	 */
	private List<UserData> userLoginInfos;
	private SharedPreferences.Editor editor;
	private SharedPreferences sp;
	private ProgressDialog progressDialog;// 进度框
	private View linLayout, relClientLogin,relPhoneLogin,rlBack;
	private TextView tvToChangeIPDialog;
	/**
	 * Tap counter for the hidden host dialog; it returns to 0 once the dialog is shown.
	 */
	private int clickNum = 0;
	public int REQUEST_EXTERNAL_STORAGE = 1;
	private String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE"};
	
	
	private TextView agreementTxt;
	/**
	 * Bound in initPrivacyView, not initView, and read by onClick before a password login on most
	 * channels.
	 */
	private CheckBox cbRegisterProtocol;
	
	/**
	 * Last row picked in the popup; its B value becomes the password field text.
	 */
	private UserData userinfo_select;
	private PwAdapter pw_adapter;
	private ImageView ivToClient,ivToPhoneLogin ;

	public static final LoginFragment newInstance() {
		return new LoginFragment();
	}

	public OnLoginListener getLoginListener() {
		return loginListener;
	}

	public void setLoginListener(OnLoginListener loginListener) {
		this.loginListener = loginListener;
	}

	/**
	 * Prefs are opened before initView because later writes go through sp; initPrivacyView runs
	 * last so the agreement views exist before any click.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The layout is chosen by channel, and the same Util.isSwChannel test picks colors and
		// drawables throughout the file.
		View view = Util.isSwChannel()? inflater.inflate(this.getLayoutId("login_swsdk_view_layout"), null):inflater.inflate(this.getLayoutId("login_bzsdk_view_layout"), null);
		userInfo = UserManager.getInstance(getActivity()).getUserInfo();
		userLoginInfos = new ArrayList<UserData>();
		sp = getActivity().getSharedPreferences(Constants.AUTO_LOGIN_INFO,
				getActivity().MODE_PRIVATE);
		editor = sp.edit();
		initView(view);
		// Page view is tracked with a fixed marker key; a failed put just leaves the object empty.
		JSONObject object=new JSONObject();
		try {
			object.put("onSdkLoginFragment", "onSdkLoginFragment");
		} catch (JSONException e) {
		}
		AppLog.trackPage(this,object);
		initPrivacyView(view);
		return view;
	}

	private void initView(View view) {
		linLayout = view.findViewById(getViewId("lin_bzsdk_login_layout"));
		// Pins the panel to 310 by 260 dp, converted to pixels for the current density.
		LinearLayout.LayoutParams linPrams = new LinearLayout.LayoutParams(DensityUtil.dip2px(getActivity(), 310), DensityUtil.dip2px(getActivity(), 260));
		linLayout.setLayoutParams(linPrams);
		rlBack = view.findViewById(getViewId("rl_bzsdk_login_back"));
		tvArerCode = (TextView) view.findViewById(getViewId("tv_login_arer_code"));
		titleTxt = (TextView) view.findViewById(getViewId("titleTxt"));
		tvToChangeIPDialog = (TextView) view.findViewById(getViewId("tv_bzsdk_to_change_ip"));
		usernamEt = (EditText) view.findViewById(getViewId("usernamEt"));
		dropownBtn = (ImageView) view.findViewById(getViewId("dropownBtn"));
		ivToClient = (ImageView) view.findViewById(getViewId("iv_bzsdk_client_login"));
		relPhoneLogin=view.findViewById(getViewId("rel_bzsdk_phone_login"));
		ivToPhoneLogin=(ImageView) view.findViewById(getViewId("iv_bzsdk_phone_login"));
		passwordEt = (EditText) view.findViewById(getViewId("passwordEt"));
		posswordVisible = (CheckBox) view.findViewById(getViewId("posswordVisible"));
		loginBtn = (Button) view.findViewById(getViewId("loginBtn"));
		forgetBtn = (TextView) view.findViewById(getViewId("forgetBtn"));
		titleTxt = (TextView) view.findViewById(getViewId("titleTxt"));
		registerBtn = (TextView) view.findViewById(getViewId("registerBtn"));
		relClientLogin = view.findViewById(getViewId("rel_bzsdk_client_login"));
		// The sw channel gets dark text on a yellow button; every other channel gets white text
		// and the colors from TTWAppService.bzColor.
		if(Util.isSwChannel()){
			loginBtn.setTextColor(Color.parseColor("#333333"));
			loginBtn.setBackgroundResource(getDrawableId("shape_corner_20dp_yellow_sel"));
			registerBtn.setTextColor(Color.parseColor(TTWAppService.swTextColor));
		}else {
			loginBtn.setTextColor(Color.parseColor("#FFFFFF"));
			loginBtn.setBackgroundResource(getDrawableId("shape_circle_button"));
			registerBtn.setTextColor(Color.parseColor(TTWAppService.bzColor));
		}
		
		titleTxt.setOnClickListener(this);
		tvToChangeIPDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// the host dialog opens on the fourth tap
				clickNum++;
				if(clickNum == 4){
					// The dialog theme is looked up by name at runtime rather than through a
					// generated resource constant.
					int theme = getActivity().getResources().getIdentifier("BzsdkPayDialogThemeTransparent", "style", getActivity().getPackageName());
					new ChangeHostIPDialog(getActivity(),theme).show();
					clickNum = 0;
				}
			}
		});
		// Returning false leaves the long press unconsumed, so normal handling continues.
		titleTxt.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});

		// The one-click login entry is shown only when TTWAppService reports a SIM card.
		if(TTWAppService.hasSimCard){
			rlBack.setVisibility(View.VISIBLE);
		}else {
			rlBack.setVisibility(View.GONE);
		}

		rlBack.setOnClickListener(this);
		dropownBtn.setOnClickListener(this);
		posswordVisible.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		forgetBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
		titleTxt.setOnClickListener(this);
		ivToClient.setOnClickListener(this);
		relPhoneLogin.setOnClickListener(this);
		// The saved account loads through a main-thread message, and the auth-switch request runs
		// asynchronously, so both finish after initView returns.
		loadOnlineUserInfo();
		getAuthLoginIsOpen();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Asks the server whether authorized login is open and sets the companion-login row from the
	 * answer. For example, is_open "1" on a channel that is neither sw nor common shows the row;
	 * any other value, or the sw or common channel, hides it.
	 */
	private void getAuthLoginIsOpen(){
		
		HashMap<String, Object> params = new HashMap<String, Object>();

		OkhttpRequestUtil.get(getActivity(), ServiceInterface.getIndexCal, params,new TCallback<GameMsgHint>(getActivity(), GameMsgHint.class) {
			@Override
			public void onSuccess(final GameMsgHint response, int id) {
				
				if (Util.isSwChannel()){
					relClientLogin.setVisibility(View.GONE);
				}else {
					if ("1".equals(response.getIs_open())){
						if (Util.isCommonChannel()){
							relClientLogin.setVisibility(View.GONE);
						}else {
							relClientLogin.setVisibility(View.VISIBLE);
						}
					}else {
						relClientLogin.setVisibility(View.GONE);
					}
				}
				
			}

			// On failure the row keeps whatever visibility the layout gave it.
			@Override
			public void onFaild(int Error, String msg) {
				
			}
		});
	}
	@Override
	public void onClick(View v) {
		// Dispatches by comparing view ids; each null check keeps a click from failing when that
		// view was not found.
		if (titleTxt != null && v.getId() == titleTxt.getId()) {// 版本号信息
			makeToastLong("SDK版本为:V_" + TTWAppService.sdkVersionName);
		} else if (dropownBtn != null && v.getId() == dropownBtn.getId()) {// 选择用户名
			// Checks permission before the saved list is read from the file.
			Util.checkPermission(getActivity());
			userselect(usernamEt);
		} else if (posswordVisible != null
				&& v.getId() == posswordVisible.getId()) {// 密码是否显示/隐藏
			// Checked means the password is shown as plain text; unchecked masks it again.
			if (posswordVisible.isChecked()) {
				passwordEt
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			} else {
				passwordEt
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			}
		} else if (loginBtn != null && v.getId() == loginBtn.getId()) {// 登录
			// The agreement box is required only on channels that are neither sw nor common; on
			// those two channels the login goes straight through.
			if (!Util.isSwChannel()&&!Util.isCommonChannel()){
				if (!cbRegisterProtocol.isChecked()) {
					makeToastShort("请先阅读并勾选同意‘协议’");
					return;
				}
			}
			loginEvent();
		} else if (forgetBtn != null && v.getId() == forgetBtn.getId()) {// 忘记密码
			((SDKLoginActivity) getActivity()).goForgetPassword();
		} else if (registerBtn != null && v.getId() == registerBtn.getId()) {// 注册
			((SDKLoginActivity) getActivity()).goRegister();
		} else if (rlBack != null && v.getId() == rlBack.getId()) {// 一键登录
			((SDKLoginActivity) getActivity()).goOneClikeLogin();
		} else if (ivToClient != null && v.getId() == ivToClient.getId()) {
			// Probes two companion packages in order and stops at the first one with version code
			// 440 or more. Example: the first is installed at 430 and the second at 450, so
			// gamePakgeName switches to the second and auth login runs. If neither is installed,
			// the download page opens instead.
			boolean is7724Installed=false;
			boolean isGreaterServerVN=false;
			String gamePakgeName="com.upgadata.up7723";
			String boxDownloadUrl="http://www.gamebox.example";
			if(Util.checkPackage(getActivity(),"com.upgadata.up7723")){
				is7724Installed=true;
				int vCode=Util.getAppVersion(getActivity(),gamePakgeName);
				if(vCode>=440){
					isGreaterServerVN=true;
				}
			}
			if (!isGreaterServerVN){
				if(Util.checkPackage(getActivity(),"com.upgadata.bzvirtual")){
					is7724Installed=true;
					gamePakgeName="com.upgadata.bzvirtual";
					int vCode=Util.getAppVersion(getActivity(),gamePakgeName);
					if(vCode>=440){
						isGreaterServerVN=true;
					}
				}
			}

			if(is7724Installed){
				if (isGreaterServerVN){
					// The version is read again from whichever package was chosen above, so the
					// second package's code is passed when it won.
					int ver = Util.getAppVersion(getActivity(),gamePakgeName);
					BzLoginSDKManager.getInstance(getActivity()).authLogin(ver, TTWAppService.getGameId(TTWSDKManager.mContext),getActivity().getPackageName(), Util.getAppSignMd5(getActivity()), new OnAuthLoginListener() {
						@Override
						public void loginSuccess(LogincallBack t) {
							// Only the openid from the companion app is used; the server login
							// happens in postUserAuthLogin.
							postUserAuthLogin(t.openid);
						}
						@Override
						public void loginError(LoginErrorMsg t) {

						}
					});
				}else {
					// Installed but below 440 on both packages: a toast is shown and no login is
					// tried.
					Util.toastText(getActivity(),"当前盒子版本较低,暂不支持授权登录");
				}
			}else{
				Uri uri = Uri.parse(boxDownloadUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				startActivity(intent);
			}
		}else if (relPhoneLogin != null && v.getId() == relPhoneLogin.getId()) {
			//手机号登录
			((SDKLoginActivity) getActivity()).goPhoneLogin();
			SDKLoginActivity.fragmentTag=2;
		}
	}

	/**
	 * 登陆
	 */
	private void loginEvent() {
		if (!loginSubmit()) {
			return;
		}
		progressDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage("登录中...");
		progressDialog.show();
		// Touching outside hides the dialog, but the request keeps going; the callbacks check
		// isShowing before they dismiss.
		progressDialog.setCanceledOnTouchOutside(true);
		userInfo.username = usernamEt.getText().toString().trim();
		userInfo.password = passwordEt.getText().toString().trim();
		postUserLogin();
	}

	/**
	 * Any failure while loading the saved account is printed and ignored, so the screen still
	 * opens with empty fields.
	 */
	private void loadOnlineUserInfo() {
		try {
			getSqliteUser();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Posts one message to a main-looper handler, so the file read and setText calls run on the
	 * main thread after the current work finishes. If the first entry has both P and C equal to
	 * "", or both null, the file at the external-storage root is deleted. Otherwise entries whose
	 * C equals the app name are kept, and the first kept one, or else the first entry overall,
	 * fills the fields.
	 */
	public void getSqliteUser(){
		Handler xHandler = new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {

			String sqliteUserListInfo=Util.loadDataFromFile(getActivity(),"upsdk.db");
				if (!TextUtils.isEmpty(sqliteUserListInfo)) {
					try {
						Gson gson = new Gson();
						ArrayList<UserData> userList = new ArrayList<UserData>();
						ArrayList<UserData> gameUserList = new ArrayList<UserData>();
						userList = gson.fromJson(sqliteUserListInfo,
								new TypeToken<ArrayList<UserData>>() {
								}.getType());

						if (userList.size() != 0) {
							// This test is false only when the first entry has P and C both
							// exactly "".
							if (!"".equals(userList.get(0).getP()) || !"".equals(userList.get(0).getC())) {
								if (userList.get(0).getP() == null && userList.get(0).getC() == null) {
									File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "upsdk.db");
									if (file.exists() && file.isFile()) {
										file.delete();
									} else {
										return;
									}
								} else {
									for (int i = 0; i < userList.size(); i++) {
										UserData userData = new UserData();
										userData.setA(userList.get(i).getA());
										userData.setB(userList.get(i).getB());
										userData.setC(userList.get(i).getC());
										userData.setP(userList.get(i).getP());
										// Selects entries whose C matches this app's name, so the
										// fields prefer an account saved for the current game.
										if (Util.getCurrentApplicationName(getActivity()).equals(userList.get(i).getC()) ) {//列表中是否存在当前游戏账号
											gameUserList.add(userData);
										}
									}
									if (gameUserList.size() != 0 ) {
										// An empty P means the entry is shown and logged in by A;
										// any other P is used as the username.
										if ("".equals(gameUserList.get(0).getP())) {//手机用户还是账号用户，只用取一条数据的P
											usernamEt.setText(gameUserList.get(0).getA());
										} else {
											usernamEt.setText(gameUserList.get(0).getP());
										}
										passwordEt.setText(gameUserList.get(0).getB());
									} else {
										if ("".equals(userList.get(0).getP())) {//手机用户还是账号用户，只用取一条数据的P
											usernamEt.setText(userList.get(0).getA());
										} else {
											usernamEt.setText(userList.get(0).getP());
										}
										passwordEt.setText(userList.get(0).getB());
									}
								}
							} else {
								File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "upsdk.db");
								if (file.exists() && file.isFile()) {
									file.delete();
								}
							}
						}
					}catch (Exception e) {
						e.printStackTrace();
						// Deletes the file only when the exception text mentions gson. For
						// example, a com.google.gson.JsonSyntaxException from bad JSON matches by
						// its class name, so the same content is not parsed again on the next
						// open.
						if (e.toString().contains("gson")) {
							File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "upsdk.db");
							if (file.exists() && file.isFile()) {
								file.delete();
							}
						}
					}
				}
			}
		};
		xHandler.sendEmptyMessage(0);
	}
	/**
	 * 使用盒子授权返回的openid登录
	 */
	private void postUserAuthLogin(final String openid) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("login_type", "0");
		params.put("openid", openid);
		params.put("device", userInfo.device);
		params.put("imeil", userInfo.imeil);
		params.put("gameid", TTWAppService.getGameId(TTWSDKManager.mContext));
		params.put("appid", TTWAppService.appid);
		params.put("agent", TTWAppService.agentid);

		OkhttpRequestUtil.post(getActivity(), ServiceInterface.postMemberAl,
				params, new TCallback<GameUserResult>(getActivity(),
						GameUserResult.class) {
					@Override
					public void onSuccess(final GameUserResult response, int id) {
						// Any exception in the success handling is swallowed, so a failure here
						// leaves the screen unchanged with no error callback.
						try {
							userInfo.userType = "1";
							userInfo.username = response.getApp_username();
							// An authorized login carries no password, so the stored one is
							// blanked.
							userInfo.password = "";
							userInfo.sign = response.getApp_sign();
							userInfo.loginTime = response.getApp_logintime();
							userInfo.uid = response.getUid();
							userInfo.phone = response.getMobile();
							userInfo.appuid = response.getApp_uid();
							userInfo.birthday = response.getBirthday();
							userInfo.loginToken = response.getToken();

							// Saves the phone, token and openid to the auto-login prefs; commit
							// writes them synchronously before UserInfo is published.
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("mobile", userInfo.phone);
							editor.putString("token", userInfo.loginToken);
							editor.putString("openid", openid);
							editor.putInt("country_code",10001);
							editor.commit();
							
							UserManager.getInstance(getActivity()).setUserInfo(
									userInfo);

							JSONObject object = new JSONObject();
							try {
								// gameId is added as an integer only when the id string is
								// non-empty.
								if(!TextUtils.isEmpty(TTWAppService.getGameId(TTWSDKManager.mContext))){
									object.put("gameId", Integer.parseInt(TTWAppService.getGameId(TTWSDKManager.mContext)));
								}
								object.put("gameName", Util.getCurrentApplicationName(getActivity()));
								object.put("userName", UserManager.getInstance(getActivity()).getUserInfo().username);
								object.put("mobile", UserManager.getInstance(getActivity()).getUserInfo().phone);
								object.put("loginTime", UserManager.getInstance(getActivity()).getUserInfo().loginTime);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							AppLog.onEventV3("onEventAuthSDKLogin", object);
							Util.getGameMsg(getActivity());
							// Clears the auto-login flag before handing control to the activity's
							// next step.
							TTWAppService.isAutoLogin = false;
							((SDKLoginActivity) getActivity()).goSmallAccountLogin();
						}catch (Exception e){

						}
					}
					@Override
					public void onFaild(int Error, final String msg) {
						// Marks the session as not logged in and wraps the code and message in the
						// domain LoginErrorMsg, not the bzlogin type of the same name.
						TTWAppService.isLoginSuccess = false;
						com.game.sdk.domain.LoginErrorMsg err = new com.game.sdk.domain.LoginErrorMsg(Error, msg);
						loginListener.loginError(err);
						makeToastShort(msg);
					}
				});
	}
	/**
	 * Sends the username and password that loginEvent copied into userInfo; the success path keeps
	 * that password and overwrites the other fields from the response.
	 */
	private void postUserLogin() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("username", userInfo.username);
		params.put("password", userInfo.password);
		params.put("device", userInfo.device);
		params.put("imeil", userInfo.imeil);
		params.put("gameid", TTWAppService.getGameId(TTWSDKManager.mContext));
		params.put("appid", TTWAppService.appid);
		params.put("agent", TTWAppService.agentid);

		OkhttpRequestUtil.post(getActivity(), ServiceInterface.postGameUserLogin,
				params, new TCallback<GameUserResult>(getActivity(),
						GameUserResult.class) {
					@Override
					public void onSuccess(final GameUserResult response, int id) {
						// Both outcomes dismiss the dialog first, so it closes whether the login
						// succeeds or fails.
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						userInfo.userType = "1";
						userInfo.username = response.getApp_username();
						userInfo.sign = response.getApp_sign();
						userInfo.loginTime = response.getApp_logintime();
						userInfo.uid = response.getUid();
						userInfo.phone = response.getMobile();
						userInfo.appuid = response.getApp_uid();
						userInfo.birthday = response.getBirthday();
						userInfo.loginToken = response.getToken();
						UserManager.getInstance(getActivity()).setUserInfo(
								userInfo);
						JSONObject object = new JSONObject();
						try {
							if(!TextUtils.isEmpty(TTWAppService.getGameId(TTWSDKManager.mContext))){
								object.put("gameId", Integer.parseInt(TTWAppService.getGameId(TTWSDKManager.mContext)));
							}
							object.put("gameName", Util.getCurrentApplicationName(getActivity()));
							object.put("userName", UserManager.getInstance(getActivity()).getUserInfo().username);
							object.put("mobile", UserManager.getInstance(getActivity()).getUserInfo().phone);
							object.put("loginTime", UserManager.getInstance(getActivity()).getUserInfo().loginTime);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Uses the same payload as the authorized path under a different event
						// name, so the two logins can be told apart.
						AppLog.onEventV3("onEventSDKLogin", object);
						Util.getGameMsg(getActivity());
						TTWAppService.isAutoLogin = false;
						((SDKLoginActivity) getActivity()).goSmallAccountLogin();
					}
					@Override
					public void onFaild(int Error, final String msg) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						TTWAppService.isLoginSuccess = false;
						com.game.sdk.domain.LoginErrorMsg err = new com.game.sdk.domain.LoginErrorMsg(Error, msg);
						loginListener.loginError(err);
						makeToastShort(msg);
					}
				});
	}
	/**
	 * 提交前的校验
	 */
	private boolean loginSubmit() {
		String username = usernamEt.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			makeToastShort("请输入用户名或手机号");
			return false;
		}
		String password = passwordEt.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			makeToastShort("请输入游戏密码");
			return false;
		}
		if (Util.isChineseChar(username)) {
			usernamEt.setText("");
			makeToastShort("账号只能由8至12位英文或数字组成");
			return false;
		}
		if (Util.isChineseChar(password)) {
			passwordEt.setText("");
			makeToastShort("密码只能由6至16位英文或数字组成");
			return false;
		}
		return true;
	}

	/**
	 * 选择用户名
	 *
	 * @param clickView
	 */
	private void userselect(final View clickView) {
		if (pw_select_user != null && pw_select_user.isShowing()) {// 如果已经显示
			pw_select_user.dismiss();
			return;
		}
		if (userLoginInfos != null) {
			userLoginInfos.clear();
		}
		String sqliteUserListInfo=Util.loadDataFromFile(getActivity(),"upsdk.db");
		if (!TextUtils.isEmpty(sqliteUserListInfo)) {
			try {
				Gson gson = new Gson();
				userLoginInfos = gson.fromJson(sqliteUserListInfo,
						new TypeToken<ArrayList<UserData>>() {
						}.getType());
			} catch (Exception e) {
			}
		}
		if (userLoginInfos == null || userLoginInfos.size() == 0) {
			return;
		}

		if (pw_adapter == null) {
			pw_adapter = new PwAdapter();
		}
		// The width is set only when the popup is first built; later opens reuse the same window
		// and just refresh the adapter.
		int select_width = usernamEt.getMeasuredWidth()+DensityUtil.px2dip(getActivity(),10.0f);
		
		if (pw_select_user == null) {
			View select_user = LayoutInflater.from(getActivity()).inflate(
					getLayoutId("dialog_user_pw_list"), null);
			ListView lvPw = (ListView) select_user.findViewById(getViewId("lv_pw"));
			// A cache color hint of 0 keeps the list background transparent while it scrolls.
			lvPw.setCacheColorHint(0);
			lvPw.setAdapter(pw_adapter);
			lvPw.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterview, View view,
										int position, long row) {
					pw_select_user.dismiss();
					// The position indexes userLoginInfos, the same list the adapter reads, so the
					// tapped row and the filled data match.
					userinfo_select = userLoginInfos.get(position);
					if ("".equals(userinfo_select.getP())) {//手机用户还是账号用户，只用取一条数据的P
						usernamEt.setText(userinfo_select.getA());
					} else {
						// A P that contains an asterisk falls back to A, just as the row text does
						// in getView.
						if (userinfo_select.getP().contains("*")){
							usernamEt.setText(userinfo_select.getA());
						}else {
							usernamEt.setText(userinfo_select.getP());
						}
					}
					passwordEt.setText(userinfo_select.getB());
					usernamEt.setEnabled(true);
					userInfo.username = usernamEt.getText().toString().trim();
					userInfo.password = userinfo_select.getB();
					userInfo.userType = "1";
				}
			});
			// A focusable popup 213 dp high; the transparent background drawable lets it show no
			// frame of its own.
			pw_select_user = new PopupWindow(select_user, select_width,
					DensityUtil.dip2px(getActivity(), 213), true);
			pw_select_user.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			pw_select_user.setContentView(select_user);
		} else {
			pw_adapter.notifyDataSetChanged();
		}
		pw_select_user.showAsDropDown(clickView, 0, 0);
	}

	/**
	 * Reads the outer userLoginInfos on every call, so a refresh after the list changes redraws
	 * the rows.
	 */
	private class PwAdapter extends BaseAdapter {
		private ImageView iv_delete;

		@Override
		public int getCount() {
			return userLoginInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return userLoginInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						getLayoutId("item_user_pw_list"), null);
			}
			TextView textView = (TextView) convertView
					.findViewById(getViewId("tv_username"));
			TextView tv_time = (TextView) convertView
					.findViewById(getViewId("tv_login_info"));
			// The field is overwritten on each getView call, but each listener keeps the position
			// of its own row.
			iv_delete = (ImageView) convertView.findViewById(getViewId("iv_delete"));

			iv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// If the input shows the account being removed, by either A or P, both fields
					// are cleared so the removed credentials are not left behind.
					if (usernamEt.getText().toString().trim().equals(userLoginInfos.get(position).getA())||usernamEt.getText().toString().trim().equals(userLoginInfos.get(position).getP())) {
						usernamEt.setText("");
						passwordEt.setText("");
					}
					// The row is removed from the live list before the snapshot is taken, so the
					// copy already lacks it.
					userLoginInfos.remove(position);
					//后台线程写的是删除后这一刻的列表，界面之后再改列表也不影响
					final List<UserData> savedInfos = new ArrayList<>(userLoginInfos);
					// rewrite the saved account list, or delete the file once it is empty
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Gson gson = new Gson();
								List<UserData> tempList = new ArrayList<>();
								// Once the last account is removed, the file at the
								// external-storage root is deleted instead of writing an empty
								// array.
								if (savedInfos.size() != 0) {
									for (int i = 0; i < savedInfos.size(); i++) {
										UserData dbData = new UserData();
										dbData.setA(savedInfos.get(i).getA());
										dbData.setB(savedInfos.get(i).getB());
										dbData.setC(savedInfos.get(i).getC());
										dbData.setP(savedInfos.get(i).getP());
										tempList.add(dbData);
									}
									JSONArray jsonArray = new JSONArray();

									for (int i = 0; i < tempList.size(); i++) {
										// Each entry is turned into JSON by Gson, then parsed back
										// into a JSONObject so it can sit in a JSONArray.
										jsonArray.put(i, new JSONObject(gson.toJson(tempList.get(i))));
									}
									Util.saveDataToFile(getActivity(), jsonArray.toString(), "upsdk.db");
								} else {
									File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "upsdk.db");
									if (file.exists() && file.isFile()) {
										file.delete();
									}
								}
							} catch (Exception e) {
							}
						}
					}).start();
					// The list refreshes right away without waiting for the file write to finish.
					if (pw_adapter != null) {
						pw_adapter.notifyDataSetChanged();
					}
				}
			});
			// The row text color follows the channel, using the same colors as the register
			// button.
			if (Util.isSwChannel()){
				textView.setTextColor(Color.parseColor(TTWAppService.swTextColor));
			}else {
				textView.setTextColor(Color.parseColor(TTWAppService.bzColor));
			}

			// Uses the same display rule as the item click: A when P is empty or contains an
			// asterisk, otherwise P.
			if ("".equals(userLoginInfos.get(position).getP())) {//手机用户还是账号用户，只用取一条数据的P
				textView.setText(userLoginInfos.get(position).getA());
			} else {
				if (userLoginInfos.get(position).getP().contains("*")){
					textView.setText(userLoginInfos.get(position).getA());
				}else {
					textView.setText(userLoginInfos.get(position).getP());
				}
			}

			// "".contains(C) is true only when C is empty, so the time row hides for a null or
			// empty C. Otherwise it shows a label followed by C.
			if (userLoginInfos.get(position).getC() == null || "".contains(userLoginInfos.get(position).getC())) {
				tv_time.setVisibility(View.GONE);
			}else{
				tv_time.setVisibility(View.VISIBLE);
				tv_time.setText("最近登录: "+userLoginInfos.get(position).getC());
			}
			return convertView;
		}
	}
	/**
	 * Releases the companion login manager after the fragment's own teardown.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		BzLoginSDKManager.getInstance(getActivity()).onBzLoginDestroy();
	}
	/**
	 * Must run before a login click, because onClick reads cbRegisterProtocol without a null
	 * check.
	 */
	public void initPrivacyView(View view){
		agreementTxt = (TextView) view.findViewById(getViewId("agreementTxt"));
		cbRegisterProtocol = (CheckBox) view.findViewById(getViewId("cb_register_protocol"));
		agreementTxt.setLongClickable(false);
		// Consuming the long press means pressing and holding the agreement text does nothing.
		agreementTxt.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		if (Util.isSwChannel()) {
			cbRegisterProtocol.setBackgroundResource(getDrawableId("swsdk_selector_checkbox"));
		}else {
			cbRegisterProtocol.setBackgroundResource(getDrawableId("bzsdk_selector_checkbox"));
		}

		configProtocol();
	}

	/**
	 * Clearing the text first means a repeat call rebuilds it instead of appending again.
	 * LinkMovementMethod is needed for the spans to receive taps.
	 */
	private void configProtocol(){
		agreementTxt.setText("");
		agreementTxt.setTextColor(Color.parseColor("#999999"));
		// This default is always replaced by the branch below it.
		int themeColor = Color.parseColor("#23ba6f");
		if (Util.isSwChannel()) {
			themeColor = Color.parseColor("#335A8D");
		}else {
			themeColor = Color.parseColor("#23ba6f");
		}
		agreementTxt.append("我已阅读并同意");
		SpannableString agreementSpan = new SpannableString("《用户协议》");
		// Each span carries a mark string that the click callback uses to pick which document to
		// open.
		agreementSpan.setSpan(new PrivacySpan("userProtocol", themeColor,false,configPrivacyClickedEvent("《用户协议》")), 0, agreementSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		agreementTxt.append(agreementSpan);

		SpannableString privacySpan = new SpannableString("《隐私协议》");
		privacySpan.setSpan(new PrivacySpan("privacyProtocol", themeColor,false,configPrivacyClickedEvent("《隐私协议》")), 0, privacySpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		agreementTxt.append(privacySpan);
		agreementTxt.append("\n");

		agreementTxt.setMovementMethod(LinkMovementMethod.getInstance());
	}
	/**
	 * Routes a span tap by its mark. The sw channel opens FloatWebActivity in a new task, and
	 * other channels call the activity's web method, with the common channel using the JIWAN URLs.
	 */
	private PrivacySpan.ClickedCallback configPrivacyClickedEvent(final String defaultClause){
		return new PrivacySpan.ClickedCallback() {
			@Override
			public void handler(String mark) {
				if("userProtocol".equals(mark)){
					if (Util.isSwChannel()){
						Intent i = new Intent(getActivity(),FloatWebActivity.class);

						i.putExtra("url", Constants.SW_URL_USER_AGREMENT);
						i.putExtra("title", "用户协议");
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivity().startActivity(i);
					}else {
						if (Util.isCommonChannel()) {
							((SDKLoginActivity) getActivity()).web("用户协议", Constants.JIWAN_URL_USER_AGREMENT);
						}else {
							((SDKLoginActivity) getActivity()).web("用户协议", Constants.URL_USER_AGREMENT);
						}

					}
				}else if("privacyProtocol".equals(mark)){
					if (Util.isSwChannel()){
						Intent i = new Intent(getActivity(),FloatWebActivity.class);

						i.putExtra("url", Constants.SW_URL_PRIVACY_AGREMENT);
						i.putExtra("title", "隐私协议");
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivity().startActivity(i);

					}else {
						if (Util.isCommonChannel()) {
							((SDKLoginActivity) getActivity()).web("隐私协议", Constants.JIWAN_URL_PRIVACY_AGREMENT);
						}else {
							((SDKLoginActivity) getActivity()).web("隐私协议", Constants.URL_PRIVACY_AGREMENT);
						}

					}
				}
			}
		};
	}

}
