package org.apache.commons.compress.archivers.sevenz;

import android.content.Context;

import app.util.ImageUtil;
import app.widget2.WidgetImageUtil;

/**
 * The app's own statics that its callers reach as a_2 (R8 put them in this library package; they
 * are not Commons Compress's). Only the members whose work the tree shows elsewhere are here; each
 * one hands on to that place.
 */
public class a_2 {

    /** DownloadException extends this class and passes nothing to it. */
    public a_2() {
    }

    /** Gives back the images held in memory (Glide's memory cache). */
    public static void h(Context context) {
        WidgetImageUtil.clearCache(context);
    }

    /** Warms the image caches with url (the operation and picker images to preload). */
    public static void N0(Context context, String url) {
        ImageUtil.preloadImage(context, url);
    }
}
