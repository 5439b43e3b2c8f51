// Stand-in for the maker's miuix popup placement (popup.PopupPlacement as its callers name it): the sizes and rectangles a popup positioner reads and writes.
package popup;

import android.graphics.Rect;

public class PopupPlacement implements Cloneable {
    /** The anchor view's rectangle, and the window rectangle the context menu places against. */
    public Rect anchorRect = new Rect();
    public Rect windowRect = new Rect();
    /** The area the popup must stay in, with the room kept free inside it. */
    public Rect bounds = new Rect();
    public Rect margin = new Rect();
    public Rect boundsRect = new Rect();
    public Rect padding = new Rect();
    public Rect screenRect = new Rect();
    /** The positioner's visible area, and the container a spinner's popup opens in. */
    public Rect visibleRect = new Rect();
    public Rect containerRect = new Rect();
    /** The content's own rectangle, used when no item sizes are given. */
    public Rect contentRect = new Rect();
    /** Each item's [width, height]. */
    public int[][] sectionSizes;
    public int[][] itemSizes;
    public int[][] contentSize;
    public int gravity;
    public int layoutDirection;
    public int minWidth;
    public int maxWidth;
    public int minHeight;
    public int maxHeight;
    /** What a positioner works out: the popup's size, its content's full height and its shown height. */
    public int width;
    public int height;
    public int measuredWidth;
    public int contentWidth;
    public int sideInset;
    public int contentHeight;
    public int visibleHeight;

    @Override
    public PopupPlacement clone() {
        try {
            return (PopupPlacement) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
