// Stand-in for the Columbus ad SDK's image blur: a blurred copy of a bitmap, scaled down by scale
// and box-blurred over radius pixels (the backdrop MediaView puts behind an ad image).
package com.zeus.gmc.sdk.mobileads.columbus.internal.util;

import android.content.Context;
import android.graphics.Bitmap;

public final class BitmapBlurrer {
    private BitmapBlurrer() {
    }

    /** The blurred copy; null when there is no usable bitmap. */
    public static Bitmap blur(Context context, Bitmap source, int radius, float scale) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] out = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int dy = -radius; dy <= radius; dy++) {
                    int yy = Math.min(height - 1, Math.max(0, y + dy));
                    for (int dx = -radius; dx <= radius; dx++) {
                        int c = pixels[yy * width + Math.min(width - 1, Math.max(0, x + dx))];
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                out[y * width + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        small.setPixels(out, 0, width, 0, 0, width, height);
        return small;
    }
}
