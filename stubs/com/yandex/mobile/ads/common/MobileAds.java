// Stand-in for the Yandex Mobile Ads SDK's entry point (no ads are served here).
package com.yandex.mobile.ads.common;

public final class MobileAds {
    private MobileAds() {
    }

    /** The stand-in's own version. */
    public static String getLibraryVersion() {
        return "0.0.0";
    }
}
