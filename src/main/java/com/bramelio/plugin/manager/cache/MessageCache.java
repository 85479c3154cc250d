package com.bramelio.plugin.manager.cache;

/**
 * 各支付插件是否已安装，供选择支付方式时读取
 *
 */
public final class MessageCache {

    private static MessageCache instance;

    private boolean baiduPayPluginInstalledFlag = true;
    private boolean qqPayPluginInstalledFlag = true;
    private boolean upmpPayPluginInstalledFlag = true;

    public static synchronized MessageCache getInstance() {
        if (instance == null) {
            instance = new MessageCache();
        }
        return instance;
    }

    public boolean isBaiduPayPluginInstalledFlag() {
        return baiduPayPluginInstalledFlag;
    }

    public void setBaiduPayPluginInstalledFlag(boolean flag) {
        baiduPayPluginInstalledFlag = flag;
    }

    public boolean isQqPayPluginInstalledFlag() {
        return qqPayPluginInstalledFlag;
    }

    public void setQqPayPluginInstalledFlag(boolean flag) {
        qqPayPluginInstalledFlag = flag;
    }

    public boolean isUpmpPayPluginInstalledFlag() {
        return upmpPayPluginInstalledFlag;
    }

    public void setUpmpPayPluginInstalledFlag(boolean flag) {
        upmpPayPluginInstalledFlag = flag;
    }
}
