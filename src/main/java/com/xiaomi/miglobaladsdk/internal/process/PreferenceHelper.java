/*
 * Wraps a named private SharedPreferences file that is looked up through GlobalHolder2's context
 * on every call. When the name is empty, the context is null or the lookup throws, each getter
 * returns its default and each putter does nothing. Writes use apply, so they reach disk
 * asynchronously. The static helpers build file names by appending MiAdManager's app id to fixed
 * prefixes.
 */
package com.xiaomi.miglobaladsdk.internal.process;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.xiaomi.miglobaladsdk.MiAdManager;

import app.runtime.GlobalHolder2;
import app.util4.Logger2;

public class PreferenceHelper {
    /**
     * Set only by the constructor; a null or empty name makes every read return its default and
     * every write do nothing.
     */
    private String preferenceName;

    /**
     * Returns null instead of throwing when no store is available; every writer checks for that.
     */
    private SharedPreferences.Editor getEditor() {
        SharedPreferences sharedPreferences = getSharedPreferences2();
        return sharedPreferences != null ? sharedPreferences.edit() : null;
    }


    /**
     * Removes all keys from this one file only.
     */
    public void clearAll() {
        SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.clear();
            editor.apply();
        }
    }


    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.putBoolean(key, value).apply();
        }
    }


    /**
     * Returns false both when the key is absent and when the file cannot be opened.
     */
    public boolean contains(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences2();
        return sharedPreferences != null && sharedPreferences.contains(key);
    }


    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.putInt(key, value).apply();
        }
    }


    public boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences sharedPreferences = getSharedPreferences2();
        return sharedPreferences != null ? sharedPreferences.getBoolean(key, defaultValue) : defaultValue;
    }


    public int getInt(String key, int defaultValue) {
        SharedPreferences sharedPreferences = getSharedPreferences2();
        return sharedPreferences != null ? sharedPreferences.getInt(key, defaultValue) : defaultValue;
    }


    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.putLong(key, value).apply();
        }
    }


    public long getLong(String key, long defaultValue) {
        SharedPreferences sharedPreferences = getSharedPreferences2();
        return sharedPreferences != null ? sharedPreferences.getLong(key, defaultValue) : defaultValue;
    }


    public void putString(String key, String value) {
        SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.putString(key, value).apply();
        }
    }

    public String getString(String key, String defaultValue) {
        SharedPreferences sharedPreferences = getSharedPreferences2();
        return sharedPreferences != null ? sharedPreferences.getString(key, defaultValue) : defaultValue;
    }

    /**
     * Does not touch the context, so a helper can be built before GlobalHolder2 has one.
     */
    public PreferenceHelper(String preferenceName) {
        this.preferenceName = preferenceName;
    }

    /**
     * Gives a separate file for each app id, next to the names from getSdkPreferenceName and
     * getAdInspectorPreferenceName.
     */
    public static String getStartupPreferenceName() {
        return "miadsdk_startup_" + MiAdManager.getAppId();
    }


    /**
     * Looks the file up again on every call instead of caching it, so a context that is set after
     * construction is picked up. Any Throwable from the lookup is logged and turned into null.
     */
    private SharedPreferences getSharedPreferences2() {
        try {
            if (!TextUtils.isEmpty(this.preferenceName) && GlobalHolder2.getContext() != null) {
                return GlobalHolder2.getContext().getSharedPreferences(this.preferenceName, Context.MODE_PRIVATE);
            }
            Logger2.error("PreferenceHelper", "PreferenceName or context is null");
            return null;
        } catch (Throwable throwable) {
            Logger2.errorWithThrowable("PreferenceHelper", "Get gaid error", throwable);
            return null;
        }
    }

    public static String getSdkPreferenceName() {
        return "miadsdk_" + MiAdManager.getAppId();
    }

    public static String getAdInspectorPreferenceName() {
        return "miadsdk_adinspector_" + MiAdManager.getAppId();
    }
}
