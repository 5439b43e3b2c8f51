// Stand-in for the Columbus SDK's ConfigCache: keeps what ConfigFetcher saves from the ad server's config (in
// the SDK's preferences) and hands it back. The server's forms of the per-position, local-style and timeout
// tables are not shown by the tree: those lookups answer as with no config (no positions, switch and style 0,
// the SDK's 10 s load timeout).
package com.zeus.gmc.sdk.mobileads.columbus.remote;

import android.content.Context;
import android.content.SharedPreferences;

import com.zeus.gmc.sdk.mobileads.columbus.common.GlobalHolder;

import org.json.JSONObject;

import java.util.List;

public final class ConfigCache {
    private static final String PREFS = "columbus_config_cache";
    /** The SDK's own ad-load timeout (NativeAd, NativeAdManager, AdsenseConfig use 10 s). */
    private static final int DEFAULT_TIMEOUT_MS = 10_000;
    private static volatile ConfigCache instance;

    private ConfigCache() {
    }

    public static ConfigCache getInstance() {
        if (instance == null) {
            synchronized (ConfigCache.class) {
                if (instance == null) {
                    instance = new ConfigCache();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return GlobalHolder.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    private void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    private void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void save(String config) {
        put("config", config);
    }

    public void saveLastClockTime() {
        prefs().edit().putLong("last_clock_time", System.currentTimeMillis()).apply();
    }

    public long getLastClockTime() {
        return prefs().getLong("last_clock_time", 0L);
    }

    public void saveMd5(String md5) {
        put("md5", md5);
    }

    public String getMd5() {
        return prefs().getString("md5", "");
    }

    public void saveOMJS(String omJs) {
        put("om_js", omJs);
    }

    public String getOMJS() {
        return prefs().getString("om_js", "");
    }

    /** The version of the saved OM script; none is saved with it. */
    public String getOMVersion() {
        return prefs().getString("om_version", "");
    }

    public void saveConfigInterval(int minutes) {
        put("interval", minutes);
    }

    public int getConfigInterval() {
        return prefs().getInt("interval", 0);
    }

    public void savePubSubInterval(int interval) {
        put("pubsub_interval", interval);
    }

    public void saveAllowLocalAd(boolean allow) {
        put("allow_local_ad", allow);
    }

    public boolean getAllowLocalAd() {
        return prefs().getBoolean("allow_local_ad", false);
    }

    public void saveExpTime(int expTime) {
        put("exp_time", expTime);
    }

    public void saveTagIdCacheInfo(String info) {
        put("tag_id_cache_info", info);
    }

    public void saveAllowLocalAdSource(int source) {
        put("local_ad_src", source);
    }

    public void saveSkipas(boolean skipas) {
        put("skipas", skipas);
    }

    public void saveTimeOut(JSONObject timeout) {
        put("timeout", timeout == null ? null : timeout.toString());
    }

    public int getTimeOutBanner() {
        return DEFAULT_TIMEOUT_MS;
    }

    public int getTimeOutNative() {
        return DEFAULT_TIMEOUT_MS;
    }

    public int getTimeOutInterstitial() {
        return DEFAULT_TIMEOUT_MS;
    }

    public int getTimeOutRewarded() {
        return DEFAULT_TIMEOUT_MS;
    }

    public void savePositionConfig(String config) {
        put("position_config", config);
    }

    /** Ad positions of a category; null when the config gives none. */
    public List<Integer> getAdPosition(String adCategory) {
        return null;
    }

    public void saveLocalConfig(String config) {
        put("local_config", config);
    }

    public int getLocalConfigSwitch(String query) {
        return 0;
    }

    public int getLocalConfigStyle(String localConfigKey) {
        return 0;
    }

    public void saveInstallListLimit(int limit) {
        put("install_list_limit", limit);
    }

    public void saveSkuMaxNum(int max) {
        put("sku_unique", max);
    }

    public void saveMonitorRetry(boolean monitorRetry) {
        put("monitor_retry", monitorRetry);
    }

    public void saveOuterCategory(int category) {
        put("outer_category", category);
    }

    public void saveMraidMd5(String md5) {
        put("mraid_md5", md5);
    }

    public void saveMraidUrl(String url) {
        put("mraid_url", url);
    }

    /** The GDPR consent string sent with ad requests; the config saves none. */
    public String getGdprContent() {
        return prefs().getString("gdpr_content", "");
    }
}
