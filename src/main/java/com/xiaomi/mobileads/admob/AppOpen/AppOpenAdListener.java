package com.xiaomi.mobileads.admob.AppOpen;

/**
 * Events of an AdMob app open ad, as AdPrefetcher and AdmobAppOpenAdActivity report them.
 */
public interface AppOpenAdListener {

    void onAdLoaded();

    /**
     * @param errorCode AdMob's load error code
     */
    void onAdFailedToLoad(int errorCode);

    void onAdShowError(String errorMsg);

    void onAdImpression();

    void onAdClicked();

    void onAdClosed();

    /**
     * @param valueMicros  ad value in micros
     * @param currencyCode ISO currency code of the value
     */
    void onAdPaidEvent(long valueMicros, String currencyCode);
}
