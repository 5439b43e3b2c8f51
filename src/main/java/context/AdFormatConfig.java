package context;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

/**
 * The wallpaper color mode of a bitmap, as WallpaperUtils and WallpaperManagerCompatVL read it.
 */
public final class AdFormatConfig {
    private AdFormatConfig() {
    }

    /**
     * Averages the lightness of every sampleRatio-th pixel in both directions: a light bitmap gives
     * the light mode 2, any other the default mode 0.
     */
    public static int getColorMode(Bitmap bitmap, int sampleRatio) {
        int step = Math.max(1, sampleRatio);
        float[] hsl = new float[3];
        float lightness = 0f;
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y += step) {
            for (int x = 0; x < bitmap.getWidth(); x += step) {
                int pixel = bitmap.getPixel(x, y);
                ColorUtils.colorToHSL(Color.rgb(Color.red(pixel), Color.green(pixel), Color.blue(pixel)), hsl);
                lightness += hsl[2];
                count++;
            }
        }
        return count > 0 && lightness / count > 0.5f ? 2 : 0;
    }
}
