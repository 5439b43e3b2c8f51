// Stand-in for the OMID SDK's view-state utilities (ad measurement is not rebuilt): the window
// manager and display density that its setup stores, and the comparison that tells whether a view
// state equals the last one sent.
package omid;

import android.view.WindowManager;

import org.json.JSONObject;

public final class JsonComparator {
    public static WindowManager windowManager;
    public static float displayDensity;

    private JsonComparator() {
    }

    /** True when both states are absent, or both hold the same keys and values. */
    public static boolean isSame(JSONObject first, JSONObject second) {
        if (first == null || second == null) {
            return first == second;
        }
        return first.toString().equals(second.toString());
    }
}
