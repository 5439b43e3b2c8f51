// Stand-in for the AppLovin SDK's entry point, one per app context (no ads are served here).
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
    /** The stand-in is no SDK release: its version is empty. */
    public static final String VERSION = "";

    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private final String sdkKey;

    private AppLovinSdk(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    /** The SDK key is read from the app's manifest meta-data "applovin.sdk.key"; null without one. */
    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            String key = null;
            try {
                android.os.Bundle meta = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA).metaData;
                key = meta != null ? meta.getString("applovin.sdk.key") : null;
            } catch (Exception e) {
                // No meta-data: no key.
            }
            instance = new AppLovinSdk(key);
        }
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public String getSdkKey() {
        return sdkKey;
    }
}
