// Stand-in for the Columbus ad SDK's native ad fetcher: no ad server answers, so every fetch ends in
// a result with NativeAdError.NO_FILL, which NativeAdManager reports to its own listener.
package com.zeus.gmc.sdk.mobileads.columbus.ad.nativead;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.AdRequest;
import com.zeus.gmc.sdk.mobileads.columbus.internal.config.AdFetchResult;

public class NativeAdFetcher {
    private final String url;

    public NativeAdFetcher(String url) {
        this.url = url;
    }

    public AdFetchResult<NativeAdResponse> fetch(Context context, AdRequest request, String bid) {
        return AdFetchResult.error(NativeAdError.NO_FILL);
    }
}
