/*
 * Crops a bitmap as a Glide bitmap transformation, rounding the chosen corners and leaving the
 * rest square. transformBitmap draws the source through a clamped BitmapShader onto a same-sized
 * ARGB_8888 bitmap taken from the pool. It fills round rects at the chosen corners and plain rects
 * elsewhere, so anything left undrawn stays transparent. radius, diameter and cornerType set the
 * shape. equals, hashCode and updateDigest each fold in those same three fields, so Glide's cache
 * keys tell shapes apart.
 */
package app.glide.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import app.option.Key2;

import com.mi.selletec.main.imageloader.transformations.RoundedCornersTransformation;

import java.security.MessageDigest;

public final class RoundedCornersTransform extends BitmapTransformation {

    /**
     * Corner radius in pixels; it serves as both the x and y radius and as the inset where the
     * cover rects begin.
     */
    public int radius;
    /**
     * Side of the square that holds a rounded corner; the pieces meet edge to edge when it is
     * twice radius, as in 20 for radius 10.
     */
    public int diameter;
    /**
     * Selects which corners are rounded; it must be set before use, since transformBitmap,
     * hashCode and toString call ordinal() or name() on it.
     */
    public RoundedCornersTransformation.CornerType cornerType;

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        // The key joins radius, diameter, a fixed 0 and cornerType, so transforms with equal
        // fields give the same disk cache digest; keep it in step with equals and hashCode.
        messageDigest.update(("jp.wasabeef.glide.transformations.RoundedCornersTransformation.1"
                + radius + diameter + 0 + cornerType).getBytes(Key2.CHARSET));
    }

    @Override
    public final Bitmap transformBitmap(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool image, Bitmap bitmap, int i, int i2) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The output keeps the source's width and height, and the pooled bitmap needs alpha so
        // unpainted corner areas come out transparent.
        Bitmap bitmapA = image.get(width, height, Bitmap.Config.ARGB_8888);
        bitmapA.setHasAlpha(true);
        bitmapA.setDensity(bitmap.getDensity());
        Canvas canvas = new Canvas(bitmapA);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // An unscaled shader maps source pixels one to one onto the canvas, so each shape shows
        // the part of the image under it.
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(bitmapShader);
        // f2 is the left and top edge, f3 the right edge and f4 the bottom.
        float f = width;
        float f2 = 0;
        float f3 = f - f2;
        float f4 = height - f2;
        // The cases are numbered from 1 in the enum's order (ALL is 1, TOP is 6), so reordering the
        // enum constants changes which corners get rounded. Each case draws diameter-sized round rects at the rounded corners, then plain
        // rects over the rest. Example for a 100x80 image with radius 10 and diameter 20, case 2:
        // (0,0,20,20) curves the top-left corner, and (0,10,10,80) plus (10,0,100,80) square off
        // everything else.
        switch (cornerType.ordinal() + 1) {
            // One round rect over the whole image rounds all four corners.
            case 1:
                canvas.drawRoundRect(new RectF(f2, f2, f3, f4), radius, radius, paint);
                break;
            case 2:
                float f5 = diameter;
                canvas.drawRoundRect(new RectF(f2, f2, f5, f5), radius, radius, paint);
                canvas.drawRect(new RectF(f2, radius, radius, f4), paint);
                canvas.drawRect(new RectF(radius, f2, f3, f4), paint);
                break;
            // Cases 3 to 5 mirror case 2 for the top-right, bottom-left and bottom-right corner in
            // turn.
            case 3:
                canvas.drawRoundRect(new RectF(f3 - diameter, f2, f3, diameter), radius, radius, paint);
                canvas.drawRect(new RectF(f2, f2, f3 - radius, f4), paint);
                canvas.drawRect(new RectF(f3 - radius, radius, f3, f4), paint);
                break;
            case 4:
                float f6 = diameter;
                canvas.drawRoundRect(new RectF(f2, f4 - f6, f6, f4), radius, radius, paint);
                canvas.drawRect(new RectF(f2, f2, f6, f4 - radius), paint);
                canvas.drawRect(new RectF(radius, f2, f3, f4), paint);
                break;
            case 5:
                float f7 = diameter;
                canvas.drawRoundRect(new RectF(f3 - f7, f4 - f7, f3, f4), radius, radius, paint);
                canvas.drawRect(new RectF(f2, f2, f3 - radius, f4), paint);
                canvas.drawRect(new RectF(f3 - radius, f2, f3, f4 - radius), paint);
                break;
            // Cases 6 to 9 round one side: a diameter-wide band along that side gets rounded ends,
            // and a rect starting radius in from it squares the far corners; here the top two are
            // rounded.
            case 6:
                canvas.drawRoundRect(new RectF(f2, f2, f3, diameter), radius, radius, paint);
                canvas.drawRect(new RectF(f2, radius, f3, f4), paint);
                break;
            case 7:
                canvas.drawRoundRect(new RectF(f2, f4 - diameter, f3, f4), radius, radius, paint);
                canvas.drawRect(new RectF(f2, f2, f3, f4 - radius), paint);
                break;
            case 8:
                canvas.drawRoundRect(new RectF(f2, f2, diameter, f4), radius, radius, paint);
                canvas.drawRect(new RectF(radius, f2, f3, f4), paint);
                break;
            case 9:
                canvas.drawRoundRect(new RectF(f3 - diameter, f2, f3, f4), radius, radius, paint);
                canvas.drawRect(new RectF(f2, f2, f3 - radius, f4), paint);
                break;
            // Cases 10 to 13 round three corners with two bands along adjacent sides, and the rect
            // fills the corner where the bands don't reach; here the bottom and right bands leave
            // top-left square, while 11 leaves top-right, 12 bottom-left and 13 bottom-right.
            case 10:
                float f8 = diameter;
                canvas.drawRoundRect(new RectF(f2, f4 - f8, f3, f4), radius, radius, paint);
                canvas.drawRoundRect(new RectF(f3 - f8, f2, f3, f4), radius, radius, paint);
                canvas.drawRect(new RectF(f2, f2, f3 - radius, f4 - radius), paint);
                break;
            case 11:
                float f9 = diameter;
                canvas.drawRoundRect(new RectF(f2, f2, f9, f4), radius, radius, paint);
                canvas.drawRoundRect(new RectF(f2, f4 - f9, f3, f4), radius, radius, paint);
                canvas.drawRect(new RectF(radius, f2, f3, f4 - radius), paint);
                break;
            case 12:
                float f10 = diameter;
                canvas.drawRoundRect(new RectF(f2, f2, f3, f10), radius, radius, paint);
                canvas.drawRoundRect(new RectF(f3 - f10, f2, f3, f4), radius, radius, paint);
                canvas.drawRect(new RectF(f2, radius, f3 - radius, f4), paint);
                break;
            case 13:
                float f11 = diameter;
                canvas.drawRoundRect(new RectF(f2, f2, f3, f11), radius, radius, paint);
                canvas.drawRoundRect(new RectF(f2, f2, f11, f4), radius, radius, paint);
                canvas.drawRect(new RectF(radius, radius, f3, f4), paint);
                break;
            // Cases 14 and 15 round a diagonal pair, with two rects squaring the other corners:
            // top-left with bottom-right here, and top-right with bottom-left in 15.
            case 14:
                float f12 = diameter;
                canvas.drawRoundRect(new RectF(f2, f2, f12, f12), radius, radius, paint);
                canvas.drawRoundRect(new RectF(f3 - f12, f4 - f12, f3, f4), radius, radius, paint);
                canvas.drawRect(new RectF(f2, radius, f3 - f12, f4), paint);
                canvas.drawRect(new RectF(f12, f2, f3, f4 - radius), paint);
                break;
            case 15:
                float f13 = diameter;
                canvas.drawRoundRect(new RectF(f3 - f13, f2, f3, f13), radius, radius, paint);
                canvas.drawRoundRect(new RectF(f2, f4 - f13, f13, f4), radius, radius, paint);
                canvas.drawRect(new RectF(f2, f2, f3 - radius, f4 - radius), paint);
                canvas.drawRect(new RectF(radius, radius, f3, f4), paint);
                break;
            case 0:
                canvas.drawRoundRect(new RectF(f2, f2, f3, f4), 0, 0, paint);
                break;
            // Constants past the fifteenth fall here and get all four corners rounded, as in case
            // 1.
            default:
                canvas.drawRoundRect(new RectF(f2, f2, f3, f4), radius, radius, paint);
                break;
        }
        return bitmapA;
    }

    @Override
    public final boolean equals(Object obj) {
        // Compares the same three fields that the digest and hashCode use, so equal transforms can
        // stand in for each other in Glide's caches.
        if (obj instanceof RoundedCornersTransform) {
            RoundedCornersTransform cornersTransformation = (RoundedCornersTransform) obj;
            if (cornersTransformation.radius == radius && cornersTransformation.diameter == diameter
                    && cornersTransformation.cornerType == cornerType) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Equal fields give equal hashes; for radius 10, diameter 20 and the first constant:
        // 425235636 + 100000 + 20000 + 0 = 425355636.
        return 0 + 425235636 + radius * 10000 + diameter * 1000 + cornerType.ordinal()*10;
    }

    public final String toString() {
        // Margin is printed as a fixed 0, matching the 0 in the digest key.
        return "RoundedTransformation(radius=" + radius + ", margin=" + 0 + ", diameter=" +
                diameter + ", cornerType=" + cornerType.name() + ")";
    }
}
