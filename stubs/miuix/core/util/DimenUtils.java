// Stand-in for the maker's miuix dimension helper, written from its callers.
package miuix.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class DimenUtils {
    public static float dpToPx(float density, float dp) {
        return dp * density;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isInMultiWindowMode(Context context) {
        Activity activity = activityOf(context);
        return activity != null && activity.isInMultiWindowMode();
    }

    /** Freeform windows are a multi-window mode whose window is smaller than the screen in both directions. */
    public static boolean isFreeformMode(Context context) {
        Activity activity = activityOf(context);
        if (activity == null || !activity.isInMultiWindowMode()) {
            return false;
        }
        android.graphics.Rect window = activity.getWindowManager().getCurrentWindowMetrics().getBounds();
        android.graphics.Rect screen = activity.getWindowManager().getMaximumWindowMetrics().getBounds();
        return window.width() < screen.width() && window.height() < screen.height();
    }

    static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
