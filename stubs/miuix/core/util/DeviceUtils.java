package miuix.core.util;

import android.content.Context;

/**
 * Stand-in for the device helper of the maker's miuix library, written from its callers: whether
 * the device is a tablet, taken as a smallest screen width of 600dp or more.
 */
public class DeviceUtils {

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
