// Stand-in for the Columbus ad SDK's check of a loaded ad's data (it throws on an ad it refuses): no
// ad server answers, so no loaded ad ever reaches it, and it refuses none.
package com.zeus.gmc.sdk.mobileads.columbus.ad.nativead;

import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.NativeAdInfo;

public final class AdInfoChecker {
    private AdInfoChecker() {
    }

    public static void check(NativeAdInfo adInfo) {
    }
}
