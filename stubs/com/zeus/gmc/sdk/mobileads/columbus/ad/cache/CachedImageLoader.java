// Stand-in for the Columbus ad SDK's cache of pre-loaded ad images: nothing is pre-loaded, so no
// image is cached and callers fall back to their own file and download paths.
package com.zeus.gmc.sdk.mobileads.columbus.ad.cache;

import android.graphics.Bitmap;

public final class CachedImageLoader {
    private CachedImageLoader() {
    }

    public static Bitmap getBitmap(String url) {
        return null;
    }
}
