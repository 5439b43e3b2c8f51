// Stand-in for the maker's miuix popup row helpers (viewutil.DisplayUtils as its callers name it): a popup list's first and last rows get an inset above and below, so the list's ends stand clear of the popup's edges.
package viewutil;

import android.view.View;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    /** A row of a popup menu's list: the same insets as an immersion menu's. */
    public static void applyPopupItemPosition(View row, int position, int count) {
        applyImmersionItemPosition(row, position, count);
    }

    /** Sets the row's top inset when it is the first of count rows and its bottom inset when it is the last. */
    public static void applyImmersionItemPosition(View row, int position, int count) {
        int inset = Math.round(8 * row.getResources().getDisplayMetrics().density);
        row.setPaddingRelative(row.getPaddingStart(), position == 0 ? inset : 0, row.getPaddingEnd(),
                position == count - 1 ? inset : 0);
    }
}
