/*
 * Chooses a wallpaper strategy from a WallpaperInfo. A null info gives the static variant, the one
 * named video service gives the Video24 variant, and any other service gives the live variant.
 * Each variant supplies a preview bitmap and a darken-support flag.
 */
package com.mi.globalminusscreen.utils.wallpaper;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

abstract class WallpaperCompat {

    public abstract Bitmap getWallpaperBitmap(WallpaperManager wallpaperManager);

    /**
     * 判断当前壁纸类型是否支持变暗功能
     */
    public abstract boolean supportDarkenWallpaper();

    public static WallpaperCompat getWallpaper(WallpaperInfo info) {
        if (info == null) {
            return new WallpaperCompatStatic();
        }
        if (TextUtils.equals(info.getServiceName(), "com.android.systemui.wallpaper.Video24WallpaperService")) {
            return new WallpaperCompatVideo24();
        }
        return new WallpaperCompatLive(info);
    }
}
