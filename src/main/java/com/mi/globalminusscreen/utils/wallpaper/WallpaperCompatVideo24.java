/*
 * Strategy for the video service that WallpaperCompat matches by name. It reads the bitmap the
 * same way as the static variant, through ImageUtil.getWallpaperBitmap, but always reports no
 * darken support.
 */
package com.mi.globalminusscreen.utils.wallpaper;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.util.ImageUtil;

/**
 * Package-private; WallpaperCompat.getWallpaper creates it when the service name matches.
 */
class WallpaperCompatVideo24 extends WallpaperCompat {
    @Override
    public Bitmap getWallpaperBitmap(WallpaperManager wallpaperManager) {
        MethodRecorder.i(16216);
        Bitmap wallpaperBitmap = ImageUtil.getWallpaperBitmap(wallpaperManager);
        MethodRecorder.o(16216);
        return wallpaperBitmap;
    }

    @Override
    public boolean supportDarkenWallpaper() {
        MethodRecorder.i(16217);
        MethodRecorder.o(16217);
        return false;
    }
}
