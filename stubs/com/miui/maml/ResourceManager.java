// Stand-in for the maker's MAML resource manager: decodes the bitmaps of a widget package through its loader.
package com.miui.maml;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.miui.maml.util.ZipResourceLoader;

public class ResourceManager {
    private final ZipResourceLoader loader;

    public ResourceManager(ZipResourceLoader loader) {
        this.loader = loader;
    }

    /** The bitmap stored under name, or null when it is missing or not an image. */
    public Bitmap getBitmap(String name) {
        byte[] bytes = loader.getBytes(name);
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
