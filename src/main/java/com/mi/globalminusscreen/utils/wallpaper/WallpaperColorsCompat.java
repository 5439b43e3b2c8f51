package com.mi.globalminusscreen.utils.wallpaper;

/**
 * The wallpaper's main colors as ARGB ints (0 where the platform gives none) and its
 * WallpaperColors hints (bit 1: supports dark text, bit 2: supports dark theme).
 */
public class WallpaperColorsCompat {
    private static final int HINT_SUPPORTS_DARK_TEXT = 1;

    private final int mPrimaryColor;
    private final int mSecondaryColor;
    private final int mTertiaryColor;
    private final int mColorHints;

    public WallpaperColorsCompat(int primaryColor, int secondaryColor, int tertiaryColor, int colorHints) {
        mPrimaryColor = primaryColor;
        mSecondaryColor = secondaryColor;
        mTertiaryColor = tertiaryColor;
        mColorHints = colorHints;
    }

    public int getColorHints() {
        return mColorHints;
    }

    /**
     * The light mode 2 (WallpaperUtils.hasAppliedLightWallpaper) when the colors support dark
     * text, else the default mode 0.
     */
    public int getColorMode() {
        return (mColorHints & HINT_SUPPORTS_DARK_TEXT) != 0 ? 2 : WallpaperUtils.DEFAULT_WALLPAPER_COLOR_MODE;
    }

    @Override
    public String toString() {
        return "WallpaperColorsCompat{primary=" + Integer.toHexString(mPrimaryColor)
                + ", secondary=" + Integer.toHexString(mSecondaryColor)
                + ", tertiary=" + Integer.toHexString(mTertiaryColor)
                + ", hints=" + mColorHints + "}";
    }
}
