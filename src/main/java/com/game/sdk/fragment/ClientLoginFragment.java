/*
 * Builds the authorization login screen: a login button, an agreement checkbox and a line of text
 * with two clickable agreement links. Tapping the button first requires the checkbox. If a
 * supported helper app is installed at version 440 or higher, it runs an authorization login that
 * yields an openid, and postUserAuthLogin exchanges that openid with the server for an account.
 * Success fills the shared UserInfo, saves mobile, token and openid to the auto-login preferences,
 * records an analytics event, and hands control to SDKLoginActivity, which must host this
 * fragment. Failure reports to the listener set through setLoginListener.
 */
package com.game.sdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.game.sdk.TTWAppService;
import com.game.sdk.TTWSDKManager;
import com.game.sdk.bzlogin.LoginErrorMsg;
import com.game.sdk.bzlogin.LogincallBack;
import com.game.sdk.bzlogin.OnAuthLoginListener;
import com.game.sdk.domain.GameUserResult;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.floatwindow.FloatWebActivity;
import com.game.sdk.ui.SDKLoginActivity;
import com.game.sdk.util.BzLoginSDKManager;
import com.game.sdk.util.Constants;
import com.game.sdk.util.PrivacySpan;
import com.game.sdk.util.UserManager;
import com.game.sdk.util.Util;
import com.game.sdk.util.okhttputils.OkhttpRequestUtil;
import com.game.sdk.util.okhttputils.ServiceInterface;
import com.game.sdk.util.okhttputils.TCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientLoginFragment extends BaseFragment{
    /**
     * Auto-login preferences opened in onCreateView; the server success callback writes to it, so
     * it must be set before any click.
     */
    private SharedPreferences sp;
    private Button loginBtn;
    /**
     * Receives loginError when the server request fails; it must be set before a login attempt.
     */
    private OnLoginListener loginListener;
    private TextView agreementTxt;
    private CheckBox cbRegisterProtocol;

    public static final ClientLoginFragment newInstance() {
        return new ClientLoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated without a parent, so the layout root's XML layout params are not
        // applied.
        View loginView = inflater.inflate(getLayoutId("clientlogin_view_layout"), null);
        sp = getActivity().getSharedPreferences(Constants.AUTO_LOGIN_INFO, Activity.MODE_PRIVATE);

        // Both init steps run before the view is returned; the click handler reads
        // cbRegisterProtocol, which only initPrivacyView assigns.
        initView(loginView);
        initPrivacyView(loginView);

        return loginView;
    }

    private void initView(View loginView){
        loginBtn = (Button) loginView.findViewById(getViewId("loginBtn"));

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing else happens until the agreement box is ticked; the toast asks the user
                // to tick it.
                if (!cbRegisterProtocol.isChecked()){
                    makeToastShort("请先阅读并勾选同意‘协议’");
                    return;
                }

                // The authorization path runs only if at least one of the two helper packages is
                // installed; otherwise a web page opens instead.
                if (Util.checkPackage(getActivity(), "com.upgadata.up7723")
                        || Util.checkPackage(getActivity(), "com.upgadata.bzvirtual")){
                    //授权登录
                    String packName = "";

                    // The first package is tried first and the second only if the first did not
                    // qualify. For example, first at 439 and second at 450 gives packName of the
                    // second and mainAuth true. First at 439 with the second absent leaves
                    // packName on the first, mainAuth false, and the low-version toast.
                    boolean mainAuth = false;
                    if (Util.checkPackage(getActivity(), "com.upgadata.up7723")){
                        packName = "com.upgadata.up7723";
                        if (Util.getAppVersion(getActivity(), "com.upgadata.up7723") >= 440){
                            mainAuth = true;
                        }
                    }

                    if (!mainAuth){
                        if (Util.checkPackage(getActivity(), "com.upgadata.bzvirtual")){
                            packName = "com.upgadata.bzvirtual";
                            if (Util.getAppVersion(getActivity(), "com.upgadata.bzvirtual") >= 440){
                                mainAuth = true;
                            }
                        }
                    }

                    // The version of the chosen package, the game id, this app's package name and
                    // its signature MD5 go to the auth manager; success hands the returned openid
                    // to the server exchange.
                    if (mainAuth){
                        BzLoginSDKManager.getInstance(getActivity()).authLogin(Util.getAppVersion(getActivity(), packName), TTWAppService.getGameId(TTWSDKManager.mContext), getActivity().getPackageName(), Util.getAppSignMd5(getActivity()), new OnAuthLoginListener() {
                            @Override
                            public void loginSuccess(LogincallBack logincallback) {
                                postUserAuthLogin(logincallback.openid);
                            }

                            @Override
                            public void loginError(LoginErrorMsg fail) {
                            }
                        });

                    }else {
                        Util.toastText(getActivity(), "当前盒子版本较低,暂不支持授权登录");
                    }

                }else {
                    // Reached when neither helper package is installed, so the user is sent to a
                    // web page to get one.
                    Uri uri = Uri.parse("http://www.appstore.example");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }

            }
        });
    }


    //授权登录
    private void postUserAuthLogin(final String openid){
        // The same UserInfo object is read here, updated in the success callback and stored back,
        // so device and imei come from the currently held user.
        final UserInfo userInfo = UserManager.getInstance(getActivity()).getUserInfo();

        Map<String, Object> mapPost = new HashMap<String, Object>();
        // Login type "0" with the openid identifies this as an authorization login; gameid, appid
        // and agent tie the request to this game build.
        mapPost.put("login_type", "0");
        mapPost.put("openid", openid);
        mapPost.put("device", userInfo.device);
        mapPost.put("imeil", userInfo.imeil);
        mapPost.put("gameid", TTWAppService.getGameId(TTWSDKManager.mContext));
        mapPost.put("appid", TTWAppService.appid);
        mapPost.put("agent", TTWAppService.agentid);
        OkhttpRequestUtil.post(getActivity(), ServiceInterface.postMemberAl, mapPost, new TCallback<GameUserResult>(getActivity(), GameUserResult.class) {
            @Override
            public void onSuccess(GameUserResult response, int id) {
                try {
                    // Each server field overwrites the held user; the password is blanked because
                    // this login has none.
                    userInfo.userType="1";
                    userInfo.username=response.getApp_username();
                    userInfo.password="";
                    userInfo.sign=response.getApp_sign();
                    userInfo.loginTime=response.getApp_logintime();
                    userInfo.uid=response.getUid();
                    userInfo.phone=response.getMobile();
                    userInfo.appuid=response.getApp_uid();
                    userInfo.birthday=response.getBirthday();
                    userInfo.loginToken=response.getToken();
                    // commit writes synchronously, so the stored token and openid are on disk
                    // before the login continues.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("mobile", userInfo.phone);
                    editor.putString("token", userInfo.loginToken);
                    editor.putString("openid", openid);
                    editor.putInt("country_code", 10001);
                    editor.commit();
                    // The updated user is stored before the analytics data is built, because the
                    // lines below read username, mobile and loginTime back through UserManager.
                    UserManager.getInstance(getActivity()).setUserInfo(userInfo);

                    //授权登录
                    JSONObject data= new JSONObject();
                    try {
                        // The gameId key is left out entirely when the game id is empty.
                        if(!TextUtils.isEmpty(TTWAppService.getGameId(TTWSDKManager.mContext)))
                            data.put("gameId", Integer.parseInt(TTWAppService.getGameId(TTWSDKManager.mContext)));
                        data.put("gameName", Util.getCurrentApplicationName(getActivity()));
                        data.put("userName", UserManager.getInstance(getActivity()).getUserInfo().username);
                        data.put("mobile", UserManager.getInstance(getActivity()).getUserInfo().phone);
                        data.put("loginTime", UserManager.getInstance(getActivity()).getUserInfo().loginTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The event is sent even if building the JSON threw partway, carrying whatever
                    // fields were added before the exception.
                    AppLog.onEventV3("onEventAuthSDKLogin", data);

                    Util.getGameMsg(getActivity());

                    // Auto-login is switched off before moving on, then the host activity opens
                    // the small-account login step; the cast needs SDKLoginActivity as host.
                    TTWAppService.isAutoLogin = false;
                    ((SDKLoginActivity)getActivity()).goSmallAccountLogin();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFaild(int code, String msg) {
                // The login-success flag is cleared so other code sees this attempt as failed.
                TTWAppService.isLoginSuccess = false;
                // The network error code and message are wrapped in the domain error type for the
                // listener, then shown to the user as a toast.
                com.game.sdk.domain.LoginErrorMsg errorMsg = new com.game.sdk.domain.LoginErrorMsg(code, msg);
                //登录失败回调
                loginListener.loginError(errorMsg);
                makeToastShort(msg);
            }
        });
    }

    public OnLoginListener getLoginListener() {
        return loginListener;
    }

    public void setLoginListener(OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * Looks up the agreement views, sets the checkbox style for the channel and builds the
     * clickable agreement line.
     */
    public void initPrivacyView(View loginView) {
        //  协议
        agreementTxt = (TextView) loginView.findViewById(getViewId("agreementTxt"));
        cbRegisterProtocol = (CheckBox) loginView.findViewById(getViewId("cb_register_protocol"));
        // Long press is both disabled and consumed (the listener returns true), so a long press on
        // the agreement text does nothing.
        agreementTxt.setLongClickable(false);
        agreementTxt.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // Channel chooses which checkbox selector drawable is used.
        if (Util.isSwChannel()){
            cbRegisterProtocol.setBackgroundResource(getDrawableId("swsdk_selector_checkbox"));
        }else {
            cbRegisterProtocol.setBackgroundResource(getDrawableId("bzsdk_selector_checkbox"));
        }
        configProtocol();
    }

    /**
     * Builds the line as plain lead-in text followed by two separately styled link spans, in that
     * order.
     */
    private void configProtocol() {
        // Clearing first keeps repeated calls from appending a second copy of the text.
        agreementTxt.setText("");
        agreementTxt.setTextColor(Color.parseColor("#999999"));

        // The link color depends on the channel, while the surrounding text stays grey.
        int linkUrlColor;
        if (Util.isSwChannel()){
            linkUrlColor = Color.parseColor("#ff335A8D");
        }else {
            linkUrlColor = Color.parseColor("#ff23ba6f");
        }


        agreementTxt.append("我已阅读并同意");
        String userAgreement = "《用户协议》";
        SpannableString spannableUserAgreement = new SpannableString(userAgreement);
        // The mark "userProtocol" is what the click callback compares against to decide which page
        // to open.
        PrivacySpan userProtocol = new PrivacySpan("userProtocol", linkUrlColor, false, configPrivacyClickedEvent(userAgreement));
        // The span covers the whole bracketed title, from index 0 to its length of 6 characters.
        spannableUserAgreement.setSpan(userProtocol, 0, spannableUserAgreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementTxt.append(spannableUserAgreement);


        String privacyAgreement = "《隐私协议》";
        SpannableString spannablePrivacyAgreement = new SpannableString(privacyAgreement);
        // The mark "privacyProtocol" routes clicks to the privacy page in the callback below.
        PrivacySpan privacyProtocol = new PrivacySpan("privacyProtocol", linkUrlColor, false, configPrivacyClickedEvent(privacyAgreement));
        spannablePrivacyAgreement.setSpan(privacyProtocol, 0, spannablePrivacyAgreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementTxt.append(spannablePrivacyAgreement);

        agreementTxt.append("\n");
        // LinkMovementMethod is what lets taps on the appended spans reach their click handlers;
        // without it the links would not respond.
        agreementTxt.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Each span gets its own callback, but the choice of page depends only on the mark passed to
     * handler, not on the clause text.
     */
    private PrivacySpan.ClickedCallback configPrivacyClickedEvent(final String defaultClause) {

        return new PrivacySpan.ClickedCallback() {
            @Override
            public void handler(String mark) {
                // The channel then picks the URL and how the page is shown. One channel gets a
                // separate web activity; the others load a channel-specific URL through the host
                // activity's web method.
                if ("userProtocol".equals(mark)) {
                    if (Util.isSwChannel()){

                        Intent intent = new Intent(getActivity(), FloatWebActivity.class);
                        intent.putExtra("url", Constants.SW_URL_USER_AGREMENT);
                        intent.putExtra("title", "用户协议");
                        // A new-task flag makes the web activity start in its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);

                    }else if (Util.isCommonChannel()){

                        ((SDKLoginActivity)getActivity()).web("用户协议", Constants.JIWAN_URL_USER_AGREMENT);
                    }else {

                        ((SDKLoginActivity)getActivity()).web("用户协议", Constants.URL_USER_AGREMENT);
                    }
                } else if ("privacyProtocol".equals(mark)) {
                    // Same three-way channel choice as for the user agreement, using the privacy
                    // URLs instead.
                    if (Util.isSwChannel()){

                        Intent intent = new Intent(getActivity(), FloatWebActivity.class);
                        intent.putExtra("url", Constants.SW_URL_PRIVACY_AGREMENT);
                        intent.putExtra("title", "隐私协议");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);

                    }else if (Util.isCommonChannel()){

                        ((SDKLoginActivity)getActivity()).web("隐私协议", Constants.JIWAN_URL_PRIVACY_AGREMENT);
                    }else {
                        ((SDKLoginActivity)getActivity()).web("隐私协议", Constants.URL_PRIVACY_AGREMENT);
                    }
                }
            }
        };
    }

}
