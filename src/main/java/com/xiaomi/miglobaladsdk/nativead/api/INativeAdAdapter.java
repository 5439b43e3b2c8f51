package com.xiaomi.miglobaladsdk.nativead.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.xiaomi.miglobaladsdk.Const;

import java.util.List;
import java.util.Map;

/**
 * Contract for native ad network adapters. NativeAdAdapter gives defaults for most methods, but
 * not getAdKeyType, getDefaultCacheTime or loadNativeAd.
 */
public interface INativeAdAdapter {
    @NonNull
    Const.AdType getAdType();

    void handleOnPause();

    void handleOnResume();


    List<INativeAd> getAdListForLocal(String lid, String lieKeyType, int num, String placementId);

    /**
     * Retrieve ad defined key type
     */
    @NonNull
    String getAdKeyType();

    /**
     * Return default ad loading number by single time
     */
    int getDefaultLoadNum();

    /**
     * Default cache time for each ad
     */
    long getDefaultCacheTime();


    List<INativeAd> getAdsenseList(String requestKey, int num);


    void setNativeAdAdapterListener(@NonNull NativeAdAdapter.NativeAdapterListener listener);

    void removeAdapterListener();

    void loadNativeAd(Context context, Map<String, Object> localExtras);

}
