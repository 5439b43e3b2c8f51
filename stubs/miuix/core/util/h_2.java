// Stand-in for the maker's miuix window-mode helper (h_2 as its callers name it): h tells whether the
// context is an activity shown in a multi-window (split or floating) mode, g whether its window floats
// (freeform), f the window's size; k is the auto-density step of a dialog's dismiss, which this host
// does not scale (see AutoDensityConfig).
package miuix.core.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.WindowManager;

public final class h_2 {
    private h_2() {
    }

    public static boolean h(Context context) {
        return context instanceof Activity && ((Activity) context).isInMultiWindowMode();
    }

    /** Whether the window is freeform: in a multi-window mode and filling the display in neither width nor height (a split fills one). */
    public static boolean g(Context context) {
        if (!h(context)) {
            return false;
        }
        WindowManager windowManager = context.getSystemService(WindowManager.class);
        Rect window = windowManager.getCurrentWindowMetrics().getBounds();
        Rect display = windowManager.getMaximumWindowMetrics().getBounds();
        return window.width() < display.width() && window.height() < display.height();
    }

    /** The size of the context's window in pixels. */
    public static Point f(Context context) {
        Point point = new Point();
        WindowUtils.getRealWindowSize(context, point);
        return point;
    }

    /** The auto-density step on a dialog's dismiss: the density is not scaled here, so there is nothing to undo. */
    public static void k(Context context) {
    }
}
