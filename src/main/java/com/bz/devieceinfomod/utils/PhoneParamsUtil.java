/*
 * Shared static device values. The two hidden file paths sit under the external storage root and
 * are computed once, when the class loads. The string fields are mutable and start empty.
 */
package com.bz.devieceinfomod.utils;

import android.os.Environment;

public class PhoneParamsUtil {
    // 本地 UUID 文件（外部存储根目录，卸载重装后仍在）
    public static final String LOCALUUIDTEXTNAME = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.bzuuid";
    // 本地 bzid 文件
    public static final String LOCALBZIDTEXTNAME = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.bzdid";

    // 存储总大小（字节）
    public static String PHONE_DISKTOTAL = "";
    // 每英寸像素数
    public static String PHONE_PPI = "";
    // 屏幕密度
    public static String PHONE_DPI = "";
    // 屏幕宽度（dp）
    public static String PHONE_DIP = "";
    // 本地 UUID
    public static String localUUID = "";
    // 本地 bzid
    public static String localBzDid = "";

    /**
     * Private constructor, since only static members are used.
     */
    private PhoneParamsUtil() {
    }
}
