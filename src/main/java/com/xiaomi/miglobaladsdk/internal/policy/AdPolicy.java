package com.xiaomi.miglobaladsdk.internal.policy;

import android.content.Context;

/**
 * The ad SDK's policy state: the limit-ad state (1: only the Columbus adapter is started under
 * limited ad tracking) and whether ad requests are blocked. Nothing in the tree sets or stores
 * either, so the state is 0 and nothing is blocked.
 */
public final class AdPolicy {
    private AdPolicy() {
    }

    public static int getLimitAdState() {
        return 0;
    }

    public static boolean isBlocked(Context context) {
        return false;
    }
}
