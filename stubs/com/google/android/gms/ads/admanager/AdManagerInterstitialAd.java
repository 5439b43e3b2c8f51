// Stand-in for the Google Mobile Ads SDK's Ad Manager interstitial ad (no ads are served here).
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public abstract class AdManagerInterstitialAd extends InterstitialAd {
}
