// Stand-in for the AppLovin MAX network adapter's interstitial listener (the hide the adapters report).
package com.applovin.mediation.adapter.listeners;

public interface MaxInterstitialAdapterListener {
    void onInterstitialAdHidden();
}
