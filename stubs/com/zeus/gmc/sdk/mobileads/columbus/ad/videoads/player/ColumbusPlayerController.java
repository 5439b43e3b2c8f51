// Stand-in for the Columbus ad SDK's own video player controller: the SDK's player is not rebuilt
// (no ad video is ever served); it only keeps the mute setting it is given.
package com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.player;

public class ColumbusPlayerController {
    private volatile boolean muted;

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setMute(boolean mute) {
        this.muted = mute;
    }

    public boolean isMuted() {
        return muted;
    }
}
