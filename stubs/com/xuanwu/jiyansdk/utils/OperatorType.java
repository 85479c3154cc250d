/*
 * 替身：玄武极验运营商一键登录 com.xuanwu.jiyansdk（登录服务）。
 * 能否一键登录、运营商和本机号码都来自设备的 TelephonyManager（SIM 状态、运营商、本机号码）。
 */
package com.xuanwu.jiyansdk.utils;

public enum OperatorType {
    CMCC("mobile"), CUCC("unicom"), CTCC("telecom"), UNKNOWN("unknown");

    private final String name;

    OperatorType(String name) {
        this.name = name;
    }

    /** 运营商编号（1 移动，2 联通，3 电信，其他未知）的名字 */
    public static String getString(int operatorType) {
        return operatorType >= 1 && operatorType <= 3 ? values()[operatorType - 1].name : UNKNOWN.name;
    }

    public static OperatorType getOperatorType(String name) {
        for (OperatorType type : values()) {
            if (type.name.equals(name)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
