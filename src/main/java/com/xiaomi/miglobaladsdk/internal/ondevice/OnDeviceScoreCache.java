/*
 * Reads a stored on-device score string, opening its preference store lazily on first use; an
 * absent score reads as "", which makes hasOnDeviceScore false.
 */
package com.xiaomi.miglobaladsdk.internal.ondevice;

import android.text.TextUtils;

import com.xiaomi.miglobaladsdk.internal.storage.PreferenceHelper;

public class OnDeviceScoreCache {
    private static PreferenceHelper store;

    public static boolean hasOnDeviceScore() {
        return !TextUtils.isEmpty(getOnDeviceScore());
    }

    public static String getOnDeviceScore() {
        if (store == null) {
            store = new PreferenceHelper("columbus_on_device_intelligence");
        }
        return store.getString("onDeviceScore", "");
    }
}
