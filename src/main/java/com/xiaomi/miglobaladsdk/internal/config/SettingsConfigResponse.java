/*
 * Works out the config retry intervals during construction, falling back to 30, 60 and 180
 * whenever nothing usable is found. The constructor copies the defaults, then handleResponse looks
 * in the response array for the ct "5" entry. It stores that entry's app string in preferences or,
 * if there is none, reads the last stored copy. It then hands the configRetryInterval value to
 * applyRetryInterval. No step throws to the caller; errors are only logged.
 */
package com.xiaomi.miglobaladsdk.internal.config;

import android.text.TextUtils;

import com.xiaomi.miglobaladsdk.internal.storage.PreferenceHelper;

import app.util4.Logger2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingsConfigResponse {
    /**
     * The constructor copies this list into retryIntervals. A parsed interval string therefore
     * changes only that instance and leaves these defaults as they are.
     */
    public static final List DEFAULT_INTERVALS;
    private static final String TAG = "SettingsConfigResponse";
    private static final String CT_SETTINGS = "5";
    private static final String PREF_KEY = "miadsdk_config_settings";
    private PreferenceHelper prefs;
    private final List retryIntervals;
    private static final String RETRY_KEY = "configRetryInterval";

    private String readCachedSettings() {
        return this.prefs != null ? this.prefs.getString("miadsdk_config_settings", "") : "";
    }

    public List getRetryIntervals() {
        // Returns the live list, not a copy, so a caller's changes alter this instance's
        // intervals.
        return this.retryIntervals;
    }

    private void handleResponse(String responseText) {
        // A fresh config overwrites the cached copy before it is parsed, so a stored string whose
        // intervals fail to parse is still reused on the next empty response.
        String settingsStr = this.findAppConfig(responseText);
        if(TextUtils.isEmpty(settingsStr)) {
            settingsStr = this.readCachedSettings();
            Logger2.i(TAG, "get settings config from cache");
        } else {
            this.saveSettings(settingsStr);
        }

        if(TextUtils.isEmpty(settingsStr)) {
            Logger2.debug(TAG, "settings config is empty, return");
        } else {
            try {
                JSONObject settings = new JSONObject(settingsStr);
                // A missing key gives "", which leaves the defaults in place.
                this.applyRetryInterval(settings.optString(RETRY_KEY, ""));
            } catch (Exception e) {
                Logger2.logException(TAG, "analytics settings config had error", e);
            }

        }
    }

    /**
     * Returns the "app" value of the first entry whose "ct" is "5", or "" if there is none. An
     * entry without "ct" is skipped.
     */
    private String findAppConfig(String responseText) {
        if(TextUtils.isEmpty(responseText)) {
            return "";
        } else {
            try {
                JSONArray array = new JSONArray(responseText);

                for(int i = 0; i < array.length(); ++i) {
                    JSONObject config = array.getJSONObject(i);
                    String ct = config.optString("ct");
                    if(CT_SETTINGS.equals(ct)) {
                        // A matching entry without "app" throws; the catch turns that into "", and
                        // handleResponse then falls back to the cache.
                        String s = config.getString("app");
                        return s;
                    }
                }
                return "";
            } catch (Exception e) {
                Logger2.logException("SettingsConfigResponse", "get Settings Config had error", e);
            }
            return "";
        }
    }

    public SettingsConfigResponse(String responseText) {
        this.prefs = new PreferenceHelper(PreferenceHelper.getDefaultPreferenceName());
        this.retryIntervals = new ArrayList(DEFAULT_INTERVALS);
        this.handleResponse(responseText);
    }

    private void applyRetryInterval(String intervalStr) {
        if(!TextUtils.isEmpty(intervalStr)) {
            try {
                Logger2.debug(TAG, "config intervalStr = " + intervalStr);
                String[] intervalArr = intervalStr.split(",");
                // Parsing into a separate list first makes the update all or nothing: "10,20"
                // gives [10, 20], but "10, 20" fails on " 20" and keeps the current list. A
                // trailing comma is dropped by split, while a leading one yields "" and fails.
                List parsed = new ArrayList();
                for(String interval : intervalArr) {
                    int min = Integer.parseInt(interval);
                    parsed.add(Integer.valueOf(min));
                }
                synchronized(this.retryIntervals) {
                    this.retryIntervals.clear();
                    this.retryIntervals.addAll(parsed);
                }
            } catch (Exception e) {
                Logger2.logException(TAG, "setRetryInterval had error:", e);
            }

        }
    }

    private void saveSettings(String settings) {
        if(this.prefs != null) {
            this.prefs.putString(PREF_KEY, settings);
        }

    }

    static {
        // The list object itself is mutable, so a change to it shows up in every instance
        // constructed afterwards.
        DEFAULT_INTERVALS = new ArrayList(Arrays.asList(new Integer[]{Integer.valueOf(30), Integer.valueOf(60), Integer.valueOf(180)}));
    }
}
