// Stand-in for the ad SDK's open-ad state holder (outside ad SDK), written from its callers: AppOpenAdInternal makes one per shown ad, OpenNativeAdActivity takes the latest.
package com.xiaomi.miglobaladsdk.internal.display;

import com.xiaomi.miglobaladsdk.internal.openad.AdStateListener;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

/** The ad an open-ad screen is to show and the listener it tells how the showing ended. */
public class AdStateTracker {
    private static volatile AdStateTracker current;

    private final INativeAd nativeAd;
    private volatile AdStateListener stateListener;

    /** The newest tracker is the one the next open-ad screen shows. */
    public AdStateTracker(INativeAd nativeAd) {
        this.nativeAd = nativeAd;
        current = this;
    }

    public static AdStateTracker getCurrent() {
        return current;
    }

    public INativeAd getNativeAd() {
        return nativeAd;
    }

    public AdStateListener getStateListener() {
        return stateListener;
    }

    public void setStateListener(AdStateListener stateListener) {
        this.stateListener = stateListener;
    }
}
