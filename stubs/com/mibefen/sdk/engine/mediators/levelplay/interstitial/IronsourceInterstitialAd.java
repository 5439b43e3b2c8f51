// Stand-in for the ad-quality SDK's publisher-side handle of a LevelPlay interstitial that it watches
// (IronSourceInterstitialAdapter3 holds it only as its ad reference).
package com.mibefen.sdk.engine.mediators.levelplay.interstitial;

public class IronsourceInterstitialAd {
}
