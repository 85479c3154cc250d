/*
 * Screen that binds a phone number to the logged-in user. The user enters a number and a dialing
 * code, which defaults to 86 and can be changed through CountrySelecterActivity. Tapping the
 * request text starts a one-second Timer countdown and requests a verification code over HTTP. The
 * Timer posts to a main-thread Handler that redraws the remaining seconds and restores the text at
 * zero. Submitting checks both fields, posts the bind request and swaps the form for a success or
 * failure panel. The timer, task, recLen and handler are shared state, reset the same way at
 * countdown end, in the request callbacks and in onDestroy.
 */
package com.game.sdk.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.game.sdk.TTWAppService;
import com.game.sdk.TTWSDKManager;
import com.game.sdk.domain.GameUserResult;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.ui.CountrySelecterActivity;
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
 * 手机号绑定
 */
public class BangdingPhoneFragment extends BaseFragment implements View.OnClickListener {
	private ImageView ivCleanText;
	private EditText bindPhonenumberET;
	private EditText bindIdentificationET;
	private TextView bindPhoneBdentificationTxt;
	private Button bindPhoneBtn;
	private LinearLayout bindPhone;
	private LinearLayout bindStateLayout;
	private ImageView bindStateIcon;
	private TextView bindStateTxt;
	private ImageView bindBackBtn;
	/**
	 * Taken from UserManager in initView; the typed phone and code are written into it before the
	 * requests read them back out.
	 */
	private UserInfo userInfo;


	public static final BangdingPhoneFragment newInstance() {
		return new BangdingPhoneFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(getLayoutId("bangding_phone_view_layout"), null);
		initView(rootView);
		// Reports this page view to AppLog with a one-key marker object; a JSONException from put
		// is ignored and the page is still tracked.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("onSdkBangdingPhoneFragment", "onSdkBangdingPhoneFragment");
		} catch (JSONException e) {
		}
		AppLog.trackPage(this, jsonObject);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//离开页面时停止倒计时
		timer.cancel();
		// A new task and timer plus the default recLen put the countdown back in its starting
		// state; clearing the handler drops queued redraws and any reset posted on it.
		task = new MyTimerTask();
		timer = new Timer();
		recLen = defaultGetIdentificationTime;
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Dialing code sent with both requests; 86 is also the only code for which the 11-digit length
	 * check applies.
	 */
	private int mCountry_code = 86;
	/**
	 * Matched in onActivityResult to recognise the country picker's reply.
	 */
	private int REQUEST_CODE = 4;

	private void initView(View rootView) {
		userInfo = UserManager.getInstance(getActivity()).getUserInfo();
		relArerCode = rootView.findViewById(getViewId("rel_bangding_phone_arer_code_layout"));
		tvArerCode = (TextView) rootView.findViewById(getViewId("tv_bangding_phone_arer_code"));
		bindPhone = (LinearLayout) rootView.findViewById(getViewId("bindPhone"));
		bindStateLayout = (LinearLayout) rootView.findViewById(getViewId("bindStateLayout"));
		ivCleanText = (ImageView) rootView.findViewById(getViewId("iv_bangding_phone_clean_text"));
		bindPhonenumberET = (EditText) rootView.findViewById(getViewId("bindPhonenumberET"));
		bindIdentificationET = (EditText) rootView.findViewById(getViewId("bindIdentificationET"));
		bindPhoneBdentificationTxt = (TextView) rootView.findViewById(getViewId("bindPhoneBdentificationTxt"));
		bindPhoneBtn = (Button) rootView.findViewById(getViewId("bindPhoneBtn"));
		bindStateIcon = (ImageView) rootView.findViewById(getViewId("bindStateIcon"));
		bindStateTxt = (TextView) rootView.findViewById(getViewId("bindStateTxt"));
		bindBackBtn = (ImageView) rootView.findViewById(getViewId("bindBackBtn"));
		// Channel decides the palette: grey text on dark buttons for one channel, green text on
		// white buttons otherwise.
		if (Util.isSwChannel()) {
			bindPhoneBdentificationTxt.setTextColor(Color.parseColor("#999999"));
			bindPhoneBtn.setTextColor(Color.parseColor("#333333"));
		} else {
			bindPhoneBdentificationTxt.setTextColor(Color.parseColor("#7ECAA5"));
			bindPhoneBtn.setTextColor(Color.parseColor("#FFFFFF"));
		}

		bindPhoneBdentificationTxt.setOnClickListener(this);
		ivCleanText.setOnClickListener(this);
		bindPhoneBtn.setOnClickListener(this);
		// Submit starts disabled; the phone watcher below enables it once the number field holds
		// any text.
		bindPhoneBtn.setEnabled(false);
		bindBackBtn.setOnClickListener(this);
		relArerCode.setOnClickListener(this);
		bindPhonenumberET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Empty number hides the clear icon and greys and disables submit; any text shows
				// the icon and enables submit with the channel's colour.
				if (s.length() == 0) {
					ivCleanText.setVisibility(View.GONE);
					bindPhoneBtn.setBackgroundResource(getDrawableId("shape_corner_gray_sel"));
					bindPhoneBtn.setEnabled(false);
				} else {
					ivCleanText.setVisibility(View.VISIBLE);
					if (Util.isSwChannel()){
						bindPhoneBtn.setBackgroundResource(getDrawableId("shape_corner_20dp_yellow_sel"));
					} else {
						bindPhoneBtn.setBackgroundResource(getDrawableId("shape_corner_20dp_green_sel"));

					}
					bindPhoneBtn.setEnabled(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		bindIdentificationET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Only recolours the request text: lighter while the code field is empty, darker
				// once it holds text.
				if (s.length() == 0) {
					if (Util.isSwChannel()){
						bindPhoneBdentificationTxt.setTextColor(Color.parseColor("#999999"));
					} else {
						bindPhoneBdentificationTxt.setTextColor(Color.parseColor("#7ECAA5"));
					}
				} else {
					if (Util.isSwChannel()){
						bindPhoneBdentificationTxt.setTextColor(Color.parseColor("#333333"));
					} else {
						bindPhoneBdentificationTxt.setTextColor(Color.parseColor("#0F9D58"));
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only result code 1 from the picker is taken; a missing "code" extra falls back to 86.
		// For example, code 44 shows "+ 44" and later requests send 44.
		if (requestCode == REQUEST_CODE && resultCode == 1) {
			String name = intent.getExtras().getString("name");
			String en = intent.getExtras().getString("en");
			mCountry_code = intent.getExtras().getInt("code", 86);
			tvArerCode.setText("+ " + mCountry_code);
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; each branch first checks that its view was found.
		if (ivCleanText != null && v.getId() == ivCleanText.getId()) {
			bindPhonenumberET.setText("");
		}

		if (relArerCode != null && v.getId() == relArerCode.getId()) {
			Intent countrySelectorIntent = new Intent(getActivity(), CountrySelecterActivity.class);
			startActivityForResult(countrySelectorIntent, REQUEST_CODE);
		}

		if (bindPhoneBdentificationTxt != null && v.getId() == bindPhoneBdentificationTxt.getId()) {
			String telNum = bindPhonenumberET.getText().toString().trim();
			// Length is checked only for code 86: 10 digits with 86 is rejected, while any length
			// passes with another code.
			if (mCountry_code == 86 && telNum.length() != 11) {
				makeToastShort("\u8f93\u5165\u7684\u624b\u673a\u53f7\u4f4d\u6570\u4e0d\u5bf9");
				return;
			}
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(bindPhonenumberET.getWindowToken(), 0);
			}
			// Stored so getGameVerificationCode reads the same trimmed number.
			userInfo.phone = telNum;
			handler.removeCallbacksAndMessages(null);//取消上次倒计时还没执行的重置
			// First tick after one second, then every second; each tick decrements before
			// redrawing, so the text first shows 119. The text stays unclickable until a reset
			// replaces the task and timer.
			timer.schedule(task, 1000, 1000);
			bindPhoneBdentificationTxt.setClickable(false);
			getGameVerificationCode();
			return;
		}

		if (bindPhoneBtn != null && v.getId() == bindPhoneBtn.getId()) {
			// Reads the code only after phoneBangdingSubmit accepts both fields, then sends the
			// bind request.
			if (phoneBangdingSubmit()) {
				String yanzhengma = bindIdentificationET.getText().toString()
						.trim();
				userInfo.identification = yanzhengma;
				// Blocks repeat taps for one second; the delayed runnable re-enables the button
				// whatever the request outcome.
				bindPhoneBtn.setClickable(false);
				bindMobile();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						bindPhoneBtn.setClickable(true);
					}
				}, 1000);
			}
		}

		if(bindBackBtn != null && v.getId() == bindBackBtn.getId()){
			getActivity().finish();
		}
	}

	/**
	 * Returns true only when every check passes, toasting the first failing one. With code 86 an
	 * empty number fails the length check first (0 is not 11), so the empty-number toast shows
	 * only for other codes.
	 */
	private boolean phoneBangdingSubmit() {
		String telNum = bindPhonenumberET.getText().toString().trim();
		if (mCountry_code == 86 && telNum.length() != 11) {
			makeToastShort("\u8f93\u5165\u7684\u624b\u673a\u53f7\u4f4d\u6570\u4e0d\u5bf9");
			return false;
		}
		if (TextUtils.isEmpty(telNum)) {
			makeToastShort("\u8bf7\u8f93\u5165\u6ce8\u518c\u624b\u673a\u53f7");
			return false;
		}
		String bindIdentificationStr = bindIdentificationET.getText().toString().trim();
		if (TextUtils.isEmpty(bindIdentificationStr)) {
			makeToastShort("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
			return false;
		}

		return true;
	}

	/**
	 * Countdown length in seconds; also sets the delay of the reset after a successful code
	 * request.
	 */
	private  int defaultGetIdentificationTime = 120;
	/**
	 * Seconds left: decremented on the Timer thread, read and reset on the main thread.
	 */
	private int recLen = defaultGetIdentificationTime;

	Timer timer = new Timer();
	MyTimerTask task = new MyTimerTask();
	/**
	 * Runs on the Timer's background thread, so it only decrements recLen and posts message 1; the
	 * handler does all view work.
	 */
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			recLen--;
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	}
	/**
	 * Built with the no-argument constructor, so it uses the Looper of the thread that creates the
	 * fragment, where views are touched.
	 */
	final Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) { // 1：验证码倒计时每秒刷新
				case 1:
					bindPhoneBdentificationTxt.setText(Html
							.fromHtml("<u>" + recLen + "\u79d2</u>"));
					// At zero the timer is cancelled and replaced, since a cancelled Timer cannot
					// schedule again and a TimerTask cannot be reused. The text and its
					// clickability are restored, and exceptions are ignored.
					if (recLen <= 0) {
						try{
							timer.cancel();
							timer.purge();
							task = new MyTimerTask();
							timer = new Timer();
							recLen = defaultGetIdentificationTime;
							bindPhoneBdentificationTxt.setText(getStringId("bzsdk_get_identification"));
							bindPhoneBdentificationTxt.setClickable(true);
						}catch (Exception e){
						}
					}
					break;
			}
			super.handleMessage(msg);
		}
	};



	/**
	 * GET with mobile, type "1", country_code and uid; both callbacks reset the countdown state
	 * and toast the server message.
	 */
	private void getGameVerificationCode() {
		Map<String, Object> pars = new HashMap<>();
		pars.put("mobile", userInfo.phone);
		pars.put("type", "1");
		pars.put("country_code", mCountry_code); // 区号
		pars.put("uid", userInfo.uid);
		OkhttpRequestUtil.get(getActivity(),
				ServiceInterface.getGameVerificationCode,
				pars, new TCallback<GameUserResult>(getActivity(), GameUserResult.class) {
					@Override
					public void onSuccess(final GameUserResult response, int id) {
						// Reset is posted on the shared handler after 120 × 1000 = 120000 ms,
						// matching the countdown, so onDestroy's removeCallbacksAndMessages also
						// cancels it.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								try{
									timer.cancel();
									timer.purge();
									task = new MyTimerTask();
									timer = new Timer();
									recLen = defaultGetIdentificationTime;
									bindPhoneBdentificationTxt.setText(getStringId("bzsdk_get_identification"));
									bindPhoneBdentificationTxt.setClickable(true);
								}catch (Exception e){
								}
							}
						}, defaultGetIdentificationTime*1000);
						makeToastShort(response.getMsg());
					}

					@Override
					public void onFaild(int code, final String errorMsg) {
						// Failure resets after only 100 ms, so the request text becomes tappable
						// again almost at once.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								try{
									timer.cancel();
									timer.purge();
									task = new MyTimerTask();
									timer = new Timer();
									recLen = defaultGetIdentificationTime;
									bindPhoneBdentificationTxt.setText(getStringId("bzsdk_get_identification"));
									bindPhoneBdentificationTxt.setClickable(true);
								}catch (Exception e){
								}
							}
						}, 100);
						makeToastShort(errorMsg);
					}
				});
	}

	private TextView tvArerCode;
	private View relArerCode;
	/**
	 * POST carrying the number, entered code, uid, dialing code, sdk_uid, login token and game id.
	 * The outcome replaces the form with a result panel either way.
	 */
	private void bindMobile() {
		Map<String, Object> pars = new HashMap<>();
		pars.put("mobile", userInfo.phone);
		pars.put("code", userInfo.identification);
		pars.put("uid", userInfo.uid);
		pars.put("country_code", mCountry_code);
		pars.put("sdk_uid", userInfo.appuid);
		pars.put("token", userInfo.loginToken);
		pars.put("gameid", TTWAppService.getGameId(TTWSDKManager.mContext));
		OkhttpRequestUtil.post(getActivity(),
				ServiceInterface.isGameBangdingPhone,
				pars, new TCallback<GameUserResult>(getActivity(), GameUserResult.class) {
					@Override
					public void onSuccess(GameUserResult response, int id) {
						bindPhone.setVisibility(View.GONE);
						bindStateLayout.setVisibility(View.VISIBLE);
						bindStateIcon.setImageResource(getDrawableId("bind_state_true"));
						bindStateTxt.setText("\u624b\u673a\u53f7\u7ed1\u5b9a\u6210\u529f\uff01");


						// Analytics payload: gameId is added only when the stored id is non-empty
						// and is sent as an int; the user fields are re-read from UserManager.
						JSONObject jsonObject = new JSONObject();
						try {
							if(!TextUtils.isEmpty(TTWAppService.getGameId(TTWSDKManager.mContext))) {
								jsonObject.put("gameId", Integer.parseInt(TTWAppService.getGameId(TTWSDKManager.mContext)));
							}
							jsonObject.put("gameName", Util.getCurrentApplicationName(getActivity()));
							jsonObject.put("userName", UserManager.getInstance(getActivity()).getUserInfo().username);
							jsonObject.put("mobile", UserManager.getInstance(getActivity()).getUserInfo().phone);
							jsonObject.put("loginTime", UserManager.getInstance(getActivity()).getUserInfo().loginTime);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						AppLog.onEventV3("onEventBindingSuccess", jsonObject);

					}

					@Override
					public void onFaild(int code, String errorMsg) {
						// Shows the failure panel, then toasts the server message; a null message
						// becomes the text "null" through concatenation.
						bindPhone.setVisibility(View.GONE);
						bindStateLayout.setVisibility(View.VISIBLE);
						bindStateIcon.setImageResource(getDrawableId("bind_state_false"));
						bindStateTxt.setText("\u624b\u673a\u53f7\u7ed1\u5b9a\u5931\u8d25\uff01");
						try {
							makeToastShort("" + errorMsg);
						}catch (Exception e){
						}

					}
				});
	}
}
