// Stand-in for the Columbus ad SDK's store of fetched ads: no ad server answers, so no ad is ever
// stored; it holds none, loads none and has nothing to clear.
package com.zeus.gmc.sdk.mobileads.columbus.ad.cache;

import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.NativeAdInfo;

import java.util.Collections;
import java.util.List;

public final class AdInfoDatabase {
    private AdInfoDatabase() {
    }

    public static void clearExpired(int adType) {
    }

    public static int getAdInfosSize(String tagId) {
        return 0;
    }

    public static List<NativeAdInfo> loadAdInfos(String tagId, int count) {
        return Collections.emptyList();
    }
}
