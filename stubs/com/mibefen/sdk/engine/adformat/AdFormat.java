// Stand-in for the ad-quality SDK's ad format enum.
package com.mibefen.sdk.engine.adformat;

public enum AdFormat {
    BANNER(1, false),
    INTERSTITIAL(2, true),
    REWARDED(3, true),
    NATIVE(4, false),
    REWARDED_INTERSTITIAL(5, true),
    SPLASH_SCREEN(6, true);

    private final int id;
    private final boolean fullScreenFormat;

    AdFormat(int id, boolean fullScreenFormat) {
        this.id = id;
        this.fullScreenFormat = fullScreenFormat;
    }

    public int getId() {
        return id;
    }

    public boolean isFullScreenFormat() {
        return fullScreenFormat;
    }

    /** Every known format; a missing one is not. */
    public static boolean isSupported(AdFormat format) {
        return format != null;
    }
}
