// Stand-in for the Columbus ad SDK's listener of a MediaView's loaded image (the blurred backdrop).
package com.zeus.gmc.sdk.mobileads.columbus.internal.listener;

import android.graphics.Bitmap;

public interface BitmapLoadListener {
    void onBitmapLoaded(Bitmap bitmap);
}
