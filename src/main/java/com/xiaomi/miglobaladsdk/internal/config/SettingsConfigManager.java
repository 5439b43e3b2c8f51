/*
 * Builds the retry-interval list for one config response, starting from the defaults 30, 60, 180.
 * The constructor runs the whole chain. It finds the entry whose "ct" is "5", caches that entry's
 * "app" JSON in preferences, or falls back to the cached copy when no entry matches. It then reads
 * "configRetryInterval" from that JSON. Any failure along the way leaves the defaults in place.
 */
package com.xiaomi.miglobaladsdk.internal.config;

import android.text.TextUtils;

import com.xiaomi.miglobaladsdk.internal.storage.PreferenceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util4.Logger2;

public class SettingsConfigManager {

    /**
     * Each instance copies this list, so changes to an instance's own intervals never alter these
     * defaults.
     */
    public final static List<Integer> DEFAULT_RETRY_INTERVALS = new ArrayList<>(Arrays.asList(30, 60, 180));
    private PreferenceHelper settingsStore;
    /**
     * getRetryIntervals returns this list itself rather than a copy; parseRetryIntervals replaces
     * its contents under the list's own lock.
     */
    private final List<Integer> retryIntervals;

    public SettingsConfigManager(String config) {
        settingsStore = new PreferenceHelper(PreferenceHelper.getDefaultPreferenceName());
        retryIntervals = new ArrayList<>(DEFAULT_RETRY_INTERVALS);
        loadSettings(config);
    }

    private void loadSettings(String config) {
        String settings = extractSettingsAppJson(config);
        // An empty or unmatched config counts as no fresh settings, so the cached copy is used;
        // fresh settings overwrite the cache before they are parsed, so the next empty response
        // reuses them.
        if (TextUtils.isEmpty(settings)) {
            settings = loadCachedSettings();
            Logger2.i("SettingsConfigResponse", "get settings config from cache");
        } else {
            saveCachedSettings(settings);
        }

        // With neither fresh nor cached settings, the defaults copied in the constructor remain.
        if (TextUtils.isEmpty(settings)) {
            Logger2.debug("SettingsConfigResponse", "settings config is empty, return");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(settings);
            // A missing key yields "", which parseRetryIntervals ignores, keeping the current
            // intervals.
            String retryInterval = jsonObject.optString("configRetryInterval", "");
            parseRetryIntervals(retryInterval);
        } catch (Exception e) {
            Logger2.logException("SettingsConfigResponse", "analytics settings config had error", e);
        }
    }

    private String extractSettingsAppJson(String config) {
        if (TextUtils.isEmpty(config)) {
            return "";
        }

        try {
            // The config is expected to be a JSON array of objects, and the first one with ct "5"
            // wins. A non-object element, or a matching entry without "app", throws and ends the
            // search with "", even if a later element would match.
            JSONArray jsonArray = new JSONArray(config);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String ct = jsonObject.optString("ct");
                if ("5".equals(ct)) {
                    return jsonObject.getString("app");
                }
            }
        } catch (Exception e) {
            Logger2.logException("SettingsConfigResponse", "get Settings Config had error", e);
        }

        return "";
    }

    /**
     * Expects comma-separated integers such as "30,60,180". The whole string is parsed before the
     * list is replaced, so "30,x" keeps the current intervals. Spaces also fail to parse, so " 60"
     * is rejected.
     */
    private void parseRetryIntervals(String intervalStr) {
        if (TextUtils.isEmpty(intervalStr)) {
            return;
        }

        try {
            Logger2.debug("SettingsConfigResponse", "config intervalStr = " + intervalStr);
            String[] split = intervalStr.split(",");
            List<Integer> parsed = new ArrayList<>();
            for (String s : split) {
                // There is no range or count check, so "0,-5" is stored as two entries.
                // String.split drops trailing empty strings, so "30,60," gives 30 and 60, while
                // the empty middle element in "30,,60" fails to parse.
                int ms = Integer.parseInt(s);
                parsed.add(ms);
            }
            // The clear and refill happen under the list's lock, so a caller that synchronizes on
            // the returned list sees either the old or the new contents as a whole.
            synchronized (retryIntervals) {
                retryIntervals.clear();
                retryIntervals.addAll(parsed);
            }
        } catch (Exception e) {
            Logger2.logException("SettingsConfigResponse", "setRetryInterval had error:", e);
        }
    }

    private void saveCachedSettings(String settings) {
        if (settingsStore != null) {
            settingsStore.putString("miadsdk_config_settings", settings);
        }
    }

    private String loadCachedSettings() {
        if (settingsStore != null) {
            return settingsStore.getString("miadsdk_config_settings", "");
        }

        return "";
    }

    public List<Integer> getRetryIntervals() {
        return retryIntervals;
    }
}
