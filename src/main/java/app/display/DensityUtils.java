package app.display;

/**
 * Display density checks of the AI card layout. Nothing in the tree sets or measures a compact
 * display mode, so the check answers the default.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static boolean isCompactDisplay() {
        return false;
    }
}
