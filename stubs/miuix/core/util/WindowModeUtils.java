// Stand-in for the maker's miuix window-mode helper, written from its callers.
package miuix.core.util;

import android.content.Context;
import android.content.res.Configuration;

public class WindowModeUtils {
    public static float dpToPx(float density, float dp) {
        return dp * density;
    }

    public static boolean isMultiWindowLandscape(Context context) {
        return DimenUtils.isInMultiWindowMode(context)
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
