/*
 * Tells the mediation layer which adapter class serves each ad-type key for this network, reports
 * SDK and adapter versions, and starts the Columbus SDK. initializeNetwork reads the app key and
 * secret from the app's metadata and stops with a log if the context is null or either value is
 * missing. It starts the SDK in the default process, or in any process when isOnlyMainProcess is
 * false. Optional configuration entries set lite mode and the mediation version before consent is
 * passed and the SDK starts.
 */
package com.xiaomi.mobileads.columbus;

import android.content.Context;

import com.xiaomi.miglobaladsdk.loader.BaseAdapterConfiguration;
import com.xiaomi.miglobaladsdk.report.SdkVersionBean;
import com.xiaomi.utils.Commons;
import com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk;

import app.util4.Logger2;

import java.util.HashMap;
import java.util.Map;

/**
 * 该类主要有两个重要方法，一个是获取适配器和渠道间关联信息的集合，
 * 另一个是渠道的初始化接口。
 */

public class ColumbusAdapterConfiguration extends BaseAdapterConfiguration {
    private static final String TAG = "ColumbusAdapterConfiguration";
    public static final String KEY_APP_KEY = "com.xiaomi.mobileads.columbus.APP_KEY";
    public static final String KEY_APP_SECRET = "com.xiaomi.mobileads.columbus.APP_SECRET";
    protected static final String KEY_MI_INTERSTITIAL = "mii";
    protected static final String KEY_MI_REWARDED_VIDEO = "mir";
    /**
     * Filled once in the static block and returned as-is by getAdapterMap, so all callers share
     * this one mutable map.
     */
    private static HashMap<String, String> adapterMap = new HashMap<>();

    static {
        adapterMap.put("mi", ColumbusNativeAdapter.class.getName());
        // Both "mi" and "minb" map to the native adapter.
        adapterMap.put("minb", ColumbusNativeAdapter.class.getName());
        adapterMap.put("mib", ColumbusBannerAdapter.class.getName());
        adapterMap.put(KEY_MI_INTERSTITIAL, ColumbusInterstitialAdapter.class.getName());
        adapterMap.put(KEY_MI_REWARDED_VIDEO, ColumbusRewardedVideoAdapter.class.getName());
        adapterMap.put("mio", ColumbusAppOpenAdAdapter.class.getName());
    }

    @Override
    public Map<String, String> getAdapterMap() {
        Logger2.i(TAG, "AdAdapter: " + adapterMap.toString());
        return adapterMap;
    }


    /**
     * 获取当前需要适配的广告渠道
     */
    @Override
    public String getSdkAbbreviationCode() {
        return "mi";
    }

    /**
     * @return 获取广告渠道sdk和适配器的版本号
     */
    @Override
    public SdkVersionBean getSdkVersionAndAdapterVersion(Context context) {
        String sdkVersion = getVersionOrDefault(context, R.string.version_mi_sdk);
        String adapterVersion = getVersionOrDefault(context, R.string.version_mi_adapter);
        // The third value is read from the running Columbus SDK, not from resources.
        return new SdkVersionBean(sdkVersion, adapterVersion, AdGlobalSdk.getColumbusVersion());
    }

    @Override
    public void initializeNetwork(Context context, Map<String, Object> configuration) {
        if (context == null) {
            Logger2.e(TAG, "Context can not be null!");
            return;
        }

        String appKey = getMetaData(context.getApplicationContext(), KEY_APP_KEY);
        if (appKey == null) {
            Logger2.e(TAG, "appKey cannot be null");
            return;
        }

        String appSecret = getMetaData(context.getApplicationContext(), KEY_APP_SECRET);
        if (appSecret == null) {
            Logger2.e(TAG, "appSecret cannot be null");
            return;
        }

        if (isDefaultProcess(context) || !isOnlyMainProcess()) {
            boolean isLite = false;
            try {
                // A null or non-Boolean value throws on the cast or unboxing; this is logged and
                // isLite stays false.
                if (configuration != null && configuration.containsKey("isLite")) {
                    isLite = (Boolean) configuration.get("isLite");
                }
            } catch (Exception e) {
                Logger2.f(TAG, "get configuration exception", e);
            }
            try {
                if (configuration != null && configuration.containsKey("mediationVersion")) {
                    // A non-String value fails the cast and is logged, leaving the mediation
                    // version unset.
                    String mediationVersion = (String) configuration.get("mediationVersion");
                    AdGlobalSdk.setMediationVersion(mediationVersion);
                }
            } catch (Exception e) {
                Logger2.f(TAG, "get configuration exception", e);
            }

            // Consent is set before initialize runs.
            AdGlobalSdk.setGDPRConsent(Commons.getPersonalAd(context));
            AdGlobalSdk.initialize(context, appKey, appSecret, "YOUR_CHANNEL_ID", isLite);
            // The SDK version is logged only in test mode.
            if (isTestMode(configuration)) {
                Logger2.b(TAG, "Columbus sdk version:" + AdGlobalSdk.getColumbusVersion());
            }
        }
    }
}
