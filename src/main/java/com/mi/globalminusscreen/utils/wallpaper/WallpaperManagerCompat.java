package com.mi.globalminusscreen.utils.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;

/**
 * Wallpaper reads behind one API: the platform's wallpaper colors from O_MR1 on, the wallpaper
 * bitmap before that.
 */
public abstract class WallpaperManagerCompat {
    protected static final String TAG = "WallpaperManagerCompat";

    private static final Object sInstanceLock = new Object();
    private static WallpaperManagerCompat sInstance;

    public static WallpaperManagerCompat getInstance(Context context) {
        synchronized (sInstanceLock) {
            if (sInstance == null) {
                Context appContext = context.getApplicationContext();
                sInstance = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1
                        ? new WallpaperManagerCompatVOMR1(appContext)
                        : new WallpaperManagerCompatVL(appContext);
            }
            return sInstance;
        }
    }

    public abstract Bitmap getCurrentWallpaper();

    public abstract void sendWallPaperCommand(String action, IBinder windowToken);

    public abstract WallpaperColorsCompat getWallpaperColors(int which);

    public abstract WallpaperColorsCompat getWallpaperColors(int which, Rect area);

    public abstract int getDesktopWallpaperColorMode(Rect statusBarRect);

    public abstract DesktopWallpaperInfo getDesktopWallpaperInfo();
}
