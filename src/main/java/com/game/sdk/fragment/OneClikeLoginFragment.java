/*
 * Shows the one-tap phone-number login screen: it displays the masked current number and the
 * network operator, builds a clickable agreement text, and starts a login only once the agreement
 * box is ticked. A one-tap login first asks the operator auth SDK for a token, then posts it with
 * device and game identifiers to the member endpoint; a second path authorizes through a companion
 * app and posts the returned openid instead. Both success paths fill the shared UserInfo, save
 * phone and token to the auto-login preferences, log an analytics event, fetch game info and hand
 * control to the hosting SDKLoginActivity. Both failure paths clear the login-success flag and
 * report to the OnLoginListener, so that listener has to be set before any login can fail.
 */
package com.game.sdk.fragment;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Browser;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.game.sdk.domain.PhoneLoginChangeListener;
import com.game.sdk.domain.UserData;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.floatwindow.FloatWebActivity;
import com.game.sdk.ui.SDKLoginActivity;
import com.game.sdk.util.Constants;
import com.game.sdk.util.DensityUtil;
import com.game.sdk.util.PrivacySpan;
import com.game.sdk.util.UserManager;
import com.game.sdk.util.Util;
import com.game.sdk.util.okhttputils.OkhttpRequestUtil;
import com.game.sdk.util.okhttputils.ServiceInterface;
import com.game.sdk.util.okhttputils.TCallback;
import com.xuanwu.jiyansdk.AuthHelper;
import com.xuanwu.jiyansdk.GlobalAuthInfo;
import com.xuanwu.jiyansdk.utils.CompletionCallback;
import com.xuanwu.jiyansdk.utils.JiYanException;
import com.xuanwu.jiyansdk.utils.NetworkInfo;
import com.xuanwu.jiyansdk.utils.OperatorType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every navigation call casts getActivity() to SDKLoginActivity, so the fragment expects to be
 * hosted by that activity; the two listeners are attached through the setters after newInstance().
 */
public class OneClikeLoginFragment extends BaseFragment implements View.OnClickListener {
    private View linLayout;
    private TextView tvOhterPhoneLogin;
    private TextView tvCurrentPhone;
    private TextView tvTitle;
    private TextView mTextProtocol;
    private TextView mTextCarrier;
    private Button btnOneClikeLogin;
    private CheckBox cbProtocol;
    private ImageView ivClientLogin;
    private ImageView ivPhoneLogin;
    private ImageView ivUseLogin;
    private View relClientLogin;
    private ImageView ivLogo;
    /**
     * Auto-login store, opened once in onCreateView; the editor is kept so the one-tap success
     * callback can write mobile, token and country code without reopening it.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * Taken once from UserManager in onCreateView and changed in place by both login paths, which
     * then hand the same object back through setUserInfo.
     */
    private UserInfo userInfo;
    private List<UserData> userLoginInfos;
    /**
     * Receives loginError when the server rejects a one-tap or authorized login; it is called
     * without a null check.
     */
    private OnLoginListener loginListener;
    /**
     * Told changePhoneLogin(1) when the other-phone text is tapped; a null listener just makes
     * that tap do nothing.
     */
    private PhoneLoginChangeListener phoneLoginChangeListener;

    public PhoneLoginChangeListener getPhoneLoginChangeListener() {
        return phoneLoginChangeListener;
    }

    public void setPhoneLoginChangeListener(PhoneLoginChangeListener phoneLoginChangeListener) {
        this.phoneLoginChangeListener = phoneLoginChangeListener;
    }

    /**
     * Takes no arguments; listeners are not set here and must be attached with the setters before
     * the view is used.
     */
    public final static OneClikeLoginFragment newInstance() {
        return new OneClikeLoginFragment();
    }

    public OnLoginListener getLoginListener() {
        return loginListener;
    }

    public void setLoginListener(OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId("login_one_clike_view_layout"), null);
        // Read before initView, since the click handlers wired there can start a login that writes
        // into this object.
        userInfo = UserManager.getInstance(getActivity()).getUserInfo();
        userLoginInfos = new ArrayList<>();
        // The shared preferences and editor are set up before initView so any login started from
        // this screen finds them ready.
        sp = getActivity().getSharedPreferences(Constants.AUTO_LOGIN_INFO, Context.MODE_PRIVATE);
        editor = sp.edit();

        initView(view);
        // The page-view event carries a single marker key so this screen can be told apart in the
        // analytics page log.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("onSdkOneClikeLoginFragment", "onSdkOneClikeLoginFragment");
        } catch (JSONException e) {
        }
        AppLog.trackPage(this, jsonObject);

        return view;
    }

    private void initView(View view) {
        linLayout = view.findViewById(getViewId("lin_one_clike_layout"));
        // Fixes the card at 310 by 260 dp, converted to pixels through DensityUtil; using
        // RelativeLayout params means the card's parent in the layout is a RelativeLayout.
        RelativeLayout.LayoutParams linLayoutLayoutParam = new RelativeLayout.LayoutParams(DensityUtil.dip2px(getActivity(), 310), DensityUtil.dip2px(getActivity(), 260));
        linLayout.setLayoutParams(linLayoutLayoutParam);

        ivLogo = view.findViewById(getViewId("iv_bzsdk_logo"));
        tvTitle = view.findViewById(getViewId("tv_one_clike_title"));
        tvCurrentPhone = view.findViewById(getViewId("tv_one_clike_phone"));
        mTextProtocol = view.findViewById(getViewId("tv_one_clike_protocol"));
        mTextCarrier = view.findViewById(getViewId("tv_one_clike_phone_carrier"));
        tvOhterPhoneLogin = view.findViewById(getViewId("tv_other_phone_login"));
        btnOneClikeLogin = view.findViewById(getViewId("btn_one_clike_login"));
        cbProtocol = view.findViewById(getViewId("cb_one_clike_protocol"));
        ivClientLogin = view.findViewById(getViewId("iv_one_clike_client_login"));
        ivPhoneLogin = view.findViewById(getViewId("iv_one_clike_phone_login"));
        ivUseLogin = view.findViewById(getViewId("iv_one_clike_user_login"));
        relClientLogin = view.findViewById(getViewId("rel_one_clike_client_login"));

        // Three looks: the Sw channel gets its own logo, dark text on a yellow button and its own
        // checkbox; the common channel hides the logo and shows the text title; every other
        // channel shows the other logo; both non-Sw cases share white text on a green button.
        if (Util.isSwChannel()) {
            ivLogo.setImageResource(getDrawableId("shanwanlogin"));
            btnOneClikeLogin.setTextColor(Color.parseColor("#333333"));
            btnOneClikeLogin.setBackgroundResource(getDrawableId("shape_corner_20dp_yellow_sel"));
            cbProtocol.setBackgroundResource(getDrawableId("swsdk_selector_checkbox"));
        } else {
            if (Util.isCommonChannel()) {
                ivLogo.setVisibility(View.GONE);
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                ivLogo.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.GONE);
                ivLogo.setImageResource(getDrawableId("bazhanglogin"));
            }
            btnOneClikeLogin.setTextColor(Color.parseColor("#FFFFFF"));
            btnOneClikeLogin.setBackgroundResource(getDrawableId("shape_corner_20dp_green_sel"));
            cbProtocol.setBackgroundResource(getDrawableId("bzsdk_selector_checkbox"));
        }

        // Tapping the logo only shows a toast with the SDK version name.
        ivLogo.setOnClickListener(this);
        btnOneClikeLogin.setOnClickListener(this);
        ivClientLogin.setOnClickListener(this);
        ivPhoneLogin.setOnClickListener(this);
        ivUseLogin.setOnClickListener(this);
        tvOhterPhoneLogin.setOnClickListener(this);

        // The raw number is set first so the field still shows something if masking fails; the
        // mask keeps the first three and last four characters, e.g. 12345678901 becomes
        // 123****8901, while a null number or one with fewer than four characters throws inside
        // the try and leaves the raw text.
        tvCurrentPhone.setText(TTWAppService.currentPhone);
        try {
            tvCurrentPhone.setText(TTWAppService.currentPhone.substring(0, 3) + "****" + TTWAppService.currentPhone.substring(TTWAppService.currentPhone.length() - 4, TTWAppService.currentPhone.length()));
        } catch (Exception e) {
        }

        // This local store shadows the sp field and reads the config file, not the auto-login one;
        // the flag defaults to true, so the box starts unticked unless the flag has been saved as
        // false.
        SharedPreferences sp = getActivity().getSharedPreferences(Constants.CONFIG, Context.MODE_PRIVATE);
        boolean isFirstInstall = sp.getBoolean(Constants.NEWVERSION_ISFIRST_INSTALL, true);
        if (!isFirstInstall) {
            cbProtocol.setChecked(true);
        }

        // Filled once here from the live network; the agreement text is built separately on each
        // resume.
        whichCarrier();
        mTextProtocol.setLongClickable(false);//禁止长按
        // Consuming the long press (returning true) keeps the clickable agreement text from
        // starting a selection, so only short taps reach the spans.
        mTextProtocol.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        getAuthLoginIsOpen();
    }

    /**
     * Asks the server with no parameters whether client-app login is enabled; only the answer
     * decides whether the client-login row is shown.
     */
    private void getAuthLoginIsOpen() {
        HashMap<String, Object> params = new HashMap<>();

        OkhttpRequestUtil.get(getActivity(), ServiceInterface.getIndexCal, params, new TCallback<GameMsgHint>(getActivity(), GameMsgHint.class) {
            @Override
            public void onSuccess(GameMsgHint response, int id) {
                // The Sw channel always hides the row, whatever the server says.
                if (Util.isSwChannel()) {
                    relClientLogin.setVisibility(View.GONE);
                    return;
                }
                // The row is shown only when is_open is "1" and the channel is not the common one;
                // any other value, including null, hides it.
                if ("1".equals(response.getIs_open())) {//1开启   0关闭
                    if (Util.isCommonChannel()) {//通用版
                        relClientLogin.setVisibility(View.GONE);
                    } else {//盒子版
                        relClientLogin.setVisibility(View.VISIBLE);
                    }
                } else {
                    relClientLogin.setVisibility(View.GONE);
                }
            }

            // On failure the row keeps the visibility from the layout file.
            @Override
            public void onFaild(int errCode, String msg) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting to the main looper runs configProtocol on a later pass of the message loop
        // instead of during onResume itself; it repeats on every resume, which is why
        // configProtocol clears the text first.
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                configProtocol();
            }
        }.sendEmptyMessage(0);
    }

    private void whichCarrier() {
        // The operator code is turned into a string and back into the enum; any result other than
        // the three named cases clears the label.
        int operatorType = NetworkInfo.getOperatorType();
        OperatorType type = OperatorType.getOperatorType(OperatorType.getString(operatorType));

        switch (type) {
            case CMCC:
                mTextCarrier.setText(String.format("%s提供认证服务", "中国移动"));
                break;
            case CUCC:
                mTextCarrier.setText(String.format("%s提供认证服务", "中国联通"));
                break;
            case CTCC:
                mTextCarrier.setText(String.format("%s提供认证服务", "中国电信"));
                break;
            default:
                mTextCarrier.setText("");
                break;
        }
    }

    /**
     * 文案适配
     */
    private void configProtocol() {
        mTextProtocol.setText("");//可能会存在多次append的情况，先清空
        // The link colour is a fixed value for the Sw channel; otherwise it comes from
        // TTWAppService.bzColor, which Color.parseColor accepts only in a form such as #RRGGBB and
        // rejects with IllegalArgumentException otherwise.
        int otherColor = Color.parseColor("#23B929");
        if (Util.isSwChannel()) {
            otherColor = Color.parseColor("#335A8D");
        } else {
            otherColor = Color.parseColor(TTWAppService.bzColor);
        }
        mTextProtocol.append("登录即同意");
        // The clause follows the operator recorded when the auth SDK was initialised
        // (GlobalAuthInfo), not the live NetworkInfo value that whichCarrier uses, so the two can
        // come from different sources.
        switch (OperatorType.getOperatorType(GlobalAuthInfo.getInitOpType())) {
            case CMCC:
                String cm = "《中国移动认证服务条款》";
                SpannableString cmPrivacy = new SpannableString(cm);
                // Each clause is wrapped in a PrivacySpan across its whole length carrying the
                // link target and colour; a tap hands that target to the callback built by
                // configPrivacyClickedEvent.
                cmPrivacy.setSpan(
                        new PrivacySpan("https://wap.cmpassport.com/resources/html/contract.html",
                                otherColor,
                                false,
                                configPrivacyClickedEvent(cm)),
                        0, cmPrivacy.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mTextProtocol.append(cmPrivacy);
                break;
            case CUCC:
                String cu = "《联通统一认证服务条款》";
                SpannableString cuPrivacy = new SpannableString(cu);
                cuPrivacy.setSpan(
                        new PrivacySpan("https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true",
                                otherColor,
                                false,
                                configPrivacyClickedEvent(cu)),
                        0, cuPrivacy.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mTextProtocol.append(cuPrivacy);
                break;
            case CTCC:
                String ct = "《中国电信认证服务条款》";
                SpannableString ctPrivacy = new SpannableString(ct);
                ctPrivacy.setSpan(new PrivacySpan("https://e.189.cn/sdk/agreement/detail.do?hidetop=true",
                                otherColor,
                                false,
                                configPrivacyClickedEvent(ct)),
                        0, ctPrivacy.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mTextProtocol.append(ctPrivacy);
                break;
            // An unknown operator gets a generic clause title that reuses the first case's terms
            // URL.
            default:
                String defaultClause = "《运营商认证服务协议》";
                SpannableString defaultPrivacy = new SpannableString(defaultClause);
                defaultPrivacy.setSpan(
                        new PrivacySpan("https://wap.cmpassport.com/resources/html/contract.html",
                                otherColor,
                                false,
                                configPrivacyClickedEvent(defaultClause)),
                        0, defaultPrivacy.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mTextProtocol.append(defaultPrivacy);
                break;
        }
        SpannableString userSpan = new SpannableString("《用户协议》");
        // userProtocol and privacyProtocol are not URLs but keys; the click callback matches them
        // and opens in-app pages instead of a browser.
        userSpan.setSpan(new PrivacySpan("userProtocol",
                        otherColor,
                        false,
                        configPrivacyClickedEvent("《用户协议》")),
                0, userSpan.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextProtocol.append(userSpan);
        SpannableString privacySpan = new SpannableString("《隐私协议》");
        privacySpan.setSpan(new PrivacySpan("privacyProtocol",
                        otherColor,
                        false,
                        configPrivacyClickedEvent("《隐私协议》")),
                0, privacySpan.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextProtocol.append(privacySpan);
        //重新设置textview的点击事件,
        mTextProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    //运营商隐私条款和开发者的隐私条款的监听事件
    private PrivacySpan.ClickedCallback configPrivacyClickedEvent(final String defaultClause) {
        // Routes a tapped span: the two agreement keys open the channel's page (the Sw channel
        // starts FloatWebActivity with NEW_TASK, the others call SDKLoginActivity.web with the
        // common or default URL constant), and any other value is treated as a real URL and opened
        // in a viewer app. The outer catch swallows any error, so a failed launch just leaves the
        // screen as it is.
        return new PrivacySpan.ClickedCallback() {
            @Override
            public void handler(String privacyUrl) {
                try {
                    if ("userProtocol".equals(privacyUrl)) {//用户协议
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
                    } else if ("privacyProtocol".equals(privacyUrl)) {//隐私协议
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
                    } else {
                        // Opens the URL the way a plain URLSpan would; the application-id extra
                        // lets a browser reuse one window for links from this app, and a device
                        // with no viewer only logs a warning.
                        Uri uri = Uri.parse(privacyUrl);
                        Context context = getContext();
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Log.w("URLSpan", "Actvity was not found for intent, " + intent.toString());
                        }
                    }
                } catch (Exception e) {
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Each branch is a separate if comparing view ids, and each null check keeps a tap from
        // failing before initView has bound its view.
        if (tvOhterPhoneLogin != null && v.getId() == tvOhterPhoneLogin.getId()) {
            if (phoneLoginChangeListener != null) {
                phoneLoginChangeListener.changePhoneLogin(1);
            }
        }
        if (ivLogo != null && v.getId() == ivLogo.getId()) {
            makeToastLong("SDK版本为:V" + TTWAppService.sdkVersionName);
        }

        if (btnOneClikeLogin != null && v.getId() == btnOneClikeLogin.getId()) {
            // Login starts only with the agreement ticked; otherwise a short toast asks the user
            // to read and tick it.
            if (!cbProtocol.isChecked()) {
                makeToastShort("请阅读“协议”后勾选同意再登录");
            } else {
                oneClikeLogin();
            }
        }
        // Client login needs the companion app installed at version 440 or higher; it sends that
        // version, the game id, this package name and its signature MD5, passes a returned openid
        // to postUserAuthLogin and ignores errors. A lower version gets a toast, and if the app is
        // missing a website is opened in the browser instead.
        if (ivClientLogin != null && v.getId() == ivClientLogin.getId()) {//盒子登陆
            if (Util.checkPackage(getActivity(), "com.upgadata.up7723")) {
                if (Util.getAppVersion(getActivity(), "com.upgadata.up7723") >= 440) {
                    BzLoginSDKManager.getInstance(getActivity()).authLogin(Util.getAppVersion(getActivity(), "com.upgadata.up7723"),
                            TTWAppService.getGameId(TTWSDKManager.mContext), getActivity().getPackageName(), Util.getAppSignMd5(getActivity()), new OnAuthLoginListener() {
                                @Override
                                public void loginSuccess(LogincallBack logincallback) {
                                    postUserAuthLogin(logincallback.openid);
                                }

                                @Override
                                public void loginError(LoginErrorMsg errorMsg) {

                                }

                            });
                } else {
                    Util.toastText(getActivity(), "当前盒子版本较低,暂不支持授权登录");
                }
            } else {
                Uri uri = Uri.parse("http://www.7723.com");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }
        // After switching to phone login, the activity's static fragmentTag is set to 1.
        if (ivPhoneLogin != null && v.getId() == ivPhoneLogin.getId()) {
            ((SDKLoginActivity) getActivity()).goPhoneLogin();
            SDKLoginActivity.fragmentTag = 1;
        }
        // Closes the top fragment in the host activity, which shows whatever screen lay beneath
        // it.
        if (ivUseLogin != null && v.getId() == ivUseLogin.getId()) {
            ((SDKLoginActivity) getActivity()).closeLastFragment();
        }
    }

    /**
     * Shared between oneClikeLogin and its callbacks; each new login replaces it with a fresh
     * dialog.
     */
    private ProgressDialog progressDialog;

    private void oneClikeLogin() {
        // The dialog appears before the SDK call and every outcome checks isShowing before
        // dismissing, because a touch outside may already have closed it.
        progressDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("登录中...");
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(true); //点击屏幕可取消
        // The callback either carries an exception, in which case it dismisses the dialog, logs,
        // shows a toast and stops, or carries the operator token as its data, which is cast to
        // String.
        AuthHelper.oneClickLogin(new CompletionCallback() {
            @Override
            public <T> void handler(T data, JiYanException e) {
                if (e != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Log.e("OneClikeLoginFragment", e.getMsg());
                    makeToastShort("一键登录失败，请使用其他方式登录");
                    return;
                }
                Map<String, Object> params = new HashMap<>();

                params.put("app_name", Util.getCurrentApplicationName(getActivity()));
                params.put("package_name", getActivity().getPackageName());
                params.put("package_sign", Util.getAppSignMd5(getActivity()));
                // The carrier is read again from NetworkInfo, and the auth code is added only when
                // that carrier string is telecom.
                params.put("carrier", "" + OperatorType.getString(NetworkInfo.getOperatorType(getActivity())));
                params.put("token", (String) data);
                if ("telecom".equals(OperatorType.getString(NetworkInfo.getOperatorType(getActivity())))) {
                    params.put("authCode", GlobalAuthInfo.getAuthCode());//电信使用
                }
                // Device ids come from the UserInfo loaded in onCreateView; game id, app id and
                // agent come from TTWAppService.
                params.put("device", userInfo.device);
                params.put("imeil", userInfo.imeil);
                params.put("gameid", TTWAppService.getGameId(TTWSDKManager.mContext));
                params.put("appid", TTWAppService.appid);
                params.put("agent", TTWAppService.agentid);
                params.put("deviceinfo", userInfo.deviceinfo);
                params.put("sdkVersion", AuthHelper.getSDKVersion());

                // Trades the operator token for an account at the member endpoint; the reply fills
                // UserInfo.
                OkhttpRequestUtil.post(getActivity(), ServiceInterface.postMemberOp, params, new TCallback<GameUserResult>(getActivity(), GameUserResult.class) {

                    @Override
                    public void onSuccess(final GameUserResult response, int id) {
                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // Password is cleared because this login has none; the remaining
                            // fields are copied as-is from the server reply.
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

                            // One-tap login saves country code 10000, while the authorized path
                            // saves 10001 and also its openid; commit writes synchronously before
                            // the user is handed to UserManager.
                            editor.putString("mobile", userInfo.phone);
                            editor.putString("token", userInfo.loginToken);
                            editor.putInt("country_code", 10000);
                            editor.commit();
                            // Stored before the analytics block, which reads username, phone and
                            // login time back through UserManager.
                            UserManager.getInstance(getActivity()).setUserInfo(userInfo);

                            JSONObject jsonObject = new JSONObject();
                            try {
                                // gameId is added only when non-empty and is parsed as an int, so
                                // it must be numeric.
                                if (!TextUtils.isEmpty(TTWAppService.getGameId(TTWSDKManager.mContext))) {
                                    jsonObject.put("gameId", Integer.parseInt(TTWAppService.getGameId(TTWSDKManager.mContext)));
                                }
                                // string 类型
                                jsonObject.put("gameName", Util.getCurrentApplicationName(getActivity()));
                                // String 类型
                                jsonObject.put("userName", UserManager.getInstance(getActivity()).getUserInfo().username);
                                jsonObject.put("mobile", UserManager.getInstance(getActivity()).getUserInfo().phone);
                                jsonObject.put("loginTime", UserManager.getInstance(getActivity()).getUserInfo().loginTime);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            AppLog.onEventV3("onEventOneClikeLogin", jsonObject);

                            //游戏信息
                            Util.getGameMsg(getActivity());

                            // Clears the auto-login flag before handing control to the
                            // small-account screen.
                            TTWAppService.isAutoLogin = false;
                            ((SDKLoginActivity) getActivity()).goSmallAccountLogin();
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFaild(int errCode, String msg) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        TTWAppService.isLoginSuccess = false;
                        com.game.sdk.domain.LoginErrorMsg loginErrorText = new com.game.sdk.domain.LoginErrorMsg(errCode, msg);
                        loginListener.loginError(loginErrorText);

                        makeToastShort(msg);
                    }

                });
            }
        });
    }

    /*用户授权登录*/
    private void postUserAuthLogin(final String openid) {
        // Sends the openid from the companion app with login type "0" plus the same device and
        // game ids used by the one-tap path.
        Map<String, Object> params = new HashMap<>();
        params.put("login_type", "0");
        params.put("openid", openid);
        params.put("device", userInfo.device);
        params.put("imeil", userInfo.imeil);
        params.put("gameid", TTWAppService.getGameId(TTWSDKManager.mContext));
        params.put("appid", TTWAppService.appid);
        params.put("agent", TTWAppService.agentid);

        // Unlike the one-tap path this opens its own preferences editor and shows no progress
        // dialog, so there is nothing to dismiss in either callback.
        OkhttpRequestUtil.post(getActivity(), ServiceInterface.postMemberAl, params, new TCallback<GameUserResult>(getActivity(), GameUserResult.class) {

            @Override
            public void onSuccess(final GameUserResult response, int id) {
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

                SharedPreferences sp = getActivity().getSharedPreferences(Constants.AUTO_LOGIN_INFO, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("mobile", userInfo.phone);
                editor.putString("token", userInfo.loginToken);
                // The openid is saved next to mobile and token under country code 10001.
                editor.putString("openid", openid);
                editor.putInt("country_code", 10001);
                editor.commit();
                UserManager.getInstance(getActivity()).setUserInfo(userInfo);

                JSONObject jsonObject = new JSONObject();
                try {
                    if (!TextUtils.isEmpty(TTWAppService.getGameId(TTWSDKManager.mContext))) {
                        jsonObject.put("gameId", Integer.parseInt(TTWAppService.getGameId(TTWSDKManager.mContext)));
                    }
                    // string 类型
                    jsonObject.put("gameName", Util.getCurrentApplicationName(getActivity()));
                    // String 类型
                    jsonObject.put("userName", UserManager.getInstance(getActivity()).getUserInfo().username);
                    jsonObject.put("mobile", UserManager.getInstance(getActivity()).getUserInfo().phone);
                    jsonObject.put("loginTime", UserManager.getInstance(getActivity()).getUserInfo().loginTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Uses its own event name so authorized logins can be told apart from one-tap
                // logins in analytics.
                AppLog.onEventV3("onEventUserAuthLogin", jsonObject);

                //游戏信息
                Util.getGameMsg(getActivity());

                // As in the one-tap path, the auto-login flag is cleared before moving on.
                TTWAppService.isAutoLogin = false;
                ((SDKLoginActivity) getActivity()).goSmallAccountLogin();
            }

            @Override
            public void onFaild(int errCode, String msg) {
                // Reports the failure the same way as the one-tap path, without a dialog to close.
                TTWAppService.isLoginSuccess = false;
                com.game.sdk.domain.LoginErrorMsg loginErrorText = new com.game.sdk.domain.LoginErrorMsg(errCode, msg);
                loginListener.loginError(loginErrorText);
                makeToastShort(msg);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the client-login manager release its resources when this fragment is destroyed.
        BzLoginSDKManager.getInstance(getActivity()).onBzLoginDestroy();
    }
}
