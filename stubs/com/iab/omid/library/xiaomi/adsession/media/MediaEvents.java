// Stand-in for the OMID SDK's media events (ad measurement is not rebuilt): created for an ad session
// (taken as Object, so the stand-in needs none of the app's classes),
// its playback events record nothing.
package com.iab.omid.library.xiaomi.adsession.media;

public final class MediaEvents {
    private MediaEvents() {
    }

    public static MediaEvents createMediaEvents(Object adSession) {
        return new MediaEvents();
    }

    public void start(float duration, float mediaPlayerVolume) {
    }

    public void firstQuartile() {
    }

    public void midpoint() {
    }

    public void thirdQuartile() {
    }

    public void complete() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void skipped() {
    }

    public void volumeChange(float mediaPlayerVolume) {
    }

    public void playerStateChange(PlayerState playerState) {
    }

    public void adUserInteraction(InteractionType interactionType) {
    }
}
