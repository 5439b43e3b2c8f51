package ui.popup;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowInsets;

import miuix.internal.widget.ActionSheet.ArrowMode;
import miuix.internal.widget.ActionSheetRootView;

/**
 * A positioner interface for computing ActionSheet positions with anchors.
 */
public interface ActionSheetPositioner {
    /**
     * The anchor view of the ActionSheet.
     */
    View getAnchorView();

    /**
     * Margins of a vertical ActionSheet.
     */
    int[] getMarginsPortrait(Context context, WindowInsets rootWindowInsets);

    /**
     * Margins of a horizontal ActionSheet.
     */
    int[] getMarginsLandscape(Context context, WindowInsets rootWindowInsets);

    /**
     * ActionSheet Arrow Mode.
     */
    ArrowMode getArrowMode();

    /**
     * Offset of the ActionSheet arrow for the given orientation.
     */
    int getArrowOffset(Context context, int orientation, WindowInsets rootWindowInsets);

    /**
     * Compute the arrow position with anchors on the screen.
     */
    Point computeArrowPosition(Rect anchorRect, Point screenSize, Point arrowSize, ActionSheetRootView rootView);
}
