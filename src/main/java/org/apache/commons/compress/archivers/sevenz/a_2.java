package org.apache.commons.compress.archivers.sevenz;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.util.ImageUtil;
import app.widget2.WidgetImageUtil;

/**
 * The app's own statics that its callers reach as a_2 (R8 put them in this library package; they
 * are not Commons Compress's). Only the members whose work the tree shows elsewhere are here; each
 * one hands on to that place.
 */
public class a_2 {

    /**
     * The shared long that AdvertisingIdHelper's QUERY_GAID_INTERVAL is set from. Its value stands
     * nowhere in the tree and nothing reads that constant, so it keeps the default.
     */
    public static long a;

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

    /**
     * Loads url into view, showing placeholderId while loading and errorId on failure; -1 leaves
     * that state out (the convention of ImageUtil.loadWithRadius).
     */
    public static void J(String url, ImageView view, int placeholderId, int errorId) {
        RequestOptions options = new RequestOptions();
        if (placeholderId > 0) {
            options = options.placeholder(placeholderId);
        }
        if (errorId > 0) {
            options = options.error(errorId);
        }
        Glide.with(view).load(url).apply(options).into(view);
    }

    /**
     * Loads model (a URL or a glide.ModelKey) as a width x height bitmap, blocking the calling
     * thread, so it must not run on the main thread (FourIconPackView's icons load on a worker).
     * useMemoryCache false skips Glide's memory cache. Null when the load fails.
     */
    public static Bitmap I0(Context context, Object model, int width, int height, boolean useMemoryCache) {
        try {
            return Glide.with(context).asBitmap().load(model)
                    .apply(new RequestOptions().skipMemoryCache(!useMemoryCache))
                    .submit(width, height).get();
        } catch (Exception e) {
            return null;
        }
    }
}
