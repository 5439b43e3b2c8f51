package com.mi.globalminusscreen.utiltools.util;

/**
 * The cleaner app's package, resolved once by FunctionLaunch.isInstalled (com.miui.cleaner when
 * installed, else com.miui.cleanmaster) and kept for later lookups.
 */
public final class CleanerPackageHolder {
    public static String cleanerPackage;

    private CleanerPackageHolder() {}
}
