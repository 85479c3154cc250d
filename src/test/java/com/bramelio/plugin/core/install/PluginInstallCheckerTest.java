package com.bramelio.plugin.core.install;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PluginInstallCheckerTest {

    @Test
    public void missingPaySdksFailTheirOwnType() {
        assertTrue(PluginInstallChecker.checkPluginInstalled(""));
        assertFalse(PluginInstallChecker.checkPluginInstalled("50"));
        assertFalse(PluginInstallChecker.checkPluginInstalled("25"));
        assertFalse(PluginInstallChecker.checkPluginInstalled("11"));
        assertTrue(PluginInstallChecker.checkPluginInstalled("12"));
    }
}
