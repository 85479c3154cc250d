/*
 * Hosts the SDK login screens as fragments inside one activity. On start it picks one of three: an
 * auto-login screen, a binding screen, or a set of tabbed login screens. create() fills a shared
 * UserInfo from the static TTWAppService device data, then picks the first screen from the isExit
 * and goBangding intent extras, a first-open preference and the channel checks in Util. Tab
 * screens are added hidden by addFragmentNew and shown one at a time by changeTab, while other
 * screens go through addFragment, which hides or removes the screen before it. The field
 * currentTag names the fragment on screen; every navigation method reads and rewrites it, so it
 * must stay in step with the fragment manager.
 */
package com.game.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.applog.AppLog;
import com.game.sdk.TTWAppService;
import com.game.sdk.TTWSDKManager;
import com.game.sdk.domain.DeviceMsg;
import com.game.sdk.domain.GamePayResult;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.PhoneLoginChangeListener;
import com.game.sdk.domain.TabBean;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.floatwindow.FloatWebActivity;
import com.game.sdk.fragment.AutoLoginFragment;
import com.game.sdk.fragment.BangdingFragment;
import com.game.sdk.fragment.BangdingPhoneFragment;
import com.game.sdk.fragment.ClientLoginFragment;
import com.game.sdk.fragment.ForgetPasswordFragment;
import com.game.sdk.fragment.LoginFragment;
import com.game.sdk.fragment.OneClikeLoginFragment;
import com.game.sdk.fragment.PhoneLoginFragment;
import com.game.sdk.fragment.RegisterFragment;
import com.game.sdk.fragment.SmallAccountFragment;
import com.game.sdk.util.Constants;
import com.game.sdk.util.DensityUtil;
import com.game.sdk.util.UserManager;
import com.game.sdk.util.Util;
import com.game.sdk.util.okhttputils.OkhttpRequestUtil;
import com.game.sdk.util.okhttputils.ServiceInterface;
import com.game.sdk.util.okhttputils.TCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKLoginActivity extends FragmentActivity implements PhoneLoginChangeListener {
    /**
     * Handed to each login fragment when that fragment is first created, so it must be set before
     * the activity starts; fragments built earlier keep the old value.
     */
    public static OnLoginListener loginListener;
    /**
     * Passed only to the SmallAccountFragment built in goSmallAccountLogin.
     */
    public static TTWSDKManager.OnLoginFloatShowListener onLoginFloatShowListener;//唤醒小额免输密码回调
    /**
     * Fragment manager tags that identify each screen. hideFragmentByTag never hides or removes
     * the login, phone, one-click and client tabs.
     */
    private static final String TAG_LOGIN = "login";
    private static final String TAG_AUTOLOGIN = "autologin";
    private static final String TAG_REGISTER = "register";
    private static final String TAG_BANGDING = "bangding";
    private static final String TAG_BANGDING_PHONE = "bangding_phone";
    private static final String TAG_FORGET_PASSWORD = "forget_password";
    private static final String TAG_SMALL_ACCOUNT_LOGIN = "samll_acconut_login";
    private static final String TAG_PHONE_LOGIN = "phone_login";
    private static final String TAG_ONE_CLIKE_LOGIN = "one_clike_login";
    private static final String TAG_CLIENT_LOGIN = "client_login";
    public static int fragmentTag;
    /**
     * Set from goLogin(flag); while it is nonzero, hideFragmentByTag removes screens other than
     * register instead of hiding them.
     */
    public static int smallAccountTag;
    private FragmentManager sfm;
    /**
     * Tag of the fragment on screen; empty means nothing has been shown yet, and the navigation
     * methods then skip hiding a previous fragment.
     */
    private String currentTag = "";
    private boolean isExit = false;//是否退出登录
    private boolean goBangding = false;
    private boolean hasInit = false;
    private LinearLayout viewTabHst;
    private List<TabBean> tabNams = new ArrayList<>();
    private LoginFragment loginFragment;
    private PhoneLoginFragment phoneLoginFragment;
    private ClientLoginFragment clientLoginFragment;
    private OneClikeLoginFragment oneClikeLoginFragment;
    private ForgetPasswordFragment forgetPasswordFragment;
    private AutoLoginFragment autoLoginFragment;
    private SmallAccountFragment smallAccountFragment;
    private RegisterFragment registerFragment;
    private BangdingFragment bangdingFragment;
    private BangdingPhoneFragment bangdingPhoneFragment;
    private View viewInfo;
    private UserInfo userInfo;
    /**
     * Last tab passed to changeTab that differed from the current one; closeLastFragment returns
     * to it.
     */
    private String changeFlag;
    /**
     * Reset whenever another tab is chosen; on the fourth consecutive call with the login tab a
     * toast shows the SDK version and the count starts again.
     */
    private int clickLoginNum;//账号登录tab连续点击次数
    /**
     * Read by the phone tab's click handler: with 2 it opens the one-click screen instead of the
     * phone form. addOneClick and changePhoneLogin set it.
     */
    private int phoneLoginFlag = 1;//1:天天玩界面   2:一键登录界面
    private View content;//fragment容器
    private View allContent;//fragment容器
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    public int REQUEST_EXTERNAL_STORAGE = 1;
    private String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Resets the resource configuration to defaults with the current display metrics, so
        // settings such as the system font scale do not change the sizes this SDK's layouts use.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        // Must run before setContentView, which happens later in create().
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //处于视窗内
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //设置沉浸，状态栏颜色为透明
        Window window = getWindow();
//设置系统属性
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Lets the layout draw under the status and navigation bars, which are then made
        // transparent.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);//设置状态栏颜色
        window.setNavigationBarColor(Color.TRANSPARENT);//设置导航栏颜色
        // Keeps a touch outside the window from finishing the activity.
        setFinishOnTouchOutside(false);
        create();
    }

    public void create() {
        hasInit = true;
        sfm = getSupportFragmentManager();
        // Resources are looked up by name with getIdentifier against the host package, because the
        // layout and views are not referenced through a generated R class here.
        setContentView(getResources().getIdentifier("activity_sdklogin_layout", "layout", getPackageName()));
        content = (View) findViewById(getResources().getIdentifier("content", "id", getPackageName()));
        allContent = (View) findViewById(getResources().getIdentifier("allcontent", "id", getPackageName()));
        viewTabHst = (LinearLayout) findViewById(getResources().getIdentifier("view_tab_host", "id", getPackageName()));
        viewInfo = (View) findViewById(getResources().getIdentifier("view_info", "id", getPackageName()));
        // isExit sends the user straight to the tabbed login screens; goBangding opens only the
        // binding screen and skips the user setup and the text request.
        isExit = getIntent().getBooleanExtra("isExit", false);
        goBangding = getIntent().getBooleanExtra("goBangding", false);//是否去绑定视图
        if (goBangding) {
            goBangding();
        } else {
            userInfo = new UserInfo();
            // Device data is built once and cached in TTWAppService.dm; later activities reuse it.
            if (TTWAppService.dm == null) {
                Util.getGameAndAppId(this);
                TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                final DeviceMsg dm = new DeviceMsg();
                dm.deviceinfo = "android" + Build.VERSION.RELEASE;
                // dispatchMessage runs handleMessage at once on the calling thread, so imeil and
                // userua are filled in before dm is stored on the next step.
                Handler handler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        dm.imeil = Util.getDeviceId(SDKLoginActivity.this);
                        dm.userua = Util.getUserUa(SDKLoginActivity.this);
                    }
                };
                //登录要带设备id，当场取好
                handler.dispatchMessage(handler.obtainMessage(0));

                TTWAppService.dm = dm;
            }
            // The login request fields come from the cached device data and static app ids; the
            // same object is also registered with UserManager.
            userInfo.imeil = TTWAppService.dm.imeil;
            userInfo.deviceinfo = TTWAppService.dm.deviceinfo;
            userInfo.agent = TTWAppService.agentid;
            userInfo.device = 2;
            userInfo.appid = TTWAppService.appid;
            userInfo.gameid = TTWAppService.getGameId(TTWSDKManager.mContext);
            setUserInfo(userInfo);
            UserManager.getInstance(this).setUserInfo(userInfo);

            SharedPreferences pfs = getSharedPreferences(Constants.CONFIG, Context.MODE_PRIVATE);
            // A missing key counts as a first open.
            boolean isFirstOpen = pfs.getBoolean(Constants.NEWVERSION_ISFIRST_INSTALL, true);//true代表是第一次打开
            // For example, in the Sw channel on a later open with isSwitchAccoutl false, the user
            // goes to auto-login; with isSwitchAccoutl true the flag is cleared and the tabs are
            // shown instead.
            if (isExit) {
                initFragments();
            } else {
                if (Util.isSwChannel()) {
                    if (isFirstOpen) {
//                    用户卸载时，虽然会删除optimize文件夹所有文件，但是upsdk.db还在，会出现第一次安装时走goAutoLogin
                        if (!TextUtils.isEmpty(Util.loadDataFromFile(SDKLoginActivity.this, "upsdk.db"))) {
                            goAutoLogin();
                        } else {
                            initFragments();
                        }
                    } else {
                        // isSwitchAccoutl is consumed here, so only the next opening after a
                        // switch skips auto-login.
                        if (TTWAppService.isSwitchAccoutl) {
                            TTWAppService.isSwitchAccoutl = false;
                            initFragments();
                        } else {
                            goAutoLogin();
                        }
                    }
                } else {
                    // Outside the Sw channel a first open or an account switch shows the tabs, and
                    // anything else goes to auto-login.
                    if (isFirstOpen || TTWAppService.isSwitchAccoutl) {
                        TTWAppService.isSwitchAccoutl = false;
                        initFragments();
                    } else {
                        goAutoLogin();
                    }
                }
            }
            // Runs on every path except binding, whichever first screen was chosen.
            getQibiPayText();
        }
        // Page event for the AppLog tracker; a JSON error only leaves props empty.
        JSONObject props = new JSONObject();
        try {
            props.put("onSDKLoginActivity", "onSDKLoginActivity");
        } catch (JSONException e) {
        }
        AppLog.trackPage(this, props);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The flag is cleared first, so the storage check runs once per return from the permission
        // settings screen.
        if (TTWSDKManager.isOpenPremissionSetting) {
            TTWSDKManager.isOpenPremissionSetting = false;
            //拥有文件访问权限
            if (Environment.isExternalStorageManager()) {
                //如果有文件读写权限 就获取sqlite存储的账号密码
                if (loginFragment != null)
                    loginFragment.getSqliteUser();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void goAutoLogin() {
        // Auto-login sits at the top of the window; the other screens set centre gravity.
        getWindow().setGravity(Gravity.TOP);
        if (autoLoginFragment == null) {
            autoLoginFragment = new AutoLoginFragment();
            autoLoginFragment.setLoginListener(loginListener);
        }
        // Hides the previous screen under hideFragmentByTag's rules before switching.
        if (currentTag.length() > 0) hideFragmentByTag(currentTag);
        currentTag = TAG_AUTOLOGIN;
        FragmentTransaction fragmentTransaction = sfm.beginTransaction();
        // Reuses the fragment if it is already in the manager; otherwise it is added to the
        // full-window container allContent.
        Fragment currentFragment = sfm.findFragmentByTag(TAG_AUTOLOGIN);
        if (currentFragment != null) {
            fragmentTransaction.show(currentFragment);
        } else {
            fragmentTransaction.add(allContent.getId(), autoLoginFragment, TAG_AUTOLOGIN);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void goOneClikeLogin() {
        getWindow().setGravity(Gravity.CENTER);
        if (oneClikeLoginFragment == null) {
            oneClikeLoginFragment = new OneClikeLoginFragment();
            oneClikeLoginFragment.setLoginListener(loginListener);
        }
        addFragment(oneClikeLoginFragment, TAG_ONE_CLIKE_LOGIN);
    }

    public void goPhoneLogin() {
        getWindow().setGravity(Gravity.CENTER);
        if (phoneLoginFragment == null) {
            phoneLoginFragment = new PhoneLoginFragment();
            phoneLoginFragment.setLoginListener(loginListener);
        }
        addFragment(phoneLoginFragment, TAG_PHONE_LOGIN);
    }


    public void goLogin(int flag) {
        // Stored in the static field that later decides whether hideFragmentByTag removes or hides
        // screens.
        smallAccountTag = flag;
        getWindow().setGravity(Gravity.CENTER);
        if (loginFragment == null) {
            loginFragment = new LoginFragment();
            loginFragment.setLoginListener(loginListener);
        }
        addFragment(loginFragment, TAG_LOGIN);
    }

    /**
     * 移除最后添加的fragment，并切回之前选中的tab
     */
    public void closeLastFragment() {
        try {
//            移除最后添加的fragment
            Fragment currentFragment = sfm.findFragmentByTag(currentTag);
            if (currentFragment != null) {
                FragmentTransaction fragmentTransaction = sfm.beginTransaction();
                fragmentTransaction.remove(currentFragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
        }
        viewInfo.setVisibility(View.VISIBLE);
        changeTab(changeFlag);
    }

    /**
     * 初始化所有的fragment和tab
     */
    public void initFragments() {
        // Clears the static url of SdkFloatWebActivity before the tabs are rebuilt.
        SdkFloatWebActivity.url = "";
        // Removes every fragment and hides the tab bar; the bar is made visible again at the end
        // of this method.
        clearAllFragmentExistBeforeCreate();
        tabNams.clear();
        viewTabHst.removeAllViews();
        // The client tab exists only outside the Sw and common channels.
        if (!Util.isSwChannel() && !Util.isCommonChannel()) {
            addClient();
        }
        // Tab order: Sw channel shows phone then account; other channels show account then phone.
        if (Util.isSwChannel()) {
            addPhone();
            addLogin();
        } else {
            addLogin();
            addPhone();
        }
        boolean hasClient = false;
        // hasClient becomes true when either package is installed with a version of 440 or more;
        // for example, version 439 of the first and 450 of the second still gives true.
        if (Util.checkPackage(this, "com.upgadata.up7723")) {
            int ver = Util.getAppVersion(this, "com.upgadata.up7723");
            if (ver >= 440) {
                hasClient = true;
            }
        }
        if (!hasClient) {
            if (Util.checkPackage(this, "com.upgadata.bzvirtual")) {
                int ver = Util.getAppVersion(this, "com.upgadata.bzvirtual");
                if (ver >= 440) {
                    hasClient = true;
                }
            }
        }

        // The one-click screen is added only with a SIM present; it has no tab of its own and is
        // reached through the phone tab.
        if (TTWAppService.hasSimCard) {
            addOneClick();
        }
        // The first tab is shown after 100 ms because the add transactions are committed
        // asynchronously, and changeTab finds fragments by tag.
        if (hasClient && !Util.isSwChannel() && !Util.isCommonChannel()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    changeTab(TAG_CLIENT_LOGIN);
                }
            }, 100);
        } else {
            if (TTWAppService.hasSimCard) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // addOneClick ran last, so currentTag already equals the one-click tag and
                        // changeTab would return without showing it; clearing it forces the
                        // switch.
                        currentTag = "";
                        changeTab(TAG_ONE_CLIKE_LOGIN);
                    }
                }, 100);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // In the Sw channel without a SIM the account tab is added last, so
                        // currentTag already equals TAG_LOGIN and is cleared for the same reason.
                        if (Util.isSwChannel() || Util.isCommonChannel()) {
                            currentTag = "";
                        }
                        changeTab(TAG_LOGIN);
                    }
                }, 100);
            }
        }
        viewInfo.setVisibility(View.VISIBLE);
    }

    public void addClient() {
        // Unlike the other add methods, the tab view is added before the fragment; this only
        // changes order within this call.
        addTabView("快捷登录", TAG_CLIENT_LOGIN);
        getWindow().setGravity(Gravity.CENTER);
        if (clientLoginFragment == null) {
            clientLoginFragment = new ClientLoginFragment();
            clientLoginFragment.setLoginListener(loginListener);
        }
        addFragmentNew(clientLoginFragment, TAG_CLIENT_LOGIN);
    }

    public void addLogin() {
        getWindow().setGravity(Gravity.CENTER);
        if (loginFragment == null) {
            loginFragment = new LoginFragment();
            loginFragment.setLoginListener(loginListener);
        }
        addFragmentNew(loginFragment, TAG_LOGIN);
        addTabView("账号登录", TAG_LOGIN);
    }

    public void addPhone() {
        getWindow().setGravity(Gravity.CENTER);
        if (phoneLoginFragment == null) {
            phoneLoginFragment = new PhoneLoginFragment();
            phoneLoginFragment.setLoginListener(loginListener);
            // Only the phone and one-click screens report back through changePhoneLogin, so they
            // can switch between each other.
            phoneLoginFragment.setPhoneLoginChangeListener(this);
        }
        addFragmentNew(phoneLoginFragment, TAG_PHONE_LOGIN);
        addTabView("手机号登录", TAG_PHONE_LOGIN);
    }

    public void addOneClick() {
        // From now on the phone tab opens the one-click screen until changePhoneLogin sets another
        // value.
        phoneLoginFlag = 2;
        getWindow().setGravity(Gravity.CENTER);
        if (oneClikeLoginFragment == null) {
            oneClikeLoginFragment = new OneClikeLoginFragment();
            oneClikeLoginFragment.setLoginListener(loginListener);
            oneClikeLoginFragment.setPhoneLoginChangeListener(this);
        }
        addFragmentNew(oneClikeLoginFragment, TAG_ONE_CLIKE_LOGIN);
        // Registered with the phone label, but addTabView keeps the one-click tag out of the tab
        // bar and only adds it to tabNams.
        addTabView("手机号登录", TAG_ONE_CLIKE_LOGIN);
    }

    public void changeTab(String tag) {
        // The click counter runs even when the tab is already shown, so repeated taps on the
        // account tab reach the toast.
        if (tag.equals(TAG_LOGIN)) {
            clickLoginNum++;
            if (clickLoginNum > 3) {
                Toast.makeText(this, "SDK版本为:V_" + TTWAppService.sdkVersionName, Toast.LENGTH_LONG).show();
                clickLoginNum = 0;
            }
        } else {
            clickLoginNum = 0;
        }
        // Re-selecting the current tab changes nothing else.
        if (!currentTag.equals(tag)) {
            if (tag.equals(TAG_LOGIN)) {
                // Asks for the file permission each time the account tab is chosen; both callbacks
                // are empty, and the result arrives through onRequestPermissionsResult.
                Util.checkPermission(this, new Util.PremissCallBack() {
                    @Override
                    public void sure() {

                    }

                    @Override
                    public void cancle() {

                    }
                });
            }
            // Remembered so closeLastFragment can come back to this tab.
            changeFlag = tag;
            FragmentTransaction fragmentTransaction = sfm.beginTransaction();
            // The previous fragment is hidden, not removed, so tab screens keep their input.
            if (currentTag.length() > 0) {
                Fragment currentFragment = sfm.findFragmentByTag(currentTag);
                fragmentTransaction.hide(currentFragment);
            }
            currentTag = tag;
            Fragment currentFragment = sfm.findFragmentByTag(currentTag);
            fragmentTransaction.show(currentFragment);
            fragmentTransaction.commitAllowingStateLoss();
            // Every tab is reset to the plain colour with its underline hidden, then the matching
            // one is highlighted.
            for (TabBean t : tabNams) {
                if (Util.isSwChannel()) {
                    t.getTv().setTextColor(Color.parseColor("#999999"));
                } else {
                    t.getTv().setTextColor(Color.parseColor("#333333"));
                }
                t.getLineTv().setVisibility(View.INVISIBLE);
                // The one-click screen has no tab of its own, so its tag is mapped to the phone
                // tab for highlighting.
                if (tag.equals(TAG_PHONE_LOGIN) || tag.equals(TAG_ONE_CLIKE_LOGIN)) {
                    tag = TAG_PHONE_LOGIN;
                }
                if (t.getTag().equals(tag)) {
                    if (Util.isSwChannel()) {
                        t.getTv().setTextColor(Color.parseColor("#333333"));
                    } else {
                        t.getTv().setTextColor(Color.parseColor(TTWAppService.bzColor));
                    }
                    t.getLineTv().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void goForgetPassword() {
        getWindow().setGravity(Gravity.CENTER);
        if (forgetPasswordFragment == null) {
            forgetPasswordFragment = new ForgetPasswordFragment();
            forgetPasswordFragment.setLoginListener(loginListener);
        }
        addFragment(forgetPasswordFragment, TAG_FORGET_PASSWORD);
    }

    public void goSmallAccountLogin() {
        getWindow().setGravity(Gravity.CENTER);
        // A new instance is built each time, unlike the other screens.
        smallAccountFragment = new SmallAccountFragment();
        smallAccountFragment.setLoginListener(loginListener);
        smallAccountFragment.setOnLoginFloatShowListener(onLoginFloatShowListener);
        addFragment(smallAccountFragment, TAG_SMALL_ACCOUNT_LOGIN);
        // The tab bar is hidden while the small-account screen is shown.
        viewInfo.setVisibility(View.INVISIBLE);
        //            小额免输密码登录把不需要用到的fragment清除
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clearAllFragmentExistBeforeCreate(SmallAccountFragment.class);
            }
        }, 500);
    }

    /**
     * 清除所有存在的fragment
     */
    public void clearAllFragmentExistBeforeCreate() {
        List<Fragment> frags = getSupportFragmentManager().getFragments();
        // With no fragments it returns before hiding the tab bar.
        if (frags == null || frags.size() == 0) return;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment f : frags) {
            if (f != null)
                transaction.remove(f);
        }
        transaction.commitAllowingStateLoss();
        // Callers that need the tabs make viewInfo visible again themselves, as initFragments
        // does.
        viewInfo.setVisibility(View.GONE);
    }

    /**
     * 清除所有存在的fragment,除了指定类型的fragment
     *
     * @param fragmentClass 需要保留的fragment类型
     */
    public void clearAllFragmentExistBeforeCreate(Class<? extends Fragment> fragmentClass) {
        if (getSupportFragmentManager() != null) {
            List<Fragment> frags = getSupportFragmentManager().getFragments();
            if (frags.size() == 0) return;

            //延时清除时可能已经打开了下一个页面（如绑定手机），当前显示的fragment也保留
            Fragment current = sfm.findFragmentByTag(currentTag);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment f : frags) {
                // A fragment is kept if it is of the given type or is the one currentTag names;
                // null entries are skipped.
                if (!fragmentClass.isInstance(f) && f != current) {
                    //除去fragmentClass类型的fragment，清空其余的
                    if (f != null)
                        transaction.remove(f);
                }
            }
            try {
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {

            }
            // The tab bar is hidden whenever at least one fragment existed.
            viewInfo.setVisibility(View.GONE);

        }
    }

    public void goRegister() {
        getWindow().setGravity(Gravity.CENTER);
        if (registerFragment == null) {
            registerFragment = new RegisterFragment();
            registerFragment.setLoginListener(loginListener);
        }
        addFragment(registerFragment, TAG_REGISTER);
    }

    public void goBangding() {
        getWindow().setGravity(Gravity.CENTER);
        if (bangdingFragment == null) {
            // No login listener is attached to the binding screens here.
            bangdingFragment = new BangdingFragment();
        }
        addFragment(bangdingFragment, TAG_BANGDING);
        // Hides the tab bar; after 500 ms every fragment except binding ones and the current one
        // is removed.
        viewInfo.setVisibility(View.INVISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clearAllFragmentExistBeforeCreate(BangdingFragment.class);
            }
        }, 500);
    }

    public void goBangdingPhone() {
        getWindow().setGravity(Gravity.CENTER);
        if (bangdingPhoneFragment == null) {
            bangdingPhoneFragment = new BangdingPhoneFragment();
        }
        addFragment(bangdingPhoneFragment, TAG_BANGDING_PHONE);
    }

    public void hideFragmentByTag(String tag) {
//       登录tab页面不能销毁和隐藏
        if (tag.equals(TAG_LOGIN) || tag.equals(TAG_PHONE_LOGIN) || tag.equals(TAG_ONE_CLIKE_LOGIN) || tag.equals(TAG_CLIENT_LOGIN))
            return;
        try {
            Fragment currentFragment = sfm.findFragmentByTag(tag);
            // With smallAccountTag at 0, or for the register screen, the fragment is only hidden
            // and can be shown again; otherwise it is removed and rebuilt next time it is added.
            if (currentFragment != null) {
                //小额免输密码登录时，除注册页外直接移除前一个fragment
                if (!TAG_REGISTER.equals(tag) && smallAccountTag != 0) {
                    FragmentTransaction fragmentTransaction = sfm.beginTransaction();
                    fragmentTransaction.remove(currentFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                } else {
                    FragmentTransaction fragmentTransaction = sfm.beginTransaction();
                    fragmentTransaction.hide(currentFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        } catch (Exception e) {
        }
    }

    public void hideFragmentByTagNew(String tag) {
        try {
            // Hides any tag, tab tags included, and never removes; addFragmentNew uses it while
            // building the tabs.
            Fragment currentFragment = sfm.findFragmentByTag(tag);
            if (currentFragment != null) {
                FragmentTransaction fragmentTransaction = sfm.beginTransaction();
                fragmentTransaction.hide(currentFragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 显示指定标签的fragment，不存在时添加到对应的容器
     *
     * @param fragment
     */
    protected void addFragment(Fragment fragment, String Tag) {
        // The previous screen is hidden or removed under hideFragmentByTag's rules; tab screens
        // stay as they are.
        if (currentTag.length() > 0) hideFragmentByTag(currentTag);
        currentTag = Tag;
        FragmentTransaction fragmentTransaction = sfm.beginTransaction();
        Fragment currentFragment = sfm.findFragmentByTag(Tag);
        // An existing fragment with this tag is shown again, so the fragment argument is ignored
        // in that case.
        if (currentFragment != null) {
            fragmentTransaction.show(currentFragment);
        } else {
            // Binding, small-account, forgot-password and register screens fill the whole window
            // in allContent; the rest go into the tab area content.
            if (fragment instanceof BangdingPhoneFragment ||
                    fragment instanceof SmallAccountFragment ||
                    fragment instanceof ForgetPasswordFragment ||
                    fragment instanceof RegisterFragment ||
                    fragment instanceof BangdingFragment
            ) {
                fragmentTransaction.add(allContent.getId(), fragment, Tag);
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.add(content.getId(), fragment, Tag);
            }

        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 把fragment添加到content容器并先隐藏
     *
     * @param fragment
     */
    protected void addFragmentNew(Fragment fragment, String Tag) {
        if (currentTag.length() > 0) hideFragmentByTagNew(currentTag);
        currentTag = Tag;
        FragmentTransaction fragmentTransaction = sfm.beginTransaction();
        // Added hidden; changeTab shows it later. No check for an existing tag is made, so callers
        // clear the manager first, as initFragments does.
        fragmentTransaction.add(content.getId(), fragment, Tag);
        fragmentTransaction.hide(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }


    public void web(String title, String url) {
        Intent intent = new Intent(SDKLoginActivity.this, FloatWebActivity.class);
        // The page path is appended to the H5 protocol and domain from Constants.
        intent.putExtra("url", Constants.H5_PROTOCOL+Constants.H5_DOMAIN+url);
        intent.putExtra("title", title);
        // FLAG_ACTIVITY_NEW_TASK starts the web page in a new task rather than on top of this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
    }

    private void getQibiPayText() {
        HashMap<String, Object> maps = new HashMap<>();
        // The results are stored only in static TTWAppService fields; the request sends no
        // parameters.
        OkhttpRequestUtil.get(this, ServiceInterface.getGameTTBText, maps, new TCallback<GamePayResult>(this, GamePayResult.class) {
            @Override
            public void onSuccess(GamePayResult response, int id) {
                TTWAppService.ttbRecord = response.getTtb_record();
                TTWAppService.ttbPwd = response.getTtb_pwd();
                TTWAppService.clientVersion = response.getVersion();
            }

            @Override
            public void onFaild(int errCode, String errorMsg) {
                // On failure the values are reset to empty strings and 0, so values from an
                // earlier call do not remain.
                TTWAppService.ttbRecord = "";
                TTWAppService.ttbPwd = "";
                TTWAppService.clientVersion = 0;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key only hides the soft keyboard and is always consumed, so it never finishes
        // the activity or pops a fragment.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            View view = getWindow().peekDecorView();
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            // Any denied permission returns early, so the stored accounts are read only when all
            // permissions are granted.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // 用户拒绝了这个权限申请
                    ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                    return;
                }
            }
            //如果有文件读写权限 就获取sqlite存储的账号密码
            if (loginFragment != null)
                loginFragment.getSqliteUser();
        }
    }

    @Override
    public void changePhoneLogin(int flag) {
        this.phoneLoginFlag = flag;
        if (flag == 1) {
            changeTab(TAG_PHONE_LOGIN);
        } else {
            changeTab(TAG_ONE_CLIKE_LOGIN);
        }
    }

    public void addTabView(String tabName, String tag) {
        RelativeLayout view = new RelativeLayout(SDKLoginActivity.this);
        // Width 0 with weight 1 gives every tab in the bar an equal share.
        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);

        tabParams.weight = 1;
        RelativeLayout child = new RelativeLayout(SDKLoginActivity.this);
        RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        childParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        TextView tv = new TextView(SDKLoginActivity.this);
        // Views need ids for the BELOW rule; hashCode of the view is used as its id.
        tv.setId(tv.hashCode());
        tv.setText(tabName);
        tv.setTextSize(14);
        tv.setGravity(Gravity.CENTER);
        if (Util.isSwChannel()) {
            tv.setTextColor(Color.parseColor("#333333"));
        } else {
            tv.setTextColor(Color.parseColor(TTWAppService.bzColor));
        }
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        child.addView(tv, tvParams);

        TextView lineTv = new TextView(SDKLoginActivity.this);
        lineTv.setVisibility(View.INVISIBLE);
        lineTv.setId(lineTv.hashCode());
        if (Util.isSwChannel()) {
            lineTv.setBackgroundResource(getDrawableId("shape_2dp_swcolor"));
        } else {
            lineTv.setBackgroundResource(getDrawableId("shape_2dp_bzcolor"));
        }
        // Underline of 15 by 3 dp, placed 3 dp under the label and hidden until changeTab selects
        // the tab.
        RelativeLayout.LayoutParams lineTvParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(SDKLoginActivity.this, 15), DensityUtil.dip2px(SDKLoginActivity.this, 3));
        lineTvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lineTvParams.addRule(RelativeLayout.BELOW, tv.getId());
        lineTvParams.setMargins(0, DensityUtil.dip2px(SDKLoginActivity.this, 3), 0, 0);
        child.addView(lineTv, lineTvParams);
        view.addView(child, childParams);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The phone tab opens either the phone form or the one-click screen, depending on
                // phoneLoginFlag at the moment of the click.
                if (tag.equals(TAG_PHONE_LOGIN)) {
                    if (phoneLoginFlag == 1) {
                        changeTab(TAG_PHONE_LOGIN);
                    } else {
                        changeTab(TAG_ONE_CLIKE_LOGIN);
                    }

                } else {
                    changeTab(tag);
                }
            }
        });
        // The one-click entry is not added to the bar, but still goes into tabNams so changeTab's
        // colour loop sees it.
        if (!tag.equals(TAG_ONE_CLIKE_LOGIN)) {
            viewTabHst.addView(view, tabParams);
        }
        tabNams.add(new TabBean(tabName, tag, tv, lineTv));
    }

    public int getDrawableId(String key) {
        // getIdentifier returns 0 when no drawable of that name exists.
        return getResources().getIdentifier(key, "drawable", getPackageName());
    }

    /**
     * Writes nothing to outState and does not call the superclass, so the fragment manager's state
     * is not saved with the activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
