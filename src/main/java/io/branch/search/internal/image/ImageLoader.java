/*
 * Abstract image-loading API with one lazily created shared instance. Subclasses load an
 * ImageRequest into an ImageView, or show a given Drawable, and report failures through
 * ImageLoadErrorListener.
 */
package io.branch.search.internal.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.branch.search.internal.util.BranchAppContext;

public abstract class ImageLoader {

    public static ImageLoader instance = null;

    /**
     * Synchronized on the class, so concurrent first calls create only one PicassoImageLoader; the
     * Context passed on later calls is ignored.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new PicassoImageLoader(new BranchAppContext(context));
        }
        return instance;
    }

    public abstract void load(@Nullable ImageRequest request, ImageView imageView, int imageType,
                              ImageLoadErrorListener errorListener);
    public abstract void loadDrawable(@Nullable ImageRequest request, ImageView imageView,
                                      @NonNull final Drawable drawable);

    public interface ImageLoadErrorListener {
        void onError(Throwable e);
    }
}
