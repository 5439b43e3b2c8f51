/*
 * Pairs an ad with the view that shows it; notifyOptimalAd reaches the view only after setAdView,
 * and clear drops both references so neither is kept alive.
 */
package com.xiaomi.miglobaladsdk.internal.views;

import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.view.AdView;

public class AdItem {
    private AdView adView;
    public INativeAd nativeAd;

    public INativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(INativeAd ad) {
        this.nativeAd = ad;
    }

    public void setAdView(AdView view) {
        this.adView = view;
    }
    
    public void notifyOptimalAd() {
        if (adView != null)
            adView.onOptimalAdComing();
    }
    
    public void clear() {
        adView = null;
        nativeAd = null;
    }
}
