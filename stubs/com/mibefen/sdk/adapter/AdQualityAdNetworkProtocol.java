// Stand-in for the ad-quality SDK's interface that a custom ad network implements: its winning bids, its version, dropping a blocked ad.
package com.mibefen.sdk.adapter;

import com.mibefen.sdk.engine.adformat.AdFormat;

public interface AdQualityAdNetworkProtocol {
    void onAdBlockedCleanCache(String mediationAdUnitId, AdFormat adFormat, Object mediatorAd, String adNetworkUnitId, String creativeId);

    /** The ad that won the network's auction for that mediation ad unit and format, or null. */
    AdQualityAdNetworkProperties getWinningBid(String mediationAdUnitId, AdFormat adFormat, Object extra);

    /** The custom network's own version. */
    String getAdNetworkVersion();

    /** The name of the network's adapter for that format, as the mediator reports the winner. */
    String adNetworkAdapterName(AdFormat adFormat);
}
