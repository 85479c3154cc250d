/*
 * Reversible shift over the 62 characters of CHARS. Characters outside CHARS pass through
 * unchanged, and decode applies the opposite shift.
 */
package com.bz.devieceinfomod.utils;

public class StringUtils {
    private static final String CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    private StringUtils() {
    }

    /**
     * 加密：[0-9A-Za-z] 内按 key 循环移位，其他字符不变
     */
    public static String encode(String src, int key) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < src.length(); i++) {
            char c = src.charAt(i);
            int index = CHARS.indexOf(c);
            // Adding the length before the second modulo keeps negative keys in range. Example:
            // key 1 maps A (index 10) to B and 9 (index 9) to A, so A9 becomes BA, and decode with
            // key 1 turns BA back into A9.
            sb.append(index < 0 ? c : CHARS.charAt(((index + key) % CHARS.length() + CHARS.length()) % CHARS.length()));
        }
        return sb.toString();
    }

    /**
     * 解密：encode 的逆运算
     */
    public static String decode(String src, int key) {
        return encode(src, -key);
    }
}
