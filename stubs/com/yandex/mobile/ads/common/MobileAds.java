// Stand-in for the Yandex Mobile Ads SDK's entry point (no ads are served here).
package com.yandex.mobile.ads.common;

import android.content.Context;

public final class MobileAds {
    private static volatile boolean userConsent;

    private MobileAds() {
    }

    /** Kept as given; with no ads served nothing personalises by it. */
    public static void setUserConsent(boolean consent) {
        userConsent = consent;
    }

    /** The stand-in's own version. */
    public static String getLibraryVersion() {
        return "0.0.0";
    }

    /** Nothing is there to start, so the listener hears at once that the SDK is ready. */
    public static void initialize(Context context, InitializationListener listener) {
        if (listener != null) {
            listener.onInitializationCompleted();
        }
    }
}
