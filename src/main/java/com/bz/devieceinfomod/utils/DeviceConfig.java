/*
 * Collects Android device facts (telephony identifiers, MAC addresses, Android ID, serial number,
 * screen, memory, storage, CPU and OS details) and keeps a locally generated UUID and a bzid in
 * integrity-checked files on external storage. getDeviceIdForGeneral picks an identifier by trying
 * sources in an order that depends on the SDK level. Several readers cache their result in shared
 * volatile statics, so each source is queried once per process, and later calls return the cached
 * value or an empty or null result. The two MAC readers share one cached address. Some results are
 * written into static fields of PhoneParamsUtil instead of being returned.
 */
package com.bz.devieceinfomod.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public class DeviceConfig {
    private static final String TAG = "DeviceConfig";

    /**
     * Cached identifiers paired with hasRead flags. A non-empty cached value is returned at once.
     * A set flag with an empty cache means a read was already attempted, so the source is not
     * queried again.
     */
    private static volatile String sSerialNo;
    private static volatile String sImei;
    /**
     * Set in a finally block, so even a read that throws blocks every later IMEI query in getImei.
     */
    private static volatile boolean hasReadImeiOrMeid = false;
    private static volatile String sAndroidID;
    private static volatile boolean hasReadAndroidID = false;
    private static volatile boolean hasReadSerialNo = false;
    /**
     * Shared by getMacByJavaAPI and getMacBySystemInterface, so an address found by either one is
     * returned by both.
     */
    private static volatile String sWifiMac;
    /**
     * Guards only getMacByJavaAPI. getMacBySystemInterface keeps its own flag in hasReadWifiMac.
     */
    private static volatile boolean hasReadMac = false;
    private static volatile boolean hasReadWifiMac = false;

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceImei(Context context) {
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    imei = telephonyManager.getImei();
                } else {
                    //noinspection deprecation
                    imei = telephonyManager.getDeviceId();
                }
            }
        } catch (Exception ignored) {
        }
        return imei;
    }

    /**
     * Checks run in a fixed order, so an emulator is reported as 2 even if its screen would also
     * count as a tablet. A tablet reports 1 even if it has a radio. A radio-equipped non-tablet
     * reports 0, and anything else reports 3.
     */
    public static int getDeviceType(Context ctx) {
        if (isEmulator(ctx))
            return 2;
        if (isTablet(ctx))
            return 1;
        if (isPhone(ctx))
            return 0;
        return 3;
    }

    public static boolean isPhone(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service or PHONE_TYPE_NONE both count as not a phone.
        return tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * 判断当前设备是不是平板
     */
    public static boolean isTablet(Context context) {
        // Estimates the physical diagonal in inches from pixels divided by dots per inch on each
        // axis. For example, 1080x2340 at 400 dpi gives 2.7 and 5.85 inches, a diagonal of about
        // 6.44, which is below 7 and so not a tablet.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float screenWidth = dm.widthPixels / dm.xdpi;
        float screenHeight = dm.heightPixels / dm.ydpi;
        double size = Math.sqrt(screenWidth * screenWidth + screenHeight * screenHeight);
        return size >= 7;
    }

    public static boolean isEmulator (Context context) {
        return VerifyDevice.verify(context); //返回为true表示虚拟设备、false为真机
    }

    public static String getHarmonyVersion() {
        // Returns "" when the property is absent or empty, because getProp falls back to the given
        // default.
        return getProp("hw_sc.build.platform.version", "");
    }

    private static String getProp(String property, String defaultValue) {
        // Reads the hidden SystemProperties.get(String) by reflection. The first argument to
        // invoke is ignored for a static method. An empty result or any Throwable leaves the
        // default.
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            value = (String) get.invoke(c, property);
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String getBluetoothMacAddress() {
        // Any exception, including a missing default adapter, yields "".
        try {
            //noinspection deprecation
            return BluetoothAdapter.getDefaultAdapter().getAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isHarmonyOs() {
        // If the class does not exist, Class.forName throws and the catch returns false. The
        // result is true only when getOsBrand returns exactly "harmony".
        try {
            Class buildExClass = Class.forName("com.huawei.system.BuildEx");
            if (buildExClass == null) {
                return false;
            }
            Method getOsBrand = buildExClass.getMethod("getOsBrand");
            String osBrand = (String) getOsBrand.invoke(buildExClass);
            if ("harmony".equals(osBrand)) {
                return true;
            }
        } catch (Throwable e) {
            DevLog.logE(TAG, e.getLocalizedMessage());
            e.printStackTrace();
        }
        return false;
    }

    public static String getAdvertisingId(final Context context) {
        return "";
    }

    public static long getTotalMemory(Context context) {
        // Total RAM in bytes from ActivityManager.MemoryInfo.totalMem, or 0 if the service call
        // fails.
        long mTotal;
        try {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = ((ActivityManager) context.getSystemService(
                    Context.ACTIVITY_SERVICE));
            activityManager.getMemoryInfo(memoryInfo);
            mTotal = memoryInfo.totalMem;
        } catch (Exception e) {
            mTotal = 0;
        }
        return mTotal;
    }

    public static void getPhoneDiskTotal(Context cx) {
        try {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getAbsolutePath());
            long blockSize = stat.getBlockSizeLong();
            long totalBlocks = stat.getBlockCountLong();
            long availableBlocks = stat.getAvailableBlocksLong();

            // Stores total external storage bytes as a decimal string. For example, 4096-byte
            // blocks times 1,000,000 blocks gives "4096000000". Any exception leaves the previous
            // value in place.
            PhoneParamsUtil.PHONE_DISKTOTAL = totalBlocks * blockSize + "";
            String availableSize = Formatter.formatFileSize(cx, availableBlocks * blockSize);


        } catch (Exception e) {
        }

    }

    public static void initPhoneDisplay(Context ctx) {
        try {
            DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
            int widthPixels = metrics.widthPixels;
            int heightPixels = metrics.heightPixels;
            //屏幕尺寸
            double wi = widthPixels / metrics.xdpi;
            double hi = heightPixels / metrics.ydpi;
            // Diagonal in inches. Dividing the pixel diagonal by it gives pixels per inch. For
            // example, 1080x2340 at 400 xdpi/ydpi gives about 2577.2 px over 6.44 in, so PHONE_PPI
            // is "400".
            double diagonalInches = Math.sqrt(Math.pow(wi, 2.0D) + Math.pow(hi, 2.0D));
            //自然像素
            double px = Math.sqrt(Math.pow(widthPixels, 2.0D) + Math.pow(heightPixels, 2.0D));
            //屏幕像素
            PhoneParamsUtil.PHONE_PPI = ((int) (px / diagonalInches)) + "";
            PhoneParamsUtil.PHONE_DPI = metrics.densityDpi + "";

            // Width in density-independent pixels, kept as a float string. For example, 1080 /
            // 2.625 gives about "411.42856".
            PhoneParamsUtil.PHONE_DIP = widthPixels / metrics.density + "";

        } catch (Exception e) {
        }
    }

    /**
     * 获取手机IMSI
     * 如果没有获取到，则为""
     *
     * @param context 上下文
     * @return imsi
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    @NonNull
    public static String getImsi(Context context) {
        // Returns "" when the service is missing, the permission is absent, the subscriber ID is
        // null, or the call throws.
        String imsi = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && checkPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {
                imsi = tm.getSubscriberId();
            }
        } catch (Throwable ex) {
            DevLog.i(TAG, "No IMEI.", ex);
        }

        return !TextUtils.isEmpty(imsi) ? imsi : "";
    }


    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        // Returns the cached IMEI if non-empty. After the first attempt, later calls return null
        // without querying again, even if that attempt failed.
        String imei = null;
        if (!TextUtils.isEmpty(sImei)) {
            return sImei;
        }
        if (hasReadImeiOrMeid) {
            return null;
        }

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && checkPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {
                imei = tm.getDeviceId();
            }
        } catch (Throwable ex) {
            DevLog.i(TAG, "No IMEI.", ex);
        } finally {
            hasReadImeiOrMeid = true;

        }
        sImei = imei;
        return imei;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Same caching rule as getImei. After one attempt, a failed or empty read makes later
        // calls return null.
        if (!TextUtils.isEmpty(sAndroidID)) {
            return sAndroidID;
        }
        if (hasReadAndroidID) {
            return null;
        }

        try {
            sAndroidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {

            DevLog.e("can't read android id");

        } finally {
            hasReadAndroidID = true;

        }
        return sAndroidID;
    }

    public static String getDeviceId(Context context) {
        return getDeviceIdForGeneral(context);
    }

    /**
     * Falls back through identifier sources until one is non-empty. On every branch the first
     * non-empty value wins, and "" is returned for a null context or if every source is empty.
     */
    public static String getDeviceIdForGeneral(Context context) {
        if (context == null) {
            return "";
        }
        String deviceId = "";
        try {
            // Exactly API 23: IMEI, then MAC via NetworkInterface, then MAC via WifiManager, then
            // Android ID, then serial number.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {//android 6.0 imei
                deviceId = getImei(context);
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = getMacByJavaAPI();
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = getMacBySystemInterface(context);
                    }
                    DevLog.i("getDeviceId, MAC: " + deviceId);
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = getAndroidId(context);
                        DevLog.i( "getDeviceId, ANDROID_ID: " + deviceId);
                        if (TextUtils.isEmpty(deviceId)) {
                            deviceId = getSerialNo(context);
                            return deviceId;
                        }

                    }
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//android 10
                // API 29 and above: OAID, IDFA, Android ID, serial, then both MAC readers. getOaid
                // and getIdfa return "" here, so the chain continues to Android ID.
                deviceId = getOaid(context);
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = getIdfa(context);
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = getAndroidId(context);
                        if (TextUtils.isEmpty(deviceId)) {
                            deviceId = getSerialNo(context);
                            if (TextUtils.isEmpty(deviceId)) {
                                deviceId = getMacByJavaAPI();
                                if (TextUtils.isEmpty(deviceId)) {
                                    deviceId = getMacBySystemInterface(context);

                                }
                            }
                        }
                    }
                }
            } else {
                // Other levels: IMEI, serial, Android ID, then NetworkInterface MAC and
                // WifiManager MAC.
                deviceId = getImei(context);
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = getSerialNo(context);
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = getAndroidId(context);
                        DevLog.i("getDeviceId, ANDROID_ID: " + deviceId);
                        if (TextUtils.isEmpty(deviceId)) {
                            deviceId = getMacByJavaAPI();
                            if (TextUtils.isEmpty(deviceId)) {
                                deviceId = getMacBySystemInterface(context);
                                DevLog.i("getDeviceId, MAC: " + deviceId);
                            }
                        }
                    }
                }
            }
            return deviceId;
        } catch (Throwable ex) {
            // A Throwable keeps whatever value deviceId held when it was raised.
            DevLog.i(TAG, ex.getMessage(), ex);
        }

        return deviceId;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String getMacBySystemInterface(final Context context) {
        // Shares sWifiMac with getMacByJavaAPI but tracks attempts with hasReadWifiMac. After one
        // attempt it returns "" unless the shared cache was filled meanwhile.
        if (!TextUtils.isEmpty(sWifiMac)) {
            return sWifiMac;
        }
        if (hasReadWifiMac) {
            return "";
        }

        if (context == null) {
            return "";
        }

        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(
                    Context.WIFI_SERVICE);
            // Without ACCESS_WIFI_STATE, or without a WifiManager, the cache is set to "". A null
            // connection info throws and is caught, leaving the cache unchanged.
            if (checkPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
                if (wifi != null) {
                    WifiInfo info = wifi.getConnectionInfo();
                    sWifiMac = info.getMacAddress();
                } else {
                    sWifiMac = "";
                }
            } else {
                DevLog.i("Could not get mac address.[no permission android.permission.ACCESS_WIFI_STATE");

                sWifiMac = "";
            }
        } catch (Throwable exception) {
            DevLog.e(TAG, exception.getMessage(), exception);

        } finally {
            hasReadWifiMac = true;

        }

        return sWifiMac;
    }

    private static String getSerialNo(Context context) {
        // Returns the cached serial if non-empty, or "" once a read has been attempted.
        if (!TextUtils.isEmpty(sSerialNo)) {
            return sSerialNo;
        }
        if (hasReadSerialNo) {
            return "";
        }

        String serial = "";
        try {
            // On API 26 and above, Build.getSerial is called only with READ_PHONE_STATE, and its
            // failure is swallowed by the inner catch, so sSerialNo is still set to "". Older
            // levels read the Build.SERIAL field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                        serial = Build.getSerial();
                    }
                } catch (Throwable exp) {
                    DevLog.e(TAG, exp.getMessage(), exp);
                }
            } else {
                //noinspection deprecation
                serial = Build.SERIAL;
            }
            sSerialNo = serial;
        } catch (Throwable ex) {
            DevLog.e(TAG, ex.getMessage(), ex);
        } finally {
            hasReadSerialNo = true;
        }
        DevLog.i("getDeviceId, serial no: " + serial);
        return sSerialNo;
    }

    public static String getMac(Context context) {
        // Returns "" for a null context. Otherwise the NetworkInterface reader is tried first and
        // WifiManager only if it yields nothing. Both SDK branches follow the same order.
        if (context == null) {
            return "";
        }
        String mac = "";
        try {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {//安卓6.0
                mac = getMacByJavaAPI();
                if (TextUtils.isEmpty(mac)) {
                    mac = getMacBySystemInterface(context);
                }
                return mac;
            } else {
                mac = getMacByJavaAPI();
                if (TextUtils.isEmpty(mac)) {
                    mac = getMacBySystemInterface(context);
                }
                return mac;
            }
        } catch (Throwable e) {
            DevLog.e( TAG, e.getMessage(), e);
        }
        return mac;
    }

    private static String getMacByJavaAPI() {
        // Returns the shared cached MAC if non-empty, or "" once this reader has already run.
        if (!TextUtils.isEmpty(sWifiMac)) {
            return sWifiMac;
        }
        if (hasReadMac) {
            return "";
        }

        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface iF = interfaces.nextElement();
                // Every interface named wlan0 or eth0 is examined and the loop does not stop on a
                // match, so a later matching interface replaces an earlier address.
                if ("wlan0".equals(iF.getName()) || // 手机一般使用这个表示wifi
                        "eth0".equals(iF.getName())) { // 有些设备使用这个无线网卡，比如小米电视盒子
                    byte[] addr = iF.getHardwareAddress();

                    // A matching interface with no hardware address clears the cache and ends the
                    // scan.
                    if (addr == null || addr.length == 0) {
                        sWifiMac = "";
                        break;
                    }

                    // Formats bytes as upper-case hex pairs joined by colons, drops the trailing
                    // colon, then lower-cases the result. For example, bytes 0A 1B become "0a:1b".
                    StringBuilder buf = new StringBuilder();
                    for (byte b : addr) {
                        buf.append(String.format("%02X:", b));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    sWifiMac = buf.toString().toLowerCase(Locale.getDefault());
                }
            }
        } catch (Throwable exception) {
            DevLog.e( TAG, exception.getMessage(), exception);
        } finally {
            hasReadMac = true;
        }
        return sWifiMac;
    }

    public static String getOaid(Context context) {
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getIdfa(final Context context) {


        return "";
    }

    /**
     * Wrapper Method for checking specified permission
     *
     * @param context    Instance of component which context is used for checking
     * @param permission Permission which must be checked
     * @return True if given permission is granted or false if not.
     */

    public static boolean checkPermission(Context context, String permission) {
        // A null context counts as not granted. Any Throwable from the check is logged and also
        // yields false.
        if (context == null) {
            return false;
        }

        boolean permitted = false;

        try {
            permitted = (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
        } catch (Throwable tr) {
            DevLog.i(TAG, tr.getMessage(), tr);
        }

        return permitted;
    }

    /**
     * 功能：获取CPU型号
     * 返回值：String
     */
    public static String getCpuModel() {
        // Runs cat on /proc/cpuinfo and takes the text after the first colon of the first line
        // containing "Hardware", trimmed. It returns "" when no such line appears or an
        // IOException occurs.
        String cpuModel = "";
        try {
            java.lang.Process process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                } else if (line.contains("Hardware")) {
                    cpuModel = line.split(":")[1];
                    cpuModel = cpuModel.trim();
                    break;
                }
            }
            br.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        Log.d("CPU Info", "CPU型号：" + cpuModel);
        return cpuModel;
    }

    /**
     * 返回设备支持的Application二进制接口
     * 按优先级排序
     */
    public static String getCpuAbis() {
        // Joins the ABIs with commas in the platform's order. For example, arm64-v8a and
        // armeabi-v7a give "arm64-v8a,armeabi-v7a". An empty array gives "".
        String[] abis = Build.SUPPORTED_ABIS;
        StringBuilder sb = new StringBuilder();
        for (String abi : abis) {
            sb.append(abi).append(',');
        }
        if (sb.toString().endsWith(",")) {
            return sb.toString().substring(0, sb.toString().length() - 1);
        }
        return sb.toString();

    }

    /**
     * 读取本地的UUID
     */
    public static String readLocalUUID(Context context) {
        // Returns "" without READ_EXTERNAL_STORAGE or when the file is absent. When the file
        // exists but fails any check, it is deleted, so createCustomUUID can write a fresh one,
        // since writeTxt never overwrites.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            File file = new File(PhoneParamsUtil.LOCALUUIDTEXTNAME);
            if (file.exists()) {
                String line = readTxt(context, file.getAbsolutePath());
                if (line == null) {
                    file.delete();
                    return "";
                }
                // A valid record is exactly two parts split on "-": the encoded text and the MD5
                // hex of the decoded text.
                String[] split = line.split("-");
                if (split != null && split.length == 2) {
                    if (!TextUtils.isEmpty(split[0])) {
                        String decoded = StringUtils.decode(split[0], 5);
                        // The decoded text must match its MD5, start with "00", end with "02" and
                        // have length 42. That is the 36-character ID plus the three two-character
                        // markers added by createCustomUUID.
                        if (createMD5(decoded).equals(split[1])
                                && decoded.startsWith("00")
                                && decoded.endsWith("02")
                                && decoded.length() == 42) {
                            // The "01" marker sits at indexes 18 and 19, because it was inserted
                            // at 16 before "00" was prepended. Removing the leading "00", the
                            // trailing "02", and then positions 16 to 17 restores the 36-character
                            // ID.
                            if (decoded.substring(18, 20).equals("01")) {
                                StringBuilder sb = new StringBuilder(decoded);
                                sb.delete(0, 2);
                                sb.delete(sb.toString().length() - 2, sb.toString().length());
                                sb.delete(16, 18);
                                return sb.toString();
                            } else {
                                file.delete();
                                return "";
                            }
                        } else {
                            file.delete();
                            return "";
                        }

                    } else {
                        file.delete();
                        return "";
                    }
                } else {
                    file.delete();
                    return "";
                }
            }
        }
        return "";
    }

    //创建UUID
    public static String createCustomUUID(Context context) {
        // Picks the ID from the external file first, then from the "BZUUID" preference, then
        // generates a new one. It saves the choice to preferences and PhoneParamsUtil.localUUID,
        // and writes the file only when the file supplied nothing.
        SharedPreferences sp = context.getSharedPreferences("BZDEVICEINFO", Context.MODE_PRIVATE);
        String puuid = sp.getString("BZUUID", "");

        String super_uuid = DeviceConfig.readLocalUUID(context);
        if (TextUtils.isEmpty(super_uuid)) {
            if (TextUtils.isEmpty(puuid)) {
                // Two random characters, 32 hex characters and two more random characters give 36
                // characters, so the 36-character cut only matters if the parts were longer.
                String uuid = DeviceConfig.createTwoNum() + UUID.randomUUID().toString().replace("-", "") + DeviceConfig.createTwoNum();
                if (uuid.length() > 36) {
                    uuid = uuid.substring(0, 36);
                }
                puuid = uuid;
            }
            StringBuilder sb = new StringBuilder(puuid);

            // Marker layout checked by readLocalUUID: "01" at index 16, then "00" in front,
            // shifting "01" to 18, and "02" at the end. A 36-character ID becomes 42.
            sb.insert(16, "01");
            sb.insert(0, "00");
            sb.append("02");
            String line = StringUtils.encode(sb.toString(), 5) + "-" + createMD5(sb.toString());

            DeviceConfig.writeTxt(context, line, PhoneParamsUtil.LOCALUUIDTEXTNAME);
            // Stores the unmarked ID, not the marked string that was written to the file.
            super_uuid = puuid;
        }
        PhoneParamsUtil.localUUID = super_uuid;

        sp.edit().putString("BZUUID", super_uuid).apply();
        return super_uuid;
    }

    public static String readLocalBzid(Context context) {
        String bzid = "";
        // Same file check as readLocalUUID, but with no length requirement and the "01" marker at
        // indexes 4 and 5. Rejections after the split check still reach the end and set localBzDid
        // to "". Early returns for a null line or a wrong part count leave localBzDid untouched.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            File file = new File(PhoneParamsUtil.LOCALBZIDTEXTNAME);
            if (file.exists()) {
                String line = readTxt(context, file.getAbsolutePath());
                if (line == null) {
                    file.delete();
                    return "";
                }
                String[] split = line.split("-");
                if (split != null && split.length == 2) {
                    if (!TextUtils.isEmpty(split[0])) {
                        String decoded = StringUtils.decode(split[0], 5);
                        if (!createMD5(decoded).equals(split[1])) {
                            file.delete();
                            return "";
                        }
                        if (decoded.startsWith("00")
                                && decoded.endsWith("02")) {
                            // Undoes saveLocalBzid. For example, "ab…" was stored as "00ab01…02",
                            // and removing "00", "02" and then the "01" at 2 to 3 gives back
                            // "ab…".
                            if (decoded.substring(4, 6).equals("01")) {
                                StringBuilder sb = new StringBuilder(decoded);
                                sb.delete(0, 2);
                                sb.delete(sb.toString().length() - 2, sb.toString().length());
                                sb.delete(2, 4);
                                bzid = sb.toString();
                            } else {
                                file.delete();
                            }
                        } else {
                            file.delete();
                        }

                    } else {
                        file.delete();
                    }
                } else {
                    file.delete();
                    return "";
                }
            }
        }
        PhoneParamsUtil.localBzDid = bzid;
        return bzid;
    }

    public static void saveLocalBzid(Context context, String bzid) {
        // bzid must have at least two characters, or the insert at index 2 throws
        // StringIndexOutOfBoundsException.
        StringBuilder sb = new StringBuilder(bzid);

        sb.insert(2, "01");
        sb.insert(0, "00");
        sb.append("02");
        // Uses the same record format as the UUID file: encoded text, "-", MD5 of the marked text.
        // It is written only if the file does not exist yet.
        String line = StringUtils.encode(sb.toString(), 5) + "-" + createMD5(sb.toString());

        DeviceConfig.writeTxt(context, line, PhoneParamsUtil.LOCALBZIDTEXTNAME);
    }

    public static String readTxt(Context cx, String filename) {
        // Concatenates all lines without separators. It returns "" without permission or on any
        // exception, so callers see "" rather than null for a failed read.
        String desc = "";
        if (ContextCompat.checkSelfPermission(cx, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            try {
                String encoding = "UTF-8";
                File file = new File(filename);
                InputStreamReader read = new InputStreamReader(new FileInputStream(file), encoding);
                BufferedReader bufferedReader = new BufferedReader(read);
                String lineTxt = null;
                while ((lineTxt = bufferedReader.readLine()) != null) {
                    desc += lineTxt;
                }
                bufferedReader.close();
                return desc;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return desc;
    }

    public static void writeTxt(Context cx, String txt, String filename) {
        // Writes only when WRITE_EXTERNAL_STORAGE is granted and the file is absent. An existing
        // file is never replaced, so stale records must be deleted first.
        if (ContextCompat.checkSelfPermission(cx, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            File file = new File(filename);
            if (!file.exists()) {// 如果文件不存在
                try {
                    file.createNewFile();// 创建新文件
                    try (OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(file, true), "utf-8")) {
                        out.write(txt);
                    }
                } catch (Exception e) {
                    Log.e("", "");
                }

            }
        }
    }

    public static String createTwoNum() {
        String num = "";
        // Two characters drawn independently from the 36 digits and upper-case letters, such as
        // "7K".
        Random rand = new Random();

        int rand_int1 = rand.nextInt(36);
        int rand_int2 = rand.nextInt(36);
        String model = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        num = num + model.charAt(rand_int1) + model.charAt(rand_int2);
        return num;
    }

    public static String createMD5(String content) {
        // Returns 32 lower-case hex characters of the MD5 of the text's platform-default-charset
        // bytes, or "" if MD5 is unavailable. The file readers compare against this same format.
        String md5 = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(content.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            md5 = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5;
    }
}
