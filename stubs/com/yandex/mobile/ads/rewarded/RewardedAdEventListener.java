// Stand-in for the Yandex Mobile Ads SDK's listener of a rewarded ad (no ads are served here), with the
// callbacks of its older load API beside the newer ones; each has an empty default.
package com.yandex.mobile.ads.rewarded;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

public interface RewardedAdEventListener {
    default void onAdShown() {}
    default void onAdFailedToShow(AdError adError) {}
    default void onAdDismissed() {}
    default void onAdClicked() {}
    default void onAdImpression(ImpressionData data) {}
    default void onRewarded(Reward reward) {}
    default void onAdLoaded() {}
    default void onAdFailedToLoad(AdRequestError error) {}
    default void onLeftApplication() {}
    default void onReturnedToApplication() {}
    default void onImpression(ImpressionData data) {}
}
