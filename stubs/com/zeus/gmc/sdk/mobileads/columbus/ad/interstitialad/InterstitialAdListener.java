package com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad;

/**
 * Stand-in for the Columbus ad SDK's interstitial listener (the rest of the SDK stands in
 * src/main/java), written from its callers: what InterstitialAd reports to the listener set with
 * setAdEventListener.
 */
public interface InterstitialAdListener {
    void onAdLoaded();

    void onAdError(InterstitialAdError error);

    void onAdClicked();

    void onAdClosed();

    void onLoggingImpression();
}
