/*
 * Implements Volley's ImageListener and reuses three fields for different roles depending on the
 * constructor. In the ImageView role, mSize holds an error image resource and mIndex a default
 * image resource, both shown when a load fails or yields no bitmap. The other constructors store a
 * Bitmap, a size plus a value derived from flags, or an empty 256-slot array of these objects.
 */
package com.mi.globalminusscreen.homepage.cell.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

public final class DeviceInfoImageListener implements ImageListener {
    public final Object mValue;
    public int mSize;
    public int mIndex;
    // Drag preview role (the Bitmap constructor): the preview's window position, which DragLayer
    // places the shadow at.
    public int left;
    public int top;

    public DeviceInfoImageListener(Bitmap bitmap) {
        this.mValue = bitmap;
    }

    public DeviceInfoImageListener(int size, int flags) {
        this.mValue = null;
        this.mSize = size;
        // Only the low three bits of flags are kept, and 0 maps to 8. For example, flags 5 gives 5
        // and flags 16 gives 8.
        int lowBits = flags & 7;
        this.mIndex = lowBits == 0 ? 8 : lowBits;
    }

    public DeviceInfoImageListener() {
        this.mValue = new DeviceInfoImageListener[256];
        this.mSize = 0;
        this.mIndex = 0;
    }

    public DeviceInfoImageListener(ImageView imageView, int errorImageResId, int defaultImageResId) {
        this.mSize = errorImageResId;
        this.mValue = imageView;
        this.mIndex = defaultImageResId;
    }

    @Override // com.android.volley.toolbox.ImageLoader.ImageListener
    public final void onErrorResponse(VolleyError volleyError) {
        // A resource id of 0 means no error image. This method, and onResponse, only works with
        // the ImageView constructor, because mValue is cast to ImageView.
        int errorImageResId = this.mSize;
        if (errorImageResId != 0) {
            ((ImageView) this.mValue).setImageResource(errorImageResId);
        }
    }

    @Override // com.android.volley.toolbox.ImageLoader.ImageListener
    public final void onResponse(ImageContainer imageLoadResult, boolean isImmediate) {
        Bitmap bitmap = imageLoadResult.getBitmap();
        ImageView imageView = (ImageView) this.mValue;
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        // A missing bitmap falls back to the default resource, or to nothing if that id is 0.
        int defaultImageResId = this.mIndex;
        if (defaultImageResId != 0) {
            imageView.setImageResource(defaultImageResId);
        }
    }
}
