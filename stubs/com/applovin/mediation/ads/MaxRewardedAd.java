// Stand-in for the AppLovin MAX SDK's MaxRewardedAd; no ads are served here.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAdRevenueListener;

public class MaxRewardedAd {
    private final String adUnitId;
    private MaxAdRevenueListener revenueListener;

    public MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }
}
