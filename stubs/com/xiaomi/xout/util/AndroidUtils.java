package com.xiaomi.xout.util;

import android.content.Context;

import com.xiaomi.utils.Commons;

/**
 * Stand-in for the ad SDK's device helper of the "x out" dialogs (the rest of the package stands
 * in src/main/java), written from its caller: whether the device's region is Russia, read with the
 * SDK's own region lookup (Commons.getRegion).
 */
public final class AndroidUtils {

    private AndroidUtils() {
    }

    public static boolean isRegionRU(Context context) {
        return "RU".equalsIgnoreCase(Commons.getRegion());
    }
}
