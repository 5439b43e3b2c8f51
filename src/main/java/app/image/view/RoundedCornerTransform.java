/*
 * A Glide bitmap transformation that center-crops the source to the target's aspect ratio at the
 * source's own resolution. It then paints that crop through a clamped bitmap shader into a
 * rounded-rect path with four separate corner radii. transform finds the largest crop of the
 * requested shape that fits the bitmap and scales the radii to that crop. It draws into a pooled
 * or new ARGB_8888 bitmap and returns it wrapped with the pool.
 */
package app.image.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.security.MessageDigest;
public final class RoundedCornerTransform implements Transformation<Bitmap> {
    public float bottomLeftRadius;
    public float bottomRightRadius;
    public final BitmapPool bitmapPool;
    public float topLeftRadius;
    public float topRightRadius;

    @Override
    public final Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        int outHeight4x;
        int outWidth4x;
        MethodRecorder.i(10052);
        Bitmap bitmap = resource.get();
        // The crop keeps the target's shape but uses the bitmap's pixels: for a 300x100 target on
        // a 600x400 bitmap the ratio is 1/3, so the crop is the full width of 600 by 200.
        if (outWidth > outHeight) {
            // outWidth > outHeight
            float ratio = (float) outHeight / (float) outWidth;
            outWidth4x = bitmap.getWidth();
            outHeight4x = (int) ((float) outWidth4x * ratio);

            // When the full-width crop would be taller than the bitmap, height becomes the limit
            // instead: a 600x150 bitmap with the same target gives a crop 150 high and 150*3 = 450
            // wide.
            if (outHeight4x > bitmap.getHeight()) {
                outHeight4x = bitmap.getHeight();
                outWidth4x = (int) ((float) outHeight4x * ((float) outWidth / (float) outHeight));
            }
        } else if (outWidth < outHeight) {
            // outWidth < outHeight
            float ratio = (float) outWidth / (float) outHeight;
            outHeight4x = bitmap.getHeight();
            outWidth4x = (int) ((float) outHeight4x * ratio);

            // This mirrors the check above for portrait targets, limiting the width when the
            // full-height crop is too wide.
            if (outWidth4x > bitmap.getWidth()) {
                outWidth4x = bitmap.getWidth();
                outHeight4x = (int) ((float) outWidth4x * ((float) outHeight / (float) outWidth));
            }
        } else {
            // A square target takes the largest square the bitmap holds, for example 400x400 from
            // a 600x400 bitmap.
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            outWidth4x = size;
            outHeight4x = size;
        }

        // Radii are given for the requested size, so they scale with the crop. A crop height of
        // 200 for a target of 100 doubles each radius. The scaled values are kept local to this
        // call.
        float ratio = (float) outHeight4x / (float) outHeight;
        float scaledTopLeft = topLeftRadius * ratio;
        float scaledBottomLeft = bottomLeftRadius * ratio;
        float scaledTopRight = topRightRadius * ratio;
        float scaledBottomRight = bottomRightRadius * ratio;

        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        BitmapPool pool = this.bitmapPool;
        // A pooled bitmap of exactly the crop size is reused when the pool returns one; otherwise
        // a new bitmap is allocated.
        Bitmap src = pool.get(outWidth4x, outHeight4x, config);
        if (src == null) {
            src = Bitmap.createBitmap(outWidth4x, outHeight4x, config);
        }

        Canvas canvas = new Canvas(src);
        Paint paint = new Paint();

        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Half the trimmed margin on each axis centres the crop; in the 600x150 case dx is
        // (600-450)/2 = 75, so the shader shifts left by 75 pixels. With no trim the shader keeps
        // its identity matrix.
        int dx = (bitmap.getWidth() - outWidth4x) / 2;
        int dy = (bitmap.getHeight() - outHeight4x) / 2;
        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }

        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());

        float tl = scaledTopLeft, tr = scaledTopRight;
        float br = scaledBottomRight, bl = scaledBottomLeft;
        // Path.addRoundRect takes x/y radius pairs clockwise from the top-left corner, so each
        // corner's value is repeated to make circular corners.
        float[] radii = {tl, tl, tr, tr, br, br, bl, bl};

        Path path = new Path();
        path.addRoundRect(rectF, radii, Path.Direction.CW);
        canvas.drawPath(path, paint);

        // Wrapping with the pool lets Glide return the bitmap to that pool when the resource is
        // released.
        BitmapResource result = BitmapResource.obtain(src, pool);
        MethodRecorder.o(10052);
        return result;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messagedigest) {
        MethodRecorder.i(10053);
        MethodRecorder.o(10053);
    }

    /**
     * The parameter order here is topLeft, bottomLeft, topRight, bottomRight, which differs from
     * the clockwise order the path uses.
     */
    public RoundedCornerTransform(Context context, float topLeftRadius, float bottomLeftRadius, float topRightRadius, float bottomRightRadius) {
        this.bitmapPool = Glide.get(context).getBitmapPool();
        this.topLeftRadius = topLeftRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomRightRadius = bottomRightRadius;
    }
}
