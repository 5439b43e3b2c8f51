/*
 * Value holder for three int colour modes and a scroll flag describing the desktop wallpaper. The
 * fields are set only in the constructor and read through getters. DesktopWallpaperManager reads
 * the colour mode and status bar mode from it and passes them to WallpaperUtils.
 */
package com.mi.globalminusscreen.utils.wallpaper;

import androidx.annotation.NonNull;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.utils.CommonUtils;

/**
 * Package-private, so code outside the wallpaper package cannot name it; DesktopWallpaperManager
 * gets one from WallpaperManagerCompat.getDesktopWallpaperInfo.
 */
class DesktopWallpaperInfo {

    private int mColorMode;

    private int mStatusBarColorMode;

    private int mSearchBarColorMode;

    private boolean mScrollable;

    /**
     * Arguments are stored as given with no range check, so the getters return exactly what the
     * caller passed.
     */
    public DesktopWallpaperInfo(int colorMode, int statusBarColorMode,
                                int searchBarColorMode, boolean scrollable) {
        mColorMode = colorMode;
        mStatusBarColorMode = statusBarColorMode;
        mSearchBarColorMode = searchBarColorMode;
        mScrollable = scrollable;
    }

    /**
     * 获取壁纸的颜色模式
     */
    public int getColorMode() {
        MethodRecorder.i(16211);
        int i = mColorMode;
        MethodRecorder.o(16211);
        return i;
    }

    /**
     * 获取搜索条颜色模式
     */
    public int getSearchBarColorMode() {
        MethodRecorder.i(16213);
        int i = mSearchBarColorMode;
        MethodRecorder.o(16213);
        return i;
    }

    /**
     * 获取状态栏的颜色模式
     */
    public int getStatusBarColorMode() {
        MethodRecorder.i(16212);
        int i = mStatusBarColorMode;
        MethodRecorder.o(16212);
        return i;
    }

    /**
     * 是否可滚动
     */
    public boolean isScrollable() {
        MethodRecorder.i(16214);
        boolean z = mScrollable;
        MethodRecorder.o(16214);
        return z;
    }

    @NonNull
    @Override
    public String toString() {
        // For the arguments (1, 0, 0, true) this yields DesktopWallpaperInfo{mColorMode=1,
        // mStatusBarColorMode=0, mSearchBarColorMode=0, mScrollable=true}.
        String sb = CommonUtils.newTracedBuilder(16215, "DesktopWallpaperInfo{mColorMode=").append(mColorMode)
                .append(", mStatusBarColorMode=").append(mStatusBarColorMode)
                .append(", mSearchBarColorMode=").append(mSearchBarColorMode)
                .append(", mScrollable=").append(mScrollable)
                .append('}').toString();
        MethodRecorder.o(16215);
        return sb;
    }
}
