/*
 * Holds the single PluginInstallChecker, created when this class is first loaded.
 */
package com.bramelio.plugin.core.install;

final class PluginInstallCheckerHolder {

    static final PluginInstallChecker INSTANCE = new PluginInstallChecker();
}
