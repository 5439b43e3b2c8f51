// Stand-in for the maker's miuix popup height check (positioning.PopupPositioner as its callers name it).
package positioning;

import popup.PopupPlacement;

public interface PopupPositioner {
    /** Whether the content is taller than the room it is given. */
    boolean isExceeding(int initialHeight, PopupPlacement placement);
}
