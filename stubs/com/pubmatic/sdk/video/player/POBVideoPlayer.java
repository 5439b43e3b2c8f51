// Stand-in for the PubMatic OpenWrap SDK's video player type (no ads are served here).
package com.pubmatic.sdk.video.player;

public interface POBVideoPlayer {
    enum VideoPlayerState {
        UNKNOWN,
        PLAYING
    }
}
