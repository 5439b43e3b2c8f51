// Stand-in for the Yandex Mobile Ads SDK's interstitial ad (no ads are served here).
package com.yandex.mobile.ads.interstitial;

import com.yandex.mobile.ads.common.AdInfo;

public abstract class InterstitialAd {
    public abstract AdInfo getInfo();

    public abstract void setAdEventListener(InterstitialAdEventListener listener);
}
