// Stand-in for the Yandex Mobile Ads SDK's listener of a rewarded ad load (no ads are served here).
package com.yandex.mobile.ads.rewarded;

import com.yandex.mobile.ads.common.AdRequestError;

public interface RewardedAdLoadListener {
    void onAdLoaded(RewardedAd rewarded);

    void onAdFailedToLoad(AdRequestError error);
}
