package com.xiaomi.mobileads.pangle;

/**
 * Stand-in for a piece of the ad SDK's Pangle adapter that the tree lacks, written from its
 * callers: the view tag that PangleOpenAdRenderer puts on the ad-choices view and PangleNativeAd
 * looks for (by identity) to hand Pangle its dislike view.
 */
public final class PangleDislikeTag {
    public static final Object PANGLE_DISLIKE_TAG = new Object();

    private PangleDislikeTag() {
    }
}
