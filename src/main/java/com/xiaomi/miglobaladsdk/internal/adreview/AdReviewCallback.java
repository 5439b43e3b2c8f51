package com.xiaomi.miglobaladsdk.internal.adreview;

import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

import java.util.List;

/**
 * Ad reviewing callback
 */
public interface AdReviewCallback {

    /**
     * Ads added to the pool
     */
    void onAdsLoaded(List<INativeAd> pooledAds);

    /**
     * Reviewing process finished
     */
    void onAdsReviewed(List<INativeAd> loadedAds, List<INativeAd> passedAds,
                       List<AdReviewFailedInfo> failedInfos);

}
