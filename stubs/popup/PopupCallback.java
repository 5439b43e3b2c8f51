// Stand-in for the maker's miuix popup positioner callback (popup.PopupCallback as its callers name it): measures a popup and places it against its anchor.
package popup;

public interface PopupCallback {
    /** Works out the popup's size from the item sizes. */
    void preparePlacement(PopupPlacement placement);

    /** The popup's left edge; may narrow placement.width. */
    int computeHorizontalOffset(PopupPlacement placement);

    /** The popup's top edge; may shorten the shown height. */
    int computeVerticalOffset(PopupPlacement placement);
}
