// Stand-in for the Google Mobile Ads SDK's SDK entry point: its version and the app's ad volume (no ads are served here).
package com.google.android.gms.ads;

public final class MobileAds {
    private static float appVolume = 1f;
    private static boolean appMuted;

    private MobileAds() {
    }

    /** The stand-in's own version. */
    public static VersionInfo getVersion() {
        return new VersionInfo(0, 0, 0);
    }

    public static void setAppVolume(float volume) {
        appVolume = volume;
    }

    public static float getAppVolume() {
        return appVolume;
    }

    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }

    public static boolean isAppMuted() {
        return appMuted;
    }
}
