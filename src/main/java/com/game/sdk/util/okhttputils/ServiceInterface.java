/*
 * Holds the API path names that OkhttpRequestUtil appends to the base URL; each value is the same
 * text as its field name. The fields are public static but not final, so reassigning one changes
 * every later request that uses it. The get or post prefix in a name does not choose the HTTP
 * method; the caller does. For example, QrCodeUtil sends postPayOrder with post and getPayState
 * with get, and Util sends getGameMsg with get and postGameHws with post.
 */
package com.game.sdk.util.okhttputils;

/**
 * 接口地址，拼在 Constants.BASE_URL（或设置的服务器地址）之后
 */
public class ServiceInterface {

    /*账号、登录*/
    public static String postGameUserLogin = "postGameUserLogin";
    public static String postMemberAl = "postMemberAl";
    public static String postMemberOp = "postMemberOp";
    public static String postGameUserRegister = "postGameUserRegister";
    public static String getGameUserName = "getGameUserName";
    public static String getMemberV = "getMemberV";
    public static String getGameVerificationCode = "getGameVerificationCode";
    public static String postMemberFp = "postMemberFp";
    public static String isGameBangdingPhone = "isGameBangdingPhone";
    public static String getGameUserLogout = "getGameUserLogout";
    public static String postMemberA = "postMemberA";
    public static String getIndexCal = "getIndexCal";
    public static String getGameMsg = "getGameMsg";
    public static String postGameHws = "postGameHws";
    public static String postUserScreenTime = "postUserScreenTime";

    /*小号*/
    public static String getTrumpetTl = "getTrumpetTl";
    public static String postTrumpetTct = "postTrumpetTct";
    public static String postTrumpetAt = "postTrumpetAt";
    public static String postTrumpetUn = "postTrumpetUn";
    public static String getTrumpetGti = "getTrumpetGti";

    /*实名*/
    public static String isGameRealName = "isGameRealName";
    public static String isUserRealName = "isUserRealName";

    /*支付*/
    public static String getGameVoucher = "getGameVoucher";
    public static String getPayGd = "getPayGd";
    public static String getGameTTB = "getGameTTB";
    public static String getGameTTBText = "getGameTTBText";
    public static String postQibiPsd = "postQibiPsd";
    public static String postIsQibiPsd = "postIsQibiPsd";
    public static String getPayChannel = "getPayChannel";
    public static String postPayOrder = "postPayOrder";
    public static String getPayState = "getPayState";
}
