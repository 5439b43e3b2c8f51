/*
 * Callback for ad impressions and clicks; a click also passes the mediation ad.
 */
package com.mi.globalminusscreen.ad;

import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

public interface NativeAdWrapper$AdListener {
    void onAdImpression();

    void onAdClick(INativeAd nativeAd);
}
