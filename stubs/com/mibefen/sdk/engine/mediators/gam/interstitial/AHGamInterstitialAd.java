// Stand-in for the ad-quality SDK's publisher-side holder of a GAM interstitial ad that it watches
// (the OpenWrap GAM interstitial adapter hands a new one on as the ad object; no member is read).
package com.mibefen.sdk.engine.mediators.gam.interstitial;

public class AHGamInterstitialAd {
}
