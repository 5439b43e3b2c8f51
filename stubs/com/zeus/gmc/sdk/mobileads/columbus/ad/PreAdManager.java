// Stand-in for the Columbus ad SDK's bid pre-loader, which the mediation SDK reaches by reflection
// (its no-arg constructor and preLoadAdInfos(String)): no ad server answers, so the won bids' ad
// infos are not pre-loaded and nothing is cached.
package com.zeus.gmc.sdk.mobileads.columbus.ad;

public final class PreAdManager {
    public static int a;

    private PreAdManager() {
    }

    private void preLoadAdInfos(String adInfos) {
    }
}
