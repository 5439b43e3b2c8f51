package com.zeus.gmc.sdk.mobileads.columbus.ad.videoads;

/**
 * Stand-in for the Columbus ad SDK's video ad event (the rest of the SDK stands in src/main/java),
 * written from its callers: VideoAd hands each event to its listener as an object that tells the
 * event's type; the OM progress points (TYPE_*) share the enum.
 */
public abstract class VideoAdEvent {

    public abstract VideoAdEventType getType();

    public enum VideoAdEventType {
        LOADED,
        IMPRESSION,
        START,
        PAUSE,
        RESUME,
        STOP,
        COMPLETE,
        REPLAY,
        SKIP,
        CLICK,
        MUTE,
        UNMUTE,
        CLOSED,
        TYPE_FIRST,
        TYPE_MID,
        TYPE_THIRD,
        TYPE_COMPLETE,
        TYPE_FULL,
        TYPE_NORMAL,
        TYPE_EXPANDED,
        TYPE_COLLAPSED
    }

    public interface VideoEventListener {
        void onVideoEvent(VideoAdEvent event);

        void onAdError(com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError error);
    }
}
