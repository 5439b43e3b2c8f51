// Stand-in for the Google Mobile Ads SDK's load callback of the Ad Manager interstitial ad (no ads are served here).
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class AdManagerInterstitialAdLoadCallback extends AdLoadCallback<AdManagerInterstitialAd> {
}
