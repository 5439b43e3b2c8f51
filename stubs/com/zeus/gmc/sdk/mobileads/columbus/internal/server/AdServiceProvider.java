// Stand-in for the Columbus ad SDK's ad server choice: the default service or the bidding one. No
// ad server is reached through either (see NativeAdLoader).
package com.zeus.gmc.sdk.mobileads.columbus.internal.server;

public final class AdServiceProvider {
    private static final AdServiceProvider DEFAULT = new AdServiceProvider(false);
    private static final AdServiceProvider BID = new AdServiceProvider(true);

    public final boolean bid;

    private AdServiceProvider(boolean bid) {
        this.bid = bid;
    }

    public static AdServiceProvider getDefaultService() {
        return DEFAULT;
    }

    public static AdServiceProvider getBidService() {
        return BID;
    }
}
