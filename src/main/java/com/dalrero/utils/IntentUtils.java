package com.dalrero.utils;

import android.os.Bundle;
import android.os.Parcelable;

/**
 * Intent and bundle helpers that survive malformed extras.
 */
public class IntentUtils {
    private static final String TAG = "IntentUtils";

    /**
     * The parcelable under key, or null when the bundle is null or its contents can't be read.
     */
    public static Parcelable safeGetParcelable(Bundle bundle, String key) {
        if (bundle == null) {
            return null;
        }
        try {
            return bundle.getParcelable(key);
        } catch (Throwable t) {
            MiCTLog.INSTANCE.e(TAG, "getParcelable failed: " + key, t);
            return null;
        }
    }
}
