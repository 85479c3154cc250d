package com.game.sdk.util.okhttputils;

import java.security.MessageDigest;

public class ParamUtil {

    /**
     * 验签原文：内容的MD5（小写十六进制）
     */
    public static String getSign(String content) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
