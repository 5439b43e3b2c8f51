package miuix.appcompat.widget;

import android.graphics.Rect;

import app.diagnostics.PerfHelper;
import popup.PopupPlacement;

public final class HyperPopupPositioner extends PerfHelper {

    public HyperPopupPositioner(int i) {
        super(i);
    }

    // Keeps the popup horizontally inside the visible area, shrinking its width if needed.
    @Override
    public int computeHorizontalOffset(PopupPlacement placement) {
        Rect anchorRect = placement.anchorRect;
        Rect visibleRect = placement.visibleRect;
        int measuredWidth = placement.width;
        int left = anchorRect.left;
        int right = left + measuredWidth;
        // Example: visible 0..300, anchor left 200, width 400. Right 600 overflows, so left
        // becomes -100 and is clamped to 0, and width shrinks to 300.
        if (right > visibleRect.right) {
            left = visibleRect.right - measuredWidth;
            right = visibleRect.right;
        }
        if (left < visibleRect.left) {
            left = visibleRect.left;
        }
        placement.width = right - left;
        return left;
    }

    // Moves the popup up when it would run past the bottom, clamping its height to the visible area.
    @Override
    public int computeVerticalOffset(PopupPlacement placement) {
        Rect anchorRect = placement.anchorRect;
        Rect visibleRect = placement.visibleRect;
        int measuredHeight = placement.height;
        int top = anchorRect.top;
        // Fits only when the bottom ends strictly above the visible bottom. Visible 0..800, top
        // 700, height 200 moves the popup up to 600.
        if (top + measuredHeight < visibleRect.bottom) {
            return top;
        }
        int i = visibleRect.bottom - measuredHeight;
        // Height is clamped to the visible height only when the popup is taller than the visible
        // area; it is then placed at the top.
        if (i < visibleRect.top) {
            placement.height = visibleRect.bottom - visibleRect.top;
            return visibleRect.top;
        }
        return i;
    }

}
