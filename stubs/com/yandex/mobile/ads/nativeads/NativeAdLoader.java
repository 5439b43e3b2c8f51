// Stand-in for the Yandex Mobile Ads SDK's native ad loader: no ad server answers here, so every load ends in
// the listener's failure callback with the SDK's no-fill code, posted to the main thread.
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequestError;

public class NativeAdLoader {
    static final int NO_FILL = 4;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private NativeAdLoadListener listener;

    public NativeAdLoader(Context context) {
    }

    public void setNativeAdLoadListener(NativeAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(final NativeAdRequestConfiguration configuration) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                NativeAdLoadListener target = listener;
                if (target != null) {
                    target.onAdFailedToLoad(new AdRequestError(NO_FILL, "Ad request completed successfully, but there are no ads available.",
                            configuration.getAdUnitId()));
                }
            }
        });
    }

    public void cancelLoading() {
        mainHandler.removeCallbacksAndMessages(null);
    }
}
