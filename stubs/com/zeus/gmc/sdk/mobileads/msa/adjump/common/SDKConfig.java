// Stand-in for the Columbus SDK's SDKConfig: the ad-jump library's staging and debug switches that AdGlobalSdk sets.
package com.zeus.gmc.sdk.mobileads.msa.adjump.common;

public final class SDKConfig {
    public static boolean USE_STAGING = false;
    private static volatile boolean debug;

    private SDKConfig() {
    }

    public static void setDebug(boolean on) {
        debug = on;
    }
}
