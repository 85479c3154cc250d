/*
 * Holds settings and string constants shared by the SDK: resource type names, server base URLs,
 * web page paths and storage key names. isTest, copied from BuildConfig, picks test or production
 * hosts for most URLs once, when the class is initialized. Apart from isTest and the nested
 * resource names, the fields are public static and not final, so any code can reassign them while
 * the app runs.
 */
package com.game.sdk.util;

import com.game.sdk.BuildConfig;

public class Constants {

    /**
     * Being compile-time constants, these can be read as Constants.Resouce.ID without creating
     * either class.
     */
    public class Resouce {
        public static final String ID = "id";
        public static final String LAYOUT = "layout";
    }

    /**
     * The initializers below read this value during static initialization, so it must stay
     * declared above them.
     */
    public static final boolean isTest = BuildConfig.IS_TEST;

    /*http通信*/
    public static String
            HOSTHTTPS = "https://", // 当前HTTP访问协议
            HOSTHTTP = "http://",// 当前HTTP访问协议


            /*接口*/
            BASE_URL = isTest ? "http://sdk.dev.gamehub.example/v4/" : "https://m.sdk.gamehub.example/v4/";

    /**
     * 备用线路
     * 不带http头，使用时需拼接协议
     */
    public static String[] BACKUP_URL = {
            isTest ? "sdk.dev.gamehub.example/v4/" : "m.sdk.gamehub.example/v4/",
            isTest ? "sdk.dev.gamehub-cn.example/v4/" : "m.sdk.gamehub-cn.example/v4/",
            isTest ? "sdk.dev.gamehub-img.example/v4/" : "m.sdk.gamehub-img.example/v4/",
            isTest ? "sdk.dev.gamehub-img-cn.example/v4/" : "m.sdk.gamehub-img-cn.example/v4/",
    };


    public static String H5_PROTOCOL = isTest ? "http://" : "https://";
    public static String H5_DOMAIN = (isTest ? "wap.sdk.dev.gamehub.example/" : "sdkwap.wap.gamehub.example/");
    public static String SW_URL_USER_CENTER = isTest ? "http://wap.sdk.dev.playsite.example" : "https://wap.sdk.playsite.example";
    public static String SW_URL_USER_AGREMENT = isTest ? "http://www.dev.playsite-cn.example/static/p?type=user_protocol" : "https://www.playsite.example/static/p?type=user_protocol";
    public static String SW_URL_PRIVACY_AGREMENT = isTest ? "http://www.dev.playsite-cn.example/static/p?type=user_privacy" : "https://www.playsite.example/static/p?type=user_privacy";
    /**
     * Unlike the lines around it, this address ignores isTest, so test builds also point at the
     * production host.
     */
    public static String SW_URL_GAME_VOUCHER = "https://wap.sdk.playsite.example/pages/voucher/list?hide=2";
    /**
     * These paths and the ones below carry no host or scheme and must be appended to a base
     * address.
     */
    public static String JIWAN_URL_USER_AGREMENT = "pages/safe/dianjiwan/user?hide=2";
    public static String JIWAN_URL_PRIVACY_AGREMENT = "pages/safe/dianjiwan/privacy?hide=2";
    public static String URL_GAME_VOUCHER = "pages/voucher/list?hide=2";
    public static String URL_USER_AGREMENT = "pages/safe/user?hide=2";
    public static String URL_PRIVACY_AGREMENT = "pages/safe/privacy?hide=2";
    public static String URL_Float_Kefu = "pages/kefu/index?hide=2";
    public static String URL_Chong_Zhi = "pages/ttb/pay?hide=2";

    /*文件存储*/
    public static String
            PAY_MODEL = "pay_model", // 当前支付模式
            SYSTEM_IP = "system_ip", // 当前系统IP
            IP_ENC_SECRET = "mysystemip",
            PAY_POSITION = "pay_position", // 当前支付位置
            CONFIG = "config";

    /**
     * Each value here is only a key name; none of these fields holds user data itself.
     */
    public static String
            LOGIN_USER_USERNAME = "login_user_username",
            DEVICE_ID = "device_id",
            LOGIN_USER_PWD = "login_user_pwd",
            AUTO_LOGIN_INFO = "auto_login_info",
            REAL_NAME_INFO = "real_name_info",

    /*是否为新版本首次安装*/
    NEWVERSION_ISFIRST_INSTALL = "new_version_isfirst_install_config",

    IS_OPEN_DISCOUNT = "is_open_discount",
            IS_OPEN_BEANS = "is_open_beans",
            DISCOUNT_ID = "discount_id",
            DISCOUNT_AMOUT = "discount_amout",
            DISCOUNT_AMOUT_FEN = "discount_amout_fen",
            DISCOUNT_AMOUT_TTB = "discount_amout_ttb",
            DISCOUNT_AMOUT_QIDOU = "discount_amout_qidou";
}
