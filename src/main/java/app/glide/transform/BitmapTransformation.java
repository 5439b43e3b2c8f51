/*
 * Adapts a bitmap-level transform to Glide's resource-level Transformation. transform checks the
 * requested size and turns Integer.MIN_VALUE (Target.SIZE_ORIGINAL) into the source bitmap's own
 * dimensions. It hands the bitmap and the shared BitmapPool to the subclass's transformBitmap,
 * then wraps the result. The disk cache key comes from the subclass's updateDigest.
 */
package app.glide.transform;

import android.content.Context;
import android.graphics.Bitmap;

import app.option.Transformation2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Util;

public abstract class BitmapTransformation implements Transformation2, Transformation<Bitmap> {
    @Override
    public void updateDiskCacheKey(java.security.MessageDigest messageDigest) {
        updateDigest(messageDigest);
    }

    public abstract Bitmap transformBitmap(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight);

    @Override
    public final Resource transform(Context context, Resource resource, int outWidth, int outHeight) {
        if (!Util.isValidDimensions(outWidth, outHeight)) {
            throw new IllegalArgumentException("Cannot apply transformation on width: " + outWidth + " or height: " + outHeight + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }

        BitmapPool pool = Glide.get(context).getBitmapPool();
        Bitmap toTransform = (Bitmap) resource.get();
        // For example, a 640x480 source requested at SIZE_ORIGINAL by SIZE_ORIGINAL gives width
        // 640 and height 480.
        int width = outWidth == Integer.MIN_VALUE ? toTransform.getWidth() : outWidth;
        int height = outHeight == Integer.MIN_VALUE ? toTransform.getHeight() : outHeight;

        context.getApplicationContext();
        Bitmap transformed = transformBitmap(pool, toTransform, width, height);

        // If the subclass handed back its input, the original resource is returned as is.
        // Otherwise the new bitmap is wrapped in a BitmapResource tied to the same pool.
        return toTransform.equals(transformed) ? resource : BitmapResource.obtain(transformed, pool);
    }
}
