/*
 * Process-wide singleton with one dark flag. It is created lazily under sInstanceLock and
 * overwritten by update from a wallpaper's colour hints; DesktopWallpaperManager calls update on
 * its pool thread.
 */
package com.mi.globalminusscreen.utils.wallpaper;

import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * 色彩信息
 */
public class WallpaperColorInfo {

    private static final Object sInstanceLock = new Object();
    private static WallpaperColorInfo sInstance;
    private boolean mIsDark;

    public static WallpaperColorInfo getInstance() {
        MethodRecorder.i(16234);
        synchronized (sInstanceLock) {
            if (sInstance == null) {
                sInstance = new WallpaperColorInfo();
            }
            WallpaperColorInfo wallpaperColorInfo = sInstance;
            MethodRecorder.o(16234);
            return wallpaperColorInfo;
        }
    }

    public boolean isDark() {
        MethodRecorder.i(16235);
        boolean z = this.mIsDark;
        MethodRecorder.o(16235);
        return z;
    }

    public void update(WallpaperColorsCompat colors) {
        MethodRecorder.i(16236);
        // True only for non-null colors whose hints have the bit with value 2 set: hints 2 or 3
        // give true, hints 0 or 1 or null colors give false.
        this.mIsDark = colors != null && (colors.getColorHints() & 2) > 0;
        MethodRecorder.o(16236);
    }
}
