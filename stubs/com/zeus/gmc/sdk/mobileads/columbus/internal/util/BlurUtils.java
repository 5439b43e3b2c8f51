// Stand-in for the Columbus ad SDK's image helpers of the splash ad: a blurred copy (as
// BitmapBlurrer) and a copy scaled to a size with rounded corners.
package com.zeus.gmc.sdk.mobileads.columbus.internal.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public final class BlurUtils {
    private BlurUtils() {
    }

    public static Bitmap blur(Context context, Bitmap source, int radius, float scale) {
        return BitmapBlurrer.blur(context, source, radius, scale);
    }

    /** source scaled to width x height with corners of the given radius; null without a bitmap. */
    public static Bitmap roundCorners(Bitmap source, int width, int height, int radius, int flags) {
        if (source == null || source.isRecycled() || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return out;
    }
}
