// Stand-in for the Columbus ad SDK's loaders of locally cached ads: no ad server answers, so nothing
// is ever cached and every loader gives an empty list.
package com.zeus.gmc.sdk.mobileads.columbus.ad.cache;

import java.util.Collections;
import java.util.List;

public final class AdLoaderFactory {
    private AdLoaderFactory() {
    }

    public static Loader getLoader(String tagId, int count, int type) {
        return new Loader();
    }

    public static final class Loader {
        /** The cached ads (NativeAd in AdCachePool); always none. */
        public <T> List<T> loadAds(String tagId, String query, boolean refresh) {
            return Collections.emptyList();
        }
    }
}
