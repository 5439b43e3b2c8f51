/*
 * Keeps one random UUID string under the key "gu" in the "gu_sp" PreferenceStore and creates it
 * the first time it is needed. getOrCreateGu returns the value on the caller's thread. initGu runs
 * the same create-if-missing step on the cached executor and returns nothing. Both lock
 * GuUtils.class, so only one of them can generate and store a value at a time.
 */
package com.xiaomi.miglobaladsdk.internal.process;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.xiaomi.utils.ThreadHelper;
import com.zeus.gmc.sdk.mobileads.columbus.internal.logging.LoggingRunnable;

import app.runtime.PreferenceStore;

import java.util.UUID;

public abstract class GuUtils {
    /**
     * Shared by both paths and created lazily; setGuStorage can replace it.
     */
    private static PreferenceStore guStorage;

    public static PreferenceStore setGuStorage(PreferenceStore preferenceStore) {
        guStorage = preferenceStore;
        return guStorage;
    }

    public static PreferenceStore getGuStorage() {
        return guStorage;
    }

    public static String getOrCreateGu() {
        synchronized (GuUtils.class) {
            if (guStorage == null) {
                guStorage = new PreferenceStore("gu_sp");
            }
            // A missing or empty value falls through to generating a new UUID.
            String gu = guStorage.prefs.getString("gu", "");
            if (!TextUtils.isEmpty(gu)) {
                return gu;
            } else {
                gu = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = guStorage.prefs.edit();
                editor.putString("gu", gu);
                // apply writes to disk asynchronously, but the in-memory preferences already hold
                // the value for later reads in this process.
                editor.apply();
                return gu;
            }
        }
    }

    public static void initGu() {
        // Runs the lookup on the cached executor, so the caller does not wait for the preference
        // file to load.
        ThreadHelper.CACHED_EXECUTOR.execute(new LoggingRunnable("GuUtils", "initGu") {
            @Override
            public void execute() {

                synchronized (GuUtils.class) {
                    if (getGuStorage() == null) {
                        setGuStorage(new PreferenceStore("gu_sp"));
                    }
                    String gu = getGuStorage().prefs.getString("gu", "");
                    if (TextUtils.isEmpty(gu)) {
                        gu = UUID.randomUUID().toString();
                        SharedPreferences.Editor editor = getGuStorage().prefs.edit();
                        editor.putString("gu", gu);
                        editor.apply();
                    }

                }
            }
        });
    }
}
