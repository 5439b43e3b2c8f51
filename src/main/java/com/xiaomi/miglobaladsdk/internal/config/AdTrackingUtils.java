/*
 * Keeps an advertising ID, a limit-ad-tracking setting and a flag in one preference store, with
 * defaults when a key is unset.
 */
package com.xiaomi.miglobaladsdk.internal.config;

import com.xiaomi.miglobaladsdk.internal.storage.PreferenceHelper;

import app.util4.Logger2;

/**
 * 全局广告设置：保存广告标识、限制广告跟踪状态及标志位
 */
public class AdTrackingUtils {

    private static PreferenceHelper prefs = new PreferenceHelper("common_ad_setting");


    public static String getUserAgent() {
        String userAgent;
        // System.getProperty returns null when the property is unset, and that null is logged and
        // returned.
        userAgent = System.getProperty("http.agent");
        Logger2.debug("ConfigRequestCommon", "UserAgent: " + userAgent);
        return userAgent;
    }


    public static void setFlag() {
        // No method here sets the flag back to false.
        prefs.putBoolean("flag", true);
    }

    public static String getAdvertisingId() {
        return prefs.getString("advertising_id", "");
    }

    public static boolean getFlag() {
        return prefs.getBoolean("flag", false);
    }

    public static boolean hasLimitAdTracking() {
        // Tells "never stored" apart from a stored value, since isLimitAdTracking reports true for
        // both an unset key and a stored true.
        return prefs.contains("limit_ad_tracking_enabled");
    }

    public static boolean isLimitAdTracking() {
        return prefs.getBoolean("limit_ad_tracking_enabled", true);
    }

    public static void setAdvertisingId(String adId) {
        prefs.putString("advertising_id", adId);
    }

    public static void setLimitAdTracking(boolean enabled) {
        prefs.putBoolean("limit_ad_tracking_enabled", enabled);
    }

}
