// Stand-in for the Columbus SDK's NetworkConfig: the network module's debug switch that AdGlobalSdk sets.
package com.zeus.gmc.sdk.mobileads.columbus.remote.module.network;

public final class NetworkConfig {
    private static volatile boolean debug;

    private NetworkConfig() {
    }

    public static void setDebug(boolean on) {
        debug = on;
    }
}
