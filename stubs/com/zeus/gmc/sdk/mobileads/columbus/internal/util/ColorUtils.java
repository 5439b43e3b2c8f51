// Stand-in for the Columbus ad SDK's colour helper: whether a colour is dark (relative luminance
// under one half), through androidx's ColorUtils.
package com.zeus.gmc.sdk.mobileads.columbus.internal.util;

public final class ColorUtils {
    private ColorUtils() {
    }

    public static boolean isDarkColor(int color) {
        return androidx.core.graphics.ColorUtils.calculateLuminance(color) < 0.5;
    }
}
