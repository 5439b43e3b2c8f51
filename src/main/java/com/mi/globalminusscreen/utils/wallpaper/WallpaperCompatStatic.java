/*
 * Strategy used when there is no live wallpaper info. The bitmap comes straight from
 * ImageUtil.getWallpaperBitmap with the given manager, and darkening is always reported as
 * supported.
 */
package com.mi.globalminusscreen.utils.wallpaper;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import com.miui.ixnefen.block.core.MethodRecorder;

import util.AppLog;
import app.util.ImageUtil;

public class WallpaperCompatStatic extends WallpaperCompat {
    private static final String TAG = "WallpaperCompatStatic";

    @Override
    public Bitmap getWallpaperBitmap(WallpaperManager wallpaperManager) {
        MethodRecorder.i(16208);
        AppLog.logDebug(TAG, "current wallpaper is static wallpaper");
        Bitmap wallpaperBitmap = ImageUtil.getWallpaperBitmap(wallpaperManager);
        MethodRecorder.o(16208);
        return wallpaperBitmap;
    }

    @Override
    public boolean supportDarkenWallpaper() {
        MethodRecorder.i(16209);
        MethodRecorder.o(16209);
        // True in every case, unlike the live variant, which allows it only for the gallery
        // service.
        return true;
    }
}
