/*
 * Shows the signed-in user's small accounts for the current game and logs one of them in. On view
 * creation it starts two requests: one fills the shared mData list that the nested adapter
 * renders, and one stores the user's birthday in the shared user info. Row taps, a single-account
 * list for non-BT games, or auto-login during binding call postUserLogin. That method posts the
 * chosen gid, copies the returned profile into UserManager's user info and a preferences file,
 * then checks real-name status. It then either shows a real-name dialog or notifies both
 * listeners, starts the service and leaves the host activity.
 */
package com.game.sdk.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.game.sdk.TTWAppService;
import com.game.sdk.TTWSDKManager;
import com.game.sdk.domain.GameRealName;
import com.game.sdk.domain.GameSmallAccount;
import com.game.sdk.domain.JsCommonInterface;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.ui.RealNameDialog;
import com.game.sdk.ui.SDKLoginActivity;
import com.game.sdk.ui.SmallAccountAddDialog;
import com.game.sdk.ui.SmallAccountHintDialog;
import com.game.sdk.util.Constants;
import com.game.sdk.util.UserManager;
import com.game.sdk.util.Util;
import com.game.sdk.util.okhttputils.OkhttpRequestUtil;
import com.game.sdk.util.okhttputils.ServiceInterface;
import com.game.sdk.util.okhttputils.TCallback;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Host fragment for the small-account screen; it is the single click listener for every top-level
 * control and owns the state that its inner adapter reads.
 */
public class SmallAccountFragment extends BaseFragment implements View.OnClickListener {
    private View viewInfo, viewLoading;
    private TextView tvToClient, tvLogout, tvUserName, tvChoseAccount, tvTitle, tvNewAccount;
    private ImageView ivLogo, ivProblem, ivNewAccount;
    private UserInfo userInfo;
    /**
     * Built fresh on each successful small-account login and handed to loginListener on the
     * non-real-name branch.
     */
    private LogincallBack loginCallback;
    /**
     * Must be set before a login reaches the success branch, which calls loginSuccess on it with
     * no null check.
     */
    private OnLoginListener loginListener;
    /**
     * Only assigned inside the postUserLogin success callback, where it reads the first-install
     * flag.
     */
    private SharedPreferences sp;

    /**
     * Returns a bare instance; the caller must still set both listeners through the setters below.
     */
    public static final SmallAccountFragment newInstance() {
        return new SmallAccountFragment();
    }
    public OnLoginListener getLoginListener() {
        return loginListener;
    }

    public void setLoginListener(OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }
    public TTWSDKManager.OnLoginFloatShowListener getOnLoginFloatShowListener() {
        return onLoginFloatShowListener;
    }

    public void setOnLoginFloatShowListener(TTWSDKManager.OnLoginFloatShowListener onLoginFloatShowListener) {
        this.onLoginFloatShowListener = onLoginFloatShowListener;
    }

    /**
     * Like loginListener, it is called without a null check once a login succeeds without the
     * real-name dialog.
     */
    private TTWSDKManager.OnLoginFloatShowListener onLoginFloatShowListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout is resolved by resource name through getLayoutId and inflated with no parent.
        // userInfo is read once here, and initView dereferences it, so a user must already be
        // signed in.
        View view = inflater.inflate(getLayoutId("login_small_account_layout"), null);
        userInfo = UserManager.getInstance(getActivity()).getUserInfo();
        initView(view);
        // Page-tracking properties use a single marker key whose value is the same marker; with a
        // non-null key and a string value the catch below is never reached.
        JSONObject properties = new JSONObject();
        try {
            properties.put("onSdkSmallAccountFragment", "onSdkSmallAccountFragment");
        } catch (JSONException e) {
        }
        AppLog.trackPage(this,properties);
        return view;
    }

    /**
     * Only delegates; no view references are cleared here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Binds views by resource name, applies channel branding, wires clicks and starts the list and
     * birthday requests.
     */
    private void initView(View view) {
        viewInfo = view.findViewById(getViewId("view_info"));
        viewLoading = view.findViewById(getViewId("view_loading"));
        tvTitle = (TextView) view.findViewById(getViewId("tv_small_account_title"));
        tvToClient = (TextView) view.findViewById(getViewId("tv_to_7723_client"));
        tvUserName = (TextView) view.findViewById(getViewId("tv_account_username"));
        tvLogout = (TextView) view.findViewById(getViewId("tv_account_logout"));
        tvChoseAccount = (TextView) view.findViewById(getViewId("tv_chose_account"));
        tvNewAccount = (TextView) view.findViewById(getViewId("tv_new_small_account"));
        ivLogo = (ImageView) view.findViewById(getViewId("iv_login_logo"));
        ivProblem = (ImageView) view.findViewById(getViewId("iv_account_problem"));
        ivNewAccount = (ImageView) view.findViewById(getViewId("iv_new_small_account"));
        rvAccount = (RecyclerView) view.findViewById(getViewId("id_stickynavlayout_innerscrollview"));
        // Starts empty so getItemCount returns 0 until the list request succeeds.
        mData = new ArrayList<>();
        rvAccount.setLayoutManager(new LinearLayoutManager(getContext()));
        rvAccount.setHasFixedSize(false);
        rvAccount.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Prefers the phone number and falls back to the username, e.g. phone "" with username
        // "abc" shows "abc".
        if (TextUtils.isEmpty(userInfo.phone)) {
            tvUserName.setText(userInfo.username);
        } else {
            tvUserName.setText(userInfo.phone);
        }
        // Three branding cases: one channel gets its own logo and colours; the common channel
        // hides the logo and client link and shows the text title; any other channel shows the
        // logo and client link. Color.parseColor throws IllegalArgumentException if the colour
        // strings are malformed.
        if (Util.isSwChannel()){
            ivLogo.setImageResource(getDrawableId("shanwanlogin"));
            tvLogout.setTextColor(Color.parseColor(TTWAppService.swTextColor));
            ivNewAccount.setImageResource(getDrawableId("icon_yellow_new_small_account"));
            tvNewAccount.setTextColor(Color.parseColor(TTWAppService.swTextColor));
        }else {
            if (Util.isCommonChannel()){
                ivLogo.setVisibility(View.GONE);
                tvTitle.setVisibility(View.VISIBLE);
                tvToClient.setVisibility(View.GONE);
            }else {
                ivLogo.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.GONE);
                tvToClient.setVisibility(View.VISIBLE);
                ivLogo.setImageResource(getDrawableId("bazhanglogin"));
            }
            tvLogout.setTextColor(Color.parseColor(TTWAppService.bzColor));
            ivNewAccount.setImageResource(getDrawableId("icon_new_small_account"));
            tvNewAccount.setTextColor(Color.parseColor(TTWAppService.bzColor));
        }
        // For non-BT games the info panel stays hidden behind the loading view until the list
        // request decides whether to log in directly. INVISIBLE keeps the new-account controls'
        // layout space.
        if (!TTWSDKManager.isBTgame) {
            tvNewAccount.setVisibility(View.INVISIBLE);
            ivNewAccount.setVisibility(View.INVISIBLE);
            viewInfo.setVisibility(View.GONE);
            viewLoading.setVisibility(View.VISIBLE);
        }
        tvToClient.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
        tvChoseAccount.setOnClickListener(this);
        ivProblem.setOnClickListener(this);
        tvNewAccount.setOnClickListener(this);
        ivNewAccount.setOnClickListener(this);
        // The adapter is created after mData is set, because getItemCount reads mData directly.
        mAdapter = new SmallAccountAdapter(getActivity());
        rvAccount.setAdapter(mAdapter);
        // Both requests run independently with no ordering; the birthday stored by getUserRealName
        // is what postUserLogin later copies into the callback and preferences.
        getAccountList();
        getUserRealName();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private RecyclerView rvAccount;
    /**
     * Public and replaced wholesale on each successful fetch; the adapter reads this field at
     * every bind rather than holding its own copy.
     */
    public ArrayList<GameSmallAccount> mData;
    public SmallAccountAdapter mAdapter;

    /**
     * GETs the small-account list with game id, sdk uid, token and username, parsing it through a
     * TypeToken into a list. It runs at view creation and again after the add or edit dialog
     * confirms.
     */
    public void getAccountList() {
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", TTWAppService.getGameId(TTWSDKManager.mContext));
        params.put("sdk_uid", UserManager.getInstance(getActivity()).getUserInfo().appuid);        //sdk_uid
        params.put("token", UserManager.getInstance(getActivity()).getUserInfo().loginToken);
        params.put("username", UserManager.getInstance(getActivity()).getUserInfo().username);
        OkhttpRequestUtil.get(getActivity(), ServiceInterface.getTrumpetTl, params, new TCallback<ArrayList<GameSmallAccount>>(getActivity(), new TypeToken<ArrayList<GameSmallAccount>>() {
        }.getType()) {
            @Override
            public void onSuccess(ArrayList<GameSmallAccount> response, int id) {
                // Swapping the reference and then calling notifyDataSetChanged works because the
                // adapter always reads the outer mData field.
                mData = response;
                mAdapter.notifyDataSetChanged();
                // Count label against a fixed limit of 10, e.g. three accounts gives "(3/10)".
                tvChoseAccount.setText("选择小号(" + response.size() + "/10)");
                // Non-BT games only: exactly one account logs in at once and the loading view
                // stays up; zero or several accounts reveal the panel so the user can choose.
                if (!TTWSDKManager.isBTgame) {
                    // a single small account logs in directly
                    if (response.size() == 1) {
                        postUserLogin(response.get(0).getGid());
                    } else {
                        viewInfo.setVisibility(View.VISIBLE);
                        viewLoading.setVisibility(View.GONE);

                    }
                }
            }

            @Override
            public void onFaild(int code, String errorMsg) {
                // Reveals the panel so non-BT games are not left on the loading view; the error
                // toast is shown for every game type.
                if (!TTWSDKManager.isBTgame) {
                    viewInfo.setVisibility(View.VISIBLE);
                    viewLoading.setVisibility(View.GONE);
                }
                makeToastShort(errorMsg);
            }
        });
    }

    /**
     * Set when a small-account login starts and cleared on either request's failure or on an
     * exception. It stays set on the success paths, which show a dialog or leave the screen, so
     * row taps and auto-login do not start a second login.
     */
    private boolean isToLogin = false;

    /**
     * Two-step login: POST the chosen gid, then on success GET the real-name status, which decides
     * between the real-name dialog and completing the login.
     */
    private void postUserLogin(String gid) {
        isToLogin = true;
        // The chosen gid is stored in the static field before the request, so it is updated even
        // if the request fails.
        TTWAppService.Gid = gid;
        Map<String, Object> params = new HashMap<>();
        params.put("gid", gid);
        params.put("uid", UserManager.getInstance(getActivity()).getUserInfo().appuid);
        params.put("game_id", TTWAppService.getGameId(TTWSDKManager.mContext));
        params.put("username", UserManager.getInstance(getActivity()).getUserInfo().username);
        // The token comes from the static TTWAppService.loginToken, unlike the other requests
        // here, which read it from the user info.
        params.put("token", TTWAppService.loginToken);
        params.put("imeil", UserManager.getInstance(getActivity()).getUserInfo().imeil);
        OkhttpRequestUtil.post(getActivity(), ServiceInterface.postTrumpetTct, params, new TCallback<GameSmallAccount>(getActivity(), GameSmallAccount.class) {
            @Override
            public void onSuccess(GameSmallAccount response, int id) {
                try {
                    // The first-install flag is written false once, on the first successful
                    // small-account login; later logins only read it.
                    sp = getActivity().getSharedPreferences(Constants.CONFIG, Context.MODE_PRIVATE);
                    if (sp.getBoolean(Constants.NEWVERSION_ISFIRST_INSTALL, true)) {
                        SharedPreferences.Editor edi = sp.edit();
                        edi.putBoolean(Constants.NEWVERSION_ISFIRST_INSTALL, false);
                        edi.commit();
                    }
                    loginCallback = new LogincallBack();
                    //保存登录信息
                    UserManager.getInstance(getActivity()).getUserInfo().gid = response.getGid();
                    UserManager.getInstance(getActivity()).getUserInfo().nickname = response.getNickname();
                    UserManager.getInstance(getActivity()).getUserInfo().avatar = response.getAvatar();
                    UserManager.getInstance(getActivity()).getUserInfo().sign = response.getSign();
                    UserManager.getInstance(getActivity()).getUserInfo().loginTime = response.getLogintime();
                    // Persists a snapshot of the user info to the REAL_NAME_INFO preferences. uid
                    // is turned into a string by concatenation, and commit writes synchronously
                    // before the callback is built.
                    SharedPreferences share = getActivity().getSharedPreferences(Constants.REAL_NAME_INFO, Context.MODE_PRIVATE);//私有数据
                    SharedPreferences.Editor edit = share.edit();//开启编辑器
                    edit.putString("appuid", UserManager.getInstance(getActivity()).getUserInfo().appuid);
                    edit.putString("loginToken", UserManager.getInstance(getActivity()).getUserInfo().loginToken);
                    edit.putString("uid", UserManager.getInstance(getActivity()).getUserInfo().uid + "");
                    edit.putString( "username", UserManager.getInstance(getActivity()).getUserInfo().username);
                    edit.putString("nickname", UserManager.getInstance(getActivity()).getUserInfo().nickname);
                    edit.putString("gid", UserManager.getInstance(getActivity()).getUserInfo().gid);
                    edit.putString("avatar", UserManager.getInstance(getActivity()).getUserInfo().avatar);
                    edit.putString("mobile", UserManager.getInstance(getActivity()).getUserInfo().phone);
                    edit.putString("sign", UserManager.getInstance(getActivity()).getUserInfo().sign);
                    edit.putLong("loginTime", UserManager.getInstance(getActivity()).getUserInfo().loginTime);
                    edit.putString("birthday", UserManager.getInstance(getActivity()).getUserInfo().birthday);
                    edit.commit();
                    loginCallback.sign = UserManager.getInstance(getActivity()).getUserInfo().sign;
                    loginCallback.logintime = UserManager.getInstance(getActivity()).getUserInfo().loginTime;
                    // The callback's username is the small-account gid, not the main account
                    // username.
                    loginCallback.username = UserManager.getInstance(getActivity()).getUserInfo().gid;
                    loginCallback.birthday = UserManager.getInstance(getActivity()).getUserInfo().birthday;
                    // Authentication status is derived from the birthday only: null or empty gives
                    // false, any other value gives true.
                    if (TextUtils.isEmpty(loginCallback.birthday)) {
                        loginCallback.isAuthenticated = false;
                    } else {
                        loginCallback.isAuthenticated = true;
                    }

                    // A new params map shadows the outer one for the real-name status request.
                    Map<String, Object> params = new HashMap<>();
                    params.put("gameid", TTWAppService.getGameId(TTWSDKManager.mContext));
                    params.put("username", UserManager.getInstance(getActivity()).getUserInfo().username);
                    params.put("sdk_uid", UserManager.getInstance(getActivity()).getUserInfo().appuid);        //sdk_uid
                    params.put("token", UserManager.getInstance(getActivity()).getUserInfo().loginToken);
                    // Flag "3" when the register marker contains "success", otherwise "1" with the
                    // marker reset to "fail". Any exception in this block, such as contains on a
                    // null marker, lands in the outer catch, which only clears isToLogin.
                    if (TTWAppService.register.contains("success")) {
                        params.put("flag", "3");
                    } else {
                        params.put("flag", "1");
                        TTWAppService.register = "fail";
                    }
                    OkhttpRequestUtil.get(getActivity(), ServiceInterface.isGameRealName, params, new TCallback<GameRealName>(getActivity(), GameRealName.class) {
                        @Override
                        public void onFaild(int code, String errorMsg) {
                            // Clearing the flag lets the user retry from a row after a failed
                            // status check.
                            isToLogin = false;
                            makeToastShort(errorMsg);

                        }

                        @Override
                        public void onSuccess(final GameRealName response, int id) {
                            // is_skip is stored as a string by concatenation and passed to the
                            // real-name dialog below.
                            TTWSDKManager.is_skip = response.getIs_skip() + "";
                            // Any is_auth string containing the character 1, such as "1", takes
                            // the real-name dialog branch instead of completing the login.
                            if (response.getIs_auth().contains("1")) {
                                // Copies the activity's static float listener into
                                // JsCommonInterface before the dialog opens.
                                JsCommonInterface.onLoginFloatShowListener = SDKLoginActivity.onLoginFloatShowListener;
                                try {
                                    // The style id is looked up by name; getIdentifier returns 0
                                    // if no such style exists.
                                    int dialogStyle = getActivity().getResources().getIdentifier("BzsdkCustomDialog", "style", getActivity().getPackageName());
                                    RealNameDialog dialog1 = new RealNameDialog(getActivity(),"1", TTWSDKManager.is_skip,response.getWeb(),response.getAuth_text(), UserManager.getInstance(getActivity()).getUserInfo().loginToken, dialogStyle);
                                    dialog1.show();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            } else {
                                // Completes the login: notifies the float listener and the login
                                // listener, then starts TTWAppService with a login_success extra.
                                onLoginFloatShowListener.loginSuccessFloatEvent(true);
                                loginListener.loginSuccess(loginCallback);
                                Intent service = new Intent(getActivity(), TTWAppService.class);
                                service.putExtra("login_success", "login_success");
                                getActivity().startService(service);
                                // Without a phone number, the binding screen opens 300 ms later on
                                // the host activity, and the cast requires that host to be
                                // SDKLoginActivity. With a phone number, the host activity
                                // finishes.
                                if (TextUtils.isEmpty(UserManager.getInstance(getActivity()).getUserInfo().phone)) {
                                    // 延迟打开绑定界面
                                    Handler handler = new Handler();
                                    Runnable runnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            ((SDKLoginActivity) getActivity()).goBangding();
                                        }
                                    };
                                    handler.postDelayed(runnable, 300);
                                } else {
                                    getActivity().finish();
                                }

                            }
                        }
                    });
                } catch (Exception e) {
                    // Clears the flag if anything in the success handling throws, so a later tap
                    // can retry.
                    isToLogin = false;
                }
            }

            @Override
            public void onFaild(int code, String errorMsg) {
                // The flag is reset before the try, so it is cleared even if the UI updates throw.
                // The panel is revealed because the single-account path left the loading view up.
                isToLogin = false;
                try {
                    viewInfo.setVisibility(View.VISIBLE);
                    viewLoading.setVisibility(View.GONE);
                    makeToastShort(errorMsg);
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * Fetches the user's birthday into the shared user info; failures are ignored, so the earlier
     * value remains.
     */
    private void getUserRealName() {
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", TTWAppService.getGameId(TTWSDKManager.mContext));
        params.put("uid", UserManager.getInstance(getActivity()).getUserInfo().uid);
        params.put("sdk_uid", UserManager.getInstance(getActivity()).getUserInfo().appuid);        //sdk_uid
        params.put("token", UserManager.getInstance(getActivity()).getUserInfo().loginToken);
        OkhttpRequestUtil.get(getActivity(), ServiceInterface.isUserRealName, params, new TCallback<GameRealName>(getActivity(), GameRealName.class) {
            @Override
            public void onSuccess(final GameRealName response, int id) {
                UserManager.getInstance(getActivity()).getUserInfo().birthday = response.getBirthday();
            }

            @Override
            public void onFaild(int code, String errorMsg) {
            }
        });
    }

    /**
     * Dispatches by view id through independent ifs rather than else-if, so one click could match
     * several branches if ids ever coincided.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == tvToClient.getId()) {
            Intent mIntent = new Intent();
            // For that channel, opens its client app if installed, otherwise opens a web page in
            // the browser.
            if (Util.isSwChannel()) {
                if (Util.checkPackage(getActivity(), "com.shanwan.virtual")) {
                    PackageManager packageManager = getActivity().getPackageManager();
                    mIntent = packageManager.getLaunchIntentForPackage("com.shanwan.virtual");
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mIntent);
                }else {
                    Uri uri1 = Uri.parse("https://www.partner-portal.example");
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, uri1);
                    startActivity(intent1);
                }
            } else {
                // For other channels, checks the first client package, falls back to the second,
                // and opens a web page when neither is installed.
                boolean is7723 = false;
                boolean ispackage = false;
                String pkgName = "";
                is7723 = Util.checkPackage(getActivity(), "com.upgadata.up7723");
                if (is7723) {
                    ispackage = true;
                    pkgName = "com.upgadata.up7723";
                }
                if (!ispackage) {
                    ispackage = Util.checkPackage(getActivity(), "com.upgadata.bzvirtual");
                    if (ispackage) {
                        pkgName = "com.upgadata.bzvirtual";
                    }

                }
                if (ispackage) {
                    PackageManager packageManager = getActivity().getPackageManager();
                    mIntent = packageManager.getLaunchIntentForPackage(pkgName);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mIntent);
                } else {
                    Uri uri1 = Uri.parse("http://www.game-store.example");
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, uri1);
                    startActivity(intent1);
                }
            }

        }
        // Logout sets the static switch-account flag, then asks the host activity, which must be
        // SDKLoginActivity, to rebuild its fragments.
        if (v.getId() == tvLogout.getId()) {
            TTWAppService.isSwitchAccoutl = true;
            ((SDKLoginActivity) getActivity()).initFragments();
        }
        // Both the title label and the help icon open the same hint dialog.
        if (v.getId() == tvChoseAccount.getId() || v.getId() == ivProblem.getId()) {
            int dialogStyle = getActivity().getResources().getIdentifier("BzsdkDialogThemeTransparent", "style", getActivity().getPackageName());
            SmallAccountHintDialog dialog = new SmallAccountHintDialog(getActivity(), dialogStyle);
            dialog.show();
        }
        // Opens the add dialog with an empty gid. Its key listener returns false, so keys
        // including back keep their default handling, and confirming reloads the list.
        if (v.getId() == tvNewAccount.getId() || v.getId() == ivNewAccount.getId()) {
            int dialogStyle = getActivity().getResources().getIdentifier("BzsdkPayDialogThemeTransparent", "style", getActivity().getPackageName());
            SmallAccountAddDialog dialog = new SmallAccountAddDialog(getActivity(),"", dialogStyle);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return false;
                }
            });
            dialog.setOnButtonClickListener(new SmallAccountAddDialog.OnDialogButtonClickListener() {
                @Override
                public void okButtonClick() {
                    getAccountList();
                }

                @Override
                public void cancelButtonClick() {

                }
            });
            dialog.show();
        }
    }

    /**
     * Inner, non-static adapter: it reads the fragment's mData and isToLogin and calls
     * postUserLogin and getAccountList directly.
     */
    public class SmallAccountAdapter extends RecyclerView.Adapter<SmallAccountAdapter.SmallAccountViewHolder> {

        /**
         * 上下文
         */
        private Context mContext;

        /**
         * The stored context is used only for resource lookups by name in this adapter and its
         * holder.
         */
        public SmallAccountAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public SmallAccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Item layout is resolved by name and inflated against the parent without attaching
            // it, as RecyclerView requires.
            View view = LayoutInflater.from(parent.getContext()).inflate(mContext.getResources().getIdentifier
                    ("item_samll_account", "layout", mContext.getPackageName()), parent, false);
            return new SmallAccountViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final SmallAccountViewHolder viewHolder, final int position) {
            viewHolder.tvName.setText(mData.get(position).getNickname());
            // Branding per row: that channel places its icon at the end of the text, and
            // setCompoundDrawables needs the bounds set first. Other channels only change the text
            // colour and the border background.
            if (Util.isSwChannel()){
                Drawable enterGameIcon=getActivity().getResources().getDrawable(getDrawableId("icon_sw_enter_game"));
                enterGameIcon.setBounds(0, 0, enterGameIcon.getMinimumWidth(), enterGameIcon.getMinimumHeight());
                viewHolder.tvEnterGame.setCompoundDrawables(null,null,enterGameIcon,null);
                viewHolder.tvEnterGame.setTextColor(Color.parseColor(TTWAppService.swTextColor));
                viewHolder.relEnterGame.setBackgroundResource(getDrawableId("shape_yellow_border_layout"));
            }else {
                Drawable enterGameIcon=getActivity().getResources().getDrawable(getDrawableId("icon_enter_game"));
                enterGameIcon.setBounds(0, 0, enterGameIcon.getMinimumWidth(), enterGameIcon.getMinimumHeight());
                viewHolder.tvEnterGame.setTextColor(Color.parseColor(TTWAppService.bzColor));
                viewHolder.relEnterGame.setBackgroundResource(getDrawableId("shape_green_border_layout"));

            }
            // A row with a login time is marked as last used. If binding it finds no login
            // running, auto-login on and a non-BT game, it logs that account in. isToLogin is set
            // synchronously in postUserLogin, so later binds skip this until the flag clears.
            if (!TextUtils.isEmpty(mData.get(position).getLogin_time())) {
                viewHolder.tvEnterGame.setText("上次使用");
                if (!isToLogin && TTWAppService.isAutoLogin && !TTWSDKManager.isBTgame) {
                    postUserLogin(mData.get(position).getGid());
                }
            } else {
                viewHolder.tvEnterGame.setText("");
            }
            // Tapping the name opens the same dialog as the new-account button, but with this
            // row's gid; confirming reloads the list.
            viewHolder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int dialogStyle = getActivity().getResources().getIdentifier("BzsdkPayDialogThemeTransparent", "style", getActivity().getPackageName());
                    SmallAccountAddDialog dialog = new SmallAccountAddDialog(getActivity(),mData.get(position).getGid(), dialogStyle);
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            return false;
                        }
                    });
                    dialog.setOnButtonClickListener(new SmallAccountAddDialog.OnDialogButtonClickListener() {
                        @Override
                        public void okButtonClick() {
                            getAccountList();
                        }

                        @Override
                        public void cancelButtonClick() {

                        }
                    });
                    dialog.show();
                }
            });

            // The enter control logs this row's account in unless a login is already running.
            viewHolder.relEnterGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isToLogin) {
                        postUserLogin(mData.get(position).getGid());

                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the outer mData each time, so it reflects the list most recently assigned by
            // getAccountList.
            return mData.size();
        }

        /**
         * Resolves the row's views by resource name once per created holder, not on every bind.
         */
        public class SmallAccountViewHolder extends RecyclerView.ViewHolder {
            public TextView tvName, tvEnterGame;
            public View relEnterGame;


            public SmallAccountViewHolder(final View itemView) {
                super(itemView);
                tvName = (TextView) itemView.findViewById(mContext.getResources().getIdentifier("tv_small_account_name", "id", mContext.getPackageName()));
                tvEnterGame = (TextView) itemView.findViewById(mContext.getResources().getIdentifier("tv_small_account_enter_game", "id", mContext.getPackageName()));
                relEnterGame = (View) itemView.findViewById(mContext.getResources().getIdentifier("rel_item_small_account", "id", mContext.getPackageName()));
            }
        }
    }
}
