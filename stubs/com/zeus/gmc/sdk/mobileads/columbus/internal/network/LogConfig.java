// Stand-in for the Columbus SDK's LogConfig: the network layer's log staging and debug switches that AdGlobalSdk sets.
package com.zeus.gmc.sdk.mobileads.columbus.internal.network;

public final class LogConfig {
    public static boolean USE_STAGING = false;
    private static volatile boolean debug;

    private LogConfig() {
    }

    public static void setDebug(boolean on) {
        debug = on;
    }
}
