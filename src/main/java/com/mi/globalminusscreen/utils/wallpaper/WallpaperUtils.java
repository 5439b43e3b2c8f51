/*
 * Shared color-mode helpers for wallpapers: they keep the last known wallpaper and status-bar
 * modes in static fields, pick a sampling ratio by bitmap size, and compute the mode for a
 * screen-space rectangle by scaling it into bitmap coordinates and cropping. If that crop fails,
 * the stored wallpaper mode is returned instead.
 */
package com.mi.globalminusscreen.utils.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

import app.util4.DeviceUtils2;

import context.AdFormatConfig;

public class WallpaperUtils {
    public static final int DEFAULT_WALLPAPER_COLOR_MODE = 0;
    public static final int DEFAULT_STATUSBAR_WALLPAPER_COLOR_MODE = 0;

    private static final int CHECK_COLOR_MODE_MIN_HEIGHT = 400;
    private static final int CHECK_COLOR_MODE_MIN_WIDTH = 400;
    private static final int DEFAULT_BITMAP_SAMPLE_RATIO = 5;

    /**
     * Process-wide state, changed only through the setters below and read by the getters, the
     * boolean checks and the crop fallback.
     */
    private static int sCurrentWallpaperColorMode = DEFAULT_WALLPAPER_COLOR_MODE;
    private static int sCurrentStatusBarAreaColorMode = DEFAULT_STATUSBAR_WALLPAPER_COLOR_MODE;

    public static int getCurrentStatusBarAreaColorMode() {
        return sCurrentStatusBarAreaColorMode;
    }

    public static int getCurrentWallpaperColorMode() {
        return sCurrentWallpaperColorMode;
    }

    /**
     * Bitmaps at least 400x400 are sampled at ratio 5; anything smaller, such as a 1080x60 strip,
     * uses 1.
     */
    public static int getSampleRatio(Bitmap bm) {
        if (bm.getWidth() >= CHECK_COLOR_MODE_MIN_WIDTH && bm.getHeight() >= CHECK_COLOR_MODE_MIN_HEIGHT) {
            return DEFAULT_BITMAP_SAMPLE_RATIO;
        }
        return 1;
    }

    /**
     * Screen coordinates are scaled per axis: a 2160x3840 bitmap on a 1080x1920 screen gives
     * ratios of 2, so rect (0,0,1080,80) becomes a crop at 0,0 sized 2160x160.
     */
    public static int getWallpaperColorModeInArea(Rect rect, Bitmap desktopWallpaper) {
        float systemScreenRatioW = (float) desktopWallpaper.getWidth() / DeviceUtils2.getSystemScreenWidth();
        float systemScreenRatioH = (float) desktopWallpaper.getHeight() / DeviceUtils2.getSystemScreenHeight();
        int x = (int) (rect.left * systemScreenRatioW);
        int y = (int) (rect.top * systemScreenRatioH);
        int width = (int) (rect.width() * systemScreenRatioW);
        int height = (int) (rect.height() * systemScreenRatioH);
        Bitmap bitmap = null;
        // createBitmap throws when the crop leaves the bitmap or has zero width or height; both
        // exceptions and OutOfMemoryError are logged and leave bitmap null.
        try {
            bitmap = Bitmap.createBitmap(desktopWallpaper, x, y, width, height);
        } catch (OutOfMemoryError e) {
            Log.d("DisplayUtil", e.getMessage(), e);
        } catch (Exception e) {
            Log.d("DisplayUtil", e.getMessage(), e);
        }
        return bitmap != null ? AdFormatConfig.getColorMode(bitmap,
                getSampleRatio(bitmap)) : WallpaperUtils.getCurrentWallpaperColorMode();
    }

    /**
     * True only when the stored mode equals 2.
     */
    public static boolean hasAppliedLightWallpaper() {
        return sCurrentWallpaperColorMode == 2;
    }

    public static boolean hasLightBgForStatusBar() {
        return sCurrentStatusBarAreaColorMode == 2;
    }

    public static void setCurrentStatusBarAreaColorMode(int currentColorMode) {
        WallpaperUtils.sCurrentStatusBarAreaColorMode = currentColorMode;
    }

    public static void setCurrentWallpaperColorMode(int currentColorMode) {
        WallpaperUtils.sCurrentWallpaperColorMode = currentColorMode;
    }

    /**
     * The callback carries no value, so receivers must read the new modes back through the static
     * getters.
     */
    public interface WallpaperColorChangedListener {
        void onWallpaperColorChanged();
    }
}
