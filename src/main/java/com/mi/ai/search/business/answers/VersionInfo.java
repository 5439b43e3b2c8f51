package com.mi.ai.search.business.answers;

import android.os.Build;

/**
 * The platform's SDK level, which the animation helpers compare with their minimum versions.
 */
public final class VersionInfo {
    public static final int sdkInt = Build.VERSION.SDK_INT;
}
