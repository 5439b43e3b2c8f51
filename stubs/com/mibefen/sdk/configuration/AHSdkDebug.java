// Stand-in for the ad-quality SDK's debug settings of the publisher.
package com.mibefen.sdk.configuration;

public class AHSdkDebug {
    private final boolean debug;

    public AHSdkDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }
}
