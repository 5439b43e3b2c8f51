package com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad;

/**
 * Stand-in for the Columbus ad SDK's banner listener (the rest of the SDK stands in
 * src/main/java), written from its callers: what BannerAdView reports to the listener set with
 * setAdEventListener.
 */
public interface BannerAdListener {
    void onAdLoaded(int width, int height);

    void onAdError(BannerAdError error);

    void onAdClicked();

    void onAdClosed();

    void onLoggingImpression();
}
