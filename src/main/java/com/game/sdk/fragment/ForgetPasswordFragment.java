/*
 * A password-reset screen shown inside the SDK login activity: the user enters a phone number with
 * a selectable country code, asks for an SMS verification code, then submits that code with a new
 * password. Asking for a code starts a 120-second countdown. A Timer task posts messages to a
 * Handler, which redraws the code button's label and, at zero, rebuilds the timer and re-enables
 * the button. recLen and the timer/task pair are shared by that handler, onDestroy and both
 * code-request callbacks, and any of them can reset them. On submit the fields are validated and
 * copied into the cached UserInfo, then posted; success closes the fragment through
 * SDKLoginActivity, and failure is reported to the login listener.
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
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.game.sdk.TTWAppService;
import com.game.sdk.domain.GameUserResult;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.ui.CountrySelecterActivity;
import com.game.sdk.ui.SDKLoginActivity;
import com.game.sdk.util.Constants;
import com.game.sdk.util.DensityUtil;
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
 * Function : 忘记密码界面
 *
 */
public class ForgetPasswordFragment extends BaseFragment implements View.OnClickListener{
    private View viewTitle;
    private View rlBack;
    private View linLayout;
    private View relArerCode;
    private TextView tvArerCode;
    private ImageView ivCleanText;
    /**
     * Defaults to 86. Only this value triggers the 11-digit length check, and it is sent with both
     * the code request and the reset request.
     */
    private int mCountry_code = 86;
    /**
     * Matches the country picker's result in onActivityResult.
     */
    private int REQUEST_CODE = 3;

    private EditText etPnone;//手机号
    private EditText etCode;//验证码
    private TextView tvGetCode;//获取验证码
    private EditText etPwd;//密码
    private CheckBox cbPwd;
    private Button btnSubmit;
    private View relToKefu;//客服中心

    /**
     * Seconds left in the countdown; defaultGetIdentificationTime is the value each reset puts
     * back.
     */
    private int recLen = 120;
    private int defaultGetIdentificationTime = 120;
    /**
     * A cancelled Timer cannot schedule again, and a TimerTask cannot be scheduled twice, so every
     * reset replaces both with new instances.
     */
    Timer timer = new Timer();
    MyTimerTask task = new MyTimerTask();
    class MyTimerTask extends TimerTask {
        /**
         * Runs on the timer's background thread, so it only decrements the count and hands the UI
         * update to the handler as message 1; after three ticks recLen is 117.
         */
        public void run() {
            recLen--;
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }
    /**
     * Handler tied to the looper of the thread that constructs the fragment; message 1 redraws the
     * countdown.
     */
    final Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Shows the remaining seconds underlined in grey; the first tick shows 119.
                    tvGetCode.setText(Html.fromHtml("<u>"+recLen+"秒</u>"));
                    tvGetCode.setTextColor(Color.parseColor("#999999"));
                    // At zero the countdown resets: the timer is cancelled and purged and replaced
                    // along with the task, recLen goes back to 120, and the label, its channel
                    // colour and clickability are restored; any exception during this is ignored.
                    if(recLen <= 0){
                        try {
                            timer.cancel();
                            timer.purge();
                            task = new MyTimerTask();
                            timer = new Timer();
                            recLen = defaultGetIdentificationTime;
                            tvGetCode.setText(getStringId("bzsdk_get_identification"));
                            if(Util.isSwChannel()) {
                                tvGetCode.setTextColor(Color.parseColor("#333333"));
                            }else {
                                tvGetCode.setTextColor(Color.parseColor(TTWAppService.bzColor));
                            }
                            tvGetCode.setClickable(true);
                        }catch (Exception e){

                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public static final ForgetPasswordFragment newInstance() {
        return new ForgetPasswordFragment();
    }
    private UserInfo userInfo;
    private OnLoginListener loginListener;

    public OnLoginListener getLoginListener() {
        return loginListener;
    }

    public void setLoginListener(OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }
    /**
     * Inflates the layout by resource name and takes the shared UserInfo, which the click handlers
     * later fill in. It then wires the views and sends AppLog a page view with one marker
     * property; if adding that property throws a JSONException, the page is still tracked.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId("login_forget_password_view_layout"), null);
        userInfo = UserManager.getInstance(getActivity()).getUserInfo();
        initView(view);
        JSONObject properties = new JSONObject();
        try {
            properties.put("onSdkForgetPasswordFragment",
                    "onSdkForgetPasswordFragment");
        } catch (JSONException e) {
        }
        AppLog.trackPage(this,properties);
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

    private void initView(View loginView) {
        linLayout = loginView.findViewById(getViewId("lin_forget_password_layout"));
        // Fixes the panel at 310 by 300 dp, converted to pixels for this device.
        LinearLayout.LayoutParams linLP = new LinearLayout.LayoutParams(DensityUtil.dip2px(getActivity(), 310), DensityUtil.dip2px(getActivity(), 300));
        linLayout.setLayoutParams(linLP);

        rlBack = loginView.findViewById(getViewId("rl_forget_password_back"));
        viewTitle = loginView.findViewById(getViewId("view_titie"));
        relArerCode = loginView.findViewById(getViewId("rel_forget_password_arer_code_layout"));
        tvArerCode = (TextView) loginView.findViewById(getViewId("tv_forget_password_arer_code"));
        ivCleanText = (ImageView) loginView.findViewById(getViewId("iv_clean_text"));
        relToKefu = loginView.findViewById(getViewId("rel_forget_password_kefu"));

        etPnone = (EditText) loginView.findViewById(getViewId("et_forget_password_phone"));
        etCode = (EditText) loginView.findViewById(getViewId("et_forget_password_code"));
        tvGetCode = (TextView) loginView.findViewById(getViewId("tv_forget_password_get_code"));
        etPwd = (EditText) loginView.findViewById(getViewId("et_forget_password_pwd"));
        cbPwd = (CheckBox) loginView.findViewById(getViewId("cb_forget_password_pwd_view"));
        btnSubmit = (Button) loginView.findViewById(getViewId("btn_forget_password_submit"));
        // The sw channel uses dark submit text and a grey code label; other channels use white
        // submit text.
        if(Util.isSwChannel()){
            tvGetCode.setTextColor(Color.parseColor("#999999"));
            btnSubmit.setTextColor(Color.parseColor("#333333"));
        }else {
            btnSubmit.setTextColor(Color.parseColor("#FFFFFF"));
        }

        // The support entry is hidden for the common channel or when hide_zxzx is 1.
        if(Util.isCommonChannel()){
            relToKefu.setVisibility(View.GONE);
        }
        if(TTWAppService.hide_zxzx ==1){
            relToKefu.setVisibility(View.GONE);
        }

        viewTitle.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        cbPwd.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // Submit starts disabled, and only the phone watcher enables it, so the code and password
        // are checked only at click time by findPwdSubmit.
        btnSubmit.setEnabled(false);
        relArerCode.setOnClickListener(this);
        relToKefu.setOnClickListener(this);

        etPnone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 根据输入框的数值来判断当前删除图标的显示还是隐藏
                if (s.length() == 0) {
                    // An empty phone field hides the clear icon and greys and disables submit; any
                    // text shows the icon and applies the channel's enabled style.
                    ivCleanText.setVisibility(View.GONE);
                    // The grey drawable is resolved through getIdentifier on the activity's
                    // package, while the enabled styles go through getDrawableId.
                    btnSubmit. setBackgroundResource(getActivity().getResources().getIdentifier("shape_corner_gray_sel", "drawable", getActivity().getPackageName()));
                    btnSubmit.setEnabled(false);
                } else {
                    ivCleanText.setVisibility(View.VISIBLE);
                    if(Util.isSwChannel()){
                        btnSubmit. setBackgroundResource(getDrawableId("shape_corner_20dp_yellow_sel"));
                    }else {
                        btnSubmit. setBackgroundResource(getDrawableId("shape_circle_button"));
                    }
                    btnSubmit.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Hidden before every edit; onTextChanged shows it again if text remains.
                ivCleanText.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sets the clear listener after each edit. Clearing the text fires this watcher
                // again, which also disables submit.
                ivCleanText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        etPnone.setText("");
                        ivCleanText.setVisibility(View.GONE);
                    }
                });
            }
        });

        // Only recolours the code label, and only on the sw channel: grey while the code field is
        // empty, dark once it has text.
        etCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 根据输入框是否为空切换获取验证码的文字颜色
                if (s.length() == 0) {
                    if(Util.isSwChannel()) {
                        tvGetCode.setTextColor(Color.parseColor("#999999"));
                    }

                } else {
                    if(Util.isSwChannel()){
                        tvGetCode.setTextColor(Color.parseColor("#333333"));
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
    /**
     * 国家区号选择结果回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a picker result with result code 1 is applied. The code extra falls back to 86, and
        // the label then reads "+ 86".
        if (requestCode == REQUEST_CODE && resultCode == 1){
            String name = data.getExtras().getString("name");
            String en = data.getExtras().getString("en");
            mCountry_code = data.getExtras().getInt("code", 86);
            tvArerCode.setText("+ " + mCountry_code);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view's id with one known view. They are separate ifs
        // rather than else-ifs, so every check runs on each click.
        if(viewTitle != null) {
            if(v.getId() == viewTitle.getId()){
            }
        }
        if(relToKefu != null){
            if(v.getId() == relToKefu.getId()){
                // Opens the support page in the SDK's floating web activity.
                Util.toFloatWebActivity(getActivity(),"客服中心",Constants.URL_Float_Kefu);
            }
        }
        if(relArerCode != null){//国家
            if(v.getId() == relArerCode.getId()) {
                Intent intent = new Intent(getActivity(), CountrySelecterActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
            }
        }
        if(rlBack != null) {
            // Closing goes through the host activity, which must be an SDKLoginActivity for the
            // cast to work.
            if(v.getId() == rlBack.getId()){//返回
                ((SDKLoginActivity) getActivity()).closeLastFragment();
            }
        }
        if(cbPwd != null){
            if(v.getId() == cbPwd.getId()) {
                // Checked shows the password in plain text; unchecked masks it again.
                if(cbPwd.isChecked()){
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else {
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        }
        if(tvGetCode != null){//获取验证码
            if(v.getId() == tvGetCode.getId()) {
                String mobile = etPnone.getText().toString().trim();
                // The length check applies only to +86; with any other country code, a number of
                // any length, including empty, is sent.
                if(mCountry_code == 86) {
                    if (mobile.length() != 11) {
                        makeToastShort("输入的手机号位数不对");
                        return;
                    }
                }
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(etPnone.getWindowToken(), 0);
                }
                // Stored in the shared userInfo, because getGameVerificationCode reads the phone
                // number from there.
                userInfo.phone = mobile;
                handler.removeCallbacksAndMessages(null);//取消上次倒计时还没执行的重置
                // First tick after one second, then every second. Making the label unclickable
                // right after stops a second click from scheduling the same task again, which
                // Timer would reject.
                timer.schedule(task, 1000, 1000);
                tvGetCode.setClickable(false);

                getGameVerificationCode();
            }
        }
        if(btnSubmit != null) {//提交
            if(v.getId() == btnSubmit.getId()){
                // The trimmed fields are copied into userInfo only after validation passes.
                if (findPwdSubmit()) {
                    userInfo.phone = etPnone.getText().toString().trim();
                    userInfo.identification = etCode.getText().toString().trim();
                    userInfo.password = etPwd.getText().toString().trim();
                    postFindPwd();
                }
            }
        }
    }

    /**
     * Checks phone, code and password in that order and stops at the first failure with a toast.
     * Only emptiness and Util.isChineseChar are tested here, and a password that fails the latter
     * is also cleared.
     */
    private boolean findPwdSubmit() {
        String telPhone = etPnone.getText().toString().trim();
        if (TextUtils.isEmpty(telPhone)) {
            makeToastShort("请输入手机号");
            return false;
        }

        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            makeToastShort("请输入验证码");
            return false;
        }

        String pwd = etPwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            makeToastShort("请输入新密码");
            return false;
        }else{
            if(Util.isChineseChar(pwd)){
                etPwd.setText("");
                makeToastShort("密码只能由6到16位英文或数字组成");
                return false;
            }
        }

        return true;
    }

    /**
     * 忘记密码
     */
    private void postFindPwd() {
        // The reset request carries the phone number, country code, new password and SMS code
        // taken from userInfo.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", userInfo.phone);
        map.put("country_code",mCountry_code);
        map.put("password", userInfo.password);
        map.put("code",userInfo.identification);
        OkhttpRequestUtil.post(getActivity(), ServiceInterface.postMemberFp, map, new TCallback<GameUserResult>(getActivity(), GameUserResult.class) {
            @Override
            public void onSuccess(final GameUserResult response, int id) {
                try {
                    // A result of "1" shows the server message and closes this screen. Any other
                    // result does nothing, and exceptions are ignored.
                    if ("1".equals(response.getResult())) {
                        makeToastShort(response.getMsg());
                        ((SDKLoginActivity) getActivity()).closeLastFragment();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFaild(int err, String msg) {
                // A failure marks the SDK as not logged in and forwards the error code and message
                // to the listener set through setLoginListener before showing the message.
                TTWAppService.isLoginSuccess = false;
                LoginErrorMsg loginErrorMsg = new LoginErrorMsg(err, msg);
                loginListener.loginError(loginErrorMsg);
                makeToastShort(msg);
            }
        });
    }

    /**
     * Asks the server to send an SMS code: a GET with the phone number, country code, type "2" and
     * uid "0".
     */
    private void getGameVerificationCode() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", userInfo.phone);
        map.put("type", "2");
        map.put("country_code",mCountry_code);
        map.put("uid", "0");
        OkhttpRequestUtil.get(getActivity(), ServiceInterface.getGameVerificationCode, map, new TCallback<GameUserResult>(getActivity(), GameUserResult.class) {
            @Override
            public void onSuccess(final GameUserResult response, int id) {
                // On success a reset is queued on the fragment's handler 120000 ms later, the same
                // length as the countdown. Whichever comes first, the tick reaching zero or this
                // runnable, puts the state back; the next code click or onDestroy removes it if
                // still pending.
                Runnable runnable = new Runnable(){
                    @Override
                    public void run() {
                        try {//等待120秒后，让按钮恢复可点击状态
                            timer.cancel();
                            timer.purge();
                            task = new MyTimerTask();
                            timer = new Timer();
                            recLen = defaultGetIdentificationTime;
                            tvGetCode.setText(getStringId("bzsdk_get_identification"));
                            tvGetCode.setClickable(true);
                        }catch (Exception e){

                        }
                    }
                };
                handler.postDelayed(runnable, 120000);
                makeToastShort(response.getMsg());
            }

            @Override
            public void onFaild(int err, final String errorMsg) {
                // On failure a new local Handler, not the field, schedules the reset after 100 ms,
                // so the countdown stops almost at once and the button can be clicked again.
                // Clearing the field handler does not cancel this runnable.
                Handler handler = new Handler();
                Runnable runnable = new Runnable(){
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
                        }catch (Exception e){

                        }
                    }
                };
                handler.postDelayed(runnable, 100);
                makeToastShort(errorMsg);
            }
        });
    }
}
