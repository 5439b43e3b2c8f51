/*
 * Sets out the contract for an ad manager that loads ads with a callback and a start timestamp,
 * parses the result into items of type T and exposes them.
 */
package com.mi.globalminusscreen.service.top.apprecommend.module;

import android.content.Context;

import support.app.common.service.feature.ads.callback.AdCallback;

import java.util.List;

public interface IAdManager<T> {
    void loadData(Context context, AdCallback adCallback, long beginLoad);
    void parseNativeAdsData();

    T getNativeAd();
    List<T> getNativeAds();
}
