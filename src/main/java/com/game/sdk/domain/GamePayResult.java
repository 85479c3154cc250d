/*
 * Holds payment-order data: order id and state, QR-code payment data, a third-party url, beans and
 * balance figures, amounts and discount details, and the list of payment channels as PayConfig
 * entries. Almost every member is a plain getter or setter. getRadio is the one method with logic:
 * it parses discount_rate into a float multiplier and falls back to 1. PayConfig describes one
 * channel and carries a visibility flag that starts true.
 */
package com.game.sdk.domain;

import android.text.TextUtils;

import com.game.sdk.bean.QrCodePayBean;

import java.util.ArrayList;

public class GamePayResult {
    private String orderid;
    private String state;

    private QrCodePayBean code_data;

    //第三方地址拼接订单字符串
    private String sqkurl = "";

    //充值后应得的百分比值
    private int beans = 0;
    //是否支持贝壳抵扣
    private int isbeans = 0;
    //闪贝可用数量
    private int usable_num;
    /**
     * Stays null until setList is called; getList returns this same list, so edits made through it
     * change this result.
     */
    private ArrayList<PayConfig> list;
    private int version;

    private String isright;// 判断付款次数
    private String isset;

    private String ttb_record;// 充值提币币,有记录
    private String ttb_pwd;
    /**
     * Amounts here are floats, so a value such as 0.1 is stored only approximately; amount_fen is
     * kept as text instead.
     */
    private float amount_ttb;//需要支付的币币

    //最终付款金额
    private String amount_fen;
    //需要支付的总金额
    private float amount;

    private String discount_tips;

    private String discount_amount;
    private int discount_id;
    private String data;
    private float ttb;

    /**
     * 备注充值优惠折扣
     */

    private String discount_rate = "";
    /**
     * 是否使用代金券    1：可用   0：不可用
     */
    private int is_voucher;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public QrCodePayBean getCode_data() {
        return code_data;
    }

    public void setCode_data(QrCodePayBean code_data) {
        this.code_data = code_data;
    }

    public String getSqkurl() {
        return sqkurl;
    }

    /**
     * Passing null replaces the "" default, after which getSqkurl returns null.
     */
    public void setSqkurl(String sqkurl) {
        this.sqkurl = sqkurl;
    }

    public int getBeans() {
        return beans;
    }

    public void setBeans(int beans) {
        this.beans = beans;
    }

    public int getIsbeans() {
        return isbeans;
    }

    public void setIsbeans(int isbeans) {
        this.isbeans = isbeans;
    }

    public int getUsable_num() {
        return usable_num;
    }

    public void setUsable_num(int usable_num) {
        this.usable_num = usable_num;
    }

    public ArrayList<PayConfig> getList() {
        return list;
    }

    public void setList(ArrayList<PayConfig> list) {
        // Stores the given list itself, not a copy.
        this.list = list;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getIsright() {
        return isright;
    }

    public void setIsright(String isright) {
        this.isright = isright;
    }

    public String getIsset() {
        return isset;
    }

    public void setIsset(String isset) {
        this.isset = isset;
    }

    public String getTtb_record() {
        return ttb_record;
    }

    public void setTtb_record(String ttb_record) {
        this.ttb_record = ttb_record;
    }

    public String getTtb_pwd() {
        return ttb_pwd;
    }

    public void setTtb_pwd(String ttb_pwd) {
        this.ttb_pwd = ttb_pwd;
    }

    public float getTtb() {
        return ttb;
    }

    public void setTtb(float ttb) {
        this.ttb = ttb;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getDiscount_id() {
        return discount_id;
    }

    public void setDiscount_id(int discount_id) {
        this.discount_id = discount_id;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getDiscount_tips() {
        return discount_tips;
    }

    public void setDiscount_tips(String discount_tips) {
        this.discount_tips = discount_tips;
    }

    public String getAmount_fen() {
        return amount_fen;
    }

    public void setAmount_fen(String amount_fen) {
        this.amount_fen = amount_fen;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public float getAmount_ttb() {
        return amount_ttb;
    }

    public void setAmount_ttb(float amount_ttb) {
        this.amount_ttb = amount_ttb;
    }

    /**
     * Returns the raw text; getRadio gives the parsed value.
     */
    public String getDiscount_rate() {
        return discount_rate;
    }

    /**
     * 折扣比例，无法解析时为1
     */
    public float getRadio() {
        // Turns null into "" and stores it, so after this call getDiscount_rate returns "" instead
        // of null.
        if (TextUtils.isEmpty(discount_rate)) {
            discount_rate = "";
        }
        try {
            // For example "0.8" gives 0.8f, while "" or "abc" throw NumberFormatException and fall
            // through to the catch.
            return Float.parseFloat(discount_rate);
        } catch (Exception e) {
            // Any failure yields 1, a multiplier that leaves an amount unchanged.
            return 1;
        }
    }

    /**
     * Accepts null or unparseable text; getRadio then returns 1.
     */
    public void setDiscount_rate(String discount_rate) {
        this.discount_rate = discount_rate;
    }

    public int getIs_voucher() {
        return is_voucher;
    }

    public void setIs_voucher(int is_voucher) {
        // Stores any int; only 1 and 0 are described.
        this.is_voucher = is_voucher;
    }

    /**
     * One payment channel in the list returned by getList, identified by key and parent_key, with
     * its display name, icon, clent_flag and callback url.
     */
    public static class PayConfig {

        private String parent_key;
        private String key;
        private String name;
        private String icon;
        private String clent_flag;
        private String callbackurl;
        /**
         * Starts true, so a channel counts as shown until setShow(false) is called.
         */
        private boolean isShow = true;

        public boolean isShow() {
            return isShow;
        }

        public void setShow(boolean show) {
            isShow = show;
        }

        public String getParent_key() {
            return parent_key;
        }

        public void setParent_key(String parent_key) {
            this.parent_key = parent_key;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getClent_flag() {
            return clent_flag;
        }

        public void setClent_flag(String clent_flag) {
            this.clent_flag = clent_flag;
        }

        public String getCallbackurl() {
            return callbackurl;
        }

        public void setCallbackurl(String callbackurl) {
            this.callbackurl = callbackurl;
        }


    }
}
