/*
 * Static accessors over one preference store named "common_ad_setting", holding the advertising
 * id, the limit-ad-tracking choice and a flag; getUserAgent reads a system property instead.
 */
package com.xiaomi.miglobaladsdk.internal.config;

import com.xiaomi.miglobaladsdk.internal.storage.PreferenceHelper;

import app.util4.Logger2;

public abstract class AdvertisingSettings {

    private static PreferenceHelper settings;

    static {
        // One PreferenceHelper, created at class load, serves every method.
        settings = new PreferenceHelper("common_ad_setting");
    }

    public static String getAdvertisingId() {
        return settings.getString("advertising_id", "");
    }

    public static void setAdvertisingId(String adid) {
        settings.putString("advertising_id", adid);
    }

    public static void setLimitAdTracking(boolean value) {
        settings.putBoolean("limit_ad_tracking_enabled", value);
    }

    public static String getUserAgent() {
        // Null when the property is unset; the value is logged on every call.
        String userAgent = System.getProperty("http.agent");
        Logger2.logDebug("ConfigRequestCommon", "UserAgent: " + userAgent);

        return userAgent;
    }

    public static void markFlagSet() {
        settings.putBoolean("flag", true);
    }

    /**
     * False until markFlagSet has run; nothing in this class sets it back to false.
     */
    public static boolean isFlagSet() {
        return settings.getBoolean("flag", false);
    }

    /**
     * Whether MiAdManager initializes the SDK on the caller's thread. Nothing sets it, so the init runs
     * on the background executor.
     */
    public static boolean shouldInitSynchronously() {
        return false;
    }

    public static boolean hasLimitAdTrackingKey() {
        return settings.contains("limit_ad_tracking_enabled");
    }
    /**
     * An unset value reads as true, so a caller that must know whether a value was ever stored
     * checks hasLimitAdTrackingKey first.
     */
    public static boolean isLimitAdTracking() {
        return settings.getBoolean("limit_ad_tracking_enabled", true);
    }

}
