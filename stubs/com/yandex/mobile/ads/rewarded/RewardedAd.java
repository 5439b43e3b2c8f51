// Stand-in for the Yandex Mobile Ads SDK's rewarded ad (no ads are served here).
package com.yandex.mobile.ads.rewarded;

import com.yandex.mobile.ads.common.AdInfo;

public abstract class RewardedAd {
    public abstract AdInfo getInfo();

    public abstract void setAdEventListener(RewardedAdEventListener listener);
}
