// Stand-in for the maker's miuix dimension helper (u_2 as its callers name it): dp and px conversions.
package miuix.core.util;

import android.content.Context;

public class u_2 {
    /** dp at the given density, in pixels. */
    public static float a(float density, float dp) {
        return dp * density;
    }

    /** Pixels in dp at the context's density, rounded. */
    public static int o(int px, Context context) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
