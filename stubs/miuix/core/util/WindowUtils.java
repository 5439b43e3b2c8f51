// Stand-in for the maker's miuix window helper: real window size from the platform; the system's view blur is a device feature, not rebuilt (its calls change nothing).
package miuix.core.util;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

public class WindowUtils {
    /** The system UI version code, read once by its callers; -1 until then. */
    public static int miuiVersionCode = -1;

    /** Cached reflective handles of the maker's View blur calls (setMiBackgroundBlurMode / ...Radius); null until looked up. */
    public static java.lang.reflect.Method blurModeMethod;
    public static java.lang.reflect.Method blurRadiusMethod;

    public static void getRealWindowSize(Context context, Point point) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        android.graphics.Rect bounds = windowManager.getCurrentWindowMetrics().getBounds();
        point.set(bounds.width(), bounds.height());
    }

    public static void disableBlur(View view) {
    }

    public static void clearBlendColors(View view) {
    }

    public static void setViewBlurMode(int mode, View view) {
    }

    public static void setBlendColors(View view, int[] colors, int[] positions) {
    }
}
