/*
 * Keeps one random UUID under key "gu" in the "gu_sp" preference store, creating it the first time
 * it is needed. getOrCreateGuId checks and creates on the caller's thread and returns the value,
 * while initGu does the same check and create on the cached executor without returning anything.
 * Both hold the GuUtils class lock for the whole check and write, so concurrent callers cannot
 * store two different UUIDs, and both create the shared PreferenceStore lazily when none has been
 * set.
 */
package com.xiaomi.miglobaladsdk.internal.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.xiaomi.utils.ThreadHelper;
import com.zeus.gmc.sdk.mobileads.columbus.internal.logging.LoggingRunnable;

import java.util.UUID;

import app.runtime.PreferenceStore;

public abstract class GuUtils {

    private static PreferenceStore prefsHolder;

    public static PreferenceStore setPrefsHolder(PreferenceStore s) {
        prefsHolder = s;
        return s;
    }

    public static PreferenceStore getPrefsHolder() {
        return prefsHolder;
    }

    public static String getOrCreateGuId() {
        synchronized (GuUtils.class) {
            if (prefsHolder == null) {
                setPrefsHolder(new PreferenceStore("gu_sp"));
            }

            String gu = getPrefsHolder().prefs.getString("gu", "");
            // An empty stored string counts as absent, so a fresh UUID replaces it.
            if (!TextUtils.isEmpty(gu)) {
                return gu;
            }

            gu = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = getPrefsHolder().prefs.edit();
            editor.putString("gu", gu);
            // apply writes to disk later, but the in-memory preferences hold the new value at
            // once, so the next caller inside the lock reads it.
            editor.apply();
            return gu;
        }
    }

    public static void initGu() {
        ThreadHelper.CACHED_EXECUTOR.execute(new LoggingRunnable("GuUtils", "initGu") {
            @Override
            public void execute() {
                synchronized (GuUtils.class) {
                    if (getPrefsHolder() == null) {
                        setPrefsHolder(new PreferenceStore("gu_sp"));
                    }

                    String gu = getPrefsHolder().prefs.getString("gu", "");
                    if (TextUtils.isEmpty(gu)) {

                        gu = UUID.randomUUID().toString();
                        SharedPreferences.Editor editor = getPrefsHolder().prefs.edit();
                        editor.putString("gu", gu);
                        editor.apply();
                    }
                }
            }
        });
    }

}
