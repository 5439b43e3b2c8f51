/*
 * Audio-specific internal manager that registers the current ad for interaction, with the base
 * class doing loading and lifetime.
 */
package com.xiaomi.miglobaladsdk.audio;

import android.content.Context;
import android.view.ViewGroup;

import com.xiaomi.miglobaladsdk.internal.bidding.NativeAdManagerInternal;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

import app.util4.Logger2;

public class AudioAdManagerInternal extends NativeAdManagerInternal {
    private INativeAd nativeAd;
    public AudioAdManagerInternal(Context context, String corpId) {
        super(context, corpId);
    }

    /**
     * Fetches the ad from getNativeAd on each call and keeps it in nativeAd; returns false when
     * there is no ad.
     */
    public boolean registerAdView(final ViewGroup adContainer) {
        nativeAd = getNativeAd();
        if (nativeAd != null) {
            Logger2.debug("AudioAdManagerInternal", "registerViewForInteraction");
            return nativeAd.registerViewForInteraction(adContainer);
        }
        return false;
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
