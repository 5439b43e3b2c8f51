/*
 * Draws a source bitmap, scaled by a factor chosen from cropType, into a pooled bitmap of the
 * requested size. Drawing starts at the origin, so any overflow past the right or bottom edge is
 * cut off. equals, hashCode and the cache digest depend only on cropType, so instances with the
 * same type are interchangeable for caching.
 */
package app.glide.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import app.option.Key2;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import miui.common.imageloader.transformations.CropTransformation$CropType;

import java.security.MessageDigest;

public final class CropTransformation extends BitmapTransformation {
    public static final Paint paint = new Paint(6);
    public CropTransformation$CropType cropType;

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        messageDigest.update(("jp.wasabeef.glide.transformations.CropTransformation.1" + this.cropType).getBytes(Key2.CHARSET));
    }

    @Override
    public final Bitmap transformBitmap(BitmapPool bitmapPool, Bitmap toTransform, int width, int height) {
        float scale;
        Bitmap.Config config;
        // Falls back to ARGB_8888 when the source reports no config, since the pool needs one to
        // hand out a bitmap.
        if (toTransform.getConfig() != null) {
            config = toTransform.getConfig();
        } else {
            config = Bitmap.Config.ARGB_8888;
        }
        float targetWidth = (float) width;
        float targetHeight = (float) height;
        float sourceWidth = (float) toTransform.getWidth();
        float sourceHeight = (float) toTransform.getHeight();
        switch (this.cropType) {
            case WIDTH_SIDE:
                scale = targetWidth / sourceWidth;
                break;
            case HEIGHT_SIDE:
                scale = targetHeight / sourceHeight;
                break;
            case DEFAULT:
                // Compares aspect ratios without dividing. With a 200x100 source and a 100x100
                // target, 20000 > 10000, so scale = 100/100 = 1.0; the 200-wide image fills the
                // height and its width is cropped.
                if (sourceWidth * targetHeight > sourceHeight * targetWidth) {
                    scale = targetHeight / sourceHeight;
                } else {
                    scale = targetWidth / sourceWidth;
                }
                break;
            default:
                // Any other cropType leaves the scale at 0, so nothing visible is drawn.
                scale = 0.0f;
                break;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        Bitmap bitmap = bitmapPool.get(width, height, config);
        Paint paint2 = paint;
        // Carries the source's alpha flag over, because a pooled bitmap may keep the flag from its
        // previous use.
        bitmap.setHasAlpha(toTransform.hasAlpha());

        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(toTransform, matrix, paint);
            // Detaches the canvas before the bitmap is returned. If drawing throws, the pooled
            // bitmap is still returned.
            canvas.setBitmap(null);
        } catch (Exception e) {}

        return bitmap;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof CropTransformation) && ((CropTransformation) obj).cropType == this.cropType;
    }

    @Override
    public final int hashCode() {
        // Built from cropType alone to stay consistent with equals.
        return this.cropType.ordinal() * 10 + -1462327117;
    }

    @Override
    public final String toString() {
        return "CropTransformation(cropType=" + this.cropType + ")";
    }
}
