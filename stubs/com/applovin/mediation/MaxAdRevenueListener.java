// Stand-in for the AppLovin MAX SDK's listener of an ad's paid revenue (no ads are served here).
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
