/*
 * Reports whether the app runs in an emulator. It checks Build property strings first and then
 * files that only emulator images provide, returning true at the first match.
 */
package com.bz.devieceinfomod.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.util.Locale;

public class VerifyDevice {
    // 模拟器特有的文件
    private static final String[] QEMU_FILES = {
            "/dev/qemu_pipe",
            "/dev/socket/qemud",
            "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace",
            "/system/bin/qemu-props"
    };

    private VerifyDevice() {
    }

    /**
     * 返回 true 表示模拟器，false 为真机
     */
    public static boolean verify(Context context) {
        // Each property is lowercased with Locale.ROOT so matching does not depend on the device
        // language, and a null property becomes an empty string.
        String fingerprint = lower(Build.FINGERPRINT);
        String model = lower(Build.MODEL);
        String product = lower(Build.PRODUCT);
        String hardware = lower(Build.HARDWARE);
        // Any single marker is enough, for example HARDWARE ranchu or a PRODUCT starting with sdk.
        // BRAND and DEVICE count only when both start with generic.
        if (fingerprint.startsWith("generic")
                || fingerprint.contains("emulator")
                || model.contains("google_sdk")
                || model.contains("emulator")
                || model.contains("android sdk built for")
                || lower(Build.MANUFACTURER).contains("genymotion")
                || hardware.contains("goldfish")
                || hardware.contains("ranchu")
                || hardware.contains("vbox86")
                || product.startsWith("sdk")
                || product.contains("_sdk")
                || product.contains("emulator")
                || (lower(Build.BRAND).startsWith("generic") && lower(Build.DEVICE).startsWith("generic"))) {
            return true;
        }
        // The file checks run only when no property matched.
        for (String path : QEMU_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }
}
