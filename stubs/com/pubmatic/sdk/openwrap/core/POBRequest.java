// Stand-in for the PubMatic OpenWrap SDK's ad request (the ad unit an OpenWrap ad was requested for).
package com.pubmatic.sdk.openwrap.core;

public class POBRequest {
    private final String adUnitId;

    public POBRequest(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
