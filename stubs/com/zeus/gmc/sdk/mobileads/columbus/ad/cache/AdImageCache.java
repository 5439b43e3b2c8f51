// Stand-in for the Columbus ad SDK's cache of pre-loaded MSA ad images: nothing is pre-loaded, so
// no image is cached and MediaView falls back to its own loading.
package com.zeus.gmc.sdk.mobileads.columbus.ad.cache;

import com.zeus.gmc.sdk.mobileads.columbus.internal.image.LoadedImage;

public final class AdImageCache {
    private AdImageCache() {
    }

    public static LoadedImage getImage(String url, int resourceType) {
        return null;
    }
}
