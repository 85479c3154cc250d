/*
 * Detects at run time which optional payment SDK classes are on the classpath and records each
 * missing one as a false flag in the shared MessageCache. It then tells the caller whether the pay
 * type it asked for can proceed. The constructor seeds a list of network permission names, which
 * the static check never reads.
 */
package com.bramelio.plugin.core.install;

import com.bramelio.plugin.conf.code.TRANS_TYPE;
import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.utils.StringUtils;

import java.util.ArrayList;

/**
 * 验证client端本地各插件ClassPath是否完整
 *
 */
public final class PluginInstallChecker {

    private ArrayList permissionList = new ArrayList();

    private ArrayList extraList = new ArrayList();

    public PluginInstallChecker() {
        this.permissionList.add("android.permission.INTERNET");
        this.permissionList.add("android.permission.ACCESS_NETWORK_STATE");
        this.permissionList.add("android.permission.ACCESS_WIFI_STATE");
    }

    public static PluginInstallChecker getInstance() {
        return PluginInstallCheckerHolder.INSTANCE;
    }

    /**
     * Returns false only when the class tied to the requested pay type is missing, e.g. the UPMP
     * code with its class absent. A blank payType returns true, though the missing-class flags are
     * still written first. Flags are only ever set to false here, never back to true.
     */
    public static boolean checkPluginInstalled(final String payType) {
        boolean result = true;
        MessageCache cache = MessageCache.getInstance();
        boolean noPayType = StringUtils.isBlank(payType);
        if (!isBaiduPayInstalled()) {
            cache.setBaiduPayPluginInstalledFlag(false);
            if (StringUtils.isEquals(TRANS_TYPE.BAIDU_PAY.getCode(), payType)) {
                result = false;
            }
        }

        if (!isQqPayPluginInstalled()) {
            cache.setQqPayPluginInstalledFlag(false);
            if (StringUtils.isEquals(TRANS_TYPE.QQ_PAY.getCode(), payType)) {
                result = false;
            }
        }

        if (!isUpmpPayInstalled()) {
            cache.setUpmpPayPluginInstalledFlag(false);
            if (StringUtils.isEquals(TRANS_TYPE.UPMP.getCode(), payType)) {
                result = false;
            }
        }

        if (noPayType) {
            return true;
        }
        return result;
    }

    /**
     * Class.forName also initializes the class it finds, so that class's static initializers run
     * during this check.
     */
    private static boolean isBaiduPayInstalled() {
        try {
            Class.forName("com.baidu.paysdk.api.BaiduPay");
        } catch (ClassNotFoundException e) {
            return false;
        }
        return true;
    }

    private static boolean isQqPayPluginInstalled() {
        try {
            Class.forName("com.bramelio.plugin.inner_plugin.qqwp.activity.QQWapPayActivity");
        } catch (ClassNotFoundException e) {
            return false;
        }
        return true;
    }

    private static boolean isUpmpPayInstalled() {
        try {
            Class.forName("com.unionpay.UPPayAssistEx");
        } catch (ClassNotFoundException e) {
            return false;
        }
        return true;
    }

}
