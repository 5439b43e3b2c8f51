// Stand-in for Fyber Marketplace's InneractiveAdManager: no SDK is present (version empty); the mute setting is kept.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdManager {
    private static volatile boolean muteVideo;

    public static String getVersion() {
        return "";
    }

    public static void setMuteVideo(boolean mute) {
        muteVideo = mute;
    }
}
