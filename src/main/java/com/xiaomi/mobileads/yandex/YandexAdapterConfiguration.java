/*
 * Maps ad-type keys to adapter class names for the SDK loader, and starts the Yandex SDK. The keys
 * "yd" and "ydnb" both map to the native adapter, while interstitial and rewarded use the public
 * constants. initializeNetwork posts MobileAds.initialize to the context's main looper, so it
 * returns before initialization finishes; completion is only logged.
 */
package com.xiaomi.mobileads.yandex;

import android.content.Context;
import android.os.Handler;

import com.xiaomi.miglobaladsdk.loader.BaseAdapterConfiguration;
import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.common.MobileAds;

import java.util.HashMap;
import java.util.Map;

import logging.Logger;

public class YandexAdapterConfiguration extends BaseAdapterConfiguration {

    private static final String TAG = "YandexAdapterConfiguration";

    public static final String KEY_INTERSTITIAL = "ydi";
    public static final String KEY_REWARDED_VIDEO = "ydr";

    /**
     * Filled once by the static block. getAdapterMap returns this map itself, so every caller
     * shares it.
     */
    private static HashMap<String, String> adapterMap = new HashMap<>();

    @Override
    public Map<String, String> getAdapterMap() {
        Logger.i(TAG, "AdAdapter: " + adapterMap.toString());
        return adapterMap;
    }

    static {
        adapterMap.put("yd", YandexNativeAdapter.class.getName());
        adapterMap.put("ydnb", YandexNativeAdapter.class.getName());
        adapterMap.put(KEY_INTERSTITIAL, YandexInterstitialAdapter.class.getName());
        adapterMap.put(KEY_REWARDED_VIDEO, YandexRewardedVideoAdapter.class.getName());
    }

    @Override
    public void initializeNetwork(final Context context, Map<String, Object> configuration) {
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                MobileAds.initialize(context, new InitializationListener() {
                    @Override
                    public void onInitializationCompleted() {
                        Logger.i(TAG, "SDK initialized");
                    }
                });
            }
        });
    }
}
