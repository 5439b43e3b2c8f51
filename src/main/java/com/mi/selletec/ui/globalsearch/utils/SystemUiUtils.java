/*
 * Static queries about system UI state, plus a link launcher built on CustomTabsIntent. The
 * navigation-mode answer is read once from two global settings and then cached in a static field
 * for the life of the process, so later changes to those settings are not seen.
 */
package com.mi.selletec.ui.globalsearch.utils;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import com.dalrero.customtabs.CustomTabsIntent;

import java.util.regex.Pattern;

public abstract class SystemUiUtils {
    public static Boolean cachedGestureNav;

    static {
        Pattern.compile("^[\\s|\\p{javaSpaceChar}]*(.*)[\\s|\\p{javaSpaceChar}]*$");
        cachedGestureNav = null;
    }

    public static boolean isGestureNavigation(Context context) {
        if (cachedGestureNav == null) {
            cacheNavigationMode(context);
        }
        return cachedGestureNav.booleanValue();
    }

    public static void cacheNavigationMode(Context context) {
        boolean z = true;
        // The result is false only when both settings are nonzero; any zero, including a missing
        // setting read as 0, gives true.
        if (Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) != 0
                && Settings.Global.getInt(context.getContentResolver(), "hide_gesture_line", 0) != 0) {
            z = false;
        }
        cachedGestureNav = Boolean.valueOf(z);
    }

    public static boolean isDarkMode(Context context) {
        if ((context.getResources().getConfiguration().uiMode & 48) == 32) {
            return true;
        }
        return false;
    }

    public static boolean openDeepLink(Context context, String str) {
        try {
            // Any exception from building or launching the intent is printed and reported as
            // false.
            new CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(str));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
