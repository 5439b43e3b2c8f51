/*
 * Hover handler for a FilterSortView tab that forwards hover enter and exit to the tab's hover
 * listener. It enlarges and shrinks the indicator only for the filtered tab.
 */
package miuix.miuixbasewidget.widget;

import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

public final class TabHoverListener implements View.OnHoverListener {
    public final FilterSortView.TabView tabView;

    public TabHoverListener(FilterSortView.TabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public final boolean onHover(View view, MotionEvent motionEvent) {
        // Returning false leaves touchscreen events, and tabs without a hover listener, unhandled;
        // every other hover event, including moves, is consumed.
        if (this.tabView.hoverListener == null || motionEvent.getSource() == InputDevice.SOURCE_TOUCHSCREEN) {
            return false;
        }
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked != MotionEvent.ACTION_HOVER_ENTER) {
            if (actionMasked == MotionEvent.ACTION_HOVER_EXIT) {
                if (this.tabView.filtered) {
                    this.tabView.hoverListener.shrinkIndicator();
                }
                // Adding the tab's left edge turns x into a position in the tab's parent, which
                // hideHoverBackground compares with the view's width.
                this.tabView.hoverListener.hideHoverBackground(((float) this.tabView.getLeft()) + motionEvent.getX(), motionEvent.getY());
            }
        } else if (!this.tabView.filtered) {
            this.tabView.hoverListener.showHoverBackground();
        } else {
            this.tabView.hoverListener.enlargeIndicator();
            this.tabView.hoverListener.showHoverBackground();
        }
        return true;
    }
}
