/*
 * Turns the system WallpaperManager's current wallpaper into color-mode values for the whole
 * wallpaper and for the status-bar strip, plus a scrollability flag, all packed into a
 * DesktopWallpaperInfo. getDesktopWallpaperInfo is the main path: it may return fixed defaults
 * when dark mode forces a darkened wallpaper; otherwise it loads the bitmap once and passes it
 * through the color-mode and scroll checks. DeviceUtils2.sUseColorModeFlag decides whether the
 * status-bar mode is sampled from its own screen strip or copied from the whole-wallpaper mode.
 * Both getWallpaperColors overloads return null here, so the static-wallpaper branches always fall
 * through to sampling the bitmap.
 */
package com.mi.globalminusscreen.utils.wallpaper;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.IBinder;
import android.util.Log;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.compat.MiuiSettingsCompat;

import app.util4.StatusBarUtil;
import app.util4.DeviceUtils2;

import context.AdFormatConfig;

public class WallpaperManagerCompatVL extends WallpaperManagerCompat {
    private static float[] sTemp = new float[3];
    /**
     * Obtained once in the constructor; every wallpaper query in this class goes through it.
     */
    WallpaperManager mWm;

    public WallpaperManagerCompatVL(Context context) {
        mWm = WallpaperManager.getInstance(context);
    }

    @Override
    public Bitmap getCurrentWallpaper() {
        WallpaperInfo wallpaperInfo = mWm.getWallpaperInfo();
        return getCurrentWallpaper(WallpaperCompat.getWallpaper(wallpaperInfo));
    }

    /**
     * The bitmap is taken through the WallpaperCompat strategy, then forgetLoadedWallpaper drops
     * the manager's internal reference to the loaded wallpaper so only the returned bitmap keeps
     * it.
     */
    private Bitmap getCurrentWallpaper(WallpaperCompat wallpaper) {
        Bitmap wallpaperBitmap = wallpaper.getWallpaperBitmap(mWm);
        mWm.forgetLoadedWallpaper();
        return wallpaperBitmap;
    }

    @Override
    public void sendWallPaperCommand(String action, IBinder windowToken) {
    }

    @Override
    public WallpaperColorsCompat getWallpaperColors(int which) {
        return null;
    }


    @Override
    public int getDesktopWallpaperColorMode(Rect statusBarRect) {
        // A null WallpaperInfo means no live wallpaper is set, so it counts as static; passing a
        // null bitmap makes the helper load it only when needed.
        return getDesktopWallpaperColorMode(mWm.getWallpaperInfo() == null, null, statusBarRect);
    }

    /**
     * With the flag set, statusBarRect is ignored and the whole-wallpaper mode is returned;
     * without it, only the part of the bitmap under statusBarRect is sampled, and a missing bitmap
     * yields the status-bar default.
     */
    private int getDesktopWallpaperColorMode(boolean isStaticWallpaper, Bitmap desktopWallpaper, Rect statusBarRect) {
        if (DeviceUtils2.sUseColorModeFlag) {
            if (desktopWallpaper == null) {
                desktopWallpaper = getCurrentWallpaper();
            }
            return getWallpaperColorMode(isStaticWallpaper, desktopWallpaper);
        }

        if (isStaticWallpaper) {
            WallpaperColorsCompat wallpaperColors = getWallpaperColors(1, statusBarRect);
            if (wallpaperColors != null) {
                return wallpaperColors.getColorMode();
            }
        }
        if (desktopWallpaper == null) {
            desktopWallpaper = getCurrentWallpaper();
        }
        if (desktopWallpaper != null) {
            return WallpaperUtils.getWallpaperColorModeInArea(statusBarRect, desktopWallpaper);
        }
        return WallpaperUtils.DEFAULT_STATUSBAR_WALLPAPER_COLOR_MODE;
    }

    @Override
    public WallpaperColorsCompat getWallpaperColors(int which,Rect displayRect) {
        return null;
    }

    /**
     * Samples the whole bitmap, thinned by getSampleRatio; a null bitmap yields
     * DEFAULT_WALLPAPER_COLOR_MODE.
     */
    private int getWallpaperColorMode(boolean isStaticWallpaper, Bitmap desktopWallpaper) {
        if (isStaticWallpaper) {
            WallpaperColorsCompat wallpaperColors = getWallpaperColors(1);
            if (wallpaperColors != null) {
                return wallpaperColors.getColorMode();
            }
        }
        if (desktopWallpaper != null) {
            return AdFormatConfig.getColorMode(desktopWallpaper,
                    WallpaperUtils.getSampleRatio(desktopWallpaper));
        }
        return WallpaperUtils.DEFAULT_WALLPAPER_COLOR_MODE;
    }

    private int getWallpaperStatusBarColorMode(boolean isStaticWallpaper, Bitmap desktopWallpaper) {
        // The strip starts at the screen's top-left corner, spans the full screen width and is as
        // tall as the status bar.
        Rect statusBarRect = new Rect(0, 0, DeviceUtils2.getSystemScreenWidth(),
                StatusBarUtil.getStatusBarHeight(PAApplication.getInstance()));
        return getDesktopWallpaperColorMode(
                isStaticWallpaper, desktopWallpaper, statusBarRect);
    }

    private boolean isWallpaperScrollable(Bitmap desktopWallpaper) {
        if (desktopWallpaper != null) {
            // Compares aspect ratios: a 2160x1920 bitmap on a 1080x1920 screen gives
            // 2160*1920/(1080*1920) = 2, which is scrollable, while a bitmap matching the screen's
            // aspect gives exactly 1, which is not.
            float wallpaperRatio = (float) desktopWallpaper.getWidth() * DeviceUtils2.getSystemScreenHeight() / (DeviceUtils2.getSystemScreenWidth() * desktopWallpaper.getHeight());
            return wallpaperRatio > 1;
        }
        return false;
    }

    @Override
    public DesktopWallpaperInfo getDesktopWallpaperInfo() {
        WallpaperInfo wallpaperInfo = mWm.getWallpaperInfo();
        WallpaperCompat wallpaper = WallpaperCompat.getWallpaper(wallpaperInfo);
        boolean isDarkMode = DeviceUtils2.isDarkModeEnabled();
        // This shortcut returns default modes without loading any bitmap; the setting counts as on
        // when it is absent.
        if (isDarkMode && wallpaper.supportDarkenWallpaper() && DeviceUtils2.sUseColorModeFlag && MiuiSettingsCompat.System.getBoolean(PAApplication.getInstance().getContentResolver(), "darken_wallpaper_under_dark_mode", true)) {
            DesktopWallpaperInfo wallpaperInfo1 = new DesktopWallpaperInfo(WallpaperUtils.DEFAULT_WALLPAPER_COLOR_MODE, WallpaperUtils.DEFAULT_STATUSBAR_WALLPAPER_COLOR_MODE, 0, false);
            Log.d(TAG, "force to dark mode");
            return wallpaperInfo1;
        }

        Bitmap desktopWallpaper = getCurrentWallpaper(wallpaper);
        boolean isStaticWallpaper = mWm.getWallpaperInfo() == null;
        Log.d(TAG, "wallpaper:" + (desktopWallpaper != null) + ","
                + "static:" + isStaticWallpaper);
        int colorMode = getWallpaperColorMode(isStaticWallpaper, desktopWallpaper);
        // The bitmap loaded above is passed along, so the status-bar path reloads it only when it
        // came back null.
        int statusBarColorMode = !DeviceUtils2.sUseColorModeFlag ? getWallpaperStatusBarColorMode(isStaticWallpaper, desktopWallpaper) : colorMode;
        boolean scrollable = isWallpaperScrollable(desktopWallpaper);
        DesktopWallpaperInfo wallpaperInfo1 = new DesktopWallpaperInfo(colorMode, statusBarColorMode, 0, scrollable);
        Log.d(TAG, "wallpaperInfo:"+wallpaperInfo1.toString());
        return wallpaperInfo1;
    }
}
