/*
 * Wraps one named SharedPreferences file in the context held by GlobalHolder2, offering typed
 * getters and setters. Every call opens the file again through getPreferences; when the name is
 * empty, the context is null or the lookup throws, getters return the caller's default, contains
 * returns false, and setters and clear do nothing. Writes use apply, so they are visible to reads
 * at once while reaching disk asynchronously.
 */
package com.xiaomi.miglobaladsdk.internal.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.xiaomi.miglobaladsdk.MiAdManager;
import app.runtime.GlobalHolder2;

import app.util4.Logger2;

public class PreferenceHelper {
    private static final String TAG = "PreferenceHelper";

    private String preferenceName = null;

    public PreferenceHelper(String preferenceName) {
        this.preferenceName = preferenceName;
    }

    /**
     * Logs and returns null instead of throwing, which is why every caller checks the result for
     * null.
     */
    private SharedPreferences getPreferences() {
        SharedPreferences sharedPref = null;
        try {
            if (TextUtils.isEmpty(preferenceName) == false && GlobalHolder2.getContext() != null) {
                sharedPref = GlobalHolder2.getContext().getSharedPreferences(
                        preferenceName, Context.MODE_PRIVATE);
            } else {
                Logger2.logError(TAG, "PreferenceName or context is null");
            }
        } catch (Throwable e) {
            Logger2.logException("PreferenceHelper", "Get gaid error", e);
        }
        return sharedPref;
    }

    /**
     * Null whenever getPreferences is null, so callers silently skip the write.
     */
    private SharedPreferences.Editor getEditor() {
        SharedPreferences.Editor editor = null;
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            editor = prefs.edit();
        }

        return editor;
    }

    /**
     * Prefixes the app id, e.g. an id of 123 gives "miadsdk_123".
     */
    public static String getDefaultPreferenceName() {
        return String.valueOf("miadsdk_" + MiAdManager.getAppId());
    }

    /**
     * Removes every key in this one file only; other preference files are untouched.
     */
    public void clear() {
        SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.clear();
            editor.apply();
        }
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.putString(key, value);
            editor.apply();
        }
    }

    /**
     * A value of another type stored under the same key makes SharedPreferences throw
     * ClassCastException, which is not caught here; the same holds for the other typed getters.
     */
    public String getString(String key, String defValue) {
        SharedPreferences prefs = getPreferences();


        if (prefs != null) {
            return prefs.getString(key, defValue);
        }

        return defValue;
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    public boolean getBoolean(String key, boolean defValue) {
        SharedPreferences prefs = getPreferences();

        if (prefs != null) {
            return prefs.getBoolean(key, defValue);
        }

        return defValue;
    }

    public int getInt(String key, int defaultValue) {
        SharedPreferences prefs = getPreferences();

        if (prefs != null) {
            return prefs.getInt(key, defaultValue);
        }

        return defaultValue;
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.putInt(key, value);
            editor.apply();
        }
    }

    public long getLong(String key, long defaultValue) {
        SharedPreferences prefs = getPreferences();

        if (prefs != null) {
            return prefs.getLong(key, defaultValue);
        }

        return defaultValue;
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.putLong(key, value);
            editor.apply();
        }
    }

    /**
     * False both when the key is absent and when the file cannot be opened, so callers cannot tell
     * these cases apart.
     */
    public boolean contains(String key) {
        SharedPreferences pref = getPreferences();
        return pref != null && pref.contains(key);
    }
}
