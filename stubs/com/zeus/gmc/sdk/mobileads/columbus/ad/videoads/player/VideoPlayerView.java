// Stand-in for the Columbus ad SDK's video player view (the player is not rebuilt): no video ad is
// served, so none is ever made; it has the members that the video controller and the native ad call.
package com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.player;

public class VideoPlayerView {
    private final ColumbusPlayerController playerController = new ColumbusPlayerController();

    public ColumbusPlayerController getPlayerController() {
        return playerController;
    }

    public int getCurrentPosition() {
        return 0;
    }

    public boolean isCompleted() {
        return false;
    }

    public void play() {
    }

    public void pause() {
    }

    public void stop() {
    }
}
