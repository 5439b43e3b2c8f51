package com.xiaomi.miglobaladsdk.internal.adreview;

import android.content.Context;

import com.xiaomi.miglobaladsdk.internal.adstats.AdSlotInfo;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

import java.util.Map;

/**
 * Internal: Ad Event Handler
 */
public interface AdEventHandler {

    /**
     * Starts loading with the given placement and reports the result to the callback
     */
    void loadAd(Context context, String placementId, boolean autoReview, Map extraParams, LoadResultCallback loadResultCallback);

    /**
     * @param ad The ad managed by review system
     */
    void onAdReviewed(INativeAd ad);

    /**
     * @return The key used to look for review service
     */
    String getReviewKey();

    /**
     * @param ad The ad managed by review system
     */
    void reviewAd(INativeAd ad);

    /**
     * Reviews the ad and reports the outcome to the callback
     *
     * @param ad The ad managed by review system
     */
    void reviewAdWithCallback(INativeAd ad, String adSpaceId, AdSlotInfo adSlotInfo, int code, String message, Map extra, ReviewResultCallback reviewResultCallback);

    /**
     * Impression report
     *
     * @param ad The ad to be reported to system
     */
    void onAdDisplayed(INativeAd ad);

    /**
     * Click report
     *
     * @param ad The ad to be reported to system
     */
    void onAdClicked(INativeAd ad);

    /**
     * Result of loadAd. A failure carries its error code as a string rather than an int.
     */
    interface LoadResultCallback {
        void onLoaded();

        void onLoadFailed(String errorCode);
    }

    /**
     * Result of reviewAdWithCallback: the reviewed ad with an outcome code and message.
     */
    interface ReviewResultCallback {
        void onReviewResult(INativeAd ad, int code, String message);
    }
}
