// Stand-in for the Columbus ad SDK's native ad image loader: decodes an image file the app already
// holds; it fetches nothing from an ad server, so loading by URL gives no image.
package com.zeus.gmc.sdk.mobileads.columbus.internal.loader;

import android.content.Context;
import android.graphics.Bitmap;

import com.zeus.gmc.sdk.mobileads.columbus.internal.image.BitmapLoader;
import com.zeus.gmc.sdk.mobileads.columbus.internal.image.LoadedImage;

public final class NativeImageLoader {
    private NativeImageLoader() {
    }

    /** The image file at path; null when it does not decode. */
    public static LoadedImage load(Context context, String path, Bitmap.Config config) {
        Bitmap bitmap = BitmapLoader.decodeFile(path, config);
        return bitmap == null ? null : new LoadedImage(bitmap, null);
    }

    public static LoadedImage load(Context context, String url, long adId, Bitmap.Config config, int resourceType) {
        return null;
    }
}
