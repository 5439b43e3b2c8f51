/*
 * Turns any Drawable into a square icon bitmap of the customizer icon size. On the custom UI,
 * generateIconStyleDrawable first tries the platform IconCustomizer by reflection; otherwise, or
 * if that throws, getScaleRatio picks a scale and drawableToBitmap renders on one shared Canvas.
 * For ARGB_8888 bitmaps the scale comes from alpha scanning: getEdgePosition finds the opaque box,
 * isRegularShape tests its edges, and getContentRatio fits the box to a content size. Pixel sizes
 * and IconConfig are cached in static fields on first use.
 */
package com.mi.globalminusscreen.compat;

import app.dispatch2.StringBuilderUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.util.DisplayMetrics;
import android.util.Log;

import app.ads.Strings;

import com.mi.globalminusscreen.basic.R;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.ReflectUtil;
import app.util4.DeviceUtils2;

import miui.content.res.IconCustomizer;

/**
 * Compat from API "miui.content.res.IconCustomizer"
 */
public class IconCustomizerCompat {
    /**
     * One Canvas is reused by every render; drawableToBitmap locks it because each call rebinds
     * the canvas's bitmap and transform.
     */
    private static final Canvas sCanvas = new Canvas();

    static {
        // Clears DITHER_FLAG and sets FILTER_BITMAP_FLAG on each paint, so scaled bitmaps are
        // filtered rather than nearest-sampled.
        sCanvas.setDrawFilter(
                new PaintFlagsDrawFilter(
                        Paint.DITHER_FLAG,
                        Paint.FILTER_BITMAP_FLAG
                )
        );
    }

    private static Bitmap drawableToBitmap(Context context, Drawable drawable, float ratio) {
        MethodRecorder.i(34);
        Bitmap result = drawableToBitmap(context, drawable, ratio, false);
        MethodRecorder.o(34);

        return result;
    }

    /**
     * Same as the three-argument form with fill false, meaning the drawable is fitted rather than
     * made to cover the icon.
     */
    public static BitmapDrawable generateIconStyleDrawable(
            Context context,
            Drawable drawable
    ) {
        MethodRecorder.i(27);
        BitmapDrawable result = generateIconStyleDrawable(context, drawable, false);
        MethodRecorder.o(27);

        return result;
    }

    /**
     * Draws the drawable, scaled by ratio and centred, into a new ARGB_8888 bitmap of the icon
     * size. With fill set, the bounds become the whole icon and the ratio is 1. Any throwable is
     * rethrown after the recorder exit call.
     */
    private static Bitmap drawableToBitmap(Context context, Drawable drawable, float ratio, boolean fill) {
        MethodRecorder.i(35);
        try {
            synchronized (sCanvas) {
                final int w = getCustomizedIconWidth(context);
                final int h = getCustomizedIconHeight(context);
                final DisplayMetrics metrics = context.getResources().getDisplayMetrics();

                //设置正确的Bounds
                if (drawable instanceof PaintDrawable) {
                    // The drawable is given the icon size as its intrinsic size, so the width and
                    // height read below match the target.
                    PaintDrawable painter = (PaintDrawable) drawable;
                    painter.setIntrinsicWidth(w);
                    painter.setIntrinsicHeight(h);
                } else if (drawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = ((BitmapDrawable) drawable);
                    int bitmapDensity = bitmapDrawable.getBitmap().getDensity();

                    // On a density mismatch the drawable reports its size at the bitmap's own
                    // density, which is raw bitmap pixels. The ratio is then recomputed from that
                    // size, replacing the value the caller passed.
                    if (bitmapDensity != metrics.densityDpi) {
                        bitmapDrawable.setTargetDensity(bitmapDensity);
                        ratio = getScaleRatio(context, drawable, fill);
                        Log.d("IconCustomizer", "BitmapDensity = " + bitmapDensity + "  setTargetDensity = " + bitmapDensity);
                    }
                }

                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();

                if (fill) {
                    ratio = 1f;
                    width = w;
                    height = h;
                }
                drawable.setBounds(0, 0, width, height);
                Bitmap result = Bitmap.createBitmap(metrics, w, h, Bitmap.Config.ARGB_8888);
                sCanvas.setBitmap(result);

                sCanvas.save();

                // Example: a 120 px icon, a 100 px drawable and ratio 0.9 give a 90 px scaled side
                // and an offset of (120 - 90) / 2 = 15 px. Translating before scaling keeps the
                // offset in target pixels.
                sCanvas.translate((w - width * ratio) / 2.0f, (h - height * ratio) / 2.0f);
                sCanvas.scale(ratio, ratio);
                drawable.draw(sCanvas);
                sCanvas.restore();
                sCanvas.setBitmap(null);
                MethodRecorder.o(35);
                return result;
            }
        } catch (Throwable e) {
            MethodRecorder.o(35);
            throw e;
        }
    }

    /**
     * On the custom UI, reflectively calls the static
     * IconCustomizer.generateIconStyleDrawable(Drawable, boolean). Any throwable, including a
     * result that is not a BitmapDrawable, drops to the same local render used off the custom UI.
     */
    public static BitmapDrawable generateIconStyleDrawable(
            Context context,
            Drawable drawable,
            boolean fill
    ) {
        MethodRecorder.i(28);
        if (DeviceUtils2.isMiuiCustomUi()) {
            try {
                Class[] paramTypes = { Drawable.class, boolean.class };
                Object[] args = { drawable, fill };
                BitmapDrawable result = (BitmapDrawable) ReflectUtil.invokeStaticDeclared(
                        IconCustomizer.class,
                        "generateIconStyleDrawable",
                        paramTypes,
                        args
                );
                MethodRecorder.o(28);
                return result;
            } catch (Throwable e) {
                // Here the fill flag reaches only getScaleRatio, because the three-argument
                // drawableToBitmap passes fill false.
                float ratio = getScaleRatio(context, drawable, fill);
                BitmapDrawable fallback = getDrawble(context, drawableToBitmap(context, drawable, ratio));
                MethodRecorder.o(28);
                return fallback;
            }
        } else {
            float ratio = getScaleRatio(context, drawable, fill);
            BitmapDrawable fallback = getDrawble(context, drawableToBitmap(context, drawable, ratio));
            MethodRecorder.o(28);
            return fallback;
        }
    }

    /**
     * Built once by ensureIconConfigLoaded; it is volatile so a thread that sees it non-null also
     * sees its fields set.
     */
    private static volatile IconConfig sIconConfig = null;
    /**
     * Pixel-size caches in which -1 means not yet read. Each getter fills its own cache on its
     * first call and never refreshes it, so the resources of the first Context decide the value.
     */
    private static int sCustomizedIrregularContentWidth = -1;
    private static int sCustomizedIrregularContentHeight = -1;
    private static int sCustomizedIconContentWidth = -1;
    private static int sCustomizedIconContentHeight = -1;
    private static int sCustomizedIconWidth = -1;
    private static int sCustomizedIconHeight = -1;

    private IconCustomizerCompat() {}

    /**
     * The unlocked check skips the lock once the config is loaded; the second check inside the
     * lock stops racing threads from each building a config.
     */
    private static void ensureIconConfigLoaded() {
        MethodRecorder.i(36);
        if (sIconConfig == null) {
            try {
                synchronized (IconCustomizerCompat.class) {
                    if (sIconConfig == null) sIconConfig = loadIconConfig();

                }
            } catch (Throwable e) {
                MethodRecorder.o(36);
                throw e;
            }
        }
        MethodRecorder.o(36);
    }

    /**
     * Unpacks the ARGB ints from getPixels into four bytes per pixel in R, G, B, A order, so alpha
     * sits at offset 3, where the scanners read it. Example: 0x80FF2010 becomes FF, 20, 10, 80. On
     * OutOfMemoryError it logs and returns null, which callers treat as no pixel data.
     */
    private static byte[] getBuffer(Bitmap bitmap) {
        MethodRecorder.i(37);
        byte[] buffer = null;

        int baseWidth = bitmap.getWidth();
        int baseHeight = bitmap.getHeight();
        // Using rowBytes / 4 as the getPixels stride makes each buffer row exactly rowBytes long,
        // which matches the byte stride the scanners use.
        int pixCount = bitmap.getByteCount() / 4;
        int strideCount = bitmap.getRowBytes() / 4;

        try {
            int[] pixels = new int[pixCount];
            bitmap.getPixels(pixels, 0, strideCount, 0, 0, baseWidth, baseHeight);
            buffer = new byte[bitmap.getByteCount()];
            int index;
            for (int i = 0; i < pixCount; ++i) {
                index = i * 4;
                buffer[index + 3] = (byte)(pixels[i] >> 24 & 255);
                buffer[index] = (byte)(pixels[i] >> 16 & 255);
                buffer[index + 1] = (byte)(pixels[i] >> 8 & 255);
                buffer[index + 2] = (byte)(pixels[i] & 255);
            }
        } catch (OutOfMemoryError e) {
            Log.e("BitmapUtil", Strings.concatValues(baseWidth, baseHeight, "failed to get buffer, baseWidth = ", ", baseHeight = "), e);
        }

        MethodRecorder.o(37);
        return buffer;
    }

    /**
     * Returns -1, meaning use the generic fit, unless the drawable is an ARGB_8888 BitmapDrawable.
     * Otherwise it measures the opaque box and scales it to the regular content size if the box is
     * near-square with solid edges, or to the irregular size if not.
     */
    private static float getContentRatio(Context context, Drawable drawable) {
        MethodRecorder.i(31);
        ensureIconConfigLoaded();
        if (!(drawable instanceof BitmapDrawable)) {
            MethodRecorder.o(31);
            return -1;
        } else {
            BitmapDrawable bd = ((BitmapDrawable) drawable);
            Bitmap bitmap = bd.getBitmap();
            if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                MethodRecorder.o(31);
                return -1;
            } else {
                int top = getEdgePosition(bitmap, true, false);
                int bottom = getEdgePosition(bitmap, true, true);
                int left = getEdgePosition(bitmap, false, false);
                int right = getEdgePosition(bitmap, false, true);
                int sw = getCustomizedIconContentWidth(context);
                int sh = getCustomizedIconContentHeight(context);
                // Both edges are inclusive, so left 10 and right 109 give 100 px; the intrinsic
                // size caps the result.
                float dw = Math.min(drawable.getIntrinsicWidth(), right - left + 1);
                float dh = Math.min(drawable.getIntrinsicHeight(), bottom - top + 1);
                // Near-square means neither side is below 80% of the other. Example: a 100×90 box
                // with 90 px content gives min(90/100, 90/90) = 0.9, while a 100×70 box fails and
                // uses the irregular size. Taking the smaller ratio keeps both sides inside.
                if (!(dw < dh * 0.8F) && !(dh < dw * 0.8F) && isRegularShape(bitmap, left, top, right, bottom)) {
                    float ratio = Math.min(sw / dw, sh / dh);
                    MethodRecorder.o(31);
                    return ratio;
                } else {
                    float ratio = Math.min(getCustomizedIrregularContentWidth(context) / dw, getCustomizedIrregularContentHeight(context) / dh);
                    MethodRecorder.o(31);
                    return ratio;
                }
            }
        }
    }

    /**
     * Content width and height read the same dimension, as do icon width and height, so both areas
     * are square.
     */
    private static int getCustomizedIconContentHeight(Context context) {
        MethodRecorder.i(24);
        if (sCustomizedIconContentHeight == -1) {
            sCustomizedIconContentHeight = context.getResources().getDimensionPixelSize(R.dimen.customizer_icon_content_size);
        }
        MethodRecorder.o(24);
        return sCustomizedIconContentHeight;
    }

    private static int getCustomizedIconContentWidth(Context context) {
        MethodRecorder.i(23);
        if (sCustomizedIconContentWidth == -1) {
            sCustomizedIconContentWidth = context.getResources().getDimensionPixelSize(R.dimen.customizer_icon_content_size);
        }

        MethodRecorder.o(23);
        return sCustomizedIconContentWidth;
    }

    public static int getCustomizedIconHeight(Context context) {
        MethodRecorder.i(26);
        if (sCustomizedIconHeight == -1) {
            sCustomizedIconHeight = context.getResources().getDimensionPixelSize(R.dimen.customizer_icon_size);
        }

        MethodRecorder.o(26);
        return sCustomizedIconHeight;
    }

    public static int getCustomizedIconWidth(Context context) {
        MethodRecorder.i(25);
        if (sCustomizedIconWidth == -1) {
            sCustomizedIconWidth = context.getResources().getDimensionPixelSize(R.dimen.customizer_icon_size);
        }
        MethodRecorder.o(25);
        return sCustomizedIconWidth;
    }

    /**
     * A positive IconConfig override wins over the dimension resource, and loadIconConfig leaves
     * it at 0. This reads sIconConfig without a check, so ensureIconConfigLoaded must run first,
     * as getContentRatio does.
     */
    private static int getCustomizedIrregularContentHeight(Context context) {
        MethodRecorder.i(22);
        if (sCustomizedIrregularContentHeight == -1) {
            sCustomizedIrregularContentHeight = sIconConfig.mOverridedIrregularContentHeight > 0
                    ? sIconConfig.mOverridedIrregularContentHeight
                    : context.getResources().getDimensionPixelSize(R.dimen.customizer_irregular_content_size);
        }
        MethodRecorder.o(22);
        return sCustomizedIrregularContentHeight;
    }

    private static int getCustomizedIrregularContentWidth(Context context) {
        MethodRecorder.i(21);
        if (sCustomizedIrregularContentWidth == -1) {
            sCustomizedIrregularContentWidth = sIconConfig.mOverridedIrregularContentWidth > 0
                    ? sIconConfig.mOverridedIrregularContentWidth
                    : context.getResources().getDimensionPixelSize(R.dimen.customizer_irregular_content_size);
        }
        MethodRecorder.o(21);
        return sCustomizedIrregularContentWidth;
    }

    /**
     * A null bitmap gives null; otherwise the density comes from the context's resources.
     */
    private static BitmapDrawable getDrawble(Context context, Bitmap bitmap) {
        MethodRecorder.i(29);
        BitmapDrawable result = bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
        MethodRecorder.o(29);

        return result;
    }

    /**
     * Returns the first row (isVertical) or column that has a pixel with alpha above 50. It scans
     * from the top or left, or from the bottom or right when isFromEnd is set. The cursor starts
     * one step outside the bitmap and moves inward. If no line qualifies it stops at the far side
     * (size or -1), and with no buffer it returns its start.
     */
    private static int getEdgePosition(Bitmap bitmap, boolean isVertical, boolean isFromEnd) {
        MethodRecorder.i(33);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int strideCount = bitmap.getRowBytes();
        byte[] buffer = getBuffer(bitmap);

        int pos0 = isFromEnd ? width : -1;
        int pos1 = isFromEnd ? height : -1;
        int iNext = isFromEnd ? -1 : 1;
        int jNext = isFromEnd ? -1 : 1;
        int pos = isVertical ? pos1 : pos0;

        if (buffer == null) {
            MethodRecorder.o(33);
            return pos;
        } else {
            int countAlpha = 0;

            while (countAlpha == 0) {
                if (isVertical) {
                    //按行扫描
                    pos1 += jNext;
                    if (pos1 < 0 || pos1 >= height) {
                        break;
                    }

                    for (int cx = 0; cx < width; ++cx) {
                        // The alpha index is row * rowBytes + column * 4 + 3; for example, row 2,
                        // column 5 with 480 rowBytes is 983. Masking turns the signed byte into 0
                        // to 255, and a single hit ends the outer loop once this line is done.
                        int alpha = buffer[pos1 * strideCount + (cx << 2) + 3];
                        if ((alpha & 0xFF) > 50) {
                            ++countAlpha;
                        }
                    }
                } else {
                    //按列扫描
                    pos0 += iNext;
                    if (pos0 < 0 || pos0 >= width) {
                        break;
                    }

                    for (int cy = 0; cy < height; ++cy) {
                        int alpha = buffer[cy * strideCount + (pos0 << 2) + 3];
                        if ((alpha & 0xFF) > 50) {
                            ++countAlpha;
                        }
                    }
                }
            }

            MethodRecorder.o(33);
            return isVertical ? pos1 : pos0;
        }
    }

    /**
     * Returns 1 for a PaintDrawable or a non-positive intrinsic size, and the cover ratio in fill
     * mode. Otherwise it returns getContentRatio when that is positive, or else a fit that never
     * enlarges.
     */
    private static float getScaleRatio(Context context, Drawable drawable, boolean fill) {
        MethodRecorder.i(30);
        if (drawable instanceof PaintDrawable) {
            MethodRecorder.o(30);
            return 1f;
        }

        int resWidth = drawable.getIntrinsicWidth();
        int resHeight = drawable.getIntrinsicHeight();

        if (resWidth <= 0 || resHeight <= 0) {
            MethodRecorder.o(30);
            return 1f;
        }

        int expectedWidth = getCustomizedIconContentWidth(context);
        int expectedHeight = getCustomizedIconContentHeight(context);

        //	scale ratio for fit origin.
        float ratService1 = expectedWidth / (float) resWidth;
        float ratService2 = expectedHeight / (float) resHeight;

        //	zooming
        if (fill) {
            // Cover example: a 60×40 drawable with a 120 px icon gives max(2, 3) = 3, so the short
            // side fits and the long side overflows.
            float ratio = Math.max(
                    getCustomizedIconWidth(context) / ((float) resWidth),
                    getCustomizedIconHeight(context) / ((float) resHeight)
            );

            MethodRecorder.o(30);
            return ratio;
        }

        float rator = getContentRatio(context, drawable);
        Log.d("IconCustomizer", "Content Ratio = " + rator);
        if (rator > 0) {
            MethodRecorder.o(30);
            return rator;
        } else {
            // Examples with 90 px content: 200×100 gives min(1, 0.45, 0.9) = 0.45, and 40×40 gives
            // min(1, 2.25, 2.25) = 1, so small icons stay unscaled.
            float ratio = Math.min(1.0F, Math.min(ratService1, ratService2));
            MethodRecorder.o(30);
            return ratio;
        }
    }

    /**
     * Samples the middle half of the box's top and bottom rows and of its left and right columns,
     * failing on the first alpha below 50. No buffer counts as regular. Example: left 0 and right
     * 100 sample columns 25 to 74.
     */
    private static boolean isRegularShape(Bitmap bitmap, int left, int top, int right, int bottom) {
        MethodRecorder.i(32);
        int strideCount = bitmap.getRowBytes();
        byte[] buffer = getBuffer(bitmap);
        if (buffer == null) {
            MethodRecorder.o(32);
            return true;
        }

        int spanX = right - left;
        int dx = spanX / 4;
        int cx = left + dx;
        while (true) {
            if (cx >= spanX * 3 / 4 + left) {
                break;
            }

            int alpha = buffer[(top * strideCount + (cx << 2) + 3)];
            if ((alpha & 0xFF) < 50) {
                MethodRecorder.o(32);
                return false;
            }

            alpha = buffer[(bottom * strideCount + (cx << 2) + 3)];
            if ((alpha & 0xFF) < 50) {
                MethodRecorder.o(32);
                return false;
            }

            ++cx;
        }

        int spanY = bottom - top;
        int dy = spanY / 4;
        for (int cy = top + dy; cy < spanY * 3 / 4 + top; cy += 1) {
            int alpha = buffer[(cy * strideCount + (left << 2) + 3)];
            if ((alpha & 0xFF) < 50) {
                MethodRecorder.o(32);
                return false;
            }

            alpha = buffer[(cy * strideCount + (right << 2) + 3)];
            if ((alpha & 0xFF) < 50) {
                MethodRecorder.o(32);
                return false;
            }
        }

        MethodRecorder.o(32);
        return true;
    }

    /**
     * Always returns defaults: scales 1, overrides 0, mod icons on and layer icons off.
     */
    private static IconConfig loadIconConfig() {
        MethodRecorder.i(38);
        IconConfig iconConfig = new IconConfig();
        MethodRecorder.o(38);
        return iconConfig;
    }

    public static class IconConfig {
        float mScaleX = 1.0F;
        float mScaleY = 1.0F;
        /**
         * Positive values replace the irregular content dimension; the default 0 means no
         * override.
         */
        int mOverridedIrregularContentWidth;
        int mOverridedIrregularContentHeight;
        boolean mUseModIcon = true;
        boolean mSupportLayerIcon = false;

        private IconConfig() {
        }
    }
}
