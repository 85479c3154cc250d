/*
 * Builds a signature for a content string by delegating to DeviceConfig.createMD5.
 */
package com.game.sdk.util.okhttputils;

import com.bz.devieceinfomod.utils.DeviceConfig;

public class ParamUtil {

    /**
     * 验签原文：内容的MD5（小写十六进制）
     */
    public static String getSign(String content) {
        return DeviceConfig.createMD5(content);
    }
}
