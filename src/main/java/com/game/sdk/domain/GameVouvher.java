/*
 * Voucher summary: counts of usable and claimable vouchers plus a list of Vouvher entries, each
 * with amount, minimum spend, usability and split flags, expiry and instructions. The flags mix
 * types: is_usable is an int while is_split is a string, so each must be compared in its own type.
 * Only getters exist, and getList() returns null when the list field was never filled.
 */
package com.game.sdk.domain;

import java.util.List;

/**
 * 代金券列表实体类
 */
public class GameVouvher {

    private int usable_num;//可用数量
    private int receive_num;//可领取数量
    private List<Vouvher> list;

    public int getUsable_num() {
        return usable_num;
    }

    public int getReceive_num() {
        return receive_num;
    }

    public List<Vouvher> getList() {
        return list;
    }

    /**
     * 代金券
     */
    public static class Vouvher {

        private String code;
        private String name;
        private int money;//面额
        private int limit_pay;//满多少元可用，0 为无门槛
        private int is_usable;//1 可用
        private String is_split;//1 可拆分
        private String end_time;//到期时间
        private String instruc;//使用说明

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public int getMoney() {
            return money;
        }

        public int getLimit_pay() {
            return limit_pay;
        }

        public int getIs_usable() {
            return is_usable;
        }

        public String getIs_split() {
            return is_split;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getInstruc() {
            return instruc;
        }
    }
}
