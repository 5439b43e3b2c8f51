// Stand-in for the Google Mobile Ads SDK's load callback of the interstitial ad (no ads are served here).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
