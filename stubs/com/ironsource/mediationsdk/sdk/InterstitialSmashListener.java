// Stand-in for ironSource's InterstitialSmashListener (an instance's interstitial callbacks); only the close the adapters report.
package com.ironsource.mediationsdk.sdk;

public interface InterstitialSmashListener {
    void onInterstitialAdClosed();
}
