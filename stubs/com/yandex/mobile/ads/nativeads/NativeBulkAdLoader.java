// Stand-in for the Yandex Mobile Ads SDK's bulk native ad loader: no ad server answers here, so every load ends
// in the listener's failure callback with the SDK's no-fill code, posted to the main thread.
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequestError;

public class NativeBulkAdLoader {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private NativeBulkAdLoadListener listener;

    public NativeBulkAdLoader(Context context) {
    }

    public void setNativeBulkAdLoadListener(NativeBulkAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAds(final NativeAdRequestConfiguration configuration, int adsCount) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                NativeBulkAdLoadListener target = listener;
                if (target != null) {
                    target.onAdsFailedToLoad(new AdRequestError(NativeAdLoader.NO_FILL,
                            "Ad request completed successfully, but there are no ads available.", configuration.getAdUnitId()));
                }
            }
        });
    }
}
