// Stand-in for the maker's miuix auto-density lookup (g_2 as its callers name it): the scaled density
// config of a context; the density scaling is not rebuilt (see AutoDensityConfig), so no context has one.
package miuix.autodensity;

import android.content.Context;

public final class g_2 {
    private g_2() {
    }

    /** The context's scaled density config, null when its density is not scaled. */
    public static Object c(Context context) {
        return null;
    }
}
