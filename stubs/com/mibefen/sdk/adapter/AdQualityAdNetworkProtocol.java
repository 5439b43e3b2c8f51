// Stand-in for the ad-quality SDK's interface that a custom ad network implements to drop a blocked ad.
package com.mibefen.sdk.adapter;

import com.mibefen.sdk.engine.adformat.AdFormat;

public interface AdQualityAdNetworkProtocol {
    void onAdBlockedCleanCache(String mediationAdUnitId, AdFormat adFormat, Object mediatorAd, String adNetworkUnitId, String creativeId);
}
