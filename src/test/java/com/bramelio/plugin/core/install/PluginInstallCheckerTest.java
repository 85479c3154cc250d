package com.bramelio.plugin.core.install;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bramelio.plugin.manager.cache.MessageCache;

import org.junit.Test;

public class PluginInstallCheckerTest {

    @Test
    public void missingPaySdksFailTheirOwnTypeAndAreRecorded() {
        assertTrue(PluginInstallChecker.checkPluginInstalled(""));
        MessageCache cache = MessageCache.getInstance();
        assertFalse(cache.isBaiduPayPluginInstalledFlag() || cache.isQqPayPluginInstalledFlag() || cache.isUpmpPayPluginInstalledFlag());
        assertFalse(PluginInstallChecker.checkPluginInstalled("50"));
        assertFalse(PluginInstallChecker.checkPluginInstalled("25"));
        assertFalse(PluginInstallChecker.checkPluginInstalled("11"));
        assertTrue(PluginInstallChecker.checkPluginInstalled("12"));
    }
}
