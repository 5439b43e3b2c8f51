// Stand-in for the PubMatic OpenWrap SDK's entry point (no ads are served here).
package com.pubmatic.sdk.common;

public final class OpenWrapSDK {
    private OpenWrapSDK() {
    }

    /** The stand-in's own version. */
    public static String getVersion() {
        return "0.0.0";
    }
}
