/*
 * Sizes a popup menu and places it on screen through the PopupCallback hooks, which all read and
 * write one shared PopupPlacement. preparePlacement must run first, since both offset methods read
 * the contentHeight and sideInset it sets, and computeVerticalOffset may then shrink visibleHeight
 * again.
 */
package contextmenu;

import android.graphics.Rect;

import popup.PopupCallback;
import popup.PopupPlacement;

public final class MenuPlacement implements PopupCallback {
    public int edgeMargin;
    public float offsetX;
    public float offsetY;

    @Override
    public final void preparePlacement(PopupPlacement layout) {
        if (layout.itemSizes != null) {
            int maxWidth = layout.maxWidth;
            int maxHeight = layout.maxHeight;
            int width = 0;
            int height = 0;
            // Width is the widest item, with each item clamped to maxWidth; height is the plain
            // sum of item heights. Example: items 300x40 and 500x40 with maxWidth 400 give width
            // 400 and height 80.
            for (int[] size : layout.itemSizes) {
                int itemWidth = size[0], itemHeight = size[1];
                if (itemWidth > maxWidth) {
                    itemWidth = maxWidth;
                }
                width = Math.max(itemWidth, width);
                height = height + itemHeight;
            }

            // contentHeight keeps the uncapped sum, which isScrollRequired and the vertical offset
            // read; only visibleHeight is capped.
            layout.contentHeight = height;
            if (height > maxHeight) {
                height = maxHeight;
            }

            layout.visibleHeight = height;

            // The final width also serves as the side inset used by computeHorizontalOffset.
            layout.sideInset = width = Math.max(width, layout.minWidth);
            layout.contentWidth = width;
        } else {
            Rect anchorRect = layout.anchorRect;
            layout.contentHeight = anchorRect.height();
            layout.contentWidth = anchorRect.width();
            layout.visibleHeight = anchorRect.height();
        }
    }

    @Override
    public final int computeHorizontalOffset(PopupPlacement layout) {
        Rect anchorRect = layout.windowRect;
        Rect areaRect = layout.screenRect;
        int x = anchorRect.left + (int) offsetX;
        int offset = layout.sideInset;
        // Example: screen width 1080, sideInset 400, edgeMargin 20 and x 900. Since 900 >= 680, x
        // hits the right edge and the result is 1080 - 20 - 400 = 660.
        boolean leftEdge = x <= offset;
        boolean rightEdge = x >= areaRect.width() - offset;
        if (leftEdge) {
            return edgeMargin;
        } else if (rightEdge) {
            x = areaRect.width() - edgeMargin - offset;
            return x;
        } else {
            return x;
        }
    }

    @Override
    public final int computeVerticalOffset(PopupPlacement layout) {
        Rect anchorRect = layout.windowRect;
        Rect areaRect = layout.screenRect;
        // Centers the content on the anchor top plus offsetY, then keeps it within the band from
        // 10% to 90% of the screen height. Example: height 2000, content 500, top 100 and offsetY
        // 0 give -150, which is raised to 200.
        float y = anchorRect.top + (int) offsetY - layout.contentHeight / 2;
        if (y < layout.screenRect.height() * 0.1f) {
            y = areaRect.height() * 0.1f;
        }
        if (y + layout.contentHeight > areaRect.height() * 0.9f) {
            y = areaRect.height() * 0.9f - layout.contentHeight;
        }
        // Content taller than the band stays pinned at 10%, and visibleHeight is cut to just under
        // 80% of the screen height.
        if (y < layout.screenRect.height() * 0.1f) {
            y = areaRect.height() * 0.1f;
            layout.visibleHeight = (int) (areaRect.height() * 0.79999995f);
        }
        return (int) y;
    }

    public final boolean isScrollRequired(int maxHeight, PopupPlacement layout) {
        return layout.contentHeight > maxHeight || layout.contentHeight > layout.maxHeight;
    }
}
