/*
 * Creates a random UUID string when none is stored under "gu" in the "gu_sp" store, saves it, and
 * returns that same value afterwards. ensureGuid and getGuid both recheck and create under the
 * class lock so concurrent callers share one id; getGuid skips the lock once a value exists.
 */
package com.xiaomi.miglobaladsdk.internal.storage;

import android.text.TextUtils;


import java.util.UUID;

/**
 * Keeps a random UUID in the "gu_sp" store as the SDK's id for this install.
 */
public final class GuidManager {
    private static PreferenceHelper localStore = new PreferenceHelper("gu_sp");

    public static void ensureGuid() {
        synchronized (GuidManager.class) {
            String guid = localStore.getString("gu", "");
            if (TextUtils.isEmpty(guid)) {
                guid = UUID.randomUUID().toString();
                localStore.putString("gu", guid);
            }
        }
    }

    /**
     * If the store cannot be opened, reads return "" and writes are dropped, so every call returns
     * a new, unsaved UUID.
     */
    public static String getGuid() {
        String guid = localStore.getString("gu", "");
        if (TextUtils.isEmpty(guid)) {
            synchronized (GuidManager.class) {
                guid = localStore.getString("gu", "");
                if (TextUtils.isEmpty(guid)) {
                    guid = UUID.randomUUID().toString();
                    localStore.putString("gu", guid);
                }
                return guid;
            }
        }
        return guid;
    }
}
