/*
 * Holds one game's service and settings data: contact channels, notice and gift switches,
 * registration and role-report switches, the latest version's details, and the payment gateway
 * address and key. Most fields pair a getter with a setter, but the version, BT, fast-register,
 * notice-link and gateway fields have getters only.
 */
package com.game.sdk.domain;

/**
 * 游戏客服信息实体类
 */
public class GameKefu {

    private String group;//微信群id
    private int hide_zxzx;//在线资讯
    /**
     * Starts at "1", so getOnereg reports that phone binding is required until setOnereg stores
     * something else.
     */
    private String onereg = "1";
    private int appid;
    private String tel;
    private String qq;
    private int ttbrate;
    private String notice;
    //1代表开，0代表关
    private int libaoshow;
    /**
     * 是否上报角色信息  0 否，1 是
     * 默认为0
     */
    private int is_role_report = 0;
    //is_bt 为1时是BT游戏（可新建小号），fast_reg 为1时开启快速注册
    private int is_bt;
    private int fast_reg;
    //游戏最新版本：版本号、版本名、安装包大小、下载地址、更新说明
    private int version;
    private String versionname;
    private String size;
    private String dld;
    /**
     * getDescription hands out this same array, so changes made through it change this object.
     */
    private String[] description;
    //公告图片（notice）点开的链接
    private String notice_link;
    //支付插件的支付网关：地址（以 / 结尾）和 RSA 公钥
    private String pay_url = "";
    /**
     * Both gateway fields start as "" and have no setter here, so their getters return an empty
     * string, not null, unless something writes the fields directly.
     */
    private String pay_key = "";

    public String getPay_url() {
        return pay_url;
    }

    public String getPay_key() {
        return pay_key;
    }

    public int getVersion() {
        return version;
    }

    public String getVersionname() {
        return versionname;
    }

    public String getSize() {
        return size;
    }

    public String getDld() {
        return dld;
    }

    public String[] getDescription() {
        return description;
    }

    public String getNotice_link() {
        return notice_link;
    }

    public int getIs_bt() {
        return is_bt;
    }

    public int getFast_reg() {
        return fast_reg;
    }


    public int getIs_role_report() {
        return is_role_report;
    }

    /**
     * Stores any int; nothing checks that it is 0 or 1.
     */
    public void setIs_role_report(int is_role_report) {
        this.is_role_report = is_role_report;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public int getHide_zxzx() {
        return hide_zxzx;
    }

    public void setHide_zxzx(int hide_zxzx) {
        this.hide_zxzx = hide_zxzx;
    }

    /**
     * 联运普通用户是否必须绑定手机号
     *
     * @return 值为1时表示必须绑定，值为0和其他时表示无需绑定
     */
    public String getOnereg() {
        return onereg;
    }

    /**
     * Takes any string, including null; by the rule on getOnereg, only "1" means binding is
     * required.
     */
    public void setOnereg(String onereg) {
        this.onereg = onereg;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public int getTtbrate() {
        return ttbrate;
    }

    public void setTtbrate(int ttbrate) {
        this.ttbrate = ttbrate;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getLibaoshow() {
        return libaoshow;
    }

    public void setLibaoshow(int libaoshow) {
        this.libaoshow = libaoshow;
    }
}
