// Stand-in for ironSource's IronSource entry class (only the ad unit kinds the adapters name); no ads are served.
package com.ironsource.mediationsdk;

public class IronSource {
    public enum AD_UNIT {
        INTERSTITIAL,
        REWARDED_VIDEO
    }
}
