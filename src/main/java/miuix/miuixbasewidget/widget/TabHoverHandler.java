/*
 * Turns hover events on a tab into FilterHoverListener calls. Entering calls onHoverInside, plus
 * onHoverEnter first if the tab is filtered, and exiting calls onHoverOutside, plus onHoverExit
 * first if the tab is filtered.
 */
package miuix.miuixbasewidget.widget;

import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

public final class TabHoverHandler implements View.OnHoverListener {
    public final FilterSortView.TabView tabView;

    public TabHoverHandler(FilterSortView.TabView tabView) {
        this.tabView = tabView;
    }

    @Override // android.view.View.OnHoverListener
    public final boolean onHover(View view, MotionEvent motionEvent) {
        // With no listener, or with a touchscreen source, the event is left unconsumed for default
        // handling.
        if (this.tabView.filterHoverListener == null || motionEvent.getSource() == InputDevice.SOURCE_TOUCHSCREEN) {
            return false;
        }
        switch (motionEvent.getActionMasked()) {
            // 9 is ACTION_HOVER_ENTER and 10 is ACTION_HOVER_EXIT.
            case 9:
                if (this.tabView.filtered) {
                    this.tabView.filterHoverListener.onHoverEnter();
                }
                this.tabView.filterHoverListener.onHoverInside();
                break;
            case 10:
                if (this.tabView.filtered) {
                    this.tabView.filterHoverListener.onHoverExit();
                }
                // Adding the tab's left edge turns the tab-local x into the parent's coordinates,
                // while y is passed unchanged.
                this.tabView.filterHoverListener.onHoverOutside(this.tabView.getLeft() + motionEvent.getX(), motionEvent.getY());
                break;
        }
        // Other hover actions, such as moves, are consumed too.
        return true;
    }
}
