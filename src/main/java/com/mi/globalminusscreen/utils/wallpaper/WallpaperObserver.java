/*
 * Watches the system setting for darkening the wallpaper in dark mode, and on each change asks the
 * current overlay window to adapt the home screen to the wallpaper. Registering and unregistering
 * do anything only when FeatureUtils.DARKEN_WALLPAPER_SUPPORTED is set.
 */
package com.mi.globalminusscreen.utils.wallpaper;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import app.global.core.utils.FeatureUtils;

import com.mi.globalminusscreen.core.overlay.AssistantOverlayWindow;

/**
 * Observer for Wallpaper
 */
public class WallpaperObserver extends ContentObserver {

    public static final String KEY_DARKEN_WALLPAPER = "darken_wallpaper_under_dark_mode";

    public WallpaperObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        AssistantOverlayWindow overlayWindow = AssistantOverlayWindow.getOverlayWindow();
        // With no live overlay window the change is simply dropped.
        if (overlayWindow != null) {
            overlayWindow.adaptHomeToWallpaper();
        }
    }

    public void register(Context context) {
        if (FeatureUtils.DARKEN_WALLPAPER_SUPPORTED) {
            // Passing false watches only this exact setting URI, not URIs beneath it.
            context.getContentResolver().registerContentObserver(
                    Settings.System.getUriFor(KEY_DARKEN_WALLPAPER),
                    false,
                    this);
        }
    }

    public void unregister(Context context) {
        if (FeatureUtils.DARKEN_WALLPAPER_SUPPORTED) {
            context.getContentResolver().unregisterContentObserver(this);
        }
    }

}
