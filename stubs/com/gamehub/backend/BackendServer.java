/*
 * 替身：SDK 后端（游戏的服务器）。127.0.0.1 上的 HTTP 服务（com.sun.net.httpserver），数据都在内存里。
 * 按 ServiceInterface 的常量路由，参数来自地址或表单，应答是 TCallback 解析的格式：
 * {"data":…,"public_response":{"code":…},"sign":""}，code 20000 为成功；不签名（sdkVersion 低于 440）。
 * 账号、令牌、短信验证码、小号、实名记录、订单都由请求建立；奇币、奇豆、支付密码、代金券都没有，订单都未支付，
 * 除非测试自己调用 setCoins、setBeans、setPayPassword、addVoucher、markPaid。另有几个不走应答格式的地址：
 * 实名 H5 页 /v4/h5/realname、人机验证页 /v4/h5/verification、H5 收银台 /v4/h5/cashier、公告图 /v4/h5/notice.png、
 * 支付方式图标 /v4/h5/payicon.png，和安装包：
 * 7723 盒子 /v4/download/7723.apk、游戏新版本 /v4/download/game.apk（支持 Range 续传）。
 */
package com.gamehub.backend;

import com.game.sdk.util.okhttputils.ServiceInterface;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class BackendServer {

    /** 接口出错时的应答：code 和给用户看的 sub_msg */
    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    interface Api {
        Object handle(Map<String, String> params) throws ApiError;
    }

    /** 平台账号 */
    static class User {
        int uid;
        String appUid, username, password = "", mobile = "", countryCode = "86", openid = "", birthday = "";
        boolean agreedPrivacy;
        float coins;
        int beans;
        String payPassword = "";
    }

    /** 代金券 */
    static class Voucher {
        String code, name;
        int money, limitPay;
        boolean used;
    }

    /** 订单：amount 是还要付的钱（减去代金券、折扣、奇豆之后） */
    static class Order {
        String orderid, cpOrderId, key, productname, state = "0";
        User user;
        BigDecimal amount;
        Voucher voucher;
        int beans;
    }

    /** 小号：字段名就是 getTrumpetTl 列表里的名字 */
    static class SmallAccount {
        String gid, nickname, avatar = "", login_time = "";
    }

    private static final String REAL_NAME_PAGE = "h5/realname";
    private static final String CLIENT_APK = "download/7723.apk";
    private static final String GAME_APK = "download/game.apk";
    private static final String NOTICE_IMAGE = "h5/notice.png";
    private static final String CASHIER_PAGE = "h5/cashier";
    private static final String VERIFICATION_PAGE = "h5/verification";
    private static final String PAY_ICON = "h5/payicon.png";

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final Map<String, Api> routes = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    /** (区号:手机号:类型) → 验证码；手机号 → 最近一条验证码 */
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    /** 人机验证页发出、还没用掉的验证码 */
    private final List<String> verificationCodes = new ArrayList<>();
    /** (uid:游戏id) → 小号 */
    private final Map<String, List<SmallAccount>> smallAccounts = new HashMap<>();
    private int nextGid = 300001;
    private final List<Voucher> vouchers = new ArrayList<>();
    private final Map<User, List<Voucher>> userVouchers = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private String lastOrder;
    private byte[] clientApk;
    private byte[] gameApk;

    /** 游戏的SDK配置（GameKefu），测试可以改 */
    public final Map<String, Object> gameConfig = new LinkedHashMap<>();

    /** 支付配置（getPayGd）：discount_id 不为 0 时按 discount_rate 打折；is_voucher 1 可同时用代金券，isbeans 1 可用奇豆 */
    public final Map<String, Object> payConfig = new LinkedHashMap<>();

    /** 游戏开通的支付方式（PayConfig）；clent_flag "1" 走 H5 收银台 */
    public final List<Map<String, Object>> payChannels = new ArrayList<>();

    /** 游戏是否要求实名：为真时，没有生日（未实名）的账号进游戏前要做实名认证 */
    public volatile boolean realNameRequired = false;

    /** 实名能不能跳过（is_skip）：不能跳过时，不实名就进不了游戏 */
    public volatile boolean realNameSkippable = true;

    /** 用户名注册要不要先过人机验证（getMemberV 的 is_open） */
    public volatile boolean registerVerification = false;

    /** 盒子授权登录开没开（getIndexCal 的 is_open） */
    public volatile boolean clientLoginOpen = true;

    /** 出错的接口：这个接口的请求都答服务器繁忙（测试用），null 时都正常 */
    public volatile String failingApi = null;

    /** 下载安装包时不认 Range：总是回整个包，像不支持续传的服务器 */
    public volatile boolean ignoreRange = false;

    /** 实名查询（isUserRealName）晚多少毫秒才答，像慢的网络；这期间别的请求照常答 */
    public volatile int realNameAnswerDelay = 0;

    public BackendServer() throws IOException {
        gameConfig.put("group", "");
        gameConfig.put("hide_zxzx", 0);
        gameConfig.put("onereg", "0");
        gameConfig.put("tel", "");
        gameConfig.put("qq", "");
        gameConfig.put("ttbrate", 10);
        gameConfig.put("notice", "");
        gameConfig.put("libaoshow", 0);
        gameConfig.put("is_role_report", 0);
        gameConfig.put("is_bt", 0);
        gameConfig.put("fast_reg", 1);
        payConfig.put("discount_id", 0);
        payConfig.put("discount_rate", "1");
        payConfig.put("discount_tips", "");
        payConfig.put("is_voucher", 1);
        payConfig.put("isbeans", 1);
        payConfig.put("sqkurl", "");
        payChannels.add(map("parent_key", "ttb", "key", "ttb", "name", "奇币支付", "icon", "", "clent_flag", "0", "callbackurl", ""));
        payChannels.add(map("parent_key", "alipay", "key", "alipay", "name", "支付宝", "icon", "", "clent_flag", "0", "callbackurl", ""));
        payChannels.add(map("parent_key", "wxpay", "key", "wxpay_h5", "name", "微信支付", "icon", "", "clent_flag", "0", "callbackurl", ""));
        payChannels.add(map("parent_key", "nowpay", "key", "nowpay_alipay", "name", "现在支付", "icon", "", "clent_flag", "0", "callbackurl", ""));
        payChannels.add(map("parent_key", "h5pay", "key", "h5pay", "name", "网页支付", "icon", "", "clent_flag", "1", "callbackurl", ""));
        payChannels.add(map("parent_key", "qrcode_pay", "key", "qrcode_pay", "name", "扫码支付", "icon", "", "clent_flag", "0", "callbackurl", ""));
        routes.put(ServiceInterface.getGameMsg, this::gameMsg);
        /*账号、登录*/
        routes.put(ServiceInterface.getGameTTBText, this::ttbText);
        routes.put(ServiceInterface.getIndexCal, this::indexCal);
        routes.put(ServiceInterface.getGameUserName, this::freeUserName);
        routes.put(ServiceInterface.getMemberV, this::memberV);
        routes.put(ServiceInterface.getGameVerificationCode, this::sendSms);
        routes.put(ServiceInterface.postGameUserRegister, this::register);
        routes.put(ServiceInterface.postGameUserLogin, this::login);
        routes.put(ServiceInterface.postMemberAl, this::autoLogin);
        routes.put(ServiceInterface.postMemberOp, this::oneClickLogin);
        routes.put(ServiceInterface.postMemberFp, this::findPassword);
        routes.put(ServiceInterface.isGameBangdingPhone, this::bindPhone);
        routes.put(ServiceInterface.getGameUserLogout, this::logout);
        routes.put(ServiceInterface.postMemberA, this::agreePrivacy);
        /*小号*/
        routes.put(ServiceInterface.getTrumpetTl, this::smallAccountList);
        routes.put(ServiceInterface.postTrumpetTct, this::smallAccountLogin);
        routes.put(ServiceInterface.postTrumpetAt, this::smallAccountAdd);
        routes.put(ServiceInterface.postTrumpetUn, this::smallAccountRename);
        routes.put(ServiceInterface.getTrumpetGti, this::smallAccountIntroduce);
        /*实名*/
        routes.put(ServiceInterface.isUserRealName, this::userRealName);
        routes.put(ServiceInterface.isGameRealName, this::gameRealName);
        routes.put(ServiceInterface.postUserScreenTime, this::screenTime);
        /*支付*/
        routes.put(ServiceInterface.getPayChannel, this::payChannel);
        routes.put(ServiceInterface.getPayGd, this::payGd);
        routes.put(ServiceInterface.getGameTTB, p -> {
            User user = user(p, "sdk_uid");
            return map("ttb", user.coins, "beans", user.beans);
        });
        routes.put(ServiceInterface.postQibiPsd, p -> map("isset", user(p, "sdk_uid").payPassword.isEmpty() ? "0" : "1"));
        routes.put(ServiceInterface.postIsQibiPsd, p -> map("isright", user(p, "sdk_uid").payPassword.equals(v(p, "password")) ? "1" : "0"));
        routes.put(ServiceInterface.getGameVoucher, this::voucherList);
        routes.put(ServiceInterface.postPayOrder, this::payOrder);
        routes.put(ServiceInterface.getPayState, p -> {
            Order order = orders.get(required(p, "orderid", "请输入订单号"));
            check(order != null && order.user == user(p, "sdk_uid"), 40504, "订单不存在");
            return map("orderid", order.orderid, "state", order.state);
        });
        /*悬浮球消息已读*/
        routes.put(ServiceInterface.postGameHws, p -> {
            user(p, "sdk_uid");
            return map();
        });

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // 每种支付方式的图标都是后端发的一张图（按 key 取色）
        for (Map<String, Object> channel : payChannels) {
            channel.put("icon", baseUrl() + PAY_ICON + "?key=" + channel.get("key"));
        }
        server.createContext("/v4/", this::dispatch);
        server.start();
    }

    /** 写进 SDK 服务器地址设置（Constants.SYSTEM_IP）的地址 */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v4/";
    }

    public void stop() {
        server.stop(0);
    }

    /** 游戏出了新版本：之后的配置（GameKefu）带上版本号、说明和安装包地址 */
    public synchronized void offerUpdate(String packageName, int version, String versionName, String... description) throws IOException {
        gameApk = apk(packageName, version);
        gameConfig.put("version", version);
        gameConfig.put("versionname", versionName);
        gameConfig.put("size", gameApk.length + "B");
        gameConfig.put("dld", baseUrl() + GAME_APK);
        gameConfig.put("description", description);
    }

    /** 公告：之后的配置带上公告图，点图打开 link */
    public synchronized void setNotice(String link) {
        gameConfig.put("notice", baseUrl() + NOTICE_IMAGE);
        gameConfig.put("notice_link", link);
    }

    /** 宿主把支付插件指向的支付网关：之后的配置带上它的地址和公钥（SDK 交给插件的 UrlConfig、KeyConfig） */
    public synchronized void setPayGateway(String url, String publicKey) {
        gameConfig.put("pay_url", url);
        gameConfig.put("pay_key", publicKey);
    }

    /** 最近一次发到这个手机号的验证码（不论类型），就像手机上收到的短信；没发过为 null */
    public synchronized String lastSmsCode(String mobile) {
        return lastSms.get(mobile);
    }

    /** 奇币余额（测试用：玩家充值过奇币） */
    public synchronized void setCoins(String username, float coins) {
        byUsername(username).coins = coins;
    }

    public synchronized float coins(String username) {
        return byUsername(username).coins;
    }

    public synchronized void setBeans(String username, int beans) {
        byUsername(username).beans = beans;
    }

    /** 玩家在平台设置的6位奇币支付密码 */
    public synchronized void setPayPassword(String username, String password) {
        byUsername(username).payPassword = password;
    }

    /** 玩家领到一张本游戏的代金券，limitPay 为 0 是无门槛；返回券码 */
    public synchronized String addVoucher(String username, String name, int money, int limitPay) {
        Voucher voucher = new Voucher();
        voucher.code = "V" + (10001 + vouchers.size());
        voucher.name = name;
        voucher.money = money;
        voucher.limitPay = limitPay;
        vouchers.add(voucher);
        userVouchers.computeIfAbsent(byUsername(username), k -> new ArrayList<>()).add(voucher);
        return voucher.code;
    }

    /** 最近一次下的订单号 */
    public synchronized String lastOrder() {
        return lastOrder;
    }

    /** 第三方通知这笔订单已支付（测试用：玩家在收银台付了钱） */
    public synchronized void markPaid(String orderid) {
        paid(orders.get(orderid));
    }

    private Object gameMsg(Map<String, String> p) throws ApiError {
        game(p, "gameid");
        return gameConfig;
    }

    /** 奇币页的文字和盒子的最低版本 */
    private Object ttbText(Map<String, String> p) {
        return map("ttb_record", "", "ttb_pwd", "请输入支付密码", "version", 440);
    }

    /** 盒子授权登录开没开；装没装盒子由客户端自己判断 */
    private Object indexCal(Map<String, String> p) {
        return map("is_open", clientLoginOpen ? "1" : "0");
    }

    private Object freeUserName(Map<String, String> p) {
        return map("username", freeName());
    }

    /** 用户名注册要不要人机验证；要时 code 是验证页地址（Base64） */
    private Object memberV(Map<String, String> p) {
        return map("is_open", registerVerification ? 1 : 0, "code", registerVerification
                ? Base64.getEncoder().encodeToString((baseUrl() + VERIFICATION_PAGE).getBytes(StandardCharsets.UTF_8)) : "");
    }

    /** 发短信验证码：type 0 注册，1 绑定，2 找回密码，3 手机号登录 */
    private Object sendSms(Map<String, String> p) throws ApiError {
        String mobile = mobile(p);
        String cc = countryCode(p);
        String type = v(p, "type");
        User owner = byMobile(cc, mobile);
        check(type.matches("[0-3]"), 40014, "验证码类型错误");
        check(!"0".equals(type) || owner == null && byUsername(mobile) == null, 40011, "该手机号已注册");
        check(!"1".equals(type) || owner == null || v(p, "uid").equals(String.valueOf(owner.uid)), 40012, "该手机号已绑定其他账号");
        check(!"2".equals(type) || owner != null, 40013, "该手机号未绑定账号");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(cc + ":" + mobile + ":" + type, code);
        lastSms.put(mobile, code);
        return map("msg", "验证码已发送");
    }

    /** 注册：type 0 手机号+验证码，type 1 用户名+密码 */
    private Object register(Map<String, String> p) throws ApiError {
        String type = v(p, "type");
        check(type.matches("[01]"), 40005, "注册类型错误");
        boolean phone = "0".equals(type);
        String username = phone ? mobile(p) : required(p, "username", "请输入账号");
        String cc = countryCode(p);
        if (phone) {
            check(byMobile(cc, username) == null && byUsername(username) == null, 40011, "该手机号已注册");
        } else {
            check(username.matches("[A-Za-z0-9]{8,12}"), 40003, "账号只能由8至12位英文或数字组成");
            check(byUsername(username) == null, 40004, "该账号已被注册");
        }
        String password = password(p);
        if (phone) {
            useSms(cc, username, "0", v(p, "code"));
        } else {
            check(!registerVerification || verificationCodes.remove(v(p, "validate_data")), 40022, "请先完成人机验证");
        }
        User user = add(username, phone ? username : "", cc);
        user.password = password;
        return loginResult(user);
    }

    /** 账号或手机号+密码登录；is_mobile=1 时是手机号+短信验证码登录（没有账号就建一个） */
    private Object login(Map<String, String> p) throws ApiError {
        if ("1".equals(v(p, "is_mobile"))) {
            String mobile = mobile(p);
            useSms(countryCode(p), mobile, "3", v(p, "password"));
            return loginResult(mobileUser(countryCode(p), mobile));
        }
        String username = required(p, "username", "请输入用户名或手机号");
        String password = required(p, "password", "请输入密码");
        User user = byUsername(username);
        user = user != null ? user : find(u -> u.mobile.equals(username));
        check(user != null, 40006, "账号不存在");
        check(!user.password.isEmpty() && user.password.equals(password), 40007, "密码错误");
        return loginResult(user);
    }

    /** 自动登录（保存的令牌，跨重启有效），或盒子授权登录（login_type 0，只有 openid：按 openid 找账号，没有就建） */
    private Object autoLogin(Map<String, String> p) throws ApiError {
        String token = v(p, "token");
        String openid = v(p, "openid");
        String mobile = v(p, "mobile");
        boolean box = "0".equals(v(p, "login_type"));
        if (!token.isEmpty()) {
            User user = tokens.get(token);
            check(user != null, 40101, "登录已失效，请重新登录");
            check(box ? openid.isEmpty() || openid.equals(user.openid) : mobile.isEmpty() || mobile.equals(user.mobile),
                    40102, "登录信息已变更，请重新登录");
            return loginResult(user);
        }
        check(box && !openid.isEmpty(), 40008, "缺少登录令牌");
        User user = find(u -> u.openid.equals(openid));
        if (user == null) {
            user = add(freeName(), "", "86");
            user.openid = openid;
        }
        return loginResult(user);
    }

    /** 运营商一键登录：运营商替身的令牌是 Base64(本机号码:随机串)，取出号码，按号码找账号，没有就建 */
    private Object oneClickLogin(Map<String, String> p) throws ApiError {
        String mobile;
        try {
            mobile = new String(Base64.getDecoder().decode(required(p, "token", "一键登录令牌为空")), StandardCharsets.UTF_8).split(":")[0];
        } catch (IllegalArgumentException e) {
            mobile = "";
        }
        check(mobile.matches("1\\d{10}"), 40009, "一键登录失败，取不到本机号码");
        return loginResult(mobileUser("86", mobile));
    }

    /** 找回密码：手机号+验证码设新密码 */
    private Object findPassword(Map<String, String> p) throws ApiError {
        String mobile = mobile(p);
        String password = password(p);
        User user = byMobile(countryCode(p), mobile);
        check(user != null, 40013, "该手机号未绑定账号");
        useSms(countryCode(p), mobile, "2", v(p, "code"));
        user.password = password;
        return map("result", "1", "msg", "密码修改成功");
    }

    /** 给登录的账号绑定手机号 */
    private Object bindPhone(Map<String, String> p) throws ApiError {
        User user = user(p, "sdk_uid");
        String mobile = mobile(p);
        String cc = countryCode(p);
        User owner = byMobile(cc, mobile);
        check(owner == null || owner == user, 40012, "该手机号已绑定其他账号");
        useSms(cc, mobile, "1", v(p, "code"));
        user.mobile = mobile;
        user.countryCode = cc;
        return map();
    }

    /** 退出：这个账号发过的令牌都作废 */
    private Object logout(Map<String, String> p) throws ApiError {
        User user = byUsername(required(p, "username", "请输入账号"));
        check(user != null, 40006, "账号不存在");
        tokens.values().removeIf(u -> u == user);
        return map();
    }

    /** 同意隐私协议 */
    private Object agreePrivacy(Map<String, String> p) throws ApiError {
        user(p, "sdk_uid").agreedPrivacy = true;
        return map();
    }

    /** 小号列表；一个都没有时先建“小号1” */
    private Object smallAccountList(Map<String, String> p) throws ApiError {
        List<SmallAccount> list = smallAccounts(user(p, "sdk_uid"), p);
        if (list.isEmpty()) {
            addSmallAccount(list, "小号1");
        }
        return list;
    }

    /** 用小号进游戏（uid 是 sdk uid）：记下使用时间，交回给游戏的登录凭证 */
    private Object smallAccountLogin(Map<String, String> p) throws ApiError {
        SmallAccount account = smallAccount(p, user(p, "uid"));
        long time = System.currentTimeMillis() / 1000;
        account.login_time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        return map("gid", account.gid, "nickname", account.nickname, "avatar", account.avatar,
                "sign", md5(account.gid + time), "logintime", time);
    }

    private Object smallAccountAdd(Map<String, String> p) throws ApiError {
        List<SmallAccount> list = smallAccounts(user(p, "sdk_uid"), p);
        String nickname = required(p, "nickname", "请输入小号昵称");
        check(list.size() < 10, 40202, "小号数量已达上限（10个）");
        return addSmallAccount(list, nickname);
    }

    private Object smallAccountRename(Map<String, String> p) throws ApiError {
        SmallAccount account = smallAccount(p, user(p, "sdk_uid"));
        account.nickname = required(p, "nickname", "请输入小号昵称");
        return account;
    }

    private Object smallAccountIntroduce(Map<String, String> p) {
        return map("introduce", "小号是您账号下的游戏角色账号，每个游戏最多可建10个小号，"
                + "各小号的游戏数据互不相通；小号归属于您的账号，不能单独登录或转让。");
    }

    private List<SmallAccount> smallAccounts(User user, Map<String, String> p) throws ApiError {
        return smallAccounts.computeIfAbsent(user.uid + ":" + game(p, "game_id"), k -> new ArrayList<>());
    }

    private SmallAccount addSmallAccount(List<SmallAccount> list, String nickname) {
        SmallAccount account = new SmallAccount();
        account.gid = String.valueOf(nextGid++);
        account.nickname = nickname;
        list.add(account);
        return account;
    }

    /** 这个账号在这个游戏下的 gid 小号 */
    private SmallAccount smallAccount(Map<String, String> p, User user) throws ApiError {
        String gid = required(p, "gid", "请选择小号");
        return smallAccounts(user, p).stream().filter(a -> a.gid.equals(gid)).findFirst()
                .orElseThrow(() -> new ApiError(40201, "小号不存在"));
    }

    /** 支付方式，和当前金额可用的代金券张数 */
    private Object payChannel(Map<String, String> p) throws ApiError {
        game(p, "gameid");
        User user = user(p, "sdk_uid");
        double money = Double.parseDouble(v(p, "money").isEmpty() ? "0" : v(p, "money"));
        return map("list", payChannels, "usable_num", usableVouchers(user, money).size());
    }

    /** 优惠信息：打折时带上折后的元、分、奇币和减免的钱 */
    private Object payGd(Map<String, String> p) throws ApiError {
        game(p, "gameid");
        BigDecimal money = new BigDecimal(required(p, "amount", "请输入金额"));
        BigDecimal pay = discount(money);
        Map<String, Object> gd = new LinkedHashMap<>(payConfig);
        gd.put("amount", pay);
        gd.put("amount_fen", pay.movePointRight(2).toBigInteger().toString());
        gd.put("amount_ttb", pay.multiply(BigDecimal.valueOf(ttbrate())));
        gd.put("discount_amount", money.subtract(pay).toPlainString());
        return gd;
    }

    /** 代金券：可用的在前 */
    private Object voucherList(Map<String, String> p) throws ApiError {
        game(p, "game_id");
        User user = user(p, "sdk_uid");
        double money = Double.parseDouble(v(p, "money").isEmpty() ? "0" : v(p, "money"));
        List<Voucher> usable = usableVouchers(user, money);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Voucher voucher : userVouchers.getOrDefault(user, new ArrayList<>())) {
            if (!voucher.used) {
                list.add(map("code", voucher.code, "name", voucher.name, "money", voucher.money, "limit_pay", voucher.limitPay,
                        "is_usable", usable.contains(voucher) ? 1 : 0, "is_split", "0", "end_time", "2099-12-31", "instruc", "本游戏内充值可用"));
            }
        }
        list.sort((a, b) -> (Integer) b.get("is_usable") - (Integer) a.get("is_usable"));
        return map("usable_num", usable.size(), "receive_num", 0, "list", list);
    }

    private List<Voucher> usableVouchers(User user, double money) {
        List<Voucher> usable = new ArrayList<>();
        for (Voucher voucher : userVouchers.getOrDefault(user, new ArrayList<>())) {
            if (!voucher.used && money >= voucher.limitPay) {
                usable.add(voucher);
            }
        }
        return usable;
    }

    /**
     * 下单：先减代金券，再打折，再用奇豆（100个1元）；都抵完了当场付清（data voucherpay/beanspay），
     * 奇币支付当场扣奇币；其他方式是未支付的订单，带上收银台地址、支付宝订单串或二维码内容。
     * 同一个 CP 订单还没付时沿用原来的订单号。
     */
    private Object payOrder(Map<String, String> p) throws ApiError {
        game(p, "gameid");
        User user = user(p, "sdk_uid");
        int money = Integer.parseInt(required(p, "money", "请输入金额"));
        check(money > 0, 40505, "充值金额必须大于0");
        Map<String, Object> channel = payChannels.stream().filter(c -> c.get("key").equals(v(p, "key"))).findFirst()
                .orElseThrow(() -> new ApiError(40501, "支付方式不存在"));
        Voucher voucher = null;
        if (!v(p, "voucher").isEmpty()) {
            voucher = usableVouchers(user, money).stream().filter(c -> c.code.equals(v(p, "voucher"))).findFirst()
                    .orElseThrow(() -> new ApiError(40502, "代金券不可用"));
        }
        BigDecimal amount = BigDecimal.valueOf(Math.max(0, money - (voucher == null ? 0 : voucher.money)));
        if (!"0".equals(v(p, "discount_id")) && v(p, "discount_id").equals(String.valueOf(payConfig.get("discount_id")))) {
            amount = discount(amount);
        }
        int beans = "1".equals(v(p, "is_open_beans")) && Integer.valueOf(1).equals(payConfig.get("isbeans"))
                ? Math.min(user.beans, amount.movePointRight(2).intValue()) : 0;
        Order order = orders.values().stream().filter(o -> o.user == user && "0".equals(o.state) && o.cpOrderId.equals(v(p, "cp_order_id")))
                .findFirst().orElseGet(Order::new);
        if (order.orderid == null) {
            order.orderid = "BZ" + (70000001 + orders.size());
            order.user = user;
            order.cpOrderId = v(p, "cp_order_id");
            orders.put(order.orderid, order);
        }
        order.key = v(p, "key");
        order.productname = v(p, "productname");
        order.voucher = voucher;
        order.beans = beans;
        order.amount = amount.subtract(BigDecimal.valueOf(beans, 2));
        lastOrder = order.orderid;
        Map<String, Object> answer = map("orderid", order.orderid);
        String cashier = baseUrl() + CASHIER_PAGE + "?orderid=" + order.orderid;
        if (order.amount.signum() == 0) {
            paid(order);
            answer.put("data", beans > 0 ? "beanspay" : "voucherpay");
        } else if ("ttb".equals(channel.get("parent_key"))) {
            BigDecimal coins = order.amount.multiply(BigDecimal.valueOf(ttbrate()));
            check(BigDecimal.valueOf(user.coins).compareTo(coins) >= 0, 40503, "奇币余额不足");
            user.coins -= coins.floatValue();
            paid(order);
        } else if ("alipay".equals(channel.get("parent_key"))) {
            answer.put("data", "out_trade_no=" + order.orderid + "&total_amount=" + order.amount.toPlainString()
                    + "&subject=" + URLEncoder.encode(order.productname, StandardCharsets.UTF_8));
        } else if ("qrcode_pay".equals(channel.get("parent_key"))) {
            answer.put("code_data", map("wxpay", cashier + "&type=wx", "alipay", cashier + "&type=ali"));
        } else {
            answer.put("data", "wxpay".equals(channel.get("parent_key")) ? cashier + "&type=wx" : cashier);
        }
        answer.put("state", order.state);
        return answer;
    }

    /** 订单付清：用掉代金券和奇豆 */
    private void paid(Order order) {
        if ("0".equals(order.state)) {
            order.state = "1";
            order.user.beans -= order.beans;
            if (order.voucher != null) {
                order.voucher.used = true;
            }
        }
    }

    /** 按优惠打折，保留两位小数 */
    private BigDecimal discount(BigDecimal money) {
        if (Integer.valueOf(0).equals(payConfig.get("discount_id"))) {
            return money;
        }
        return money.multiply(new BigDecimal(String.valueOf(payConfig.get("discount_rate")))).setScale(2, RoundingMode.HALF_UP);
    }

    private int ttbrate() {
        return ((Number) gameConfig.get("ttbrate")).intValue();
    }

    /** H5 收银台：订单的商品、应付金额和支付状态 */
    private synchronized String cashierPage(Map<String, String> p) {
        Order order = orders.get(v(p, "orderid"));
        String body = order == null ? "<p>订单不存在</p>" : "<p>订单号 " + order.orderid + "</p><p>" + order.productname + "</p><p>应付 "
                + order.amount.toPlainString() + " 元</p><p>" + ("1".equals(order.state) ? "已支付" : "待支付") + "</p>";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>收银台</title></head><body>" + body + "</body></html>";
    }

    private Object userRealName(Map<String, String> p) throws ApiError {
        game(p, "game_id");
        return map("birthday", user(p, "sdk_uid").birthday);
    }

    /** 是否要先实名：游戏要求实名且账号还没有生日 */
    private Object gameRealName(Map<String, String> p) throws ApiError {
        game(p, "gameid");
        boolean need = realNameRequired && user(p, "sdk_uid").birthday.isEmpty();
        return map("is_auth", need ? "1" : "0", "is_skip", realNameSkippable ? "1" : "0", "web", need ? baseUrl() + REAL_NAME_PAGE + "?from=sdk&flag=" + v(p, "flag") : "",
                "auth_text", need ? "根据国家防沉迷规定，游戏用户需要进行实名认证，请填写您的真实姓名和身份证号。" : "");
    }

    /** 防沉迷在线上报：游戏要求实名而账号未实名时，要求实名（实名页地址带上这个账号） */
    private Object screenTime(Map<String, String> p) throws ApiError {
        User user = user(p, "sdk_uid");
        boolean need = realNameRequired && user.birthday.isEmpty();
        return map("is_auth", need ? "1" : "0", "is_skip", realNameSkippable ? "1" : "0", "web", need ? baseUrl() + REAL_NAME_PAGE + "?from=sdk&sdk_uid="
                + user.appUid + "&sdk_token=" + v(p, "token") : "", "auth_text", need ? "您还未实名认证，根据国家防沉迷规定，请先完成实名认证。" : "");
    }

    /** 实名页：GET 是表单；POST（地址上带 sdk_uid、sdk_token）记下身份证第 7 到 14 位的生日，再调 bz7723.closeAuth('1') */
    private synchronized String realNamePage(String method, Map<String, String> p) {
        String error = "";
        if ("POST".equals(method)) {
            try {
                User user = tokens.get(v(p, "sdk_token"));
                user = user != null ? user : find(u -> u.appUid.equals(v(p, "sdk_uid")));
                check(user != null, 40101, "登录已失效，请重新登录");
                required(p, "name", "请输入真实姓名");
                String idcard = v(p, "idcard").toUpperCase();
                check(idcard.matches("\\d{17}[\\dX]"), 40301, "身份证号格式不正确");
                try {
                    LocalDate.parse(idcard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
                } catch (DateTimeParseException e) {
                    throw new ApiError(40301, "身份证号格式不正确");
                }
                user.birthday = idcard.substring(6, 14);
                return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>实名认证</title></head><body><p>认证成功</p>"
                        + ("2".equals(v(p, "flag")) ? "<button onclick=\"bz7723.continuePay()\">继续支付</button>" : "")
                        + "<script>if (window.bz7723) { window.bz7723.closeAuth('1'); }</script></body></html>";
            } catch (ApiError e) {
                error = "<p style=\"color:red\">" + e.getMessage() + "</p>";
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>实名认证</title></head><body><h3>实名认证</h3>" + error
                + "<form method=\"post\"><p>姓名 <input name=\"name\"></p><p>身份证号 <input name=\"idcard\" maxlength=\"18\"></p>"
                + "<p><button type=\"submit\">提交</button></p></form></body></html>";
    }

    /** 人机验证页：每次打开发一个新验证码，玩家点按钮后由页面交给 bzVerification.success(code) */
    private synchronized String verificationPage() {
        String code = UUID.randomUUID().toString().replace("-", "");
        verificationCodes.add(code);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>安全验证</title></head><body><p>请点击按钮完成验证</p>"
                + "<button onclick=\"bzVerification.success('" + code + "')\">点击验证</button></body></html>";
    }

    private User find(Predicate<User> test) {
        return users.stream().filter(test).findFirst().orElse(null);
    }

    private User byUsername(String username) {
        return find(u -> u.username.equals(username));
    }

    private User byMobile(String cc, String mobile) {
        return find(u -> u.mobile.equals(mobile) && u.countryCode.equals(cc));
    }

    /** 按手机号找账号，没有就建一个（账号名用手机号，被占用时另起一个） */
    private User mobileUser(String cc, String mobile) {
        User user = byMobile(cc, mobile);
        return user != null ? user : add(byUsername(mobile) == null ? mobile : freeName(), mobile, cc);
    }

    /** 新账号，uid 和 sdk uid 依次排下去 */
    private User add(String username, String mobile, String cc) {
        User user = new User();
        user.username = username;
        user.mobile = mobile;
        user.countryCode = cc;
        user.uid = 100001 + users.size();
        user.appUid = String.valueOf(200001 + users.size());
        users.add(user);
        return user;
    }

    /** 登录的账号：有令牌看令牌，否则看 sdk uid（uidKey 指的参数），再看用户名 */
    private User user(Map<String, String> p, String uidKey) throws ApiError {
        String token = v(p, "token");
        if (!token.isEmpty()) {
            check(tokens.containsKey(token), 40101, "登录已失效，请重新登录");
            return tokens.get(token);
        }
        User user = find(u -> u.appUid.equals(v(p, uidKey)));
        user = user != null ? user : byUsername(v(p, "username"));
        check(user != null, 40100, "请先登录");
        return user;
    }

    /** 登录结果（GameUserResult），每次登录发一个新令牌 */
    private Map<String, Object> loginResult(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        long time = System.currentTimeMillis() / 1000;
        return map("uid", user.uid, "app_uid", user.appUid, "app_username", user.username, "app_sign", md5(user.appUid + time),
                "app_logintime", time, "mobile", user.mobile, "birthday", user.birthday, "token", token);
    }

    /** 还没人用的账号名：bz 加 8 位数字 */
    private String freeName() {
        String name;
        do {
            name = "bz" + (10000000 + random.nextInt(90000000));
        } while (byUsername(name) != null);
        return name;
    }

    /** 核对并用掉验证码 */
    private void useSms(String cc, String mobile, String type, String code) throws ApiError {
        check(!code.isEmpty(), 40020, "请输入验证码");
        check(code.equals(smsCodes.get(cc + ":" + mobile + ":" + type)), 40021, "验证码错误");
        smsCodes.remove(cc + ":" + mobile + ":" + type);
    }

    private static String mobile(Map<String, String> p) throws ApiError {
        String mobile = v(p, "mobile").isEmpty() ? required(p, "username", "请输入手机号") : v(p, "mobile");
        check(mobile.matches("86".equals(countryCode(p)) ? "1\\d{10}" : "\\d{5,15}"), 40010, "手机号格式不正确");
        return mobile;
    }

    private static String countryCode(Map<String, String> p) {
        return v(p, "country_code").isEmpty() ? "86" : v(p, "country_code");
    }

    private static String password(Map<String, String> p) throws ApiError {
        String password = required(p, "password", "请输入密码");
        check(password.matches("[A-Za-z0-9]{6,16}"), 40003, "密码只能由6至16位英文或数字组成");
        return password;
    }

    private static void check(boolean ok, int code, String msg) throws ApiError {
        if (!ok) {
            throw new ApiError(code, msg);
        }
    }

    /** 参数值；客户端把 null 发成 "null"，当作没有 */
    private static String v(Map<String, String> p, String key) {
        String value = p.getOrDefault(key, "").trim();
        return "null".equals(value) ? "" : value;
    }

    private static String required(Map<String, String> p, String key, String msg) throws ApiError {
        check(!v(p, key).isEmpty(), 40002, msg);
        return v(p, key);
    }

    /** 按 键, 值, 键, 值… 做一个应答对象 */
    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static String md5(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 游戏id 必须是数字 */
    private static String game(Map<String, String> p, String key) throws ApiError {
        String id = p.getOrDefault(key, "");
        check(id.matches("\\d+"), 40001, "游戏不存在");
        return id;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String api = exchange.getRequestURI().getPath().substring("/v4/".length());
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        if (CLIENT_APK.equals(api) || GAME_APK.equals(api)) {
            byte[] apk = CLIENT_APK.equals(api) ? clientApk() : gameApk;
            String range = ignoreRange ? null : exchange.getRequestHeaders().getFirst("Range");
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(from == 0 ? 200 : 206, apk.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk, from, apk.length - from);
            }
            return;
        }
        if (NOTICE_IMAGE.equals(api) || PAY_ICON.equals(api)) {
            BufferedImage image = new BufferedImage(32, PAY_ICON.equals(api) ? 32 : 18, BufferedImage.TYPE_INT_RGB);
            // 支付方式图标是按 key 取色的方块，公告图是一块蓝色
            int colour = PAY_ICON.equals(api) ? v(params, "key").hashCode() : 0x3b8cff;
            for (int i = 0; i < 32 * image.getHeight(); i++) {
                image.setRGB(i % 32, i / 32, colour);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(exchange, "image/png", png.toByteArray());
            return;
        }
        if (CASHIER_PAGE.equals(api)) {
            send(exchange, "text/html; charset=utf-8", cashierPage(params).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (VERIFICATION_PAGE.equals(api)) {
            send(exchange, "text/html; charset=utf-8", verificationPage().getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (REAL_NAME_PAGE.equals(api)) {
            send(exchange, "text/html; charset=utf-8", realNamePage(exchange.getRequestMethod(), params).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String data;
        int code = 20000;
        try {
            Api handler = routes.get(api);
            check(handler != null, 40400, "接口不存在");
            check(!api.equals(failingApi), 50000, "服务器繁忙，请稍后再试");
            synchronized (this) {
                data = gson.toJson(handler.handle(params));
            }
        } catch (ApiError e) {
            code = e.code;
            data = gson.toJson(map("code", code, "sub_msg", e.getMessage()));
        }
        String body = "{\"data\":" + data + ",\"public_response\":{\"code\":" + code + ",\"msg\":\""
                + (code == 20000 ? "success" : "fail") + "\"},\"sign\":\"\"}";
        if (ServiceInterface.isUserRealName.equals(api) && realNameAnswerDelay > 0) {
            new Thread(() -> {
                try {
                    Thread.sleep(realNameAnswerDelay);
                    send(exchange, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
                } catch (InterruptedException | IOException e) {
                }
            }).start();
            return;
        }
        send(exchange, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** 7723 盒子安装包 */
    private synchronized byte[] clientApk() throws IOException {
        if (clientApk == null) {
            clientApk = apk("com.upgadata.up7723", 440);
        }
        return clientApk;
    }

    /** 现做的安装包：一个 zip（清单 + 4 KB 的 dex 块） */
    private byte[] apk(String packageName, int versionCode) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"" + packageName + "\" android:versionCode=\"" + versionCode + "\"/>\n").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("classes.dex"));
            byte[] dex = new byte[4096];
            random.nextBytes(dex);
            System.arraycopy("dex\n035\0".getBytes(StandardCharsets.US_ASCII), 0, dex, 0, 8);
            zip.write(dex);
        }
        return bytes.toByteArray();
    }

    private static void parse(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                params.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
    }
}
