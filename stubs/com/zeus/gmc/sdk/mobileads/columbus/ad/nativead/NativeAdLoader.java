// Stand-in for the Columbus ad SDK's native ad loader: no ad server answers, so every load ends in a
// result with NativeAdError.NO_FILL, which NativeAd reports to its own listener.
package com.zeus.gmc.sdk.mobileads.columbus.ad.nativead;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.AdRequest;
import com.zeus.gmc.sdk.mobileads.columbus.internal.load.AdLoadResult2;
import com.zeus.gmc.sdk.mobileads.columbus.internal.server.AdServiceProvider;

public class NativeAdLoader {
    private final AdServiceProvider service;

    public NativeAdLoader(AdServiceProvider service) {
        this.service = service;
    }

    public AdLoadResult2 loadAd(Context context, AdRequest request, String bid) {
        return new AdLoadResult2(null, NativeAdError.NO_FILL, 0);
    }
}
