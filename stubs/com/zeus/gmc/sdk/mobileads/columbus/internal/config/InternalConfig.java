// Stand-in for the Columbus SDK's InternalConfig: the internal staging and debug switches that AdGlobalSdk sets.
package com.zeus.gmc.sdk.mobileads.columbus.internal.config;

public final class InternalConfig {
    public static boolean USE_STAGING = false;
    private static volatile boolean debug;

    private InternalConfig() {
    }

    public static void setDebug(boolean on) {
        debug = on;
    }
}
