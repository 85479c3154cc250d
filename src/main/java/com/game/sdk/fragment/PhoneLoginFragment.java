/*
 * Runs the phone-number-and-verification-code login screen inside the SDK login activity. Tapping
 * the get-code label checks the number, starts a one-second Timer whose task counts recLen down
 * and messages the main-thread handler to redraw the label, and then requests a code from the
 * server. Tapping login checks both fields and the agreement box, then posts the credentials. On
 * success it fills the shared UserInfo, saves it, logs an event, stores auto-login data and hands
 * control back to SDKLoginActivity. The timer, task and recLen are shared by clicks, the timer
 * thread, the handler and the request callbacks, and every reset swaps in a fresh Timer and task.
 */
package com.game.sdk.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.game.sdk.TTWAppService;
import com.game.sdk.TTWSDKManager;
import com.game.sdk.domain.GameUserResult;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.PhoneLoginChangeListener;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.floatwindow.FloatWebActivity;
import com.game.sdk.ui.CountrySelecterActivity;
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

public class PhoneLoginFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 用于填写手机号
     */
    private EditText etPnone;
    /**
     * 用于填写验证码
     */
    private EditText etCode;
    /**
     * 用于显示国家编号
     */
    private TextView tvArerCode;
    /**
     * 获取验证码
     */
    private TextView tvGetCode;
    /**
     * 一键登陆
     */
    private TextView tvToOneClick;
    private Button btnPhoneLogin;
    private OnLoginListener loginListener;
    private UserInfo userInfo;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private View relArerCode;
    private ImageView ivCleanText;
    private CheckBox cbRegisterProtocol;
    private TextView agreementTxt;
    /**
     * Country dialing code sent with both requests and saved after login. The country picker
     * changes it; only the value 86 turns on the 11-digit length check.
     */
    private int mCountry_code = 86;
    /**
     * Request code for the country picker; onActivityResult compares against it.
     */
    private int REQUEST_CODE = 1;
    /**
     * Countdown length in seconds. Every reset path restores recLen to this value.
     */
    private int defaultGetIdentificationTime = 120;
    /**
     * Decremented on the Timer's background thread and read on the main thread by the handler.
     */
    private int recLen = 120;//倒计时秒数
    private View linLayout;
    /**
     * A cancelled Timer cannot schedule again and a TimerTask cannot be scheduled twice. For that
     * reason each reset replaces both objects instead of reusing them.
     */
    Timer timer = new Timer();
    MyTimerTask task = new MyTimerTask();
    private View rlBack;
    /**
     * Told to switch to mode 2 when the user taps the one-click-login entry.
     */
    private PhoneLoginChangeListener phoneLoginChangeListener;


    public PhoneLoginChangeListener getPhoneLoginChangeListener() {
        return phoneLoginChangeListener;
    }

    public void setPhoneLoginChangeListener(PhoneLoginChangeListener phoneLoginChangeListener) {
        this.phoneLoginChangeListener = phoneLoginChangeListener;
    }

    public static final PhoneLoginFragment newInstance() {
        return new PhoneLoginFragment();
    }

    public OnLoginListener getLoginListener() {
        return loginListener;
    }

    public void setLoginListener(OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * Inflates the layout by resource name and takes the UserInfo object from UserManager; that
     * object is later changed in place. Opens the auto-login preferences and keeps one editor,
     * which is used after a successful login. Then wires the views and records a page view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId("login_phone_view_layout"), null);
        userInfo = UserManager.getInstance(getActivity()).getUserInfo();
        sp = getActivity().getSharedPreferences(Constants.AUTO_LOGIN_INFO, Context.MODE_PRIVATE);
        editor = sp.edit();
        initView(view);
        initPrivacyView(view);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("onSdkPhoneLoginFragment", "onSdkPhoneLoginFragment");
        } catch (JSONException e) {
        }
        // The JSON payload only tags which page was shown.
        AppLog.trackPage(this, jsonObject);
        return view;
    }

    @Override
    public void onDestroy() {
        // Stops the countdown and removes every pending handler message and delayed reset posted
        // to this handler, so none of them touches views after the fragment is gone.
        super.onDestroy();
        //离开页面时停止倒计时
        timer.cancel();
        task = new MyTimerTask();
        timer = new Timer();
        recLen = defaultGetIdentificationTime;
        handler.removeCallbacksAndMessages(null);
    }

    private void initView(View loginView) {
        linLayout = loginView.findViewById(getViewId("lin_phone_login_layout"));
        // Fixes the login panel at 310 x 260 dp, converted to pixels for this screen's density.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(DensityUtil.dip2px(getActivity(), 310), DensityUtil.dip2px(getActivity(), 260));
        linLayout.setLayoutParams(params1);
        rlBack = loginView.findViewById(getViewId("rl_phone_login_back"));
        relArerCode = loginView.findViewById(getViewId("rel_phone_login_arer_code_layout"));
        tvArerCode = (TextView) loginView.findViewById(getViewId("tv_phone_login_arer_code"));
        ivCleanText = (ImageView) loginView.findViewById(getViewId("iv_clean_text"));
        etPnone = (EditText) loginView.findViewById(getViewId("et_phone_login_phonenumber"));
        etCode = (EditText) loginView.findViewById(getViewId("et_phone_login_code"));
        tvGetCode = (TextView) loginView.findViewById(getViewId("tv_phone_login_get_code"));
        tvToOneClick = (TextView) loginView.findViewById(getViewId("tv_to_one_click_login"));
        btnPhoneLogin = (Button) loginView.findViewById(getViewId("btn_phone_login"));
        // The one-click entry only becomes visible when a SIM card was detected; otherwise it
        // keeps its layout visibility.
        if (TTWAppService.hasSimCard) {
            tvToOneClick.setVisibility(View.VISIBLE);
        }
        if (Util.isSwChannel()) {
            tvGetCode.setTextColor(Color.parseColor("#999999"));
            btnPhoneLogin.setTextColor(Color.parseColor("#333333"));
        } else {
            btnPhoneLogin.setTextColor(Color.parseColor("#FFFFFF"));
        }
        rlBack.setOnClickListener(PhoneLoginFragment.this);
        tvGetCode.setOnClickListener(PhoneLoginFragment.this);
        btnPhoneLogin.setOnClickListener(PhoneLoginFragment.this);
        // Stays disabled until the phone watcher sees a non-empty number. The code field is only
        // checked when the button is pressed.
        btnPhoneLogin.setEnabled(false);//登录按钮置为不可用
        relArerCode.setOnClickListener(PhoneLoginFragment.this);
        tvToOneClick.setOnClickListener(this);
        //监听输入
        etPnone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    ivCleanText.setVisibility(View.GONE);
                    btnPhoneLogin.setBackgroundResource(getActivity().getResources().getIdentifier("shape_corner_gray_sel", "drawable", getActivity().getPackageName()));
                    btnPhoneLogin.setEnabled(false);
                } else {
                    ivCleanText.setVisibility(View.VISIBLE);
                    if (Util.isSwChannel()) {
                        btnPhoneLogin.setBackgroundResource(getDrawableId("shape_corner_20dp_yellow_sel"));
                    } else {
                        btnPhoneLogin.setBackgroundResource(getDrawableId("shape_circle_button"));
                    }
                    btnPhoneLogin.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                ivCleanText.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear listener is set again after every edit. Clearing the text triggers
                // onTextChanged with length 0, and that disables the login button.
                ivCleanText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        etPnone.setText("");
                        ivCleanText.setVisibility(View.GONE);
                    }
                });

            }
        });
        // Affects only the get-code label colour on the Sw channel: grey while the code field is
        // empty, darker once it has text.
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() == 0) {
                    if (Util.isSwChannel()) {
                        tvGetCode.setTextColor(Color.parseColor("#999999"));
                    }
                } else {
                    if (Util.isSwChannel()) {
                        tvGetCode.setTextColor(Color.parseColor("#333333"));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (tvToOneClick != null && v.getId() == tvToOneClick.getId()) {
            if (phoneLoginChangeListener != null) {
                phoneLoginChangeListener.changePhoneLogin(2);
            }
        }
        if (relArerCode != null && v.getId() == relArerCode.getId()) {
            Intent countryIntent = new Intent(getActivity(), CountrySelecterActivity.class);
            startActivityForResult(countryIntent, REQUEST_CODE);
        }
        // Back stops any running countdown and makes the get-code label clickable again. No
        // navigation happens here.
        if (rlBack != null && v.getId() == rlBack.getId()) {
            try {
                timer.cancel();
                timer.purge();
                task = new MyTimerTask();
                timer = new Timer();
                recLen = defaultGetIdentificationTime;
                tvGetCode.setText(getStringId("bzsdk_get_identification"));
                tvGetCode.setClickable(true);
            } catch (Exception e) {
            }
        }
        // For code 86, a 10-digit entry such as "1380013800" is rejected with a toast. Other
        // country codes skip the length check completely.
        if (tvGetCode != null && v.getId() == tvGetCode.getId()) {
            String moble = etPnone.getText().toString().trim();
            if (mCountry_code == 86) {
                if (moble.length() != 11) {
                    makeToastShort("输入的手机号位数不对");
                    return;
                }
            }
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(etPnone.getWindowToken(), 0);
            }
            // The request reads the number from userInfo, so it must be stored before
            // getGameVerificationCode runs.
            userInfo.phone = moble;
            // Drops countdown messages and the 120-second reset posted by an earlier successful
            // request, so an old reset cannot cut the new countdown short.
            handler.removeCallbacksAndMessages(null);//取消上次倒计时还没执行的重置
            // The first tick comes after one second and then one per second. Starting from 120,
            // the label shows 119 after the first tick and reaches 0 after 120 ticks, which
            // triggers the reset.
            timer.schedule(task, 1000, 1000);
            // Prevents a second tap from scheduling the same task again while the countdown runs.
            tvGetCode.setClickable(false);
            getGameVerificationCode();
        }
        if (btnPhoneLogin != null && v.getId() == btnPhoneLogin.getId()) {
            // Missing fields are reported first and the agreement checkbox second; the request
            // goes out only when both checks pass.
            if (phoneLoginSubmit()) {
                if (!cbRegisterProtocol.isChecked()) {
                    makeToastShort("请先阅读并勾选同意‘协议’");
                    return;
                }

                postUserLogin();
            }
        }
    }

    /**
     * Returns true only when both the trimmed phone and code fields are non-empty. Otherwise it
     * shows a toast for the first empty field.
     */
    private boolean phoneLoginSubmit() {
        if (TextUtils.isEmpty(etPnone.getText().toString().trim())) {
            makeToastShort("请输入手机号");
            return false;
        } else if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
            makeToastShort("请输入验证码");
            return false;
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The country picker returns result code 1. If the "code" extra is missing, 86 is used,
        // and the label shows it in the form "+ 44".
        if (requestCode == REQUEST_CODE && resultCode == 1) {
            String name = data.getExtras().getString("name");
            String en = data.getExtras().getString("en");
            mCountry_code = data.getExtras().getInt("code", 86);
            tvArerCode.setText("+ " + mCountry_code);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 提交登录信息
     */
    private void postUserLogin() {
        // The verification code travels in the password field, and is_mobile "1" marks the login
        // as a phone login. Device and game identifiers come from userInfo and TTWAppService.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("username", etPnone.getText().toString().trim());
        map.put("password", etCode.getText().toString().trim());
        map.put("is_mobile", "1");
        map.put("country_code", mCountry_code);
        map.put("device", userInfo.device);
        map.put("imeil", userInfo.imeil);
        map.put("gameid", TTWAppService.getGameId(TTWSDKManager.mContext));
        map.put("appid", TTWAppService.appid);
        map.put("agent", TTWAppService.agentid);

        OkhttpRequestUtil.post(getActivity(), ServiceInterface.postGameUserLogin, map, new TCallback<GameUserResult>(getActivity(), GameUserResult.class) {
            @Override
            public void onSuccess(GameUserResult response, int id) {
                try {
                    // Marks this session as user type "1" and clears the password, because the
                    // login used a one-time code.
                    userInfo.userType = "1";
                    userInfo.username = response.getApp_username();
                    userInfo.password = "";
                    userInfo.sign = response.getApp_sign();
                    userInfo.loginTime = response.getApp_logintime();
                    userInfo.uid = response.getUid();
                    userInfo.phone = response.getMobile();
                    userInfo.appuid = response.getApp_uid();
                    userInfo.birthday = response.getBirthday();
                    userInfo.loginToken = response.getToken();
                    // Saved before the event is built, because the event reads its values back
                    // through UserManager.
                    UserManager.getInstance(getActivity()).setUserInfo(userInfo);
                    //向服务器上传事件

                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The game id is added only when non-empty, parsed as an int. A parse
                        // failure falls through to the outer catch, which skips every remaining
                        // step.
                        if (!TextUtils.isEmpty(TTWAppService.getGameId(TTWSDKManager.mContext))) {
                            jsonObject.put("gameId", Integer.parseInt(TTWAppService.getGameId(TTWSDKManager.mContext)));
                        }
                        jsonObject.put("gameName", Util.getCurrentApplicationName(getActivity()));
                        jsonObject.put("userName", UserManager.getInstance(getActivity()).getUserInfo().username);
                        jsonObject.put("mobile", UserManager.getInstance(getActivity()).getUserInfo().phone);
                        jsonObject.put("loginTime", UserManager.getInstance(getActivity()).getUserInfo().loginTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AppLog.onEventV3("onEventPhoneLogin", jsonObject);

                    Util.getGameMsg(getActivity());
                    // Mobile, token and country code are the auto-login data; commit writes them
                    // synchronously before the activity moves on.
                    editor.putString("mobile", userInfo.phone);
                    editor.putString("token", userInfo.loginToken);
                    editor.putInt("country_code", mCountry_code);
                    editor.commit();
                    // Clears the auto-login flag. The final step casts the host to
                    // SDKLoginActivity, so this fragment only completes inside that activity.
                    TTWAppService.isAutoLogin = false;
                    ((SDKLoginActivity) getActivity()).goSmallAccountLogin();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFaild(int code, String msg) {
                TTWAppService.isLoginSuccess = false;
                LoginErrorMsg loginErrorMsg = new LoginErrorMsg(code, msg);
                loginListener.loginError(loginErrorMsg);
                makeToastShort(msg);
            }
        });

    }

    /**
     * Runs on the Timer's own thread. It only decrements and sends message 1, so all view changes
     * happen on the handler's thread.
     */
    class MyTimerTask extends TimerTask {
        public void run() {
            recLen--;
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment. It also receives the delayed resets from a successful code request.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) { // handle message
            switch (msg.what) {
                case 1:
                    // Each tick shows the remaining seconds underlined, for example "119秒", in
                    // grey.
                    tvGetCode.setText(Html.fromHtml("<u>" + recLen + "秒" + "</u>"));
                    tvGetCode.setTextColor(Color.parseColor("#999999"));
                    // At zero, it swaps in a fresh timer and task, restores 120, and brings back
                    // the label, its clickability and the channel's colour.
                    if (recLen <= 0) {
                        try {
                            timer.cancel();
                            timer.purge();
                            task = new MyTimerTask();
                            timer = new Timer();
                            recLen = defaultGetIdentificationTime;
                            tvGetCode.setText(getStringId("bzsdk_get_identification"));
                            tvGetCode.setClickable(true);
                            if (Util.isSwChannel()) {
                                tvGetCode.setTextColor(Color.parseColor("#333333"));
                            } else {
                                // Off the Sw channel, the restored colour comes from
                                // TTWAppService.bzColor.
                                tvGetCode.setTextColor(Color.parseColor(TTWAppService.bzColor));
                            }
                        } catch (Exception e) {
                        }
                    }
                    break;
            }
        }
    };


    /**
     * 获取验证码
     */
    private void getGameVerificationCode() {
        // Sent as a GET with type "3" and uid "0", using the number and country code taken when
        // the button was tapped.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", userInfo.phone);
        map.put("type", "3");
        map.put("country_code", mCountry_code);
        map.put("uid", "0");
        OkhttpRequestUtil.get(getActivity(), ServiceInterface.getGameVerificationCode, map, new TCallback<GameUserResult>(getActivity(), GameUserResult.class) {
            @Override
            public void onSuccess(GameUserResult response, int id) {
                // After the server accepts, a reset is posted 120 000 ms ahead, matching the
                // countdown. A later get-code tap or onDestroy removes it from this handler.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            timer.cancel();
                            timer.purge();
                            task = new MyTimerTask();
                            timer = new Timer();
                            recLen = defaultGetIdentificationTime;
                            tvGetCode.setText(getStringId("bzsdk_get_identification"));
                            tvGetCode.setClickable(true);
                        } catch (Exception e) {
                        }
                    }
                }, 1000 * 120);
                makeToastShort(response.getMsg());
            }

            @Override
            public void onFaild(int code, final String errorMsg) {
                // On failure the countdown is reset after 100 ms, so the label becomes usable
                // again almost at once. This uses a new Handler, so removeCallbacksAndMessages on
                // the field handler does not remove it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            timer.cancel();
                            timer.purge();
                            task = new MyTimerTask();
                            timer = new Timer();
                            recLen = defaultGetIdentificationTime;
                            tvGetCode.setText(getStringId("bzsdk_get_identification"));
                            tvGetCode.setClickable(true);
                        } catch (Exception e) {
                        }
                    }
                }, 100);
                makeToastShort(errorMsg);
            }
        });
    }

    public void initPrivacyView(View loginView) {
        // Consuming long presses on the agreement text stops any other long-press reaction there.
        // The checkbox background is chosen by channel.
        agreementTxt = (TextView) loginView.findViewById(getViewId("agreementTxt"));
        cbRegisterProtocol = (CheckBox) loginView.findViewById(getViewId("cb_register_protocol"));
        agreementTxt.setLongClickable(false);
        agreementTxt.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        if (Util.isSwChannel()) {
            cbRegisterProtocol.setBackgroundResource(getDrawableId("swsdk_selector_checkbox"));
        } else {
            cbRegisterProtocol.setBackgroundResource(getDrawableId("bzsdk_selector_checkbox"));
        }

        configProtocol();
    }

    /**
     * Clears the text first so that repeated calls do not stack copies. Then it appends the prompt
     * and the two protocol spans, coloured per channel, each tagged with the cause string its
     * callback receives.
     */
    private void configProtocol() {
        agreementTxt.setText("");
        agreementTxt.setTextColor(Color.parseColor("#999999"));
        int protocolTextcolor;
        if (Util.isSwChannel()) {
            protocolTextcolor = Color.parseColor("#335A8D");
        } else {
            protocolTextcolor = Color.parseColor("#23ba6f");
        }
        agreementTxt.append("我已阅读并同意");
        SpannableString userProtocolSpan = new SpannableString("《用户协议》");
        userProtocolSpan.setSpan(new PrivacySpan("userProtocol", protocolTextcolor, false, configPrivacyClickedEvent("《用户协议》")), 0, userProtocolSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementTxt.append(userProtocolSpan);
        SpannableString privacyProtocolSpan = new SpannableString("《隐私协议》");
        privacyProtocolSpan.setSpan(new PrivacySpan("privacyProtocol", protocolTextcolor, false, configPrivacyClickedEvent("《隐私协议》")), 0, privacyProtocolSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementTxt.append(privacyProtocolSpan);
        agreementTxt.append("\n");
        // Lets the text view route taps to the spans inside the text.
        agreementTxt.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Picks the page from the cause tag given to the span. On the Sw channel it opens
     * FloatWebActivity in a new task; otherwise the host SDKLoginActivity shows the URL, and
     * isCommonChannel chooses which URL.
     */
    private PrivacySpan.ClickedCallback configPrivacyClickedEvent(final String defaultClause) {

        return new PrivacySpan.ClickedCallback() {
            @Override
            public void handler(String cause) {
                if ("userProtocol".equals(cause)) {
                    if (Util.isSwChannel()) {
                        Intent intent = new Intent(getActivity(), FloatWebActivity.class);
                        intent.putExtra("url", Constants.SW_URL_USER_AGREMENT);
                        intent.putExtra("title", "用户协议");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                    } else {
                        if (Util.isCommonChannel()) {
                            ((SDKLoginActivity) getActivity()).web("用户协议", Constants.JIWAN_URL_USER_AGREMENT);
                        } else {
                            ((SDKLoginActivity) getActivity()).web("用户协议", Constants.URL_USER_AGREMENT);
                        }
                    }


                } else if ("privacyProtocol".equals(cause)) {
                    if (Util.isSwChannel()) {
                        Intent intent = new Intent(getActivity(), FloatWebActivity.class);
                        intent.putExtra("url", Constants.SW_URL_PRIVACY_AGREMENT);
                        intent.putExtra("title", "隐私协议");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                    } else {
                        if (Util.isCommonChannel()) {
                            ((SDKLoginActivity) getActivity()).web("隐私协议", Constants.JIWAN_URL_PRIVACY_AGREMENT);
                        } else {
                            ((SDKLoginActivity) getActivity()).web("隐私协议", Constants.URL_PRIVACY_AGREMENT);
                        }
                    }

                }
            }
        };
    }
}
