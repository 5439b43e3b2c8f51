package com.xiaomi.miglobaladsdk.internal.process;

import android.content.Context;

/**
 * Whether the app-open ads run as mediation splash (AppOpenAdInternal loads only then). Nothing in the
 * tree sets it, so it is off and a load ends in the manager's own failure (10019).
 */
public final class SplashMediationChecker {
    private SplashMediationChecker() {
    }

    public static boolean isSplashMediation(Context context) {
        return false;
    }
}
