/*
 * Color helpers for picking contrasting foregrounds and darker shades: a 0–255 weighted
 * brightness, a contrast ratio against white, HSV value scaling and alpha removal.
 */
package com.dalrero.utils;

import android.graphics.Color;

public class ColorUtils {

    /**
     * 计算亮度
     */
    public static double calculateBrightness(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // The weights sum to 1, so the result runs from 0 for black to 255 for white; pure red
        // gives 0.299 × 255 ≈ 76.2.
        return (0.299 * red + 0.587 * green + 0.114 * blue);
    }

    /**
     * 对比度
     */
    private static float getContrastForColor(int colorAndroid) {
        float componentARGB[] = new float[]{Color.red(colorAndroid) / 255f, Color.green(colorAndroid) / 255f, Color.blue(colorAndroid) / 255f};
        for (int i = 0; i < componentARGB.length; i++) {
            // Linearizes each sRGB channel before the luminance weights are applied.
            if (componentARGB[i] < 0.03928f) componentARGB[i] = componentARGB[i] / 12.92f;
            else componentARGB[i] = (float) Math.pow(((componentARGB[i] + .055f) / 1.055f), 2.4f);
        }
        // Contrast of white (luminance 1, hence 1.05) against this color: black gives 1.05 / 0.05
        // = 21, white gives 1.05 / 1.05 = 1.
        return Math.abs((1.05f) / (0.2126f * componentARGB[0] + 0.7152f * componentARGB[1] + 0.0722f * componentARGB[2] + 0.05f));
    }

    public static int getDarkenedColor(int color, float ratio) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Scales only the HSV value: ratio 0.6 turns value 1.0 into 0.6 while hue and saturation
        // stay; HSVToColor returns an opaque color, so any alpha is dropped.
        hsv[2] *= ratio;
        return Color.HSVToColor(hsv);
    }

    public static int getDarkenedColorForStatusBar(int color) {
        return getDarkenedColor(color, 0.6f);
    }

    /**
     * 如果存在alpha值,成为不透明色
     */
    public static int getOpaqueColor(int color) {
        final int b = Color.blue(color);
        final int g = Color.green(color);
        final int r = Color.red(color);
        return Color.rgb(r, g, b);
    }

    /**
     * 是否是偏亮的颜色，这里简单判断大于128
     */
    public static boolean isColorLight(int color) {
        return ColorUtils.calculateBrightness(color) > 128;
    }

    /**
     * 判断背景色对比度是否低于文字
     */
    public static boolean shouldUseLightForegroundOnBackground(int color) {
        float contrastWhite = getContrastForColor(color);
        float minContrastRatio = 3f;
        // True when white text reaches at least a 3:1 ratio on this background, so black (21)
        // qualifies and white (1) does not.
        return contrastWhite >= minContrastRatio;
    }
}
