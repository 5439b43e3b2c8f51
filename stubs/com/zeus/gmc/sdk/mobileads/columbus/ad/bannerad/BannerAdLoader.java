// Stand-in for the Columbus ad SDK's banner ad loader: no ad server answers, so every request ends in
// a result with NativeAdError.NO_FILL, which BannerAdView reports to its listener as a banner error.
package com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.AdRequest;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;
import com.zeus.gmc.sdk.mobileads.columbus.internal.config.AdFetchResult;

public class BannerAdLoader {
    public BannerAdLoader(String url) {
    }

    public AdFetchResult<BannerAdResponse> requestAd(Context context, AdRequest request, String payload) {
        return AdFetchResult.error(NativeAdError.NO_FILL);
    }
}
