// Stand-in for the ad-quality SDK's publisher-side handle of a LevelPlay interstitial that it watches
// (IronSourceInterstitialAdapter3 holds it as its ad reference and reads its placement).
package com.mibefen.sdk.engine.mediators.levelplay.interstitial;

public class IronsourceInterstitialAd {
    private final String placementId;

    public IronsourceInterstitialAd(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
