/*
 * Presents a native ad as a local interstitial. loadAd must run first, because it stores the
 * native ad that setAdListener and show depend on, and both of those return silently while it is
 * null. show hands the ad to the NativeAdHolder singleton and then starts ColumbusLocalAdActivity.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.InterstitialAdInfo;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.InterstitialAdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.local.ColumbusLocalAdActivity;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.AdListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;
import com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial2.AdLoadListener;
import com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial2.PreRenderCallback;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

public class LocalInterstitialAd extends PreRenderCallback {

    private static final String TAG = "LocalInterstitial";

    private NativeAd nativeAd;

    @Override
    public void setAdInfo(InterstitialAdInfo adInfo) { }

    @Override
    public void setAdListener(final AdLoadListener listener) {
        if (nativeAd == null) {
            return;
        }
        // Forwards native ad events to the load listener. Every native error is reported as
        // INTERNAL_ERROR, so its specific cause is not passed on.
        nativeAd.setAdEventListener(new AdListener() {
            @Override
            public void onAdClicked(NativeAd nativeAd) {
                listener.onAdClicked();
            }

            @Override
            public void onAdError(NativeAdError nativeAdError) {
                listener.onAdError(InterstitialAdError.INTERNAL_ERROR);
            }

            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                listener.onAdLoaded();
            }

            @Override
            public void onLoggingImpression(NativeAd nativeAd) {
                listener.onLoggingImpression();
            }
        });
    }

    @Override
    public void loadAd(Context context, AdLoadListener listener, NativeAd nativeAd, Long timeout) {
        // Stored before delegating, so the ad is available to later setAdListener and show calls.
        this.nativeAd = nativeAd;
        super.loadAd(context, listener, nativeAd, timeout);
    }

    @Override
    public void show(boolean isTransparent) {
        if (nativeAd == null) {
            return;
        }
        MLog.d(TAG, "show Local Interstitial");
        // 1 marks a transparent presentation, 0 an opaque one
        nativeAd.setShowMode(isTransparent ? 1 : 0);
        // The ad is handed over through the shared holder, because only the context, ad info and
        // transparency flag are passed to the activity start.
        NativeAdHolder.getInstance().setNativeAd(nativeAd);
        ColumbusLocalAdActivity.start(context, adInfo, isTransparent);
    }
}
