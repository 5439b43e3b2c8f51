// Stand-in for the maker's analytics SDK debug switch.
package com.zeus.gmc.sdk.mobileads.msa.analytics.util;

public final class AnalyticsSdkConfig {
    private static volatile boolean debug;

    private AnalyticsSdkConfig() {
    }

    public static void setDebug(boolean on) {
        debug = on;
    }
}
