package com.xiaomi.utils;

import android.content.Context;

/**
 * Stand-in for the device helper of the maker's ad SDK, written from its callers: dp to pixels, the
 * screen width and height, and isE10, the SDK's "high-end model protection" check. The app marks its high-end
 * (PEP) devices by the tier3 RSA search code, and isE10 reads the same property.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static int dipsToIntPixels(float dips, Context context) {
        return Math.round(dips * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isE10() {
        try {
            Object code = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class)
                    .invoke(null, "ro.com.miui.rsa.search", "");
            return "tier3".equals(code);
        } catch (Exception e) {
            return false;
        }
    }
}
