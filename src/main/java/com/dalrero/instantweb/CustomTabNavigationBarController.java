package com.dalrero.instantweb;

import android.content.Context;
import android.view.View;
import android.view.Window;

import com.dalrero.utils.ColorUtils;

/**
 * Colours the navigation bar of a custom tab as its launch intent asks.
 */
public class CustomTabNavigationBarController {
    public static void update(Window window, CustomTabIntentDataProvider provider, Context context) {
        int color = provider.getNavigationBarColor();
        window.setNavigationBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Dark buttons on a light bar.
        if (ColorUtils.isColorLight(color)) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
