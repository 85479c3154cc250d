/*
 * Runs the SDK's account registration screen in two modes: phone registration, where the code row
 * is visible and registerType is "0", and username registration, where the row is hidden,
 * registerType is "1" and the server suggests a username. The register button first runs
 * phoneRegisterSubmit and then checks the protocol box. Phone mode posts at once; username mode
 * goes through getVerificationIsOpen and showVerificationDialog, which may show a verification
 * dialog before postGameUserRegister. On success, postGameUserRegister stores the returned
 * UserInfo with UserManager and hands control back to the host SDKLoginActivity. Requesting an SMS
 * code starts a countdown: MyTimerTask decrements recLen on the Timer thread and posts message 1
 * to handler, which redraws the label and resets everything at zero.
 */
package com.game.sdk.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.game.sdk.TTWAppService;
import com.game.sdk.TTWSDKManager;
import com.game.sdk.domain.GameUserResult;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.domain.VerificationCallBack;
import com.game.sdk.floatwindow.FloatWebActivity;
import com.game.sdk.ui.CountrySelecterActivity;
import com.game.sdk.ui.RegisterVerificationDialog;
import com.game.sdk.ui.SDKLoginActivity;
import com.game.sdk.util.Constants;
import com.game.sdk.util.DensityUtil;
import com.game.sdk.util.PrivacySpan;
import com.game.sdk.util.UserManager;
import com.game.sdk.util.Util;
import com.game.sdk.util.okhttputils.OkhttpRequestUtil;
import com.game.sdk.util.okhttputils.ServiceInterface;
import com.game.sdk.util.okhttputils.TCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by SDKLoginActivity, because several paths cast getActivity() to it and call web,
 * closeLastFragment or goSmallAccountLogin.
 */
public class RegisterFragment extends BaseFragment implements OnClickListener {

	/**
	 * 初始化fragment
	 */
	public static final RegisterFragment newInstance() {
		return new RegisterFragment();
	}
	/**
	 * 获取监听
	 */
	public OnLoginListener getLoginListener() {
		return loginListener;
	}
	/**
	 * 设置监听
	 */
	public void setLoginListener(OnLoginListener listener) {
		this.loginListener = listener;
	}
	private View viewTitle, backBtn;
	private TextView tvPhoneRegister, tvPhoneRegisterLine, tvUsernameRegister, tvUsernameRegisterLine, getIdentificationTxt, tvRegisterFlag, agreementTxt;
	private TextView tvArerCode;//国家区号
	private EditText phoneRegisterEt, phoneRegisterIdentificationEt, phoneRegisterPwdEt;
	private Button registerBtn;
	private ImageView ivCleanText;
	private CheckBox phoneRegister_pwd_view, cbRegisterProtocol;
	/**
	 * viewPhoneRegister and viewFastRegister are the two header areas; when fast registration is
	 * off, initView hides viewFastRegister and centers viewPhoneRegister.
	 */
	private View viewPhoneRegister, viewFastRegister, rlIdentification,relArerCode;
	private View linLayout, linOneClikeLayout;
	private OnLoginListener loginListener;
	private UserInfo userInfo;
	private SharedPreferences sp;
	private ProgressDialog progressDialog;
	/**
	 * Changed only by onActivityResult. It is sent with every SMS request and with type "0"
	 * registrations, and while it equals 86 the 11-digit phone check applies.
	 */
	private int mCountry_code = 86;//默认86 中国
	/**
	 * Request code for CountrySelecterActivity; onActivityResult accepts a result only when it
	 * comes back with this code and resultCode 1.
	 */
	private int REQUEST_CODE = 2;//请求码
	/**
	 * Cached verification page address. While it is empty, each username-mode register tap fetches
	 * it again, and once it is set the cached dialog is reused.
	 */
	private String url = "";
	/**
	 * Only the value 1 shows the verification dialog; any other value, including the initial 0
	 * left after a failed fetch, registers directly.
	 */
	private int is_open;//是否显示验证页面
	private RegisterVerificationDialog registerVerificationDialog;
	
	/**
	 * Incremented on each switch to username mode, and each getGameUserName call captures the
	 * value. For example, two quick taps send requests with flags 1 and 2, and a late reply for
	 * flag 1 is ignored because the field now holds 2.
	 */
	private int getUserNameFlag = 0;//获取游戏用户名标志，去除异步产生的数据回传干扰
	
	//计时器部分
	private int defaultGetIdentificationTime = 120;
	/**
	 * Seconds left in the countdown. MyTimerTask writes it on the Timer thread and handler reads
	 * it on the thread that owns handler.
	 */
	private int recLen = 120;
    /**
     * A cancelled java.util.Timer cannot schedule again, and a TimerTask can be scheduled only
     * once. For that reason every reset path replaces both timer and task before the next schedule
     * call.
     */
    Timer timer = new Timer();
    MyTimerTask task = new MyTimerTask();
    
    /**
     * Runs once per second on the Timer's background thread. It touches no views, leaving all
     * label changes to handler.
     */
    class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			recLen--;
			// what = 1 is the only case handler acts on.
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
    	
    }
	
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates the fragment. The delayed reset in getGameVerificationCode is also posted here, so
	 * removeCallbacksAndMessages cancels it too.
	 */
	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Shows the remaining seconds underlined and grey; for example, after the first
				// tick recLen is 119 and the label reads "119秒".
				getIdentificationTxt.setText(Html.fromHtml("<u>" + recLen + "秒</u>"));
				getIdentificationTxt.setTextColor(Color.parseColor("#999999"));
				// At zero the countdown stops, fresh timer and task objects are made, recLen
				// returns to 120, and the label becomes tappable again with the channel's colour.
				if (recLen <= 0) {
					try {
						timer.cancel();
						timer.purge();
						task = new MyTimerTask();
						timer = new Timer();
						recLen = defaultGetIdentificationTime;
						getIdentificationTxt.setText(getStringId("bzsdk_get_identification"));
						getIdentificationTxt.setClickable(true);
						if (Util.isSwChannel()) {
							getIdentificationTxt.setTextColor(Color.parseColor("#333333"));
						} else {
							getIdentificationTxt.setTextColor(Color.parseColor(TTWAppService.bzColor));
						}
					} catch (Exception e) {
					}
				}
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout's own root parameters are not resolved
		// against a container.
		View view = inflater.inflate(getLayoutId("login_register_view_layout"), null);
		initView(view);
		// Sends an AppLog page-view event tagged with a fixed key and value each time the view is
		// created.
		JSONObject eventValue = new JSONObject();
        try {
            eventValue.put("onSdkRegisterFragment", "onSdkRegisterFragment");
        } catch (JSONException e) {
        }
        AppLog.trackPage(this,eventValue);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//离开页面时停止倒计时
		timer.cancel();
		task = new MyTimerTask();
		timer = new Timer();
		recLen = defaultGetIdentificationTime;
		handler.removeCallbacksAndMessages(null);
	}
	/**
	 * 初始化登录信息
	 */
	private void initData() {
		// Used only when UserManager holds no user. It builds a fresh UserInfo from the device id,
		// the OS release and the agent id, and loads the CONFIG preferences if they are not loaded
		// yet.
		userInfo = new UserInfo();
		TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		userInfo.imeil = Util.getDeviceId(getActivity());
		if (sp == null) {
			sp = getActivity().getSharedPreferences(Constants.CONFIG, Context.MODE_PRIVATE);
		}
		// For example, Build.VERSION.RELEASE "13" gives deviceinfo "android13".
		userInfo.deviceinfo = "android" + Build.VERSION.RELEASE;
		userInfo.agent = TTWAppService.agentid;// 代理商id
	}
	
	
	private void initView(View loginView) {
		linLayout = loginView.findViewById(getViewId("lin_register_layout"));
		linOneClikeLayout = loginView.findViewById(getViewId("lin_one_clike_register_layout"));
		// Container size is 310 by 300 dp converted to pixels. The tab handlers in onClick set the
		// same size again.
		LayoutParams params = new LayoutParams(DensityUtil.dip2px(getActivity(), 310), DensityUtil.dip2px(getActivity(), 300));
		linLayout.setLayoutParams(params);
		viewTitle = loginView.findViewById(getViewId("view_titie"));
		// A stored user is reused, so the fields initData would set (imeil, deviceinfo, agent)
		// keep their stored values in that case.
		userInfo = UserManager.getInstance(getActivity()).getUserInfo();
		relArerCode = loginView.findViewById(getViewId("rel_register_arer_code_layout"));
		tvArerCode = (TextView) loginView.findViewById(getViewId("tv_register_arer_code"));
		ivCleanText = (ImageView) loginView.findViewById(getViewId("iv_clean_text"));
		tvPhoneRegister = (TextView) loginView.findViewById(getViewId("tv_phoneRegister"));
		tvPhoneRegisterLine = (TextView) loginView.findViewById(getViewId("tv_phoneRegister_underline"));// 下划线
		tvUsernameRegister = (TextView) loginView.findViewById(getViewId("tv_usernameRegister"));
		tvUsernameRegisterLine = (TextView) loginView.findViewById(getViewId("tv_usernameRegister_underline"));//下划线
		phoneRegisterEt = (EditText) loginView.findViewById(getViewId("register_phonenumber_et"));
		phoneRegisterIdentificationEt = (EditText) loginView.findViewById(getViewId("register_identification_et"));
		getIdentificationTxt = (TextView) loginView.findViewById(getViewId("getIdentificationTxt"));
		phoneRegisterPwdEt = (EditText) loginView.findViewById(getViewId("phoneRegister_pwd_et"));
		phoneRegister_pwd_view = (CheckBox) loginView.findViewById(getViewId("phoneRegister_pwd_view"));
		cbRegisterProtocol = (CheckBox) loginView.findViewById(getViewId("cb_register_protocol"));
		registerBtn = (Button) loginView.findViewById(getViewId("registerBtn"));
		backBtn = loginView.findViewById(getViewId("backBtn"));
		rlIdentification = loginView.findViewById(getViewId("rl_register_identification"));
		agreementTxt = (TextView) loginView.findViewById(getViewId("agreementTxt"));
		tvRegisterFlag = (TextView) loginView.findViewById(getViewId("tv_register_flag"));
		//隐藏左右两边线，当手机注册关闭时隐藏
		viewPhoneRegister = loginView.findViewById(getViewId("view_phone_register"));
		viewFastRegister = loginView.findViewById(getViewId("view_fast_register"));
		if (userInfo == null) {
			initData();
		}
		// Styling depends on the channel: the sw channel uses dark text, swColor and the yellow
		// button; other channels use bzColor and green.
		if (Util.isSwChannel()) {
			getIdentificationTxt.setTextColor(Color.parseColor("#999999"));
			tvPhoneRegister.setTextColor(Color.parseColor("#333333"));
			tvPhoneRegisterLine.setBackgroundColor(Color.parseColor(TTWAppService.swColor));
			cbRegisterProtocol.setBackgroundResource(getDrawableId("swsdk_selector_checkbox"));
			registerBtn.setTextColor(Color.parseColor("#333333"));
			registerBtn.setBackgroundResource(getDrawableId("shape_corner_20dp_yellow_sel"));
			
		} else {
			tvPhoneRegister.setTextColor(Color.parseColor(TTWAppService.bzColor));
			getIdentificationTxt.setTextColor(Color.parseColor("#23ba6f"));
			cbRegisterProtocol.setBackgroundResource(getDrawableId("bzsdk_selector_checkbox"));
			registerBtn.setTextColor(Color.parseColor("#FFFFFF"));
			registerBtn.setBackgroundResource(getDrawableId("shape_circle_button"));
		}
		viewTitle.setOnClickListener(this);
		registerBtn.setOnClickListener(this);// 注册
		// Stays disabled until the first input field has text; the TextWatcher below turns it on
		// and off.
		registerBtn.setEnabled(false);//默认不能点击
		tvPhoneRegister.setOnClickListener(this);// 手机注册
		tvUsernameRegister.setOnClickListener(this);// 账号注册
		phoneRegister_pwd_view.setOnClickListener(this);// 切换查看密码
		cbRegisterProtocol.setOnClickListener(this);// 选择协议监听
		getIdentificationTxt.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		relArerCode.setOnClickListener(this);//国家区号显示
		// With fast registration off, the phone tab loses its click listener, its underline and
		// the flag text are hidden, and the remaining header is centered in its parent.
		if (!TTWSDKManager.showFastRegister) {
			tvPhoneRegister.setClickable(false);
			tvPhoneRegister.setOnClickListener(null);
			tvRegisterFlag.setVisibility(View.GONE);
			viewFastRegister.setVisibility(View.GONE);
			tvPhoneRegisterLine.setVisibility(View.GONE);
			// 设置UI
			LayoutParams layoutParams = (LayoutParams) viewPhoneRegister.getLayoutParams();
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			viewPhoneRegister.setLayoutParams(layoutParams);
		}
		// This one field holds the phone number in phone mode and the username in username mode.
		// Its emptiness alone decides whether registration can be tapped.
		phoneRegisterEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty text hides the clear icon, greys the button and disables it. Any other
				// text shows the icon and restores the channel's button style.
				if (s.length() == 0) {
					ivCleanText.setVisibility(View.GONE);
					registerBtn.setBackgroundResource(getActivity().getResources().getIdentifier("shape_corner_gray_sel", "drawable",
							getActivity().getPackageName()));
					registerBtn.setEnabled(false);
				} else {
					ivCleanText.setVisibility(View.VISIBLE);
					if (Util.isSwChannel()) {
						registerBtn.setBackgroundResource(getDrawableId("shape_corner_20dp_yellow_sel"));
					} else {
						registerBtn.setBackgroundResource(getDrawableId("shape_circle_button"));
					}
					registerBtn.setEnabled(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// The icon is hidden before every edit and shown again by onTextChanged only when
				// text remains.
				ivCleanText.setVisibility(View.GONE);
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear listener is attached again after each edit. Clearing the text fires
				// onTextChanged with length 0, which also disables the register button.
				ivCleanText.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						phoneRegisterEt.setText("");
						ivCleanText.setVisibility(View.GONE);
					}
				});
			}
		});
		// Only the sw channel reacts: the code link turns grey while the code field is empty and
		// dark once it has text.
		phoneRegisterIdentificationEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 0) {
					if (Util.isSwChannel()) {
						getIdentificationTxt.setTextColor(Color.parseColor("#999999"));
					} 
				} else {
					if (Util.isSwChannel()) {
						getIdentificationTxt.setTextColor(Color.parseColor("#333333"));
					} 
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		agreementTxt.setLongClickable(false);
		// Returning true marks the long press as handled, so holding the agreement text does
		// nothing.
		agreementTxt.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Posts to the main looper so the agreement text is rebuilt after onResume returns, and
		// again on every later resume.
		new Handler(Looper.getMainLooper()){

			@Override
			public void handleMessage(Message msg) {
				configProtocol();
			}
		}.sendEmptyMessage(0);
	}
	
    /**
     * Clears the text first so repeated calls do not append the wording twice. It then appends
     * plain text followed by two coloured spans, one for the user agreement and one for the
     * privacy agreement.
     */
    private void configProtocol() {
    	agreementTxt.setText("");
    	agreementTxt.setTextColor(0xFF999999);
    	int protocolColor;
    	if (Util.isSwChannel()) {
    		protocolColor = Color.parseColor("#335A8D");
    	} else {
    		protocolColor = Color.parseColor("#23ba6f");
    	}
        agreementTxt.append("我已阅读并同意");
        String clause = "《用户协议》";
        SpannableString spanStr = new SpannableString(clause);
        // The key "userProtocol" given to the span is one of the two values
        // configPrivacyClickedEvent's handler matches; "privacyProtocol" below is the other.
        spanStr.setSpan(new PrivacySpan("userProtocol", protocolColor, false, configPrivacyClickedEvent(clause)), 0, spanStr.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementTxt.append(spanStr);
        clause = "《隐私协议》";
        spanStr = new SpannableString(clause);
        spanStr.setSpan(new PrivacySpan("privacyProtocol", protocolColor, false, configPrivacyClickedEvent(clause)), 0,
                spanStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementTxt.append(spanStr);
        agreementTxt.append("\n");
        // LinkMovementMethod is what lets taps on the spans reach them.
        agreementTxt.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * On the sw channel the agreement opens in FloatWebActivity with url and title extras and
     * FLAG_ACTIVITY_NEW_TASK. On other channels the host's web method is called with a URL chosen
     * by whether the common channel is active.
     */
    private PrivacySpan.ClickedCallback configPrivacyClickedEvent(final String defaultClause) {
        return new PrivacySpan.ClickedCallback() {
            @Override
            public void handler(String clause) {
                if ("userProtocol".equals(clause)) {
                	if (Util.isSwChannel()) {
                		Intent intent = new Intent(getActivity(), FloatWebActivity.class);
                		intent.putExtra("url", Constants.SW_URL_USER_AGREMENT);
                		intent.putExtra("title", "用户协议");
                		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                		getActivity().startActivity(intent);
                	} else if (Util.isCommonChannel()) {
                		((SDKLoginActivity) getActivity()).web("用户协议", Constants.JIWAN_URL_USER_AGREMENT);
                	} else {
                		((SDKLoginActivity) getActivity()).web("用户协议", Constants.URL_USER_AGREMENT);
                	}
                } else if ("privacyProtocol".equals(clause)) {
                	if (Util.isSwChannel()) {
                		Intent intent = new Intent(getActivity(), FloatWebActivity.class);
                		intent.putExtra("url", Constants.SW_URL_PRIVACY_AGREMENT);
                		intent.putExtra("title", "隐私协议");
                		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                		getActivity().startActivity(intent);
                	} else if (Util.isCommonChannel()) {
                		((SDKLoginActivity) getActivity()).web("隐私协议", Constants.JIWAN_URL_PRIVACY_AGREMENT);
                	} else {
                		((SDKLoginActivity) getActivity()).web("隐私协议", Constants.URL_PRIVACY_AGREMENT);
                	}
                }
            }
        };
    }
    
    /**
     * 接收国家区号选择页面返回的区号
     */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code or resultCode leaves the current area code unchanged. On a match,
		// data and its extras must be present, and a missing code falls back to 86.
		if (requestCode == REQUEST_CODE && resultCode == 1) {
			String cn = data.getExtras().getString("name");
			String en = data.getExtras().getString("en");
			mCountry_code = data.getExtras().getInt("code", 86);
			// For example, a returned code of 852 is shown as "+ 852".
			tvArerCode.setText("+ "+ mCountry_code);
			
		} 
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (viewTitle != null && v.getId() == viewTitle.getId()) {
			if (v.getId() == viewTitle.getId()) {
			}
		}
		// This check sits outside the else-if chain below; the chosen code comes back through
		// onActivityResult.
		if (relArerCode != null && v.getId() == relArerCode.getId()) {
			Intent intent = new Intent(getActivity(), CountrySelecterActivity.class);
			startActivityForResult(intent,REQUEST_CODE);
		}
		if (registerBtn != null && v.getId() == registerBtn.getId()) {
			// Nothing is submitted and the button stays clickable unless every field check passes.
			if (phoneRegisterSubmit()) {//提交电话
				String phone_number = phoneRegisterEt.getText().toString().trim();
				String identification = phoneRegisterIdentificationEt.getText().toString().trim();
				String pwd_phone = phoneRegisterPwdEt.getText().toString().trim();
				// Blocks repeat taps; the runnable below makes the button clickable again after
				// 1000 ms whatever the outcome, including when the protocol box is unchecked.
				registerBtn.setClickable(false);
				userInfo.phone = phone_number;
				// The first field's text is used as both phone and username. In username mode that
				// text is the server-suggested name or whatever the user typed over it.
				userInfo.username = phone_number;
				userInfo.password = pwd_phone;
				userInfo.identification = identification;
				// The mode is read from whether the code row is visible, which the two tab
				// handlers toggle.
				if (rlIdentification.getVisibility() == View.VISIBLE) {
					//验证码注册
					userInfo.registerType = "0";
				} else {
					//一键注册
					userInfo.registerType = "1";
				}
				if (cbRegisterProtocol.isChecked()) {
					// Username registrations ("1") go through the verification check; phone
					// registrations ("0") post straight away with no validate data.
					if ("1".equals(userInfo.registerType)) {
						getVerificationIsOpen();
					} else {
						postGameUserRegister("");//点击注册
					}
				} else {
					makeToastShort("请阅读“协议”后勾选同意再注册");
				}
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						registerBtn.setClickable(true);
					}
				}, 1000);
			}
		} else if (tvPhoneRegister != null && v.getId() == tvPhoneRegister.getId()) {
			// Switching to phone mode clears all three inputs, shows the area-code selector and
			// sets the phone input type.
			LayoutParams params = new LayoutParams(DensityUtil.dip2px(getActivity(), 310), DensityUtil.dip2px(getActivity(), 300));
			linLayout.setLayoutParams(params);
			linOneClikeLayout.setVisibility(View.GONE);
			relArerCode.setVisibility(View.VISIBLE);
			tvPhoneRegisterLine.setVisibility(View.VISIBLE);
			if (Util.isSwChannel()) {
				tvPhoneRegister.setTextColor(Color.parseColor("#333333"));
				tvPhoneRegisterLine.setBackgroundColor(Color.parseColor(TTWAppService.swColor));
			} else {
				tvPhoneRegister.setTextColor(Color.parseColor("#23ba6f"));
			}
			
			tvUsernameRegister.setTextColor(Color.parseColor("#333333"));
			tvUsernameRegisterLine.setVisibility(View.GONE);
			rlIdentification.setVisibility(View.VISIBLE);
			phoneRegisterEt.setText("");
			phoneRegisterEt.setInputType(InputType.TYPE_CLASS_PHONE);//电话号码输入类型
			phoneRegisterEt.setHint("请输入手机号");
			phoneRegisterIdentificationEt.setText("");
			phoneRegisterPwdEt.setText("");
		} else if (tvUsernameRegister != null && v.getId() == tvUsernameRegister.getId()) {
			// Incremented before the request so that replies to any earlier username request are
			// ignored.
			getUserNameFlag++;
			LayoutParams params = new LayoutParams(DensityUtil.dip2px(getActivity(), 310), DensityUtil.dip2px(getActivity(), 300));
			linLayout.setLayoutParams(params);
			linOneClikeLayout.setVisibility(View.GONE);
			relArerCode.setVisibility(View.GONE);
			tvPhoneRegister.setTextColor(Color.parseColor("#333333"));
			tvPhoneRegisterLine.setVisibility(View.GONE);
			tvUsernameRegisterLine.setVisibility(View.VISIBLE);
			if (Util.isSwChannel()) {
				tvUsernameRegister.setTextColor(Color.parseColor("#333333"));
				tvUsernameRegisterLine.setBackgroundColor(Color.parseColor(TTWAppService.swColor));
			} else {
				tvUsernameRegister.setTextColor(Color.parseColor("#23ba6f"));
			}
			
			rlIdentification.setVisibility(View.GONE);
			phoneRegisterEt.setHint("请输入用户名");
			phoneRegisterEt.setInputType(InputType.TYPE_CLASS_TEXT);
			// The suggested name arrives asynchronously and fills the first field only if the
			// screen is still in username mode.
			getGameUserName(getUserNameFlag);
			phoneRegisterPwdEt.setText("");
		} else if (phoneRegister_pwd_view != null && v.getId() == phoneRegister_pwd_view.getId()) {
			//密码显示与隐藏
			if (phoneRegister_pwd_view.isChecked()) {
				phoneRegisterPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				phoneRegisterPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
		} else if (cbRegisterProtocol != null && v.getId() == cbRegisterProtocol.getId()) {
			if (phoneRegister_pwd_view.isChecked()) {
				
			} else {
				
			}
		} else if (getIdentificationTxt != null && v.getId() == getIdentificationTxt.getId()) {
			//获取验证码
			String phone_number = phoneRegisterEt.getText().toString().trim();
			// The 11-digit rule applies only to code 86; for other codes no length or emptiness
			// check happens before the request.
			if (mCountry_code == 86) {
				if (phone_number.length() != 11) {
					makeToastShort("输入的手机号位数不对");
					return;
				}
			}
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(phoneRegisterEt.getWindowToken(), 0);
			}
			userInfo.phone = phone_number;
			// Drops pending ticks and any delayed reset from an earlier successful request, so an
			// old reset cannot cut the new countdown short.
			handler.removeCallbacksAndMessages(null);//取消上次倒计时还没执行的重置
			// First tick after 1000 ms, then one per second, so 120 ticks reach zero about 120 s
			// later. The label is made unclickable right after, so this task is not scheduled a
			// second time.
			timer.schedule(task, 1000, 1000);
			getIdentificationTxt.setClickable(false);
			getGameVerificationCode();
		} else if (backBtn != null && v.getId() == backBtn.getId()) {
			// Resets the countdown the same way handler does at zero, then asks the host to close
			// this fragment.
			try
        	{
        		timer.cancel();      //停止任务计时器
        		timer.purge();         //取消所有的任务
                task = new MyTimerTask(); //重建计时器任务
                timer = new Timer();  //新建计时器
                recLen = defaultGetIdentificationTime; //初始化计时数字
                getIdentificationTxt.setText(getStringId("bzsdk_get_identification"));
                getIdentificationTxt.setClickable(true);
        	} catch (Exception e) {
        	}
			((SDKLoginActivity) getActivity()).closeLastFragment();
		}
	}

	/**
	 * 判断注册的信息是否符合规则
	 */
	private boolean phoneRegisterSubmit() {
		// Checks run in order, and the first failure shows a toast and returns false. In phone
		// mode with code 86 the 11-digit check comes before the emptiness check, so an empty
		// number shows the length message.
		String phone_number = phoneRegisterEt.getText().toString().trim();
		if (mCountry_code == 86) {
			if (rlIdentification.getVisibility() == View.VISIBLE && phone_number.length() != 11) {
				makeToastShort("输入的手机号位数不对");
				return false;
			}
		}
		if (TextUtils.isEmpty(phone_number)) {
			makeToastShort("请输入注册手机号");
			return false;
		}
		String pwd_phone = phoneRegisterPwdEt.getText().toString().trim();
		if (TextUtils.isEmpty(pwd_phone)) {
			makeToastShort("请输入注册密码");
			return false;
		}
		String identification = phoneRegisterIdentificationEt.getText().toString().trim();
		if (rlIdentification.getVisibility() == View.VISIBLE) {
			if (TextUtils.isEmpty(identification)) {
				makeToastShort("请输入验证码");
				return false;
			}
		}
		// The only content check on account and password is Util.isChineseChar; when it matches,
		// the offending field is cleared before returning.
		if (Util.isChineseChar(phone_number)) {
			phoneRegisterEt.setText("");
			makeToastShort("账号只能由8到12位英文或数字组成");
			return false;
		}
		if (Util.isChineseChar(pwd_phone)) {
			phoneRegisterPwdEt.setText("");
			makeToastShort("密码只能由6到16位英文或数字组成");
			return false;
		}
		return true;
	}
	/**
	 * 获取游戏用户名
	 */
	private void getGameUserName(final int flag) {
		// Sent with no parameters; the reply's username is what fills the field.
		Map<String, Object> params = new HashMap<String, Object>();
		OkhttpRequestUtil.get(getActivity(), ServiceInterface.getGameUserName, params, new TCallback<GameUserResult>(getActivity(), GameUserResult.class) {

			@Override
			public void onSuccess(GameUserResult rt, int id) {
				try {
					// Writes only if no newer username request was made and the code row is still
					// hidden.
					if (flag == getUserNameFlag && rlIdentification.getVisibility() != View.VISIBLE) {
						phoneRegisterEt.setText(rt.getUsername());
						userInfo.username = rt.getUsername();
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFaild(int status, String msg) {
				try {
					if (flag == getUserNameFlag && rlIdentification.getVisibility() != View.VISIBLE) {
						makeToastShort(""+msg);
					}
				} catch (Exception e) {
				}
			}
		});
	}
	
	/**
	 * 是否显示验证，判断是否弹出验证码对话框一键注册时使用
	 */
	private void getVerificationIsOpen() {
		// An empty url means no successful fetch yet, so the dialog has to be built first.
		if (TextUtils.isEmpty(url)) {
			// The dialog style is looked up by resource name in the host app's package.
			final int style_id = getActivity().getResources().getIdentifier("BzsdkCustomDialog", "style", getActivity().getPackageName());
			Map<String, Object> params = new HashMap<String, Object>();
	        OkhttpRequestUtil.get(getActivity(), ServiceInterface.getMemberV, params, new TCallback<GameUserResult>(getActivity(), GameUserResult.class) {
	
	            @Override
	            public void onSuccess(GameUserResult rt, int id) {
	                // The page address is obtained by passing the response's code field to
	                // Util.decode, and is_open comes from the same reply.
	                url = Util.decode(rt.getCode());
	                is_open = rt.getIs_open();
	                if (!TextUtils.isEmpty(url)) {
	                	// Set to false because the new dialog already carries this url;
	                	// showVerificationDialog calls loadingUrl only when this flag is true
	                	// again.
	                	TTWAppService.isLoadRegisterVerificationUrl = false;
						registerVerificationDialog = new RegisterVerificationDialog(getActivity(), url, style_id, new VerificationCallBack() {
							
							@Override
							public void suer(String code) {
								// The code from a passed verification becomes validate_data in the
								// register request.
								postGameUserRegister(code);
							}
							
							@Override
							public void fail(String msg) {
								makeToastShort(""+msg);
							}
							
							@Override
							public void close() {
							}
						});
	                }
	                // Reached on both success and failure. After a failed fetch, is_open keeps its
	                // earlier value, so with the initial 0 registration is posted without
	                // validation.
	                showVerificationDialog();
	            }
	
	            @Override
	            public void onFaild(int status, String msg) {
	                showVerificationDialog();
	            }
	        });
		}  else {
			showVerificationDialog();
		}
	}
	
	/**
	 * 显示验证码对话框
	 */
	private void showVerificationDialog() {
		// With is_open 1, if no dialog was built or it is already showing, neither a dialog nor a
		// register request follows.
		if (is_open == 1) {
			if (registerVerificationDialog != null && !registerVerificationDialog.isShowing()) {
				if (!TextUtils.isEmpty(url)) {
					if (TTWAppService.isLoadRegisterVerificationUrl) {
						registerVerificationDialog.loadingUrl(url);
						TTWAppService.isLoadRegisterVerificationUrl = false;
					}
				}
				registerVerificationDialog.show();
			}
		} else {
			postGameUserRegister("");
		}
	}
	
	/**
	 * 提交游戏注册
	 * validateData为验证对话框返回的验证数据，非空时一并提交
	 */
	private void postGameUserRegister(String validateData) {
		// A new dialog is made on each call; a touch outside it dismisses it while the request
		// continues.
		progressDialog = new ProgressDialog(getActivity(),ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage("正在注册中");
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", userInfo.registerType);
		// The area code is sent only for phone registrations.
		if ("0".equals(userInfo.registerType)) {
			params.put("country_code", mCountry_code);
		}
		params.put("username", userInfo.username);
		params.put("mobile", userInfo.phone);
		params.put("code", userInfo.identification);
		params.put("password", userInfo.password);
		params.put("device", userInfo.device);
		params.put("imeil", userInfo.imeil);
		params.put("deviceinfo", userInfo.deviceinfo);
		params.put("gameid", TTWAppService.getGameId(TTWSDKManager.mContext));
		params.put("appid", TTWAppService.appid);
		params.put("agent", TTWAppService.agentid);
		// validate_data is omitted when empty, which covers every call made with "".
		if (!TextUtils.isEmpty(validateData)) {
			params.put("validate_data", validateData);
		}
		OkhttpRequestUtil.post(getActivity(), ServiceInterface.postGameUserRegister, params, new TCallback<GameUserResult>(getActivity(), GameUserResult.class) {

			@Override
			public void onSuccess(final GameUserResult rt, int id) {
				if(progressDialog.isShowing())
					progressDialog.dismiss();
				// Replaces the local user with the server's values, including username, sign, uid
				// and token, and then stores it in UserManager.
				userInfo.userType = "1";//0 游客单独操作，1 注册账号操作
				userInfo.username = rt.getApp_username();
				userInfo.sign = rt.getApp_sign();
				userInfo.loginTime = rt.getApp_logintime();
				userInfo.uid = rt.getUid();
				userInfo.phone = rt.getMobile();
				userInfo.appuid = rt.getApp_uid();
				userInfo.birthday = rt.getBirthday();
				userInfo.loginToken = rt.getToken();
				UserManager.getInstance(getActivity()).setUserInfo(userInfo);
				JSONObject eventValue = new JSONObject();
				try {
					if (!TextUtils.isEmpty(TTWAppService.getGameId(TTWSDKManager.mContext))) {
						// gameId is added only when non-empty, and is sent as an integer.
						eventValue.put("gameId", Integer.parseInt(TTWAppService.getGameId(TTWSDKManager.mContext)));
					}
					eventValue.put("gameName",Util.getCurrentApplicationName(getActivity()));
					eventValue.put("userName",UserManager.getInstance(getActivity()).getUserInfo().username);
					eventValue.put("mobile",UserManager.getInstance(getActivity()).getUserInfo().phone);
					eventValue.put("loginTime",UserManager.getInstance(getActivity()).getUserInfo().loginTime);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reports the successful registration to AppLog with the stored user's name,
				// mobile and login time.
				AppLog.onEventV3("onEventRegisterSuccess", eventValue);
				Util.getGameMsg(getActivity());
				// Clears auto login before the host moves on to the small-account login step.
				TTWAppService.isAutoLogin = false;
				((SDKLoginActivity) getActivity()).goSmallAccountLogin();
			}

			@Override
			public void onFaild(int status, String msg) {
				// On failure the progress dialog is dismissed and the server message is shown; the
				// form keeps its input.
				if(progressDialog.isShowing())
					progressDialog.dismiss();
				makeToastShort(""+msg);
			}
		});
	}
	
	/**
	 * 获取短信验证码
	 */
	private void getGameVerificationCode() {
		Map<String, Object> params = new HashMap<String, Object>();
        // The phone comes from userInfo.phone, which the get-code tap set just before; uid is the
        // fixed "0".
        params.put("mobile", userInfo.phone);
        params.put("type", "0");//注册验证码
        params.put("country_code", mCountry_code);
        params.put("uid", "0");
		OkhttpRequestUtil.get(getActivity(), ServiceInterface.getGameVerificationCode, params, new TCallback<GameUserResult>(getActivity(), GameUserResult.class) {

			@Override
			public void onSuccess(GameUserResult rt, int id) {
				// Schedules a reset after 2 * 60 * 1000 = 120000 ms, the same span as 120 ticks.
				// Because it is posted on handler, onDestroy and the next code request cancel it.
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						try {
							timer.cancel(); //停止任务计时器
							timer.purge();//取消所有的任务
							task = new MyTimerTask(); //重建计时器任务
							timer = new Timer(); //新建计时器
							recLen = defaultGetIdentificationTime; //初始化计时数字
							getIdentificationTxt.setText(getStringId("bzsdk_get_identification"));
							getIdentificationTxt.setClickable(true);
						} catch (Exception e) {
						}
					}
				}, 2 * 60 * 1000);
				makeToastShort(rt.getMsg());
			}

			@Override
			public void onFaild(int status, final String msg) {
				// On failure the label is reset after 100 ms so the user can ask again. This
				// runnable goes through a new Handler, so removeCallbacksAndMessages on handler
				// does not remove it.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						try {
							timer.cancel(); //停止任务计时器
							timer.purge();//取消所有的任务
							task = new MyTimerTask(); //重建计时器任务
							timer = new Timer(); //新建计时器
							recLen = defaultGetIdentificationTime; //初始化计时数字
							getIdentificationTxt.setText(getStringId("bzsdk_get_identification"));
							getIdentificationTxt.setClickable(true);
						} catch (Exception e) {
						}
					}
				}, 100);
				makeToastShort(msg);
			}
		});
	}
	
}
