/*
 * Adapts the platform wallpaper manager's colour extraction into WallpaperColorsCompat values,
 * using mWm and TAG inherited from WallpaperManagerCompatVL. Both getWallpaperColors overloads
 * fetch a platform WallpaperColors object and pass it to convertColorsObject. That method turns
 * the three colours into ARGB ints and adds hints read through a getColorHints method found once
 * in the constructor. The area overload reaches an (int, Rect) variant by reflection.
 */
package com.mi.globalminusscreen.utils.wallpaper;

import android.annotation.TargetApi;
import android.app.WallpaperColors;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

import app.util4.ReflectUtil;

@TargetApi(Build.VERSION_CODES.O_MR1)
public class WallpaperManagerCompatVOMR1 extends WallpaperManagerCompatVL {
    /**
     * Stays null when the lookup fails, in which case every converted result carries hints of 0.
     */
    private Method mWCColorHintsMethod;

    public WallpaperManagerCompatVOMR1(Context context) {
        super(context);

        // getColorHints is looked up by reflection
        try {
            // getDeclaredMethod sees only methods declared on WallpaperColors itself; on failure
            // the error is logged and construction still succeeds.
            mWCColorHintsMethod = WallpaperColors.class.getDeclaredMethod("getColorHints");
        } catch (Exception e) {
            Log.e(TAG, "getColorHints not available", e);
        }
    }

    @Override
    public WallpaperColorsCompat getWallpaperColors(int which) {
        WallpaperColors wallpaperColorsObject = mWm.getWallpaperColors(which);
        return convertColorsObject(wallpaperColorsObject);
    }

    @Override
    public WallpaperColorsCompat getWallpaperColors(int which, Rect area) {
        // A null or empty area takes the whole-wallpaper path below. A non-empty one returns null,
        // with no fallback, when the reflected method is missing or the call throws.
        if (null != area && !area.isEmpty() ) {
            // 适配︰ getWallpaperColors(int, Rect)
            // 采用反射的方式来获取指定区域的壁纸颜色
            Object wallpaperColors = null;
            try {
                Method method = ReflectUtil.getCachedMethod(mWm.getClass(), "getWallpaperColors",
                        WallpaperColors.class, new Class[] { int.class, Rect.class });
                if (method != null) {
                    wallpaperColors = method.invoke(mWm, new Object[]{which, area});
                }
            } catch (Exception e) {
                Log.e("ReflectUtil", "invokeObject", e);
            }
            if (wallpaperColors != null) {
                return convertColorsObject((WallpaperColors) wallpaperColors);
            }
            return null;
        }
      // use default convertColorsObject
      WallpaperColors wallpaperColorsObject = mWm.getWallpaperColors(which);
      return convertColorsObject(wallpaperColorsObject);
    }

    private WallpaperColorsCompat convertColorsObject(WallpaperColors wallpaperColorsObject){
        // No colours from the manager gives null rather than an all-zero result.
        if (wallpaperColorsObject == null) {
            return null;
        }

        Color primary = wallpaperColorsObject.getPrimaryColor();
        Color secondary = wallpaperColorsObject.getSecondaryColor();
        Color tertiary = wallpaperColorsObject.getTertiaryColor();

        // A missing colour becomes 0, so callers cannot tell it apart from transparent black.
        int primaryInt = primary != null ? primary.toArgb() : 0;
        int secondaryInt = secondary != null ? secondary.toArgb() : 0;
        int tertiaryInt = tertiary != null ? tertiary.toArgb() : 0;

        int hints = 0;
        try {

            Method colorHintsMethod = mWCColorHintsMethod;
            if (colorHintsMethod != null) {
                // The boxed result is unboxed by the cast; a null or failed call is caught below
                // and leaves hints at 0.
                hints = (int) colorHintsMethod.invoke(wallpaperColorsObject);
            }
        } catch (Exception e) {
            Log.e(TAG, "error calling color hints", e);
        }

        WallpaperColorsCompat wallpaperColors = new WallpaperColorsCompat(
                primaryInt, secondaryInt, tertiaryInt,
                hints);
        return wallpaperColors;
    }
}
