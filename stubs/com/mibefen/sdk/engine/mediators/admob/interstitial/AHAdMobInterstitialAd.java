// Stand-in for the ad-quality SDK's publisher-side holder of an AdMob interstitial that it watches.
package com.mibefen.sdk.engine.mediators.admob.interstitial;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class AHAdMobInterstitialAd {
    private InterstitialAd interstitialAd;

    public InterstitialAd getAdMobInterstitialAd() {
        return interstitialAd;
    }

    public void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    /** Drops the held ad. */
    public void releaseResources() {
        interstitialAd = null;
    }
}
