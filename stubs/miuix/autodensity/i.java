// Stand-in for the maker's miuix auto-density hook of an activity (i as its callers name it).
package miuix.autodensity;

public interface i {
    /** Whether the UI library should scale this activity's density. */
    boolean shouldAdaptAutoDensity();

    /** The design width in dp the density is scaled to; 0 keeps the screen's own width. */
    default int getRatioUiBaseWidthDp() {
        return 0;
    }
}
