// Stand-in for myTarget's ImageData (an image asset; the stand-in downloads none, so it has no bitmap).
package com.my.target.common.models;

import android.graphics.Bitmap;

public class ImageData {
    private final String url;

    public ImageData(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Bitmap getBitmap() {
        return null;
    }
}
