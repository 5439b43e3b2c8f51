/*
 * Registers the Pangle ad adapters and starts the Pangle SDK. A static map links each short format
 * code to an adapter class name, and getAdapterMap returns that map. initializeNetwork reads the
 * app id from manifest meta-data. In test mode it switches to a fixed test id and turns on debug
 * logging, then builds a PAGConfig covering multi-process support, GDPR consent, the app id and
 * user data. The debug flag is static and read at init time, so setDebugLog must be called before
 * initializeNetwork to have an effect.
 */
package com.xiaomi.mobileads.pangle;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.xiaomi.miglobaladsdk.loader.BaseAdapterConfiguration;
import com.xiaomi.miglobaladsdk.report.SdkVersionBean;
import com.xiaomi.utils.Commons;

import app.util4.Logger2;

import java.util.HashMap;
import java.util.Map;

public class PangleAdapterConfiguration extends BaseAdapterConfiguration {
    private static final String TAG = "PangleAdapterConfiguration";
    private static final String KEY_PANGLE_APP_ID = "com.xiaomi.mobileads.pangle.APP_KEY";
    /**
     * Codes "pg", "pgb", "pgi", "pgr" and "pgo" map to the native, banner, interstitial, rewarded
     * video and app-open adapters. getAdapterMap returns this same static map, so changes a caller
     * makes are seen everywhere.
     */
    private static HashMap<String, String> adapterMap = new HashMap<>();
    private static boolean sPangleDebugLog = false;

    static {
        adapterMap.put("pg", PangleNativeAdapter.class.getName());
        adapterMap.put("pgb", PangleBannerAdapter.class.getName());
        adapterMap.put("pgi", PangleInterstitialAdapter.class.getName());
        adapterMap.put("pgr", PangleRewardedVideoAdapter.class.getName());
        adapterMap.put("pgo", PangleAppOpenAdAdapter.class.getName());
    }

    /**
     * A JSON array of name/value pairs that is passed to the SDK as user data during init.
     */
    private String getUserData() {
        return "[{\"name\":\"mediation\",\"value\":\"xiaomi\"}," +
                "{\"name\":\"adapter_version\",\"value\":\"7.7.0.2.5\"}]";
    }


    @Override
    public Map<String, String> getAdapterMap() {
        Logger2.i(TAG, "AdAdapter: " + adapterMap.toString());
        return adapterMap;
    }

    @Override
    public String getSdkAbbreviationCode() {
        return "pg";
    }

    @Override
    public SdkVersionBean getSdkVersionAndAdapterVersion(Context context) {
        // Combines two version strings from resources with the version PAGSdk reports at runtime.
        String sdkVersion = getVersionOrDefault(context, R.string.version_pg_sdk);
        String adapterVersion = getVersionOrDefault(context, R.string.version_pg_adapter);
        return new SdkVersionBean(sdkVersion, adapterVersion, PAGSdk.getSDKVersion());
    }

    public static void setDebugLog(boolean debug) {
        sPangleDebugLog = debug;
    }

    @Override
    public void initializeNetwork(final Context context, final Map<String, Object> localExtras) {
        if (null == context) {
            Logger2.e(TAG, "Context can not be null!");
            return;
        }
        // The id is read from the application context's meta-data. If it is missing or empty, init
        // stops with only a log entry and no SDK call.
        String appKey = getMetaData(context.getApplicationContext(), KEY_PANGLE_APP_ID);
        if (TextUtils.isEmpty(appKey)) {
            Logger2.e(TAG, "appKey cannot be null");
            return;
        }

        // Test mode sets the static debug flag to true, and nothing here sets it back to false.
        if (isTestMode(localExtras)) {
            sPangleDebugLog = true;
            Logger2.b(TAG, "Pangle init test app key");
            String pangleVersion = PAGSdk.getSDKVersion();
            Logger2.b(TAG, "Pangle sdk version:" + pangleVersion);
            appKey = "8025677";
        }

        // Consent is 1 only when getPersonalAd returns Boolean.TRUE; null or false gives 0.
        // Multi-process support is the inverse of isOnlyMainProcess.
        PAGSdk.init(context, new PAGConfig.Builder()
                .supportMultiProcess(!isOnlyMainProcess())
                .setGDPRConsent(Boolean.TRUE.equals(Commons.getPersonalAd(context)) ? 1 : 0)
                .appId(appKey)
                .debugLog(sPangleDebugLog)
                .setUserData(getUserData())
                .build(), new PAGSdk.PAGInitCallback() {
            @Override
            public void success() {
                Logger2.i(TAG, "pangle init success , isOnlyMainProcess: " + isOnlyMainProcess());
            }

            // The failure code and message are not used; only a fixed message is logged.
            @Override
            public void fail(int i, String s) {
                Logger2.e(TAG, "pangle init fail");
            }
        });
    }
}
