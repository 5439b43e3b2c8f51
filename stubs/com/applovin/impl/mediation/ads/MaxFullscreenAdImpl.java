// Stand-in for the AppLovin MAX SDK's full-screen ad implementation (holds the ad's revenue listener); no ads are served here.
package com.applovin.impl.mediation.ads;

import com.applovin.mediation.MaxAdRevenueListener;

public class MaxFullscreenAdImpl {
    private MaxAdRevenueListener revenueListener;

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }
}
