// Stand-in for the ad-quality SDK's publisher-side handle of an AdColony interstitial that it watches
// (AdColonyInterstitialAdapter holds it only as its ad reference).
package com.mibefen.sdk.engine.mediators.adcolony.interstitial;

public class AdColonyInterstitialWrapper {
}
