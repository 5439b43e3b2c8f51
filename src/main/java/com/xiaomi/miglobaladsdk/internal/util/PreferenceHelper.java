/*
 * Wraps one private SharedPreferences file, chosen by name, with typed get and put pairs for
 * boolean, int, long and String, plus contains and clear. Each call looks the file up again
 * through the context held by GlobalHolder2. When the name is empty, the context is null or the
 * lookup throws, reads return the caller's default, contains returns false and writes are dropped.
 * Writes use apply, so they reach memory at once and disk later. The static helpers build file
 * names by appending MiAdManager's app id to fixed prefixes.
 */
package com.xiaomi.miglobaladsdk.internal.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.xiaomi.miglobaladsdk.MiAdManager;

import app.util4.Logger2;
import app.runtime.GlobalHolder2;

public class PreferenceHelper {
    private String preferenceName;

    /**
     * Returns null when the file is unavailable; every writer checks for that before editing.
     */
    private android.content.SharedPreferences.Editor getEditor() {
        android.content.SharedPreferences.Editor editor = null;
        android.content.SharedPreferences preferences = getSharedPreferences2();
        if (preferences != null) {
            editor = preferences.edit();
        }
        return editor;
    }

    public void clear() {
        android.content.SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            // clear and then apply remove every key in this file, not just keys written through
            // this helper.
            editor.clear();
            editor.apply();
        }
    }

    public void put(String key, boolean value) {

        android.content.SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    public boolean contains(String key) {
        android.content.SharedPreferences preferences = getSharedPreferences2();
        // Short-circuits to false when the file is unavailable, so a missing file and a missing
        // key look the same.
        return preferences != null && preferences.contains(key);
    }

    public void put(String key, int value) {

        android.content.SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.putInt(key, value);
            editor.apply();
        }
    }

    public boolean get(String key, boolean defaultValue) {
        boolean value = defaultValue;
        android.content.SharedPreferences preferences = getSharedPreferences2();
        if (preferences != null) {
            value = preferences.getBoolean(key, defaultValue);
        }
        return value;
    }

    public int get(String key, int defaultValue) {
        int value = defaultValue;
        android.content.SharedPreferences preferences = getSharedPreferences2();
        if (preferences != null) {
            value = preferences.getInt(key, defaultValue);
        }
        return value;
    }

    public void put(String key, long value) {

        android.content.SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.putLong(key, value);
            editor.apply();
        }
    }

    public long get(String key, long defaultValue) {
        long value = defaultValue;
        android.content.SharedPreferences preferences = getSharedPreferences2();
        if (preferences != null) {
            value = preferences.getLong(key, defaultValue);
        }
        return value;
    }

    public void put(String key, String value) {

        SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.putString(key, value);
            editor.apply();
        }
    }

    public String get(String key, String defaultValue) {
        String value = defaultValue;
        android.content.SharedPreferences preferences = getSharedPreferences2();
        if (preferences != null) {
            value = preferences.getString(key, defaultValue);
        }
        return value;
    }

    /**
     * The name is stored as given; a null or empty name makes every later lookup log an error and
     * return null.
     */
    public PreferenceHelper(String preferenceName) {
        this.preferenceName = preferenceName;
    }

    /**
     * E.g. app id "123" gives "miadsdk_startup_123"; a null id gives "miadsdk_startup_null"
     * through string concatenation.
     */
    public static String getStartupPreferenceName() {
        return "miadsdk_startup_" + MiAdManager.getAppId();
    }

    /**
     * Catches Throwable, so any failure during the lookup becomes a logged null return instead of
     * an exception for the caller.
     */
    private android.content.SharedPreferences getSharedPreferences2() {
        android.content.SharedPreferences preferences = null;
        try {
            if (!TextUtils.isEmpty(preferenceName)
                    && GlobalHolder2.getContext() != null) {
                preferences = GlobalHolder2.getContext().getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
            } else {
                Logger2.error("PreferenceHelper", "PreferenceName or context is null");
            }
        } catch (Throwable e) {
            Logger2.error("PreferenceHelper", "Get gaid error", e);
        }
        return preferences;
    }

    /**
     * Same pattern without the middle segment, e.g. app id "123" gives "miadsdk_123".
     */
    public static String getSdkPreferenceName() {
        return "miadsdk_" + MiAdManager.getAppId();
    }

    public static String getAdInspectorPreferenceName() {
        return "miadsdk_adinspector_" + MiAdManager.getAppId();
    }

}
