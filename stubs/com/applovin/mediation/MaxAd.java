// Stand-in for the AppLovin MAX SDK's loaded ad (no ads are served here).
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.sdk.AppLovinSdkUtils;

public interface MaxAd {
    String getAdUnitId();

    String getNetworkName();

    String getNetworkPlacement();

    String getCreativeId();

    String getAdReviewCreativeId();

    String getPlacement();

    String getDspName();

    String getDspId();

    double getRevenue();

    String getRevenuePrecision();

    MaxAdWaterfallInfo getWaterfall();

    MaxNativeAd getNativeAd();

    AppLovinSdkUtils.Size getSize();
}
