// Stand-in for the Columbus ad SDK's loaded ad image: a bitmap, and for an animated image its
// drawable.
package com.zeus.gmc.sdk.mobileads.columbus.internal.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class LoadedImage {
    private final Bitmap bitmap;
    private final Drawable drawable;

    public LoadedImage(Bitmap bitmap, Drawable drawable) {
        this.bitmap = bitmap;
        this.drawable = drawable;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public boolean isAnimated() {
        return drawable != null;
    }
}
