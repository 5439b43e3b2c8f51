// Stand-in for the Yandex Mobile Ads SDK's reward of a rewarded ad (no ads are served here).
package com.yandex.mobile.ads.rewarded;

public interface Reward {
    int getAmount();

    String getType();
}
