// Stand-in for the maker's UI library helper (miuix ForceDarkUtils): keeps the system's force-dark off one view.
package common;

import android.view.View;

public final class ForceDarkUtils {

    private ForceDarkUtils() {
    }

    /** The view keeps its own colours in night mode; null is ignored. */
    public static void disableForceDark(View view) {
        if (view != null) {
            view.setForceDarkAllowed(false);
        }
    }
}
