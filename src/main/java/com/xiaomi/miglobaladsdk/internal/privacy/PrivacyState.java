package com.xiaomi.miglobaladsdk.internal.privacy;

/**
 * The ad SDK's privacy status, which MiAdManager checks beside the limit-ad-tracking setting before it
 * initializes. Nothing in the tree sets or stores one, so it is 0.
 */
public final class PrivacyState {
    private PrivacyState() {
    }

    public static int getStatus() {
        return 0;
    }
}
