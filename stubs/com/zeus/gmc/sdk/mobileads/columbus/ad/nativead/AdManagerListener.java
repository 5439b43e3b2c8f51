package com.zeus.gmc.sdk.mobileads.columbus.ad.nativead;

/**
 * Stand-in for the Columbus ad SDK's native ad manager listener, written from its callers: what
 * NativeAdManager reports to the listener set with setListener.
 */
public interface AdManagerListener {
    void onAdsLoaded();

    void onAdError(NativeAdError error);
}
