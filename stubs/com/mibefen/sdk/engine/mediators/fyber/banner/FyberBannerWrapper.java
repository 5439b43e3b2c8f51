// Stand-in for the ad-quality SDK's publisher-side handle of a Fyber (FairBid) banner that it watches:
// the banner's container view and its placement (FyberBannerAdapter reads both).
package com.mibefen.sdk.engine.mediators.fyber.banner;

import android.view.ViewGroup;

public class FyberBannerWrapper {
    private final ViewGroup container;
    private final String placementId;

    public FyberBannerWrapper(ViewGroup container, String placementId) {
        this.container = container;
        this.placementId = placementId;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public String getPlacementId() {
        return placementId;
    }
}
